/*
 * Static facade over one ThreadLocalCTFClient, so any caller can read, replace or clear the
 * current thread's context without holding a reference to it.
 */
package com.fensaro.ctfclient.operacoes.contexto;

public class Contexto {

    private static ThreadLocalCTFClient threadLocal;

    static {
        inicializar();
    }

    private static void inicializar() {
        threadLocal = new ThreadLocalCTFClient();
    }

    public static void limparContexto() {
        threadLocal.limparContexto();
    }

    public static ContextoCTFClient getContexto() {
        return threadLocal.getContexto();
    }

    public static void setContexto(ContextoCTFClient contexto) {
        threadLocal.setContexto(contexto);
    }

}
