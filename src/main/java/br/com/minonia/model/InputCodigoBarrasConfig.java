package br.com.minonia.model;

import com.fensaro.ctfclient.info.constantes.ConstantesApiAc;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;

/**
 * Holds the settings for a barcode entry: display layout, edit mask type and minimum required
 * length. Fields start as null and 0, are package-visible as well as reachable through accessors,
 * and nothing is checked when they are set.
 */
public class InputCodigoBarrasConfig
{
	LayoutDisplay displayModel = null;
	ConstantesApiAc.TipoCampo mascaraEdicao = null;
	int tamanhoMinimoExigido = 0;
	
	public LayoutDisplay getDisplayModel() {
		return displayModel;
	}
	public ConstantesApiAc.TipoCampo getMascaraEdicao() {
		return mascaraEdicao;
	}
	public int getTamanhoMinimoExigido() {
		return tamanhoMinimoExigido;
	}
	public void setDisplayModel(LayoutDisplay displayModel) {
		this.displayModel = displayModel;
	}
	public void setMascaraEdicao(ConstantesApiAc.TipoCampo mascaraEdicao) {
		this.mascaraEdicao = mascaraEdicao;
	}
	public void setTamanhoMinimoExigido(int tamanhoMinimoExigido) {
		this.tamanhoMinimoExigido = tamanhoMinimoExigido;
	}
}
