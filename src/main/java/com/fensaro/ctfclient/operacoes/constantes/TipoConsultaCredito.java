/*
 * Holds the two int codes for the credit query type, automatic or mandatory.
 */
package com.fensaro.ctfclient.operacoes.constantes;

public interface TipoConsultaCredito {
	public static final int TIPO_CONSULTA_AUTOMATICA = 1;
	public static final int TIPO_CONSULTA_MANDATORIA = 2;
}
