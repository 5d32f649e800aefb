/*
 * Chooses which identifier the Pix query input will carry, in a fixed priority. First come the
 * transaction id and PSP kept in the context, then the pair from the integration input when both
 * of its control flags are set, then the integration NSU when its NSU flag is set. The chosen
 * values are written into the API input and SUCCESS is returned. When none applies, REQUEST_NSU is
 * returned and the input is left as it was.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;

public class MicPixQueryValidation {
    
    public static final String REQUEST_NSU = "REQUEST_NSU";
    public static final String SUCCESS = "SUCCESS";

    public String execute(Process processo) throws Exception {
        EntradaApiTefC entradaApiTef = Contexto.getContexto().getEntradaApiTefC();
        EntradaCTFClientCtrl entradaCTFClientCtrl = Contexto.getContexto().getEntradaIntegracao();
        
        boolean hasPixParamFlow = (Contexto.getContexto().getPixTransactionId() != null && Contexto.getContexto().getPixReceiverPSP() != null);
        // Both Pix control flags must be true, since a single flag falls through to the NSU check.
        boolean hasPixCtrlParamsFlow = (entradaCTFClientCtrl != null && entradaCTFClientCtrl.isPixTransactionIdCtrl() && entradaCTFClientCtrl.isPixReceiverPSPCtrl());
        boolean hasNsuCtrlParamFlow = (entradaCTFClientCtrl != null && entradaCTFClientCtrl.isNsuCTFCtrl());
        
        if (hasPixParamFlow) {
            entradaApiTef.setPixTransactionId(Contexto.getContexto().getPixTransactionId());
            entradaApiTef.setPixPSPReceiver(Contexto.getContexto().getPixReceiverPSP());
        } else if (hasPixCtrlParamsFlow) {
            entradaApiTef.setPixTransactionId(entradaCTFClientCtrl.getPixTransactionId());
            entradaApiTef.setPixPSPReceiver(entradaCTFClientCtrl.getPixReceiverPSP());
        } else if (hasNsuCtrlParamFlow) {
            // Only the NSU is written here, so any Pix id or PSP already on the input keeps its
            // value.
            entradaApiTef.setNsuCtfTransacaoOriginal(entradaCTFClientCtrl.getNsuCTF());
        } else {
            return REQUEST_NSU;
        }

        return SUCCESS;
    }
    
}
