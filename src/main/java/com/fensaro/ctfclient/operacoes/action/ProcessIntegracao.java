/*
 * Drives the integration operation as a table of keyed actions. It starts at authentication and
 * ends by running the chosen operation through a menu sub-process. The path configures the server
 * address and the terminal, runs start of day when verificaInicioDia requires it, and then runs
 * the multi-establishment lookup and the optional statistics. After that it settles the terminal's
 * establishment, checks for a pending payment, and runs posTef, field formatting and the menu.
 * verificaTerminalMultiEC can send control back to verificaInicioDia or to the lookup, so those
 * steps may run more than once. Beyond the base arguments, the constructor only copies the entry's
 * transaction origin into the shared context, and only when an entry is given.
 */
package com.fensaro.ctfclient.operacoes.action;

import com.fensaro.ctfclient.operacoes.Action;
import com.fensaro.ctfclient.operacoes.ActionForward;
import com.fensaro.ctfclient.operacoes.ProcessConstructorArguments;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicApagarEstatisticas;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicAutenticacao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicConfigureIPCTFServer;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicConfigureTerminal;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicExecutaInicioDia;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicFormataCamposIntegracao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicPOSTef;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSolicitacaoConsultaEstabelecimentosMultiEC;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSolicitacaoEstatistica;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSubProcessMenu;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaComunicacaoCTF;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaEstatistica;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaInicioDia;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaPendenciaPagamento;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaTerminalMultiEC;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;

/**
 * Classe que representa o processo da operação de integração.
 */
public class ProcessIntegracao extends com.fensaro.ctfclient.operacoes.Process 
{
	
	public ProcessIntegracao(ProcessConstructorArguments processConstructorArguments, EntradaCTFClientCtrl entradaCtf) 
	{
		super(processConstructorArguments);
		// Unlike the start-of-day process, no operation type or integration entry is written here,
		// and a null entry leaves the context untouched.
		if (entradaCtf != null) 
			Contexto.getContexto().getEntradaApiTefC().setOrigemTransacao(entradaCtf.getOrigemTransacao());
	}

	@Override
    public void initialize() 
	{
		Action actionAutenticacao = new Action ("autenticacao", new MicAutenticacao());
		// Authentication and server-address configuration share one shape: success moves on,
		// USER_CANCEL ends in STATE_USER_CANCEL and ERROR ends in STATE_ERROR.
		actionAutenticacao.addActionForward(new ActionForward("SUCCESS", "configurarIpCtf"));
		actionAutenticacao.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
		actionAutenticacao.addActionForward(new ActionForward("ERROR", STATE_ERROR));
		addAction(actionAutenticacao);
		
		Action actionConfigurarIpCtf = new Action ("configurarIpCtf", new MicConfigureIPCTFServer());
		actionConfigurarIpCtf.addActionForward(new ActionForward("SUCCESS", "configurarTerminal"));
		actionConfigurarIpCtf.addActionForward(new ActionForward("ERROR", STATE_ERROR));
		actionConfigurarIpCtf.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
		addAction(actionConfigurarIpCtf);
		
        Action actionConfigurarTerminal = new Action ("configurarTerminal", new MicConfigureTerminal());
		// This table keys on constants of MicConfigureTerminal instead of string literals, and
		// gives its error and cancel targets as the numbers 1 and 3 rather than as STATE_
		// constants.
		actionConfigurarTerminal.addActionForward(new ActionForward(MicConfigureTerminal.SUCCESS, "verificaInicioDia"));
		actionConfigurarTerminal.addActionForward(new ActionForward(MicConfigureTerminal.UNNECESSARY, "verificaInicioDia"));
		actionConfigurarTerminal.addActionForward(new ActionForward(MicConfigureTerminal.ERROR, 1));
		actionConfigurarTerminal.addActionForward(new ActionForward(MicConfigureTerminal.USER_CANCEL, 3));
		addAction(actionConfigurarTerminal);
		
		Action  verificaInicioDiaAction = 
			new Action ("verificaInicioDia", new MicVerificaInicioDia()); 
		// REQUIRED runs start of day, while NOT_REQUIRED and CONFIG_MANUAL skip it. This key is
		// also the target of TERMINAL_DETERMINED, so start of day is checked again once the
		// terminal's establishment is set.
		verificaInicioDiaAction.addActionForward(
				new ActionForward("REQUIRED", "executaInicioDia"));
		verificaInicioDiaAction.addActionForward(
				new ActionForward("NOT_REQUIRED", "verificaTerminalMultiEC"));
		verificaInicioDiaAction.addActionForward(
				new ActionForward("CONFIG_MANUAL", "verificaTerminalMultiEC"));
        addAction(verificaInicioDiaAction);
         
    	Action executaInicioDiaAction = 
        	new Action("executaInicioDia", new MicExecutaInicioDia()); 
    	// After a successful start of day the lookup comes next, ahead of the statistics check. An
    	// ERRO goes to a communication check whose two mapped outcomes both end in
    	// STATE_ERROR_INTEGRATOR_AC.
    	executaInicioDiaAction.addActionForward(
        		new ActionForward("SUCESS", "solicitacaoConsultaEstabelecimentosMultiEC"));
    	executaInicioDiaAction.addActionForward(
        		new ActionForward("ERRO", "verificaComunicacaoCTF"));
        addAction(executaInicioDiaAction);
		
		Action verificaComunicacaoCTFAction = 
        	new Action("verificaComunicacaoCTF", new MicVerificaComunicacaoCTF());
		verificaComunicacaoCTFAction.addActionForward(
        		new ActionForward("ERRO", STATE_ERROR_INTEGRATOR_AC));
		verificaComunicacaoCTFAction.addActionForward(
        		new ActionForward("ERRO_RETURN_AC", STATE_ERROR_INTEGRATOR_AC));
        addAction(verificaComunicacaoCTFAction);
        
    	/*********************** Micro operação - Solicita Consulta Estabelecimentos **************************/
        Action solicitacaoConsultaEstabelecimentosMultiECAction = 
        	new Action("solicitacaoConsultaEstabelecimentosMultiEC", new MicSolicitacaoConsultaEstabelecimentosMultiEC()); 
        // This lookup is reached after start of day and from CONSULTAR_ESTABELECIMENTOS. SUCCESS
        // and NOT_REQUIRED continue to statistics, ERROR tries a dedicated communication check,
        // and ERROR_AC ends at once.
        solicitacaoConsultaEstabelecimentosMultiECAction.addActionForward(
        		new ActionForward("SUCCESS", "verificaEstatistica"));
        solicitacaoConsultaEstabelecimentosMultiECAction.addActionForward(
        		new ActionForward("NOT_REQUIRED", "verificaEstatistica"));
        solicitacaoConsultaEstabelecimentosMultiECAction.addActionForward(
        		new ActionForward("ERROR", "verificaComunicacaoCTFConsultaEstabelecimentosMultiEC"));
        solicitacaoConsultaEstabelecimentosMultiECAction.addActionForward(
        		new ActionForward("ERROR_AC", STATE_ERROR_INTEGRATOR_AC)); 
        addAction(solicitacaoConsultaEstabelecimentosMultiECAction);
        
		Action verificaComunicacaoCTFConsultaEstabelecimentosMultiECAction = 
        	new Action("verificaComunicacaoCTFConsultaEstabelecimentosMultiEC", new MicVerificaComunicacaoCTF());
		// Recovered communication resumes at the statistics check, and a failure ends in
		// STATE_ERROR rather than the integrator error state used after start of day.
		verificaComunicacaoCTFConsultaEstabelecimentosMultiECAction.addActionForward(
        		new ActionForward("SUCESS", "verificaEstatistica"));
		verificaComunicacaoCTFConsultaEstabelecimentosMultiECAction.addActionForward(
        		new ActionForward("ERRO", STATE_ERROR));
        addAction(verificaComunicacaoCTFConsultaEstabelecimentosMultiECAction);
        
        /*********************** Micro operação - Verifica estatísticas **************************/
		Action verificaEstatisticaAction = 
        	new Action("verificaEstatistica", new MicVerificaEstatistica()); 
		// NOT_REQUIRED skips statistics and goes straight to the terminal check.
		verificaEstatisticaAction.addActionForward(
        		new ActionForward("REQUIRED", "solicitacaoEstatistica"));
		verificaEstatisticaAction.addActionForward(
        		new ActionForward("NOT_REQUIRED", "verificaTerminalMultiEC"));
        addAction(verificaEstatisticaAction);
        
        /*********************** Micro operação - Solicita estatísticas **************************/
        Action solicitacaoEstatisticaAction = 
        	new Action("solicitacaoEstatistica", new MicSolicitacaoEstatistica());
        // As in start of day, only ERROR_CTF checks communication. Every mapped outcome of the
        // statistics branch, including both outcomes of that check and of deletion, reaches
        // verificaTerminalMultiEC, so statistics never end the integration.
        solicitacaoEstatisticaAction.addActionForward(
        		new ActionForward("SUCESS", "apagarEstatisticas"));
        solicitacaoEstatisticaAction.addActionForward(
        		new ActionForward("ERROR_CTF", "verificaComunicacaoEstatistica"));
        solicitacaoEstatisticaAction.addActionForward(
        		new ActionForward("ERROR", "verificaTerminalMultiEC")); 
        addAction(solicitacaoEstatisticaAction);
           
        /*********************** Micro operação - Apagar estatísticas **************************/
        Action apagarEstatisticasAction = 
        	new Action("apagarEstatisticas", new MicApagarEstatisticas());
        apagarEstatisticasAction.addActionForward(
        		new ActionForward("SUCESS", "verificaTerminalMultiEC"));
        apagarEstatisticasAction.addActionForward(
        		new ActionForward("ERROR", "verificaTerminalMultiEC"));
        addAction(apagarEstatisticasAction);
        
        /*********************** Verifica comunicação com CTF **************************/
        Action verificaComunicacaoEstatisticaAction = 
        	new Action("verificaComunicacaoEstatistica", new MicVerificaComunicacaoCTF());
        verificaComunicacaoEstatisticaAction.addActionForward(
        		new ActionForward("SUCESS", "verificaTerminalMultiEC"));
        verificaComunicacaoEstatisticaAction.addActionForward(
        		new ActionForward("ERRO", "verificaTerminalMultiEC"));
        addAction(verificaComunicacaoEstatisticaAction);
        
        Action  verificaTerminalMultiECAction = new Action ("verificaTerminalMultiEC", new MicVerificaTerminalMultiEC());
		// Three outcomes move on to the pending-payment check. TERMINAL_DETERMINED returns to
		// verificaInicioDia and CONSULTAR_ESTABELECIMENTOS returns to the lookup, so paths such as
		// verificaTerminalMultiEC, verificaInicioDia, verificaTerminalMultiEC can repeat, and this
		// table sets no limit on those loops.
		verificaTerminalMultiECAction.addActionForward(
				new ActionForward("SUCCESS_CONSULTA_MULTIEC", "validaTransacaoPendente"));
		verificaTerminalMultiECAction.addActionForward(
				new ActionForward("TERMINAL_DETERMINED", "verificaInicioDia"));
		verificaTerminalMultiECAction.addActionForward(
				new ActionForward("TERMINAL_ALREADY_DETERMINED", "validaTransacaoPendente"));
		verificaTerminalMultiECAction.addActionForward(
				new ActionForward("NOT_REQUIRED", "validaTransacaoPendente"));
		verificaTerminalMultiECAction.addActionForward(
				new ActionForward("CONSULTAR_ESTABELECIMENTOS", "solicitacaoConsultaEstabelecimentosMultiEC"));
		verificaTerminalMultiECAction.addActionForward(
				new ActionForward("ERROR_AC", STATE_ERROR_INTEGRATOR_AC));
        addAction(verificaTerminalMultiECAction);
		
        Action  validaTransacaoPendenteAction = new Action ("validaTransacaoPendente", new MicVerificaPendenciaPagamento());
		// SUCCESS, CONFIRMED and NOT_CONFIRMED all continue to posTef, so the way a pending
		// payment was resolved does not change the path.
		validaTransacaoPendenteAction.addActionForward(
				new ActionForward("SUCCESS", "posTef"));
		validaTransacaoPendenteAction.addActionForward(
				new ActionForward("CONFIRMED", "posTef"));
		validaTransacaoPendenteAction.addActionForward(
				new ActionForward("NOT_CONFIRMED", "posTef"));
		validaTransacaoPendenteAction.addActionForward(
				new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
		validaTransacaoPendenteAction.addActionForward(
				new ActionForward("ERROR", STATE_ERROR));
        addAction(validaTransacaoPendenteAction);
		
        Action posTefAction = new Action ("posTef", new MicPOSTef());
		// SUCCESS and POSTEF_LOCAL go on to format the integration fields, while POSTEF_REMOTO
		// ends in STATE_SUCESS without formatting or running the menu.
		posTefAction.addActionForward(new ActionForward("SUCCESS", 
								   				   		"formataCamposIntegracao"));
		posTefAction.addActionForward(new ActionForward("POSTEF_LOCAL", 
								   				   		"formataCamposIntegracao"));
		posTefAction.addActionForward(new ActionForward("POSTEF_REMOTO",
		                                                STATE_SUCESS));
		posTefAction.addActionForward(new ActionForward("USER_CANCEL", 
		                                                STATE_USER_CANCEL));
		posTefAction.addActionForward(new ActionForward("ERROR", 
		                                                STATE_ERROR));
        addAction(posTefAction);
				
		Action formataCamposIntegracaoAction = new Action ("formataCamposIntegracao", new MicFormataCamposIntegracao());
		// Formatting that is NOT_REQUIRED still runs the menu; only ERROR_AC stops the process
		// here.
		formataCamposIntegracaoAction.addActionForward(
				new ActionForward("SUCCESS", "executeProcess"));
		formataCamposIntegracaoAction.addActionForward(
				new ActionForward("NOT_REQUIRED", "executeProcess"));
		formataCamposIntegracaoAction.addActionForward(
				new ActionForward("ERROR_AC", STATE_ERROR_INTEGRATOR_AC));
        addAction(formataCamposIntegracaoAction);
		
		// The menu sub-process is registered under executeProcess, the key that
		// formataCamposIntegracao forwards to. Its outcomes use the SUCESS, ERRO and USERCANCEL
		// spellings, and an error ends in STATE_ERROR_INTEGRATOR_AC rather than STATE_ERROR.
		Action subProcessMenuAction = new Action ("executeProcess", new MicSubProcessMenu());
		subProcessMenuAction.addActionForward(
				new ActionForward("SUCESS", STATE_SUCESS));
		subProcessMenuAction.addActionForward(
				new ActionForward("ERRO", STATE_ERROR_INTEGRATOR_AC));
		subProcessMenuAction.addActionForward(
				new ActionForward("USERCANCEL", STATE_USER_CANCEL));              
		addAction(subProcessMenuAction);
	
		// Seta chave da ação inicial
		setStartKeyAction("autenticacao");		
	}
}
