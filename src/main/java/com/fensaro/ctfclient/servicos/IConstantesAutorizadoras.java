/*
 * Gives names to the integer codes of the authorizers as compile-time constants, which any
 * implementing class can use without qualification. The codes are neither in order nor contiguous.
 * Several networks appear in two forms, with names ending in 1998 and 2000 and unrelated values,
 * such as VISA1998 at 3 and VISA2000 at 97.
 */
package com.fensaro.ctfclient.servicos;

public interface IConstantesAutorizadoras {

	/**
	 * Interface fields are implicitly public, static and final, so the mix of modifier orders
	 * below changes nothing. Each value is inlined at compile time into the classes that read it,
	 * so changing one needs those classes recompiled.
	 */
	public static final int TECBAN = 0;
	public static final int ITAU = 2;
	public static final int SOLLO1998 = 6;
	public static final int CARTAO_PROPRIO = 7;
	public static final int REDESHOP = 8;
	public static final int SERASA = 9;
	public static final int CARTAO_PROPRIO_OF = 29;
	public static final int CHQCARD = 42;
	public static final int FACILITA = 53;
	/**
	 * 92 is also POUPCARD2000's value, so a code of 92 equals both names and the two cannot be
	 * separate case labels in one switch.
	 */
	public static final int BRADESCO2000 = 92;

	public final static int ASSOCIADO = 55;

	public final static int MAGAZAN = 54;

	public final static int SENDAS = 56;

	public final static int TELECHEQUE2 = 52;

	public final static int TRANSCHECK = 49;

	public final static int ACC_CARD = 57;

	public final static int SAFE2 = 48;

	public final static int CSU_CC = 51;

	public final static int CSU_VR = 47;

	public final static int SAFE_OFF = 28;

	public static final int MATRIZ = 39;

	public final static int VISA1998 = 3;

	public final static int VISA2000 = 97;

	public final static int HIPERCARD1998 = 11;

	public final static int CREDICARD = 5;

	public final static int AMEX1998 = 4;

	public final static int DINERS = 19;

	public final static int ELECTRON1998 = 38;

	public final static int HIPERCARD2000 = 94;

	public final static int BRADESCO1998 = 1;

	/**
	 * Same value as BRADESCO2000; see that constant.
	 */
	public final static int POUPCARD2000 = 92;

	public final static int POUPCARD1998 = 37;

	public final static int TELEDATA = 10;

	public final static int FININVEST1998 = 14;

	public final static int FININVEST2000 = 93;

	public final static int TELECHEQUE = 12;

	public final static int ACPR = 13;

	public final static int TICKET = 41;

	public final static int AMEX_TECBAN = 15;

	public final static int AMEX2000 = 96;

	public final static int BASECARD = 82;

	public final static int AMEX_DIRECT_LINK = 84;

	public final static int ELECTRON2000 = 91;

	public final static int ELECTRON_DOMESTICO1998 = 45;

	/**
	 * 99 is the largest code defined here and 0 (TECBAN) the smallest, so every code fits in two
	 * decimal digits.
	 */
	public final static int LOTINHA = 99;

	public final static int ELECTRON_DOMESTICO2000 = 89;

	public final static int JCB1988 = 44;

	public final static int JCB2000 = 90;

	public final static int HIPERCARD_TECBAN = 16;

	public final static int VALETIK1998 = 78;

	public final static int VALETIK2000 = 88;

	public final static int FININVEST_TECBAN = 17;

	public final static int NETSET_HIPERCARD = 46;

	public final static int HIPERCARD = 43;

	public final static int VISA_VALE1998 = 79;

	public final static int VISA_VALE2000 = 87;

	public final static int TIM = 71;

	public final static int VR_TECBAN = 50;

	public final static int VR_SMART = 60;

	public final static int EPHARMA = 62;

	public final static int NITRICASH = 63;

	public final static int NOVARTIS = 35;

	public final static int SENFF = 33;

	public final static int FININVEST_REDECARD = 64;

	public final static int CB_BKB = 66;

	public final static int VIA_VAREJO = 68;

	public final static int CB_BB = 67;

	public final static int TELEDATA2 = 61;

	public final static int TOP_PREMIO = 59;

	public final static int BCP_NE = 70;

	public final static int BCP_SP = 73;

	public final static int INTERCHANGE = 72;

	public final static int CB_BRADESCO = 74;

	public final static int SODEXHO = 69;

	public final static int BEM_CARD = 75;

	public final static int OI = 76;

	public final static int FININVEST_IC = 77;

	/**
	 * The names ending in URUGUAY take the contiguous codes 21 to 26, though they are declared out
	 * of order.
	 */
	public final static int MARTERCARD_URUGUAY = 22;

	public final static int VISANET_URUGUAY = 23;

	public final static int OCACARD_URUGUAY = 24;

	public final static int CABAL_URUGUAY = 26;

	public final static int SOLLO_TECBAN = 27;

	public final static int PLATACARD_URUGUAY = 21;

	public final static int CREDISOL_URUGUAY = 25;

	public final static int SAFE = 20;

	public final static int BANESE = 81;

	public final static int REDE3 = 83;

	public final static int AURA = 85;

	public final static int BANRISUL = 40;

	/**
	 * Pairs with SOLLO1998, which has the code 6.
	 */
	public final static int SOLLO2000 = 95;
}
