/*
 * Checks whether the TEF output in the shared context asks for a table load. If it does, it logs
 * the reason, calls solicitarCargaTabelas(0) on the CMOSPinPad singleton and returns CARGA_TABELA.
 * Otherwise it returns SUCESS.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.MinoniaLogger;

import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.contexto.ContextoCTFClient;
import com.fensaro.ctfclient.operacoes.model.CMOSPinPad;
import com.fensaro.ctfclient.servicos.CTFClientCore;

public class MicVerificaCargaTabela1F {

	public static final String CARGA_TABELA = "CARGA_TABELA";
	
	public static final String SUCESS = "SUCESS";
	
	public String execute(Process p) throws ExcecaoNaoLocal {
		
		// The logger is obtained for CTFClientCore rather than this class, so these messages
		// appear under that category.
		MinoniaLogger logger = p.getLoggerFactory().getLogger(CTFClientCore.class); 
		
		ContextoCTFClient contexto = Contexto.getContexto();
		
		SaidaApiTefC saidaApiTefC = contexto.getSaidaApiTefC();
		
		if(saidaApiTefC.isSolicitaCargaTabela()) {
			logger.info("NECESSITA REALIZAR CARGA DE TABELA - Carga solicitada pelo CTFServer");
			
			// The request is registered on the pinpad singleton before the result is returned.
			CMOSPinPad.getInstance().solicitarCargaTabelas(0);
			
			return CARGA_TABELA;
				
		}
	
		return SUCESS;
		
	}
	
}
