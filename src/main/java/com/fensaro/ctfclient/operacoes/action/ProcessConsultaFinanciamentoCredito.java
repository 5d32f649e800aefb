/*
 * Defines a credit financing lookup as a graph of named actions, where each forward maps a result
 * key to the next action or to a final STATE_ constant. The flow reads the amount and then the
 * card, and sends 1F. A join on card type sends typed cards through expiry and issue capture, and
 * other cards straight to capturing the last four digits and security code. If the lookup is only
 * a query it ends there with success. Otherwise it captures plan, installments, cycles and item. A
 * second join picks chip processing or a direct request, and a third join after the request
 * decides whether finishChip runs before the communication check. Card denial and finish-chip
 * failure lead to undoing the current transaction.
 */
package com.fensaro.ctfclient.operacoes.action;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.operacoes.Action;
import com.fensaro.ctfclient.operacoes.ActionForward;
import com.fensaro.ctfclient.operacoes.ProcessConstructorArguments;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCaptura4UltimodigitoCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaCodigoSeguranca;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaEmissaoCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaNumeroCiclos;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaNumeroItem;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaNumeroParcela;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicDesfazimentoOperacaoTransacaoCorrente;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicEnvio1FConsultaFinanciamentoCredito;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicExibeMensagemFinishChip;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicFinishChip;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicJoinCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicLeituraValor;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicRemoveCard;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSolicitacaoConsultaFinanciamentoCredito;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSubProcessGoOnChip;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSubProcessLeituraCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVencimentoCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaComunicacaoCTF;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaExecucaoConsulta;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaPlanoConsultaFinanciamentoCredito;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;

public class ProcessConsultaFinanciamentoCredito extends com.fensaro.ctfclient.operacoes.Process{
	
	/**
	 * The type recorded is OP_CREDITO's description, not a constant specific to this lookup, so
	 * the shared context reports this flow as a credit operation.
	 */
	public ProcessConsultaFinanciamentoCredito(ProcessConstructorArguments args) {
		super(args);
		Contexto.getContexto().setTipoOperacao(OperationEnum.OP_CREDITO.getDescription());
	}
	
	/**
	 * Delegates to the one-argument constructor first so the operation type is set. It then stores
	 * the integration input even when it is null, unlike the guarded copy that follows.
	 */
	public ProcessConsultaFinanciamentoCredito(ProcessConstructorArguments args, EntradaCTFClientCtrl ec) {
		this(args);
		
		Contexto.getContexto().setEntradaIntegracao(ec);	
		if(ec != null){
			// The transaction number is copied only when input was given. The call chain assumes
			// getEntradaApiTefC returns an object here.
			Contexto.getContexto().getEntradaApiTefC().setNumeroTransacao(ec.getNumeroTransacao());
		}
	}

	@Override
	public void initialize() {
		Action action;
		ActionForward forward;

		// The start key is just a name, set here before leituraValor is registered. It must match
		// that action's name exactly.
		setStartKeyAction("leituraValor");
		
		action = new Action("leituraValor", new MicLeituraValor());
		
		forward = new ActionForward("SUCESS", "subProcessLeituraCartaoCredito");
		action.addActionForward(forward);
		
		forward = new ActionForward("FILLED", "subProcessLeituraCartaoCredito");
		action.addActionForward(forward);
		
		// An invalid amount repeats this same step. Throughout this flow, a plain invalid key
		// loops back to its own action, while the matching _AC key ends in
		// STATE_ERROR_INTEGRATOR_AC.
		forward = new ActionForward("INVALID_NUMBER", "leituraValor");
		action.addActionForward(forward);
		
		forward = new ActionForward("ERROR_AC", STATE_ERROR_INTEGRATOR_AC);
		action.addActionForward(forward);
		
		forward = new ActionForward("USERCANCEL", STATE_USER_CANCEL);
		action.addActionForward(forward);
		
		addAction(action);
		
		action = new Action("subProcessLeituraCartaoCredito", new MicSubProcessLeituraCartao());
		
		forward = new ActionForward("SUCESS", "envio1fCredito");
		action.addActionForward(forward);
		
		// The cellphone sub-process key and both cancel keys end as an internal cancel. By
		// contrast, a cancel at the amount step ends as STATE_USER_CANCEL.
		forward = new ActionForward("SUBPROCESS_CREDITO_CELULAR", STATE_USER_CANCEL_INTERNAL);
		action.addActionForward(forward);
		
		forward = new ActionForward("FILLED", "envio1fCredito");
		action.addActionForward(forward);
		
        forward = new ActionForward("USERCANCEL", STATE_USER_CANCEL_INTERNAL);
        action.addActionForward(forward);
        
        forward = new ActionForward("USERCANCEL_INTERNAL", STATE_USER_CANCEL_INTERNAL);
        action.addActionForward(forward);
        
        forward = new ActionForward("ERRO", STATE_ERROR);
        action.addActionForward(forward);
		
		addAction(action);
		
		action = new Action("envio1fCredito", new MicEnvio1FConsultaFinanciamentoCredito());
		
		forward = new ActionForward("SUCESS", "joinCardVerificaCarga");
		action.addActionForward(forward);
		
		forward = new ActionForward("UNECESSARY", "joinCardVerificaCarga");
		action.addActionForward(forward);
		
		// 1F errors split two ways. ERRO goes to a communication check that can recover, while
		// ERRO_TRANSGENERICA goes to a check that always redirects. A reread request and a
		// table-load request both restart card reading.
		forward = new ActionForward("ERRO", "trataResposta1F");
		action.addActionForward(forward);
		
		forward = new ActionForward("ERRO_TRANSGENERICA", "trataResposta1FGenerica");
        action.addActionForward(forward);
        
        forward = new ActionForward("REFAZER_LEITURA_CARTAO", "subProcessLeituraCartaoCredito");
        action.addActionForward(forward);
        
        forward = new ActionForward("SOLICITA_CARGA_TABELA", "subProcessLeituraCartaoCredito");
        action.addActionForward(forward);
		
		addAction(action);
		
		// Both outcomes end in STATE_REDIRECT, so the result of this check does not change where
		// the flow goes.
		action = new Action("trataResposta1FGenerica", new MicVerificaComunicacaoCTF());
        
        forward = new ActionForward("SUCESS", STATE_REDIRECT);
        action.addActionForward(forward);
        
        forward = new ActionForward("ERRO", STATE_REDIRECT);
        action.addActionForward(forward);
        
        addAction(action);
		
		action = new Action("trataResposta1F", new MicVerificaComunicacaoCTF());
		
		// When communication recovers, the flow continues as if 1F had succeeded. On ERRO the card
		// is read again, and ERRO_RETURN_AC ends with the integrator error.
		forward = new ActionForward("SUCESS","joinCardVerificaCarga");
		action.addActionForward(forward);
		
		forward = new ActionForward("ERRO", "subProcessLeituraCartaoCredito");
		action.addActionForward(forward);
		
		forward = new ActionForward("ERRO_RETURN_AC", STATE_ERROR_INTEGRATOR_AC);
		action.addActionForward(forward);
		
		addAction(action);

		// This first join sends chip, contactless and magnetic cards straight to last-four
		// capture. Only SUCESS_TYPEDCARD passes through the expiry and issue steps, and ERROR
		// redirects.
		action = new Action("joinCardVerificaCarga", new MicJoinCartao());
		
		forward = new ActionForward("SUCESS_CHIPCARD", "captura4UltimosDigito");
		action.addActionForward(forward);
		
		forward = new ActionForward("SUCESS_CONTACTLESS_EMV", "captura4UltimosDigito");
		action.addActionForward(forward);
		
		forward = new ActionForward("SUCESS_CONTACTLESS_TARJA", "captura4UltimosDigito");
		action.addActionForward(forward);
		
		forward = new ActionForward("SUCESS_MAGNETICCARD", "captura4UltimosDigito");
		action.addActionForward(forward);
		
		forward = new ActionForward("SUCESS_TYPEDCARD", "verificaVencimento");
		action.addActionForward(forward);
		
		forward = new ActionForward("ERROR", STATE_REDIRECT);
		action.addActionForward(forward);
		addAction(action);
		
		action = new Action("verificaVencimento", new MicVencimentoCartao());
		
		forward = new ActionForward("SUCESS", "verificaEmissao");
		action.addActionForward(forward);

		forward = new ActionForward("FILLED", "verificaEmissao");
		action.addActionForward(forward);

		forward = new ActionForward("UNECESSARY", "verificaEmissao");
		action.addActionForward(forward);	
		
		forward = new ActionForward("USERCANCEL", STATE_USER_CANCEL);
		action.addActionForward(forward);
		
		// An invalid date repeats the expiry step. The 21YEAR variant instead restarts card
		// reading. Each _AC variant ends with the integrator error.
		forward = new ActionForward("ERRO_INVALID_DATA", "verificaVencimento");
		action.addActionForward(forward);
		
		forward = new ActionForward("ERRO_INVALID_DATA_AC", STATE_ERROR_INTEGRATOR_AC);
		action.addActionForward(forward);	
		
		forward = new ActionForward("ERRO_INVALID_DATA_21YEAR", "subProcessLeituraCartaoCredito");
		action.addActionForward(forward);
		
		forward = new ActionForward("ERRO_INVALID_DATA_21YEAR_AC", STATE_ERROR_INTEGRATOR_AC);
		action.addActionForward(forward);	
		
		addAction(action);

		action = new Action("verificaEmissao", new MicCapturaEmissaoCartao());
		
		forward = new ActionForward("SUCESS", "captura4UltimosDigito");
		action.addActionForward(forward);

		forward = new ActionForward("FILLED", "captura4UltimosDigito");
		action.addActionForward(forward);

		forward = new ActionForward("UNECESSARY", "captura4UltimosDigito");
		action.addActionForward(forward);	
		
		forward = new ActionForward("USERCANCEL", STATE_USER_CANCEL);
		action.addActionForward(forward);
		
		forward = new ActionForward("ERRO_INVALID_DATA", "verificaEmissao");
		action.addActionForward(forward);
		
		forward = new ActionForward("ERRO_INVALID_DATA_AC", STATE_ERROR_INTEGRATOR_AC);
		action.addActionForward(forward);
		
		addAction(action);
		
		action = new Action("captura4UltimosDigito", new MicCaptura4UltimodigitoCartao());
		
		forward = new ActionForward("SUCESS", "capturaCodigoSeguranca");
		action.addActionForward(forward);

		forward = new ActionForward("UNECESSARY", "capturaCodigoSeguranca");
		action.addActionForward(forward);
		
		forward = new ActionForward("USERCANCEL", STATE_USER_CANCEL);
		action.addActionForward(forward);
		
		// Last four digits that are not valid send the flow back to card reading, not back to this
		// capture step.
		forward = new ActionForward("ERRO_NOT_VALID", "subProcessLeituraCartaoCredito");
		action.addActionForward(forward);
		
		forward = new ActionForward("ERRO_NOT_VALID_AC", STATE_ERROR_INTEGRATOR_AC);
		action.addActionForward(forward);
		
		addAction(action);
		
		action = new Action("capturaCodigoSeguranca", new MicCapturaCodigoSeguranca());
		
		forward = new ActionForward("SUCESS", "verificaConsultaTransacao");
		action.addActionForward(forward);

		// ERRO_IS_REQUIRED advances exactly like SUCESS and FILLED. USERCANCEL_MOTIVO repeats the
		// security code step rather than ending the process as USERCANCEL does.
		forward = new ActionForward("ERRO_IS_REQUIRED", "verificaConsultaTransacao");
		action.addActionForward(forward);
		
		forward = new ActionForward("FILLED", "verificaConsultaTransacao");
		action.addActionForward(forward);
		
		forward = new ActionForward("INVALID_LENGTH", "capturaCodigoSeguranca");
		action.addActionForward(forward);
		
		forward = new ActionForward("INVALID_LENGTH_AC", STATE_ERROR_INTEGRATOR_AC);
		action.addActionForward(forward);
		
		forward = new ActionForward("USERCANCEL", STATE_USER_CANCEL);
		action.addActionForward(forward);
		
		forward = new ActionForward("USERCANCEL_MOTIVO",  "capturaCodigoSeguranca");
		action.addActionForward(forward);
		
		addAction(action);
		
		action = new Action("verificaConsultaTransacao", new MicVerificaExecucaoConsulta());

		// IS_SEARCH ends the flow successfully right after the card data is captured, skipping
		// plan, installment capture, the request and chip finishing. IS_NOT_SEARCH continues into
		// plan verification.
		forward = new ActionForward("IS_SEARCH", STATE_SUCESS);
		action.addActionForward(forward);
		
		forward = new ActionForward("IS_NOT_SEARCH", "verificaPlanoConsultaFinanciamento");
		action.addActionForward(forward);
		
		addAction(action);
		
		action = new Action("verificaPlanoConsultaFinanciamento", new MicVerificaPlanoConsultaFinanciamentoCredito());

		// Plan verification has no cancel key. Its only failure route is ERROR_AC, which ends with
		// the integrator error.
		forward = new ActionForward("SUCESS", "capturaNumeroParcela");
		action.addActionForward(forward);
		
		forward = new ActionForward("FILLED", "capturaNumeroParcela");
		action.addActionForward(forward);
		
		forward = new ActionForward("ERROR_AC", STATE_ERROR_INTEGRATOR_AC);
		action.addActionForward(forward);
		
		addAction(action);
		
		action = new Action("capturaNumeroParcela", new MicCapturaNumeroParcela());
		
		// This action uses "SUCCESS" and "USER_CANCEL", spelled unlike the "SUCESS" and
		// "USERCANCEL" of its neighbours. Keep these keys as written when editing.
		forward = new ActionForward("SUCCESS", "capturaNumCiclos");
		action.addActionForward(forward);		
		
		forward = new ActionForward("FILLED", "capturaNumCiclos");
		action.addActionForward(forward);	
		
		forward = new ActionForward("NOT_REQUIRED", "capturaNumCiclos");
		action.addActionForward(forward);
		
		forward = new ActionForward("PARCELA_INVALIDA", "capturaNumeroParcela");
		action.addActionForward(forward);
		
		forward = new ActionForward("PARCELA_INVALIDA_AC", STATE_ERROR_INTEGRATOR_AC);
		action.addActionForward(forward);
		
		forward = new ActionForward("USER_CANCEL", STATE_USER_CANCEL);
		action.addActionForward(forward);
		
		addAction(action);
		
		action = new Action("capturaNumCiclos", new MicCapturaNumeroCiclos());
		
		forward = new ActionForward("SUCESS", "capturaNumItem");
		action.addActionForward(forward);		
		
		forward = new ActionForward("FILLED", "capturaNumItem");
		action.addActionForward(forward);	
		
		forward = new ActionForward("NUMERO_INVALIDO", "capturaNumCiclos");
		action.addActionForward(forward);
		
		forward = new ActionForward("NUMERO_INVALIDO_AC", STATE_ERROR_INTEGRATOR_AC);
		action.addActionForward(forward);
				
		forward = new ActionForward("USERCANCEL", STATE_USER_CANCEL);
		action.addActionForward(forward);
		
		addAction(action);
		
		action = new Action("capturaNumItem", new MicCapturaNumeroItem());
		
		forward = new ActionForward("SUCESS", "joinCartao");
		action.addActionForward(forward);
		
		forward = new ActionForward("FILLED", "joinCartao");
		action.addActionForward(forward);	
		
		forward = new ActionForward("NOT_REQUIRED", "joinCartao");
		action.addActionForward(forward);	
		
		forward = new ActionForward("NUMERO_INVALIDO", "capturaNumItem");
		action.addActionForward(forward);
		
		forward = new ActionForward("NUMERO_INVALIDO_AC", STATE_ERROR_INTEGRATOR_AC);
		action.addActionForward(forward);
		
		forward = new ActionForward("USERCANCEL", STATE_USER_CANCEL);
		action.addActionForward(forward);
		
		addAction(action);
		
		// This second join on the same card decides the route to the request. SUCESS_CHIPCARD and
		// SUCESS_CONTACTLESS_EMV run the chip sub-process first. Contactless stripe, magnetic and
		// typed cards go directly to solicitaConsultaFinanciamento.
		action = new Action("joinCartao", new MicJoinCartao());
		
		forward = new ActionForward("SUCESS_CHIPCARD", "subProcessGoOnChip");
		action.addActionForward(forward);
		
		forward = new ActionForward("SUCESS_CONTACTLESS_EMV", "subProcessGoOnChip");
		action.addActionForward(forward);
		
		forward = new ActionForward("SUCESS_CONTACTLESS_TARJA", "solicitaConsultaFinanciamento");
		action.addActionForward(forward);
		
		forward = new ActionForward("SUCESS_MAGNETICCARD", "solicitaConsultaFinanciamento");
		action.addActionForward(forward);
		
		forward = new ActionForward("SUCESS_TYPEDCARD", "solicitaConsultaFinanciamento");
		action.addActionForward(forward);
		
		forward = new ActionForward("ERROR", STATE_ERROR);
		action.addActionForward(forward);		
        
        addAction(action);
		
        action = new Action("subProcessGoOnChip", new MicSubProcessGoOnChip());
        
        forward = new ActionForward("SUCESS", "solicitaConsultaFinanciamento");
        action.addActionForward(forward);
        
        forward = new ActionForward("NOTREQUIRED", "solicitaConsultaFinanciamento");
        action.addActionForward(forward);
        
        forward = new ActionForward("USERCANCEL", STATE_USER_CANCEL_INTERNAL);
        action.addActionForward(forward);
        
        forward = new ActionForward("USERCANCEL_INTERNAL", STATE_USER_CANCEL_INTERNAL);
        action.addActionForward(forward);
        
        forward = new ActionForward("ERRO", STATE_ERROR);
        action.addActionForward(forward);
        
        // ERROR_FALLBACK removes the card, and card reading restarts whichever result removal
        // returns.
        forward = new ActionForward("ERROR_FALLBACK", "removeCardErro");
        action.addActionForward(forward);
        
        addAction(action);
        
        action = new Action("removeCardErro", new MicRemoveCard());
        
        forward = new ActionForward("SUCESS", "subProcessLeituraCartaoCredito");
        action.addActionForward(forward);
        
        forward = new ActionForward("ERROR", "subProcessLeituraCartaoCredito");
        action.addActionForward(forward);
        
        addAction(action);
				
		// Success and error both lead to the same join, so the request's outcome is not branched
		// on here. It is judged later by finishChip and the communication check.
		action = new Action("solicitaConsultaFinanciamento", new MicSolicitacaoConsultaFinanciamentoCredito());
		
		forward = new ActionForward("SUCESS", "joinCartaoFinishChip");
		action.addActionForward(forward);
		
		forward = new ActionForward("ERRO", "joinCartaoFinishChip");
		action.addActionForward(forward);
		
		addAction(action);
		
		// Only chip and contactless EMV cards run finishChip. The other card types go directly to
		// the final communication check.
		action = new Action("joinCartaoFinishChip", new MicJoinCartao());
		
		forward = new ActionForward("SUCESS_CHIPCARD", "finishChip");
		action.addActionForward(forward);
		
		forward = new ActionForward("SUCESS_CONTACTLESS_EMV", "finishChip");
		action.addActionForward(forward);
		
		forward = new ActionForward("SUCESS_CONTACTLESS_TARJA", "verificaComunicaoSolicitacao");
		action.addActionForward(forward);
		
		forward = new ActionForward("SUCESS_MAGNETICCARD", "verificaComunicaoSolicitacao");
		action.addActionForward(forward);
		
		forward = new ActionForward("SUCESS_TYPEDCARD", "verificaComunicaoSolicitacao");
		action.addActionForward(forward);
		
		forward = new ActionForward("ERROR", STATE_ERROR);

		action.addActionForward(forward);		
        
        addAction(action);
        
        action = new Action("finishChip", new MicFinishChip());
		
		forward = new ActionForward("SUCESS_APROVADA", "verificaComunicaoSolicitacao");
		action.addActionForward(forward);
		
		forward = new ActionForward("ERRO", "verificaComunicaoSolicitacao");
        action.addActionForward(forward);
        
        // Only a card denial and a finish-chip failure reach desfazimentoOperacao. A card denial
        // first passes through a communication check and a message step, while approval, host
        // denial, UNECESSARY and ERRO go to the final communication check.
        forward = new ActionForward("SUCESS_NEGADA_CARTAO", "trataRespostaCartao");
        action.addActionForward(forward);
        
        forward = new ActionForward("SUCESS_NEGADA_HOST", "verificaComunicaoSolicitacao");
        action.addActionForward(forward);

        forward = new ActionForward("UNECESSARY", "verificaComunicaoSolicitacao");
        action.addActionForward(forward);
        
        forward = new ActionForward("ERRO_FINISH_CHIP", "desfazimentoOperacao");
        action.addActionForward(forward);
		
		addAction(action);        
		
		action = new Action("trataRespostaCartao", new MicVerificaComunicacaoCTF());
		
		// Both results of this check lead to the message step, so the denial message is shown
		// whatever the communication outcome.
		forward = new ActionForward("SUCESS", "exibeMensagemFinishChip");
		action.addActionForward(forward);
		
		forward = new ActionForward("ERRO", "exibeMensagemFinishChip");
		action.addActionForward(forward);
		
		addAction(action);
		
		action = new Action("exibeMensagemFinishChip", new MicExibeMensagemFinishChip());
		
		// After the message the current transaction is always undone; the message step has no
		// other forward.
		forward = new ActionForward("SUCESS", "desfazimentoOperacao");
		action.addActionForward(forward);
		
		addAction(action);
		
		action = new Action("verificaComunicaoSolicitacao", new MicVerificaComunicacaoCTF());

		forward = new ActionForward("SUCESS", STATE_SUCESS);
		action.addActionForward(forward);
		
		// A communication failure at this point ends as the integrator error rather than
		// STATE_ERROR.
		forward = new ActionForward("ERRO", STATE_ERROR_INTEGRATOR_AC);
		action.addActionForward(forward);
		
		addAction(action);

		action = new Action("desfazimentoOperacao", new MicDesfazimentoOperacaoTransacaoCorrente());
		
		// A successful undo ends in STATE_SUCESS, so a card-denied or failed-finish flow still
		// finishes in the success state once the undo works. Only a failed undo ends in
		// STATE_ERROR.
		forward = new ActionForward("SUCCESS", STATE_SUCESS);
		action.addActionForward(forward);
		
		forward = new ActionForward("ERROR", STATE_ERROR);
		action.addActionForward(forward);
				
		addAction(action);
		
		// No forward in this graph targets joinRemoveCard or removeCardFinally; joinRemoveCard is
		// reached through the end key below. Only SUCESS_CHIPCARD and ERROR are mapped, and both
		// lead to card removal.
		action = new Action("joinRemoveCard", new MicJoinCartao());
        forward = new ActionForward("SUCESS_CHIPCARD", "removeCardFinally");
        action.addActionForward(forward);
		forward = new ActionForward("ERROR", "removeCardFinally");
		action.addActionForward(forward);
		addAction(action);
		
		// removeCardFinally is registered with no forwards, so it is the last action of the
		// removal pair.
		action = new Action("removeCardFinally", new MicRemoveCard());
		addAction(action);		
		
		// The end key names joinRemoveCard, tying the removal pair to the end of the process
		// rather than to any step above.
		setEndKeyAction("joinRemoveCard");
	}
	
}
