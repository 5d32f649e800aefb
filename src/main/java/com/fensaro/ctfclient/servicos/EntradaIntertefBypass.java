/*
 * Mutable holder for the input of one transaction request: store, terminal and coupon identifiers,
 * card and PIN data, amounts, dates, product lists and option flags. Every field has a pair of
 * same-named methods. The no-argument method returns the field and the one-argument method
 * overwrites it, so callers fill the object field by field and then read it back. No method checks
 * or converts its argument except tipo_ctf. No field other than pdv_imprime starts with a value
 * beyond the Java defaults.
 */
package com.fensaro.ctfclient.servicos;

import java.math.BigDecimal;
import java.util.Date;
import java.util.Vector;

public class EntradaIntertefBypass {

	private String bit62;
	private String cod_autorizacao_estab;
	private String cod_autorizadora;
	private String codigo_proxima_transacao;
	private String cvv2;
	/**
	 * The setter stores the caller's Vector itself and the getter returns that same object, so
	 * changes made through either reference are seen on both sides.
	 */
	private Vector<String> dados_pagamento;
	private Date data_cliente;
	private Date data_venc;
	private String header_datasus;
	private String indiceMasterKey;
	private String info;
	/**
	 * Numeric fields left unset read as 0 and object fields as null, so a reader cannot tell an
	 * unset modo_entrada from an explicit 0.
	 */
	private int modo_entrada;
	private int moeda;
	private String nome_cli;
	private String nsu_ctf;
	private String num_aplic;
	private String num_cupom;
	private String num_estab;
	private String num_loja;
	private String num_pdv;
	private int num_trans;
	private String operacao;
	/**
	 * Starts as the character '1', so the getter returns '1' when pdv_imprime was never set.
	 */
	private char pdv_imprime = '1';
	private int plano;
	/**
	 * A char, unlike the int plano; an unset value is the char with code 0.
	 */
	private char plano_pagamento;
	private Vector<String> produto_datasus;
	/**
	 * Backs the produto_fp accessors; no methods are named after this field, so look for
	 * produto_fp when tracing where it is read or written.
	 */
	private Vector<String> prod_conv_farmacia;
	private int qt_produtos;
	private String senha;
	private int time_out;
	/**
	 * Holds a character code rather than the 0 or 1 passed to its setter; see tipo_ctf(int).
	 */
	private int tipo_ctf;
	private String tipo_pin;
	private String trilha1;
	/**
	 * Amounts are kept as BigDecimal with whatever scale the caller gives. Nothing here rounds or
	 * validates them, and unset amounts are null.
	 */
	private BigDecimal valor;
	private BigDecimal valor_acrescimo;
	private BigDecimal valor_cashback;
	private BigDecimal valor_desconto;
	private BigDecimal valor_entrada;
	private BigDecimal valor_tx_embarque;
	private BigDecimal valor_tx_servico;
	/**
	 * The client version is a BigDecimal too, so a value like 1.10 keeps its scale and is not
	 * equal to 1.1 under equals.
	 */
	private BigDecimal versao_cliente;
	/**
	 * Set and read as a whole int; no method here tests individual bits.
	 */
	private int wFlags;
	
	public String bit62() {
		return bit62;
	}
	
	public void bit62(final String bit62) {
		this.bit62 = bit62;
	}
	
	public String cod_autorizacao_estab() {
		return cod_autorizacao_estab;
	}
	
	public void cod_autorizacao_estab(final String cod_autorizacao_estab) {
		this.cod_autorizacao_estab = cod_autorizacao_estab;
	}
	
	public String cod_autorizadora() {
		return cod_autorizadora;
	}
	
	public void cod_autorizadora(final String cod_autorizadora) {
		this.cod_autorizadora = cod_autorizadora;
	}
	
	public String codigo_proxima_transacao() {
		return codigo_proxima_transacao;
	}
	
	public void codigo_proxima_transacao(final String codigo_proxima_transacao) {
		this.codigo_proxima_transacao = codigo_proxima_transacao;
	}
	
	public String cvv2() {
		return cvv2;
	}
	
	public void cvv2(final String cvv2) {
		this.cvv2 = cvv2;
	}
	
	public Vector<String> dados_pagamento() {
		return dados_pagamento;
	}
	
	public void dados_pagamento(final Vector<String> dados_pagamento) {
		this.dados_pagamento = dados_pagamento;
	}
	
	public Date data_cliente() {
		return data_cliente;
	}
	
	public void data_cliente(final Date data_cliente) {
		this.data_cliente = data_cliente;
	}
	
	public Date data_venc() {
		return data_venc;
	}
	
	public void data_venc(final Date data_venc) {
		this.data_venc = data_venc;
	}
	
	public String header_datasus() {
		return header_datasus;
	}
	
	public void header_datasus(final String header_datasus) {
		this.header_datasus = header_datasus;
	}
	
	public String indiceMasterKey() {
		return indiceMasterKey;
	}
	
	public void indiceMasterKey(final String indiceMasterKey) {
		this.indiceMasterKey = indiceMasterKey;
	}
	
	public String info() {
		return info;
	}
	
	public void info(final String info) {
		this.info = info;
	}
	
	public int modo_entrada() {
		return modo_entrada;
	}
	
	public void modo_entrada(final int modo_entrada) {
		this.modo_entrada = modo_entrada;
	}
	
	public int moeda() {
		return moeda;
	}
	
	public void moeda(final int moeda) {
		this.moeda = moeda;
	}
	
	public String nome_cli() {
		return nome_cli;
	}
	
	public void nome_cli(final String nome_cli) {
		this.nome_cli = nome_cli;
	}
	
	public String nsu_ctf() {
		return nsu_ctf;
	}
	
	public void nsu_ctf(final String nsu_ctf) {
		this.nsu_ctf = nsu_ctf;
	}
	
	public String num_aplic() {
		return num_aplic;
	}
	
	public void num_aplic(final String num_aplic) {
		this.num_aplic = num_aplic;
	}
	
	public String num_cupom() {
		return num_cupom;
	}
	
	public void num_cupom(final String num_cupom) {
		this.num_cupom = num_cupom;
	}
	
	public String num_estab() {
		return num_estab;
	}
	
	public void num_estab(final String num_estab) {
		this.num_estab = num_estab;
	}
	
	public String num_loja() {
		return num_loja;
	}
	
	public void num_loja(final String num_loja) {
		this.num_loja = num_loja;
	}
	
	public String num_pdv() {
		return num_pdv;
	}
	
	public void num_pdv(final String num_pdv) {
		this.num_pdv = num_pdv;
	}
	
	public int num_trans() {
		return num_trans;
	}
	
	public void num_trans(final int num_trans) {
		this.num_trans = num_trans;
	}
	
	public String operacao() {
		return operacao;
	}
	
	public void operacao(final String operacao) {
		this.operacao = operacao;
	}
	
	public char pdv_imprime() {
		return pdv_imprime;
	}
	
	public void pdv_imprime(final char pdv_imprime) {
		this.pdv_imprime = pdv_imprime;
	}
	
	public int plano() {
		return plano;
	}
	
	public void plano(final int plano) {
		this.plano = plano;
	}
	
	public char plano_pagamento() {
		return plano_pagamento;
	}
	
	public void plano_pagamento(final char plano_pagamento) {
		this.plano_pagamento = plano_pagamento;
	}
	
	public Vector<String> produto_datasus() {
		return produto_datasus;
	}
	
	public void produto_datasus(final Vector<String> produto_datasus) {
		this.produto_datasus = produto_datasus;
	}
	
	/**
	 * Reads prod_conv_farmacia; this accessor's name differs from the field's name.
	 */
	public Vector<String> produto_fp() {
		return prod_conv_farmacia;
	}
	
	public void produto_fp(final Vector<String> prod_conv_farmacia) {
		this.prod_conv_farmacia = prod_conv_farmacia;
	}
	
	public int qt_produtos() {
		return qt_produtos;
	}
	
	public void qt_produtos(final int qt_produtos) {
		this.qt_produtos = qt_produtos;
	}
	
	public String senha() {
		return senha;
	}
	
	public void senha(final String senha) {
		this.senha = senha;
	}
	
	public int time_out() {
		return time_out;
	}
	
	public void time_out(final int time_out) {
		this.time_out = time_out;
	}
	
	public int tipo_ctf() {
		return tipo_ctf;
	}
	
	/**
	 * Stores the character '0' when tipo is 0 and '1' for any other value, widened to int. So
	 * tipo_ctf(0) followed by tipo_ctf() gives 48, and tipo_ctf(5) gives 49. Readers must compare
	 * the result with '0' or '1', not with 0 or 1.
	 */
	public void tipo_ctf(final int tipo) {
		tipo_ctf = tipo == 0 ? '0' : '1';
	}
	
	public String tipo_pin() {
		return tipo_pin;
	}
	
	public void tipo_pin(final String tipo_pin) {
		this.tipo_pin = tipo_pin;
	}
	
	public String trilha1() {
		return trilha1;
	}
	
	public void trilha1(final String trilha1) {
		this.trilha1 = trilha1;
	}
	
	/**
	 * Returns the stored reference; BigDecimal is immutable, so callers cannot change the amount
	 * through the result.
	 */
	public BigDecimal valor() {
		return valor;
	}
	
	public void valor(final BigDecimal valor) {
		this.valor = valor;
	}
	
	public BigDecimal valor_acrescimo() {
		return valor_acrescimo;
	}
	
	public void valor_acrescimo(final BigDecimal valor_acrescimo) {
		this.valor_acrescimo = valor_acrescimo;
	}
	
	public BigDecimal valor_cashback() {
		return valor_cashback;
	}
	
	public void valor_cashback(final BigDecimal valor_cashback) {
		this.valor_cashback = valor_cashback;
	}
	
	public BigDecimal valor_desconto() {
		return valor_desconto;
	}
	
	public void valor_desconto(final BigDecimal valor_desconto) {
		this.valor_desconto = valor_desconto;
	}
	
	public BigDecimal valor_entrada() {
		return valor_entrada;
	}
	
	public void valor_entrada(final BigDecimal valor_entrada) {
		this.valor_entrada = valor_entrada;
	}
	
	public BigDecimal valor_tx_embarque() {
		return valor_tx_embarque;
	}
	
	public void valor_tx_embarque(final BigDecimal valor_tx_embarque) {
		this.valor_tx_embarque = valor_tx_embarque;
	}
	
	public BigDecimal valor_tx_servico() {
		return valor_tx_servico;
	}
	
	public void valor_tx_servico(final BigDecimal valor_tx_servico) {
		this.valor_tx_servico = valor_tx_servico;
	}
	
	public BigDecimal versao_cliente() {
		return versao_cliente;
	}
	
	public void versao_cliente(final BigDecimal versao_cliente) {
		this.versao_cliente = versao_cliente;
	}
	
	public int wFlags() {
		return wFlags;
	}
	
	public void wFlags(final int wFlags) {
		this.wFlags = wFlags;
	}
	
}
