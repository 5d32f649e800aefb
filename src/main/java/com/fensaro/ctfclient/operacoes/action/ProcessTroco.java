/*
 * Builds the state graph for the troco operation. Before that, the constructor stores the
 * integration input, the transaction number, numeroCupomFiscal and the operation type given by the
 * caller on the shared context. Control starts at leituraValor, which repeats itself on an invalid
 * number, and then sends the 1F message and the troco request. Any send error is followed by a
 * link check, which decides between going on and ending in an error state. No end key action is
 * set here.
 */
package com.fensaro.ctfclient.operacoes.action;

import com.fensaro.ctfclient.operacoes.Action;
import com.fensaro.ctfclient.operacoes.ActionForward;
import com.fensaro.ctfclient.operacoes.ProcessConstructorArguments;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.contexto.ContextoCTFClient;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicEnvio1FTroco;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicLeituraValor;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSolicitacaoTroco;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaComunicacaoCTF;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;

public class ProcessTroco extends com.fensaro.ctfclient.operacoes.Process
{
    public ProcessTroco(ProcessConstructorArguments pca, EntradaCTFClientCtrl entradaClient, int numeroTransacaoTEF, String numeroCupomFiscal,
            String tipoOperacao)
    {
        super(pca);

        // The context is fetched once and reused, so all four writes go to the same object.
        ContextoCTFClient contextoCTFClient = Contexto.getContexto();
        contextoCTFClient.setEntradaIntegracao(entradaClient);
        contextoCTFClient.getEntradaApiTefC().setNumeroTransacao(numeroTransacaoTEF);
        contextoCTFClient.getEntradaApiTefC().setNumeroCupom(numeroCupomFiscal);
        // The operation type comes from the caller, instead of being fixed from OperationEnum as
        // ProcessTrocaSenha and ProcessValeGas do.
        contextoCTFClient.setTipoOperacao(tipoOperacao);
    }

    @Override
    public void initialize()
    {

        Action action = null;

        // INVALID_NUMBER forwards to this same key, so value entry repeats until another result
        // arrives. SUCESS and FILLED move on, while ERROR_AC and USERCANCEL end the process.
        action = new Action("leituraValor", MicLeituraValor.class);
        action.addActionForward(new ActionForward("SUCESS", "envio1FTroco"));
        action.addActionForward(new ActionForward("FILLED", "envio1FTroco"));
        action.addActionForward(new ActionForward("INVALID_NUMBER", "leituraValor"));
        action.addActionForward(new ActionForward("ERROR_AC", STATE_ERROR_INTEGRATOR_AC));
        action.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
        addAction(action);

        // Both error kinds share one link check here, whereas ProcessTrocaSenha gives the generic
        // error its own handler.
        action = new Action("envio1FTroco", MicEnvio1FTroco.class);
        action.addActionForward(new ActionForward("SUCESS", "solicitacaoTroco"));
        action.addActionForward(new ActionForward("UNECESSARY", "solicitacaoTroco"));
        action.addActionForward(new ActionForward("ERRO", "verificaComunicacao1F"));
        action.addActionForward(new ActionForward("ERRO_TRANSGENERICA", "verificaComunicacao1F"));
        addAction(action);

        // If the link holds after a failed 1F, the troco request is still sent.
        action = new Action("verificaComunicacao1F", MicVerificaComunicacaoCTF.class);
        action.addActionForward(new ActionForward("SUCESS", "solicitacaoTroco"));
        action.addActionForward(new ActionForward("ERRO", STATE_ERROR));
        action.addActionForward(new ActionForward("ERRO_RETURN_AC", STATE_ERROR_INTEGRATOR_AC));
        addAction(action);

        // A failed request is not final, because the link check below may still end in
        // STATE_SUCESS.
        action = new Action("solicitacaoTroco", MicSolicitacaoTroco.class);
        action.addActionForward(new ActionForward("SUCCESS", STATE_SUCESS));
        action.addActionForward(new ActionForward("ERROR", "verificaComunicaoSolicitacao"));
        addAction(action);

        action = new Action("verificaComunicaoSolicitacao", MicVerificaComunicacaoCTF.class);
        action.addActionForward(new ActionForward("SUCESS", STATE_SUCESS));
        action.addActionForward(new ActionForward("ERRO", STATE_ERROR));
        action.addActionForward(new ActionForward("ERRO_RETURN_AC", STATE_ERROR_INTEGRATOR_AC));
        addAction(action);

        setStartKeyAction("leituraValor");
    }
}
