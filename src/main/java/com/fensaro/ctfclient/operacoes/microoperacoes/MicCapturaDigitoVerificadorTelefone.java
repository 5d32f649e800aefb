/*
 * Computes a check digit for the phone number in the API input and stores it there. execute does
 * nothing when there is no phone or digit capture is off, and keeps a nonzero digit already set.
 * Otherwise it pads DDD plus phone to 13 characters with leading zeros and passes the result to
 * modulo11.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.tools.util.StringUtil;

/**
 * Classe responsavel pela captura e alimentacao do dado digito verificador de
 * telefone.
 *
 */
public class MicCapturaDigitoVerificadorTelefone extends
		MicAbstractBase {

	public static final String FILLED = "FILLED";

	public static final String SUCESS = "SUCESS";

	public static final String UNNECESSARY = "UNNECESSARY";

	public MicCapturaDigitoVerificadorTelefone() {
		super();
	}

	@Override
	public String execute(com.fensaro.ctfclient.operacoes.Process process) throws ExcecaoNaoLocal {

		EntradaApiTefC entrada = contexto.getEntradaApiTefC();

		if(entrada.getTelefone() != null && entrada.isCapturaDigito()){

			// Only a nonzero stored digit counts as already filled; zero is treated as not yet
			// set.
			if(entrada.getDigitoVerificadortelefone() != 0){
				return FILLED;
			}

            if (entradaIntegracao != null && entradaIntegracao.isDigitoVerificadorTelefoneCtrl()) {
                entrada.setDigitoVerificadortelefone(entradaIntegracao.getDigitoVerificadorTelefone());
            }

            entrada.setDigitoVerificadortelefone(modulo11(StringUtil.completaString(
            		entrada.getDdd() + entrada.getTelefone(), 13, '0', StringUtil.COMPLETAR_ESQUERDA)));
            return SUCESS;
           }
		  else{
			  return UNNECESSARY;
		  }

	}

	/**
	 * Multiplies each digit, from the last position down to position 1, by the weight at the same
	 * index and sums the products. It returns 11 minus the sum mod 11, with results of 10 or 11
	 * mapped to 0. Example: a sum of 24 gives 24 % 11 = 2, so the result is 9. A non-digit
	 * character makes Integer.parseInt throw NumberFormatException.
	 */
	private int modulo11(String numero) {
		int valor = 0, limite;
		int pesos[] = { 2, 7, 6, 5, 4, 3, 2, 7, 6, 5, 4, 3, 2 };
		limite = numero.length();

		for (int i = limite - 1; i > 0; i--) {
			valor += Integer.parseInt(numero.substring(i, i + 1)) * pesos[i];
		}

		valor = 11 - (valor % 11);

		if (valor == 10 || valor == 11) {
			valor = 0;
		}

		return valor;
	}



}
