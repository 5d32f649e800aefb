package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.Process;

/**
 * Classe INTERNA do tipo MicOpracao que implementa a etapa de captura do
 * número Cpf do cliente com permissão de Bypass (Branco).
 */
public class MicCapturaCpfBypass extends MicCapturaCpf {
	@Override
	public String execute(Process process) throws ExcecaoNaoLocal {
		// The bypass must be enabled before the shared capture runs, because the check happens
		// inside its loop.
		super.setCPFBypass(true);
		return super.execute(process);
	}
}
