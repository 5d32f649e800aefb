package br.com.talrezo.sunmi.bibliotecapinpad.comum.abecs.output;

/**
 * Classe de retorno do evento recepcao de resposta.
 */
public class AbecsGetRespOutput {
    /**
     * Array de bytes contendo a resposta recebida do PP.
     */
    public byte[] respData;
    /**
     * Codigo de retorno do evento. Ver {@link br.com.talrezo.sunmi.bibliotecapinpad.comum.retornos.Retornos}
     */
    public int returnCode;
}
