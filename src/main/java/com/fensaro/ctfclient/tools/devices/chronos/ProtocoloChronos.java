/*
 * Implements the device's serial protocol through one shared instance and a static port. Opening
 * is reference counted: abrirComunicacao opens and configures the port only when it is closed and
 * counts every call, and fecharComunicacao decrements the count and closes the port at zero.
 * Commands are ESC plus one byte, sent after draining pending input. statusImpressora writes a
 * zero byte and returns one reply byte, while recebeCMC7 polls for data and collects bytes up to a
 * CR. The cancel and in-use flags let the reader interrupt a read that is still waiting.
 */
package com.fensaro.ctfclient.tools.devices.chronos;

import com.fensaro.ctfclient.tools.devices.generic.ExcecaoPortaSerial;
import com.fensaro.ctfclient.tools.devices.generic.PortaSerial;
import com.fensaro.ctfclient.tools.services.exceptions.ExcecaoLocal;

import java.io.IOException;

import javax.comm.SerialPortEvent;
import javax.comm.SerialPortEventListener;

/**
 * Implementação do protocolo serial para o leitor de cheques Chronos.
 */
final class ProtocoloChronos implements SerialPortEventListener {

	/**
	 * Checked only in recebeCMC7's initial wait loop and just after it, not while bytes are being
	 * collected.
	 */
	private boolean cancelaEnvioComando;
	
	public static final int LEITOR_LIVRE = 0;
	public static final int LEITOR_EM_USO = 1;

	/**
	 * Static and shared by every caller, so opening and closing must go through the counter below.
	 */
	public static PortaSerial porta = new PortaSerial();	
	private static ProtocoloChronos instancia = null;
	
	/**
	 * Indica que a porta está aberta
	 */
	private static boolean comunicacaoAberta = false; 
	
	/**
	 * Contador de aberturas de acesso exclusivo concorrente 
	 */
	private static Integer qtdAberturas = 0;
	
	private int usandoProtocolo = ProtocoloChronos.LEITOR_LIVRE;
	
	private final String serial, baudRatio, dataBits, parity, stopBits;
	
	private ProtocoloChronos(String serial, String baudRatio, String dataBits, String parity, String stopBits) throws ExcecaoLocal {
		
		super();
		
		this.serial = serial;
		this.baudRatio = baudRatio;
		this.dataBits = dataBits;
		this.parity = parity;
		this.stopBits = stopBits;
		
		// The constructor itself counts one opening, so the count is already 1 before any reader
		// calls habilita.
		abrirComunicacao();
	} 

	public static synchronized ProtocoloChronos getInstanciaProtocolo(String serial, String baudRatio, String dataBits, String parity, String stopBits) throws ExcecaoLocal {

		// Arguments passed after the first successful creation are ignored.
		if (instancia == null){
			instancia = new ProtocoloChronos(serial, baudRatio, dataBits, parity, stopBits);
		}
		return instancia;
	}



	/**
	 * Fecha acesso exclusivo a porta serial.
	 */
	protected synchronized void fecharComunicacao() {
		synchronized(qtdAberturas) {
			
			// Closing at a count of zero does nothing, so the count never goes negative. Example:
			// constructor plus habilita give 2, and one close leaves 1 with the port still open.
			if (qtdAberturas == 0)
				return;		
			
			qtdAberturas--;
			
			if (qtdAberturas == 0) {
				porta.fecharPortaSerial();
				comunicacaoAberta = false;
			}
		}
	}	
	
	protected synchronized void abrirComunicacao() throws ExcecaoPortaSerial {
		
		synchronized(qtdAberturas) {

			// The port is already open, so this call only increments the count.
			if (comunicacaoAberta) {
				qtdAberturas++;
				return;	
			}
			
			porta.abrirPortaSerial(this, this.serial, this.baudRatio, this.dataBits, this.parity, this.stopBits);
			porta.port.setRTS(true);
			porta.port.setDTR(true);
			porta.port.setInputBufferSize(2048);
			porta.port.setOutputBufferSize(2048);
			comunicacaoAberta = true;

			try {
				limpaSerial();
			} catch (IOException e){
				throw new ExcecaoPortaSerial("PER83", e); 
			}
			// The count is incremented only after the input has been drained without error.
			qtdAberturas++;
		}
	}

	/**
	 * Incoming events are ignored; data is read by polling in.available().
	 */
	public void serialEvent(SerialPortEvent arg0) {
		return;		
	} 

	/**
	 * Envia um comando <b>c</b> de padrão ESC''c'' para o Impressor de Cheques.
	 */
	public void cmdCheque(byte c) throws IOException {
		// Drains stale bytes first so that the next reply is not mixed with earlier output.
		limpaSerial();
		porta.out.write(27);
		porta.out.write(c);	
	}
	
	public void limpaSerial() throws IOException {		
		while (porta.in.available() > 0) {
			porta.in.read();	
		}
	}
	
	public synchronized byte[] recebeCMC7(int tempoEspera){
		byte[] buffer;
		byte	lido; 
		int		ind = 0 ;				
		byte caractereInicial = -1;
		long tempInicial = System.currentTimeMillis();
		long tempoTotal_1 = 0;
		try{

			// Polls every 300 ms until data arrives, the timeout expires or a cancel is set. At
			// 40000 ms that is about 134 sleeps at most.
			while ((tempoEspera > tempoTotal_1) && (porta.in.available() == 0) && !getCancelaEnvioComando()){
				try
				{
					Thread.sleep(300);
				} catch (InterruptedException e) {}
				tempoTotal_1 = System.currentTimeMillis()- tempInicial;
			} //while

			//Verifica novamente o flag, pois esse pode ter sido alterado durante o timeout.
			if (getCancelaEnvioComando()){
				return null;
			}
			if(porta.in.available() > 0)
				caractereInicial = (byte)porta.receberByteTimeout(100);

			buffer = new byte[50];
			if(caractereInicial == -1)
				return null;
			// Only a positive first byte is stored. A zero is dropped, and -1 (nothing read) has
			// already returned null.
			if(caractereInicial > 0)
				buffer[ind++] = caractereInicial;
			
			do {
				// Each later byte has 800 ms to arrive, and any negative value ends the read with
				// null. Zero and LF are skipped, and CR returns the whole 50-byte buffer with its
				// unused tail left at zero.
				lido =(byte)porta.receberByteTimeout(800);
				if (lido<0)
					return null;
				if (lido == 0 || lido==10 || lido==13 ){
					if(lido==13){
						return buffer;
					}
					continue;
				}

				buffer[ind++] = lido;

			} while (true);
		} catch(IOException io) {

		}
		return null;
	}
	

	public int statusImpressora() {
		
		try {
			// Sends a single zero byte as the status query and gives the reply up to 1000 ms.
			porta.out.write(0);
			porta.out.flush();
		} catch (IOException e) {
			return -1;
		}
		
		return porta.receberByteTimeout(1000);		
	}
	
	protected boolean getCancelaEnvioComando(){
		return cancelaEnvioComando;
	}
	
	protected void setCancelaEnvioComando(boolean cancelaTimeout){
		this.cancelaEnvioComando = cancelaTimeout;
	}
	
	public int getUsandoProtocolo() {
		return usandoProtocolo;
	}

	public void setUsandoProtocolo(int usandoProtocolo) {
		this.usandoProtocolo = usandoProtocolo;
	}
}
