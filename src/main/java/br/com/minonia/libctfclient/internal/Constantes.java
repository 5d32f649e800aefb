package br.com.minonia.libctfclient.internal;

/**
 * Internal mirror of the public constants: each nested class extends its public counterpart, so
 * every public constant is also reachable through this type.
 */
public class Constantes extends br.com.minonia.libctfclient.Constantes {


    /**
     * Constantes aninhadas de Configuração do Android.
     */
    public static class Config extends br.com.minonia.libctfclient.Constantes.Config {


    }

    /**
     * Constantes aninhadas de chaves Extras do Android.
     */
    public static class Extras extends br.com.minonia.libctfclient.Constantes.Extras {


    }

    /**
     * Constantes aninhadas de App.
     */
    public static class App extends br.com.minonia.libctfclient.Constantes.App {


    }

}
