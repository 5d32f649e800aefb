/*
 * Abstract task that finishes a payment when a response arrives, but only if the response's
 * message id matches the timestamp held by the POSTef instance.
 */
package com.fensaro.ctfclient.tools.devices.postef;

public abstract class RespostaPagamentoPOSTefHandler<ProvedorMensagem extends ProvedorMensagemHandler<?>> extends POSTefHandler{
    private ProvedorMensagem provedorMensagem;
    private POSTef<?> posTef;
    private POSTefListener posTefListener;
    
    public RespostaPagamentoPOSTefHandler(ProvedorMensagem provedorMensagem, POSTef<?> posTef, POSTefListener posTefListener) {
	this.provedorMensagem = provedorMensagem;
	this.posTef = posTef;
	this.posTefListener = posTefListener;
    }
    
    
    protected abstract void handlerEventoPOSTef();
    
    protected abstract void handlerTimeStampError();
    
    protected abstract String getMenssagemId();
    
    @Override
    public void run() {
	// The message id and the timestamp must both be non-null and equal. getMenssagemId is called
	// up to three times, so it must return the same value each time.
	if(this.getMenssagemId() != null && this.getPosMovel().getTimestampPagamento() != null && this.getMenssagemId().equals(this.getPosMovel().getTimestampPagamento())){
	    handlerEventoPOSTef();
	    // Clearing the pending payment and timestamp means a repeated response with the same id
	    // falls through to handlerTimeStampError.
	    posTef.reset();
	}else {
	    	logger.info("timestamp invalido para finalizacao de venda: "+this.getMenssagemId());
		handlerTimeStampError();
	}
	try {
	    // A 150 ms pause follows either branch. An interrupt ends the pause early and is dropped.
	    Thread.sleep(150);
	} catch (InterruptedException t) {
	}
    }
    public POSTef<?> getPosMovel() {
        return posTef;
    }
    public POSTefListener getPosTefListener() {
        return posTefListener;
    }

    public ProvedorMensagem getProvedorMensagem() {
        return provedorMensagem;
    }
}
