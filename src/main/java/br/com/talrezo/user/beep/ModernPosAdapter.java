/*
 * Forwards each data entry and menu call unchanged to the ModernPosInterface given at construction
 * and returns its results as they are. As that interface requires, a start call comes before the
 * matching getData or getMenuOption.
 */
package br.com.talrezo.user.beep;

import br.com.talrezo.user.posplug.ModernPosInterface;

import java.util.List;

/**
 * Hands the POS library's data entry and menu requests to the app's ModernPosInterface.
 */
public class ModernPosAdapter {
    private final ModernPosInterface handler;

    public ModernPosAdapter(ModernPosInterface handler) {
        this.handler = handler;
    }

    /**
     * The int is the handler's own status code; nothing here checks it.
     */
    public int startGetData(String prompt, String format, byte inputType, int maxLength, long timeout) {
        return handler.startGetData(prompt, format, inputType, maxLength, timeout);
    }

    public String getData() {
        return handler.getData();
    }

    public int startMenu(String title, int mode, List<String> items, List<Integer> values, int options) {
        return handler.startMenu(title, mode, items, values, options);
    }

    public int getMenuOption() {
        return handler.getMenuOption();
    }
}
