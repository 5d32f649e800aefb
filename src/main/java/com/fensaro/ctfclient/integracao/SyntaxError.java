package com.fensaro.ctfclient.integracao;

/**
 * Built by position, not by message, so getMessage is null and only toString describes the error.
 */
public class SyntaxError extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * Possible values for campoNaoCripto; zero, the default, means no field.
	 */
	public static final int CAMPO_CARTAO = 1;
	public static final int CAMPO_DATA_VENCIMENTO = 2;
	public static final int CAMPO_CVV2 = 3;

	private int linha;
	private int motivo;
	private int campoNaoCripto;
	private String motivoErro;

	/**
	 * Construtor com parâmetros
	 * 
	 * @param linha
	 *            - linha com erro
	 * @param motivo
	 *            - tipo do erro
	 */
	public SyntaxError(final int linha, final int motivo) {
		// An empty description and field zero are used when no details are given.
		this(linha, motivo, "");
	}
	
	/**
	 * Construtor com parâmetros
	 * 
	 * @param linha
	 *            - linha com erro
	 * @param motivo
	 *            - tipo do erro
	 * @param motivoErro
	 *            - descrição do erro
	 */
	public SyntaxError(final int linha, final int motivo, final String motivoErro) {
		this(linha, motivo, motivoErro, 0);
	}

	/**
	 * Construtor com parâmetros
	 * 
	 * @param linha
	 *            - linha com erro
	 * @param motivo
	 *            - tipo do erro
	 * @param motivoErro
	 *            - descrição do erro
	 * @param campoNaoCripto
	 *            - campo não criptografado
	 */
	public SyntaxError(final int linha, final int motivo, final String motivoErro, int campoNaoCripto) {
		this.linha = linha;
		this.motivo = motivo;
		this.motivoErro = motivoErro;
		this.campoNaoCripto = campoNaoCripto;
	}

	/**
	 * sobrecarga do método toString() da classe Object. Não é recomendado a sua
	 * utilização, pois é utilizado apenas para troubleshooting.
	 */
	@Override
	public String toString() {
		// motivo 1 indica erro de IO
		String tipo = (motivo == 1 ? "IO ERROR" : "conteudo incoerente");
		return "Erro de sintaxe na linha " + linha + " motivo :" + tipo + ".";
	}

	public int getCampoNaoCripto() {
		return this.campoNaoCripto;
	}
	
	/**
	 * Entrega a linha que está inválida
	 * 
	 * @return o valor da variável interna da linha com problemas
	 */
	public int getLinha() {
		return this.linha;
	}

	/**
	 * Entrega o motivo do erro
	 * 
	 * @return o motivo
	 */
	public int getMotivo() {
		return this.motivo;
	}

	public String getMotivoErro() {
		return motivoErro;
	}
	
}
