/*
 * Keeps one ContextoCTFClient per thread in a static ThreadLocal, so every instance of this class
 * shares the same per-thread slot. Reads create a default context lazily, and clearing removes it
 * so the next read starts fresh.
 */
package com.fensaro.ctfclient.operacoes.contexto;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.IdentApiTefC;

public class ThreadLocalCTFClient {
    private static final ThreadLocal<ContextoCTFClient> contexto = new ThreadLocal<>();

    public void limparContexto() {
        contexto.remove();
    }

    public ContextoCTFClient getContexto() {
        ContextoCTFClient contextoLocal = contexto.get();
        // First read on a thread, or the first read after limparContexto, builds and stores a
        // default context, so this method never returns null unless setContexto stored null.
        if (contextoLocal == null) {
            contextoLocal = criarContexto();
            contexto.set(contextoLocal);
        }
        return contextoLocal;
    }

    public void setContexto(ContextoCTFClient contexto) {
        ThreadLocalCTFClient.contexto.set(contexto);
    }

    private ContextoCTFClient criarContexto() {
        return new ContextoCTFClient(new IdentApiTefC(), new EntradaApiTefC(), null) ;
    }
}
