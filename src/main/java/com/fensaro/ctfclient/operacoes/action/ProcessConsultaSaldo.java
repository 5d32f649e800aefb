/*
 * Builds the state graph for a balance inquiry. It also puts the integration input into the shared
 * Contexto before the graph is built. The constructor stores the request, its transaction number
 * and the operation type in Contexto. initialize then registers Actions. Each Action binds a key
 * to a Mic class and holds ActionForwards, which map an outcome label to the next Action key or to
 * an inherited STATE_ constant. The graph reads the card, sends a 1F request, and captures the
 * product, the last card digits and the security code. It then branches by card type into chip or
 * PIN handling, requests the balance, and closes the chip and checks communication. A card-removal
 * sequence is named as the end key.
 */
package com.fensaro.ctfclient.operacoes.action;

import com.fensaro.ctfclient.operacoes.Action;
import com.fensaro.ctfclient.operacoes.ActionForward;
import com.fensaro.ctfclient.operacoes.ProcessConstructorArguments;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCaptura4UltimodigitoCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaCodigoSeguranca;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaProdutoDinamico;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicDesfazimentoOperacaoTransacaoCorrente;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicEnvio1FConsultaSaldo;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicEstatisticaVerificaComunicacaoCTF;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicExibeMensagemFinishChip;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicFinishChip;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicJoinCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicRemoveCard;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSolicitacaoConsultaSaldo;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSubProcessGoOnChip;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSubProcessLeituraCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSubProcessLeituraPin;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVencimentoCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaComunicacaoCTF;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;

public class ProcessConsultaSaldo extends com.fensaro.ctfclient.operacoes.Process {

	/**
	 * Every line calls Contexto.getContexto(), so all three writes go to the context that accessor
	 * returns at construction time, and they are in place before initialize can run. entrada must
	 * be non-null because getNumeroTransacao is called on it. tipoOperacao is stored as given,
	 * with no check.
	 */
	public ProcessConsultaSaldo(ProcessConstructorArguments processConstructorArguments, EntradaCTFClientCtrl entrada,
			String tipoOperacao) {
		super(processConstructorArguments);
		Contexto.getContexto().setEntradaIntegracao(entrada);
		// getEntradaApiTefC() must already return an object here, because the number is set on it
		// directly. Only the transaction number is copied into it. Other fields of entrada are
		// reached only through the stored entrada.
		Contexto.getContexto().getEntradaApiTefC().setNumeroTransacao(entrada.getNumeroTransacao());
		Contexto.getContexto().setTipoOperacao(tipoOperacao);
	}

	/**
	 * Forwards point at Action keys, not at Java variable names, so renaming a key means renaming
	 * every ActionForward that targets it. Several keys reuse one Mic class so the same check can
	 * route differently at each point. MicJoinCartao appears as joinVerificaCartao, joinCartao,
	 * joinCartaoFinishChip and joinRemoveCard. MicVerificaComunicacaoCTF appears under four keys.
	 */
	@Override
	public void initialize() {

		//Processo da leitura do cartao
		Action subProcessLeituraCartao = new Action("subProcessLeituraCartao", MicSubProcessLeituraCartao.class);
		// SUCESS and FILLED lead to the same 1F request. The two cancel labels and ERRO end in
		// inherited states instead of retrying.
		subProcessLeituraCartao.addActionForward(new ActionForward("SUCESS", "solicita1F"));
		subProcessLeituraCartao.addActionForward(new ActionForward("FILLED", "solicita1F"));
		subProcessLeituraCartao.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL_INTERNAL));
		subProcessLeituraCartao.addActionForward(new ActionForward("USERCANCEL_INTERNAL", STATE_USER_CANCEL_INTERNAL));
		subProcessLeituraCartao.addActionForward(new ActionForward("ERRO", STATE_ERROR));
		this.addAction(subProcessLeituraCartao);

		// ERRO does not end the flow; it goes to verificaComunicao1F. SOLICITA_CARGA_TABELA sends
		// control back to card reading, and this loop repeats for as long as the step returns that
		// label.
		Action solicita1FAction = new Action("solicita1F", MicEnvio1FConsultaSaldo.class);
		solicita1FAction.addActionForward(new ActionForward("SUCESS", "capturaProduto"));
		solicita1FAction.addActionForward(new ActionForward("UNECESSARY", "capturaProduto"));
		solicita1FAction.addActionForward(new ActionForward("ERRO", "verificaComunicao1F"));
		solicita1FAction.addActionForward(new ActionForward("SOLICITA_CARGA_TABELA", "subProcessLeituraCartao"));
		this.addAction(solicita1FAction);

		//Processo de captura do produto
		Action capturaProduto = new Action("capturaProduto", MicCapturaProdutoDinamico.class);
		capturaProduto.addActionForward(new ActionForward("PRODUTO_SELECIONADO", "solicita1FProduto"));
		capturaProduto.addActionForward(new ActionForward("PRODUTO_DEFAULT", "joinVerificaCartao"));
		capturaProduto.addActionForward(new ActionForward("CANCELADO_USUARIO", STATE_USER_CANCEL));
		this.addAction(capturaProduto);

		// Uses the same Mic class as solicita1F under another key, so its ERRO can go to its own
		// communication check. A table-load request restarts card reading here too.
		Action solicita1FProduto = new Action("solicita1FProduto", MicEnvio1FConsultaSaldo.class);
		solicita1FProduto.addActionForward(new ActionForward("SUCESS", "joinVerificaCartao"));
		solicita1FProduto.addActionForward(new ActionForward("UNECESSARY", "joinVerificaCartao"));
		solicita1FProduto.addActionForward(new ActionForward("ERRO", "verificaComunicao1FProduto"));
		solicita1FProduto.addActionForward(new ActionForward("SOLICITA_CARGA_TABELA", "subProcessLeituraCartao"));
		this.addAction(solicita1FProduto);

		// On SUCESS the flow resumes at joinVerificaCartao, the same point a successful 1F
		// reaches. ERRO restarts card reading, and ERRO_RETURN_AC ends in the integrator error
		// state.
		Action verificaComunicao1FProduto = new Action("verificaComunicao1FProduto", MicVerificaComunicacaoCTF.class);
		verificaComunicao1FProduto.addActionForward(new ActionForward("SUCESS", "joinVerificaCartao"));
		verificaComunicao1FProduto.addActionForward(new ActionForward("ERRO", "subProcessLeituraCartao"));
		verificaComunicao1FProduto.addActionForward(new ActionForward("ERRO_RETURN_AC", STATE_ERROR_INTEGRATOR_AC));
		this.addAction(verificaComunicao1FProduto);

		// First card-type branch. The chip, both contactless and magnetic outcomes all go to the
		// last-digits capture. A typed card passes the expiry check first, and ERROR ends in
		// STATE_REDIRECT.
		Action joinVerificaCartao = new Action("joinVerificaCartao", MicJoinCartao.class);
		joinVerificaCartao.addActionForward(new ActionForward("SUCESS_CHIPCARD", "captura4UltimosDigito"));
		joinVerificaCartao.addActionForward(new ActionForward("SUCESS_CONTACTLESS_EMV", "captura4UltimosDigito"));
		joinVerificaCartao.addActionForward(new ActionForward("SUCESS_CONTACTLESS_TARJA", "captura4UltimosDigito"));
		joinVerificaCartao.addActionForward(new ActionForward("SUCESS_MAGNETICCARD", "captura4UltimosDigito"));
		joinVerificaCartao.addActionForward(new ActionForward("SUCESS_TYPEDCARD", "verificaVencimento"));
		joinVerificaCartao.addActionForward(new ActionForward("ERROR", STATE_REDIRECT));
		this.addAction(joinVerificaCartao);

		// Reached in this graph only from solicita1F's ERRO. It routes the same way as
		// verificaComunicao1FProduto but is kept under a separate key.
		Action verificaComunicao1F = new Action("verificaComunicao1F", MicVerificaComunicacaoCTF.class);
		verificaComunicao1F.addActionForward(new ActionForward("SUCESS", "joinVerificaCartao"));
		verificaComunicao1F.addActionForward(new ActionForward("ERRO", "subProcessLeituraCartao"));
		verificaComunicao1F.addActionForward(new ActionForward("ERRO_RETURN_AC", STATE_ERROR_INTEGRATOR_AC));
		this.addAction(verificaComunicao1F);

		//Verifica vencimento
		Action verificaVencimento = new Action("verificaVencimento", MicVencimentoCartao.class);
		verificaVencimento.addActionForward(new ActionForward("SUCESS", "captura4UltimosDigito"));
		verificaVencimento.addActionForward(new ActionForward("FILLED", "captura4UltimosDigito"));
		verificaVencimento.addActionForward(new ActionForward("UNECESSARY", "captura4UltimosDigito"));
		verificaVencimento.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
		verificaVencimento.addActionForward(new ActionForward("ERRO_INVALID_DATA", "verificaVencimento"));
		verificaVencimento.addActionForward(new ActionForward("ERRO_INVALID_DATA_AC", STATE_ERROR_INTEGRATOR_AC));
		verificaVencimento.addActionForward(new ActionForward("ERRO_INVALID_DATA_21YEAR", "subProcessLeituraCartao"));
		verificaVencimento.addActionForward(new ActionForward("ERRO_INVALID_DATA_21YEAR_AC", STATE_ERROR_INTEGRATOR_AC));
		this.addAction(verificaVencimento);

		//Ultimos 4 digitos do cartao
		Action captura4UltimosDigito = new Action("captura4UltimosDigito", MicCaptura4UltimodigitoCartao.class);
		captura4UltimosDigito.addActionForward(new ActionForward("SUCESS", "capturaCodigoSeguranca"));
		captura4UltimosDigito.addActionForward(new ActionForward("UNECESSARY", "capturaCodigoSeguranca"));
		captura4UltimosDigito.addActionForward(new ActionForward("ERRO_NOT_VALID", "subProcessLeituraCartao"));
		captura4UltimosDigito.addActionForward(new ActionForward("ERRO_NOT_VALID_AC", STATE_ERROR_INTEGRATOR_AC));
		captura4UltimosDigito.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
		this.addAction(captura4UltimosDigito);

		// Leitura do Codigo de Seguranca
		Action capturaCodigoSeguranca = new Action("capturaCodigoSeguranca", MicCapturaCodigoSeguranca.class);
		capturaCodigoSeguranca.addActionForward(new ActionForward("FILLED", "joinCartao"));
		capturaCodigoSeguranca.addActionForward(new ActionForward("SUCESS", "joinCartao"));
		capturaCodigoSeguranca.addActionForward(new ActionForward("INVALID_LENGTH", "capturaCodigoSeguranca"));
		capturaCodigoSeguranca.addActionForward(new ActionForward("INVALID_LENGTH_AC", STATE_ERROR_INTEGRATOR_AC));
		capturaCodigoSeguranca.addActionForward(new ActionForward("ERRO_IS_REQUIRED", "capturaCodigoSeguranca"));
		capturaCodigoSeguranca.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
		capturaCodigoSeguranca.addActionForward(new ActionForward("USERCANCEL_MOTIVO", "capturaCodigoSeguranca"));
		this.addAction(capturaCodigoSeguranca);

		//Leitura do cartao
		Action joinCartao = new Action("joinCartao", MicJoinCartao.class);
		joinCartao.addActionForward(new ActionForward("SUCESS_CHIPCARD", "subProcessGoOnChip"));
		joinCartao.addActionForward(new ActionForward("SUCESS_CONTACTLESS_EMV", "subProcessGoOnChip"));
		joinCartao.addActionForward(new ActionForward("SUCESS_CONTACTLESS_TARJA", "subProcessLeituraPin"));
		joinCartao.addActionForward(new ActionForward("SUCESS_MAGNETICCARD", "subProcessLeituraPin"));
		joinCartao.addActionForward(new ActionForward("SUCESS_TYPEDCARD", "subProcessLeituraPin"));
		joinCartao.addActionForward(new ActionForward("ERROR", STATE_ERROR));	
		this.addAction(joinCartao);

		//Processo do cartao chip e fallback
		//subProcessGoOnChip - go Chip
		Action subProcessGoOnChip = new Action("subProcessGoOnChip", MicSubProcessGoOnChip.class);
		subProcessGoOnChip.addActionForward(new ActionForward("SUCESS" , "solicitaConsultaSaldo"));
		subProcessGoOnChip.addActionForward(new ActionForward("NOTREQUIRED" , "solicitaConsultaSaldo"));		
		subProcessGoOnChip.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL_INTERNAL));
		subProcessGoOnChip.addActionForward(new ActionForward("USERCANCEL_INTERNAL" , STATE_USER_CANCEL_INTERNAL));
		subProcessGoOnChip.addActionForward(new ActionForward("ERRO" , STATE_ERROR));		
		subProcessGoOnChip.addActionForward(new ActionForward("ERROR_FALLBACK" , "removeCardErro"));
		this.addAction(subProcessGoOnChip);

		// Both outcomes return to card reading, so the removal result never changes the route.
		Action removeCardErro = new Action("removeCardErro", MicRemoveCard.class);
		removeCardErro.addActionForward(new ActionForward("SUCESS", "subProcessLeituraCartao"));
		removeCardErro.addActionForward(new ActionForward("ERROR", "subProcessLeituraCartao"));
		this.addAction(removeCardErro);

		//Processo de captura do PIN
		Action subProcessLeituraPin = new Action("subProcessLeituraPin", MicSubProcessLeituraPin.class);
		subProcessLeituraPin.addActionForward(new ActionForward("SUCESS", "solicitaConsultaSaldo"));
		subProcessLeituraPin.addActionForward(new ActionForward("NOTREQUIRED", "solicitaConsultaSaldo"));
		subProcessLeituraPin.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL_INTERNAL));
		subProcessLeituraPin.addActionForward(new ActionForward("ERRO", STATE_ERROR));
		this.addAction(subProcessLeituraPin);

		//solicitacaoConsultaSaldo
		Action solicitacaoConsultaSaldo = new Action("solicitaConsultaSaldo", MicSolicitacaoConsultaSaldo.class);
		solicitacaoConsultaSaldo.addActionForward(new ActionForward("SUCCESS", "estatisticaVerificaComunicacao"));
		solicitacaoConsultaSaldo.addActionForward(new ActionForward("ERRO_REJEITADO_AUTORIZADORA", "estatisticaVerificaComunicacao"));
		solicitacaoConsultaSaldo.addActionForward(new ActionForward("ERROR", "estatisticaVerificaComunicacao"));
		solicitacaoConsultaSaldo.addActionForward(new ActionForward("ERRO_TRANS_JA_EFETUADA", "verificaComunicaoSolicitacao"));
		solicitacaoConsultaSaldo.addActionForward(new ActionForward("ERRO_NAO_AUT_CARTAO", "verificaComunicaoSolicitacao"));
		this.addAction(solicitacaoConsultaSaldo);

		// All three mapped outcomes lead to joinCartaoFinishChip, so this step's result never
		// changes the route.
		Action estatisticaVerificaComunicacao = new Action("estatisticaVerificaComunicacao", MicEstatisticaVerificaComunicacaoCTF.class);
		estatisticaVerificaComunicacao.addActionForward(new ActionForward("SUCESS", "joinCartaoFinishChip"));
		estatisticaVerificaComunicacao.addActionForward(new ActionForward("ERROR", "joinCartaoFinishChip"));
		estatisticaVerificaComunicacao.addActionForward(new ActionForward("UNECESSARY", "joinCartaoFinishChip"));
		this.addAction(estatisticaVerificaComunicacao);

		// Only chip and contactless EMV cards get the finish-chip step; other card types go to
		// the final communication check.
		Action joinCartaoFinishChip = new Action("joinCartaoFinishChip", MicJoinCartao.class);
		joinCartaoFinishChip.addActionForward(new ActionForward("SUCESS_CHIPCARD", "finishChip"));
		joinCartaoFinishChip.addActionForward(new ActionForward("SUCESS_CONTACTLESS_EMV", "finishChip"));
		joinCartaoFinishChip.addActionForward(new ActionForward("SUCESS_CONTACTLESS_TARJA", "verificaComunicaoSolicitacao"));
		joinCartaoFinishChip.addActionForward(new ActionForward("SUCESS_MAGNETICCARD", "verificaComunicaoSolicitacao"));
		joinCartaoFinishChip.addActionForward(new ActionForward("SUCESS_TYPEDCARD", "verificaComunicaoSolicitacao"));
		joinCartaoFinishChip.addActionForward(new ActionForward("ERROR", STATE_ERROR));
		this.addAction(joinCartaoFinishChip);

		// Approved, host-declined, UNECESSARY and ERRO outcomes go to the final communication
		// check. Card-declined outcomes pass through trataRespostaCartao and the message display
		// on the way to desfazimentoOperacao. ERRO_FINISH_CHIP goes to desfazimentoOperacao
		// directly.
		Action finishChip = new Action("finishChip", MicFinishChip.class);
		finishChip.addActionForward(new ActionForward("SUCESS_APROVADA", "verificaComunicaoSolicitacao"));
		finishChip.addActionForward(new ActionForward("SUCCESS_APROVADA_OFF", "verificaComunicaoSolicitacao"));
		finishChip.addActionForward(new ActionForward("ERRO", "verificaComunicaoSolicitacao"));
		finishChip.addActionForward(new ActionForward("SUCESS_NEGADA_CARTAO", "trataRespostaCartao"));
		finishChip.addActionForward(new ActionForward("NEGADA_CARTAO_OFF", "trataRespostaCartao"));
		finishChip.addActionForward(new ActionForward("SUCESS_NEGADA_HOST", "verificaComunicaoSolicitacao"));
		finishChip.addActionForward(new ActionForward("UNECESSARY", "verificaComunicaoSolicitacao"));
		finishChip.addActionForward(new ActionForward("ERRO_FINISH_CHIP", "desfazimentoOperacao"));
		this.addAction(finishChip);

		// trataRespostaCartao
		Action trataRespostaCartao = new Action("trataRespostaCartao", MicVerificaComunicacaoCTF.class);
		trataRespostaCartao.addActionForward(new ActionForward("SUCESS", "exibeMensagemFinishChip"));
		trataRespostaCartao.addActionForward(new ActionForward("ERRO", "exibeMensagemFinishChip"));
		this.addAction(trataRespostaCartao);

		//Exibe mensagem chip
		Action exibeMensagemFinishChip = new Action("exibeMensagemFinishChip", MicExibeMensagemFinishChip.class);
		exibeMensagemFinishChip.addActionForward(new ActionForward("SUCESS", "desfazimentoOperacao"));
		this.addAction(exibeMensagemFinishChip);

		// Final check on the main path. SUCESS ends in STATE_SUCESS, while ERRO ends in
		// STATE_ERROR_INTEGRATOR_AC rather than the plain STATE_ERROR used by
		// desfazimentoOperacao.
		Action verificaComunicaoSolicitacao = new Action("verificaComunicaoSolicitacao", MicVerificaComunicacaoCTF.class);
		verificaComunicaoSolicitacao.addActionForward(new ActionForward("SUCESS", STATE_SUCESS));
		verificaComunicaoSolicitacao.addActionForward(new ActionForward("ERRO", STATE_ERROR_INTEGRATOR_AC));
		this.addAction(verificaComunicaoSolicitacao);

		// Reached after a card decline or an ERRO_FINISH_CHIP. Its SUCCESS maps to STATE_SUCESS,
		// the same terminal state as an approved inquiry.
		Action desfazimentoOperacao = new Action("desfazimentoOperacao", MicDesfazimentoOperacaoTransacaoCorrente.class);
		desfazimentoOperacao.addActionForward(new ActionForward("SUCCESS", STATE_SUCESS));
		desfazimentoOperacao.addActionForward(new ActionForward("ERROR", STATE_ERROR));
		this.addAction(desfazimentoOperacao);

		// The flow starts at card reading. Unlike the status inquiry process, no date, NSU or
		// amount capture runs before it.
		this.setStartKeyAction("subProcessLeituraCartao");
		
		// joinRemoveCard is the end key set below. Only SUCESS_CHIPCARD and ERROR are mapped here,
		// and both lead to removeCardFinally.
		Action joinRemoveCard = new Action("joinRemoveCard", MicJoinCartao.class);
		joinRemoveCard.addActionForward(new ActionForward("SUCESS_CHIPCARD", "removeCardFinally"));
		joinRemoveCard.addActionForward(new ActionForward("ERROR", "removeCardFinally"));
		this.addAction(joinRemoveCard);
		
		// removeCardFinally has no forwards, so nothing follows it in this graph. joinRemoveCard
		// reaches it through the key, not through the variable name removeCard.
		Action removeCard = new Action("removeCardFinally", MicRemoveCard.class);
		this.addAction(removeCard);
		this.setEndKeyAction("joinRemoveCard");
	}
}
