/*
 * Holds one product of a split payment as a plain set of fields read and written through
 * accessors, with no checks of its own. SplitPagamentoIntegracao builds each instance with the
 * no-argument constructor and setters and later reads every field back to write one text record.
 */
package br.com.minonia.mobile.libctfclient.sdk.model;

import java.math.BigDecimal;

public class ProdutoSplitPagamento {
	/**
	 * addProdutos always sets 4 here, and it is written as the first field of the record.
	 */
	private Integer tipoIdentificacao;
	
	private String codigo;
	
	private Integer quantidade;
	
	/**
	 * Written with its dot removed, so the scale decides the implied decimal places.
	 */
	private BigDecimal  valorUnitario;
	
	private String nome;
	
	private String idSubseller;
	
	/**
	 * The three fee fields hold -1 when no value was given, and that is serialized as an empty
	 * field.
	 */
	private BigDecimal valorJuros;
	
	private BigDecimal porcentagemTaxa;
	
	private BigDecimal valorTaxa;
	
	public ProdutoSplitPagamento(){
		
	}

	public ProdutoSplitPagamento(Integer tipoIdentificacao, String codigo, Integer quantidade, BigDecimal valorUnitario,
			String nome, String idSubseller, BigDecimal valorJuros, BigDecimal porcentagemTaxa, BigDecimal valorTaxa) {
		super();
		this.tipoIdentificacao = tipoIdentificacao;
		this.codigo = codigo;
		this.quantidade = quantidade;
		this.valorUnitario = valorUnitario;
		this.nome = nome;
		this.idSubseller = idSubseller;
		this.valorJuros = valorJuros;
		this.porcentagemTaxa = porcentagemTaxa;
		this.valorTaxa = valorTaxa;
	}

	/**
	 * Only the unit value is set; every other field stays null.
	 */
	public ProdutoSplitPagamento(BigDecimal valorUnitario) {
		super();
		this.valorUnitario = valorUnitario;
	}

	public String getCodigo() {
		return codigo;
	}

	public String getIdSubseller() {
		return idSubseller;
	}

	public String getNome() {
		return nome;
	}

	public BigDecimal getPorcentagemTaxa() {
		return porcentagemTaxa;
	}

	public Integer getQuantidade() {
		return quantidade;
	}

	public Integer getTipoIdentificacao() {
		return tipoIdentificacao;
	}

	public BigDecimal getValorJuros() {
		return valorJuros;
	}

	public BigDecimal getValorTaxa() {
		return valorTaxa;
	}

	public BigDecimal  getValorUnitario() {
		return valorUnitario;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	public void setIdSubseller(String idSubseller) {
		this.idSubseller = idSubseller;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

	public void setPorcentagemTaxa(BigDecimal porcentagemTaxa) {
		this.porcentagemTaxa = porcentagemTaxa;
	}

	public void setQuantidade(Integer quantidade) {
		this.quantidade = quantidade;
	}

	public void setTipoIdentificacao(Integer tipoIdentificacao) {
		this.tipoIdentificacao = tipoIdentificacao;
	}

	public void setValorJuros(BigDecimal valorJuros) {
		this.valorJuros = valorJuros;
	}

	public void setValorTaxa(BigDecimal valorTaxa) {
		this.valorTaxa = valorTaxa;
	}

	public void setValorUnitario(BigDecimal valorUnitario) {
		this.valorUnitario = valorUnitario;
	}
}
