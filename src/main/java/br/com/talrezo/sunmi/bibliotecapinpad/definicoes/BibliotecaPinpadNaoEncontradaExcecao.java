/*
 * Checked exception, so callers must catch or declare it; it carries only its message.
 */
package br.com.talrezo.sunmi.bibliotecapinpad.definicoes;

/**
 * Lançada quando nenhuma implementação da biblioteca Pinpad foi registrada.
 */
public class BibliotecaPinpadNaoEncontradaExcecao extends Exception {

    public BibliotecaPinpadNaoEncontradaExcecao(String mensagem) {
        super(mensagem);
    }
}
