/*
 * Interface exposing the API input and output objects as two getters.
 */
package com.fensaro.ctfclient.operacoes.contexto;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;

public interface ContextoCTFClientteste {


    public EntradaApiTefC getEntradaApiTefC();
    public SaidaApiTefC getSaidaApiTefC();
}
