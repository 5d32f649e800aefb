/*
 * Event carrying what a card reader read: raw tracks, an error flag and code, and for chip or
 * contactless reads EMV data such as PAN variants, application label, AID and encrypted
 * tap-on-phone fields. Four constructors cover track-only reads, quality cards, full EMV reads,
 * and a variant with holder name, pix and track-1 specific data. Each constructor fills its own
 * subset and leaves the rest at field defaults. Apart from the quality-card identifier, values are
 * fixed at construction.
 */
package com.fensaro.ctfclient.tools.devices.emv;

import com.fensaro.ctfclient.tools.devices.EventoDispositivoEntrada;
import com.fensaro.ctfclient.tools.devices.Periferico;

public class EventoLeitorCartao extends EventoDispositivoEntrada {
	private static final long serialVersionUID = 1L;

	private int tipoCartao;

	private int tipoAplicacao;

	private int tipoRede;

	private String indRegistro;
	
    /**
     * Starts as "", but constructors that take a holder name overwrite it with the argument, which
     * may be null; numeroExternoCartao works the same way.
     */
    private String nomePortadorCartao = "";

	private String numeroExternoCartao = "";

	private String appExpDate;

	private String appLabel;

	private String PAN;
	
	private String PANCripto;

	private String PANTrilha1;

	private String PANTrilha2;

	private int PANSeqNumber;

	private int servCode;

	private int issuerCountryCode;

	private String dadosRestantes;
	
	private int statusUltLeitura;
	
	private String flags;
	
	private int pix;
	
	private int idCred;
	
	private String selectedAID;

	/**
	 * Declared among the fields; returns the AID passed to the full EMV constructor and null for
	 * every other constructor.
	 */
	public String getSelectedAID() {
		return selectedAID;
	}

	private String tipoDispositivoCartao;
	
	private String ksnDadosTapOnPhone;
	
	private String trilha2CriptoTapOnPhone;
	
	private String panCriptoTapOnPhone;

	private String dataVencCriptoTapOnPhone;
	
	/**
	 * Stays "" except in the quality-card constructor and after setIdentificadorCartaoQualidade.
	 */
	private String identificadorCartaoQualidade = "";
	
    private String dadosEspecificosTrilha1 = "";
    
    private String mensagem = "";
    
    private String trilha1 = "";
	
	private String trilha2 = "";
	
	private String trilha3 = "";
	
	private boolean cartaoComErro;
	
	private int erroCodigo;
	
	/**
	 * Joins the three tracks with "_$_", so tracks "A", "B" and "" give "A_$_B_$_"; a null track
	 * appears as "null".
	 */
	public String getRepresentacaoString() {
		return trilha1 + "_$_" + trilha2 + "_$_" + trilha3;
	}

	/**
	 * Track-only constructor. The full EMV constructor calls it first, so tracks and error state
	 * are set the same way in both.
	 */
	public EventoLeitorCartao(Periferico periferico, String trilha1,
			String trilha2, String trilha3,
			boolean cartaoComErro,
			int erroCodigo) {
		super(periferico);
		
        this.trilha1 = trilha1;
        this.trilha2 = trilha2;
        this.trilha3 = trilha3;
        
	    this.cartaoComErro = cartaoComErro;
	    this.erroCodigo = erroCodigo;
	}

	
	/**
	 * Quality-card constructor: tipoCartao becomes 421, the same value as
	 * ConstantesEMV.CARTAO_QUALIDADE. The tracks stay "", so getRepresentacaoString returns
	 * "_$__$_".
	 */
	public EventoLeitorCartao(Periferico periferico, String identificadorCartaoQualidade,
			boolean cartaoComErro,
			int erroCodigo) {
		super(periferico);
		
        this.identificadorCartaoQualidade = identificadorCartaoQualidade;
        this.cartaoComErro = cartaoComErro;
        this.erroCodigo = erroCodigo;
        this.tipoCartao = 421;
	}

	/**
	 * Parameter order differs from field order: statusUltLeitura comes second, expirationDate
	 * feeds appExpDate and sequenceNumber feeds PANSeqNumber. Arguments of the same type can be
	 * swapped without a compile error.
	 */
	public EventoLeitorCartao(Periferico leitor,
			
			int tipoCartao, int statusUltLeitura, int tipoAplicacao,
			int tipoRede, String indRegistro, String trilha1,
			String trilha2, String trilha3,
			String pan,	String panCripto, String panTrilha1, String panTrilha2,
			int sequenceNumber, String appLabel,			
			int servCode, String nomePortadorCartao, String expirationDate,
			String numeroExternoCartao, int issuerCountryCode,
			String dadosRestantes, String flags, int pix,
			int idCred, boolean cartaoComErro, int erroCodigo, String selectedAID,
			String tipoDispositivoCartao, String ksnDadosTapOnPhone, String trilha2CriptoTapOnPhone, String panCriptoTapOnPhone,
			String dataVencCriptoTapOnPhone			
			) {
		
		this(leitor, trilha1, trilha2, trilha3, cartaoComErro, erroCodigo);
		
		this.tipoCartao = tipoCartao;
		this.tipoAplicacao = tipoAplicacao;
		this.tipoRede = tipoRede;		
		this.indRegistro = indRegistro;		

		this.nomePortadorCartao = nomePortadorCartao;
		this.numeroExternoCartao = numeroExternoCartao;
		this.appExpDate = expirationDate;
		this.appLabel = appLabel;
		this.PAN = pan;
		this.PANCripto = panCripto;
		this.PANTrilha1 = panTrilha1;
		this.PANTrilha2 = panTrilha2;
		this.PANSeqNumber = sequenceNumber;
		this.servCode = servCode;
		this.issuerCountryCode = issuerCountryCode;
		this.dadosRestantes = dadosRestantes;
		this.statusUltLeitura = statusUltLeitura;
		this.flags = flags;
		this.pix = pix;
		this.idCred = idCred;
		this.selectedAID = selectedAID;
		this.tipoDispositivoCartao = tipoDispositivoCartao;
		
		this.ksnDadosTapOnPhone = ksnDadosTapOnPhone;
		this.trilha2CriptoTapOnPhone = trilha2CriptoTapOnPhone;
		this.panCriptoTapOnPhone = panCriptoTapOnPhone;
		this.dataVencCriptoTapOnPhone = dataVencCriptoTapOnPhone;
		
	}

	/**
	 * Sets only the listed fields. The EMV data (PAN, AID, label, network, tap-on-phone values)
	 * keeps its null or zero defaults. Parameters follow alphabetical order, not the order used by
	 * the other constructors.
	 */
	public EventoLeitorCartao(Periferico periferico,
			boolean cartaoComErro,
			String dadosEspecificosTrilha1,
			int erroCodigo,
			String flags,
			String nomePortadorCartao,
			String numeroExternoCartao,
			int pix,
			int tipoCartao,
			String trilha1,
			String trilha2,
			String trilha3
			) {
		super(periferico);
		
		this.cartaoComErro = cartaoComErro;
		this.dadosEspecificosTrilha1 = dadosEspecificosTrilha1;
		this.erroCodigo = erroCodigo;
		this.flags = flags;
		this.nomePortadorCartao = nomePortadorCartao;
		this.numeroExternoCartao = numeroExternoCartao;
		this.pix = pix;
		this.tipoCartao = tipoCartao;
		this.trilha1 = trilha1;
		this.trilha2 = trilha2;
		this.trilha3 = trilha3;
		
	}


	/**
	 * Lists type, status and error fields only; tracks, PAN variants, holder name and encrypted
	 * values are left out.
	 */
	@Override
	public String toString() {
		return "EventoLeitorCartao{" +
				"identificadorCartaoQualidade='" + identificadorCartaoQualidade + '\'' +
				", pix=" + pix +
				", tipoCartao=" + tipoCartao +
				", appLabel='" + appLabel + '\'' +
				", servCode=" + servCode +
				", idCred=" + idCred +
				", tipoAplicacao=" + tipoAplicacao +
				", tipoRede=" + tipoRede +
				", indRegistro='" + indRegistro + '\'' +
				", selectedAID='" + selectedAID + '\'' +
				", statusUltLeitura=" + statusUltLeitura +
				", cartaoComErro=" + cartaoComErro +
				", erroCodigo=" + erroCodigo +
				", tipoDispositivoCartao='" + tipoDispositivoCartao + '\'' +
				'}';
	}

	public String getAppExpirationDate() {
		return appExpDate;
	}

	public String getAppLabel() {
		return appLabel;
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

	public String getDataVencCriptoTapOnPhone() {
		return dataVencCriptoTapOnPhone;
	}

	public int getErroCodigo() {
		return erroCodigo;
	}

	public String getFlags() {
		return flags;
	}

	public int getIdCred() {
		return idCred;
	}

	public String getIdentificadorCartaoQualidade() {
		return identificadorCartaoQualidade;
	}

	/**
	 * Returns indRegistro under a different name, as getTipoAplicacaoSelecionada and
	 * getTipoRedeAdquirente do for their fields.
	 */
	public String getIndiceRegistro() {
		return indRegistro;
	}

	public int getIssuerCountryCode() {
		return issuerCountryCode;
	}

	public String getKsnDadosTapOnPhone() {
		return ksnDadosTapOnPhone;
	}

	public String getMensagem() {
		return mensagem;
	}

	public String getNomePortadorCartao() {
		return nomePortadorCartao;
	}

	public String getNumeroExternoCartao() {
		return numeroExternoCartao;
	}

	public String getPAN() {
		return PAN;
	}
	
	public String getPANCripto() {
		return PANCripto;
	}

	public int getPANSequenceNumber() {
		return PANSeqNumber;
	}

	public String getPANTrilha1() {
		return PANTrilha1;
	}

	public String getPANTrilha2() {
		return PANTrilha2;
	}

	public String getPanCriptoTapOnPhone() {
		return panCriptoTapOnPhone;
	}

	public int getPix() {
		return pix;
	}

	public int getServiceCode() {
		return servCode;
	}

	public int getStatusUltLeitura() {
		return statusUltLeitura;
	}

	public int getTipoAplicacaoSelecionada() {
		return tipoAplicacao;
	}

	public int getTipoCartao() {
		return tipoCartao;
	}

	public String getTipoDispositivoCartao() {
		return tipoDispositivoCartao;
	}

	public int getTipoRedeAdquirente() {
		return tipoRede;
	}

	public String getTrilha1() {
		return trilha1;
	}

	public String getTrilha2() {
		return trilha2;
	}

	public String getTrilha2CriptoTapOnPhone() {
		return trilha2CriptoTapOnPhone;
	}

	public String getTrilha3() {
		return trilha3;
	}

	/**
	 * The only setter, so the quality-card identifier is the one value that can change after
	 * construction.
	 */
	public void setIdentificadorCartaoQualidade(String identificadorCartaoQualidade) {
		this.identificadorCartaoQualidade = identificadorCartaoQualidade;
	}
}
