/*
 * Serializable wrapper holding the output records as one mutable string. Its fixed
 * serialVersionUID keeps stored instances readable while the fields stay compatible.
 */
package com.fensaro.ctfclient.apitef;

import java.io.Serializable;

/**
 * Saida bruta de uma chamada a ApiTefC (registros de subcampos), guardada no cache 1F.
 */
public class Response implements Serializable {

	private static final long serialVersionUID = 1L;

	private String output;

	public Response(String output) {
		this.output = output;
	}

	public String getOutput() {
		return output;
	}

	public void setOutput(String output) {
		this.output = output;
	}
}
