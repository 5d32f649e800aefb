/*
 * Builds the credit-or-debit flow as a table of named steps. The constructor writes the
 * transaction number and operation type into the context returned by Contexto.getContexto().
 * initialize then registers each step with the micro-operation class that runs it and with
 * forwards that map a result name to the next step key or to an inherited STATE_ constant. The
 * path starts at leituraValor, takes an identification type, branches to a mobile-phone or CPF
 * capture, confirms it and sends the 1F message. It then branches into credit (financing type,
 * optionally installments) or debit, and both branches rejoin at subProcessLeituraPin before the
 * final request.
 */
package com.fensaro.ctfclient.operacoes.action;

import com.fensaro.ctfclient.operacoes.Action;
import com.fensaro.ctfclient.operacoes.ActionForward;
import com.fensaro.ctfclient.operacoes.ProcessConstructorArguments;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaCpf;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaNumeroParcela;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaTelefoneMovel;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaTipoIdentificacao4All;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicEnvio1FCreditoDebito4All;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicJoinOperacao4All;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicJoinTipoIdentificacao4All;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicLeituraTipoFinanciamentoCredito;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicLeituraValor;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSolicitacaoCreditoDebito4All;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSubProcessExibeConfirmacaoIdentificacao4All;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSubProcessLeituraPin;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaComunicacaoCTF;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;

public class ProcessCreditoDebito4All extends com.fensaro.ctfclient.operacoes.Process
{
	/**
	 * ctrl may be null; then the transaction number already held by the context is left as it is,
	 * and only the operation type is written.
	 */
	public ProcessCreditoDebito4All(ProcessConstructorArguments processArguments, EntradaCTFClientCtrl ctrl, String tipoOperacao)
	{
		super(processArguments);
		
		// SETA PARAMETROS ESPECIFICOS DA OPERAÇÃO
		if(ctrl != null)
		{
			Contexto.getContexto().getEntradaApiTefC().setNumeroTransacao(ctrl.getNumeroTransacao());		
		}
		
		// Written whether or not ctrl is null, so the operation type always comes from the
		// tipoOperacao argument.
		Contexto.getContexto().setTipoOperacao(tipoOperacao);
	}

	/**
	 * Only declares the step graph; nothing runs here. Forward targets are step keys, so renaming
	 * a step means updating every forward that names it. For example,
	 * exibeConfirmacaoIdentificacao4All is the target of six forwards across the two capture
	 * steps.
	 */
	@Override
	public void initialize() 
	{
		// Executa leitura do valor do crédito (financiamento)
		Action leituraValor = new Action("leituraValor", MicLeituraValor.class);
		
		// INVALID_NUMBER points back at leituraValor itself, so an invalid amount re-runs the same
		// step. SUCESS and FILLED both advance to the identification type.
		leituraValor.addActionForward(new ActionForward("INVALID_NUMBER", "leituraValor"));
		leituraValor.addActionForward(new ActionForward("SUCESS", "capturaTipoIdentificacao4All"));
		leituraValor.addActionForward(new ActionForward("FILLED", "capturaTipoIdentificacao4All"));
		leituraValor.addActionForward(new ActionForward("ERROR_AC", STATE_ERROR_INTEGRATOR_AC));
		leituraValor.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
		this.addAction(leituraValor);		
		
		// Leitura do tipo de identificação: telefone móvel ou CPF
		Action capturaTipoIdentificacao4All = new Action("capturaTipoIdentificacao4All", MicCapturaTipoIdentificacao4All.class);
		
		// Only these three results are registered for this step; a cancel here ends the whole flow
		// in STATE_USER_CANCEL.
		capturaTipoIdentificacao4All.addActionForward(new ActionForward("SUCCESS", "joinTipoIdentificacao4All"));
		capturaTipoIdentificacao4All.addActionForward(new ActionForward("FILLED", "joinTipoIdentificacao4All"));
		capturaTipoIdentificacao4All.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
		
		this.addAction(capturaTipoIdentificacao4All);
		
		// Join Tipo de identificação
		Action joinTipoIdentificacao4All = new Action("joinTipoIdentificacao4All", MicJoinTipoIdentificacao4All.class);
		
		// The join chooses the branch by result name: SUCCESS_TELEFONE goes to the phone capture
		// and SUCCESS_CPF to the CPF capture. Both branches meet again at
		// exibeConfirmacaoIdentificacao4All.
		joinTipoIdentificacao4All.addActionForward(new ActionForward("SUCCESS_TELEFONE", "capturaTelefoneMovel"));
		joinTipoIdentificacao4All.addActionForward(new ActionForward("SUCCESS_CPF", "capturaCpf"));
		joinTipoIdentificacao4All.addActionForward(new ActionForward("ERROR", STATE_ERROR));
		
		this.addAction(joinTipoIdentificacao4All);
		
		// Leitura do telefone móvel do Associado
		Action capturaTelefoneMovel = new Action("capturaTelefoneMovel", MicCapturaTelefoneMovel.class);
		
		capturaTelefoneMovel.addActionForward(new ActionForward("SUCCESS", "exibeConfirmacaoIdentificacao4All"));
		// NOT_REQUIRED skips entering a phone but still passes through the confirmation step.
		capturaTelefoneMovel.addActionForward(new ActionForward("NOT_REQUIRED", "exibeConfirmacaoIdentificacao4All"));
		capturaTelefoneMovel.addActionForward(new ActionForward("FILLED", "exibeConfirmacaoIdentificacao4All"));
		capturaTelefoneMovel.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
		this.addAction(capturaTelefoneMovel);
		
		// Leitura do CPF do Associado
		Action capturaCpf = new Action("capturaCpf", MicCapturaCpf.class);
		
		capturaCpf.addActionForward(new ActionForward("SUCCESS", "exibeConfirmacaoIdentificacao4All"));
		capturaCpf.addActionForward(new ActionForward("FILLED", "exibeConfirmacaoIdentificacao4All"));
		capturaCpf.addActionForward(new ActionForward("UNNECESSARY", "exibeConfirmacaoIdentificacao4All"));
		capturaCpf.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
		// INVALID_CPF re-runs capturaCpf, while INVALID_CPF_AC does not loop and ends in
		// STATE_ERROR_INTEGRATOR_AC.
		capturaCpf.addActionForward(new ActionForward("INVALID_CPF", "capturaCpf"));
		capturaCpf.addActionForward(new ActionForward("INVALID_CPF_AC", STATE_ERROR_INTEGRATOR_AC));
		
		this.addAction(capturaCpf);
		
		// Exibe confirmação da identificação informada
		Action exibeConfirmacaoIdentificacao4All = new Action("exibeConfirmacaoIdentificacao4All", MicSubProcessExibeConfirmacaoIdentificacao4All.class);
		
		exibeConfirmacaoIdentificacao4All.addActionForward(new ActionForward("SUCCESS", "envio1FCreditoDebito4All"));
		// A cancel at confirmation does not end the flow: both cancel results return to
		// capturaTipoIdentificacao4All, so the identification type is chosen again. ERROR re-runs
		// the confirmation itself.
		exibeConfirmacaoIdentificacao4All.addActionForward(new ActionForward("USER_CANCEL", "capturaTipoIdentificacao4All"));
		exibeConfirmacaoIdentificacao4All.addActionForward(new ActionForward("USER_CANCEL_INTERNAL", "capturaTipoIdentificacao4All"));
		exibeConfirmacaoIdentificacao4All.addActionForward(new ActionForward("ERROR", "exibeConfirmacaoIdentificacao4All"));
		
		this.addAction(exibeConfirmacaoIdentificacao4All);
		
		// Executa 1F
		Action envio1FCreditoDebito4All = new Action("envio1FCreditoDebito4All", MicEnvio1FCreditoDebito4All.class);
		
		// UNECESSARY continues to the credit/debit join exactly like SUCESS. Both error results go
		// to the communication check.
		envio1FCreditoDebito4All.addActionForward(new ActionForward("SUCESS", "joinOperacao4AllFinanciamento"));
		envio1FCreditoDebito4All.addActionForward(new ActionForward("UNECESSARY", "joinOperacao4AllFinanciamento"));
		envio1FCreditoDebito4All.addActionForward(new ActionForward("ERRO", "verificaComunicao1F"));
		envio1FCreditoDebito4All.addActionForward(new ActionForward("ERRO_TRANSGENERICA", "verificaComunicao1F"));
		this.addAction(envio1FCreditoDebito4All);
		
		// Verifica status da comunicacao com a CTF após o 1F
		Action verificaComunicao1F = new Action("verificaComunicao1F", MicVerificaComunicacaoCTF.class);
		
		// Both results registered for this check end in STATE_ERROR_INTEGRATOR_AC.
		verificaComunicao1F.addActionForward(new ActionForward("ERRO", STATE_ERROR_INTEGRATOR_AC));
		verificaComunicao1F.addActionForward(new ActionForward("ERRO_RETURN_AC", STATE_ERROR_INTEGRATOR_AC));
		
		this.addAction(verificaComunicao1F);
		
		// Join Operação de crédito ou débito
		Action joinOperacao4AllFinanciamento = new Action("joinOperacao4AllFinanciamento", MicJoinOperacao4All.class);
		
		// Second branch point: credit passes through the financing-type step, while debit goes
		// straight to PIN reading.
		joinOperacao4AllFinanciamento.addActionForward(new ActionForward("SUCCESS_CREDITO", "leituraTipoFinanciamentoCredito"));
		joinOperacao4AllFinanciamento.addActionForward(new ActionForward("SUCCESS_DEBITO", "subProcessLeituraPin"));
		joinOperacao4AllFinanciamento.addActionForward(new ActionForward("ERROR", STATE_ERROR));
		
		this.addAction(joinOperacao4AllFinanciamento);
		
		// Lê tipo de operação de Financiamento de Credito
		Action leituraTipoFinanciamentoCredito = new Action("leituraTipoFinanciamentoCredito", MicLeituraTipoFinanciamentoCredito.class);
		
		// Both deferred financing kinds lead to installment capture. SUCESS_AVISTA and FILLED skip
		// installments and go to PIN reading.
		leituraTipoFinanciamentoCredito.addActionForward(new ActionForward("SUCESS_APRAZOADMINISTRADO", "capturaNumeroParcela"));
		leituraTipoFinanciamentoCredito.addActionForward(new ActionForward("SUCESS_APRAZOLOGISTA", "capturaNumeroParcela"));
		leituraTipoFinanciamentoCredito.addActionForward(new ActionForward("SUCESS_AVISTA", "subProcessLeituraPin"));
		leituraTipoFinanciamentoCredito.addActionForward(new ActionForward("FILLED", "subProcessLeituraPin"));
		leituraTipoFinanciamentoCredito.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
		leituraTipoFinanciamentoCredito.addActionForward(new ActionForward("ERROR", STATE_ERROR_INTEGRATOR_AC));
		
		this.addAction(leituraTipoFinanciamentoCredito);
		
		
		// Captura o número de parcelas desejado pelo associado
		Action capturaNumeroParcela = new Action("capturaNumeroParcela", MicCapturaNumeroParcela.class);
		
		// SUCCESS, FILLED and NOT_REQUIRED all continue to PIN reading. PARCELA_INVALIDA re-runs
		// this step, and PARCELA_INVALIDA_AC ends in the integrator error state.
		capturaNumeroParcela.addActionForward(new ActionForward("SUCCESS", "subProcessLeituraPin"));
		capturaNumeroParcela.addActionForward(new ActionForward("FILLED", "subProcessLeituraPin"));
		capturaNumeroParcela.addActionForward(new ActionForward("NOT_REQUIRED", "subProcessLeituraPin"));
		capturaNumeroParcela.addActionForward(new ActionForward("PARCELA_INVALIDA", "capturaNumeroParcela"));
		capturaNumeroParcela.addActionForward(new ActionForward("PARCELA_INVALIDA_AC", STATE_ERROR_INTEGRATOR_AC));
		capturaNumeroParcela.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
		
		this.addAction(capturaNumeroParcela);
		
		// Executa leitura do pin do associado
		Action subProcessLeituraPin = new Action("subProcessLeituraPin", MicSubProcessLeituraPin.class);
		
		subProcessLeituraPin.addActionForward(new ActionForward("SUCESS", "solicitacaoCreditoDebito4All"));
		subProcessLeituraPin.addActionForward(new ActionForward("NOTREQUIRED", "solicitacaoCreditoDebito4All"));
		// A cancel during PIN reading maps to STATE_USER_CANCEL_INTERNAL, unlike the earlier
		// steps, which map their cancel to STATE_USER_CANCEL.
		subProcessLeituraPin.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL_INTERNAL));
		subProcessLeituraPin.addActionForward(new ActionForward("ERRO", STATE_ERROR));
		
		this.addAction(subProcessLeituraPin);
		
		// Solicita a operação de crédito ou débito
		Action solicitacaoCreditoDebito4All = new Action("solicitacaoCreditoDebito4All", MicSolicitacaoCreditoDebito4All.class);
		
		solicitacaoCreditoDebito4All.addActionForward(new ActionForward("SUCCESS", "verificaComunicaoSolicitacao"));
		solicitacaoCreditoDebito4All.addActionForward(new ActionForward("ERROR", "verificaComunicaoSolicitacao"));
		
		this.addAction(solicitacaoCreditoDebito4All);
		
		// Verifica resultado da solicitação
		Action verificaComunicaoSolicitacao = new Action("verificaComunicaoSolicitacao", MicVerificaComunicacaoCTF.class);
		
		verificaComunicaoSolicitacao.addActionForward(new ActionForward("SUCESS", STATE_SUCESS));
		verificaComunicaoSolicitacao.addActionForward(new ActionForward("ERRO", STATE_ERROR_INTEGRATOR_AC));
		
		this.addAction(verificaComunicaoSolicitacao);
		
		// Entry point of the graph; it must match the key given to the leituraValor step.
		this.setStartKeyAction("leituraValor");
	}


}
