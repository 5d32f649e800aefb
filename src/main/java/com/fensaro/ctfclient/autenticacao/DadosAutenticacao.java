/*
 * Mutable holder of the terminal's authentication data; values go in through setters, and the
 * token is the only field with a getter.
 */
package com.fensaro.ctfclient.autenticacao;

/**
 * Dados de autenticacao do terminal guardados em JSON (token, hosts do CTF e do client services).
 */
public class DadosAutenticacao {

	private String identificacao;
	private String terminal;
	private String token;
	/**
	 * The array reference is stored as passed, so later changes to the caller's array show here.
	 */
	private String[] ctfHosts;
	private String clientServicesHost;

	public void setIdentificacao(String identificacao) {
		this.identificacao = identificacao;
	}

	public void setTerminal(String terminal) {
		this.terminal = terminal;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public void setCtfHosts(String[] ctfHosts) {
		this.ctfHosts = ctfHosts;
	}

	public void setClientServicesHost(String clientServicesHost) {
		this.clientServicesHost = clientServicesHost;
	}
}
