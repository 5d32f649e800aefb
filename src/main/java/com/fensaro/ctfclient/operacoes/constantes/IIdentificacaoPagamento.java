/*
 * Integer codes for how a payment is identified: card 1, barcode 2, CPF 3.
 */
package com.fensaro.ctfclient.operacoes.constantes;

public interface IIdentificacaoPagamento {

	public static final int IDENTIFICACAO_CARTAO = 1;
	public static final int IDENTIFICACAO_CODIGO_BARRAS = 2;
	public static final int IDENTIFICACAO_CPF = 3;

}
