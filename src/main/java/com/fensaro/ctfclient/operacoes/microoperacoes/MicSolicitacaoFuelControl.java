/*
 * Sends a fuel control or fuel control reservation request built on the entry already held in the
 * shared context. execute sets the transaction code, refreshes encryption data and applies
 * TransactionOperationRules.validaAprovacaoParcial. It then shows the sending message, calls
 * solicitacao and stores the response in the context. A non-zero return maps to a specific error
 * for two authorizer codes, or to ERRO otherwise. On success, ControladorBaixaTecnica persists its
 * record when the response flags one, and output data is filled.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.MinoniaLogger;
import br.com.minonia.model.constants.OperationEnum;
import br.com.minonia.util.operation.TransactionOperationRules;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.config.ControladorConfCTFClient;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.ControladorBaixaTecnica;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.model.controller.ControladorCriptografia;
import com.fensaro.ctfclient.operacoes.util.CriptografiaOperacoesUtil;
import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.devices.display.Linha;
import com.fensaro.ctfclient.tools.util.VerifyContentUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

import java.util.Objects;

public class MicSolicitacaoFuelControl {

    public static final String SUCESS = "SUCESS";
    public static final String ERRO = "ERRO";
    public static final String ERRO_REJEITADO_AUTORIZADORA = "ERRO_REJEITADO_AUTORIZADORA";
    public static final String ERRO_TRANS_JA_EFETUADA = "ERRO_TRANS_JA_EFETUADA";
    public static final String ERRO_NAO_AUT_CARTAO = "ERRO_NAO_AUT_CARTAO";
    /**
     * The logger is obtained under CTFClientCore's class, so these messages are logged under that
     * name rather than this class.
     */
    private static final MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(CTFClientCore.class);

    public MicSolicitacaoFuelControl() {
        super();
    }

    /**
     * Solicitacao de Fuel Control.
     *
     * @param process
     * @return String
     * @throws ExcecaoNaoLocal
     * @see Process
     */
    public String execute(Process process) throws ExcecaoNaoLocal {

        InternacionalizacaoUtil inter = InternacionalizacaoUtil.getInstance();
        ControladorPerifericos perifericos = process.getPerifericos();

        ControladorBaixaTecnica controladorBaixaTecnica = ControladorBaixaTecnica.getInstance();

        EntradaApiTefC entradaApiTefC = Contexto.getContexto().getEntradaApiTefC();
        EntradaCTFClientCtrl entradaCTFClientCtrl = Contexto.getContexto().getEntradaIntegracao();

        // The code is resolved before any other step, so an unknown operation type throws
        // IllegalStateException before encryption, display or sending.
        entradaApiTefC.setOperacao(getCodigoTransacao());

        CriptografiaOperacoesUtil.atualizaEntradaCriptografia(ControladorCriptografia.getTabelaCriptografia());

        // Receives the context entry together with the previous context response, the integration
        // input and the configuration, and runs before the display and the send.
        TransactionOperationRules.validaAprovacaoParcial(entradaApiTefC, Contexto.getContexto().getSaidaApiTefC(),
                entradaCTFClientCtrl, Objects.requireNonNull(ControladorConfCTFClient.getInstance()).getConfig());

        LayoutDisplay display = new LayoutDisplay();
        display.addLinha(new Linha(inter.getMessage(MessageEnum.ENVTRA_SOLICITACAO1)));
        display.addLinha(new Linha(inter.getMessage(MessageEnum.ENVTRA_SOLICITACAO2)));
        display.addLinha(new Linha(inter.getMessage(MessageEnum.ENVTRA_SOLICITACAO3)));

        perifericos.imprimeDisplay(display);

        SaidaApiTefC saidaApiTefC = process.getApitef().solicitacao(Contexto.getContexto().getIdentApiTefC(), entradaApiTefC);

        // The context response is replaced before the return code is inspected, so later steps see
        // it on errors too.
        Contexto.getContexto().setSaidaApiTefC(saidaApiTefC);

        if (saidaApiTefC.getRetorno() != 0) {
            logger.info("Resposta autorizadora: " + saidaApiTefC.getCodigoRespostaAutorizadora());

            // Authorizer code "0ER" returns ERRO_TRANS_JA_EFETUADA and "0F5" returns
            // ERRO_NAO_AUT_CARTAO; any other code gives ERRO.
            if (saidaApiTefC.getCodigoRespostaAutorizadora().equals("0ER"))
                return ERRO_TRANS_JA_EFETUADA;
            else if(saidaApiTefC.getCodigoRespostaAutorizadora().equals("0F5"))
                return ERRO_NAO_AUT_CARTAO;

            return ERRO;
        }

        // Flag '1' or '2' makes ControladorBaixaTecnica persist its record, and this happens
        // before output data is filled.
        if (saidaApiTefC.getFlagBaixaTecnica() == '1' || saidaApiTefC.getFlagBaixaTecnica() == '2')
            controladorBaixaTecnica.persisteBaixaTecnica();

        VerifyContentUtil.preencheDadosSaida(saidaApiTefC);

        return SUCESS;
    }

    /**
     * Obtem o codigo de transacao para enviar para a autorizadora
     *
     * @return String
     * @throws IllegalStateException
     *             Codigo de operacao nao encontrado.
     */
    protected String getCodigoTransacao() throws IllegalStateException {

        // The context's operation type description is compared by equality: fuel control maps to
        // "6G" and its reservation to "6Z", and anything else throws IllegalStateException.
        if (OperationEnum.OP_FUEL_CONTROL.getDescription().equals(Contexto.getContexto().getTipoOperacao()))
            return "6G";

        if (OperationEnum.OP_RESERVA_FUEL_CONTROL.getDescription().equals(Contexto.getContexto().getTipoOperacao()))
            return "6Z";

        throw new IllegalStateException("Codigo da transação não encotrada");
    }

}
