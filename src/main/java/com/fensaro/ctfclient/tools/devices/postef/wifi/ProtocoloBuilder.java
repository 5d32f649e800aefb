/*
 * Gathers subfield code/value pairs and frames them through Protocolo.formataSubcampo and
 * Protocolo.formataMensagem into the bytes sent to the POSTEF. setSubCampo returns the builder so
 * calls can chain. Setting the same code twice keeps only the last value. build() leaves the map
 * as it is, so it can be called again.
 */
package com.fensaro.ctfclient.tools.devices.postef.wifi;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class ProtocoloBuilder {

	private Object value;
	public String versaoHeader;
	public int codigoTransacao;

	private Map<String, String> subcampos = new HashMap<String, String>();

    public ProtocoloBuilder(String versaoHeader, int codigoTransacao) {
        this.versaoHeader = versaoHeader;
        this.codigoTransacao = codigoTransacao;
    }

	public byte[] build(){

        StringBuffer conteudoMensagem = new StringBuffer();

		// acrescenta subcampos
		Set<String> keys = subcampos.keySet();
		String value = null;

		// The loop follows HashMap iteration order, not insertion order. Protocolo.build finds
		// fields by their codes, so it does not depend on the order.
		for (String chave : keys) { // faz a inclusão dos subcampos
			value = subcampos.get(chave);
            conteudoMensagem.append(Protocolo.formataSubcampo(chave, value));
		}
		// The header length counts only the concatenated subfields built above.
		return Protocolo.formataMensagem(this.versaoHeader, this.codigoTransacao, conteudoMensagem.toString()) ;
	}


	public ProtocoloBuilder setSubCampo(String subcampo, String conteudo) {
		this.subcampos.put(subcampo, conteudo);
		return this;
	}

    public String getSubCampo(String subcampo) {
		return this.subcampos.get(subcampo);
	}

	public Object getValue() {
		return value;
	}
}
