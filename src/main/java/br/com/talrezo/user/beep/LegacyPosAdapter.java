/*
 * Keeps a LegacyPosInterface handler; unlike ModernPosAdapter, it passes on no data entry or menu
 * calls.
 */
package br.com.talrezo.user.beep;

import br.com.talrezo.user.posplug.LegacyPosInterface;

/**
 * Holds an older handler, which takes no data entry or menus.
 */
public class LegacyPosAdapter {
    private final LegacyPosInterface handler;

    public LegacyPosAdapter(LegacyPosInterface handler) {
        this.handler = handler;
    }
}
