/*
 * Receives display, PIN-capture and menu notifications from the pinpad library and forwards them
 * to the application's Callbacks, turning each notification type into an integer event code. One
 * instance is shared through getInstance. BCGetnetImpl sets its callbacks when it is constructed,
 * and goOnChip sets the amount shown during PIN entry. The forwarding methods do nothing while
 * callbacks is null.
 */
package br.com.talrezo.bcgetnet;

import android.graphics.Point;
import android.util.Log;

import br.com.talrezo.bcgetnet.utils.Utils;
import br.com.talrezo.sunmi.bibliotecapinpad.InterfaceUsuarioPinpad;
import br.com.talrezo.sunmi.bibliotecapinpad.definicoes.LedsContactless;
import br.com.talrezo.sunmi.bibliotecapinpad.definicoes.Menu;
import br.com.talrezo.sunmi.bibliotecapinpad.definicoes.NotificacaoCapturaPin;
import br.com.talrezo.sunmi.bibliotecapinpad.definicoes.TipoNotificacao;
import br.com.talrezo.sunmi.ppcomp.PINplug;

import com.dalvivo.bcgetnetinterfaces.interfaces.Callbacks;
import com.dalvivo.bcgetnetinterfaces.interfaces.Callbacks.ButtonPos;

import java.util.ArrayList;
import java.util.List;

public class InterfaceUsuario implements InterfaceUsuarioPinpad {
    /**
     * volatile so the double-checked locking in getInstance publishes a fully constructed object.
     */
    private static volatile InterfaceUsuario instance;
    private String mTag = InterfaceUsuario.class.getSimpleName();
    /**
     * Two fixed rectangles set by defineButtonLocation.
     */
    private List<ButtonPos> buttons;
    /**
     * Amount handed to onShowPinEntry; it keeps its last value until setAmount is called again.
     */
    private long amount = 0;

    public static InterfaceUsuario getInstance() {
        if (instance == null) {
            synchronized (InterfaceUsuario.class) {
                if (instance == null) {
                    instance = new InterfaceUsuario();
                }
            }
        }
        return instance;
    }

    protected InterfaceUsuario() {
        defineButtonLocation();
    }

    private Callbacks callbacks;

    @Override
    public void mensagemNotificacao(String mensagem, TipoNotificacao notificacao) {
        if (callbacks != null) {
            // At PIN start the application supplies its key layout through onDrawPin(0). A
            // non-empty list is logged and converted by Utils for PINplug.setPinpadType, while a
            // null or empty list skips that call.
            if (notificacao.equals(TipoNotificacao.DSP_INICIA_PIN)) {
                List<ButtonPos> list = callbacks.onDrawPin(0);
                if (list != null && list.size() > 0) {
                    for (ButtonPos button : list) {
                        Log.d(mTag, "ButtonPos:" + String.format("%s -> (%d, %d) - (%d, %d)",
                                button.getFunc().toString(),
                                button.getTopLeft().x, button.getTopLeft().y,
                                button.getBottomRight().x, button.getBottomRight().y));
                    }
                    PINplug.setPinpadType(1, Utils.createPinpadJson(list));
                }
            }
            if (notificacao.equals(TipoNotificacao.DSP_ENCERRA_PIN)) {
            }
            // Types without a case below, DSP_SENHA_OFFLINE included, keep event 0 and are still
            // forwarded.
            int event = 0;

            switch (notificacao) {
                case DSP_PROCESSANDO: // - DSP_PROCESSANDO
                    event = 1;
                    break;
                case DSP_APROXIME_INSIRA_PASSE_CARTAO: // - DSP_APROXIME_INSIRA_PASSE_CARTAO
                    event = 3;
                    break;
                case DSP_INSIRA_PASSE_CARTAO: // - DSP_INSIRA_PASSE_CARTAO
                    event = 2;
                    break;
                case DSP_SELECIONE: // - DSP_SELECIONE
                    event = 4;
                    break;
                case DSP_SELECIONADO: // - DSP_SELECIONADO
                    event = 5;
                    break;
                case DSP_APP_INVALIDA: // - DSP_APP_INVALIDA
                    event = 6;
                    break;
                case DSP_SENHA_INVALIDA: // - DSP_SENHA_INVALIDA
                    event = 7;
                    if (mensagem.contains("(RESTAM")) {
                        // Only the two characters after 'RESTAM ' are forwarded, so 'SENHA
                        // INVALIDA (RESTAM 02)' becomes '02'.
                        mensagem = mensagem.substring(mensagem.indexOf("RESTAM ") + 7, mensagem.indexOf("RESTAM ") + 9);
                    }
                    break;
                case DSP_SENHA_ULTIMA_TENTATIVA:
                    event = 8;
                    break;
                case DSP_SENHA_BLOQUEADA:
                    event = 9;
                    break;
                case DSP_SENHA_VERIFICADA:
                    event = 10;
                    break;
                case DSP_CARTAO_BLOQUEADO:
                    event = 11;
                    break;
                case DSP_RETIRE_CARTAO:
                    event = 12;
                    break;
                case DSP_ATUALIZANDO_TABELAS:
                    event = 13;
                    break;
                case DSP_SENHA_OFFLINE:
                    break;
                case DSP_REAPRESENTE_CARTAO:
                    event = 16;
                    break;
            }
            callbacks.onShowMessage(event, mensagem);
        }
    }
    @Override
    public void notificacaoCapturaPin(NotificacaoCapturaPin pin) {
        if (callbacks != null) {
            // Sends an empty message, the stored amount and the digit count taken from the
            // notification.
            callbacks.onShowPinEntry("", amount, pin.obtemQuantidadeDigitosPin());
        }
    }
    @Override
    public void menu(Menu menu) {
        Log.d(mTag, "menu");
        if (callbacks != null) {
            // The options are copied into an array. The MenuResult ignores its result argument and
            // passes only optionSelected back to the library's menu callback.
            String[] list = new String[menu.obtemOpcoesMenu().size()];
            menu.obtemOpcoesMenu().toArray(list);
            Callbacks.MenuResult callbackImpl = new Callbacks.MenuResult() {
                @Override
                public void setResult(int result, int optionSelected) {
                    menu.obtemMenuCallback().informaOpcaoSelecionada(optionSelected);
                }
            };
            callbacks.onShowMenu(2, menu.obtemTituloMenu(), list, callbackImpl);
        }
    }

    @Override
    public void ledsProcessamentoContactless(LedsContactless leds) {

    }


    /**
     * Each rectangle is given as a top-left and a bottom-right screen point.
     */
    private void defineButtonLocation() {
        buttons = new ArrayList<>();

        //topLeft(2,738)
        //bottomRight(240,858)
        ButtonPos clear = new ButtonPos(new Point(2, 738), new Point(240, 858), ButtonPos.Function.KEY_1);
        buttons.add(clear);
        ButtonPos back = new ButtonPos(new Point(2, 1125), new Point(240, 1365), ButtonPos.Function.KEY_ESC);
        buttons.add(back);

    }

    public void setAmount(long amount) {
        this.amount = amount;
    }
    public void setCallbacks(Callbacks callbacks) {
        this.callbacks = callbacks;
    }

}
