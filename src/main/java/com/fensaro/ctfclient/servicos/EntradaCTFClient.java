/*
 * Holds the input of one CTF client request as a mutable bean: callers fill in only the
 * transaction, card, cheque, address, customer, wallet, Pix and split-payment values an operation
 * needs, and read them back through getters. Most values are paired with a boolean Ctrl flag that
 * the value's public setter switches on, so an explicit 0, false or null can be told apart from a
 * field never set. A handful of values carry no flag and are plain storage. Deprecated int-based
 * accessors convert to and from the String and enum fields that now hold the data. Apart from
 * those conversions, setters store their argument as given, without range checks, copies or
 * cross-field checks.
 */
package com.fensaro.ctfclient.servicos;

import com.fensaro.ctfclient.apitef.model.FormaPagamentoValor;
import com.fensaro.ctfclient.apitef.model.ProdutoPromocional;
import com.fensaro.ctfclient.apitef.model.ProdutoSplitPagamento;
import com.fensaro.ctfclient.operacoes.model.Parcela;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.Date;
import java.util.List;

/**
 * A new instance has every Ctrl flag false and every field at its Java default, except
 * origemTransacao, which starts at OrigemTransacaoEnum.DEFAULT, and confirmaDadoCapturadoNoPinpad,
 * which starts true.
 */
public class EntradaCTFClient {
	/**
	 * Public codes for callers. No method in this class reads them or checks a setter argument
	 * against them: setTipoDocumento(7) stores 7 and raises its flag just as
	 * setTipoDocumento(TIPO_DOC_CPF) stores 2 and raises it.
	 */
	public static final int COD_AUT_PAG_ELETRONICO = 1;
	public static final int COD_AUT_PBM = 0;
	public static final int MODO_ENTRADA_DOC_DIGITADO = 1;
	public static final int MODO_ENTRADA_DOC_SCANNER = 3;
	public static final int TIPO_DOC_CNPJ = 1;
	public static final int TIPO_DOC_CONTA = 3;
	public static final int TIPO_DOC_CPF = 2;
	/**
	 * tipoGarantia starts at 0, which is neither TIPO_GARANTIA_COM (1) nor TIPO_GARANTIA_SEM (2),
	 * so getTipoGarantia on an untouched instance returns a value outside this pair while
	 * tipoGarantiaCtrl is still false.
	 */
	public static final int TIPO_GARANTIA_COM = 1;
	public static final int TIPO_GARANTIA_SEM = 2;

	/**
	 * Value and flag pairs. For a primitive such as nsuCTF the default 0 looks the same as a
	 * caller who deliberately set 0, so the paired flag, raised by setNsuCTF, is what records that
	 * the value was supplied. No setter of a value ever lowers its flag; calling it again just
	 * overwrites the value.
	 */
	private int nsuCTF;
	private boolean nsuCTFCtrl;
	private int numeroParcelas;
	private boolean numeroParcelasCtrl;
	private int numeroTransacao;
	private boolean numeroTransacaoCtrl;
	private int operacao;
	private boolean operacaoCtrl;
	/**
	 * Written only through setCodigoTransancao and read through getCodigoTransacao; the flag next
	 * to it is raised by that setter.
	 */
	private String codigoTransacao;
	private boolean codigoTransacaoCtrl;
	/**
	 * Amounts are BigDecimal and keep whatever scale the caller passed, with no rounding here:
	 * setting 10.5 and then 10.50 stores two values that differ under BigDecimal.equals although
	 * compareTo says they are equal.
	 */
	private BigDecimal valorEntrada;
	private boolean valorEntradaCtrl;
	private BigDecimal valorParcela;
	private boolean valorParcelaCtrl;
	private BigDecimal valorSaque;
	private boolean valorSaqueCtrl;
	private BigDecimal valorTaxaEmbarque;
	private boolean valorTaxaEmbarqueCtrl;
	private BigDecimal valorTaxaServico;
	private boolean valorTaxaServicoCtrl;
	private BigDecimal valorTransacao;
	private boolean valorTransacaoCtrl;
	private BigDecimal valorCancelamento;
	private boolean valorCancelamentoCtrl;
	private int agencia;
	private boolean agenciaCtrl;
	private int banco;
	private boolean bancoCtrl;
	private String numeroCartao;
	private boolean numeroCartaoCtrl;
	/**
	 * cheque and contaCorrente are long, so values above 2147483647 fit; the int fields such as
	 * agencia and banco stop at that maximum and a larger number cannot reach them without the
	 * caller narrowing it first.
	 */
	private long cheque;
	private boolean chequeCtrl;
	private String cmc7;
	private boolean cmc7Ctrl;
	private String codigoAutorizacao;
	private boolean codigoAutorizacaoCtrl;
	private String codigoAutorizadora;
	private boolean codigoAutorizadoraCtrl;
	private String codigoSeguraca;
	private boolean codigoSeguracaCtrl;
	private long contaCorrente;
	private boolean contaCorrenteCtrl;
	/**
	 * The Date fields keep the caller's Date object itself, not a copy, so calling setTime on that
	 * object after the setter changes what the getter returns.
	 */
	private Date dataAbertura;
	private boolean dataAberturaCtrl;
	private Date dataReferencia;
	private boolean dataReferenciaCtrl;
	private String documento;
	private boolean documentoCtrl;
	private String infoAdicionais;
	private boolean infoAdicionaisCtrl;
	private String medicamento;
	private boolean medicamentoCtrl;
	private int pracaCompensacao;
	private boolean pracaCompensacaoCtrl;
	private int tipoDocumento;
	private boolean tipoDocumentoCtrl;
	/**
	 * Flag of tipoGarantia, which is declared much further down with an explicit start value of 0;
	 * setTipoGarantia raises it.
	 */
	private boolean tipoGarantiaCtrl;
	private BigDecimal valorAcrescimo;
	private boolean valorAcrescimoCtrl;
	private BigDecimal valorDesconto;
	private boolean valorDescontoCtrl;
	/**
	 * Holds the caller's collection reference, so items added to that collection after setParcelas
	 * still appear through getParcelas.
	 */
	private Collection<Parcela> parcelas;
	private boolean parcelasCtrl;
	private int modoEntrada;
	private boolean modoEntradaCtrl;
	private String cep;
	private boolean cepCtrl;
	private String endereco;
	private boolean enderecoCtrl;
	private String numero;
	private boolean numeroCtrl;
	private String complemento;
	private boolean complementoCtrl;
	private String bloco;
	private boolean blocoCtrl;
	private String bairro;
	private boolean bairroCtrl;
	private int ciclosPular;
	private boolean ciclosPularCtrl;
	private String numeroItem;
	private boolean numeroItemCtrl;
	private String numeroPlano;
	private boolean numeroPlanoCtrl;
	private String codigoBarras;
	private boolean codigoBarrasCtrl;
	private int modoEntradaCodigoBarras;
	private boolean modoEntradaCodigoBarrasCtrl;
	private String versaoAc;
	private boolean versaoAcCtrl;
	private String nomeAc;
	private boolean nomeAcCtrl;
	private String codigoOperadoraTelefonia;
	private boolean codigoOperadoraTelefoniaCtrl;
	private String ddd;
	private boolean dddCtrl;
	private String telefone;
	private boolean telefoneCtrl;
	private String codigoUsuarioPdv;
	private boolean codigoUsuarioPdvCtrl;
	private int digitoVerificadorTelefone;
	private boolean digitoVerificadorTelefoneCtrl;
	private int tipoCreditoCompra;
	private boolean tipoCreditoCompraCtrl;
	private int formaPagamentoContas;
	private boolean formaPagamentoContasCtrl;
	private long timestamp;
	private boolean timestampCtrl;
	private String info;
	private boolean infoCtrl;
	private String numeroCupom;
	private boolean numeroCupomCtrl;
	private int modoEntradaCartao;
	private boolean modoEntradaCartaoCtrl;
	/**
	 * For boolean values the flag carries the decision: setMultitransacaoWeb(false) leaves
	 * multitransacaoWeb exactly as a fresh instance has it, and only multitransacaoWebCtrl shows
	 * that false was chosen.
	 */
	private boolean multitransacaoWeb;
	private boolean multitransacaoWebCtrl;
	private String codigoMultitransacao;
	private boolean codigoMultitransacaoCtrl;
	private int codigoTabela;
	private boolean codigoTabelaCtrl;
	/**
	 * Starts at DEFAULT rather than null, so getOrigemTransacao returns DEFAULT before any setter
	 * runs while origemTransacaoCtrl is still false; the field can become null only through one of
	 * its setters.
	 */
	private OrigemTransacaoEnum origemTransacao = OrigemTransacaoEnum.DEFAULT;
	private boolean origemTransacaoCtrl;
	private String matriculaSupervisor;
	private boolean matriculaSupervisorCtrl;
	private String codigoVoucher;
	private boolean codigoVoucherCtrl;
	private int rg;
	private boolean rgCtrl;
	private String telefoneFixo;
	private boolean telefoneFixoCtrl;
	private String telefoneMovel;
	private boolean telefoneMovelCtrl;
	private String pedido;
	private boolean pedidoCtrl;
	private String dataEmissao;
	private boolean dataEmissaoCtrl;
	private String dadosComplementaresTef;
	private boolean dadosComplementaresTefCtrl;
	/**
	 * Single String store behind both setTipoAutorizadoraAlfa and the deprecated int setter, which
	 * turns its argument into decimal text before storing it; the deprecated int getter parses
	 * this same text back.
	 */
	private String tipoAutorizadora;
	private boolean tipoAutorizadoraCtrl;
	private String tipoProduto;
	private boolean tipoProdutoCtrl;
	private String nomeCliente;
	private boolean nomeClienteCtrl;
	private int codigoCliente;
	private boolean codigoClienteCtrl;
	private int tipoConsultaSpc;
	private boolean tipoConsultaSpcCtrl;
	private Date dataNascimentoCliente;
	private boolean dataNascimentoClienteCtrl;
	private int tipoCapturaPreAutorizacao;
	private boolean tipoCapturaPreAutorizacaoCtrl;
	private String redeAdquirente;
	private boolean redeAdquirenteCtrl;
	private String timestampProdutosPromocionais;
	private boolean timestampProdutosPromocionaisCtrl;
	private String matriculaOperador;
	private boolean matriculaOperadorCtrl;
	/**
	 * Holds the caller's list reference; setListProdutosPromocionais does not copy it, so later
	 * changes to the list show through the getter.
	 */
	private List<ProdutoPromocional> listProdutosPromocionais;
	private boolean listProdutosPromocionaisCtrl;
	private String codigoTerminalOriginal;
	private boolean codigoTerminalOriginalCtrl;
	private String mad;
	private boolean madCtrl;
	private boolean consulta;
	private boolean consultaCtrl;
	private long identConsulta;
	private boolean identConsultaCtrl;
	private int tipoIdentificacaoPagamentoFatura;
	private boolean tipoIdentificacaoPagamentoFaturaCtrl;
	private String identificacaoPagamentoFatura;
	private boolean identificacaoPagamentoFaturaCtrl;
	private int formaIdentificacaoPagamentoFatura;
	private boolean formaIdentificacaoPagamentoFaturaCtrl;
	private int tipoCapturaDadosPinpad;
	private boolean tipoCapturaDadosPinpadCtrl;
	private String identificadorMultiEC;
	private boolean identificadorMultiECCtrl;
	private String ecid;
	private boolean ecidCtrl;
	private String ucaf;
	private boolean ucafCtrl;
	private String xid;
	private boolean xidCtrl;
	private String softDescriptor;
	private boolean softDescriptorCtrl;
	private String mcc;
	private boolean mccCtrl;
	private boolean autenticacaoEmissor;
	private boolean autenticacaoEmissorCtrl;
	private boolean configTerminalInterno;
	private boolean configTerminalInternoCtrl;
	private String identificacaoSolucaoCerta;
	private boolean identificacaoSolucaoCertaCtrl;
	private boolean executaConsultaFinanciamentoAutorizadora;
	private boolean executaConsultaFinanciamentoAutorizadoraCtrl;
	private boolean ignorarExibirDadosAtivacaoCartaoPrepago;
	private boolean ignorarExibirDadosAtivacaoCartaoPrepagoCtrl;
	private int walletUtilizado;
	private boolean walletUtilizadoCtrl;
	private String identificadorWallet;
	private boolean identificadorWalletCtrl;
	private String tipoRecargaCelular;
	private boolean tipoRecargaCelularCtrl;
	private String codigoCartaoPrepagoDigital;
	private boolean codigoCartaoPrepagoDigitalCtrl;
	private String dataVencimentoCartao;
	private boolean dataVencimentoCartaoCtrl;
	private int tamanhoMaximoDadoCapturadoPinpad;
	private boolean tamanhoMaximoDadoCapturadoPinpadCtrl;
	private int tamanhoMinimoDadoCapturadoPinpad;
	private boolean tamanhoMinimoDadoCapturadoPinpadCtrl;
	private String configSubComercio;
	private boolean configSubComercioCtrl;
	private boolean permiteAprovacaoValorParcial;
	private boolean permiteAprovacaoValorParcialCtrl;
	/**
	 * Starts true and has no Ctrl flag, so a fresh instance already reports confirmation on, and
	 * its setter only changes the value.
	 */
	private boolean confirmaDadoCapturadoNoPinpad = true;
	/**
	 * desabilitaDigitacaoCtrl is assigned directly inside setDesabilitaDigitacao instead of
	 * through a private flag setter; the effect is the same.
	 */
	private boolean desabilitaDigitacao;
	private boolean desabilitaDigitacaoCtrl;
	private String token;
	private boolean tokenCtrl;
	/**
	 * listaProdutos, codigoRetirada and codigoPromocao have no flag, so null here means either
	 * never set or set to null, and the two cases cannot be told apart.
	 */
	private String[] listaProdutos;

	private String codigoRetirada;
	private String codigoPromocao;
	private String orderId;
	private boolean orderIdCtrl;

	/**
	 * The list reference is stored as passed, and formasPagamentoValorCtrl, raised by the setter,
	 * is exposed through isFormasPagamentoValorCtrl.
	 */
	private List<FormaPagamentoValor> formasPagamentoValor;
	private boolean formasPagamentoValorCtrl;
	private boolean aptoTratarDcc;
	private boolean aptoTratarDccCtrl;
	/**
	 * No flag: false means both never set and set to false.
	 */
	private boolean habilitaPlataformaDescontos;
	private String pixTransactionId;
	private boolean pixTransactionIdCtrl;
	private String pixReceiverPSP;
	private boolean pixReceiverPSPCtrl;
	/**
	 * Explicitly 0, the same as the Java default; its flag is tipoGarantiaCtrl, declared earlier
	 * among the other pairs.
	 */
	private int tipoGarantia = 0;
	private List<String> hashChavePublica;
	/**
	 * Integer rather than int, so it starts null and a null can be told from 0 without a flag;
	 * setOptInPromocao also accepts null.
	 */
	private Integer optInPromocao;
	/**
	 * The three split-payment values each have a flag assigned directly in their setters and each
	 * flag has a public is...Ctrl reader.
	 */
	private String produtoSplitPagamentoMacAddress;
	private boolean produtoSplitPagamentoMacAddressCtrl;
	private String produtoSplitPagamentoSellerId;
	private boolean produtoSplitPagamentoSellerIdCtrl;
	private List<ProdutoSplitPagamento> produtosSplitPagamento;
	private boolean produtosSplitPagamentoCtrl;

	/**
	 * Leaves every field at its declared start value; with no constructor that takes values, each
	 * input is applied through its setter, which is also the only way the flags get raised.
	 */
	public EntradaCTFClient() {
	}

	/**
	 * Public value setters follow one pattern: store the argument, then raise the paired flag
	 * through its private setter. Keep both steps when adding a field, since for a primitive a
	 * value stored without its flag looks the same as one never given.
	 */
	public void setFormaIdentificacaoPagamentoFatura(int formaIdentificacaoPagamentoFatura) {
		this.formaIdentificacaoPagamentoFatura = formaIdentificacaoPagamentoFatura;
		setFormaIdentificacaoPagamentoFaturaCtrl(true);
	}

	/**
	 * Kept as text exactly as passed; unlike dataAbertura, which is a Date, no parsing or format
	 * check is done on this value.
	 */
	public void setDataVencimentoCartao(String dataVencimentoCartao) {
		this.dataVencimentoCartao = dataVencimentoCartao;
		setDataVencimentoCartaoCtrl(true);
	}

	/**
	 * Any int, including negatives and 0, is stored and flagged; a second call overwrites the
	 * value and the flag stays true.
	 */
	public void setNsuCTF(int nsuCTF) {
		this.nsuCTF = nsuCTF;
		setNsuCTFCtrl(true);
	}

	public void setNumeroParcelas(int numeroParcelas) {
		this.numeroParcelas = numeroParcelas;
		setNumeroParcelasCtrl(true);
	}

	public void setNumeroTransacao(int numeroTransacao) {
		this.numeroTransacao = numeroTransacao;
		setNumeroTransacaoCtrl(true);
	}

	/**
	 * No check against a known set of operations; whatever int arrives is stored and marks
	 * operacaoCtrl.
	 */
	public void setOperacao(int operacao) {
		this.operacao = operacao;
		setOperacaoCtrl(true);
	}

	/**
	 * The only public writer of codigoTransacao; it also marks codigoTransacaoCtrl, so a null
	 * argument still reads as supplied.
	 */
	public void setCodigoTransancao(String codigoTransacao) {
		this.codigoTransacao = codigoTransacao;
		setCodigoTransacaoCtrl(true);
	}

	/**
	 * A null amount is stored and still raises valorEntradaCtrl, so a flagged amount may be null
	 * and readers cannot rely on the flag alone to avoid a null.
	 */
	public void setValorEntrada(BigDecimal valorEntrada) {
		this.valorEntrada = valorEntrada;
		setValorEntradaCtrl(true);		
	}

	public void setValorParcela(BigDecimal valorParcela) {
		this.valorParcela = valorParcela;
		setValorParcelaCtrl(true);
	}

	/**
	 * Same store-and-flag pattern; nothing compares this amount with valorTransacao or any other
	 * amount.
	 */
	public void setValorSaque(BigDecimal valorSaque) {
		this.valorSaque = valorSaque;
		setValorSaqueCtrl(true);		
	}

	public void setValorTaxaEmbarque(BigDecimal valorTaxaEmbarque) {
		this.valorTaxaEmbarque = valorTaxaEmbarque;
		setValorTaxaEmbarqueCtrl(true);
	}

	public void setValorTaxaServico(BigDecimal valorTaxaServico) {
		this.valorTaxaServico = valorTaxaServico;
		setValorTaxaServicoCtrl(true);
	}

	public void setValorTransacao(BigDecimal valorTransacao) {
		this.valorTransacao = valorTransacao;
		setValorTransacaoCtrl(true);		
	}

	/**
	 * A null or negative BigDecimal is accepted and flagged like any other value.
	 */
	public void setValorCancelamento(BigDecimal valorCancelamento) {
		this.valorCancelamento = valorCancelamento;
		setValorCancelamentoCtrl(true);		
	}

	public void setAgencia(int agencia) {
		this.agencia = agencia;
		setAgenciaCtrl(true);
	}

	public void setBanco(int banco) {
		this.banco = banco;
		setBancoCtrl(true);
	}

	/**
	 * Stored as text, so digits are held exactly as the caller formatted them, leading zeros
	 * included.
	 */
	public void setNumeroCartao(String numeroCartao) {
		this.numeroCartao = numeroCartao;
		setNumeroCartaoCtrl(true);
	}

	/**
	 * Takes a long; the value and chequeCtrl are updated together.
	 */
	public void setCheque(long cheque) {
		this.cheque = cheque;
		setChequeCtrl(true);
	}

	public void setCmc7(String cmc7) {
		this.cmc7 = cmc7;
		setCmc7Ctrl(true);
	}

	public void setCodigoAutorizacao(String codigoAutorizacao) {
		this.codigoAutorizacao = codigoAutorizacao;
		setCodigoAutorizacaoCtrl(true);
	}

	public void setCodigoAutorizadora(String codigoAutorizadora) {
		this.codigoAutorizadora = codigoAutorizadora;
		setCodigoAutorizadoraCtrl(true);
	}

	public void setCodigoSeguraca(String codigoSeguraca) {
		this.codigoSeguraca = codigoSeguraca;
		setCodigoSeguracaCtrl(true);
	}

	public void setContaCorrente(long contaCorrente) {
		this.contaCorrente = contaCorrente;
		setContaCorrenteCtrl(true);
	}

	/**
	 * Stores the Date reference as received; the getter hands back that same object.
	 */
	public void setDataAbertura(Date dataAbertura) {
		this.dataAbertura = dataAbertura;
		setDataAberturaCtrl(true);
	}

	public void setDataReferencia(Date dataReferencia) {
		this.dataReferencia = dataReferencia;
		setDataReferenciaCtrl(true);
	}

	public void setDocumento(String documento) {
		this.documento = documento;
		setDocumentoCtrl(true);
	}

	public void setInfoAdicionais(String infoAdicionais) {
		this.infoAdicionais = infoAdicionais;
		setInfoAdicionaisCtrl(true);
	}

	public void setMedicamento(String medicamento) {
		this.medicamento = medicamento;
		setMedicamentoCtrl(true);
	}

	public void setPracaCompensacao(int pracaCompensacao) {
		this.pracaCompensacao = pracaCompensacao;
		setPracaCompensacaoCtrl(true);
	}

	/**
	 * Accepts any int, not only TIPO_DOC_CNPJ, TIPO_DOC_CPF or TIPO_DOC_CONTA.
	 */
	public void setTipoDocumento(int tipoDocumento) {
		this.tipoDocumento = tipoDocumento;
		setTipoDocumentoCtrl(true);
	}

	/**
	 * Replaces the start value 0; any int is accepted, not only TIPO_GARANTIA_COM or
	 * TIPO_GARANTIA_SEM, and tipoGarantiaCtrl is raised.
	 */
	public void setTipoGarantia(int tipoGarantia) {
		this.tipoGarantia = tipoGarantia;
		setTipoGarantiaCtrl(true);
	}

	public void setValorAcrescimo(BigDecimal valorAcrescimo) {
		this.valorAcrescimo = valorAcrescimo;
		setValorAcrescimoCtrl(true);
	}

	public void setValorDesconto(BigDecimal valorDesconto) {
		this.valorDesconto = valorDesconto;
		setValorDescontoCtrl(true);
	}

	/**
	 * A null collection is stored and still marks parcelasCtrl; an empty one is stored as is.
	 */
	public void setParcelas(Collection<Parcela> parcelas) {
		this.parcelas = parcelas;
		setParcelasCtrl(true);
	}

	/**
	 * Accepts any int, including values outside the MODO_ENTRADA_DOC_ constants.
	 */
	public void setModoEntrada(int modoEntrada) {
		this.modoEntrada = modoEntrada;
		setModoEntradaCtrl(true);
	}

	/**
	 * Address parts are independent pairs: calling only setCep leaves enderecoCtrl, numeroCtrl,
	 * complementoCtrl, blocoCtrl and bairroCtrl false.
	 */
	public void setCep(String cep) {
		this.cep = cep;
		setCepCtrl(true);
	}

	public void setEndereco(String endereco) {
		this.endereco = endereco;
		setEnderecoCtrl(true);
	}

	public void setNumero(String numero) {
		this.numero = numero;
		setNumeroCtrl(true);
	}

	public void setComplemento(String complemento) {
		this.complemento = complemento;
		setComplementoCtrl(true);
	}

	public void setBloco(String bloco) {
		this.bloco = bloco;
		setBlocoCtrl(true);
	}

	public void setBairro(String bairro) {
		this.bairro = bairro;
		setBairroCtrl(true);
	}

	/**
	 * Negative or zero counts are stored unchanged; there is no lower bound here.
	 */
	public void setCiclosPular(int ciclosPular) {
		this.ciclosPular = ciclosPular;
		setCiclosPularCtrl(true);
	}

	public void setNumeroItem(String numeroItem) {
		this.numeroItem = numeroItem;
		setNumeroItemCtrl(true);
	}

	public void setNumeroPlano(String numeroPlano) {
		this.numeroPlano = numeroPlano;
		setNumeroPlanoCtrl(true);
	}

	public void setCodigoBarras(String codigoBarras) {
		this.codigoBarras = codigoBarras;
		setCodigoBarrasCtrl(true);
	}

	/**
	 * Separate from modoEntrada and modoEntradaCartao; each of the three has its own flag and none
	 * updates the others.
	 */
	public void setModoEntradaCodigoBarras(int modoEntradaCodigoBarras) {
		this.modoEntradaCodigoBarras = modoEntradaCodigoBarras;
		setModoEntradaCodigoBarrasCtrl(true);
	}

	public void setVersaoAc(String versaoAc) {
		this.versaoAc = versaoAc;
		setVersaoAcCtrl(true);
	}

	public void setNomeAc(String nomeAc) {
		this.nomeAc = nomeAc;
		setNomeAcCtrl(true);
	}

	public void setCodigoOperadoraTelefonia(String codigoOperadoraTelefonia) {
		this.codigoOperadoraTelefonia = codigoOperadoraTelefonia;
		setCodigoOperadoraTelefoniaCtrl(true);
	}

	/**
	 * ddd and telefone are separate text pairs; nothing combines them or checks their lengths.
	 */
	public void setDdd(String ddd) {
		this.ddd = ddd;
		setDddCtrl(true);
	}

	public void setTelefone(String telefone) {
		this.telefone = telefone;
		setTelefoneCtrl(true);
	}

	public void setCodigoUsuarioPdv(String codigoUsuarioPdv) {
		this.codigoUsuarioPdv = codigoUsuarioPdv;
		setCodigoUsuarioPdvCtrl(true);
	}

	public void setDigitoVerificadorTelefone(int digitoVerificadorTelefone) {
		this.digitoVerificadorTelefone = digitoVerificadorTelefone;
		setDigitoVerificadorTelefoneCtrl(true);
	}

	public void setTipoCreditoCompra(int tipoCreditoCompra) {
		this.tipoCreditoCompra = tipoCreditoCompra;
		setTipoCreditoCompraCtrl(true);
	}

	public void setFormaPagamentoContas(int formaPagamentoContas) {
		this.formaPagamentoContas = formaPagamentoContas;
		setFormaPagamentoContasCtrl(true);
	}

	/**
	 * Stored as given; the class never fills it from the clock, so an unset timestamp reads 0 with
	 * timestampCtrl false.
	 */
	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
		setTimestampCtrl(true);
	}

	public void setInfo(String info) {
		this.info = info;
		setInfoCtrl(true);
	}

	/**
	 * Converts to decimal text and delegates, so setNumeroCupom(42) stores "42" and raises
	 * numeroCupomCtrl exactly like the String overload; a negative such as -5 becomes "-5".
	 */
	@Deprecated
	public void setNumeroCupom(int numeroCupom) {
		setNumeroCupom(String.valueOf(numeroCupom));
	}

	/**
	 * The String overload is the one that actually writes the field and its flag, for both
	 * overloads.
	 */
	public void setNumeroCupom(String numeroCupom) {
		this.numeroCupom = numeroCupom;
		setNumeroCupomCtrl(true);
	}

	public void setModoEntradaCartao(int modoEntradaCartao) {
		this.modoEntradaCartao = modoEntradaCartao;
		setModoEntradaCartaoCtrl(true);
	}

	/**
	 * The flag is raised whichever boolean is passed; see the field comment for why false needs
	 * it.
	 */
	public void setMultitransacaoWeb(boolean multitransacaoWeb) {
		this.multitransacaoWeb = multitransacaoWeb;
		setMultitransacaoWebCtrl(true);
	}

	public void setCodigoMultitransacao(String codigoMultitransacao) {
		this.codigoMultitransacao = codigoMultitransacao;
		setCodigoMultitransacaoCtrl(true);
	}

	public void setCodigoTabela(int codigoTabela) {
		this.codigoTabela = codigoTabela;
		setCodigoTabelaCtrl(true);
	}

	public void setPermiteAprovacaoValorParcial(boolean permiteAprovacaoValorParcial) {
		this.permiteAprovacaoValorParcial = permiteAprovacaoValorParcial;
		setPermiteAprovacaoValorParcialCtrl(true);
	}

	/**
	 * A null argument is stored, which later sends getCodigoOrigemTransacao into its fallback
	 * branch.
	 */
	public void setOrigemTransacao(OrigemTransacaoEnum origemTransacao) {
		this.origemTransacao = origemTransacao;
		setOrigemTransacaoCtrl(true);
	}

	/**
	 * Looks up the enum for the int key through OrigemTransacaoEnum.getObterEnumPorChave and
	 * stores the result via setOrigemTransacao, so origemTransacaoCtrl is raised whatever that
	 * lookup returns.
	 */
	@Deprecated
	public void setCodigoOrigemTransacao(int codigoOrigemTransacao) {
		setOrigemTransacao(OrigemTransacaoEnum.getObterEnumPorChave(codigoOrigemTransacao));
	}

	/**
	 * With an enum stored it returns that constant's getId(); only when origemTransacao is null
	 * does it return the ordinal() of INEXISTENTE. A fresh instance takes the first branch and
	 * returns the id of DEFAULT.
	 */
	@Deprecated
	public int getCodigoOrigemTransacao() {
		return origemTransacao != null ? origemTransacao.getId() : OrigemTransacaoEnum.INEXISTENTE.ordinal();
	}

	public void setMatriculaSupervisor(String matriculaSupervisor) {
		this.matriculaSupervisor = matriculaSupervisor;
		setMatriculaSupervisorCtrl(true);
	}

	public void setCodigoVoucher(String codigoVoucher) {
		this.codigoVoucher = codigoVoucher;
		setCodigoVoucherCtrl(true);
	}

	public void setRg(int rg) {
		this.rg = rg;
		setRgCtrl(true);
	}

	public void setTelefoneFixo(String telefoneFixo) {
		this.telefoneFixo = telefoneFixo;
		setTelefoneFixoCtrl(true);
	}

	public void setTelefoneMovel(String telefoneMovel) {
		this.telefoneMovel = telefoneMovel;
		setTelefoneMovelCtrl(true);
	}

	public void setPedido(String pedido) {
		this.pedido = pedido;
		setPedidoCtrl(true);
	}

	public void setDataEmissao(String dataEmissao) {
		this.dataEmissao = dataEmissao;
		setDataEmissaoCtrl(true);
	}

	public void setDadosComplementaresTef(String dadosComplementaresTef) {
		this.dadosComplementaresTef = dadosComplementaresTef;
		setDadosComplementaresTefCtrl(true);
	}

	/**
	 * Parses the stored text as a decimal int: "12" gives 12, while text that is not a plain int
	 * such as "A1", a number beyond the int range, or null raises NumberFormatException, which is
	 * swallowed so the method returns 0. A stored "0" and unparsable text therefore both come back
	 * as 0.
	 */
	@Deprecated
	public int getTipoAutorizadora() {
		int tipoAutorizadora = 0;
		try{
			tipoAutorizadora = Integer.parseInt(getTipoAutorizadoraAlfa());
		}catch(NumberFormatException nfe){
		}
		return tipoAutorizadora;
	}

	/**
	 * Stores String.valueOf of the int through setTipoAutorizadoraAlfa, so setTipoAutorizadora(5)
	 * stores "5", raises tipoAutorizadoraCtrl, and getTipoAutorizadora then returns 5 again.
	 */
	@Deprecated
	public void setTipoAutorizadora(int tipoAutorizadora) {
		setTipoAutorizadoraAlfa(String.valueOf(tipoAutorizadora));
	}

	/**
	 * The one place that writes the tipoAutorizadora field and its flag, reached directly or
	 * through the deprecated int setter.
	 */
	public void setTipoAutorizadoraAlfa(String tipoAutorizadora) {
		this.tipoAutorizadora = tipoAutorizadora;
		setTipoAutorizadoraCtrl(true);
	}

	public void setTipoProduto(String tipoProduto) {
		this.tipoProduto = tipoProduto;
		setTipoProdutoCtrl(true);
	}

	public void setNomeCliente(String nomeCliente) {
		this.nomeCliente = nomeCliente;
		setNomeClienteCtrl(true);
	}

	public void setCodigoCliente(int codigoCliente) {
		this.codigoCliente = codigoCliente;
		setCodigoClienteCtrl(true);
	}

	public void setTipoConsultaSpc(int tipoConsultaSpc) {
		this.tipoConsultaSpc = tipoConsultaSpc;
		setTipoConsultaSpcCtrl(true);
	}

	/**
	 * Keeps the caller's Date reference, so changes to that object later show through the getter.
	 */
	public void setDataNascimentoCliente(Date dataNascimentoCliente) {
		this.dataNascimentoCliente = dataNascimentoCliente;
		setDataNascimentoClienteCtrl(true);
	}

	public void setTipoCapturaPreAutorizacao(int tipoCapturaPreAutorizacao) {
		this.tipoCapturaPreAutorizacao = tipoCapturaPreAutorizacao;
		setTipoCapturaPreAutorizacaoCtrl(true);
	}

	public void setRedeAdquirente(String redeAdquirente) {
		this.redeAdquirente = redeAdquirente;
		setRedeAdquirenteCtrl(true);
	}

	public void setTimestampProdutosPromocionais(String timestampProdutosPromocionais) {
		this.timestampProdutosPromocionais = timestampProdutosPromocionais;
		setTimestampProdutosPromocionaisCtrl(true);
	}

	public void setMatriculaOperador(String matriculaOperador) {
		this.matriculaOperador = matriculaOperador;
		setMatriculaOperadorCtrl(true);
	}

	/**
	 * The list is not copied; a null list is stored and still raises its flag.
	 */
	public void setListProdutosPromocionais(List<ProdutoPromocional> listProdutosPromocionais) {
		this.listProdutosPromocionais = listProdutosPromocionais;
		setListProdutosPromocionaisCtrl(true);
	}

	public void setCodigoTerminalOriginal(String codigoTerminalOriginal) {
		this.codigoTerminalOriginal = codigoTerminalOriginal;
		setCodigoTerminalOriginalCtrl(true);
	}

	public void setMad(String mad) {
		this.mad = mad;
		setMadCtrl(true);

	}

	/**
	 * Boolean pair: false with consultaCtrl true means the caller chose false.
	 */
	public void setConsulta(boolean consulta) {
		this.consulta = consulta;
		setConsultaCtrl(true);
	}

	/**
	 * Long value, independent of consulta; setting one does not touch the other's flag.
	 */
	public void setIdentConsulta(long identConsulta) {
		this.identConsulta = identConsulta;
		setIdentConsultaCtrl(true);
	}

	public void setTipoIdentificacaoPagamentoFatura(int tipoIdentificacaoPagamentoFatura) {
		this.tipoIdentificacaoPagamentoFatura = tipoIdentificacaoPagamentoFatura;
		setTipoIdentificacaoPagamentoFaturaCtrl(true);
	}

	public void setIdentificacaoPagamentoFatura(String identificacaoPagamentoFatura) {
		this.identificacaoPagamentoFatura = identificacaoPagamentoFatura;
		setIdentificacaoPagamentoFaturaCtrl(true);
	}

	/**
	 * Any int is accepted; the pinpad size limits are held in separate pairs.
	 */
	public void setTipoCapturaDadosPinpad(int tipoCapturaDadosPinpad) {
		this.tipoCapturaDadosPinpad = tipoCapturaDadosPinpad;
		setTipoCapturaDadosPinpadCtrl(true);
	}

	public void setIdentificadorMultiEC(String identificadorMultiEC) {
		this.identificadorMultiEC = identificadorMultiEC;
		setIdentificadorMultiECCtrl(true);
	}

	public void setEcid(String ecid) {
		this.ecid = ecid;
		setEcidCtrl(true);
	}

	public void setUcaf(String ucaf) {
		this.ucaf = ucaf;
		setUcafCtrl(true);
	}

	public void setXid(String xid) {
		this.xid = xid;
		setXidCtrl(true);
	}

	public void setSoftDescriptor(String softDescriptor) {
		this.softDescriptor = softDescriptor;
		setSoftDescriptorCtrl(true);
	}

	public void setMcc(String mcc) {
		this.mcc = mcc;
		setMccCtrl(true);
	}

	public void setAutenticacaoEmissor(boolean autenticacaoEmissor) {
		this.autenticacaoEmissor = autenticacaoEmissor;
		setAutenticacaoEmissorCtrl(true);
	}

	public void setConfigTerminalInterno(boolean configTerminalInterno) {
		this.configTerminalInterno = configTerminalInterno;
		setConfigTerminalInternoCtrl(true);
	}
	
	public void setIdentificacaoSolucaoCerta(String identificacaoSolucaoCerta) {
		this.identificacaoSolucaoCerta = identificacaoSolucaoCerta;
		setIdentificacaoSolucaoCertaCtrl(true);
	}
	
	public void setExecutaConsultaFinanciamentoAutorizadora(boolean executaConsultaFinanciamentoAutorizadora) {
		this.executaConsultaFinanciamentoAutorizadora = executaConsultaFinanciamentoAutorizadora;
		setExecutaConsultaFinanciamentoAutorizadoraCtrl(true);
	}
	
	public void setIgnorarExibirDadosAtivacaoCartaoPrepago(boolean ignorarExibirDadosAtivacaoCartaoPrepago) {
		this.ignorarExibirDadosAtivacaoCartaoPrepago = ignorarExibirDadosAtivacaoCartaoPrepago;
		setIgnorarExibirDadosAtivacaoCartaoPrepagoCtrl(true);
	}
	
	/**
	 * Raises its flag through the public setWalletUtilizadoCtrl rather than a private setter, so
	 * callers can also lower that flag afterwards without changing walletUtilizado.
	 */
	public void setWalletUtilizado(int walletUtilizado) {
		this.walletUtilizado = walletUtilizado;
		setWalletUtilizadoCtrl(true);
	}
	
	/**
	 * Uses the public setIdentificadorWalletCtrl for the flag, so this flag can be lowered from
	 * outside later.
	 */
	public void setIdentificadorWallet(String identificadorWallet) {
		this.identificadorWallet = identificadorWallet;
		setIdentificadorWalletCtrl(true);
	}
	
	public void setTipoRecargaCelular(String tipoRecargaCelular) {
		this.tipoRecargaCelular = tipoRecargaCelular;
		setTipoRecargaCelularCtrl(true);
	}
	
	public void setCodigoCartaoPrepagoDigital(String codigoCartaoPrepagoDigital) {
		this.codigoCartaoPrepagoDigital = codigoCartaoPrepagoDigital;
		setCodigoCartaoPrepagoDigitalCtrl(true);
	}
	
	public void setConfigSubComercio(String configSubComercio) {
		this.configSubComercio = configSubComercio;
		setConfigSubComercioCtrl(true);
	}
	
	/**
	 * No check that the maximum is at least the minimum: setting 4 here and 8 as the minimum
	 * stores both as given. Its flag setter is public.
	 */
	public void setTamanhoMaximoDadoCapturadoPinpad(int tamanhoMaximoDadoCapturadoPinpad) {
		this.tamanhoMaximoDadoCapturadoPinpad = tamanhoMaximoDadoCapturadoPinpad;
		setTamanhoMaximoDadoCapturadoPinpadCtrl(true);
	}

	public void setTamanhoMinimoDadoCapturadoPinpad(int tamanhoMinimoDadoCapturadoPinpad) {
		this.tamanhoMinimoDadoCapturadoPinpad = tamanhoMinimoDadoCapturadoPinpad;
		setTamanhoMinimoDadoCapturadoPinpadCtrl(true);
	}

	/**
	 * Private flag setters. Inside this class each is called only with true, by its public value
	 * setter, so from here a flag can only go from false to true.
	 */
	private void setAgenciaCtrl(boolean agenciaCtrl) {
		this.agenciaCtrl = agenciaCtrl;
	}

	private void setAutenticacaoEmissorCtrl(boolean autenticacaoEmissorCtrl) {
		this.autenticacaoEmissorCtrl = autenticacaoEmissorCtrl;
	}

	private void setBairroCtrl(boolean bairroCtrl) {
		this.bairroCtrl = bairroCtrl;
	}

	private void setBancoCtrl(boolean bancoCtrl) {
		this.bancoCtrl = bancoCtrl;
	}

	private void setBlocoCtrl(boolean blocoCtrl) {
		this.blocoCtrl = blocoCtrl;
	}

	private void setCepCtrl(boolean cepCtrl) {
		this.cepCtrl = cepCtrl;
	}

	private void setChequeCtrl(boolean chequeCtrl) {
		this.chequeCtrl = chequeCtrl;
	}

	private void setCiclosPularCtrl(boolean ciclosPularCtrl) {
		this.ciclosPularCtrl = ciclosPularCtrl;
	}

	private void setCmc7Ctrl(boolean cmc7Ctrl) {
		this.cmc7Ctrl = cmc7Ctrl;
	}

	private void setCodigoAutorizacaoCtrl(boolean codigoAutorizacaoCtrl) {
		this.codigoAutorizacaoCtrl = codigoAutorizacaoCtrl;
	}

	private void setCodigoAutorizadoraCtrl(boolean codigoAutorizadoraCtrl) {
		this.codigoAutorizadoraCtrl = codigoAutorizadoraCtrl;
	}

	private void setCodigoBarrasCtrl(boolean codigoBarrasCtrl) {
		this.codigoBarrasCtrl = codigoBarrasCtrl;
	}

	private void setCodigoCartaoPrepagoDigitalCtrl(boolean codigoCartaoPrepagoDigitalCtrl) {
		this.codigoCartaoPrepagoDigitalCtrl = codigoCartaoPrepagoDigitalCtrl;
	}

	private void setCodigoClienteCtrl(boolean codigoClienteCtrl) {
		this.codigoClienteCtrl = codigoClienteCtrl;
	}

	private void setCodigoMultitransacaoCtrl(boolean codigoMultitransacaoCtrl) {
		this.codigoMultitransacaoCtrl = codigoMultitransacaoCtrl;
	}

	private void setCodigoOperadoraTelefoniaCtrl(boolean codigoOperadoraTelefoniaCtrl) {
		this.codigoOperadoraTelefoniaCtrl = codigoOperadoraTelefoniaCtrl;
	}

	private void setCodigoSeguracaCtrl(boolean codigoSeguracaCtrl) {
		this.codigoSeguracaCtrl = codigoSeguracaCtrl;
	}

	private void setCodigoTabelaCtrl(boolean codigoTabelaCtrl) {
		this.codigoTabelaCtrl = codigoTabelaCtrl;
	}

	private void setCodigoTerminalOriginalCtrl(boolean codigoTerminalOriginalCtrl) {
		this.codigoTerminalOriginalCtrl = codigoTerminalOriginalCtrl;
	}

	private void setCodigoTransacaoCtrl(boolean codigoTransacaoCtrl) {
		this.codigoTransacaoCtrl = codigoTransacaoCtrl;
	}

	private void setCodigoUsuarioPdvCtrl(boolean codigoUsuarioPdvCtrl) {
		this.codigoUsuarioPdvCtrl = codigoUsuarioPdvCtrl;
	}

	private void setCodigoVoucherCtrl(boolean codigoVoucherCtrl) {
		this.codigoVoucherCtrl = codigoVoucherCtrl;
	}

	private void setComplementoCtrl(boolean complementoCtrl) {
		this.complementoCtrl = complementoCtrl;
	}

	private void setConfigSubComercioCtrl(boolean configSubComercioCtrl) {
		this.configSubComercioCtrl = configSubComercioCtrl;
	}

	private void setConfigTerminalInternoCtrl(boolean configTerminalInternoCtrl) {
		this.configTerminalInternoCtrl = configTerminalInternoCtrl;
	}

	private void setConsultaCtrl(boolean consultaCtrl) {
		this.consultaCtrl = consultaCtrl;
	}

	private void setContaCorrenteCtrl(boolean contaCorrenteCtrl) {
		this.contaCorrenteCtrl = contaCorrenteCtrl;
	}

	private void setDadosComplementaresTefCtrl(boolean dadosComplementaresTefCtrl) {
		this.dadosComplementaresTefCtrl = dadosComplementaresTefCtrl;
	}

	private void setDataAberturaCtrl(boolean dataAberturaCtrl) {
		this.dataAberturaCtrl = dataAberturaCtrl;
	}

	private void setDataEmissaoCtrl(boolean dataEmissaoCtrl) {
		this.dataEmissaoCtrl = dataEmissaoCtrl;
	}

	private void setDataNascimentoClienteCtrl(boolean dataNascimentoClienteCtrl) {
		this.dataNascimentoClienteCtrl = dataNascimentoClienteCtrl;
	}

	private void setDataReferenciaCtrl(boolean dataReferenciaCtrl) {
		this.dataReferenciaCtrl = dataReferenciaCtrl;
	}

	private void setDataVencimentoCartaoCtrl(boolean dataVencimentoCartaoCtrl) {
		this.dataVencimentoCartaoCtrl = dataVencimentoCartaoCtrl;
	}

	private void setDddCtrl(boolean dddCtrl) {
		this.dddCtrl = dddCtrl;
	}

	private void setDigitoVerificadorTelefoneCtrl(boolean digitoVerificadorTelefoneCtrl) {
		this.digitoVerificadorTelefoneCtrl = digitoVerificadorTelefoneCtrl;
	}

	private void setDocumentoCtrl(boolean documentoCtrl) {
		this.documentoCtrl = documentoCtrl;
	}

	private void setEcidCtrl(boolean ecidCtrl) {
		this.ecidCtrl = ecidCtrl;
	}

	private void setEnderecoCtrl(boolean enderecoCtrl) {
		this.enderecoCtrl = enderecoCtrl;
	}

	private void setExecutaConsultaFinanciamentoAutorizadoraCtrl(boolean executaConsultaFinanciamentoAutorizadoraCtrl) {
		this.executaConsultaFinanciamentoAutorizadoraCtrl = executaConsultaFinanciamentoAutorizadoraCtrl;
	}

	private void setFormaIdentificacaoPagamentoFaturaCtrl(boolean formaIdentificacaoPagamentoFaturaCtrl) {
		this.formaIdentificacaoPagamentoFaturaCtrl = formaIdentificacaoPagamentoFaturaCtrl;
	}

	private void setFormaPagamentoContasCtrl(boolean formaPagamentoContasCtrl) {
		this.formaPagamentoContasCtrl = formaPagamentoContasCtrl;
	}

	private void setIdentConsultaCtrl(boolean identConsultaCtrl) {
		this.identConsultaCtrl = identConsultaCtrl;
	}

	private void setIdentificacaoPagamentoFaturaCtrl(boolean identificacaoPagamentoFaturaCtrl) {
		this.identificacaoPagamentoFaturaCtrl = identificacaoPagamentoFaturaCtrl;
	}

	private void setIdentificacaoSolucaoCertaCtrl(boolean identificacaoSolucaoCertaCtrl) {
		this.identificacaoSolucaoCertaCtrl = identificacaoSolucaoCertaCtrl;
	}
	
	private void setIdentificadorMultiECCtrl(boolean identificadorMultiECCtrl) {
		this.identificadorMultiECCtrl = identificadorMultiECCtrl;
	}
	
	private void setIgnorarExibirDadosAtivacaoCartaoPrepagoCtrl(boolean ignorarExibirDadosAtivacaoCartaoPrepagoCtrl) {
		this.ignorarExibirDadosAtivacaoCartaoPrepagoCtrl = ignorarExibirDadosAtivacaoCartaoPrepagoCtrl;
	}

	private void setInfoAdicionaisCtrl(boolean infoAdicionaisCtrl) {
		this.infoAdicionaisCtrl = infoAdicionaisCtrl;
	}

	private void setInfoCtrl(boolean infoCtrl) {
		this.infoCtrl = infoCtrl;
	}

	private void setListProdutosPromocionaisCtrl(boolean listProdutosPromocionaisCtrl) {
		this.listProdutosPromocionaisCtrl = listProdutosPromocionaisCtrl;
	}

	private void setMadCtrl(boolean madCtrl) {
		this.madCtrl = madCtrl;
	}

	private void setMatriculaOperadorCtrl(boolean matriculaOperadorCtrl) {
		this.matriculaOperadorCtrl = matriculaOperadorCtrl;
	}

	private void setMatriculaSupervisorCtrl(boolean matriculaSupervisorCtrl) {
		this.matriculaSupervisorCtrl = matriculaSupervisorCtrl;
	}

	private void setMccCtrl(boolean mccCtrl) {
		this.mccCtrl = mccCtrl;
	}

	private void setMedicamentoCtrl(boolean medicamentoCtrl) {
		this.medicamentoCtrl = medicamentoCtrl;
	}

	private void setModoEntradaCartaoCtrl(boolean modoEntradaCartaoCtrl) {
		this.modoEntradaCartaoCtrl = modoEntradaCartaoCtrl;
	}

	private void setModoEntradaCodigoBarrasCtrl(boolean modoEntradaCodigoBarrasCtrl) {
		this.modoEntradaCodigoBarrasCtrl = modoEntradaCodigoBarrasCtrl;
	}

	private void setModoEntradaCtrl(boolean modoEntradaCtrl) {
		this.modoEntradaCtrl = modoEntradaCtrl;
	}

	private void setMultitransacaoWebCtrl(boolean multitransacaoWebCtrl) {
		this.multitransacaoWebCtrl = multitransacaoWebCtrl;
	}

	private void setNomeAcCtrl(boolean nomeAcCtrl) {
		this.nomeAcCtrl = nomeAcCtrl;
	}

	private void setNomeClienteCtrl(boolean nomeClienteCtrl) {
		this.nomeClienteCtrl = nomeClienteCtrl;
	}

	private void setNsuCTFCtrl(boolean nsuCTFCtrl) {
		this.nsuCTFCtrl = nsuCTFCtrl;
	}

	private void setNumeroCartaoCtrl(boolean numeroCartaoCtrl) {
		this.numeroCartaoCtrl = numeroCartaoCtrl;
	}

	private void setNumeroCtrl(boolean numeroCtrl) {
		this.numeroCtrl = numeroCtrl;
	}

	private void setNumeroCupomCtrl(boolean numeroCupomCtrl) {
		this.numeroCupomCtrl = numeroCupomCtrl;
	}

	private void setNumeroItemCtrl(boolean numeroItemCtrl) {
		this.numeroItemCtrl = numeroItemCtrl;
	}

	private void setNumeroParcelasCtrl(boolean numeroParcelasCtrl) {
		this.numeroParcelasCtrl = numeroParcelasCtrl;
	}

	private void setNumeroPlanoCtrl(boolean numeroPlanoCtrl) {
		this.numeroPlanoCtrl = numeroPlanoCtrl;
	}

	private void setNumeroTransacaoCtrl(boolean numeroTransacaoCtrl) {
		this.numeroTransacaoCtrl = numeroTransacaoCtrl;
	}

	private void setOperacaoCtrl(boolean operacaoCtrl) {
		this.operacaoCtrl = operacaoCtrl;
	}

	/**
	 * origemTransacaoCtrl has a second, public writer in the deprecated
	 * setCodigoOrigemTransacaoCtrl, which can set it to false.
	 */
	private void setOrigemTransacaoCtrl(boolean origemTransacaoCtrl) {
		this.origemTransacaoCtrl = origemTransacaoCtrl;
	}

	private void setParcelasCtrl(boolean parcelasCtrl) {
		this.parcelasCtrl = parcelasCtrl;
	}

	private void setPedidoCtrl(boolean pedidoCtrl) {
		this.pedidoCtrl = pedidoCtrl;
	}

	private void setPermiteAprovacaoValorParcialCtrl(boolean permiteAprovacaoValorParcialCtrl) {
		this.permiteAprovacaoValorParcialCtrl = permiteAprovacaoValorParcialCtrl;
	}

	private void setPracaCompensacaoCtrl(boolean pracaCompensacaoCtrl) {
		this.pracaCompensacaoCtrl = pracaCompensacaoCtrl;
	}

	private void setRedeAdquirenteCtrl(boolean redeAdquirenteCtrl) {
		this.redeAdquirenteCtrl = redeAdquirenteCtrl;
	}

	private void setRgCtrl(boolean rgCtrl) {
		this.rgCtrl = rgCtrl;
	}

	private void setSoftDescriptorCtrl(boolean softDescriptorCtrl) {
		this.softDescriptorCtrl = softDescriptorCtrl;
	}

	private void setTelefoneCtrl(boolean telefoneCtrl) {
		this.telefoneCtrl = telefoneCtrl;
	}

	private void setTelefoneFixoCtrl(boolean telefoneFixoCtrl) {
		this.telefoneFixoCtrl = telefoneFixoCtrl;
	}

	private void setTelefoneMovelCtrl(boolean telefoneMovelCtrl) {
		this.telefoneMovelCtrl = telefoneMovelCtrl;
	}

	private void setTimestampCtrl(boolean timestampCtrl) {
		this.timestampCtrl = timestampCtrl;
	}

	private void setTimestampProdutosPromocionaisCtrl(boolean timestampProdutosPromocionaisCtrl) {
		this.timestampProdutosPromocionaisCtrl = timestampProdutosPromocionaisCtrl;
	}

	/**
	 * Shared by setTipoAutorizadoraAlfa and the deprecated int setter, since both write the same
	 * String field.
	 */
	private void setTipoAutorizadoraCtrl(boolean tipoAutorizadoraCtrl) {
		this.tipoAutorizadoraCtrl = tipoAutorizadoraCtrl;
	}

	private void setTipoCapturaDadosPinpadCtrl(boolean tipoCapturaDadosPinpadCtrl) {
		this.tipoCapturaDadosPinpadCtrl = tipoCapturaDadosPinpadCtrl;
	}

	private void setTipoCapturaPreAutorizacaoCtrl(boolean tipoCapturaPreAutorizacaoCtrl) {
		this.tipoCapturaPreAutorizacaoCtrl = tipoCapturaPreAutorizacaoCtrl;
	}

	private void setTipoConsultaSpcCtrl(boolean tipoConsultaSpcCtrl) {
		this.tipoConsultaSpcCtrl = tipoConsultaSpcCtrl;
	}

	private void setTipoCreditoCompraCtrl(boolean tipoCreditoCompraCtrl) {
		this.tipoCreditoCompraCtrl = tipoCreditoCompraCtrl;
	}

	private void setTipoDocumentoCtrl(boolean tipoDocumentoCtrl) {
		this.tipoDocumentoCtrl = tipoDocumentoCtrl;
	}

	private void setTipoGarantiaCtrl(boolean tipoGarantiaCtrl) {
		this.tipoGarantiaCtrl = tipoGarantiaCtrl;
	}

	private void setTipoIdentificacaoPagamentoFaturaCtrl(boolean tipoIdentificacaoPagamentoFaturaCtrl) {
		this.tipoIdentificacaoPagamentoFaturaCtrl = tipoIdentificacaoPagamentoFaturaCtrl;
	}

	private void setTipoProdutoCtrl(boolean tipoProdutoCtrl) {
		this.tipoProdutoCtrl = tipoProdutoCtrl;
	}
	
	private void setTipoRecargaCelularCtrl(boolean tipoRecargaCelularCtrl) {
		this.tipoRecargaCelularCtrl = tipoRecargaCelularCtrl;
	}

	private void setUcafCtrl(boolean ucafCtrl) {
		this.ucafCtrl = ucafCtrl;
	}

	private void setValorAcrescimoCtrl(boolean valorAcrescimoCtrl) {
		this.valorAcrescimoCtrl = valorAcrescimoCtrl;
	}

	private void setValorCancelamentoCtrl(boolean valorCancelamentoCtrl) {
		this.valorCancelamentoCtrl = valorCancelamentoCtrl;
	}

	private void setValorDescontoCtrl(boolean valorDescontoCtrl) {
		this.valorDescontoCtrl = valorDescontoCtrl;
	}

	private void setValorEntradaCtrl(boolean valorEntradaCtrl) {
		this.valorEntradaCtrl = valorEntradaCtrl;
	}

	private void setValorParcelaCtrl(boolean valorParcelaCtrl) {
		this.valorParcelaCtrl = valorParcelaCtrl;
	}

	private void setValorSaqueCtrl(boolean valorSaqueCtrl) {
		this.valorSaqueCtrl = valorSaqueCtrl;
	}

	private void setValorTaxaEmbarqueCtrl(boolean valorTaxaEmbarqueCtrl) {
		this.valorTaxaEmbarqueCtrl = valorTaxaEmbarqueCtrl;
	}

	private void setValorTaxaServicoCtrl(boolean valorTaxaServicoCtrl) {
		this.valorTaxaServicoCtrl = valorTaxaServicoCtrl;
	}

	private void setValorTransacaoCtrl(boolean valorTransacaoCtrl) {
		this.valorTransacaoCtrl = valorTransacaoCtrl;
	}

	private void setVersaoAcCtrl(boolean versaoAcCtrl) {
		this.versaoAcCtrl = versaoAcCtrl;
	}

	private void setXidCtrl(boolean xidCtrl) {
		this.xidCtrl = xidCtrl;
	}
	
	/**
	 * Public, unlike most flag setters: a caller can set the flag to false after
	 * setTamanhoMaximoDadoCapturadoPinpad(8), leaving 8 stored but the value marked as not
	 * supplied.
	 */
	public void setTamanhoMaximoDadoCapturadoPinpadCtrl(boolean tamanhoMaximoDadoCapturadoPinpadCtrl) {
		this.tamanhoMaximoDadoCapturadoPinpadCtrl = tamanhoMaximoDadoCapturadoPinpadCtrl;
	}

	public void setTamanhoMinimoDadoCapturadoPinpadCtrl(boolean tamanhoMinimoDadoCapturadoPinpadCtrl) {
		this.tamanhoMinimoDadoCapturadoPinpadCtrl = tamanhoMinimoDadoCapturadoPinpadCtrl;
	}

	/**
	 * Getters return the stored value whether or not its flag is set: an unset int reads 0, an
	 * unset reference reads null.
	 */
	public int getAgencia() {

		return agencia;
	}

	public String getBairro() {

		return bairro;
	}

	public int getBanco() {

		return banco;
	}

	public String getBloco() {

		return bloco;
	}

	public String getCep() {

		return cep;
	}

	public long getCheque() {

		return cheque;
	}

	public int getCiclosPular() {

		return ciclosPular;
	}

	public String getCmc7() {

		return cmc7;
	}

	public String getCodigoAutorizacao() {

		return codigoAutorizacao;
	}

	public String getCodigoAutorizadora() {

		return codigoAutorizadora;
	}

	public String getCodigoBarras() {

		return codigoBarras;
	}

	public String getCodigoCartaoPrepagoDigital() {

		return codigoCartaoPrepagoDigital;
	}

	public String getCodigoMultitransacao() {

		return codigoMultitransacao;
	}

	public String getCodigoOperadoraTelefonia() {

		return codigoOperadoraTelefonia;
	}

	/**
	 * No flag exists for codigoPromocao or codigoRetirada, so a null return is the only sign
	 * either was never set.
	 */
	public String getCodigoPromocao() {
		return codigoPromocao;
	}

	public String getCodigoRetirada() {
		return codigoRetirada;
	}

	public String getCodigoSeguraca() {

		return codigoSeguraca;
	}

	public int getCodigoTabela() {

		return codigoTabela;
	}

	public String getCodigoTerminalOriginal() {

		return codigoTerminalOriginal;
	}

	public String getCodigoTransacao() {

		return codigoTransacao;
	}

	public String getCodigoUsuarioPdv() {

		return codigoUsuarioPdv;
	}

	public String getCodigoVoucher() {

		return codigoVoucher;
	}

	public String getComplemento() {

		return complemento;
	}

	public long getContaCorrente() {

		return contaCorrente;
	}

	public Date getDataAbertura() {

		return dataAbertura;
	}

	public Date getDataReferencia() {

		return dataReferencia;
	}

	public String getDataVencimentoCartao() {

		return dataVencimentoCartao;
	}

	public String getDdd() {

		return ddd;
	}

	public int getDigitoVerificadorTelefone() {

		return digitoVerificadorTelefone;
	}

	public String getDocumento() {

		return documento;
	}

	public String getEcid() {

		return ecid;
	}

	public String getEndereco() {

		return endereco;
	}

	public int getFormaPagamentoContas() {
		return formaPagamentoContas;
	}

	/**
	 * Returns the stored list itself; changes made through it affect this instance.
	 */
	public List<FormaPagamentoValor> getFormasPagamentoValor() {
		return formasPagamentoValor;
	}

	public List<String> getHashChavePublica() {
		return hashChavePublica;
	}

	public long getIdentConsulta() {
		return identConsulta;
	}

	public String getIdentificacaoPagamentoFatura() {

		return identificacaoPagamentoFatura;
	}

	public String getIdentificacaoSolucaoCerta() {
		return identificacaoSolucaoCerta;
	}

	public String getIdentificadorMultiEC() {
		return identificadorMultiEC;
	}
	
	public String getIdentificadorWallet() {
		return identificadorWallet;
	}

	public String getInfo() {

		return info;
	}

	public String getInfoAdicionais() {

		return infoAdicionais;
	}

	public List<ProdutoPromocional> getListProdutosPromocionais() {

		return listProdutosPromocionais;
	}

	/**
	 * Returns the array held, not a copy, so writing into its elements changes what this instance
	 * holds.
	 */
	public String[] getListaProdutos() {
		return listaProdutos;
	}

	public String getMad() {

		return mad;
	}

	public String getMatriculaOperador() {

		return matriculaOperador;
	}

	public String getMatriculaSupervisor() {

		return matriculaSupervisor;
	}

	public String getMcc() {

		return mcc;
	}

	public String getMedicamento() {

		return medicamento;
	}

	public int getModoEntrada() {

		return modoEntrada;
	}

	public int getModoEntradaCartao() {

		return modoEntradaCartao;
	}

	public int getModoEntradaCodigoBarras() {

		return modoEntradaCodigoBarras;
	}

	public String getNomeAc() {

		return nomeAc;
	}

	public int getNsuCTF() {
		return nsuCTF;
	}

	public String getNumero() {

		return numero;
	}

	public String getNumeroCartao() {
		return numeroCartao;
	}

	public String getNumeroCupom() {

		return numeroCupom;
	}

	public String getNumeroItem() {

		return numeroItem;
	}

	public int getNumeroParcelas() {
		return numeroParcelas;
	}

	public String getNumeroPlano() {

		return numeroPlano;
	}

	public int getNumeroTransacao() {
		return numeroTransacao;
	}

	public int getOperacao() {
		return operacao;
	}

	/**
	 * May return null, which is the start value and also what setOptInPromocao(null) stores.
	 */
	public Integer getOptInPromocao() {
		return optInPromocao;
	}

	public String getOrderId() {
		return orderId;
	}

	/**
	 * Returns DEFAULT on a fresh instance, not null.
	 */
	public OrigemTransacaoEnum getOrigemTransacao() {
		return origemTransacao;
	}

	/**
	 * Returns the same collection that was passed to setParcelas.
	 */
	public Collection<Parcela> getParcelas() {
		return parcelas;
	}

	public String getPixReceiverPSP() {
		return pixReceiverPSP;
	}

	public String getPixTransactionId() {
		return pixTransactionId;
	}

	public int getPracaCompensacao() {
		return pracaCompensacao;
	}

	public String getProdutoSplitPagamentoMacAddress() {
		return produtoSplitPagamentoMacAddress;
	}

	public String getProdutoSplitPagamentoSellerId() {
		return produtoSplitPagamentoSellerId;
	}

	public List<ProdutoSplitPagamento> getProdutosSplitPagamento() {
		return produtosSplitPagamento;
	}

	public int getRg() {

		return rg;
	}

	public String getSoftDescriptor() {

		return softDescriptor;
	}
	
	public int getTamanhoMaximoDadoCapturadoPinpad() {
		return tamanhoMaximoDadoCapturadoPinpad;
	}
	
	public int getTamanhoMinimoDadoCapturadoPinpad() {
		return tamanhoMinimoDadoCapturadoPinpad;
	}

	public String getTelefone() {

		return telefone;
	}

	public String getTelefoneFixo() {

		return telefoneFixo;
	}

	public String getTelefoneMovel() {

		return telefoneMovel;
	}

	public long getTimestamp() {

		return timestamp;
	}

	public String getTimestampProdutosPromocionais() {

		return timestampProdutosPromocionais;
	}

	/**
	 * Returns the raw text, whichever setter stored it; the deprecated int getter parses this same
	 * value.
	 */
	public String getTipoAutorizadoraAlfa() {

		return tipoAutorizadora;
	}

	public int getTipoCapturaDadosPinpad() {

		return tipoCapturaDadosPinpad;
	}

	public int getTipoCreditoCompra() {
		return tipoCreditoCompra;
	}

	public int getTipoDocumento() {

		return tipoDocumento;
	}

	/**
	 * Returns 0 until setTipoGarantia runs.
	 */
	public int getTipoGarantia() {

		return tipoGarantia;
	}

	public int getTipoIdentificacaoPagamentoFatura() {

		return tipoIdentificacaoPagamentoFatura;
	}
	
	public String getTipoRecargaCelular() {
		return tipoRecargaCelular;
	}

	public String getUcaf() {

		return ucaf;
	}

	public BigDecimal getValorAcrescimo() {

		return valorAcrescimo;
	}

	public BigDecimal getValorCancelamento() {
		return valorCancelamento;
	}

	public BigDecimal getValorDesconto() {

		return valorDesconto;
	}

	public BigDecimal getValorEntrada() {
		return valorEntrada;
	}

	public BigDecimal getValorParcela() {

		return valorParcela;
	}

	public BigDecimal getValorSaque() {

		return valorSaque;
	}

	public BigDecimal getValorTaxaEmbarque() {

		return valorTaxaEmbarque;
	}

	public BigDecimal getValorTaxaServico() {

		return valorTaxaServico;
	}

	public BigDecimal getValorTransacao() {
		return valorTransacao;
	}

	public String getVersaoAc() {

		return versaoAc;
	}
	
	public int getWalletUtilizado() {
		return walletUtilizado;
	}

	public String getXid() {

		return xid;
	}

	/**
	 * Boolean getters return false both when never set and when set to false; the matching flag,
	 * where one is exposed, separates the cases.
	 */
	public boolean isAptoTratarDcc() {
		return aptoTratarDcc;
	}

	public boolean isAutenticacaoEmissor() {

		return autenticacaoEmissor;
	}

	/**
	 * One of the few flag readers made public; most flags have no getter in this class.
	 */
	public boolean isCodigoVoucherCtrl() {
		return codigoVoucherCtrl;
	}

	public boolean isConfigTerminalInterno() {

		return configTerminalInterno;
	}

	/**
	 * Returns true on a fresh instance because of the field's start value.
	 */
	public boolean isConfirmaDadoCapturadoNoPinpad() {
		return confirmaDadoCapturadoNoPinpad;
	}

	public boolean isConsulta() {
		return consulta;
	}

	public boolean isDesabilitaDigitacao() {
		return desabilitaDigitacao;
	}

	public boolean isExecutaConsultaFinanciamentoAutorizadora() {

		return executaConsultaFinanciamentoAutorizadora;
	}

	public boolean isFormasPagamentoValorCtrl() {
		return formasPagamentoValorCtrl;
	}

	public boolean isHabilitaPlataformaDescontos() {
		return habilitaPlataformaDescontos;
	}

	public boolean isIgnorarExibirDadosAtivacaoCartaoPrepago() {
		return ignorarExibirDadosAtivacaoCartaoPrepago;
	}

	public boolean isMultitransacaoWeb() {

		return multitransacaoWeb;
	}

	public boolean isOrderIdCtrl() {
		return orderIdCtrl;
	}

	public boolean isPermiteAprovacaoValorParcial() {
		return permiteAprovacaoValorParcial;
	}

	public boolean isProdutoSplitPagamentoMacAddressCtrl() {
		return produtoSplitPagamentoMacAddressCtrl;
	}

	public boolean isProdutoSplitPagamentoSellerIdCtrl() {
		return produtoSplitPagamentoSellerIdCtrl;
	}

	public boolean isProdutosSplitPagamentoCtrl() {
		return produtosSplitPagamentoCtrl;
	}
	
	public boolean isTamanhoMaximoDadoCapturadoPinpadCtrl() {
		return tamanhoMaximoDadoCapturadoPinpadCtrl;
	}
	
	public boolean isTamanhoMinimoDadoCapturadoPinpadCtrl() {
		return tamanhoMinimoDadoCapturadoPinpadCtrl;
	}

	public boolean isTokenCtrl() {
		return tokenCtrl;
	}

	/**
	 * From here the setters assign their flag directly instead of through a private flag setter;
	 * the result is the same.
	 */
	public void setAptoTratarDcc(boolean aptoTratarDcc) {
		this.aptoTratarDcc = aptoTratarDcc;
		this.aptoTratarDccCtrl = true;
	}

	/**
	 * Writes the same origemTransacaoCtrl flag as setOrigemTransacao and, being public, can set it
	 * false without touching origemTransacao.
	 */
	@Deprecated
	public void setCodigoOrigemTransacaoCtrl(boolean origemTransacaoCtrl) {
		this.origemTransacaoCtrl = origemTransacaoCtrl;
	}

	/**
	 * Plain setter with no flag.
	 */
	public void setCodigoPromocao(String codigoPromocao) {
		this.codigoPromocao = codigoPromocao;
	}

	public void setCodigoRetirada(String codigoRetirada) {
		this.codigoRetirada = codigoRetirada;
	}

	/**
	 * Only changes the value; there is no flag for it, and it overrides the start value of true.
	 */
	public void setConfirmaDadoCapturadoNoPinpad(boolean confirmaDadoCapturadoNoPinpad) {
		this.confirmaDadoCapturadoNoPinpad = confirmaDadoCapturadoNoPinpad;
	}

	public void setDesabilitaDigitacao(boolean desabilitaDigitacao) {
		this.desabilitaDigitacao = desabilitaDigitacao;
		this.desabilitaDigitacaoCtrl = true;
	}

	public void setFormasPagamentoValor(List<FormaPagamentoValor> formasPagamentoValor) {
		this.formasPagamentoValor = formasPagamentoValor;
		this.formasPagamentoValorCtrl = true;
	}

	/**
	 * No flag, so false stays ambiguous between never set and disabled.
	 */
	public void setHabilitaPlataformaDescontos(boolean habilitaPlataformaDescontos) {
		this.habilitaPlataformaDescontos = habilitaPlataformaDescontos;
	}

	/**
	 * Stores the list reference without a flag or copy.
	 */
	public void setHashChavePublica(List<String> hashChavePublica) {
		this.hashChavePublica = hashChavePublica;
	}
	
	/**
	 * Public and also called with true by setIdentificadorWallet, so a caller that calls this
	 * afterwards with false leaves the identifier stored but unflagged.
	 */
	public void setIdentificadorWalletCtrl(boolean identificadorWalletCtrl) {
		this.identificadorWalletCtrl = identificadorWalletCtrl;
	}

	public void setListaProdutos(String[] listaProdutos) {
		this.listaProdutos = listaProdutos;
	}

	/**
	 * Accepts null, which restores the start state.
	 */
	public void setOptInPromocao(Integer optInPromocao) {
		this.optInPromocao = optInPromocao;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
		this.orderIdCtrl = true;
	}
	
	public void setPixReceiverPSP(String pixReceiverPSP) {
		this.pixReceiverPSP = pixReceiverPSP;
		this.pixReceiverPSPCtrl = true;
	}

	public void setPixTransactionId(String pixTransactionId) {
		this.pixTransactionId = pixTransactionId;
		this.pixTransactionIdCtrl = true;
	}

	public void setProdutoSplitPagamentoMacAddress(String produtoSplitPagamentoMacAddress) {
		this.produtoSplitPagamentoMacAddress = produtoSplitPagamentoMacAddress;
		this.produtoSplitPagamentoMacAddressCtrl = true;
	}

	public void setProdutoSplitPagamentoSellerId(String produtoSplitPagamentoSellerId) {
		this.produtoSplitPagamentoSellerId = produtoSplitPagamentoSellerId;
		this.produtoSplitPagamentoSellerIdCtrl = true;
	}

	public void setProdutosSplitPagamento(List<ProdutoSplitPagamento> produtosSplitPagamento) {
		this.produtosSplitPagamento = produtosSplitPagamento;
		this.produtosSplitPagamentoCtrl = true;
	}

	/**
	 * Stores the token and raises tokenCtrl, which isTokenCtrl reports.
	 */
	public void setToken(String token) {
		this.token = token;
		this.tokenCtrl = true;
	}

	/**
	 * Also called with true by setWalletUtilizado; because it is public, callers can lower the
	 * flag while walletUtilizado keeps its value.
	 */
	public void setWalletUtilizadoCtrl(boolean walletUtilizadoCtrl) {
		this.walletUtilizadoCtrl = walletUtilizadoCtrl;
	}

}
