/*
 * Sets up a digital prepaid flow. The constructor stores the integration input in the shared
 * context, copies its transaction and coupon numbers when it is present, and sets the operator
 * type to "A" and the operation type to the given argument. initialize first queries operators
 * only when verificaConsultaOperadoras reports REQUIRED, then captures the operator and splits at
 * joinOperacaoPrepagoDigital into a consultation path and a sale path. Each path has its own
 * action names, such as verificaComunicao1FConsulta and verificaComunicao1F, so one
 * micro-operation class can lead to different next steps depending on where it runs.
 */
package com.fensaro.ctfclient.operacoes.action;

import com.fensaro.ctfclient.operacoes.Action;
import com.fensaro.ctfclient.operacoes.ActionForward;
import com.fensaro.ctfclient.operacoes.ProcessConstructorArguments;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaCartaoPrepagoDigital;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaOperadoraPrepagoDigital;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicEnvio1FPrepagoDigital;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicExecutaConsultaOperadoras;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicJoinOperacaoPrepagoDigital;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicLeituraValor;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSolicitacaoCartaoPrepagoDigital;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaComunicacaoCTF;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaConsultaOperadoras;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;

public class ProcessCartaoPrepagoDigital extends com.fensaro.ctfclient.operacoes.Process {

	public ProcessCartaoPrepagoDigital(ProcessConstructorArguments args, EntradaCTFClientCtrl entradaCTFClientCtrl, String operacao) {
		super(args);
		// The integration entry is set before the null check, so a null argument is passed to the
		// context too; only the two number copies below are skipped.
		Contexto.getContexto().setEntradaIntegracao(entradaCTFClientCtrl);
		if (null != entradaCTFClientCtrl) {
			Contexto.getContexto().getEntradaApiTefC().setNumeroTransacao(entradaCTFClientCtrl.getNumeroTransacao());
			Contexto.getContexto().getEntradaApiTefC().setNumeroCupom(entradaCTFClientCtrl.getNumeroCupom());
		}
		// The operator type is set to "A" whatever the input.
		Contexto.getContexto().setTipoOperadora("A");
		Contexto.getContexto().setTipoOperacao(operacao);
	}

	@Override
	public void initialize() {
		Action execucao = new Action("verificaConsultaOperadoras", MicVerificaConsultaOperadoras.class);
		// NOT_REQUIRED skips both the query and its communication check and goes straight to
		// operator capture.
		execucao.addActionForward(new ActionForward("REQUIRED", "executaConsultaOperadoras"));
		execucao.addActionForward(new ActionForward("NOT_REQUIRED", "capturaOperadoraPrepagoDigital"));
		addAction(execucao);

		execucao = new Action("executaConsultaOperadoras", MicExecutaConsultaOperadoras.class);
		execucao.addActionForward(new ActionForward("SUCCESS", "capturaOperadoraPrepagoDigital"));
		// A query ERROR does not end the flow but goes to a communication check.
		execucao.addActionForward(new ActionForward("ERROR", "verificaComunicacaoConsultaOperadoras"));
		addAction(execucao);
		
		// After a failed operator query a passing check goes on to operator capture, and the
		// failure outcomes end the flow with 6.
		execucao = new Action("verificaComunicacaoConsultaOperadoras", MicVerificaComunicacaoCTF.class);
		execucao.addActionForward(new ActionForward("SUCESS", "capturaOperadoraPrepagoDigital"));
		execucao.addActionForward(new ActionForward("ERRO", STATE_ERROR_INTEGRATOR_AC));
		execucao.addActionForward(new ActionForward("ERRO_RETURN_AC", STATE_ERROR_INTEGRATOR_AC));
		addAction(execucao);
		
		execucao = new Action("capturaOperadoraPrepagoDigital", MicCapturaOperadoraPrepagoDigital.class);
		execucao.addActionForward(new ActionForward("SUCCESS", "joinOperacaoPrepagoDigital"));
		execucao.addActionForward(new ActionForward("FILLED", "joinOperacaoPrepagoDigital"));
		execucao.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
		// A capture ERROR here ends with STATE_ERROR, while most other failures in this flow end
		// with STATE_ERROR_INTEGRATOR_AC.
		execucao.addActionForward(new ActionForward("ERROR", STATE_ERROR));
		addAction(execucao);

		execucao = new Action("joinOperacaoPrepagoDigital", MicJoinOperacaoPrepagoDigital.class);
		// CONSULTA_PREPAGO_DIGITAL takes the consultation path with no value reading or card
		// capture, PREPAGO_DIGITAL starts the sale path at leituraValor, and ERROR ends with
		// STATE_ERROR_INTEGRATOR_AC.
		execucao.addActionForward(new ActionForward("CONSULTA_PREPAGO_DIGITAL", "envio1FPrepagoDigitalConsulta"));
		execucao.addActionForward(new ActionForward("PREPAGO_DIGITAL", "leituraValor"));
		execucao.addActionForward(new ActionForward("ERROR", STATE_ERROR_INTEGRATOR_AC));
		addAction(execucao);

		execucao = new Action("envio1FPrepagoDigitalConsulta", MicEnvio1FPrepagoDigital.class);
		execucao.addActionForward(new ActionForward("SUCESS", "solicitacaoCartaoPrepagoDigitalConsulta"));
		execucao.addActionForward(new ActionForward("UNECESSARY", "solicitacaoCartaoPrepagoDigitalConsulta"));
		execucao.addActionForward(new ActionForward("ERRO", "verificaComunicao1FConsulta"));
		// ERRO and ERRO_TRANSGENERICA are handled alike, both going to the consultation
		// communication check.
		execucao.addActionForward(new ActionForward("ERRO_TRANSGENERICA", "verificaComunicao1FConsulta"));
		addAction(execucao);
		
		execucao = new Action("verificaComunicao1FConsulta", MicVerificaComunicacaoCTF.class);
		// On the consultation path a passing check returns to joinOperacaoPrepagoDigital, which
		// routes again by its own outcome, instead of going on to the request step.
		execucao.addActionForward(new ActionForward("SUCESS", "joinOperacaoPrepagoDigital"));
		execucao.addActionForward(new ActionForward("ERRO", STATE_ERROR));
		execucao.addActionForward(new ActionForward("ERRO_RETURN_AC", STATE_ERROR_INTEGRATOR_AC));
		addAction(execucao);
		
		execucao = new Action("solicitacaoCartaoPrepagoDigitalConsulta", MicSolicitacaoCartaoPrepagoDigital.class);
		// Both request outcomes go to the communication check, which alone decides between
		// STATE_SUCESS and STATE_ERROR_INTEGRATOR_AC.
		execucao.addActionForward(new ActionForward("SUCCESS", "verificaComunicaoSolicitacaoConsulta"));
		execucao.addActionForward(new ActionForward("ERROR", "verificaComunicaoSolicitacaoConsulta"));
		addAction(execucao);
		
		execucao = new Action("verificaComunicaoSolicitacaoConsulta", MicVerificaComunicacaoCTF.class);
		execucao.addActionForward(new ActionForward("SUCESS", STATE_SUCESS));
		execucao.addActionForward(new ActionForward("ERRO", STATE_ERROR_INTEGRATOR_AC));
		addAction(execucao);
		
		execucao = new Action("leituraValor", MicLeituraValor.class);
		execucao.addActionForward(new ActionForward("SUCESS", "capturaCartaoPrepagoDigital"));
		execucao.addActionForward(new ActionForward("FILLED", "capturaCartaoPrepagoDigital"));
		// INVALID_NUMBER reruns leituraValor, so the value is read again until another outcome
		// arrives.
		execucao.addActionForward(new ActionForward("INVALID_NUMBER", "leituraValor"));
		execucao.addActionForward(new ActionForward("ERROR_AC", STATE_ERROR_INTEGRATOR_AC));
		execucao.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
		addAction(execucao);

		execucao = new Action("capturaCartaoPrepagoDigital", MicCapturaCartaoPrepagoDigital.class);
		execucao.addActionForward(new ActionForward("SUCCESS", "envio1FPrepagoDigital"));
		// SUCCESS_INTEGRACAO and SUCCESS both lead to the same 1F send, and USER_CANCEL ends with
		// STATE_USER_CANCEL.
		execucao.addActionForward(new ActionForward("SUCCESS_INTEGRACAO", "envio1FPrepagoDigital"));
		execucao.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
		addAction(execucao);

		execucao = new Action("envio1FPrepagoDigital", MicEnvio1FPrepagoDigital.class);
		execucao.addActionForward(new ActionForward("SUCESS", "solicitacaoCartaoPrepagoDigital"));
		execucao.addActionForward(new ActionForward("UNECESSARY", "solicitacaoCartaoPrepagoDigital"));
		execucao.addActionForward(new ActionForward("ERRO", "verificaComunicao1F"));
		execucao.addActionForward(new ActionForward("ERRO_TRANSGENERICA", "verificaComunicao1F"));
		addAction(execucao);
		
		execucao = new Action("verificaComunicao1F", MicVerificaComunicacaoCTF.class);
		// On the sale path a passing check goes on to the request step, while the consultation
		// path returns to the join instead.
		execucao.addActionForward(new ActionForward("SUCESS", "solicitacaoCartaoPrepagoDigital"));
		execucao.addActionForward(new ActionForward("ERRO", STATE_ERROR));
		execucao.addActionForward(new ActionForward("ERRO_RETURN_AC", STATE_ERROR_INTEGRATOR_AC));
		addAction(execucao);

		execucao = new Action("solicitacaoCartaoPrepagoDigital", MicSolicitacaoCartaoPrepagoDigital.class);
		execucao.addActionForward(new ActionForward("SUCCESS", "verificaComunicaoSolicitacao"));
		execucao.addActionForward(new ActionForward("ERROR", "verificaComunicaoSolicitacao"));
		addAction(execucao);

		execucao = new Action("verificaComunicaoSolicitacao", MicVerificaComunicacaoCTF.class);
		execucao.addActionForward(new ActionForward("SUCESS", STATE_SUCESS));
		execucao.addActionForward(new ActionForward("ERRO", STATE_ERROR_INTEGRATOR_AC));
		addAction(execucao);

		// The flow begins by deciding whether operators must be queried, before any capture or
		// value reading.
		setStartKeyAction("verificaConsultaOperadoras");
	}
}
