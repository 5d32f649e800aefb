/*
 * Each request is split in two: a start call that returns an int code, and a later call that
 * fetches the text typed or the option chosen.
 */
package br.com.talrezo.user.posplug;

import java.util.List;

/**
 * A handler that takes data entry and menus: each is started, then its result is asked for.
 */
public interface ModernPosInterface extends PosRequestHandler {
    int startGetData(String prompt, String format, byte inputType, int maxLength, long timeout);

    String getData();

    int startMenu(String title, int mode, List<String> items, List<Integer> values, int options);

    int getMenuOption();
}
