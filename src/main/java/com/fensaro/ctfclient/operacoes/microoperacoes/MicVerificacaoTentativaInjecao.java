/*
 * Gates retries of DUKPT key injection. It compares the process's current attempt with the
 * configured maximum, increments the counter and asks for a retry while below it, and otherwise
 * switches to DUKPT contingency and reports the attempts as exhausted.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.entrada.ICriptografiaDUKPT;
import com.fensaro.ctfclient.operacoes.model.controller.ControladorCriptografia;
import com.fensaro.ctfclient.tools.util.CriptografiaUtil;

public class MicVerificacaoTentativaInjecao extends MicAbstractBase {
	
	public static final String REFAZER_TENTATIVA_INJECAO = "REFAZER_TENTATIVA_INJECAO";
	public static final String TENTATIVAS_ESGOTADAS = "TENTATIVAS_ESGOTADAS";
	
	public MicVerificacaoTentativaInjecao() {
		super();
	}
	
	public String execute(com.fensaro.ctfclient.operacoes.Process processo) throws ExcecaoNaoLocal {

		ICriptografiaDUKPT criptografiaDUKPT = (ICriptografiaDUKPT) processo;	
				
		StringBuffer msgLog = new StringBuffer();		
		msgLog.append("Tentativa de injeção ").append(criptografiaDUKPT.getTentativaInjecao()).append(" no total de ")
			  .append(criptografiaDUKPT.getNumeroMaximoTentativasInjecaoDUKPT()).append(". ");
					
		// For example, with a maximum of 3, attempt 1 becomes 2 and asks for a retry, while
		// attempt 3 is exhausted. A maximum of 0 or less ends on the first call.
		if(criptografiaDUKPT.getNumeroMaximoTentativasInjecaoDUKPT() > 0 
				&& criptografiaDUKPT.getTentativaInjecao() < criptografiaDUKPT.getNumeroMaximoTentativasInjecaoDUKPT()){
			
			msgLog.append("Uma nova tentativa de injeção será realizada.");
			
			logger.info(msgLog.toString());
			
			// The counter lives on the process, so the DUKPT check reads the incremented value on
			// the next pass.
			criptografiaDUKPT.setTentativaInjecao(criptografiaDUKPT.getTentativaInjecao() + 1);											
			
			return REFAZER_TENTATIVA_INJECAO;
		}
		
		msgLog.append("Tentativas esgotadas.");
		logger.info(msgLog.toString());
		
		//Chama a utilizacao do modo de contingencia
		CriptografiaUtil.utilizaCriptografiaContingenciaDUKPT(ControladorCriptografia.getTabelaCriptografia(), logger);
		
		return TENTATIVAS_ESGOTADAS;	
		
	}
	
}
