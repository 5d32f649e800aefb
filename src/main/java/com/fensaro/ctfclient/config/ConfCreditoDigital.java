/*
 * Mutable holder for a set of OperadoraTelefonia. The getter returns the stored set itself, which
 * is null until the setter runs.
 */
package com.fensaro.ctfclient.config;

import com.fensaro.ctfclient.apitef.model.OperadoraTelefonia;

import java.util.Set;

public class ConfCreditoDigital {
	private Set<OperadoraTelefonia> operadorasTelefonia;

	public Set<OperadoraTelefonia> getOperadorasTelefonia() {
		return this.operadorasTelefonia;
	}
	public void setOperadorasTelefonia(Set<OperadoraTelefonia> operadorasTelefonia) {
		this.operadorasTelefonia = operadorasTelefonia;
	}
}
