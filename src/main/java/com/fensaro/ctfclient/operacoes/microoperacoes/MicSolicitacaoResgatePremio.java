/*
 * Handles the prize-redemption pair on top of the shared authorizer-response handling. A
 * successful consultation (G4) turns the context into a redemption, so the next run sends G5. A
 * failed consultation clears the card data from the context.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.Process;

public class MicSolicitacaoResgatePremio extends MicAbstractTrataRetornoRespostaAutorizadora {
	
	/**
	 * Código da transação de Consulta Resgate Prêmio.
	 */
	public static final String CONSULTA_RESGATE_PREMIO = "G4";
	
	/**
	 * Código da transação de Resgate Prêmio.
	 */
	public static final String RESGATE_PREMIO = "G5";
	
	@Override
	public String execute( Process process ) throws ExcecaoNaoLocal
	{
		String retorno = super.execute(process);
		
		if("SUCCESS".equals(retorno)) {
			if(contexto.getTipoOperacao().equals(OperationEnum.OP_CONSULTA_RESGATE_PREMIO.getDescription())) {
				contexto.setTipoOperacao(OperationEnum.OP_RESGATE_PREMIO.getDescription());
				
				// The consultation's CTF NSU goes into the request so the redemption refers to it.
				contexto.getEntradaApiTefC().setNsuCtf(contexto.getSaidaApiTefC().getNsuCTF());
			}
		}
		else {
			String codigoTransacao = getCodigoTransacao(process);		
			// Card data is reset only after a failed consultation, not after a failed redemption.
			if(codigoTransacao.equals(CONSULTA_RESGATE_PREMIO)){
				contexto.resetCartao();
			}
		}
		
		return retorno; 
	}
	
	@Override
	protected String getCodigoTransacao(Process process) {
		String codigoTransacao = null;
		
		// Any type other than the consultation, unknown ones included, yields RESGATE_PREMIO.
		if(contexto.getTipoOperacao().equals(OperationEnum.OP_CONSULTA_RESGATE_PREMIO.getDescription())) {
			codigoTransacao = CONSULTA_RESGATE_PREMIO;
		}
		else {
			codigoTransacao = RESGATE_PREMIO;
		}
		
		return codigoTransacao;
	}
}
