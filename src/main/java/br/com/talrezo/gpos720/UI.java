/*
 * Passes the payment library's menu, PIN prompt and message requests to a pinpad user interface
 * through a lazily created singleton. Each static entry point returns -1 while the singleton's
 * pinpad field is null, so that field has to be assigned first. The byte-array variants decode
 * ISO-8859-1 text and hand it to the String versions. menu blocks its caller until the menu
 * callback reports a choice.
 */
package br.com.talrezo.gpos720;

import br.com.talrezo.sunmi.bibliotecapinpad.InterfaceUsuarioPinpad;
import br.com.talrezo.sunmi.bibliotecapinpad.definicoes.Menu;
import br.com.talrezo.sunmi.bibliotecapinpad.definicoes.NotificacaoCapturaPin;
import br.com.talrezo.sunmi.bibliotecapinpad.definicoes.TipoNotificacao;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class UI implements Menu.MenuCallback {

    private static UI instance;
    private static final AppLog LOG = new AppLog("UI");

    InterfaceUsuarioPinpad pinpad;

    private final AtomicInteger selectedOption = new AtomicInteger();
    private final AtomicBoolean optionChosen = new AtomicBoolean();

    private UI() { }

    /**
     * The lock is taken only while no instance exists, and the inner check stops two threads that
     * both saw null from each creating one.
     */
    public static UI getInstance() {
        if (instance == null) {
            synchronized (UI.class) {
                if (instance == null) {
                    instance = new UI();
                }
            }
        }
        return instance;
    }


    @Override
    public void informaOpcaoSelecionada(int i) {
        LOG.trace("informaOpcaoSelecionada :: option = [{}]", i);

        // The option is stored before the flag, so once menu sees the flag it reads this option.
        selectedOption.set(i);
        optionChosen.set(true);
    }

    @SuppressWarnings("unused")
    public static int menu(byte[] titulo, byte[][] opcoes, int timeout) {
        LOG.trace("menu :: titulo = [{}] timeout = [{}]", titulo, timeout);

        if (UI.getInstance().pinpad == null) {
            LOG.trace("interfacePinPad = null");
            return -1;
        }

        final Menu menu = new Menu();
        final String[] menuOpcoes = new String[opcoes.length];
        for (int i = 0; i < opcoes.length; i++) {
            menuOpcoes[i] = new String(opcoes[i], StandardCharsets.ISO_8859_1);
        }
        menu.informaOpcoesMenu(Arrays.asList(menuOpcoes));
        menu.informaTituloMenu(new String(titulo, StandardCharsets.ISO_8859_1));
        menu.informaTimeout(timeout);
        menu.informaMenuCallback(UI.getInstance());

        // The flag is cleared before the menu thread starts, so a choice left from an earlier menu
        // cannot end this wait.
        UI.getInstance().optionChosen.set(false);
        // The pinpad's menu call runs on its own thread while this thread polls every 50 ms. The
        // loop ends only when informaOpcaoSelecionada sets the flag, and interruptions are logged
        // and ignored.
        new Thread(new Runnable() {
            @Override
            public void run() {
                UI.getInstance().pinpad.menu(menu);
            }
        }).start();
        while (! UI.getInstance().optionChosen.get()) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException ex) {
                LOG.trace(ex.toString());
            }
        }
        LOG.trace("selecionado = [{}]", UI.getInstance().selectedOption.get() - 1);
        // The reported option is lowered by one, so a reported 1 is returned as 0.
        return UI.getInstance().selectedOption.get() - 1;
    }

    /**
     * PIN entry prompt
     * @param message PIN capture message
     * @param len number of PIN digits entered
     * @return 0 if success
     */
    @SuppressWarnings("unused")
    public static int pindata(byte[] message, int len) {
        return showPinPrompt(new String(message, StandardCharsets.ISO_8859_1), len);
    }

    public static int showPinPrompt(String message, int len) {
        LOG.trace("pindata :: digits = [{}] message = [{}]", len, message);

        if (UI.getInstance().pinpad == null) {
            LOG.trace("interfacePinPad = null");
            return -1;
        }

        final NotificacaoCapturaPin pinCapture = new NotificacaoCapturaPin();
        pinCapture.informaMensagemCapturaPin(message);
        pinCapture.informaQuantidadeDigitosPin(len);
        UI.getInstance().pinpad.notificacaoCapturaPin(pinCapture);
        return 0;
    }

    /**
     * Message
     * @param message message
     * @param type ordinal of the TipoNotificacao to show
     * @return 0 if success
     */
    @SuppressWarnings("unused")
    public static int message(byte[] message, int type) {

        TipoNotificacao tipoNotificacao;
        try{
            // An ordinal outside the enum's range throws here, which is caught and answered with
            // -1 before anything is shown.
            tipoNotificacao = TipoNotificacao.values()[type];
        }catch(Exception e){
            LOG.trace(e.toString());
            return -1;
        }
        return showMessage(new String(message, StandardCharsets.ISO_8859_1), tipoNotificacao);
    }

    public static int showMessage(String message, TipoNotificacao tipoNotificacao){
        LOG.trace("message :: type = [{}] message = [{}]", tipoNotificacao.ordinal(), message);

        if(UI.getInstance().pinpad == null){
            LOG.trace("interfacePinPad = null");
            return -1;
        }

        UI.getInstance().pinpad.mensagemNotificacao(message, tipoNotificacao);
        return 0;
    }

}
