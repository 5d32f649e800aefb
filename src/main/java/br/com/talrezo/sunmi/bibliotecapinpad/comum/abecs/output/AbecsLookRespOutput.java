package br.com.talrezo.sunmi.bibliotecapinpad.comum.abecs.output;

/**
 * Classe de retorno para o evento de consulta de resposta.
 */
public class AbecsLookRespOutput {
    /**
     * Codigo de retorno do processamento. Ver {@link br.com.talrezo.sunmi.bibliotecapinpad.comum.retornos.Retornos}
     */
    public int returnCode;
    /**
     * Codigo de resposta de acordo com @{link AbecsDefines#RESP_*}.
     */
    public int respId;
    /**
     * Codigo de resposta de acordo com a especificacao ABECS.
     */
    public String respData;
}
