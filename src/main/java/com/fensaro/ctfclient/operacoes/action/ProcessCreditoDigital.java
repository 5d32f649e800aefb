/*
 * Builds the digital-credit purchase-or-query flow as a table of named steps. The constructor
 * fills the context returned by Contexto.getContexto() with the integration input, transaction
 * number, operation type, coupon number (when ctrl is present) and a fixed carrier type.
 * initialize registers each step with its micro-operation class and forwards from result names to
 * the next step key or to an inherited STATE_ constant. The path runs from the carrier lookup
 * through carrier, point-of-sale user and credit-type capture, the 1F message, phone/PIN entry,
 * check digit and confirmation. A join then sends a query straight to the request and a purchase
 * through a consult step and value capture first.
 */
package com.fensaro.ctfclient.operacoes.action;

import com.fensaro.ctfclient.operacoes.Action;
import com.fensaro.ctfclient.operacoes.ActionForward;
import com.fensaro.ctfclient.operacoes.ProcessConstructorArguments;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaDigitoVerificadorTelefone;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaOperadoraTelefoniaCreditoDigital;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaTelefonePin;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaTipoCreditoCompra;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaUsuarioPdv;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaValorCreditoDigital;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicEnvio1FRecargaTelefone;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicExecutaConsultaOperadoras;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicExibeConfirmacaoTelefone;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicJoinConsultaOperadoras;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicJoinOperacaoCreditoDigital;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSolicitacaoCreditoDigital;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSubProcessConsultaCreditoDigital;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaComunicacaoCTF;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaConsultaOperadoras;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;

public class ProcessCreditoDigital extends com.fensaro.ctfclient.operacoes.Process
{
	/**
	 * Construtor do processo de crédito digital.
	 */
	public ProcessCreditoDigital(ProcessConstructorArguments processConstructorArguments, EntradaCTFClientCtrl ctrl, int numeroTransacao, String tipoOperacao)
	{
		super(processConstructorArguments);
		
		// SETA PARAMETROS ESPECIFICOS DA OPERAÇÃO
		Contexto.getContexto().setEntradaIntegracao(ctrl);
		
		// Unlike ProcessCreditoDebito4All, the transaction number comes from the numeroTransacao
		// argument and is written even when ctrl is null. setEntradaIntegracao just above also
		// runs with a null ctrl.
		Contexto.getContexto().getEntradaApiTefC().setNumeroTransacao(numeroTransacao);	
		
		Contexto.getContexto().setTipoOperacao(tipoOperacao);
		
		// The coupon number is copied only when ctrl is present; with a null ctrl the context
		// keeps whatever coupon number it already holds.
		if (ctrl != null ) {
			Contexto.getContexto().getEntradaApiTefC().setNumeroCupom(ctrl.getNumeroCupom());
		}
		
		// This fixed value is written on every construction and is not derived from any argument.
		Contexto.getContexto().setTipoOperadora("8");
	}

	/**
	 * Only declares the step graph. The 1F step is registered under the key solicita1F, not under
	 * its variable name, and capturaTipoCreditoCompra forwards to that key.
	 */
	@Override
	public void initialize() 
	{
		// Define a origem da consulta de operadoras de telefonia
		Action joinConsultaOperadoras = new Action("joinConsultaOperadoras", MicJoinConsultaOperadoras.class);
		
		// There are three sources for the carrier list. CONSULTA_OPERADORAS may run a remote
		// query, CONSULTA_CONFIGURACAO goes straight to carrier capture, and
		// CONSULTA_OPERADORA_INTEGRACAO skips carrier capture entirely and jumps to
		// capturaUsuarioPdv.
		joinConsultaOperadoras.addActionForward(new ActionForward("CONSULTA_OPERADORAS", "verificaConsultaOperadoras"));
		joinConsultaOperadoras.addActionForward(new ActionForward("CONSULTA_CONFIGURACAO", "capturaOperadoraTelefonia"));
		joinConsultaOperadoras.addActionForward(new ActionForward("CONSULTA_OPERADORA_INTEGRACAO", "capturaUsuarioPdv"));
		
		this.addAction(joinConsultaOperadoras);
		
		// Verifica necessidade de executar chamada de consulta de operadoras.
		Action verificaConsultaOperadoras = new Action("verificaConsultaOperadoras", MicVerificaConsultaOperadoras.class);
		
		// NOT_REQUIRED skips the remote query and reaches carrier capture directly.
		verificaConsultaOperadoras.addActionForward(new ActionForward("REQUIRED", "executaConsultaOperadoras"));
		verificaConsultaOperadoras.addActionForward(new ActionForward("NOT_REQUIRED", "capturaOperadoraTelefonia"));
		
		this.addAction(verificaConsultaOperadoras);
		
		// Executa chamada de solicitação de operadoras de telefonia
		Action executaConsultaOperadoras = new Action("executaConsultaOperadoras", MicExecutaConsultaOperadoras.class);
		
		executaConsultaOperadoras.addActionForward(new ActionForward("SUCCESS", "capturaOperadoraTelefonia"));
		// A failed carrier lookup goes to a communication check; if the check passes, the flow
		// goes on to carrier selection, otherwise it ends with code 6.
		executaConsultaOperadoras.addActionForward(new ActionForward("ERROR", "verificaComunicacaoConsultaOperadoras"));
		
		this.addAction(executaConsultaOperadoras);
		
		// Verifica status da comunicacao com a CTF
		Action verificaComunicacaoConsultaOperadoras = new Action("verificaComunicacaoConsultaOperadoras", MicVerificaComunicacaoCTF.class);
		
		verificaComunicacaoConsultaOperadoras.addActionForward(new ActionForward("SUCESS", "capturaOperadoraTelefonia"));
		verificaComunicacaoConsultaOperadoras.addActionForward(new ActionForward("ERRO", STATE_ERROR_INTEGRATOR_AC));
		verificaComunicacaoConsultaOperadoras.addActionForward(new ActionForward("ERRO_RETURN_AC", STATE_ERROR_INTEGRATOR_AC));
		
		this.addAction(verificaComunicacaoConsultaOperadoras);
	
		
		// Captura o código da operadora de telefonia
		Action capturaOperadoraTelefonia = new Action("capturaOperadoraTelefonia", MicCapturaOperadoraTelefoniaCreditoDigital.class);
		
		// SUCESS and FILLED both advance to the point-of-sale user step. ERROR_AC ends in the
		// integrator error state, and a cancel ends the flow.
		capturaOperadoraTelefonia.addActionForward(new ActionForward("SUCESS", "capturaUsuarioPdv"));
		capturaOperadoraTelefonia.addActionForward(new ActionForward("FILLED", "capturaUsuarioPdv"));
		capturaOperadoraTelefonia.addActionForward(new ActionForward("ERROR_AC", STATE_ERROR_INTEGRATOR_AC));
		capturaOperadoraTelefonia.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
		
		this.addAction(capturaOperadoraTelefonia);
		
		// Captura o código do usuário do PDV
		Action capturaUsuarioPdv = new Action("capturaUsuarioPdv", MicCapturaUsuarioPdv.class);
		
		// SUCCESS is the only result registered for this step.
		capturaUsuarioPdv.addActionForward(new ActionForward("SUCCESS", "capturaTipoCreditoCompra"));
		
		this.addAction(capturaUsuarioPdv);
		
		
		// Captura o código do tipo de credito digital a ser comprado
		Action capturaTipoCreditoCompra = new Action("capturaTipoCreditoCompra", MicCapturaTipoCreditoCompra.class);
		
		// The result name comes from the MicCapturaTipoCreditoCompra.SUCESS constant rather than
		// from a literal string, so it follows that class's value.
		capturaTipoCreditoCompra.addActionForward(new ActionForward(MicCapturaTipoCreditoCompra.SUCESS, "solicita1F"));
		
		this.addAction(capturaTipoCreditoCompra);
		
		// Executa 1F
		Action envio1FRecargaTelefone = new Action("solicita1F", MicEnvio1FRecargaTelefone.class);
		
		// Every registered 1F result except ERRO continues to capturaTelefonePin, including
		// ERRO_TRANSGENERICA and SOLICITA_CARGA_TABELA. Only ERRO goes through the communication
		// check, whereas the credit/debit flow sends ERRO_TRANSGENERICA to its check too.
		envio1FRecargaTelefone.addActionForward(new ActionForward("SUCESS", "capturaTelefonePin"));
		envio1FRecargaTelefone.addActionForward(new ActionForward("UNECESSARY", "capturaTelefonePin"));
		envio1FRecargaTelefone.addActionForward(new ActionForward("ERRO", "verificaComunicao1F"));
		envio1FRecargaTelefone.addActionForward(new ActionForward("ERRO_TRANSGENERICA", "capturaTelefonePin"));
		envio1FRecargaTelefone.addActionForward(new ActionForward("SOLICITA_CARGA_TABELA", "capturaTelefonePin"));
		this.addAction(envio1FRecargaTelefone);
		
		// Verifica status da comunicacao com a CTF após o 1F
		Action verificaComunicao1F = new Action("verificaComunicao1F", MicVerificaComunicacaoCTF.class);
		
		// After the check, SUCESS resumes at capturaTelefonePin. ERRO ends in STATE_ERROR here,
		// while ERRO_RETURN_AC ends in STATE_ERROR_INTEGRATOR_AC.
		verificaComunicao1F.addActionForward(new ActionForward("SUCESS", "capturaTelefonePin"));
		verificaComunicao1F.addActionForward(new ActionForward("ERRO", STATE_ERROR));
		verificaComunicao1F.addActionForward(new ActionForward("ERRO_RETURN_AC", STATE_ERROR_INTEGRATOR_AC));
		
		this.addAction(verificaComunicao1F);
		
		// Captura o telefone e PIN do assiciado.
		Action capturaTelefonePin = new Action("capturaTelefonePin", MicCapturaTelefonePin.class);
		
		// Both forwards name the key registered for the check-digit step below, so the two strings
		// must stay identical to it.
		capturaTelefonePin.addActionForward(new ActionForward("SUCESS", "calturaDigitoVerificadorTelefone"));
		capturaTelefonePin.addActionForward(new ActionForward("FILLED", "calturaDigitoVerificadorTelefone"));
		capturaTelefonePin.addActionForward(new ActionForward("ERROR", STATE_ERROR));
		capturaTelefonePin.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
		// The two cancel kinds end in different states. INVALID_CONFIRMATION and INVALID_TELEPHONE
		// re-run this same step.
		capturaTelefonePin.addActionForward(new ActionForward("USER_CANCEL_INTERNAL", STATE_USER_CANCEL_INTERNAL));
		capturaTelefonePin.addActionForward(new ActionForward("INVALID_CONFIRMATION", "capturaTelefonePin"));
		capturaTelefonePin.addActionForward(new ActionForward("INVALID_TELEPHONE", "capturaTelefonePin"));
		
		this.addAction(capturaTelefonePin);
		
		// Captura o Dígito verificador do telefone
		Action calturaDigitoVerificadorTelefone = new Action("calturaDigitoVerificadorTelefone", MicCapturaDigitoVerificadorTelefone.class);
		
		calturaDigitoVerificadorTelefone.addActionForward(new ActionForward("SUCESS", "exibeConfirmacaoTelefone"));
		calturaDigitoVerificadorTelefone.addActionForward(new ActionForward("FILLED", "exibeConfirmacaoTelefone"));
		// All three registered results lead to confirmation, so UNNECESSARY does not skip it.
		calturaDigitoVerificadorTelefone.addActionForward(new ActionForward("UNNECESSARY", "exibeConfirmacaoTelefone"));
		
		this.addAction(calturaDigitoVerificadorTelefone);
		
		// Exibe confirmação dos dados digitados pelo associado.
		Action exibeConfirmacaoTelefone = new Action("exibeConfirmacaoTelefone", MicExibeConfirmacaoTelefone.class);
		
		exibeConfirmacaoTelefone.addActionForward(new ActionForward("SUCESS", "joinOperacaoCreditoDigital"));
		exibeConfirmacaoTelefone.addActionForward(new ActionForward("UNNECESSARY", "joinOperacaoCreditoDigital"));
		// CONFIRM_AGAIN re-runs the confirmation. USER_CANCEL and USER_CANCEL_INTERNAL go back to
		// capturaTelefonePin for re-entry, while USER_CANCEL_AC ends the flow in
		// STATE_USER_CANCEL_INTERNAL.
		exibeConfirmacaoTelefone.addActionForward(new ActionForward("CONFIRM_AGAIN", "exibeConfirmacaoTelefone"));
		exibeConfirmacaoTelefone.addActionForward(new ActionForward("ERROR", STATE_ERROR));
		exibeConfirmacaoTelefone.addActionForward(new ActionForward("USER_CANCEL", "capturaTelefonePin"));
		exibeConfirmacaoTelefone.addActionForward(new ActionForward("USER_CANCEL_INTERNAL", "capturaTelefonePin"));
		exibeConfirmacaoTelefone.addActionForward(new ActionForward("USER_CANCEL_AC", STATE_USER_CANCEL_INTERNAL));
		
		this.addAction(exibeConfirmacaoTelefone);
		
		// Join Operação de Compra e Consulta de Crédito Digital
		Action joinOperacaoCreditoDigital = new Action("joinOperacaoCreditoDigital", MicJoinOperacaoCreditoDigital.class);
		
		// A query goes straight to the request and skips value capture. A purchase first runs the
		// consult subprocess and then value capture, and both paths reach
		// solicitacaoCreditoDigital.
		joinOperacaoCreditoDigital.addActionForward(new ActionForward("SUCESS_CONSULTA", "solicitacaoCreditoDigital"));
		joinOperacaoCreditoDigital.addActionForward(new ActionForward("SUCESS_COMPRA", "subProcessConsultaCreditoDigital"));
		joinOperacaoCreditoDigital.addActionForward(new ActionForward("ERROR", STATE_ERROR));
		
		this.addAction(joinOperacaoCreditoDigital);
		
		// Consulta Crédito Digital e solicita valor do crédito para compra
		Action subProcessConsultaCreditoDigital = new Action("subProcessConsultaCreditoDigital", MicSubProcessConsultaCreditoDigital.class);
		
		subProcessConsultaCreditoDigital.addActionForward(new ActionForward("SUCESS", "capturaValorCreditoDigital"));
		subProcessConsultaCreditoDigital.addActionForward(new ActionForward("FILLED", "capturaValorCreditoDigital"));
		subProcessConsultaCreditoDigital.addActionForward(new ActionForward("FILLED_AC", "capturaValorCreditoDigital"));
		subProcessConsultaCreditoDigital.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
		// Here both cancel kinds end in STATE_USER_CANCEL, unlike capturaTelefonePin, which
		// separates them.
		subProcessConsultaCreditoDigital.addActionForward(new ActionForward("USER_CANCEL_INTERNAL", STATE_USER_CANCEL));
		subProcessConsultaCreditoDigital.addActionForward(new ActionForward("ERROR", STATE_ERROR));
		
		this.addAction(subProcessConsultaCreditoDigital);
		
		// Captura o valor do crédito digital
		Action capturaValorCreditoDigital = new Action("capturaValorCreditoDigital", MicCapturaValorCreditoDigital.class);
		
		capturaValorCreditoDigital.addActionForward(new ActionForward("SUCESS", "solicitacaoCreditoDigital"));
		capturaValorCreditoDigital.addActionForward(new ActionForward("FILLED", "solicitacaoCreditoDigital"));
		capturaValorCreditoDigital.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
		// ERROR_AC ends in the integrator error state instead of re-running value capture.
		capturaValorCreditoDigital.addActionForward(new ActionForward("ERROR_AC",  STATE_ERROR_INTEGRATOR_AC));
		
		this.addAction(capturaValorCreditoDigital);
		
		// Solicita a Compra do Credito Digital e/ou Consulta
		Action solicitacaoCreditoDigital = new Action("solicitacaoCreditoDigital", MicSolicitacaoCreditoDigital.class);
		
		solicitacaoCreditoDigital.addActionForward(new ActionForward("SUCESS", "verificaComunicaoSolicitacao"));
		solicitacaoCreditoDigital.addActionForward(new ActionForward("ERROR", "verificaComunicaoSolicitacao"));
		
		this.addAction(solicitacaoCreditoDigital);

		// Verifica resultado da solicitação de Crédito Digital
		Action verificaComunicaoSolicitacao = new Action("verificaComunicaoSolicitacao", MicVerificaComunicacaoCTF.class);
		
		verificaComunicaoSolicitacao.addActionForward(new ActionForward("SUCESS", STATE_SUCESS));
		verificaComunicaoSolicitacao.addActionForward(new ActionForward("ERRO", STATE_ERROR_INTEGRATOR_AC));
		
		this.addAction(verificaComunicaoSolicitacao);
		
		// Entry point of the graph; it must match the key of the joinConsultaOperadoras step.
		this.setStartKeyAction("joinConsultaOperadoras");
	}
}
