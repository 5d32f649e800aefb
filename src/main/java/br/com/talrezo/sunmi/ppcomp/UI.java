/*
 * Routes pinpad display text, contactless LED states and menus to a registered IPPCompListener and
 * to an InterfaceUsuarioPinpad set through setInterface. Text is decoded as ISO-8859-1, passed to
 * the listener and, unless PPCompImplementation reports an abort, classified into a
 * TipoNotificacao by keyword for the interface. menu hands off to the listener when one is set;
 * otherwise it builds a Menu, registers the singleton as its callback and polls every 50 ms until
 * informaOpcaoSelecionada replaces the -2 sentinel. The interface and selection are static, while
 * the listener lives on the singleton.
 */
package br.com.talrezo.sunmi.ppcomp;

import br.com.talrezo.sunmi.bibliotecapinpad.InterfaceUsuarioPinpad;
import br.com.talrezo.sunmi.bibliotecapinpad.definicoes.LedsContactless;
import br.com.talrezo.sunmi.bibliotecapinpad.definicoes.Menu;
import br.com.talrezo.sunmi.bibliotecapinpad.definicoes.TipoNotificacao;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;

public class UI implements Menu.MenuCallback {
    private static int menuSelected;
    /**
     * volatile lets the double-checked getInstance publish a fully built instance to other
     * threads.
     */
    private static volatile UI INSTANCE;
    static InterfaceUsuarioPinpad mUI;
    private IPPCompListener ippCompListener = null;

    public static UI getInstance() {
        UILog.show("</getInstance>");
        if (INSTANCE == null) {
            synchronized(UI.class) {
                if (INSTANCE == null) {
                    INSTANCE = new UI();
                }
            }
        }

        return INSTANCE;
    }

    /**
     * Stored on the singleton; when set, menu returns the listener's answer, while displayText and
     * setVirtualLeds send to both the listener and the interface.
     */
    public static void setListener(IPPCompListener listener) {
        getInstance().ippCompListener = listener;
    }

    public static IPPCompListener getListener() {
        return getInstance().ippCompListener;
    }

    /**
     * Checks are substring tests taken in order and the first match wins, so "APROXIME OU INSIRA"
     * hits APROXIME before INSIRA, and text matching nothing becomes DSP_2X16.
     */
    private static TipoNotificacao convertStringTipoNotificacao(String pszDisplayMsg) {
        if (pszDisplayMsg.contains("PROCESSANDO")) {
            return TipoNotificacao.DSP_PROCESSANDO;
        } else if (pszDisplayMsg.contains("APROXIME")) {
            return TipoNotificacao.DSP_APROXIME_INSIRA_PASSE_CARTAO;
        } else if (pszDisplayMsg.contains("INSIRA")) {
            return TipoNotificacao.DSP_INSIRA_PASSE_CARTAO;
        } else if (pszDisplayMsg.contains("SELECIONE:")) {
            return TipoNotificacao.DSP_SELECIONE;
        } else if (pszDisplayMsg.contains("SELECIONADO:")) {
            return TipoNotificacao.DSP_SELECIONADO;
        } else if (pszDisplayMsg.contains("APLICA") && pszDisplayMsg.contains("INV")) {
            return TipoNotificacao.DSP_APP_INVALIDA;
        } else if (!pszDisplayMsg.contains("BLOQUEAR") && !pszDisplayMsg.contains("BLOQUEIA")) {
            // Text with "INCORRETA", or with both "SENHA" and "INVALIDA", takes the else branch to
            // DSP_SENHA_INVALIDA.
            if (!pszDisplayMsg.contains("INCORRETA") && (!pszDisplayMsg.contains("SENHA") || !pszDisplayMsg.contains("INVALIDA"))) {
                if (pszDisplayMsg.contains("INTENTOS")) {
                    return TipoNotificacao.DSP_SENHA_INVALIDA;
                } else if (pszDisplayMsg.contains("BLOQUEADA")) {
                    return TipoNotificacao.DSP_SENHA_BLOQUEADA;
                } else if (pszDisplayMsg.contains("RETIRE")) {
                    return TipoNotificacao.DSP_RETIRE_CARTAO;
                } else if (pszDisplayMsg.contains("TABELAS")) {
                    return TipoNotificacao.DSP_ATUALIZANDO_TABELAS;
                } else {
                    return !pszDisplayMsg.contains("NOVAMENTE") && !pszDisplayMsg.contains("REAPROXIME") ? TipoNotificacao.DSP_2X16 : TipoNotificacao.DSP_REAPRESENTE_CARTAO;
                }
            } else {
                return TipoNotificacao.DSP_SENHA_INVALIDA;
            }
        } else {
            return TipoNotificacao.DSP_SENHA_ULTIMA_TENTATIVA;
        }
    }

    public static void displayText(byte[] pszText) {
        // ISO-8859-1 maps each byte to exactly one character, so accented bytes keep their
        // characters.
        String displayMsg = new String(pszText, StandardCharsets.ISO_8859_1);
        UILog.show("</displayText - Text = [%s]>", displayMsg);
        if (getInstance().ippCompListener != null)
            getInstance().ippCompListener.message(displayMsg, IPPCompListener.MessageType.Display);
        // While the abort flag is set the interface gets nothing, although the listener above was
        // already told.
        if (!PPCompImplementation.isGfAbortCmd() && mUI != null) {
            TipoNotificacao tipoNot = convertStringTipoNotificacao(displayMsg);
            mUI.mensagemNotificacao(displayMsg, tipoNot);
        }

    }

    /**
     * Reads only the first four entries, so the array must hold at least four.
     */
    public static void setVirtualLeds(int[] virtualLeds) {
        Integer[] returnLeds = new Integer[4];

        Object[] vals;
        for(int i = 0; i < 4; ++i) {
            returnLeds[i] = virtualLeds[i];
        }


        // Each log column shows X when any of the four entries equals 8, 4, 2 or 1 respectively.
        vals = new Object[]{Arrays.asList(returnLeds).contains(8) ? "X" : " ", Arrays.asList(returnLeds).contains(4) ? "X" : " ", Arrays.asList(returnLeds).contains(2) ? "X" : " ", !Arrays.asList(returnLeds).contains(1) ? " " : "X"};
        UILog.show("</setVirtualLeds - RED [%s] - GREEN [%s] - YELLOW [%s] - BLUE [%s]>", vals);
        LedsContactless leds = new LedsContactless(returnLeds);
        if (mUI != null)
            mUI.ledsProcessamentoContactless(leds);

        if (getInstance().ippCompListener != null) {
            // Packs whether entries 0 to 3 are nonzero into bits 3 to 0, so {5, 0, 1, 0} gives
            // 0x08 | 0x02 = 0x0A.
            byte  ledByte = 0;
            int mask = 0x08;
            for (int i = 0; i < 4; i++) {
                if (virtualLeds[i] != 0)
                    ledByte |= mask;
                mask >>= 1;
            }
            getInstance().ippCompListener.ledCallback(ledByte);
        }
    }

    public static int menu(byte[] pszTitle, byte[][] pszItems, int uiTimeout) {
        UILog.show("<menu>");
        UILog.setLevel('+');
        // Reset to the -2 sentinel before anything is shown so a selection left from an earlier
        // menu is not returned.
        UI.menuSelected = -2;
        UILog.show("Titulo = [%s]", new String(pszTitle, StandardCharsets.ISO_8859_1));
        String[] items = new String[pszItems.length];

        for(int i = 0; i < pszItems.length; ++i) {
            items[i] = new String(pszItems[i], StandardCharsets.ISO_8859_1);
            UILog.show("Item %d = [%s]", i, items[i]);
        }

        // With a listener the menu never reaches the interface and the listener's return value is
        // passed through unchanged.
        if (getInstance().ippCompListener != null) {
            return getInstance().ippCompListener.menu(new String(pszTitle, StandardCharsets.ISO_8859_1), items, uiTimeout);
        } else {
            Menu menu = new Menu();
            menu.informaOpcoesMenu(new ArrayList(Arrays.asList(items)));
            menu.informaTituloMenu(new String(pszTitle, StandardCharsets.ISO_8859_1));
            menu.informaTimeout(uiTimeout);
            menu.informaMenuCallback(getInstance());
            UILog.show("Timeout = [%d]", uiTimeout);
            // Without an interface the loop still waits; only informaOpcaoSelecionada ends it, and
            // uiTimeout is handed to the Menu alone.
            if (mUI != null) {
                mUI.menu(menu);
            }

            // poll until the menu callback reports a selection
            while (true) {
                try {
                    Thread.sleep(50L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                int selected = UI.menuSelected;
                if (selected != -2) {
                    // The reported option is shifted down by one, so a callback value of 3 returns
                    // 2 and a value of 0 returns -1.
                    --selected;
                    Object[] vals = new Object[]{selected};
                    UILog.show("Selecionado = [%d]", vals);
                    UILog.setLevel('-');
                    UILog.show("</menu>");
                    return UI.menuSelected - 1;
                }
            }
        }
    }

    public static void setInterface(InterfaceUsuarioPinpad ui) {
        UILog.show("</setInterface>");
        mUI = ui;
    }

    public static InterfaceUsuarioPinpad getInterface() {
        UILog.show("</getInterface>");
        return mUI;
    }

    /**
     * Runs as the Menu callback because menu registers this singleton, and writes the static field
     * the polling loop reads.
     */
    public void informaOpcaoSelecionada(int opcaoSelecionada) {
        menuSelected = opcaoSelecionada;
    }

    private static class UILog {
        private static String logTag = "UI-JAVA";
        private static StringBuilder logLevel = new StringBuilder();

        static void setLevel(char level) {
            if (level == '+')
                logLevel.append('\t');

            if (level == '-')
                logLevel.deleteCharAt(0);
        }

        protected static void show(String format, Object... args) {
        }

        protected static void showHex(String label, byte[] data, int length) {
        }

        /**
         * Same conversion as the kernel's helper, so {(byte)0x80, 0x01} gives "8001".
         */
        private static String bytes2HexStr(byte[] bytes) {
            StringBuilder builder = new StringBuilder();

            for(int i = 0; i < bytes.length; ++i) {
                byte b = bytes[i];
                String hex = Integer.toHexString(b & 255);
                if (hex.length() == 1) {
                    builder.append("0");
                }

                builder.append(hex);
            }

            return builder.toString().toUpperCase();
        }
    }
}
