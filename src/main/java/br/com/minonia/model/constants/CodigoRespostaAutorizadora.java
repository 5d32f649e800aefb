/*
 * Groups authorizer response outcomes, each constant holding one or more accepted codes in
 * three-character and two-character forms.
 */
package br.com.minonia.model.constants;

import java.util.Arrays;
import java.util.List;

public enum CodigoRespostaAutorizadora {
    TRANSACAO_APROVADA("000","00"),
    NEGADA_CARTAO("0F5","F5"),
    DIGITO_VERIFICADOR_INVALIDO("0EB","EB"),
    TRANSACAO_JA_EFETUADA("0ER","ER"),
    TRANSACAO_NAO_AUTORIZADA_PELO_CARTAO("0F5","F5"),
    PENDENTE_DE_CONFIRMACAO("077","77"),
    CARTAO_COM_CHIP_INSIRA_CARTAO("0F3","F3"),
    CR_CHAVE_AUSENTE("0ZY","ZY"),
    PENDENTE_DE_SELECAO_MOEDA_DCC("095");

    private final List<String> codigos;

    /**
     * NEGADA_CARTAO and TRANSACAO_NAO_AUTORIZADA_PELO_CARTAO hold identical codes, and
     * PENDENTE_DE_SELECAO_MOEDA_DCC holds only "095"; Arrays.asList yields a fixed-size list.
     */
    CodigoRespostaAutorizadora(String ...codes){
        this.codigos = Arrays.asList(codes);
    }

    public List<String> getCodigos() {
        return codigos;
    }
}
