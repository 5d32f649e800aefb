/*
 * Describes how card data was entered; each mode carries a numeric id that getValue exposes as its
 * EnumWithValue value.
 */
package com.fensaro.ctfclient.info.constantes;

import com.fensaro.ctfclient.apitef.model.EnumWithValue;

public enum ModoEntrada implements EnumWithValue<Integer>{
	/**
	 * INDEFINIDO (-1) is separate from NAO_ESPECIFICADO (0); only the latter counts as the
	 * default.
	 */
	INDEFINIDO(-1, "Indefinido"),
    NAO_ESPECIFICADO(0, "Não especificado"),
	DIGITADO(1, "Digitado"),
    MAGNETICO(2, "Magnético"),
    CODIGO_DE_BARRAS(3, "Código de barras"),
    OCR(4, "OCR"),
    CHIP(5, "Chip"),
	CONTACTLESS_TARJA(6, "Contacless simulando tarja"),
	CONTACTLESS_EMV(7, "Contactless EMV");
    
    private final Integer id;
    private final String descricao;
    
    private ModoEntrada(Integer id, String descricao) {
        this.id = id;
        this.descricao = descricao;
    }
    
    /**
     * True only for NAO_ESPECIFICADO; getId and getValue both return the same id.
     */
    public boolean hasValueDefault() {
        return NAO_ESPECIFICADO.equals(this);
    }

    public String getDescricao() {
      return this.descricao;
    }

    public Integer getId() {
        return id;
    }
    
    @Override
    public Integer getValue() {
        return id;
    }
    
}
