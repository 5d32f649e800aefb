/*
 * Integer codes for the PIN encryption mode, where zero means none.
 */
package com.fensaro.ctfclient.tools.devices.constants;

public interface TiposCriptografiaPin {
	public static final int CRIP_PIN_NENHUMA = 0;
	public static final int CRIP_PIN_DESNBS_TIPO1 = 1;
}
