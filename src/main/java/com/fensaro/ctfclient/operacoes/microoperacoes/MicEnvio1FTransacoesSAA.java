/*
 * Sends the 1F request for SAA transactions with the code from MicTransacoesSAAUtil, skipping it
 * once an earlier reply returned 0. Before sending, it copies the integration input's additional
 * info into the request. When MicTransacoesSAAUtil extracts a non-empty card number from that
 * info, the number goes in the info field.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.Process;

public class MicEnvio1FTransacoesSAA extends MicAbstractEnvio1F {

    @Override
    public String execute(Process processo) throws ExcecaoNaoLocal {
        EntradaApiTefC entradaApiTefC = contexto.getEntradaApiTefC();
        SaidaApiTefC saidaApiTefC = contexto.getSaidaApiTefC();

        // Se ja houve aprovacao, pula a sub-micro
        if (saidaApiTefC != null && saidaApiTefC.getRetorno() == 0) {
            return "UNECESSARY";
        }

        String adicionais = null;
        if ((entradaIntegracao != null) && (entradaIntegracao.getInfoAdicionais() != null)) {
            adicionais = entradaIntegracao.getInfoAdicionais();
            entradaApiTefC.setAdicionais(adicionais);
        }

        // The formatter also runs when no additional info was given, in which case it receives
        // null.
        String numeroCartao = MicTransacoesSAAUtil.formataNumeroCartao(adicionais);
        if (numeroCartao != null && !numeroCartao.isEmpty()) {
            entradaApiTefC.setInfo(numeroCartao);
        }

        return super.execute(processo);
    }

    @Override
    protected String getCodigoTransacao(Process processo) {
        return MicTransacoesSAAUtil.getCodigoTransacao();
    }
}
