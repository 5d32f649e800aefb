package com.fensaro.ctfclient.info.tiposgerais;

import java.io.Serializable;

/** Base para as informações de empresa de um código de barras. O segmento do
    código decide qual subclasse é utilizada.
*/

public abstract class EmpresaCredora implements Serializable
{

	/**
	 * The class declares no members; callers have to check the concrete subclass.
	 */
	private static final long serialVersionUID = 1L;

}
