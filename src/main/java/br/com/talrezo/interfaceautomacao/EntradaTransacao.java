/*
 * Request sent to the payment app. ConversorUri writes it under the path input, with each
 * annotated field as a query parameter and the DadosAutomacao fields added to the same query.
 * Operation and identifier come through the constructor; the rest start empty and are set by the
 * informa methods, where a null leaves the parameter out. With no no-argument constructor,
 * ConversorUri.le cannot rebuild it.
 */
package br.com.talrezo.interfaceautomacao;

import br.com.talrezo.interfaceautomacao.parser.UriClass;
import br.com.talrezo.interfaceautomacao.parser.UriDateFieldName;
import br.com.talrezo.interfaceautomacao.parser.UriEnumFieldName;
import br.com.talrezo.interfaceautomacao.parser.UriPrimitiveFieldName;

import java.io.Serializable;
import java.util.Date;

/**
 * Pedido de uma operação ao aplicativo de pagamento. Os campos usam os mesmos nomes de URI que
 * os campos correspondentes de {@link SaidaTransacao}.
 */
@UriClass("input")
public class EntradaTransacao implements Serializable {
    protected static final long serialVersionUID = 1L;

    /**
     * Written by constant name, e.g. operation=VENDA. A null operation leaves the parameter out.
     */
    @UriEnumFieldName("operation")
    private Operacoes operacao;

    @UriPrimitiveFieldName("transactionIdentifier")
    private String identificadorTransacaoAutomacao;

    /**
     * Whole cents as text, sent unchanged: "1000" stands for 10.00.
     */
    @UriPrimitiveFieldName("amount")
    private String valorTotal = null;

    @UriPrimitiveFieldName("providerName")
    private String nomeProvedor = null;

    @UriEnumFieldName("paymentMode")
    private ModalidadesPagamento modalidadePagamento = null;

    @UriEnumFieldName("cardType")
    private Cartoes tipoCartao = null;

    @UriEnumFieldName("financingType")
    private Financiamentos tipoFinanciamento = null;

    /**
     * As a primitive it is always written, so numberOfInstallments=0 goes out even when never
     * informed.
     */
    @UriPrimitiveFieldName("numberOfInstallments")
    private int numeroParcelas = 0;

    @UriPrimitiveFieldName("nsuOriginalTransaction")
    private String nsuTransacaoOriginal = null;

    @UriPrimitiveFieldName("originalAuthorizationCode")
    private String codigoAutorizacaoOriginal = null;

    /**
     * Written as fourteen digits, year to second, in the device's default time zone.
     */
    @UriDateFieldName("dateTimeOriginalTransaction")
    private Date dataHoraTransacaoOriginal = null;

    /**
     * @param operacao A operação pedida
     * @param identificadorTransacaoAutomacao O identificador que a automação dá à transação
     */
    public EntradaTransacao(Operacoes operacao, String identificadorTransacaoAutomacao) {
        // Either value may be null, and the URI then simply lacks that parameter.
        this.operacao = operacao;
        this.identificadorTransacaoAutomacao = identificadorTransacaoAutomacao;
    }

    /**
     * Informa o valor total, em centavos.
     */
    public void informaValorTotal(String valorTotal) {
        this.valorTotal = valorTotal;
    }

    public void informaNomeProvedor(String nomeProvedor) {
        this.nomeProvedor = nomeProvedor;
    }

    public void informaModalidadePagamento(ModalidadesPagamento modalidadePagamento) {
        this.modalidadePagamento = modalidadePagamento;
    }

    public void informaTipoCartao(Cartoes tipoCartao) {
        this.tipoCartao = tipoCartao;
    }

    public void informaTipoFinanciamento(Financiamentos tipoFinanciamento) {
        this.tipoFinanciamento = tipoFinanciamento;
    }

    public void informaNumeroParcelas(int numeroParcelas) {
        this.numeroParcelas = numeroParcelas;
    }

    public void informaNsuTransacaoOriginal(String nsuTransacaoOriginal) {
        this.nsuTransacaoOriginal = nsuTransacaoOriginal;
    }

    public void informaCodigoAutorizacaoOriginal(String codigoAutorizacaoOriginal) {
        this.codigoAutorizacaoOriginal = codigoAutorizacaoOriginal;
    }

    public void informaDataHoraTransacaoOriginal(Date dataHoraTransacaoOriginal) {
        this.dataHoraTransacaoOriginal = dataHoraTransacaoOriginal;
    }

    public Operacoes obtemOperacao() {
        return operacao;
    }
}
