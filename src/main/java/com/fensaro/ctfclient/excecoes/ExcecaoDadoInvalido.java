package com.fensaro.ctfclient.excecoes;

/**
 * Classe para erros que envolvam valores invalidos. Deve ser sempre utilizado
 * com um codigo do ctf-sys.
 */
public class ExcecaoDadoInvalido extends ExcecaoApiAc {

	private static final long serialVersionUID = 1L;

	/**
	 * Default code "EX10". The three-argument form also keeps complemento and detalhe for the
	 * message.
	 */
	public ExcecaoDadoInvalido() {
		super("EX10");
	}

	public ExcecaoDadoInvalido(String codigo) {
		super(codigo);
	}

	public ExcecaoDadoInvalido(String codigo, String complemento, String detalhe) {
		super(codigo, complemento, detalhe);
	}
}
