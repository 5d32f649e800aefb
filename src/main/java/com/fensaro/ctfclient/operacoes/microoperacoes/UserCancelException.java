/*
 * Checked, package-private exception; only microoperacoes classes can refer to it.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

/**
 * Lancada quando o operador cancela uma captura.
 */
class UserCancelException extends Exception {
	private static final long serialVersionUID = 1L;
}
