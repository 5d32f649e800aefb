/*
 * Forwards pinpad display events to an IPPCompDSPCallbacks receiver held in the package-visible
 * callbacks field. Each notification type is mapped to a fixed numeric code, and the message and
 * subtitle are passed through Text or Clear. PIN-capture progress is shown as asterisks, and menus
 * go through MenuStart and then MenuShow, with the chosen option reported back to the pinpad.
 * While callbacks is null, every method except the empty LED handler returns right after logging.
 * pinStarted is the only state kept between calls.
 */
package br.com.alvonia.ppcomp.impl;

import br.com.alvonia.ppcomp.IPPCompDSPCallbacks;
import br.com.talrezo.sunmi.bibliotecapinpad.InterfaceUsuarioPinpad;
import br.com.talrezo.sunmi.bibliotecapinpad.definicoes.LedsContactless;
import br.com.talrezo.sunmi.bibliotecapinpad.definicoes.Menu;
import br.com.talrezo.sunmi.bibliotecapinpad.definicoes.NotificacaoCapturaPin;
import br.com.talrezo.sunmi.bibliotecapinpad.definicoes.TipoNotificacao;
import br.com.talrezo.gpos720.AppLog;

import java.util.List;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.PatternSyntaxException;

/**
 * <p>class PinpadUserInterface</p>
 * Interface para a comunicacao
 * entre o pinpad e o dispositivo.
 */
class PinpadUserInterface implements InterfaceUsuarioPinpad {

    private static final AppLog LOG = new AppLog("c");
    /**
     * Must be assigned before events arrive. Until then, notifications, PIN masks and menus are
     * dropped.
     */
    IPPCompDSPCallbacks callbacks;

    /**
     * Set by the first DSP_INICIA_PIN that carries a message and cleared by DSP_ENCERRA_PIN, so
     * the 917504 start text goes out once per PIN entry.
     */
    private boolean pinStarted;

    /**
     * Recebe do pinpad uma mensagem a ser exibida ao cliente em seu visor.
     *
     * @param mensagem     Mensagem a ser exibida ao cliente
     * @param notificacoes Motivo/indicacao da mensagem a ser apresentada.
     */
    @Override
    public void mensagemNotificacao(String mensagem, TipoNotificacao notificacoes) {
        LOG.trace("mensagemNotificacao :: [{}] [{}]", notificacoes, mensagem);

        // Returning here also skips the pinStarted reset for DSP_ENCERRA_PIN.
        if (null == callbacks)
            return;

        if (null != mensagem && !mensagem.isEmpty()) {

            // Types not listed in the switch fall to default and are forwarded with code 0.
            long tipoNotificacao = 0;
            String subtitulo = "";

            switch (notificacoes) {
                case DSP_2X16:
                    tipoNotificacao = 256L;
                    break;
                case DSP_PROCESSANDO:
                    tipoNotificacao = 69632L;
                    break;
                case DSP_INSIRA_PASSE_CARTAO:
                    tipoNotificacao = 135170L;
                    break;
                case DSP_APROXIME_INSIRA_PASSE_CARTAO:
                    tipoNotificacao = 200707L;
                    break;
                case DSP_SELECIONE:
                    tipoNotificacao = 262144L;
                    break;
                case DSP_SELECIONADO:
                    tipoNotificacao = 851968L;
                    break;
                case DSP_APP_INVALIDA:
                    tipoNotificacao = 327680L;
                    break;
                case DSP_SENHA_INVALIDA:
                    tipoNotificacao = 393220L;

                    // Retirar tudo que nao for numero
                    try {
                        // All non-digits are stripped, so "2 tentativas" gives subtitle "2", and
                        // "1 de 3" gives "13". A message with no digits yields "", which throws
                        // NumberFormatException and leaves the subtitle empty.
                        int count = Integer.parseInt(mensagem.replaceAll("[\\D]", ""));
                        LOG.trace("tryCounter = {}", count);
                        subtitulo = String.valueOf(count);
                    } catch (NumberFormatException | PatternSyntaxException e) {
                        LOG.error(e.toString());
                    }
                    break;
                case DSP_SENHA_ULTIMA_TENTATIVA:
                    tipoNotificacao = 589824L;
                    break;
                case DSP_SENHA_BLOQUEADA:
                    tipoNotificacao = 524292L;
                    break;
                case DSP_SENHA_VERIFICADA:
                    tipoNotificacao = 655360L;
                    break;
                case DSP_CARTAO_BLOQUEADO:
                    tipoNotificacao = 458752L;
                    break;
                case DSP_RETIRE_CARTAO:
                    tipoNotificacao = 720896L;
                    break;
                case DSP_ATUALIZANDO_TABELAS:
                    tipoNotificacao = 786432L;
                    break;
                case DSP_REAPRESENTE_CARTAO:
                    tipoNotificacao = 4096L;
                    break;
                case DSP_INICIA_PIN:
                    // Only the first start notice sends the empty 917504 text. Every
                    // DSP_INICIA_PIN then clears the display and shows its message with code 512.
                    if (!pinStarted) {
                        callbacks.Text(917504L, "", "");
                        pinStarted = true;
                    }
                    callbacks.Clear();
                    tipoNotificacao = 512L;
                    break;
                case DSP_ENCERRA_PIN:
                    pinStarted = false;
                    // Returns before Text, so a non-empty end-of-PIN message is never shown and
                    // the display is not cleared.
                    return;
                default:
                    break;
            }

            // Line breaks become carriage returns before display, for example "A\nB" becomes
            // "A\rB".
            mensagem = mensagem.replaceAll("\n", "\r");

            callbacks.Text(tipoNotificacao, mensagem, subtitulo);
        } else {
            // A null or empty message always clears the display. DSP_ENCERRA_PIN still resets
            // pinStarted on this path.
            if (notificacoes == TipoNotificacao.DSP_ENCERRA_PIN)
                pinStarted = false;
            callbacks.Clear();
        }
    }

    /**
     * Recebe notificacoes gerais relacionadas ao PIN capturado funcoes diretas.
     *
     * @param notificacaoCapturaPin notificacao contendo a mensagem a ser apresentada ao cliente
     */
    @Override
    public void notificacaoCapturaPin(NotificacaoCapturaPin notificacaoCapturaPin) {

        LOG.trace("notificacaoCapturaPin");

        if (null == callbacks)
            return;

        String message = notificacaoCapturaPin.obtemMensagemCapturaPin();
        int pinLen = notificacaoCapturaPin.obtemQuantidadeDigitosPin();
        LOG.trace("notificacaoCapturaPin :: [{}] [{} digitos]", message, pinLen);

        StringBuilder sb = new StringBuilder();

        // One asterisk per digit typed, for example 4 digits gives "****" and 0 gives an empty
        // subtitle.
        for (int i = 0; i < pinLen; ++i) {
            sb.append("*");
        }

        // Uses the same code 512 as the PIN start notice, so typed digits appear in the same
        // display mode.
        callbacks.Text(512L, message, sb.toString());
    }

    /**
     * Mostra um Menu no visor do dispositivo.
     *
     * @param menu Menu para apresentar ao usuario no visor do terminal.
     */
    @Override
    public void menu(Menu menu) {

        LOG.trace("menu");

        // With no receiver the menu callback is never told a selection.
        if (null == callbacks)
            return;

        Menu.MenuCallback menuCallback = menu.obtemMenuCallback();
        List<String> options = menu.obtemOpcoesMenu();

        AtomicLong result = new AtomicLong();
        // MenuStart stores a handle in result, which MenuShow needs next, and returns how many
        // options fit.
        int numOfVisibleOpts = callbacks.MenuStart(menu.obtemTituloMenu(), result);
        LOG.trace("MenuStart :: numOptions = {}", numOfVisibleOpts);

        // The list is cut only when the count is positive and smaller, for example 5 options with
        // 3 visible keeps the first 3. A count of 0 or less keeps them all.
        if (numOfVisibleOpts > 0 && options.size() > numOfVisibleOpts)
            options = options.subList(0, numOfVisibleOpts);

        int index = callbacks.MenuShow(result.get(), options, -1);
        LOG.trace("MenuShow :: index = {}", index);
        // MenuShow's index is zero-based and the pinpad expects one-based, so index 0 reports
        // option 1 and a returned -1 reports 0.
        menuCallback.informaOpcaoSelecionada(index + 1);
    }

    /**
     * Indicador dos LEDS contactless do dispositivo.
     * Sem implementacao.
     *
     * @param ledsProcessamentoContactless LED a ser acionado.
     */
    @Override
    public void ledsProcessamentoContactless(LedsContactless ledsProcessamentoContactless) {
    }
}
