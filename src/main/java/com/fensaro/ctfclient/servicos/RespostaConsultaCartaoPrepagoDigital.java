/*
 * Wraps the list of digital prepaid card entries returned by a query. Serializable with a fixed
 * serialVersionUID.
 */
package com.fensaro.ctfclient.servicos;

import java.io.Serializable;
import java.util.List;

public class RespostaConsultaCartaoPrepagoDigital implements Serializable {
	
	private static final long serialVersionUID = 1L;

	/**
	 * Stored and returned by reference, so a caller's later changes to the list show through the
	 * getter.
	 */
	private List<CartaoPrepagoDigitalResposta> listCartaoPrepagoDigital;

	public List<CartaoPrepagoDigitalResposta> getListCartaoPrepagoDigital() {
		return listCartaoPrepagoDigital;
	}

	public void setListCartaoPrepagoDigital( List<CartaoPrepagoDigitalResposta> listCartaoPrepagoDigital ) {
		this.listCartaoPrepagoDigital = listCartaoPrepagoDigital;
	}
	


}
