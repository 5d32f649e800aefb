package br.com.talrezo.sunmi.bibliotecapinpad.comum.abecs.output;

/**
 * Classe de retorno para o evento de abertura da comunicacao.
 */
public class AbecsOpenSecOutput {
    /**
     * Codigo de retorno do evento.
     * Ver {@link br.com.talrezo.sunmi.bibliotecapinpad.comum.retornos.Retornos}
     */
    public int returnCode;
    /**
     * Sinalizador dizendo que o canal aberto suporta o protocolo ABECS.
     */
    public boolean isAbecs = false;
}
