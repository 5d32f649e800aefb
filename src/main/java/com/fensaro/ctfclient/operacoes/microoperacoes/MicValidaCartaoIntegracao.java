package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.domain.CodigoErroIntegracaoEnum;
import com.fensaro.ctfclient.operacoes.model.CodigoErroIntegracao;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;

/**
 * Valida o cartão passado por parametro para a CTFClient
 *
 */
public class MicValidaCartaoIntegracao {

	/** Indica que a validação está OK */
	public static final String SUCESS = "SUCESS";

	public static final String ERRO_INVALID_NUMBER = "ERRO_INVALID_NUMBER";

	public MicValidaCartaoIntegracao() {

	}

	/**
	 * Copia o número do cartão informado na integração para a entrada da API TEF.
	 *
	 * @param process
	 * @return String
	 */
	public String execute(com.fensaro.ctfclient.operacoes.Process process) {
		EntradaCTFClientCtrl entradaCTFClientCtrl = Contexto.getContexto().getEntradaIntegracao();
		if (entradaCTFClientCtrl != null) {
			if (entradaCTFClientCtrl.isNumeroCartaoCtrl()) {
				try {
					// If setPAN throws IllegalArgumentException, an invalid-card integration error
					// is recorded in the context and ERRO_INVALID_NUMBER is returned.
					Contexto.getContexto().getEntradaApiTefC().setPAN(entradaCTFClientCtrl.getNumeroCartao());
				} catch (IllegalArgumentException e) {
					CodigoErroIntegracao erroInteracao = new CodigoErroIntegracao(
							CodigoErroIntegracaoEnum.LEICAR_CARTAO_INVALIDO, "CARTAO INVALIDO");
					Contexto.getContexto().setErroIntegracao(erroInteracao);
					return MicValidaCartaoIntegracao.ERRO_INVALID_NUMBER;
				}
			}
		}
		return MicValidaCartaoIntegracao.SUCESS;
	}

}
