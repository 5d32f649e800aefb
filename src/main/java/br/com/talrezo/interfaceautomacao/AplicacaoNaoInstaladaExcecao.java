/*
 * Thrown by realizaTransacao when no activity handles the request Intent.
 */
package br.com.talrezo.interfaceautomacao;

/**
 * Nenhum aplicativo de pagamento instalado atende o pedido da automação.
 */
public class AplicacaoNaoInstaladaExcecao extends Exception {
    public AplicacaoNaoInstaladaExcecao(String mensagem) {
        super(mensagem);
    }
}
