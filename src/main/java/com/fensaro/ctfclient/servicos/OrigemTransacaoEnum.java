/*
 * Lists transaction origins, each with an integer id, from INEXISTENTE at -1 to VENDING_MACHINE at
 * 9.
 */
package com.fensaro.ctfclient.servicos;

import com.fensaro.ctfclient.apitef.model.EnumWithValue;
import com.fensaro.ctfclient.operacoes.model.enumerator.EnumIdUtil;

public enum OrigemTransacaoEnum implements EnumWithValue<Integer> {

	INEXISTENTE(-1),
	DEFAULT(0),
	TELEFONE(1),
	INTERNET(2),
	POS_TEF(3),
	MOBILE(4),
	POS_TEF_TERCEIRO(5),
	TAP_ON_PHONE(6),
	ATM(7),
	TOTEM(8),
	VENDING_MACHINE(9);

	private final int id;

	private OrigemTransacaoEnum(int id) {
		this.id = id;
	}

	/**
	 * Looks the constant up through EnumIdUtil by the id's decimal text, e.g. 3 is passed as "3".
	 */
	public static OrigemTransacaoEnum getObterEnumPorChave(int id) {
		return EnumIdUtil.fromValue(OrigemTransacaoEnum.class, String.valueOf(id));
	}

	@Override
	public Integer getValue(){
		return id;
	}

	/**
	 * True only for DEFAULT, whose id is 0.
	 */
	@Override
	public boolean hasValueDefault() {
		return DEFAULT.equals(this);
	}

	@Override
	public String toString() {
		return "OrigemTransacaoEnum{" +
				"id=" + id +
				'}';
	}

	public int getId() {
		return id;
	}


}
