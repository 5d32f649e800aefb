/*
 * Builds a state machine for an analytic SPC credit consultation out of named Actions, each
 * binding a micro-operation class to a map from outcome keys to the name of the next action or an
 * end state. The constructor writes the integration input, transaction number and coupon number
 * into the shared Contexto, and initialize registers twelve actions. Control starts at
 * leituraValor and moves through document type, CPF or CNPJ, client code, consultation type, PDV
 * user, client name and birth date before the request is sent. INVALID_NUMBER, INVALID_CPF,
 * INVALID_CNPJ and INVALID_DATE route back to their own step; cancellations end in
 * STATE_USER_CANCEL and the AC-suffixed outcomes in STATE_ERROR_INTEGRATOR_AC.
 */
package com.fensaro.ctfclient.operacoes.action;

import com.fensaro.ctfclient.operacoes.Action;
import com.fensaro.ctfclient.operacoes.ActionForward;
import com.fensaro.ctfclient.operacoes.ProcessConstructorArguments;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaCnpj;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaCodigoCliente;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaCpf;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaDataNascimentoCliente;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaNomeCliente;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaTipoConsultaCredito;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaTipoDocumento;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaUsuarioPdv;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicJoinTipoDocumento;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicLeituraValor;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSolicitacaoConsultaAnaliticaSpc;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaComunicacaoCTF;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;
import com.fensaro.ctfclient.servicos.IdentTerminal;

public class ProcessConsultaAnaliticaSpc extends
		com.fensaro.ctfclient.operacoes.Process {

	/**
	 * Takes the transaction identifiers for this consultation and passes the remaining
	 * construction arguments to the base Process.
	 */
	public ProcessConsultaAnaliticaSpc(
			ProcessConstructorArguments arguments,
			EntradaCTFClientCtrl entradaIntegracao, int numeroTransacao,
			String numeroCupom,
			IdentTerminal identTerminal) {
		// Java requires super(arguments) first, so the Contexto writes below happen only after the
		// base Process is built.
		super(arguments);
		
		// Contexto
		Contexto.getContexto().setEntradaIntegracao(entradaIntegracao);
		// The transaction and coupon numbers go into the EntradaApiTefC held by the shared
		// context, not into fields of this class, so they are reached through
		// Contexto.getContexto().
		Contexto.getContexto().getEntradaApiTefC().setNumeroTransacao(
				numeroTransacao);
		Contexto.getContexto().getEntradaApiTefC().setNumeroCupom(numeroCupom);
		
	}

	@Override
	public void initialize() {

		// 1 LEITURA VALOR
		Action actionLeituraValor = new Action("leituraValor",
				MicLeituraValor.class);
		// SUCESS and FILLED both lead to capturaTipoDocumento, so the next step is the same
		// whichever of the two the value reader reports.
		actionLeituraValor.addActionForward(new ActionForward("SUCESS",
				"capturaTipoDocumento"));
		actionLeituraValor.addActionForward(new ActionForward("FILLED",
				"capturaTipoDocumento"));
		// INVALID_NUMBER points back at leituraValor itself, so the value read repeats until it
		// yields another outcome.
		actionLeituraValor.addActionForward(new ActionForward("INVALID_NUMBER",
				"leituraValor"));
		actionLeituraValor.addActionForward(new ActionForward("ERROR_AC",
				STATE_ERROR_INTEGRATOR_AC));
		actionLeituraValor.addActionForward(new ActionForward("USERCANCEL",
				STATE_USER_CANCEL));
		addAction(actionLeituraValor);

		// 2 CAPTURA TIPO DOCUMENTO
		Action actionCapturaTipoDocumento = new Action(
				"capturaTipoDocumento",
				MicCapturaTipoDocumento.class);
		actionCapturaTipoDocumento.addActionForward(new ActionForward(
				"SUCESS", "joinTipoDocumento"));
		actionCapturaTipoDocumento.addActionForward(new ActionForward(
				"FILLED", "joinTipoDocumento"));
		actionCapturaTipoDocumento.addActionForward(new ActionForward(
				"USER_CANCEL", STATE_USER_CANCEL));
		actionCapturaTipoDocumento.addActionForward(new ActionForward(
				"ERROR_AC", STATE_ERROR_INTEGRATOR_AC));
		addAction(actionCapturaTipoDocumento);

		// 3 JOIN TIPO DOCUMENTO
		Action actionJoinTipoDocumento = new Action("joinTipoDocumento",
				MicJoinTipoDocumento.class);
		// This step only branches, with no cancel or error forward registered: SUCESS_CPF goes to
		// capturaCpf and SUCESS_CNPJ to capturaCnpj. Both branches rejoin later at
		// capturaCodigoCliente.
		actionJoinTipoDocumento.addActionForward(new ActionForward(
				"SUCESS_CPF", "capturaCpf"));
		actionJoinTipoDocumento.addActionForward(new ActionForward(
				"SUCESS_CNPJ", "capturaCnpj"));
		addAction(actionJoinTipoDocumento);

		// 4 CAPTURA CPF
		Action actionCapturaCpf = new Action("capturaCpf",
				MicCapturaCpf.class);

		actionCapturaCpf.addActionForward(new ActionForward("SUCCESS",
				"capturaCodigoCliente"));
		actionCapturaCpf.addActionForward(new ActionForward("FILLED",
				"capturaCodigoCliente"));
		// UNNECESSARY also advances to capturaCodigoCliente, so a skipped CPF step leaves the flow
		// on the same path as a captured one.
		actionCapturaCpf.addActionForward(new ActionForward("UNNECESSARY",
				"capturaCodigoCliente"));
		// INVALID_CPF repeats the CPF capture, while INVALID_CPF_AC below ends the process in the
		// integrator error state instead of retrying.
		actionCapturaCpf.addActionForward(new ActionForward("INVALID_CPF",
				"capturaCpf"));
		actionCapturaCpf.addActionForward(new ActionForward("USER_CANCEL",
				STATE_USER_CANCEL));
		actionCapturaCpf.addActionForward(new ActionForward("INVALID_CPF_AC",
				STATE_ERROR_INTEGRATOR_AC));

		addAction(actionCapturaCpf);

		// 5 CAPTURA CNPJ
		Action actionCapturaCnpj = new Action("capturaCnpj",
				MicCapturaCnpj.class);
		// The CNPJ branch mirrors the CPF one but has no UNNECESSARY route: SUCESS and FILLED go
		// on to the client code, INVALID_CNPJ retries, and INVALID_CNPJ_AC ends in the integrator
		// error state.
		actionCapturaCnpj.addActionForward(new ActionForward("SUCESS",
				"capturaCodigoCliente"));
		actionCapturaCnpj.addActionForward(new ActionForward("FILLED",
				"capturaCodigoCliente"));
		actionCapturaCnpj.addActionForward(new ActionForward("INVALID_CNPJ",
				"capturaCnpj"));
		actionCapturaCnpj.addActionForward(new ActionForward("USER_CANCEL",
				STATE_USER_CANCEL));
		actionCapturaCnpj.addActionForward(new ActionForward("INVALID_CNPJ_AC",
				STATE_ERROR_INTEGRATOR_AC));
		addAction(actionCapturaCnpj);

		// 6 CAPTURA CODIGO CLIENTE
		Action actionCapturaCodigoCliente = new Action(
				"capturaCodigoCliente",
				MicCapturaCodigoCliente.class);
		// SUCCESS, SUCCESS_BLANK and FILLED all lead to the consultation type, so a blank client
		// code does not stop the flow.
		actionCapturaCodigoCliente.addActionForward(new ActionForward(
				"SUCCESS", "capturaTipoConsultaSpc"));
		actionCapturaCodigoCliente.addActionForward(new ActionForward(
				"SUCCESS_BLANK", "capturaTipoConsultaSpc"));
		actionCapturaCodigoCliente.addActionForward(new ActionForward(
				"FILLED", "capturaTipoConsultaSpc"));
		actionCapturaCodigoCliente.addActionForward(new ActionForward(
				"USER_CANCEL", STATE_USER_CANCEL));
		addAction(actionCapturaCodigoCliente);

		// 7 CAPTURA TIPO CONSULTA SPC
		Action actionCapturaTipoConsultaSpc = new Action(
				"capturaTipoConsultaSpc",
				MicCapturaTipoConsultaCredito.class);
		// Forwards target the action name capturaTipoConsultaSpc registered here, not the
		// MicCapturaTipoConsultaCredito class it runs.
		actionCapturaTipoConsultaSpc.addActionForward(new ActionForward(
				"SUCCESS", "capturaUsuarioPdv"));
		// The invalid-type outcome has no retry route; it goes straight to the integrator error
		// state.
		actionCapturaTipoConsultaSpc.addActionForward(new ActionForward(
				"INVALID_TIPO_CONSULTA_AC",
				STATE_ERROR_INTEGRATOR_AC));
		actionCapturaTipoConsultaSpc.addActionForward(new ActionForward(
				"FILLED", "capturaUsuarioPdv"));
		actionCapturaTipoConsultaSpc.addActionForward(new ActionForward(
				"USER_CANCEL", STATE_USER_CANCEL));
		addAction(actionCapturaTipoConsultaSpc);
		
		
		// 8 CAPTURA USUÁRIO PDV
		Action actionCapturaUsuarioPdv = new Action("capturaUsuarioPdv",
				MicCapturaUsuarioPdv.class);
				// The PDV user step has only two forwards, success to capturaNomeCliente and
				// cancellation.
				actionCapturaUsuarioPdv.addActionForward(new ActionForward(
						"SUCCESS", "capturaNomeCliente"));
				actionCapturaUsuarioPdv.addActionForward(new ActionForward(
						"USER_CANCEL", STATE_USER_CANCEL));
		addAction(actionCapturaUsuarioPdv);
		
		// 9 CAPTURA NOME CLIENTE
		Action actionCapturaNomeCliente = new Action("capturaNomeCliente",
				MicCapturaNomeCliente.class);
		// As with the client code, a blank name reported as SUCCESS_BLANK still advances to the
		// birth date step.
		actionCapturaNomeCliente.addActionForward(new ActionForward("SUCCESS",
				"capturaDataNascimentoCliente"));
		actionCapturaNomeCliente.addActionForward(new ActionForward(
				"SUCCESS_BLANK",
				"capturaDataNascimentoCliente"));
		actionCapturaNomeCliente.addActionForward(new ActionForward("FILLED",
				"capturaDataNascimentoCliente"));
		actionCapturaNomeCliente.addActionForward(new ActionForward(
				"USER_CANCEL", STATE_USER_CANCEL));
		addAction(actionCapturaNomeCliente);
		
		// 10 CAPTURA DATA NASCIMENTO CLIENTE
		Action actionCapturaDataNascimentoCliente = new Action(
				"capturaDataNascimentoCliente",
				MicCapturaDataNascimentoCliente.class);
		actionCapturaDataNascimentoCliente.addActionForward(new ActionForward(
				"SUCCESS", "solicitacaoConsultaAnaliticaSpc"));
		actionCapturaDataNascimentoCliente.addActionForward(new ActionForward(
				"FILLED", "solicitacaoConsultaAnaliticaSpc"));
		// INVALID_DATE retries the date capture and INVALID_DATE_AC ends in the integrator error
		// state; this step has no SUCCESS_BLANK forward.
		actionCapturaDataNascimentoCliente.addActionForward(new ActionForward(
				"INVALID_DATE", "capturaDataNascimentoCliente"));
		actionCapturaDataNascimentoCliente.addActionForward(new ActionForward(
				"INVALID_DATE_AC", STATE_ERROR_INTEGRATOR_AC));
		actionCapturaDataNascimentoCliente.addActionForward(new ActionForward(
				"USER_CANCEL", STATE_USER_CANCEL));
		addAction(actionCapturaDataNascimentoCliente);
		
		// 11 SOLICITACAO CONSULTA ANALITICA SPC
		Action actionSolicitacaoConsultaAnaliticaSpc = new Action(
				"solicitacaoConsultaAnaliticaSpc",
				MicSolicitacaoConsultaAnaliticaSpc.class);
		// A SUCCESS from the request ends the process in STATE_SUCESS; ERROR does not end it but
		// hands control to verificaComunicaoSolicitacao.
		actionSolicitacaoConsultaAnaliticaSpc.addActionForward(new ActionForward(
				"SUCCESS", STATE_SUCESS));
		actionSolicitacaoConsultaAnaliticaSpc.addActionForward(new ActionForward(
				"ERROR", "verificaComunicaoSolicitacao"));
		addAction(actionSolicitacaoConsultaAnaliticaSpc);

		// 12 VERIFICA COMUNICAO CTF SOLICITACAO
		Action actionVerificaComunicaoSolicitacao = new Action(
				"verificaComunicaoSolicitacao",
				MicVerificaComunicacaoCTF.class);
		// After a failed request, the communication check decides the end state. Example: the
		// request returns ERROR, the check returns SUCESS, and the process finishes in
		// STATE_SUCESS; had the check returned ERRO, it would end in STATE_ERROR_INTEGRATOR_AC.
		actionVerificaComunicaoSolicitacao
				.addActionForward(new ActionForward("SUCESS", STATE_SUCESS));
		actionVerificaComunicaoSolicitacao.addActionForward(new ActionForward(
				"ERRO", STATE_ERROR_INTEGRATOR_AC));
		addAction(actionVerificaComunicaoSolicitacao);

		// Starts the graph at leituraValor, so every path begins with the value read and then the
		// document type capture.
		setStartKeyAction("leituraValor");

	}

}
