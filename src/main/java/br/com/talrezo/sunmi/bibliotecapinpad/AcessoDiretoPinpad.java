package br.com.talrezo.sunmi.bibliotecapinpad;

/**
 * Operações para funções de Acesso Direto ao Pinpad.
 */
public abstract class AcessoDiretoPinpad {

    /**
     * Set once by the constructor; subclasses use it to notify the user and draw menus while
     * exchanging commands with the Pinpad.
     */
    protected InterfaceUsuarioPinpad interfaceUsuarioPinpad;

    /**
     * The user interface implementation is supplied by the caller, usually obtained through
     * GestaoBibliotecaPinpad.obtemInstanciaAcessoDiretoPinpad.
     */
    protected AcessoDiretoPinpad(InterfaceUsuarioPinpad interfaceUsuarioPinpad) {
        this.interfaceUsuarioPinpad = interfaceUsuarioPinpad;
    }

    /**
     * Envia o comando especificado pelo buffer para o Pinpad.
     *
     * @param buffer buffer que contém o comando a ser enviado
     * @param bufferLen tamanho do comando a ser enviado
     * @return <code>PP_OK</code> para sucesso ou resultado negativo em caso de erro
     */
    public abstract int enviaComando(byte[] buffer, int bufferLen);

    /**
     * Coloca em buffer o comando recebido do Pinpad.
     *
     * @param buffer buffer na qual a resposta será escrita
     * @param timeoutMiliseg timeout
     * @return tamanho do comando recebido ou resultado negativo em caso de erro
     */
    public abstract int recebeResposta(byte[] buffer, long timeoutMiliseg);

}
