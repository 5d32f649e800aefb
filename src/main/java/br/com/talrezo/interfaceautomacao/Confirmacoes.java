/*
 * ConversorUri writes this under the path confirmation. Only fields holding non-null values become
 * query parameters.
 */
package br.com.talrezo.interfaceautomacao;

import br.com.talrezo.interfaceautomacao.parser.UriClass;
import br.com.talrezo.interfaceautomacao.parser.UriEnumFieldName;
import br.com.talrezo.interfaceautomacao.parser.UriPrimitiveFieldName;

import java.io.Serializable;

/**
 * Confirmação de uma transação, enviada ao aplicativo de pagamento por
 * {@link Transacoes#confirmaTransacao(Confirmacoes)}.
 */
@UriClass("confirmation")
public class Confirmacoes implements Serializable {
    /**
     * Has no Uri annotation, so ConversorUri never writes it.
     */
    protected static final long serialVersionUID = 1L;

    /**
     * While null, it is left out of the confirmation URI.
     */
    @UriPrimitiveFieldName("confirmTransactionIdentifier")
    private String identificadorConfirmacaoTransacao = null;

    /**
     * Written by constant name, e.g. transactionStatus=CONFIRMADO_AUTOMATICO.
     */
    @UriEnumFieldName("transactionStatus")
    private StatusTransacao statusTransacao = null;

    /**
     * @param identificadorConfirmacaoTransacao O identificador recebido em
     * {@link SaidaTransacao#obtemIdentificadorConfirmacaoTransacao()}
     */
    public void informaIdentificadorConfirmacaoTransacao(String identificadorConfirmacaoTransacao) {
        this.identificadorConfirmacaoTransacao = identificadorConfirmacaoTransacao;
    }

    public void informaStatusTransacao(StatusTransacao statusTransacao) {
        this.statusTransacao = statusTransacao;
    }
}
