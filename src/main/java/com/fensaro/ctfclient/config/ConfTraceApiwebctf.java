package com.fensaro.ctfclient.config;

/**
 * Holds whether the trace is enabled and how many days its files are kept. The value is stored as
 * given; a zero or negative day count is not rejected here.
 */
public class ConfTraceApiwebctf {
	private boolean habilitado;
	private int qtdDias;
	
	/**
	 * The no-argument constructor leaves the trace disabled with zero days until the setters are
	 * called.
	 */
	public ConfTraceApiwebctf () {
		super();
	}

	public ConfTraceApiwebctf(boolean habilitado, int qtdDias) {
		this.habilitado = habilitado;
		this.qtdDias = qtdDias;
	}

	/**
	 * 
	 * @return nº de dias que serão mantidos os arquivos no repositório
	 */
	public int getQtdDias() {
		return qtdDias;
	}

	/**
	 * 
	 * @return true se a trace estiver habilitada, caso contrário false
	 */
	public boolean isHabilitado() {
		return habilitado;
	}

	/**
	 * 
	 * @param habilitado indica se a trace estará habilitada
	 */
	public void setHabilitado(boolean habilitado) {
		this.habilitado = habilitado;
	}

	/**
	 * 
	 * @param qtdDias nº de dias que serão mantidos os arquivos no repositório 
	 */
	public void setQtdDias(int qtdDias) {
		this.qtdDias = qtdDias;
	}
	
}
