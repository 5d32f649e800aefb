/*
 * Holds the card data from a card reader reply, either parsed from a fixed-width character reply
 * or passed in field by field. The reply constructors first reset every field to zero or empty and
 * then hand the array to setRespostaDLL, which slices it at fixed offsets into numbers and
 * strings. If the parse fails, the fields it has not reached keep those defaults. setRetorno
 * stores the call's return code apart from the reply. A bad reply is logged and flagged through
 * getCartaoComErro rather than thrown, so callers read that flag before trusting the rest.
 */
package com.fensaro.ctfclient.tools.devices.emv;

import br.com.minonia.MinoniaLogger;

import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.tools.devices.Periferico;

import java.text.SimpleDateFormat;
import java.util.Date;

public class SaidaLeitorCartaoEMV {
	
    /**
     * Stays null unless setRespostaDLL gets as far as the date at offsets 301 to 307; the
     * no-argument and field-by-field constructors leave it unset.
     */
    private Date appExpirationDate;
    private int retorno;
    /**
     * Filled only by the deprecated constructor, from the two extra arrays it receives.
     */
    private String srvErrMsg, msgNotify;
    private MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(Periferico.class);
	private String trilha1;
	private String trilha2;
	private String trilha3;
	private int tipoCartao;
	private int statusUltLeitura;
	private int tipoAplSelecionada;
	private int idRedeAdquirente;
	private int indRegistro;
	/**
	 * Each tam field holds the length read from the reply, but the matching string is still cut at
	 * its fixed width, so trilha1 is always 76 characters whatever tamTrilha1 says.
	 */
	private int tamTrilha1;
	private int tamTrilha2;
	private int tamTrilha3;
	private int tamPAN;
	private String PAN;
	private int appPANSequenceNumber;
	private String appLabel;
	private int serviceCode;
	private String cardholderName;
	private int tamNumeroExternoCartao;
	private long saldo;
	private int issuerCountryCode;
	private int tamDadosRestantes;
	private String dadosRestantes;
	/**
	 * Every constructor sets this to an empty string and no other code assigns it, so its getter
	 * returns empty.
	 */
	private String dadosEspecificosTrilha1;
	private String numeroExternoCartao;
	/**
	 * Becomes true when setRespostaDLL fails or when passed in; no code sets it back to false, so
	 * a later good parse on the same object still reports an error.
	 */
	private boolean cartaoComErro;
	private String erroCodigo;
	
	
    /**
     * appExpirationDate and erroCodigo stay null and cartaoComErro false; all other fields start
     * as zero or empty.
     */
    public SaidaLeitorCartaoEMV() {
    	trilha1 = "";
    	trilha2 = "";
    	trilha3 = "";
    	dadosEspecificosTrilha1 = "";
    	numeroExternoCartao = "";
    	tipoCartao = 0;
    	statusUltLeitura = 0;
    	tipoAplSelecionada = 0;
    	idRedeAdquirente = 0;
    	indRegistro = 0;
    	tamTrilha1 = 0;
    	tamTrilha2 = 0;
    	tamTrilha3 = 0;
    	tamPAN = 0;
    	PAN = "";
    	appPANSequenceNumber =0;
    	appLabel = "";
    	serviceCode = 0;
    	cardholderName = "";
    	tamNumeroExternoCartao = 0;
    	saldo = 0;
    	issuerCountryCode = 0;
    	tamDadosRestantes = 0;
    	dadosRestantes = "";
    }
    
    /**
     * The defaults must come before the parse, so that if setRespostaDLL stops at a bad field,
     * every later string reads as empty rather than null.
     */
    public SaidaLeitorCartaoEMV(int retorno, char[] respostaDLL) {
    	trilha1 = "";
    	trilha2 = "";
    	trilha3 = "";
    	dadosEspecificosTrilha1 = "";
    	numeroExternoCartao = "";
    	tipoCartao = 0;
    	statusUltLeitura = 0;
    	tipoAplSelecionada = 0;
    	idRedeAdquirente = 0;
    	indRegistro = 0;
    	tamTrilha1 = 0;
    	tamTrilha2 = 0;
    	tamTrilha3 = 0;
    	tamPAN = 0;
    	PAN = "";
    	appPANSequenceNumber =0;
    	appLabel = "";
    	serviceCode = 0;
    	cardholderName = "";
    	tamNumeroExternoCartao = 0;
    	saldo = 0;
    	issuerCountryCode = 0;
    	tamDadosRestantes = 0;
    	dadosRestantes = "";
    	setRetorno(retorno);
    	setRespostaDLL( respostaDLL);
    	
    }
    
    /**
     * 
     * @deprecated Use outro construtor
     */
	@Deprecated
    public SaidaLeitorCartaoEMV(int retorno, char[] respostaDLL, char[] srvErrMsg, char[] msgNotify) {
    	trilha1 = "";
    	trilha2 = "";
    	trilha3 = "";
    	dadosEspecificosTrilha1 = "";
    	numeroExternoCartao = "";
    	tipoCartao = 0;
    	statusUltLeitura = 0;
    	tipoAplSelecionada = 0;
    	idRedeAdquirente = 0;
    	indRegistro = 0;
    	tamTrilha1 = 0;
    	tamTrilha2 = 0;
    	tamTrilha3 = 0;
    	tamPAN = 0;
    	PAN = "";
    	appPANSequenceNumber =0;
    	appLabel = "";
    	serviceCode = 0;
    	cardholderName = "";
    	tamNumeroExternoCartao = 0;
    	saldo = 0;
    	issuerCountryCode = 0;
    	tamDadosRestantes = 0;
    	dadosRestantes = "";
        // Same as the two-argument constructor plus the two message arrays; a null array for
        // either message makes new String throw NullPointerException here, because those setters
        // have no catch.
        setRetorno(retorno);
        setRespostaDLL(respostaDLL);
        setSrvErrMsg(srvErrMsg);
        setMsgNotify(msgNotify);
    }
    

    
	/**
	 * 
	 * @param appExpirationDate ainda nao tratado; a data de expiracao nao e atribuida
	 */
    public SaidaLeitorCartaoEMV(boolean cartaoComErro, String erroCodigo, int tipoCartao, int statusUltLeitura, int tipoAplSelecionada, int idRedeAdquirente,
			int indRegistro, int tamTrilha1, String trilha1, int tamTrilha2, String trilha2, int tamTrilha3, String trilha3,
			int tamPAN, String PAN, int appPANSequenceNumber, String appLabel, int serviceCode, String cardholderName,
			Date appExpirationDate, int tamNumeroExternoCartao, String numeroExternoCartao, long saldo, int issuerCountryCode,
			int tamDadosRestantes, String dadosRestantes) {
    	// These first resets are mostly overwritten by the parameter assignments below; only
    	// dadosEspecificosTrilha1 keeps its empty value. Strings are stored as given, including
    	// null.
    	dadosEspecificosTrilha1 = "";
    	this.numeroExternoCartao = "";
    	this.tamNumeroExternoCartao = 0;
    	this.saldo = 0;
    	this.issuerCountryCode = 0;
    	this.tamDadosRestantes = 0;
    	this.dadosRestantes = "";
		this.tipoCartao = tipoCartao;
		this.statusUltLeitura = statusUltLeitura;
		this.tipoAplSelecionada = tipoAplSelecionada;
		this.idRedeAdquirente = idRedeAdquirente;
		this.indRegistro = indRegistro;
		this.tamTrilha1 = tamTrilha1;
		this.trilha1 = trilha1;
		this.tamTrilha2 = tamTrilha2;
		this.trilha2 = trilha2;
		this.tamTrilha3 = tamTrilha3;
		this.trilha3 = trilha3;
		this.tamPAN = tamPAN;
		this.PAN = PAN;
		this.appPANSequenceNumber = appPANSequenceNumber;
		this.appLabel = appLabel;
		this.serviceCode = serviceCode;
		this.cardholderName = cardholderName;
		new Date();
		this.tamNumeroExternoCartao = tamNumeroExternoCartao;
		this.numeroExternoCartao = numeroExternoCartao;
		this.saldo = saldo;
		this.issuerCountryCode = issuerCountryCode;
		this.tamDadosRestantes = tamDadosRestantes;
		this.dadosRestantes = dadosRestantes;
		
		this.cartaoComErro = cartaoComErro;
		this.erroCodigo = erroCodigo;
	}

	/**
	 * Parses the characters from inicio up to but not including fim, so (resposta, 0, 2) reads the
	 * first two. A character Integer.parseInt rejects, such as a space, throws
	 * NumberFormatException, and a string that is too short throws
	 * StringIndexOutOfBoundsException.
	 */
	public int strResposta2Int(String resposta, int inicio, int fim) {
        return Integer.parseInt( resposta.substring(inicio, fim));
    }

    public void setSrvErrMsg(char[] mensagem) {
        srvErrMsg = new String(mensagem);
    }

    public void setMsgNotify(char[] mensagem) {
        msgNotify = new String(mensagem);
    }
    
	/**
	 * Reads fields at fixed offsets from the reply. Any failure is caught, logged and flags the card
	 * as in error; fields parsed before the failing one keep their new values and the rest keep
	 * their old ones.
	 */
	public void setRespostaDLL(char[] respostaDLL) {
		try {
			// A null array throws here and is handled by the catch like any other failure.
			String resposta = new String(respostaDLL);
			// All offsets are fixed, ending at 342 where the variable tail begins; a reply shorter
			// than 342 characters fails partway through.
			this.tipoCartao = strResposta2Int(resposta,0,2);
			this.statusUltLeitura = strResposta2Int(resposta,2,3);
			this.tipoAplSelecionada = strResposta2Int(resposta,3,5);
			this.idRedeAdquirente = strResposta2Int(resposta,5,7);
			this.indRegistro = strResposta2Int(resposta,7,9);

			// Track 1
			this.tamTrilha1 = strResposta2Int(resposta,9,11);
			// Spans 76 characters, offsets 11 to 87, returned untrimmed.
			this.trilha1 = resposta.substring(11,87); // Trilha estatica tem tamanho fixo

			// Track 2
			this.tamTrilha2 = strResposta2Int(resposta,87,89);
			this.trilha2 = resposta.substring(89,126); // Trilha estatica tem tamanho fixo

			// Track 3
			this.tamTrilha3 = strResposta2Int(resposta,126,129);
			this.trilha3 = resposta.substring(129,233); // Trilha estatica tem tamanho fixo

			this.tamPAN = strResposta2Int(resposta,233,235);
			// The text fields are fixed-width and untrimmed: PAN 19 characters, appLabel 16,
			// cardholderName 26.
			this.PAN = resposta.substring(235,254);
			this.appPANSequenceNumber = strResposta2Int(resposta,254,256);
			this.appLabel = resposta.substring(256,272);
			this.serviceCode = strResposta2Int(resposta,272,275);
			this.cardholderName = resposta.substring(275,301);
 
			// The reply gives the date as year, month and day, two digits each. The pieces are
			// reordered to match the ddMMyy pattern, so AAMMDD in the reply becomes DDMMAA.
			// SimpleDateFormat then places the two-digit year in a window around the current date.
			String ano = resposta.substring(301,303);
			String mes = resposta.substring(303,305);
			String dia = resposta.substring(305,307);
			// SimpleDateFormat is lenient by default, so an out-of-range month or day rolls over
			// instead of failing; letters make parse throw ParseException, which the catch flags.
			this.appExpirationDate = new SimpleDateFormat("ddMMyy").parse(dia.concat(mes).concat(ano));
 
			this.tamNumeroExternoCartao = strResposta2Int(resposta,307,309);
			this.numeroExternoCartao = resposta.substring(309,328);
			// Eight digits fit in an int (at most 99999999), which then widens to the long field.
			this.saldo = strResposta2Int(resposta,328,336);
			this.issuerCountryCode = strResposta2Int(resposta,336,339);
			this.tamDadosRestantes = strResposta2Int(resposta,339,342);
			// Takes everything from offset 342 to the end; tamDadosRestantes is not used to cut
			// it, and a reply of exactly 342 characters leaves it empty.
			this.dadosRestantes = resposta.substring(342);
		} catch (Throwable e) {
			// The message is logged and the partial data is flagged through cartaoComErro.
			logger.error("Nao foi possivel montar SaidaLeitorCartaoEMV: " + e.getMessage());
			this.cartaoComErro = true;
		}
    }

	@Override
	public String toString() {
		// Builds a multi-line dump through the getters; the expiration date prints through
		// Date.toString, or as null when unset.
		return "EventoLeitorCartaoEMV:\n" +
				"Tipo do cartao: " + getTipoCartao() + "\n" +
				"Status da ultima leitura: " + getStatusUltLeitura() + "\n" +
				"Tipo de aplicacao selecionada: " + getTipoAppSelecionada() + "\n" + 
				"Identificador de rede adquirente: " + getIdRedeAdquirente() + "\n" +
				"Indice do registro da tabela de Params x AID" + getIndRegistro() + "\n" +
				"Tamanho da trilha1: " + getTamTrilha1() + "\n" +
				"Trilha1:[" + getTrilha1() + "]\n" +
				"Tamanho da trilha2: " + getTamTrilha2() + "\n" +
				"Trilha2:[" + getTrilha2() + "]\n" +
				"Tamanho da trilha3: " + getTamTrilha3() + "\n" +
				"Trilha3:[" + getTrilha3() + "]\n" +
				"Tamanho do PAN:" + getTamPAN() + "\n" +
				"PAN:[" + getPAN() + "]\n" +
				"AppPANSeqNumber:" + getAppPANSequenceNumber() + "\n" +
				"AppLabel:[" + getAppLabel() + "]\n" + 
				"Service Code:" + getServiceCode() + "\n" +
				"Cardhold name:" + getCardholderName() + "\n" +
				"Aplication ExpirationDate:" + getAppExpirationDate() + "\n" +
				"Tamanho do numero externo do cartao" + getTamNumeroExternoCartao() + "\n" +
				"Numero externo do cartao:[" + getNumeroExternoCartao() + "\n" +
				"Saldo:" + getSaldo() + "\n" + 
				"Issuer country code" + getIssuerCountryCode() + "\n" +
				"Tamanho dos dados restantes:" + getTamDadosRestantes() + "\n" +
				"Dados restantes:[" + getDadosRestantes() + "]"
				;
	}

	
	public Date getAppExpirationDate() {
		return appExpirationDate;
	}



	public String getAppLabel() {
		return appLabel;
	}



	public int getAppPANSequenceNumber() {
		return appPANSequenceNumber;
	}



	public String getCardholderName() {
		return cardholderName;
	}



	public boolean getCartaoComErro() {
		return cartaoComErro;
	}



	public String getDadosEspecificosTrilha1() {
		return dadosEspecificosTrilha1;
	}



	public String getDadosRestantes() {
		return dadosRestantes;
	}



	public String getErroCodigo() {
		return erroCodigo;
	}



	public int getIdRedeAdquirente() {
		return idRedeAdquirente;
	}



	public int getIndRegistro() {
		return indRegistro;
	}



	public int getIssuerCountryCode() {
		return issuerCountryCode;
	}



	public String getNumeroExternoCartao() {
		return numeroExternoCartao;
	}



	public String getPAN() {
		return PAN;
	}



	/**
	 * The return code given to the constructor or setRetorno; setRespostaDLL does not read it from
	 * the reply.
	 */
	public int getRetorno() {
		return retorno;
	}



	public long getSaldo() {
		return saldo;
	}



	public int getServiceCode() {
		return serviceCode;
	}



	public int getStatusUltLeitura() {
		return statusUltLeitura;
	}



	public int getTamDadosRestantes() {
		return tamDadosRestantes;
	}



	public int getTamNumeroExternoCartao() {
		return tamNumeroExternoCartao;
	}



	public int getTamPAN() {
		return tamPAN;
	}



	public int getTamTrilha1() {
		return tamTrilha1;
	}



	public int getTamTrilha2() {
		return tamTrilha2;
	}



	public int getTamTrilha3() {
		return tamTrilha3;
	}



	public int getTipoAppSelecionada() {
		return tipoAplSelecionada;
	}



	public int getTipoCartao() {
		return tipoCartao;
	}



	public String getTrilha1() {
		return trilha1;
	}



	public String getTrilha2() {
		return trilha2;
	}



	public String getTrilha3() {
		return trilha3;
	}



	public void setRetorno(int retorno) {
		this.retorno = retorno;
	}

}
