/*
 * Builds the step graph for the credit first-purchase operation. Each step is an Action that pairs
 * a string key with a Mic class, plus a table that maps each result string to the next step's key
 * or to one of the inherited STATE_ terminal constants. The constructor writes the operation type
 * into the shared Contexto before any step exists. initialize then registers every step. The main
 * path reads the amount, reads the card, sends 1F, checks pinpad cryptography and captures
 * purchase data. It then goes through go-on-chip or PIN to the credit send and the finish-chip
 * handling, and ends at response handling. setStartKeyAction and setEndKeyAction mark the entry
 * step and the card-removal tail.
 */
package com.fensaro.ctfclient.operacoes.action;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.operacoes.Action;
import com.fensaro.ctfclient.operacoes.ActionForward;
import com.fensaro.ctfclient.operacoes.ProcessConstructorArguments;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaCodigoPreAutorizacao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaCodigoVoucherCtah;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaCompraSaque;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaEmissaoCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaNumeroCiclos;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaNumeroParcela;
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
import com.fensaro.ctfclient.operacoes.microoperacoes.MicLeituraTaxaEmbarque;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicLeituraTaxaServico;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicLeituraTipoFinanciamentoCredito;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicLeituraValor;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicRemoveCard;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSubProcessCapturaConfirmacaoPositiva;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSubProcessCapturaInformacoesAdicionais;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSubProcessConsultaFinanciamento;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSubProcessCriptografiaDUKPT;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSubProcessGoOnChip;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSubProcessLeituraCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSubProcessLeituraPin;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaComunicacaoCTF;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaCriptografiaPinpad;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaExecucaoConsulta;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificacaoCriptografia3DES;

public class ProcessCreditoPrimeiraCompra extends com.fensaro.ctfclient.operacoes.Process {

	public static final String CHAVE = "1";

	/**
	 * Construtor padrão
	 * 
	 * @param processConstructorArguments
	 */
	public ProcessCreditoPrimeiraCompra(ProcessConstructorArguments processConstructorArguments) {
		// The Java language requires the super call to come first; only after it is the operation
		// type stored.
		super(processConstructorArguments);
		// The type goes into the process-wide object returned by Contexto.getContexto(), not into
		// a field of this instance. It is therefore in place as soon as the process is
		// constructed, before initialize registers any step.
		Contexto.getContexto().setTipoOperacao(OperationEnum.OP_CREDITO_PRIMEIRA_COMPRA.getDescription());
	}

	/**
	 * É responsável por inicializar as ações de operações.
	 */
	@Override
	public void initialize(){
		// The one variable is reused for every block. Each block creates an Action, adds its
		// forwards and passes it to addAction before the variable is reassigned, so a block's
		// forwards must be added before its addAction call.
		Action action = null;

		// Entry step. SUCESS and FILLED lead to the same card read. INVALID_NUMBER targets this
		// step's own key, so the amount is asked again until another result comes back.
		action = new Action("leituraValor",MicLeituraValor.class);
		action.addActionForward(new ActionForward("SUCESS","subProcessLeituraCartaoCredito"));
		action.addActionForward(new ActionForward("FILLED","subProcessLeituraCartaoCredito"));
		action.addActionForward(new ActionForward("INVALID_NUMBER","leituraValor"));
		action.addActionForward(new ActionForward("ERROR_AC", STATE_ERROR_INTEGRATOR_AC));
		action.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
		addAction(action);

		// Several later steps target this key to restart from the card read: the
		// REFAZER_LEITURA_CARTAO and SOLICITA_CARGA_TABELA results, trataResposta1F on ERRO, and
		// both results of removeCardErro. Both USERCANCEL and USERCANCEL_INTERNAL end in
		// STATE_USER_CANCEL_INTERNAL, while a USERCANCEL from leituraValor ends in
		// STATE_USER_CANCEL.
		action = new Action("subProcessLeituraCartaoCredito", MicSubProcessLeituraCartao.class);
		action.addActionForward(new ActionForward("SUCESS", "envio1fCredito"));
		action.addActionForward(new ActionForward("FILLED", "envio1fCredito"));
		action.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL_INTERNAL));
		action.addActionForward(new ActionForward("USERCANCEL_INTERNAL", STATE_USER_CANCEL_INTERNAL));
		action.addActionForward(new ActionForward("ERRO", STATE_ERROR));
		addAction(action);

		// The two error results go to two different handlers that share one Mic class. The two
		// reload results send the flow back to the card read, so a restarted read passes through
		// this send again.
		action = new Action("envio1fCredito", MicEnvio1FCredito.class);
		action.addActionForward(new ActionForward("SUCESS", "verificaCriptografiaPinpad"));
		action.addActionForward(new ActionForward("UNECESSARY", "verificaCriptografiaPinpad"));
		action.addActionForward(new ActionForward("ERRO", "trataResposta1F"));
		action.addActionForward(new ActionForward("ERRO_TRANSGENERICA", "trataResposta1FGenerica"));
		action.addActionForward(new ActionForward("REFAZER_LEITURA_CARTAO", "subProcessLeituraCartaoCredito"));
		action.addActionForward(new ActionForward("SOLICITA_CARGA_TABELA", "subProcessLeituraCartaoCredito"));
		addAction(action);

		// Tratamento de resposta para transações genéricas
		action = new Action("trataResposta1FGenerica",MicVerificaComunicacaoCTF.class);
		// Both results end in STATE_REDIRECT, so this handler's outcome does not change where the
		// flow ends.
		action.addActionForward(new ActionForward("SUCESS", STATE_REDIRECT));
		action.addActionForward(new ActionForward("ERRO", STATE_REDIRECT));
		addAction(action);
		
		action = new Action("trataResposta1F",MicVerificaComunicacaoCTF.class);
		// SUCESS resumes at the pinpad check, the same target as a successful 1F send. ERRO goes
		// back to the card read. Only ERRO_RETURN_AC ends the operation.
		action.addActionForward(new ActionForward("SUCESS", "verificaCriptografiaPinpad"));
		action.addActionForward(new ActionForward("ERRO", "subProcessLeituraCartaoCredito"));
		action.addActionForward(new ActionForward("ERRO_RETURN_AC",STATE_ERROR_INTEGRATOR_AC));
		addAction(action);
		
		// A three-way branch on the required cryptography. All three branches meet again at
		// formataIdentificacaoPagamentoFatura, and NOT_REQUIRED jumps there directly.
		action = new Action("verificaCriptografiaPinpad",MicVerificaCriptografiaPinpad.class);
		action.addActionForward(new ActionForward("VERIFY_DUKPT_3DES", "subProcessCriptografiaDUKPT"));
		action.addActionForward(new ActionForward("VERIFY_3DES", "verificacaoCriptografia3DES"));
		action.addActionForward(new ActionForward("NOT_REQUIRED","formataIdentificacaoPagamentoFatura"));
		addAction(action);

		action = new Action("subProcessCriptografiaDUKPT", MicSubProcessCriptografiaDUKPT.class);
		// Result keys are matched exactly as written. This step uses SUCCESS and USER_CANCEL,
		// while other steps use SUCESS and USERCANCEL, so each block's spelling decides which
		// result it catches.
		action.addActionForward(new ActionForward("SUCCESS","formataIdentificacaoPagamentoFatura"));
		action.addActionForward(new ActionForward("USER_CANCEL",STATE_USER_CANCEL));
		action.addActionForward(new ActionForward("USERCANCEL_INTERNAL", STATE_USER_CANCEL_INTERNAL));
		// ERROR is routed like SUCCESS, so a DUKPT failure does not stop the flow. Only the two
		// cancel results leave it.
		action.addActionForward(new ActionForward("ERROR","formataIdentificacaoPagamentoFatura"));
		addAction(action);
		
		// Unlike the DUKPT step, ERROR here ends the operation in STATE_ERROR. The other five
		// results all continue to the same formatting step.
		action = new Action("verificacaoCriptografia3DES",MicVerificacaoCriptografia3DES.class);
		action.addActionForward(new ActionForward("SUCCESS","formataIdentificacaoPagamentoFatura"));
		action.addActionForward(new ActionForward("SUCCESS_3DES","formataIdentificacaoPagamentoFatura"));
		action.addActionForward(new ActionForward("SUCCESS_CRIPTOGRAFIA_CONTINGENCIA","formataIdentificacaoPagamentoFatura"));
		action.addActionForward(new ActionForward("NOT_REQUIRED","formataIdentificacaoPagamentoFatura"));
		action.addActionForward(new ActionForward("NO_PINPAD","formataIdentificacaoPagamentoFatura"));
		action.addActionForward(new ActionForward("ERROR",STATE_ERROR));
		addAction(action);
		
		action = new Action("formataIdentificacaoPagamentoFatura",MicFormataIdentificacaoPagamentoFatura.class);		
		action.addActionForward(new ActionForward("SUCCESS", "joinCardVerificaCarga"));
		action.addActionForward(new ActionForward("UNECESSARY", "joinCardVerificaCarga"));
		action.addActionForward(new ActionForward("ERROR_AC", STATE_ERROR_INTEGRATOR_AC));
		// ERROR and ERROR_AC both end in STATE_ERROR_INTEGRATOR_AC.
		action.addActionForward(new ActionForward("ERROR", STATE_ERROR_INTEGRATOR_AC));
		addAction(action);

		// join para identificação de cartão digitado / verificação de carga
		action = new Action("joinCardVerificaCarga", MicJoinCartao.class);
		// Only a typed card continues to issue capture; other card types go directly to the query
		// check, and ERROR leads to outcome 4.
		action.addActionForward(new ActionForward("SUCESS_TYPEDCARD", "capturaEmissaoCartao"));
		// The same MicJoinCartao class is registered under four keys: this one,
		// joinCartaoGoOnChip, joinCartaoFinishChip and joinRemoveCard. Each key has its own
		// forward table, so the same card-type result leads somewhere different at each point in
		// the flow.
		action.addActionForward(new ActionForward("SUCESS_CHIPCARD", "verificaConsulta"));
		action.addActionForward(new ActionForward("SUCESS_MAGNETICCARD", "verificaConsulta"));
		action.addActionForward(new ActionForward("SUCESS_CONTACTLESS_EMV", "verificaConsulta"));
		action.addActionForward(new ActionForward("SUCESS_CONTACTLESS_TARJA", "verificaConsulta"));
		// ERROR ends in STATE_REDIRECT, the same terminal state used by the generic 1F response
		// handler.
		action.addActionForward(new ActionForward("ERROR", STATE_REDIRECT));
		addAction(action);		
		
		// Only the typed-card branch reaches this step. UNECESSARY continues like SUCESS.
		// ERRO_INVALID_DATA retries this step, while ERRO_INVALID_DATA_AC ends with the integrator
		// error.
		action = new Action("capturaEmissaoCartao",MicCapturaEmissaoCartao.class);
		action.addActionForward(new ActionForward("SUCESS","verificaConsulta"));
		action.addActionForward(new ActionForward("FILLED","verificaConsulta"));
		action.addActionForward(new ActionForward("UNECESSARY","verificaConsulta"));
		action.addActionForward(new ActionForward("USERCANCEL",STATE_USER_CANCEL));
		action.addActionForward(new ActionForward("ERRO_INVALID_DATA","capturaEmissaoCartao"));
		action.addActionForward(new ActionForward("ERRO_INVALID_DATA_AC",STATE_ERROR_INTEGRATOR_AC));
		addAction(action);
		
		action = new Action("verificaConsulta",MicVerificaExecucaoConsulta.class);
		// IS_SEARCH ends the whole operation in STATE_SUCESS at this point. It skips financing,
		// PIN and the credit send entirely, so only IS_NOT_SEARCH reaches the purchase-data steps.
		action.addActionForward(new ActionForward("IS_SEARCH",STATE_SUCESS));
		action.addActionForward(new ActionForward("IS_NOT_SEARCH","leituraTipoFinanciamentoCredito"));
		addAction(action);
		
		// The two installment results go to capturaNumeroParcela; SUCESS_AVISTA and FILLED go to
		// capturaCompraSaque. Both branches meet again at leituraTaxaEmbarque. For example,
		// SUCESS_AVISTA leads to capturaCompraSaque, whose SUCESS then leads to
		// leituraTaxaEmbarque without asking for an installment count.
		action = new Action("leituraTipoFinanciamentoCredito", MicLeituraTipoFinanciamentoCredito.class);
		action.addActionForward(new ActionForward("SUCESS_APRAZOADMINISTRADO", "capturaNumeroParcela"));
		action.addActionForward(new ActionForward("SUCESS_APRAZOLOGISTA", "capturaNumeroParcela"));
		action.addActionForward(new ActionForward("SUCESS_AVISTA", "capturaCompraSaque"));
		action.addActionForward(new ActionForward("FILLED", "capturaCompraSaque"));
		action.addActionForward(new ActionForward("USER_CANCEL",STATE_USER_CANCEL));
		action.addActionForward(new ActionForward("ERROR", STATE_ERROR_INTEGRATOR_AC));
		addAction(action);
		
		action = new Action("capturaCompraSaque", MicCapturaCompraSaque.class);
		action.addActionForward(new ActionForward("SUCESS", "leituraTaxaEmbarque"));
		action.addActionForward(new ActionForward("FILLED", "leituraTaxaEmbarque"));
		// INVALID_NUMBER targets this step's own key, so the entry is repeated. Unlike its sibling
		// steps, this one has no _AC variant that ends the flow.
		action.addActionForward(new ActionForward("INVALID_NUMBER", "capturaCompraSaque"));
		action.addActionForward(new ActionForward("USERCANCEL",STATE_USER_CANCEL));
		action.addActionForward(new ActionForward("ERROR_AC", STATE_ERROR_INTEGRATOR_AC));
		addAction(action);
		
		action = new Action("capturaNumeroParcela", MicCapturaNumeroParcela.class);
		action.addActionForward(new ActionForward("SUCCESS", "leituraTaxaEmbarque"));
		action.addActionForward(new ActionForward("FILLED", "leituraTaxaEmbarque"));
		// NOT_REQUIRED continues like SUCCESS, so this step can pass through without input.
		action.addActionForward(new ActionForward("NOT_REQUIRED", "leituraTaxaEmbarque"));
		action.addActionForward(new ActionForward("PARCELA_INVALIDA", "capturaNumeroParcela"));
		action.addActionForward(new ActionForward("PARCELA_INVALIDA_AC", STATE_ERROR_INTEGRATOR_AC));
		action.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
		addAction(action);

		action = new Action("leituraTaxaEmbarque", MicLeituraTaxaEmbarque.class);
		action.addActionForward(new ActionForward("SUCESS", "leituraTaxaServico"));
		action.addActionForward(new ActionForward("FILLED", "leituraTaxaServico"));
		// A pattern shared by several steps (ERRO_INVALID_DATA, PARCELA_INVALIDA, TAX_EXCEED,
		// NUMERO_INVALIDO): the plain result retries the same step, while the same name with an
		// _AC suffix ends in STATE_ERROR_INTEGRATOR_AC.
		action.addActionForward(new ActionForward("TAX_EXCEED", "leituraTaxaEmbarque"));
		action.addActionForward(new ActionForward("TAX_EXCEED_AC", STATE_ERROR_INTEGRATOR_AC));
		action.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
		addAction(action);

		action = new Action("leituraTaxaServico", MicLeituraTaxaServico.class);
		action.addActionForward(new ActionForward("SUCESS", "capturaInformacoesAdicionais"));
		action.addActionForward(new ActionForward("FILLED", "capturaInformacoesAdicionais"));
		// TAX_EXCEED re-runs this service-tax step, and TAX_EXCEED_AC ends the flow, following the
		// same rule as the boarding tax above.
		action.addActionForward(new ActionForward("TAX_EXCEED", "leituraTaxaServico"));
		action.addActionForward(new ActionForward("TAX_EXCEED_AC", STATE_ERROR_INTEGRATOR_AC));
		action.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
		addAction(action);
		
		// No error result is mapped here. Only success, not-required and the two cancels have
		// forwards.
		action = new Action("capturaInformacoesAdicionais", MicSubProcessCapturaInformacoesAdicionais.class);
		action.addActionForward(new ActionForward("SUCESS", "consultaFinanciamento"));
		action.addActionForward(new ActionForward("NOT_REQUIRED", "consultaFinanciamento"));
		action.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
		action.addActionForward(new ActionForward("USER_CANCEL_INTERNAL", STATE_USER_CANCEL_INTERNAL));
		addAction(action);

		// UNECESSARY continues like SUCESS. ERRO ends in STATE_ERROR rather than the integrator
		// error used by most capture steps.
		action = new Action("consultaFinanciamento", MicSubProcessConsultaFinanciamento.class);
		action.addActionForward(new ActionForward("SUCESS", "capturaNumCiclos"));
		action.addActionForward(new ActionForward("UNECESSARY", "capturaNumCiclos"));
		action.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
		action.addActionForward(new ActionForward("ERRO", STATE_ERROR));
		addAction(action);

		action = new Action("capturaNumCiclos", MicCapturaNumeroCiclos.class);
		action.addActionForward(new ActionForward("SUCESS", "capturaCodigoPreAutorizacao"));
		action.addActionForward(new ActionForward("FILLED", "capturaCodigoPreAutorizacao"));
		// NUMERO_INVALIDO re-runs this step; NUMERO_INVALIDO_AC ends the flow.
		action.addActionForward(new ActionForward("NUMERO_INVALIDO", "capturaNumCiclos"));
		action.addActionForward(new ActionForward("NUMERO_INVALIDO_AC", STATE_ERROR_INTEGRATOR_AC));
		action.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
		addAction(action);
		
		action = new Action("capturaCodigoPreAutorizacao", MicCapturaCodigoPreAutorizacao.class);
		action.addActionForward(new ActionForward("SUCESS","capturaVoucherCtah"));
		action.addActionForward(new ActionForward("UNECESSARY","capturaVoucherCtah"));
		action.addActionForward(new ActionForward("FILLED","capturaVoucherCtah"));
		// INVALID_CODIGO re-runs this step, and no _AC variant is mapped here. SUCESS, UNECESSARY
		// and FILLED all lead to the voucher step.
		action.addActionForward(new ActionForward("INVALID_CODIGO","capturaCodigoPreAutorizacao"));
		action.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
		addAction(action);
		
		action = new Action("capturaVoucherCtah", MicCapturaCodigoVoucherCtah.class);
		// SUCCESS, FILLED and UNECESSARY all lead to joinCartaoGoOnChip, so the card-type branch
		// comes only after all purchase data is captured.
		action.addActionForward(new ActionForward("SUCCESS","joinCartaoGoOnChip"));
		action.addActionForward(new ActionForward("FILLED","joinCartaoGoOnChip"));
		action.addActionForward(new ActionForward("UNECESSARY","joinCartaoGoOnChip"));
		action.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
		addAction(action);

		// join para identificação de cartão sem contato para utilização do mesmo em leitura de pin
		action = new Action("joinCartaoGoOnChip", MicJoinCartao.class);
		// Chip cards and contactless EMV first pass through MicJoinFluxoChipNaoEMV. Magnetic,
		// typed and contactless magnetic-stripe cards go straight to the PIN step.
		action.addActionForward(new ActionForward("SUCESS_CHIPCARD", "joinFluxoChipNaoEMVGoOnChip"));
		action.addActionForward(new ActionForward("SUCESS_MAGNETICCARD", "subProcessLeituraPin"));
		action.addActionForward(new ActionForward("SUCESS_TYPEDCARD", "subProcessLeituraPin"));
		// cartão sem contato tarja magnética, verificar qual tipo, se EMV pipe de execução deve ser igual ao de chip;
		action.addActionForward(new ActionForward("SUCESS_CONTACTLESS_EMV", "joinFluxoChipNaoEMVGoOnChip"));
		action.addActionForward(new ActionForward("SUCESS_CONTACTLESS_TARJA", "subProcessLeituraPin"));
		action.addActionForward(new ActionForward("ERROR", STATE_ERROR));
		addAction(action);
		
		// join específico para verificação de cartão sem contato de tarja magnética EMV, para que on chip possa execuar
		action = new Action("joinFluxoChipNaoEMVGoOnChip", MicJoinFluxoChipNaoEMV.class);
		// SUCCESS_EMV runs go-on-chip. SUCCESS_NOT_EMV falls to the same PIN step as a magnetic
		// card; for example, a chip card whose check returns SUCCESS_NOT_EMV never reaches
		// subProcessGoOnChip.
		action.addActionForward(new ActionForward("SUCCESS_EMV", "subProcessGoOnChip"));
		action.addActionForward(new ActionForward("SUCCESS_NOT_EMV", "subProcessLeituraPin"));
		addAction(action);
		
		action = new Action("subProcessGoOnChip", MicSubProcessGoOnChip.class);
		// SUCESS and NOTREQUIRED both continue to the credit send. The two cancel results end in
		// STATE_USER_CANCEL_INTERNAL.
		action.addActionForward(new ActionForward("SUCESS","envioTrasacaoCredito"));
		action.addActionForward(new ActionForward("NOTREQUIRED","envioTrasacaoCredito"));
		action.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL_INTERNAL));
		action.addActionForward(new ActionForward("USERCANCEL_INTERNAL", STATE_USER_CANCEL_INTERNAL));
		action.addActionForward(new ActionForward("ERRO", STATE_ERROR));
		// ERROR_FALLBACK goes to removeCardErro, and both of its results lead back to the card
		// read. A fallback therefore restarts at subProcessLeituraCartaoCredito and repeats the 1F
		// send and every capture step after it.
		action.addActionForward(new ActionForward("ERROR_FALLBACK","removeCardErro"));
		addAction(action);

		action = new Action("removeCardErro", MicRemoveCard.class);
		// SUCESS and ERROR share one target, so the result of the card removal has no effect on
		// the route.
		action.addActionForward(new ActionForward("SUCESS","subProcessLeituraCartaoCredito"));
		action.addActionForward(new ActionForward("ERROR","subProcessLeituraCartaoCredito"));
		addAction(action);
		
		// chamada do fluxo para leitura de pin, entra pela porta do join (contactless/tarja magnética)
		action = new Action("subProcessLeituraPin", MicSubProcessLeituraPin.class);
		// This step is the meeting point of the non-chip branches from both card-type checks.
		// SUCESS and NOTREQUIRED both lead to the credit send.
		action.addActionForward(new ActionForward("SUCESS", "envioTrasacaoCredito"));
		action.addActionForward(new ActionForward("ERRO", STATE_ERROR));
		action.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL_INTERNAL));
		action.addActionForward(new ActionForward("NOTREQUIRED", "envioTrasacaoCredito"));
		addAction(action);
		
		// SUCCESS and ERROR both continue to the statistics step. ERRO_TRANS_JA_EFETUADA and
		// ERRO_NAO_AUT_CARTAO skip statistics and finish chip and go straight to response
		// handling. CREDITO_REFERIDO goes to positive confirmation.
		action = new Action("envioTrasacaoCredito", MicEnvioTrasacaoCredito.class);
		action.addActionForward(new ActionForward("SUCCESS", "estatisticaVerificaComunicacao"));
		action.addActionForward(new ActionForward("ERROR", "estatisticaVerificaComunicacao"));
		action.addActionForward(new ActionForward("ERRO_TRANS_JA_EFETUADA", "trataRespostaSolicitacao"));
		action.addActionForward(new ActionForward("ERRO_NAO_AUT_CARTAO", "trataRespostaSolicitacao"));
		action.addActionForward(new ActionForward("CREDITO_REFERIDO", "capturaConfirmacaoPositiva"));
		addAction(action);
		
		action = new Action("capturaConfirmacaoPositiva", MicSubProcessCapturaConfirmacaoPositiva.class);
		// SUCESS returns to envioTrasacaoCredito, so the send and the confirmation can alternate
		// for as long as the send keeps returning CREDITO_REFERIDO.
		action.addActionForward(new ActionForward("SUCESS", "envioTrasacaoCredito"));
		action.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
		action.addActionForward(new ActionForward("USER_CANCEL_INTERNAL", STATE_USER_CANCEL_INTERNAL));
		// NOT_REQUIRED continues at the statistics step, the same place a normal SUCCESS from the
		// send reaches.
		action.addActionForward(new ActionForward("NOT_REQUIRED", "estatisticaVerificaComunicacao"));
		action.addActionForward(new ActionForward("ERRO", STATE_ERROR));
		addAction(action);

		action = new Action("estatisticaVerificaComunicacao", MicEstatisticaVerificaComunicacaoCTF.class);
		// All three results lead to joinCartaoFinishChip, so the statistics outcome never changes
		// the route.
		action.addActionForward(new ActionForward("SUCESS", "joinCartaoFinishChip"));
		action.addActionForward(new ActionForward("ERROR", "joinCartaoFinishChip"));
		action.addActionForward(new ActionForward("UNECESSARY", "joinCartaoFinishChip"));
		addAction(action);
		
		// join para identificação de cartão sem contato para utilização do mesmo em finish chip
		action = new Action("joinCartaoFinishChip", MicJoinCartao.class);
		// This table mirrors joinCartaoGoOnChip. Here the non-chip card types skip finish chip and
		// go directly to trataRespostaSolicitacao.
		action.addActionForward(new ActionForward("SUCESS_CHIPCARD", "joinFluxoChipNaoEMVFinishChip"));
		action.addActionForward(new ActionForward("SUCESS_MAGNETICCARD", "trataRespostaSolicitacao"));
		action.addActionForward(new ActionForward("SUCESS_TYPEDCARD", "trataRespostaSolicitacao"));
		// cartão sem contato tarja magnética, verificar qual tipo, se EMV pipe de execução deve ser igual ao de chip;
		action.addActionForward(new ActionForward("SUCESS_CONTACTLESS_EMV", "joinFluxoChipNaoEMVFinishChip"));
		action.addActionForward(new ActionForward("SUCESS_CONTACTLESS_TARJA", "trataRespostaSolicitacao"));
		action.addActionForward(new ActionForward("ERROR", STATE_ERROR));
		addAction(action);
		
		// join específico para verificação de cartão sem contato de tarja magnética EMV, para que on chip possa execuar
		action = new Action("joinFluxoChipNaoEMVFinishChip", MicJoinFluxoChipNaoEMV.class);
		// SUCCESS_NOT_EMV bypasses finishChip, as in the go-on-chip check.
		action.addActionForward(new ActionForward("SUCCESS_EMV", "finishChip"));
		action.addActionForward(new ActionForward("SUCCESS_NOT_EMV", "trataRespostaSolicitacao"));
		addAction(action);
		
		// Most results end at trataRespostaSolicitacao. The two offline results go to a separate
		// send registered as envioTrasacaoCreditoOff. A card decline goes through
		// trataRespostaCartao and exibeMensagemFinishChip to the undo step. ERRO_FINISH_CHIP goes
		// straight to the undo step, and only ERRO_PIN_PAD ends in STATE_ERROR.
		action = new Action("finishChip", MicFinishChip.class);
		action.addActionForward(new ActionForward("SUCESS_APROVADA", "trataRespostaSolicitacao"));
		action.addActionForward(new ActionForward("SUCCESS_APROVADA_OFF", "envioTrasacaoCreditoOff"));
		action.addActionForward(new ActionForward("NOTREQUIRED", "trataRespostaSolicitacao"));
		action.addActionForward(new ActionForward("ERRO", "trataRespostaSolicitacao"));
		action.addActionForward(new ActionForward("ERRO_PIN_PAD", STATE_ERROR));
		action.addActionForward(new ActionForward("SUCESS_NEGADA_CARTAO", "trataRespostaCartao"));
		action.addActionForward(new ActionForward("NEGADA_CARTAO_OFF", "envioTrasacaoCreditoOff"));
		action.addActionForward(new ActionForward("SUCESS_NEGADA_HOST", "trataRespostaSolicitacao"));
		// A host decline that asks for resending goes to a response step that forwards both its
		// results to the resend action.
		action.addActionForward(new ActionForward("SUCCESS_NEGADA_HOST_REENVIO", "trataRespostaSolicitacaoReenvioNegadaHost"));
		action.addActionForward(new ActionForward("UNECESSARY", "trataRespostaSolicitacao"));
		action.addActionForward(new ActionForward("ERRO_FINISH_CHIP", "desfazimentoOperacao"));
		addAction(action);
		
		// This is the same Mic class as envioTrasacaoCredito under a second key with its own
		// table. Apart from CREDITO_REFERIDO, every result goes straight to
		// trataRespostaSolicitacao, which skips the statistics step and the second finish-chip
		// pass.
		action = new Action("envioTrasacaoCreditoOff", MicEnvioTrasacaoCredito.class);
		action.addActionForward(new ActionForward("SUCCESS", "trataRespostaSolicitacao"));
		action.addActionForward(new ActionForward("ERROR", "trataRespostaSolicitacao"));
		action.addActionForward(new ActionForward("ERRO_TRANS_JA_EFETUADA", "trataRespostaSolicitacao"));
		action.addActionForward(new ActionForward("ERRO_NAO_AUT_CARTAO", "trataRespostaSolicitacao"));
		// Confirmation reached from the offline send returns to this offline send action, not to
		// the online one.
		action.addActionForward(new ActionForward("CREDITO_REFERIDO", "capturaConfirmacaoPositivaOff"));
		addAction(action);
		
		action = new Action("capturaConfirmacaoPositivaOff", MicSubProcessCapturaConfirmacaoPositiva.class);
		// SUCESS returns to the offline send, and NOT_REQUIRED goes to response handling rather
		// than to the statistics step used by the online confirmation.
		action.addActionForward(new ActionForward("SUCESS", "envioTrasacaoCreditoOff"));
		action.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
		action.addActionForward(new ActionForward("USER_CANCEL_INTERNAL", STATE_USER_CANCEL_INTERNAL));
		action.addActionForward(new ActionForward("NOT_REQUIRED", "trataRespostaSolicitacao"));
		action.addActionForward(new ActionForward("ERRO", STATE_ERROR));
		addAction(action);
		
		// Both results lead to exibeMensagemFinishChip, so the card-decline path always reaches
		// the undo step.
		action = new Action("trataRespostaCartao", MicVerificaComunicacaoCTF.class);
		action.addActionForward(new ActionForward("SUCESS", "exibeMensagemFinishChip"));
		action.addActionForward(new ActionForward("ERRO", "exibeMensagemFinishChip"));
		addAction(action);
		
		action = new Action("exibeMensagemFinishChip", MicExibeMensagemFinishChip.class);
		// Only SUCESS is mapped, and it leads to desfazimentoOperacao.
		action.addActionForward(new ActionForward("SUCESS", "desfazimentoOperacao"));
		addAction(action);
		
		// Most completed paths meet here. SUCESS continues to exibeValorResgateMonetario, and ERRO
		// ends in STATE_ERROR_INTEGRATOR_AC.
		action = new Action("trataRespostaSolicitacao", MicVerificaComunicacaoCTF.class);
		action.addActionForward(new ActionForward("SUCESS", "exibeValorResgateMonetario"));
		action.addActionForward(new ActionForward("ERRO", STATE_ERROR_INTEGRATOR_AC));
		addAction(action);
		
		action = new Action("exibeValorResgateMonetario",MicExibeValorResgateMonetario.class);
		// SUCCESS and UNECESSARY both end in STATE_SUCESS.
		action.addActionForward(new ActionForward("SUCCESS",STATE_SUCESS));
		action.addActionForward(new ActionForward("UNECESSARY",STATE_SUCESS));
		addAction(action);
		
		action = new Action("trataRespostaSolicitacaoReenvioNegadaHost", MicVerificaComunicacaoCTF.class);
		// Both results lead to the resend, so this handler's outcome does not change the route.
		action.addActionForward(new ActionForward("SUCESS", "reenvioNegadaHostTrasacaoCredito"));
		action.addActionForward(new ActionForward("ERRO", "reenvioNegadaHostTrasacaoCredito"));
		addAction(action);
		
		action = new Action("reenvioNegadaHostTrasacaoCredito", MicEnvioTrasacaoCredito.class);
		// Only SUCCESS is mapped for the resend, and it ends in STATE_SUCESS.
		action.addActionForward(new ActionForward("SUCCESS", STATE_SUCESS));
		addAction(action);
		
		// Reached from the card-decline path and from ERRO_FINISH_CHIP. SUCCESS ends in
		// STATE_SUCESS even on the card-decline path; ERROR ends in STATE_ERROR.
		action = new Action("desfazimentoOperacao", MicDesfazimentoOperacaoTransacaoCorrente.class);
		action.addActionForward(new ActionForward("SUCCESS", STATE_SUCESS));
		action.addActionForward(new ActionForward("ERROR", STATE_ERROR));
		addAction(action);
		// The start step is named by key, so this string must match the key given to the first
		// Action exactly.
		setStartKeyAction("leituraValor");// 1ª ação da operação

		// join para remoção de cartão
		action = new Action("joinRemoveCard", MicJoinCartao.class);
		// No forward in this class names joinRemoveCard; it is referred to only as the end key
		// below. Only SUCESS_CHIPCARD and ERROR are mapped, and both lead to removeCardFinally.
		action.addActionForward(new ActionForward("SUCESS_CHIPCARD", "removeCardFinally"));
		action.addActionForward(new ActionForward("ERROR", "removeCardFinally"));
		addAction(action);
		
		// No forwards are added, so this step is the last in the chain that starts at
		// joinRemoveCard.
		action = new Action("removeCardFinally", MicRemoveCard.class);
		addAction(action);
		
		// The end key is joinRemoveCard, not removeCardFinally, so the card-type check runs before
		// the removal step.
		setEndKeyAction("joinRemoveCard");

	}

}
