package com.fensaro.ctfclient.operacoes.action;

import com.fensaro.ctfclient.operacoes.Action;
import com.fensaro.ctfclient.operacoes.ActionForward;
import com.fensaro.ctfclient.operacoes.ProcessConstructorArguments;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaCodigoTerminalOriginal;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaDataTransacao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaNsuTransacao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSolicitaConfirmacaoDesfazimentoNSUCTF;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaComunicacaoCTF;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;

/**
 * Flow that captures the date, NSU and terminal of the original TEF transaction, then asks the
 * central server to confirm undoing the CTF NSU.
 */
public class ProcessConfirmacaoDesfazimentoNSUCTF extends com.fensaro.ctfclient.operacoes.Process {
	
	/**
	 *                            O processamento fica da seguinte forma:
	 * 	                          1 - Será solicitado a Data da transação a ser desfeita(Opcional) e o NSU da
	 *                            transação original TEF(Obrigatório).
	 *                            2 - Será solicitado o código do terminal responsável pela transação original (Opcional)
	 *                            3 - Solicita a confirmação do desfazimento do NSU CTF para o Centralizador amarrando a 
	 *                            transação original TEF utilizando as informações solicitadas anteriormente.   
	 *
	 * @param arguments
	 * @param entradaIntegracao
	 * @param numeroTransacao
	 * @param tipoPersonalizacao
	 */
    public ProcessConfirmacaoDesfazimentoNSUCTF(ProcessConstructorArguments arguments, EntradaCTFClientCtrl entradaIntegracao,
    		                                                                           int numeroTransacao, String tipoPersonalizacao){
    	super(arguments);
    	// The integration input is stored in the shared context, so it is seen by every
    	// micro-operation this process runs.
    	Contexto.getContexto().setEntradaIntegracao(entradaIntegracao);
    	Contexto.getContexto().getEntradaApiTefC().setNumeroTransacao(numeroTransacao);
    	Contexto.getContexto().setTipoOperacao(tipoPersonalizacao);
    }
    
    @Override
    public void initialize(){
        // inicia a captura da data da transação a ser desfeita
        Action captura = new Action("capturaDataTransacao", MicCapturaDataTransacao.class);
        // A filled, successful or not-required date all lead to the same step, because the date is
        // optional.
        captura.addActionForward(new ActionForward("SUCESS", "capturaNsuTransacao"));
        captura.addActionForward(new ActionForward("UNECESSARY", "capturaNsuTransacao"));
        captura.addActionForward(new ActionForward("FILLED", "capturaNsuTransacao"));
        captura.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
        // An invalid date asks for it again, while the "_AC" variant ends with code 6 instead of
        // looping.
        captura.addActionForward(new ActionForward("INVALID_DATE", "capturaDataTransacao"));
        captura.addActionForward(new ActionForward("INVALID_DATE_AC", STATE_ERROR_INTEGRATOR_AC));
        addAction(captura);

        // captura o NSU da transação original
        captura = new Action("capturaNsuTransacao", MicCapturaNsuTransacao.class);
        captura.addActionForward(new ActionForward("SUCESS", "capturaCodigoTerminalOriginal"));
        captura.addActionForward(new ActionForward("FILLED", "capturaCodigoTerminalOriginal"));
        // Unlike the date, the NSU has no "UNECESSARY" outcome, so the flow cannot move on without
        // a valid NSU.
        captura.addActionForward(new ActionForward("INVALID_NSU", "capturaNsuTransacao"));
        captura.addActionForward(new ActionForward("INVALID_NSU_AC", STATE_ERROR_INTEGRATOR_AC));
        // This key is "USER_CANCEL", while the date step uses "USERCANCEL"; each must match the
        // name its own micro-operation returns.
        captura.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
        addAction(captura);

        // captura o código do terminal da transação original
        captura = new Action("capturaCodigoTerminalOriginal", MicCapturaCodigoTerminalOriginal.class);
        captura.addActionForward(new ActionForward("SUCCESS", "solicitaConfirmacaoDesfazimentoNSUCTF"));
        // A blank terminal code still continues, because the terminal is optional.
        captura.addActionForward(new ActionForward("SUCCESS_BLANK", "solicitaConfirmacaoDesfazimentoNSUCTF"));
        captura.addActionForward(new ActionForward("ERROR_AC", STATE_ERROR_INTEGRATOR_AC));
        addAction(captura);
        
        //solicita a confirmacao do desfazimento do NSU ao centralizador
        Action confirma = new Action("solicitaConfirmacaoDesfazimentoNSUCTF",
        		                                  MicSolicitaConfirmacaoDesfazimentoNSUCTF.class);
        // Success and error both go to the communication check, which decides the final result
        // code.
        confirma.addActionForward(new ActionForward("SUCCESS", "verificaComunicaoSolicitacao"));
        confirma.addActionForward(new ActionForward("ERROR", "verificaComunicaoSolicitacao"));
        addAction(confirma);
        
        //trata a resposta da solicitação do centraliador
        captura = new Action("verificaComunicaoSolicitacao", MicVerificaComunicacaoCTF.class);
        // Result codes: 0 on success, 3 on user cancel, 6 on error.
        captura.addActionForward(new ActionForward("SUCESS", STATE_SUCESS));
        captura.addActionForward(new ActionForward("ERRO", STATE_ERROR_INTEGRATOR_AC));
        addAction(captura);
        
        // The flow starts at date capture even though other actions are registered after it.
        this.setStartKeyAction("capturaDataTransacao");
    }    
}
