package br.com.talrezo.sunmi.bibliotecapinpad.comum.abecs.output;

/**
 * Classe de retorno para o evento de finalizacao da comunicacao.
 */
public class AbecsFinishExecOutput {
    /**
     * Codigo de retorno do evento de finalizacao. Ver {@link br.com.talrezo.sunmi.bibliotecapinpad.comum.retornos.Retornos}
     */
    public int returnCode;
    /**
     * Mensagem adicional para este evento.
     */
    public String msgNotify;
}
