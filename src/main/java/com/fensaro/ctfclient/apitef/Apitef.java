/*
 * Sends TEF requests through subclass hooks and keeps the last request's objects. Each public
 * request method first fills the entry object with this instance's configured defaults, logs the
 * request and calls an abstract ...TEF hook that a subclass implements. It then stores the
 * identification, entry and response in fields and logs the result. getCupom reuses those stored
 * objects, so it works on the most recent request. Configure through the constructor and setters
 * before any request: prepararEntrada only fills entry fields that are still unset, so values the
 * caller already put in the entry win.
 */
package com.fensaro.ctfclient.apitef;

import br.com.minonia.MinoniaLogger;

import com.fensaro.ctfclient.apitef.model.ContingenciaConexao;
import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.servicos.OrigemTransacaoEnum;

import java.util.Date;

public abstract class Apitef {

	/**
	 * Base name of the native library: ApitefJNA passes it to JNA's Native.loadLibrary.
	 */
	public final static String ARQ_DLL_TEF = "apiwebctf";

	/**
	 * getClass() returns the concrete subclass, so log lines carry the subclass name.
	 */
	private final MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(this.getClass());	
	
	private String certificadoHttps;
	private String tokenTerminal;	
	private String[] comunicacaoCTF;
	
	private int timeOutDefault;
	/**
	 * These three fields start as null and are set by the request methods. The getters below and
	 * getCupom read them.
	 */
	private IdentApiTefC identApiTefC;
	private EntradaApiTefC entradaApiTefC;
	private SaidaApiTefC saidaApiTefC;
	
	private boolean pingUDP = false;
	private OrigemTransacaoEnum origemTransacao = OrigemTransacaoEnum.DEFAULT;
	private String versaoCielo = "";
	private String versaoEspecificacaoRedecard = "";
	private String versaoClientRedecard = "";
	/**
	 * Split in prepararEntrada at character 7: the first seven characters and the remainder go to
	 * separate entry fields.
	 */
	private final String versoesCTFClient;

	private boolean multiEC;
	private int codigoGrupoMultiEC;
	
	private ContingenciaConexao contingenciaConexao;
	private boolean habilitaLog;
	private int diasLog;	
	private final String path;
	
	private int versaoPathTerminal;
	
	/**
	 * desfazimento always forces this code, while confirmacao uses OPER_CONFIRMACAO only when the
	 * entry has no operation.
	 */
	private static final String OPER_DESFAZIMENTO = "C1";
	private static final String OPER_CONFIRMACAO = "80";

	
	/**
	 * Only these settings come through the constructor; versions, certificate, token, multi-EC and
	 * contingency are set through setters before requests.
	 */
	public Apitef(String versoesCTFClient, int timeOutDefault, boolean habilitaLog, int diasLog, String path) {
		this.versoesCTFClient = versoesCTFClient;
		this.timeOutDefault = timeOutDefault;
		this.habilitaLog = habilitaLog;
		this.diasLog = diasLog;
		this.path = path;
	}
	
	/**
	 * Copies instance settings into the entry (and contingency into the identification) before
	 * every request except getTransactionNumber. Each field is copied only where the entry holds
	 * its unset marker: null, an empty array, INEXISTENTE, -1 or 0.
	 */
	private void prepararEntrada(IdentApiTefC identApiTefC, EntradaApiTefC entradaApiTefC) {
		entradaApiTefC.setTimestamp(new Date());
		
		if (this.versoesCTFClient != null ) {
		  // Example: "1234567AB" gives "1234567" and draft "AB". A string of exactly seven
		  // characters or fewer goes whole to DadosCTFClient and leaves the draft untouched.
		  if (this.versoesCTFClient.length() > 7) {
		     entradaApiTefC.setDadosCTFClient(this.versoesCTFClient.substring(0,7)); 
		     entradaApiTefC.setDadosCTFClientDraft(this.versoesCTFClient.substring(7));
		  } else {
		     entradaApiTefC.setDadosCTFClient(this.versoesCTFClient);
		  }
		}
		
		entradaApiTefC.setVersaoClient(this.getVersaoCielo());
		entradaApiTefC.setVersaoEspecificacaoRedecard(this.getVersaoEspecificacaoRedecard());
		entradaApiTefC.setVersaoClientRedecard(this.getVersaoClientRedecard());
		entradaApiTefC.setFlagPingUDP(this.isPingUDP());
		
		// The instance origin (DEFAULT unless changed) replaces only INEXISTENTE, so any other
		// origin chosen by the caller is kept.
		if ( entradaApiTefC.getOrigemTransacao() == OrigemTransacaoEnum.INEXISTENTE ) {
			entradaApiTefC.setOrigemTransacao(this.getOrigemTransacao()); 
		}
		if ((entradaApiTefC.getCertificadoHttps() == null) && (this.getCertificadoHttps() != null)) {
			entradaApiTefC.setCertificadoHttps(this.getCertificadoHttps());
		}
		// An empty array counts as unset, just like null.
		if (((entradaApiTefC.getComunicacaoCTF() == null) || (entradaApiTefC.getComunicacaoCTF().length == 0)) && (this.getComunicacaoCTF() != null)) {
			entradaApiTefC.setComunicacaoCTF(this.getComunicacaoCTF());
		}
		if ((entradaApiTefC.getTokenTerminal() == null) && (this.getTokenTerminal() != null)) {
			entradaApiTefC.setTokenTerminal((this.getTokenTerminal()));
		}
		// -1 marks an unset group in the entry. The flag and code are copied together, and only
		// when the instance code is positive, so an instance code of 0 leaves both untouched.
		if (entradaApiTefC.getCodigoGrupoMultiEC() == -1 && this.getCodigoGrupoMultiEC() > 0) {
			entradaApiTefC.setMultiEC(this.isMultiEC());
			entradaApiTefC.setCodigoGrupoMultiEC(this.getCodigoGrupoMultiEC());
		}
		// Timeout precedence: a nonzero entry value is kept, else the instance default if
		// positive, else 30. Example: entry 0 and instance 0 give 30; entry 0 and instance 45 give
		// 45.
		if (entradaApiTefC.getTimeoutCtf() == 0) {
			if (this.getTimeOutDefault() > 0) {
				entradaApiTefC.setTimeoutCtf(this.getTimeOutDefault());
			    logger.warn("CTFClient - utilizando timeout default = "+this.getTimeOutDefault());
			} else {
			    logger.warn("CTFClient - utilizando timeout forçado = 30");
				entradaApiTefC.setTimeoutCtf(30);
			}
		}
		
		// When logging is disabled the entry's trace flag and day count stay as the caller set
		// them.
		if (habilitaLog) {
			entradaApiTefC.setFlagTrace(true);
			entradaApiTefC.setQtdDiasTrace(diasLog);
		}
		
		// Contingency goes onto the identification, not the entry.
		if (this.getContingenciaConexao() != null) {
		    identApiTefC.setContingenciaConexao(this.getContingenciaConexao());
		}
		
		if (getVersaoPathTerminal() > 0) {
			entradaApiTefC.setVersaoPathTerminal(getVersaoPathTerminal());
		}
	}
	
	/**
	 * Main transaction request: it derives the password length field from the master-key index,
	 * then sends the request.
	 */
	public SaidaApiTefC solicitacao(IdentApiTefC identApiTefC, EntradaApiTefC entradaApiTefC) {
		prepararEntrada(identApiTefC, entradaApiTefC);		
		// Mapping: '*' gives "08", '0' gives "00", any other index gives "#8". This overwrites any
		// value the caller set.
		if ( entradaApiTefC.getIndiceMasterKey() == '*' ) {
			entradaApiTefC.setTamanhoSenha("08");
		} else if ( entradaApiTefC.getIndiceMasterKey() == '0' ) {
			entradaApiTefC.setTamanhoSenha("00");
		} else {
			entradaApiTefC.setTamanhoSenha("#8");
		}
		
		// For operation "1F" the log line adds the consulted operation in parentheses.
		String operacao = "1F".equals(entradaApiTefC.getOperacao()) ? entradaApiTefC.getOperacao() + " (" + entradaApiTefC.getOperacaoConsultada() + ")" : entradaApiTefC.getOperacao();
		operacao += " terminal=" + identApiTefC.getNumeroEstabelecimento() + identApiTefC.getNumeroLoja() 
    			+ "." + identApiTefC.getNumeroPdv() + " valor=" + entradaApiTefC.getValorTransacao();
		logger.info("solicita operação " +  operacao);
		// Stored before the hook runs, so the subclass can read them through the protected getters
		// and getCupom can reuse them afterwards.
		this.identApiTefC = identApiTefC;
		this.entradaApiTefC = entradaApiTefC;
		SaidaApiTefC saidaApiTefC = solicitacaoTEF(identApiTefC, entradaApiTefC);
		// A technical-write-off flag of '0' in the response is copied back to the entry's Visanet
		// flag, which getCupom later receives.
		if ( saidaApiTefC.getFlagBaixaTecnica() == '0' ) {
			this.entradaApiTefC.setFlagBaixaTecnicaVisanet('0');
		}
		this.saidaApiTefC = saidaApiTefC;
		// Any exception while building the response log line is only logged; the response is still
		// returned.
		try {
			StringBuilder dc = new StringBuilder();
			for (int i = 0; i < saidaApiTefC.getDisplayCTF().length; i++) {
				dc.append(saidaApiTefC.getDisplayCTF()[i]);
			}
			// cod_van shows the alphanumeric code when it is non-null, otherwise the numeric one.
			logger.info("resposta operação " +  operacao + " retorno=" + saidaApiTefC.getRetorno()
	        + " cod_erro=" + saidaApiTefC.getCodigoErro() + " nsu_ctf=" + saidaApiTefC.getNsuCTF()
	        + " cod_van=" + (saidaApiTefC.getCodigoVanAlfa() != null ? saidaApiTefC.getCodigoVanAlfa() : saidaApiTefC.getCodigoVan()) 
	        + " cod_aut=" + saidaApiTefC.getCodigoAutorizadora() + " display_ctf=" + dc);
		} catch (Exception e) {
		    logger.error(e);
		}
		return saidaApiTefC;
	}
	
	protected abstract SaidaApiTefC solicitacaoTEF(IdentApiTefC identApiTefC, EntradaApiTefC entradaApiTefC);
	
	/**
	 * Confirmation: the operation defaults to "80" when it is null or blank.
	 */
	public SaidaApiTefC confirmacao(IdentApiTefC identApiTefC, EntradaApiTefC entradaApiTefC) {
		prepararEntrada(identApiTefC, entradaApiTefC);
		if ( entradaApiTefC.getOperacao() == null || entradaApiTefC.getOperacao().trim().isEmpty() ) { 
			entradaApiTefC.setOperacao(OPER_CONFIRMACAO);
		}
		String operacao = entradaApiTefC.getOperacao() + " terminal=" 
		    	+ identApiTefC.getNumeroEstabelecimento() + identApiTefC.getNumeroLoja() 
		    	+ "." + identApiTefC.getNumeroPdv() + " valor=" + entradaApiTefC.getValorTransacao();
		logger.info("solicita operação " +  operacao);
		this.identApiTefC = identApiTefC;
		this.entradaApiTefC = entradaApiTefC;		
		SaidaApiTefC saidaApiTefC = confirmacaoTEF(identApiTefC, entradaApiTefC);
		this.saidaApiTefC = saidaApiTefC;
		logger.info("resposta operação " +  operacao + " retorno=" + saidaApiTefC.getRetorno()
				+ " cod_erro=" + saidaApiTefC.getCodigoErro());
		return saidaApiTefC;
	}
	
	protected abstract SaidaApiTefC confirmacaoTEF(IdentApiTefC identApiTefC, EntradaApiTefC entradaApiTefC);

	/**
	 * Reversal: the operation is always overwritten with "C1", whatever the caller passed.
	 */
	public SaidaApiTefC desfazimento(IdentApiTefC identApiTefC, EntradaApiTefC entradaApiTefC) {
		prepararEntrada(identApiTefC, entradaApiTefC);
	    entradaApiTefC.setOperacao(OPER_DESFAZIMENTO);
	    String operacao = entradaApiTefC.getOperacao() + " terminal=" + identApiTefC.getNumeroEstabelecimento() 
			    + identApiTefC.getNumeroLoja() + "." + identApiTefC.getNumeroPdv() 
			    + " valor=" + entradaApiTefC.getValorTransacao();
		logger.info("solicita operação " +  operacao);
		this.identApiTefC = identApiTefC;
		this.entradaApiTefC = entradaApiTefC;
		SaidaApiTefC saidaApiTefC = desfazimentoTEF(identApiTefC, entradaApiTefC);
		this.saidaApiTefC = saidaApiTefC;
		logger.info("resposta operação " +  operacao + " retorno=" + saidaApiTefC.getRetorno() 
				+ " cod_erro=" + saidaApiTefC.getCodigoErro());
		return saidaApiTefC;
	}
	
	protected abstract SaidaApiTefC desfazimentoTEF(IdentApiTefC identApiTefC, EntradaApiTefC entradaApiTefC);	
			
	/**
	 * Skips prepararEntrada and does not replace the stored entry, so a later getCupom pairs this
	 * response with the previous request's entry.
	 */
	public SaidaApiTefC getTransactionNumber(IdentApiTefC identApiTefC, EntradaApiTefC entradaApiTefC) {
		String operacao = "terminal=" + identApiTefC.getNumeroEstabelecimento() + identApiTefC.getNumeroLoja() + "." + identApiTefC.getNumeroPdv();
		logger.info("solicita número da última transação " +  operacao);
		this.identApiTefC = identApiTefC;
		SaidaApiTefC saidaApiTefC = getTransactionNumberTEF(identApiTefC, entradaApiTefC);
		this.saidaApiTefC = saidaApiTefC;
        logger.info("resposta operação " +  operacao + " retorno=" + saidaApiTefC.getRetorno() 
            + " cod_erro=" + saidaApiTefC.getCodigoErro());
		return saidaApiTefC;
	}
	
	protected abstract SaidaApiTefC getTransactionNumberTEF(IdentApiTefC identApiTefC, EntradaApiTefC entradaApiTefC);			
	
	protected abstract int getCupomTEF (IdentApiTefC identApiTefC, EntradaApiTefC entradaApiTefC, SaidaApiTefC saidaApiTefC);
	
	/**
	 * Uses the objects stored by the last request method. Before any request they are still null.
	 */
	public int getCupom() {
		return getCupomTEF(identApiTefC, entradaApiTefC, saidaApiTefC);
	}
	
    public abstract void insereSubcampoSaida(int cod, String info);	
	
	protected SaidaApiTefC getSaidaApiTefC() {
		return saidaApiTefC;
	}	
	
	protected EntradaApiTefC getEntradaApiTefC() {
		return entradaApiTefC;
	}
	
	protected IdentApiTefC getIdentApiTefC() {
		return identApiTefC;
	}
	public boolean isPingUDP() {
		return pingUDP;
	}

	public String getVersaoCielo() {
		return versaoCielo;
	}

	public String getVersaoEspecificacaoRedecard() {
		return versaoEspecificacaoRedecard;
	}

	public void setPingUDP(boolean pingUDP) {
		this.pingUDP = pingUDP;
	}

	public void setVersaoCielo(String versao) {
		this.versaoCielo = versao;
	}

	public void setVersaoEspecificacaoRedecard(String versao) {
		this.versaoEspecificacaoRedecard = versao;
	}

	public String getVersaoClientRedecard() {
		return versaoClientRedecard;
	}

	public void setVersaoClientRedecard(String versaoClientRedecard) {
		this.versaoClientRedecard = versaoClientRedecard;
	}

	public OrigemTransacaoEnum getOrigemTransacao() {
		return origemTransacao;
	}

	public void setOrigemTransacao(OrigemTransacaoEnum origemTransacao) {
		this.origemTransacao = origemTransacao;
	}

	public String getCertificadoHttps() {
		return certificadoHttps;
	}

	public void setCertificadoHttps(String certificadoHttps) {
		this.certificadoHttps = certificadoHttps;
	}

	public String getTokenTerminal() {
		return tokenTerminal;
	}

	public void setTokenTerminal(String token) {
		this.tokenTerminal = token;
	}

	public boolean isMultiEC() {
		return multiEC;
	}

	public void setMultiEC(boolean multiEC) {
		this.multiEC = multiEC;
	}

	public int getCodigoGrupoMultiEC() {
		return codigoGrupoMultiEC;
	}

	public void setCodigoGrupoMultiEC(int codigoGrupoMultiEC) {
		this.codigoGrupoMultiEC = codigoGrupoMultiEC;
	}
	
	public String[] getComunicacaoCTF() {
		return comunicacaoCTF;
	}

	public void setComunicacaoCTF(String[] comunicacaoCTF) {
		this.comunicacaoCTF = comunicacaoCTF;
	}	
	
	public ContingenciaConexao getContingenciaConexao() {
		return contingenciaConexao;
	}

	public void setContingenciaConexao(ContingenciaConexao contingenciaConexao) {
		this.contingenciaConexao = contingenciaConexao;
	}	
	
	public int getTimeOutDefault() {
		return timeOutDefault;
	}

	/**
	 * Protected setters let subclasses change timeout and logging after construction; the next
	 * prepararEntrada uses the new values.
	 */
	protected void setTimeOutDefault(int timeOutDefault) {
		this.timeOutDefault = timeOutDefault;
	}	
	 
	public boolean isHabilitaLog() {
		return habilitaLog;
	}

	public int getDiasLog() {
		return diasLog;
	}

	protected void setHabilitaLog(boolean habilitaLog) {
		this.habilitaLog = habilitaLog;
	}

	protected void setDiasLog(int diasLog) {
		this.diasLog = diasLog;
	}
	
	public String getPath() {
		return path;
	}

	public int getVersaoPathTerminal() {
		return versaoPathTerminal;
	}

	public void setVersaoPathTerminal(int versaoPathTerminal) {
		this.versaoPathTerminal = versaoPathTerminal;
	}	
	
}
