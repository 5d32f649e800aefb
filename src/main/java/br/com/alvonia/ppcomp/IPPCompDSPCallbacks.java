/*
 * Display contract the pinpad library drives. Text and Clear update the screen, and a menu is
 * opened with MenuStart, whose handle is then passed to MenuShow along with the options.
 */
package br.com.alvonia.ppcomp;

import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The app's display, which the pinpad library writes its messages and menus to. The app hands
 * its implementation in through PP_SetDspCallbacks.
 */
public interface IPPCompDSPCallbacks {
    /**
     * Shows a message of the given kind: title and subtitle lines.
     */
    void Text(long type, String title, String subtitle);

    /**
     * Clears whatever Text or a menu last put on the display.
     */
    void Clear();

    /**
     * Opens a menu with this title; returns how many options fit on the display (0 or less for
     * all) and may put a menu handle in handle.
     */
    int MenuStart(String title, AtomicLong handle);

    /**
     * Shows the options of the menu handle and returns the zero-based option chosen, -1 for none.
     */
    int MenuShow(long handle, List<String> options, int selected);
}
