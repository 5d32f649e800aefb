/*
 * Pairs a provider object of any type with the TipoMensagem it carries. POSTef.handler reads that
 * type to choose the payment path or the result path. Subclasses implement enviar to send any
 * Serializable message.
 */
package com.fensaro.ctfclient.tools.devices.postef;

import com.fensaro.ctfclient.tools.devices.postef.model.TipoMensagem;

import java.io.Serializable;

public abstract class ProvedorMensagemHandler<Provedor> {
	private Provedor provider;
	protected TipoMensagem tipoMensagem;
	public ProvedorMensagemHandler(TipoMensagem tipoMensagem, Provedor provider){
		this.provider = provider;
		this.tipoMensagem = tipoMensagem;
	}
	public abstract <Type extends Serializable> void enviar(Type mensagem);
	public Provedor getProvedor(){
		return provider;
	}
	public TipoMensagem getTipoMensagem() {
		return tipoMensagem;
	}
	protected void setTipoMensagem(TipoMensagem tipoMensagem) {
		this.tipoMensagem = tipoMensagem;
	}
	
}
