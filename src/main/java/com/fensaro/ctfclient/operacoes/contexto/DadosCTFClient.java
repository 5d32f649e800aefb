/*
 * Immutable-by-API holder pairing one API input with one API output, both set only through the
 * constructor and read through getters, with no null checks.
 */
package com.fensaro.ctfclient.operacoes.contexto;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;

public class DadosCTFClient{
        private  EntradaApiTefC entradaApiTefC;
        private  SaidaApiTefC saidaApiTefC;

        public DadosCTFClient(EntradaApiTefC entradaApiTefC, SaidaApiTefC saidaApiTefC) {
            this.entradaApiTefC = entradaApiTefC;
            this.saidaApiTefC = saidaApiTefC;
        }


        public EntradaApiTefC getEntradaApiTefC() {
            return entradaApiTefC;
        }


        public SaidaApiTefC getSaidaApiTefC() {
            return saidaApiTefC;
        }
}
