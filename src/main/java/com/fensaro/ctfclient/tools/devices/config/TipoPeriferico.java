/*
 * Holds a peripheral type: a long code, a description and its array of models. toString prints a
 * header line, then each model's own listing prefixed by three spaces. toXML writes a
 * TipoPeriferico element with no indentation of its own and passes ident unchanged to each model,
 * which adds three spaces itself.
 */
package com.fensaro.ctfclient.tools.devices.config;

import java.io.PrintWriter;
import java.io.Serializable;

public class TipoPeriferico implements Serializable {
	private static final long serialVersionUID	= 1L;
	private long codigo;
	private String descricao;
	private ModeloTipoPeriferico[] modelos;
	
	public TipoPeriferico(long codigo, String descricao, ModeloTipoPeriferico[] modelos) {
		this.codigo		= codigo;
		this.descricao	= descricao;
		this.modelos	= modelos;
	}

	public String toString() {
		StringBuffer out = new StringBuffer();
		out.append("Tipo Periferico[" + descricao + ", cod=" + codigo +  "]\n");
		for (int i = 0; i < modelos.length; i++) {
			out.append("   ");
			out.append(modelos[i].toString());
			out.append('\n');
		}
		return out.toString();
	}
	
	public void toXML(int ident, PrintWriter out) {
		out.write("<TipoPeriferico cod=\"" + codigo + "\" ");
		// desc is left out when null, while cod is always written.
		if (descricao != null)
			out.write("desc=\"" + descricao + "\" ");
		out.write(">\n");	
		for (int i = 0; i < modelos.length; i++) 
			modelos[i].toXML(ident, out);
		out.write("</TipoPeriferico>\n");
	}
	
	public long getCodigo() {
		return codigo;
	}
	public String getDescricao() {
		return descricao;
	}

	public ModeloTipoPeriferico[] getModelos() {
		return modelos;
	}

	public void setCodigo(long codigo) {
		this.codigo = codigo;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}
}
