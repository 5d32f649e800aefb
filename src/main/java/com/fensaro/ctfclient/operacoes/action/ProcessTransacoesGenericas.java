/*
 * Builds the action graph for a generic transaction. Each Action pairs a key with a
 * micro-operation, and its ActionForwards map the result string that step reports either to the
 * next action key or to one of the inherited STATE_* outcomes. The constructors write the
 * transaction number, coupon number and origin into the EntradaApiTefC held by Contexto and set
 * the child operation type there; initialize only wires the steps. The main path runs from the
 * generic-transactions menu through value entry, card reading, the 1F request, a join on the card
 * type and the dynamic menu to execution of the chosen transaction. A separate
 * joinRemoveCard/removeCardFinally pair is registered as the end action.
 */
package com.fensaro.ctfclient.operacoes.action;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.operacoes.Action;
import com.fensaro.ctfclient.operacoes.ActionForward;
import com.fensaro.ctfclient.operacoes.ProcessConstructorArguments;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicEnvio1FMenuDinamico;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicExecutaProcessTransacoesGenericas;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicExibeMenuDinamico;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicJoinCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicLeituraValor;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicMenuTransacoesGenericas;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicRemoveCard;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSubProcessCreditoCelular;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSubProcessLeituraCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaComunicacaoCTF;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;
import com.fensaro.ctfclient.servicos.OrigemTransacaoEnum;

import java.math.BigDecimal;

public class ProcessTransacoesGenericas extends com.fensaro.ctfclient.operacoes.Process {
	
	/**
	 * Takes the value explicitly and stores it in the context's entry together with the number,
	 * coupon and origin. The child operation type replaces whatever type the context held.
	 */
	public ProcessTransacoesGenericas( ProcessConstructorArguments pca, int numeroTransacao, BigDecimal valorTransacao, String numeroCupom, String tipoOperacaoFilha, OrigemTransacaoEnum origemTransacao){
		super(pca);
		// The entry is fetched from the context rather than created here, so the setters change
		// whatever entry the context currently holds, not a local object.
		EntradaApiTefC entradaApiTef = Contexto.getContexto().getEntradaApiTefC();
		entradaApiTef.setNumeroTransacao( numeroTransacao );
		entradaApiTef.setValorTransacao( valorTransacao );
		entradaApiTef.setNumeroCupom( numeroCupom );
		entradaApiTef.setOrigemTransacao( origemTransacao );
		
		
		Contexto.getContexto().setTipoOperacao(tipoOperacaoFilha);
		
	}
	
	/**
	 * Variant fed from an EntradaCTFClientCtrl: the coupon and origin are copied from it. The
	 * transaction value is not set here, so the entry keeps whatever value it already had.
	 */
	public ProcessTransacoesGenericas( ProcessConstructorArguments pca, int numeroTransacao, EntradaCTFClientCtrl entradaCtfClientCtrl , String tipoOperacaoFilha){
		super(pca);
		EntradaApiTefC entradaApiTef = Contexto.getContexto().getEntradaApiTefC();
		entradaApiTef.setNumeroTransacao( numeroTransacao );
		entradaApiTef.setNumeroCupom( entradaCtfClientCtrl.getNumeroCupom() );
		entradaApiTef.setOrigemTransacao( entradaCtfClientCtrl.getOrigemTransacao() );
				
		Contexto.getContexto().setTipoOperacao(tipoOperacaoFilha);
	}
	
	@Override
	public void initialize() {
			
				// Action para exibir o menu de ações
		Action actionMenuTransacoesGenericas = new Action("menuTransacoesGenericas", new MicMenuTransacoesGenericas());
		// Both SUCESS and FILLED continue to value entry. Forward keys must match exactly the
		// strings this micro-operation returns, because the next step is chosen by that key.
		actionMenuTransacoesGenericas.addActionForward(new ActionForward("SUCESS", "leituraValor"));
		actionMenuTransacoesGenericas.addActionForward(new ActionForward("FILLED", "leituraValor"));
		addAction(actionMenuTransacoesGenericas);
		
		Action actionLeituraValor = new Action( "leituraValor", new MicLeituraValor() );
		actionLeituraValor.addActionForward(new ActionForward("SUCESS", "subProcessLeituraCartao"));
		actionLeituraValor.addActionForward(new ActionForward("FILLED", "subProcessLeituraCartao"));
		// NOT_REQUIRED also continues to card reading, so the value step can be passed without a
		// value being typed.
		actionLeituraValor.addActionForward(new ActionForward("NOT_REQUIRED", "subProcessLeituraCartao"));
		// An invalid number loops back to the same action, so the value prompt repeats until some
		// other mapped outcome comes back.
		actionLeituraValor.addActionForward(new ActionForward("INVALID_NUMBER", "leituraValor"));
		actionLeituraValor.addActionForward(new ActionForward("ERROR_AC", STATE_ERROR_INTEGRATOR_AC));
		actionLeituraValor.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
		addAction(actionLeituraValor);
		
		// Card reading is reached from value entry and re-entered from several later steps (the 1F
		// re-read, card removal and REDIRECT), which makes it the retry point of the flow.
		Action actionSubProcessLeituraCartao = new Action( "subProcessLeituraCartao", new MicSubProcessLeituraCartao() );
		actionSubProcessLeituraCartao.addActionForward(new ActionForward("SUCESS", "solicita1F"));
		actionSubProcessLeituraCartao.addActionForward(new ActionForward("FILLED",  "solicita1F"));

		// This branch leaves the main path without a 1F request and ends the process directly at
		// success, error or internal cancel.
		actionSubProcessLeituraCartao.addActionForward(new ActionForward("SUBPROCESS_CREDITO_CELULAR",  "subProcessCreditoCelular"));
		actionSubProcessLeituraCartao.addActionForward(new ActionForward("USERCANCEL",  STATE_USER_CANCEL_INTERNAL));
		actionSubProcessLeituraCartao.addActionForward(new ActionForward("USERCANCEL_INTERNAL", STATE_USER_CANCEL_INTERNAL));
		actionSubProcessLeituraCartao.addActionForward(new ActionForward("ERRO", STATE_ERROR));
		addAction(actionSubProcessLeituraCartao);
		
		Action actionSubProcessCreditoCelular = new Action( "subProcessCreditoCelular", new MicSubProcessCreditoCelular() );
		// This sub-process is mapped with SUCCESS, ERROR and USER_CANCEL, whereas the card-reading
		// step uses SUCESS, ERRO and USERCANCEL. Each set of forward keys follows its own
		// micro-operation's strings.
		actionSubProcessCreditoCelular.addActionForward(new ActionForward("SUCCESS", STATE_SUCESS));
		actionSubProcessCreditoCelular.addActionForward(new ActionForward("ERROR", STATE_ERROR));
		actionSubProcessCreditoCelular.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL_INTERNAL));
		addAction(actionSubProcessCreditoCelular);
				
		Action actionSolicita1F =  new Action("solicita1F", new MicEnvio1FMenuDinamico());
		actionSolicita1F.addActionForward( new ActionForward( "SUCESS", "joinCartaoVerificaVencimento") );
		actionSolicita1F.addActionForward( new ActionForward( "UNNECESSARY", "joinCartaoVerificaVencimento") );
		// A failed 1F goes to the communication check. Example path: SUCESS from the menu, SUCESS
		// from value entry, SUCESS from card reading, ERRO here, ERRO from the check, then
		// SUCESS_CHIPCARD from joinCartaoErro. removeCard then returns to subProcessLeituraCartao
		// for a new read.
		actionSolicita1F.addActionForward( new ActionForward( "ERRO", "verificaComunicao1F") );
		actionSolicita1F.addActionForward( new ActionForward( "REFAZER_LEITURA_CARTAO", "subProcessLeituraCartao") );
		// A request to redo the read and a request to load tables both restart at card reading.
		actionSolicita1F.addActionForward( new ActionForward( "SOLICITA_CARGA_TABELA", "subProcessLeituraCartao") );
		addAction(actionSolicita1F);
		
		Action actionVerificaComunicao1F =  new Action("verificaComunicao1F", new MicVerificaComunicacaoCTF());
		// Only ERRO and ERRO_RETURN_AC are mapped on this check. ERRO sends the card through
		// joinCartaoErro before the read is retried.
		actionVerificaComunicao1F.addActionForward(new ActionForward("ERRO", "joinCartaoErro"));
		actionVerificaComunicao1F.addActionForward( new ActionForward( "ERRO_RETURN_AC", STATE_ERROR_INTEGRATOR_AC) );
		addAction(actionVerificaComunicao1F);
		
		// Uses the same MicJoinCartao as joinCartaoVerificaVencimento but is wired for recovery. A
		// chip card goes through removeCard first, while contactless, magnetic and typed entries
		// go straight back to card reading.
		Action actionJoinCartaoErro = new Action("joinCartaoErro", new MicJoinCartao() );
		actionJoinCartaoErro.addActionForward(new ActionForward("SUCESS_CHIPCARD", "removeCard"));
		actionJoinCartaoErro.addActionForward(new ActionForward("SUCESS_CONTACTLESS_EMV", "subProcessLeituraCartao"));
		actionJoinCartaoErro.addActionForward(new ActionForward("SUCESS_CONTACTLESS_TARJA", "subProcessLeituraCartao"));
		actionJoinCartaoErro.addActionForward(new ActionForward("SUCESS_MAGNETICCARD", "subProcessLeituraCartao"));
		actionJoinCartaoErro.addActionForward(new ActionForward("SUCESS_TYPEDCARD", "subProcessLeituraCartao"));
		
		actionJoinCartaoErro.addActionForward(new ActionForward("ERROR", "removeCard"));
		addAction( actionJoinCartaoErro );
		
		Action actionRemoveCard =  new Action("removeCard", new MicRemoveCard());
		actionRemoveCard.addActionForward(new ActionForward("SUCESS", "subProcessLeituraCartao"));
		actionRemoveCard.addActionForward(new ActionForward("ERROR", "subProcessLeituraCartao"));
		addAction(actionRemoveCard);
		
		// On the normal path every mapped card type proceeds to the dynamic menu. Only ERROR
		// diverts to removeCard, which then loops back to card reading.
		Action actionJoinCartao = new Action( "joinCartaoVerificaVencimento", new MicJoinCartao() );
		actionJoinCartao.addActionForward(new ActionForward("SUCESS_CHIPCARD", "exibeMenuDinamico"));
		actionJoinCartao.addActionForward(new ActionForward("SUCESS_CONTACTLESS_EMV", "exibeMenuDinamico"));
		actionJoinCartao.addActionForward(new ActionForward("SUCESS_CONTACTLESS_TARJA", "exibeMenuDinamico"));
		actionJoinCartao.addActionForward(new ActionForward("SUCESS_MAGNETICCARD", "exibeMenuDinamico"));
		actionJoinCartao.addActionForward(new ActionForward("SUCESS_TYPEDCARD", "exibeMenuDinamico"));

		
		actionJoinCartao.addActionForward(new ActionForward("ERROR", "removeCard"));
		addAction(actionJoinCartao);
		
		Action actionExibeMenuDinamico = new Action("exibeMenuDinamico", new MicExibeMenuDinamico());
		actionExibeMenuDinamico.addActionForward(new ActionForward("SUCESS", "executaProcessTransacoesGenericas"));
		// Both SUCESS and UNECESSARY lead to execution of the selected transaction.
		actionExibeMenuDinamico.addActionForward(new ActionForward("UNECESSARY", "executaProcessTransacoesGenericas"));
		
		actionExibeMenuDinamico.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
		// Product or flow lookup failures reported with the _AC suffix end in
		// STATE_ERROR_INTEGRATOR_AC.
		actionExibeMenuDinamico.addActionForward(new ActionForward("INVALID_PRODUCT_AC", STATE_ERROR_INTEGRATOR_AC));
		actionExibeMenuDinamico.addActionForward(new ActionForward("FLUXO_NOT_FOUND_AC", STATE_ERROR_INTEGRATOR_AC));
		addAction(actionExibeMenuDinamico);
		
		Action actionExecutaProcessTransacoesGenericas = new Action("executaProcessTransacoesGenericas", new MicExecutaProcessTransacoesGenericas());
		actionExecutaProcessTransacoesGenericas.addActionForward(new ActionForward("SUCCESS", STATE_SUCESS)); // Sucesso geral.
		actionExecutaProcessTransacoesGenericas.addActionForward(new ActionForward("ERROR", STATE_ERROR));
		// REDIRECT sends the flow back to card reading instead of ending it, so an executed
		// transaction can restart the read, 1F and menu sequence.
		actionExecutaProcessTransacoesGenericas.addActionForward(new ActionForward("REDIRECT", "subProcessLeituraCartao"));
		
		// FLUXO_NOT_FOUND and its _AC variant send a missing flow to different ends: the plain
		// error state or the integrator error state.
		actionExecutaProcessTransacoesGenericas.addActionForward(new ActionForward("FLUXO_NOT_FOUND", STATE_ERROR));
		actionExecutaProcessTransacoesGenericas.addActionForward(new ActionForward("FLUXO_NOT_FOUND_AC", STATE_ERROR_INTEGRATOR_AC));
		addAction(actionExecutaProcessTransacoesGenericas);
		
		// Execution begins at the menu action. The two actions added after this line are not
		// targeted by any forward above and are used through the end key below.
		setStartKeyAction("menuTransacoesGenericas");
		
		Action actionJoinRemoveCard =  new Action("joinRemoveCard", new MicJoinCartao() );
		// Only SUCESS_CHIPCARD and ERROR are mapped here, and both lead to removeCardFinally.
		// Other card types have no forward on this action.
		actionJoinRemoveCard.addActionForward(new ActionForward("SUCESS_CHIPCARD", "removeCardFinally"));
		
		actionJoinRemoveCard.addActionForward(new ActionForward("ERROR", "removeCardFinally"));
		addAction(actionJoinRemoveCard);
		// removeCardFinally has no forwards, so it is the last step of the end sequence.
		Action actionRemoveCardFinally =  new Action("removeCardFinally", new MicRemoveCard());
		addAction(actionRemoveCardFinally);
		setEndKeyAction("joinRemoveCard");
	}
}
