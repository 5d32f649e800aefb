/*
 * Builds the credit-sale flow as a table of named actions. Each action wraps one micro-operation
 * and maps that operation's result keys either to the next action's name or to one of the
 * inherited terminal states. The constructors write the operation type, and optionally the
 * controller's transaction data, into the shared Contexto before the flow runs. initialize()
 * registers the actions and sets "capturaIdPedido" as the start key and "joinRemoveCard" as the
 * end key. On the main route, a card read and an initial send lead to the transaction send, chip
 * completion, response handling and the partial-payment check. Many card-read failures loop back
 * to "subProcessLeituraCartaoCredito".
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
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaCompraSaque;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaCpfPadraoFalse;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaEmissaoCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaMatriculaOperador;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaMatriculaSupervisor;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaNumeroCiclos;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaNumeroItem;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaNumeroParcela;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaNumeroPlanoPrivateLabel;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaToken;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCaptureOrderId;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicDesfazimentoOperacaoTransacaoCorrente;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicEnvio1FCredito;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicEnvioTrasacaoCredito;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicEstatisticaVerificaComunicacaoCTF;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicExibeMensagemFinishChip;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicExibeValorResgateMonetario;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicFinishChip;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicFormataIdentificacaoPagamentoFatura;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicJoinCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicJoinFluxoChipNaoEMV;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicJoinPagamentoParcial;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicLeituraTaxaEmbarque;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicLeituraTaxaServico;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicLeituraTipoFinanciamentoCredito;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicLeituraValor;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicQuestionaSaldoParcial;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicRemoveCard;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSelecionaMoedaDCC;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSubProcessCapturaConfirmacaoPositiva;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSubProcessCapturaInformacoesAdicionais;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSubProcessConsultaDCC;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSubProcessConsultaFinanciamento;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSubProcessCrediario;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSubProcessCreditoCelular;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSubProcessCriptografiaDUKPT;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSubProcessGoOnChip;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSubProcessLeituraCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSubProcessLeituraPin;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicValidaSplitPagamento;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVencimentoCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaComunicacaoCTF;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaCriptografiaPinpad;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaExecucaoConsulta;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificacaoCriptografia3DES;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;

public class ProcessCredito extends com.fensaro.ctfclient.operacoes.Process {

	/**
	 * Delegates to the two-argument constructor, using the OP_CREDITO description as the operation
	 * type.
	 */
	public ProcessCredito(ProcessConstructorArguments arguments) {
		this(arguments, OperationEnum.OP_CREDITO.getDescription());
	}

	/**
	 * The operation type is stored in the Contexto returned by Contexto.getContexto(), not in this
	 * object. Any later reader of that context sees the value written here.
	 */
	public ProcessCredito(ProcessConstructorArguments arguments, String tipoOperacao) {
		super(arguments);
		Contexto.getContexto().setTipoOperacao(tipoOperacao);
	}

	/**
	 * Copia os dados da transacao recebidos pelo controlador para a entrada da API TEF.
	 * 
	 * @param ctrlIn
	 */
	public ProcessCredito(ProcessConstructorArguments arguments, EntradaCTFClientCtrl ctrlIn, String tipoOperacao) {
		// super runs first, so the context writes below happen after the base Process has been
		// built from the same arguments.
		super(arguments);

		// Only four fields are copied from ctrlIn: transaction number, value, coupon number and
		// origin. Any other field of the API entry keeps whatever the context already held. A null
		// ctrlIn throws NullPointerException at the first getter.
		EntradaApiTefC apiTefCIn = Contexto.getContexto().getEntradaApiTefC();
		apiTefCIn.setNumeroTransacao(ctrlIn.getNumeroTransacao());
		apiTefCIn.setValorTransacao(ctrlIn.getValorTransacao());
		apiTefCIn.setNumeroCupom(ctrlIn.getNumeroCupom());
		apiTefCIn.setOrigemTransacao(ctrlIn.getOrigemTransacao());

		// Set after the copy, as in the two-argument constructor, so both paths leave the same
		// operation type in the context.
		Contexto.getContexto().setTipoOperacao(tipoOperacao);
	}

	@Override
	public void initialize() {

		// The first two actions come from overridable factory methods, so a subclass can replace
		// them. Together they route "capturaIdPedido" to "validaSplitPagamento" to "leituraValor".
		this.addAction(this.createActionCaptureOrderId());
		this.addAction(this.createActionPaymentSplit());

		Action leituraValor = new Action("leituraValor", new MicLeituraValor());
		leituraValor.addActionForward(
				new ActionForward("SUCESS", "subProcessLeituraCartaoCredito"));
		leituraValor.addActionForward(
				new ActionForward("FILLED", "subProcessLeituraCartaoCredito"));
		// Across this table, a plain invalid result usually re-runs the same action. Its "_AC"
		// variant ends in STATE_ERROR_INTEGRATOR_AC instead. Here, INVALID_NUMBER retries
		// "leituraValor" while ERROR_AC ends the flow.
		leituraValor.addActionForward(new ActionForward("INVALID_NUMBER", "leituraValor"));
		leituraValor.addActionForward(
				new ActionForward("ERROR_AC", STATE_ERROR_INTEGRATOR_AC));
		leituraValor.addActionForward(
				new ActionForward("USERCANCEL", STATE_USER_CANCEL));
		this.addAction(leituraValor);

		// Every later step that must re-read the card targets this action's name,
		// "subProcessLeituraCartaoCredito". Renaming it means updating each of those forwards too.
		Action subProcessLeituraCartao = new Action("subProcessLeituraCartaoCredito",
				new MicSubProcessLeituraCartao());

		// SUCESS and FILLED lead to the same next action, "capturaToken". Result keys are spelled
		// differently across actions (SUCESS here, SUCCESS in "subProcessCreditoCelular"), so each
		// forward keeps the spelling already used for that action.
		subProcessLeituraCartao.addActionForward(
				new ActionForward("SUCESS", "capturaToken"));
		// The "SUBPROCESS_CREDITO_CELULAR" result leaves the card path for a separate branch that
		// ends the process directly.
		subProcessLeituraCartao
				.addActionForward(new ActionForward("SUBPROCESS_CREDITO_CELULAR",
						"subProcessCreditoCelular"));
		subProcessLeituraCartao.addActionForward(
				new ActionForward("FILLED", "capturaToken"));

		// Unlike "leituraValor", a plain USERCANCEL here ends in STATE_USER_CANCEL_INTERNAL, the
		// same state as USERCANCEL_INTERNAL.
		subProcessLeituraCartao.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL_INTERNAL));
		subProcessLeituraCartao.addActionForward(new ActionForward("USERCANCEL_INTERNAL",
		        STATE_USER_CANCEL_INTERNAL));
		subProcessLeituraCartao.addActionForward(new ActionForward("ERRO", STATE_ERROR));
		
		this.addAction(subProcessLeituraCartao);

		// This branch has no forward back into the main flow. Its three results end the process as
		// success, error or internal cancel.
		Action subProcessCreditoCelular = new Action("subProcessCreditoCelular",
		        new MicSubProcessCreditoCelular());
		subProcessCreditoCelular.addActionForward(
				new ActionForward("SUCCESS", STATE_SUCESS));
		subProcessCreditoCelular
				.addActionForward(new ActionForward("ERROR", STATE_ERROR));
		subProcessCreditoCelular
				.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL_INTERNAL));

		this.addAction(subProcessCreditoCelular);


		// Both results continue to "envio1fCredito", so this step never stops the flow. Only the
		// keys FILLED and NOT_REQUIRED are mapped.
		Action capturaToken = new Action("capturaToken", new MicCapturaToken());
		capturaToken.addActionForward(new ActionForward("FILLED", "envio1fCredito"));
		capturaToken
				.addActionForward(new ActionForward("NOT_REQUIRED", "envio1fCredito"));

		this.addAction(capturaToken);

		// SUCESS and UNECESSARY continue to the pinpad check. The two error kinds go to separate
		// communication checks. REFAZER_LEITURA_CARTAO and SOLICITA_CARGA_TABELA both send the
		// flow back to read the card again.
		Action envio1fCredito = new Action("envio1fCredito", new MicEnvio1FCredito());
		envio1fCredito.addActionForward(new ActionForward("SUCESS", "verificaCriptografiaPinpad"));
		envio1fCredito.addActionForward(new ActionForward("UNECESSARY", "verificaCriptografiaPinpad"));
		envio1fCredito.addActionForward(new ActionForward("ERRO", "trataResposta1F"));
		envio1fCredito.addActionForward(new ActionForward("ERRO_TRANSGENERICA", "trataResposta1FGenerica"));
		envio1fCredito.addActionForward(
				new ActionForward("REFAZER_LEITURA_CARTAO", "subProcessLeituraCartaoCredito"));

		envio1fCredito.addActionForward(
				new ActionForward("SOLICITA_CARGA_TABELA", "subProcessLeituraCartaoCredito"));
		this.addAction(envio1fCredito);
		
		// Both results of this check lead to STATE_REDIRECT, so its outcome does not change where
		// the flow goes.
		Action trataResposta1FGenerica = new Action("trataResposta1FGenerica", new MicVerificaComunicacaoCTF());
		trataResposta1FGenerica.addActionForward(new ActionForward("SUCESS", STATE_REDIRECT));
		trataResposta1FGenerica.addActionForward(new ActionForward("ERRO", STATE_REDIRECT));
		this.addAction(trataResposta1FGenerica);
		
		// A separate MicVerificaComunicacaoCTF instance with its own routing. SUCESS resumes at
		// the pinpad check as if the send had succeeded, ERRO restarts the card read, and
		// ERRO_RETURN_AC ends in the integrator error state.
		Action trataResposta1F = new Action("trataResposta1F", new MicVerificaComunicacaoCTF());
		trataResposta1F.addActionForward(new ActionForward("SUCESS", "verificaCriptografiaPinpad"));
		trataResposta1F.addActionForward(new ActionForward("ERRO", "subProcessLeituraCartaoCredito"));
		trataResposta1F.addActionForward(
				new ActionForward("ERRO_RETURN_AC", STATE_ERROR_INTEGRATOR_AC));

		this.addAction(trataResposta1F);

		// The three cryptography branches all rejoin at "formataIdentificacaoPagamentoFatura".
		// NOT_REQUIRED goes straight there.
		Action verificaCriptografiaPinpad = new Action("verificaCriptografiaPinpad",
				new MicVerificaCriptografiaPinpad());
		verificaCriptografiaPinpad.addActionForward(new ActionForward("VERIFY_DUKPT_3DES",
				"subProcessCriptografiaDUKPT"));
		verificaCriptografiaPinpad.addActionForward(
				new ActionForward("VERIFY_3DES", "verificacaoCriptografia3DES"));
		verificaCriptografiaPinpad.addActionForward(new ActionForward("NOT_REQUIRED",
				"formataIdentificacaoPagamentoFatura"));
		this.addAction(verificaCriptografiaPinpad);
		
		// ERROR also continues to "formataIdentificacaoPagamentoFatura", so only the two cancel
		// results stop the flow at this step.
		Action subProcessCriptografiaDUKPT = new Action("subProcessCriptografiaDUKPT", new MicSubProcessCriptografiaDUKPT());
        subProcessCriptografiaDUKPT.addActionForward(new ActionForward("SUCCESS", "formataIdentificacaoPagamentoFatura"));
        subProcessCriptografiaDUKPT.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
        subProcessCriptografiaDUKPT.addActionForward(new ActionForward("USERCANCEL_INTERNAL", STATE_USER_CANCEL_INTERNAL));
        subProcessCriptografiaDUKPT.addActionForward(new ActionForward("ERROR", "formataIdentificacaoPagamentoFatura"));
        this.addAction(subProcessCriptografiaDUKPT);

		// Five of this action's six results continue to "formataIdentificacaoPagamentoFatura".
		// Only ERROR ends in STATE_ERROR.
		Action verificacaoCriptografia3DES = new Action("verificacaoCriptografia3DES",
				new MicVerificacaoCriptografia3DES());
		verificacaoCriptografia3DES.addActionForward(
				new ActionForward("SUCCESS", "formataIdentificacaoPagamentoFatura"));
		verificacaoCriptografia3DES.addActionForward(new ActionForward("SUCCESS_3DES",
				"formataIdentificacaoPagamentoFatura"));
		verificacaoCriptografia3DES.addActionForward(
				new ActionForward("SUCCESS_CRIPTOGRAFIA_CONTINGENCIA",
						"formataIdentificacaoPagamentoFatura"));
		verificacaoCriptografia3DES.addActionForward(new ActionForward("NOT_REQUIRED",
				"formataIdentificacaoPagamentoFatura"));
		verificacaoCriptografia3DES.addActionForward(
				new ActionForward("NO_PINPAD", "formataIdentificacaoPagamentoFatura"));
		verificacaoCriptografia3DES.addActionForward(
				new ActionForward("ERROR", STATE_ERROR));

		this.addAction(verificacaoCriptografia3DES);

		// Both ERROR and ERROR_AC end in STATE_ERROR_INTEGRATOR_AC. The SUCCESS and UNECESSARY
		// results continue.
		Action formataIdentificacaoPagamentoFatura = new Action("formataIdentificacaoPagamentoFatura",
				new MicFormataIdentificacaoPagamentoFatura());
		formataIdentificacaoPagamentoFatura.addActionForward(
				new ActionForward("SUCCESS", "joinCardVerificaCarga"));
		formataIdentificacaoPagamentoFatura.addActionForward(
				new ActionForward("UNECESSARY", "joinCardVerificaCarga"));
		formataIdentificacaoPagamentoFatura.addActionForward(new ActionForward(
				"ERROR_AC", STATE_ERROR_INTEGRATOR_AC));
		formataIdentificacaoPagamentoFatura.addActionForward(
				new ActionForward("ERROR", STATE_ERROR_INTEGRATOR_AC));

		this.addAction(formataIdentificacaoPagamentoFatura);
		
		// MicJoinCartao is also used by "joinCartaoGoOnChip", "joinCartaoFinishChip" and
		// "joinRemoveCard". Each use has its own instance and its own routing for the same
		// card-type keys.
		Action joinCardVerificaCarga = new Action("joinCardVerificaCarga", new MicJoinCartao());
		joinCardVerificaCarga.addActionForward(new ActionForward("SUCESS_CHIPCARD", "captura4UltimosDigito"));
		joinCardVerificaCarga.addActionForward(new ActionForward("SUCESS_CONTACTLESS_EMV", "captura4UltimosDigito"));
		joinCardVerificaCarga.addActionForward(new ActionForward("SUCESS_CONTACTLESS_TARJA", "captura4UltimosDigito"));
		joinCardVerificaCarga.addActionForward(new ActionForward("SUCESS_MAGNETICCARD", "captura4UltimosDigito"));
		// Only a typed card passes through "verificaVencimento". The chip, contactless and
		// magnetic results skip straight to "captura4UltimosDigito".
		joinCardVerificaCarga.addActionForward(new ActionForward("SUCESS_TYPEDCARD", "verificaVencimento"));
		joinCardVerificaCarga.addActionForward(new ActionForward("ERROR", STATE_REDIRECT));

		this.addAction(joinCardVerificaCarga);
		
		Action verificaVencimento = new Action("verificaVencimento", new MicVencimentoCartao());
		verificaVencimento.addActionForward(new ActionForward("SUCESS", "captura4UltimosDigito"));
		verificaVencimento.addActionForward(new ActionForward("FILLED", "captura4UltimosDigito"));
		verificaVencimento.addActionForward(new ActionForward("UNECESSARY", "captura4UltimosDigito"));
		verificaVencimento.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
		// An invalid date asks again through this same action. The "_21YEAR" result restarts the
		// card read instead, and the "_AC" variants end in the integrator error state.
		verificaVencimento.addActionForward(new ActionForward("ERRO_INVALID_DATA", "verificaVencimento"));
		verificaVencimento.addActionForward(new ActionForward("ERRO_INVALID_DATA_AC", STATE_ERROR_INTEGRATOR_AC));
		verificaVencimento.addActionForward(new ActionForward("ERRO_INVALID_DATA_21YEAR", "subProcessLeituraCartaoCredito"));
		verificaVencimento.addActionForward(new ActionForward("ERRO_INVALID_DATA_21YEAR_AC", STATE_ERROR_INTEGRATOR_AC));
		this.addAction(verificaVencimento);
		
		Action captura4UltimosDigito = new Action("captura4UltimosDigito", new MicCaptura4UltimodigitoCartao());
		captura4UltimosDigito.addActionForward(new ActionForward("SUCESS", "capturaCodigoSeguranca"));
		captura4UltimosDigito.addActionForward(new ActionForward("UNECESSARY", "capturaCodigoSeguranca"));
		captura4UltimosDigito.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
		// ERRO_NOT_VALID restarts from the card read, not from this capture, so the card is read
		// again before the digits are asked for.
		captura4UltimosDigito.addActionForward(new ActionForward("ERRO_NOT_VALID", "subProcessLeituraCartaoCredito"));
		captura4UltimosDigito.addActionForward(new ActionForward("ERRO_NOT_VALID_AC", STATE_ERROR_INTEGRATOR_AC));
		this.addAction(captura4UltimosDigito);
		
		Action capturaCodigoSeguranca = new Action("capturaCodigoSeguranca", new MicCapturaCodigoSeguranca());
		capturaCodigoSeguranca.addActionForward(new ActionForward("SUCESS", "capturaEmissaoCartao"));
		// ERRO_IS_REQUIRED continues to "capturaEmissaoCartao" just like SUCESS. USERCANCEL_MOTIVO
		// and INVALID_LENGTH both re-run this capture.
		capturaCodigoSeguranca.addActionForward(new ActionForward("ERRO_IS_REQUIRED", "capturaEmissaoCartao"));
		capturaCodigoSeguranca.addActionForward(new ActionForward("FILLED", "capturaEmissaoCartao"));
		capturaCodigoSeguranca.addActionForward(new ActionForward("INVALID_LENGTH", "capturaCodigoSeguranca"));
		capturaCodigoSeguranca.addActionForward(new ActionForward("INVALID_LENGTH_AC", STATE_ERROR_INTEGRATOR_AC));
		capturaCodigoSeguranca.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
		capturaCodigoSeguranca.addActionForward(new ActionForward("USERCANCEL_MOTIVO", "capturaCodigoSeguranca"));
		this.addAction(capturaCodigoSeguranca);
		
		Action capturaEmissaoCartao = new Action("capturaEmissaoCartao", new MicCapturaEmissaoCartao());
		capturaEmissaoCartao.addActionForward(new ActionForward("SUCESS", "verificaConsulta"));
		capturaEmissaoCartao.addActionForward(new ActionForward("FILLED", "verificaConsulta"));
		capturaEmissaoCartao.addActionForward(new ActionForward("UNECESSARY", "verificaConsulta"));
		capturaEmissaoCartao.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
		capturaEmissaoCartao.addActionForward(new ActionForward("ERRO_INVALID_DATA", "capturaEmissaoCartao"));
		capturaEmissaoCartao.addActionForward(new ActionForward("ERRO_INVALID_DATA_AC", STATE_ERROR_INTEGRATOR_AC));
		this.addAction(capturaEmissaoCartao);
		
		// IS_SEARCH ends the process with STATE_SUCESS here, before any financing choice or
		// transaction send. Only IS_NOT_SEARCH continues.
		Action verificaConsulta = new Action("verificaConsulta", new MicVerificaExecucaoConsulta());
		verificaConsulta.addActionForward(new ActionForward("IS_SEARCH", STATE_SUCESS));
		verificaConsulta.addActionForward(new ActionForward("IS_NOT_SEARCH", "leituraTipoFinanciamentoCredito"));
		this.addAction(verificaConsulta);
		
		// The financing choice splits the flow. The two installment results go to
		// "capturaNumeroParcela", SUCESS_AVISTA and FILLED go to "capturaCompraSaque", and the
		// crediário results go to a subprocess. The first two routes rejoin at
		// "leituraTaxaEmbarque".
		Action leituraTipoFinanciamentoCredito = new Action("leituraTipoFinanciamentoCredito", new MicLeituraTipoFinanciamentoCredito());
		leituraTipoFinanciamentoCredito.addActionForward(new ActionForward("SUCESS_APRAZOADMINISTRADO", "capturaNumeroParcela"));
		leituraTipoFinanciamentoCredito.addActionForward(new ActionForward("SUCESS_APRAZOLOGISTA","capturaNumeroParcela"));
		leituraTipoFinanciamentoCredito.addActionForward(new ActionForward("SUCESS_AVISTA","capturaCompraSaque"));
		leituraTipoFinanciamentoCredito.addActionForward(new ActionForward("FILLED", "capturaCompraSaque"));
		leituraTipoFinanciamentoCredito.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
		leituraTipoFinanciamentoCredito.addActionForward(new ActionForward("ERROR", STATE_ERROR_INTEGRATOR_AC));
		leituraTipoFinanciamentoCredito.addActionForward(new ActionForward("SUCCESS_CREDIARIO", "subprocessoCrediario"));
        leituraTipoFinanciamentoCredito.addActionForward(new ActionForward("FILLED_CREDIARIO", "subprocessoCrediario"));
		this.addAction(leituraTipoFinanciamentoCredito);
		
		// Like the celular branch, this subprocess ends the whole process. It has no forward back
		// into the main flow.
		Action subprocessoCrediario = new Action("subprocessoCrediario", new MicSubProcessCrediario());
		subprocessoCrediario.addActionForward(new ActionForward("SUCCESS", STATE_SUCESS));
		subprocessoCrediario.addActionForward(new ActionForward("ERROR", STATE_ERROR));
		subprocessoCrediario.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
		subprocessoCrediario.addActionForward(new ActionForward("USER_CANCEL_INTERNAL", STATE_USER_CANCEL_INTERNAL));
		this.addAction(subprocessoCrediario);	
		
		Action capturaCompraSaque = new Action("capturaCompraSaque", new MicCapturaCompraSaque());
		capturaCompraSaque.addActionForward(new ActionForward("SUCESS", "leituraTaxaEmbarque"));
		capturaCompraSaque.addActionForward(new ActionForward("FILLED", "leituraTaxaEmbarque"));
		capturaCompraSaque.addActionForward(new ActionForward("INVALID_NUMBER", "capturaCompraSaque"));
		capturaCompraSaque.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
		capturaCompraSaque.addActionForward(new ActionForward("ERROR_AC",STATE_ERROR_INTEGRATOR_AC));
		this.addAction(capturaCompraSaque);
		
		// NOT_REQUIRED continues like SUCCESS. PARCELA_INVALIDA asks again, while
		// PARCELA_INVALIDA_AC ends in the integrator error state.
		Action capturaNumeroParcela = new Action("capturaNumeroParcela", new MicCapturaNumeroParcela());
		capturaNumeroParcela.addActionForward(new ActionForward("SUCCESS","leituraTaxaEmbarque"));
		capturaNumeroParcela.addActionForward(new ActionForward("FILLED", "leituraTaxaEmbarque"));
		capturaNumeroParcela.addActionForward(new ActionForward("NOT_REQUIRED", "leituraTaxaEmbarque"));
		capturaNumeroParcela.addActionForward(new ActionForward("PARCELA_INVALIDA", "capturaNumeroParcela"));
		capturaNumeroParcela.addActionForward(new ActionForward("PARCELA_INVALIDA_AC", STATE_ERROR_INTEGRATOR_AC));
		capturaNumeroParcela.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
		this.addAction(capturaNumeroParcela);
		
		Action leituraTaxaEmbarque = new Action("leituraTaxaEmbarque", new MicLeituraTaxaEmbarque());
		leituraTaxaEmbarque.addActionForward(new ActionForward("SUCESS", "leituraTaxaServico"));
		leituraTaxaEmbarque.addActionForward(new ActionForward("FILLED", "leituraTaxaServico"));
		// TAX_EXCEED re-runs this action so the value can be entered again. The "_AC" variant ends
		// the flow.
		leituraTaxaEmbarque.addActionForward(new ActionForward("TAX_EXCEED", "leituraTaxaEmbarque"));
		leituraTaxaEmbarque.addActionForward(new ActionForward("TAX_EXCEED_AC", STATE_ERROR_INTEGRATOR_AC));
		leituraTaxaEmbarque.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
		this.addAction(leituraTaxaEmbarque);
		
		Action leituraTaxaServico = new Action("leituraTaxaServico", new MicLeituraTaxaServico());
		leituraTaxaServico.addActionForward(new ActionForward("SUCESS", "capturaInformacoesAdicionais"));
		leituraTaxaServico.addActionForward(new ActionForward("FILLED", "capturaInformacoesAdicionais"));
		// Same pattern as the previous fee step: TAX_EXCEED retries "leituraTaxaServico", and
		// TAX_EXCEED_AC ends the flow.
		leituraTaxaServico.addActionForward(new ActionForward("TAX_EXCEED", "leituraTaxaServico"));
		leituraTaxaServico.addActionForward(new ActionForward("TAX_EXCEED_AC", STATE_ERROR_INTEGRATOR_AC));
		leituraTaxaServico.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
		this.addAction(leituraTaxaServico);
		
		// This is the first of a chain of optional captures. In each, a NOT_REQUIRED, UNECESSARY
		// or FILLED result moves on just like success, so every step can be passed through without
		// input.
		Action capturaInformacoesAdicionais = new Action("capturaInformacoesAdicionais", new MicSubProcessCapturaInformacoesAdicionais());
		capturaInformacoesAdicionais.addActionForward(new ActionForward("SUCESS", "consultaFinanciamento"));
		capturaInformacoesAdicionais.addActionForward(new ActionForward("NOT_REQUIRED", "consultaFinanciamento"));
		capturaInformacoesAdicionais.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
		capturaInformacoesAdicionais.addActionForward(new ActionForward("USER_CANCEL_INTERNAL", STATE_USER_CANCEL_INTERNAL));
		this.addAction(capturaInformacoesAdicionais);

		Action consultaFinanciamento = new Action("consultaFinanciamento", new MicSubProcessConsultaFinanciamento());
		consultaFinanciamento.addActionForward(new ActionForward("SUCESS", "capturaNumeroPlano"));
		consultaFinanciamento.addActionForward(new ActionForward("UNECESSARY", "capturaNumeroPlano"));
		consultaFinanciamento.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
		consultaFinanciamento.addActionForward(new ActionForward("ERRO", STATE_ERROR));
		this.addAction(consultaFinanciamento);

		Action capturaNumeroPlano = new Action("capturaNumeroPlano", new MicCapturaNumeroPlanoPrivateLabel());
		capturaNumeroPlano.addActionForward(new ActionForward("SUCESS", "capturaNumeroItem"));
		capturaNumeroPlano.addActionForward(new ActionForward("FILLED", "capturaNumeroItem"));
		capturaNumeroPlano.addActionForward(new ActionForward("NOT_REQUIRED", "capturaNumeroItem"));
		capturaNumeroPlano.addActionForward(new ActionForward("NUMERO_INVALIDO", "capturaNumeroPlano"));
		capturaNumeroPlano.addActionForward(new ActionForward("NUMERO_INVALIDO_AC", STATE_ERROR_INTEGRATOR_AC));
		capturaNumeroPlano.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
		this.addAction(capturaNumeroPlano);
		
		Action capturaNumeroItem = new Action("capturaNumeroItem", new MicCapturaNumeroItem());
		capturaNumeroItem.addActionForward(new ActionForward("SUCESS", "capturaNumCiclos"));
		capturaNumeroItem.addActionForward(new ActionForward("FILLED", "capturaNumCiclos"));
		capturaNumeroItem.addActionForward(new ActionForward("NOT_REQUIRED", "capturaNumCiclos"));
		capturaNumeroItem.addActionForward(new ActionForward("NUMERO_INVALIDO", "capturaNumeroItem"));
		capturaNumeroItem.addActionForward(new ActionForward("NUMERO_INVALIDO_AC", STATE_ERROR_INTEGRATOR_AC));
		capturaNumeroItem.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
		this.addAction(capturaNumeroItem);

        // Unlike the neighbouring captures, this action maps no NOT_REQUIRED or UNECESSARY key.
        // Only SUCESS and FILLED move on.
        Action capturaNumCiclos = new Action("capturaNumCiclos", new MicCapturaNumeroCiclos());
        capturaNumCiclos.addActionForward(new ActionForward("SUCESS", "capturaCodigoPreAutorizacao"));
        capturaNumCiclos.addActionForward(new ActionForward("FILLED", "capturaCodigoPreAutorizacao"));
        capturaNumCiclos.addActionForward(new ActionForward("NUMERO_INVALIDO", "capturaNumCiclos"));
        capturaNumCiclos.addActionForward(new ActionForward("NUMERO_INVALIDO_AC", STATE_ERROR_INTEGRATOR_AC));
        capturaNumCiclos.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
        this.addAction(capturaNumCiclos);

        Action capturaCodigoPreAutorizacao = new Action("capturaCodigoPreAutorizacao", new MicCapturaCodigoPreAutorizacao());
        capturaCodigoPreAutorizacao.addActionForward(new ActionForward("SUCESS", "capturaVoucherCtah"));
        capturaCodigoPreAutorizacao.addActionForward(new ActionForward("UNECESSARY", "capturaVoucherCtah"));
        capturaCodigoPreAutorizacao.addActionForward(new ActionForward("FILLED", "capturaVoucherCtah"));
        capturaCodigoPreAutorizacao.addActionForward(new ActionForward("INVALID_CODIGO", "capturaCodigoPreAutorizacao"));
        capturaCodigoPreAutorizacao.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
        this.addAction(capturaCodigoPreAutorizacao);

		Action capturaVoucherCtah = new Action("capturaVoucherCtah", new MicCapturaCodigoVoucherCtah());
		capturaVoucherCtah.addActionForward(new ActionForward("SUCCESS", "capturaCpf"));
		capturaVoucherCtah.addActionForward(new ActionForward("FILLED", "capturaCpf"));
		capturaVoucherCtah.addActionForward(new ActionForward("UNECESSARY", "capturaCpf"));
		capturaVoucherCtah.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
        this.addAction(capturaVoucherCtah);
        
        // UNNECESSARY and BYPASS skip "matriculaOperador" and go straight to
        // "matriculaSupervisor". SUCCESS and FILLED pass through the operator step first.
        Action capturaCpf = new Action("capturaCpf",new MicCapturaCpfPadraoFalse());
        capturaCpf.addActionForward(new ActionForward("SUCCESS", "matriculaOperador"));
        capturaCpf.addActionForward(new ActionForward("FILLED", "matriculaOperador"));
        capturaCpf.addActionForward(new ActionForward("UNNECESSARY", "matriculaSupervisor"));
        capturaCpf.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
        capturaCpf.addActionForward(new ActionForward("BYPASS", "matriculaSupervisor"));
        capturaCpf.addActionForward(new ActionForward("INVALID_CPF", "capturaCpf"));
        capturaCpf.addActionForward(new ActionForward("INVALID_CPF_AC", STATE_ERROR_INTEGRATOR_AC));
        this.addAction(capturaCpf);

		Action matriculaOperador = new Action("matriculaOperador", new MicCapturaMatriculaOperador());
		matriculaOperador.addActionForward(new ActionForward("NOT_REQUIRED", "matriculaSupervisor"));
		matriculaOperador.addActionForward(new ActionForward("FILLED", "matriculaSupervisor"));
		matriculaOperador.addActionForward(new ActionForward("SUCCESS", "matriculaSupervisor"));
		matriculaOperador.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
		this.addAction(matriculaOperador);
			
		Action matriculaSupervisor = new Action("matriculaSupervisor", new MicCapturaMatriculaSupervisor());
		matriculaSupervisor.addActionForward(new ActionForward("NOT_REQUIRED", "subProcessConsultaDCC"));
		matriculaSupervisor.addActionForward(new ActionForward("FILLED", "subProcessConsultaDCC"));
		matriculaSupervisor.addActionForward(new ActionForward("SUCESS", "subProcessConsultaDCC"));
		matriculaSupervisor.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
		this.addAction(matriculaSupervisor);
		
		// ERROR does not go to an error state. It goes to "joinRemoveCard", the action also
		// registered as the end key.
		Action subProcessConsultaDCC = new Action("subProcessConsultaDCC", new MicSubProcessConsultaDCC());
		subProcessConsultaDCC.addActionForward(new ActionForward("SUCCESS", "joinCartaoGoOnChip"));
		subProcessConsultaDCC.addActionForward(new ActionForward("UNNECESSARY", "joinCartaoGoOnChip"));
		subProcessConsultaDCC.addActionForward(new ActionForward("ERROR", "joinRemoveCard"));
		subProcessConsultaDCC.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
		subProcessConsultaDCC.addActionForward(new ActionForward("USER_CANCEL_INTERNAL", STATE_USER_CANCEL_INTERNAL));
		this.addAction(subProcessConsultaDCC);
		
		// Chip and contactless EMV results go through the EMV check. Magnetic, typed and
		// contactless stripe results go straight to PIN reading.
		Action joinCartaoGoOnChip = new Action("joinCartaoGoOnChip", new MicJoinCartao());
		joinCartaoGoOnChip.addActionForward(new ActionForward("SUCESS_CHIPCARD", "joinFluxoChipNaoEMVGoOnChip"));
		joinCartaoGoOnChip.addActionForward(new ActionForward("SUCESS_MAGNETICCARD", "subProcessLeituraPin"));
		joinCartaoGoOnChip.addActionForward(new ActionForward("SUCESS_TYPEDCARD", "subProcessLeituraPin"));
		joinCartaoGoOnChip.addActionForward(new ActionForward("SUCESS_CONTACTLESS_EMV", "joinFluxoChipNaoEMVGoOnChip"));
		joinCartaoGoOnChip.addActionForward(new ActionForward("SUCESS_CONTACTLESS_TARJA", "subProcessLeituraPin"));
		joinCartaoGoOnChip.addActionForward(new ActionForward("ERROR", STATE_ERROR));
		this.addAction(joinCartaoGoOnChip);
		
		// Only a result of SUCCESS_EMV runs "subProcessGoOnChip". A chip read that returns
		// SUCCESS_NOT_EMV is handled like a magnetic card and goes to PIN reading.
		Action joinFluxoChipNaoEMVGoOnChip = new Action("joinFluxoChipNaoEMVGoOnChip", new MicJoinFluxoChipNaoEMV());	
		joinFluxoChipNaoEMVGoOnChip.addActionForward(new ActionForward("SUCCESS_EMV", "subProcessGoOnChip"));
		joinFluxoChipNaoEMVGoOnChip.addActionForward(new ActionForward("SUCCESS_NOT_EMV", "subProcessLeituraPin"));
		this.addAction(joinFluxoChipNaoEMVGoOnChip);
		
		// SUCESS and NOTREQUIRED lead to the transaction send. ERROR_FALLBACK goes through card
		// removal and back to the card read.
		Action subProcessGoOnChip = new Action("subProcessGoOnChip", new MicSubProcessGoOnChip());
        subProcessGoOnChip.addActionForward(new ActionForward("SUCESS", "envioTrasacaoCredito"));
        subProcessGoOnChip.addActionForward(new ActionForward("NOTREQUIRED", "envioTrasacaoCredito"));
        subProcessGoOnChip.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL_INTERNAL));
        subProcessGoOnChip.addActionForward(new ActionForward("USERCANCEL_INTERNAL", STATE_USER_CANCEL_INTERNAL));
        subProcessGoOnChip.addActionForward(new ActionForward("ERRO", STATE_ERROR));
        subProcessGoOnChip.addActionForward(new ActionForward("ERROR_FALLBACK", "removeCardErro"));
        this.addAction(subProcessGoOnChip);
        
        // Both results return to "subProcessLeituraCartaoCredito", so a fallback always ends with
        // a new card read whatever the removal returns.
        Action removeCardErro = new Action("removeCardErro", new MicRemoveCard());
		removeCardErro.addActionForward(new ActionForward("SUCESS", "subProcessLeituraCartaoCredito"));
		removeCardErro.addActionForward(new ActionForward("ERROR", "subProcessLeituraCartaoCredito"));
		this.addAction(removeCardErro);
		
		// This action is reached from non-EMV routes. Both SUCESS and NOTREQUIRED lead to the same
		// send action as the chip route.
		Action subProcessLeituraPin = new Action("subProcessLeituraPin", new MicSubProcessLeituraPin());
		subProcessLeituraPin.addActionForward(new ActionForward("SUCESS", "envioTrasacaoCredito"));
		subProcessLeituraPin.addActionForward(new ActionForward("ERRO", STATE_ERROR));
		subProcessLeituraPin.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL_INTERNAL));
		subProcessLeituraPin.addActionForward(new ActionForward("NOTREQUIRED", "envioTrasacaoCredito"));
		this.addAction(subProcessLeituraPin);
		
		// The send can run more than once. ERROR passes to "selecionaMoedaDcc", whose CONFIRMED
		// and LEGACY results come back here. CREDITO_REFERIDO passes to positive confirmation,
		// whose SUCESS also comes back here.
		Action envioTrasacaoCredito = new Action("envioTrasacaoCredito",new MicEnvioTrasacaoCredito());
		envioTrasacaoCredito.addActionForward(new ActionForward("SUCCESS","estatisticaVerificaComunicacao"));
		envioTrasacaoCredito.addActionForward(new ActionForward("ERROR", "selecionaMoedaDcc"));
		envioTrasacaoCredito.addActionForward(new ActionForward("ERRO_TRANS_JA_EFETUADA", "trataRespostaSolicitacao"));
		envioTrasacaoCredito.addActionForward(new ActionForward("ERRO_NAO_AUT_CARTAO", "trataRespostaSolicitacao"));
		envioTrasacaoCredito.addActionForward(new ActionForward("CREDITO_REFERIDO", "capturaConfirmacaoPositiva"));
		this.addAction(envioTrasacaoCredito);

		// UNNECESSARY skips any resend and continues to "estatisticaVerificaComunicacao", the same
		// action a successful send leads to.
		Action selecionaMoedaDcc = new Action("selecionaMoedaDcc", new MicSelecionaMoedaDCC());
        selecionaMoedaDcc.addActionForward(new ActionForward("CONFIRMED", "envioTrasacaoCredito"));
        selecionaMoedaDcc.addActionForward(new ActionForward("LEGACY", "envioTrasacaoCredito"));
        selecionaMoedaDcc.addActionForward(new ActionForward("UNNECESSARY", "estatisticaVerificaComunicacao"));
        selecionaMoedaDcc.addActionForward(new ActionForward("ERROR", STATE_ERROR_INTEGRATOR_AC));
        // These two forwards are added through the addActionForward overload that takes the key
        // and the target as plain strings.
        selecionaMoedaDcc.addActionForward("USER_CANCEL_INTERNAL", STATE_USER_CANCEL_INTERNAL);
        selecionaMoedaDcc.addActionForward("USER_CANCEL", STATE_USER_CANCEL);
        this.addAction(selecionaMoedaDcc);
		
		// NOT_REQUIRED skips the resend and continues as a successful send would.
		Action capturaConfirmacaoPositiva = new Action("capturaConfirmacaoPositiva", new MicSubProcessCapturaConfirmacaoPositiva());
		capturaConfirmacaoPositiva.addActionForward(new ActionForward("SUCESS", "envioTrasacaoCredito"));
		capturaConfirmacaoPositiva.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
		capturaConfirmacaoPositiva.addActionForward(new ActionForward("USER_CANCEL_INTERNAL", STATE_USER_CANCEL_INTERNAL));
		capturaConfirmacaoPositiva.addActionForward(new ActionForward("NOT_REQUIRED" ,"estatisticaVerificaComunicacao"));
		capturaConfirmacaoPositiva.addActionForward(new ActionForward("ERRO" , STATE_ERROR));
		this.addAction(capturaConfirmacaoPositiva);
		
		// All three results lead to "joinCartaoFinishChip", so this step never changes the route.
		Action estatisticaVerificaComunicacao = new Action("estatisticaVerificaComunicacao",new MicEstatisticaVerificaComunicacaoCTF());
		estatisticaVerificaComunicacao.addActionForward(	new ActionForward("SUCESS", "joinCartaoFinishChip"));
		estatisticaVerificaComunicacao.addActionForward(	new ActionForward("ERROR", "joinCartaoFinishChip"));
		estatisticaVerificaComunicacao.addActionForward(	new ActionForward("UNECESSARY", "joinCartaoFinishChip"));
		this.addAction(estatisticaVerificaComunicacao);
		
		// Mirrors "joinCartaoGoOnChip": only chip and contactless EMV results reach chip
		// completion. The other card types go straight to response handling.
		Action joinCartaoFinishChip = new Action("joinCartaoFinishChip", new MicJoinCartao());
		joinCartaoFinishChip.addActionForward(new ActionForward("SUCESS_CHIPCARD", "joinFluxoChipNaoEMVFinishChip"));
		joinCartaoFinishChip.addActionForward(new ActionForward("SUCESS_MAGNETICCARD", "trataRespostaSolicitacao"));
		joinCartaoFinishChip.addActionForward(new ActionForward("SUCESS_TYPEDCARD", "trataRespostaSolicitacao"));
		joinCartaoFinishChip.addActionForward(new ActionForward("SUCESS_CONTACTLESS_EMV", "joinFluxoChipNaoEMVFinishChip"));
		joinCartaoFinishChip.addActionForward(new ActionForward("SUCESS_CONTACTLESS_TARJA", "trataRespostaSolicitacao"));
		joinCartaoFinishChip.addActionForward(new ActionForward("ERROR", STATE_ERROR));
		this.addAction(joinCartaoFinishChip);
		
		// A separate MicJoinFluxoChipNaoEMV instance. Here SUCCESS_EMV leads to "finishChip" and
		// SUCCESS_NOT_EMV skips it.
		Action joinFluxoChipNaoEMVFinishChip = new Action("joinFluxoChipNaoEMVFinishChip", new MicJoinFluxoChipNaoEMV());	
		joinFluxoChipNaoEMVFinishChip.addActionForward(new ActionForward("SUCCESS_EMV", "finishChip"));
		joinFluxoChipNaoEMVFinishChip.addActionForward(new ActionForward("SUCCESS_NOT_EMV", "trataRespostaSolicitacao"));
		this.addAction(joinFluxoChipNaoEMVFinishChip);
		
		// Most outcomes of chip completion converge on "trataRespostaSolicitacao". ERRO_PIN_PAD
		// ends in STATE_ERROR. Card denial and ERRO_FINISH_CHIP both end up in
		// "desfazimentoOperacao".
		Action finishChip = new Action("finishChip", new MicFinishChip());
		finishChip.addActionForward(	new ActionForward("SUCESS_APROVADA", "trataRespostaSolicitacao"));
		// Offline approvals and offline card denials are sent through a separate send action. Its
		// results lead to response handling; a referred credit is confirmed and sent through it
		// again.
		finishChip.addActionForward(	new ActionForward("SUCCESS_APROVADA_OFF", "envioTrasacaoCreditoOff"));
		finishChip.addActionForward(	new ActionForward("NOTREQUIRED","trataRespostaSolicitacao"));
		finishChip.addActionForward(	new ActionForward("ERRO", "trataRespostaSolicitacao"));
		finishChip.addActionForward(	new ActionForward("ERRO_PIN_PAD", STATE_ERROR ));
		// A card denial first runs a communication check and then the message step, which leads to
		// "desfazimentoOperacao".
		finishChip.addActionForward(	new ActionForward("SUCESS_NEGADA_CARTAO", "trataRespostaCartao"));
		finishChip.addActionForward(	new ActionForward("NEGADA_CARTAO_OFF", "envioTrasacaoCreditoOff"));
		finishChip.addActionForward(	new ActionForward("SUCESS_NEGADA_HOST", "trataRespostaSolicitacao"));
		// A host denial that needs a resend goes through a communication check, and either result
		// leads to a resend.
		finishChip.addActionForward(	new ActionForward("SUCCESS_NEGADA_HOST_REENVIO", "trataRespostaSolicitacaoReenvioNegadaHost"));
		finishChip.addActionForward(	new ActionForward("UNECESSARY", "trataRespostaSolicitacao"));
		finishChip.addActionForward(	new ActionForward("ERRO_FINISH_CHIP", "desfazimentoOperacao"));
		this.addAction(finishChip);
		
		// This is a second MicEnvioTrasacaoCredito instance with its own routing. Unlike
		// "envioTrasacaoCredito", an ERROR here goes to response handling, not to DCC currency
		// selection.
		Action envioTrasacaoCreditoOff = new Action("envioTrasacaoCreditoOff",new MicEnvioTrasacaoCredito());
		envioTrasacaoCreditoOff.addActionForward(new ActionForward("SUCCESS","trataRespostaSolicitacao"));
		envioTrasacaoCreditoOff.addActionForward(new ActionForward("ERROR", "trataRespostaSolicitacao"));
		envioTrasacaoCreditoOff.addActionForward(new ActionForward("ERRO_TRANS_JA_EFETUADA", "trataRespostaSolicitacao"));
		envioTrasacaoCreditoOff.addActionForward(new ActionForward("ERRO_NAO_AUT_CARTAO", "trataRespostaSolicitacao"));
		envioTrasacaoCreditoOff.addActionForward(new ActionForward("CREDITO_REFERIDO", "capturaConfirmacaoPositivaOff"));
		this.addAction(envioTrasacaoCreditoOff);

		// Its SUCESS loops back to "envioTrasacaoCreditoOff", not to the main send action.
		// NOT_REQUIRED goes directly to response handling.
		Action capturaConfirmacaoPositivaOff = new Action("capturaConfirmacaoPositivaOff", new MicSubProcessCapturaConfirmacaoPositiva());
		capturaConfirmacaoPositivaOff.addActionForward(new ActionForward("SUCESS", "envioTrasacaoCreditoOff"));
		capturaConfirmacaoPositivaOff.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
		capturaConfirmacaoPositivaOff.addActionForward(new ActionForward("USER_CANCEL_INTERNAL", STATE_USER_CANCEL_INTERNAL));
		capturaConfirmacaoPositivaOff.addActionForward(new ActionForward("NOT_REQUIRED", "trataRespostaSolicitacao"));
		capturaConfirmacaoPositivaOff.addActionForward(new ActionForward("ERRO", STATE_ERROR));
		this.addAction(capturaConfirmacaoPositivaOff);
		
		// Both results lead to "exibeMensagemFinishChip", so the check's outcome does not change
		// the route.
		Action trataRespostaCartao = new Action("trataRespostaCartao", new MicVerificaComunicacaoCTF());
		trataRespostaCartao.addActionForward(new ActionForward("SUCESS", "exibeMensagemFinishChip"));
		trataRespostaCartao.addActionForward(new ActionForward("ERRO", "exibeMensagemFinishChip"));
		this.addAction(trataRespostaCartao);

		// Only SUCESS is mapped, and it leads to "desfazimentoOperacao".
		Action exibeMensagemFinishChip = new Action("exibeMensagemFinishChip", new MicExibeMensagemFinishChip());
		exibeMensagemFinishChip.addActionForward(new ActionForward("SUCESS", "desfazimentoOperacao"));
		this.addAction(exibeMensagemFinishChip);

		// Most routes from the send and chip-completion steps converge here. SUCESS continues to
		// the partial-payment check, and ERRO ends in the integrator error state.
		Action trataRespostaSolicitacao = new Action("trataRespostaSolicitacao", new MicVerificaComunicacaoCTF());
		trataRespostaSolicitacao.addActionForward(new ActionForward("SUCESS", "joinPagamentoParcial"));
		trataRespostaSolicitacao.addActionForward(new ActionForward("ERRO", STATE_ERROR_INTEGRATOR_AC));
		this.addAction(trataRespostaSolicitacao);

		// UTILIZA_SALDO asks about the partial balance first. NAO_UTILIZA_SALDO goes straight to
		// "exibeValorResgateMonetario".
		Action joinPagamentoParcial = new Action("joinPagamentoParcial", new MicJoinPagamentoParcial());
		joinPagamentoParcial.addActionForward(new ActionForward("NAO_UTILIZA_SALDO", "exibeValorResgateMonetario"));
		joinPagamentoParcial.addActionForward(new ActionForward("UTILIZA_SALDO", "questionaSaldoParcial"));
		joinPagamentoParcial.addActionForward(new ActionForward("ERROR", STATE_ERROR_INTEGRATOR_AC));
		this.addAction(joinPagamentoParcial);

		Action questionaSaldoParcial = new Action("questionaSaldoParcial", new MicQuestionaSaldoParcial());
		questionaSaldoParcial.addActionForward(new ActionForward("SUCCESS", "exibeValorResgateMonetario"));
		// A DENIED answer ends through "desfazimentoOperacao" instead of continuing to
		// "exibeValorResgateMonetario".
		questionaSaldoParcial.addActionForward(new ActionForward("DENIED", "desfazimentoOperacao"));
		this.addAction(questionaSaldoParcial);

		Action exibeValorResgateMonetario = new Action("exibeValorResgateMonetario", new MicExibeValorResgateMonetario());
		// All three results of this final display end the process in STATE_SUCESS, including
		// RESGATE_NAO_PERMITIDO.
		exibeValorResgateMonetario.addActionForward(new ActionForward("SUCCESS", STATE_SUCESS));
		exibeValorResgateMonetario.addActionForward(new ActionForward("UNECESSARY", STATE_SUCESS));
		exibeValorResgateMonetario.addActionForward(new ActionForward("RESGATE_NAO_PERMITIDO", STATE_SUCESS));
		this.addAction(exibeValorResgateMonetario);
		
		/************NEGADA HOST*****/
		
		Action trataRespostaSolicitacaoReenvioNegadaHost = new Action("trataRespostaSolicitacaoReenvioNegadaHost", new MicVerificaComunicacaoCTF());
		// Either result of the check leads to the resend, so the resend does not depend on the
		// check's outcome.
		trataRespostaSolicitacaoReenvioNegadaHost.addActionForward(new ActionForward("SUCESS", "reenvioNegadaHostTrasacaoCredito"));
		trataRespostaSolicitacaoReenvioNegadaHost.addActionForward(new ActionForward("ERRO", "reenvioNegadaHostTrasacaoCredito"));
		this.addAction(trataRespostaSolicitacaoReenvioNegadaHost);
		
		// A third MicEnvioTrasacaoCredito instance. SUCCESS is its only mapped key, and it leads
		// to STATE_SUCESS.
		Action reenvioNegadaHostTrasacaoCredito = new Action("reenvioNegadaHostTrasacaoCredito",new MicEnvioTrasacaoCredito());
		reenvioNegadaHostTrasacaoCredito.addActionForward(new ActionForward("SUCCESS",STATE_SUCESS));
		this.addAction(reenvioNegadaHostTrasacaoCredito);
		
		/************DESFAZIMENTO*****/

		Action desfazimentoOperacao = new Action("desfazimentoOperacao", new MicDesfazimentoOperacaoTransacaoCorrente());
		// This action is reached from "questionaSaldoParcial" on DENIED, from
		// "exibeMensagemFinishChip", and from "finishChip" on ERRO_FINISH_CHIP. SUCCESS here ends
		// in STATE_SUCESS.
		desfazimentoOperacao.addActionForward(new ActionForward("SUCCESS", STATE_SUCESS));
		desfazimentoOperacao.addActionForward(new ActionForward("ERROR", STATE_ERROR));
		this.addAction(desfazimentoOperacao);
		
		// The start key must equal the name given in createActionCaptureOrderId. An override of
		// that method has to keep the name "capturaIdPedido" or the start key will not match any
		// action.
		this.setStartKeyAction("capturaIdPedido");
		// Only SUCESS_CHIPCARD and ERROR are mapped here, and both lead to "removeCardFinally".
		Action joinRemoveCard = new Action("joinRemoveCard", new MicJoinCartao());
        joinRemoveCard.addActionForward(new ActionForward("SUCESS_CHIPCARD", "removeCardFinally"));
        joinRemoveCard.addActionForward(new ActionForward("ERROR", "removeCardFinally"));
        this.addAction(joinRemoveCard);
		
		// "removeCardFinally" has no forwards. It is the last action on the "joinRemoveCard" path.
		Action removeCard = new Action("removeCardFinally", new MicRemoveCard());
		this.addAction(removeCard);

		// "joinRemoveCard" is set as the end key and is also reached directly when
		// "subProcessConsultaDCC" returns ERROR.
		this.setEndKeyAction("joinRemoveCard");		

	}

	/**
	 * Both results continue to "validaSplitPagamento", which must match the name built in
	 * createActionPaymentSplit. An override has to return an action named "capturaIdPedido" to
	 * stay the start key.
	 */
	protected Action createActionCaptureOrderId() {
		Action captureOrderId = new Action("capturaIdPedido", new MicCaptureOrderId());
		captureOrderId.addActionForward(new ActionForward("SUCCESS", "validaSplitPagamento"));
		captureOrderId.addActionForward(new ActionForward("UNNECESSARY", "validaSplitPagamento"));
		return captureOrderId;
	}

	/**
	 * Both results continue to "leituraValor", the first action registered inside initialize(). An
	 * override must keep the name "validaSplitPagamento" because createActionCaptureOrderId
	 * forwards to it.
	 */
	protected Action createActionPaymentSplit() {
		Action paymentSplit = new Action("validaSplitPagamento", new MicValidaSplitPagamento());
		paymentSplit.addActionForward(new ActionForward("SUCCESS", "leituraValor"));
		paymentSplit.addActionForward(new ActionForward("UNNECESSARY", "leituraValor"));
		return paymentSplit;
	}

}
