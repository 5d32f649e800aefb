/*
 * PIN-entry result event that extends EventoPin with EMV outcome data. This covers approval
 * status, signature and offline-PIN flags, the DUKPT key serial number, field 55, encrypted
 * tap-on-phone PIN data and a generic-command reply buffer. The full constructor sets the EMV
 * data. The shorter chain sets only resp, the serial number and the buffer, leaving flags false,
 * counts 0 and strings null.
 */
package com.fensaro.ctfclient.tools.devices.emv;

import com.fensaro.ctfclient.tools.devices.EventoPin;
import com.fensaro.ctfclient.tools.devices.Periferico;

public class EventoPinEMV extends EventoPin {
	private static final long serialVersionUID = 1L;

	private char statusAprovacaoTransacao;

	private boolean requerAssinaturaPapel;

	private boolean pinVerificadoOffline;

	/**
	 * Stays 0 unless the full constructor is used.
	 */
	private int numApresentacoesInvalidasPinOff;

	private boolean pinOfflineBloqueado;

	private boolean pinCapturadoVerificacaoOnline;
	
	private String numSerieChaveDUKPT;
	
	private String campo55;
	
	private String dadosRestantes;
	
	private String ksnSenhaTapOnPhone;
	
	private String senhaCriptoTapOnPhone;

	private boolean verificacaoPortadorDispositivoMovel;
	
	private String bufferRespostaGenericCommand;
	
	
	/**
	 * Passes resp and its length to EventoPin, using 0 when resp is null. This constructor never
	 * sets bufferRespostaGenericCommand, which stays null unless the setter is called.
	 */
	public EventoPinEMV(Periferico periferico, 
						boolean cancelado, 
						boolean ok,
						int modoEntrada, 
						int status, 
						char statusAprovacaoTransacao,
						boolean requerAssinaturaPapel, 
						boolean pinVerificadoOffline,
						int numApresentacoesInvalidasPinOff, 
						boolean pinOfflineBloqueado,
						boolean pinCapturadoVerificacaoOnline,
						String resp,
						String numeroSerieChaveDUKPT,
						String campo55,
						String dadosRestantes,
						String ksnSenhaTapOnPhone,
						String senhaCriptoTapOnPhone,
						boolean verificacaoPortadorDispositivoMovel
	) {
		super(periferico, resp, (resp == null) ? 0 : resp.length(), cancelado, ok, modoEntrada, status);
		
		this.statusAprovacaoTransacao = statusAprovacaoTransacao;
		this.requerAssinaturaPapel = requerAssinaturaPapel;
		this.pinVerificadoOffline = pinVerificadoOffline;
		this.numApresentacoesInvalidasPinOff = numApresentacoesInvalidasPinOff;
		this.pinOfflineBloqueado = pinOfflineBloqueado;
		this.pinCapturadoVerificacaoOnline = pinCapturadoVerificacaoOnline;
		this.numSerieChaveDUKPT = numeroSerieChaveDUKPT;
		this.campo55 = campo55;
		this.dadosRestantes = dadosRestantes;
		this.ksnSenhaTapOnPhone = ksnSenhaTapOnPhone;
		this.senhaCriptoTapOnPhone = senhaCriptoTapOnPhone;
		this.verificacaoPortadorDispositivoMovel = verificacaoPortadorDispositivoMovel;
	}

	/**
	 * Starts the short chain with resp "". Each following constructor adds a null argument until
	 * the last one calls EventoPin.
	 */
	public EventoPinEMV(PinEMV pinEmv, boolean cancelado, boolean ok,
						int modoEntrada, int status) {
		this(pinEmv, cancelado, ok, modoEntrada, status, "");
	}

	public EventoPinEMV(Periferico periferico, boolean cancelado, boolean ok,
						int modoEntrada, int status, String resp) {
		this(periferico, cancelado, ok, modoEntrada, status, resp, null);
	}
	
	public EventoPinEMV(Periferico periferico, boolean cancelado, boolean ok,
			int modoEntrada, int status, String resp,
			String numeroSerieChaveDUKPT) {
		this(periferico, cancelado, ok, modoEntrada, status, resp, numeroSerieChaveDUKPT, null);
	}
	
	public EventoPinEMV(Periferico periferico, boolean cancelado, boolean ok,
			int modoEntrada, int status, String resp,
			String numeroSerieChaveDUKPT,
			String bufferRespostaGenericCommand) {
		// Unlike the full constructor, this takes resp.length() with no null check, so resp must
		// be non-null anywhere along this chain.
		super(periferico, resp, resp.length(), cancelado, ok, modoEntrada, status);
		this.numSerieChaveDUKPT = numeroSerieChaveDUKPT;
		this.bufferRespostaGenericCommand = bufferRespostaGenericCommand;
	}

	
	public String getBufferRespostaGenericCommand() {
		return bufferRespostaGenericCommand;
	}
	

	/**
	 * The only setter here; it lets the generic-command reply be attached after construction,
	 * including on events built by the full constructor.
	 */
	public void setBufferRespostaGenericCommand(String bufferRespostaGenericCommand) {
		this.bufferRespostaGenericCommand = bufferRespostaGenericCommand;
	}
	
	public String getCampo55() {
		return campo55;
	}

	public String getDadosRestantes() {
		return dadosRestantes;
	}

	public String getKsnSenhaTapOnPhone() {
		return ksnSenhaTapOnPhone;
	}

	public int getNumApresentacoesInvalidasPinOff() {
		return numApresentacoesInvalidasPinOff;
	}

	public String getNumeroSerieChaveDUKPT() {
		return numSerieChaveDUKPT;
	}

	public boolean getPinCapturadoVerificacaoOnline() {
		return pinCapturadoVerificacaoOnline;
	}

	public boolean getPinOfflineBloqueado() {
		return pinOfflineBloqueado;
	}

	public boolean getPinVerificadoOffline() {
		return pinVerificadoOffline;
	}

	public boolean getRequerAssinaturaPapel() {
		return requerAssinaturaPapel;
	}

	public String getSenhaCriptoTapOnPhone() {
		return senhaCriptoTapOnPhone;
	}

	public char getStatusAprovacaoTransacao() {
		return statusAprovacaoTransacao;
	}

	public boolean isVerificacaoPortadorDispositivoMovel() {
		return verificacaoPortadorDispositivoMovel;
	}
}
