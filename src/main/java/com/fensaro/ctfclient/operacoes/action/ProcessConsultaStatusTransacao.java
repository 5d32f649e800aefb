/*
 * Builds the state graph for a transaction status inquiry. It captures the original transaction's
 * date, NSU and amount, reads the card, sends a 1F request, and then queries the transaction
 * status. The constructors mark an empty date, NSU and amount as acceptable in the shared
 * Contexto. When an integration input is given, its amount, coupon number and origin are copied
 * into the context's EntradaApiTefC. initialize registers each Action under a key, with forwards
 * that map outcome labels to the next key or to an inherited STATE_ constant. It sets the end key
 * to joinRemoveCard and the start key to dataTransacaoOriginal.
 */
package com.fensaro.ctfclient.operacoes.action;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.operacoes.Action;
import com.fensaro.ctfclient.operacoes.ActionForward;
import com.fensaro.ctfclient.operacoes.ProcessConstructorArguments;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaDataTransacao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaNsuTransacao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicConsultaStatusTransacao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicEnvio1FConsultaStatusTransacao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicJoinCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicLeituraValor;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicRemoveCard;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSubProcessLeituraCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVencimentoCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaComunicacaoCTF;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;

public class ProcessConsultaStatusTransacao extends com.fensaro.ctfclient.operacoes.Process {

	/**
	 * Sets the three accept-empty flags and takes the operation type from OperationEnum's
	 * description. The two-argument constructor also runs this one first, so in both cases the
	 * flags are set before any input is copied.
	 */
	public ProcessConsultaStatusTransacao(ProcessConstructorArguments processConstructorArguments) {
		super(processConstructorArguments);
		Contexto.getContexto().setAceitaDataTransacaoVazia(true);
		Contexto.getContexto().setAceitaNsuTransacaoOriginalVazio(true);
		Contexto.getContexto().setAceitaValorTransacaoVazio(true);
		Contexto.getContexto().setTipoOperacao(OperationEnum.OP_CONSULTA_STATUS_TRANSACAO.getDescription());
	}

	/**
	 * this(...) does the flag setup first; then entrada is stored and three of its fields are
	 * copied into the context's EntradaApiTefC. entrada must be non-null. Unlike the balance
	 * process, no transaction number is copied here.
	 */
	public ProcessConsultaStatusTransacao(ProcessConstructorArguments processConstructorArguments, EntradaCTFClientCtrl entrada) {
		this(processConstructorArguments);

		Contexto.getContexto().setEntradaIntegracao(entrada);
		EntradaApiTefC entradaApiTefC = Contexto.getContexto().getEntradaApiTefC();
		entradaApiTefC.setValorTransacao(entrada.getValorTransacao());
		entradaApiTefC.setNumeroCupom(entrada.getNumeroCupom());
		entradaApiTefC.setOrigemTransacao(entrada.getOrigemTransacao());
	}

	/**
	 * Registers the graph in flow order: data capture, card reading, 1F, card-type branch, status
	 * query and final check. It also adds a 1F error path and a card-removal end sequence.
	 * Forwards refer to keys, never to the Java variable names.
	 */
	@Override
	public void initialize() {
		
		// INVALID_DATE repeats this capture. SUCESS, UNECESSARY and FILLED all move on to the NSU.
		Action dataTransacaoOriginal = new Action("dataTransacaoOriginal", MicCapturaDataTransacao.class);
		dataTransacaoOriginal.addActionForward(new ActionForward("SUCESS", "nsuTransacao"));
		dataTransacaoOriginal.addActionForward(new ActionForward("UNECESSARY", "nsuTransacao"));
		dataTransacaoOriginal.addActionForward(new ActionForward("FILLED", "nsuTransacao"));
		dataTransacaoOriginal.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
		dataTransacaoOriginal.addActionForward(new ActionForward("INVALID_DATE", "dataTransacaoOriginal"));
		this.addAction(dataTransacaoOriginal);

		// The cancel label here is spelled USER_CANCEL, unlike the USERCANCEL of the other capture
		// steps in this file. INVALID_NSU retries, while INVALID_NSU_AC ends in the integrator
		// error state.
		Action nsuTransacao = new Action("nsuTransacao", MicCapturaNsuTransacao.class);
		nsuTransacao.addActionForward(new ActionForward("SUCESS", "leituraValor"));
		nsuTransacao.addActionForward(new ActionForward("FILLED", "leituraValor"));
		nsuTransacao.addActionForward(new ActionForward("INVALID_NSU", "nsuTransacao"));
		nsuTransacao.addActionForward(new ActionForward("INVALID_NSU_AC", STATE_ERROR_INTEGRATOR_AC));
		nsuTransacao.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
		this.addAction(nsuTransacao);

		// Card reading starts only once the amount step returns SUCESS or FILLED. INVALID_NUMBER
		// retries this step.
		Action leituraValor = new Action("leituraValor", MicLeituraValor.class);
		leituraValor.addActionForward(new ActionForward("SUCESS", "subProcessLeituraCartao"));
		leituraValor.addActionForward(new ActionForward("FILLED", "subProcessLeituraCartao"));
		leituraValor.addActionForward(new ActionForward("INVALID_NUMBER", "leituraValor"));
		leituraValor.addActionForward(new ActionForward("ERROR_AC", STATE_ERROR_INTEGRATOR_AC));
		leituraValor.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
		this.addAction(leituraValor);

		//Processo da leitura do cartao
		Action subProcessLeituraCartao = new Action("subProcessLeituraCartao", MicSubProcessLeituraCartao.class);
		subProcessLeituraCartao.addActionForward(new ActionForward("SUCESS", "envio1F"));
		subProcessLeituraCartao.addActionForward(new ActionForward("FILLED", "envio1F"));
		subProcessLeituraCartao.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL_INTERNAL));
		subProcessLeituraCartao.addActionForward(new ActionForward("USERCANCEL_INTERNAL", STATE_USER_CANCEL_INTERNAL));
		subProcessLeituraCartao.addActionForward(new ActionForward("ERRO", STATE_ERROR));
		this.addAction(subProcessLeituraCartao);

		// ERRO and ERRO_TRANSGENERICA take different error paths. SOLICITA_CARGA_TABELA and
		// REFAZER_LEITURA_CARTAO both restart card reading.
		Action envio1F = new Action("envio1F", MicEnvio1FConsultaStatusTransacao.class);
		envio1F.addActionForward(new ActionForward("SUCESS", "joinCard1F"));
		envio1F.addActionForward(new ActionForward("UNECESSARY", "joinCard1F"));
		envio1F.addActionForward(new ActionForward("ERRO", "trataResposta1F"));
		envio1F.addActionForward(new ActionForward("ERRO_TRANSGENERICA", "trataResposta1FGenerica"));
		envio1F.addActionForward(new ActionForward("SOLICITA_CARGA_TABELA", "subProcessLeituraCartao"));
		envio1F.addActionForward(new ActionForward("REFAZER_LEITURA_CARTAO", "subProcessLeituraCartao"));
		this.addAction(envio1F);

		// Registered under the key joinCard1F. SUCCESS_NO_CARD continues to the status query like
		// the physical card types, and only a typed card passes the expiry check first. ERROR
		// jumps straight to removeCardFinally and skips the status query.
		Action capturaCartao1F = new Action("joinCard1F", MicJoinCartao.class);
		capturaCartao1F.addActionForward(new ActionForward("SUCESS_CHIPCARD", "consultaStatusTransacao"));
		capturaCartao1F.addActionForward(new ActionForward("SUCESS_TYPEDCARD", "verificaVencimento"));
		capturaCartao1F.addActionForward(new ActionForward("SUCESS_CONTACTLESS_EMV", "consultaStatusTransacao"));
		capturaCartao1F.addActionForward(new ActionForward("SUCESS_CONTACTLESS_TARJA", "consultaStatusTransacao"));
		capturaCartao1F.addActionForward(new ActionForward("SUCESS_MAGNETICCARD", "consultaStatusTransacao"));
		capturaCartao1F.addActionForward(new ActionForward("SUCCESS_NO_CARD", "consultaStatusTransacao"));
		capturaCartao1F.addActionForward(new ActionForward("ERROR", "removeCardFinally"));
		this.addAction(capturaCartao1F);

		// Same retry and _AC routing as the balance process's expiry check. Here, though, every
		// successful outcome leads to consultaStatusTransacao.
		Action verificaVencimento = new Action("verificaVencimento", MicVencimentoCartao.class);
		verificaVencimento.addActionForward(new ActionForward("SUCESS", "consultaStatusTransacao"));
		verificaVencimento.addActionForward(new ActionForward("FILLED", "consultaStatusTransacao"));
		verificaVencimento.addActionForward(new ActionForward("UNECESSARY", "consultaStatusTransacao"));
		verificaVencimento.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
		verificaVencimento.addActionForward(new ActionForward("ERRO_INVALID_DATA", "verificaVencimento"));
		verificaVencimento.addActionForward(new ActionForward("ERRO_INVALID_DATA_AC", STATE_ERROR_INTEGRATOR_AC));
		verificaVencimento.addActionForward(new ActionForward("ERRO_INVALID_DATA_21YEAR", "subProcessLeituraCartao"));
		verificaVencimento.addActionForward(new ActionForward("ERRO_INVALID_DATA_21YEAR_AC", STATE_ERROR_INTEGRATOR_AC));
		this.addAction(verificaVencimento);

		// Registered under the key trataResposta1FGenerica. Both outcomes end in STATE_REDIRECT.
		Action verificaComunicaoCTF = new Action("trataResposta1FGenerica", MicVerificaComunicacaoCTF.class);
		verificaComunicaoCTF.addActionForward(new ActionForward("SUCESS", STATE_REDIRECT));
		verificaComunicaoCTF.addActionForward(new ActionForward("ERRO", STATE_REDIRECT));
		this.addAction(verificaComunicaoCTF);

		// ERRO is the only mapped outcome; it leads into the card-removal error path.
		Action trataResposta1F = new Action("trataResposta1F", MicVerificaComunicacaoCTF.class);
		trataResposta1F.addActionForward(new ActionForward("ERRO", "joinRemoveCardError"));
		this.addAction(trataResposta1F);

		// Both mapped outcomes reach removeCardError, which ends in STATE_ERROR whether removal
		// succeeds or not. For example, envio1F returns ERRO, then trataResposta1F ERRO, then
		// joinRemoveCardError ERROR, then removeCardError SUCESS, which ends in STATE_ERROR.
		Action joinRemoveCardError = new Action("joinRemoveCardError", MicJoinCartao.class);
		joinRemoveCardError.addActionForward(new ActionForward("SUCESS_CHIPCARD", "removeCardError"));
		joinRemoveCardError.addActionForward(new ActionForward("ERROR", "removeCardError"));
		this.addAction(joinRemoveCardError);
		
		Action removeCardError = new Action("removeCardError", MicRemoveCard.class);
		removeCardError.addActionForward(new ActionForward("SUCESS", STATE_ERROR));
		removeCardError.addActionForward(new ActionForward("ERROR", STATE_ERROR));
		this.addAction(removeCardError);
		
		// Success and error both go to the final communication check, so the terminal state is
		// picked by verificaComunicaoSolicitacao, not by the query's own result.
		Action consultaStatusTransacao = new Action("consultaStatusTransacao", MicConsultaStatusTransacao.class);
		consultaStatusTransacao.addActionForward(new ActionForward("SUCCESS", "verificaComunicaoSolicitacao"));
		consultaStatusTransacao.addActionForward(new ActionForward("ERROR", "verificaComunicaoSolicitacao"));
		this.addAction(consultaStatusTransacao);

		// Here ERRO ends in plain STATE_ERROR, whereas the balance process maps ERRO for this key
		// to STATE_ERROR_INTEGRATOR_AC.
		Action verificaComunicaoSolicitacao = new Action("verificaComunicaoSolicitacao", MicVerificaComunicacaoCTF.class);
		verificaComunicaoSolicitacao.addActionForward(new ActionForward("SUCESS", STATE_SUCESS));
		verificaComunicaoSolicitacao.addActionForward(new ActionForward("ERRO", STATE_ERROR));
		this.addAction(verificaComunicaoSolicitacao);		
		
		// End sequence. Unlike the balance process, a typed-card outcome is mapped to
		// removeCardFinally here as well.
		Action joinRemoveCard = new Action("joinRemoveCard", MicJoinCartao.class);
		joinRemoveCard.addActionForward(new ActionForward("SUCESS_CHIPCARD", "removeCardFinally"));
		joinRemoveCard.addActionForward(new ActionForward("SUCESS_TYPEDCARD", "removeCardFinally"));
		joinRemoveCard.addActionForward(new ActionForward("ERROR", "removeCardFinally"));
		this.addAction(joinRemoveCard);
		
		Action removeCard = new Action("removeCardFinally", MicRemoveCard.class);
		this.addAction(removeCard);
		this.setEndKeyAction("joinRemoveCard");
		
		// dataTransacaoOriginal is the first action, so date capture runs before card reading.
		this.setStartKeyAction("dataTransacaoOriginal");

	}
}
