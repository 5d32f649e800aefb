/*
 * Builds and sends one authorizer request for the four operation types mapped in
 * getCodigoTransacao, reusing the entry and the previous response already held in the shared
 * context. execute fills the context's EntradaApiTefC and shows a three-line sending message on
 * the display. It then calls solicitacao on the process's API and stores the new SaidaApiTefC back
 * in the context. Finally it reduces the outcome to ERROR or SUCCESS. The context must already
 * hold both an entry and a response from an earlier step.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.model.controller.ControladorCriptografia;
import com.fensaro.ctfclient.operacoes.util.CriptografiaOperacoesUtil;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.devices.display.Linha;
import com.fensaro.ctfclient.tools.util.VerifyContentUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

public class MicSolicitacaoDotz extends MicAbstractBase {
    public static final String ERROR = "ERROR";
    public static final String SUCCESS = "SUCCESS";

    @Override
    public String execute(Process process) throws ExcecaoNaoLocal {

        ControladorPerifericos perifericos = process.getPerifericos();


        EntradaApiTefC entradaApiTefC = this.contexto.getEntradaApiTefC();
        SaidaApiTefC saidaApiTefC = this.contexto.getSaidaApiTefC();

        // The code is resolved first, so an unmapped operation type throws IllegalStateException
        // before any encryption, display, pinpad or network step.
        entradaApiTefC.setOperacao(this.getCodigoTransacao());

        CriptografiaOperacoesUtil.atualizaEntradaCriptografia(ControladorCriptografia.getTabelaCriptografia());

        // The operator id is copied only when integration input exists and marks it as set;
        // otherwise the entry keeps the value it already had.
        if ((this.entradaIntegracao != null) && this.entradaIntegracao.isMatriculaOperadorCtrl()) {
            entradaApiTefC.setMatriculaOperador(this.entradaIntegracao.getMatriculaOperador());
        }

        if (this.entradaIntegracao != null) {

            entradaApiTefC.setDataCliente(this.entradaIntegracao.getDataAbertura());

            if (this.entradaIntegracao.getTipoProduto() != null)
                entradaApiTefC.setTipoProduto(this.entradaIntegracao.getTipoProduto());

        } else {
            // Without integration input, the process start time is used as the client date.
            entradaApiTefC.setDataCliente(process.getStartProcess());
        }

        // The timeout comes from the previous step's response, which is read here before it is
        // replaced below.
        entradaApiTefC.setTimeoutCtf(saidaApiTefC.getTimeOutCTF());
        entradaApiTefC.setAcSuportaPlataformaPromocional(this.config.isAcSuportaPlataformaPromocional());
        entradaApiTefC.setClientSuportaPlataformaPromocional(true);

        LayoutDisplay display = new LayoutDisplay();
        display.addLinha(new Linha(this.inter.getMessage(MessageEnum.ENVTRA_SOLICITACAO1)));
        display.addLinha(new Linha(this.inter.getMessage(MessageEnum.ENVTRA_SOLICITACAO2)));
        display.addLinha(new Linha(this.inter.getMessage(MessageEnum.ENVTRA_SOLICITACAO3)));

        perifericos.imprimeDisplay(display);

        // When the previous response flagged a resend after a host denial, the pinpad prompt is
        // skipped.
        if (!saidaApiTefC.isReenvioNegadaHost())
            this.tryShowMessagePinpad(process, this.inter.getMessage(MessageEnum.PROCESS_PINPAD_TITLE));

        SaidaApiTefC retornoSolicitacao = process.getApitef().solicitacao(this.contexto.getIdentApiTefC(), entradaApiTefC);
        this.contexto.setSaidaApiTefC(retornoSolicitacao);

        // A response flagged as a resend after a host denial returns SUCCESS without checking the
        // return code or filling output data.
        if (!retornoSolicitacao.isReenvioNegadaHost()) {
            if (retornoSolicitacao.getRetorno() != 0) {
                logger.info("Resposta autorizadora: " + retornoSolicitacao.getCodigoRespostaAutorizadora());
                return ERROR;
            }

            VerifyContentUtil.preencheDadosSaida(retornoSolicitacao);
        }

        return SUCCESS;
    }

    /**
     * Maps the context's operation type description to its two-character transaction code by
     * string equality; a null or unknown type throws IllegalStateException.
     */
    protected String getCodigoTransacao() throws IllegalStateException {

        String tipoOperacao = this.contexto.getTipoOperacao();

        if (OperationEnum.OP_DOTZ_ACUMULO.getDescription().equals(tipoOperacao))
            return "6S";

        if (OperationEnum.OP_DOTZ_RESGATE.getDescription().equals(tipoOperacao))
            return "2C";

        if (OperationEnum.OP_DOTZ_CONSULTA_SALDO.getDescription().equals(tipoOperacao))
            return "2B";

        if (OperationEnum.OP_DOTZ_CONSULTA_EXTRATO.getDescription().equals(tipoOperacao))
            return "6R";

        throw new IllegalStateException("Codigo transação não encontrada!");

    }

}
