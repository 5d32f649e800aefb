/*
 * Holds the client's configuration as plain fields with getters and setters. Most fields have a
 * companion boolean ending in Ctrl that the setter turns true, so code in the same package or a
 * subclass can tell, through the protected isXxxCtrl readers, which values were actually assigned
 * rather than left at the Java default. The stored integration type drives behaviour: the
 * isIntegracao methods test it, and validaTerminal and validaLoja use the web check to choose how
 * the configured terminal and store are matched. No shown method turns a Ctrl flag back to false,
 * so once a setter has run its flag stays true for the life of the object.
 */
package com.fensaro.ctfclient.config;

import com.fensaro.ctfclient.servicos.TipoIntegracaoEnum;
import com.fensaro.ctfclient.tools.devices.config.ConfPeriferico;

import java.util.Set;

/**
 * No constructor is declared, so a new instance starts with every reference null, every int zero
 * and every boolean false, and each isXxxCtrl reports false until its setter runs. Setters write
 * the value and its flag as two separate unsynchronized assignments, so an instance filled on one
 * thread and read on another needs outside coordination.
 */
public class ConfCTFClient {

    /**
     * Returned by getVersaoAC only while versaoAC is null; an empty string passed to setVersaoAC
     * is returned as it is.
     */
    private static final String DEFAULT_VERSAO_AC = "0000000000";

	/**
	 * Still read and written by the deprecated accessors further down, which set the Ctrl flag the
	 * same way the current properties do.
	 */
	@Deprecated
	private boolean acSuportaPlataformaPromocional;
	@Deprecated
	private boolean acSuportaPlataformaPromocionalCtrl;
	
	/**
	 * Same pairing as most properties below: the value, then its Ctrl flag, which only the
	 * matching setter sets, to true, whatever value is passed.
	 */
	private boolean capturaApenasLinhaDigitavel;
	private boolean capturaApenasLinhaDigitavelCtrl;
	
	private boolean capturaCmc7;
	private boolean capturaCmc7Ctrl;
	
	private boolean capturaEncargosCCB;
	private boolean capturaEncargosCCBCtrl;
	
	private boolean capturaTelefoneDoisDisplay;
	private boolean capturaTelefoneDoisDisplayCtrl;
	
	private boolean capturaTelefoneDuplaCaptura;
	private boolean capturaTelefoneDuplaCapturaCtrl;
	
	private boolean capturaTelefonePinpad;
	private boolean capturaTelefonePinpadCtrl;
		
	private String certificadoHttps;
	private boolean certificadoHttpsCtrl;
	
	private String cnpj;
	private boolean cnpjCtrl;
	
	/**
	 * Boxed Integer, so unlike the int properties it can hold null, both before any set and after
	 * setCodigoGrupoMultiEC(null).
	 */
	private Integer codigoGrupoMultiEC;
	private boolean codigoGrupoMultiECCtrl;
	
	@Deprecated
	private int codigoTabela;
	@Deprecated
	private boolean codigoTabelaCtrl;
	
	/**
	 * The setter keeps the caller's array reference and the getter hands out that same reference,
	 * so element changes made through either side are seen by every holder.
	 */
	private String[] comunicacaoCTF;
	private boolean comunicacaoCTFCtrl;
	
	private boolean comunicacaoSeguraPinpad;
	private boolean comunicacaoSeguraPinpadCtrl;
	
	private ConfClienteServico confClienteServico;
	private boolean confClienteServicoCtrl;
	
	private ConfContingenciaConexao confContingenciaConexao;
	private boolean confContingenciaConexaoCtrl;

	private ConfPOSTef confPOSTef;
	private boolean confPOSTefCtrl;	

	private ConfTraceApiwebctf confTraceApiwebctf;
	private boolean confTraceApiwebctfCtrl;
	
	/**
	 * Has no Ctrl companion, as is also true of confirmarDesfazimento, desabilitaCriptografiaCTF,
	 * forcarUsoApitefjni, habilitaAtualizador, habilitaThreadCatcher, homologacao and
	 * suporteHttps. For these there is no way to tell an explicit false from a value that was
	 * never set.
	 */
	private boolean confirmaCancelamento;

	private boolean confirmaDddTelefone;
	private boolean confirmaDddTelefoneCtrl;

	private boolean confirmarDesfazimento; 
	
	/**
	 * Read by validaLoja: when true, the store is compared even under web integration.
	 */
	private boolean controleTerminais;
	private boolean controleTerminaisCtrl;
	
	@Deprecated
	private boolean creditoCelularHabilitado;
	@Deprecated
	private boolean creditoCelularHabilitadoCtrl;
			
	private boolean desabilitaCriptografiaCTF;
	
	private boolean desabilitadaDigitacao;
	private boolean desabilitadaDigitacaoCtrl;
		
	private ConfPeriferico displayCliente;
	private boolean displayClienteCtrl;
	
	private ConfPeriferico displayOperador;
	private boolean displayOperadorCtrl;
	
	private boolean envioCupomIntegracao;
	private boolean envioCupomIntegracaoCtrl;
	
	private String estabelecimento;
	private boolean estabelecimentoCtrl;	
	
	private String filaTerminais;
	private boolean filaTerminaisCtrl;	
	
	private boolean forcarUsoApitefjni;
	
	private boolean habilitaAtualizador;
	
	private boolean habilitaThreadCatcher;
	
	/**
	 * Its Ctrl flag is also set by getHandler, so unlike the other properties isHandlerCtrl can
	 * turn true after a read alone, without setHandler ever running.
	 */
	private String handler;
	private boolean handlerCtrl;
	
	private boolean homologacao;
	
	private String hostClient;
	private boolean hostClientCtrl;
	
	private boolean integracaoCriptografada;
	private boolean integracaoCriptografadaCtrl;
	
	private String ipFusion;
	private boolean ipFusionCtrl;
	
	/**
	 * Raw Set with no declared element type, so elements read through getIps come back as Object.
	 */
	private Set ips;
	private boolean ipsCtrl;
	
	private ConfPeriferico leitorCartao;
	private boolean leitorCartaoCtrl;
	
	private ConfPeriferico leitorDocumento;
	private boolean leitorDocumentoCtrl;	
	
	private String loja;
	private boolean lojaCtrl;
	
	private boolean lote;
	private boolean loteCtrl;
	
	private boolean lote1F;
	private boolean lote1FCtrl;
	
	private String mapaTeclado;
	private boolean mapaTecladoCtrl;
	
	private boolean multiEC;
	private boolean multiECCtrl;
	
	private boolean multitransacaoWeb;
	private boolean multitransacaoWebCtrl;
	
	private Integer numeroSites;
	private boolean numeroSitesCtrl;

	/**
	 * Alias for the pinPad property. Both names read and write the same field, and setPin marks
	 * pinPadCtrl because it goes through setPinPad.
	 */
	@Deprecated
	public ConfPeriferico getPin() {
		return this.getPinPad();
	}
	
	@Deprecated
	public void setPin(ConfPeriferico pin) {
		this.setPinPad(pin);
	}	
	
	private boolean permitePagarSaldoVoucher;
	private boolean permitePagarSaldoVoucherCtrl;
	
	private boolean permiteValoresVariaveis;
	private boolean permiteValoresVariaveisCtrl;
	
	private ConfPeriferico pinPad;
	private boolean pinPadCtrl;
	
	private boolean pingUDP;
	private boolean pingUDPCtrl;
	
	private String portClient;
	private boolean portClientCtrl;
	
	/**
	 * Primitive int, so an unset port reads as 0; only portaFusionCtrl shows whether 0 was
	 * assigned on purpose.
	 */
	private int portaFusion;
	private boolean portaFusionCtrl;
		
	private String prefixoLeitorDocumento;
	private boolean prefixoLeitorDocumentoCtrl;
	
	private Integer quantidadeVias;
	private boolean quantidadeViasCtrl;
	
	private boolean rotearPrivateLabel;
	private boolean rotearPrivateLabelCtrl;
	
	private ConfPeriferico scanner;
	private boolean scannerCtrl;
	
	private boolean standAlone;
	private boolean standAloneCtrl;
	
	private boolean suporteHttps;
		
	private ConfPeriferico teclado;
	private boolean tecladoCtrl;
	
	private int tentativasConexaoPinpad;
	private boolean tentativasConexaoPinpadCtrl;
	
	/**
	 * Its format depends on the integration type. validaTerminal reads it as a range "from:to" of
	 * whole numbers under web integration, and as an exact identifier otherwise.
	 */
	private String terminal; 
	private boolean terminalCtrl;
	
	private int timeOutConfirmacao;
	private boolean timeOutConfirmacaoCtrl;
	
	private int timeOutDefault;
	private boolean timeOutDefaultCtrl;
	
	private ConfTimeoutPin timeoutPin;
	private boolean timeoutPinCtrl;
	
	/**
	 * Null until set. isIntegracaoWeb, StandAlone, TefDisc, WebSocket, TefIP and POSTefDigital
	 * call equals on this field and throw NullPointerException while it is null. TapOnPhone, Dll
	 * and Android compare from the constant side and just return false.
	 */
	private TipoIntegracaoEnum tipoIntegracao;
	private boolean tipoIntegracaoCtrl;
	
	private String tokenTerminal;
	private boolean tokenTerminalCtrl;
	
	/**
	 * May stay null; getVersaoAC hides that by returning the default constant.
	 */
	private String versaoAC;
	private boolean versaoACCtrl;

	private int versaoLayoutCD;
	private boolean versaoLayoutCDCtrl;
	
	private int versaoPathTerminal;
	private boolean versaoPathTerminalCtrl;
	
	/**
	 * Returns true when the given terminal is acceptable for this configuration. Any exception
	 * during the check, including a null integration type, a null or malformed configured range,
	 * or a non-numeric argument, is swallowed and reported as false.
	 */
	public boolean validaTerminal(String terminal) {
		boolean valid = false;
		try {
			if (isIntegracaoWeb()) {
				// na integracao web o terminal configurado e uma faixa "de:ate"
				String[] rangeTerminal = this.terminal.split(":");
				// Both the argument and the bounds must parse as int. Leading zeros are accepted,
				// so "005" equals 5, and text such as "A1" throws NumberFormatException, which is
				// caught as false.
				int terminalInt = Integer.parseInt(terminal);
				int terminalRangeDe = Integer.parseInt(rangeTerminal[0]);
				int terminalRangeAte = Integer.parseInt(rangeTerminal[1]);
				// Bounds are inclusive: with "1:10", inputs 1 and 10 pass and 11 fails. A reversed
				// range such as "10:1" accepts nothing.
				if (terminalInt >= terminalRangeDe && terminalInt <= terminalRangeAte)
					valid = true;
			} else {
				// Exact, case-sensitive string match. A null argument throws NullPointerException,
				// which ends in false; a null configured terminal just fails the comparison.
				if (terminal.equals(this.terminal))
					valid = true;
			}
		} catch (Exception e) {
			valid = false;
		}
		return valid;
	}
	
	/**
	 * Under non-web integration, or when controleTerminais is on, the configured store must equal
	 * the argument exactly; otherwise any store, even null, is accepted. Nothing here is caught,
	 * so a null configured loja or a null integration type throws NullPointerException to the
	 * caller.
	 */
	public boolean validaLoja(String loja) {
		if (!isIntegracaoWeb() || controleTerminais) return ( getLoja().equals(loja) );
		else return true;
	}

	/**
	 * Returns the enum's id, or an empty string while no integration type is set.
	 */
	@Deprecated
	public String getTipoIntegracao() {
		return this.tipoIntegracao != null ? this.tipoIntegracao.getId() : "";
	}

	@Deprecated
	public void setTipoIntegracao(String tipoIntegracao) {		
		// The string key is turned into an enum by TipoIntegracaoEnum and stored through
		// setTipoIntegracaoEnum, so tipoIntegracaoCtrl becomes true whatever key is passed.
		setTipoIntegracaoEnum(TipoIntegracaoEnum.getObterEnumPorChave(tipoIntegracao));
	}
		
	/**
	 * Null-safe: returns false, rather than throwing, while tipoIntegracao is unset.
	 */
	public boolean isIntegracaoTapOnPhone() {
		return TipoIntegracaoEnum.TAP_ON_PHONE.equals(tipoIntegracao);
	}
	
	public boolean isIntegracaoDll() {
		return TipoIntegracaoEnum.DLL.equals(tipoIntegracao);
	}
	
	/**
	 * Throws NullPointerException if tipoIntegracao was never set; validaTerminal and validaLoja
	 * both reach this call.
	 */
	public boolean isIntegracaoWeb() {
		return tipoIntegracao.equals(TipoIntegracaoEnum.WEB);
	}
	
	public boolean isIntegracaoStandAlone() {
		return tipoIntegracao.equals(TipoIntegracaoEnum.STANDALONE);
	}
	
	public boolean isIntegracaoTefDisc() {
		return tipoIntegracao.equals(TipoIntegracaoEnum.TEF_DISC);
	}

	public boolean isIntegracaoWebSocket() {
		return tipoIntegracao.equals(TipoIntegracaoEnum.WEB_SOCKET);
	}
	
	public boolean isIntegracaoTefIP() {
		return tipoIntegracao.equals(TipoIntegracaoEnum.TEF_IP);
	}
	
	/**
	 * Matches POSTEF alone, whereas isIntegracaoAndroid also counts POSTEF as an Android
	 * integration.
	 */
	public boolean isIntegracaoPOSTefDigital() {
		return tipoIntegracao.equals(TipoIntegracaoEnum.POSTEF);
	}
	
	public boolean isIntegracaoAndroid() {
		
		// Three integration types fall in this group, so a POSTEF or tap-on-phone setup also
		// answers true here. The constant-first comparisons keep it false, not failing, when no
		// type is set.
		return (TipoIntegracaoEnum.ANDROID.equals(this.tipoIntegracao) || 
				TipoIntegracaoEnum.POSTEF.equals(this.tipoIntegracao) ||		
				TipoIntegracaoEnum.TAP_ON_PHONE.equals(this.tipoIntegracao)
			);
		
	}
		
	/**
	 * Plain concatenation with no separators or padding: estabelecimento "12", loja "34" and
	 * terminal "5" give "12345". A null part is formatted as the text "null".
	 */
	public String getFullTerminal() {
		return String.format("%s%s%s", getEstabelecimento(), getLoja(), getTerminal());
	}
	
	public String getCertificadoHttps() {
		return certificadoHttps;
	}
	
	public String getCnpj() {
		return cnpj;
	}
	
	public Integer getCodigoGrupoMultiEC() {
		return codigoGrupoMultiEC;
	}
	
	@Deprecated
	public int getCodigoTabela() {
		return codigoTabela;
	}
	
	public String[] getComunicacaoCTF() {
		return comunicacaoCTF;
	}
	
	public ConfClienteServico getConfClienteServico() {
		return confClienteServico;
	}
	
	public ConfContingenciaConexao getConfContingenciaConexao() {
		return confContingenciaConexao;
	}
	
	public ConfPOSTef getConfPOSTef() {
		return confPOSTef;
	}	
	
	public ConfTraceApiwebctf getConfTraceApiwebctf() {
		return confTraceApiwebctf;
	}
	
	/**
	 * Uses the get prefix rather than is, unlike the other boolean readers; callers must use this
	 * name.
	 */
	public boolean getDesabilitaCriptografiaCTF() {
		return desabilitaCriptografiaCTF;
	}
	
	public ConfPeriferico getDisplayCliente() {
		return displayCliente;
	}
	
	public ConfPeriferico getDisplayOperador() {
		return displayOperador;
	}
	
	public String getEstabelecimento() {
		return estabelecimento;
	}
	
	public String getFilaTerminais() {
		return filaTerminais;
	}
	
	public String getHandler() {
		// Reading the handler marks it as supplied, even if it is still null.
		this.handlerCtrl = true;
		return handler;
	}
	
	public String getHostClient() {
		return hostClient;
	}
	
	public String getIpFusion() {
		return ipFusion;
	}
	
	/**
	 * Returns the stored set itself, so changes made by a reader also change this configuration.
	 */
	public Set getIps() {
		return ips;
	}
	
	public ConfPeriferico getLeitorCartao() {
		return leitorCartao;
	}

	public ConfPeriferico getLeitorDocumento() {
		return leitorDocumento;
	}
	
	public String getLoja() {
		return loja;
	}
	
	public String getMapaTeclado() {
		return mapaTeclado;
	}
	
	public Integer getNumeroSites() {
		return numeroSites;
	}
	
	/**
	 * Same field as the deprecated getPin.
	 */
	public ConfPeriferico getPinPad() {
		return pinPad;
	}
	
	public String getPortClient() {
		return portClient;
	}
	
	public int getPortaFusion() {
		return portaFusion;
	}
	
	public String getPrefixoLeitorDocumento() {
		return prefixoLeitorDocumento;
	}
		
	public Integer getQuantidadeVias() {
		return quantidadeVias;
	}
	
	public ConfPeriferico getScanner() {
		return scanner;
	}
	
	public ConfPeriferico getTeclado() {
		return teclado;
	}
	
	public int getTentativasConexaoPinpad() {
		return tentativasConexaoPinpad;
	}
	
	public String getTerminal() {
		return terminal;
	}
	
	public int getTimeOutConfirmacao() {
		return timeOutConfirmacao;
	}	
	
	public int getTimeOutDefault() {
		return timeOutDefault;
	}
	
	public ConfTimeoutPin getTimeoutPin() {
		return timeoutPin;
	}
	
	public TipoIntegracaoEnum getTipoIntegracaoEnum() {
		return tipoIntegracao;
	}
	
	public String getTokenTerminal() {
		return tokenTerminal;
	}
	
	public String getVersaoAC() {
		// Never returns null. The default applies only to null, so an empty or blank string set
		// earlier comes back unchanged.
		return (versaoAC == null) ? ConfCTFClient.DEFAULT_VERSAO_AC : versaoAC;
	}
	
	public int getVersaoLayoutCD() {
		return versaoLayoutCD;
	}
	
	public int getVersaoPathTerminal() {
		return versaoPathTerminal;
	}
		
	@Deprecated
	public boolean isAcSuportaPlataformaPromocional() {
		return acSuportaPlataformaPromocional;
	}
	
	/**
	 * The Ctrl readers are protected, so only this package and subclasses can ask whether a value
	 * was assigned.
	 */
	@Deprecated
	protected boolean isAcSuportaPlataformaPromocionalCtrl() {
		return acSuportaPlataformaPromocionalCtrl;
	}
	
	public boolean isCapturaApenasLinhaDigitavel() {
		return capturaApenasLinhaDigitavel;
	}
	
	protected boolean isCapturaApenasLinhaDigitavelCtrl() {
		return capturaApenasLinhaDigitavelCtrl;
	}

	public boolean isCapturaCmc7() {
		return capturaCmc7;
	}

	protected boolean isCapturaCmc7Ctrl() {
		return capturaCmc7Ctrl;
	}
	
	public boolean isCapturaEncargosCCB() {
		return capturaEncargosCCB;
	}
	
	protected boolean isCapturaEncargosCCBCtrl() {
		return capturaEncargosCCBCtrl;
	}
	
	public boolean isCapturaTelefoneDoisDisplay() {
		return capturaTelefoneDoisDisplay;
	}
	
	protected boolean isCapturaTelefoneDoisDisplayCtrl() {
		return capturaTelefoneDoisDisplayCtrl;
	}
	
	public boolean isCapturaTelefoneDuplaCaptura() {
		return capturaTelefoneDuplaCaptura;
	}
	
	protected boolean isCapturaTelefoneDuplaCapturaCtrl() {
		return capturaTelefoneDuplaCapturaCtrl;
	}
	
	public boolean isCapturaTelefonePinpad() {
		return capturaTelefonePinpad;
	}
	
	protected boolean isCapturaTelefonePinpadCtrl() {
		return capturaTelefonePinpadCtrl;
	}	
	
	/**
	 * Tells whether setCertificadoHttps ran; it says nothing about suporteHttps, which has no flag
	 * of its own.
	 */
	protected boolean isCertificadoHttpsCtrl() {
		return certificadoHttpsCtrl;
	}
	
	protected boolean isCnpjCtrl() {
		return cnpjCtrl;
	}
	
	protected boolean isCodigoGrupoMultiECCtrl() {
		return codigoGrupoMultiECCtrl;
	}	
	
	@Deprecated
	protected boolean isCodigoTabelaCtrl() {
		return codigoTabelaCtrl;
	}
	
	protected boolean isComunicacaoCTFCtrl() {
		return comunicacaoCTFCtrl;
	}
		
	public boolean isComunicacaoSeguraPinpad() {
		return comunicacaoSeguraPinpad;
	}

	protected boolean isComunicacaoSeguraPinpadCtrl() {
		return comunicacaoSeguraPinpadCtrl;
	}

	protected boolean isConfClienteServicoCtrl() {
		return confClienteServicoCtrl;
	}
	
	protected boolean isConfContingenciaConexaoCtrl() {
		return confContingenciaConexaoCtrl;
	}
	
	protected boolean isConfPOSTefCtrl() {
		return confPOSTefCtrl;
	}
	
	protected boolean isConfTraceApiwebctfCtrl() {
		return confTraceApiwebctfCtrl;
	}
	
	public boolean isConfirmaCancelamento() {
		return confirmaCancelamento;
	}	
		
	public boolean isConfirmaDddTelefone() {
		return confirmaDddTelefone;
	}

	protected boolean isConfirmaDddTelefoneCtrl() {
		return confirmaDddTelefoneCtrl;
	}

	public boolean isConfirmarDesfazimento() {
		return confirmarDesfazimento;
	}	
	
	/**
	 * Also consulted by validaLoja.
	 */
	public boolean isControleTerminais() {
		return controleTerminais;
	}


	protected boolean isControleTerminaisCtrl() {
		return controleTerminaisCtrl;
	}
	
	@Deprecated
	public boolean isCreditoCelularHabilitado() {
		return creditoCelularHabilitado;
	}

	@Deprecated
	protected boolean isCreditoCelularHabilitadoCtrl() {
		return creditoCelularHabilitadoCtrl;
	}

	public boolean isDesabilitadaDigitacao() {
		return this.desabilitadaDigitacao;
	}
	
	protected boolean isDesabilitadaDigitacaoCtrl() {
		return desabilitadaDigitacaoCtrl;
	}
	
	protected boolean isDisplayClienteCtrl() {
		return displayClienteCtrl;
	}
	
	protected boolean isDisplayOperadorCtrl() {
		return displayOperadorCtrl;
	}
	
	public boolean isEnvioCupomIntegracao() {
		return envioCupomIntegracao;
	}
	
	protected boolean isEnvioCupomIntegracaoCtrl() {
		return envioCupomIntegracaoCtrl;
	}
	
	protected boolean isEstabelecimentoCtrl() {
		return estabelecimentoCtrl;
	}
	
	protected boolean isFilaTerminaisCtrl() {
		return filaTerminaisCtrl;
	}	
	
	public boolean isForcarUsoApitefjni() {
		return forcarUsoApitefjni;
	}
	
	public boolean isHabilitaAtualizador() {
		return habilitaAtualizador;
	}
	
	public boolean isHabilitaThreadCatcher() {
		return habilitaThreadCatcher;
	}

	/**
	 * True after either setHandler or getHandler has run.
	 */
	protected boolean isHandlerCtrl() {
		return handlerCtrl;
	}
	
	public boolean isHomologacao() {
		return homologacao;
	}
	
	protected boolean isHostClientCtrl() {
		return hostClientCtrl;
	}
	
	public boolean isIntegracaoCriptografada() {
		return integracaoCriptografada;
	}
	
	protected boolean isIntegracaoCriptografadaCtrl() {
		return integracaoCriptografadaCtrl;
	}
	
	protected boolean isIpFusionCtrl() {
		return ipFusionCtrl;
	}	
	
	protected boolean isIpsCtrl() {
		return ipsCtrl;
	}
	
	protected boolean isLeitorCartaoCtrl() {
		return leitorCartaoCtrl;
	}	
	
	protected boolean isLeitorDocumentoCtrl() {
		return leitorDocumentoCtrl;
	}
	
	protected boolean isLojaCtrl() {
		return lojaCtrl;
	}
	
	public boolean isLote1F() {
		return lote1F;
	}
	
	protected boolean isLote1FCtrl() {
		return lote1FCtrl;
	}	
	
	protected boolean isMapaTecladoCtrl() {
		return mapaTecladoCtrl;
	}		
	
	public boolean isMultiEC() {
		return multiEC;
	}		
	
	protected boolean isMultiECCtrl() {
		return multiECCtrl;
	}
	
	public boolean isMultitransacaoWeb() {
		return multitransacaoWeb;
	}
	
	protected boolean isMultitransacaoWebCtrl() {
		return multitransacaoWebCtrl;
	}	
	
	protected boolean isNumeroSitesCtrl() {
		return numeroSitesCtrl;
	}
	
	public boolean isPermitePagarSaldoVoucher() {
		return permitePagarSaldoVoucher;
	}	
	
	protected boolean isPermitePagarSaldoVoucherCtrl() {
		return permitePagarSaldoVoucherCtrl;
	}
	
	public boolean isPermiteValoresVariaveis() {
		return permiteValoresVariaveis;
	}

	protected boolean isPermiteValoresVariaveisCtrl() {
		return permiteValoresVariaveisCtrl;
	}

	protected boolean isPinPadCtrl() {
		return pinPadCtrl;
	}

	public boolean isPingUDP() {
		return pingUDP;
	}
	
	protected boolean isPingUDPCtrl() {
		return pingUDPCtrl;
	}

	protected boolean isPortClientCtrl() {
		return portClientCtrl;
	}

	protected boolean isPortaFusionCtrl() {
		return portaFusionCtrl;
	}

	protected boolean isPrefixoLeitorDocumentoCtrl() {
		return prefixoLeitorDocumentoCtrl;
	}

	protected boolean isQuantidadeViasCtrl() {
		return quantidadeViasCtrl;
	}
	
	public boolean isRotearPrivateLabel() {
		return rotearPrivateLabel;
	}
	
	protected boolean isRotearPrivateLabelCtrl() {
		return rotearPrivateLabelCtrl;
	}
	
	protected boolean isScannerCtrl() {
		return scannerCtrl;
	}
	
	public boolean isStandAlone() {
		return standAlone;
	}	

	protected boolean isStandAloneCtrl() {
		return standAloneCtrl;
	}

	public boolean isSuporteHttps() {
		return suporteHttps;
	}		

	protected boolean isTecladoCtrl() {
		return tecladoCtrl;
	}
	
	protected boolean isTentativasConexaoPinpadCtrl() {
		return tentativasConexaoPinpadCtrl;
	}
	
	/**
	 * True after setTerminal, even if the stored terminal is null or unusable by validaTerminal.
	 */
	protected boolean isTerminalCtrl() {
		return terminalCtrl;
	}
	
	protected boolean isTimeOutConfirmacaoCtrl() {
		return timeOutConfirmacaoCtrl;
	}
	
	protected boolean isTimeOutDefaultCtrl() {
		return timeOutDefaultCtrl;
	}

	protected boolean isTimeoutPinCtrl() {
		return timeoutPinCtrl;
	}

	/**
	 * Also becomes true through the deprecated string setter, since that delegates to
	 * setTipoIntegracaoEnum.
	 */
	protected boolean isTipoIntegracaoCtrl() {
		return tipoIntegracaoCtrl;
	}
	
	protected boolean isTokenTerminalCtrl() {
		return tokenTerminalCtrl;
	}	
	
	protected boolean isVersaoACCtrl() {
		return versaoACCtrl;
	}

	protected boolean isVersaoLayoutCDCtrl() {
		return versaoLayoutCDCtrl;
	}

	protected boolean isVersaoPathTerminalCtrl() {
		return versaoPathTerminalCtrl;
	}

	/**
	 * Though deprecated, still records the value and marks the flag, so old callers keep being
	 * reported as having set it.
	 */
	@Deprecated
	public void setAcSuportaPlataformaPromocional(
			boolean acSuportaPlataformaPromocional) {
		this.acSuportaPlataformaPromocional = acSuportaPlataformaPromocional;
		this.acSuportaPlataformaPromocionalCtrl = true;
	}

	/**
	 * The flag goes true even when false is passed, so it records that a value was supplied, not
	 * which one.
	 */
	public void setCapturaApenasLinhaDigitavel(boolean capturaApenasLinhaDigitavel) {
		this.capturaApenasLinhaDigitavel = capturaApenasLinhaDigitavel;
		this.capturaApenasLinhaDigitavelCtrl = true;
	}
	
	public void setCapturaCmc7(boolean capturaCmc7) {
		this.capturaCmc7 = capturaCmc7;
		this.capturaCmc7Ctrl = true;
	}

	public void setCapturaEncargosCCB(boolean capturaEncargosCCB) {
		this.capturaEncargosCCB = capturaEncargosCCB;
		this.capturaEncargosCCBCtrl = true;
	}

	public void setCapturaTelefoneDoisDisplay(boolean capturaTelefoneDoisDisplay) {
		this.capturaTelefoneDoisDisplay = capturaTelefoneDoisDisplay;
		this.capturaTelefoneDoisDisplayCtrl = true;
	}

	public void setCapturaTelefoneDuplaCaptura(boolean capturaTelefoneDuplaCaptura) {
		this.capturaTelefoneDuplaCaptura = capturaTelefoneDuplaCaptura;
		this.capturaTelefoneDuplaCapturaCtrl = true;
	}

	public void setCapturaTelefonePinpad(boolean capturaTelefonePinpad) {
		this.capturaTelefonePinpad = capturaTelefonePinpad;
		this.capturaTelefonePinpadCtrl = true;
	}	
		
	public void setCertificadoHttps(String certificadoHttps) {
		this.certificadoHttps = certificadoHttps;
		this.certificadoHttpsCtrl = true;
	}

	/**
	 * setCnpj(null) leaves cnpj null but still makes isCnpjCtrl return true.
	 */
	public void setCnpj(String cnpj) {
		this.cnpj = cnpj;
		this.cnpjCtrl = true;
	}
	
	public void setCodigoGrupoMultiEC(Integer codigoGrupoMultiEC) {
		this.codigoGrupoMultiEC = codigoGrupoMultiEC;
		this.codigoGrupoMultiECCtrl = true;
	}	
	
	@Deprecated
	public void setCodigoTabela(int codigoTabela) {
		this.codigoTabela = codigoTabela;
		this.codigoTabelaCtrl = true;
	}
	
	/**
	 * Stores the reference without copying; a later change to the caller's array alters this
	 * configuration too.
	 */
	public void setComunicacaoCTF(String[] comunicacaoCTF) {
		this.comunicacaoCTF = comunicacaoCTF;
		this.comunicacaoCTFCtrl = true;
	}
	
	public void setComunicacaoSeguraPinpad(boolean comunicacaoSeguraPinpad) {
		this.comunicacaoSeguraPinpad = comunicacaoSeguraPinpad;
		this.comunicacaoSeguraPinpadCtrl = true;
	}

	public void setConfClienteServico(ConfClienteServico confClienteServico) {
		this.confClienteServico = confClienteServico;
		this.confClienteServicoCtrl = true;
	}
	
	public void setConfContingenciaConexao(ConfContingenciaConexao confContingenciaConexao) {
		this.confContingenciaConexao = confContingenciaConexao;
		this.confContingenciaConexaoCtrl = true;
	}	
	
	public void setConfPOSTef(ConfPOSTef confPOSTef) {
		this.confPOSTef = confPOSTef;
		this.confPOSTefCtrl = true;
	}	

	public void setConfTraceApiwebctf(ConfTraceApiwebctf confTraceApiwebctf) {
		this.confTraceApiwebctf = confTraceApiwebctf;
		this.confTraceApiwebctfCtrl = true;
	}

	/**
	 * Writes only the value; there is no flag to mark, so an explicit false looks the same as
	 * never set.
	 */
	public void setConfirmaCancelamento(boolean confirmaCancelamento) {
		this.confirmaCancelamento = confirmaCancelamento;
	}	
	
	public void setConfirmaDddTelefone(boolean confirmaDddTelefone) {
		this.confirmaDddTelefone = confirmaDddTelefone;
		this.confirmaDddTelefoneCtrl = true;
	}

	public void setConfirmarDesfazimento(boolean confirmarDesfazimento) {
		this.confirmarDesfazimento = confirmarDesfazimento;
	}

	public void setControleTerminais(boolean controleTerminais) {
		this.controleTerminais = controleTerminais;
		this.controleTerminaisCtrl = true;
	}

	@Deprecated
	public void setCreditoCelularHabilitado(boolean creditoCelularHabilitado) {
		this.creditoCelularHabilitado = creditoCelularHabilitado;
		this.creditoCelularHabilitadoCtrl = true;
	}
		
	/**
	 * No flag here either; the default false and an explicit false cannot be told apart.
	 */
	public void setDesabilitaCriptografiaCTF(boolean desabilitaCriptografiaCTF) {
		this.desabilitaCriptografiaCTF = desabilitaCriptografiaCTF;
	}
	
	public void setDesabilitadaDigitacao(boolean desabilitadaDigitacao) {
		this.desabilitadaDigitacao = desabilitadaDigitacao;
		this.desabilitadaDigitacaoCtrl = true;
	}

	public void setDisplayCliente(ConfPeriferico displayCliente) {
		this.displayCliente = displayCliente;
		this.displayClienteCtrl = true;
	}
	
	public void setDisplayOperador(ConfPeriferico displayOperador) {
		this.displayOperador = displayOperador;
		this.displayOperadorCtrl = true;
	}

	public void setEnvioCupomIntegracao(boolean envioCupomIntegracao) {
		this.envioCupomIntegracao = envioCupomIntegracao;
		this.envioCupomIntegracaoCtrl = true;
	}

	public void setEstabelecimento(String estabelecimento) {
		this.estabelecimento = estabelecimento;
		this.estabelecimentoCtrl = true;
	}	
	
	public void setFilaTerminais(String filaTerminais) {
		this.filaTerminais = filaTerminais;
		this.filaTerminaisCtrl = true;
	}
	
	public void setForcarUsoApitefjni(boolean forcarUsoApitefjni) {
		this.forcarUsoApitefjni = forcarUsoApitefjni;
	}
	
	public void setHabilitaAtualizador(boolean habilitaAtualizador) {
		this.habilitaAtualizador = habilitaAtualizador;
	}
	
	public void setHabilitaThreadCatcher(boolean habilitaThreadCatcher) {
		this.habilitaThreadCatcher = habilitaThreadCatcher;
	}
	
	/**
	 * Marks handlerCtrl just as a read through getHandler does.
	 */
	public void setHandler(String handler) {
		this.handler = handler;
		this.handlerCtrl = true;
	}
	
	public void setHomologacao(boolean homologacao) {
		this.homologacao = homologacao;
	}
	
	public void setHostClient(String hostClient) {
		this.hostClient = hostClient;
		this.hostClientCtrl = true;
	}
	
	public void setIntegracaoCriptografada(boolean integracaoCriptografada) {
		this.integracaoCriptografada = integracaoCriptografada;
		this.integracaoCriptografadaCtrl = true;
	}
	
	public void setIpFusion(String ipFusion) {
		this.ipFusion = ipFusion;
		this.ipFusionCtrl = true;
	}	
	
	/**
	 * Stores the caller's set itself, without copying.
	 */
	public void setIps(Set ips) {
		this.ips = ips;
		this.ipsCtrl = true;
	}
	
	public void setLeitorCartao(ConfPeriferico leitorCartao) {
		this.leitorCartao = leitorCartao;
		this.leitorCartaoCtrl = true;
	}	
	
	public void setLeitorDocumento(ConfPeriferico leitorDocumento) {
		this.leitorDocumento = leitorDocumento;
		this.leitorDocumentoCtrl = true;
	}
	
	/**
	 * validaLoja calls equals on this value, so leaving it null makes that check throw when the
	 * store comparison is needed.
	 */
	public void setLoja(String loja) {
		this.loja = loja;
		this.lojaCtrl = true;
	}
	
	public void setLote1F( boolean lote1F ) {
		this.lote1F = lote1F;
		this.lote1FCtrl = true;
	}
	
	public void setMapaTeclado(String mapaTeclado) {
		this.mapaTeclado = mapaTeclado;
		this.mapaTecladoCtrl = true;
	}
	
	public void setMultiEC(boolean multiEC) {
		this.multiEC = multiEC;
		this.multiECCtrl = true;
	}
	
	public void setMultitransacaoWeb(boolean multitransacaoWeb) {
		this.multitransacaoWeb = multitransacaoWeb;
		this.multitransacaoWebCtrl = true;
	}	
	
	public void setNumeroSites(Integer numeroSites) {
		this.numeroSites = numeroSites;
		this.numeroSitesCtrl = true;
	}	
	
	public void setPermitePagarSaldoVoucher(boolean permitePagarSaldoVoucher) {
		this.permitePagarSaldoVoucher = permitePagarSaldoVoucher;
		this.permitePagarSaldoVoucherCtrl = true;
	}	
	
	public void setPermiteValoresVariaveis(boolean permiteValoresVariaveis) {
		this.permiteValoresVariaveis = permiteValoresVariaveis;
		this.permiteValoresVariaveisCtrl = true;
	}
	
	/**
	 * Also reached through the deprecated setPin, so both paths mark pinPadCtrl.
	 */
	public void setPinPad(ConfPeriferico pinPad) {
		this.pinPad = pinPad;
		this.pinPadCtrl = true;
	}
		
	public void setPingUDP(boolean pingUDP) {
		this.pingUDP = pingUDP;
		this.pingUDPCtrl = true;
	}

	public void setPortClient(String portClient) {
		this.portClient = portClient;
		this.portClientCtrl = true;
	}

	/**
	 * Any int is accepted; no range check is made here.
	 */
	public void setPortaFusion(int portaFusion) {
		this.portaFusion = portaFusion;
		this.portaFusionCtrl = true;
	}

	public void setPrefixoLeitorDocumento(String prefixoLeitorDocumento) {
		this.prefixoLeitorDocumento = prefixoLeitorDocumento;
		this.prefixoLeitorDocumentoCtrl = true;
	}

	public void setQuantidadeVias(Integer quantidadeVias) {
		this.quantidadeVias = quantidadeVias;
		this.quantidadeViasCtrl = true;
	}	
	
	public void setRotearPrivateLabel(boolean rotearPrivateLabel) {
		this.rotearPrivateLabel = rotearPrivateLabel;
		this.rotearPrivateLabelCtrl = true;
	}	
	
	public void setScanner(ConfPeriferico scanner) {
		this.scanner = scanner;
		this.scannerCtrl = true;
	}
	
	public void setStandAlone(boolean standAlone) {
		this.standAlone = standAlone;
		this.standAloneCtrl = true;
	}	

	public void setSuporteHttps(boolean suporteHttps) {
		this.suporteHttps = suporteHttps;
	}
	
	public void setTeclado(ConfPeriferico teclado) {
		this.teclado = teclado;
		this.tecladoCtrl = true;
	}
	
	/**
	 * Zero or negative counts are stored as given; nothing here checks them.
	 */
	public void setTentativasConexaoPinpad(int tentativasConexaoPinpad) {
		this.tentativasConexaoPinpad = tentativasConexaoPinpad;
		this.tentativasConexaoPinpadCtrl = true;
	}
	
	/**
	 * Under web integration the value must have the form "from:to" with whole numbers, such as
	 * "1:10", or validaTerminal returns false for every input. Under other integration types it is
	 * compared as an exact string.
	 */
	public void setTerminal(String terminal) {
		this.terminal = terminal;
		this.terminalCtrl = true;
	}
	
	public void setTimeOutConfirmacao(int timeOutConfirmacao) {
		this.timeOutConfirmacao = timeOutConfirmacao;
		this.timeOutConfirmacaoCtrl = true;
	}	
	
	public void setTimeOutDefault(int timeOutDefault) {
		this.timeOutDefault = timeOutDefault;
		this.timeOutDefaultCtrl = true;
	}
	
	public void setTimeoutPin(ConfTimeoutPin timeoutPin) {
		this.timeoutPin = timeoutPin;
		this.timeoutPinCtrl = true;
	}

	/**
	 * Null is accepted and still marks the flag. After that the isIntegracao methods that call
	 * equals on the field throw, while the constant-first ones return false.
	 */
	public void setTipoIntegracaoEnum(TipoIntegracaoEnum tipoIntegracao) {
		this.tipoIntegracao = tipoIntegracao;
		this.tipoIntegracaoCtrl = true;
	}	

	public void setTokenTerminal(String tokenTerminal) {
		this.tokenTerminal = tokenTerminal;
		this.tokenTerminalCtrl = true;
	}	
	
	/**
	 * setVersaoAC(null) marks versaoACCtrl true, yet getVersaoAC then returns the default
	 * constant.
	 */
	public void setVersaoAC(String versaoAC) {
		this.versaoAC = versaoAC;
		this.versaoACCtrl = true;
	}

	public void setVersaoLayoutCD(int versaoLayoutCD) {
		this.versaoLayoutCD = versaoLayoutCD;
		this.versaoLayoutCDCtrl = true;
	}
	
	/**
	 * Like the other int properties, 0 is both the unset value and a value that can be assigned;
	 * only isVersaoPathTerminalCtrl tells them apart.
	 */
	public void setVersaoPathTerminal(int versaoPathTerminal) {
		this.versaoPathTerminal = versaoPathTerminal;
		this.versaoPathTerminalCtrl = true;
	}

}
