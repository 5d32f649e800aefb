/*
 * Builds the same twelve-action analytic SPC consultation graph as ProcessConsultaAnaliticaSpc,
 * with the same constructor writes into the shared Contexto and the same start at leituraValor.
 * The flow runs from the value read through document type, a CPF or CNPJ branch, client code,
 * consultation type, PDV user, client name and birth date, then sends the request and, on error,
 * checks communication. The only difference lies in the birth date step: here SUCCESS_BLANK also
 * advances to the request, and no INVALID_DATE_AC forward is registered.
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

public class ProcessConsultaAnaliticaSpcWeb extends
		com.fensaro.ctfclient.operacoes.Process {

	/**
	 * Same signature as the non-web process; the transaction identifiers end up in the shared
	 * context instead of in instance fields.
	 */
	public ProcessConsultaAnaliticaSpcWeb(
			ProcessConstructorArguments arguments,
			EntradaCTFClientCtrl entradaIntegracao, int numeroTransacao,
			String numeroCupom,
			IdentTerminal identTerminal) {
		// The base Process is built first, as Java requires, before any context value is written.
		super(arguments);
		// Contexto
		Contexto.getContexto().setEntradaIntegracao(entradaIntegracao);
		// Transaction and coupon numbers land in the EntradaApiTefC of the same context object
		// that receives entradaIntegracao above.
		Contexto.getContexto().getEntradaApiTefC().setNumeroTransacao(
				numeroTransacao);
		Contexto.getContexto().getEntradaApiTefC().setNumeroCupom(numeroCupom);
	}

	@Override
	public void initialize() {

		// 1 LEITURA VALOR
		Action actionLeituraValor = new Action("leituraValor",
				MicLeituraValor.class);
		// Either SUCESS or FILLED moves on to document type capture.
		actionLeituraValor.addActionForward(new ActionForward("SUCESS",
				"capturaTipoDocumento"));
		actionLeituraValor.addActionForward(new ActionForward("FILLED",
				"capturaTipoDocumento"));
		// INVALID_NUMBER loops back to leituraValor, so the value is read again.
		actionLeituraValor.addActionForward(new ActionForward("INVALID_NUMBER",
				"leituraValor"));
		// ERROR_AC leaves the graph at the integrator error state rather than retrying.
		actionLeituraValor.addActionForward(new ActionForward("ERROR_AC",
				STATE_ERROR_INTEGRATOR_AC));
		actionLeituraValor.addActionForward(new ActionForward("USERCANCEL",
				STATE_USER_CANCEL));
		addAction(actionLeituraValor);

		// 2 CAPTURA TIPO DOCUMENTO
		Action actionCapturaTipoDocumento = new Action(
				"capturaTipoDocumento",
				MicCapturaTipoDocumento.class);
		// Both completion outcomes lead to joinTipoDocumento, which picks the CPF or CNPJ branch.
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
		// Two forwards only, one per document type; the branches meet again at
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
		// A CPF that is not needed (UNNECESSARY) takes the same path as a captured one.
		actionCapturaCpf.addActionForward(new ActionForward("UNNECESSARY",
				"capturaCodigoCliente"));
		// INVALID_CPF retries this step; INVALID_CPF_AC instead ends in the integrator error
		// state.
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
		// CNPJ capture has no UNNECESSARY forward; INVALID_CNPJ retries and INVALID_CNPJ_AC ends
		// in the integrator error state.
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
		// A blank client code (SUCCESS_BLANK) still continues to the consultation type.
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
		// Forwards refer to the action name capturaTipoConsultaSpc, while the class run is
		// MicCapturaTipoConsultaCredito.
		actionCapturaTipoConsultaSpc.addActionForward(new ActionForward(
				"SUCCESS", "capturaUsuarioPdv"));
		// An invalid consultation type ends in the integrator error state with no retry.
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
				// Only success and cancellation are routed from the PDV user step.
				actionCapturaUsuarioPdv.addActionForward(new ActionForward(
						"SUCCESS", "capturaNomeCliente"));
				actionCapturaUsuarioPdv.addActionForward(new ActionForward(
						"USER_CANCEL", STATE_USER_CANCEL));
		addAction(actionCapturaUsuarioPdv);
		
		// 9 CAPTURA NOME CLIENTE
		Action actionCapturaNomeCliente = new Action("capturaNomeCliente",
				MicCapturaNomeCliente.class);
		actionCapturaNomeCliente.addActionForward(new ActionForward("SUCCESS",
				"capturaDataNascimentoCliente"));
		// A blank name still reaches the birth date step.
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
		// In this process a blank birth date (SUCCESS_BLANK) goes straight to the request, like
		// SUCCESS and FILLED.
		actionCapturaDataNascimentoCliente.addActionForward(new ActionForward(
				"SUCCESS_BLANK", "solicitacaoConsultaAnaliticaSpc"));
		actionCapturaDataNascimentoCliente.addActionForward(new ActionForward(
				"FILLED", "solicitacaoConsultaAnaliticaSpc"));
		// INVALID_DATE retries the date; there is no INVALID_DATE_AC route, so the only ways out
		// are success, blank, filled or cancel.
		actionCapturaDataNascimentoCliente.addActionForward(new ActionForward(
				"INVALID_DATE", "capturaDataNascimentoCliente"));
		actionCapturaDataNascimentoCliente.addActionForward(new ActionForward(
				"USER_CANCEL", STATE_USER_CANCEL));
		addAction(actionCapturaDataNascimentoCliente);
		
		// 11 SOLICITACAO CONSULTA ANALITICA SPC
		Action actionSolicitacaoConsultaAnaliticaSpc = new Action(
				"solicitacaoConsultaAnaliticaSpc",
				MicSolicitacaoConsultaAnaliticaSpc.class);
		// SUCCESS ends in STATE_SUCESS; ERROR passes control to the communication check instead of
		// ending the process.
		actionSolicitacaoConsultaAnaliticaSpc.addActionForward(new ActionForward(
				"SUCCESS", STATE_SUCESS));
		actionSolicitacaoConsultaAnaliticaSpc.addActionForward(new ActionForward(
				"ERROR", "verificaComunicaoSolicitacao"));
		addAction(actionSolicitacaoConsultaAnaliticaSpc);

		// 12 VERIFICA COMUNICAO CTF SOLICITACAO
		Action actionVerificaComunicaoSolicitacao = new Action(
				"verificaComunicaoSolicitacao",
				MicVerificaComunicacaoCTF.class);
		// The check's SUCESS also ends in STATE_SUCESS, so a request that reported ERROR followed
		// by a passing check finishes as success; ERRO ends in the integrator error state.
		actionVerificaComunicaoSolicitacao
				.addActionForward(new ActionForward("SUCESS", STATE_SUCESS));
		actionVerificaComunicaoSolicitacao.addActionForward(new ActionForward(
				"ERRO", STATE_ERROR_INTEGRATOR_AC));
		addAction(actionVerificaComunicaoSolicitacao);

		// Entry is leituraValor, the action registered first above.
		setStartKeyAction("leituraValor");

	}

}
