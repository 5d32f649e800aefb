/*
 * Reports the state of a preset on a physical pump: the pump, the authorization code, the product,
 * the unit and final prices, the final volume and a status code from the constants below, along
 * with the inherited result and status. Object fields start as null and statusPreset starts at -1
 * until a setter fills them in.
 */
package com.fensaro.ctfclient.tools.devices.fusion;

import com.fensaro.ctfclient.apitef.model.BombaFusion;

import java.math.BigDecimal;

public class StatusPresetFusion  extends StatusFusion {
	
	/**
	 * Values for statusPreset; they run from 1 to 5, so none of them collides with the -1 default.
	 */
	public static final int  AUTORIZADO              = 1 ;
	public static final int  ABASTECENDO             = 2 ;
	public static final int  BLOQUEADO               = 3 ;
	public static final int  PRONTO                  = 4 ;
	public static final int  AUTORIZADO_INEXISTENTE_NO_FUSION  = 5;
	
	private BombaFusion bomba = null  ; //Identificação FISICA da bomba
	private String codigoAutorizacaoFusion = null;
	private String codigoProduto = null;
	private BigDecimal precoUnitario = null;
	/**
	 * -1 lies outside the 1 to 5 range of the constants, so it marks a status that was never set;
	 * unlike Preset, 0 is not the default here.
	 */
	private int statusPreset = -1;
	private BigDecimal volumeFinal = null;
	private BigDecimal precoFinal = null;
	
	public BombaFusion getBomba() {
		return bomba;
	}

	public String getCodigoAutorizacaoFusion() {
		return codigoAutorizacaoFusion;
	}

	public String getCodigoProduto() {
		return codigoProduto;
	}

	public BigDecimal getPrecoFinal() {
		return precoFinal;
	}

	public BigDecimal getPrecoUnitario() {
		return precoUnitario;
	}

	public int getStatusPreset() {
		return statusPreset;
	}

	public BigDecimal getVolumeFinal() {
		return volumeFinal;
	}

	public void setBomba(BombaFusion bomba) {
		this.bomba = bomba;
	}

	public void setCodigoAutorizacaoFusion(String codigoAutorizacaoFusion) {
		this.codigoAutorizacaoFusion = codigoAutorizacaoFusion;
	}

	public void setCodigoProduto(String codigoProduto) {
		this.codigoProduto = codigoProduto;
	}

	public void setPrecoFinal(BigDecimal precoFinal) {
		this.precoFinal = precoFinal;
	}

	public void setPrecoUnitario(BigDecimal precoUnitario) {
		this.precoUnitario = precoUnitario;
	}

	public void setStatusPreset(int statusPreset) {
		this.statusPreset = statusPreset;
	}

	public void setVolumeFinal(BigDecimal volumeFinal) {
		this.volumeFinal = volumeFinal;
	}
	
	
}
