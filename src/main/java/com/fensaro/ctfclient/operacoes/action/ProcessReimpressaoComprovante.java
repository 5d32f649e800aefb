/*
 * Defines the receipt reprint flow as a small state machine. initialize registers named actions,
 * each bound to a micro-operation class, and each forward maps a result name to the key of the
 * next action or to a terminal STATE_ constant inherited from Process. A run captures the
 * transaction date, then the NSU, sends a 1F, requests the reprint, checks communication and
 * finally captures the coupons. The constructors only put values into the shared object returned
 * by Contexto.getContexto(), not into fields of this class.
 */
package com.fensaro.ctfclient.operacoes.action;

import com.fensaro.ctfclient.operacoes.Action;
import com.fensaro.ctfclient.operacoes.ActionForward;
import com.fensaro.ctfclient.operacoes.ProcessConstructorArguments;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaCuponsTransacao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaDataReimpressao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaNsuTransacao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicEnvio1FReimpressao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSolicitaReimpressao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaComunicacaoCTF;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;

import java.util.Date;

public class ProcessReimpressaoComprovante extends com.fensaro.ctfclient.operacoes.Process {

	public ProcessReimpressaoComprovante(ProcessConstructorArguments args) {
		super(args);
	}

	/**
	 * Keeps the whole integration input in the context and also copies its transaction and coupon
	 * numbers into the API entry. A null entradaIntegracao cannot pass here, because its getters
	 * are called directly.
	 */
	public ProcessReimpressaoComprovante(ProcessConstructorArguments args, EntradaCTFClientCtrl entradaIntegracao) {
		this(args);
		Contexto.getContexto().setEntradaIntegracao(entradaIntegracao);
		Contexto.getContexto().getEntradaApiTefC().setNumeroTransacao(entradaIntegracao.getNumeroTransacao());
		Contexto.getContexto().getEntradaApiTefC().setNumeroCupom(entradaIntegracao.getNumeroCupom());
	}

	public ProcessReimpressaoComprovante(ProcessConstructorArguments args, int numeroTransacao) {
		this(args);
		Contexto.getContexto().getEntradaApiTefC().setNumeroTransacao(numeroTransacao);
	}

	/**
	 * tipoImpressao is set on the context itself, while the transaction number goes to its API
	 * entry object.
	 */
	public ProcessReimpressaoComprovante(ProcessConstructorArguments args, int tipoImpressao, int numeroTransacao) {
		this(args);
		Contexto.getContexto().setTipoImpressao(tipoImpressao);
		Contexto.getContexto().getEntradaApiTefC().setNumeroTransacao(numeroTransacao);
	}

	/**
	 * Chains through the three-argument constructor first, so the print type and transaction
	 * number are set before the original date and NSU are added.
	 */
	public ProcessReimpressaoComprovante(ProcessConstructorArguments args, int tipoImpressao, Date data, int nsu,
			int numeroTransacao) {
		this(args, tipoImpressao, numeroTransacao);
		Contexto.getContexto().getEntradaApiTefC().setDataTransacao(data);
		Contexto.getContexto().getEntradaApiTefC().setNsuCtfTransacaoOriginal(nsu);
	}

	public void initialize() {
		// The same variable is reassigned for each step, and an action's forwards are attached
		// before addAction registers it.
		Action action = null;

		action = new Action("dataTransacaoReimpressao", MicCapturaDataReimpressao.class);

		// SUCESS and FILLED both continue to NSU capture, while INVALID_DATE points back at this
		// same action, so the date is asked for again.
		action.addActionForward(new ActionForward("SUCESS", "nsuTransacao"));
		action.addActionForward(new ActionForward("FILLED", "nsuTransacao"));
		action.addActionForward(new ActionForward("INVALID_DATE", "dataTransacaoReimpressao"));
		action.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
		addAction(action);

		action = new Action("nsuTransacao", MicCapturaNsuTransacao.class);

		action.addActionForward(new ActionForward("SUCESS", "envio1F"));
		action.addActionForward(new ActionForward("FILLED", "envio1F"));
		// INVALID_NSU repeats the NSU prompt, whereas INVALID_NSU_AC ends the run in the
		// integrator error state instead of looping.
		action.addActionForward(new ActionForward("INVALID_NSU", "nsuTransacao"));
		action.addActionForward(new ActionForward("INVALID_NSU_AC", STATE_ERROR_INTEGRATOR_AC));
		action.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
		addAction(action);

		action = new Action("envio1F", MicEnvio1FReimpressao.class);

		action.addActionForward(new ActionForward("SUCESS", "solicitaReimpressao"));
		// A failed 1F goes to a communication check whose only forward, ERRO, leads back to the
		// start action, so the date and NSU are captured again.
		action.addActionForward(new ActionForward("FAIL", "trataResposta1F"));
		addAction(action);

		action = new Action("trataResposta1F", MicVerificaComunicacaoCTF.class);
		action.addActionForward(new ActionForward("ERRO", "dataTransacaoReimpressao"));
		addAction(action);

		action = new Action("solicitaReimpressao", MicSolicitaReimpressao.class);

		// Success and failure of the request both reach the same communication check, which alone
		// chooses between coupon capture and the integrator error state.
		action.addActionForward(new ActionForward("SUCESS", "verificaComunicaoSolicitacao"));
		action.addActionForward(new ActionForward("FAIL", "verificaComunicaoSolicitacao"));
		action.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
		addAction(action);

		action = new Action("verificaComunicaoSolicitacao", MicVerificaComunicacaoCTF.class);

		action.addActionForward(new ActionForward("SUCESS", "capturaCupons"));
		action.addActionForward(new ActionForward("ERRO", STATE_ERROR_INTEGRATOR_AC));
		addAction(action);

		action = new Action("capturaCupons", MicCapturaCuponsTransacao.class);
		action.addActionForward(new ActionForward("SUCESS", STATE_SUCESS));
		action.addActionForward(new ActionForward("FAIL", STATE_ERROR));
		addAction(action);

		// Date capture is named as the start, whichever constructor seeded the context.
		setStartKeyAction("dataTransacaoReimpressao");

	}
}
