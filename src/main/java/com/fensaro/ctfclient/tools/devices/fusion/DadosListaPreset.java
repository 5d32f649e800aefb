/*
 * This is the reply of GET presets: the StatusFusion fields plus the presets that Gson reads into
 * listPreset.
 */
package com.fensaro.ctfclient.tools.devices.fusion;

import java.util.ArrayList;
import java.util.List;

/**
 * Presets (autorizacoes de abastecimento) registrados no Fusion.
 */
public class DadosListaPreset extends StatusFusion {

	/**
	 * The field starts empty, so the getter returns an empty list when the reply omits listPreset.
	 */
	private List<Preset> listPreset = new ArrayList<Preset>();

	public List<Preset> getListPreset() {
		return listPreset;
	}
}
