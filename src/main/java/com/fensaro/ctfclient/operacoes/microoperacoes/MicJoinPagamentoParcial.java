/*
 * Picks the next step of a payment flow from the API result already stored in the context the base
 * class holds, returning one of three outcome strings. The partial-approval branch needs all three
 * conditions: a zero return code, the AUTORIZACAO_PARCIAL response code and an input that allows
 * partial approval.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.model.constants.CodigoRespostaCTF;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;

public class MicJoinPagamentoParcial extends MicAbstractBase {
    public static final String UTILIZA_SALDO = "UTILIZA_SALDO";
    public static final String NAO_UTILIZA_SALDO = "NAO_UTILIZA_SALDO";
    public static final String ERROR = "ERROR";

    public MicJoinPagamentoParcial() {
    }

    public String execute(com.fensaro.ctfclient.operacoes.Process processo) throws ExcecaoNaoLocal {
        SaidaApiTefC saida = this.contexto.getSaidaApiTefC();
        EntradaApiTefC entradaApiTefC = this.contexto.getEntradaApiTefC();
        int retorno = saida.getRetorno();
        CodigoRespostaCTF codigoRespostaCTF = saida.getCodigoRespostaCTF();
        this.logger.info("MicJoinPagamentoParcial :: execute :: Código de retorno: " + retorno);
        this.logger.info("MicJoinPagamentoParcial :: execute :: Código de resposta do CTF: " + codigoRespostaCTF);
        this.logger.info("MicJoinPagamentoParcial :: execute :: Permite Aprovacao Valor Parcial: " + entradaApiTefC.isPermiteAprovacaoValorParcial());
        if (retorno == 0) {
            // Example: retorno 0 with any response code other than AUTORIZACAO_PARCIAL yields
            // NAO_UTILIZA_SALDO, even when partial approval is allowed.
            return CodigoRespostaCTF.AUTORIZACAO_PARCIAL.equals(codigoRespostaCTF) && entradaApiTefC.isPermiteAprovacaoValorParcial() ? UTILIZA_SALDO : NAO_UTILIZA_SALDO;
        } else {
            return ERROR;
        }
    }
}
