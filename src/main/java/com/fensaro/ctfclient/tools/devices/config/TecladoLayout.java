/*
 * Groups the key layouts of one keyboard with its description, its type and whether it has a shift
 * key. The description doubles as the identity: getChaveString returns it, and getChave lazily
 * wraps it in a ChaveString. toXML writes a TecladoLayout element, and each key writes itself
 * three spaces deeper.
 */
package com.fensaro.ctfclient.tools.devices.config;

import com.fensaro.ctfclient.info.tiposgerais.Chave;
import com.fensaro.ctfclient.info.tiposgerais.ChaveString;

import java.io.IOException;
import java.io.PrintWriter;

public class TecladoLayout {
	private Chave chave;
	private boolean possuiShift;
	private String tipoTeclado;
	private String descricao;
	private TeclaLayout[] teclas;

	public TecladoLayout(boolean possuiShift, String tipoTeclado, String descricao, TeclaLayout[] teclas) {
		this.possuiShift = possuiShift;
		this.tipoTeclado = tipoTeclado;
		this.descricao = descricao;
		this.teclas = teclas;
	}

	public Chave getChave() {
		// Built on the first call and then reused; descricao has no setter, so the cached key
		// stays in step with it.
		if (this.chave == null)
			chave = new ChaveString(descricao);
		return chave;
	}

	public String toString() {
		StringBuffer out = new StringBuffer();
		out.append("TecladoLayout[" + descricao + ", shift=" + possuiShift + "]\n");
		for (int i = 0; i < teclas.length; i++) {
			out.append("   ");
			out.append(teclas[i].toString());
			out.append('\n');
		}
		return out.toString();
	}

	/**
	 * Keys are indented ident + 3 spaces. The nome, shift and tipo values are quoted.
	 */
	public void toXML(int ident, PrintWriter out) throws IOException {
		int i;
		for (i = 0; i < ident; i++)
			out.print(' ');
		out.println("<TecladoLayout nome=\"" + descricao + "\" shift=\"" + possuiShift + "\"");
		for (i = 0; i < ident; i++)
			out.print(' ');
		// The fifteen spaces match the length of "<TecladoLayout ", placing tipo under nome.
		out.println("               tipo=\"" + tipoTeclado + "\">");
		// Example: with ident 4 the tags start after 4 spaces and each key's three lines start
		// after 7.
		for (i = 0; i < teclas.length; i++)
			teclas[i].toXML(ident + 3, out);
		for (i = 0; i < ident; i++)
			out.print(' ');
		out.println("</TecladoLayout>");
	}

	public String getChaveString() {
		return descricao;
	}

	public String getDescricao() {
		return descricao;
	}

	public boolean getPossuiShift() {
		return possuiShift;
	}

	public TeclaLayout[] getTeclas() {
		return teclas;
	}

	public String getTipoTeclado() {
		return tipoTeclado;
	}
}
