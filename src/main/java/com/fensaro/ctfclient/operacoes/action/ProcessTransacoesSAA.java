/*
 * Wires the state graph for SAA transactions. Each Action binds a key to a micro-operation class
 * and maps its result strings to the next key or to an inherited STATE_* outcome. The constructor
 * stores the operation type in Contexto and turns the EMV flow flag off. The path runs from value
 * entry through an optional installment capture and a decision on whether to read a card, then an
 * optional 1F request, an optional expiry-date capture, PIN reading and the SAA request. A final
 * communication check picks success or integrator error, and a joinRemoveCard/removeCardFinally
 * pair is registered as the end action.
 */
package com.fensaro.ctfclient.operacoes.action;

import com.fensaro.ctfclient.operacoes.Action;
import com.fensaro.ctfclient.operacoes.ActionForward;
import com.fensaro.ctfclient.operacoes.ProcessConstructorArguments;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaDataVencimentoCartaoPresente;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaNumeroParcelaPlanoPagamento;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicEnvio1FTransacoesSAA;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicJoin1FOperacoesSAA;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicJoinCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicJoinDataVencimentoCartaoPresenteOperacoesSAA;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicJoinLeituraCartaoOperacoesSAA;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicJoinNumeroParcelasOperacoesSAA;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicLeituraValor;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicLimpaSaida;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicRemoveCard;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSolicitacaoTransacoesSAA;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSubProcessLeituraCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSubProcessLeituraPin;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaComunicacaoCTF;

public class ProcessTransacoesSAA extends com.fensaro.ctfclient.operacoes.Process {
	
	/**
	 * No transaction number, value or coupon is written here; only the operation type and the EMV
	 * flag in the context change.
	 */
	public ProcessTransacoesSAA ( ProcessConstructorArguments pca, String tipoOperacao ){
		super(pca);
		Contexto.getContexto().setTipoOperacao(tipoOperacao);
		// The flag is reset on every construction, so its value does not depend on what the
		// context held before.
		Contexto.getContexto().setFluxoEmv(false);
	}
	
	@Override
	public void initialize() {
			
		// Actions here are built from micro-operation classes rather than instances. The value
		// prompt loops back to itself on INVALID_NUMBER.
		Action actionLeiturValor = new Action("leituraValor", MicLeituraValor.class);
		actionLeiturValor.addActionForward(new ActionForward("INVALID_NUMBER", "leituraValor"));
		// Both SUCESS and FILLED go to the installment decision. No NOT_REQUIRED forward is mapped
		// on this value step.
		actionLeiturValor.addActionForward(new ActionForward("SUCESS", "joinNumeroParcelasOperacoesSAA"));
		actionLeiturValor.addActionForward(new ActionForward("FILLED", "joinNumeroParcelasOperacoesSAA" ));

		actionLeiturValor.addActionForward(new ActionForward("ERROR_AC", STATE_ERROR_INTEGRATOR_AC ));
		actionLeiturValor.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL ));
		addAction(actionLeiturValor);
	
		// The installment decision uses constants declared on MicJoinNumeroParcelasOperacoesSAA,
		// so its two outcomes stay in step with that class. Either way, the flow reaches
		// joinLeituraCartaoOperacoesSAALimpaSaida.
		Action joinNumeroParcelas = new Action("joinNumeroParcelasOperacoesSAA", MicJoinNumeroParcelasOperacoesSAA.class);
		joinNumeroParcelas.addActionForward(new ActionForward(MicJoinNumeroParcelasOperacoesSAA.LER_NUMERO_PARCELAS, "capturaNumeroParcelaPlanoPagamento"));
		joinNumeroParcelas.addActionForward(new ActionForward(MicJoinNumeroParcelasOperacoesSAA.NAO_LER_NUMERO_PARCELAS, "joinLeituraCartaoOperacoesSAALimpaSaida"));

		addAction(joinNumeroParcelas);
		
		Action capturaNumeroParcelaPlanoPagamento = new Action("capturaNumeroParcelaPlanoPagamento", MicCapturaNumeroParcelaPlanoPagamento.class);
		capturaNumeroParcelaPlanoPagamento.addActionForward(new ActionForward("SUCCESS", "joinLeituraCartaoOperacoesSAALimpaSaida"));
		capturaNumeroParcelaPlanoPagamento.addActionForward(new ActionForward("FILLED", "joinLeituraCartaoOperacoesSAALimpaSaida"));
		// An invalid installment repeats the capture. FILLED skips the prompt and continues the
		// same way as SUCCESS.
		capturaNumeroParcelaPlanoPagamento.addActionForward(new ActionForward("PARCELA_INVALIDA", "capturaNumeroParcelaPlanoPagamento"));
		capturaNumeroParcelaPlanoPagamento.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
		addAction(capturaNumeroParcelaPlanoPagamento);
		
		// First of two actions on MicJoinLeituraCartaoOperacoesSAA. On this one,
		// READ_CARTAO_ASSOCIADO and NO_CARD pass through limpaSaidaApiTef before the 1F decision,
		// while READ_CARD reads a card.
		Action joinLeituraCartao = new Action("joinLeituraCartaoOperacoesSAALimpaSaida",  MicJoinLeituraCartaoOperacoesSAA.class );
		joinLeituraCartao.addActionForward(new ActionForward(MicJoinLeituraCartaoOperacoesSAA.READ_CARD, "subProcessLeituraCartao"));
		joinLeituraCartao.addActionForward(new ActionForward(MicJoinLeituraCartaoOperacoesSAA.READ_CARTAO_ASSOCIADO, "limpaSaidaApiTef"));
		joinLeituraCartao.addActionForward(new ActionForward(MicJoinLeituraCartaoOperacoesSAA.NO_CARD, "limpaSaidaApiTef" ));
		addAction(joinLeituraCartao);
		
		// MicLimpaSaida maps only SUCCESS, which leads to Join1FOperacoesSAA.
		Action limpaSaidaApiTefForm = new Action("limpaSaidaApiTef",  MicLimpaSaida.class );
		limpaSaidaApiTefForm.addActionForward(new ActionForward("SUCCESS", "Join1FOperacoesSAA"));
		addAction(limpaSaidaApiTefForm);
		
		/* Leitura do cartao associado na <3>1F */
		Action joinLeituraCartaoSAA = new Action("joinLeituraCartaoOperacoesSAA",  MicJoinLeituraCartaoOperacoesSAA.class );
		// Second action on the same micro-operation, reached only from FILLED on the expiry-date
		// capture. Here the outcomes that do not read a card go straight to Join1FOperacoesSAA
		// without clearing the output.
		joinLeituraCartaoSAA.addActionForward(new ActionForward(MicJoinLeituraCartaoOperacoesSAA.READ_CARD, "subProcessLeituraCartao"));
		joinLeituraCartaoSAA.addActionForward(new ActionForward(MicJoinLeituraCartaoOperacoesSAA.READ_CARTAO_ASSOCIADO, "Join1FOperacoesSAA"));
		joinLeituraCartaoSAA.addActionForward(new ActionForward(MicJoinLeituraCartaoOperacoesSAA.NO_CARD, "Join1FOperacoesSAA" ));
		addAction(joinLeituraCartaoSAA);
		
		Action actionJoin1F = new Action("Join1FOperacoesSAA", MicJoin1FOperacoesSAA.class);
		// EXECUTAR_1F sends the 1F request. NAO_EXECUTAR_1F skips the expiry and PIN steps and
		// goes straight to the SAA request.
		actionJoin1F.addActionForward(new ActionForward("EXECUTAR_1F", "solicita1F"));
		actionJoin1F.addActionForward(new ActionForward("NAO_EXECUTAR_1F", "solicitacaoTransacoesSAA"));
		addAction(actionJoin1F);
		
		// Card reading has no mobile top-up branch here. After a successful or filled read, it
		// goes to solicita1F.
		Action actionSubProcessLeituraCartao = new Action( "subProcessLeituraCartao", MicSubProcessLeituraCartao.class );
		actionSubProcessLeituraCartao.addActionForward(new ActionForward("SUCESS", "solicita1F"));
		actionSubProcessLeituraCartao.addActionForward(new ActionForward("FILLED",  "solicita1F"));

		actionSubProcessLeituraCartao.addActionForward(new ActionForward("USERCANCEL",  STATE_USER_CANCEL_INTERNAL));
		actionSubProcessLeituraCartao.addActionForward(new ActionForward("USERCANCEL_INTERNAL", STATE_USER_CANCEL_INTERNAL));
		actionSubProcessLeituraCartao.addActionForward(new ActionForward("ERRO", STATE_ERROR));
		addAction(actionSubProcessLeituraCartao);
				
		Action actionSolicita1F =  new Action("solicita1F", MicEnvio1FTransacoesSAA.class );
		// SUCESS and UNECESSARY both continue to the expiry-date decision.
		actionSolicita1F.addActionForward( new ActionForward( "SUCESS", "joinDataVencimentoCartaoPresenteOperacoesSAA"));
		actionSolicita1F.addActionForward( new ActionForward( "UNECESSARY", "joinDataVencimentoCartaoPresenteOperacoesSAA"));
		// ERRO is checked by verificaComunicao1F, whose SUCESS resumes at PIN reading.
		// ERRO_TRANSGENERICA goes to a separate check whose outcomes both end in STATE_REDIRECT.
		actionSolicita1F.addActionForward( new ActionForward( "ERRO", "verificaComunicao1F") );
		// Generic-transaction errors end with code 4.
		actionSolicita1F.addActionForward( new ActionForward( "ERRO_TRANSGENERICA", "trataResposta1FGenerica"));
		// Table-load and re-read requests both restart card reading.
		actionSolicita1F.addActionForward( new ActionForward( "SOLICITA_CARGA_TABELA", "subProcessLeituraCartao"));
		actionSolicita1F.addActionForward( new ActionForward( "REFAZER_LEITURA_CARTAO", "subProcessLeituraCartao"));
		addAction(actionSolicita1F);
			
		Action joinDataVencimentoCartao = new Action( "joinDataVencimentoCartaoPresenteOperacoesSAA", MicJoinDataVencimentoCartaoPresenteOperacoesSAA.class );
		// LER_DATA_VENCIMENTO asks for the expiry date; the other outcome moves straight to PIN
		// reading.
		joinDataVencimentoCartao.addActionForward(new ActionForward("LER_DATA_VENCIMENTO","capturaDataVencimentoCartaoPresente"));
		joinDataVencimentoCartao.addActionForward(new ActionForward("NAO_LER_DATA_VENCIMENTO", "subProcessLeituraPin"));
		addAction(joinDataVencimentoCartao);

		Action capturaDataVencimentoCartao= new Action( "capturaDataVencimentoCartaoPresente",  MicCapturaDataVencimentoCartaoPresente.class );
		capturaDataVencimentoCartao.addActionForward(new ActionForward("SUCCESS", "subProcessLeituraPin"));
		// FILLED does not go to PIN reading like SUCCESS does; it goes to
		// joinLeituraCartaoOperacoesSAA, so the card decision runs again and can lead to another
		// 1F. For example, FILLED here, then NO_CARD there, reaches Join1FOperacoesSAA and, on
		// EXECUTAR_1F, solicita1F once more.
		capturaDataVencimentoCartao.addActionForward(new ActionForward("FILLED", "joinLeituraCartaoOperacoesSAA"));
		// An invalid date repeats the capture.
		capturaDataVencimentoCartao.addActionForward(new ActionForward("INVALID_DATE", "capturaDataVencimentoCartaoPresente"));

		capturaDataVencimentoCartao.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
		addAction(capturaDataVencimentoCartao);
		
		// Uses the same MicVerificaComunicacaoCTF as the other checks, but both of its mapped
		// results end the process in STATE_REDIRECT.
		Action trataResposta1FGenerica = new Action("trataResposta1FGenerica", MicVerificaComunicacaoCTF.class);
		trataResposta1FGenerica.addActionForward(new ActionForward("SUCESS", STATE_REDIRECT));
		trataResposta1FGenerica.addActionForward(new ActionForward("ERRO", STATE_REDIRECT));
		addAction(trataResposta1FGenerica);

		Action actionVerificaComunicao1F =  new Action("verificaComunicao1F", MicVerificaComunicacaoCTF.class );		
		// A SUCESS from this communication check resumes at PIN reading. ERRO and ERRO_RETURN_AC
		// both end in the integrator error state.
		actionVerificaComunicao1F.addActionForward(new ActionForward("SUCESS", "subProcessLeituraPin"));
		actionVerificaComunicao1F.addActionForward(new ActionForward("ERRO", STATE_ERROR_INTEGRATOR_AC));
		actionVerificaComunicao1F.addActionForward( new ActionForward( "ERRO_RETURN_AC", STATE_ERROR_INTEGRATOR_AC) );
		addAction(actionVerificaComunicao1F);
	
		Action actionSubProcessLeituraPin=  new Action( "subProcessLeituraPin",  MicSubProcessLeituraPin.class );
		actionSubProcessLeituraPin.addActionForward(new ActionForward("SUCESS", "solicitacaoTransacoesSAA"));
		// NOTREQUIRED is mapped alongside SUCESS, so the SAA request is sent whether or not a PIN
		// was entered.
		actionSubProcessLeituraPin.addActionForward(new ActionForward("NOTREQUIRED", "solicitacaoTransacoesSAA"));
		actionSubProcessLeituraPin.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL_INTERNAL));
		actionSubProcessLeituraPin.addActionForward(new ActionForward("ERRO", STATE_ERROR));
		addAction(actionSubProcessLeituraPin);
		
		Action actionSolicitacaoTransacoes = new Action( "solicitacaoTransacoesSAA",  MicSolicitacaoTransacoesSAA.class );
		// Both outcomes of the SAA request go to the communication check, which alone decides
		// between STATE_SUCESS and STATE_ERROR_INTEGRATOR_AC.
		actionSolicitacaoTransacoes.addActionForward(new ActionForward("SUCCESS", "verificaComunicaoSolicitacao"));
		actionSolicitacaoTransacoes.addActionForward(new ActionForward("ERROR", "verificaComunicaoSolicitacao"));
		addAction(actionSolicitacaoTransacoes);
		
		Action actionVerificaComunicaoSolicitacao =  new Action("verificaComunicaoSolicitacao", MicVerificaComunicacaoCTF.class );
		actionVerificaComunicaoSolicitacao.addActionForward(new ActionForward("SUCESS", STATE_SUCESS));
		actionVerificaComunicaoSolicitacao.addActionForward(new ActionForward("ERRO", STATE_ERROR_INTEGRATOR_AC ));
		addAction(actionVerificaComunicaoSolicitacao);
		
		
		
		// Execution begins at value entry. No forward in the graph points to joinRemoveCard or
		// removeCardFinally; they are reached through the end key.
		setStartKeyAction("leituraValor");
		Action actionJoinRemoveCard =  new Action("joinRemoveCard", MicJoinCartao.class );
		// Only SUCESS_CHIPCARD and ERROR are mapped, and both lead to removeCardFinally.
		actionJoinRemoveCard.addActionForward(new ActionForward("SUCESS_CHIPCARD", "removeCardFinally"));
		
		actionJoinRemoveCard.addActionForward(new ActionForward("ERROR", "removeCardFinally"));
		addAction(actionJoinRemoveCard);
				
		// The final removal step has no forwards, so nothing follows it.
		Action actionRemoveCard =  new Action("removeCardFinally", MicRemoveCard.class);
		addAction(actionRemoveCard);
				
		setEndKeyAction("joinRemoveCard");
	}
}
