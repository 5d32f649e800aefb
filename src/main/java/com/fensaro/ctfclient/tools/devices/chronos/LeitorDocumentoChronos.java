/*
 * Drives a serial check reader through the shared ProtocoloChronos instance, with a worker thread
 * that waits on this object's monitor while the reader is disabled. The constructor gets the
 * protocol, checks that the device answers a status query, then starts the worker and spins until
 * the worker has reached its wait. habilita opens communication, marks the protocol in use and
 * wakes the worker. The worker sends its commands, reads one CMC7 line and reports it through
 * codigoLido or an event, then closes communication again. desabilita can cut short a read that is
 * still waiting, and liberaRecursos sets the end flag and wakes the thread so that run returns.
 */
package com.fensaro.ctfclient.tools.devices.chronos;

import br.com.minonia.MinoniaLogger;

import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.tools.devices.EventoLeitorDocumento;
import com.fensaro.ctfclient.tools.devices.ExcecaoPerifericos;
import com.fensaro.ctfclient.tools.devices.LeitorDocumento;
import com.fensaro.ctfclient.tools.devices.generic.ExcecaoPortaSerial;
import com.fensaro.ctfclient.tools.services.exceptions.ExcecaoLocal;

import java.io.IOException;

public class LeitorDocumentoChronos extends LeitorDocumento implements Runnable{

	private final MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(LeitorDocumentoChronos.class);
	/**
	 * Once true, run returns at its next check, including right after being woken from wait.
	 */
	private boolean leitorFinalizado = false;
	/**
	 * Volatile so the constructor's spin loop sees the write made by the worker thread.
	 */
	private volatile boolean threadPronta = false;
	private final ProtocoloChronos protocolo;
	private Thread leitorThread;
	
	public LeitorDocumentoChronos(String porta, String velocidade, String bits, String paridade, String stop) throws ExcecaoPerifericos{

		try {
			// The protocol is a process-wide singleton, so these port settings take effect only on
			// the first call; later readers reuse the first instance.
			this.protocolo = ProtocoloChronos.getInstanciaProtocolo(porta, velocidade, bits, paridade, stop);
		}
		catch (ExcecaoLocal e) {
			String mensagem = String.format("Erro na instanciacao do protocolo (%s, %s, %s, %s, %s)", porta, velocidade, bits, paridade, stop);
			throw new ExcecaoPerifericos("LDC01", mensagem, e.getMessage());
		}

		// A status of -1 is taken as no answer, and construction fails with LDC02.
		if(protocolo.statusImpressora() == -1){
			String mensagem = String.format("Timeout na comunicacao com o leitor (%s, %s, %s, %s, %s)", porta, velocidade, bits, paridade, stop);
			throw new ExcecaoPerifericos("LDC02", mensagem);
		}

		this.leitorThread = new Thread(this);
		leitorThread.start();
		// The constructor returns only after run has made its first pass through the disabled-wait
		// loop.
		while (!threadPronta){
			//Nao faz nada ate que a thread esteja criada e começo de sua execucao.
		}
	}
	
	public void liberaRecursos() throws ExcecaoPerifericos {
		desabilita();
		// Set before waking the thread so it sees the flag and returns instead of waiting again.
		leitorFinalizado = true;
		synchronized(this){
			notifyAll();
		}
		leitorThread = null;
		super.liberaRecursos();
	}

	public void run() {	
		while(!leitorFinalizado){

			// The state is checked again under the lock before wait, so a habilita whose notifyAll
			// lands between the outer check and the lock is not lost.
			while(!getHabilitado()){
				threadPronta = true;
				synchronized(this){
					try { if(!getHabilitado() && !leitorFinalizado) wait(); } catch (InterruptedException e) {}
				};
				if(leitorFinalizado)
					return;
			}
			try {
				protocolo.cmdCheque((byte)'Y');
				protocolo.cmdCheque((byte)'Z');
			} catch (IOException e) {
				erroOcorrido("PER83",0);
			}
			// Waits up to 40000 ms for data. A null result from timeout, cancel or read failure
			// becomes an event with an empty code and PER83.
			byte[] buffer = protocolo.recebeCMC7(40000);
			try {
				if (buffer != null){
					codigoLido(new String(buffer), 0);
				} else {
					eventoOcorrido(new EventoLeitorDocumento(this,"",0,true,true,"PER83"));
				}
				protocolo.cmdCheque((byte)'S');
				protocolo.cmdCheque((byte)'W');
			} catch (IOException ex) {
				erroOcorrido("PER83",0);
			}
			// One read per enable, so the caller must call habilita() again for the next document.
			// The communication opened by habilita() is closed here, unless desabilita() already did.
			synchronized(this){
				// desabilita may already have closed under this same monitor; this check keeps the
				// open count from being decremented twice.
				if (getHabilitado()) {
					protocolo.fecharComunicacao();
					protocolo.setUsandoProtocolo(ProtocoloChronos.LEITOR_LIVRE);
					setHabilitado(false);
				}
			}
		}
	}

	public synchronized void desabilita() throws ExcecaoPerifericos {

		if(protocolo.getUsandoProtocolo() == ProtocoloChronos.LEITOR_EM_USO){
			// The cancel flag makes recebeCMC7 return null after its current 300 ms sleep, but
			// only while it is still waiting for the first byte.
			protocolo.setCancelaEnvioComando(true);
			protocolo.setUsandoProtocolo(ProtocoloChronos.LEITOR_LIVRE);
		}

		if (getHabilitado()) {
			try {
				protocolo.cmdCheque((byte)'S');
				protocolo.cmdCheque((byte)'W');
			} catch (IOException ex) {
				this.logger.warn("Não foi possível enviar comandos para desabilitar: " + ex.getMessage());
			}

			protocolo.fecharComunicacao();
			protocolo.setUsandoProtocolo(ProtocoloChronos.LEITOR_LIVRE);
			setHabilitado(false);
			// Wakes the worker so that it goes back to waiting, or returns if leitorFinalizado is
			// set.
			notifyAll();
		}

	}

	public synchronized void habilita() throws ExcecaoPerifericos {
		
		try {
			// Each habilita adds one to the protocol's open count, which is balanced by exactly
			// one close, in desabilita or at the end of the worker's read.
			protocolo.abrirComunicacao();
			setHabilitado(true);
			
			// Clears a cancel left over from an earlier desabilita so the next read is not cut
			// short.
			protocolo.setCancelaEnvioComando(false);
			protocolo.setUsandoProtocolo(ProtocoloChronos.LEITOR_EM_USO);
			int s = protocolo.statusImpressora();
			// Only a clear bit of value 4 reports PER83; the reader stays enabled and the worker
			// is still woken. A status of -1 gives -1 & 4 = 4, so it raises no error here.
			if ((s & 4) == 0) {
				erroOcorrido("PER83",0);
			}
			notifyAll();
		} catch (ExcecaoPortaSerial e) {
			throw new ExcecaoPerifericos("LDC03", "Erro na configuracao da porta serial", e.getMessage());
		}		
	}
}
