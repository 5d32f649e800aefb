/*
 * Drives card reading as a graph of actions, each a micro-operation whose outcome label picks the
 * next action key or a terminal state. The main path runs geraListaAID, envioPreConsultaCartao,
 * habilitaCartao and leituraCartao. Each read outcome except ERRO_INVALID_NUMBER_TYPE then passes
 * through a MicDesabilitaLeitorCartao action, whose key fixes what follows. Several routes lead
 * back to habilitaCartao: removeCard, desabilitaLeitorHabilitaCartao and a successful
 * subProcessCargaTabela. So reading can repeat within one run until a terminal state is reached.
 */
package com.fensaro.ctfclient.operacoes.action.processleituracartao;

import com.fensaro.ctfclient.operacoes.Action;
import com.fensaro.ctfclient.operacoes.ActionForward;
import com.fensaro.ctfclient.operacoes.ProcessConstructorArguments;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicConfigurePinpad;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicDesabilitaLeitorCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicEnvioCargaTabelaGetCard;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicEnvioPreConsultaCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicEstatisticaLeituraCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicGeraListaAID;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicHabilitaLeitorCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicLeituraCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicLeituraTrilhas;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicRemoveCard;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSubProcessCargaTabela;

public class ProcessLeituraCartao extends com.fensaro.ctfclient.operacoes.Process {

	public ProcessLeituraCartao(ProcessConstructorArguments processConstructorArguments) {
		super(processConstructorArguments);
	}

	@Override
	public void initialize() {
		Action action;

		// An ERROR here is the only outcome before habilitaCartao that ends the process;
		// UNNECESSARY continues like SUCCESS.
		action = new Action("geraListaAID", new MicGeraListaAID());
		action.addActionForward(new ActionForward("SUCCESS", "envioPreConsultaCartao"));
		action.addActionForward(new ActionForward("UNNECESSARY", "envioPreConsultaCartao"));
		action.addActionForward(new ActionForward("ERROR", STATE_ERROR));

		addAction(action);

		action = new Action("envioPreConsultaCartao", new MicEnvioPreConsultaCartao());

		// Erros nao sao tratados
		action.addActionForward("SUCCESS", "habilitaCartao");
		action.addActionForward("UNECESSARY", "habilitaCartao");
		action.addActionForward("ERROR", "habilitaCartao");

		addAction(action);

		// habilitaCartao is the re-entry point for every retry loop below, so renaming its key
		// means updating each forward that targets it.
		action = new Action("habilitaCartao", new MicHabilitaLeitorCartao());
		action.addActionForward(new ActionForward("SUCESS", "leituraCartao"));
		action.addActionForward(new ActionForward("UNECESSARY", "leituraCartao"));
		action.addActionForward(new ActionForward("ERRO", STATE_ERROR));
		action.addActionForward(new ActionForward("CONFIGURA_PINPAD", "configurarPinpad"));
		addAction(action);

		action = new Action("configurarPinpad", new MicConfigurePinpad());
		action.addActionForward(new ActionForward(MicConfigurePinpad.SUCCESS, 4));
		action.addActionForward(new ActionForward(MicConfigurePinpad.ERROR, 1));
		action.addActionForward(new ActionForward(MicConfigurePinpad.USER_CANCEL, 3));
		addAction(action);

		action = new Action("leituraCartao", new MicLeituraCartao());
		// Every filled or successful read variant except SUCESS_GETTRACKS shares
		// desabilitaleituraCartao, so they all reach the statistics step the same way.
		action.addActionForward(new ActionForward("FILLED_CARDCHIP", "desabilitaleituraCartao"));
		action.addActionForward(new ActionForward("FILLED_CARDMAGNETIC", "desabilitaleituraCartao"));
		action.addActionForward(new ActionForward("FILLED_CARDTYPE", "desabilitaleituraCartao"));
		action.addActionForward(new ActionForward("FILLED_CARDCONTACTLESS_EMV", "desabilitaleituraCartao"));
		action.addActionForward(new ActionForward("FILLED_CARDCONTACTLESS_TARJA", "desabilitaleituraCartao"));
		action.addActionForward(new ActionForward("SUCESS_CARDTYPE", "desabilitaleituraCartao"));
		action.addActionForward(new ActionForward("SUCESS_CARDCHIP", "desabilitaleituraCartao"));
		// Track reads disable the reader first and then run leituraTrilhas before statistics.
		action.addActionForward(new ActionForward("SUCESS_GETTRACKS", "desabLeitorCartLeituraTrilhas"));
		action.addActionForward(new ActionForward("SUCESS_CARDMAGNETIC", "desabilitaleituraCartao"));
		action.addActionForward(new ActionForward("SUCESS_CARDCONTACTLESS_EMV", "desabilitaleituraCartao"));
		action.addActionForward(new ActionForward("SUCESS_CARDCONTACTLESS_TARJA", "desabilitaleituraCartao"));
		// A needed table load disables the reader and runs the table-load subprocess, which on
		// SUCESS re-enables the reader for a new read.
		action.addActionForward(new ActionForward("NECESSITA_CARGA_TABELA", "desabilitaleituraCartaoSubProcessCargaTabela"));
		// Goes straight back to leituraCartao without disabling or re-enabling the reader, and
		// this graph sets no retry limit.
		action.addActionForward(new ActionForward("ERRO_INVALID_NUMBER_TYPE", "leituraCartao"));
		action.addActionForward(new ActionForward("ERRO_INVALID_NUMBER_TYPE_AC", "desabLeitorCartInValNumTypeAC"));
		action.addActionForward(new ActionForward("ERRO_READCARD", "desabilitaLeitorCartaoErro"));
		// A communication error disables the reader and then re-enables it through habilitaCartao,
		// rather than retrying the read directly.
		action.addActionForward(new ActionForward("ERRO_COMM", "desabilitaLeitorHabilitaCartao"));
		action.addActionForward(new ActionForward("ERRO", "desabilitaLeitorCartaoErro"));
		// A chip error asks cargaTabelaGetCard whether a table load is needed before falling back
		// to card removal.
		action.addActionForward(new ActionForward("ERRO_CARDCHIP", "desabilitaLeitorCartaoCargaTabelaGetCard"));
		action.addActionForward(new ActionForward("USERCANCEL", "desabLeitorCartUserCancel"));
		// This redirect follows the successful-read path and ends in STATE_SUCESS, unlike
		// REDIRECT_IDENTIFICACAO_ASSOCIADO, which ends in STATE_ERROR.
		action.addActionForward(new ActionForward("REDIRECT_CREDITO_CELULAR", "desabilitaleituraCartao"));
		action.addActionForward(new ActionForward("REDIRECT_IDENTIFICACAO_ASSOCIADO", "desabLeitorCartRedirectIdentificacaoAssociado"));
		action.addActionForward(new ActionForward("ERRO_ABORT", "desabLeitorCartAbort"));
		addAction(action);

		// Both disable outcomes end in STATE_ERROR_INTEGRATOR_AC, so the reason for stopping is
		// kept even if disabling fails.
		action = new Action("desabLeitorCartInValNumTypeAC", new MicDesabilitaLeitorCartao());
		action.addActionForward(new ActionForward("SUCESS", STATE_ERROR_INTEGRATOR_AC));
		action.addActionForward(new ActionForward("ERROR", STATE_ERROR_INTEGRATOR_AC));
		addAction(action);

		action = new Action("desabLeitorCartRedirectIdentificacaoAssociado", new MicDesabilitaLeitorCartao());
		action.addActionForward(new ActionForward("SUCESS", STATE_ERROR));
		action.addActionForward(new ActionForward("ERROR", STATE_ERROR));
		addAction(action);

		action = new Action("desabLeitorCartUserCancel", new MicDesabilitaLeitorCartao());
		action.addActionForward(new ActionForward("SUCESS", STATE_USER_CANCEL));
		action.addActionForward(new ActionForward("ERROR", STATE_USER_CANCEL));
		addAction(action);

		// This is the only disable action whose two outcomes differ. SUCESS goes to statistics and
		// STATE_SUCESS, while ERROR goes to removeCard and so to a fresh read.
		action = new Action("desabilitaleituraCartao", new MicDesabilitaLeitorCartao());
		action.addActionForward(new ActionForward("SUCESS", "estatisticaLeituraCartao"));
		action.addActionForward(new ActionForward("ERROR", "removeCard"));
		addAction(action);

		// After a read error the reader is disabled and the card removal step runs, which then
		// restarts reading.
		action = new Action("desabilitaLeitorCartaoErro", new MicDesabilitaLeitorCartao());
		action.addActionForward(new ActionForward("SUCESS", "removeCard"));
		action.addActionForward(new ActionForward("ERROR", "removeCard"));
		addAction(action);

		action = new Action("desabilitaLeitorCartaoCargaTabelaGetCard", new MicDesabilitaLeitorCartao());
		action.addActionForward(new ActionForward("SUCESS", "cargaTabelaGetCard"));
		action.addActionForward(new ActionForward("ERROR", "cargaTabelaGetCard"));
		addAction(action);

		action = new Action("desabLeitorCartLeituraTrilhas", new MicDesabilitaLeitorCartao());
		action.addActionForward(new ActionForward("SUCESS", "leituraTrilhas"));
		action.addActionForward(new ActionForward("ERROR", "leituraTrilhas"));
		addAction(action);

		// ERRO_ABORT uses removeCardAbort instead of removeCard, so the process ends instead of
		// looping back to habilitaCartao.
		action = new Action("desabLeitorCartAbort", new MicDesabilitaLeitorCartao());
		action.addActionForward(new ActionForward("SUCESS", "removeCardAbort"));
		action.addActionForward(new ActionForward("ERROR", "removeCardAbort"));
		addAction(action);

		action = new Action("desabilitaleituraCartaoSubProcessCargaTabela", new MicDesabilitaLeitorCartao());
		action.addActionForward(new ActionForward("SUCESS", "subProcessCargaTabela"));
		action.addActionForward(new ActionForward("ERROR", "subProcessCargaTabela"));
		addAction(action);

		action = new Action("desabilitaLeitorHabilitaCartao", new MicDesabilitaLeitorCartao());
		action.addActionForward(new ActionForward("SUCESS", "habilitaCartao"));
		action.addActionForward(new ActionForward("ERROR", "habilitaCartao"));
		addAction(action);

		action = new Action("cargaTabelaGetCard", new MicEnvioCargaTabelaGetCard());
		// CARGA_TABELA_GETCARD is the second entry to the table-load subprocess besides
		// NECESSITA_CARGA_TABELA. Every other outcome goes to removeCard.
		action.addActionForward(new ActionForward("CARGA_TABELA_GETCARD", "subProcessCargaTabela"));
		action.addActionForward(new ActionForward("UNECESSARY", "removeCard"));
		action.addActionForward(new ActionForward("SUCESS", "removeCard"));
		action.addActionForward(new ActionForward("ERROR", "removeCard"));
		addAction(action);

		action = new Action("leituraTrilhas", new MicLeituraTrilhas());
		action.addActionForward(new ActionForward("SUCCESS", "estatisticaLeituraCartao"));
		addAction(action);

		// Both SUCESS routes of the read, normal and track, end here before STATE_SUCESS.
		action = new Action("estatisticaLeituraCartao", new MicEstatisticaLeituraCartao());
		action.addActionForward(new ActionForward("SUCESS", STATE_SUCESS));
		addAction(action);

		action = new Action("subProcessCargaTabela", new MicSubProcessCargaTabela());
		action.addActionForward(new ActionForward("SUCESS", "habilitaCartao"));
		action.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
		// A failed table load removes the card and restarts at habilitaCartao instead of ending
		// the process.
		action.addActionForward(new ActionForward("ERRO", "removeCard"));
		// REFAZ_LEITURA ends the process in STATE_SUCESS at once, while SUCESS loops back to
		// habilitaCartao for another read in this run.
		action.addActionForward(new ActionForward("REFAZ_LEITURA", STATE_SUCESS));
		addAction(action);

		action = new Action("removeCardAbort", new MicRemoveCard());
		// Both removal outcomes end in STATE_ERROR, because this key is reached only from the
		// abort path.
		action.addActionForward(new ActionForward("SUCESS", STATE_ERROR));
		action.addActionForward(new ActionForward("ERROR", STATE_ERROR));
		addAction(action);

		action = new Action("removeCard", new MicRemoveCard());
		// Both removal outcomes return to habilitaCartao, so every error routed through removeCard
		// retries reading rather than ending the process.
		action.addActionForward(new ActionForward("SUCESS", "habilitaCartao"));
		action.addActionForward(new ActionForward("ERROR", "habilitaCartao"));
		addAction(action);

		// The key must match the first action registered above, or the process has no valid entry.
		setStartKeyAction("geraListaAID");
	}
}
