/*
 * Reads a PIN as a small state machine of micro-operations: enable the PIN input, read the PIN,
 * then disable it again. The process ends in a success, error or internal user-cancel state.
 * initialize must run before the process starts, since it registers every action, its outcome
 * routes and the start key. Through ILeituraPin the class exposes the encryption settings, the PIN
 * request data, the capture flags and the captured values such as the pressed function key, so
 * whoever holds it can read them and set the mutable ones.
 */
package com.fensaro.ctfclient.operacoes.action.processleituracartao;

import br.com.minonia.MinoniaLogger;

import com.fensaro.ctfclient.operacoes.Action;
import com.fensaro.ctfclient.operacoes.ActionForward;
import com.fensaro.ctfclient.operacoes.ProcessConstructorArguments;
import com.fensaro.ctfclient.operacoes.entrada.DadosCapturaConfirmacao;
import com.fensaro.ctfclient.operacoes.entrada.ILeituraPin;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicDesabilitaPIN;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicHabilitaPin;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicLeituraPin;
import com.fensaro.ctfclient.operacoes.model.Criptografia;
import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.tools.devices.emv.DadoSolicitaPin;

public class ProcessLeituraPin extends com.fensaro.ctfclient.operacoes.Process implements ILeituraPin {

	private DadosCapturaConfirmacao dadosCapturaConfirmacao;

	private int teclaFuncaoPressionada;

	private boolean utilizarChaveContingencia;

	/**
	 * Logs under CTFClientCore's class rather than this one, so these entries carry the core
	 * logger's name.
	 */
	MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(CTFClientCore.class);

	/**
	 * Starts as an empty string, not null, until setTituloAguardaPin replaces it.
	 */
	private String tituloAguardaPin = "";

	/**
	 * Defaults to 2 until setTipoLeituraPin is called.
	 */
	private int tipoLeituraPin = 2;

	private Criptografia criptografia;

	/**
	 * Kept as the reference passed in and returned as-is by getDadosSolicitaPin, so later changes
	 * to the array are visible through both.
	 */
	private final DadoSolicitaPin[] dadoSolicitaPins;

	private final boolean capturaSenha;

	private final boolean possuiChaveContingencia;

	/**
	 * criptografia may be null; the constructor only stores the arguments and logs the encryption
	 * mode and master key index.
	 */
	public ProcessLeituraPin(ProcessConstructorArguments processConstructorArguments, Criptografia criptografia, DadoSolicitaPin[] dadoSolicitaPins, boolean capturaSenha, boolean possuiChaveContingencia) {
		super(processConstructorArguments);
		this.criptografia = criptografia;
		this.dadoSolicitaPins = dadoSolicitaPins;
		this.capturaSenha = capturaSenha;
		this.possuiChaveContingencia = possuiChaveContingencia;
		// The null check keeps logging from dereferencing a missing Criptografia; placeholders are
		// logged instead.
		if (criptografia != null) {
			logger.info("Criptografia: Modo: " + criptografia.getModoCriptografia() + ", Índice: " + criptografia.getIndiceMasterKey());
		} else {
			logger.info("Criptografia: Modo: <null>, Índice: <null>");
		}
	}

	@Override
	public void initialize() {

		// Entry action: if enabling fails, the process goes straight to error with no disable
		// step.
		Action habilitaPinAction = new Action("habilitaPin", new MicHabilitaPin());
		habilitaPinAction.addActionForward(new ActionForward("SUCESS", "leituraPin"));
		habilitaPinAction.addActionForward(new ActionForward("ERRO", STATE_ERROR));
		super.addAction(habilitaPinAction);

		// Each read outcome routes to its own disable action, so the PIN input is disabled after
		// success, cancel and error before the process ends.
		Action leituraPinAction = new Action("leituraPin", new MicLeituraPin());
		leituraPinAction.addActionForward(new ActionForward("SUCESS", "desabilitaPin"));
		leituraPinAction.addActionForward(new ActionForward("USERCANCEL", "desabilitaPinUserCancel"));
		leituraPinAction.addActionForward(new ActionForward("ERRO", "desabilitaErroPin"));
		super.addAction(leituraPinAction);

		// Ends in error whether or not the disable itself succeeds.
		Action desabilitaErroPinAction = new Action("desabilitaErroPin", new MicDesabilitaPIN());
		desabilitaErroPinAction.addActionForward(new ActionForward("SUCESS", STATE_ERROR));
		desabilitaErroPinAction.addActionForward(new ActionForward("ERRO", STATE_ERROR));
		super.addAction(desabilitaErroPinAction);

		Action desabilitaPinAction = new Action("desabilitaPin", new MicDesabilitaPIN());
		// Only a successful read followed by a successful disable reaches STATE_SUCESS; a failed
		// disable turns a good read into an error.
		desabilitaPinAction.addActionForward(new ActionForward("SUCESS", STATE_SUCESS));
		desabilitaPinAction.addActionForward(new ActionForward("ERRO", STATE_ERROR));
		super.addAction(desabilitaPinAction);

		Action desabilitaPinUserCancelAction = new Action("desabilitaPinUserCancel", new MicDesabilitaPIN());
		// A user cancel ends in STATE_USER_CANCEL_INTERNAL regardless of the disable result.
		desabilitaPinUserCancelAction.addActionForward(new ActionForward("SUCESS", STATE_USER_CANCEL_INTERNAL));
		desabilitaPinUserCancelAction.addActionForward(new ActionForward("ERRO", STATE_USER_CANCEL_INTERNAL));
		super.addAction(desabilitaPinUserCancelAction);

		super.setStartKeyAction("habilitaPin");
	}

	@Override
	public Criptografia getCriptografia() {
		return criptografia;
	}

	@Override
	public DadosCapturaConfirmacao getDadosCapturaConfirmacao() {
		return dadosCapturaConfirmacao;
	}

	@Override
	public DadoSolicitaPin[] getDadosSolicitaPin() {
		return dadoSolicitaPins;
	}

	@Override
	public int getTeclaFuncaoPressionada() {
		return teclaFuncaoPressionada;
	}

	@Override
	public int getTipoLeituraPin() {
		return tipoLeituraPin;
	}

	@Override
	public String getTituloAguardaPin() {
		return tituloAguardaPin;
	}

	@Override
	public boolean isCapturaSenha() {
		return capturaSenha;
	}

	@Override
	public boolean isPossuiChaveContingencia() {
		return possuiChaveContingencia;
	}

	@Override
	public boolean isUtilizarChaveContingencia() {
		return utilizarChaveContingencia;
	}

	@Override
	public void setCriptografia(Criptografia criptografia) {
		this.criptografia = criptografia;
	}

	@Override
	public void setDadosCapturaConfirmacao(DadosCapturaConfirmacao dadosCapturaConfirmacao) {
		this.dadosCapturaConfirmacao = dadosCapturaConfirmacao;
	}

	@Override
	public void setTeclaFuncaoPressionada(int teclaFuncaoPressionada) {
		this.teclaFuncaoPressionada = teclaFuncaoPressionada;
	}

	@Override
	public void setTipoLeituraPin(int tipoLeituraPin) {
		this.tipoLeituraPin = tipoLeituraPin;
	}

	@Override
	public void setTituloAguardaPin(String tituloAguardaPin) {
		this.tituloAguardaPin = tituloAguardaPin;
	}

	@Override
	public void setUtilizarChaveContingencia(boolean utilizarChaveContingencia) {
		this.utilizarChaveContingencia = utilizarChaveContingencia;
	}

}
