/*
 * Builds the step graph that a Process runs for this redemption operation, with each step keyed by
 * name and carried out by one micro-operation class. Each step's forwards map a result string
 * either to another step's key or to a STATE_ constant of the base class. From envioConsultaAID
 * the path reads the card, sends the 1F request, sorts out the card type and captures the last
 * four digits and the security code. MicVerificaExecucaoConsulta then either ends there or goes on
 * to a request, a menu, a quantity capture, a confirmation and the final request. All paths share
 * state through Contexto.getContexto().
 */
package com.fensaro.ctfclient.operacoes.action;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.operacoes.Action;
import com.fensaro.ctfclient.operacoes.ActionForward;
import com.fensaro.ctfclient.operacoes.ProcessConstructorArguments;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCaptura4UltimodigitoCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaCodigoSeguranca;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaNumeroPremios;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicEnvio1FResgatePremio;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicEnvioConsultaAID;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicExibeMensagemPinpad;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicExibeMenuResgatePremios;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicJoinCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicRemoveCard;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSolicitacaoResgatePremio;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSubProcessConfirmacaoResgatePremio;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSubProcessLeituraCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVencimentoCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaComunicacaoCTF;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaExecucaoConsulta;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;

public class ProcessResgatePremio extends com.fensaro.ctfclient.operacoes.Process {
	
	/**
	 * The second constructor stores this text in Contexto as the user-cancel message; the
	 * one-argument constructor never sets it.
	 */
	private String USER_CANCEL_MESSAGE = "RESGATE NAO EFETUADO";

	/**
	 * Passes the arguments to the base class only and leaves the shared Contexto unchanged.
	 */
	public ProcessResgatePremio(ProcessConstructorArguments processArguments ) {
		
		super( processArguments );
		
	}
	
	public ProcessResgatePremio(ProcessConstructorArguments processArguments, EntradaCTFClientCtrl entradaIntegracao, int numeroTransacao ) {
		
		super( processArguments );
		
		// Writes the integration input, transaction number, operation type and cancel message into
		// the object returned by Contexto.getContexto(), where code reading that context later can
		// see them.
		Contexto.getContexto().setEntradaIntegracao( entradaIntegracao );
		Contexto.getContexto().getEntradaApiTefC().setNumeroTransacao( numeroTransacao );
		Contexto.getContexto().setTipoOperacao( OperationEnum.OP_CONSULTA_RESGATE_PREMIO.getDescription() );
		Contexto.getContexto().setUserCancelMessage( USER_CANCEL_MESSAGE );
    	
	}

	/**
	 * Each Action ties a step key to a micro-operation class, and each ActionForward sends one
	 * result string to the next key or STATE_ constant. Result strings are spelled differently
	 * from step to step (SUCESS, SUCCESS, ERRO, ERROR, USERCANCEL, USER_CANCEL), so a new forward
	 * should copy the spelling already used for that step.
	 */
	@Override
	public void initialize() {
		
		Action action;
		
		// All three results lead to card reading, so whatever this query returns, the flow goes
		// on.
		action=new Action("envioConsultaAID", MicEnvioConsultaAID.class);
		action.addActionForward(new ActionForward("SUCESS", "subProcessLeituraCartao"));
		action.addActionForward(new ActionForward("UNECESSARY", "subProcessLeituraCartao"));
		action.addActionForward(new ActionForward("ERROR", "subProcessLeituraCartao"));
		addAction(action);
		
		// Both cancel results end in STATE_USER_CANCEL_INTERNAL, while the cancels in later
		// capture steps end in STATE_USER_CANCEL.
		action = new Action("subProcessLeituraCartao",MicSubProcessLeituraCartao.class);
		action.addActionForward(new ActionForward("SUCESS", "solicita1F"));
		action.addActionForward(new ActionForward("FILLED", "solicita1F"));

		action.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL_INTERNAL));
		action.addActionForward(new ActionForward("USERCANCEL_INTERNAL", STATE_USER_CANCEL_INTERNAL));
		action.addActionForward(new ActionForward("ERRO", STATE_ERROR));
		addAction(action);
		
		// SOLICITA_CARGA_TABELA loops back to card reading. ERRO goes to the communication check
		// and ERRO_TRANSGENERICA goes to trataResposta1FGenerica.
		action = new Action("solicita1F", MicEnvio1FResgatePremio.class);	      
		action.addActionForward(new ActionForward("SUCESS", "joinVerificaCartao"));				
		action.addActionForward(new ActionForward("UNECESSARY", "joinVerificaCartao"));				
		action.addActionForward(new ActionForward("ERRO", "verificaComunicao1F"));
		action.addActionForward(new ActionForward("ERRO_TRANSGENERICA", "trataResposta1FGenerica"));
		action.addActionForward(new ActionForward("SOLICITA_CARGA_TABELA", "subProcessLeituraCartao"));    	   
		addAction(action);
		
		// Both of its results end in STATE_REDIRECT.
		Action trataResposta1FGenerica = new Action("trataResposta1FGenerica", MicVerificaComunicacaoCTF.class);
		trataResposta1FGenerica.addActionForward(new ActionForward("SUCESS", STATE_REDIRECT));
		trataResposta1FGenerica.addActionForward(new ActionForward("ERRO", STATE_REDIRECT));
		addAction(trataResposta1FGenerica);

		// Its ERRO result leads to joinCartaoErro, which sorts the card type before the process
		// ends in an error.
		action=new Action("verificaComunicao1F", MicVerificaComunicacaoCTF.class);
		action.addActionForward(new ActionForward("ERRO", "joinCartaoErro"));				
		action.addActionForward(new ActionForward("ERRO_RETURN_AC", STATE_ERROR_INTEGRATOR_AC));
		addAction(action);
		
		// A typed card goes through the expiry check first, while chip, contactless and magnetic
		// cards go straight to capturing the last four digits.
		action=new Action("joinVerificaCartao", MicJoinCartao.class);
		action.addActionForward(new ActionForward("SUCESS_CHIPCARD", "captura4UltimosDigito"));
		action.addActionForward(new ActionForward("SUCESS_CONTACTLESS_EMV", "captura4UltimosDigito"));
		action.addActionForward(new ActionForward("SUCESS_CONTACTLESS_TARJA", "captura4UltimosDigito"));
		action.addActionForward(new ActionForward("SUCESS_MAGNETICCARD", "captura4UltimosDigito"));
		action.addActionForward(new ActionForward("SUCESS_TYPEDCARD", "verificaVencimento"));
		action.addActionForward(new ActionForward("ERROR", STATE_ERROR));
		addAction(action);  	
		
		// ERRO_INVALID_DATA repeats this same step, and ERRO_INVALID_DATA_21YEAR sends the flow
		// back to card reading. Each _AC variant ends in STATE_ERROR_INTEGRATOR_AC.
		action=new Action("verificaVencimento", MicVencimentoCartao.class);
		action.addActionForward(new ActionForward("SUCESS", "captura4UltimosDigito"));
		action.addActionForward(new ActionForward("FILLED", "captura4UltimosDigito"));
		action.addActionForward(new ActionForward("UNECESSARY", "captura4UltimosDigito"));
		action.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));    	
		action.addActionForward(new ActionForward("ERRO_INVALID_DATA", "verificaVencimento"));
		action.addActionForward(new ActionForward("ERRO_INVALID_DATA_AC", STATE_ERROR_INTEGRATOR_AC));
		action.addActionForward(new ActionForward("ERRO_INVALID_DATA_21YEAR", "subProcessLeituraCartao"));
		action.addActionForward(new ActionForward("ERRO_INVALID_DATA_21YEAR_AC", STATE_ERROR_INTEGRATOR_AC));
		addAction(action);
		
		// ERRO_NOT_VALID restarts card reading, and ERRO_NOT_VALID_AC ends in the integrator error
		// state.
		action=new Action("captura4UltimosDigito", MicCaptura4UltimodigitoCartao.class);
		action.addActionForward(new ActionForward("SUCESS", "capturaCodigoSeguranca"));
		action.addActionForward(new ActionForward("UNECESSARY", "capturaCodigoSeguranca"));    	
		action.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
		action.addActionForward(new ActionForward("ERRO_NOT_VALID", "subProcessLeituraCartao"));
		action.addActionForward(new ActionForward("ERRO_NOT_VALID_AC", STATE_ERROR_INTEGRATOR_AC));    	
		addAction(action);

		// ERRO_IS_REQUIRED still moves on to verificaConsulta. INVALID_LENGTH and
		// USERCANCEL_MOTIVO repeat the capture, and only USERCANCEL ends the process as a user
		// cancel.
		action=new Action("capturaCodigoSeguranca", MicCapturaCodigoSeguranca.class);
		action.addActionForward(new ActionForward("SUCESS", "verificaConsulta"));
		action.addActionForward(new ActionForward("ERRO_IS_REQUIRED", "verificaConsulta"));
		action.addActionForward(new ActionForward("FILLED", "verificaConsulta"));
		action.addActionForward(new ActionForward("INVALID_LENGTH", "capturaCodigoSeguranca"));
		action.addActionForward(new ActionForward("INVALID_LENGTH_AC", STATE_ERROR_INTEGRATOR_AC));
		action.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
		action.addActionForward(new ActionForward("USERCANCEL_MOTIVO", "capturaCodigoSeguranca"));		
		addAction(action);
		
		// This is the branch point: IS_SEARCH ends in STATE_SUCESS right here, and IS_NOT_SEARCH
		// goes on to the request and menu steps.
		action = new Action("verificaConsulta", MicVerificaExecucaoConsulta.class);
		action.addActionForward(new ActionForward("IS_SEARCH", STATE_SUCESS));
		action.addActionForward(new ActionForward("IS_NOT_SEARCH", "solicitacaoConsultaResgate"));
		addAction(action);
		
		// MicSolicitacaoResgatePremio is registered twice, here and as solicitacaoResgatePremio,
		// and each key has its own forwards. Here every error result goes to
		// verificaComunicaoConsulta.
		action = new Action( "solicitacaoConsultaResgate", MicSolicitacaoResgatePremio.class );
		action.addActionForward(new ActionForward("SUCCESS", "exibeMenuResgatePremios"));
		action.addActionForward(new ActionForward("ERRO_REJEITADO_AUTORIZADORA", "verificaComunicaoConsulta"));
		action.addActionForward(new ActionForward("ERROR", "verificaComunicaoConsulta"));
		action.addActionForward(new ActionForward("ERRO_TRANS_JA_EFETUADA", "verificaComunicaoConsulta"));
		action.addActionForward(new ActionForward("ERRO_NAO_AUT_CARTAO", "verificaComunicaoConsulta"));
		addAction(action);
		
		// Only ERRO and ERRO_RETURN_AC are mapped. ERRO goes to joinCartaoErro.
		action = new Action( "verificaComunicaoConsulta", MicVerificaComunicacaoCTF.class );
		action.addActionForward(new ActionForward("ERRO", "joinCartaoErro"));
		action.addActionForward(new ActionForward("ERRO_RETURN_AC", STATE_ERROR_INTEGRATOR_AC));
		addAction(action);
		
		// Only a chip card or an ERROR result goes through card removal before the error state.
		// Contactless, magnetic and typed cards end in STATE_ERROR_INTEGRATOR_AC at once.
		action=new Action("joinCartaoErro", MicJoinCartao.class);
		action.addActionForward(new ActionForward("SUCESS_CHIPCARD", "removeCardConsulta"));				
		action.addActionForward(new ActionForward("SUCESS_CONTACTLESS_EMV", STATE_ERROR_INTEGRATOR_AC));
		action.addActionForward(new ActionForward("SUCESS_CONTACTLESS_TARJA", STATE_ERROR_INTEGRATOR_AC));
		action.addActionForward(new ActionForward("SUCESS_MAGNETICCARD", STATE_ERROR_INTEGRATOR_AC));
		action.addActionForward(new ActionForward("SUCESS_TYPEDCARD", STATE_ERROR_INTEGRATOR_AC));   	
		action.addActionForward(new ActionForward("ERROR", "removeCardConsulta"));
		addAction(action);
		
		// Both results end in STATE_ERROR_INTEGRATOR_AC, so a failed removal does not change the
		// outcome.
		action = new Action("removeCardConsulta",MicRemoveCard.class);
		action.addActionForward(new ActionForward("SUCESS", STATE_ERROR_INTEGRATOR_AC));
		action.addActionForward(new ActionForward("ERROR", STATE_ERROR_INTEGRATOR_AC));
		addAction(action);

		// REWARD_UNAVAILABLE ends the process in STATE_SUCESS, not in an error.
		action = new Action( "exibeMenuResgatePremios", MicExibeMenuResgatePremios.class );
		action.addActionForward(new ActionForward("SUCCESS", "capturaNumeroPremios"));
		action.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));		
		action.addActionForward(new ActionForward("REWARD_UNAVAILABLE", STATE_SUCESS));
		addAction(action);
		
		// USER_CANCEL returns to the menu instead of ending the process.
		action = new Action( "capturaNumeroPremios", MicCapturaNumeroPremios.class );
		action.addActionForward(new ActionForward("SUCCESS", "confirmacaoResgatePremio"));		
		action.addActionForward(new ActionForward("USER_CANCEL", "exibeMenuResgatePremios"));
		action.addActionForward(new ActionForward("ERROR", STATE_ERROR));
		addAction(action);
		
		// Either cancel goes back to quantity capture, so the user can pick again. ERROR ends in
		// the integrator error state.
		action = new Action( "confirmacaoResgatePremio", MicSubProcessConfirmacaoResgatePremio.class );
		action.addActionForward(new ActionForward("SUCCESS", "solicitacaoResgatePremio"));
		action.addActionForward(new ActionForward("USER_CANCEL", "capturaNumeroPremios"));
		action.addActionForward(new ActionForward("USER_CANCEL_INTERNAL", "capturaNumeroPremios"));
		action.addActionForward(new ActionForward("ERROR", STATE_ERROR_INTEGRATOR_AC));
		addAction(action);
		
		// On SUCCESS a pinpad message is shown before the final communication check. The error
		// results go to that check directly.
		action = new Action( "solicitacaoResgatePremio", MicSolicitacaoResgatePremio.class );
		action.addActionForward(new ActionForward("SUCCESS", "exibeMensagemPinpad"));
		action.addActionForward(new ActionForward("ERRO_REJEITADO_AUTORIZADORA", "verificaComunicaoSolicitacao"));
		action.addActionForward(new ActionForward("ERROR", "verificaComunicaoSolicitacao"));
		action.addActionForward(new ActionForward("ERRO_TRANS_JA_EFETUADA", "verificaComunicaoSolicitacao"));
		action.addActionForward(new ActionForward("ERRO_NAO_AUT_CARTAO", "verificaComunicaoSolicitacao"));
		addAction(action);
		
		// Both results, including a blank message, lead to the same communication check.
		action = new Action ( "exibeMensagemPinpad", MicExibeMensagemPinpad.class );
		action.addActionForward(new ActionForward("SUCCESS", "verificaComunicaoSolicitacao"));
		action.addActionForward(new ActionForward("SUCCESS_BLANK_MESSAGE", "verificaComunicaoSolicitacao"));
		addAction(action);
		
		// This is the only point after the final request where the process can end in
		// STATE_SUCESS.
		action = new Action( "verificaComunicaoSolicitacao", MicVerificaComunicacaoCTF.class );
		action.addActionForward(new ActionForward("SUCESS", STATE_SUCESS));
		action.addActionForward(new ActionForward("ERRO", STATE_ERROR_INTEGRATOR_AC));
		action.addActionForward(new ActionForward("ERRO_RETURN_AC", STATE_ERROR_INTEGRATOR_AC));
		addAction(action);
		
		// The start key is set here, and the end chain below is registered after it in this same
		// initialize call.
		setStartKeyAction("envioConsultaAID");
		
		
		// The end chain starts at this step. Only SUCESS_CHIPCARD and ERROR are mapped, both to
		// card removal; the other card-type results have no forward here.
		action=new Action("joinRemoveCard", MicJoinCartao.class);
		action.addActionForward(new ActionForward("SUCESS_CHIPCARD", "removeCardFinally"));
		action.addActionForward(new ActionForward("ERROR", "removeCardFinally"));
		addAction(action);
		
		// Registered with no forwards.
		action = new Action("removeCardFinally", MicRemoveCard.class);		
		addAction(action);
		
		// Sets joinRemoveCard as the end key, the step where the card-removal chain begins.
		setEndKeyAction("joinRemoveCard");
		
	}

}
