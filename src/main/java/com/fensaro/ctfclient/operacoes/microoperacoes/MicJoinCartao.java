/*
 * Maps the card-entry mode stored in the context to a route string, with one route for each Cartao
 * value it checks. A separate no-card route is used for transactions flagged as cardless, such as
 * the QR code choice made in MicHabilitaQrCode.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.constantes.Cartao;

public class MicJoinCartao extends MicAbstractBase {

	public static final String SUCESS_CHIPCARD = "SUCESS_CHIPCARD";
	public static final String SUCESS_TYPEDCARD = "SUCESS_TYPEDCARD";
	public static final String SUCESS_MAGNETICCARD = "SUCESS_MAGNETICCARD";
	public static final String SUCESS_CONTACTLESS_TARJA = "SUCESS_CONTACTLESS_TARJA";
	public static final String SUCESS_CONTACTLESS_EMV = "SUCESS_CONTACTLESS_EMV";
	public static final String SUCCESS_NO_CARD = "SUCCESS_NO_CARD";

	public static final String ERROR = "ERROR";

	@Override
	public String execute(Process process) throws ExcecaoNaoLocal {

		/**
		 * A leitura do cartão pode ocorrer de 4 formas: digitado, chip, passado ou contactless Verifica se o tipo do
		 * cartão está associado ao contexto.
		 */
		if (contexto.getCartao() == Cartao.DIGITADO) {

			return SUCESS_TYPEDCARD;

		} else if (contexto.getCartao() == Cartao.CHIP) {

			return SUCESS_CHIPCARD;

		} else if (contexto.getCartao() == Cartao.MAGNETICO) {

			return SUCESS_MAGNETICCARD;

		} else if (contexto.getCartao() == Cartao.CONTACTLESS_TARJA) {

			return SUCESS_CONTACTLESS_TARJA;

		} else if (contexto.getCartao() == Cartao.CONTACTLESS_EMV) {

			return SUCESS_CONTACTLESS_EMV;

		} else if (contexto.isTransacaoSemCartao() && contexto.getCartao() == null) {

			return SUCCESS_NO_CARD;
		}

		// Reached, for example, when no card is set and the cardless flag is false, or when the
		// card value matches none of the five modes checked.
		return ERROR;
	}
}
