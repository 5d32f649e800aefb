/*
 * Builds the chip update flow as a table of named actions. Each action runs a micro-operation
 * class and maps its result strings to the next action's key, a state constant or a number.
 * Execution begins at subProcessLeituraCartao, and many failures loop back to reading the card
 * rather than ending. After the request, statistics and finish chip always run before the final
 * communication check. The joinRemoveCard chain is registered as the end action, apart from the
 * main flow, and Contexto holds the operation type set in the constructor.
 */
package com.fensaro.ctfclient.operacoes.action;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.operacoes.Action;
import com.fensaro.ctfclient.operacoes.ActionForward;
import com.fensaro.ctfclient.operacoes.ProcessConstructorArguments;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicDesfazimentoOperacaoTransacaoCorrente;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicEnvio1FAtualizacaoChip;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicEstatisticaVerificaComunicacaoCTF;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicExigeCartaoChip;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicFinishChip;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicJoinCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicRemoveCard;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicRetornaErroAtualizacaoChip;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSolicitacaoAtualizacaoChip;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSubProcessGoOnChip;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSubProcessLeituraCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaComunicacaoCTF;

/**
 * Atualizacao do chip do cartao ("5T"): exige cartao chip, envia o 1F, faz o go on chip, envia a
 * solicitacao e grava no cartao a resposta do emissor no finish chip.
 */
public class ProcessAtualizacaoChip extends com.fensaro.ctfclient.operacoes.Process {

	public ProcessAtualizacaoChip(ProcessConstructorArguments args) {
		super(args);
		Contexto.getContexto().setTipoOperacao(OperationEnum.OP_ATUALIZACAO_CHIP.getDescription());
	}

	@Override
	public void initialize() {
		Action action = null;

		// Forward targets are plain strings, so renaming an action key means changing every
		// forward that names it. Result names such as SUCESS and ERRO must match exactly what each
		// micro-operation returns.
		action = new Action("subProcessLeituraCartao", MicSubProcessLeituraCartao.class);
		action.addActionForward(new ActionForward("SUCESS", "exigeCartaoChip"));
		action.addActionForward(new ActionForward("FILLED", "exigeCartaoChip"));
		action.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL_INTERNAL));
		action.addActionForward(new ActionForward("USERCANCEL_INTERNAL", STATE_USER_CANCEL_INTERNAL));
		action.addActionForward(new ActionForward("ERRO", STATE_ERROR));
		addAction(action);

		action = new Action("exigeCartaoChip", MicExigeCartaoChip.class);
		action.addActionForward(new ActionForward(MicExigeCartaoChip.SUCCESS, "solicita1F"));
		// A card that is not chip goes back to reading, so the flow cannot proceed without a chip
		// card.
		action.addActionForward(new ActionForward(MicExigeCartaoChip.ERROR, "subProcessLeituraCartao"));
		addAction(action);

		action = new Action("solicita1F", MicEnvio1FAtualizacaoChip.class);
		action.addActionForward(new ActionForward("SUCESS", "subProcessGoOnChip"));
		action.addActionForward(new ActionForward("UNECESSARY", "subProcessGoOnChip"));
		// ERRO first checks communication. A SUCESS check still goes on to go on chip, ERRO
		// removes the card and reads again, and ERRO_RETURN_AC ends in STATE_ERROR_INTEGRATOR_AC.
		action.addActionForward(new ActionForward("ERRO", "verificaComunicao1F"));
		// A generic transaction error sends either result of its check to STATE_REDIRECT.
		action.addActionForward(new ActionForward("ERRO_TRANSGENERICA", "trataResposta1FGenerica"));
		// A table load request or a reread request restarts at card reading.
		action.addActionForward(new ActionForward("SOLICITA_CARGA_TABELA", "subProcessLeituraCartao"));
		action.addActionForward(new ActionForward("REFAZER_LEITURA_CARTAO", "subProcessLeituraCartao"));
		addAction(action);

		action = new Action("trataResposta1FGenerica", MicVerificaComunicacaoCTF.class);
		action.addActionForward(new ActionForward("SUCESS", STATE_REDIRECT));
		action.addActionForward(new ActionForward("ERRO", STATE_REDIRECT));
		addAction(action);

		action = new Action("verificaComunicao1F", MicVerificaComunicacaoCTF.class);
		action.addActionForward(new ActionForward("SUCESS", "subProcessGoOnChip"));
		action.addActionForward(new ActionForward("ERRO", "removeCard"));
		action.addActionForward(new ActionForward("ERRO_RETURN_AC", STATE_ERROR_INTEGRATOR_AC));
		addAction(action);

		// Removal returns to card reading whatever its result, so these error paths retry rather
		// than end.
		action = new Action("removeCard", MicRemoveCard.class);
		action.addActionForward(new ActionForward("SUCESS", "subProcessLeituraCartao"));
		action.addActionForward(new ActionForward("ERROR", "subProcessLeituraCartao"));
		addAction(action);

		action = new Action("subProcessGoOnChip", MicSubProcessGoOnChip.class);
		action.addActionForward(new ActionForward("SUCESS", "solicitaAtualizacaoChip"));
		action.addActionForward(new ActionForward("NOTREQUIRED", "solicitaAtualizacaoChip"));
		action.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL_INTERNAL));
		action.addActionForward(new ActionForward("USERCANCEL_INTERNAL", STATE_USER_CANCEL_INTERNAL));
		// A fallback removes the card and reads again, while ERRO reports the chip update failure.
		action.addActionForward(new ActionForward("ERROR_FALLBACK", "removeCard"));
		action.addActionForward(new ActionForward("ERRO", "retornaErroAtualizacaoChip"));
		addAction(action);

		// The request shows its own messages on error, so both results go to the statistics step.
		action = new Action("solicitaAtualizacaoChip", MicSolicitacaoAtualizacaoChip.class);
		action.addActionForward(new ActionForward(MicSolicitacaoAtualizacaoChip.SUCCESS, "estatisticaVerificaComunicacao"));
		action.addActionForward(new ActionForward(MicSolicitacaoAtualizacaoChip.ERROR, "estatisticaVerificaComunicacao"));
		addAction(action);

		action = new Action("estatisticaVerificaComunicacao", MicEstatisticaVerificaComunicacaoCTF.class);
		action.addActionForward(new ActionForward("SUCESS", "finishChip"));
		action.addActionForward(new ActionForward("ERROR", "finishChip"));
		action.addActionForward(new ActionForward("UNECESSARY", "finishChip"));
		addAction(action);

		// Anything but an approval that the card accepted leaves the chip not updated.
		action = new Action("finishChip", MicFinishChip.class);
		action.addActionForward(new ActionForward("SUCESS_APROVADA", "verificaComunicaoSolicitacao"));
		action.addActionForward(new ActionForward("UNECESSARY", "verificaComunicaoSolicitacao"));
		action.addActionForward(new ActionForward("NOTREQUIRED", "verificaComunicaoSolicitacao"));
		// A host denial goes to the final check like an approval. Card denial and finish errors
		// first undo the current transaction.
		action.addActionForward(new ActionForward("SUCESS_NEGADA_HOST", "verificaComunicaoSolicitacao"));
		action.addActionForward(new ActionForward("SUCESS_NEGADA_CARTAO", "desfazimentoOperacao"));
		action.addActionForward(new ActionForward("ERRO_FINISH_CHIP", "desfazimentoOperacao"));
		action.addActionForward(new ActionForward("ERRO", "retornaErroAtualizacaoChip"));
		addAction(action);

		action = new Action("desfazimentoOperacao", MicDesfazimentoOperacaoTransacaoCorrente.class);
		action.addActionForward(new ActionForward("SUCCESS", "retornaErroAtualizacaoChip"));
		// After a successful undo, the error is reported through retornaErroAtualizacaoChip; if
		// the undo fails, the process ends in STATE_ERROR.
		action.addActionForward(new ActionForward("ERROR", STATE_ERROR));
		addAction(action);

		// The failure is reported through the API output, so the process itself ends normally.
		action = new Action("retornaErroAtualizacaoChip", MicRetornaErroAtualizacaoChip.class);
		// Unlike the other steps, these forwards carry numbers instead of action keys or state
		// constants.
		action.addActionForward(new ActionForward(MicRetornaErroAtualizacaoChip.SUCCESS, 0));
		action.addActionForward(new ActionForward(MicRetornaErroAtualizacaoChip.ERROR, 1));
		addAction(action);

		action = new Action("verificaComunicaoSolicitacao", MicVerificaComunicacaoCTF.class);
		// Reached on approval, host denial or no finish needed; a communication error here ends in
		// STATE_ERROR_INTEGRATOR_AC.
		action.addActionForward(new ActionForward("SUCESS", STATE_SUCESS));
		action.addActionForward(new ActionForward("ERRO", STATE_ERROR_INTEGRATOR_AC));
		addAction(action);

		// Every run starts by reading the card; there is no value entry in this flow.
		setStartKeyAction("subProcessLeituraCartao");

		action = new Action("joinRemoveCard", MicJoinCartao.class);
		// Only SUCESS_CHIPCARD and ERROR have forwards here, both leading to removeCardFinally,
		// which itself has no forwards.
		action.addActionForward(new ActionForward("SUCESS_CHIPCARD", "removeCardFinally"));
		action.addActionForward(new ActionForward("ERROR", "removeCardFinally"));
		addAction(action);

		addAction(new Action("removeCardFinally", MicRemoveCard.class));
		setEndKeyAction("joinRemoveCard");
	}
}
