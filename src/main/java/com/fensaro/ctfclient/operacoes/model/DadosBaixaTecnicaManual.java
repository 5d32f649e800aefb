/*
 * Serializable record of one manual technical write-off: service order, technician, establishment
 * name/address/phone, write-off date, load code, occurrence code and EPS. Fields are filled by the
 * nine-argument constructor or by setters, and toString renders them as labelled lines.
 */
package com.fensaro.ctfclient.operacoes.model;

import java.io.Serializable;
import java.util.Date;

/**
 * Entidade responsável pela aperação de baixa técnica manual, onde uma entidade representa uma transação manual de baixa técnica.
 */
public class DadosBaixaTecnicaManual implements Serializable {
	/**
	 * Fixed at 1, so older serialized instances still deserialize after field changes that keep
	 * compatibility.
	 */
	private static final long serialVersionUID = 1L;

	private String numeroOS, identificacaoTecnico, nomeEstabelecimento, enderecoEstabelecimento, telefoneEstabelecimento;
	private Date dataBaixaTecnica;
	private String codigoCarga;
	private String codigoOcorrencia;
	/**
	 * The uppercase field name is matched by getEPSCredenciada/setEPSCredenciada, while the
	 * constructor parameter is lowercase.
	 */
	private String EPSCredenciada;

	/**
	 * Leaves every field null until setters are called.
	 */
	public DadosBaixaTecnicaManual() {
	}

	/**
	 * Eight of the nine parameters are Strings in sequence, so a swapped argument order compiles
	 * silently and lands in the wrong field.
	 */
	public DadosBaixaTecnicaManual(String numeroOS, String identificacaoTecnico, String nomeEstabelecimento,
			String enderecoEstabelecimento, String telefoneEstabelecimento, Date dataBaixaTecnica, String codigoCarga,
			String codigoOcorrencia, String epsCredenciada) {
		this.numeroOS = numeroOS;
		this.identificacaoTecnico = identificacaoTecnico;
		this.nomeEstabelecimento = nomeEstabelecimento;
		this.enderecoEstabelecimento = enderecoEstabelecimento;
		this.telefoneEstabelecimento = telefoneEstabelecimento;
		this.dataBaixaTecnica = dataBaixaTecnica;
		this.codigoCarga = codigoCarga;
		this.codigoOcorrencia = codigoOcorrencia;
		this.EPSCredenciada = epsCredenciada;
	}

	@Override
	public String toString() {
		// Each field becomes one "label = value" line ending in a newline. Null fields print as
		// "null", and the date uses Date.toString.
		String tempVar = "Numero da OS = " + numeroOS + "\n";
		tempVar += "Id. Tecnico = " + identificacaoTecnico + "\n";
		tempVar += "Nome Estab. = " + nomeEstabelecimento + "\n";
		tempVar += "End. Estab. = " + enderecoEstabelecimento + "\n";
		tempVar += "Tel. Estab. = " + telefoneEstabelecimento + "\n";
		tempVar += "Data Baixa = " + dataBaixaTecnica + "\n";
		tempVar += "Codigo Carga = " + codigoCarga + "\n";
		tempVar += "Codigo Ocorrencia = " + codigoOcorrencia + "\n";
		tempVar += "EPS = " + EPSCredenciada + "\n";
		return tempVar;
	}

	public String getCodigoCarga() {
		return codigoCarga;
	}

	public String getCodigoOcorrencia() {
		return codigoOcorrencia;
	}

	/**
	 * Returns the stored Date itself, so changes made by the caller alter this record.
	 */
	public Date getDataBaixaTecnica() {
		return dataBaixaTecnica;
	}

	public String getEPSCredenciada() {
		return EPSCredenciada;
	}

	public String getEnderecoEstabelecimento() {
		return enderecoEstabelecimento;
	}

	public String getIdentificacaoTecnico() {
		return identificacaoTecnico;
	}

	public String getNomeEstabelecimento() {
		return nomeEstabelecimento;
	}

	public String getNumeroOS() {
		return numeroOS;
	}

	public String getTelefoneEstabelecimento() {
		return telefoneEstabelecimento;
	}

	public void setCodigoCarga(String codigoCarga) {
		this.codigoCarga = codigoCarga;
	}

	public void setCodigoOcorrencia(String codigoOcorrencia) {
		this.codigoOcorrencia = codigoOcorrencia;
	}

	/**
	 * Stores the given Date reference without copying it.
	 */
	public void setDataBaixaTecnica(Date dataBaixaTecnica) {
		this.dataBaixaTecnica = dataBaixaTecnica;
	}

	public void setEPSCredenciada(String epsCredenciada) {
		this.EPSCredenciada = epsCredenciada;
	}

	public void setEnderecoEstabelecimento(String enderecoEstabelecimento) {
		this.enderecoEstabelecimento = enderecoEstabelecimento;
	}

	public void setIdentificacaoTecnico(String identificacaoTecnico) {
		this.identificacaoTecnico = identificacaoTecnico;
	}

	public void setNomeEstabelecimento(String nomeEstabelecimento) {
		this.nomeEstabelecimento = nomeEstabelecimento;
	}

	public void setNumeroOS(String numeroOS) {
		this.numeroOS = numeroOS;
	}

	public void setTelefoneEstabelecimento(String telefoneEstabelecimento) {
		this.telefoneEstabelecimento = telefoneEstabelecimento;
	}
}
