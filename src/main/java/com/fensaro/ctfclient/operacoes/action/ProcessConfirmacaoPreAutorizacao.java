/*
 * Builds the step table for confirming a pre-authorization. The constructors record the operation
 * type in the shared Contexto, and some of them also record the transaction number, amount and
 * origin. initialize registers named Action entries, each binding a micro-operation class to
 * forwards that map its result codes to the next action key or to a STATE_ constant from Process.
 * Control starts at leituraValor, reads the card, sends the 1F request and checks pinpad
 * cryptography, then captures card and pre-authorization data, the financing type and fees. It
 * then branches by card type into chip processing or PIN reading, sends the confirmation, and for
 * chip and contactless EMV cards finishes the chip before the reply is handled. Many failure
 * results loop back to an earlier step, mostly the card read, while _AC results end at
 * STATE_ERROR_INTEGRATOR_AC.
 */
package com.fensaro.ctfclient.operacoes.action;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.operacoes.Action;
import com.fensaro.ctfclient.operacoes.ActionForward;
import com.fensaro.ctfclient.operacoes.ProcessConstructorArguments;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCaptura4UltimodigitoCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaCodigoPreAutorizacao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaCodigoSeguranca;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaCodigoVoucherCtah;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaDataTransacao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaNsuAutorizacao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaNumeroParcela;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaNumeroTerminalOriginal;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicDesfazimentoOperacaoTransacaoCorrente;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicEnvio1FConfirmacaoPreAutorizacao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicEnvioTransacaoConfirmacaoPreAutorizacao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicExibeMensagemFinishChip;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicFinishChip;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicJoinCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicLeituraTaxaEmbarque;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicLeituraTaxaServico;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicLeituraTipoFinanciamentoCredito;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicLeituraValor;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicRemoveCard;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSubProcessCriptografiaDUKPT;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSubProcessGoOnChip;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSubProcessLeituraCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSubProcessLeituraPin;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVencimentoCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaCargaTabela1F;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaComunicacaoCTF;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaCriptografiaPinpad;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificacaoCriptografia3DES;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;

/**
 * Holds no fields of its own: everything the constructors set goes into the object returned by
 * Contexto.getContexto(), and the flow lives in the Action table built by initialize.
 */
public class ProcessConfirmacaoPreAutorizacao extends com.fensaro.ctfclient.operacoes.Process {
	
	/**
	 * Sets only the operation type; unlike the other two constructors, it leaves the transaction
	 * number in the context untouched.
	 */
	public ProcessConfirmacaoPreAutorizacao(ProcessConstructorArguments arguments) {
		super(arguments);
		Contexto.getContexto().setTipoOperacao(OperationEnum.OP_CONFIRMACAO_PRE_AUT.getDescription());
	}
	
	/**
	 * Takes its values from an EntradaCTFClientCtrl. It keeps that input in the context and copies
	 * its transaction number, amount and origin into the context's EntradaApiTefC. Example: an
	 * input with transaction number 15 leaves numeroTransacao 15 in EntradaApiTefC, along with the
	 * same amount and origin.
	 */
	public ProcessConfirmacaoPreAutorizacao(ProcessConstructorArguments arguments, EntradaCTFClientCtrl entradaApiTefIntegrado) {
		// Delegating runs super(arguments), stores the number and sets the operation type, so this
		// constructor does not set the type again. Java requires this call to come before the
		// statements below.
		this(arguments, entradaApiTefIntegrado.getNumeroTransacao());
		Contexto.getContexto().setEntradaIntegracao(entradaApiTefIntegrado);
		// After these copies, the raw input and the copied amount and origin are both held in the
		// context.
		EntradaApiTefC entradaApiTefC = Contexto.getContexto().getEntradaApiTefC();
		entradaApiTefC.setValorTransacao(entradaApiTefIntegrado.getValorTransacao());
		entradaApiTefC.setOrigemTransacao(entradaApiTefIntegrado.getOrigemTransacao());
	}

	/**
	 * Stores the number before setting the type. Both calls go through Contexto.getContexto(), so
	 * the values land in the shared context rather than in this instance.
	 */
	public ProcessConfirmacaoPreAutorizacao(ProcessConstructorArguments arguments, int numeroTransacao) {
		super(arguments);
		Contexto.getContexto().getEntradaApiTefC().setNumeroTransacao(numeroTransacao);
		Contexto.getContexto().setTipoOperacao(
				OperationEnum.OP_CONFIRMACAO_PRE_AUT.getDescription());
	}
	

	/**
	 * Only declares the graph. Each forward target here is either a key given to an Action in this
	 * method or a STATE_ constant from Process. Result codes are spelled differently from step to
	 * step (SUCESS and SUCCESS, USERCANCEL and USER_CANCEL, ERRO and ERROR), so a forward only
	 * takes effect when its spelling matches the code that step returns.
	 */
	@Override
	public void initialize() {
		
		// Entry step, named as the start key below. SUCESS and FILLED both continue to the card
		// read. INVALID_NUMBER re-runs this same action, so an invalid amount is asked for again
		// rather than ending the flow.
		Action leituraValor = new Action("leituraValor", MicLeituraValor.class);
		leituraValor.addActionForward(new ActionForward("SUCESS","subProcessLeituraCartao"));
		leituraValor.addActionForward(new ActionForward("FILLED", "subProcessLeituraCartao"));
		leituraValor.addActionForward(new ActionForward("INVALID_NUMBER", "leituraValor"));
		// ERROR_AC ends at the integrator error state instead of asking again, and the other _AC
		// results further down follow the same pattern.
		leituraValor.addActionForward(new ActionForward("ERROR_AC", STATE_ERROR_INTEGRATOR_AC));
		leituraValor.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
		addAction(leituraValor);
		
		// The card read is the common re-entry point: envio1f, trataResposta1F,
		// verificaVencimento, captura4UltimosDigito and removeCardErro all route back here on
		// certain results. A retry from any of them therefore repeats the card read and every step
		// after it.
		Action subProcessLeituraCartao = new Action("subProcessLeituraCartao", MicSubProcessLeituraCartao.class);
		subProcessLeituraCartao.addActionForward(new ActionForward("SUCESS","envio1f"));
		subProcessLeituraCartao.addActionForward(new ActionForward("FILLED", "envio1f"));
		// Both cancel results from the card read end at STATE_USER_CANCEL_INTERNAL, not
		// STATE_USER_CANCEL.
		subProcessLeituraCartao.addActionForward(new ActionForward("USERCANCEL",STATE_USER_CANCEL_INTERNAL));
		subProcessLeituraCartao.addActionForward(new ActionForward("USERCANCEL_INTERNAL",STATE_USER_CANCEL_INTERNAL));
		subProcessLeituraCartao.addActionForward(new ActionForward("ERRO",STATE_ERROR));
		addAction(subProcessLeituraCartao);
		
		// Sends the 1F request. SUCESS goes on to the pinpad cryptography check, while ERRO and
		// ERRO_TRANSGENERICA go to two separate communication checks that have different outcomes.
		Action  envio1F = new Action("envio1f", MicEnvio1FConfirmacaoPreAutorizacao.class);
		envio1F.addActionForward(new ActionForward("SUCESS","verificaCriptografiaPinpad"));
		envio1F.addActionForward(new ActionForward("ERRO", "trataResposta1F"));
		envio1F.addActionForward(new ActionForward("ERRO_TRANSGENERICA", "trataResposta1FGenerica"));
		// Both REFAZER_LEITURA_CARTAO and SOLICITA_CARGA_TABELA repeat the card read, which then
		// sends 1F again.
		envio1F.addActionForward(new ActionForward("REFAZER_LEITURA_CARTAO", "subProcessLeituraCartao"));
		envio1F.addActionForward(new ActionForward("SOLICITA_CARGA_TABELA", "subProcessLeituraCartao"));
		addAction(envio1F);
		
		// Both mapped results end at STATE_REDIRECT, so after ERRO_TRANSGENERICA the confirmation
		// does not continue in this table.
		Action trataResposta1FGenerica = new Action("trataResposta1FGenerica", MicVerificaComunicacaoCTF.class);
		trataResposta1FGenerica.addActionForward(new ActionForward("SUCESS",STATE_REDIRECT));
		trataResposta1FGenerica.addActionForward(new ActionForward("ERRO", STATE_REDIRECT));
		addAction(trataResposta1FGenerica);
		
		// Uses the same micro-operation as trataResposta1FGenerica but routes differently. SUCESS
		// resumes at verificaCriptografiaPinpad as if 1F had succeeded, ERRO repeats the card
		// read, and ERRO_RETURN_AC ends at the integrator error state.
		Action trataResposta1F = new Action("trataResposta1F", MicVerificaComunicacaoCTF.class);
		trataResposta1F.addActionForward(new ActionForward("SUCESS","verificaCriptografiaPinpad"));
		trataResposta1F.addActionForward(new ActionForward("ERRO", "subProcessLeituraCartao"));
		trataResposta1F.addActionForward(new ActionForward("ERRO_RETURN_AC", STATE_ERROR_INTEGRATOR_AC));
		addAction(trataResposta1F);

		// Chooses among three routes by result: DUKPT setup, the 3DES check, or straight to
		// joinCardVerificaCarga when neither is required. All three routes meet again at
		// joinCardVerificaCarga.
		Action verificaCriptografiaPinpad = new Action("verificaCriptografiaPinpad", MicVerificaCriptografiaPinpad.class);
		verificaCriptografiaPinpad.addActionForward(new ActionForward("VERIFY_DUKPT_3DES","subProcessCriptografiaDUKPT"));
		verificaCriptografiaPinpad.addActionForward(new ActionForward("VERIFY_3DES","verificacaoCriptografia3DES"));
		verificaCriptografiaPinpad.addActionForward(new ActionForward("NOT_REQUIRED","joinCardVerificaCarga"));
		addAction(verificaCriptografiaPinpad);
		
		Action subProcessCriptografiaDUKPT = new Action("subProcessCriptografiaDUKPT", MicSubProcessCriptografiaDUKPT.class);
		subProcessCriptografiaDUKPT.addActionForward(new ActionForward("SUCCESS","joinCardVerificaCarga"));
		subProcessCriptografiaDUKPT.addActionForward(new ActionForward("USER_CANCEL",STATE_USER_CANCEL));
		subProcessCriptografiaDUKPT.addActionForward(new ActionForward("USERCANCEL_INTERNAL",STATE_USER_CANCEL_INTERNAL));
		// ERROR from the DUKPT step continues to joinCardVerificaCarga exactly like SUCCESS,
		// whereas ERROR from verificacaoCriptografia3DES ends at STATE_ERROR.
		subProcessCriptografiaDUKPT.addActionForward(new ActionForward("ERROR","joinCardVerificaCarga"));
		addAction(subProcessCriptografiaDUKPT);
		
		// Every mapped result except ERROR continues to joinCardVerificaCarga, including NO_PINPAD
		// and SUCCESS_CRIPTOGRAFIA_CONTINGENCIA.
		Action verificacaoCriptografia3DES = new Action("verificacaoCriptografia3DES", MicVerificacaoCriptografia3DES.class);
		verificacaoCriptografia3DES.addActionForward(new ActionForward("SUCCESS","joinCardVerificaCarga"));
		verificacaoCriptografia3DES.addActionForward(new ActionForward("SUCCESS_3DES","joinCardVerificaCarga"));
		verificacaoCriptografia3DES.addActionForward(new ActionForward("SUCCESS_CRIPTOGRAFIA_CONTINGENCIA","joinCardVerificaCarga"));
		verificacaoCriptografia3DES.addActionForward(new ActionForward("NOT_REQUIRED","joinCardVerificaCarga"));
		verificacaoCriptografia3DES.addActionForward(new ActionForward("NO_PINPAD","joinCardVerificaCarga"));
		verificacaoCriptografia3DES.addActionForward(new ActionForward("ERROR",STATE_ERROR));
		addAction(verificacaoCriptografia3DES);
				
		// First of four actions built on MicJoinCartao. They share one class but have distinct
		// keys, and each maps the card-type result to its own next step. Here chip and contactless
		// EMV cards go through the table load check, contactless stripe and magnetic cards go to
		// the last-digits capture, and a typed card goes first to the expiry check.
		Action joinCartao = new Action("joinCardVerificaCarga", MicJoinCartao.class);
		joinCartao.addActionForward(new ActionForward("SUCESS_CHIPCARD","verificaCargaTabela"));
		joinCartao.addActionForward(new ActionForward("SUCESS_CONTACTLESS_EMV","verificaCargaTabela"));
		joinCartao.addActionForward(new ActionForward("SUCESS_CONTACTLESS_TARJA","captura4UltimosDigito"));
		joinCartao.addActionForward(new ActionForward("SUCESS_MAGNETICCARD","captura4UltimosDigito"));
		// Only this typed-card branch reaches verificaVencimento; every other card type goes to
		// captura4UltimosDigito without it.
		joinCartao.addActionForward(new ActionForward("SUCESS_TYPEDCARD","verificaVencimento"));
		joinCartao.addActionForward(new ActionForward("ERROR",STATE_REDIRECT));
		addAction(joinCartao);
		
		// Example: a chip card arrives here from joinCardVerificaCarga. SUCESS moves it on to
		// captura4UltimosDigito, while CARGA_TABELA leaves this table at STATE_REDIRECT.
		Action verificaCargaTabela = new Action("verificaCargaTabela", MicVerificaCargaTabela1F.class);
		verificaCargaTabela.addActionForward(new ActionForward("CARGA_TABELA",STATE_REDIRECT));
		verificaCargaTabela.addActionForward(new ActionForward("SUCESS","captura4UltimosDigito"));
		addAction(verificaCargaTabela);
		
		// ERRO_INVALID_DATA re-runs this step to ask again, while ERRO_INVALID_DATA_21YEAR returns
		// to subProcessLeituraCartao for a fresh card read. Each has an _AC variant that ends at
		// the integrator error state.
		Action verificaVencimento = new Action("verificaVencimento", MicVencimentoCartao.class);
		verificaVencimento.addActionForward(new ActionForward("SUCESS","captura4UltimosDigito"));
		verificaVencimento.addActionForward(new ActionForward("FILLED","captura4UltimosDigito"));
		verificaVencimento.addActionForward(new ActionForward("UNECESSARY","captura4UltimosDigito"));
		verificaVencimento.addActionForward(new ActionForward("USERCANCEL",STATE_USER_CANCEL));
		verificaVencimento.addActionForward(new ActionForward("ERRO_INVALID_DATA","verificaVencimento"));
		verificaVencimento.addActionForward(new ActionForward("ERRO_INVALID_DATA_AC",STATE_ERROR_INTEGRATOR_AC));
		verificaVencimento.addActionForward(new ActionForward("ERRO_INVALID_DATA_21YEAR","subProcessLeituraCartao"));
		verificaVencimento.addActionForward(new ActionForward("ERRO_INVALID_DATA_21YEAR_AC",STATE_ERROR_INTEGRATOR_AC));
		addAction(verificaVencimento);

		// The key is captura4UltimosDigito, singular, and the forwards in joinCardVerificaCarga,
		// verificaCargaTabela and verificaVencimento use that exact string. Changing the key
		// without changing them would leave those forwards pointing at no action.
		Action captura4UltimosDigitos = new Action("captura4UltimosDigito", MicCaptura4UltimodigitoCartao.class);
		captura4UltimosDigitos.addActionForward(new ActionForward("SUCESS", "capturaCodigoSeguranca"));
		captura4UltimosDigitos.addActionForward(new ActionForward("UNECESSARY", "capturaCodigoSeguranca"));
		captura4UltimosDigitos.addActionForward(new ActionForward("USERCANCEL",STATE_USER_CANCEL));
		// ERRO_NOT_VALID restarts from the card read rather than asking for the digits again.
		captura4UltimosDigitos.addActionForward(new ActionForward("ERRO_NOT_VALID", "subProcessLeituraCartao"));
		addAction(captura4UltimosDigitos);
		
		// From here the captures run in a fixed chain: security code, authorization NSU,
		// pre-authorization date, pre-authorization code, original terminal number, then financing
		// type.
		Action capturaCodigoSeguranca = new Action("capturaCodigoSeguranca", MicCapturaCodigoSeguranca.class);
		capturaCodigoSeguranca.addActionForward(new ActionForward("SUCESS", "capturaCodigoAutorizacao"));
		// ERRO_IS_REQUIRED moves on to capturaCodigoAutorizacao just as SUCESS does.
		capturaCodigoSeguranca.addActionForward(new ActionForward("ERRO_IS_REQUIRED", "capturaCodigoAutorizacao"));
		capturaCodigoSeguranca.addActionForward(new ActionForward("FILLED", "capturaCodigoAutorizacao"));		
		capturaCodigoSeguranca.addActionForward(new ActionForward("INVALID_LENGTH", "capturaCodigoSeguranca"));
		capturaCodigoSeguranca.addActionForward(new ActionForward("INVALID_LENGTH_AC", STATE_ERROR_INTEGRATOR_AC));
		capturaCodigoSeguranca.addActionForward(new ActionForward("USERCANCEL",STATE_USER_CANCEL));
		// USERCANCEL_MOTIVO re-runs this step, while plain USERCANCEL ends at STATE_USER_CANCEL.
		capturaCodigoSeguranca.addActionForward(new ActionForward("USERCANCEL_MOTIVO", "capturaCodigoSeguranca"));
		addAction(capturaCodigoSeguranca);
			
		// The key capturaCodigoAutorizacao runs MicCapturaNsuAutorizacao. INVALID_CODIGO re-runs
		// it, and its cancel code is spelled USER_CANCEL.
		Action capturaCodigoAutorizacao = new Action("capturaCodigoAutorizacao", MicCapturaNsuAutorizacao.class);
		capturaCodigoAutorizacao.addActionForward(new ActionForward("SUCESS", "capturaDataPreAutorizacao"));
		capturaCodigoAutorizacao.addActionForward(new ActionForward("FILLED", "capturaDataPreAutorizacao"));
		capturaCodigoAutorizacao.addActionForward(new ActionForward("UNECESSARY", "capturaDataPreAutorizacao"));
		capturaCodigoAutorizacao.addActionForward(new ActionForward("USER_CANCEL",STATE_USER_CANCEL));
		capturaCodigoAutorizacao.addActionForward(new ActionForward("INVALID_CODIGO",  "capturaCodigoAutorizacao"));
		addAction(capturaCodigoAutorizacao);
		
		// Registered under capturaDataPreAutorizacao, the key the forwards above use, although it
		// runs MicCapturaDataTransacao. INVALID_DATE asks again, and INVALID_DATE_AC ends at the
		// integrator error state.
		Action capturaDataTransacao = new Action("capturaDataPreAutorizacao", MicCapturaDataTransacao.class);
		capturaDataTransacao.addActionForward(new ActionForward("SUCESS", "capturaCodigoPreAutorizacao"));
		capturaDataTransacao.addActionForward(new ActionForward("UNECESSARY", "capturaCodigoPreAutorizacao"));
		capturaDataTransacao.addActionForward(new ActionForward("FILLED", "capturaCodigoPreAutorizacao"));
		capturaDataTransacao.addActionForward(new ActionForward("INVALID_DATE", "capturaDataPreAutorizacao"));
		capturaDataTransacao.addActionForward(new ActionForward("INVALID_DATE_AC", STATE_ERROR_INTEGRATOR_AC));
		capturaDataTransacao.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));		
		addAction(capturaDataTransacao);
		
		// INVALID_CODIGO repeats this capture; SUCESS, UNECESSARY and FILLED all lead to the
		// original terminal number.
		Action capturaCodigoPreAutorizacao = new Action("capturaCodigoPreAutorizacao", MicCapturaCodigoPreAutorizacao.class);
		capturaCodigoPreAutorizacao.addActionForward(new ActionForward("SUCESS", "capturaNumeroTerminalOriginal"));
		capturaCodigoPreAutorizacao.addActionForward(new ActionForward("UNECESSARY", "capturaNumeroTerminalOriginal"));
		capturaCodigoPreAutorizacao.addActionForward(new ActionForward("FILLED", "capturaNumeroTerminalOriginal"));
		capturaCodigoPreAutorizacao.addActionForward(new ActionForward("INVALID_CODIGO", "capturaCodigoPreAutorizacao"));
		capturaCodigoPreAutorizacao.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));		
		addAction(capturaCodigoPreAutorizacao);
		
		// Each mapped non-cancel result (SUCCESS, FILLED, NOT_REQUIRED) leads to the financing
		// type step.
		Action capturaNumeroTerminalOriginal = new Action("capturaNumeroTerminalOriginal", MicCapturaNumeroTerminalOriginal.class);
		capturaNumeroTerminalOriginal.addActionForward(new ActionForward("SUCCESS", "leituraTipoFinanciamentoPreAutorizacao"));
		capturaNumeroTerminalOriginal.addActionForward(new ActionForward("FILLED", "leituraTipoFinanciamentoPreAutorizacao"));
		capturaNumeroTerminalOriginal.addActionForward(new ActionForward("NOT_REQUIRED", "leituraTipoFinanciamentoPreAutorizacao"));
		capturaNumeroTerminalOriginal.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));		
		addAction(capturaNumeroTerminalOriginal);
		
		// Splits the flow. SUCESS_AVISTA and FILLED go straight to leituraTaxaEmbarque, while both
		// APRAZO results first go to capturaNumeroParcela, and the two paths meet at
		// leituraTaxaEmbarque. ERROR here ends at STATE_ERROR_INTEGRATOR_AC rather than
		// STATE_ERROR.
		Action leituraTipoFinanciamentoPreAutorizacao = new Action("leituraTipoFinanciamentoPreAutorizacao", MicLeituraTipoFinanciamentoCredito.class);
		leituraTipoFinanciamentoPreAutorizacao.addActionForward(new ActionForward("SUCESS_AVISTA","leituraTaxaEmbarque"));
		leituraTipoFinanciamentoPreAutorizacao.addActionForward(new ActionForward("SUCESS_APRAZOLOGISTA","capturaNumeroParcela"));
		leituraTipoFinanciamentoPreAutorizacao.addActionForward(new ActionForward("SUCESS_APRAZOADMINISTRADO","capturaNumeroParcela"));
		leituraTipoFinanciamentoPreAutorizacao.addActionForward(new ActionForward("FILLED","leituraTaxaEmbarque"));
		leituraTipoFinanciamentoPreAutorizacao.addActionForward(new ActionForward("ERROR",STATE_ERROR_INTEGRATOR_AC));
		leituraTipoFinanciamentoPreAutorizacao.addActionForward(new ActionForward("USER_CANCEL",STATE_USER_CANCEL));
		addAction(leituraTipoFinanciamentoPreAutorizacao);
	
		// Fees are read in order, leituraTaxaEmbarque then leituraTaxaServico. TAX_EXCEED re-runs
		// the same fee step, and TAX_EXCEED_AC ends at the integrator error state.
		Action leituraTaxaEmbarque = new Action("leituraTaxaEmbarque", MicLeituraTaxaEmbarque.class);
		leituraTaxaEmbarque.addActionForward(new ActionForward("SUCESS", "leituraTaxaServico"));
		leituraTaxaEmbarque.addActionForward(new ActionForward("FILLED", "leituraTaxaServico"));
		leituraTaxaEmbarque.addActionForward(new ActionForward("TAX_EXCEED", "leituraTaxaEmbarque"));
		leituraTaxaEmbarque.addActionForward(new ActionForward("TAX_EXCEED_AC", STATE_ERROR_INTEGRATOR_AC));
		leituraTaxaEmbarque.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
		addAction(leituraTaxaEmbarque);
		
		Action leituraTaxaServico = new Action("leituraTaxaServico", MicLeituraTaxaServico.class);
		leituraTaxaServico.addActionForward(new ActionForward("SUCESS", "capturaVoucherCtah"));
		leituraTaxaServico.addActionForward(new ActionForward("FILLED", "capturaVoucherCtah"));
		leituraTaxaServico.addActionForward(new ActionForward("TAX_EXCEED", "leituraTaxaServico"));
		leituraTaxaServico.addActionForward(new ActionForward("TAX_EXCEED_AC", STATE_ERROR_INTEGRATOR_AC));
		leituraTaxaServico.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
		addAction(leituraTaxaServico);
		
		// Listed after the fee steps but reached only from leituraTipoFinanciamentoPreAutorizacao
		// or its own PARCELA_INVALIDA retry. Each non-error, non-cancel result continues to
		// leituraTaxaEmbarque.
		Action capturaNumeroParcela = new Action("capturaNumeroParcela", MicCapturaNumeroParcela.class);
		capturaNumeroParcela.addActionForward(new ActionForward("SUCCESS", "leituraTaxaEmbarque"));
		capturaNumeroParcela.addActionForward(new ActionForward("FILLED", "leituraTaxaEmbarque"));
		capturaNumeroParcela.addActionForward(new ActionForward("NOT_REQUIRED", "leituraTaxaEmbarque"));
		capturaNumeroParcela.addActionForward(new ActionForward("PARCELA_INVALIDA", "capturaNumeroParcela"));
		capturaNumeroParcela.addActionForward(new ActionForward("PARCELA_INVALIDA_AC", STATE_ERROR_INTEGRATOR_AC));
		capturaNumeroParcela.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
		addAction(capturaNumeroParcela);
		
		// Last capture before the second card-type split; all three mapped non-cancel results
		// continue to joinCartaoGoOnChip.
		Action capturaVoucherCtah = new Action("capturaVoucherCtah", MicCapturaCodigoVoucherCtah.class);
		capturaVoucherCtah.addActionForward(new ActionForward("SUCCESS", "joinCartaoGoOnChip"));
		capturaVoucherCtah.addActionForward(new ActionForward("FILLED", "joinCartaoGoOnChip"));
		capturaVoucherCtah.addActionForward(new ActionForward("UNECESSARY", "joinCartaoGoOnChip"));
		capturaVoucherCtah.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
		addAction(capturaVoucherCtah);
		
		// Second MicJoinCartao step. Chip and contactless EMV cards go to subProcessGoOnChip,
		// while contactless stripe, magnetic and typed cards go to subProcessLeituraPin; both
		// routes lead to envioConfirmacaoPreAutorizacao.
		Action joinCartaoGoOnChip = new Action("joinCartaoGoOnChip", MicJoinCartao.class);
		joinCartaoGoOnChip.addActionForward(new ActionForward("SUCESS_CHIPCARD","subProcessGoOnChip"));
		joinCartaoGoOnChip.addActionForward(new ActionForward("SUCESS_CONTACTLESS_EMV","subProcessGoOnChip"));
		joinCartaoGoOnChip.addActionForward(new ActionForward("SUCESS_CONTACTLESS_TARJA","subProcessLeituraPin"));
		joinCartaoGoOnChip.addActionForward(new ActionForward("SUCESS_MAGNETICCARD","subProcessLeituraPin"));
		joinCartaoGoOnChip.addActionForward(new ActionForward("SUCESS_TYPEDCARD","subProcessLeituraPin"));
		joinCartaoGoOnChip.addActionForward(new ActionForward("ERROR",STATE_ERROR));
		addAction(joinCartaoGoOnChip);
				
		// SUCESS and NOTREQUIRED both send the confirmation. The two cancel codes split between
		// STATE_USER_CANCEL and STATE_USER_CANCEL_INTERNAL.
		Action subProcessGoOnChip = new Action("subProcessGoOnChip", MicSubProcessGoOnChip.class);
		subProcessGoOnChip.addActionForward(new ActionForward("SUCESS","envioConfirmacaoPreAutorizacao"));
		subProcessGoOnChip.addActionForward(new ActionForward("NOTREQUIRED","envioConfirmacaoPreAutorizacao"));
		subProcessGoOnChip.addActionForward(new ActionForward("USERCANCEL",STATE_USER_CANCEL));	
		subProcessGoOnChip.addActionForward(new ActionForward("USERCANCEL_INTERNAL",STATE_USER_CANCEL_INTERNAL));
		subProcessGoOnChip.addActionForward(new ActionForward("ERRO",STATE_ERROR));		
		// ERROR_FALLBACK does not end the flow: removeCardErro sends it back to
		// subProcessLeituraCartao, so the whole sequence from the card read runs again.
		subProcessGoOnChip.addActionForward(new ActionForward("ERROR_FALLBACK","removeCardErro"));	
		addAction(subProcessGoOnChip);
		
		// Both mapped results go to the card read, so a failed removal still leads to a retry.
		Action removeCardErro = new Action("removeCardErro", MicRemoveCard.class);
		removeCardErro.addActionForward(new ActionForward("SUCESS","subProcessLeituraCartao"));
		removeCardErro.addActionForward(new ActionForward("ERROR","subProcessLeituraCartao"));
		addAction(removeCardErro);
	
		// USERCANCEL from PIN reading ends at STATE_USER_CANCEL_INTERNAL, like the cancel from the
		// card read.
		Action subProcessLeituraPin = new Action("subProcessLeituraPin", MicSubProcessLeituraPin.class);
		subProcessLeituraPin.addActionForward(new ActionForward("SUCESS","envioConfirmacaoPreAutorizacao"));
		subProcessLeituraPin.addActionForward(new ActionForward("ERRO",STATE_ERROR));
		subProcessLeituraPin.addActionForward(new ActionForward("USERCANCEL",STATE_USER_CANCEL_INTERNAL));
		subProcessLeituraPin.addActionForward(new ActionForward("NOTREQUIRED",  "envioConfirmacaoPreAutorizacao"));
		addAction(subProcessLeituraPin);
		
		// First of three actions on MicEnvioTransacaoConfirmacaoPreAutorizacao; the other two are
		// envioConfPreAutorizacaoOff and reenvioNegadaHostConfirmacaoPreAutorizacao, and each has
		// its own forwards.
		Action envioTransacao = new Action("envioConfirmacaoPreAutorizacao", MicEnvioTransacaoConfirmacaoPreAutorizacao.class);
		envioTransacao.addActionForward(new ActionForward("SUCCESS", "joinCartaoFinishChip"));
		envioTransacao.addActionForward(new ActionForward("ERROR", "joinCartaoFinishChip"));
		// ERRO_TRANS_JA_EFETUADA skips joinCartaoFinishChip and goes straight to
		// trataRespostaSolicitacao. ERROR, ERRO_NAO_AUT_CARTAO and CREDITO_REFERIDO still pass
		// through joinCartaoFinishChip, like SUCCESS.
		envioTransacao.addActionForward(new ActionForward("ERRO_TRANS_JA_EFETUADA", "trataRespostaSolicitacao"));
		envioTransacao.addActionForward(new ActionForward("ERRO_NAO_AUT_CARTAO", "joinCartaoFinishChip"));
		envioTransacao.addActionForward(new ActionForward("CREDITO_REFERIDO", "joinCartaoFinishChip"));
		addAction(envioTransacao);
		
		// Third MicJoinCartao step: only chip and contactless EMV cards reach finishChip, and the
		// other card types go directly to trataRespostaSolicitacao.
		Action joinAntesFinishChip = new Action("joinCartaoFinishChip", MicJoinCartao.class);
		joinAntesFinishChip.addActionForward(new ActionForward("SUCESS_CHIPCARD","finishChip"));
		joinAntesFinishChip.addActionForward(new ActionForward("SUCESS_CONTACTLESS_EMV","finishChip"));
		joinAntesFinishChip.addActionForward(new ActionForward("SUCESS_CONTACTLESS_TARJA","trataRespostaSolicitacao"));
		joinAntesFinishChip.addActionForward(new ActionForward("SUCESS_MAGNETICCARD","trataRespostaSolicitacao"));
		joinAntesFinishChip.addActionForward(new ActionForward("SUCESS_TYPEDCARD","trataRespostaSolicitacao"));
		joinAntesFinishChip.addActionForward(new ActionForward("ERROR",STATE_ERROR));
		addAction(joinAntesFinishChip);

		// Sorts the chip outcome into four routes. Most results go to trataRespostaSolicitacao,
		// SUCCESS_APROVADA_OFF gets a second send, and SUCCESS_NEGADA_HOST_REENVIO takes the
		// resend path. Card denials, UNECESSARY and ERRO_FINISH_CHIP lead to desfazimentoOperacao.
		Action finishChip = new Action("finishChip", MicFinishChip.class);
		finishChip.addActionForward(new ActionForward("SUCESS_APROVADA","trataRespostaSolicitacao"));
		// Example: SUCCESS_APROVADA_OFF runs the confirmation send once more under
		// envioConfPreAutorizacaoOff, and each mapped result of that send goes to
		// trataRespostaSolicitacao.
		finishChip.addActionForward(new ActionForward("SUCCESS_APROVADA_OFF","envioConfPreAutorizacaoOff"));
		finishChip.addActionForward(new ActionForward("NOTREQUIRED","trataRespostaSolicitacao"));
		finishChip.addActionForward(new ActionForward("ERRO","trataRespostaSolicitacao"));
		// SUCESS_NEGADA_CARTAO and UNECESSARY go through trataRespostaCartao and
		// exibeMensagemFinishChip to desfazimentoOperacao. NEGADA_CARTAO_OFF instead goes to
		// trataRespostaSolicitacao, which leads to neither of those steps.
		finishChip.addActionForward(new ActionForward("SUCESS_NEGADA_CARTAO","trataRespostaCartao"));
		finishChip.addActionForward(new ActionForward("NEGADA_CARTAO_OFF","trataRespostaSolicitacao"));
		finishChip.addActionForward(new ActionForward("SUCESS_NEGADA_HOST","trataRespostaSolicitacao"));
		finishChip.addActionForward(new ActionForward("SUCCESS_NEGADA_HOST_REENVIO","trataRespostaSolicitacaoReenvioNegadaHost"));
		finishChip.addActionForward(new ActionForward("UNECESSARY","trataRespostaCartao"));
		// ERRO_FINISH_CHIP goes to desfazimentoOperacao directly, skipping the communication check
		// and message step that a card denial passes through.
		finishChip.addActionForward(new ActionForward("ERRO_FINISH_CHIP","desfazimentoOperacao"));
		addAction(finishChip);
		
		// Unlike envioConfirmacaoPreAutorizacao, all five results here route to
		// trataRespostaSolicitacao, so no card join or chip finish follows this send.
		Action envioTransacaoOff = new Action("envioConfPreAutorizacaoOff", MicEnvioTransacaoConfirmacaoPreAutorizacao.class);
		envioTransacaoOff.addActionForward(new ActionForward("SUCCESS", "trataRespostaSolicitacao"));
		envioTransacaoOff.addActionForward(new ActionForward("ERROR", "trataRespostaSolicitacao"));
		envioTransacaoOff.addActionForward(new ActionForward("ERRO_TRANS_JA_EFETUADA", "trataRespostaSolicitacao"));
		envioTransacaoOff.addActionForward(new ActionForward("ERRO_NAO_AUT_CARTAO", "trataRespostaSolicitacao"));
		envioTransacaoOff.addActionForward(new ActionForward("CREDITO_REFERIDO", "trataRespostaSolicitacao"));
		addAction(envioTransacaoOff);
		
		// Both results continue to the message step, so the undo after a card denial follows
		// whatever this check returns.
		Action trataRespostaCartao = new Action("trataRespostaCartao", MicVerificaComunicacaoCTF.class);
		trataRespostaCartao.addActionForward(new ActionForward("SUCESS", "exibeMensagemFinishChip"));
		trataRespostaCartao.addActionForward(new ActionForward("ERRO", "exibeMensagemFinishChip"));
		addAction(trataRespostaCartao);
		
		Action exibeMensagemFinishChip = new Action("exibeMensagemFinishChip", MicExibeMensagemFinishChip.class);
		exibeMensagemFinishChip.addActionForward(new ActionForward("SUCESS", "desfazimentoOperacao"));
		addAction(exibeMensagemFinishChip);
		
		// Shared last step for most routes: SUCESS ends at STATE_SUCESS and ERRO at
		// STATE_ERROR_INTEGRATOR_AC.
		Action trataRespostaSolicitacao = new Action("trataRespostaSolicitacao", MicVerificaComunicacaoCTF.class);
		trataRespostaSolicitacao.addActionForward(new ActionForward("SUCESS",STATE_SUCESS));
		trataRespostaSolicitacao.addActionForward(new ActionForward("ERRO", STATE_ERROR_INTEGRATOR_AC));
		addAction(trataRespostaSolicitacao);
		
		// Either result of the communication check continues to the resend.
		Action trataRespostaSolicitacaoReenvioNegadaHost = new Action("trataRespostaSolicitacaoReenvioNegadaHost", MicVerificaComunicacaoCTF.class);
		trataRespostaSolicitacaoReenvioNegadaHost.addActionForward(new ActionForward("SUCESS", "reenvioNegadaHostConfirmacaoPreAutorizacao"));
		trataRespostaSolicitacaoReenvioNegadaHost.addActionForward(new ActionForward("ERRO", "reenvioNegadaHostConfirmacaoPreAutorizacao"));
		addAction(trataRespostaSolicitacaoReenvioNegadaHost);
		
		// Runs the same send as envioConfirmacaoPreAutorizacao and is reached only after
		// trataRespostaSolicitacaoReenvioNegadaHost; its SUCCESS ends at STATE_SUCESS.
		Action reenvioNegadaHost = new Action("reenvioNegadaHostConfirmacaoPreAutorizacao", MicEnvioTransacaoConfirmacaoPreAutorizacao.class);
		reenvioNegadaHost.addActionForward(new ActionForward("SUCCESS", STATE_SUCESS));
		addAction(reenvioNegadaHost);
		
		// Reached from finishChip on ERRO_FINISH_CHIP and from exibeMensagemFinishChip. SUCCESS
		// ends at STATE_SUCESS and ERROR at STATE_ERROR.
		Action desfazimentoOperacao = new Action("desfazimentoOperacao", MicDesfazimentoOperacaoTransacaoCorrente.class);
		desfazimentoOperacao.addActionForward(new ActionForward("SUCCESS", STATE_SUCESS));
		desfazimentoOperacao.addActionForward(new ActionForward("ERROR", STATE_ERROR));
		addAction(desfazimentoOperacao);
		
		this.setStartKeyAction("leituraValor");
				
		// Fourth MicJoinCartao step, and no forward in this table targets it. Only its chip,
		// contactless EMV and contactless stripe results lead to removeCardFinally.
		Action callRemovCard = new Action("joinRemoveCard", MicJoinCartao.class);
		callRemovCard.addActionForward(new ActionForward("SUCESS_CHIPCARD","removeCardFinally"));
		callRemovCard.addActionForward(new ActionForward("SUCESS_CONTACTLESS_EMV","removeCardFinally"));
		callRemovCard.addActionForward(new ActionForward("SUCESS_CONTACTLESS_TARJA","removeCardFinally"));
		addAction(callRemovCard);
		
		// Registered with no forwards, and reached only from joinRemoveCard.
		Action removeCardFinally = new Action("removeCardFinally", MicRemoveCard.class);
		addAction(removeCardFinally);
		
		// The end key names joinRemoveCard, the card-type check in front of removeCardFinally, not
		// removeCardFinally itself.
		this.setEndKeyAction("joinRemoveCard");
	}
}
