/*
 * Builds the state graph for a vale gas purchase. First, the constructor stores the integration
 * input, the transaction number, numeroCupomFiscal, the operator type and the operation
 * description on the shared context. Control begins by checking whether the operator query is
 * needed and runs the query if so. It then captures the operator, sends the 1F message, captures
 * the product and sends the request. On error, each send is followed by a link check, and a user
 * cancel at either capture ends in STATE_USER_CANCEL.
 */
package com.fensaro.ctfclient.operacoes.action;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.operacoes.Action;
import com.fensaro.ctfclient.operacoes.ActionForward;
import com.fensaro.ctfclient.operacoes.ProcessConstructorArguments;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaOperadoraValeGas;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaProdutoValeGas;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicEnvio1FValeGas;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicExecutaConsultaOperadoras;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSolicitacaoValeGas;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaComunicacaoCTF;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaConsultaOperadoras;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;

public class ProcessValeGas extends com.fensaro.ctfclient.operacoes.Process
{

    public ProcessValeGas(ProcessConstructorArguments pca, EntradaCTFClientCtrl entradaClient, int numeroTransacaoTEF, String numeroCupomFiscal)
    {
        super(pca);

        Contexto.getContexto().setEntradaIntegracao(entradaClient);
        Contexto.getContexto().getEntradaApiTefC().setNumeroTransacao(numeroTransacaoTEF);
        Contexto.getContexto().getEntradaApiTefC().setNumeroCupom(numeroCupomFiscal);
        Contexto.getContexto().setTipoOperadora("3"); // 3 = VALE GAS
        Contexto.getContexto().setTipoOperacao(OperationEnum.OP_COMPRA_VALE_GAS.getDescription());
    }

    @Override
    public void initialize()
    {
        Action action = null;

        // This is the entry action. REQUIRED runs the query first, and NOT_REQUIRED goes straight
        // to operator capture.
        action = new Action("verificaConsultaOperadoras", MicVerificaConsultaOperadoras.class);
        action.addActionForward(new ActionForward("REQUIRED", "executaConsultaOperadoras"));
        action.addActionForward(new ActionForward("NOT_REQUIRED", "capturaOperadoraValeGas"));
        addAction(action);

        // A query error does not end the flow here; it is handed to the link check below.
        action = new Action("executaConsultaOperadoras", MicExecutaConsultaOperadoras.class);
        action.addActionForward(new ActionForward("SUCCESS", "capturaOperadoraValeGas"));
        action.addActionForward(new ActionForward("ERROR", "verificaComunicacaoConsultaOperadoras"));
        addAction(action);

        // After a query error, the flow goes on to operator selection if the link holds; otherwise
        // it ends with code 6.
        action = new Action("verificaComunicacaoConsultaOperadoras", MicVerificaComunicacaoCTF.class);
        action.addActionForward(new ActionForward("SUCESS", "capturaOperadoraValeGas"));
        action.addActionForward(new ActionForward("ERRO", STATE_ERROR_INTEGRATOR_AC));
        action.addActionForward(new ActionForward("ERRO_RETURN_AC", STATE_ERROR_INTEGRATOR_AC));
        addAction(action);

        // FILLED is handled like SUCCESS. Besides those two, the only forward is the user cancel,
        // and there is no error forward.
        action = new Action("capturaOperadoraValeGas", MicCapturaOperadoraValeGas.class);
        action.addActionForward(new ActionForward("SUCCESS", "envio1FValeGas"));
        action.addActionForward(new ActionForward("FILLED", "envio1FValeGas"));
        action.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
        addAction(action);

        // Both error kinds go to the same link check, and UNECESSARY skips straight to product
        // capture just like success.
        action = new Action("envio1FValeGas", MicEnvio1FValeGas.class);
        action.addActionForward(new ActionForward("SUCESS", "capturaProdutoValeGas"));
        action.addActionForward(new ActionForward("UNECESSARY", "capturaProdutoValeGas"));
        action.addActionForward(new ActionForward("ERRO", "verificaComunicao1FProdutos"));
        action.addActionForward(new ActionForward("ERRO_TRANSGENERICA", "verificaComunicao1FProdutos"));
        addAction(action);

        // If this link check passes after a failed 1F, the flow still reaches product capture, so
        // the purchase request can go ahead.
        action = new Action("verificaComunicao1FProdutos", MicVerificaComunicacaoCTF.class);
        action.addActionForward(new ActionForward("SUCESS", "capturaProdutoValeGas"));
        action.addActionForward(new ActionForward("ERRO", STATE_ERROR));
        action.addActionForward(new ActionForward("ERRO_RETURN_AC", STATE_ERROR_INTEGRATOR_AC));
        addAction(action);

        action = new Action("capturaProdutoValeGas", MicCapturaProdutoValeGas.class);
        action.addActionForward(new ActionForward("SUCCESS", "solicitacaoValeGas"));
        action.addActionForward(new ActionForward("FILLED", "solicitacaoValeGas"));
        action.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
        addAction(action);

        // SUCCESS ends at once in STATE_SUCESS, while ERROR gets one more link check that can
        // still end in STATE_SUCESS.
        action = new Action("solicitacaoValeGas", MicSolicitacaoValeGas.class);
        action.addActionForward(new ActionForward("SUCCESS", STATE_SUCESS));
        action.addActionForward(new ActionForward("ERROR", "verificaComunicaoSolicitacao"));
        addAction(action);

        action = new Action("verificaComunicaoSolicitacao", MicVerificaComunicacaoCTF.class);
        action.addActionForward(new ActionForward("SUCESS", STATE_SUCESS));
        action.addActionForward(new ActionForward("ERRO", STATE_ERROR));
        action.addActionForward(new ActionForward("ERRO_RETURN_AC", STATE_ERROR_INTEGRATOR_AC));
        addAction(action);

        // The start key names the first action registered above.
        setStartKeyAction("verificaConsultaOperadoras");
    }
}
