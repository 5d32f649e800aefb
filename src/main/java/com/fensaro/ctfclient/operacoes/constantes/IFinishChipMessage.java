/*
 * Fixed display texts for chip transactions refused by the card or ending in a chip error,
 * inherited with IDevices by implementing types.
 */
package com.fensaro.ctfclient.operacoes.constantes;

import com.fensaro.ctfclient.operacoes.entrada.IDevices;

public interface IFinishChipMessage extends IDevices {

	static final String MSG_NEGADA_CARTAO = "TRANS. NAO AUT. PELO CARTAO";
	static final String MSG_NEGADA_CARTAO_LIGUE_EMISSOR = "TRANSACAO NEGADA LIGUE EMISSOR";
	static final String MSG_NEGADA_CARTAO_CIELO = "TENTE DE NOVO-TO";
	static final String MSG_ERRO_CARTAO = "ERRO NO CARTAO COM CHIP";

}
