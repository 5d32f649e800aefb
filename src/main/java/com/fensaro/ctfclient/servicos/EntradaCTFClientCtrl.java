/*
 * Holds the input values for one client operation. Each value field is paired with a boolean
 * ...Ctrl flag that records whether the value was supplied, so a default 0, false or null can be
 * told apart from an explicit one. Callers fill an instance through setters, then read it back
 * through getters and is...Ctrl accessors. Two kinds of setter coexist. Some store the value and
 * raise its flag in the same call. Others only store the value, so the flag needs its own ...Ctrl
 * setter call. All state is plain mutable fields with no synchronization and no validation.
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
 * Every ...Ctrl field starts at the Java default false, and none has an initializer, so a fresh
 * instance reports nothing as supplied. The three initialized fields near the end of the
 * declarations are values, not flags.
 */
public class EntradaCTFClientCtrl {
	/**
	 * As an int, an unset agencia reads 0, exactly like an explicit setAgencia(0). Only
	 * agenciaCtrl separates the two cases, and setAgencia does not raise it.
	 */
	private int agencia;
	private boolean agenciaCtrl;
	private boolean aptoTratarDcc;
	private boolean aptoTratarDccCtrl;
	private boolean autenticacaoEmissor;
	private boolean autenticacaoEmissorCtrl;
	/**
	 * bairro, bloco, cep, complemento, endereco and numero have private flag setters. Their flags
	 * can only be raised through the public value setters, and nothing outside the class can lower
	 * them once they are true.
	 */
	private String bairro;
	private boolean bairroCtrl;
	private int banco;
	private boolean bancoCtrl;
	private String bloco;
	private boolean blocoCtrl;
	private String cep;
	private boolean cepCtrl;
	/**
	 * The long cheque reads 0 until set. setCheque does not raise chequeCtrl, so setCheque(0)
	 * followed by isChequeCtrl() still returns false unless setChequeCtrl(true) is also called.
	 */
	private long cheque;
	private boolean chequeCtrl;
	/**
	 * Set together with its flag by setCiclosPular, so even an explicit 0 is reported as supplied.
	 */
	private int ciclosPular;
	private boolean ciclosPularCtrl;
	private String cmc7;
	private boolean cmc7Ctrl;
	private String codigoAutorizacao;
	private boolean codigoAutorizacaoCtrl;
	private String codigoAutorizadora;
	private boolean codigoAutorizadoraCtrl;
	private String codigoBarras;
	private boolean codigoBarrasCtrl;
	private String codigoCartaoPrepagoDigital;
	private boolean codigoCartaoPrepagoDigitalCtrl;
	private int codigoCliente;
	private boolean codigoClienteCtrl;
	private String codigoMultitransacao;
	private boolean codigoMultitransacaoCtrl;
	private String codigoOperadoraTelefonia;
	private boolean codigoOperadoraTelefoniaCtrl;
	/**
	 * codigoPromocao and the codigoRetirada field below have no paired flag. A null read from
	 * their getters is the only sign that they were never assigned.
	 */
	private String codigoPromocao;
	private String codigoRetirada;
	/**
	 * The field keeps the spelling codigoSeguraca, and its getter and setter names follow that
	 * spelling exactly.
	 */
	private String codigoSeguraca;
	private boolean codigoSeguracaCtrl;
	private int codigoTabela;
	private boolean codigoTabelaCtrl;
	private String codigoTerminalOriginal;
	private boolean codigoTerminalOriginalCtrl;
	private String codigoTransacao;
	private boolean codigoTransacaoCtrl;
	private String codigoUsuarioPdv;
	private boolean codigoUsuarioPdvCtrl;
	private String codigoVoucherCtah;
	private boolean codigoVoucherCtahCtrl;
	private String complemento;
	private boolean complementoCtrl;
	private String configSubComercio;
	private boolean configSubComercioCtrl;
	private boolean configTerminalInterno;
	private boolean configTerminalInternoCtrl;
	/**
	 * consulta and consultaCtrl are written by separate public setters. setConsulta(true) alone
	 * leaves isConsultaCtrl() false.
	 */
	private boolean consulta;
	private boolean consultaCtrl;
	private long contaCorrente;
	private boolean contaCorrenteCtrl;
	private String dadosComplementaresTef;
	private boolean dadosComplementaresTefCtrl;
	/**
	 * The three Date fields hold whatever Date reference the caller passes. The getters return
	 * that same reference.
	 */
	private Date dataAbertura;
	private boolean dataAberturaCtrl;
	private String dataEmissao;
	private boolean dataEmissaoCtrl;
	private Date dataNascimentoCliente;
	private boolean dataNascimentoClienteCtrl;
	private Date dataReferencia;
	private boolean dataReferenciaCtrl;
	private String dataVencimentoCartao;
	private boolean dataVencimentoCartaoCtrl;
	private String ddd;
	private boolean dddCtrl;
	/**
	 * desabilitaDigitacaoCtrl is raised inside setDesabilitaDigitacao itself rather than through a
	 * separate flag setter.
	 */
	private boolean desabilitaDigitacao;
	private boolean desabilitaDigitacaoCtrl;
	private int digitoVerificadorTelefone;
	private boolean digitoVerificadorTelefoneCtrl;
	private String documento;
	private boolean documentoCtrl;
	private String ecid;
	private boolean ecidCtrl;
	private String endereco;
	private boolean enderecoCtrl;
	/**
	 * The flag for this value is read back through isExecutaFinanciamentoAutorizadoraCtrl, whose
	 * name drops the word Consulta.
	 */
	private boolean executaConsultaFinanciamentoAutorizadora;
	private boolean executaConsultaFinanciamentoAutorizadoraCtrl;
	private int formaIdentificacaoPagamentoFatura;
	private boolean formaIdentificacaoPagamentoFaturaCtrl;
	private int formaPagamentoContas;
	private boolean formaPagamentoContasCtrl;
	/**
	 * The list is stored by reference. The setter raises the paired flag, and the getter hands
	 * back the same list, so additions or removals made by either side show up in both.
	 */
	private List<FormaPagamentoValor> formasPagamentoValor;
	private boolean formasPagamentoValorCtrl;
	/**
	 * habilitaPlataformaDescontos has no flag, so false here means either never set or explicitly
	 * disabled.
	 */
	private boolean habilitaPlataformaDescontos;
	/**
	 * hashChavePublica and identTerminal carry no flag. Null from their getters is the only unset
	 * signal.
	 */
	private List<String> hashChavePublica;
	private IdentTerminal identTerminal;
	private String identificacaoPagamentoFatura;
	private boolean identificacaoPagamentoFaturaCtrl;
	private String identificacaoSolucaoCerta;
	private boolean identificacaoSolucaoCertaCtrl;
	private String identificadorMultiEC;
	private boolean identificadorMultiECCtrl;
	private String identificadorWallet;
	private boolean identificadorWalletCtrl;
	/**
	 * The value and its flag are written by two independent setters, so each must be called for
	 * the value to be reported as supplied.
	 */
	private boolean ignorarExibirDadosAtivacaoCartaoPrepago;
	private boolean ignorarExibirDadosAtivacaoCartaoPrepagoCtrl;
	/**
	 * info is declared before infoCtrl only by alphabetical order. setInfo writes both in one
	 * call.
	 */
	private String info;
	private String infoAdicionais;
	private boolean infoAdicionaisCtrl;
	private boolean infoCtrl;
	/**
	 * setListProdutosPromocionais stores the list without touching listProdutosPromocionaisCtrl.
	 */
	private List<ProdutoPromocional> listProdutosPromocionais;
	private boolean listProdutosPromocionaisCtrl;
	/**
	 * A String array with no flag. The setter and getter pass the same array object around, so
	 * writing into an element of the returned array alters this instance.
	 */
	private String[] listaProdutos;
	private String mad;
	private boolean madCtrl;
	private String matriculaOperador;
	private boolean matriculaOperadorCtrl;
	private String matriculaSupervisor;
	private boolean matriculaSupervisorCtrl;
	private String mcc;
	private boolean mccCtrl;
	private String medicamento;
	private boolean medicamentoCtrl;
	/**
	 * setModoEntrada does not raise modoEntradaCtrl. The card and barcode entry modes below have
	 * separate flags, and only the barcode one is raised by its value setter.
	 */
	private int modoEntrada;
	private int modoEntradaCartao;
	private boolean modoEntradaCartaoCtrl;
	private int modoEntradaCodigoBarras;
	private boolean modoEntradaCodigoBarrasCtrl;
	private boolean modoEntradaCtrl;
	/**
	 * multiTerminal has no flag and defaults to false.
	 */
	private boolean multiTerminal;
	private boolean multitransacaoWeb;
	private boolean multitransacaoWebCtrl;
	private String nomeAc;
	private boolean nomeAcCtrl;
	private String nomeCliente;
	private boolean nomeClienteCtrl;
	private int nsuCTF;
	private boolean nsuCTFCtrl;
	/**
	 * numero is a String and its flag, numeroCtrl, sits after numeroCartaoCtrl in the
	 * declarations. setNumero raises it through a private setter.
	 */
	private String numero;
	private String numeroCartao;
	private boolean numeroCartaoCtrl;
	private boolean numeroCtrl;
	/**
	 * Always held as text. The int overload of setNumeroCupom converts before storing, so
	 * getNumeroCupom returns a String either way.
	 */
	private String numeroCupom;
	private boolean numeroCupomCtrl;
	private String numeroItem;
	private boolean numeroItemCtrl;
	private int numeroParcelas;
	private boolean numeroParcelasCtrl;
	private String numeroPlano;
	private boolean numeroPlanoCtrl;
	private int numeroTransacao;
	private boolean numeroTransacaoCtrl;
	/**
	 * setOperacao does not raise operacaoCtrl. An operacao of 0 from an untouched instance looks
	 * the same as an explicit 0 unless the flag is checked.
	 */
	private int operacao;
	private boolean operacaoCtrl;
	/**
	 * A boxed Integer with no flag. Null means never assigned, while 0 is an explicit value.
	 */
	private Integer optInPromocao;
	private String orderId;
	private boolean orderIdCtrl;
	/**
	 * origemTransacaoCtrl is declared here, while the value it accompanies is initialized further
	 * down. Two getters and two setters, one of each deprecated, all read or write this single
	 * field.
	 */
	private boolean origemTransacaoCtrl;
	/**
	 * Stored as whatever Collection the caller passes, including its iteration order. setParcelas
	 * leaves parcelasCtrl unchanged.
	 */
	private Collection<Parcela> parcelas;
	private boolean parcelasCtrl;
	private String pedido;
	private boolean pedidoCtrl;
	private boolean permiteAprovacaoValorParcial;
	private boolean permiteAprovacaoValorParcialCtrl;
	/**
	 * Both pix identifiers raise their flags inside their own setters.
	 */
	private String pixReceiverPSP;
	private boolean pixReceiverPSPCtrl;
	private String pixTransactionId;
	private boolean pixTransactionIdCtrl;
	private int pracaCompensacao;
	private boolean pracaCompensacaoCtrl;
	/**
	 * The two split-payment strings and the split-payment list all raise their flags when set. A
	 * null argument is still flagged as supplied.
	 */
	private String produtoSplitPagamentoMacAddress;
	private boolean produtoSplitPagamentoMacAddressCtrl;
	private String produtoSplitPagamentoSellerId;
	private boolean produtoSplitPagamentoSellerIdCtrl;
	private List<ProdutoSplitPagamento> produtosSplitPagamento;
	private boolean produtosSplitPagamentoCtrl;
	private String redeAdquirente;
	private boolean redeAdquirenteCtrl;
	private int rg;
	private boolean rgCtrl;
	private String softDescriptor;
	private boolean softDescriptorCtrl;
	/**
	 * The maximum and minimum sizes are independent ints. Both setters raise their flags, and
	 * nothing compares them, so a minimum of 10 with a maximum of 4 is stored exactly as given.
	 */
	private int tamanhoMaximoDadoCapturadoPinpad;
	private boolean tamanhoMaximoDadoCapturadoPinpadCtrl;
	private int tamanhoMinimoDadoCapturadoPinpad;
	private boolean tamanhoMinimoDadoCapturadoPinpadCtrl;
	private String telefone;
	private boolean telefoneCtrl;
	private String telefoneFixo;
	private boolean telefoneFixoCtrl;
	private String telefoneMovel;
	private boolean telefoneMovelCtrl;
	/**
	 * The long timestamp is stored without interpretation. setTimestamp leaves timestampCtrl for
	 * the caller to raise.
	 */
	private long timestamp;
	private boolean timestampCtrl;
	private String timestampProdutosPromocionais;
	private boolean timestampProdutosPromocionaisCtrl;
	private String tipoAutorizadora;
	private boolean tipoAutorizadoraCtrl;
	private int tipoCapturaDadosPinpad;
	private boolean tipoCapturaDadosPinpadCtrl;
	private int tipoCapturaPreAutorizacao;
	private boolean tipoCapturaPreAutorizacaoCtrl;
	private int tipoConsultaSpc;
	private boolean tipoConsultaSpcCtrl;
	private int tipoCreditoCompra;
	private boolean tipoCreditoCompraCtrl;
	private int tipoDocumento;
	private boolean tipoDocumentoCtrl;
	/**
	 * The flag for tipoGarantia sits among the other flags, while the value itself is declared
	 * with an initializer further down.
	 */
	private boolean tipoGarantiaCtrl;
	private int tipoIdentificacaoPagamentoFatura;
	private boolean tipoIdentificacaoPagamentoFaturaCtrl;
	private String tipoProduto;
	private boolean tipoProdutoCtrl;
	private String tipoRecargaCelular;
	private boolean tipoRecargaCelularCtrl;
	private String token;
	private boolean tokenCtrl;
	private String ucaf;
	private boolean ucafCtrl;
	/**
	 * The monetary amounts are BigDecimal references, null until assigned. None of their value
	 * setters raises the paired flag, so each amount needs its ...Ctrl setter as well. The scale
	 * of the BigDecimal passed in is kept as is.
	 */
	private BigDecimal valorAcrescimo;
	private boolean valorAcrescimoCtrl;
	private BigDecimal valorCancelamento;
	private boolean valorCancelamentoCtrl;
	private BigDecimal valorDesconto;
	private boolean valorDescontoCtrl;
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
	private String versaoAc;
	private boolean versaoAcCtrl;
	private int walletUtilizado;
	private boolean walletUtilizadoCtrl;
	private String xid;
	private boolean xidCtrl;

	/**
	 * Explicitly 0, which matches the int default, so this initializer does not change the
	 * starting value. It has its own flag, tipoGarantiaCtrl, which stays false until set.
	 */
	private int tipoGarantia = 0;
	/**
	 * Starts as DEFAULT rather than null. getCodigoOrigemTransacao therefore uses getId() unless
	 * the field is later set to null, or replaced by a null result from the code lookup.
	 */
	private OrigemTransacaoEnum origemTransacao = OrigemTransacaoEnum.DEFAULT;
	/**
	 * The only value field that starts true. It has no flag, so it reads true until
	 * setConfirmaDadoCapturadoNoPinpad(false) is called.
	 */
	private boolean confirmaDadoCapturadoNoPinpad = true;

	/**
	 * Stores the value and raises cepCtrl in one call. Passing null still raises the flag, so a
	 * null cep is then reported as supplied.
	 */
	public void setCep(String cep) {
		this.cep = cep;
		setCepCtrl(true);
	}

	/**
	 * Same pattern as setCep. The private setEnderecoCtrl is called only from here and only with
	 * true.
	 */
	public void setEndereco(String endereco) {
		this.endereco = endereco;
		setEnderecoCtrl(true);
	}

	/**
	 * Raises numeroCtrl through the private setter. Once set, the flag stays true for the life of
	 * the instance.
	 */
	public void setNumero(String numero) {
		this.numero = numero;
		setNumeroCtrl(true);
	}

	/**
	 * Raises complementoCtrl on every call, including repeated calls that overwrite an earlier
	 * complemento.
	 */
	public void setComplemento(String complemento) {
		this.complemento = complemento;
		setComplementoCtrl(true);
	}

	/**
	 * Raises blocoCtrl through its private setter, so bloco is flagged as soon as any value, even
	 * an empty string, is stored.
	 */
	public void setBloco(String bloco) {
		this.bloco = bloco;
		setBlocoCtrl(true);
	}

	/**
	 * Last of the address setters that raise their flags privately.
	 */
	public void setBairro(String bairro) {
		this.bairro = bairro;
		setBairroCtrl(true);
	}

	/**
	 * Because the flag is raised here, setCiclosPular(0) marks an explicit zero. That differs from
	 * the untouched default, whose flag is false.
	 */
	public void setCiclosPular(int ciclosPular) {
		this.ciclosPular = ciclosPular;
		setCiclosPularCtrl(true);
	}

	/**
	 * Stores the item number as text and raises numeroItemCtrl. The public setNumeroItemCtrl can
	 * lower it again afterwards.
	 */
	public void setNumeroItem(String numeroItem) {
		this.numeroItem = numeroItem;
		setNumeroItemCtrl(true);
	}

	/**
	 * Raises numeroPlanoCtrl after storing. Calling setNumeroPlanoCtrl(false) before this setter
	 * has no lasting effect, because this call sets the flag back to true.
	 */
	public void setNumeroPlano(String numeroPlano) {
		this.numeroPlano = numeroPlano;
		setNumeroPlanoCtrl(true);
	}

	/**
	 * Raises codigoBarrasCtrl. The barcode entry mode has its own setter and flag, so the two are
	 * reported separately.
	 */
	public void setCodigoBarras(String codigoBarras) {
		this.codigoBarras = codigoBarras;
		setCodigoBarrasCtrl(true);
	}

	/**
	 * Stores the entry mode and raises its flag, so even mode 0 counts as supplied.
	 */
	public void setModoEntradaCodigoBarras(int modoEntradaCodigoBarras) {
		this.modoEntradaCodigoBarras = modoEntradaCodigoBarras;
		setModoEntradaCodigoBarrasCtrl(true);
	}

	/**
	 * Raises codigoOperadoraTelefoniaCtrl together with the value.
	 */
	public void setCodigoOperadoraTelefonia(String codigoOperadoraTelefonia) {
		this.codigoOperadoraTelefonia = codigoOperadoraTelefonia;
		setCodigoOperadoraTelefoniaCtrl(true);
	}

	/**
	 * Raises dddCtrl. The phone fields telefone, telefoneFixo and telefoneMovel each carry their
	 * own independent flag.
	 */
	public void setDdd(String ddd) {
		this.ddd = ddd;
		setDddCtrl(true);
	}

	/**
	 * Raises codigoUsuarioPdvCtrl along with the value.
	 */
	public void setCodigoUsuarioPdv(String codigoUsuarioPdv) {
		this.codigoUsuarioPdv = codigoUsuarioPdv;
		setCodigoUsuarioPdvCtrl(true);
	}

	/**
	 * An int check digit. setDigitoVerificadorTelefone(0) raises the flag, so a stored 0 is
	 * distinguishable from the untouched default.
	 */
	public void setDigitoVerificadorTelefone(int digitoVerificadorTelefone) {
		this.digitoVerificadorTelefone = digitoVerificadorTelefone;
		setDigitoVerificadorTelefoneCtrl(true);
	}

	/**
	 * Converts with String.valueOf and delegates, so the flag is raised by the String overload.
	 * For example, 42 becomes "42" and -7 becomes "-7". No padding or range check is applied.
	 */
	public void setNumeroCupom(int numeroCupom) {
		setNumeroCupom(String.valueOf(numeroCupom));
	}

	/**
	 * Stores the text and raises numeroCupomCtrl. Both overloads end here.
	 */
	public void setNumeroCupom(String numeroCupom) {
		this.numeroCupom = numeroCupom;
		setNumeroCupomCtrl(true);
	}
	
	/**
	 * Raises infoCtrl through its public setter. A later setInfoCtrl(false) hides the value again
	 * without clearing it.
	 */
	public void setInfo(final String info) {
		this.info = info;
		setInfoCtrl(true);
	}

	/**
	 * Int view of origemTransacao. It returns getId() of the current constant. When the field is
	 * null, it falls back to INEXISTENTE.ordinal(), which is that constant's position in the enum
	 * declaration, not its getId().
	 */
	@Deprecated
	public int getCodigoOrigemTransacao() {
		return origemTransacao != null ? origemTransacao.getId() : OrigemTransacaoEnum.INEXISTENTE.ordinal();
	}

	/**
	 * Translates the code with OrigemTransacaoEnum.getObterEnumPorChave and stores whatever that
	 * returns. origemTransacaoCtrl is left as it was, so the flag is a separate call.
	 */
	@Deprecated
	public void setOrigemTransacao(final int codigoOrigemTransacao) {
		this.origemTransacao = OrigemTransacaoEnum.getObterEnumPorChave(codigoOrigemTransacao);
	}

	/**
	 * Raises ecidCtrl with the value.
	 */
	public void setEcid(String ecid) {
		this.ecid = ecid;
		setEcidCtrl(true);
	}

	/**
	 * Raises ucafCtrl with the value.
	 */
	public void setUcaf(String ucaf) {
		this.ucaf = ucaf;
		setUcafCtrl(true);
	}

	/**
	 * Raises xidCtrl with the value. The public setXidCtrl can override it afterwards.
	 */
	public void setXid(String xid) {
		this.xid = xid;
		setXidCtrl(true);
	}

	/**
	 * Raises softDescriptorCtrl. Text is stored as given, with no length limit applied here.
	 */
	public void setSoftDescriptor(String softDescriptor) {
		this.softDescriptor = softDescriptor;
		setSoftDescriptorCtrl(true);
	}

	/**
	 * Raises mccCtrl with the value.
	 */
	public void setMcc(String mcc) {
		this.mcc = mcc;
		setMccCtrl(true);
	}

	/**
	 * Private. It is reached only from setBairro, always with true.
	 */
	private void setBairroCtrl(boolean bairroCtrl) {
		this.bairroCtrl = bairroCtrl;
	}

	/**
	 * Private, called only from setBloco with true.
	 */
	private void setBlocoCtrl(boolean blocoCtrl) {
		this.blocoCtrl = blocoCtrl;
	}

	/**
	 * Private, called only from setCep with true.
	 */
	private void setCepCtrl(boolean cepCtrl) {
		this.cepCtrl = cepCtrl;
	}

	/**
	 * Private, called only from setComplemento with true.
	 */
	private void setComplementoCtrl(boolean complementoCtrl) {
		this.complementoCtrl = complementoCtrl;
	}

	/**
	 * Private, called only from setEndereco with true.
	 */
	private void setEnderecoCtrl(boolean enderecoCtrl) {
		this.enderecoCtrl = enderecoCtrl;
	}

	/**
	 * Private, called only from setNumero with true.
	 */
	private void setNumeroCtrl(boolean numeroCtrl) {
		this.numeroCtrl = numeroCtrl;
	}
	
	/**
	 * @return the agencia
	 */
	public int getAgencia() {
		// Returns 0 both when agencia was never set and when it was set to 0. Pair it with
		// isAgenciaCtrl to decide which.
		return agencia;
	}

	/**
	 * @return the bairro
	 */
	public String getBairro() {
		return bairro;
	}

	/**
	 * @return the banco
	 */
	public int getBanco() {
		return banco;
	}

	/**
	 * @return the bloco
	 */
	public String getBloco() {
		return bloco;
	}

	/**
	 * @return the cep
	 */
	public String getCep() {
		return cep;
	}

	/**
	 * @return the cheque
	 */
	public long getCheque() {
		// Returns the long cheque, 0 by default. Whether it was supplied is known only through
		// isChequeCtrl.
		return cheque;
	}

	/**
	 * @return the ciclosPular
	 */
	public int getCiclosPular() {
		// Returns the stored count. A 0 paired with a false isCiclosPularCtrl means it was never
		// set.
		return ciclosPular;
	}

	/**
	 * @return the cmc7
	 */
	public String getCmc7() {
		return cmc7;
	}

	/**
	 * @return the codigoAutorizacao
	 */
	public String getCodigoAutorizacao() {
		return codigoAutorizacao;
	}

	/**
	 * @return the codigoAutorizadora
	 */
	public String getCodigoAutorizadora() {
		return codigoAutorizadora;
	}

	/**
	 * @return the codigoBarras
	 */
	public String getCodigoBarras() {
		return codigoBarras;
	}

	/**
	 * @return the codigoCartaoPrepagoDigital
	 */
	public String getCodigoCartaoPrepagoDigital() {
		return codigoCartaoPrepagoDigital;
	}

	/**
	 * @return the codigoCliente
	 */
	public int getCodigoCliente() {
		return codigoCliente;
	}

	/**
	 * @return the codigoMultitransacao
	 */
	public String getCodigoMultitransacao() {
		return codigoMultitransacao;
	}

	/**
	 * @return the codigoOperadoraTelefonia
	 */
	public String getCodigoOperadoraTelefonia() {
		return codigoOperadoraTelefonia;
	}

	/**
	 * @return the codigoPromocao
	 */
	public String getCodigoPromocao() {
		// Returns null until setCodigoPromocao is called, since this value has no flag.
		return codigoPromocao;
	}

	/**
	 * @return the codigoRetirada
	 */
	public String getCodigoRetirada() {
		return codigoRetirada;
	}

	/**
	 * @return the codigoSeguraca
	 */
	public String getCodigoSeguraca() {
		return codigoSeguraca;
	}

	/**
	 * @return the codigoTabela
	 */
	public int getCodigoTabela() {
		return codigoTabela;
	}

	/**
	 * @return the codigoTerminalOriginal
	 */
	public String getCodigoTerminalOriginal() {
		return codigoTerminalOriginal;
	}

	/**
	 * @return the codigoTransacao
	 */
	public String getCodigoTransacao() {
		return codigoTransacao;
	}

	/**
	 * @return the codigoUsuarioPdv
	 */
	public String getCodigoUsuarioPdv() {
		return codigoUsuarioPdv;
	}

	/**
	 * @return the codigoVoucherCtah
	 */
	public String getCodigoVoucherCtah() {
		return codigoVoucherCtah;
	}

	/**
	 * @return the complemento
	 */
	public String getComplemento() {
		return complemento;
	}

	/**
	 * @return the configSubComercio
	 */
	public String getConfigSubComercio() {
		return configSubComercio;
	}

	/**
	 * @return the contaCorrente
	 */
	public long getContaCorrente() {
		return contaCorrente;
	}

	/**
	 * @return the dadosComplementaresTef
	 */
	public String getDadosComplementaresTef() {
		return dadosComplementaresTef;
	}

	/**
	 * @return the dataAbertura
	 */
	public Date getDataAbertura() {
		// Returns the same Date object that was stored. Date is mutable, so calling setTime on the
		// result changes the value held here.
		return dataAbertura;
	}

	/**
	 * @return the dataEmissao
	 */
	public String getDataEmissao() {
		// Unlike dataAbertura, dataEmissao is kept as text, so no date parsing happens in this
		// class.
		return dataEmissao;
	}

	/**
	 * @return the dataNascimentoCliente
	 */
	public Date getDataNascimentoCliente() {
		// Returns the stored Date reference itself, so changes made to it are shared with this
		// instance.
		return dataNascimentoCliente;
	}

	/**
	 * @return the dataReferencia
	 */
	public Date getDataReferencia() {
		// Returns the stored Date reference itself, or null when never assigned.
		return dataReferencia;
	}

	/**
	 * @return the dataVencimentoCartao
	 */
	public String getDataVencimentoCartao() {
		// Card expiry is kept as a String, exactly as passed to setDataVencimentoCartao.
		return dataVencimentoCartao;
	}

	/**
	 * @return the ddd
	 */
	public String getDdd() {
		return ddd;
	}

	/**
	 * @return the digitoVerificadorTelefone
	 */
	public int getDigitoVerificadorTelefone() {
		return digitoVerificadorTelefone;
	}

	/**
	 * @return the documento
	 */
	public String getDocumento() {
		return documento;
	}

	/**
	 * @return the ecid
	 */
	public String getEcid() {
		return ecid;
	}

	/**
	 * @return the endereco
	 */
	public String getEndereco() {
		return endereco;
	}

	/**
	 * @return the formaIdentificacaoPagamentoFatura
	 */
	public int getFormaIdentificacaoPagamentoFatura() {
		return formaIdentificacaoPagamentoFatura;
	}

	/**
	 * @return the formaPagamentoContas
	 */
	public int getFormaPagamentoContas() {
		return formaPagamentoContas;
	}

	/**
	 * @return the formasPagamentoValor
	 */
	public List<FormaPagamentoValor> getFormasPagamentoValor() {
		// Returns the list reference given to setFormasPagamentoValor, or null if never set. It is
		// not a snapshot.
		return formasPagamentoValor;
	}

	/**
	 * @return the hashChavePublica
	 */
	public List<String> getHashChavePublica() {
		// Returns the caller-supplied list, or null. There is no flag to check.
		return hashChavePublica;
	}

	/**
	 * @return the identTerminal
	 */
	public IdentTerminal getIdentTerminal() {
		// Returns whatever IdentTerminal was stored, or null. No flag accompanies it.
		return identTerminal;
	}

	/**
	 * @return the identificacaoPagamentoFatura
	 */
	public String getIdentificacaoPagamentoFatura() {
		return identificacaoPagamentoFatura;
	}

	/**
	 * @return the identificacaoSolucaoCerta
	 */
	public String getIdentificacaoSolucaoCerta() {
		return identificacaoSolucaoCerta;
	}

	public String getIdentificadorMultiEC() {
		return identificadorMultiEC;
	}

	public String getIdentificadorWallet() {
		return identificadorWallet;
	}

	/**
	 * @return the info
	 */
	public String getInfo() {
		return info;
	}

	/**
	 * @return the infoAdicionais
	 */
	public String getInfoAdicionais() {
		return infoAdicionais;
	}

	/**
	 * @return the listProdutosPromocionais
	 */
	public List<ProdutoPromocional> getListProdutosPromocionais() {
		// Returns the stored list reference. Its flag is set independently through
		// setListProdutosPromocionaisCtrl.
		return listProdutosPromocionais;
	}

	/**
	 * @return the listaProdutos
	 */
	public String[] getListaProdutos() {
		// Returns the same array given to setListaProdutos, so element writes through the result
		// are visible here.
		return listaProdutos;
	}

	/**
	 * @return the mad
	 */
	public String getMad() {
		return mad;
	}

	/**
	 * @return the matriculaOperador
	 */
	public String getMatriculaOperador() {
		return matriculaOperador;
	}

	/**
	 * @return the matriculaSupervisor
	 */
	public String getMatriculaSupervisor() {
		return matriculaSupervisor;
	}

	/**
	 * @return the mcc
	 */
	public String getMcc() {
		return mcc;
	}

	/**
	 * @return the medicamento
	 */
	public String getMedicamento() {
		return medicamento;
	}

	/**
	 * @return the modoEntrada
	 */
	public int getModoEntrada() {
		// Returns modoEntrada, which stays 0 until setModoEntrada is called.
		return modoEntrada;
	}

	/**
	 * @return the modoEntradaCartao
	 */
	public int getModoEntradaCartao() {
		return modoEntradaCartao;
	}

	/**
	 * @return the modoEntradaCodigoBarras
	 */
	public int getModoEntradaCodigoBarras() {
		return modoEntradaCodigoBarras;
	}

	/**
	 * @return the nomeAc
	 */
	public String getNomeAc() {
		return nomeAc;
	}


	/**
	 * @return the nomeCliente
	 */
	public String getNomeCliente() {
		return nomeCliente;
	}


	/**
	 * @return the nsuCTF
	 */
	public int getNsuCTF() {
		return nsuCTF;
	}


	/**
	 * @return the numero
	 */
	public String getNumero() {
		return numero;
	}


	/**
	 * @return the numeroCartao
	 */
	public String getNumeroCartao() {
		return numeroCartao;
	}


	/**
	 * @return the numeroCupom
	 */
	public String getNumeroCupom() {
		// Always text. A value set through the int overload comes back in its decimal form, for
		// example "42".
		return numeroCupom;
	}


	/**
	 * @return the numeroItem
	 */
	public String getNumeroItem() {
		return numeroItem;
	}


	/**
	 * @return the numeroParcelas
	 */
	public int getNumeroParcelas() {
		return numeroParcelas;
	}


	/**
	 * @return the numeroPlano
	 */
	public String getNumeroPlano() {
		return numeroPlano;
	}


	/**
	 * @return the numeroTransacao
	 */
	public int getNumeroTransacao() {
		return numeroTransacao;
	}


	/**
	 * @return the operacao
	 */
	public int getOperacao() {
		return operacao;
	}


	/**
	 * @return the optInPromocao
	 */
	public Integer getOptInPromocao() {
		// Returns null when never assigned, which is the only way to tell that case from an
		// explicit 0.
		return optInPromocao;
	}


	/**
	 * @return the orderId
	 */
	public String getOrderId() {
		return orderId;
	}


	/**
	 * @return the origemTransacao
	 */
	public OrigemTransacaoEnum getOrigemTransacao() {
		// Returns DEFAULT on a fresh instance. It can be null after setOrigemTransacao(null), or
		// after the int overload receives a code the lookup does not resolve to a constant.
		return origemTransacao;
	}


	/**
	 * @return the parcelas
	 */
	public Collection<Parcela> getParcelas() {
		// Returns the collection as stored, in its own iteration order.
		return parcelas;
	}


	/**
	 * @return the pedido
	 */
	public String getPedido() {
		return pedido;
	}


	/**
	 * @return the pixReceiverPSP
	 */
	public String getPixReceiverPSP() {
		return pixReceiverPSP;
	}


	/**
	 * @return the pixTransactionId
	 */
	public String getPixTransactionId() {
		return pixTransactionId;
	}


	/**
	 * @return the pracaCompensacao
	 */
	public int getPracaCompensacao() {
		return pracaCompensacao;
	}


	/**
	 * @return the produtoSplitPagamentoMacAddress
	 */
	public String getProdutoSplitPagamentoMacAddress() {
		return produtoSplitPagamentoMacAddress;
	}


	/**
	 * @return the produtoSplitPagamentoSellerId
	 */
	public String getProdutoSplitPagamentoSellerId() {
		return produtoSplitPagamentoSellerId;
	}


	/**
	 * @return the produtosSplitPagamento
	 */
	public List<ProdutoSplitPagamento> getProdutosSplitPagamento() {
		return produtosSplitPagamento;
	}


	/**
	 * @return the redeAdquirente
	 */
	public String getRedeAdquirente() {
		return redeAdquirente;
	}


	/**
	 * @return the rg
	 */
	public int getRg() {
		return rg;
	}


	/**
	 * @return the softDescriptor
	 */
	public String getSoftDescriptor() {
		return softDescriptor;
	}


	public int getTamanhoMaximoDadoCapturadoPinpad() {
		// Returns the configured maximum, 0 when unset. The minimum getter below works
		// independently.
		return tamanhoMaximoDadoCapturadoPinpad;
	}

	public int getTamanhoMinimoDadoCapturadoPinpad() {
		// Returns the configured minimum, 0 when unset. It is not checked against the maximum.
		return tamanhoMinimoDadoCapturadoPinpad;
	}

	/**
	 * @return the telefone
	 */
	public String getTelefone() {
		return telefone;
	}

	/**
	 * @return the telefoneFixo
	 */
	public String getTelefoneFixo() {
		return telefoneFixo;
	}

	/**
	 * @return the telefoneMovel
	 */
	public String getTelefoneMovel() {
		return telefoneMovel;
	}

	/**
	 * @return the timestamp
	 */
	public long getTimestamp() {
		return timestamp;
	}

	/**
	 * @return the timestampProdutosPromocionais
	 */
	public String getTimestampProdutosPromocionais() {
		return timestampProdutosPromocionais;
	}

	/**
	 * @return the tipoAutorizadora
	 */
	public String getTipoAutorizadora() {
		return tipoAutorizadora;
	}


	/**
	 * @return the tipoCapturaDadosPinpad
	 */
	public int getTipoCapturaDadosPinpad() {
		return tipoCapturaDadosPinpad;
	}


	/**
	 * @return the tipoCapturaPreAutorizacao
	 */
	public int getTipoCapturaPreAutorizacao() {
		return tipoCapturaPreAutorizacao;
	}

	
	/**
	 * @return the tipoConsultaSpc
	 */
	public int getTipoConsultaSpc() {
		return tipoConsultaSpc;
	}


	/**
	 * @return the tipoCreditoCompra
	 */
	public int getTipoCreditoCompra() {
		return tipoCreditoCompra;
	}
	
	/**
	 * @return the tipoDocumento
	 */
	public int getTipoDocumento() {
		return tipoDocumento;
	}

	/**
	 * @return the tipoGarantia
	 */
	public int getTipoGarantia() {
		// Returns 0 both for the initializer and for an explicit setTipoGarantia(0).
		// isTipoGarantiaCtrl separates the two.
		return tipoGarantia;
	}

	/**
	 * @return the tipoIdentificacaoPagamentoFatura
	 */
	public int getTipoIdentificacaoPagamentoFatura() {
		return tipoIdentificacaoPagamentoFatura;
	}


	/**
	 * @return the tipoProduto
	 */
	public String getTipoProduto() {
		return tipoProduto;
	}


	/**
	 * @return the tipoRecargaCelular
	 */
	public String getTipoRecargaCelular() {
		return tipoRecargaCelular;
	}


	/**
	 * @return the token
	 */
	public String getToken() {
		return token;
	}


	/**
	 * @return the ucaf
	 */
	public String getUcaf() {
		return ucaf;
	}


	/**
	 * @return the valorAcrescimo
	 */
	public BigDecimal getValorAcrescimo() {
		return valorAcrescimo;
	}


	/**
	 * @return the valorCancelamento
	 */
	public BigDecimal getValorCancelamento() {
		return valorCancelamento;
	}


	/**
	 * @return the valorDesconto
	 */
	public BigDecimal getValorDesconto() {
		return valorDesconto;
	}


	/**
	 * @return the valorEntrada
	 */
	public BigDecimal getValorEntrada() {
		return valorEntrada;
	}


	/**
	 * @return the valorParcela
	 */
	public BigDecimal getValorParcela() {
		return valorParcela;
	}


	/**
	 * @return the valorSaque
	 */
	public BigDecimal getValorSaque() {
		return valorSaque;
	}


	/**
	 * @return the valorTaxaEmbarque
	 */
	public BigDecimal getValorTaxaEmbarque() {
		return valorTaxaEmbarque;
	}


	/**
	 * @return the valorTaxaServico
	 */
	public BigDecimal getValorTaxaServico() {
		return valorTaxaServico;
	}


	/**
	 * @return the valorTransacao
	 */
	public BigDecimal getValorTransacao() {
		// Returns null until setValorTransacao is called. Note that setValorTransacao does not
		// raise valorTransacaoCtrl.
		return valorTransacao;
	}


	/**
	 * @return the versaoAc
	 */
	public String getVersaoAc() {
		return versaoAc;
	}

	/**
	 * @return the walletUtilizado
	 */
	public int getWalletUtilizado() {
		return walletUtilizado;
	}

	/**
	 * @return the xid
	 */
	public String getXid() {
		return xid;
	}

	/**
	 * Reads the flag raised only through setAgenciaCtrl. setAgencia never changes it.
	 */
	public boolean isAgenciaCtrl() {
		return agenciaCtrl;
	}

	/**
	 * @return the aptoTratarDcc
	 */
	public boolean isAptoTratarDcc() {
		return aptoTratarDcc;
	}
	
	/**
	 * @return the aptoTratarDccCtrl
	 */
	public boolean isAptoTratarDccCtrl() {
		return aptoTratarDccCtrl;
	}

	/**
	 * @return the autenticacaoEmissor
	 */
	public boolean isAutenticacaoEmissor()
	{
		return autenticacaoEmissor;
	}

	public boolean isAutenticacaoEmissorCtrl()
	{
		return autenticacaoEmissorCtrl;
	}

    /**
     * Becomes true on the first setBairro call and cannot be lowered from outside.
     */
    public boolean isBairroCtrl()
	{
        return bairroCtrl;
    }

    public boolean isBancoCtrl()
	{
        return bancoCtrl;
    }

    public boolean isBlocoCtrl()
	{
        return blocoCtrl;
    }

	/**
	 * Becomes true on the first setCep call and cannot be lowered from outside.
	 */
	public boolean isCepCtrl()
	{
		return cepCtrl;
	}

	public boolean isChequeCtrl()
	{
		return chequeCtrl;
	}

    public boolean isCiclosPularCtrl()
	{
        return ciclosPularCtrl;
    }

    public boolean isCmc7Ctrl()
	{
        return cmc7Ctrl;
    }

    public boolean isCodigoAutorizacaoCtrl()
	{
        return codigoAutorizacaoCtrl;
    }

    public boolean isCodigoAutorizadoraCtrl()
	{
        return codigoAutorizadoraCtrl;
    }

    public boolean isCodigoBarrasCtrl()
	{
        return codigoBarrasCtrl;
    }

    public boolean isCodigoCartaoPrepagoDigitalCtrl()
	{
        return codigoCartaoPrepagoDigitalCtrl;
    }
    
	public boolean isCodigoClienteCtrl()
	{
		return codigoClienteCtrl;
	}

    public boolean isCodigoMultitransacaoCtrl()
	{
        return codigoMultitransacaoCtrl;
    }

    public boolean isCodigoOperadoraTelefoniaCtrl()
	{
        return codigoOperadoraTelefoniaCtrl;
    }

	/**
     * @deprecated Utilizar o {@link #isOrigemTransacaoCtrl()}
     */
    @Deprecated
    public boolean isCodigoOrigemTransacaoCtrl() {
        // Reads the same origemTransacaoCtrl field as isOrigemTransacaoCtrl, so both always return
        // the same answer.
        return origemTransacaoCtrl;
    }

    public boolean isCodigoSeguracaCtrl()
	{
        return codigoSeguracaCtrl;
    }

    public boolean isCodigoTabelaCtrl()
	{
        return codigoTabelaCtrl;
    }

    public boolean isCodigoTerminalOriginalCtrl()
	{
        return codigoTerminalOriginalCtrl;
    }

    public boolean isCodigoTransacaoCtrl()
	{
        return codigoTransacaoCtrl;
    }

    public boolean isCodigoUsuarioPdvCtrl()
	{
        return codigoUsuarioPdvCtrl;
    }

    public boolean isCodigoVoucherCtahCtrl()
	{
        return codigoVoucherCtahCtrl;
    }

    public boolean isComplementoCtrl()
	{
        return complementoCtrl;
    }

    public boolean isConfigSubComercioCtrl()
	{
        return configSubComercioCtrl;
    }

    /**
     * @return the configTerminalInterno
     */
    public boolean isConfigTerminalInterno()
	{
        return configTerminalInterno;
    }

    public boolean isConfigTerminalInternoCtrl()
	{
        return configTerminalInternoCtrl;
    }

	/**
	 * Returns true on a fresh instance, because of the field initializer.
	 */
	public boolean isConfirmaDadoCapturadoNoPinpad() {
		return confirmaDadoCapturadoNoPinpad;
	}

    public boolean isConsulta()
	{
    	return consulta;
    }

    public boolean isConsultaCtrl()
	{
        return consultaCtrl;
    }

    public boolean isContaCorrenteCtrl()
	{
        return contaCorrenteCtrl;
    }

    public boolean isDadosComplementaresTefCtrl()
	{
        return dadosComplementaresTefCtrl;
    }

    public boolean isDataAberturaCtrl()
	{
        return dataAberturaCtrl;
    }

    public boolean isDataEmissaoCtrl()
	{
        return dataEmissaoCtrl;
    }

    public boolean isDataNascimentoClienteCtrl()
	{
        return dataNascimentoClienteCtrl;
    }

    public boolean isDataReferenciaCtrl()
	{
        return dataReferenciaCtrl;
    }

    public boolean isDataVencimentoCartaoCtrl()
	{
        return dataVencimentoCartaoCtrl;
    }

    public boolean isDddCtrl()
	{
        return dddCtrl;
    }
    
	/**
	 * The value and the flag read by the next method are both written by setDesabilitaDigitacao.
	 */
	public boolean isDesabilitaDigitacao()
	{
		return desabilitaDigitacao;
	}

	public boolean isDesabilitaDigitacaoCtrl()
	{
		return desabilitaDigitacaoCtrl;
	}

    public boolean isDigitoVerificadorTelefoneCtrl()
	{
        return digitoVerificadorTelefoneCtrl;
    }

    public boolean isDocumentoCtrl()
	{
        return documentoCtrl;
    }

    public boolean isEcidCtrl()
	{
        return ecidCtrl;
    }

    public boolean isEnderecoCtrl()
	{
        return enderecoCtrl;
    }

    /**
     * @return the executaConsultaFinanciamentoAutorizadora
     */
    public boolean isExecutaConsultaFinanciamentoAutorizadora()
	{
        return executaConsultaFinanciamentoAutorizadora;
    }

    /**
     * @return the executaConsultaFinanciamentoAutorizadoraCtrl
     */
    public boolean isExecutaFinanciamentoAutorizadoraCtrl()
	{
        // Reads executaConsultaFinanciamentoAutorizadoraCtrl despite the shorter method name. It
        // reflects setExecutaConsultaFinanciamentoAutorizadoraCtrl.
        return executaConsultaFinanciamentoAutorizadoraCtrl;
    }

    public boolean isFormaIdentificacaoPagamentoFaturaCtrl()
	{
        return formaIdentificacaoPagamentoFaturaCtrl;
    }

    public boolean isFormaPagamentoContasCtrl()
	{
        return formaPagamentoContasCtrl;
    }

    public boolean isFormasPagamentoValorCtrl()
	{
        return formasPagamentoValorCtrl;
    }

	public boolean isHabilitaPlataformaDescontos()
	{
		return habilitaPlataformaDescontos;
	}

    public boolean isIdentificacaoPagamentoFaturaCtrl()
	{
        return identificacaoPagamentoFaturaCtrl;
    }

    public boolean isIdentificacaoSolucaoCertaCtrl()
	{
        return identificacaoSolucaoCertaCtrl;
    }

	public boolean isIdentificadorMultiECCtrl()
	{
		return identificadorMultiECCtrl;
	}

    public boolean isIdentificadorWalletCtrl()
	{
        return identificadorWalletCtrl;
    }

    /**
     * @return the ignorarExibirDadosAtivacaoCartaoPrepago
     */
    public boolean isIgnorarExibirDadosAtivacaoCartaoPrepago() {
        return ignorarExibirDadosAtivacaoCartaoPrepago;
    }

    /**
     * @return the ignorarExibirDadosAtivacaoCartaoPrepagoCtrl
     */
    public boolean isIgnorarExibirDadosAtivacaoCartaoPrepagoCtrl() {
        return ignorarExibirDadosAtivacaoCartaoPrepagoCtrl;
    }

    public boolean isInfoAdicionaisCtrl()
	{
        return infoAdicionaisCtrl;
    }

    /**
     * @return the infoCtrl
     */
    public boolean isInfoCtrl() {
        return infoCtrl;
    }

    public boolean isListProdutosPromocionaisCtrl()
	{
        return listProdutosPromocionaisCtrl;
    }

    public boolean isMadCtrl()
	{
        return madCtrl;
    }

    public boolean isMatriculaOperadorCtrl()
	{
        return matriculaOperadorCtrl;
    }

    public boolean isMatriculaSupervisorCtrl()
	{
        return matriculaSupervisorCtrl;
    }

    public boolean isMccCtrl()
	{
        return mccCtrl;
    }
    
	public boolean isMedicamentoCtrl()
	{
		return medicamentoCtrl;
	}

    public boolean isModoEntradaCartaoCtrl()
	{
        return modoEntradaCartaoCtrl;
    }

    public boolean isModoEntradaCodigoBarrasCtrl()
	{
        return modoEntradaCodigoBarrasCtrl;
    }

    /**
     * @return the modoEntradaCtrl
     */
    public boolean isModoEntradaCtrl() {
        return modoEntradaCtrl;
    }

    /**
	 * @return the multiTerminal
	 */
	public boolean isMultiTerminal()
	{
		return multiTerminal;
	}
	
	/**
	 * @return the multitransacaoWeb
	 */
	public boolean isMultitransacaoWeb()
	{
		return multitransacaoWeb;
	}
	
    public boolean isMultitransacaoWebCtrl()
	{
        return multitransacaoWebCtrl;
    }

    public boolean isNomeAcCtrl()
	{
        return nomeAcCtrl;
    }

	public boolean isNomeClienteCtrl()
	{
		return nomeClienteCtrl;
	}

    public boolean isNsuCTFCtrl()
	{
        return nsuCTFCtrl;
    }

    public boolean isNumeroCartaoCtrl()
	{
        return numeroCartaoCtrl;
    }
    
	/**
	 * Becomes true on the first setNumero call and cannot be lowered from outside.
	 */
	public boolean isNumeroCtrl()
	{
		return numeroCtrl;
	}

    public boolean isNumeroCupomCtrl()
	{
        return numeroCupomCtrl;
    }

    public boolean isNumeroItemCtrl()
	{
        return numeroItemCtrl;
    }

    public boolean isNumeroParcelasCtrl()
	{
        return numeroParcelasCtrl;
    }

    public boolean isNumeroPlanoCtrl()
	{
        return numeroPlanoCtrl;
    }

    public boolean isNumeroTransacaoCtrl()
	{
        return numeroTransacaoCtrl;
    }

    /**
     * @return the operacaoCtrl
     */
    public boolean isOperacaoCtrl() {
        return operacaoCtrl;
    }

    public boolean isOrderIdCtrl()
	{
        return orderIdCtrl;
    }

    /**
     * Reads the field also returned by the deprecated isCodigoOrigemTransacaoCtrl. It is written
     * by setOrigemTransacaoCtrl and by the deprecated setTransacaoInternetCtrl.
     */
    public boolean isOrigemTransacaoCtrl() {
        return origemTransacaoCtrl;
	}

    public boolean isParcelasCtrl()
	{
        return parcelasCtrl;
    }

    public boolean isPedidoCtrl()
	{
        return pedidoCtrl;
    }

	public boolean isPermiteAprovacaoValorParcial()
	{
		return permiteAprovacaoValorParcial;
	}

	public boolean isPermiteAprovacaoValorParcialCtrl()
	{
		return permiteAprovacaoValorParcialCtrl;
	}
    
    public boolean isPixReceiverPSPCtrl()
	{
        return pixReceiverPSPCtrl;
    }

    public boolean isPixTransactionIdCtrl()
	{
        return pixTransactionIdCtrl;
    }
    
	public boolean isPracaCompensacaoCtrl()
	{
		return pracaCompensacaoCtrl;
	}

    public boolean isProdutoSplitPagamentoMacAddressCtrl()
	{
        return produtoSplitPagamentoMacAddressCtrl;
    }

    public boolean isProdutoSplitPagamentoSellerIdCtrl()
	{
        return produtoSplitPagamentoSellerIdCtrl;
    }

    public boolean isProdutosSplitPagamentoCtrl()
	{
        return produtosSplitPagamentoCtrl;
    }

    public boolean isRedeAdquirenteCtrl()
	{
        return redeAdquirenteCtrl;
    }

    public boolean isRgCtrl()
	{
        return rgCtrl;
    }

    public boolean isSoftDescriptorCtrl()
	{
        return softDescriptorCtrl;
    }

    public boolean isTamanhoMaximoDadoCapturadoPinpadCtrl() {
        return tamanhoMaximoDadoCapturadoPinpadCtrl;
    }

    public boolean isTamanhoMinimoDadoCapturadoPinpadCtrl() {
        return tamanhoMinimoDadoCapturadoPinpadCtrl;
    }

    public boolean isTelefoneCtrl()
	{
        return telefoneCtrl;
    }

    public boolean isTelefoneFixoCtrl()
	{
        return telefoneFixoCtrl;
    }

    public boolean isTelefoneMovelCtrl()
	{
        return telefoneMovelCtrl;
    }

    /**
     * @return the timestampCtrl
     */
    public boolean isTimestampCtrl() {
        return timestampCtrl;
    }

    public boolean isTimestampProdutosPromocionaisCtrl()
	{
        return timestampProdutosPromocionaisCtrl;
    }

    public boolean isTipoAutorizadoraCtrl()
	{
        return tipoAutorizadoraCtrl;
    }

    /**
	 * @return the tipoCapturaDadosPinpadCtrl
	 */
	public boolean isTipoCapturaDadosPinpadCtrl()
	{
		return tipoCapturaDadosPinpadCtrl;
	}

    public boolean isTipoCapturaPreAutorizacaoCtrl()
	{
        return tipoCapturaPreAutorizacaoCtrl;
    }

    /**
     * @return the tipoConsultaSpcCtrl
     */
    public boolean isTipoConsultaSpcCtrl()
	{
        return tipoConsultaSpcCtrl;
    }
	
	/**
	 * @return the tipoCreditoCompraCtrl
	 */
	public boolean isTipoCreditoCompraCtrl()
	{
	    return tipoCreditoCompraCtrl;
	}
	
	public boolean isTipoDocumentoCtrl()
	{
		return tipoDocumentoCtrl;
	}
	
	/**
	 * @return the tipoGarantiaCtrl
	 */
	public boolean isTipoGarantiaCtrl()
	{
		// Reflects only setTipoGarantiaCtrl. setTipoGarantia does not change it.
		return tipoGarantiaCtrl;
	}

    public boolean isTipoIdentificacaoPagamentoFaturaCtrl()
	{
        return tipoIdentificacaoPagamentoFaturaCtrl;
    }

    public boolean isTipoProdutoCtrl()
	{
        return tipoProdutoCtrl;
    }

    public boolean isTipoRecargaCelularCtrl()
	{
        return tipoRecargaCelularCtrl;
    }

    public boolean isTokenCtrl()
	{
        return tokenCtrl;
    }

    public boolean isUcafCtrl()
	{
        return ucafCtrl;
    }

    /**
     * @return the valorAcrescimoCtrl
     */
    public boolean isValorAcrescimoCtrl() {
        return valorAcrescimoCtrl;
    }

    public boolean isValorCancelamentoCtrl()
	{
		return valorCancelamentoCtrl;
	}

    /**
     * @return the valorDescontoCtrl
     */
    public boolean isValorDescontoCtrl() {
    	return valorDescontoCtrl;
    }

    /**
     * @return the valorEntradaCtrl
     */
    public boolean isValorEntradaCtrl() {
    	return valorEntradaCtrl;
    }

    /**
     * @return the valorParcelaCtrl
     */
    public boolean isValorParcelaCtrl() {
    	return valorParcelaCtrl;
    }

    public boolean isValorSaqueCtrl()
	{
    	return valorSaqueCtrl;
    }

    public boolean isValorTaxaEmbarqueCtrl() {
    	return valorTaxaEmbarqueCtrl;
    }

    public boolean isValorTaxaServicoCtrl() {
    	return valorTaxaServicoCtrl;
    }

    public boolean isValorTransacaoCtrl()
	{
    	return valorTransacaoCtrl;
    }

    public boolean isVersaoAcCtrl()
	{
        return versaoAcCtrl;
    }

    public boolean isWalletUtilizadoCtrl()
	{
        return walletUtilizadoCtrl;
    }

    public boolean isXidCtrl()
	{
        return xidCtrl;
    }

	/**
	 * @param agencia
	 *            the agencia to set
	 */
	public void setAgencia(int agencia)
	{
		// Stores the value only. To report it as supplied, setAgenciaCtrl(true) is also needed.
		// The two calls can come in either order.
		this.agencia = agencia;
	}
	
	/**
	 * Public and independent of the value. Calling setAgenciaCtrl(true) alone reports the default
	 * 0 as supplied.
	 */
	public void setAgenciaCtrl(boolean agenciaCtrl)
	{
		this.agenciaCtrl = agenciaCtrl;
	}

	/**
	 * @param autenticacaoEmissor the autenticacaoEmissor to set
	 */
	public void setAutenticacaoEmissor(boolean autenticacaoEmissor)
	{
		// Stores the flag value only. autenticacaoEmissorCtrl is raised separately through the
		// protected setter below.
		this.autenticacaoEmissor = autenticacaoEmissor;
	}
	
	/**
	 * Protected, so only subclasses or classes in the same package can raise
	 * autenticacaoEmissorCtrl.
	 */
	protected void setAutenticacaoEmissorCtrl(boolean autenticacaoEmissorCtrl)
	{
		this.autenticacaoEmissorCtrl = autenticacaoEmissorCtrl;
	}

	/**
	 * @param banco
	 *            the banco to set
	 */
	public void setBanco(int banco)
	{
		// Stores banco without its flag. For example, setBanco(0) leaves isBancoCtrl() false,
		// indistinguishable from never calling it unless setBancoCtrl(true) follows.
		this.banco = banco;
	}
	
    public void setBancoCtrl(boolean bancoCtrl)
	{
        this.bancoCtrl = bancoCtrl;
    }

	/**
	 * @param cheque
	 *            the cheque to set
	 */
	public void setCheque(long cheque)
	{
		// Stores the long value only. chequeCtrl is set through setChequeCtrl.
		this.cheque = cheque;
	}

    public void setChequeCtrl(boolean chequeCtrl)
	{
        this.chequeCtrl = chequeCtrl;
    }

    /**
     * Public, so it can lower the flag that setCiclosPular raised. A false here after
     * setCiclosPular(3) keeps 3 stored but reports it as not supplied.
     */
    public void setCiclosPularCtrl(boolean ciclosPularCtrl)
	{
        this.ciclosPularCtrl = ciclosPularCtrl;
    }

    /**
     * @param cmc7
     *            the cmc7 to set
     */
    public void setCmc7(String cmc7)
	{
        // Stores cmc7 without raising cmc7Ctrl.
        this.cmc7 = cmc7;
    }

    public void setCmc7Ctrl(boolean cmc7Ctrl)
	{
        this.cmc7Ctrl = cmc7Ctrl;
    }

    /**
     * @param codigoAutorizacao
     *            the codigoAutorizacao to set
     */
    public void setCodigoAutorizacao(String codigoAutorizacao)
	{
        this.codigoAutorizacao = codigoAutorizacao;
    }

    public void setCodigoAutorizacaoCtrl(boolean codigoAutorizacaoCtrl)
	{
        this.codigoAutorizacaoCtrl = codigoAutorizacaoCtrl;
    }

    /**
     * @param codigoAutorizadora
     *            the codigoAutorizadora to set
     */
    public void setCodigoAutorizadora(String codigoAutorizadora)
	{
        this.codigoAutorizadora = codigoAutorizadora;
    }

    public void setCodigoAutorizadoraCtrl(boolean codigoAutorizadoraCtrl)
	{
        this.codigoAutorizadoraCtrl = codigoAutorizadoraCtrl;
    }

    /**
     * Can override the flag raised by setCodigoBarras, in either direction.
     */
    public void setCodigoBarrasCtrl(boolean codigoBarrasCtrl)
	{
        this.codigoBarrasCtrl = codigoBarrasCtrl;
    }

    /**
     * @param codigoCartaoPrepagoDigital
     *            the codigoCartaoPrepagoDigital to set
     */
    public void setCodigoCartaoPrepagoDigital(String codigoCartaoPrepagoDigital)
	{
        this.codigoCartaoPrepagoDigital = codigoCartaoPrepagoDigital;
    }

    /**
     * @param codigoCartaoPrepagoDigitalCtrl
     *            the codigoCartaoPrepagoDigitalCtrl to set
     */
    public void setCodigoCartaoPrepagoDigitalCtrl(
            boolean codigoCartaoPrepagoDigitalCtrl)
	{
        this.codigoCartaoPrepagoDigitalCtrl = codigoCartaoPrepagoDigitalCtrl;
    }
    
    /**
	 * @param codigoCliente
	 *            the codigoCliente to set
	 */
	public void setCodigoCliente(int codigoCliente)
	{
		this.codigoCliente = codigoCliente;
	}
	
	public void setCodigoClienteCtrl(boolean codigoClienteCtrl)
	{
		this.codigoClienteCtrl = codigoClienteCtrl;
	}

    /**
     * Stores the value only. codigoMultitransacaoCtrl needs its own setter call.
     */
    public void setCodigoMultitransacao(String codigoMultitransacao)
	{
        this.codigoMultitransacao = codigoMultitransacao;
    }

    public void setCodigoMultitransacaoCtrl(boolean codigoMultitransacaoCtrl)
	{
        this.codigoMultitransacaoCtrl = codigoMultitransacaoCtrl;
    }

    public void setCodigoOperadoraTelefoniaCtrl(
            boolean codigoOperadoraTelefoniaCtrl)
	{
        this.codigoOperadoraTelefoniaCtrl = codigoOperadoraTelefoniaCtrl;
    }

    /**
     * @param codigoPromocao
     *            the codigoPromocao to set
     */
    public void setCodigoPromocao(String codigoPromocao)
	{
        // No flag exists for this value, so storing it is the whole effect.
        this.codigoPromocao = codigoPromocao;
    }

    /**
     * @param codigoRetirada
     *            the codigoRetirada to set
     */
    public void setCodigoRetirada(String codigoRetirada)
	{
        this.codigoRetirada = codigoRetirada;
    }

    /**
     * @param codigoSeguraca
     *            the codigoSeguraca to set
     */
    public void setCodigoSeguraca(String codigoSeguraca)
	{
        // Stores the value only. The paired flag is set through setCodigoSeguracaCtrl.
        this.codigoSeguraca = codigoSeguraca;
    }

    public void setCodigoSeguracaCtrl(boolean codigoSeguracaCtrl)
	{
        this.codigoSeguracaCtrl = codigoSeguracaCtrl;
    }

	/**
	 * @param codigoTabela
	 *            the codigoTabela to set
	 */
	public void setCodigoTabela(int codigoTabela)
	{
		// Stores the int table code only. codigoTabelaCtrl stays unchanged.
		this.codigoTabela = codigoTabela;
	}
	
	public void setCodigoTabelaCtrl(boolean codigoTabelaCtrl)
	{
		this.codigoTabelaCtrl = codigoTabelaCtrl;
	}

    /**
     * @param codigoTerminalOriginal
     *            the codigoTerminalOriginal to set
     */
    public void setCodigoTerminalOriginal(String codigoTerminalOriginal)
	{
        this.codigoTerminalOriginal = codigoTerminalOriginal;
    }

    public void setCodigoTerminalOriginalCtrl(boolean codigoTerminalOriginalCtrl)
	{
        this.codigoTerminalOriginalCtrl = codigoTerminalOriginalCtrl;
    }

    /**
     * @param codigoTransacao
     *            the codigoTransacao to set
     */
    public void setCodigoTransacao(String codigoTransacao)
	{
        this.codigoTransacao = codigoTransacao;
    }

    public void setCodigoTransacaoCtrl(boolean codigoTransacaoCtrl)
	{
        this.codigoTransacaoCtrl = codigoTransacaoCtrl;
    }

    public void setCodigoUsuarioPdvCtrl(boolean codigoUsuarioPdvCtrl)
	{
        this.codigoUsuarioPdvCtrl = codigoUsuarioPdvCtrl;
    }

    /**
     * @param codigoVoucherCtah
     *            the codigoVoucherCtah to set
     */
    public void setCodigoVoucherCtah(String codigoVoucherCtah)
	{
        this.codigoVoucherCtah = codigoVoucherCtah;
    }

    /**
     * @param codigoVoucherCtahCtrl
     *            the codigoVoucherCtahCtrl to set
     */
    public void setCodigoVoucherCtahCtrl(boolean codigoVoucherCtahCtrl)
	{
        this.codigoVoucherCtahCtrl = codigoVoucherCtahCtrl;
    }

    /**
     * Stores the value only. Its flag setter below is protected.
     */
    public void setConfigTerminalInterno(boolean configTerminalInterno)
	{
        this.configTerminalInterno = configTerminalInterno;
    }

    /**
     * @param configTerminalInternoCtrl
     *            the configTerminalInternoCtrl to set
     */
    protected void setConfigTerminalInternoCtrl(boolean configTerminalInternoCtrl)
	{
        // Protected, so only subclasses or same-package code can raise configTerminalInternoCtrl.
        this.configTerminalInternoCtrl = configTerminalInternoCtrl;
    }

    /**
     * Lowering this to false is the only way to change it from its true initializer. No flag
     * accompanies it.
     */
    public void setConfirmaDadoCapturadoNoPinpad(boolean confirmaDadoCapturadoNoPinpad)
	{
		this.confirmaDadoCapturadoNoPinpad = confirmaDadoCapturadoNoPinpad;
	}

    /**
     * Stores consulta only. consultaCtrl is written by the next method.
     */
    public void setConsulta(boolean consulta)
	{
    	this.consulta = consulta;
    }
    
    public void setConsultaCtrl(boolean consultaCtrl)
	{
        this.consultaCtrl = consultaCtrl;
    }
    
    /**
	 * @param contaCorrente
	 *            the contaCorrente to set
	 */
	public void setContaCorrente(long contaCorrente)
	{
		this.contaCorrente = contaCorrente;
	}

    public void setContaCorrenteCtrl(boolean contaCorrenteCtrl)
	{
        this.contaCorrenteCtrl = contaCorrenteCtrl;
    }

    /**
     * @param dadosComplementaresTef
     *            the dadosComplementaresTef to set
     */
    public void setDadosComplementaresTef(String dadosComplementaresTef)
	{
        this.dadosComplementaresTef = dadosComplementaresTef;
    }

    public void setDadosComplementaresTefCtrl(boolean dadosComplementaresTefCtrl)
	{
        this.dadosComplementaresTefCtrl = dadosComplementaresTefCtrl;
    }

    /**
     * @param dataAbertura
     *            the dataAbertura to set
     */
    public void setDataAbertura(Date dataAbertura) {
        // Keeps the caller's Date reference, so changes the caller later makes to that Date are
        // seen here.
        this.dataAbertura = dataAbertura;
    }

    public void setDataAberturaCtrl(boolean dataAberturaCtrl) {
        this.dataAberturaCtrl = dataAberturaCtrl;
    }

    /**
     * @param dataEmissao
     *            the dataEmissao to set
     */
    public void setDataEmissao(String dataEmissao) {
        this.dataEmissao = dataEmissao;
    }

    public void setDataEmissaoCtrl(boolean dataEmissaoCtrl) {
        this.dataEmissaoCtrl = dataEmissaoCtrl;
    }

    /**
     * @param dataNascimentoCliente
     *            the dataNascimentoCliente to set
     */
    public void setDataNascimentoCliente(Date dataNascimentoCliente) {
        // Keeps the caller's Date reference. dataNascimentoClienteCtrl is raised separately.
        this.dataNascimentoCliente = dataNascimentoCliente;
    }

    /**
     * @param dataNascimentoClienteCtrl the dataNascimentoClienteCtrl to set
     */
    public void setDataNascimentoClienteCtrl(boolean dataNascimentoClienteCtrl) {
        this.dataNascimentoClienteCtrl = dataNascimentoClienteCtrl;
    }

    /**
     * @param dataReferencia
     *            the dataReferencia to set
     */
    public void setDataReferencia(Date dataReferencia) {
        // Keeps the caller's Date reference. dataReferenciaCtrl is raised separately.
        this.dataReferencia = dataReferencia;
    }

    public void setDataReferenciaCtrl(boolean dataReferenciaCtrl) {
        this.dataReferenciaCtrl = dataReferenciaCtrl;
    }

    /**
     * @param dataVencimentoCartao
     *            the dataVencimentoCartao to set
     */
    public void setDataVencimentoCartao(String dataVencimentoCartao) {
        this.dataVencimentoCartao = dataVencimentoCartao;
    }

    public void setDataVencimentoCartaoCtrl(boolean dataVencimentoCartaoCtrl) {
        this.dataVencimentoCartaoCtrl = dataVencimentoCartaoCtrl;
    }

    public void setDddCtrl(boolean dddCtrl) {
        this.dddCtrl = dddCtrl;
    }
    
	/**
	 * Writes the flag field directly instead of through a setter. setDesabilitaDigitacao(false)
	 * therefore leaves the value false and the flag true, which marks an explicit false.
	 */
	public void setDesabilitaDigitacao(boolean desabilitaDigitacao)
	{
		this.desabilitaDigitacao = desabilitaDigitacao;
		desabilitaDigitacaoCtrl = true;
	}
  
    public void setDigitoVerificadorTelefoneCtrl(
            boolean digitoVerificadorTelefoneCtrl) {
        this.digitoVerificadorTelefoneCtrl = digitoVerificadorTelefoneCtrl;
    }

    /**
     * @param documento
     *            the documento to set
     */
    public void setDocumento(String documento) {
        // Stores documento only. tipoDocumento and its flag are separate fields with their own
        // setters.
        this.documento = documento;
    }

    public void setDocumentoCtrl(boolean documentoCtrl) {
        this.documentoCtrl = documentoCtrl;
    }

    public void setEcidCtrl(boolean ecidCtrl) {
        this.ecidCtrl = ecidCtrl;
    }

    /**
     * @param executaConsultaFinanciamentoAutorizadora
     *            the executaConsultaFinanciamentoAutorizadora to set
     */
    public void setExecutaConsultaFinanciamentoAutorizadora(
            boolean executaConsultaFinanciamentoAutorizadora) {
        // Stores the value only. Its flag is written by
        // setExecutaConsultaFinanciamentoAutorizadoraCtrl and read back through
        // isExecutaFinanciamentoAutorizadoraCtrl.
        this.executaConsultaFinanciamentoAutorizadora = executaConsultaFinanciamentoAutorizadora;
    }

    /**
     * @param executaConsultaFinanciamentoAutorizadoraCtrl
     *            the executaConsultaFinanciamentoAutorizadoraCtrl to set
     */
    public void setExecutaConsultaFinanciamentoAutorizadoraCtrl(
            boolean executaConsultaFinanciamentoAutorizadoraCtrl) {
        this.executaConsultaFinanciamentoAutorizadoraCtrl = executaConsultaFinanciamentoAutorizadoraCtrl;
    }
    
    /**
	 * @param formaIdentificacaoPagamentoFatura
	 *            the formaIdentificacaoPagamentoFatura to set
	 */
	public void setFormaIdentificacaoPagamentoFatura(int formaIdentificacaoPagamentoFatura)
	{
		this.formaIdentificacaoPagamentoFatura = formaIdentificacaoPagamentoFatura;
	}
	
    public void setFormaIdentificacaoPagamentoFaturaCtrl(boolean formaIdentificacaoPagamentoFaturaCtrl) {
        this.formaIdentificacaoPagamentoFaturaCtrl = formaIdentificacaoPagamentoFaturaCtrl;
    }

    /**
     * @param formaPagamentoContas
     *            the formaPagamentoContas to set
     */
    public void setFormaPagamentoContas(int formaPagamentoContas) {
        this.formaPagamentoContas = formaPagamentoContas;
    }

    public void setFormaPagamentoContasCtrl(boolean formaPagamentoContasCtrl) {
        this.formaPagamentoContasCtrl = formaPagamentoContasCtrl;
	}

    /**
     * @param formasPagamentoValor
     *            the formasPagamentoValor to set
     */
	public void setFormasPagamentoValor(List<FormaPagamentoValor> formasPagamentoValor)
	{
		// Keeps the caller's list reference and raises the flag even for null.
		// setFormasPagamentoValor(null) reports a null list as supplied.
		this.formasPagamentoValor = formasPagamentoValor;
		this.formasPagamentoValorCtrl = true;
    }

	public void setHabilitaPlataformaDescontos(boolean habilitaPlataformaDescontos)
	{
		this.habilitaPlataformaDescontos = habilitaPlataformaDescontos;
	}

    /**
	 * @param hashChavePublica
	 *            the hashChavePublica to set
	 */
	public void setHashChavePublica(List<String> hashChavePublica)
	{
		// Keeps the caller's list reference. No flag is involved.
		this.hashChavePublica = hashChavePublica;
	}

    /**
     * @param identTerminal
     *            the identTerminal to set
     */
    public void setIdentTerminal(IdentTerminal identTerminal) {
        this.identTerminal = identTerminal;
    }

    /**
     * @param identificacaoPagamentoFatura
     *            the identificacaoPagamentoFatura to set
     */
    public void setIdentificacaoPagamentoFatura(
        String identificacaoPagamentoFatura) {
        this.identificacaoPagamentoFatura = identificacaoPagamentoFatura;
    }

    public void setIdentificacaoPagamentoFaturaCtrl(
            boolean identificacaoPagamentoFaturaCtrl) {
        this.identificacaoPagamentoFaturaCtrl = identificacaoPagamentoFaturaCtrl;
    }

    /**
     * @param identificacaoSolucaoCerta
     *            the identificacaoSolucaoCerta to set
     */
    public void setIdentificacaoSolucaoCerta(String identificacaoSolucaoCerta) {
        this.identificacaoSolucaoCerta = identificacaoSolucaoCerta;
    }

    public void setIdentificacaoSolucaoCertaCtrl(
            boolean identificacaoSolucaoCertaCtrl) {
        this.identificacaoSolucaoCertaCtrl = identificacaoSolucaoCertaCtrl;
    }

	/**
	 * Stores the value only. identificadorMultiECCtrl is set through the next method.
	 */
	public void setIdentificadorMultiEC(String identificadorMultiEC)
	{
		this.identificadorMultiEC = identificadorMultiEC;
	}

	public void setIdentificadorMultiECCtrl(boolean identificadorMultiECCtrl)
	{
		this.identificadorMultiECCtrl = identificadorMultiECCtrl;
	}

    /**
     * Stores the wallet identifier without changing identificadorWalletCtrl.
     */
    public void setIdentificadorWallet(String identificadorWallet)
	{
        this.identificadorWallet = identificadorWallet;
    }

    /**
     * @param ignorarExibirDadosAtivacaoCartaoPrepago the ignorarExibirDadosAtivacaoCartaoPrepago to set
     */
    public void setIgnorarExibirDadosAtivacaoCartaoPrepago(
            boolean ignorarExibirDadosAtivacaoCartaoPrepago) {
        this.ignorarExibirDadosAtivacaoCartaoPrepago = ignorarExibirDadosAtivacaoCartaoPrepago;
    }
    
    /**
     * @param ignorarExibirDadosAtivacaoCartaoPrepagoCtrl the ignorarExibirDadosAtivacaoCartaoPrepagoCtrl to set
     */
    public void setIgnorarExibirDadosAtivacaoCartaoPrepagoCtrl(
            boolean ignorarExibirDadosAtivacaoCartaoPrepagoCtrl) {
        this.ignorarExibirDadosAtivacaoCartaoPrepagoCtrl = ignorarExibirDadosAtivacaoCartaoPrepagoCtrl;
    }

    /**
	 * @param infoAdicionais
	 *            the infoAdicionais to set
	 */
	public void setInfoAdicionais(String infoAdicionais)
	{
		this.infoAdicionais = infoAdicionais;
	}

    public void setInfoAdicionaisCtrl(boolean infoAdicionaisCtrl)
	{
        this.infoAdicionaisCtrl = infoAdicionaisCtrl;
	}

    /**
     * @param infoCtrl the infoCtrl to set
     */
    public void setInfoCtrl(boolean infoCtrl) {
        this.infoCtrl = infoCtrl;
    }

    /**
	 * @param listProdutosPromocionais
	 *            the listProdutosPromocionais to set
	 */
	public void setListProdutosPromocionais(List<ProdutoPromocional> listProdutosPromocionais)
	{
		// Keeps the caller's list reference and leaves listProdutosPromocionaisCtrl unchanged.
		this.listProdutosPromocionais = listProdutosPromocionais;
	}

	public void setListProdutosPromocionaisCtrl(
			boolean listProdutosPromocionaisCtrl)
	{
		this.listProdutosPromocionaisCtrl = listProdutosPromocionaisCtrl;
	}

	/**
	 * @param listaProdutos
	 *            the listaProdutos to set
	 */
	public void setListaProdutos(String[] listaProdutos)
	{
		// Keeps the caller's array reference. Later element changes on either side are shared.
		this.listaProdutos = listaProdutos;
	}
	
	/**
	 * @param mad
	 *            the mad to set
	 */
	public void setMad(String mad)
	{
		this.mad = mad;
	}

    public void setMadCtrl(boolean madCtrl)
	{
        this.madCtrl = madCtrl;
    }

	/**
	 * @param matriculaOperador
	 *            the matriculaOperador to set
	 */
	public void setMatriculaOperador(String matriculaOperador)
	{
		this.matriculaOperador = matriculaOperador;
	}
	
    public void setMatriculaOperadorCtrl(boolean matriculaOperadorCtrl)
	{
        this.matriculaOperadorCtrl = matriculaOperadorCtrl;
    }

    /**
	 * @param matriculaSupervisor
	 *            the matriculaSupervisor to set
	 */
	public void setMatriculaSupervisor(String matriculaSupervisor)
	{
		this.matriculaSupervisor = matriculaSupervisor;
	}

    public void setMatriculaSupervisorCtrl(boolean matriculaSupervisorCtrl)
	{
        this.matriculaSupervisorCtrl = matriculaSupervisorCtrl;
    }
    
    public void setMccCtrl(boolean mccCtrl)
	{
        this.mccCtrl = mccCtrl;
    }

	/**
	 * @param medicamento
	 *            the medicamento to set
	 */
	public void setMedicamento(String medicamento)
	{
		this.medicamento = medicamento;
	}

    public void setMedicamentoCtrl(boolean medicamentoCtrl)
	{
        this.medicamentoCtrl = medicamentoCtrl;
    }

    /**
     * @param modoEntrada
     *            the modoEntrada to set
     */
    public void setModoEntrada(int modoEntrada) {
        // Stores modoEntrada only. modoEntradaCtrl is written by setModoEntradaCtrl.
        this.modoEntrada = modoEntrada;
    }

    /**
     * @param modoEntradaCartao
     *            the modoEntradaCartao to set
     */
    public void setModoEntradaCartao(int modoEntradaCartao) {
        // Stores the card entry mode only, unlike the barcode entry mode, whose setter also raises
        // its flag.
        this.modoEntradaCartao = modoEntradaCartao;
    }

    public void setModoEntradaCartaoCtrl(boolean modoEntradaCartaoCtrl) {
        this.modoEntradaCartaoCtrl = modoEntradaCartaoCtrl;
    }

    public void setModoEntradaCodigoBarrasCtrl(boolean modoEntradaCodigoBarrasCtrl) {
        this.modoEntradaCodigoBarrasCtrl = modoEntradaCodigoBarrasCtrl;
    }

    /**
     * @param modoEntradaCtrl
     *            the modoEntradaCtrl to set
     */
    public void setModoEntradaCtrl(boolean modoEntradaCtrl) {
        this.modoEntradaCtrl = modoEntradaCtrl;
    }

	/**
	 * No flag accompanies multiTerminal, so this stores the whole state.
	 */
	public void setMultiTerminal(boolean multiTerminal)
	{
		this.multiTerminal = multiTerminal;
	}
	
	public void setMultitransacaoWeb(boolean multitransacaoWeb)
	{
		this.multitransacaoWeb = multitransacaoWeb;
	}

	public void setMultitransacaoWebCtrl(boolean multitransacaoWebCtrl)
	{
		this.multitransacaoWebCtrl = multitransacaoWebCtrl;
	}
	
	/**
	 * @param nomeAc
	 *            the nomeAc to set
	 */
	public void setNomeAc(String nomeAc)
	{
		this.nomeAc = nomeAc;
	}
	
    public void setNomeAcCtrl(boolean nomeAcCtrl)
	{
        this.nomeAcCtrl = nomeAcCtrl;
    }

	/**
     * @param nomeCliente the nomeCliente to set
     */
    public void setNomeCliente(String nomeCliente) {
        this.nomeCliente = nomeCliente;
    }

	public void setNomeClienteCtrl(boolean nomeClienteCtrl)
	{
		this.nomeClienteCtrl = nomeClienteCtrl;
	}

	/**
     * @param nsuCTF
     *            the nsuCTF to set
     */
    public void setNsuCTF(int nsuCTF) {
        this.nsuCTF = nsuCTF;
    }

    public void setNsuCTFCtrl(boolean nsuCTFCtrl) {
        this.nsuCTFCtrl = nsuCTFCtrl;
    }
    
	/**
	 * Stores the card number without raising numeroCartaoCtrl.
	 */
	public void setNumeroCartao(String numeroCartao)
	{
		this.numeroCartao = numeroCartao;
	}
	
    public void setNumeroCartaoCtrl(boolean numeroCartaoCtrl)
	{
        this.numeroCartaoCtrl = numeroCartaoCtrl;
    }

	/**
	 * Public, so it can lower the flag that either setNumeroCupom overload raised.
	 */
	public void setNumeroCupomCtrl(boolean numeroCupomCtrl)
	{
		this.numeroCupomCtrl = numeroCupomCtrl;
	}
	
    public void setNumeroItemCtrl(boolean numeroItemCtrl)
	{
        this.numeroItemCtrl = numeroItemCtrl;
	}

	/**
	 * @param numeroParcelas
	 *            the numeroParcelas to set
	 */
	public void setNumeroParcelas(int numeroParcelas)
	{
		// Stores the installment count only. The parcelas collection and valorParcela are set
		// independently, and nothing here checks that they agree.
		this.numeroParcelas = numeroParcelas;
	}

	public void setNumeroParcelasCtrl(boolean numeroParcelasCtrl)
	{
		this.numeroParcelasCtrl = numeroParcelasCtrl;
	}

    public void setNumeroPlanoCtrl(boolean numeroPlanoCtrl)
	{
        this.numeroPlanoCtrl = numeroPlanoCtrl;
	}

	/**
	 * @param numeroTransacao
	 *            the numeroTransacao to set
	 */
	public void setNumeroTransacao(int numeroTransacao)
	{
		this.numeroTransacao = numeroTransacao;
	}

    public void setNumeroTransacaoCtrl(boolean numeroTransacaoCtrl) {
        this.numeroTransacaoCtrl = numeroTransacaoCtrl;
    }

    /**
     * @param operacao
     *            the operacao to set
     */
    public void setOperacao(int operacao) {
        // Stores operacao only. operacaoCtrl is set by the next method.
        this.operacao = operacao;
    }

    /**
     * @param operacaoCtrl
     *            the operacaoCtrl to set
     */
    public void setOperacaoCtrl(boolean operacaoCtrl) {
        this.operacaoCtrl = operacaoCtrl;
    }

    /**
	 * @param optInPromocao
	 *            the optInPromocao to set
	 */
	public void setOptInPromocao(Integer optInPromocao)
	{
		this.optInPromocao = optInPromocao;
	}

	/**
	 * @param orderId
	 *            the orderId to set
	 */
	public void setOrderId(String orderId)
	{
		// Raises orderIdCtrl on every call, including setOrderId(null).
		this.orderId = orderId;
		this.orderIdCtrl = true;
	}

	/**
	 * Accepts null. After setOrigemTransacao(null), getOrigemTransacao returns null and
	 * getCodigoOrigemTransacao uses the INEXISTENTE fallback. The flag is unchanged.
	 */
	public void setOrigemTransacao(OrigemTransacaoEnum origemTransacao)
	{
		this.origemTransacao = origemTransacao;
	}

    /**
     * Writes the same field as the deprecated setTransacaoInternetCtrl. Whichever runs last wins.
     */
    public void setOrigemTransacaoCtrl(boolean origemTransacaoCtrl)
	{
        this.origemTransacaoCtrl = origemTransacaoCtrl;
    }

    /**
	 * @param parcelas
	 *            the parcelas to set
	 */
	public void setParcelas(Collection<Parcela> parcelas)
	{
		// Keeps the caller's collection reference. parcelasCtrl is set separately.
		this.parcelas = parcelas;
	}

    public void setParcelasCtrl(boolean parcelasCtrl)
	{
        this.parcelasCtrl = parcelasCtrl;
    }

    /**
     * @param pedido
     *            the pedido to set
     */
    public void setPedido(String pedido)
	{
        this.pedido = pedido;
    }

    public void setPedidoCtrl(boolean pedidoCtrl)
	{
        this.pedidoCtrl = pedidoCtrl;
		
    }

	public void setPermiteAprovacaoValorParcial(boolean permiteAprovacaoValorParcial)
	{
		this.permiteAprovacaoValorParcial = permiteAprovacaoValorParcial;
	}
	
	public void setPermiteAprovacaoValorParcialCtrl(boolean permiteAprovacaoValorParcialCtrl)
	{
		this.permiteAprovacaoValorParcialCtrl = permiteAprovacaoValorParcialCtrl;
	}

	/**
     * @param pixReceiverPSP the pixReceiverPSP to set
     */
    public void setPixReceiverPSP(String pixReceiverPSP)
	{
        // Raises pixReceiverPSPCtrl directly, so no separate flag call is needed.
        this.pixReceiverPSP = pixReceiverPSP;
        this.pixReceiverPSPCtrl = true;
    }

    /**
     * @param pixTransactionId the pixTransactionId to set
     */
    public void setPixTransactionId(String pixTransactionId)
	{
        // Raises pixTransactionIdCtrl directly, even when the id is null.
        this.pixTransactionId = pixTransactionId;
        this.pixTransactionIdCtrl = true;
    }
    
	/**
	 * @param pracaCompensacao
	 *            the pracaCompensacao to set
	 */
	public void setPracaCompensacao(int pracaCompensacao)
	{
		this.pracaCompensacao = pracaCompensacao;
	}

	public void setPracaCompensacaoCtrl(boolean pracaCompensacaoCtrl)
	{
		this.pracaCompensacaoCtrl = pracaCompensacaoCtrl;
	}

    /**
     * @param produtoSplitPagamentoMacAddress the produtoSplitPagamentoMacAddress to set
     */
    public void setProdutoSplitPagamentoMacAddress(String produtoSplitPagamentoMacAddress)
	{
        // Raises its flag directly, whatever string is passed.
        this.produtoSplitPagamentoMacAddress = produtoSplitPagamentoMacAddress;
        this.produtoSplitPagamentoMacAddressCtrl = true;
    }

    /**
     * @param produtoSplitPagamentoSellerId the produtoSplitPagamentoSellerId to set
     */
    public void setProdutoSplitPagamentoSellerId(
        String produtoSplitPagamentoSellerId)
	{
        // Raises produtoSplitPagamentoSellerIdCtrl along with the value.
        this.produtoSplitPagamentoSellerId = produtoSplitPagamentoSellerId;
		this.produtoSplitPagamentoSellerIdCtrl = true;
    }

    /**
     * @param produtosSplitPagamento the produtosSplitPagamento to set
     */
    public void setProdutosSplitPagamento(
            List<ProdutoSplitPagamento> produtosSplitPagamento)
	{
        // Keeps the caller's list reference and raises the flag, even for null or an empty list.
        this.produtosSplitPagamento = produtosSplitPagamento;
		this.produtosSplitPagamentoCtrl = true;
	}

	/**
	 * @param rg
	 *            the rg to set
	 */
	public void setRg(int rg)
	{
		this.rg = rg;
	}

    public void setRgCtrl(boolean rgCtrl) {
        this.rgCtrl = rgCtrl;
    }

    public void setSoftDescriptorCtrl(boolean softDescriptorCtrl)
	{
        this.softDescriptorCtrl = softDescriptorCtrl;
    }

    public void setTamanhoMaximoDadoCapturadoPinpad(int tamanhoMaximoDadoCapturadoPinpad)
	{
        // Raises the flag directly, so an explicit maximum of 0 is reported as supplied.
        this.tamanhoMaximoDadoCapturadoPinpad = tamanhoMaximoDadoCapturadoPinpad;
        this.tamanhoMaximoDadoCapturadoPinpadCtrl = true;
    }

    /**
     * Public, so it can lower the flag raised by the value setter. Calling it before the value
     * setter has no lasting effect.
     */
    public void setTamanhoMaximoDadoCapturadoPinpadCtrl(boolean tamanhoMaximoDadoCapturadoPinpadCtrl) {
        this.tamanhoMaximoDadoCapturadoPinpadCtrl = tamanhoMaximoDadoCapturadoPinpadCtrl;
    }

    /**
     * @param tamanhoMinimoDadoCapturadoPinpad
     *            the tamanhoMinimoDadoCapturadoPinpad to set
     */
    public void setTamanhoMinimoDadoCapturadoPinpad(int tamanhoMinimoDadoCapturadoPinpad)
	{
        // Raises the flag directly. The value is not compared with
        // tamanhoMaximoDadoCapturadoPinpad.
        this.tamanhoMinimoDadoCapturadoPinpad = tamanhoMinimoDadoCapturadoPinpad;
        this.tamanhoMinimoDadoCapturadoPinpadCtrl = true;
    }
    
    public void setTamanhoMinimoDadoCapturadoPinpadCtrl(boolean tamanhoMinimoDadoCapturadoPinpadCtrl) {
        this.tamanhoMinimoDadoCapturadoPinpadCtrl = tamanhoMinimoDadoCapturadoPinpadCtrl;
    }

    /**
	 * @param telefone
	 *            the telefone to set
	 */
	public void setTelefone(String telefone)
	{
		// Raises the flag through the public setTelefoneCtrl. For example, setTelefoneCtrl(false)
		// then setTelefone("x") ends with the flag true, while the reverse order ends with it
		// false.
		this.telefone = telefone;
		setTelefoneCtrl(true);
	}

	public void setTelefoneCtrl(boolean telefoneCtrl)
	{
		this.telefoneCtrl = telefoneCtrl;
	}

    /**
     * @param telefoneFixo
     *            the telefoneFixo to set
     */
    public void setTelefoneFixo(String telefoneFixo)
	{
        // Stores the value only. telefoneFixoCtrl needs setTelefoneFixoCtrl.
        this.telefoneFixo = telefoneFixo;
    }

    public void setTelefoneFixoCtrl(boolean telefoneFixoCtrl)
	{
        this.telefoneFixoCtrl = telefoneFixoCtrl;
    }

    /**
     * @param telefoneMovel
     *            the telefoneMovel to set
     */
    public void setTelefoneMovel(String telefoneMovel)
	{
        // Stores the value only. telefoneMovelCtrl needs setTelefoneMovelCtrl.
        this.telefoneMovel = telefoneMovel;
    }

    public void setTelefoneMovelCtrl(boolean telefoneMovelCtrl)
	{
        this.telefoneMovelCtrl = telefoneMovelCtrl;
    }

    /**
     * @param timestamp
     *            the timestamp to set
     */
    public void setTimestamp(long timestamp) {
        // Stores the long as given. timestampCtrl is set separately.
        this.timestamp = timestamp;
    }

    /**
     * @param timestampCtrl
     *            the timestampCtrl to set
     */
    public void setTimestampCtrl(boolean timestampCtrl) {
        this.timestampCtrl = timestampCtrl;
    }

    /**
	 * @param timestampProdutosPromocionais
	 *            the timestampProdutosPromocionais to set
	 */
	public void setTimestampProdutosPromocionais(String timestampProdutosPromocionais)
	{
		this.timestampProdutosPromocionais = timestampProdutosPromocionais;
	}

    public void setTimestampProdutosPromocionaisCtrl(
            boolean timestampProdutosPromocionaisCtrl)
	{
        this.timestampProdutosPromocionaisCtrl = timestampProdutosPromocionaisCtrl;
    }
    
    public void setTipoCapturaDadosPinpad(int tipoCapturaDadosPinpad)
	{
        // Stores the capture type only. tipoCapturaDadosPinpadCtrl is written by the next method.
        this.tipoCapturaDadosPinpad = tipoCapturaDadosPinpad;
    }

    public void setTipoCapturaDadosPinpadCtrl(boolean tipoCapturaDadosPinpadCtrl)
	{
        this.tipoCapturaDadosPinpadCtrl = tipoCapturaDadosPinpadCtrl;
    }

    /**
     * @param tipoConsultaSpc
     *            the tipoConsultaSpc to set
     */
    public void setTipoConsultaSpc(int tipoConsultaSpc)
	{
        // Stores the value only. Its flag is set by setTipoConsultaSpcCtrl, which appears further
        // down.
        this.tipoConsultaSpc = tipoConsultaSpc;
    }

    /**
	 * @param tipoCreditoCompra
	 *            the tipoCreditoCompra to set
	 */
	public void setTipoCreditoCompra(int tipoCreditoCompra)
	{
		// One of the few int setters that raises its own flag. setTipoCreditoCompra(0) therefore
		// reports an explicit 0.
		this.tipoCreditoCompra = tipoCreditoCompra;
		setTipoCreditoCompraCtrl(true);
	}
	
    public void setTipoCreditoCompraCtrl(boolean tipoCreditoCompraCtrl)
	{
        this.tipoCreditoCompraCtrl = tipoCreditoCompraCtrl;
    }	

    public void setTipoConsultaSpcCtrl(boolean tipoConsultaSpcCtrl)
	{
        this.tipoConsultaSpcCtrl = tipoConsultaSpcCtrl;
    }
    
	public void setTipoDocumento(int tipoDocumento)
	{
		this.tipoDocumento = tipoDocumento;
	}
	
	public void setTipoDocumentoCtrl(boolean tipoDocumentoCtrl)
	{
		this.tipoDocumentoCtrl = tipoDocumentoCtrl;
	}
	
	/**
	 * The parameter name differs from the field it writes, tipoGarantia. The flag is left
	 * unchanged.
	 */
	public void setTipoGarantia(int tipoGarantiaProvedorCartao)
	{
		this.tipoGarantia = tipoGarantiaProvedorCartao;
	}

	public void setTipoGarantiaCtrl(boolean tipoGarantiaCtrl)
	{
		this.tipoGarantiaCtrl = tipoGarantiaCtrl;
	}
	
	/**
     * @param tipoIdentificacaoPagamentoFatura the tipoIdentificacaoPagamentoFatura to set
     */
    public void setTipoIdentificacaoPagamentoFatura(int tipoIdentificacaoPagamentoFatura) {
        this.tipoIdentificacaoPagamentoFatura = tipoIdentificacaoPagamentoFatura;
    }

    public void setTipoIdentificacaoPagamentoFaturaCtrl(boolean tipoIdentificacaoPagamentoFaturaCtrl) {
        this.tipoIdentificacaoPagamentoFaturaCtrl = tipoIdentificacaoPagamentoFaturaCtrl;
    }

    /**
     * @param tipoRecargaCelular
     *            the tipoRecargaCelular to set
     */
    public void setTipoRecargaCelular(String tipoRecargaCelular) {
        this.tipoRecargaCelular = tipoRecargaCelular;
    }

    public void setTipoRecargaCelularCtrl(boolean tipoRecargaCelularCtrl) {
        this.tipoRecargaCelularCtrl = tipoRecargaCelularCtrl;
    }

	/**
	 * @param token
	 *            the token to set
	 */
	public void setToken(String token)
	{
		// Writes tokenCtrl directly, so even setToken(null) reports the token as supplied.
		this.token = token;
        tokenCtrl = true;
	}

	/**
	 * @deprecated Utilizar o {@link #setOrigemTransacaoCtrl(boolean)} 
	 */
	@Deprecated
	public void setTransacaoInternetCtrl(boolean origemTransacaoCtrl)
	{
		// Writes origemTransacaoCtrl, the same field as setOrigemTransacaoCtrl, despite the
		// different name.
		this.origemTransacaoCtrl = origemTransacaoCtrl;
	}

	public void setUcafCtrl(boolean ucafCtrl)
	{
		this.ucafCtrl = ucafCtrl;
	}
	
	/**
     * @param valorAcrescimo
     *            the valorAcrescimo to set
     */
    public void setValorAcrescimo(BigDecimal valorAcrescimo)
	{
        // Stores the amount only. valorAcrescimoCtrl is set by the next method.
        this.valorAcrescimo = valorAcrescimo;
    }

    /**
     * @param valorAcrescimoCtrl
     *            the valorAcrescimoCtrl to set
     */
    public void setValorAcrescimoCtrl(boolean valorAcrescimoCtrl)
	{
        this.valorAcrescimoCtrl = valorAcrescimoCtrl;
    }
    
    /**
	 * @param valorCancelamento the valorCancelamento to set
	 */
	public void setValorCancelamento(BigDecimal valorCancelamento)
	{
		// Stores the amount only. valorCancelamentoCtrl is set separately.
		this.valorCancelamento = valorCancelamento;
	}

    public void setValorCancelamentoCtrl(boolean valorCancelamentoCtrl)
	{
        this.valorCancelamentoCtrl = valorCancelamentoCtrl;
    }

    /**
     * @param valorDesconto
     *            the valorDesconto to set
     */
    public void setValorDesconto(BigDecimal valorDesconto)
	{
        // Stores the amount only. valorDescontoCtrl is set separately.
        this.valorDesconto = valorDesconto;
    }

	public void setValorDescontoCtrl(boolean valorDescontoCtrl)
	{
		this.valorDescontoCtrl = valorDescontoCtrl;
    }

    /**
     * @param valorEntrada
     *            the valorEntrada to set
     */
    public void setValorEntrada(BigDecimal valorEntrada)
	{
        // Stores the amount only. valorEntradaCtrl is set separately.
        this.valorEntrada = valorEntrada;
    }

	public void setValorEntradaCtrl(boolean valorEntradaCtrl)
	{
		this.valorEntradaCtrl = valorEntradaCtrl;
    }

    /**
     * @param valorParcela
     *            the valorParcela to set
     */
    public void setValorParcela(BigDecimal valorParcela)
	{
        // Stores the per-installment amount only. valorParcelaCtrl is set separately.
        this.valorParcela = valorParcela;
    }

	public void setValorParcelaCtrl(boolean valorParcelaCtrl)
	{
		this.valorParcelaCtrl = valorParcelaCtrl;
    }

    /**
     * @param valorSaque
     *            the valorSaque to set
     */
    public void setValorSaque(BigDecimal valorSaque)
	{
        // Stores the amount only. valorSaqueCtrl is set separately.
        this.valorSaque = valorSaque;
    }

    public void setValorSaqueCtrl(boolean valorSaqueCtrl)
	{
        this.valorSaqueCtrl = valorSaqueCtrl;
    }

    /**
     * @param valorTaxaEmbarque
     *            the valorTaxaEmbarque to set
     */
    public void setValorTaxaEmbarque(BigDecimal valorTaxaEmbarque)
	{
        this.valorTaxaEmbarque = valorTaxaEmbarque;
    }

    public void setValorTaxaEmbarqueCtrl(boolean valorTaxaEmbarqueCtrl)
	{
        this.valorTaxaEmbarqueCtrl = valorTaxaEmbarqueCtrl;
    }

    /**
     * @param valorTaxaServico
     *            the valorTaxaServico to set
     */
    public void setValorTaxaServico(BigDecimal valorTaxaServico)
	{
        this.valorTaxaServico = valorTaxaServico;
    }

    public void setValorTaxaServicoCtrl(boolean valorTaxaServicoCtrl)
	{
        this.valorTaxaServicoCtrl = valorTaxaServicoCtrl;
    }

	/**
     * @param valorTransacao
     *            the valorTransacao to set
     */
    public void setValorTransacao(BigDecimal valorTransacao)
	{
        // Stores the transaction amount without raising valorTransacaoCtrl.
        // setValorTransacaoCtrl(true) is needed to report it as supplied.
        this.valorTransacao = valorTransacao;
    }

	public void setValorTransacaoCtrl(boolean valorTransacaoCtrl)
	{
		this.valorTransacaoCtrl = valorTransacaoCtrl;
    }

	/**
     * @param versaoAc
     *            the versaoAc to set
     */
    public void setVersaoAc(String versaoAc)
	{
        // Raises versaoAcCtrl through the public setter, which can lower it again afterwards.
        this.versaoAc = versaoAc;
        setVersaoAcCtrl(true);
    }

    public void setVersaoAcCtrl(boolean versaoAcCtrl)
	{
        this.versaoAcCtrl = versaoAcCtrl;
    }

    /**
     * Stores the value only. walletUtilizadoCtrl is not changed here.
     */
    public void setWalletUtilizado(int walletUtilizado)
	{
        this.walletUtilizado = walletUtilizado;
    }

    /**
     * Public, so it can lower the flag raised by setXid. Calling it before setXid has no lasting
     * effect.
     */
    public void setXidCtrl(boolean xidCtrl)
	{
        this.xidCtrl = xidCtrl;
    }
    
}
