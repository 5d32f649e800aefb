/*
 * One-step flow: the constructor puts the integration input into the shared Contexto, and
 * initialize registers the participant update action.
 */
package com.fensaro.ctfclient.operacoes.action;

import com.fensaro.ctfclient.operacoes.ActionForward;
import com.fensaro.ctfclient.operacoes.ProcessConstructorArguments;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicAtualizacaoParticipante;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;

/**
 * Processo de atualizacao de participante (7W): envia ao CTF os dados do participante lidos da
 * entrada da integracao.
 */
public class ProcessAtualizacaoParticipante extends com.fensaro.ctfclient.operacoes.Process {

	public ProcessAtualizacaoParticipante(ProcessConstructorArguments processConstructorArguments, EntradaCTFClientCtrl entradaCtf) {
		super(processConstructorArguments);
		// The input reaches the action only through Contexto, so it must be set here before the
		// action runs.
		Contexto.getContexto().setEntradaIntegracao(entradaCtf);
	}

	@Override
	public void initialize() {
		// SUCCESS maps to 0 and ERROR to 1; the chained calls add both forwards to the action
		// returned by addAction.
		addAction("atualizacaoParticipante", MicAtualizacaoParticipante.class)
		.addActionForward(new ActionForward(MicAtualizacaoParticipante.SUCCESS, 0))
		.addActionForward(new ActionForward(MicAtualizacaoParticipante.ERROR, 1));

		setStartKeyAction("atualizacaoParticipante");
	}
}
