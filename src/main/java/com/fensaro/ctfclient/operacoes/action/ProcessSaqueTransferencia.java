/*
 * Builds the node graph for an operation that reads an amount and a card, sends 1F requests,
 * captures card data, financing and instalments, and then runs the saque/transferência request.
 * Each Action binds a key to a micro-operation class, and each ActionForward maps one named
 * outcome to the next key or to a STATE_ constant from Process. MicJoinCartao serves three times
 * as a card-type branch point, each with its own forward table. The constructor puts the
 * integration input, transaction number, amount and operation type on the context before
 * initialize registers any node.
 */
package com.fensaro.ctfclient.operacoes.action;

import com.fensaro.ctfclient.operacoes.Action;
import com.fensaro.ctfclient.operacoes.ActionForward;
import com.fensaro.ctfclient.operacoes.ProcessConstructorArguments;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.contexto.ContextoCTFClient;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCaptura4UltimodigitoCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaCodigoSeguranca;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaFinanciamentoSaque;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaNumeroParcela;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaProdutoDinamico;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicDesfazimentoOperacaoTransacaoCorrente;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicEnvio1FSaqueTransferencia;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicEstatisticaVerificaComunicacaoCTF;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicExibeMensagemFinishChip;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicFinishChip;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicJoinCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicLeituraValor;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicRemoveCard;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSolicitacaoSaqueTransferencia;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSubProcessGoOnChip;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSubProcessLeituraCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSubProcessLeituraPin;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVencimentoCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaComunicacaoCTF;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;

public class ProcessSaqueTransferencia extends com.fensaro.ctfclient.operacoes.Process {

	
	/**
	 * The operation type is taken as a plain string and stored unchanged on the context. entrada
	 * must not be null: it is stored first and its getters are called right after, so a null value
	 * ends the constructor with a NullPointerException.
	 */
	public ProcessSaqueTransferencia(ProcessConstructorArguments processConstructorArguments, EntradaCTFClientCtrl entrada, String tipoOperacao) {
		super(processConstructorArguments);
		// All four writes below go to the one context instance fetched here.
		ContextoCTFClient context = Contexto.getContexto();
		context.setEntradaIntegracao(entrada);
		// Number and amount are set on the EntradaApiTefC held by the context, and entrada itself
		// is also stored. Nodes reading either object therefore find this transaction number and
		// amount.
		context.getEntradaApiTefC().setNumeroTransacao(entrada.getNumeroTransacao());
		context.getEntradaApiTefC().setValorTransacao(entrada.getValorTransacao());
		context.setTipoOperacao(tipoOperacao);
	}
	@Override
	public void initialize(){

		
		// Entry node, named by setStartKeyAction below. INVALID_NUMBER forwards back to this same
		// key, so a bad amount is asked for again instead of ending the operation. SUCESS and
		// FILLED both continue to card reading.
		Action action = new Action("leituraValor", MicLeituraValor.class);
		action.addActionForward(new ActionForward("INVALID_NUMBER","leituraValor"));
		action.addActionForward(new ActionForward("SUCESS","subProcessLeituraCartao"));
		action.addActionForward(new ActionForward("FILLED","subProcessLeituraCartao"));
		action.addActionForward(new ActionForward("ERROR_AC",STATE_ERROR_INTEGRATOR_AC));
		action.addActionForward(new ActionForward("USERCANCEL",STATE_USER_CANCEL));
		addAction(action);
				
		// Card reading is the target of most recovery paths below: a SOLICITA_CARGA_TABELA reply,
		// a failed communication check, ERRO_INVALID_DATA_21YEAR, ERRO_NOT_VALID, and card removal
		// after a fallback. In each of those cases the whole card-data sequence restarts from
		// here.
		Action actionEspecific = new Action("subProcessLeituraCartao", MicSubProcessLeituraCartao.class); // SUB LEITURA CARTAO
		actionEspecific.addActionForward(new ActionForward("SUCESS", "solicita1F"));
		actionEspecific.addActionForward(new ActionForward("FILLED", "solicita1F"));
		actionEspecific.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL_INTERNAL));
		actionEspecific.addActionForward(new ActionForward("USERCANCEL_INTERNAL", STATE_USER_CANCEL_INTERNAL));
		actionEspecific.addActionForward(new ActionForward("ERRO", STATE_ERROR));
		addAction(actionEspecific);
		
		// First 1F request. SOLICITA_CARGA_TABELA sends control back to card reading, so the card
		// is read again and this request runs again. ERRO goes to a communication check rather
		// than failing the operation.
		Action action0 = new Action("solicita1F", MicEnvio1FSaqueTransferencia.class);
		action0.addActionForward(new ActionForward("SUCESS","capturaProduto"));
		action0.addActionForward(new ActionForward("UNECESSARY","capturaProduto"));
		action0.addActionForward(new ActionForward("ERRO","verificaComunicao1F"));
		action0.addActionForward(new ActionForward("SOLICITA_CARGA_TABELA","subProcessLeituraCartao"));
		addAction(action0);
		
		// A selected product sends a second 1F request through solicita1FProduto. PRODUTO_DEFAULT
		// skips that request and goes straight to the first card-type branch.
		Action actionCaptura = new Action("capturaProduto",MicCapturaProdutoDinamico.class);
		actionCaptura.addActionForward(new ActionForward("PRODUTO_SELECIONADO","solicita1FProduto"));
		actionCaptura.addActionForward(new ActionForward("PRODUTO_DEFAULT","joinVerificaCartao"));
		actionCaptura.addActionForward(new ActionForward("CANCELADO_USUARIO",STATE_USER_CANCEL));
		addAction(actionCaptura);
		
		// Uses the same micro-operation class as solicita1F but has its own key. An ERRO here is
		// therefore checked by verificaComunicao1FProduto, whose SUCESS rejoins the flow at
		// joinVerificaCartao.
		Action action0P = new Action("solicita1FProduto", MicEnvio1FSaqueTransferencia.class);
		action0P.addActionForward(new ActionForward("SUCESS","joinVerificaCartao"));
		action0P.addActionForward(new ActionForward("UNECESSARY","joinVerificaCartao"));
		action0P.addActionForward(new ActionForward("ERRO","verificaComunicao1FProduto"));
		action0P.addActionForward(new ActionForward("SOLICITA_CARGA_TABELA","subProcessLeituraCartao"));
		addAction(action0P);
		
		// On SUCESS the flow continues at the card-type branch. ERRO restarts card reading, and
		// ERRO_RETURN_AC ends with the integrator error state.
		Action actionComunicacao0P = new Action("verificaComunicao1FProduto",MicVerificaComunicacaoCTF.class); 
		actionComunicacao0P.addActionForward(new ActionForward("SUCESS", "joinVerificaCartao"));
		actionComunicacao0P.addActionForward(new ActionForward("ERRO","subProcessLeituraCartao"));
		actionComunicacao0P.addActionForward(new ActionForward("ERRO_RETURN_AC", STATE_ERROR_INTEGRATOR_AC));
		addAction(actionComunicacao0P);
		
		// First card-type branch: every card type except a typed card goes directly to the
		// last-four-digit capture, while SUCESS_TYPEDCARD first passes through the expiry check.
		// ERROR ends in STATE_REDIRECT, which this graph uses only here.
		Action action01 = new Action("joinVerificaCartao", MicJoinCartao.class); 
		action01.addActionForward(new ActionForward("SUCESS_CHIPCARD","captura4UltimosDigito"));
		action01.addActionForward(new ActionForward("SUCESS_CONTACTLESS_EMV","captura4UltimosDigito"));
		action01.addActionForward(new ActionForward("SUCESS_CONTACTLESS_TARJA","captura4UltimosDigito"));
		action01.addActionForward(new ActionForward("SUCESS_MAGNETICCARD","captura4UltimosDigito"));
		action01.addActionForward(new ActionForward("SUCESS_TYPEDCARD","verificaVencimento"));
		action01.addActionForward(new ActionForward("ERROR",STATE_REDIRECT));
		addAction(action01);
		
		
		// Check run after a failed first 1F. Its SUCESS goes to joinVerificaCartao, so
		// capturaProduto is not run on this route.
		Action actionComunicacao0 = new Action("verificaComunicao1F",MicVerificaComunicacaoCTF.class); 
		actionComunicacao0.addActionForward(new ActionForward("SUCESS", "joinVerificaCartao"));
		actionComunicacao0.addActionForward(new ActionForward("ERRO","subProcessLeituraCartao"));
		actionComunicacao0.addActionForward(new ActionForward("ERRO_RETURN_AC", STATE_ERROR_INTEGRATOR_AC));
		addAction(actionComunicacao0);
		
		// Reached only from the typed-card outcome of joinVerificaCartao and from its own loop.
		// ERRO_INVALID_DATA loops here for another entry, and ERRO_INVALID_DATA_21YEAR restarts
		// card reading. Each error name has an _AC twin that ends in STATE_ERROR_INTEGRATOR_AC.
		Action action1 = new Action("verificaVencimento", MicVencimentoCartao.class); 
		action1.addActionForward(new ActionForward("SUCESS","captura4UltimosDigito"));
		action1.addActionForward(new ActionForward("FILLED","captura4UltimosDigito"));
		action1.addActionForward(new ActionForward("UNECESSARY","captura4UltimosDigito"));
		action1.addActionForward(new ActionForward("USERCANCEL",STATE_USER_CANCEL));
		action1.addActionForward(new ActionForward("ERRO_INVALID_DATA","verificaVencimento"));
		action1.addActionForward(new ActionForward("ERRO_INVALID_DATA_AC", STATE_ERROR_INTEGRATOR_AC));
		action1.addActionForward(new ActionForward("ERRO_INVALID_DATA_21YEAR","subProcessLeituraCartao"));
		action1.addActionForward(new ActionForward("ERRO_INVALID_DATA_21YEAR_AC", STATE_ERROR_INTEGRATOR_AC));
		addAction(action1);
		
		// SUCESS and UNECESSARY both lead to security-code capture. ERRO_NOT_VALID restarts card
		// reading, while ERRO_NOT_VALID_AC ends with the integrator error.
		Action action2 = new Action("captura4UltimosDigito", MicCaptura4UltimodigitoCartao.class); 
		action2.addActionForward(new ActionForward("SUCESS","capturaCodigoSeguranca"));
		action2.addActionForward(new ActionForward("UNECESSARY","capturaCodigoSeguranca"));
		action2.addActionForward(new ActionForward("ERRO_NOT_VALID","subProcessLeituraCartao"));
		action2.addActionForward(new ActionForward("ERRO_NOT_VALID_AC", STATE_ERROR_INTEGRATOR_AC));
		action2.addActionForward(new ActionForward("USERCANCEL",STATE_USER_CANCEL));
		addAction(action2);

		// INVALID_LENGTH, ERRO_IS_REQUIRED and USERCANCEL_MOTIVO all return to this node, so the
		// code is asked for again. Only USERCANCEL and INVALID_LENGTH_AC leave the normal path.
		Action action3 = new Action("capturaCodigoSeguranca", MicCapturaCodigoSeguranca.class); 
		action3.addActionForward(new ActionForward("FILLED","financiamentoSaque"));
		action3.addActionForward(new ActionForward("SUCESS","financiamentoSaque"));
		action3.addActionForward(new ActionForward("INVALID_LENGTH","capturaCodigoSeguranca"));
		action3.addActionForward(new ActionForward("INVALID_LENGTH_AC", STATE_ERROR_INTEGRATOR_AC));
		action3.addActionForward(new ActionForward("ERRO_IS_REQUIRED","capturaCodigoSeguranca"));
		action3.addActionForward(new ActionForward("USERCANCEL",STATE_USER_CANCEL));
		action3.addActionForward(new ActionForward("USERCANCEL_MOTIVO", "capturaCodigoSeguranca"));
		addAction(action3);
	
		// Captura o financiamento do saque (a vista ou parcelado)
		Action action4 = new Action("financiamentoSaque", MicCapturaFinanciamentoSaque.class); 
		// SIMULACAO and SAQUE_PARCELADO lead to instalment capture. FILLED, UNECESSARY and
		// SAQUE_AVISTA skip it and go to the second card-type branch.
		action4.addActionForward(new ActionForward("FILLED", "joinCartao"));
		action4.addActionForward(new ActionForward("UNECESSARY", "joinCartao"));
		action4.addActionForward(new ActionForward("SIMULACAO", "capturaNumeroParcela"));
		action4.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
		action4.addActionForward(new ActionForward("SAQUE_AVISTA", "joinCartao"));
		action4.addActionForward(new ActionForward("SAQUE_PARCELADO", "capturaNumeroParcela"));
		action4.addActionForward(new ActionForward("ERROR", STATE_ERROR_INTEGRATOR_AC));
		addAction(action4);

		
		// Captura o numero de parcelas
		Action action5 = new Action("capturaNumeroParcela", MicCapturaNumeroParcela.class);
		// Every outcome except the two invalid-instalment ones and the cancel goes to joinCartao.
		// PARCELA_INVALIDA loops back here for new input, and its _AC twin ends with the
		// integrator error.
		action5.addActionForward(new ActionForward("FILLED", "joinCartao"));
		action5.addActionForward(new ActionForward("SUCCESS", "joinCartao"));
		action5.addActionForward(new ActionForward("NOT_REQUIRED", "joinCartao"));
		action5.addActionForward(new ActionForward("PARCELA_INVALIDA", "capturaNumeroParcela"));
		action5.addActionForward(new ActionForward("PARCELA_INVALIDA_AC", STATE_ERROR_INTEGRATOR_AC));
		action5.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
		addAction(action5);

		// Second card-type branch, with the same class as joinVerificaCartao but a different
		// table. Chip and contactless EMV go to chip processing, while contactless stripe,
		// magnetic and typed cards go to PIN reading. ERROR here ends in STATE_ERROR, not
		// STATE_REDIRECT.
		Action action6 = new Action("joinCartao", MicJoinCartao.class); 
		action6.addActionForward(new ActionForward("SUCESS_CHIPCARD","subProcessGoOnChip"));
		action6.addActionForward(new ActionForward("SUCESS_CONTACTLESS_EMV","subProcessGoOnChip"));
		action6.addActionForward(new ActionForward("SUCESS_CONTACTLESS_TARJA","subProcessLeituraPin"));
		action6.addActionForward(new ActionForward("SUCESS_MAGNETICCARD","subProcessLeituraPin"));
		action6.addActionForward(new ActionForward("SUCESS_TYPEDCARD","subProcessLeituraPin"));		
		action6.addActionForward(new ActionForward("ERROR",STATE_ERROR));
		addAction(action6);
		 
		// The chip path and the PIN path meet again at solicitaSaqueTransferencia. ERROR_FALLBACK
		// goes through removeCardErro back to card reading, so a fallback restarts the card-data
		// sequence instead of ending the operation.
		Action actionEspecificCartao = new Action("subProcessGoOnChip", MicSubProcessGoOnChip.class); // SUB conduz o processo ate finalizar a leitura de cartao
		actionEspecificCartao.addActionForward(new ActionForward("SUCESS", "solicitaSaqueTransferencia"));
		actionEspecificCartao.addActionForward(new ActionForward("NOTREQUIRED", "solicitaSaqueTransferencia"));
		actionEspecificCartao.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL_INTERNAL));
		actionEspecificCartao.addActionForward(new ActionForward("USERCANCEL_INTERNAL", STATE_USER_CANCEL_INTERNAL));
		actionEspecificCartao.addActionForward(new ActionForward("ERRO", STATE_ERROR));
		actionEspecificCartao.addActionForward(new ActionForward("ERROR_FALLBACK", "removeCardErro")); 
		addAction(actionEspecificCartao);

		//Quando ocorrer uma fallback este nó é executado antes de reiniciar a leitura de cartão
		Action actionRemoveCard = new Action("removeCardErro", MicRemoveCard.class);
		// Both outcomes of the removal lead to card reading, so a failed removal still restarts
		// the sequence.
		actionRemoveCard.addActionForward(new ActionForward("SUCESS", "subProcessLeituraCartao"));
		actionRemoveCard.addActionForward(new ActionForward("ERROR", "subProcessLeituraCartao"));
		addAction(actionRemoveCard);		
		
		// Magnetic, contactless stripe and typed cards reach the request step only through this
		// node.
		Action actionEspecificSolicitLeituraPin = new Action("subProcessLeituraPin", MicSubProcessLeituraPin.class); // SUB conduz o processo ate finalizar a leitura de pin
		actionEspecificSolicitLeituraPin.addActionForward(new ActionForward("SUCESS", "solicitaSaqueTransferencia"));
		actionEspecificSolicitLeituraPin.addActionForward(new ActionForward("NOTREQUIRED", "solicitaSaqueTransferencia"));
		actionEspecificSolicitLeituraPin.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL_INTERNAL));
		actionEspecificSolicitLeituraPin.addActionForward(new ActionForward("ERRO", STATE_ERROR));
		addAction(actionEspecificSolicitLeituraPin);
		
		// Approval, authoriser rejection and generic error all pass through the statistics node.
		// ERRO_TRANS_JA_EFETUADA and ERRO_NAO_AUT_CARTAO skip statistics and chip finishing and go
		// straight to the final communication check.
		Action actionSolicitacaoSaque = new Action("solicitaSaqueTransferencia", MicSolicitacaoSaqueTransferencia.class);
		actionSolicitacaoSaque.addActionForward(new ActionForward("SUCCESS", "estatisticaVerificaComunicacao"));
		actionSolicitacaoSaque.addActionForward(new ActionForward("ERRO_REJEITADO_AUTORIZADORA", "estatisticaVerificaComunicacao"));
		actionSolicitacaoSaque.addActionForward(new ActionForward("ERROR", "estatisticaVerificaComunicacao"));
		actionSolicitacaoSaque.addActionForward(new ActionForward("ERRO_TRANS_JA_EFETUADA", "verificaComunicaoSolicitacao"));
		actionSolicitacaoSaque.addActionForward(new ActionForward("ERRO_NAO_AUT_CARTAO", "verificaComunicaoSolicitacao"));
		addAction(actionSolicitacaoSaque);
		
		// All three outcomes go to joinCartaoFinishChip, so this node's result never changes the
		// path.
		Action actionEstatisticaAprovECI = new Action("estatisticaVerificaComunicacao", MicEstatisticaVerificaComunicacaoCTF.class);
		actionEstatisticaAprovECI.addActionForward(new ActionForward("SUCESS", "joinCartaoFinishChip"));
		actionEstatisticaAprovECI.addActionForward(new ActionForward("ERROR", "joinCartaoFinishChip"));
		actionEstatisticaAprovECI.addActionForward(new ActionForward("UNECESSARY", "joinCartaoFinishChip"));
		addAction(actionEstatisticaAprovECI);

		// Third card-type branch: only chip and contactless EMV run finishChip; the other card
		// types go to the final communication check.
		Action actionJoinCartaoFinishChip = new Action("joinCartaoFinishChip", MicJoinCartao.class); 
		actionJoinCartaoFinishChip.addActionForward(new ActionForward("SUCESS_CHIPCARD","finishChip"));
		actionJoinCartaoFinishChip.addActionForward(new ActionForward("SUCESS_CONTACTLESS_EMV","finishChip"));
		actionJoinCartaoFinishChip.addActionForward(new ActionForward("SUCESS_CONTACTLESS_TARJA","verificaComunicaoSolicitacao"));
		actionJoinCartaoFinishChip.addActionForward(new ActionForward("SUCESS_MAGNETICCARD","verificaComunicaoSolicitacao"));
		actionJoinCartaoFinishChip.addActionForward(new ActionForward("SUCESS_TYPEDCARD","verificaComunicaoSolicitacao"));		
		actionJoinCartaoFinishChip.addActionForward(new ActionForward("ERROR",STATE_ERROR));
		addAction(actionJoinCartaoFinishChip);		
		
		// Approval online or off, host decline, NEGADA_CARTAO_OFF, UNECESSARY and ERRO all go to
		// the final communication check. SUCESS_NEGADA_CARTAO passes through trataRespostaCartao
		// and a message before the undo, while ERRO_FINISH_CHIP goes to the undo directly.
		Action actionFinishChip = new Action("finishChip", MicFinishChip.class); 
		actionFinishChip.addActionForward(new ActionForward("SUCESS_APROVADA","verificaComunicaoSolicitacao"));
		actionFinishChip.addActionForward(new ActionForward("SUCCESS_APROVADA_OFF","verificaComunicaoSolicitacao"));
		actionFinishChip.addActionForward(new ActionForward("ERRO","verificaComunicaoSolicitacao"));
		actionFinishChip.addActionForward(new ActionForward("SUCESS_NEGADA_CARTAO", "trataRespostaCartao"));
		actionFinishChip.addActionForward(new ActionForward("NEGADA_CARTAO_OFF", "verificaComunicaoSolicitacao"));
		actionFinishChip.addActionForward(new ActionForward("SUCESS_NEGADA_HOST", "verificaComunicaoSolicitacao"));
		actionFinishChip.addActionForward(new ActionForward("UNECESSARY", "verificaComunicaoSolicitacao"));
		actionFinishChip.addActionForward(new ActionForward("ERRO_FINISH_CHIP", "desfazimentoOperacao"));		
		addAction(actionFinishChip);	
		
		// Reuses MicVerificaComunicacaoCTF under another key. Both of its outcomes lead to the
		// message node, whose single SUCESS forward reaches desfazimentoOperacao, so the undo
		// follows whatever this check returns.
		Action actionTrataRespostaCartao = new Action("trataRespostaCartao", MicVerificaComunicacaoCTF.class); 
		actionTrataRespostaCartao.addActionForward(new ActionForward("SUCESS","exibeMensagemFinishChip"));
		actionTrataRespostaCartao.addActionForward(new ActionForward("ERRO","exibeMensagemFinishChip"));		
		addAction(actionTrataRespostaCartao);			
		
		Action actionExibeMensagemFinishChip = new Action("exibeMensagemFinishChip", MicExibeMensagemFinishChip.class); 
		actionExibeMensagemFinishChip.addActionForward(new ActionForward("SUCESS","desfazimentoOperacao"));		
		addAction(actionExibeMensagemFinishChip);			
		
		// Final check, reached from most late paths: SUCESS gives STATE_SUCESS and ERRO gives
		// STATE_ERROR_INTEGRATOR_AC.
		Action actionVerificaComunicacaoCTF = new Action("verificaComunicaoSolicitacao", MicVerificaComunicacaoCTF.class);
		actionVerificaComunicacaoCTF.addActionForward(new ActionForward("SUCESS", STATE_SUCESS));
		actionVerificaComunicacaoCTF.addActionForward(new ActionForward("ERRO", STATE_ERROR_INTEGRATOR_AC));
		addAction(actionVerificaComunicacaoCTF);
		
		// Reached only after a card decline or ERRO_FINISH_CHIP. A successful undo ends in
		// STATE_SUCESS; only a failed undo gives STATE_ERROR.
		Action actionDesfazimento = new Action("desfazimentoOperacao", MicDesfazimentoOperacaoTransacaoCorrente.class);
		actionDesfazimento.addActionForward(new ActionForward("SUCCESS", STATE_SUCESS));
		actionDesfazimento.addActionForward(new ActionForward("ERROR", STATE_ERROR));
		addAction(actionDesfazimento);
		
		setStartKeyAction ("leituraValor");
		
		//Nó final: remove o cartão quando a leitura foi por chip
		Action actionJoinRemoveCard = new Action("joinRemoveCard", MicJoinCartao.class); 
		// Named as the end key below, and no forward in this graph targets it. Only
		// SUCESS_CHIPCARD and ERROR are mapped, both to removeCardFinally.
		actionJoinRemoveCard.addActionForward(new ActionForward("SUCESS_CHIPCARD","removeCardFinally"));
		actionJoinRemoveCard.addActionForward(new ActionForward("ERROR","removeCardFinally"));
		addAction(actionJoinRemoveCard);
					
		// Registered with no forwards, so none of its outcomes names a next node.
		Action actionRemoveCardFinally = new Action("removeCardFinally", MicRemoveCard.class);
		addAction(actionRemoveCardFinally);
		setEndKeyAction ("joinRemoveCard");		
	}
}
