/*
 * Wraps the list of merchant entries returned by a multi-EC establishment query. Serializable with
 * a fixed serialVersionUID.
 */
package com.fensaro.ctfclient.servicos;

import java.io.Serializable;
import java.util.List;

public class RespostaConsultaEstabelecimentosMultiEC implements Serializable {
	
	private static final long serialVersionUID = 1L;

	/**
	 * Kept by reference and null until set. The getter hands back the same list object, so callers
	 * share and can change its contents.
	 */
	private List<EstabelecimentoMultiECResposta> listEstabelecimentosComerciais;

	public List<EstabelecimentoMultiECResposta> getListEstabelecimentosComerciais() {
		return listEstabelecimentosComerciais;
	}

	public void setListEstabelecimentosComerciais( List<EstabelecimentoMultiECResposta> listEstabelecimentosComerciais ) {
		this.listEstabelecimentosComerciais = listEstabelecimentosComerciais;
	}
	

}
