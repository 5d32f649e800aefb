/*
 * Holds a set of integer flow keys in one shared instance that is tied to the last network code
 * requested. getInstance rebuilds the instance whenever that code changes. The constructor sets
 * KEY_FLUXO_VOUCHER_FROTA to 21 only for code 2 and leaves it 0 for any other code.
 */
package com.fensaro.ctfclient.tools.util;

@SuppressWarnings("all")
public class TransacoesGenericas {
	private static TransacoesGenericas instance;
	public int KEY_FLUXO_CREDITO = 1;
	public int KEY_FLUXO_DEBITO = 3;
	public int KEY_FLUXO_CONSULTA_CDC = 4;
	public int KEY_FLUXO_PRE_AUTORIZACAO = 5;
	public int KEY_FLUXO_PGTO_CONTAS = 15;
	public int KEY_FLUXO_VOUCHER = 18;
	public int KEY_FLUXO_VOUCHER_FROTA;
	public int KEY_FLUXO_AVS = 24;
	public int KEY_FLUXO_PLATAFORMA_PROMOCIONAL = 30;
	public int KEY_FLUXO_CREDIARIO = 31;
	public int KEY_FLUXO_AUTO = 32;
	public int KEY_FLUXO_AUTO_CONSULTA_SALDO = 33;
	public int KEY_FLUXO_SIMULACAO_CREDIARIO;
	public int KEY_FLUXO_CREDITO_PRIVATE_LABEL = 91;
	public int KEY_FLUXO_ATUALIZACAO_CHIP = 99;
	private static int redeMenuDinamico;

	private TransacoesGenericas(int codigoRede) {
		if (codigoRede == 2) {
			KEY_FLUXO_VOUCHER_FROTA = 21;
		}
	}

	public static TransacoesGenericas getInstance(int codigoRede) {
		// A different code replaces the shared instance, while references obtained earlier keep
		// their old key values.
		if (instance == null || codigoRede != redeMenuDinamico) {
			instance = new TransacoesGenericas(codigoRede);
			redeMenuDinamico = codigoRede;
		}
		return instance;
	}

}
