package br.com.talrezo.interfaceautomacao;

import br.com.talrezo.interfaceautomacao.parser.UriArrayFieldName;
import br.com.talrezo.interfaceautomacao.parser.UriClass;
import br.com.talrezo.interfaceautomacao.parser.UriDateFieldName;
import br.com.talrezo.interfaceautomacao.parser.UriEnumFieldName;
import br.com.talrezo.interfaceautomacao.parser.UriObjectFieldName;
import br.com.talrezo.interfaceautomacao.parser.UriPrimitiveFieldName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * A Transação de saída contém o conjunto de informações dos TEFs operados pela
 * bibliteca de automação. Estes dados são preparados para exibição ao usuário
 * ou posterior registro por sistemas da automação. Dependendo do tipo de
 * transação alguns campos retornam vazio, zerado ou nulo.
 *
 * @see Operacoes
 * @see EntradaTransacao
 */
@UriClass("output")
public class SaidaTransacao implements Serializable {

    /**
     * Changing this value makes instances serialized under the current value fail to deserialize,
     * so keep it unless the serialized shape is meant to break.
     */
    protected static final long serialVersionUID = 1L;

    /**
     * The string in each Uri annotation is set apart from the Java field name, so a field can be
     * renamed without touching its annotation value. The money fields below are held as String and
     * passed through without parsing or formatting.
     */
    @UriPrimitiveFieldName("change")
    private String valorTroco = null;

    @UriPrimitiveFieldName("discount")
    private String valorDesconto = null;

    @UriPrimitiveFieldName("amount")
    private String valorTotal = null;

    @UriPrimitiveFieldName("currencyCode")
    private String codigoMoeda = null;

    @UriPrimitiveFieldName("balanceVoucher")
    private String saldoVoucher = null;

    @UriPrimitiveFieldName("dueAmount")
    private String valorDevido = null;

    @UriPrimitiveFieldName("fiscalDocument")
    private String documentoFiscal = null;

    @UriPrimitiveFieldName("transactionNsu")
    private String nsuTransacao = null;

    @UriPrimitiveFieldName("terminalNsu")
    private String nsuTerminal = null;

    @UriPrimitiveFieldName("authorizationCode")
    private String codigoAutorizacao = null;

    @UriPrimitiveFieldName("transactionIdentifier")
    private String identificadorTransacaoAutomacao = null;

    @UriPrimitiveFieldName("confirmTransactionIdentifier")
    private String identificadorConfirmacaoTransacao = null;

    @UriPrimitiveFieldName("establishmentIdentifier")
    private String identificadorEstabelecimento = null;

    @UriPrimitiveFieldName("pointOfSaleIdentifier")
    private String identificadorPontoCaptura = null;

    @UriPrimitiveFieldName("establishmentName")
    private String nomeEstabelecimento = null;

    /**
     * Enum fields start at an "unknown" constant instead of null, so the obtem getters have a
     * value to return before any informa call.
     */
    @UriEnumFieldName("operation")
    private Operacoes operacao = Operacoes.OPERACAO_DESCONHECIDA;

    @UriDateFieldName("dateTimeTransaction")
    private Date dataHoraTransacao = null;

    /**
     * Defaults to 0. The value passed to informaNumeroParcelas is stored as given, with no range
     * check.
     */
    @UriPrimitiveFieldName("numberOfInstallments")
    private int numeroParcelas = 0;

    @UriDateFieldName("predatedDate")
    private Date dataPredatado = null;

    @UriEnumFieldName("financingType")
    private Financiamentos tipoFinanciamento = Financiamentos.FINANCIAMENTO_NAO_DEFINIDO;

    @UriEnumFieldName("provider")
    private Provedores provedor = Provedores.PROVEDOR_DESCONHECIDO;

    @UriPrimitiveFieldName("providerName")
    private String nomeProvedor = null;

    @UriPrimitiveFieldName("uniqueId")
    private String uniqueID = null;

    @UriEnumFieldName("cardType")
    private Cartoes tipoCartao = Cartoes.CARTAO_DESCONHECIDO;

    @UriPrimitiveFieldName("cardEntranceMode")
    private String modoEntradaCartao = null;

    @UriPrimitiveFieldName("maskedPan")
    private String panMascarado = null;

    @UriPrimitiveFieldName("standardMaskedPan")
    private String panMascaradoPadrao = null;

    @UriPrimitiveFieldName("password_verification_mode")
    private String modoVerificacaoSenha = null;

    @UriPrimitiveFieldName("cardName")
    private String nomeCartao = null;

    @UriPrimitiveFieldName("standardCardName")
    private String nomeCartaoPadrao = null;

    @UriPrimitiveFieldName("cardHolderName")
    private String nomePortadorCartao = null;

    @UriPrimitiveFieldName("cardAid")
    private String aidCartao = null;

    /**
     * Unlike the other enum fields, the next three start as null, and their obtem getters return
     * null until a value is set.
     */
    @UriEnumFieldName("onoff")
    private ModalidadesTransacao modalidadeTransacao = null;

    @UriEnumFieldName("paymentMode")
    private ModalidadesPagamento modalidadePagamento = null;

    @UriEnumFieldName("walletUserId")
    private IdentificacaoPortadorCarteira idPortadorCarteira = null;

    /**
     * Defaults to true, so an instance that is never set reports that confirmation is required.
     */
    @UriPrimitiveFieldName("requiresConfirmation")
    private boolean requerConfirmacao = true;

    /**
     * Starts at -999999 so that an instance whose result was never set can be told apart from any
     * result that was set, including 0.
     */
    @UriPrimitiveFieldName("transactionResult")
    private int resultadoTransacao = -999999;

    @UriPrimitiveFieldName("resultMessage")
    private String mensagemResultado = null;

    @UriPrimitiveFieldName("networkResponse")
    private String respostaRede = null;

    @UriEnumFieldName("printReceipts")
    private ViasImpressao viasImprimir = ViasImpressao.VIA_NENHUMA;

    /**
     * The receipt lists start as null. Their obtem getters replace null with a new empty list.
     */
    @UriArrayFieldName("fullVoucher")
    private List<String> comprovanteCompleto = null;

    @UriArrayFieldName("differentiatedShopVoucher")
    private List<String> comprovanteDiferenciadoLoja = null;

    @UriArrayFieldName("differentiatedHolderVoucher")
    private List<String> comprovanteDiferenciadoPortador = null;

    @UriArrayFieldName("reducedHolderVoucher")
    private List<String> comprovanteReduzidoPortador = null;

    /**
     * This flag is set separately from the two graphic receipt strings and is not checked against
     * them. It can be true while those getters still return null.
     */
    @UriPrimitiveFieldName("graphicReceptExists")
    private boolean existeComprovanteGrafico = false;

    @UriPrimitiveFieldName("storeKeeperGraphicReceipt")
    private String comprovanteGraficoLojista = null;

    @UriPrimitiveFieldName("holderGraphicReceipt")
    private String comprovanteGraficoPortador = null;

    @UriPrimitiveFieldName("originalValue")
    private String valorOriginal = null;

    @UriDateFieldName("dateTimeOriginalTransaction")
    private Date dataHoraTransacaoOriginal = null;

    @UriPrimitiveFieldName("nsuOriginalTransaction")
    private String nsuTransacaoOriginal = null;

    @UriPrimitiveFieldName("originalAuthorizationCode")
    private String codigoAutorizacaoOriginal = null;

    @UriPrimitiveFieldName("originalTerminalNsu")
    private String nsuTerminalOriginal = null;

    /**
     * Set separately from dadosTransacaoPendente. A true flag does not guarantee that
     * obtemDadosTransacaoPendente returns non-null.
     */
    @UriPrimitiveFieldName("pendingTransactionExists")
    private boolean existeTransacaoPendente = false;

    @UriObjectFieldName("pendingTransactionData")
    private TransacaoPendenteDados dadosTransacaoPendente = null;

    /**
     * Informa o provedor de TEF envolvido na operação
     *
     * @param provedores Uma instancia do provedor, se for nula assume um
     * valor padrão
     * @deprecated O atributo provedor está deixando de ser utilizado.
     * @return A mesma instancia de {@code SaidaTransacao} com o provedor
     * atualizado
     */
    @Deprecated
    public SaidaTransacao informaProvedor(Provedores provedores) {
        // A null argument falls back to the unknown provider, so this field never becomes null
        // through this setter.
        this.provedor = provedores == null ? Provedores.PROVEDOR_DESCONHECIDO : provedores;
        return this;
    }

    /**
     * Informa o tipo de caratão utilizado na transação
     *
     * @param cartoes Uma instancia de {@link Cartoes}, se for nula assume um
     * valor padrão
     * @return A mesma instancia de {@code SaidaTransacao} com o tipo cartão
     * atualizado
     */
    public SaidaTransacao informaTipoCartao(Cartoes cartoes) {
        // A null argument falls back to the unknown card type, so this field never becomes null
        // through this setter.
        this.tipoCartao = cartoes == null ? Cartoes.CARTAO_DESCONHECIDO : cartoes;
        return this;
    }

    /**
     * Informa o tipo de financiamento informado no início da transação
     *
     * @param financiamentos Uma instancia de {@link Financiamentos}, se for
     * nula assume um valor padrão
     * @return A mesma instancia de {@code SaidaTransacao} com o tipo de
     * financiamento atualizado
     */
    public SaidaTransacao informaTipoFinanciamento(Financiamentos financiamentos) {
        // A null argument falls back to the undefined financing type.
        this.tipoFinanciamento = financiamentos == null ? Financiamentos.FINANCIAMENTO_NAO_DEFINIDO : financiamentos;
        return this;
    }

    /**
     * Obtém as linhas do comprovante completo.
     *
     * @see ViasImpressao
     * @return O comprovante completo, ou uma lista vazia se não informado
     */
    public List<String> obtemComprovanteCompleto() {
        // When no list is set, this returns a new list on every call, and items added to it are
        // not stored here. When a list is set, the stored list itself is returned, so changes the
        // caller makes to it show up in this object.
        return (comprovanteCompleto == null) ? new ArrayList<String>() : comprovanteCompleto;
    }

    /**
     * Comprovante reduzido para o portador.
     *
     * @see ViasImpressao
     * @return Uma lista de {@code String} com o comprovante reduzido
     * para portador, ou uma lista vazia se não informado
     */
    public List<String> obtemComprovanteReduzidoPortador() {
        // Same rule as obtemComprovanteCompleto: a new, unattached empty list for null, otherwise
        // the stored list itself.
        return (comprovanteReduzidoPortador == null) ? new ArrayList<String>() : comprovanteReduzidoPortador;
    }

    /**
     * Obtém o valor do troco
     * @return O troco da operação, ou "0" se não informado
     */
    public String obtemValorTroco() {
        // Amount getters fall back to "0" for both null and the empty string. The code-style
        // getters further down fall back to "" only for null and pass an empty string through
        // unchanged.
        String result = "0";

        // The null check must come before isEmpty(), or a null field would throw.
        if (this.valorTroco != null && !this.valorTroco.isEmpty()) {
            result = this.valorTroco;
        }

        return result;
    }

    /**
     * Obtém o valor do desconto
     * @return O desconto da operação, ou "0" se não informado
     */
    public String obtemValorDesconto() {
        // Same as obtemValorTroco: "0" for null or "", otherwise the stored text unchanged.
        String result = "0";

        if (this.valorDesconto != null && !this.valorDesconto.isEmpty()) {
            result = this.valorDesconto;
        }

        return result;
    }

    /**
     * Obtém o tipo de provedor de TEF
     * @return O tipo de provedor
     * @deprecated O atributo provedor está deixando de ser utilizado.
     */
    @Deprecated
    public Provedores obtemProvedor() {
        // The guard is still needed even though informaProvedor never stores null, because the
        // field can also be filled in other ways, such as deserialization.
        Provedores result = Provedores.PROVEDOR_DESCONHECIDO;

        if (this.provedor != null) {
            result = this.provedor;
        }

        return result;
    }

    /**
     * Obtém o tipo de operação
     * @return O tipo de operação
     */
    public Operacoes obtemOperacao() {
        // informaOperacao stores null as given, so this fallback is what keeps the getter from
        // returning null.
        Operacoes result = Operacoes.OPERACAO_DESCONHECIDA;

        if (this.operacao != null) {
            result = this.operacao;
        }

        return result;
    }

    /**
     * Obtém o tipo de cartão envolvido na operação.
     * @return O tipo de cartão
     */
    public Cartoes obtemTipoCartao() {
        // Returns the unknown card type when the field is null.
        Cartoes result = Cartoes.CARTAO_DESCONHECIDO;

        if (this.tipoCartao != null) {
            result = this.tipoCartao;
        }

        return result;
    }

     /**
     * Obtém o tipo de financiamento.
     * @return O tipo de financiamento
     */
    public Financiamentos obtemTipoFinanciamento() {
        // Returns the undefined financing type when the field is null.
        Financiamentos result = Financiamentos.FINANCIAMENTO_NAO_DEFINIDO;

        if (this.tipoFinanciamento != null) {
            result = this.tipoFinanciamento;
        }

        return result;
    }

    /**
     * Comprovante diferenciado para lojista (Via loja)
     *
     * @return Uma lista de {@code String} com o comprovante para
     * lojista, ou uma lista vazia se não informado
     */
    public List<String> obtemComprovanteDiferenciadoLoja() {
        // A new, unattached empty list for null, otherwise the stored list itself.
        return (comprovanteDiferenciadoLoja == null) ? new ArrayList<String>() : comprovanteDiferenciadoLoja;
    }

    /**
     * Comprovante diferenciado para o portador (Via Cliente)
     *
     * @return Uma lista de {@code String} com o comprovante para o
     * portador, ou uma lista vazia se não informado
     */
    public List<String> obtemComprovanteDiferenciadoPortador() {
        // A new, unattached empty list for null, otherwise the stored list itself.
        return (comprovanteDiferenciadoPortador == null) ? new ArrayList<String>() : comprovanteDiferenciadoPortador;
    }

    /**
     * Obtém o valor total da transação
     * @return O valor total da operação, ou "0" se não informado
     */
    public String obtemValorTotal() {
        // Returns "0" for null or an empty string. Any other text, even non-numeric text, is
        // returned as is.
        String result = "0";

        if (this.valorTotal != null && !this.valorTotal.isEmpty()) {
            result = this.valorTotal;
        }

        return result;
    }

    /**
     * Obtém o valor original da tranação
     * @return O valor original da operação, ou "0" se não informado
     */
    public String obtemValorOriginal() {
        // Same "0" fallback as obtemValorTotal.
        String result = "0";

        if (this.valorOriginal != null && !this.valorOriginal.isEmpty()) {
            result = this.valorOriginal;
        }

        return result;
    }

    /**
     * Via de impressão que devem ser exibidas para o usuário. O retorno nunca
     * é nulo.
     *
     * @return A via de impressão
     */
    public ViasImpressao obtemViasImprimir() {
        // informaViasImprimir accepts null, so this fallback is what keeps the promise in the
        // javadoc that the return is never null.
        ViasImpressao result = ViasImpressao.VIA_NENHUMA;

        if (this.viasImprimir != null) {
            result = this.viasImprimir;
        }

        return result;
    }

    /**
     * Verificar se existe um comprovante gráfico a ser impresso. Caso este
     * retorne "true" é necessário obter os comprovantes via métodos
     * {@link SaidaTransacao#obtemComprovanteGraficoLojista() } e
     * {@link SaidaTransacao#obtemComprovanteGraficoPortador() }.
     *
     * @return Informa se existe um comprovante gráfico a ser impresso na operação
     */
    public boolean comprovanteGraficoDisponivel() {
        return existeComprovanteGrafico;
    }

    /**
     * Informa se existe uma transação pendente a ser resolvida. Os dados da
     * transação pendente estão em
     * {@link SaidaTransacao#obtemDadosTransacaoPendente()}.
     *
     * @return 'true' caso exista uma transação pendente.
     */
    public boolean existeTransacaoPendente() {
        return existeTransacaoPendente;
    }

    /**
     * Informa o 'aid' do cartão quando presente.
     *
     * @param aidCartao O 'aid' do cartão quando presente
     * @return A mesma instancia de {@code SaidaTransacao} com o
     * Aid do cartão atualizado
     */
    public SaidaTransacao informaAidCartao(String aidCartao) {
        this.aidCartao = aidCartao;

        return this;
    }

    /**
     * Código de autorização emitido pelo provedor.
     *
     * @param codigoAutorizacao O código de autorização.
     * @return A mesma instancia de {@code SaidaTransacao} com o código
     * da autorização atualizado
     */
    public SaidaTransacao informaCodigoAutorizacao(String codigoAutorizacao) {
        this.codigoAutorizacao = codigoAutorizacao;

        return this;
    }

    /**
     * Código de autorização da transação original.
     *
     * @param codigoAutorizacaoOriginal O código de autorização da transação
     * original.
     * @return A mesma instancia de {@code SaidaTransacao} com o Código de
     * autorização da transação original atualizada
     */
    public SaidaTransacao informaCodigoAutorizacaoOriginal(String codigoAutorizacaoOriginal) {
        this.codigoAutorizacaoOriginal = codigoAutorizacaoOriginal;

        return this;
    }

    /**
     * Código ISO da moeda.
     *
     * @param codigoMoeda Código ISO da moeda.
     * @return A mesma instancia de {@code SaidaTransacao} com o Código ISO da moeda atualizada
     */
    public SaidaTransacao informaCodigoMoeda(String codigoMoeda) {
        this.codigoMoeda = codigoMoeda;

        return this;
    }

    /**
     * Código de resposta do provedor da rede.
     *
     * @param respostaRede Código de resposta do provedor da rede.
     * @return A mesma instancia de {@code SaidaTransacao} com o código de resposta do provedor da rede atualizada
     */
    public SaidaTransacao informaCodigoRespostaProvedor(String respostaRede) {
        this.respostaRede = respostaRede;

        return this;
    }

    /**
     * Linhas completas para o comprovante.
     *
     * @param comprovanteCompleto Linhas completas para o comprovante
     * @return A mesma instancia de {@code SaidaTransacao} com linhas da completas para o comprovante atualizada
     */
    public SaidaTransacao informaComprovanteCompleto(List<String> comprovanteCompleto) {
        // The caller's list is stored by reference, not copied. Later changes the caller makes to
        // it are seen by this object.
        this.comprovanteCompleto = comprovanteCompleto;

        return this;
    }

    /**
     * Linhas para o comprovante diferenciado da loja.
     *
     * @param comprovanteDiferenciadoLoja Linhas para o comprovante diferenciado
     * da loja
     * @return A mesma instancia de {@code SaidaTransacao} com linhas da completas do comprovante diferenciado da loja
     */
    public SaidaTransacao informaComprovanteDiferenciadoLoja(List<String> comprovanteDiferenciadoLoja) {
        // Stored by reference, not copied. A null argument makes the getter return a new empty
        // list.
        this.comprovanteDiferenciadoLoja = comprovanteDiferenciadoLoja;

        return this;
    }

    /**
     * Linhas para o comprovante diferenciado do portador.
     *
     * @param comprovanteDiferenciadoPortador Linhas para o comprovante
     * diferenciado do portador
     * @return A mesma instancia de {@code SaidaTransacao} com linhas da completas do comprovante diferenciado do portador
     */
    public SaidaTransacao informaComprovanteDiferenciadoPortador(List<String> comprovanteDiferenciadoPortador) {
        // Stored by reference, not copied. A null argument makes the getter return a new empty
        // list.
        this.comprovanteDiferenciadoPortador = comprovanteDiferenciadoPortador;

        return this;
    }

    /**
     * Comprovante gráfico para o lojista.
     *
     * @param comprovanteGraficoLojista O comprovante gráfico para lojista.
     * @return A mesma instancia de {@code SaidaTransacao} com o
     * comprovante gráfico do lojista atualizado
     */
    public SaidaTransacao informaComprovanteGraficoLojista(String comprovanteGraficoLojista) {
        this.comprovanteGraficoLojista = comprovanteGraficoLojista;

        return this;
    }

    /**
     * Comprovante gráfico para o portador.
     *
     * @param comprovanteGraficoPortador O comprovante gráfico para o portador.
     * @return A mesma instancia de {@code SaidaTransacao} com o
     * comprovante gráfico do portador atualizado
     */
    public SaidaTransacao informaComprovanteGraficoPortador(String comprovanteGraficoPortador) {
        this.comprovanteGraficoPortador = comprovanteGraficoPortador;

        return this;
    }

    /**
     * Linhas para o comprovante reduzido do portador.
     *
     * @param comprovanteReduzidoPortador Linhas para o comprovante reduzido do
     * portador
     * @return A mesma instancia de {@code SaidaTransacao} com linhas da completas do comprovante reduzido do portador
     */
    public SaidaTransacao informaComprovanteReduzidoPortador(List<String> comprovanteReduzidoPortador) {
        // Stored by reference, not copied. A null argument makes the getter return a new empty
        // list.
        this.comprovanteReduzidoPortador = comprovanteReduzidoPortador;

        return this;
    }

    /**
     * Dados de uma transação pendente, para que uma resolução seja
     * definida pela aplicação.
     *
     * @param dadosTransacaoPendente Dados da operação pendente
     */
    public void informaDadosTransacaoPendente(TransacaoPendenteDados dadosTransacaoPendente) {
        // This setter returns void, unlike most setters here, so it cannot be chained. It also
        // does not change existeTransacaoPendente.
        this.dadosTransacaoPendente = dadosTransacaoPendente;
    }

    /**
     * Data e hora da transação.
     *
     * @param dataHoraTransacao Data e hora da transação
     * @return A mesma instancia de {@code SaidaTransacao} com data e hora da transação atualizada
     */
    public SaidaTransacao informaDataHoraTransacao(Date dataHoraTransacao) {
        this.dataHoraTransacao = dataHoraTransacao;

        return this;
    }

    /**
     * Data e hora da transação original.
     *
     * @param dataHoraTransacaoOriginal Data e hora da transação original
     * @return A mesma instancia de {@code SaidaTransacao} com data e hora da transação original atualizada
     */
    public SaidaTransacao informaDataHoraTransacaoOriginal(Date dataHoraTransacaoOriginal) {
        this.dataHoraTransacaoOriginal = dataHoraTransacaoOriginal;

        return this;
    }

    /**
     * Data de desejada para operação predatada.
     *
     * @param dataPredatado Data de desejada para operação predatada
     * @return A mesma instancia de {@code SaidaTransacao} com data
     * de desejada para operação predatada atualizada.
     */
    public SaidaTransacao informaDataPredatado(Date dataPredatado) {
        this.dataPredatado = dataPredatado;

        return this;
    }

    /**
     * Documento fiscal da transação.
     *
     * @param documentoFiscal Documento fiscal da transação.
     * @return A mesma instancia de {@code SaidaTransacao} com o
     * documento fiscal atualizado
     */
    public SaidaTransacao informaDocumentoFiscal(String documentoFiscal) {
        this.documentoFiscal = documentoFiscal;

        return this;
    }

    /**
     * Informa se existe um comprovante gráfico a ser impresso.
     *
     * @param existeComprovanteGrafico Caso este receba um "true" existe um
     * comprovante gráfico a ser impresso, obtido via métodos
     * {@link SaidaTransacao#obtemComprovanteGraficoLojista() } e
     * {@link SaidaTransacao#obtemComprovanteGraficoPortador() }.
     * @return A mesma instancia de {@code SaidaTransacao} com o
     * verificador de existencia do comprovante gráfico modificado
     */
    public SaidaTransacao informaExisteComprovanteGrafico(boolean existeComprovanteGrafico) {
        // Only the flag changes here. The receipt strings must be set with their own setters.
        this.existeComprovanteGrafico = existeComprovanteGrafico;
        
        return this;
    }

    /**
     * Informa se existe transação pendente.
     *
     * @param existeTransacaoPendente Caso este receba um "true" existe uma
     * transação pendende no provedor.
     */
    public void informaExisteTransacaoPendente(boolean existeTransacaoPendente) {
        // Returns void, so it cannot be chained. It does not touch dadosTransacaoPendente.
        this.existeTransacaoPendente = existeTransacaoPendente;
    }

    /**
     * Informa o identificador do portador da carteira caso seja uma operação de
     * carteira digital.
     *
     * @param idPortadorCarteira Informa que tipo de portador fora cadastrado em
     * uma carteira digital.
     */
    public void informaIdentificacaoPortadorCarteira(IdentificacaoPortadorCarteira idPortadorCarteira) {
        // Returns void and stores null as given. The getter has no fallback.
        this.idPortadorCarteira = idPortadorCarteira;
    }

    /**
     * Identificador de confirmação da transação.
     *
     * @param identificadorConfirmacaoTransacao O identificador da confirmação
     * da transação.
     * @return A mesma instancia de {@code SaidaTransacao} com o identificador de uma confirmação de operação atualizado
     */
    public SaidaTransacao informaIdentificadorConfirmacaoTransacao(String identificadorConfirmacaoTransacao) {
        this.identificadorConfirmacaoTransacao = identificadorConfirmacaoTransacao;

        return this;
    }

    /**
     * Identificador do estabelecimento.
     *
     * @param identificadorEstabelecimento Identificador do estabelecimento
     * @return A mesma instancia de {@code SaidaTransacao} com o identificador do estabelecimento atualizado
     */
    public SaidaTransacao informaIdentificadorEstabelecimento(String identificadorEstabelecimento) {
        this.identificadorEstabelecimento = identificadorEstabelecimento;

        return this;
    }

    /**
     * Identificador do ponto de captura.
     *
     * @param identificadorPontoCaptura Identificador do ponto de captura
     * @return A mesma instancia de {@code SaidaTransacao} com o
     * identificador do ponto de captura atualizado
     */
    public SaidaTransacao informaIdentificadorPontoCaptura(String identificadorPontoCaptura) {
        this.identificadorPontoCaptura = identificadorPontoCaptura;

        return this;
    }

    /**
     * Identificador da transação da automação.
     *
     * @param identificadorTransacaoAutomacao Identificador da transação da automação.
     * @return A mesma instancia de {@code SaidaTransacao} com o
     * identificador da transação da automação atualizado
     */
    public SaidaTransacao informaIdentificadorTransacaoAutomacao(String identificadorTransacaoAutomacao) {
        this.identificadorTransacaoAutomacao = identificadorTransacaoAutomacao;

        return this;
    }

    /**
     * Mensagem de resultado da operação.
     *
     * @param mensagemResultado Mensagem de resultado da operação
     * @return A mesma instancia de {@code SaidaTransacao} com a
     * mensagem de resultado atualizada
     */
    public SaidaTransacao informaMensagemResultado(String mensagemResultado) {
        this.mensagemResultado = mensagemResultado;

        return this;
    }

    /**
     * Modo de pagamento da operação
     *
     * @param modalidadePagamento Contem a modalidade que representará o modo de
     * pagamento
     * @see ModalidadesPagamento
     */
    public void informaModalidadePagamento(ModalidadesPagamento modalidadePagamento) {
        // Returns void. Null is stored as given and returned as is by obtemModalidadePagamento.
        this.modalidadePagamento = modalidadePagamento;
    }

    /**
     * Modalidade da transação.
     *
     * @see ModalidadesTransacao
     * @param modalidadeTransacao Modalidade de transação
     */
    public void informaModalidadeTransacao(ModalidadesTransacao modalidadeTransacao) {
        // Returns void. Null is stored as given and returned as is by obtemModalidadeTransacao.
        this.modalidadeTransacao = modalidadeTransacao;
    }

    /**
     * Modo de entrada do cartão.
     *
     * @param modoEntradaCartao Situação de entrada do cartão
     * @return A mesma instancia de {@code SaidaTransacao} com o modo de entrada do cartão atualizado
     */
    public SaidaTransacao informaModoEntradaCartao(String modoEntradaCartao) {
        this.modoEntradaCartao = modoEntradaCartao;

        return this;
    }

    /**
     * Modo de verificação da senha.
     *
     * @param modoVerificacaoSenha Modo pela qual a senha foi validada.
     * @return A mesma instancia de {@code SaidaTransacao} com o modo de verificação da senha atualizada
     */
    public SaidaTransacao informaModoVerificacaoSenha(String modoVerificacaoSenha) {
        this.modoVerificacaoSenha = modoVerificacaoSenha;

        return this;
    }

    /**
     * Nome do cartão.
     *
     * @param nomeCartao Nome do cartão.
     * @return A mesma instancia de {@code SaidaTransacao} com o nome do cartão atualizado
     */
    public SaidaTransacao informaNomeCartao(String nomeCartao) {
        this.nomeCartao = nomeCartao;

        return this;
    }

    /**
     * Nome padronizado do cartão.
     *
     * @param nomeCartaoPadrao Nome padronizado do cartão
     * @return A mesma instancia de {@code SaidaTransacao} com o nome padronizado do cartão atualizado
     */
    public SaidaTransacao informaNomeCartaoPadrao(String nomeCartaoPadrao) {
        this.nomeCartaoPadrao = nomeCartaoPadrao;

        return this;
    }

    /**
     * Nome do estabelecimento.
     *
     * @param nomeEstabelecimento Nome do estabelecimento.
     * @return A mesma instancia de {@code SaidaTransacao} com o nome do estabelecimento atualizado
     */
    public SaidaTransacao informaNomeEstabelecimento(String nomeEstabelecimento) {
        this.nomeEstabelecimento = nomeEstabelecimento;

        return this;
    }

    /**
     * Nome do portador do cartão.
     *
     * @param nomePortadorCartao Nome do portador do cartão
     * @return A mesma instancia de {@code SaidaTransacao} com o nome do portador do cartão atualizado
     */
    public SaidaTransacao informaNomePortadorCartao(String nomePortadorCartao) {
        this.nomePortadorCartao = nomePortadorCartao;

        return this;
    }

    /**
     * Nome do provedor presente na transação.
     *
     * @param nomeProvedor Nome do provedor
     * @return A mesma instancia de {@code SaidaTransacao} com o nome do provedor atualizado
     */
    public SaidaTransacao informaNomeProvedor(String nomeProvedor) {
        this.nomeProvedor = nomeProvedor;

        return this;
    }

    /**
     * Número sequencial do provedor correspondente a transação.
     *
     * @param nsuTransacao Número sequencial do provedor
     * correspondente a transação.
     * @return A mesma instancia de {@code SaidaTransacao} com o nsu host atualizada
     */
    public SaidaTransacao informaNsuHost(String nsuTransacao) {
        this.nsuTransacao = nsuTransacao;

        return this;
    }

    /**
     * NSU host da transação original.
     *
     * @param nsuTransacaoOriginal Número sequencial do provedor
     * correspondente a transação original.
     * @return A mesma instancia de {@code SaidaTransacao} com o
     * nsu host da transação original atualizado
     */
    public SaidaTransacao informaNsuHostOriginal(String nsuTransacaoOriginal) {
        this.nsuTransacaoOriginal = nsuTransacaoOriginal;

        return this;
    }

    /**
     * Número sequencial do terminal correspondente a transação.
     *
     * @param nsuTerminal Número sequencial do terminal
     * correspondente a transação.
     * @return A mesma instancia de {@code SaidaTransacao} com o
     * NSU local atualizado
     */
    public SaidaTransacao informaNsuLocal(String nsuTerminal) {
        this.nsuTerminal = nsuTerminal;

        return this;
    }

    /**
     * NSU local da transação original.
     *
     * @param nsuTerminalOriginal Número sequencial do terminal
     * correspondente a transação original.
     * @return A mesma instancia de {@code SaidaTransacao} com o NSU local da
     * transação original atualizado
     */
    public SaidaTransacao informaNsuLocalOriginal(String nsuTerminalOriginal) {
        this.nsuTerminalOriginal = nsuTerminalOriginal;

        return this;
    }

    /**
     * Número de parcelas da transação.
     *
     * @param numeroParcelas Número de parcelas.
     * @return A mesma instancia de {@code SaidaTransacao} com o número de parcelas da transação atualizada
     */
    public SaidaTransacao informaNumeroParcelas(int numeroParcelas) {
        // Stored without validation. Zero and negative values are kept.
        this.numeroParcelas = numeroParcelas;

        return this;
    }

    /**
     * Informa tipo de operação
     *
     * @param operacao Tipo de transação
     * @return A mesma instancia de {@code SaidaTransacao} com o tipo de operação atualizado
     */
    public SaidaTransacao informaOperacao(Operacoes operacao) {
        // Null is accepted here. obtemOperacao maps it back to the unknown operation.
        this.operacao = operacao;

        return this;
    }

    /**
     * Mascara (PAN) que identifica o cartão.
     *
     * @param panMascarado Mascara (PAN) que identifica o cartão.
     * @return A mesma instancia de {@code SaidaTransacao} com a mascara do cartão atualizada
     */
    public SaidaTransacao informaPanMascarado(String panMascarado) {
        this.panMascarado = panMascarado;

        return this;
    }

    /**
     * Mascara (PAN) padronizada que identifica o cartão.
     *
     * @param panMascaradoPadrao Mascara padronizada do cartão
     * @return A mesma instancia de {@code SaidaTransacao} com a mascara padronizada do cartão atualizada
     */
    public SaidaTransacao informaPanMascaradoPadrao(String panMascaradoPadrao) {
        this.panMascaradoPadrao = panMascaradoPadrao;

        return this;
    }

    /**
     * Informa se a operação requer confirmação.
     *
     * @param requerConfirmacao true para requerer confirmação, false, não.
     * @return A mesma instancia de {@code SaidaTransacao} com a informação da confirmação modificada
     */
    public SaidaTransacao informaRequerConfirmacao(boolean requerConfirmacao) {
        this.requerConfirmacao = requerConfirmacao;

        return this;
    }

    /**
     * Resultado da operação que é representada por este objeto.
     *
     * @param resultadoTransacao Valor do resultado da operação.
     * @return A mesma instancia de {@code SaidaTransacao} com o resultado da operação atualizada
     */
    public SaidaTransacao informaResultadoTransacao(int resultadoTransacao) {
        // Overwrites the -999999 initial value, so after this call the "never set" case can no
        // longer be detected.
        this.resultadoTransacao = resultadoTransacao;

        return this;
    }

    /**
     * Saldo financeiro do voucher quando aplicável.
     *
     * @param saldoVoucher Saldo do voucher.
     * @return A mesma instancia de {@code SaidaTransacao} com o saldo do voucher atualizado
     */
    public SaidaTransacao informaSaldoVoucher(String saldoVoucher) {
        // Stored as given. obtemSaldoVoucher has no "0" fallback, unlike the other amount getters.
        this.saldoVoucher = saldoVoucher;

        return this;
    }

    /**
     * Informa o identificador único da transação.
     *
     * @param uniqueID Identificador único
     */
    public void informaUniqueID(String uniqueID) {
        // Returns void, so it cannot be chained.
        this.uniqueID = uniqueID;
    }

    /**
     * Valor do desconto que foi retirado do valor inicial
     *
     * @param valorDesconto Valor do desconto.
     * @return A mesma instancia de {@code SaidaTransacao} com o valor do desconta da transação atualizado
     */
    public SaidaTransacao informaValorDesconto(String valorDesconto) {
        // An empty string here still reads back as "0" through obtemValorDesconto.
        this.valorDesconto = valorDesconto;

        return this;
    }

    /**
     * Valor devido da transação.
     *
     * @param valorDevido Valor devido da transação.
     * @return A mesma instancia de {@code SaidaTransacao} com o valor devido da transação atualizado
     */
    public SaidaTransacao informaValorDevido(String valorDevido) {
        // obtemValorDevido returns this value without any fallback, so null stays null.
        this.valorDevido = valorDevido;

        return this;
    }

    /**
     * Valor financeiro da operação original.
     *
     * @param valorOriginal Valor original da operação de origem
     * @return A mesma instancia de {@code SaidaTransacao} com
     * o valor financeiro original da transação atualizado
     */
    public SaidaTransacao informaValorOriginal(String valorOriginal) {
        this.valorOriginal = valorOriginal;

        return this;
    }

    /**
     * Valor financeiro total da operação.
     *
     * @param valorTotal Valor financeiro da operação
     * @return A mesma instancia de {@code SaidaTransacao} com
     * o valor financeiro da transação atualizado
     */
    public SaidaTransacao informaValorTotal(String valorTotal) {
        this.valorTotal = valorTotal;

        return this;
    }

    /**
     * Valor do troco da operação.
     *
     * @param valorTroco Valor do troco.
     * @return A mesma instancia de {@code SaidaTransacao} com
     * o valor do troco atualizado
     */
    public SaidaTransacao informaValorTroco(String valorTroco) {
        this.valorTroco = valorTroco;

        return this;
    }

    /**
     * Indica quais vias de impressão o provedor TEF envolvido na operação quer
     * imprimir.
     *
     * @param viasImprimir A via de impressão a ser imprimida
     * @return A mesma instancia de {@code SaidaTransacao} com a via de impressão atualizada
     * @see ViasImpressao
     */
    public SaidaTransacao informaViasImprimir(final ViasImpressao viasImprimir) {
        // Null is accepted here. obtemViasImprimir maps it to VIA_NENHUMA.
        this.viasImprimir = viasImprimir;

        return this;
    }

    /**
     * Obtém o 'aid' do cartão quando presente.
     *
     * @return O 'aid' do cartão quando presente.
     */
    public String obtemAidCartao() {
        // No fallback: returns null when not set.
        return aidCartao;
    }

    /**
     * Obtém o código de autorização emitido pelo provedor.
     *
     * @return O código de autorização, ou vazio se não informado.
     */
    public String obtemCodigoAutorizacao() {
        // Only null is replaced with "". An empty string stored by the setter is returned
        // unchanged.
        String result = codigoAutorizacao;

        if (this.codigoAutorizacao == null) {
            result = "";
        }

        return result;
    }

    /**
     * Obtém o código de autorização da transação original.
     *
     * @return O código de autorização da transação original, ou vazio se não
     * informado.
     */
    public String obtemCodigoAutorizacaoOriginal() {
        // Only null becomes "".
        String result = codigoAutorizacaoOriginal;

        if (this.codigoAutorizacaoOriginal == null) {
            result = "";
        }

        return result;
    }

    /**
     * Obtém o código ISO da moeda.
     *
     * <p>
     * Exemplo: 986 é o código ISO 4217 "BRL"
     * </p>
     *
     * @return Código ISO da moeda, ou vazio se não informado.
     */
    public String obtemCodigoMoeda() {
        // Only null becomes "". The value is not checked against any currency code list.
        String result = codigoMoeda;

        if (this.codigoMoeda == null) {
            result = "";
        }

        return result;
    }

    /**
     * Obtém o código de resposta do provedor da rede.
     *
     * @return Código de resposta do provedor da rede, ou vazio se não
     * informado.
     */
    public String obtemCodigoRespostaProvedor() {
        // Only null becomes "".
        String result = respostaRede;

        if (this.respostaRede == null) {
            result = "";
        }

        return result;
    }

    /**
     * Obtém o comprovante gráfico para o lojista.
     *
     * @return Comprovante gráfico para o lojista
     */
    public String obtemComprovanteGraficoLojista() {
        // May return null even when comprovanteGraficoDisponivel() is true, because the two are
        // set independently.
        return comprovanteGraficoLojista;
    }

    /**
     * Obtém o comprovante gráfico para o portador.
     *
     * @return Comprovante gráfico para o portador
     */
    public String obtemComprovanteGraficoPortador() {
        // May return null even when comprovanteGraficoDisponivel() is true.
        return comprovanteGraficoPortador;
    }

    /**
     * Obtém os dados de uma transação pendente, para que uma resolução seja
     * definida pela aplicação.
     *
     * @return Dados da operação pendente
     */
    public TransacaoPendenteDados obtemDadosTransacaoPendente() {
        // May be null even when existeTransacaoPendente() is true.
        return dadosTransacaoPendente;
    }

    /**
     * Obtém a data e hora da transação.
     *
     * @return Data e hora da transação
     */
    public Date obtemDataHoraTransacao() {
        // Returns the stored Date reference itself. Mutating it changes this object's value.
        return dataHoraTransacao;
    }

    /**
     * Obtém a data e hora da transação original.
     *
     * @return Data e hora da transação original
     */
    public Date obtemDataHoraTransacaoOriginal() {
        // Returns the stored Date reference, not a copy.
        return dataHoraTransacaoOriginal;
    }

    /**
     * Obtém uma data desejada para operação predatada.
     *
     * @return Data de desejada para operação predatada
     */
    public Date obtemDataPredatado() {
        // Returns the stored Date reference, not a copy. Null when not set.
        return dataPredatado;
    }

    /**
     * Obtém o documento fiscal da transação.
     *
     * @return Documento fiscal da transação, ou vazio se não informado.
     */
    public String obtemDocumentoFiscal() {
        // Only null becomes "".
        String result = documentoFiscal;
        if (this.documentoFiscal == null) {
            result = "";
        }

        return result;
    }

    /**
     * Obtém o identificador do portador da carteira caso seja uma
     * operação de carteira digital.
     *
     * @return Informa que tipo de portador fora cadastrado em uma carteira
     * digital.
     */
    public IdentificacaoPortadorCarteira obtemIdentificacaoPortadorCarteira() {
        // No fallback: returns null when not set.
        return idPortadorCarteira;
    }

    /**
     * Obtém o identificador de confirmação da transação.
     *
     * @return Identificador da confirmação da transação, ou vazio se não
     * informado.
     */
    public String obtemIdentificadorConfirmacaoTransacao() {
        // Only null becomes "".
        String result = identificadorConfirmacaoTransacao;

        if (this.identificadorConfirmacaoTransacao == null) {
            result = "";
        }

        return result;
    }

    /**
     * Obtém o identificador do estabelecimento.
     *
     * @return Identificador do estabelecimento, ou vazio se não informado
     */
    public String obtemIdentificadorEstabelecimento() {
        String result = identificadorEstabelecimento;

        if (this.identificadorEstabelecimento == null) {
            result = "";
        }

        return result;
    }

    /**
     * Obtém o identificador do ponto de captura.
     *
     * @return Identificador do ponto de captura, ou vazio se não informado
     */
    public String obtemIdentificadorPontoCaptura() {
        String result = identificadorPontoCaptura;

        if (this.identificadorPontoCaptura == null) {
            result = "";
        }

        return result;
    }

    /**
     * Obtém o identificador da transação da automação.
     *
     * @return Identificador da transação da automação, ou vazio se não
     * informado
     */
    public String obtemIdentificadorTransacaoAutomacao() {
        String result = identificadorTransacaoAutomacao;

        if (this.identificadorTransacaoAutomacao == null) {
            result = "";
        }

        return result;
    }

    /**
     * Informa se a operação requer confirmação.
     *
     * @return 'true' caso a confirmação fora exigida.
     */
    public boolean obtemInformacaoConfirmacao() {
        // Returns true by default, from the field initializer.
        return requerConfirmacao;
    }

    /**
     * Obtém a mensagem de resultado da operação.
     *
     * @return Mensagem de resultado, ou vazio se não informada
     */
    public String obtemMensagemResultado() {
        String result = mensagemResultado;

        if (this.mensagemResultado == null) {
            result = "";
        }

        return result;
    }

    /**
     * Obtém o modo de pagamento da operação.
     *
     * @return Modalidades de pagamentos
     */
    public ModalidadesPagamento obtemModalidadePagamento() {
        // No fallback: returns null when not set.
        return modalidadePagamento;
    }

    /**
     * Obtém a Modalidade da transação.
     *
     * @see ModalidadesTransacao
     * @return Modalidade de transação
     */
    public ModalidadesTransacao obtemModalidadeTransacao() {
        // No fallback: returns null when not set.
        return modalidadeTransacao;
    }

    /**
     * Obtém o modo de entrada do cartão.
     *
     * @return Situação de entrada do cartão, ou vazio se não informada
     */
    public String obtemModoEntradaCartao() {
        String result = modoEntradaCartao;

        if (this.modoEntradaCartao == null) {
            result = "";
        }

        return result;
    }

    /**
     * Obtém o modo de verificação da senha.
     *
     * @return Modo pela qual a senha foi validada, ou vazio se não informado.
     */
    public String obtemModoVerificacaoSenha() {
        String result = modoVerificacaoSenha;

        if (this.modoVerificacaoSenha == null) {
            result = "";
        }

        return result;
    }

    /**
     * Obtém o nome do cartão.
     *
     * @return Nome do cartão, ou vazio se não informado
     */
    public String obtemNomeCartao() {
        String result = nomeCartao;

        if (this.nomeCartao == null) {
            result = "";
        }

        return result;
    }

    /**
     * Obtém o nome padronizado do cartão.
     *
     * @return Nome padronizado do cartão
     */
    public String obtemNomeCartaoPadrao() {
        // Unlike obtemNomeCartao, this getter has no "" fallback and returns null when not set.
        return nomeCartaoPadrao;
    }

    /**
     * Obtém o nome do estabelecimento.
     *
     * @return Nome do estabelecimento
     */
    public String obtemNomeEstabelecimento() {
        // No fallback: returns null when not set.
        return nomeEstabelecimento;
    }

    /**
     * Obtém o nome do portador do cartão.
     *
     * @return Nome do portador do cartão
     */
    public String obtemNomePortadorCartao() {
        // No fallback: returns null when not set.
        return nomePortadorCartao;
    }

    /**
     * Obtém o Nome do provedor presente na transação.
     *
     * @return Nome do provedor
     */
    public String obtemNomeProvedor() {
        // No fallback: returns null when not set.
        return nomeProvedor;
    }

    /**
     * Obtém o número sequencial do provedor correspondente a transação.
     *
     * @return NSU host da transação, ou vazio se não informado
     */
    public String obtemNsuHost() {
        // Only null becomes "".
        String result = nsuTransacao;

        if (this.nsuTransacao == null) {
            result = "";
        }

        return result;
    }

    /**
     * Obtém o NSU host da transação original.
     *
     * @return NSU host da transação original, ou vazio se não informado
     */
    public String obtemNsuHostOriginal() {
        String result = nsuTransacaoOriginal;

        if (this.nsuTransacaoOriginal == null) {
            result = "";
        }

        return result;
    }

    /**
     * Obtém o número sequencial do terminal correspondente a transação.
     *
     * @return NSU local da transação, ou vazio se não informado
     */
    public String obtemNsuLocal() {
        String result = nsuTerminal;

        if (this.nsuTerminal == null) {
            result = "";
        }

        return result;
    }

    /**
     * Obtém o NSU local da transação original.
     *
     * @return NSU local da transação original, ou vazio se não informado
     */
    public String obtemNsuLocalOriginal() {
        String result = nsuTerminalOriginal;

        if (this.nsuTerminalOriginal == null) {
            result = "";
        }

        return result;
    }

    /**
     * Obtém o número de parcelas da transação.
     *
     * @return Número de parcelas
     */
    public int obtemNumeroParcelas() {
        // Returns 0 when never set.
        return numeroParcelas;
    }

    /**
     * Obtém a máscara (PAN) que identifica o cartão.
     *
     * @return Mascara que identifica o cartão, ou vazio se não informada.
     */
    public String obtemPanMascarado() {
        // Only null becomes "".
        String result = panMascarado;

        if (this.panMascarado == null) {
            result = "";
        }

        return result;
    }

    /**
     * Obtém a máscara (PAN) padronizada que identifica o cartão.
     *
     * @return Mascara padronizada
     */
    public String obtemPanMascaradoPadrao() {
        // Unlike obtemPanMascarado, this getter has no "" fallback and returns null when not set.
        return panMascaradoPadrao;
    }

    /**
     * Resultado da operação que é representada por este objeto.
     *
     * @return Valor do resultado da operação.
     */
    public int obtemResultadoTransacao() {
        // Returns -999999 when informaResultadoTransacao was never called.
        return resultadoTransacao;
    }

    /**
     * Saldo financeiro do voucher quando aplicável.
     *
     * @return Saldo financeiro do Voucher.
     */
    public String obtemSaldoVoucher() {
        // No fallback: returns null when not set, unlike the "0" returned by the other amount
        // getters.
        return saldoVoucher;
    }

    /**
     * Obtém o identificador único da transação.
     *
     * @return Identificador único.
     */
    public String obtemUniqueID() {
        // No fallback: returns null when not set.
        return uniqueID;
    }

    /**
     * Obtém o valor devido da transação.
     *
     * @return Valor devido da transação.
     */
    public String obtemValorDevido() {
        // No fallback: returns null when not set.
        return valorDevido;
    }

}
