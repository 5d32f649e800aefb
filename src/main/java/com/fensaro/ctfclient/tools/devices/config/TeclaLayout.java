/*
 * Describes one key within a keyboard layout: the codes it sends without and with shift, whether
 * it may be reconfigured, and the rectangle where it sits. toString and toXML both read posicao's
 * x, y, largura and altura, so posicao must be non-null before either is called.
 */
package com.fensaro.ctfclient.tools.devices.config;

import com.fensaro.ctfclient.info.tiposgerais.Retangulo;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.Serializable;

public class TeclaLayout implements Serializable {
	private static final long serialVersionUID = 1L;
	private int codigoComShift;
	private int codigoSemShift;
	private boolean configuravel;
	private Retangulo posicao;

	/**
	 * The constructor takes the unshifted code first, the reverse of the field declaration order.
	 */
	public TeclaLayout(int codigoSemShift, int codigoComShift,
			boolean configuravel, Retangulo posicao) {
		this.codigoComShift = codigoComShift;
		this.codigoSemShift = codigoSemShift;
		this.configuravel = configuravel;
		this.posicao = posicao;
	}

	public String toString() {
		return new StringBuffer("TeclaLayout[configuravel=").append(configuravel)
				.append(", semShift=").append(codigoSemShift).append(
						", comShift=").append(codigoComShift).append(
						", posicao=[").append(posicao.getX()).append(',')
				.append(posicao.getY()).append(',').append(posicao.getLargura())
				.append(',').append(posicao.getAltura()).append("]]").toString();
	}

	/**
	 * Writes the element as an empty tag over three lines, indented ident spaces, with quoted
	 * attribute values.
	 */
	public void toXML(int ident, PrintWriter out) throws IOException {
		int i;
		for (i = 0; i < ident; i++)
			out.print(' ');
		out.println("<TeclaLayout configuravel=\"" + configuravel + "\"");
		for (i = 0; i < ident; i++)
			out.print(' ');
		// The thirteen spaces match the length of "<TeclaLayout ", aligning the continuation
		// attributes under those on the first line.
		out.println("             semShift=\"" + codigoSemShift + "\" comShift=\""
				+ codigoComShift + "\"");
		for (i = 0; i < ident; i++)
			out.print(' ');
		out.println("             x=\"" + posicao.getX() +
				"\" y=\"" + posicao.getY() +
				"\" width=\"" + posicao.getLargura() +
				"\" height=\"" + posicao.getAltura() + "\"/>");
	}

	public int getCodigoComShift() {
		return codigoComShift;
	}

	public int getCodigoSemShift() {
		return codigoSemShift;
	}

	public boolean getConfiguravel() {
		return configuravel;
	}

	public Retangulo getPosicao() {
		return posicao;
	}

}
