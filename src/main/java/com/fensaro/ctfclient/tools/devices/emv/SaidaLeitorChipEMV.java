/*
 * Parses a chip-processing reply into a decision code, cardholder verification flags, captured PIN
 * data and a length-prefixed field 55 with any trailing data. The three-argument constructor
 * stores the return code and passes the reply, as a String, to setRespostaDLL. The fixed part of
 * the reply runs from offset 0 to 45; after that, every offset shifts by the length read at 42. A
 * failed parse is only logged, so the fields it has not reached keep their earlier values, Java
 * defaults of 0, false or null on a new object.
 */
package com.fensaro.ctfclient.tools.devices.emv;

import br.com.minonia.MinoniaLogger;

import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.tools.devices.Periferico;

public class SaidaLeitorChipEMV {
	
    private int retorno;
	private int decisao;
	private boolean requerAssinaturaPapel;
	private boolean pinVerificadoOffline;
	private int numApresentacoesInvalidasPinOff;
	private boolean pinOfflineBloqueado;
	private boolean pinCapturadoVerificacaoOnline;
	private String pinCapturado;
	private String keySerialNumberKeyCounter;
	private int tamCampo55;
	private String campo55;
	private int tamDadosRestantes;
	private String dadosRestantes;
    private MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(Periferico.class);
    
    
    /**
     * All fields keep Java defaults; setRetorno and setRespostaDLL can fill them afterwards.
     */
    public SaidaLeitorChipEMV() {
		
	}

    public SaidaLeitorChipEMV(int retorno, int decisao, boolean requerAssinaturaPapel, boolean pinVerificadoOffline, int numApresentacoesInvalidasPinOff,
    		boolean pinOfflineBloqueado, boolean pinCapturadoVerificacaoOnline, String pinCapturado, String keySerialNumberKeyCounter, int tamCampo55, String campo55, int tamDadosRestantes, String dadosRestantes) {
        this.retorno = retorno;
        this.decisao = decisao;
        this.requerAssinaturaPapel = requerAssinaturaPapel;
        this.pinVerificadoOffline = pinVerificadoOffline;
        this.numApresentacoesInvalidasPinOff = numApresentacoesInvalidasPinOff;
        this.pinOfflineBloqueado =  pinOfflineBloqueado;
        this.pinCapturadoVerificacaoOnline =  pinCapturadoVerificacaoOnline;
        this.pinCapturado = pinCapturado;
        this.keySerialNumberKeyCounter = keySerialNumberKeyCounter;
        this.tamCampo55 = tamCampo55;
        this.campo55 = campo55;
        this.tamDadosRestantes = tamDadosRestantes;
        this.dadosRestantes = dadosRestantes;
    }
 
    /**
     * respostaDLL must not be null: it is turned into a String before setRespostaDLL's try, so a
     * null array throws NullPointerException to the caller.
     */
    public SaidaLeitorChipEMV(int retorno, char[] respostaDLL, char[] msgNotify) {
        setRetorno(retorno);
        setRespostaDLL(new String(respostaDLL));
    }
    
    public int strResposta2Int(String resposta, int inicio, int fim) {
        return Integer.parseInt( resposta.substring(inicio, fim));
    }

    public void setRespostaDLL(String resposta) {
        try {
        	// Stores the character's code, not its digit value: '1' gives 49.
        	this.decisao = resposta.charAt(0);
        	// Only the character '1' gives true; any other character, including a space, gives
        	// false.
        	this.requerAssinaturaPapel = resposta.charAt(1) == '1' ? true : false;
        	this.pinVerificadoOffline = resposta.charAt(2) == '1' ? true : false;
        	// Subtracting 48, the code of '0', turns a digit character into its value, so '3'
        	// gives 3; a non-digit gives some other number and does not throw.
        	this.numApresentacoesInvalidasPinOff = resposta.charAt(3) - 48;
        	this.pinOfflineBloqueado = resposta.charAt(4) == '1' ? true : false;
        	this.pinCapturadoVerificacaoOnline = resposta.charAt(5) == '1' ? true : false;
        	// Fixed widths: 16 characters for the captured PIN (6 to 22) and 20 for the key serial
        	// number and counter (22 to 42).
        	this.pinCapturado = resposta.substring(6,22);
        	
        	this.keySerialNumberKeyCounter = resposta.substring(22,42);
        	
        	// This three-digit length of field 55 sets every later offset. With tamCampo55 = 120,
        	// campo55 spans 45 to 165, the remaining-data length sits at 165 to 168, and the rest
        	// starts at 168.
        	this.tamCampo55 = Integer.parseInt(resposta.substring(42, 45));
        	this.campo55 = resposta.substring(45, 45+tamCampo55);
        	this.tamDadosRestantes = Integer.parseInt(resposta.substring(45+tamCampo55, 48+tamCampo55));
        	// tamDadosRestantes is read but not used to cut this tail.
        	this.dadosRestantes =  resposta.substring(48+tamCampo55);
        } catch (Throwable e) {
        	// No error flag is set; fields assigned before the failure hold their new values and
        	// later ones keep what they held before.
        	logger.error("Nao foi poss\u00edvel montar SaidaLeitorChipEMV: " + e.getMessage());
		}
    }

    @Override
    public String toString() {
    	// Uses the private getters; decisao prints as its character code.
    	return "SaidaLeitorChipEMV:\n"+
    			"Retorno do goOnChip:" + getRetorno() + "\n" +
    			"Decisao tomada: " + getDecisao() + "\n" +
    			"Requer assinatura papel: " + getRequerAssinaturaPapel() + "\n" +
    			"PIN verificado offline: " + getPinVerificadoOffline() + "\n" +
    			"Num Apresentacoes invalidas PIN offline: " + getNumApresentacoesInvalidasPinOff() + "\n" +
    			"PIN offline bloqueado" + getPinOfflineBloqueado() + "\n" +
    			"PIN capturado verificacao online: " + getPinCapturadoVerificacaoOnline() + "\n" +
    			"PIN capturado:[" + getPinCapturado() + "]\n" +
    			"KeySerialNumberKeyCouter : " + getKeySerialNumberKeyCounter() + "\n" +
    			"tamCampo55:" + getTamCampo55() + "\n" +
    			"Campo55: [" + getCampo55() + "]\n" +
    			"tamDadosRestantes:" + getTamDadosRestantes() + "\n" +
    			"Dados Restantes:" + getDadosRestantes()
    			; 
	}

	private int getTamDadosRestantes() {
		return tamDadosRestantes;
	}

	private String getDadosRestantes() {
		return dadosRestantes;
	}

	private int getTamCampo55() {
		return tamCampo55;
	}

	private String getCampo55() {
		return campo55;
	}

	private String getKeySerialNumberKeyCounter() {
		return keySerialNumberKeyCounter;
	}

	private String getPinCapturado() {
		return pinCapturado;
	}

	private boolean getPinCapturadoVerificacaoOnline() {
		return pinCapturadoVerificacaoOnline;
	}

	private boolean getPinOfflineBloqueado() {
		return pinOfflineBloqueado;
	}

	private int getNumApresentacoesInvalidasPinOff() {
		return numApresentacoesInvalidasPinOff;
	}

	private boolean getPinVerificadoOffline() {
		return pinVerificadoOffline;
	}

	private boolean getRequerAssinaturaPapel() {
		return requerAssinaturaPapel;
	}

	public int getDecisao() {
		return decisao;
	}

	private int getRetorno() {
		return retorno;
	}
	
	public void setRetorno(int retorno) {
		this.retorno = retorno;
	}
}
