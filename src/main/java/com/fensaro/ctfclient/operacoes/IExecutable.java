/*
 * Contract for running a Process and returning its result as a String.
 */
package com.fensaro.ctfclient.operacoes;

import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;

public interface IExecutable {

	String execute(Process processo) throws ExcecaoNaoLocal;

}
