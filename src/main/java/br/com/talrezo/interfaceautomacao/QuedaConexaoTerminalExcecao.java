/*
 * Thrown when the wait is interrupted or the result carries no URI.
 */
package br.com.talrezo.interfaceautomacao;

/**
 * A comunicação com o aplicativo de pagamento caiu antes da resposta.
 */
public class QuedaConexaoTerminalExcecao extends Exception {
    public QuedaConexaoTerminalExcecao(String mensagem) {
        super(mensagem);
    }
}
