package br.com.alvonia.ppcomp.impl;

/**
 * Classe nativa que carrega a biblioteca PPCompGPOS720.
 */
public class PPCompNative {
    
    static {
        // The library name carries its version, so this call fails with UnsatisfiedLinkError when
        // the class loads if that exact library file is not packaged.
        System.loadLibrary("PPCompGPOS720-v1.42");
    }

    /**
     * Retorna a versao CTLS informada pela biblioteca nativa do PPComp
     *
     * @return String
     */
    public static native String getCTLSVersion();

    /**
     * Seleciona o idioma utilizado na visualizacao de mensagens nas telas do periferico
     *
     * @param selecao idioma selecionado
     */
    public static native void selectLanguage(int selecao);

    /**
     * Solicita a configuracao atual do digitador atraves do parametro
     *
     * @param tag parametro consultado
     * @return String
     */
    public static native String getParameter(String tag);

    /**
     * Configura o tempo limite para captura do PIN Block
     *
     * @param timeout tempo limite
     */
    public static native void setPinTimeout(int timeout);

    /**
     * Package-private, so only classes in this package can start the native loop.
     */
    static native void runLoop();
}
