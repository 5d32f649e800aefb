/*
 * Builds a forced table-load flow as a chain of named actions: manual load preparation, a
 * table-load sub-process, then PIN disabling. Each action maps its outcome labels to the name of
 * the next action or to a terminal STATE_ constant. An ERRO from the sub-process goes to
 * retornoCargaForcada rather than ending at once. The class also implements ILeituraPin, but its
 * getters return only null, 0 or false and its setters keep nothing.
 */
package com.fensaro.ctfclient.operacoes.action;

import com.fensaro.ctfclient.operacoes.Action;
import com.fensaro.ctfclient.operacoes.ActionForward;
import com.fensaro.ctfclient.operacoes.ProcessConstructorArguments;
import com.fensaro.ctfclient.operacoes.entrada.DadosCapturaConfirmacao;
import com.fensaro.ctfclient.operacoes.entrada.ILeituraPin;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicDesabilitaPIN;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicPreparaCargaTabelasManual;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicRetornoAutomacaoCargaTabela;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSubProcessCargaTabela;
import com.fensaro.ctfclient.operacoes.model.Criptografia;
import com.fensaro.ctfclient.tools.devices.emv.DadoSolicitaPin;

public class ProcessCargaTabelaForcada extends com.fensaro.ctfclient.operacoes.Process implements ILeituraPin {

	public ProcessCargaTabelaForcada(ProcessConstructorArguments args) {
		super(args);
	}

	@Override
	public void initialize() {
		// Actions here are registered with a micro-operation class rather than an instance; the
		// forward key on this first step is SUCCESS, while the steps after it use SUCESS.
		Action execucao = new Action("preparaCargaTabelasManual", MicPreparaCargaTabelasManual.class);
		execucao.addActionForward(new ActionForward("SUCCESS", "subProcessCargaTabela"));
		addAction(execucao);
		
		execucao = new Action("subProcessCargaTabela", MicSubProcessCargaTabela.class);
		execucao.addActionForward(new ActionForward("SUCESS", "desabilitaPin"));
		execucao.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
		execucao.addActionForward(new ActionForward("ERRO", "retornoCargaForcada"));
		addAction(execucao);
		
		execucao = new Action("desabilitaPin", MicDesabilitaPIN.class);
		execucao.addActionForward(new ActionForward("SUCESS", STATE_SUCESS));
		execucao.addActionForward(new ActionForward("ERRO", STATE_ERROR));
		addAction(execucao);

		// This step is reached only from a sub-process ERRO, and its SUCESS is mapped to
		// STATE_ERROR, so the overall result stays a failure even when this return step completes.
		execucao = new Action("retornoCargaForcada", MicRetornoAutomacaoCargaTabela.class);
		execucao.addActionForward(new ActionForward("SUCESS", STATE_ERROR));
		addAction(execucao);
		
		// The start name must match one of the action keys added above, here the preparation step.
		setStartKeyAction("preparaCargaTabelasManual");
	}

	@Override
	public DadoSolicitaPin[] getDadosSolicitaPin() {
		return null;
	}

	@Override
	public String getTituloAguardaPin() {
		return null;
	}

	@Override
	public int getTipoLeituraPin() {
		return 0;
	}

	@Override
	public void setTipoLeituraPin(int tipo) {
	}

	@Override
	public void setTituloAguardaPin(String titulo) {
	}

	@Override
	public int getTeclaFuncaoPressionada() {
		return 0;
	}

	@Override
	public void setTeclaFuncaoPressionada(int teclafuncao) {
	}

	@Override
	public boolean isCapturaSenha() {
		return false;
	}

	@Override
	public Criptografia getCriptografia() {
		return null;
	}

	@Override
	public void setCriptografia(Criptografia criptografia) {		
	}

	@Override
	public boolean isUtilizarChaveContingencia() {
		return false;
	}

	@Override
	public void setUtilizarChaveContingencia(boolean utilizarChaveConting) {		
	}

	@Override
	public DadosCapturaConfirmacao getDadosCapturaConfirmacao() {
		return null;
	}

	@Override
	public void setDadosCapturaConfirmacao(DadosCapturaConfirmacao dados) {		
	}

	@Override
	public boolean isPossuiChaveContingencia() {
		return false;
	}
}
