/*
 * Carries everything the CTFClient returns to the automation for one call, as a mutable bean whose
 * only logic is storing and returning fields. Error results can be built in one step through the
 * constructors that take the return code, error code and message; every other field keeps its Java
 * default, 0 or null, until a setter fills it. Operation-specific answers live in nested response
 * objects that stay null unless set, so readers must check for null before using them. Getters
 * hand back the stored references, so arrays, lists and dates are shared with whoever set or reads
 * them.
 */
package com.fensaro.ctfclient.servicos;

import com.fensaro.ctfclient.operacoes.model.TaxaJuroParcela;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

/**
 * Saida do CTFClient devolvida a automacao por CTFClientCore (efetuarTransacao / efetuarConsulta):
 * retorno e erro, mensagem do CTF, identificacao do terminal, dados da transacao autorizada,
 * comprovantes e a resposta especifica de cada operacao.
 */
public class SaidaCTFClient {

	/**
	 * Primitive, so an instance made with the no-argument constructor reports 0 here until
	 * setCodigoRetorno is called; a real 0 cannot be told apart from an unset value.
	 */
	private int codigoRetorno;
	/**
	 * Null unless given to a constructor or set; the constructors store it exactly as passed.
	 */
	private String codigoErro;
	/**
	 * Message lines from the CTF as an array; the single-message constructor always produces a
	 * one-element array, even when the message itself is null.
	 */
	private String[] mensagemCTF;
	/**
	 * Numeric operation code, 0 until set; no range is checked here.
	 */
	private int operacao;
	private String documento;
	private String estabelecimento;
	private String loja;
	private String terminal;
	private String codigoMultitransacao;
	/**
	 * numeroTransacao and identConsulta are primitive int and long, both 0 until set.
	 */
	private int numeroTransacao;
	private long identConsulta;
	/**
	 * The transaction code and the code of a cancelled transaction are independent Strings;
	 * neither is derived from the other here.
	 */
	private String codigoTransacaoCTF;
	private String codigoTransacaoCanceladaCTF;
	/**
	 * The CTF NSU fields are primitive ints, so 0 stands for both a real zero and a value never
	 * set.
	 */
	private int nsuCTF;
	/**
	 * Primitive like nsuCTF, so it reads 0 when the operation has no original transaction set.
	 */
	private int nsuCTFOriginal;
	/**
	 * Boxed Long, unlike the int NSU fields, so it stays null until set and callers unboxing it
	 * must handle null.
	 */
	private Long nsuAutorizadora;
	private String codigoAprovacao;
	private String codigoRespAutorizadora;
	private String codigoAutorizadora;
	private String nomeAutorizadora;
	/**
	 * The VAN is kept both as a number and as text in codigoVanAlfa; the class does not keep the
	 * two in step, and each is set on its own.
	 */
	private int codigoVan;
	private String codigoVanAlfa;
	private String nomeVan;
	private int codigoInstFinanceira;
	private String nomeInstFinanceira;
	private String nomeBandeiraProduto;
	private String nomeRedeAdquirente;
	private String nomeCliente;
	private String nomeOperacao;
	private String nomeTransacao;
	/**
	 * Status kept as free text; no set of allowed values is enforced here.
	 */
	private String statusTransacao;
	/**
	 * Boxed Integer, so null means not set, distinct from a status of 0.
	 */
	private Integer statusParticipantePromocao;
	/**
	 * Amounts are BigDecimal and null until set; this class applies no scale, rounding or sign
	 * check, so values come out exactly as stored.
	 */
	private BigDecimal valorTransacao;
	private BigDecimal valorTotal;
	private BigDecimal valorParcela;
	private BigDecimal valorEntrada;
	private BigDecimal valorSaque;
	private BigDecimal valorDesconto;
	private BigDecimal saldoCliente;
	/**
	 * Rate held as given; nothing here relates it to the instalment fields below.
	 */
	private BigDecimal taxaJuros;
	/**
	 * The instalment count and the minimum and maximum limits with and without interest are
	 * primitive ints, each 0 until set; nothing checks that a minimum is at most its maximum.
	 */
	private int numeroParcelas;
	private int maxParcCJuros;
	private int maxParcSJuros;
	private int minParcCJuros;
	private int minParcSJuros;
	/**
	 * The list reference is stored and returned as is, so null, empty and caller-side changes all
	 * pass straight through.
	 */
	private List<TaxaJuroParcela> consultaParcelas;
	private String dadosConsultaFinanciamento;
	/**
	 * java.util.Date is mutable and stored by reference, so changing a Date after setting it also
	 * changes what this object reports.
	 */
	private Date data1aParcela;
	private Date dataTransacaoOrig;
	private Date horarioTransacao;
	/**
	 * The card expiry date is kept as a String rather than a Date, so no parsing or format check
	 * happens here.
	 */
	private String dataVencimentoCartao;
	private String numeroCartao;
	private String numeroValeTroca;
	/**
	 * Boxed Integer so it can be null; tipoCapturaPreAutorizacao below is a primitive and reads 0
	 * when unset.
	 */
	private Integer tipoCapturaCartao;
	private int tipoCapturaPreAutorizacao;
	/**
	 * tipoGarantia and verificacaoPortadorCartao are primitive codes, 0 until set.
	 */
	private int tipoGarantia;
	private int verificacaoPortadorCartao;
	/**
	 * These text fields pass through unchanged; this class neither parses nor validates them.
	 */
	private String dadosComplementaresTef;
	private String dadosCupom;
	private String logomarca;
	private String informacaoCriptografada;
	private String capturaDadoPinpad;
	/**
	 * Pix and payment-split identifiers are plain Strings, null until set.
	 */
	private String pixTransactionId;
	private String pixReceiverPSP;
	private String splitPagamentoMktTransactionID;
	private String splitPagamentoPaymentID;
	/**
	 * Receipt texts for customer and merchant, plus reduced and reprint variants; each is an
	 * independent String, and setting one does not fill the others.
	 */
	private String cupomCliente;
	private String cupomLojista;
	private String cupomReduzido;
	private String cupomClienteReimpressao;
	private String cupomLojistaReimpressao;
	/**
	 * Pending transactions list, stored by reference and null until set.
	 */
	private List<TransacaoPendente> transacoesPendentes;
	/**
	 * Nested operation-specific answers; each stays null unless its setter is called, and nothing
	 * here clears one when another is set, so several can coexist on one instance.
	 */
	private QrCodeQueryResponse qrCodeQueryResponse;
	private RespostaAtivacaoCartaoPrepago respostaAtivacaoCartaoPrepago;
	private RespostaBypass respostaBypass;
	private RespostaOperacaoCheque respostaCheque;
	private RespostaCompraCreditoDigital respostaCompraCreditoDigital;
	private RespostaConsultaAnaliticaSPC respostaConsultaAnaliticaSPC;
	private RespostaConsultaAvs respostaConsultaAvs;
	private RespostaConsultaCartaoPrepagoDigital respostaConsultaCartaoPrepagoDigital;
	private RespostaConsultaEstabelecimentosMultiEC respostaConsultaEstabelecimentosMultiEC;
	private RespostaConsultaTelefoneCreditoDigital respostaConsultaTelefoneCreditoDigital;
	private RespostaConsultaValoresCreditoDigital respostaConsultaValoresCreditoDigital;
	private RespostaCorrespondenteBancario respostaCorrespondenteBancario;
	private RespostaPagamentoFaturaCartao respostaPagamentoFaturaCartao;
	private RespostaProdutosPromocionais respostaProdutosPromocionais;
	private RespostaSimulacaoCrediario respostaSimulacaoCrediario;
	private RespostaTransacoesSAA respostaTransacoesSAA;
	private RespostaValeGas respostaValeGas;

	/**
	 * Leaves every field at its default: codigoRetorno 0, codigoErro and mensagemCTF null.
	 */
	public SaidaCTFClient() {
	}

	/**
	 * Wraps the single message in a new one-element array and delegates, so getMensagemCTF never
	 * returns null for objects built this way; a message "X" yields an array of length 1 holding
	 * "X".
	 */
	public SaidaCTFClient(int codigoRetorno, String codigoErro, String mensagem) {
		this(codigoRetorno, codigoErro, new String[] { mensagem });
	}

	/**
	 * Stores the array itself without copying, so later changes by the caller to its elements show
	 * up in getMensagemCTF.
	 */
	public SaidaCTFClient(int codigoRetorno, String codigoErro, String[] mensagemCTF) {
		this.codigoRetorno = codigoRetorno;
		this.codigoErro = codigoErro;
		this.mensagemCTF = mensagemCTF;
	}

	public int getCodigoRetorno() {
		return codigoRetorno;
	}

	/**
	 * Overwrites whatever a constructor stored; codigoErro and mensagemCTF are left unchanged.
	 */
	public void setCodigoRetorno(int codigoRetorno) {
		this.codigoRetorno = codigoRetorno;
	}

	public String getCodigoErro() {
		return codigoErro;
	}

	public void setCodigoErro(String codigoErro) {
		this.codigoErro = codigoErro;
	}

	/**
	 * Returns the stored array, not a copy; it is null for objects built with the no-argument
	 * constructor until setMensagemCTF is called.
	 */
	public String[] getMensagemCTF() {
		return mensagemCTF;
	}

	/**
	 * Replaces the whole array reference; null is accepted and stored.
	 */
	public void setMensagemCTF(String[] mensagemCTF) {
		this.mensagemCTF = mensagemCTF;
	}

	public int getOperacao() {
		return operacao;
	}

	public void setOperacao(int operacao) {
		this.operacao = operacao;
	}

	public String getDocumento() {
		return documento;
	}

	public void setDocumento(String documento) {
		this.documento = documento;
	}

	public String getEstabelecimento() {
		return estabelecimento;
	}

	public void setEstabelecimento(String estabelecimento) {
		this.estabelecimento = estabelecimento;
	}

	public String getLoja() {
		return loja;
	}

	public void setLoja(String loja) {
		this.loja = loja;
	}

	public String getTerminal() {
		return terminal;
	}

	public void setTerminal(String terminal) {
		this.terminal = terminal;
	}

	public String getCodigoMultitransacao() {
		return codigoMultitransacao;
	}

	public void setCodigoMultitransacao(String codigoMultitransacao) {
		this.codigoMultitransacao = codigoMultitransacao;
	}

	public int getNumeroTransacao() {
		return numeroTransacao;
	}

	public void setNumeroTransacao(int numeroTransacao) {
		this.numeroTransacao = numeroTransacao;
	}

	public long getIdentConsulta() {
		return identConsulta;
	}

	public void setIdentConsulta(long identConsulta) {
		this.identConsulta = identConsulta;
	}

	public String getCodigoTransacaoCTF() {
		return codigoTransacaoCTF;
	}

	public void setCodigoTransacaoCTF(String codigoTransacaoCTF) {
		this.codigoTransacaoCTF = codigoTransacaoCTF;
	}

	public String getCodigoTransacaoCanceladaCTF() {
		return codigoTransacaoCanceladaCTF;
	}

	public void setCodigoTransacaoCanceladaCTF(String codigoTransacaoCanceladaCTF) {
		this.codigoTransacaoCanceladaCTF = codigoTransacaoCanceladaCTF;
	}

	public int getNsuCTF() {
		return nsuCTF;
	}

	public void setNsuCTF(int nsuCTF) {
		this.nsuCTF = nsuCTF;
	}

	public int getNsuCTFOriginal() {
		return nsuCTFOriginal;
	}

	public void setNsuCTFOriginal(int nsuCTFOriginal) {
		this.nsuCTFOriginal = nsuCTFOriginal;
	}

	/**
	 * May return null; assigning the result to a long unboxes it and throws NullPointerException
	 * when the value was never set.
	 */
	public Long getNsuAutorizadora() {
		return nsuAutorizadora;
	}

	public void setNsuAutorizadora(Long nsuAutorizadora) {
		this.nsuAutorizadora = nsuAutorizadora;
	}

	public String getCodigoAprovacao() {
		return codigoAprovacao;
	}

	public void setCodigoAprovacao(String codigoAprovacao) {
		this.codigoAprovacao = codigoAprovacao;
	}

	public String getCodigoRespAutorizadora() {
		return codigoRespAutorizadora;
	}

	public void setCodigoRespAutorizadora(String codigoRespAutorizadora) {
		this.codigoRespAutorizadora = codigoRespAutorizadora;
	}

	public String getCodigoAutorizadora() {
		return codigoAutorizadora;
	}

	public void setCodigoAutorizadora(String codigoAutorizadora) {
		this.codigoAutorizadora = codigoAutorizadora;
	}

	public String getNomeAutorizadora() {
		return nomeAutorizadora;
	}

	public void setNomeAutorizadora(String nomeAutorizadora) {
		this.nomeAutorizadora = nomeAutorizadora;
	}

	public int getCodigoVan() {
		return codigoVan;
	}

	public void setCodigoVan(int codigoVan) {
		this.codigoVan = codigoVan;
	}

	public String getCodigoVanAlfa() {
		return codigoVanAlfa;
	}

	public void setCodigoVanAlfa(String codigoVanAlfa) {
		this.codigoVanAlfa = codigoVanAlfa;
	}

	public String getNomeVan() {
		return nomeVan;
	}

	public void setNomeVan(String nomeVan) {
		this.nomeVan = nomeVan;
	}

	public int getCodigoInstFinanceira() {
		return codigoInstFinanceira;
	}

	public void setCodigoInstFinanceira(int codigoInstFinanceira) {
		this.codigoInstFinanceira = codigoInstFinanceira;
	}

	public String getNomeInstFinanceira() {
		return nomeInstFinanceira;
	}

	public void setNomeInstFinanceira(String nomeInstFinanceira) {
		this.nomeInstFinanceira = nomeInstFinanceira;
	}

	public String getNomeBandeiraProduto() {
		return nomeBandeiraProduto;
	}

	public void setNomeBandeiraProduto(String nomeBandeiraProduto) {
		this.nomeBandeiraProduto = nomeBandeiraProduto;
	}

	public String getNomeRedeAdquirente() {
		return nomeRedeAdquirente;
	}

	public void setNomeRedeAdquirente(String nomeRedeAdquirente) {
		this.nomeRedeAdquirente = nomeRedeAdquirente;
	}

	public String getNomeCliente() {
		return nomeCliente;
	}

	public void setNomeCliente(String nomeCliente) {
		this.nomeCliente = nomeCliente;
	}

	public String getNomeOperacao() {
		return nomeOperacao;
	}

	public void setNomeOperacao(String nomeOperacao) {
		this.nomeOperacao = nomeOperacao;
	}

	public String getNomeTransacao() {
		return nomeTransacao;
	}

	public void setNomeTransacao(String nomeTransacao) {
		this.nomeTransacao = nomeTransacao;
	}

	public String getStatusTransacao() {
		return statusTransacao;
	}

	public void setStatusTransacao(String statusTransacao) {
		this.statusTransacao = statusTransacao;
	}

	/**
	 * Returns null when never set; unboxing it to int throws NullPointerException in that case.
	 */
	public Integer getStatusParticipantePromocao() {
		return statusParticipantePromocao;
	}

	public void setStatusParticipantePromocao(Integer statusParticipantePromocao) {
		this.statusParticipantePromocao = statusParticipantePromocao;
	}

	/**
	 * Returns the stored BigDecimal or null; BigDecimal is immutable, so unlike the Date fields,
	 * the caller cannot alter the stored amount through the returned reference.
	 */
	public BigDecimal getValorTransacao() {
		return valorTransacao;
	}

	public void setValorTransacao(BigDecimal valorTransacao) {
		this.valorTransacao = valorTransacao;
	}

	public BigDecimal getValorTotal() {
		return valorTotal;
	}

	public void setValorTotal(BigDecimal valorTotal) {
		this.valorTotal = valorTotal;
	}

	public BigDecimal getValorParcela() {
		return valorParcela;
	}

	public void setValorParcela(BigDecimal valorParcela) {
		this.valorParcela = valorParcela;
	}

	public BigDecimal getValorEntrada() {
		return valorEntrada;
	}

	public void setValorEntrada(BigDecimal valorEntrada) {
		this.valorEntrada = valorEntrada;
	}

	public BigDecimal getValorSaque() {
		return valorSaque;
	}

	public void setValorSaque(BigDecimal valorSaque) {
		this.valorSaque = valorSaque;
	}

	public BigDecimal getValorDesconto() {
		return valorDesconto;
	}

	public void setValorDesconto(BigDecimal valorDesconto) {
		this.valorDesconto = valorDesconto;
	}

	public BigDecimal getSaldoCliente() {
		return saldoCliente;
	}

	public void setSaldoCliente(BigDecimal saldoCliente) {
		this.saldoCliente = saldoCliente;
	}

	public BigDecimal getTaxaJuros() {
		return taxaJuros;
	}

	public void setTaxaJuros(BigDecimal taxaJuros) {
		this.taxaJuros = taxaJuros;
	}

	public int getNumeroParcelas() {
		return numeroParcelas;
	}

	public void setNumeroParcelas(int numeroParcelas) {
		this.numeroParcelas = numeroParcelas;
	}

	public int getMaxParcCJuros() {
		return maxParcCJuros;
	}

	public void setMaxParcCJuros(int maxParcCJuros) {
		this.maxParcCJuros = maxParcCJuros;
	}

	public int getMaxParcSJuros() {
		return maxParcSJuros;
	}

	public void setMaxParcSJuros(int maxParcSJuros) {
		this.maxParcSJuros = maxParcSJuros;
	}

	public int getMinParcCJuros() {
		return minParcCJuros;
	}

	public void setMinParcCJuros(int minParcCJuros) {
		this.minParcCJuros = minParcCJuros;
	}

	public int getMinParcSJuros() {
		return minParcSJuros;
	}

	public void setMinParcSJuros(int minParcSJuros) {
		this.minParcSJuros = minParcSJuros;
	}

	/**
	 * Returns the live list reference or null; modifying the list changes this object's content.
	 */
	public List<TaxaJuroParcela> getConsultaParcelas() {
		return consultaParcelas;
	}

	public void setConsultaParcelas(List<TaxaJuroParcela> consultaParcelas) {
		this.consultaParcelas = consultaParcelas;
	}

	public String getDadosConsultaFinanciamento() {
		return dadosConsultaFinanciamento;
	}

	public void setDadosConsultaFinanciamento(String dadosConsultaFinanciamento) {
		this.dadosConsultaFinanciamento = dadosConsultaFinanciamento;
	}

	/**
	 * Returns the stored Date object itself, so changing it alters the value this object holds.
	 */
	public Date getData1aParcela() {
		return data1aParcela;
	}

	public void setData1aParcela(Date data1aParcela) {
		this.data1aParcela = data1aParcela;
	}

	public Date getDataTransacaoOrig() {
		return dataTransacaoOrig;
	}

	public void setDataTransacaoOrig(Date dataTransacaoOrig) {
		this.dataTransacaoOrig = dataTransacaoOrig;
	}

	public Date getHorarioTransacao() {
		return horarioTransacao;
	}

	public void setHorarioTransacao(Date horarioTransacao) {
		this.horarioTransacao = horarioTransacao;
	}

	public String getDataVencimentoCartao() {
		return dataVencimentoCartao;
	}

	public void setDataVencimentoCartao(String dataVencimentoCartao) {
		this.dataVencimentoCartao = dataVencimentoCartao;
	}

	public String getNumeroCartao() {
		return numeroCartao;
	}

	public void setNumeroCartao(String numeroCartao) {
		this.numeroCartao = numeroCartao;
	}

	public String getNumeroValeTroca() {
		return numeroValeTroca;
	}

	public void setNumeroValeTroca(String numeroValeTroca) {
		this.numeroValeTroca = numeroValeTroca;
	}

	/**
	 * May return null; getTipoCapturaPreAutorizacao, by contrast, always returns an int.
	 */
	public Integer getTipoCapturaCartao() {
		return tipoCapturaCartao;
	}

	public void setTipoCapturaCartao(Integer tipoCapturaCartao) {
		this.tipoCapturaCartao = tipoCapturaCartao;
	}

	public int getTipoCapturaPreAutorizacao() {
		return tipoCapturaPreAutorizacao;
	}

	public void setTipoCapturaPreAutorizacao(int tipoCapturaPreAutorizacao) {
		this.tipoCapturaPreAutorizacao = tipoCapturaPreAutorizacao;
	}

	public int getTipoGarantia() {
		return tipoGarantia;
	}

	public void setTipoGarantia(int tipoGarantia) {
		this.tipoGarantia = tipoGarantia;
	}

	public int getVerificacaoPortadorCartao() {
		return verificacaoPortadorCartao;
	}

	public void setVerificacaoPortadorCartao(int verificacaoPortadorCartao) {
		this.verificacaoPortadorCartao = verificacaoPortadorCartao;
	}

	public String getDadosComplementaresTef() {
		return dadosComplementaresTef;
	}

	public void setDadosComplementaresTef(String dadosComplementaresTef) {
		this.dadosComplementaresTef = dadosComplementaresTef;
	}

	public String getDadosCupom() {
		return dadosCupom;
	}

	public void setDadosCupom(String dadosCupom) {
		this.dadosCupom = dadosCupom;
	}

	public String getLogomarca() {
		return logomarca;
	}

	public void setLogomarca(String logomarca) {
		this.logomarca = logomarca;
	}

	/**
	 * Returned exactly as stored; this class does no decryption or encoding.
	 */
	public String getInformacaoCriptografada() {
		return informacaoCriptografada;
	}

	public void setInformacaoCriptografada(String informacaoCriptografada) {
		this.informacaoCriptografada = informacaoCriptografada;
	}

	public String getCapturaDadoPinpad() {
		return capturaDadoPinpad;
	}

	public void setCapturaDadoPinpad(String capturaDadoPinpad) {
		this.capturaDadoPinpad = capturaDadoPinpad;
	}

	public String getPixTransactionId() {
		return pixTransactionId;
	}

	public void setPixTransactionId(String pixTransactionId) {
		this.pixTransactionId = pixTransactionId;
	}

	public String getPixReceiverPSP() {
		return pixReceiverPSP;
	}

	public void setPixReceiverPSP(String pixReceiverPSP) {
		this.pixReceiverPSP = pixReceiverPSP;
	}

	public String getSplitPagamentoMktTransactionID() {
		return splitPagamentoMktTransactionID;
	}

	public void setSplitPagamentoMktTransactionID(String splitPagamentoMktTransactionID) {
		this.splitPagamentoMktTransactionID = splitPagamentoMktTransactionID;
	}

	public String getSplitPagamentoPaymentID() {
		return splitPagamentoPaymentID;
	}

	public void setSplitPagamentoPaymentID(String splitPagamentoPaymentID) {
		this.splitPagamentoPaymentID = splitPagamentoPaymentID;
	}

	public String getCupomCliente() {
		return cupomCliente;
	}

	public void setCupomCliente(String cupomCliente) {
		this.cupomCliente = cupomCliente;
	}

	public String getCupomLojista() {
		return cupomLojista;
	}

	public void setCupomLojista(String cupomLojista) {
		this.cupomLojista = cupomLojista;
	}

	public String getCupomReduzido() {
		return cupomReduzido;
	}

	public void setCupomReduzido(String cupomReduzido) {
		this.cupomReduzido = cupomReduzido;
	}

	public String getCupomClienteReimpressao() {
		return cupomClienteReimpressao;
	}

	public void setCupomClienteReimpressao(String cupomClienteReimpressao) {
		this.cupomClienteReimpressao = cupomClienteReimpressao;
	}

	public String getCupomLojistaReimpressao() {
		return cupomLojistaReimpressao;
	}

	public void setCupomLojistaReimpressao(String cupomLojistaReimpressao) {
		this.cupomLojistaReimpressao = cupomLojistaReimpressao;
	}

	/**
	 * Returns the live list or null; callers iterating it should check for null first.
	 */
	public List<TransacaoPendente> getTransacoesPendentes() {
		return transacoesPendentes;
	}

	public void setTransacoesPendentes(List<TransacaoPendente> transacoesPendentes) {
		this.transacoesPendentes = transacoesPendentes;
	}

	public QrCodeQueryResponse getQrCodeQueryResponse() {
		return qrCodeQueryResponse;
	}

	public void setQrCodeQueryResponse(QrCodeQueryResponse qrCodeQueryResponse) {
		this.qrCodeQueryResponse = qrCodeQueryResponse;
	}

	/**
	 * Each nested response getter from here on returns null unless its setter was called on this
	 * instance.
	 */
	public RespostaAtivacaoCartaoPrepago getRespostaAtivacaoCartaoPrepago() {
		return respostaAtivacaoCartaoPrepago;
	}

	public void setRespostaAtivacaoCartaoPrepago(RespostaAtivacaoCartaoPrepago respostaAtivacaoCartaoPrepago) {
		this.respostaAtivacaoCartaoPrepago = respostaAtivacaoCartaoPrepago;
	}

	public RespostaBypass getRespostaBypass() {
		return respostaBypass;
	}

	public void setRespostaBypass(RespostaBypass respostaBypass) {
		this.respostaBypass = respostaBypass;
	}

	/**
	 * The field is named respostaCheque but holds a RespostaOperacaoCheque; the accessor names
	 * follow the field, not the type.
	 */
	public RespostaOperacaoCheque getRespostaCheque() {
		return respostaCheque;
	}

	public void setRespostaCheque(RespostaOperacaoCheque respostaCheque) {
		this.respostaCheque = respostaCheque;
	}

	public RespostaCompraCreditoDigital getRespostaCompraCreditoDigital() {
		return respostaCompraCreditoDigital;
	}

	public void setRespostaCompraCreditoDigital(RespostaCompraCreditoDigital respostaCompraCreditoDigital) {
		this.respostaCompraCreditoDigital = respostaCompraCreditoDigital;
	}

	public RespostaConsultaAnaliticaSPC getRespostaConsultaAnaliticaSPC() {
		return respostaConsultaAnaliticaSPC;
	}

	public void setRespostaConsultaAnaliticaSPC(RespostaConsultaAnaliticaSPC respostaConsultaAnaliticaSPC) {
		this.respostaConsultaAnaliticaSPC = respostaConsultaAnaliticaSPC;
	}

	public RespostaConsultaAvs getRespostaConsultaAvs() {
		return respostaConsultaAvs;
	}

	public void setRespostaConsultaAvs(RespostaConsultaAvs respostaConsultaAvs) {
		this.respostaConsultaAvs = respostaConsultaAvs;
	}

	public RespostaConsultaCartaoPrepagoDigital getRespostaConsultaCartaoPrepagoDigital() {
		return respostaConsultaCartaoPrepagoDigital;
	}

	public void setRespostaConsultaCartaoPrepagoDigital(RespostaConsultaCartaoPrepagoDigital respostaConsultaCartaoPrepagoDigital) {
		this.respostaConsultaCartaoPrepagoDigital = respostaConsultaCartaoPrepagoDigital;
	}

	public RespostaConsultaEstabelecimentosMultiEC getRespostaConsultaEstabelecimentosMultiEC() {
		return respostaConsultaEstabelecimentosMultiEC;
	}

	public void setRespostaConsultaEstabelecimentosMultiEC(RespostaConsultaEstabelecimentosMultiEC respostaConsultaEstabelecimentosMultiEC) {
		this.respostaConsultaEstabelecimentosMultiEC = respostaConsultaEstabelecimentosMultiEC;
	}

	public RespostaConsultaTelefoneCreditoDigital getRespostaConsultaTelefoneCreditoDigital() {
		return respostaConsultaTelefoneCreditoDigital;
	}

	public void setRespostaConsultaTelefoneCreditoDigital(RespostaConsultaTelefoneCreditoDigital respostaConsultaTelefoneCreditoDigital) {
		this.respostaConsultaTelefoneCreditoDigital = respostaConsultaTelefoneCreditoDigital;
	}

	public RespostaConsultaValoresCreditoDigital getRespostaConsultaValoresCreditoDigital() {
		return respostaConsultaValoresCreditoDigital;
	}

	public void setRespostaConsultaValoresCreditoDigital(RespostaConsultaValoresCreditoDigital respostaConsultaValoresCreditoDigital) {
		this.respostaConsultaValoresCreditoDigital = respostaConsultaValoresCreditoDigital;
	}

	public RespostaCorrespondenteBancario getRespostaCorrespondenteBancario() {
		return respostaCorrespondenteBancario;
	}

	public void setRespostaCorrespondenteBancario(RespostaCorrespondenteBancario respostaCorrespondenteBancario) {
		this.respostaCorrespondenteBancario = respostaCorrespondenteBancario;
	}

	public RespostaPagamentoFaturaCartao getRespostaPagamentoFaturaCartao() {
		return respostaPagamentoFaturaCartao;
	}

	public void setRespostaPagamentoFaturaCartao(RespostaPagamentoFaturaCartao respostaPagamentoFaturaCartao) {
		this.respostaPagamentoFaturaCartao = respostaPagamentoFaturaCartao;
	}

	public RespostaProdutosPromocionais getRespostaProdutosPromocionais() {
		return respostaProdutosPromocionais;
	}

	public void setRespostaProdutosPromocionais(RespostaProdutosPromocionais respostaProdutosPromocionais) {
		this.respostaProdutosPromocionais = respostaProdutosPromocionais;
	}

	public RespostaSimulacaoCrediario getRespostaSimulacaoCrediario() {
		return respostaSimulacaoCrediario;
	}

	public void setRespostaSimulacaoCrediario(RespostaSimulacaoCrediario respostaSimulacaoCrediario) {
		this.respostaSimulacaoCrediario = respostaSimulacaoCrediario;
	}

	public RespostaTransacoesSAA getRespostaTransacoesSAA() {
		return respostaTransacoesSAA;
	}

	public void setRespostaTransacoesSAA(RespostaTransacoesSAA respostaTransacoesSAA) {
		this.respostaTransacoesSAA = respostaTransacoesSAA;
	}

	public RespostaValeGas getRespostaValeGas() {
		return respostaValeGas;
	}

	/**
	 * Last of the nested answers; passing null clears a RespostaValeGas stored earlier.
	 */
	public void setRespostaValeGas(RespostaValeGas respostaValeGas) {
		this.respostaValeGas = respostaValeGas;
	}
}
