/*
 * Holds four RegistroCriptografia references for the encryption setup, split by what is protected
 * (senha or dados) and by role (principal or contingencia). The class only stores and returns them
 * through getters and setters. No field is set at construction, so each one stays null until its
 * setter is called.
 */
package com.fensaro.ctfclient.apitef.model;

import com.fensaro.ctfclient.operacoes.model.RegistroCriptografia;

/**
 * The Class TabelaCriptografia.
 */
public class TabelaCriptografia {

	/**
	 * The four fields are independent: setting one never changes another, and each getter returns
	 * the same reference its setter last stored.
	 */
	private RegistroCriptografia criptografiaSenhaPrincipal;
	private RegistroCriptografia criptografiaSenhaContingencia;
	private RegistroCriptografia criptografiaDadosPrincipal;
	private RegistroCriptografia criptografiaDadosContingencia;

	public RegistroCriptografia getCriptografiaDadosContingencia() {
		return criptografiaDadosContingencia;
	}

	public RegistroCriptografia getCriptografiaDadosPrincipal() {
		return criptografiaDadosPrincipal;
	}

	public RegistroCriptografia getCriptografiaSenhaContingencia() {
		return criptografiaSenhaContingencia;
	}

	public RegistroCriptografia getCriptografiaSenhaPrincipal() {
		return criptografiaSenhaPrincipal;
	}

	public void setCriptografiaDadosContingencia(final RegistroCriptografia criptografiaDadosContingencia) {
		this.criptografiaDadosContingencia = criptografiaDadosContingencia;
	}

	public void setCriptografiaDadosPrincipal(final RegistroCriptografia criptografiaDadosPrincipal) {
		this.criptografiaDadosPrincipal = criptografiaDadosPrincipal;
	}

	public void setCriptografiaSenhaContingencia(final RegistroCriptografia criptografiaSenhaContingencia) {
		this.criptografiaSenhaContingencia = criptografiaSenhaContingencia;
	}

	public void setCriptografiaSenhaPrincipal(final RegistroCriptografia criptografiaSenhaPrincipal) {
		this.criptografiaSenhaPrincipal = criptografiaSenhaPrincipal;
	}

}
