/*
 * Defines the step graph for a credit pre-authorization started from an integration input. The
 * constructors write the operation type, transaction number, amount and origin into the shared
 * context returned by Contexto.getContexto(). initialize registers named steps, each bound to a
 * micro-operation class, with forwards that map the result code the step reports to the next
 * step's name or to a terminal state constant. A run does day-opening and statistics housekeeping,
 * reads the amount and validates the card. It then sends the 1F query, captures expiry, last
 * digits, security code, financing type and installment data, sends the transaction and ends on a
 * link check.
 */
package com.fensaro.ctfclient.operacoes.action;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.operacoes.Action;
import com.fensaro.ctfclient.operacoes.ActionForward;
import com.fensaro.ctfclient.operacoes.ProcessConstructorArguments;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicApagarEstatisticas;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCaptura4UltimodigitoCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaCodigoSeguranca;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaCodigoVoucherCtah;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaNumeroParcela;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaValorEntrada;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaValorParcela;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicEnvio1FPreAutorizacao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicEnvioTransacaoPreAutorizacao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicExecutaInicioDia;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicLeituraTipoFinanciamentoPreAutorizacao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicLeituraValor;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSolicitacaoEstatistica;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicValidaCartaoIntegracao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVencimentoCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaComunicacaoCTF;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaEstatistica;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaInicioDia;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;

public class ProcessPreAutorizacaoWEB extends com.fensaro.ctfclient.operacoes.Process {

	/**
	 * Base of the constructor chain: every other constructor reaches this one, so the operation
	 * type is always recorded in the shared context before any other value is set.
	 */
	public ProcessPreAutorizacaoWEB(ProcessConstructorArguments args) {
		
		super(args);
		
		Contexto.getContexto().setTipoOperacao(OperationEnum.OP_PRE_AUT_CRED.getDescription());
	}

	/**
	 * Entry used with an integration request. It delegates to the numeric constructor with the
	 * request's transaction number, so the context gets the operation type, then the transaction
	 * number, then the request itself. The request's amount and origin are then passed to the TEF
	 * input setters.
	 */
	public ProcessPreAutorizacaoWEB(ProcessConstructorArguments args, EntradaCTFClientCtrl entradaCTFCtrl) {
		this(args, entradaCTFCtrl.getNumeroTransacao());

		Contexto.getContexto().setEntradaIntegracao(entradaCTFCtrl);
		Contexto.getContexto().getEntradaApiTefC().setValorTransacao(entradaCTFCtrl.getValorTransacao());
		Contexto.getContexto().getEntradaApiTefC().setOrigemTransacao(entradaCTFCtrl.getOrigemTransacao());
	}

	/**
	 * Stores the transaction number on the TEF input of the shared context only after this(args)
	 * has recorded the operation type; Java requires the this(...) call to come first.
	 */
	public ProcessPreAutorizacaoWEB(ProcessConstructorArguments args, int numTrans) {
		this(args);

		Contexto.getContexto().getEntradaApiTefC().setNumeroTransacao(numTrans);
	}

	/**
	 * Builds the step graph. Every name used as a forward target must be a key registered in this
	 * same method. Forward keys are the result strings of each step's micro-operation, so their
	 * spelling is per step (SUCESS here, SUCCESS there).
	 */
	@Override
	public void initialize() {
		Action acao = null;

		// ---INICIO
		acao = new Action("verificaInicioDia", MicVerificaInicioDia.class);
		// A required day-opening runs first. NOT_REQUIRED and CONFIG_MANUAL both go straight to
		// the amount read, so statistics are only checked after a day-opening has run.
		acao.addActionForward(new ActionForward("REQUIRED", "executaInicioDia"));
		acao.addActionForward(new ActionForward("NOT_REQUIRED", "leituraValor"));
		acao.addActionForward(new ActionForward("CONFIG_MANUAL", "leituraValor"));
		addAction(acao);

		acao = new Action("executaInicioDia", MicExecutaInicioDia.class);
		acao.addActionForward(new ActionForward("SUCESS", "verificaEstatistica"));
		// A failed day-opening does not continue to the amount read: both results mapped on the
		// link check it leads to end with the integrator error code.
		acao.addActionForward(new ActionForward("ERRO", "verificaComunicacaoCTF"));
		addAction(acao);
		// ---INICIO

		// ---Comunicacao
		acao = new Action("verificaComunicacaoCTF", MicVerificaComunicacaoCTF.class);
		acao.addActionForward(new ActionForward("ERRO", STATE_ERROR_INTEGRATOR_AC));
		acao.addActionForward(new ActionForward("ERRO_RETURN_AC", STATE_ERROR_INTEGRATOR_AC));
		addAction(acao);
		// ---Comunicacao

		// ---ESTATISTICA
		acao = new Action("verificaEstatistica", MicVerificaEstatistica.class);
		// Each mapped statistics result rejoins leituraValor. Sending goes on after clearing when
		// it succeeds and goes on directly on ERROR. A CTF error first rechecks the link, whose
		// ERRO result also continues to the amount read.
		acao.addActionForward(new ActionForward("REQUIRED", "solicitacaoEstatistica"));
		acao.addActionForward(new ActionForward("NOT_REQUIRED", "leituraValor"));
		addAction(acao);

		acao = new Action("solicitacaoEstatistica", MicSolicitacaoEstatistica.class);
		acao.addActionForward(new ActionForward("SUCESS", "apagarEstatisticas"));
		acao.addActionForward(new ActionForward("ERROR_CTF", "verificaComunicacaoEstatistica"));
		acao.addActionForward(new ActionForward("ERROR", "leituraValor"));
		addAction(acao);

		acao = new Action("apagarEstatisticas", MicApagarEstatisticas.class);
		acao.addActionForward(new ActionForward("SUCESS", "leituraValor"));
		acao.addActionForward(new ActionForward("ERROR", "leituraValor"));
		addAction(acao);

		acao = new Action("verificaComunicacaoEstatistica", MicVerificaComunicacaoCTF.class);
		acao.addActionForward(new ActionForward("ERRO", "leituraValor"));
		addAction(acao);
		// ---ESTATISTICA

		// ---LEITURA_VALOR
		acao = new Action("leituraValor", MicLeituraValor.class);
		acao.addActionForward(new ActionForward("SUCESS", "validaCartao"));
		acao.addActionForward(new ActionForward("FILLED", "validaCartao"));
		// An invalid amount loops back to this same step so the value is asked again, while
		// ERROR_AC ends the flow with the integrator error code.
		acao.addActionForward(new ActionForward("INVALID_NUMBER", "leituraValor"));
		acao.addActionForward(new ActionForward("ERROR_AC", STATE_ERROR_INTEGRATOR_AC));
		acao.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
		addAction(acao);
		// ---LEITURA_VALOR
		
		acao = new Action("validaCartao", MicValidaCartaoIntegracao.class);
		// Only SUCESS continues to the 1F query; an invalid card number ends the flow with the
		// integrator error code.
		acao.addActionForward(new ActionForward("SUCESS", "envio1FPreAutorizacao"));
		acao.addActionForward(new ActionForward("ERRO_INVALID_NUMBER", STATE_ERROR_INTEGRATOR_AC));
		addAction(acao);

		// ---1FCREDITO
		acao = new Action("envio1FPreAutorizacao", MicEnvio1FPreAutorizacao.class);
		// SUCESS and UNECESSARY both move on to expiry. ERRO_TRANSGENERICA is kept apart from ERRO
		// and goes to its own link check, which redirects whatever that check reports.
		acao.addActionForward(new ActionForward("SUCESS", "verificaVencimento"));
		acao.addActionForward(new ActionForward("UNECESSARY", "verificaVencimento"));
		acao.addActionForward(new ActionForward("ERRO", "verificaComunicao1F"));
		acao.addActionForward(new ActionForward("ERRO_TRANSGENERICA", "verificaComunicao1FGenerica"));
		addAction(acao);

		acao = new Action("verificaComunicao1FGenerica", MicVerificaComunicacaoCTF.class);
		acao.addActionForward(new ActionForward("SUCESS", STATE_REDIRECT));
		acao.addActionForward(new ActionForward("ERRO", STATE_REDIRECT));
		addAction(acao);
		
		acao = new Action("verificaComunicao1F", MicVerificaComunicacaoCTF.class);
		// No forward here leads back into the flow, because the 1F query itself failed. A
		// reachable link still ends with the integrator error code, and a broken one with the
		// generic error.
		acao.addActionForward(new ActionForward("SUCESS", STATE_ERROR_INTEGRATOR_AC));
		acao.addActionForward(new ActionForward("ERRO", STATE_ERROR));
		acao.addActionForward(new ActionForward("ERRO_RETURN_AC", STATE_ERROR_INTEGRATOR_AC));
		addAction(acao);
		// ---1FCREDITO

		// ---MICVENCIMENTO_CARTAO
		acao = new Action("verificaVencimento", MicVencimentoCartao.class);
		acao.addActionForward(new ActionForward("SUCESS", "captura4UltimosDigito"));
		acao.addActionForward(new ActionForward("FILLED", "captura4UltimosDigito"));
		acao.addActionForward(new ActionForward("UNECESSARY", "captura4UltimosDigito"));
		acao.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
		// A result with an _AC suffix goes to the integrator error state, while the same result
		// without it goes to STATE_ERROR, e.g. ERRO_INVALID_DATA versus ERRO_INVALID_DATA_AC. The
		// digit, security code, installment and value steps below keep the same pairing.
		acao.addActionForward(new ActionForward("ERRO_INVALID_DATA", STATE_ERROR));
		acao.addActionForward(new ActionForward("ERRO_INVALID_DATA_AC", STATE_ERROR_INTEGRATOR_AC));
		acao.addActionForward(new ActionForward("ERRO_INVALID_DATA_21YEAR", STATE_ERROR));
		acao.addActionForward(new ActionForward("ERRO_INVALID_DATA_21YEAR_AC", STATE_ERROR_INTEGRATOR_AC));
		addAction(acao);
		// ---MICVENCIMENTO_CARTAO

		// ---QUATRO_ULTIMOS_DIGITOS
		acao = new Action("captura4UltimosDigito", MicCaptura4UltimodigitoCartao.class);
		acao.addActionForward(new ActionForward("SUCESS", "capturaCodigoSeguranca"));
		acao.addActionForward(new ActionForward("UNECESSARY", "capturaCodigoSeguranca"));
		acao.addActionForward(new ActionForward("ERRO_NOT_VALID", STATE_ERROR));
		acao.addActionForward(new ActionForward("ERRO_NOT_VALID_AC", STATE_ERROR_INTEGRATOR_AC));
		acao.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
		addAction(acao);
		// ---QUATRO_ULTIMOS_DIGITOS

		// ---CVV
		acao = new Action("capturaCodigoSeguranca", MicCapturaCodigoSeguranca.class);
		acao.addActionForward(new ActionForward("SUCESS", "leituraTipoFinanciamentoPreAutorizacao"));
		// ERRO_IS_REQUIRED continues exactly like success, so a missing security code does not
		// stop the flow. USERCANCEL_MOTIVO reruns this step, while plain USERCANCEL ends the flow.
		acao.addActionForward(new ActionForward("ERRO_IS_REQUIRED", "leituraTipoFinanciamentoPreAutorizacao"));
		acao.addActionForward(new ActionForward("FILLED", "leituraTipoFinanciamentoPreAutorizacao"));
		acao.addActionForward(new ActionForward("INVALID_LENGTH", STATE_ERROR));
		acao.addActionForward(new ActionForward("INVALID_LENGTH_AC", STATE_ERROR_INTEGRATOR_AC));
		acao.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
		acao.addActionForward(new ActionForward("USERCANCEL_MOTIVO", "capturaCodigoSeguranca"));
		addAction(acao);
		// ---CVV

		// ---PARCELA
		acao = new Action("leituraTipoFinanciamentoPreAutorizacao", MicLeituraTipoFinanciamentoPreAutorizacao.class);

		// SUCESS_AVISTA, and FILLED_AVISTA below, jump straight to capturaVoucherCtah and skip the
		// three installment steps. The APRAZO, ADMINISTRADORA and LOJISTA results all enter
		// capturaNumeroParcela.
		acao.addActionForward(new ActionForward("SUCESS_AVISTA", "capturaVoucherCtah"));
		acao.addActionForward(new ActionForward("SUCESS_APRAZO", "capturaNumeroParcela"));
		acao.addActionForward(new ActionForward("SUCCESS_ADMINISTRADORA", "capturaNumeroParcela"));
		acao.addActionForward(new ActionForward("SUCCESS_LOJISTA", "capturaNumeroParcela"));

		acao.addActionForward(new ActionForward("FILLED_AVISTA", "capturaVoucherCtah"));
		acao.addActionForward(new ActionForward("FILLED_APRAZO", "capturaNumeroParcela"));

		acao.addActionForward(new ActionForward("ERROR_FINANCIAMENTO_AC", STATE_ERROR_INTEGRATOR_AC));
		// This step reports cancellation as USER_CANCEL rather than USERCANCEL as the earlier
		// steps do, so the key must follow each micro-operation.
		acao.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
		addAction(acao);

		acao = new Action("capturaNumeroParcela", MicCapturaNumeroParcela.class);
		acao.addActionForward(new ActionForward("SUCCESS", "capturaValorEntrada"));
		acao.addActionForward(new ActionForward("FILLED", "capturaValorEntrada"));
		acao.addActionForward(new ActionForward("NOT_REQUIRED", "capturaValorEntrada"));
		// Unlike the amount read, an invalid installment count ends the flow instead of asking
		// again.
		acao.addActionForward(new ActionForward("PARCELA_INVALIDA", STATE_ERROR));
		acao.addActionForward(new ActionForward("PARCELA_INVALIDA_AC", STATE_ERROR_INTEGRATOR_AC));
		acao.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
		addAction(acao);

		acao = new Action("capturaValorEntrada", MicCapturaValorEntrada.class);
		acao.addActionForward(new ActionForward("SUCESS", "capturaValorParcelas"));
		acao.addActionForward(new ActionForward("FILLED", "capturaValorParcelas"));
		acao.addActionForward(new ActionForward("UNECESSARY", "capturaValorParcelas"));
		acao.addActionForward(new ActionForward("VALUE_NOT_VALID", STATE_ERROR));
		acao.addActionForward(new ActionForward("VALUE_NOT_VALID_AC", STATE_ERROR_INTEGRATOR_AC));
		acao.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
		addAction(acao);

		acao = new Action("capturaValorParcelas", MicCapturaValorParcela.class);
		acao.addActionForward(new ActionForward("SUCESS", "capturaVoucherCtah"));
		acao.addActionForward(new ActionForward("FILLED", "capturaVoucherCtah"));
		acao.addActionForward(new ActionForward("UNECESSARY", "capturaVoucherCtah"));
		acao.addActionForward(new ActionForward("VALUE_NOT_VALID", STATE_ERROR));
		acao.addActionForward(new ActionForward("VALUE_NOT_VALID_AC", STATE_ERROR_INTEGRATOR_AC));
		acao.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
		addAction(acao);
		// ---PARCELA

		//---VOUCHER_CTAH
		acao = new Action("capturaVoucherCtah", MicCapturaCodigoVoucherCtah.class);
		acao.addActionForward(new ActionForward("SUCCESS", "envioTransacaoPreAutorizacao"));
		acao.addActionForward(new ActionForward("FILLED", "envioTransacaoPreAutorizacao"));
		acao.addActionForward(new ActionForward("UNECESSARY", "envioTransacaoPreAutorizacao"));
		acao.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
		addAction(acao);

		acao = new Action("envioTransacaoPreAutorizacao", MicEnvioTransacaoPreAutorizacao.class);
		// SUCCESS, ERROR, ERRO_TRANS_JA_EFETUADA and ERRO_NAO_AUT_CARTAO all pass through the same
		// link check. The final state then depends on that check, not on which of the four results
		// the send gave. Only CREDITO_REFERIDO ends directly with STATE_ERROR.
		acao.addActionForward(new ActionForward("SUCCESS", "verificaComunicaoSolicitacao"));
		acao.addActionForward(new ActionForward("ERROR", "verificaComunicaoSolicitacao"));
		acao.addActionForward(new ActionForward("ERRO_TRANS_JA_EFETUADA", "verificaComunicaoSolicitacao"));
		acao.addActionForward(new ActionForward("ERRO_NAO_AUT_CARTAO", "verificaComunicaoSolicitacao"));
		acao.addActionForward(new ActionForward("CREDITO_REFERIDO", STATE_ERROR));
		addAction(acao);

		acao = new Action("verificaComunicaoSolicitacao", MicVerificaComunicacaoCTF.class);
		// Terminal mapping for the whole process: a reachable link ends in STATE_SUCESS and a
		// broken one in STATE_ERROR.
		acao.addActionForward(new ActionForward("SUCESS", STATE_SUCESS));
		acao.addActionForward(new ActionForward("ERRO", STATE_ERROR));
		addAction(acao);
		//---VOUCHER_CTAH

		setStartKeyAction("verificaInicioDia");
	}
}
