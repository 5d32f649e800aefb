/*
 * Checks that PinpadUserInterface passes notification messages and menus to the
 * IPPCompDSPCallbacks object set in its callbacks field. Display records every callback as one
 * string in a single list, so one assert checks both the content and the order of the calls. The
 * menu test also checks which option index reaches the menu's own callback.
 */
package br.com.alvonia.ppcomp.impl;

import static org.junit.Assert.assertEquals;

import br.com.alvonia.ppcomp.IPPCompDSPCallbacks;
import br.com.talrezo.sunmi.bibliotecapinpad.definicoes.Menu;
import br.com.talrezo.sunmi.bibliotecapinpad.definicoes.TipoNotificacao;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The pinpad's messages and menus shown on the app's display through its callbacks.
 */
public class PinpadUserInterfaceTest {

    /**
     * Records each call as text. MenuStart writes 7 into the handle and returns 2, and MenuShow
     * returns 1, so the tests can see which handle is passed on and how the returned selection is
     * turned into an option.
     */
    static class Display implements IPPCompDSPCallbacks {
        final List<String> shown = new ArrayList<>();

        public void Text(long type, String title, String subtitle) { shown.add(type + " " + title); }
        public void Clear() { shown.add("clear"); }
        public int MenuStart(String title, AtomicLong handle) { shown.add("menu " + title); handle.set(7); return 2; }

        public int MenuShow(long handle, List<String> options, int selected) {
            shown.add(handle + " " + options);
            return 1;
        }
    }

    @Test
    public void messagesAndMenusReachTheDisplayAndTheChoiceGoesBackOneBased() {
        PinpadUserInterface ui = new PinpadUserInterface();
        Display display = new Display();
        ui.callbacks = display;

        ui.mensagemNotificacao("PROCESSANDO", TipoNotificacao.DSP_PROCESSANDO);
        // The same type with an empty message shows up in the record as "clear" rather than as a
        // text line.
        ui.mensagemNotificacao("", TipoNotificacao.DSP_PROCESSANDO);

        final int[] chosen = new int[1];
        Menu menu = new Menu();
        menu.informaTituloMenu("PARCELAS");
        menu.informaOpcoesMenu(Arrays.asList("1X", "2X", "3X"));
        menu.informaMenuCallback(new Menu.MenuCallback() {
            @Override
            public void informaOpcaoSelecionada(int opcao) {
                chosen[0] = opcao;
            }
        });
        ui.menu(menu);

        // Only "1X" and "2X" reach MenuShow under handle 7, although three options were given.
        // MenuShow returned 1, yet the menu callback received 2.
        assertEquals("[69632 PROCESSANDO, clear, menu PARCELAS, 7 [1X, 2X]]", display.shown.toString());
        assertEquals(2, chosen[0]);
    }

    @Test
    public void pinEndedWithoutMessageLetsTheNextEntryAnnounceItself() {
        PinpadUserInterface ui = new PinpadUserInterface();
        Display display = new Display();
        ui.callbacks = display;

        ui.mensagemNotificacao("SENHA", TipoNotificacao.DSP_INICIA_PIN);
        ui.mensagemNotificacao("", TipoNotificacao.DSP_ENCERRA_PIN);
        ui.mensagemNotificacao("SENHA", TipoNotificacao.DSP_INICIA_PIN);

        // Each DSP_INICIA_PIN is recorded as an empty-titled text of type 917504, then a clear,
        // then the "SENHA" text of type 512. Because the PIN was ended with an empty message, the
        // second start repeats that whole sequence.
        assertEquals("[917504 , clear, 512 SENHA, clear, 917504 , clear, 512 SENHA]", display.shown.toString());
    }
}
