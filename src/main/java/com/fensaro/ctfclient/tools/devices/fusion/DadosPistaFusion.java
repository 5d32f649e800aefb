/*
 * This is the reply of both infoPista calls: the StatusFusion fields plus the pumps that Gson
 * reads into bombas.
 */
package com.fensaro.ctfclient.tools.devices.fusion;

import com.fensaro.ctfclient.apitef.model.BombaFusion;

import java.util.ArrayList;
import java.util.List;

/**
 * Bombas da pista, com os produtos de cada uma, informadas pelo Fusion.
 */
public class DadosPistaFusion extends StatusFusion {

	/**
	 * The field starts empty, so the getter returns an empty list when the reply omits bombas.
	 */
	private List<BombaFusion> bombas = new ArrayList<BombaFusion>();

	public List<BombaFusion> getBombas() {
		return bombas;
	}
}
