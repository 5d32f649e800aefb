/*
 * Runs a chip read as a graph of actions. habilitaGoOnChip enables the reader and leituraGoOnChip
 * reads. Each read outcome goes to its own MicDesabilitaGoOnChip action, whose forwards turn it
 * into success, user cancel, internal cancel or error. The constructor fixes the amounts, currency
 * data and contingency-key flag. The cryptography settings and the last PIN error code stay
 * writable through the IleituraGoOnChip setters, so micro-operations run by the process can read
 * and update them.
 */
package com.fensaro.ctfclient.operacoes.action.processleituracartao;

import br.com.minonia.MinoniaLogger;

import com.fensaro.ctfclient.operacoes.Action;
import com.fensaro.ctfclient.operacoes.ActionForward;
import com.fensaro.ctfclient.operacoes.ProcessConstructorArguments;
import com.fensaro.ctfclient.operacoes.entrada.IleituraGoOnChip;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicDesabilitaGoOnChip;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicHabilitaGoOnChip;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicLeituraGoOnChip;
import com.fensaro.ctfclient.operacoes.model.Criptografia;
import com.fensaro.ctfclient.servicos.CTFClientCore;

import java.math.BigDecimal;

public class ProcessGoOnChip extends com.fensaro.ctfclient.operacoes.Process implements IleituraGoOnChip {

	private static final MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(ProcessGoOnChip.class);

	/**
	 * Starts at 0 and changes only through setLastErrorCode; getLastErrorCode returns whatever was
	 * set last.
	 */
	private int ultimoCodigoErroPin = 0;

	/**
	 * Not final, unlike the amount fields, because setCriptografia can replace it during the
	 * process.
	 */
	private Criptografia criptografia;

	private final BigDecimal valorTotal;
	private final BigDecimal valorSaque;
	private final boolean possuiChaveContingencia;
	private final Integer codigoMoedaTransacao;
	private final Integer casasDecimaisMoedaTransacao;

	public ProcessGoOnChip(ProcessConstructorArguments processConstructorArguments, Criptografia criptografia, BigDecimal valorTotal, BigDecimal valorSaque,
			boolean possuiChaveContingencia, Integer codigoMoedaTransacao, Integer casasDecimaisMoedaTransacao) {

		super(processConstructorArguments);
		this.criptografia = criptografia;
		this.valorTotal = valorTotal;
		this.valorSaque = valorSaque;
		this.possuiChaveContingencia = possuiChaveContingencia;
		this.codigoMoedaTransacao = codigoMoedaTransacao;
		this.casasDecimaisMoedaTransacao = casasDecimaisMoedaTransacao;
		// Dereferences criptografia at construction, so a null argument throws
		// NullPointerException before any action is registered.
		logger.info("Criptografia: Modo: " + criptografia.getModoCriptografia() + ", Índice: " + criptografia.getIndiceMasterKey());
	}

	@Override
	public void initialize() {
		Action action;

		action = new Action("habilitaGoOnChip", new MicHabilitaGoOnChip());
		action.addActionForward(new ActionForward("SUCESS", "leituraGoOnChip"));
		// If enabling fails the process ends at once, without a disable step, since the reader was
		// never enabled.
		action.addActionForward(new ActionForward("ERRO", STATE_ERROR));
		addAction(action);

		// Every read outcome passes through a disable action before ending, and the key of that
		// action decides which terminal state follows.
		action = new Action("leituraGoOnChip", new MicLeituraGoOnChip());
		action.addActionForward(new ActionForward("SUCESS", "desabilitaGoOnChipSucess"));
		action.addActionForward(new ActionForward("USERCANCEL", "desabilitaGoOnChipUserCancel"));
		action.addActionForward(new ActionForward("USERCANCEL_INTERNAL", "desabilitaGoOnChipUserCancelInternal"));
		action.addActionForward(new ActionForward("ERRO", "desabilitaGoOnChipErro"));
		action.addActionForward(new ActionForward("ERROR_FALLBACK", "desabilitaGoOnChipFallBack"));
		addAction(action);

		action = new Action("desabilitaGoOnChipSucess", new MicDesabilitaGoOnChip());
		action.addActionForward(new ActionForward("SUCESS", STATE_SUCESS));
		action.addActionForward(new ActionForward("ERRO", STATE_ERROR));
		addAction(action);
		// A user cancel stays a cancel whether or not disabling succeeds, so the caller sees the
		// user's choice rather than a disable error.
		action = new Action("desabilitaGoOnChipUserCancel", new MicDesabilitaGoOnChip());
		action.addActionForward(new ActionForward("SUCESS", STATE_USER_CANCEL));
		action.addActionForward(new ActionForward("ERRO", STATE_USER_CANCEL));
		addAction(action);
		action = new Action("desabilitaGoOnChipUserCancelInternal", new MicDesabilitaGoOnChip());
		action.addActionForward(new ActionForward("SUCESS", STATE_USER_CANCEL_INTERNAL));
		addAction(action);
		// desabilitaGoOnChipErro and desabilitaGoOnChipFallBack differ only in key, and both end
		// in STATE_ERROR on either outcome.
		action = new Action("desabilitaGoOnChipErro", new MicDesabilitaGoOnChip());
		action.addActionForward(new ActionForward("SUCESS", STATE_ERROR));
		action.addActionForward(new ActionForward("ERRO", STATE_ERROR));
		addAction(action);
		action = new Action("desabilitaGoOnChipFallBack", new MicDesabilitaGoOnChip());
		action.addActionForward(new ActionForward("SUCESS", STATE_ERROR));
		action.addActionForward(new ActionForward("ERRO", STATE_ERROR));
		addAction(action);

		// Enabling must run before reading, so the process enters at habilitaGoOnChip.
		setStartKeyAction("habilitaGoOnChip");
	}

	@Override
	public Integer getCasasDecimaisMoedaTransacao() {
		return casasDecimaisMoedaTransacao;
	}

	@Override
	public Integer getCodigoMoedaTransacao() {
		return codigoMoedaTransacao;
	}

	@Override
	public Criptografia getCriptografia() {
		return criptografia;
	}

	@Override
	public int getLastErrorCode() {
		return ultimoCodigoErroPin;
	}

	@Override
	public BigDecimal getValorSaque() {
		return valorSaque;
	}

	@Override
	public BigDecimal getValorTotal() {
		return valorTotal;
	}

	@Override
	public boolean isPossuiChaveContingencia() {
		return possuiChaveContingencia;
	}

	@Override
	public void setCriptografia(Criptografia criptografia) {
		this.criptografia = criptografia;
	}

	@Override
	public void setLastErrorCode(int ultimoCodigoErroPin) {
		this.ultimoCodigoErroPin = ultimoCodigoErroPin;
	}

}
