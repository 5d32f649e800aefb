/*
 * Barcode formats, each with a numeric id, a description and a flag for whether code validation is
 * enabled; an id can be turned back into a format by lookup.
 */
package com.fensaro.ctfclient.operacoes.constantes;

import java.util.Arrays;

public enum FormatoCodigoBarrasEnum {

	CNAB_DIGITADO(1, "Cnab digitado"),
	GERADO_PELA_APLICACAO(2, "Gerado pela aplicacao", false),
	CNAB_LIDO(3, "Formato CNAB lido"),
	PROPRIETARIO_DIGITADO(4, "Formato proprietario digitado", false),
	PROPRIETARIO_LIDO(5, "Formato proprietario lido", false),
	INEXISTENTE(0, "Não existente");
	
	private final int id;
	private final String descricao;
	private final boolean validacaoCodigoHabilitada;
	
	/**
	 * Defaults validation to enabled, so CNAB_DIGITADO, CNAB_LIDO and INEXISTENTE have it on while
	 * the other three turn it off.
	 */
	private FormatoCodigoBarrasEnum(int id, String descricao) {
		this(id, descricao, true);
	}
	
	private FormatoCodigoBarrasEnum(int id, String descricao, boolean validacaoCodigoHabilitada) {
		this.id = id;
		this.descricao = descricao;
		this.validacaoCodigoHabilitada = validacaoCodigoHabilitada;
	}
	
	/**
	 * Scans the values for a matching id; an unknown key such as 9 yields INEXISTENTE rather than
	 * null, and so does 0.
	 */
	public static FormatoCodigoBarrasEnum getObterEnumPorChave(int chave) {
		return Arrays.stream(FormatoCodigoBarrasEnum.values())
			.filter(fcbe -> fcbe.getId() == chave) 
	        .findFirst()
	        .orElse(INEXISTENTE);
	}
	
	public String getDescricao() {
		return descricao;
	}
	
	public int getId() {
		return id;
	}

	public boolean isValidacaoCodHabilitada() {
		return validacaoCodigoHabilitada;
	}
}
