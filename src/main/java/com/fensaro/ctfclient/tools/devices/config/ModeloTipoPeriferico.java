/*
 * Holds one peripheral model: a code, a class name, a description and an array of ConfTipoDado
 * parameters. toString prints a header line and then each parameter on its own line after three
 * spaces. toXML writes a ModeloPerif element indented three spaces deeper than the level it is
 * given, and calls each parameter's toXML with that deeper level. No setter exists for the
 * parameter array, so only the constructor sets it.
 */
package com.fensaro.ctfclient.tools.devices.config;

import java.io.PrintWriter;
import java.io.Serializable;

public class ModeloTipoPeriferico implements Serializable {
	private static final long serialVersionUID = 1L;
	protected String codigo;
	protected String nomeClasse;
	protected String descricao;
	protected ConfTipoDado[] paramsConf;

	public ModeloTipoPeriferico(String codigo, String nomeClasse,
			String descricao, ConfTipoDado[] paramsConf) {
		this.codigo = codigo;
		this.nomeClasse = nomeClasse;
		this.descricao = descricao;
		this.paramsConf = paramsConf;
	}

	/**
	 * Writes tam spaces; a tam of zero or less writes nothing.
	 */
	protected void identa(int tam, PrintWriter out) {
		for (int i = 0; i < tam; i++)
			out.write(" ");
	}

	public String toString() {
		StringBuffer out = new StringBuffer();
		out.append("Modelo Tipo Periferico[" + descricao + ", cod=" + codigo + ", nomeclasse" + nomeClasse + "]\n");
		for (int i = 0; i < paramsConf.length; i++) {
			out.append("   ");
			out.append(paramsConf[i].toString());
			out.append('\n');
		}
		return out.toString();
	}
	
	public void toXML(int ident, PrintWriter out) {
		// Example: called with ident 0, both tags start after 3 spaces and each parameter's toXML
		// receives 3.
		int currentIdent = ident + 3;
		identa(currentIdent, out);
		out.write("<ModeloPerif cod=\"" + codigo + "\"  ");
		if (descricao != null)
			out.write("desc=\"" + descricao + "\" ");
		if (nomeClasse != null)
			out.write("nomeclasse=\"" + nomeClasse + "\"");
		out.write(">\n");
		for (int i = 0; i < paramsConf.length; i++) 
			paramsConf[i].toXML(currentIdent, out);
		identa(currentIdent, out);
		out.write("</ModeloPerif>\n");
	}

	public String getCodigo() {
		return codigo;
	}

	public String getDescricao() {
		return descricao;
	}

	public String getNomeClasse() {
		return nomeClasse;
	}

	public ConfTipoDado[] getParamsConf() {
		return paramsConf;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	public void setNomeClasse(String nomeClasse) {
		this.nomeClasse = nomeClasse;
	}
}
