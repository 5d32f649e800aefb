/*
 * Runs the start-of-day operation as a table of keyed actions. The path is the start-of-day step,
 * then a check on whether statistics are due, an optional statistics request and deletion, and
 * finally the multi-establishment lookup, which ends in success. The constructor stores the
 * integration entry and the operation type in the shared context, and copies the entry's
 * transaction origin into the context's API input when an entry is given. A communication check
 * after the start-of-day step or the lookup maps only to STATE_ERROR_INTEGRATOR_AC, while the
 * check after the statistics request carries on to the lookup.
 */
package com.fensaro.ctfclient.operacoes.action;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.operacoes.Action;
import com.fensaro.ctfclient.operacoes.ActionForward;
import com.fensaro.ctfclient.operacoes.ProcessConstructorArguments;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicApagarEstatisticas;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicExecutaInicioDia;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSolicitacaoEstatistica;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSubProcessConsultaEstabelecimentosMultiEC;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaComunicacaoCTF;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaEstatistica;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;

/** 
 * Classe que representa o processo da operação de início de dia. 
 */
public class ProcessInicioDia extends com.fensaro.ctfclient.operacoes.Process 
{
	public ProcessInicioDia(ProcessConstructorArguments processConstructorArguments, EntradaCTFClientCtrl entradaCtf) 
	{
		super(processConstructorArguments);
		
		Contexto.getContexto().setEntradaIntegracao(entradaCtf);
		Contexto.getContexto().setTipoOperacao(OperationEnum.OP_INICIO_DIA.getDescription());
		// The null check guards only the origin copy; the entry itself and the operation type are
		// written even when entradaCtf is null.
		if (entradaCtf != null) 
			Contexto.getContexto().getEntradaApiTefC().setOrigemTransacao(entradaCtf.getOrigemTransacao());
	}

	@Override
    public void initialize() 
	{
		/*********************** Micro operação - Executa início de dia **************************/
		Action executaInicioDiaAction = 
        	new Action("executaInicioDia", new MicExecutaInicioDia()); 
        executaInicioDiaAction.addActionForward(
        		new ActionForward("SUCESS", "verificaEstatistica"));
        executaInicioDiaAction.addActionForward(
        		new ActionForward("ERRO", "verificaComunicacaoCTF"));
        // ERROR_AC skips the communication check and ends directly in STATE_ERROR_INTEGRATOR_AC,
        // whereas a plain ERRO is checked first.
        executaInicioDiaAction.addActionForward(
        		new ActionForward("ERROR_AC", STATE_ERROR_INTEGRATOR_AC));
        addAction(executaInicioDiaAction);
		
		// Each key gets its own MicVerificaComunicacaoCTF instance, so verificaComunicacaoCTF and
		// verificaComunicacaoEstatistica hold separate objects with different forward tables.
		Action verificaComunicacaoCTFAction = 
        	new Action("verificaComunicacaoCTF", new MicVerificaComunicacaoCTF());
		// Both mapped outcomes end in the same integrator error state; this key is reached from a
		// failed start-of-day step as well as from the lookup.
		verificaComunicacaoCTFAction.addActionForward(
        		new ActionForward("ERRO", STATE_ERROR_INTEGRATOR_AC));
		verificaComunicacaoCTFAction.addActionForward(
        		new ActionForward("ERRO_RETURN_AC", STATE_ERROR_INTEGRATOR_AC));
        addAction(verificaComunicacaoCTFAction);
        
		Action verificaEstatisticaAction = 
        	new Action("verificaEstatistica", new MicVerificaEstatistica()); 
		// REQUIRED sends statistics first; NOT_REQUIRED goes straight to the establishment lookup.
		verificaEstatisticaAction.addActionForward(
        		new ActionForward("REQUIRED", "solicitacaoEstatistica"));
		verificaEstatisticaAction.addActionForward(
        		new ActionForward("NOT_REQUIRED", "subProcessConsultaEstabelecimentosMultiEC"));
        addAction(verificaEstatisticaAction);
        
        Action solicitacaoEstatisticaAction = 
        	new Action("solicitacaoEstatistica", new MicSolicitacaoEstatistica());
        solicitacaoEstatisticaAction.addActionForward(
        		new ActionForward("SUCESS", "apagarEstatisticas"));
        // Only ERROR_CTF checks communication; a plain ERROR skips to the lookup, and so do both
        // outcomes of that check, so no mapped statistics outcome stops the start of day.
        solicitacaoEstatisticaAction.addActionForward(
        		new ActionForward("ERROR_CTF", "verificaComunicacaoEstatistica"));
        solicitacaoEstatisticaAction.addActionForward(
        		new ActionForward("ERROR", "subProcessConsultaEstabelecimentosMultiEC")); 
        addAction(solicitacaoEstatisticaAction);
           
        Action apagarEstatisticasAction = 
        	new Action("apagarEstatisticas", new MicApagarEstatisticas());
        // Deletion runs only after a successful statistics request, and both of its outcomes
        // continue to the lookup.
        apagarEstatisticasAction.addActionForward(
        		new ActionForward("SUCESS", "subProcessConsultaEstabelecimentosMultiEC"));
        apagarEstatisticasAction.addActionForward(
        		new ActionForward("ERROR", "subProcessConsultaEstabelecimentosMultiEC"));
        addAction(apagarEstatisticasAction);
        
        Action verificaComunicacaoEstatisticaAction = 
        	new Action("verificaComunicacaoEstatistica", new MicVerificaComunicacaoCTF());
        verificaComunicacaoEstatisticaAction.addActionForward(
        		new ActionForward("SUCESS", "subProcessConsultaEstabelecimentosMultiEC"));
        verificaComunicacaoEstatisticaAction.addActionForward(
        		new ActionForward("ERRO", "subProcessConsultaEstabelecimentosMultiEC"));
        addAction(verificaComunicacaoEstatisticaAction);
        
        Action consultaEstabelecimentosMultiECAction = 
        	new Action("subProcessConsultaEstabelecimentosMultiEC", new MicSubProcessConsultaEstabelecimentosMultiEC()); 
        // SUCCESS and NOT_REQUIRED both end the start of day in STATE_SUCESS.
        consultaEstabelecimentosMultiECAction.addActionForward(
        		new ActionForward("SUCCESS", STATE_SUCESS));
        consultaEstabelecimentosMultiECAction.addActionForward(
        		new ActionForward("NOT_REQUIRED", STATE_SUCESS));
        // A lookup error checks communication, whose error outcomes end the start of day with
        // result 6.
        consultaEstabelecimentosMultiECAction.addActionForward(
        		new ActionForward("ERROR", "verificaComunicacaoCTF")); 
        addAction(consultaEstabelecimentosMultiECAction);
     
  		// Seta chave da ação inicial
		setStartKeyAction("executaInicioDia");		
    }
}
