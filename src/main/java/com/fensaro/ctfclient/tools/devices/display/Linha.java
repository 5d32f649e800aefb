/*
 * One text line for a display, with a column and a pularLinha count; both default to zero when not
 * passed.
 */
package com.fensaro.ctfclient.tools.devices.display;

public class Linha {

	private int coluna = 0;

	private String texto;
	private int pularLinha = 0;
	
	public Linha(String texto) {
		this.texto = texto;
	}

	public Linha(String texto, int coluna) {
		this(texto);
		this.coluna = coluna;
	}

	public Linha(String texto, int coluna, int pularLinha) {
		this(texto, coluna);
		this.pularLinha = pularLinha;
	}
	
	public int getColuna() {
		return coluna;
	}
	
	public int getPularLinha() {
		return pularLinha;
	}
	
	public String getTexto() {
		return texto;
	}
}
