/*
 * Sets up a prepaid-card flow. The constructor writes the operation type, the consultation
 * sub-flow flag and any integration input into the shared context from Contexto.getContexto().
 * initialize then chains actions from barcode capture through the 1F send, optional value reading
 * and a consultation check, then data display, an activation request, a communication check and a
 * closing sub-process. At verificaConsulta the path splits: IS_SEARCH ends with success right
 * there, while IS_NOT_SEARCH goes on to display and activation. Some steps loop back to themselves
 * on bad input.
 */
package com.fensaro.ctfclient.operacoes.action;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.operacoes.Action;
import com.fensaro.ctfclient.operacoes.ActionForward;
import com.fensaro.ctfclient.operacoes.ProcessConstructorArguments;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.contexto.ContextoCTFClient;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaCartaoPrepago;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicEnvio1FCartaoPrepago;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicExibeDadosCartaoPrepago;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicLeituraValor;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSolicitacaoCartaoPrepago;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSubProcessCartaoPrePago;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaComunicacaoCTF;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaExecucaoConsulta;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;

public class ProcessCartaoPrepago extends com.fensaro.ctfclient.operacoes.Process {

	public ProcessCartaoPrepago(ProcessConstructorArguments args, boolean subFluxoConsulta, EntradaCTFClientCtrl entradaIntegracao) {
		super(args);
		// The settings go into the shared context object rather than into fields of this process,
		// so they are visible to any code that later reads Contexto.getContexto().
		ContextoCTFClient ctx = Contexto.getContexto();
		ctx.setTipoOperacao(OperationEnum.OP_CARTAO_PREPAGO.getDescription());
		ctx.setSubFluxoConsulta(subFluxoConsulta);
		// With a null integration input, the context's integration entry and the value and barcode
		// in getEntradaApiTefC are left untouched.
		if (entradaIntegracao != null) {
			ctx.setEntradaIntegracao(entradaIntegracao);
			Contexto.getContexto().getEntradaApiTefC().setValorTransacao(entradaIntegracao.getValorTransacao());
			Contexto.getContexto().getEntradaApiTefC().setCodigoBarras(entradaIntegracao.getCodigoBarras());
		}
	}

	@Override
	public void initialize() {
		Action execucao = new Action("capturaCodigoBarras", MicCapturaCartaoPrepago.class);
		execucao.addActionForward(new ActionForward("SUCCESS", "solicita1F"));
		execucao.addActionForward(new ActionForward("FILLED", "solicita1F"));
		execucao.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
		// ERROR reruns capturaCodigoBarras itself, so capture repeats until another outcome
		// arrives; ERROR_AC ends with STATE_ERROR_INTEGRATOR_AC instead.
		execucao.addActionForward(new ActionForward("ERROR", "capturaCodigoBarras"));
		execucao.addActionForward(new ActionForward("ERROR_AC", STATE_ERROR_INTEGRATOR_AC));
		addAction(execucao);
		
		execucao = new Action("solicita1F", MicEnvio1FCartaoPrepago.class);
		execucao.addActionForward(new ActionForward("SUCESS", "verificaConsulta"));
		// UNECESSARY behaves like SUCESS and skips value reading, while CAPTURA_VALOR goes to
		// leituraValor before the consultation check.
		execucao.addActionForward(new ActionForward("UNECESSARY", "verificaConsulta"));
		execucao.addActionForward(new ActionForward("ERRO", "verificaComunicao1F"));
		execucao.addActionForward(new ActionForward("CAPTURA_VALOR", "leituraValor"));
		addAction(execucao);
		
		execucao = new Action("verificaComunicao1F", MicVerificaComunicacaoCTF.class);
		// After a 1F error, a passing communication check still continues, to value reading rather
		// than to the consultation check.
		execucao.addActionForward(new ActionForward("SUCESS", "leituraValor"));
		execucao.addActionForward(new ActionForward("ERRO", STATE_ERROR));
		execucao.addActionForward(new ActionForward("ERRO_RETURN_AC", STATE_ERROR_INTEGRATOR_AC));
		addAction(execucao);

		execucao = new Action("leituraValor", MicLeituraValor.class);
		// INVALID_NUMBER reruns leituraValor, and SUCESS, FILLED and CONSULT all lead to the same
		// consultation check.
		execucao.addActionForward(new ActionForward("INVALID_NUMBER", "leituraValor"));
		execucao.addActionForward(new ActionForward("SUCESS", "verificaConsulta"));
		execucao.addActionForward(new ActionForward("FILLED", "verificaConsulta"));
		execucao.addActionForward(new ActionForward("CONSULT", "verificaConsulta"));
		execucao.addActionForward(new ActionForward("ERROR_AC", STATE_ERROR_INTEGRATOR_AC));
		execucao.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
		addAction(execucao);
		
		execucao = new Action("verificaConsulta", MicVerificaExecucaoConsulta.class);
		execucao.addActionForward(new ActionForward("IS_SEARCH", STATE_SUCESS));
		execucao.addActionForward(new ActionForward("IS_NOT_SEARCH", "exibeDadosResgateCartaoPrepago"));
		addAction(execucao);
		
		execucao = new Action("exibeDadosResgateCartaoPrepago", MicExibeDadosCartaoPrepago.class);
		execucao.addActionForward(new ActionForward("SUCCESS", "solicitacaoAtivacaoCartaoPrepago"));
		execucao.addActionForward(new ActionForward("UNECESSARY", "solicitacaoAtivacaoCartaoPrepago"));
		execucao.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
		addAction(execucao);
		
		execucao = new Action("solicitacaoAtivacaoCartaoPrepago", MicSolicitacaoCartaoPrepago.class);
		execucao.addActionForward(new ActionForward("SUCCESS", "verificaComunicaoSolicitacao"));
		// SUCCESS and ERROR both go to the communication check, so the request's own result is
		// judged there; an ERRO at that check ends with STATE_ERROR_INTEGRATOR_AC rather than
		// STATE_ERROR.
		execucao.addActionForward(new ActionForward("ERROR", "verificaComunicaoSolicitacao"));
		addAction(execucao);

		execucao = new Action("verificaComunicaoSolicitacao", MicVerificaComunicacaoCTF.class);
		execucao.addActionForward(new ActionForward("SUCESS", "subProcessPreAutorizacao"));
		execucao.addActionForward(new ActionForward("ERRO", STATE_ERROR_INTEGRATOR_AC));
		addAction(execucao);
		
		execucao = new Action("subProcessPreAutorizacao", MicSubProcessCartaoPrePago.class);
		execucao.addActionForward(new ActionForward("SUCCESS", STATE_SUCESS));
		execucao.addActionForward(new ActionForward("ERROR", STATE_ERROR));
		// UNECESSARY is treated as success, so a closing sub-process that has nothing to do still
		// ends in STATE_SUCESS.
		execucao.addActionForward(new ActionForward("UNECESSARY", STATE_SUCESS));
		execucao.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
		addAction(execucao);

		setStartKeyAction("capturaCodigoBarras");
	}
}
