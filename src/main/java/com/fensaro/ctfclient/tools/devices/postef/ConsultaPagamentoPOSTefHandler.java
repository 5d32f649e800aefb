/*
 * Abstract task for a payment query. run calls handler when a payment record was given and
 * handlerError when it is null, leaving both to subclasses. Subclasses read the message provider,
 * the record and the timestamp through the getters.
 */
package com.fensaro.ctfclient.tools.devices.postef;

import com.fensaro.ctfclient.tools.devices.postef.model.RegistroPagamento;

public abstract class ConsultaPagamentoPOSTefHandler<ProvedorMensagem extends ProvedorMensagemHandler<?>> extends POSTefHandler{
    private ProvedorMensagem provedorMensagem;
    private RegistroPagamento registroPagamento;
    private String timeStamp;


    public ConsultaPagamentoPOSTefHandler(ProvedorMensagem provedorMensagem, RegistroPagamento registroPagamento, String timeStamp) {
	this.provedorMensagem = provedorMensagem;
	this.registroPagamento = registroPagamento;
	this.timeStamp = timeStamp;
    }

    protected abstract void handler();
    
    protected abstract void handlerError();
    
    @Override
    public void run() {
	if( this.getRegistroPagamento() != null)
	    handler();
	else
	    handlerError();
    }


    /**
     * Returns the provider passed to the constructor as provedorMensagem, despite the different
     * getter name.
     */
    public ProvedorMensagem getGerenciadorMensagem() {
        return provedorMensagem;
    }

    public RegistroPagamento getRegistroPagamento() {
        return registroPagamento;
    }

    public String getTimeStamp() {
	return timeStamp;
    }
}
