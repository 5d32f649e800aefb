/*
 * Carries the client configuration returned by a configuration query: host and port, seven
 * peripheral settings, a version string, the set of CTF services, and three feature flags. Every
 * member is a plain getter or setter with no validation or defaults beyond Java's own.
 */
package com.fensaro.ctfclient.servicos;

import com.fensaro.ctfclient.tools.communication.ServicoCTF;
import com.fensaro.ctfclient.tools.devices.config.ConfPeriferico;

import java.util.Set;

public class RespostaConsultaConfiguracao {

	/**
	 * Host and port are both kept as strings, with no parsing or range check here.
	 */
	private String 					hostClient;
	private String 					portClient;
	/**
	 * The seven ConfPeriferico fields cover card reader, PIN pad, document reader, scanner,
	 * customer display, operator display and keyboard. Each stays null until its setter is called.
	 */
	private ConfPeriferico 			leitorCartao;
	private ConfPeriferico 			pinPad;
	private ConfPeriferico 			leitorDocumento;
	private ConfPeriferico 			scanner;
	private ConfPeriferico 			displayCliente;
	private ConfPeriferico 			displayOperador;
	private ConfPeriferico 			teclado;
	private String 					versaoAc;
	/**
	 * The set is kept by reference, so changes made through getIpsCTF alter this response's
	 * contents.
	 */
	private Set<ServicoCTF> 		ipsCTF;
	/**
	 * The three flags are false until set, as Java gives booleans that default.
	 */
	private boolean 				creditoCelularHabilitado;
	private boolean 				integracaoCriptografada;
	private boolean 				capturaCmc7;
	
	public ConfPeriferico getDisplayCliente() {
		return displayCliente;
	}
	
	public ConfPeriferico getDisplayOperador() {
		return displayOperador;
	}
	
	public String getHostClient() {
		return hostClient;
	}
	
	public Set<ServicoCTF> getIpsCTF() {
		return ipsCTF;
	}
	
	public ConfPeriferico getLeitorCartao() {
		return leitorCartao;
	}
	
	public ConfPeriferico getLeitorDocumento() {
		return leitorDocumento;
	}
	
	public ConfPeriferico getPinPad() {
		return pinPad;
	}
	
	public String getPortClient() {
		return portClient;
	}
	
	public ConfPeriferico getScanner() {
		return scanner;
	}
	
	public ConfPeriferico getTeclado() {
		return teclado;
	}
	
	public String getVersaoAc() {
		return versaoAc;
	}
	
	public boolean isCapturaCmc7() {
		return capturaCmc7;
	}
	
	public boolean isCreditoCelularHabilitado() {
		return creditoCelularHabilitado;
	}
	
	public boolean isIntegracaoCriptografada() {
		return integracaoCriptografada;
	}
	
	public void setCapturaCmc7( boolean capturaCmc7 ) {
		this.capturaCmc7 = capturaCmc7;
	}
	
	public void setCreditoCelularHabilitado( boolean creditoCelularHabilitado ) {
		this.creditoCelularHabilitado = creditoCelularHabilitado;
	}
	
	public void setDisplayCliente( ConfPeriferico displayCliente ) {
		this.displayCliente = displayCliente;
	}
	
	public void setDisplayOperador( ConfPeriferico displayOperador ) {
		this.displayOperador = displayOperador;
	}
	
	public void setHostClient( String hostClient ) {
		this.hostClient = hostClient;
	}
	
	public void setIntegracaoCriptografada( boolean integracaoCriptografada ) {
		this.integracaoCriptografada = integracaoCriptografada;
	}
	
	public void setIpsCTF( Set<ServicoCTF> ipsCTF ) {
		this.ipsCTF = ipsCTF;
	}
	
	public void setLeitorCartao( ConfPeriferico confPeriferico ) {
		this.leitorCartao = confPeriferico;
	}
	
	public void setLeitorDocumento( ConfPeriferico confPeriferico ) {
		this.leitorDocumento = confPeriferico;
	}
	
	public void setPinPad( ConfPeriferico confPeriferico ) {
		this.pinPad = confPeriferico;
	}
	
	public void setPortClient( String portClient ) {
		this.portClient = portClient;
	}
	
	public void setScanner( ConfPeriferico confPeriferico ) {
		this.scanner = confPeriferico;
	}
	
	public void setTeclado( ConfPeriferico confPeriferico ) {
		this.teclado = confPeriferico;
	}
	
	/**
	 * Stores the given string as versaoAc unchanged, despite the parameter's generic name.
	 */
	public void setVersaoAc( String string ) {
		this.versaoAc = string;
	}
	

}
