/*
 * Holds three int layout codes, 1, 2 and 3, and has no other members.
 */
package com.fensaro.ctfclient.apitef.model;

public class CreditoDigital {
    public static final int LAYOUT_CD_10_VALORES_FIXOS = 1;
    public static final int LAYOUT_CD_QTDE_VARIAVEL_VALORES_FIXOS = 2;
    public static final int LAYOUT_CD_QTDE_VARIAVEL_VALORES_VARIAVEIS = 3;
}
