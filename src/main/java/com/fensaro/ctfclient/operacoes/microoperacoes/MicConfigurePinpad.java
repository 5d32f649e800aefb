/*
 * Configures the serial pinpad, either interactively from the terminal-configuration menu or
 * automatically during other operations. The terminal-configuration operation offers manual entry
 * of the serial port or automatic detection; any other path runs detection without prompting. Both
 * routes end in configurePinpad. It deletes the CSICFG and SERCFG files, takes the display prompt
 * from the operator or from the stored parameters, hands port and prompt to the configuration
 * controller, and clears the recorded integration error. Outcomes are reported as the SUCCESS,
 * USER_CANCEL or ERROR strings.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.config.ControladorConfCTFClient;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.info.constantes.ConstantesApiAc;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.tools.devices.EventoTeclado;
import com.fensaro.ctfclient.tools.devices.ExcecaoPerifericos;
import com.fensaro.ctfclient.tools.devices.display.ItemMenu;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.devices.display.LayoutMenu;
import com.fensaro.ctfclient.tools.devices.display.Linha;
import com.fensaro.ctfclient.tools.devices.emvfull.ControladorDetectaPinpad;
import com.fensaro.ctfclient.tools.util.StringUtil;

import java.io.File;

public class MicConfigurePinpad extends MicAbstractBase {

    public static String USER_CANCEL = "USER_CANCEL";

    public static String SUCCESS = "SUCCESS";

    public static String ERROR = "ERROR";

    private static final String PINPAD_PROMPT_DEFAULT = "Minonia";

    private static final String MENU_OPTION_MANUAL = "MANUAL";

    private static final String MENU_OPTION_AUTO = "AUTOMATICA";

    @Override
    public String execute(Process process) throws ExcecaoNaoLocal {
        logger.info("Iniciando configuracacao do pinpad");

        ControladorPerifericos perifericos = process.getPerifericos();

        // Only the terminal-configuration operation reaches the menu; a null entradaIntegracao or
        // any other operation falls through to non-interactive detection.
        if (this.entradaIntegracao != null && this.entradaIntegracao.getOperacao() == OperationEnum.OP_CONFIGURACAO_TERMINAL.getKey()) {
            logger.info("Configuracao de terminal, exibindo menu de com as opcoes");
            return this.showMainOptions(perifericos);
        }

        logger.info("Configuracao automatica transacional");

        return this.processAutomatic(perifericos, false);
    }

    /**
     * Maps the chosen number to item text by index (option 1 is item 0, MANUAL; option 2 is item
     * 1, AUTOMATICA) and dispatches on that text. Cancelling with -1 returns USER_CANCEL. Any
     * exception from the menu, the manual flow or detection is logged and turned into ERROR
     * instead of propagating.
     */
    private String showMainOptions(ControladorPerifericos perifericos) {
        LayoutMenu layoutMenu = new LayoutMenu("CONFIGURACAO -> PINPAD", true);
        layoutMenu.addItem(new ItemMenu(MENU_OPTION_MANUAL, "1"));
        layoutMenu.addItem(new ItemMenu(MENU_OPTION_AUTO, "2"));
        try {
            while (true) {
                int opcao = perifericos.imprimeMenu(layoutMenu);

                if (opcao == -1) {
                    break;
                }

                switch (layoutMenu.getItens().get(opcao - 1).getTexto()) {
                case MENU_OPTION_MANUAL:
                    return this.processManual(perifericos);
                case MENU_OPTION_AUTO:
                    return this.processAutomatic(perifericos, true);
                }
            }
        } catch (Exception e) {
            logger.error("Erro no menu de configuracao de pinpad: " + e.getLocalizedMessage());
            return ERROR;
        }

        return USER_CANCEL;
    }

    /**
     * Prefills the port field with the stored port. An empty trimmed input shows PORTA SERIAL
     * INVALIDA and asks again, and VOLTA returns USER_CANCEL without touching the configuration.
     */
    private String processManual(ControladorPerifericos perifericos) throws Exception {
        // solicitar a porta serial
        boolean finish = false;
        String port = "";
        while (!finish) {
            LayoutDisplay layoutDisplayDados = new LayoutDisplay();
            layoutDisplayDados.addLinha(new Linha("CONFIGURACAO -> PINPAD"));
            Linha linha = new Linha("PORTA:");
            layoutDisplayDados.addLinha(linha);
            EventoTeclado eventoTeclado = (EventoTeclado) perifericos.captureDataAlignedLeft(
                    layoutDisplayDados, ConstantesApiAc.CAP_PINPAD_PORTA, this.getCurrentPinSerialPort());

            if ("VOLTA".equals(eventoTeclado.getTeclaFinalizadora())) {
                return MicConfigurePinpad.USER_CANCEL;
            }

            port = eventoTeclado.getStringLida().trim();

            if (port.isEmpty()) {
                perifericos.confirmaDado(new LayoutDisplay("PORTA SERIAL INVALIDA"));
            } else {
                finish = true;
            }
        }

        return this.configurePinpad(perifericos, port, true);
    }

    /**
     * A detection failure returns ERROR, while a pinpad that is simply not found is shown to the
     * operator and reported as USER_CANCEL. interactive is passed on and decides whether the
     * prompt is asked and how the result screen is shown.
     */
    private String processAutomatic(ControladorPerifericos perifericos, boolean interactive) throws ExcecaoNaoLocal {
        String port;
        try {
            port = ControladorDetectaPinpad.getInstancia().detectaPinpad(perifericos);
        } catch (ExcecaoPerifericos e1) {
            logger.error("Nao foi possivel realizar a deteccao do pinpad: " + e1.getMessage());
            return MicConfigurePinpad.ERROR;
        }

        if (port == null) {
            // Nao detectado
            LayoutDisplay layout = new LayoutDisplay();
            Linha linha1 = new Linha("PINPAD NAO DETECTADO");
            layout.addLinha(linha1);
            perifericos.confirmaDado(layout);
            return MicConfigurePinpad.USER_CANCEL;
        }

        return this.configurePinpad(perifericos, port, interactive);
    }

    private String configurePinpad(ControladorPerifericos perifericos, String port, boolean interactive)
            throws ExcecaoNaoLocal {

        // Because of the short-circuit, SERCFG is not touched when CSICFG cannot be deleted.
        // Either failure stops before any configuration is written.
        if (!verifyCSIFile() || !verifySERFile()) {
            LayoutDisplay layout = new LayoutDisplay();
            Linha linha = new Linha("ERRO NA CONFIGURACAO");
            layout.addLinha(linha);
            perifericos.confirmaDado(layout);
            return ERROR;
        }

        String messagePrompt;

        if (interactive) {
            // solicitar a mensagem do pinpad
            messagePrompt = this.getMessagePrompt(perifericos);

            if (messagePrompt == null) {
                return MicConfigurePinpad.USER_CANCEL;
            }
        } else {
            // Non-interactive runs keep the stored prompt, or PINPAD_PROMPT_DEFAULT when none is
            // stored.
            messagePrompt = this.getCurrentPinMsgPrompt();
        }

        LayoutDisplay layouta = new LayoutDisplay();
        Linha linhaa = new Linha("CONFIGURANDO PINPAD");
        layouta.addLinha(linhaa);
        Linha linhab = new Linha("AGUARDE...");
        layouta.addLinha(linhab);
        perifericos.imprimeDisplay(layouta);

        this.controladorConfCTFClient.configuraPinpad(port, messagePrompt);

        LayoutDisplay layout2 = new LayoutDisplay();
        Linha linha2 = new Linha("PINPAD CONFIGURADO");
        layout2.addLinha(linha2);
        Linha linha3 = new Linha("NA PORTA: " + port);
        layout2.addLinha(linha3);

        // Interactive runs wait for the operator's confirmation; automatic runs show the result
        // with the TIME_OUT_DELAY delay instead.
        if (interactive) {
            perifericos.confirmaDado(layout2);
        } else {
            layout2.setDelay(ControladorConfCTFClient.TIME_OUT_DELAY);
            perifericos.imprimeDisplay(layout2);
        }

        // se conseguiu configurar, remover registro de erro de integracao
        this.contexto.setErroIntegracao(null);

        return SUCCESS;
    }

    /**
     * Returns null on VOLTA so the caller can cancel. Otherwise it returns the trimmed input,
     * falling back to PINPAD_PROMPT_DEFAULT when StringUtil.isEmpty reports the raw input empty.
     */
    private String getMessagePrompt(ControladorPerifericos perifericos) throws ExcecaoNaoLocal {
        LayoutDisplay layoutDisplayDados = new LayoutDisplay("CONFIGURACAO -> PINPAD");
        Linha linha = new Linha("MENSAGEM DO PINPAD:");
        layoutDisplayDados.addLinha(linha);
        EventoTeclado eventoTeclado = (EventoTeclado) perifericos.captureDataAlignedLeft(
                layoutDisplayDados, ConstantesApiAc.CAP_PINPAD_PROMPT, this.getCurrentPinMsgPrompt());
        if ("VOLTA".equals(eventoTeclado.getTeclaFinalizadora())) {
            return null;
        }
        String texto = eventoTeclado.getStringLida().trim();
        if (StringUtil.isEmpty(eventoTeclado.getStringLida())) {
            texto = PINPAD_PROMPT_DEFAULT;
        }
        return texto;
    }

    /**
     * Stored pinpad parameters hold the serial port at index 0 and the prompt at index 1, and are
     * read only when at least four are present. Otherwise null is returned, meaning no current
     * port.
     */
    private String getCurrentPinSerialPort() {
        if (config != null && config.getPinPad() != null && config.getPinPad().getParametros().length >= 4) {
            return config.getPinPad().getParametros()[0];
        }
        return null;
    }

    /**
     * With no pinpad configuration, or fewer than four stored parameters, the default prompt is
     * returned.
     */
    private String getCurrentPinMsgPrompt() {
        if (config != null && config.getPinPad() != null && config.getPinPad().getParametros().length >= 4) {
            return config.getPinPad().getParametros()[1];
        }
        return PINPAD_PROMPT_DEFAULT;
    }

    /**
     * Returns true when CSICFG is absent or was deleted, and false only when deletion failed. The
     * relative name resolves against the process working directory.
     */
    private boolean verifyCSIFile() {
        String nomePinpad = "CSICFG";
        File fileCSI = new File(nomePinpad);
        if (fileCSI.exists()) {
            return fileCSI.delete();
        }
        return true;
    }

    /**
     * Follows the same rule as verifyCSIFile, applied to SERCFG.
     */
    private boolean verifySERFile() {
        String nomePinpad = "SERCFG";
        File fileSER = new File(nomePinpad);
        if (fileSER.exists()) {
            return fileSER.delete();
        }
        return true;
    }
}
