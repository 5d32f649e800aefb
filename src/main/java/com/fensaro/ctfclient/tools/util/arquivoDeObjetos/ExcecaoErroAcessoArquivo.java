package com.fensaro.ctfclient.tools.util.arquivoDeObjetos;

import com.fensaro.ctfclient.tools.services.exceptions.ExcecaoLocal;

/**
 * Classe que encapsula exceccao de acesso ao arquivo, quando ocorre algum erro
 * de entrada e saida.
 * 
 * 
 */
public class ExcecaoErroAcessoArquivo extends ExcecaoLocal {

	private static final long serialVersionUID = 1L;

	public ExcecaoErroAcessoArquivo(String mensagem, Throwable causaMensagem) {
		super(mensagem, causaMensagem);
	}

	public ExcecaoErroAcessoArquivo(Throwable causaMensagem) {
		// Uses the fixed message key "AOB001" and keeps the I/O cause for the stack trace.
		super("AOB001", causaMensagem);
	}

}
