/*
 * Parses the pinpad's reply about an acquirer application into name, version, proprietary
 * information and SAM identification. The reply can be a fixed-width text or a byte reply read
 * through ProtocoloAbecs parameters. Parse errors are logged and swallowed, so callers get
 * whatever fields were set before the failure.
 */
package com.fensaro.ctfclient.tools.devices.emv;

import br.com.minonia.MinoniaLogger;

import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.tools.devices.emvfull.ProtocoloAbecs;

import java.util.Arrays;

public class DadosGetInfoRedeEMV {
	
	public static final int AMEX = 1;
	public static final int REDECARD = 2;
	public static final int VISA = 3;
	public static final int OUTRAS = 4;
	
	private String identificacaoSAM; 
    private String informacoesProprietarias; 
    private String nomeRedeAdquirente;
    private String versaoAplicacao;
    private final MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(DadosGetInfoRedeEMV.class);
    private int retorno;
    private String resposta;
    private String redeCaptura;
    
    /**
     * Keeps the array's bracketed listing, such as "[48, 49]", as resposta. A non-empty array gets
     * a fixed 20-character name, the trimmed PP_MANVERS version (null when absent), PP_SPECVER
     * left-padded to seven characters and an empty SAM. An empty array falls through to
     * setRespostaDLL(""), which overwrites resposta with "".
     */
    public void setRespostaDLLAbecs(final byte[] resposta) {
    	this.resposta = Arrays.toString(resposta);
		if(resposta.length!=0) {
			try {
			    String tmp;
				nomeRedeAdquirente = "Abecs               ";
				
				tmp = ProtocoloAbecs.getValorParam(ConstantesAbecs.PP_MANVERS, resposta);
				if(tmp!=null) {
					versaoAplicacao = tmp.trim();
				} else {
				    versaoAplicacao = null;
				}
				informacoesProprietarias = String.format("%7s", ProtocoloAbecs.getValorParam(ConstantesAbecs.PP_SPECVER, resposta));
				identificacaoSAM = "";
			} catch (Throwable e) {
				logger.error("Não foi possivel montar DadosGetInfoRedeEMV: " + e.getMessage());
			}
		} else {
			setRespostaDLL("");
		}
    }
    
    public DadosGetInfoRedeEMV() {}
    
	/**
	 * redeCaptura takes the first two characters only when the reply is longer than two, so "01X"
	 * gives "01" but "01" leaves it null.
	 */
	public DadosGetInfoRedeEMV(int repRetorno, char[] repRespostaDLL) {
		this.retorno = repRetorno;
		resposta = new String(repRespostaDLL);
		if (resposta.length()>2) {
			redeCaptura = resposta.substring(0, 2);
		}
	}
	
	/**
	 * Fixed layout: name 0-20, version 20-33 (13 characters), proprietary 33-40, two-digit SAM
	 * length 40-42, then the SAM. If characters 40-42 are "05", the next five characters become
	 * the SAM. An empty reply is parsed as forty blanks plus "00", yet resposta keeps "".
	 */
	public void setRespostaDLL(String resposta) {
		this.resposta = resposta;
		try {
			if (resposta.length()==0) {
				logger.warn("Pinpad não possui aplicacao da rede informada, ignorando...");
				resposta = "                                        00";
			}
			
			nomeRedeAdquirente 		 = resposta.substring(0, 20);
			versaoAplicacao 		 = resposta.substring(20, 33);
			informacoesProprietarias = resposta.substring(33, 40);
			
			int tamanhoSam = Integer.parseInt(resposta.substring(40, 42));
			identificacaoSAM = resposta.substring(42, 42 + tamanhoSam);
		} catch (Exception e) {
			logger.error("Não foi possivel montar DadosGetInfoRedeEMV: " + e.getMessage());
		}
	}
	
	public String toString() {
		return String.format(
			"retorno=%s, resposta=%s, redeCaptura=%s, nomeRedeAdquirente=%s, versaoAplicacao=%s, informacoesProprietarias=%s, identificacaoSam=%s", 
			retorno,
			resposta,
			redeCaptura,
			nomeRedeAdquirente,
			versaoAplicacao,
			informacoesProprietarias,
			identificacaoSAM);
	}

	public String getIdentificacaoSAM() {
		return identificacaoSAM;
	}
	
	public String getInformacoesProprietarias() {
		return informacoesProprietarias;
	}
	
	public String getNomeRedeAdquirente() {
		return nomeRedeAdquirente;
	}
	
	public String getRedeCaptura() {
		return redeCaptura;
	}
	
	public String getRespostaDLL() {
		return resposta;
	}
	
	public int getRetorno() {
		return retorno;
	}
	
	public String getVersaoAplicacao() {
		return versaoAplicacao;
	}
	
	public void setIdentificacaoSAM(String identificacaoSam) {
		this.identificacaoSAM = identificacaoSam;
	}
	
	public void setInformacoesProprietarias(String informacoesProprietarias) {
		this.informacoesProprietarias = informacoesProprietarias;
	}
	
	public void setNomeRedeAdquirente(String nomeRedeAdquirente) {
		this.nomeRedeAdquirente = nomeRedeAdquirente;
	}
	
	public void setRetorno(int retorno) {
		this.retorno = retorno;
	}
	
	public void setVersaoAplicacao(String versaoAplicacao) {
		this.versaoAplicacao = versaoAplicacao;
	}
}
