/*
 * Integer codes for key-management modes, pinpad commands, card types and purse variants; codes in
 * different groups overlap, so a value only means something within its own group.
 */
package com.fensaro.ctfclient.tools.devices.emv;

public interface ConstantesEMV {	
	
	public static final int MKEY_WKEY_DES = 0;
	public static final int MKEY_WKEY_3DES = 1;
	
	public static final int DUKPT_DES = 2;
	public static final int DUKPT_3DES = 3;
	
	public static final int GOONCHIP = 1;
	public static final int GETPIN = 2;
	public static final int GETKEY = 3;
	
	public static final int CARTAO_MAGNETICO = 0;
	public static final int CARTAO_EMV = 3;
	public static final int CARTAO_EASY_ENTRY = 4;
	public static final int CARTAO_CONTACTLESS_SIMULANDO_TARJA = 5;
	public static final int CARTAO_CONTACTLESS_EMV = 6;
	
	public static final int GENERICCOMMAND = 4;
	
	// MOEDEIROS
	public static final int MOEDEIRO_VISACASH_TIBC_V1 = 1;
	public static final int MOEDEIRO_VISACASH_TIBC_V3 = 2;
	
	
	/**
	 * Constante adicionada para o tipo de cartao que retornara ao ser deslido um cartao de qualidade
	 */
	public static final int CARTAO_QUALIDADE = 421;

	// Aliases
	public static final int GO_ON_CHIP = GOONCHIP;
	/**
	 * GO_ON_CHIP and GET_PIN are aliases equal to GOONCHIP and GETPIN, so either spelling compares
	 * equal.
	 */
	public static final int GET_PIN = GETPIN;	
}
