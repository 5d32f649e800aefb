/*
 * Mutable data holder for a payment event passed to POSTefListener.onEvent, built on
 * EventoGenericoEntradaDados with a source, a description and an optional payload object. Fields
 * are filled one by one through plain setters with no checks or conversion. A field that is never
 * set keeps its Java default: null for objects, 0 for ints and false for the boolean. The
 * exception is codigoRetorno, which starts at -1.
 */
package com.fensaro.ctfclient.tools.devices.postef;

import com.fensaro.ctfclient.tools.devices.EventoGenericoEntradaDados;

import java.math.BigDecimal;
import java.util.Date;

public class EventoPOSTef extends EventoGenericoEntradaDados{
	
   /**
    * Fixed id that Java serialization uses to match stored events to this class. Adding or
    * removing fields does not change it by itself.
    */
   private static final long serialVersionUID = 1L;
   private String cupomEstabelecimento; 
   private String cupomCliente; 
   /**
    * Held as a java.util.Date reference, a mutable type, and it is the only date field that is not
    * a String.
    */
   private Date dataAbertura;
   private String cupomEstabelecimentoReimpressao;
   private String cupomClienteReimpressao;
   private String cupomReduzido; 
   private String codigoAutorizadora; 
   private String nomeAutorizadora;
   /**
    * A primitive int, unlike nsuAutorizadora, which is a String. It reads as 0 when never set.
    */
   private int nsuCTF; 
   private String nsuAutorizadora;
   /**
    * A primitive int with no bounds enforced by the setter, so 0 or negative counts are stored as
    * given.
    */
   private int numeroParcelas;
   /**
    * BigDecimal keeps the exact decimal scale of the amount. It is null until setValorTransacao is
    * called.
    */
   private BigDecimal valorTransacao;
   /**
    * The date and time of the transaction are plain Strings, with no parsing or format check in
    * this class.
    */
   private String dataTransacao;
   private String horaTransacao;
   private String codigoRespAutorizadora; 
   private String codigoAprovacao; 
   private String display;
   private String nomeVan;
   private String codigoVan; 
   private String nomeRedeAdquirente; 
   private String codigoTerminal;
   private String cnpj;
   private String codigoErro; 
   /**
    * A primitive int, so it reads as 0 when never set.
    */
   private int taxaServico; 
   private String nomeBandeira; 
   private String descricaoTransacao; 
   private String codigoTransacaoCTF; 
   /**
    * A plain String stored as given, separate from the timestamp that POSTef compares against
    * response ids.
    */
   private String timeStampTransacao; 
   private String cpf;
   private String documento; 
   private String logomarca; 
   /**
    * Starts at -1, so an event whose return code was never set reads -1, which keeps it apart from
    * an explicit return code of 0.
    */
   private int codigoRetorno = -1;
   private int codigoTransacao;
   private String codigoInstFinanceira;
   private String nomeInstFinanceira;
   /**
    * False until setPinpadRemoto(true) is called.
    */
   private boolean pinpadRemoto;
   private String mac;
   private int tipoDocumentoCliente; 
   private String documentoCliente;
   /**
    * Boxed Long, so it can stay null, unlike the primitive int fields, which always hold a number.
    */
   private Long pontoVenda;
   private int modeloIntegracao;
   
   
   /**
    * Passes null as the third argument to the superclass, which is the same as the three-argument
    * form with obj null.
    */
   public EventoPOSTef(Object source, String descricao) {
	super(source,descricao,null);
   }
   /**
    * obj goes unchanged to EventoGenericoEntradaDados. This class neither reads nor stores it.
    */
   public EventoPOSTef(Object source, String descricao, Object obj) {
	super(source,descricao,obj);
   }
   public String getCnpj() {
	return cnpj;
   }
   public String getCodigoAprovacao() {
	return codigoAprovacao;
   }
   public String getCodigoAutorizadora() {
	return codigoAutorizadora;
   }
   public String getCodigoErro() {
	return codigoErro;
   }
   public String getCodigoInstFinanceira() {
	return codigoInstFinanceira;
   }
   public String getCodigoRespAutorizadora() {
	return codigoRespAutorizadora;
   }
   /**
    * Returns -1 until setCodigoRetorno runs.
    */
   public int getCodigoRetorno() {
	return codigoRetorno;
   }
   public String getCodigoTerminal() {
	return codigoTerminal;
   }
   public int getCodigoTransacao() {
	return codigoTransacao;
   }
   public String getCodigoTransacaoCTF() {
	return codigoTransacaoCTF;
   }
   public String getCodigoVan() {
	return codigoVan;
   }
   public String getCpf() {
	return cpf;
   }
   public String getCupomCliente() {
	return cupomCliente;
   }
   public String getCupomClienteReimpressao() {
	return cupomClienteReimpressao;
   }
   public String getCupomEstabelecimento() {
	return cupomEstabelecimento;
   }
   public String getCupomEstabelecimentoReimpressao() {
	return cupomEstabelecimentoReimpressao;
   }
   public String getCupomReduzido() {
	return cupomReduzido;
   }
   /**
    * Returns the stored Date object itself, not a copy, so callers that change it also change this
    * event.
    */
   public Date getDataAbertura() {
	return dataAbertura;
   }
   public String getDataTransacao() {
	return dataTransacao;
   }
   public String getDescricaoTransacao() {
	return descricaoTransacao;
   }
   public String getDisplay() {
	return display;
   }
   public String getDocumento() {
	return documento;
   }
   public String getDocumentoCliente() {
	return documentoCliente;
   }
   public String getHoraTransacao() {
     return horaTransacao;
   }
   public String getLogomarca() {  
	return logomarca;
   }
   public String getMac() {
	return mac;
   }
   public int getModeloIntegracao() {
	return modeloIntegracao;
   }
   public String getNomeAutorizadora() {
	return nomeAutorizadora;
   }
   public String getNomeBandeira() {
	return nomeBandeira;
   }
   public String getNomeInstFinanceira() {
	return nomeInstFinanceira;
   }
   public String getNomeRedeAdquirente() {
	return nomeRedeAdquirente;
   }
   public String getNomeVan() {
	 return nomeVan;
   }
   public String getNsuAutorizadora() {
	 return nsuAutorizadora;
   }
   public int getNsuCTF() {
	 return nsuCTF;
   }
   public int getNumeroParcelas() {
	 return numeroParcelas;
   }
   /**
    * May return null. Unboxing the result into a long would then throw NullPointerException.
    */
   public Long getPontoVenda() {
	 return pontoVenda;
   }
   public int getTaxaServico() {
	 return taxaServico;
   }
   public String getTimeStampTransacao() {
  	return timeStampTransacao;
   }
   public int getTipoDocumentoCliente() {
	  return tipoDocumentoCliente;
   }
   /**
    * Returns null when no amount was set.
    */
   public BigDecimal getValorTransacao() {
	   return valorTransacao;
   }
   public boolean isPinpadRemoto() {
	   return pinpadRemoto;
   }
   public void setCnpj(String cnpj) {
	this.cnpj = cnpj;
   }
   public void setCodigoAprovacao(String codigoAprovacao) {
	this.codigoAprovacao = codigoAprovacao;
   }
   public void setCodigoAutorizadora(String codigoAutorizadora) {
	this.codigoAutorizadora = codigoAutorizadora;
   }
   public void setCodigoErro(String codigoErro) {
	this.codigoErro = codigoErro;
   }
   public void setCodigoInstFinanceira(String codigoInstFinanceira) {
	this.codigoInstFinanceira = codigoInstFinanceira;
   }
   public void setCodigoRespAutorizadora(String codigoRespAutorizadora) {
	this.codigoRespAutorizadora = codigoRespAutorizadora;
   }
   /**
    * Accepts any int, including -1, after which the event reads the same as one never given a
    * return code.
    */
   public void setCodigoRetorno(int codigoRetorno) {
	this.codigoRetorno = codigoRetorno;
   }
   public void setCodigoTerminal(String codigoTerminal) {
	this.codigoTerminal = codigoTerminal;
   }
   public void setCodigoTransacao(int codigoTransacao) {
	this.codigoTransacao = codigoTransacao;
   }
   public void setCodigoTransacaoCTF(String codigoTransacaoCTF) {
	this.codigoTransacaoCTF = codigoTransacaoCTF;
   }
   public void setCodigoVan(String codigoVan) {
	this.codigoVan = codigoVan;
   }
   public void setCpf(String cpf) {
	this.cpf = cpf;
   }
   public void setCupomCliente(String cupomCliente) {
	this.cupomCliente = cupomCliente;
   } 
   public void setCupomClienteReimpressao(String cupomClienteReimpressao) {
	this.cupomClienteReimpressao = cupomClienteReimpressao;
   }
   public void setCupomEstabelecimento(String cupomEstabelecimento) {
	this.cupomEstabelecimento = cupomEstabelecimento;
   }
   public void setCupomEstabelecimentoReimpressao(String cupomEstabelecimentoReimpressao) {
	this.cupomEstabelecimentoReimpressao = cupomEstabelecimentoReimpressao;
   }
   public void setCupomReduzido(String cupomReduzido) {
	this.cupomReduzido = cupomReduzido;
   }
   /**
    * Keeps the given reference, so changing the caller's Date afterwards also changes the value
    * this event reports.
    */
   public void setDataAbertura(Date dataAbertura) {
	this.dataAbertura = dataAbertura;
   }
   /**
    * The String is stored exactly as passed. No date format is checked or normalized.
    */
   public void setDataTransacao(String dataTransacao) {
	this.dataTransacao = dataTransacao;
   }
   public void setDescricaoTransacao(String descricaoTransacao) {
	this.descricaoTransacao = descricaoTransacao;
   }
   public void setDisplay(String display) {
	this.display = display;
   }
   public void setDocumento(String documento) {
	this.documento = documento;
   }
   public void setDocumentoCliente(String documentoCliente) {
	this.documentoCliente = documentoCliente;
   }
   public void setHoraTransacao(String horaTransacao) {
	 this.horaTransacao = horaTransacao;
   }
   public void setLogomarca(String logomarca) {
	 this.logomarca = logomarca;
   }
   public void setMac(String mac) {
	this.mac = mac;
   }
   public void setModeloIntegracao(int modeloIntegracao) {
	this.modeloIntegracao = modeloIntegracao;
   }
   public void setNomeAutorizadora(String nomeAutorizadora) {
	this.nomeAutorizadora = nomeAutorizadora;
   }
   public void setNomeBandeira(String nomeBandeira) {
	this.nomeBandeira = nomeBandeira;
   }
   public void setNomeInstFinanceira(String nomeInstFinanceira) {
	this.nomeInstFinanceira = nomeInstFinanceira;
   }
   public void setNomeRedeAdquirente(String nomeRedeAdquirente) {
	this.nomeRedeAdquirente = nomeRedeAdquirente;
   }
   public void setNomeVan(String nomeVan) {
	this.nomeVan = nomeVan;
   }
   public void setNsuAutorizadora(String nsuAutorizadora) {
	this.nsuAutorizadora = nsuAutorizadora;
   }
   /**
    * Stores the int with no range check.
    */
   public void setNsuCTF(int nsuCTF) {
	this.nsuCTF = nsuCTF;
   }
   public void setNumeroParcelas(int numeroParcelas) {
     this.numeroParcelas = numeroParcelas;
   }
   public void setPinpadRemoto(boolean pinpadRemoto) {
	this.pinpadRemoto = pinpadRemoto;
   }
   /**
    * Accepts null, which getPontoVenda then returns.
    */
   public void setPontoVenda(Long pontoVenda) {
	this.pontoVenda = pontoVenda;
   }
   public void setTaxaServico(int taxaServico) {
	this.taxaServico = taxaServico;
   }
   public void setTimeStampTransacao(String timeStampTransacao) {
	this.timeStampTransacao = timeStampTransacao;
   }
   public void setTipoDocumentoCliente(int tipoDocumentoCliente) {
	this.tipoDocumentoCliente = tipoDocumentoCliente;
   }
   /**
    * BigDecimal is immutable, so the stored amount cannot change after this call even though the
    * reference is shared.
    */
   public void setValorTransacao(BigDecimal valorTransacao) {
	   this.valorTransacao = valorTransacao;
   }
   
}
