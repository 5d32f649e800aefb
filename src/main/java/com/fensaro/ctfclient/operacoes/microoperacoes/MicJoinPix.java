/*
 * Checks the API output that the static context holds after a Pix request and maps it to one of
 * four outcomes: no output, a failed call, incomplete Pix data or success.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.tools.util.StringUtil;

public class MicJoinPix {
    public static final String SUCCESS = "SUCCESS";
    public static final String ERROR = "ERROR";
    public static final String NO_RESPONSE = "ERRO DE COMUNICACAO COM O CTF";
    public static final String NO_PIX_DATA = "SEM DADOS DO PIX";
    public MicJoinPix() {

    }

    public String execute(com.fensaro.ctfclient.operacoes.Process processo) {
        SaidaApiTefC saidaApiTefC = Contexto.getContexto().getSaidaApiTefC();

        if(saidaApiTefC == null) {
            return NO_RESPONSE;
        }

        // The return code is tested before the Pix fields, so a failed call with no Pix data
        // reports ERROR, not NO_PIX_DATA; the QR code string must also pass StringUtil.isEmpty as
        // non-empty.
        if (saidaApiTefC.getRetorno() != 0) {
            return ERROR;
        } else if (saidaApiTefC.getPixTransactionId() == null || saidaApiTefC.getPixReceiverPSP() == null || StringUtil.isEmpty(saidaApiTefC.getQrcodeImageString())) {
            return NO_PIX_DATA;
        }

        return SUCCESS;
    }
}
