/*
 * Builds the state graph for a credit capture. The constructor copies the transaction number,
 * origin and receipt number from the integration request into the shared API input and tags the
 * context with the credit-capture operation type. Control runs from the amount through the NSU,
 * the 1F send and its response check, and the financing-type choice, then the instalment count
 * when needed, then the capture request. It ends at STATE_SUCESS when the final check returns
 * SUCESS. A generic-transaction error from the 1F send leaves through STATE_REDIRECT instead.
 */
package com.fensaro.ctfclient.operacoes.action;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.operacoes.Action;
import com.fensaro.ctfclient.operacoes.ActionForward;
import com.fensaro.ctfclient.operacoes.ProcessConstructorArguments;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaNsuTransacao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaNumeroParcela;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicEnvio1FCapturaCredito;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicLeituraTipoFinanciamentoCapturaCredito;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicLeituraValor;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSolicitacaoCapturaCredito;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaComunicacaoCTF;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;

public class ProcessCapturaCredito extends com.fensaro.ctfclient.operacoes.Process {
	
    //Constructor
    public ProcessCapturaCredito(ProcessConstructorArguments args, EntradaCTFClientCtrl entradaIntegracao) {
        super(args);
        
        // Fills the context-held API input in place; the amount is not among the fields copied
        // here.
        EntradaApiTefC entradaAPI = Contexto.getContexto().getEntradaApiTefC();
        entradaAPI.setNumeroTransacao(entradaIntegracao.getNumeroTransacao());
        entradaAPI.setOrigemTransacao(entradaIntegracao.getOrigemTransacao());
        entradaAPI.setNumeroCupom(entradaIntegracao.getNumeroCupom());
        
        // The operation type stored is the description text of the credit-capture entry in
        // OperationEnum.
        Contexto.getContexto().setTipoOperacao(OperationEnum.OP_CAPTURA_CREDITO.getDescription());
    }

    /**
     * The start key is leituraValor, set at the end of this method. Every forward target is one of
     * the keys registered here or a STATE_ constant.
     */
    @Override
    public void initialize() {

    	// The variable is named capturaValor, but its key is leituraValor; forwards and the start
    	// key refer to the key string, not the variable.
    	Action capturaValor = new Action("leituraValor", MicLeituraValor.class);
    	capturaValor.addActionForward(new ActionForward("SUCESS", "capturaNsuTransacao"));
	    capturaValor.addActionForward(new ActionForward("FILLED", "capturaNsuTransacao"));
	    capturaValor.addActionForward(new ActionForward("INVALID_NUMBER", "leituraValor"));
	    capturaValor.addActionForward(new ActionForward("ERROR_AC", STATE_ERROR_INTEGRATOR_AC));
	    capturaValor.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
	    addAction(capturaValor);
	    
    	// A captured or pre-filled NSU goes straight to the 1F send. INVALID_NSU retries this
    	// step.
    	Action capturaNsuTransacao = new Action("capturaNsuTransacao", MicCapturaNsuTransacao.class);
        capturaNsuTransacao.addActionForward(new ActionForward("SUCESS", "envio1f"));
        capturaNsuTransacao.addActionForward(new ActionForward("FILLED", "envio1f"));
        capturaNsuTransacao.addActionForward(new ActionForward("INVALID_NSU", "capturaNsuTransacao"));
        capturaNsuTransacao.addActionForward(new ActionForward("INVALID_NSU_AC", STATE_ERROR_INTEGRATOR_AC));
        capturaNsuTransacao.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
        addAction(capturaNsuTransacao);
        
    	// SUCESS and ERRO both land on trataResposta1F, which settles the outcome.
    	// ERRO_TRANSGENERICA goes to a separate check, and REFAZER_LEITURA_CARTAO reruns this same
    	// step.
    	Action envio1f = new Action("envio1f", MicEnvio1FCapturaCredito.class);
        envio1f.addActionForward(new ActionForward("SUCESS", "trataResposta1F"));
        envio1f.addActionForward(new ActionForward("ERRO", "trataResposta1F"));
        envio1f.addActionForward(new ActionForward("ERRO_TRANSGENERICA", "trataResposta1FGenerica"));
        envio1f.addActionForward(new ActionForward("REFAZER_LEITURA_CARTAO", "envio1f"));
	    addAction(envio1f);
	    
        // Both wired labels lead to STATE_REDIRECT, so this check only chooses how to label the
        // exit, not where it goes.
        Action trataResposta1FGenerica = new Action("trataResposta1FGenerica", MicVerificaComunicacaoCTF.class);
	    trataResposta1FGenerica.addActionForward(new ActionForward("SUCESS", STATE_REDIRECT));
	    trataResposta1FGenerica.addActionForward(new ActionForward("ERRO", STATE_REDIRECT));
        addAction(trataResposta1FGenerica);
        
        // This is the only route into the financing-type choice. ERRO ends at STATE_ERROR, and
        // ERRO_RETURN_AC ends at the integrator error state.
        Action trataResposta1F = new Action("trataResposta1F", MicVerificaComunicacaoCTF.class);
        trataResposta1F.addActionForward(new ActionForward("SUCESS", "leituraTipoFinanciamentoCapturaCredito"));
        trataResposta1F.addActionForward(new ActionForward("ERRO", STATE_ERROR));
        trataResposta1F.addActionForward(new ActionForward("ERRO_RETURN_AC", STATE_ERROR_INTEGRATOR_AC));
        addAction(trataResposta1F);
        
        // For example, SUCCESS_AVISTA skips the instalment step and goes straight to
        // solicitacaoCapturaCredito, while either SUCCESS_APRAZO label passes through
        // capturaNumeroParcela first.
        Action leituraTipoFinanciamentoCapturaCredito = new Action("leituraTipoFinanciamentoCapturaCredito",
        		MicLeituraTipoFinanciamentoCapturaCredito.class);
        leituraTipoFinanciamentoCapturaCredito.addActionForward(new ActionForward("SUCCESS_AVISTA", "solicitacaoCapturaCredito"));
        leituraTipoFinanciamentoCapturaCredito.addActionForward(new ActionForward("SUCCESS_APRAZOLOJISTA", "capturaNumeroParcela"));
        leituraTipoFinanciamentoCapturaCredito.addActionForward(new ActionForward("SUCCESS_APRAZOADMINISTRADORA", "capturaNumeroParcela"));
	    addAction(leituraTipoFinanciamentoCapturaCredito);
	    
        // SUCCESS, FILLED and NOT_REQUIRED all continue to the request. PARCELA_INVALIDA re-asks,
        // and its _AC variant ends at the integrator error state.
        Action capturaNumeroParcela = new Action("capturaNumeroParcela", MicCapturaNumeroParcela.class);	    
        capturaNumeroParcela.addActionForward(new ActionForward("SUCCESS", "solicitacaoCapturaCredito"));
        capturaNumeroParcela.addActionForward(new ActionForward("FILLED", "solicitacaoCapturaCredito"));
        capturaNumeroParcela.addActionForward(new ActionForward("NOT_REQUIRED", "solicitacaoCapturaCredito"));
        capturaNumeroParcela.addActionForward(new ActionForward("PARCELA_INVALIDA", "capturaNumeroParcela"));
        capturaNumeroParcela.addActionForward(new ActionForward("PARCELA_INVALIDA_AC", STATE_ERROR_INTEGRATOR_AC));
        capturaNumeroParcela.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
        addAction(capturaNumeroParcela);
        
        // Both results are routed to trataRespostaSolicitacao, which alone chooses between success
        // and the integrator error state.
        Action solicitacaoCapturaCredito = new Action("solicitacaoCapturaCredito", MicSolicitacaoCapturaCredito.class);
        solicitacaoCapturaCredito.addActionForward(new ActionForward("SUCCESS", "trataRespostaSolicitacao"));
        solicitacaoCapturaCredito.addActionForward(new ActionForward("ERROR", "trataRespostaSolicitacao"));
        addAction(solicitacaoCapturaCredito);
        
        Action trataRespostaSolicitacao = new Action("trataRespostaSolicitacao", MicVerificaComunicacaoCTF.class);
        trataRespostaSolicitacao.addActionForward(new ActionForward("SUCESS", STATE_SUCESS));
        trataRespostaSolicitacao.addActionForward(new ActionForward("ERRO", STATE_ERROR_INTEGRATOR_AC));
        addAction(trataRespostaSolicitacao);

        setStartKeyAction("leituraValor");
    }
}
