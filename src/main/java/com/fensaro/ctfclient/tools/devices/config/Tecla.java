/*
 * Describes one keyboard key identified by an int code. It also records the values the key
 * produces in numeric and alphanumeric modes, and whether it finishes input in each mode. The code
 * is mirrored in a ChaveInteira used by getChave and getChaveString. The public constructors set
 * both together; the protected no-argument constructor leaves the key null until setChave is
 * called, as the XML reader does. Ordering and equality depend only on the code.
 */
package com.fensaro.ctfclient.tools.devices.config;

import com.fensaro.ctfclient.info.tiposgerais.Chave;
import com.fensaro.ctfclient.info.tiposgerais.ChaveInteira;
import com.fensaro.ctfclient.info.tiposgerais.Persistente;

public class Tecla implements Persistente, Comparable<Tecla> {
	private static final long serialVersionUID = 1L;
	private int codigo;
	private ChaveInteira chave;
	private String codigoNumerico;
	private boolean teclaFinalizadoraNumerico;
	private String codigoAlfanumerico;
	private boolean teclaFinalizadoraAlfanumerico;

	protected Tecla() {
	}

	public Tecla(int codigo) {
		this.codigo = codigo;
		this.chave = new ChaveInteira(codigo);
	}

	public Tecla(int codigo, String codigoNumerico,
			boolean teclaFinalizadoraNumerico, String codigoAlfanumerico,
			boolean teclaFinalizadoraAlfanumerico) {
		this.codigo = codigo;
		this.codigoNumerico = codigoNumerico;
		this.teclaFinalizadoraNumerico = teclaFinalizadoraNumerico;
		this.codigoAlfanumerico = codigoAlfanumerico;
		this.teclaFinalizadoraAlfanumerico = teclaFinalizadoraAlfanumerico;
		this.chave = new ChaveInteira(codigo);
	}

	/* (non-Javadoc)
	 * @see Persistente#getChaveString()
	 */
	public String getChaveString() {
		return getChave().toString();
	}

	public int compareTo(Tecla tecla) {
		// The sign of the difference orders the keys: code 5 against 12 yields -7, so 5 sorts
		// first.
		return this.codigo - tecla.codigo;
	}

	public boolean equals(Object obj) {
		// Two keys with the same code are equal even when their other values or flags differ.
		return ((obj instanceof Tecla) && (((Tecla) obj).codigo == this.codigo));
	}

	public String toString() {
		// Shows only the code, the numeric value and the numeric finishing flag, for example
		// Tecla[13,null,finaliz].
		return new StringBuilder("Tecla[").append(this.codigo).append(",")
				.append(this.codigoNumerico).append(",").append(
						(this.teclaFinalizadoraNumerico ? "finaliz" : "n.fin"))
				.append("]").toString();
	}

	public Chave getChave() {
		return chave;
	}

	public int getCodigo() {
		return codigo;
	}

	public String getCodigoAlfanumerico() {
		return codigoAlfanumerico;
	}

	public String getCodigoNumerico() {
		return codigoNumerico;
	}

	public boolean getFinalizadoraAlfanumerico() {
		return teclaFinalizadoraAlfanumerico;
	}

	public boolean getFinalizadoraNumerico() {
		return teclaFinalizadoraNumerico;
	}

	public void setChave(ChaveInteira chave) {
		this.chave = chave;
	}

	/**
	 * Does not update chave, so setChave must also be called to keep the two in step.
	 */
	public void setCodigo(int codigo) {
		this.codigo = codigo;
	}

	public void setCodigoAlfanumerico(String codigoAlfanumerico) {
		this.codigoAlfanumerico = codigoAlfanumerico;
	}

	public void setCodigoNumerico(String codigoNumerico) {
		this.codigoNumerico = codigoNumerico;
	}

	public void setFinalizadoraAlfanumerico(
			boolean teclaFinalizadoraAlfanumerico) {
		this.teclaFinalizadoraAlfanumerico = teclaFinalizadoraAlfanumerico;
	}

	public void setFinalizadoraNumerico(boolean teclaFinalizadoraNumerico) {
		this.teclaFinalizadoraNumerico = teclaFinalizadoraNumerico;
	}

}
