/*
 * Runs benefit generation as a process with a single action. The constructor stores the
 * integration entry in the shared context, and initialize registers one micro-operation whose
 * SUCCESS and ERROR outcomes end the process in STATE_SUCESS or STATE_ERROR.
 */
package com.fensaro.ctfclient.operacoes.action;

import com.fensaro.ctfclient.operacoes.ActionForward;
import com.fensaro.ctfclient.operacoes.ProcessConstructorArguments;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicGeracaoBeneficio;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;

/**
 * Classe que representa o processo da operação de geração de beneficio. 
 */

public class ProcessGeracaoBeneficio extends com.fensaro.ctfclient.operacoes.Process 
{

	public ProcessGeracaoBeneficio(ProcessConstructorArguments processConstructorArguments, EntradaCTFClientCtrl entradaCtf) 
	{
		super(processConstructorArguments);
		// Writes the entry to the shared context as given; nothing here dereferences it, so a null
		// entry passes straight through.
		Contexto.getContexto().setEntradaIntegracao(entradaCtf);
	}

	@Override
    public void initialize() 
	{
		// geracaoBeneficio
		addAction("geracaoBeneficio", MicGeracaoBeneficio.class)
		.addActionForward(new ActionForward("SUCCESS", STATE_SUCESS))
		.addActionForward(new ActionForward("ERROR", STATE_ERROR));

		// Seta chave da ação inicial
		setStartKeyAction("geracaoBeneficio");		
    }
}
