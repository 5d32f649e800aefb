/*
 * Serializable holder for a key given as three strings (an index, a modulus and an exponent), set
 * together through the three-argument constructor or one by one through setters.
 */
package com.fensaro.ctfclient.operacoes.model;

import java.io.Serializable;

public class TerminalSeguro implements Serializable {

	/**
	 * A fixed serial version keeps previously serialized instances readable as long as the three
	 * fields stay compatible.
	 */
	private static final long serialVersionUID = 1L;
	private String indiceChave;
	private String moduloChave;
	private String exponenteChave;

	public TerminalSeguro() {
		super();
	}

	public TerminalSeguro(final String indiceChave,
			final String moduloChave, final String exponenteChave) {
		super();
		this.indiceChave = indiceChave;
		this.moduloChave = moduloChave;
		this.exponenteChave = exponenteChave;
	}

	public String getExponenteChave() {
		return exponenteChave;
	}

	public String getIndiceChave() {
		return indiceChave;
	}

	public String getModuloChave() {
		return moduloChave;
	}

	public void setExponenteChave(final String exponenteChave) {
		this.exponenteChave = exponenteChave;
	}

	public void setIndiceChave(final String indiceChave) {
		this.indiceChave = indiceChave;
	}

	public void setModuloChave(final String moduloChave) {
		this.moduloChave = moduloChave;
	}
}
