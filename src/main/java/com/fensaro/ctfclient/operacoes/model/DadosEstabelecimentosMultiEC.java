/*
 * Pairs a MultiEC group code with the list of EstabelecimentoMultiEC establishments of that group,
 * in a serializable object. The setter stores the given list reference and the getter returns it,
 * so both fields stay null until set.
 */
package com.fensaro.ctfclient.operacoes.model;

import com.fensaro.ctfclient.apitef.model.EstabelecimentoMultiEC;

import java.io.Serializable;
import java.util.List;

/**
 * Estabelecimentos MultiEC para um grupo MultiEC
 */
public class DadosEstabelecimentosMultiEC implements Serializable {
	private static final long serialVersionUID = 1L;
	
	private Integer codigoGrupo;
	private List<EstabelecimentoMultiEC> listEstabelecimentoMultiECs;

	public Integer getCodigoGrupo() {
		return codigoGrupo;
	}

	public List<EstabelecimentoMultiEC> getListEstabelecimentoMultiECs() {
		return listEstabelecimentoMultiECs;
	}

	public void setCodigoGrupo(Integer codigoGrupo) {
		this.codigoGrupo = codigoGrupo;
	}

	public void setListEstabelecimentoMultiECs(List<EstabelecimentoMultiEC> estabelecimentosMultiECs) {
		this.listEstabelecimentoMultiECs = estabelecimentosMultiECs;
	}
}
