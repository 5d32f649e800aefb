/*
 * Offers dynamic currency conversion (DCC) to the cardholder and records the choice in the TEF
 * request. execute first checks that DCC is enabled and that the TEF response carries DCC data. It
 * then asks for a decision in one of two ways: through a pin pad confirmation read
 * (processleituraPin with the classifier from fncClassificaEventoDispositivoEntrada) when the card
 * was not typed, or through a keyboard menu otherwise. The decision becomes TROCA_CONFIRMADA or
 * TROCA_NAO_CONFIRMADA. execute turns it into the chip currency code and one of the status
 * strings.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.model.constants.CodigoRespostaCTF;
import br.com.minonia.model.constants.DisplayDelay;
import br.com.minonia.model.constants.EMVResponseCode;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.apitef.model.DadosDCC;
import com.fensaro.ctfclient.apitef.util.EntradaApiTefCUtil;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.excecoes.ReadErrorException;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.ProcessManager;
import com.fensaro.ctfclient.operacoes.action.processleituracartao.ProcessLeituraPin;
import com.fensaro.ctfclient.operacoes.domain.RetornoConfirmacao;
import com.fensaro.ctfclient.operacoes.entrada.DadosCapturaConfirmacao;
import com.fensaro.ctfclient.operacoes.model.ControladorModeloPinPad;
import com.fensaro.ctfclient.operacoes.model.Criptografia;
import com.fensaro.ctfclient.operacoes.model.PerifericoEventHandler;
import com.fensaro.ctfclient.tools.devices.EventoDispositivoEntrada;
import com.fensaro.ctfclient.tools.devices.EventoTeclado;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.devices.display.builder.LayoutDisplayBuilder;
import com.fensaro.ctfclient.tools.devices.display.builder.LayoutMenuBuilder;
import com.fensaro.ctfclient.tools.devices.emv.EventoPinEMV;
import com.fensaro.ctfclient.tools.util.NumberUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

import java.util.function.Function;

import org.apache.commons.lang3.BooleanUtils;

/**
 * Micro operacao MicSelecionaMoedaDCC
 *
 */
public class MicSelecionaMoedaDCC extends MicAbstractBase {

    /**
     * Internal decision codes, produced by the pin pad read or the keyboard menu and compared in
     * execute. They are never returned to the caller.
     */
    public static final int TROCA_CONFIRMADA = 0;
    public static final int TROCA_NAO_CONFIRMADA = 1;

    /**
     * Status strings returned by execute. UNNECESSARY means DCC does not apply. LEGACY means the
     * conversion was declined outside a pre-authorization confirmation.
     */
    public static final String LEGACY = "LEGACY";
    public static final String ERROR = "ERROR";
    public static final String CONFIRMED = "CONFIRMED";
    public static final String USER_CANCEL = "USER_CANCEL";
    public static final String UNNECESSARY = "UNNECESSARY";
    /**
     * Status retornado quando o cliente toma a decisão de não utilizar a moeda
     * solicitada.
     */
    public static final String USER_CANCEL_INTERNAL = "USER_CANCEL_INTERNAL";

    /**
     * Any read failure, and any decision that cannot be mapped, ends in ERROR. Declining yields
     * USER_CANCEL_INTERNAL for a pre-authorization confirmation and LEGACY otherwise.
     */
    @Override
    public String execute(Process process) throws ExcecaoNaoLocal {
        SaidaApiTefC saida = this.contexto.getSaidaApiTefC();
        EntradaApiTefC entrada = this.contexto.getEntradaApiTefC();
        CodigoRespostaCTF codigoRespostaCTF = saida.getCodigoRespostaCTF();

        // The DCC step is skipped when any enabling flag is not true, when the response code is
        // not a DCC code, or when no DCC data came back.
        if (isNaoAtivoDcc(entrada) || isRetornoTransacaoNotOk(saida)) {
            return UNNECESSARY;
        }

        // The peripheral event handler is turned off before any display or key read, and this
        // method does not turn it back on.
        PerifericoEventHandler.setActive(false);

        ControladorPerifericos controladorPerifericos = process.getPerifericos();
        String msgInicialDigitandoPin = this.contexto.getSaidaApiTefC().getDisplayTemporizado();
        String msgDigitandoPin = this.contexto.getSaidaApiTefC().getMensagemDisplayPin();

        Integer retornoDcc = null;

        // The display lines are joined with "#" into one string, so ["A","B"] becomes "A#B". The
        // pin pad read uses it as its title, and the keyboard branch splits it back into menu
        // options.
        String option = String.join("#", contexto.getSaidaApiTefC().getDisplayCTF());

        LayoutDisplay layoutDisplay = new LayoutDisplayBuilder().linhas(new String[] { option }).build();

        try {

            // For a card that was not typed, the offer stays on the display with the initial pin
            // pad message for a fixed 5-second pause before the decision is read.
            if (contexto.isCartaoNaoDigitado()) {
                controladorPerifericos.imprimeDisplay(layoutDisplay);

                tryShowMessagePinpad(process, msgInicialDigitandoPin);

                Thread.sleep(DisplayDelay.DELAY_5_SECONDS.getValue());
            }

            // If the cryptography lookup fails, criptografia stays null and the pin pad read still
            // goes ahead with it.
            Criptografia criptografia = null;
            try {
                criptografia = ControladorModeloPinPad.getInstance().getCriptografia();
            } catch (Exception e) {
                logger.warn("Erro ao tentar definir o tipo de criptografia na confirmacao de dado do pinpad:{}",
                        e.getMessage());
            }

            // Pin pad path: the decision comes from a confirmation read with a 30-second timeout.
            // The delay value is converted to the Integer that processleituraPin expects.
            if (contexto.isCartaoNaoDigitado()) { // PIN PAD
                tryShowMessagePinpad(process, msgDigitandoPin);
                retornoDcc = processleituraPin(process, criptografia, option,
                        Long.valueOf(DisplayDelay.DELAY_30_SECONDS.getValue()).intValue());
                logger.debug("Retorno do decisao={} ", retornoDcc);
            } else { // DIGITADO
                // Keyboard path: the same options are shown as a menu with default option 2 and a
                // 30-second timeout.
                String[] options = option.split("#");
                controladorPerifericos.limpaDisplay();
                EventoTeclado eventoTeclado = controladorPerifericos
                        .imprimeMenu(new LayoutMenuBuilder().menu(options, 2)
                                .timeout(DisplayDelay.DELAY_30_SECONDS.getValue()).opcaoPadrao(2).build(), null, null);
                // "VOLTA" as the finishing key cancels. "2" declines and "1" accepts. Any other
                // input leaves retornoDcc null, which is turned into ERROR below.
                if ("VOLTA".equals(eventoTeclado.getTeclaFinalizadora())) {
                    return USER_CANCEL;
                } else if ("2".equals(eventoTeclado.getStringLida())) {
                    retornoDcc = TROCA_NAO_CONFIRMADA;
                } else if ("1".equals(eventoTeclado.getStringLida())) {
                    retornoDcc = TROCA_CONFIRMADA;
                }
            }
        } catch (ReadErrorException | InterruptedException e) {
            // ReadErrorException comes from an unclassifiable pin pad result, and
            // InterruptedException from the display pause. Both abort with ERROR.
            logger.error("Erro ao ler confirmacao={}", e.getMessage());
            return ERROR;
        }

        logger.debug("Retorno do decisao={} ", retornoDcc);

        if (retornoDcc == null) {
            logger.error("Dados de decisao nao fornecidos ou invalidos");
            return ERROR;
        }

        // The formatted DCC data is copied into the request before the accept/decline branch, so
        // it is sent whether or not the conversion was accepted.
        DadosDCC dadosDcc = saida.getDadosDcc();
        entrada.setDadosDcc(EntradaApiTefCUtil.formataDadosDcc(dadosDcc));

        // SUCCESS
        controladorPerifericos.limpaDisplay();
        tryShowMessagePinpad(process, inter.getMessage(MessageEnum.PROCESS_PINPAD_TITLE));

        // On acceptance, the offered currency code is left-padded with zeros and becomes the chip
        // currency. The DCC data is also saved on the context as the confirmed conversion.
        if (retornoDcc == TROCA_CONFIRMADA) {
            entrada.setCodigoMoedaChip(NumberUtil.zerosEsquerda(dadosDcc.getCodigoMoeda()));
            this.contexto.setDadosDccConfirmado(saida.getDadosDcc());

            logger.debug("Codigo moeda={}", entrada.getCodigoMoedaChip());
            return CONFIRMED;
        }

        // 986 = Real (ISO 4217)
        entrada.setCodigoMoedaChip(986);
        logger.debug("Codigo moeda={}", entrada.getCodigoMoedaChip());

        // A decline during a pre-authorization confirmation gets its own status. Every other
        // decline returns LEGACY.
        if (CodigoRespostaCTF.DCC_CONFIRMACAO_PRE_AUTORIZACAO.equals(codigoRespostaCTF)) {
            return USER_CANCEL_INTERNAL;
        }

        return LEGACY;
    }

    /**
     * Verifica se o retorno da API TEF é diferente de OK
     */
    private boolean isRetornoTransacaoNotOk(SaidaApiTefC saida) {
        // This returns false only when the code is one of the two DCC codes and DCC data is
        // present. For example, DCC_CREDITO_E_PRE_AUTORIZACAO with null data still returns true.
        CodigoRespostaCTF codigoRespostaCTF = saida.getCodigoRespostaCTF();
        return !(CodigoRespostaCTF.DCC_CREDITO_E_PRE_AUTORIZACAO == codigoRespostaCTF
                || CodigoRespostaCTF.DCC_CONFIRMACAO_PRE_AUTORIZACAO == codigoRespostaCTF)
                || saida.getDadosDcc() == null;
    }

    /**
     * Retorna se o dados estao ativos ou nao para envio da API.
     */
    private boolean isNaoAtivoDcc(EntradaApiTefC entradaApiTefC) {
        // BooleanUtils.isNotTrue treats null as not true. All three flags, two from the
        // integration input and one from the TEF request, must be Boolean.TRUE for DCC to be
        // active.
        return BooleanUtils.isNotTrue(this.entradaIntegracao.isAptoTratarDccCtrl())
                || BooleanUtils.isNotTrue(this.entradaIntegracao.isAptoTratarDcc())
                || BooleanUtils.isNotTrue((entradaApiTefC.getAptoTratarDcc()));
    }

    /**
     * Processa o pin para o DCC.
     * 
     * @param process      process.
     * @param criptografia criptografia.
     * @param option       option
     * @return int retorno do resultado da leitura da digitação do pin pad.
     * @throws ExcecaoNaoLocal     ExcecaoNaoLocal
     * @throws ReadErrorException  ReadErrorException
     */
    private int processleituraPin(Process process, Criptografia criptografia, String option, Integer timeout)
            throws ExcecaoNaoLocal, ReadErrorException {

        // This is called only from the pin pad branch of execute, so inserido is always true here
        // and digitado is false.
        logger.debug("Capturando confirmacao... timeout={}\n", timeout);

        ProcessManager processManager = ProcessManager.getInstance();
        // The sub-process runs a PIN-style read with read type 3 and no user-cancel dialog,
        // showing the offer text as its title.
        ProcessLeituraPin processLeituraPin = new ProcessLeituraPin(process.getProcessConstructorArguments(),
                criptografia, null, false, false);
        processLeituraPin.setActiveDialogUserCancel(false);
        processLeituraPin.setTituloAguardaPin(option);
        processLeituraPin.setTipoLeituraPin(3);

        boolean inserido = contexto.isCartaoNaoDigitado();
        boolean digitado = !inserido;

        processLeituraPin.setDadosCapturaConfirmacao(
                new DadosCapturaConfirmacao(inserido, digitado, timeout, fncClassificaEventoDispositivoEntrada()));
        // subProcess must complete before the result is read, because the classifier stores the
        // outcome in the DadosCapturaConfirmacao passed above.
        processManager.subProcess(process.getIdProcess(), processLeituraPin);

        RetornoConfirmacao retornoConfirmacao = processLeituraPin.getDadosCapturaConfirmacao().getRetornoConfirmacao();

        logger.debug("Retorno confirmacao: " + retornoConfirmacao);

        // A null outcome means the classifier never produced a result, and it is treated as a read
        // error.
        if (retornoConfirmacao == null) {
            logger.error("Erro não previsto ocorreu.");
            throw new ReadErrorException();
        }

        switch (retornoConfirmacao) {
        // A timeout counts the same as a cancel: both decline the conversion rather than failing
        // the step.
        case TIMEOUT:
        case CANCELADO:
            return TROCA_NAO_CONFIRMADA;
        case CONFIRMADO:
            return TROCA_CONFIRMADA;
        // A wrong key restarts the whole read with the same timeout, repeating until some other
        // outcome arrives.
        case TECLA_ERRADA:
            return processleituraPin(process, criptografia, option, timeout);
        default:
            // ERRO, and any other unlisted outcome, raises ReadErrorException, which execute turns
            // into ERROR.
            logger.error("Erro não previsto ocorreu.");
            throw new ReadErrorException();
        }
    }

    /**
     * E utilizada na classe ProcessLeituraPin para captura de confirmacao.
     * 
     * @return Function
     */
    private static Function<EventoDispositivoEntrada, RetornoConfirmacao> fncClassificaEventoDispositivoEntrada() {
        // The checks run in order: the timeout code first, then the cancel flag, then no error
        // with code 0 (confirm), then no error with a non-zero code (wrong key). An event with its
        // error flag set, or any non-EMV event, falls through to ERRO.
        return eventoDispositivoEntrada -> {
            if (eventoDispositivoEntrada instanceof EventoPinEMV) {
                EventoPinEMV eventoPinEMV = (EventoPinEMV) eventoDispositivoEntrada;

                if (eventoPinEMV.getErroCodigo() == EMVResponseCode.PP_TIMEOUT.getId()) {
                    return RetornoConfirmacao.TIMEOUT;
                }

                if (eventoPinEMV.getDigitacaoCancelada()) {
                    return RetornoConfirmacao.CANCELADO;
                }

                if (!eventoPinEMV.getErro() && eventoPinEMV.getErroCodigo() == 0) {
                    return RetornoConfirmacao.CONFIRMADO;
                }

                if (!eventoPinEMV.getErro() && eventoPinEMV.getErroCodigo() != 0) {
                    return RetornoConfirmacao.TECLA_ERRADA;
                }
            }

            return RetornoConfirmacao.ERRO;
        };
    }

}
