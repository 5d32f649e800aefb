/*
 * Possible outcomes of a confirmation step, including cancellation, wrong key, timeout and error.
 */
package com.fensaro.ctfclient.operacoes.domain;

public enum RetornoConfirmacao {
	CONFIRMADO, CANCELADO, TECLA_ERRADA, TIMEOUT, ERRO;
}
