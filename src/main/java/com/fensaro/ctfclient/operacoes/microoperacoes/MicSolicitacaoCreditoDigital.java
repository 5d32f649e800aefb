/*
 * Builds the phone-credit request for a digital credit value lookup or purchase from the shared
 * context, shows a waiting message when the pinpad is in use, sends the request through the
 * process's API and stores the response in the context. The context's operation type drives three
 * choices: whether the check digit is copied, which transaction code is set and which messages are
 * shown. getCodigoTransacao throws for any other operation type, so execute only finishes for
 * these two operations. The result is ERROR or SUCESS, based on the API return code.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.MinoniaLogger;
import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.apitef.model.DadosTelefone;
import com.fensaro.ctfclient.config.ConfCTFClient;
import com.fensaro.ctfclient.config.ControladorConfCTFClient;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.devices.display.Linha;
import com.fensaro.ctfclient.tools.devices.emv.SaidaGetInfoEMV;
import com.fensaro.ctfclient.tools.util.VerifyContentUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

/**
 * Classe para enviar a solicitação de credito digital (consulta de valores ou compra) para API
 */
public class MicSolicitacaoCreditoDigital {

    /**
     * The logger is taken for CTFClientCore, so these messages appear under that class's logger
     * name.
     */
    private static MinoniaLogger logger 					   = CTFClientCore.getMinoniaLoggerFactory().getLogger(CTFClientCore.class);

    /**
     * Values execute returns: ERROR when the API return code is non-zero and SUCESS otherwise,
     * spelled exactly as written here.
     */
    public static final String ERROR = "ERROR";
    public static final String SUCESS = "SUCESS";

    public String execute(com.fensaro.ctfclient.operacoes.Process process) throws ExcecaoNaoLocal {

        InternacionalizacaoUtil inter = InternacionalizacaoUtil.getInstance();
        EntradaCTFClientCtrl entradaIntegracao = Contexto.getContexto().getEntradaIntegracao();
        ConfCTFClient config = ControladorConfCTFClient.getInstance().getConfig();
        ControladorPerifericos perifericos = process.getPerifericos();
        // Both flags start false; multiTerminal comes only from the integration input, and
        // ignoraPinpad is recomputed from the configuration further down.
        boolean ignoraPinpad = false, multiTerminal = false;

        // A null integration input is treated as a single terminal.
        if (entradaIntegracao != null && entradaIntegracao.isMultiTerminal())
            multiTerminal = true;

        EntradaApiTefC entradaApiTefC = Contexto.getContexto().getEntradaApiTefC();

        DadosTelefone dadosTelefone = new DadosTelefone();
        dadosTelefone.setCodigoAutorizadora(entradaApiTefC.getCodigoAutorizadora());

        // The check digit is copied only for a purchase with digit capture enabled; a purchase
        // without capture leaves the DadosTelefone default, and a lookup forces 0.
        if (OperationEnum.OP_COMPRA_CREDITO_DIGITAL.getDescription()
                .equals(Contexto.getContexto().getTipoOperacao())) {
            if (entradaApiTefC.isCapturaDigito()) {
                dadosTelefone.setDigitoVerificadortelefone(entradaApiTefC.getDigitoVerificadortelefone());
            }
        } else {
            // Se nao é uma operação de compra de credito digital, definimos que não deve haver um digito verificador.
            dadosTelefone.setDigitoVerificadortelefone(0);
        }

        dadosTelefone.setCodigoUsuarioPdv(entradaApiTefC.getCodigoUsuarioPdv());
        dadosTelefone.setTipoCreditoCompra(entradaApiTefC.getTipoCreditoCompra());
        dadosTelefone.setDdd(entradaApiTefC.getDdd());
        dadosTelefone.setTelefone(entradaApiTefC.getTelefone());
        dadosTelefone.setVersaoLayout(config.getVersaoLayoutCD());

        entradaApiTefC.setDadosCreditoDigital(dadosTelefone);
        // The code is set after the phone data is attached; for any operation other than lookup or
        // purchase this call throws IllegalStateException and nothing is sent.
        entradaApiTefC.setOperacao(getCodigoTransacao(process));

        if (entradaIntegracao != null && entradaIntegracao.isTipoRecargaCelularCtrl()) {
            logger.info("Tipo recarga celular: (" + entradaIntegracao.getTipoRecargaCelular() + ")");
            entradaApiTefC.setTipoRecargaCelular(entradaIntegracao.getTipoRecargaCelular());
        }

        // The pinpad is skipped only when Android integration is on and phone capture on the
        // pinpad is off; for example Android true with pinpad capture false gives ignoraPinpad
        // true, and every other combination gives false.
        if (! config.isIntegracaoAndroid() || config.isCapturaTelefonePinpad()) {
            ignoraPinpad = false;
        } else {
            ignoraPinpad = true;
        }

        // Pinpad data, the timeout and the display messages are set only for a single terminal
        // that uses the pinpad; otherwise the request goes out with whatever those fields already
        // hold.
        if (! multiTerminal && ! ignoraPinpad) {
            try {
                SaidaGetInfoEMV infoPinpad = perifericos.getPinpad().getInfo();
                entradaApiTefC.setNumeroSeriePin(infoPinpad.getNumSeriePinpad());
                entradaApiTefC.setRetornoGetInfo(infoPinpad.getRetorno());
                // Pin type "16" marks a successful getInfo and "**" marks a failure; a failure is
                // only logged and the request is still sent.
                entradaApiTefC.setTipoPin("16");
            } catch (Exception ex) {
                logger.warn("Nao foi possivel carregar as informacoes do pin: " + ex.getMessage());
                entradaApiTefC.setTipoPin("**");
            }

            entradaApiTefC.setTimeoutCtf(35);

            // The messages stay null only for an operation other than lookup or purchase, but that
            // case has already thrown at getCodigoTransacao.
            MessageEnum message1 = null, message2 = null, message3 = null;
            if (OperationEnum.OP_CONSULTA_VALORES_CREDITO_DIGITAL.getDescription()
                    .equals(Contexto.getContexto().getTipoOperacao())) {
                message1 = MessageEnum.SOLCREDIG_SOLICITACAO_CONSULTA1;
                message2 = MessageEnum.SOLCREDIG_SOLICITACAO_CONSULTA2;
                message3 = MessageEnum.SOLCREDIG_SOLICITACAO_CONSULTA3;
            } else if (OperationEnum.OP_COMPRA_CREDITO_DIGITAL.getDescription()
                    .equals(Contexto.getContexto().getTipoOperacao())) {
                message1 = MessageEnum.ENVTRA_SOLICITACAO1;
                message2 = MessageEnum.ENVTRA_SOLICITACAO2;
                message3 = MessageEnum.ENVTRA_SOLICITACAO3;
            }

            LayoutDisplay displayS = new LayoutDisplay();
            displayS.addLinha(new Linha(inter.getMessage(message1)));
            displayS.addLinha(new Linha(inter.getMessage(message2)));
            displayS.addLinha(new Linha(inter.getMessage(message3)));
            perifericos.imprimeDisplay(displayS);
        }

        // The response is stored in the context before its return code is checked, so later steps
        // can read it on the error path too.
        SaidaApiTefC saida = process.getApitef().solicitacao(Contexto.getContexto().getIdentApiTefC(), entradaApiTefC);
        Contexto.getContexto().setSaidaApiTefC(saida);
        // The operator, DDD and phone are copied from the request onto the response.
        saida.setOperadoraTelefonia(dadosTelefone.getCodigoAutorizadora());
        saida.setDDD(entradaApiTefC.getDdd());
        saida.setTelefone(entradaApiTefC.getTelefone());

        // On a non-zero return, preencheDadosSaida is skipped.
        if (saida.getRetorno() != 0) {
            logger.info("Resposta autorizadora: " + saida.getCodigoRespostaAutorizadora());
            return ERROR;
        }

        VerifyContentUtil.preencheDadosSaida(saida);

        return SUCESS;
    }

    /**
     * Gives "F4" for a value lookup and "F5" for a purchase; any other operation type throws.
     */
    private String getCodigoTransacao(com.fensaro.ctfclient.operacoes.Process process) {
        if (OperationEnum.OP_CONSULTA_VALORES_CREDITO_DIGITAL.getDescription()
                .equals(Contexto.getContexto().getTipoOperacao())) {
            return "F4";
        } else if (OperationEnum.OP_COMPRA_CREDITO_DIGITAL.getDescription()
                .equals(Contexto.getContexto().getTipoOperacao())) {
            return "F5";
        }
        throw new IllegalStateException("Codigo da transação não encotrada");
    }
}
