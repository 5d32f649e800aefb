/*
 * Does no work: execute returns SUCESS for any process and ignores its argument.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.operacoes.Process;

public class MicAddPagamentoConta {

	public static final String SUCESS = "SUCESS";

	public String execute(Process process) {
		return SUCESS;
	}

}
