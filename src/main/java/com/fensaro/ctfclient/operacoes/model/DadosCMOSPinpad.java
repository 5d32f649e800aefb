package com.fensaro.ctfclient.operacoes.model;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * Dados gravados em um CMOS no pinpad
 */
public class DadosCMOSPinpad implements Serializable {
	/**
	 * A fixed serialVersionUID lets stored copies still load after compatible field changes;
	 * changing it makes earlier serialized data unreadable.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Timestamp referente à última atualização de dados
	 */
	private String timestamp;

	/**
	 * Número de série do Pinpad
	 */
	private String numeroSeriePinPad;

	/**
	 * Indica se deverá ser realizada uma carga de tabelas
	 */
	private boolean cargaTabelasSolicitada;
	
	/**
	 * Mantém a carga de tabelas realizada
	 */
	private Map<String, List<String>> cacheCargaTabelas;
	
	/**
	 * Indica se deverá refazer a carga de tabelas
	 */
	private boolean refazCargaTabelas;

	/**
	 * Indica se o Contactless está habilitado
	 */
	private boolean habilitaContactless;
	
	/**
	 * Quantidade de erros de conexão com o pinpad
	 */
	private int qtdErroConexao;

	/**
	 * The error counter starts at zero and contactless starts disabled; cacheCargaTabelas and
	 * refazCargaTabelas are not set and start as null and false.
	 */
	public DadosCMOSPinpad(String timestamp, String numeroSeriePinPad, boolean cargaTabelasSolicitada) {
		this.qtdErroConexao = 0;
		this.habilitaContactless = false;
		this.timestamp = timestamp;
		this.numeroSeriePinPad = numeroSeriePinPad;
		this.cargaTabelasSolicitada = cargaTabelasSolicitada;
	}

	/**
	 * Leaves timestamp and the serial number null and cargaTabelasSolicitada false until the
	 * setters are called.
	 */
	public DadosCMOSPinpad() {
		this.qtdErroConexao = 0;
		this.habilitaContactless = false;
	}

	public Map<String, List<String>> getCacheCargaTabelas() {
		return cacheCargaTabelas;
	}

	public String getNumeroSeriePinPad() {
		return numeroSeriePinPad;
	}

	public int getQtdErroConexao() {
		return qtdErroConexao;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public boolean isCargaTabelasSolicitada() {
		return cargaTabelasSolicitada;
	}

	public boolean isHabilitaContactless() {
		return habilitaContactless;
	}
	
	public boolean isRefazCargaTabelas() {
		return refazCargaTabelas;
	}

	/**
	 * The map passed in is stored as given and getCacheCargaTabelas returns that same map, so
	 * changes made through either reference are seen by both.
	 */
	public void setCacheCargaTabelas(Map<String, List<String>> cacheCargaTabelas) {
		this.cacheCargaTabelas = cacheCargaTabelas;
	}

	public void setCargaTabelasSolicitada(boolean cargaTabelasSolicitada) {
		this.cargaTabelasSolicitada = cargaTabelasSolicitada;
	}

	public void setHabilitaContactless(boolean habilitaContactless) {
		this.habilitaContactless = habilitaContactless;
	}

	public void setNumeroSeriePinPad(String numeroSeriePinPad) {
		this.numeroSeriePinPad = numeroSeriePinPad;
	}

	public void setQtdErroConexao(int qtdErroConexao) {
		this.qtdErroConexao = qtdErroConexao;
	}
	
	public void setRefazCargaTabelas(boolean refazCargaTabelas) {
		this.refazCargaTabelas = refazCargaTabelas;
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}
}
