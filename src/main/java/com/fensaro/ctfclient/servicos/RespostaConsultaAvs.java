/*
 * Carries the result of an AVS query as two strings: a response code and the query result. The
 * class is Serializable with a fixed serialVersionUID.
 */
package com.fensaro.ctfclient.servicos;

import java.io.Serializable;

public class RespostaConsultaAvs implements Serializable {

	private static final long serialVersionUID = 1L;

	private String codigoResposta;

	private String resultadoConsulta;

	public String getCodigoResposta() {
		return codigoResposta;
	}

	public String getResultadoConsulta() {
		return resultadoConsulta;
	}

	public void setCodigoResposta(String codigoResposta) {
		this.codigoResposta = codigoResposta;
	}

	public void setResultadoConsulta(String resultadoConsulta) {
		this.resultadoConsulta = resultadoConsulta;
	}

}
