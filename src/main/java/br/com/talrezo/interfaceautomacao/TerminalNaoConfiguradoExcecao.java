/*
 * Thrown with the result message when the result code is RESULTADO_TERMINAL_NAO_CONFIGURADO.
 */
package br.com.talrezo.interfaceautomacao;

/**
 * O aplicativo de pagamento respondeu que o terminal não está configurado.
 */
public class TerminalNaoConfiguradoExcecao extends Exception {
    public TerminalNaoConfiguradoExcecao(String mensagem) {
        super(mensagem);
    }
}
