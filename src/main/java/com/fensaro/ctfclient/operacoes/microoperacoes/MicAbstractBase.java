/*
 * Gives micro-operators a shared base whose constructor captures the current context, its
 * integration entry and the loaded configuration, which the helper methods then use. Peripheral
 * helpers come in two forms: the try* methods log failures and return null or do nothing, while
 * getPin, showMessagePinpad and the display methods let exceptions reach the caller. setPinpadData
 * reads the pinpad's info and copies it into the context's EntradaApiTefC, then adds the EMV
 * network library version. Display methods build a LayoutDisplay with one line per message and
 * send it through the peripheral controller, which getPerifericos checks first. The terminal
 * identity comes from the multi-EC group, the integration entry or the configuration, in that
 * order.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.MinoniaLogger;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.config.ConfCTFClient;
import com.fensaro.ctfclient.config.ControladorConfCTFClient;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.info.constantes.ModoEntrada;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.IExecutable;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.contexto.ContextoCTFClient;
import com.fensaro.ctfclient.operacoes.domain.CodigoErroIntegracaoEnum;
import com.fensaro.ctfclient.operacoes.model.CMOSPinPad;
import com.fensaro.ctfclient.operacoes.model.CodigoErroIntegracao;
import com.fensaro.ctfclient.operacoes.model.controller.ControladorMultiEC;
import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;
import com.fensaro.ctfclient.servicos.IdentTerminal;
import com.fensaro.ctfclient.tools.devices.ExcecaoPerifericos;
import com.fensaro.ctfclient.tools.devices.ILeitorCartaoHandler;
import com.fensaro.ctfclient.tools.devices.LeitorDocumento;
import com.fensaro.ctfclient.tools.devices.Periferico;
import com.fensaro.ctfclient.tools.devices.Scanner;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.devices.display.Linha;
import com.fensaro.ctfclient.tools.devices.emv.DadosGetInfoRedeEMV;
import com.fensaro.ctfclient.tools.devices.emv.PinEMV;
import com.fensaro.ctfclient.tools.devices.emv.SaidaGetInfoEMV;
import com.fensaro.ctfclient.tools.util.ObjectUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

/**
 * Classe micro-operador abstrato, que implementa IExecutable, possuindo
 * metodos genericos utilizados pelos micro operadores (base comum para
 * micro-operadores).
 */
abstract class MicAbstractBase implements IExecutable {

    /**
     * Text stored with the CONECTE_PIN_PAD integration error that trataErroComunicacaoPinPad
     * records on the context.
     */
    public static final String MSG_SEM_PINPAD = "999 - ERRO CONECTE PINPAD";

    /**
     * Mensagens do usuario para internacionalizacao
     */
    protected InternacionalizacaoUtil inter = InternacionalizacaoUtil.getInstance();

    /**
     * Logger utilizado pelos micro-operadores.
     */
    protected static MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory()
            .getLogger(CTFClientCore.class);

    /**
     * Objeto contendo os dados iniciais da operacao.
     */
    protected ContextoCTFClient contexto;

    /**
     * Dados da entrada de inicio da operacao.
     */
    protected EntradaCTFClientCtrl entradaIntegracao;

    /**
     * Controlador de arquivos de configuracao (singleton).
     */
    protected ControladorConfCTFClient controladorConfCTFClient;

    /**
     * Referencia ao carregamento de arquivos de configuracao.
     */
    protected ConfCTFClient config;

    /**
     * Construtor padrao.
     */
    MicAbstractBase() {
        super();
        // The context is read once here, so every helper in this instance works on this reference
        // rather than looking it up again.
        this.contexto = Contexto.getContexto();
        // This can be null; getIdentTerminalIgnoreMultiEc checks for null before using it.
        this.entradaIntegracao = this.contexto.getEntradaIntegracao();

        // Loading the configuration can throw the checked ExcecaoNaoLocal, which is wrapped in a
        // RuntimeException so the constructor declares no checked exception; creating a
        // micro-operator fails outright if the configuration cannot be obtained.
        try {
            this.controladorConfCTFClient = ControladorConfCTFClient
                    .getInstance();
            this.config = this.controladorConfCTFClient.getConfig();
        } catch (ExcecaoNaoLocal e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Records the error on the shared context as a new CodigoErroIntegracao built from the code
     * and the message.
     */
    protected void setIntegrationError(CodigoErroIntegracaoEnum codigoErroIntegracao, String menMsagem) {
        this.contexto.setErroIntegracao(new CodigoErroIntegracao(codigoErroIntegracao, menMsagem));
    }

    /**
     * Obtem os dados do pinpad conectado e insere na entrada da API TEF do
     * contexto.
     *
     * @param process PROCESSO RELACIONADO
     * @param entryMode MODO DE ENTRADA
     * @throws ExcecaoPerifericos EXCECOES DE PERIFERICOS
     */
    protected void setPinpadData(Process process, ModoEntrada entryMode)
            throws ExcecaoPerifericos {
        PinEMV pinEMV;
        // When the pinpad cannot be loaded, nothing is written to the API entry, including the
        // entry mode passed in, and the method returns without an exception.
        if ((pinEMV = this.tryGetPin(process)) == null) {
            MicAbstractBase.logger.debug(
                    "Pinpad n\u00e3o configurado, pulando envio de informa\u00e7\u00f5es para o CTF");
            return;
        }

        // getInfo may throw ExcecaoPerifericos; it runs before any setter, so a failure here
        // leaves the API entry untouched.
        SaidaGetInfoEMV saidaGetInfoEMV = pinEMV.getInfo();

        EntradaApiTefC entradaApiTefC = this.contexto.getEntradaApiTefC();
        // idPinPad
        entradaApiTefC.setNumeroSeriePin(saidaGetInfoEMV.getNumSeriePinpad());
        // fabricantePinPad
        entradaApiTefC.setFabricantePinpad(saidaGetInfoEMV.getFabricante());
        // modeloPinPad
        entradaApiTefC.setModeloHardware(saidaGetInfoEMV.getModeloHardware());
        // versaoEspecificacao
        entradaApiTefC
                .setVersaoEspecificacao(saidaGetInfoEMV.getVersaoEspecificacao());
        // versaoPinPad
        entradaApiTefC.setVersaoFirmwarePinpad(saidaGetInfoEMV.getVersaoFirmware());
        // versaoAplicacao
        entradaApiTefC.setVersaoAplicacaoBasica(saidaGetInfoEMV.getVersaoAplBasica());
        // entryMode
        entradaApiTefC.setModoEntrada(entryMode);

        // tipoPin
        entradaApiTefC.setTipoPin("16");

        // Runs after the basic fields are written, so an exception from the EMV query leaves those
        // fields set but the network library version not updated.
        this.setPinpadDataEMV(pinEMV);
    }

    /**
     * Define a versao da biblioteca de rede EMV na entrada da API TEF do
     * contexto.
     *
     * @param pinEMV objeto correspondente ao pinpad
     * @throws ExcecaoPerifericos EXCECOES DE PERIFERICOS
     */
    protected void setPinpadDataEMV(PinEMV pinEMV) throws ExcecaoPerifericos {
        // A null result leaves the network library version unchanged instead of failing.
        DadosGetInfoRedeEMV redeEMV = pinEMV.getInfoRedeEMV(4);

        EntradaApiTefC entradaApiTefC = this.contexto.getEntradaApiTefC();
        // versaoBibliotecaPinPad
        if (redeEMV != null) {
            entradaApiTefC.setVersaoBibliotecaRedeEMV(redeEMV.getVersaoAplicacao());
        }
    }

    /**
     * Catches ExcecaoPerifericos, logs it as a warning and returns null, so callers must check for
     * null; getPin below lets the same exception propagate instead.
     */
    protected PinEMV tryGetPin(Process process) {
        try {
            return process.getPerifericos().getPinpad();
        } catch (ExcecaoPerifericos e) {
            MicAbstractBase.logger.warn("Nao foi possivel carregar o pin: " + e.getMessage());
            return null;
        }
    }

    protected PinEMV getPin(Process process) throws ExcecaoPerifericos {
        return process.getPerifericos().getPinpad();
    }

    /**
     * Never throws ExcecaoPerifericos: failure to load the pinpad or to show the message is only
     * logged as a warning, and the operation goes on.
     */
    protected void tryShowMessagePinpad(Process process, String message) {
        PinEMV pinpad;
        if ((pinpad = this.tryGetPin(process)) == null) {
            MicAbstractBase.logger.warn("Nao foi possivel carregar o pin para exibir mensagem");
            return;
        }

        MicAbstractBase.logger.info("tryShowMessagePinpad: message: " + message);
        try {
            pinpad.setMsgDisplay(message);
        } catch (ExcecaoPerifericos e) {
            MicAbstractBase.logger.warn("Nao foi possivel exibir mensagem na tela do pin: " + e.getMessage());
        }
    }

    /**
     * Unlike tryShowMessagePinpad, a missing pinpad or a display failure reaches the caller as
     * ExcecaoPerifericos.
     */
    protected void showMessagePinpad(Process process, String message) throws ExcecaoPerifericos {
        PinEMV pin = this.getPin(process);
        MicAbstractBase.logger.info("tryShowMessagePinpad: message: " + message);
        pin.setMsgDisplay(message);
    }

    /**
     * Each MessageEnum is translated through inter and becomes one line, in argument order; for
     * example, two values produce a layout with two lines. getPerifericos throws
     * IllegalStateException if the process or its controller is null.
     */
    protected void showMessageDisplay(Process process, long layoutId, MessageEnum... args) throws ExcecaoNaoLocal {
        this.getPerifericos(process).imprimeDisplay(this.returnLayoutDisplay(layoutId, args));
    }

    /**
     * Same layout as showMessageDisplay, but sent through confirmaDado instead of imprimeDisplay.
     */
    protected void showMessageConfirmaDisplay(Process process, long layoutId, MessageEnum... args) throws ExcecaoNaoLocal {
        this.getPerifericos(process).confirmaDado(this.returnLayoutDisplay(layoutId, args));
    }

    /**
     * The strings are used as given, with no translation through inter.
     */
    protected void showMessageConfirmaDisplay(Process process, long layoutId, String[] args) throws ExcecaoNaoLocal {
        this.getPerifericos(process).confirmaDado(this.returnLayoutDisplay(layoutId, args));
    }

    /**
     * With no messages the layout is created with no lines.
     */
    private LayoutDisplay returnLayoutDisplay(long layoutId, MessageEnum... messages) {
        LayoutDisplay layoutDisplay = new LayoutDisplay(layoutId, true);
        for (MessageEnum msg : messages) {
            layoutDisplay.addLinha(new Linha(this.inter.getMessage(msg)));
        }
        return layoutDisplay;
    }

    private LayoutDisplay returnLayoutDisplay(long layoutId, String[] messages) {
        LayoutDisplay layoutDisplay = new LayoutDisplay(layoutId, true);
        for (String msg : messages) {
            layoutDisplay.addLinha(new Linha(msg));
        }
        return layoutDisplay;
    }

    protected ILeitorCartaoHandler tryGetCardReader(Process process) {
        try {
            return process.getPerifericos().getLeitorCartao();
        } catch (ExcecaoPerifericos e) {
            MicAbstractBase.logger.warn("Nao foi possivel carregar o leitor de cartoes: " + e.getMessage());
            return null;
        }
    }

    protected LeitorDocumento tryGetDocumentReader(Process process) {
        try {
            return process.getPerifericos().getLeitorDocumento();
        } catch (ExcecaoPerifericos e) {
            MicAbstractBase.logger.warn("Nao foi possivel carregar o leitor de documentos: " + e.getMessage());
            return null;
        }
    }

    /**
     * A NullPointerException, raised when the controller or the document reader is null, is logged
     * as an error and ends in the same null return as a peripheral failure.
     */
    protected LeitorDocumento tryEnableDocumentReader(Process process) {
        LeitorDocumento leitor;
        try {
            leitor = process.getPerifericos().getLeitorDocumento();
            leitor.habilita();
            return leitor;
        } catch (ExcecaoPerifericos e) {
            MicAbstractBase.logger.warn("Nao foi possivel habilitar o leitor de documentos: " + e.getMessage());
        } catch (NullPointerException e) {
            MicAbstractBase.logger.error("Leitor de documento não conectado");
        }

        return null;
    }

    /**
     * Same pattern as tryEnableDocumentReader: the scanner is returned only when it was obtained
     * and enabled without an exception, otherwise null.
     */
    protected Scanner tryEnableScanner(Process process) {
        Scanner scanner;
        try {
            scanner = process.getPerifericos().getScanner();
            scanner.habilita();
            return scanner;
        } catch (ExcecaoPerifericos e) {
            MicAbstractBase.logger.warn(
                    "Nao foi possivel habilitar o scanner: " + e.getMessage());
        } catch (NullPointerException e) {
            MicAbstractBase.logger.error("Leitor de scanner não conectado");
        }

        return null;
    }

    /**
     * Accepts null, so it can be called directly with the result of a try* method; a failure to
     * disable is logged and not thrown.
     */
    protected void tryDisablePeripheral(Periferico periferico) {
        if (periferico != null) {
            try {
                periferico.desabilita();
            } catch (ExcecaoPerifericos e) {
                MicAbstractBase.logger.warn(
                        "Nao foi possivel desabilitar o periferico: " + e.getMessage());
            }
        }
    }

    /**
     * Same null-tolerant disable as tryDisablePeripheral, for the card reader handler.
     */
    protected void tryDisableCardReader(ILeitorCartaoHandler leitor) {
        if (leitor != null) {
            try {
                leitor.desabilita();
            } catch (ExcecaoPerifericos e) {
                MicAbstractBase.logger.warn("Nao foi possivel desabilitar o leitor de cartoes: " + e.getMessage());
            }
        }
    }

    /**
     * Obtem o objeto {@link IdentTerminal} do terminal atual. Este caso
     * considera que o terminal possui multi-ec.
     *
     * @return o {@link IdentTerminal} do terminal atual.
     */
    protected IdentTerminal getIdentTerminal() throws ExcecaoNaoLocal {
        // In multi-EC mode the terminal comes from the configured group code, and any terminal in
        // the integration entry is ignored.
        if (this.config.isMultiEC()) {
            return ControladorMultiEC.criarTerminalComumMultiEC(this.config
                    .getCodigoGrupoMultiEC());
        } else {
            // chama itendtity sem multiEc
            return this.getIdentTerminalIgnoreMultiEc();
        }
    }

    /**
     * Obtem o {@link IdentTerminal} ignorando o fato de o terminal possui
     * multi-ec.
     *
     * @return o {@link IdentTerminal} da entrada, se preenchido, ou o da
     * configuracao.
     */
    protected IdentTerminal getIdentTerminalIgnoreMultiEc() {
        // avalia se foi passado algum valor como identtermnial na classe de entrada
        if (this.entradaIntegracao != null && ObjectUtil.isObjectHasNoNullAttributes(this.entradaIntegracao
                .getIdentTerminal())) {
            // The entry's terminal is used only when the entry exists and ObjectUtil reports none
            // of its attributes as null; a partly filled terminal falls back to the configuration
            // values.
            return this.entradaIntegracao.getIdentTerminal();
        }

        return new IdentTerminal(this.config
                .getEstabelecimento(), this.config.getLoja(), this.config
                .getTerminal());
    }

    /**
     * Trata o erro de comunicacao com o pinpad.
     *
     * @param configMsg string com a configuracao da mensagem a ser utilizada
     * @param errMsgMaxtentatives MENSAGEM PARA O MAXIMO DE TENTATIVAS ATINGIDAS
     * @return REFERENTE A MENSAGEM CONFIGURADA, CASO NAO SEJA FEITA NENHUMA
     * VALIDACAO PELO METODO REFERENTE AS CONFIGURACOES DO CMOS
     */
    protected String trataErroComunicacaoPinPad(String configMsg, String errMsgMaxtentatives) {

        // The error is recorded before any check, so the context holds CONECTE_PIN_PAD even when
        // the retry limit has not been reached.
        this.setIntegrationError(CodigoErroIntegracaoEnum.CONECTE_PIN_PAD, MicAbstractBase.MSG_SEM_PINPAD);

        try {
            // For Android integration no attempt is counted and configMsg is returned unchanged.
            if (!this.config.isIntegracaoAndroid()) {
                CMOSPinPad cmosPinPad = CMOSPinPad.getInstance();

                // A negative limit turns off counting. With a limit of 3, a returned count of 3 or
                // more swaps in the maximum-attempts message; with a limit of 0, any count of zero
                // or more does so.
                if (this.config.getTentativasConexaoPinpad() >= 0) {
                    int tentativas = cmosPinPad.novaTentativaConexao();
                    if (tentativas >= this.config.getTentativasConexaoPinpad()) {
                        configMsg = errMsgMaxtentatives;
                    }
                }
            }
        } catch (Throwable e) {
            // Any Throwable here is only logged at debug level, and the method returns configMsg
            // with whatever value it had at that point.
            MicAbstractBase.logger.debug("Falha em trataErroComunicacaoPinpad: {} ", e.getMessage());
        }

        return configMsg;
    }

    /**
     * Fails fast with IllegalStateException when the process or its controller is null, so the
     * display helpers do not hit a NullPointerException further on.
     */
    protected ControladorPerifericos getPerifericos(Process process) {
        if (process == null) {
            throw new IllegalStateException("Processo relacionado não informado");
        }
        if (process.getPerifericos() == null) {
            throw new IllegalStateException("Controlador de periféricos relacionado ao processo não carregado");
        }

        return process.getPerifericos();
    }
}
