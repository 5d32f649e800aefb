/*
 * Base for a payment terminal connection that runs as its own Thread and has one shared instance
 * per process, built by reflection from the class given to init. A caller registers the pending
 * payment and a listener with registrarPagamento. Incoming messages go through handler, which
 * reads their TipoMensagem and routes payment messages to handlerPagamentoPOSTef and result
 * messages to handlerResultadoPagamento. While a payment is pending, handlerPagamentoPOSTef stamps
 * it with a random UUID. Response handlers later compare that UUID against the message id before
 * calling reset. Handler tasks run on a cached thread pool via execute.
 */
package com.fensaro.ctfclient.tools.devices.postef;

import br.com.minonia.MinoniaLogger;

import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.tools.devices.Periferico;
import com.fensaro.ctfclient.tools.devices.postef.model.RegistroPagamento;
import com.fensaro.ctfclient.tools.devices.postef.model.TipoMensagem;

import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class POSTef<ProvedorMensagem extends ProvedorMensagemHandler<?>> extends Thread {
    
    private static POSTef<?> posMovel;
    private static Class<? extends POSTef<?>> tipoPOSMovel;
    private RegistroPagamento pagamentoPendente;
    private String timestampPagamento;
    private MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(Periferico.class);
    private POSTefListener posTefListener = null;
    private ExecutorService executor = Executors.newCachedThreadPool();
    private boolean habilitado = false;

    /**
     * init must be called first. With no registered class, factory receives null, and the
     * resulting failure in getName is wrapped in IllegalArgumentException.
     */
    public static POSTef<?> getInstance(){
	if(posMovel == null)
	    posMovel = factory(tipoPOSMovel);
	return posMovel;
    }
    
    // Instancia a implementacao registrada em init() pelo construtor sem argumentos
    private static <T extends POSTef<?>> POSTef<?> factory(Class<T> c) throws IllegalArgumentException {
	try {
	    return (POSTef<?>) Class.forName(c.getName()).getConstructor().newInstance();
	} catch (Exception e) {
	    throw new IllegalArgumentException(e);
	}
    }
        
    public void reset(){
	pagamentoPendente = null;
	setTimestampPagamento(null);
    }
    
    protected <T extends POSTefHandler> void execute(T handler) {
	executor.execute(handler);
    }
    
    public abstract void conecta();
    
    public void desconecta() {
	setInicializado(false);
    }

    /**
     * Replaces any earlier pending payment and listener. It does not touch the timestamp, which is
     * only set when a payment message arrives.
     */
    public synchronized void registrarPagamento(RegistroPagamento pagamentoPendente, POSTefListener posTefListener){
	this.posTefListener = posTefListener;
	this.pagamentoPendente = pagamentoPendente;
    }
    
    /**
     * Any exception is logged by its message only and not rethrown, including the one from a null
     * TipoMensagem reaching equals. Message types other than the two payment types are ignored.
     */
    protected final void handler(ProvedorMensagem handler){
	try {
	    TipoMensagem tipoMensagem = handler.getTipoMensagem();
	    if(tipoMensagem.equals(TipoMensagem.pagamento_postef))
		handlerPagamentoPOSTef(handler);
	    else if(tipoMensagem.equals(TipoMensagem.resposta_pagamento_postef))
		handlerResultadoPagamento(handler);
	}catch (Exception e) {
	    logger.error("Erro no processamento da mensagem: " + e.getMessage());
	}
    }
    
    protected synchronized void handlerPagamentoPOSTef(ProvedorMensagem handler){
	// Does nothing when no payment is registered. Otherwise each call replaces the timestamp, so
	// only the most recent id can match a response.
	if(pagamentoPendente != null)
	    this.setTimestampPagamento(UUID.randomUUID().toString());
    }
    
    protected synchronized void handlerResultadoPagamento(ProvedorMensagem handler){
    }

    public static <Type extends POSTef<?>> void init(Class<Type> tipoPOSMovel){
	POSTef.tipoPOSMovel = tipoPOSMovel;
    }

    protected RegistroPagamento getPagamentoPendente() {
        return pagamentoPendente;
    }

    public POSTefListener getPosTefListener() {
	return posTefListener;
    }

    public String getTimestampPagamento() {
        return timestampPagamento;
    }

    public boolean isInicializado() {
        return habilitado;
    }

    public void setInicializado(boolean habilitado) {
        this.habilitado = habilitado;
    }

    public void setTimestampPagamento(String timestampPagamento) {
        this.timestampPagamento = timestampPagamento;
    }
}
