/*
 * Runs the digital-credit values consulta as a subprocess only when no transaction amount is known
 * yet. An amount in the API TEF input returns FILLED, and an integration input flagged with an
 * amount returns FILLED_AC; neither runs anything. Otherwise the child runs with the telephone
 * marked as confirmed, and the operation type is restored afterwards.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.MinoniaLogger;
import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.ProcessManager;
import com.fensaro.ctfclient.operacoes.action.ProcessCreditoDigital;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;

public class MicSubProcessConsultaCreditoDigital {

    private static MinoniaLogger logger                   = CTFClientCore.getMinoniaLoggerFactory().getLogger(CTFClientCore.class);

    public static final String  SUCESS                   = "SUCESS";
    public static final String  ERROR                    = "ERROR";
    public static final String  FILLED                   = "FILLED";
    public static final String  FILLED_AC                = "FILLED_AC";
    public static final String  USER_CANCEL              = "USER_CANCEL";
    public static final String  USER_CANCEL_INTERNAL     = "USER_CANCEL_INTERNAL";

    public MicSubProcessConsultaCreditoDigital() {

    }

    public String execute(Process parentProcess) throws ExcecaoNaoLocal {
        EntradaApiTefC entrada = Contexto.getContexto().getEntradaApiTefC();
        EntradaCTFClientCtrl entradaIntegracao = Contexto.getContexto().getEntradaIntegracao();
        // The API TEF amount is checked first, so FILLED wins when both sources carry a value.
        if (entrada.getValorTransacao() != null) {
            return FILLED;
        }
        if (entradaIntegracao != null && entradaIntegracao.isValorTransacaoCtrl()) {
            return FILLED_AC;
        }
        logger.info("Executando o subprocesso para consulta de crédito digital");
        ProcessManager processManager = ProcessManager.getInstance();
        // The transaction number defaults to 1 when there is no integration input; otherwise it is
        // taken from that input.
        int inumeroTransacao = 1;
        if (entradaIntegracao != null) {
            inumeroTransacao = entradaIntegracao.getNumeroTransacao();
        }
        String tipoOperacao = Contexto.getContexto().getTipoOperacao();
        ProcessCreditoDigital sub = new ProcessCreditoDigital(parentProcess.getProcessConstructorArguments(), entradaIntegracao, inumeroTransacao,
                                                              OperationEnum.OP_CONSULTA_VALORES_CREDITO_DIGITAL.getDescription());
        sub.setActiveDialogUserCancel(false);
        Contexto.getContexto().setTelefoneConfirmado(true);
        processManager.subProcess(parentProcess.getIdProcess(), sub);
        // Restores the operation type saved before the run, replacing any value the child set.
        Contexto.getContexto().setTipoOperacao(tipoOperacao);
        // Same mapping order as the other consulta steps: user cancel, error, internal cancel,
        // otherwise SUCESS.
        if (sub.getState() == Process.STATE_USER_CANCEL) {
            return USER_CANCEL;
        } else if (sub.getState() == Process.STATE_ERROR) {
            return ERROR;
        } else if (sub.getState() == Process.STATE_USER_CANCEL_INTERNAL) {
            return USER_CANCEL_INTERNAL;
        }
        return SUCESS;
    }

}
