/*
 * When the payment output reports a receipt, loads the client and merchant receipts for the
 * current transaction number from the ControladorCupons singleton into the context. A reprint with
 * print type 0 uses keys 3 and 4; any other case uses 1 and 2. Every path shown returns SUCESS.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.ControladorCupons;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.action.ProcessReimpressaoComprovante;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.model.Cupom;

/**
 * Classe que recupera os cupons.
 */
public class MicCapturaCuponsTransacao {

	public static final String SUCESS 	= "SUCESS";
	public static final String FAIL 	= "FAIL";

	public String execute(Process process) throws ExcecaoNaoLocal {

		// With no receipt present the step still succeeds, and the context receipts are left
		// unchanged.
		if (!Contexto.getContexto().getSaidaApiTefC().isCupomPresente()) {
			return SUCESS;
		}

		ControladorCupons controladorCupons = ControladorCupons.getInstance();

		String tipoCupomCliente;
		String tipoCupomLojista;
		// Na reimpressão com tipo de impressão 0, usa os cupons 3 e 4
		if (process instanceof ProcessReimpressaoComprovante
				&& Contexto.getContexto().getTipoImpressao() == 0) {
			tipoCupomCliente = "CUPOMCTF.3";
			tipoCupomLojista = "CUPOMCTF.4";
		} else {
			tipoCupomCliente = "CUPOMCTF.1";
			tipoCupomLojista = "CUPOMCTF.2";
		}

		EntradaApiTefC apiTefC = Contexto.getContexto().getEntradaApiTefC();
		// Both lookups use the same transaction number, and their results are stored in the
		// context without any check.
		Cupom cupomCliente = controladorCupons.getCupom(tipoCupomCliente, apiTefC.getNumeroTransacao());
		Cupom cupomLojista = controladorCupons.getCupom(tipoCupomLojista, apiTefC.getNumeroTransacao());
		Contexto.getContexto().setCupomCliente(cupomCliente);
		Contexto.getContexto().setCupomLojista(cupomLojista);

		return SUCESS;
	}
}
