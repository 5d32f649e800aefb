/*
 * Sends a benefit-generation request with operation "5Z" to the TEF API. It copies amount,
 * document, reference date, card number, transaction code, mobile phone, promotion data, product
 * list and the original NSU from the integration input into EntradaApiTefC. It then calls
 * process.getApitef().solicitacao and stores the response in the shared context. A return code of
 * 0 maps to SUCCESS and any other value to ERROR. The class does not extend MicAbstractBase and
 * reaches the context through Contexto.getContexto().
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.MinoniaLogger;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;

public class MicGeracaoBeneficio {
	
	public static final String SUCCESS = "SUCCESS";
	public static final String ERROR = "ERROR";
	
	/**
	 * The logger is created for CTFClientCore.class, so its entries are named after that class
	 * rather than this one.
	 */
	private static MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(CTFClientCore.class);

	
	public String execute(Process process) {
		EntradaCTFClientCtrl entradaIntegracao = Contexto.getContexto().getEntradaIntegracao();
		EntradaApiTefC entradaApiTefC = Contexto.getContexto().getEntradaApiTefC();
		
		entradaApiTefC.setOperacao("5Z");
		entradaApiTefC.setValorTransacao(entradaIntegracao.getValorTransacao());
		entradaApiTefC.setCpf(entradaIntegracao.getDocumento());
		entradaApiTefC.setDataTransacao(entradaIntegracao.getDataReferencia());
		entradaApiTefC.setPAN(entradaIntegracao.getNumeroCartao());
		entradaApiTefC.setCodigoTransacao(entradaIntegracao.getCodigoTransacao());
		entradaApiTefC.setTelefoneMovel(entradaIntegracao.getTelefoneMovel());
		entradaApiTefC.setOptInPromocao(entradaIntegracao.getOptInPromocao());
		entradaApiTefC.setCodigoPromocao(entradaIntegracao.getCodigoPromocao());
		entradaApiTefC.setListaProdutos(entradaIntegracao.getListaProdutos());
		// The integration NSU is sent as the NSU of the original transaction.
		entradaApiTefC.setNsuCtfTransacaoOriginal(entradaIntegracao.getNsuCTF());
		
		SaidaApiTefC saidaApiTefC = process.getApitef().solicitacao(Contexto.getContexto().getIdentApiTefC(), entradaApiTefC);
		
		// The response is stored before its return code is checked, so later steps can read it
		// even after ERROR.
		Contexto.getContexto().setSaidaApiTefC(saidaApiTefC);
		
		if(saidaApiTefC.getRetorno() == 0) {
			return SUCCESS;
		}else {
			return ERROR;
		}
	}
	
}
