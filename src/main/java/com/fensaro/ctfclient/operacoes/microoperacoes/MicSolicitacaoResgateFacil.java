/*
 * Adds a step to the shared authorizer-response handling for the two easy-redemption operations.
 * getCodigoTransacao maps the context's operation type to its code. execute turns an ERROR result
 * into INFORMACOES_ADICIONAIS when the authorizer replied with one of two specific codes and no
 * additional information is on the request yet, so the caller can collect it and send again.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.Process;

public class MicSolicitacaoResgateFacil extends MicAbstractTrataRetornoRespostaAutorizadora{
	
	/**
	 * Result returned instead of ERROR to ask for additional information.
	 */
	public static final String INFORMACOES_ADICIONAIS = "INFORMACOES_ADICIONAIS"; 

	@Override
	public String execute( Process process ) throws ExcecaoNaoLocal
	{
		String retorno = super.execute(process);
		if(retorno.equals( "ERROR" )){
			SaidaApiTefC saidaApiTefC = contexto.getSaidaApiTefC();
			EntradaApiTefC entradaApiTefC = contexto.getEntradaApiTefC();
			// A null informacoesAdicionais means the data has not been supplied yet; once it is
			// set, a later ERROR is returned unchanged.
			if(entradaApiTefC != null && entradaApiTefC.getInformacoesAdicionais() == null){
				if("S0".equals(saidaApiTefC.getCodigoRespostaAutorizadora()) || "0S0".equals(saidaApiTefC.getCodigoRespostaAutorizadora())){
					// The CTF NSU from the rejected reply fills both the NSU and the
					// original-transaction NSU of the next request.
					entradaApiTefC.setNsuCtf(saidaApiTefC.getNsuCTF());
					entradaApiTefC.setNsuCtfTransacaoOriginal(saidaApiTefC.getNsuCTF());
					entradaApiTefC.setNsuAutorizacao(saidaApiTefC.getNsuAutorizacao());
					retorno = INFORMACOES_ADICIONAIS;
				}
			}
		}
		return retorno; 
	}
	@Override
	protected String getCodigoTransacao(Process process) {
		
		String codigoTransacao = null;
		if(OperationEnum.OP_RESGATE_FACIL.getDescription().equals(contexto.getTipoOperacao())){
			codigoTransacao = "6T";
		}else if(OperationEnum.OP_RESGATE_FACIL_EXTRATO.getDescription().equals(contexto.getTipoOperacao())){
			codigoTransacao = "6U";
		}else{
			// Any other operation type throws here, before any request is built.
			throw new IllegalStateException("Código de transação não encontrada.");
		}
		return codigoTransacao;
	}

}
