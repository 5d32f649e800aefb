package br.com.talrezo.sunmi.bibliotecapinpad;

import br.com.talrezo.sunmi.bibliotecapinpad.comum.AcessoDiretoImplementacao;
import br.com.talrezo.sunmi.bibliotecapinpad.comum.AcessoFuncoesImplementacao;
import br.com.talrezo.sunmi.bibliotecapinpad.comum.PPCompAndroid;
import br.com.talrezo.sunmi.bibliotecapinpad.definicoes.BibliotecaPinpadNaoEncontradaExcecao;

/**
 * Geração de instancia de classes pela biblioteca Pinpad.
 */
public class GestaoBibliotecaPinpad {

    /**
     * Shared by every instance created here; it stays null until
     * RegistroBibliotecaPinpad.informaClassesBiblioteca is called, so registration must come
     * before obtaining instances.
     */
    private static PPCompAndroid ppCompAndroid;

    /**
     * Gera instancia do objeto de funcionalidade via serial com Pinpad.
     * @return Instancia para acesso do Pinpad.
     * @throws BibliotecaPinpadNaoEncontradaExcecao Exceção caso a instância não possa ser criada.
     */
    public static AcessoFuncoesPinpad obtemInstanciaAcessoFuncoesPinpad() throws BibliotecaPinpadNaoEncontradaExcecao {
        // Any exception while building the implementation is converted into the library's checked
        // exception, and the original cause is dropped.
        try {

            return new AcessoFuncoesImplementacao(ppCompAndroid);
        } catch (Exception e) {
            throw new BibliotecaPinpadNaoEncontradaExcecao("Nenhuma implementação da biblioteca de Pinpad foi encontrada!");
        }
    }

    /**
     * Obtém instancia para acesso direto ao Pinpad.
     * @param interfaceUsuarioPinpad Implementação da interface para notificação ao usuário.
     * @return Instancia para acesso do Pinpad.
     * @throws BibliotecaPinpadNaoEncontradaExcecao Exceção caso a instância não possa ser criada.
     */
    public static AcessoDiretoPinpad obtemInstanciaAcessoDiretoPinpad(InterfaceUsuarioPinpad interfaceUsuarioPinpad) throws BibliotecaPinpadNaoEncontradaExcecao {
        try {

            // Both factories pass the same registered PPCompAndroid, so functional and direct
            // access share one underlying implementation.
            return new AcessoDiretoImplementacao(interfaceUsuarioPinpad, ppCompAndroid);
        } catch (Exception e) {
            throw new BibliotecaPinpadNaoEncontradaExcecao("Nenhuma implementação da biblioteca de acesso direto"
                    + "de Pinpad foi encontrada!");
        }
    }

    /**
     * Package-private so that registration only goes through RegistroBibliotecaPinpad; a later
     * call replaces the implementation used by instances created afterwards.
     */
    static void informaImplementacaoPPCompAndroid(PPCompAndroid ppCompAndroid) {
        GestaoBibliotecaPinpad.ppCompAndroid = ppCompAndroid;
    }
}
