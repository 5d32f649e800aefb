/*
 * Defines the redemption flow for a pre-paid card as named actions linked by result-based
 * forwards. The constructor marks the operation type and copies the integration input into the
 * shared context before any action runs. The run reads the card, sends a 1F and, if needed, reads
 * an amount. It then requests the redemption, checks communication and hands off to a pre-paid
 * sub-process. A separate pair of actions, joined through the end key, removes the card.
 */
package com.fensaro.ctfclient.operacoes.action;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.operacoes.Action;
import com.fensaro.ctfclient.operacoes.ActionForward;
import com.fensaro.ctfclient.operacoes.ProcessConstructorArguments;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicEnvio1FCartaoPrepago;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicJoinCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicLeituraValor;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicRemoveCard;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSolicitacaoCartaoPrepago;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSubProcessCartaoPrePago;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSubProcessLeituraCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaComunicacaoCTF;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;

import java.util.Objects;

import org.apache.commons.lang3.BooleanUtils;

public class ProcessResgateCartaoPrePagoPOSA extends com.fensaro.ctfclient.operacoes.Process {

	/**
	 * A null entradaIntegracao cannot pass this constructor, because its getters are called
	 * directly.
	 */
	public ProcessResgateCartaoPrePagoPOSA(ProcessConstructorArguments arguments, EntradaCTFClientCtrl entradaIntegracao) {
		super(arguments);
		Contexto.getContexto().setTipoOperacao(OperationEnum.OP_RESGATE_CARTAO_PREPAGO_POSA.getDescription());
		Contexto.getContexto().setEntradaIntegracao(entradaIntegracao);
		Contexto.getContexto().getEntradaApiTefC().setNumeroTransacao(entradaIntegracao.getNumeroTransacao());
		Contexto.getContexto().getEntradaApiTefC().setValorTransacao(entradaIntegracao.getValorTransacao());
		// The barcode is copied only when it is non-null and longer than one character. For
		// example, "7" is skipped and "78" is copied, so a null, empty or one-character code
		// leaves the context's barcode untouched.
		if(BooleanUtils.negate(Objects.isNull(entradaIntegracao.getCodigoBarras())) && entradaIntegracao.getCodigoBarras().length() > 1 )
			Contexto.getContexto().getEntradaApiTefC().setCodigoBarras(entradaIntegracao.getCodigoBarras());
	}

	public void initialize() {

		Action action = null;

		action = new Action("subProcessLeituraCartao", MicSubProcessLeituraCartao.class);

		// SUCESS and FILLED from card reading both continue to the 1F request.
		action.addActionForward(new ActionForward("SUCESS", "solicita1F"));
		action.addActionForward(new ActionForward("FILLED", "solicita1F"));

		// Both cancel results map to the internal cancel state here, unlike the amount step, which
		// uses STATE_USER_CANCEL.
		action.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL_INTERNAL));
		action.addActionForward(
				new ActionForward("USERCANCEL_INTERNAL", STATE_USER_CANCEL_INTERNAL));

		action.addActionForward(new ActionForward("ERRO", STATE_ERROR));
		addAction(action);

		// Solicitacao 1F
		action = new Action("solicita1F", MicEnvio1FCartaoPrepago.class);
		action.addActionForward(new ActionForward("SUCESS", "solicitacaoResgateCartaoPrepago"));
		action.addActionForward(
				new ActionForward("UNECESSARY", "solicitacaoResgateCartaoPrepago"));
		action.addActionForward(new ActionForward("ERRO", "verificaComunicao1F"));
		// CAPTURA_VALOR detours through amount entry before the redemption request, while SUCESS
		// and UNECESSARY skip it.
		action.addActionForward(new ActionForward("CAPTURA_VALOR", "leituraValor"));
		addAction(action);

		action = new Action("verificaComunicao1F", MicVerificaComunicacaoCTF.class);
		action.addActionForward(new ActionForward("SUCESS", "leituraValor"));
		// A communication error after the 1F removes the card and, on either result of removal,
		// restarts card reading, which forms a retry loop.
		action.addActionForward(new ActionForward("ERRO", "removeCardErro"));
		action.addActionForward(new ActionForward("ERRO_RETURN_AC", STATE_ERROR_INTEGRATOR_AC));
		addAction(action);
		
		action = new Action("removeCardErro", MicRemoveCard.class);
		action.addActionForward(new ActionForward("SUCESS","subProcessLeituraCartao"));
		action.addActionForward(new ActionForward("ERROR","subProcessLeituraCartao"));
		addAction(action);

		// Solicitacao de Leitura do Valor
		action = new Action("leituraValor", MicLeituraValor.class);
		action.addActionForward(new ActionForward("INVALID_NUMBER", "leituraValor"));
		action.addActionForward(
				new ActionForward("SUCESS", "solicitacaoResgateCartaoPrepago"));
		action.addActionForward(
				new ActionForward("FILLED", "solicitacaoResgateCartaoPrepago"));
		// CONSULT also proceeds to the redemption request, alongside SUCESS and FILLED.
		action.addActionForward(
				new ActionForward("CONSULT", "solicitacaoResgateCartaoPrepago"));
		action.addActionForward(new ActionForward("ERROR_AC", STATE_ERROR_INTEGRATOR_AC));
		action.addActionForward(
				new ActionForward("USERCANCEL", STATE_USER_CANCEL));
		addAction(action);

		// Solicitacao do resgate do cartao pre-pago
		action = new Action("solicitacaoResgateCartaoPrepago", MicSolicitacaoCartaoPrepago.class);
		// Both results of the request go to one communication check, which decides whether the
		// sub-process runs or the run ends in the integrator error state.
		action.addActionForward(new ActionForward("SUCCESS", "verificaComunicaoSolicitacao"));
		action.addActionForward(new ActionForward("ERROR", "verificaComunicaoSolicitacao"));
		addAction(action);
		
		// Verificacao comunicao com CTF
		action = new Action("verificaComunicaoSolicitacao", MicVerificaComunicacaoCTF.class);
		action.addActionForward(new ActionForward("SUCESS", "subProcessPreAutorizacao"));
		action.addActionForward(new ActionForward("ERRO", STATE_ERROR_INTEGRATOR_AC));
		addAction(action);

		action = new Action("subProcessPreAutorizacao", MicSubProcessCartaoPrePago.class);

		// UNECESSARY from the sub-process counts as success, just like SUCCESS.
		action.addActionForward(new ActionForward("SUCCESS", STATE_SUCESS));
		action.addActionForward(new ActionForward("ERROR", STATE_ERROR));
		action.addActionForward(new ActionForward("UNECESSARY", STATE_SUCESS));
		action.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
		addAction(action);

		// The start key is set before the card-removal actions are added. No forward in this
		// method targets joinRemoveCard, so it is reached only by its name in setEndKeyAction.
		setStartKeyAction("subProcessLeituraCartao");
        
		action = new Action("joinRemoveCard", MicJoinCartao.class);
		// Both mapped results lead to the final card removal.
		action.addActionForward(
				new ActionForward("SUCESS_CHIPCARD", "removeCardFinally"));
		action.addActionForward(new ActionForward("ERROR", "removeCardFinally"));
		addAction(action);

		// Retira o Cartao do CHIP
		action = new Action("removeCardFinally", MicRemoveCard.class);		
		addAction(action);

		setEndKeyAction("joinRemoveCard");

	}

}
