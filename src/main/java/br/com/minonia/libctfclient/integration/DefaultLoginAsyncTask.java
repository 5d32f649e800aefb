/*
 * Holds the state the login tasks share, the device identifier, and resolves the Autenticador base
 * address, letting one system property override each subclass's default.
 */
package br.com.minonia.libctfclient.integration;

/**
 * Base das tarefas de login/registro do terminal junto ao Autenticador.
 */
public abstract class DefaultLoginAsyncTask {

    /**
     * Endereco do Autenticador. A propriedade de sistema "ctfclient.autenticador" substitui o endereco
     * padrao de cada tarefa (por exemplo, para um Autenticador local).
     */
    public static final String PROPRIEDADE_AUTENTICADOR = "ctfclient.autenticador";

    /** identificador do dispositivo enviado no registro */
    private String identifier;

    /**
     * Valida os dados e envia a requisicao de registro.
     */
    public abstract void login();

    /**
     * Identificador do dispositivo; vazio faz a tarefa usar o numero de serie.
     */
    public String getIdentifier() {
        // Null until setIdentifier is called.
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    /**
     * Endereco base do Autenticador (esquema, host e contexto).
     *
     * @param padrao endereco usado quando a propriedade nao estiver definida
     */
    protected static String getUrlAutenticador(String padrao) {
        // System.getProperty returns padrao only when the property is unset; a property set to an
        // empty string is returned as is.
        return System.getProperty(PROPRIEDADE_AUTENTICADOR, padrao);
    }
}
