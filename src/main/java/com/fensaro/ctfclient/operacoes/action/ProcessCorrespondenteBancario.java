/*
 * Builds the state graph for a bank-correspondent bill operation. Each step is an Action that
 * pairs a step name with a micro-operation class, and each ActionForward maps a result key to the
 * next step's name or to a terminal state constant. The constructor first loads the shared
 * Contexto with the integration input, transaction number, block number and operation type. The
 * graph starts at barcode capture and then branches into a query path, a payment path or a
 * combined query-and-payment path. The payment paths end in direct requests, cheque capture, or
 * separate debit and credit card flows.
 */
package com.fensaro.ctfclient.operacoes.action;

import com.fensaro.ctfclient.operacoes.Action;
import com.fensaro.ctfclient.operacoes.ActionForward;
import com.fensaro.ctfclient.operacoes.ProcessConstructorArguments;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicAlterarDataVencimentoCorBan;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicAlterarValorDocumentoCorBan;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicAlterarValorPagamentoCorBan;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCaptura4UltimodigitoCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaBeneficiarioCpfCnpj;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaBeneficiarioNomeFantasia;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaBeneficiarioRazaoSocial;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaCmc7;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaCodigoBarras;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaCodigoSeguranca;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaCompraSaque;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaDataVencimentoCorBan;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaInstituicaoEmissora;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaPagadorCpfCnpj;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaPagadorRazaoSocial;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaSacadorCpfCnpj;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaSacadorRazaoSocial;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaSenhaOpcional;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaTipoFinanciamentoCorrespondenteBancario;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaTipoPagamentoDinamico;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaValorAcrescimo;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaValorDesconto;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaValorDocumentoCorBan;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicDesfazimentoOperacaoTransacaoCorrente;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicEnvio1FCorrespondenteBancario;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicEnvioTrasacaoCredito;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicEstatisticaVerificaComunicacaoCTF;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicExibeDadosConsultaCorrespondenteBancario;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicExibeDadosCorrespondenteBancario;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicExibeDadosTituloRegistradoCIP;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicExibeMensagemFinishChip;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicFinishChip;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicJoinCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicJoinOperacaoCorrespondenteBancario;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicJoinTipoPagamentoDinamico;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicLeituraTaxaEmbarque;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicLeituraTaxaServico;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicRemoveCard;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSolicitacaoCorrespondenteBancario;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSolicitacaoDebito;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSubProcessCapturaConfirmacaoPositiva;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSubProcessCapturaInformacoesAdicionais;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSubProcessConsultaCorrespondenteBancario;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSubProcessCriptografiaDUKPT;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSubProcessGoOnChip;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSubProcessLeituraCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSubProcessLeituraPin;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicValidaCodigoBarras;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVencimentoCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaComunicacaoCTF;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaCriptografiaPinpad;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificacaoCriptografia3DES;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;

/**
 * Keeps no fields of its own. Everything is passed in through the constructor arguments or set on
 * the shared Contexto, and the step graph is registered on the Process superclass by initialize.
 */
public class ProcessCorrespondenteBancario extends com.fensaro.ctfclient.operacoes.Process {

	/**
	 * Passes arguments to the superclass before touching the context. entrada may be null, and
	 * tipoOperacao is stored as given.
	 */
	public ProcessCorrespondenteBancario(ProcessConstructorArguments arguments, EntradaCTFClientCtrl entrada, String tipoOperacao) {
		super(arguments);
		// When entrada is null, the integration input and transaction number are not set here. The
		// context keeps whatever values it already had for them.
		if (entrada != null) {
			Contexto.getContexto().setEntradaIntegracao(entrada);
			// Copies the transaction number from the integration input into the API entry object
			// held by the context. The call chains on getEntradaApiTefC(), so that object must
			// already exist when entrada is non-null.
			Contexto.getContexto().getEntradaApiTefC().setNumeroTransacao(entrada.getNumeroTransacao());
		}

		// Inicio do Bloco de criacao de pedidos da operacao
		Contexto.getContexto().setNumeroBloco(1);
		// Stored in the shared context during construction, so the value is in place before any
		// step of the graph below can run.
		Contexto.getContexto().setTipoOperacao(tipoOperacao);
	}

	/**
	 * Processo para o correspondente bancario
	 */
	@Override
	public void initialize() {

		// First step of the graph. SUCESS and FILLED both lead to validation, so a barcode
		// supplied in advance is still validated. A user cancel ends in STATE_USER_CANCEL, and
		// ERROR_AC ends in the integrator error state. There is no bare ERROR forward here.
		Action actionCapturaCodigoBarras = new Action("capturaCodigoBarras", MicCapturaCodigoBarras.class);
		actionCapturaCodigoBarras.addActionForward(new ActionForward("SUCESS", "validaCodigoBarras"));
		actionCapturaCodigoBarras.addActionForward(new ActionForward("FILLED", "validaCodigoBarras"));
		actionCapturaCodigoBarras.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
		actionCapturaCodigoBarras.addActionForward(new ActionForward("ERROR_AC", STATE_ERROR_INTEGRATOR_AC));
		this.addAction(actionCapturaCodigoBarras);

		// Three results (INVALID_CODE, DOCUMENT_ALREADY_READ, CONTINUE_READING) send control back
		// to barcode capture. This forms a capture-and-validate loop that the graph itself does
		// not limit. UNECESSARY and BARCODE_BYPASS skip ahead exactly like SUCESS, and this step
		// has no user-cancel forward.
		Action actionValidaCodigoBarras = new Action("validaCodigoBarras", MicValidaCodigoBarras.class);
		actionValidaCodigoBarras.addActionForward(new ActionForward("SUCESS", "capturaDataVencimentoCorBan"));
		actionValidaCodigoBarras.addActionForward(new ActionForward("UNECESSARY", "capturaDataVencimentoCorBan"));
		actionValidaCodigoBarras.addActionForward(new ActionForward("BARCODE_BYPASS", "capturaDataVencimentoCorBan"));
		actionValidaCodigoBarras.addActionForward(new ActionForward("INVALID_CODE", "capturaCodigoBarras"));
		actionValidaCodigoBarras.addActionForward(new ActionForward("DOCUMENT_ALREADY_READ", "capturaCodigoBarras"));
		actionValidaCodigoBarras.addActionForward(new ActionForward("CONTINUE_READING", "capturaCodigoBarras"));
		actionValidaCodigoBarras.addActionForward(new ActionForward("ERROR_AC", STATE_ERROR_INTEGRATOR_AC));
		this.addAction(actionValidaCodigoBarras);

		// INVALID_DATE repeats this same step, so a bad due date is asked for again rather than
		// failing the operation. SUCESS, FILLED and UNECESSARY all move on to the document value.
		Action capturaDataVencimentoCorBan = new Action("capturaDataVencimentoCorBan", MicCapturaDataVencimentoCorBan.class);
		capturaDataVencimentoCorBan.addActionForward(new ActionForward("SUCESS", "capturaValorDocumento"));
		capturaDataVencimentoCorBan.addActionForward(new ActionForward("FILLED", "capturaValorDocumento"));
		capturaDataVencimentoCorBan.addActionForward(new ActionForward("UNECESSARY", "capturaValorDocumento"));
		capturaDataVencimentoCorBan.addActionForward(new ActionForward("INVALID_DATE", "capturaDataVencimentoCorBan"));
		capturaDataVencimentoCorBan.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
		this.addAction(capturaDataVencimentoCorBan);

		// Three results re-run this step: CONFIRM_VALUE, INVALID_CONFIRMATION and INVALID_NUMBER.
		// Only INVALID_CONFIRMATION_AC ends the operation. The file follows this pattern
		// throughout: a bare error key retries or restarts a step, while its _AC twin ends in
		// STATE_ERROR_INTEGRATOR_AC.
		Action capturaValorDocumento = new Action("capturaValorDocumento", MicCapturaValorDocumentoCorBan.class);
		capturaValorDocumento.addActionForward(new ActionForward("SUCESS", "solicita1F"));
		capturaValorDocumento.addActionForward(new ActionForward("FILLED", "solicita1F"));
		capturaValorDocumento.addActionForward(new ActionForward("CONFIRM_VALUE", "capturaValorDocumento"));
		capturaValorDocumento.addActionForward(new ActionForward("INVALID_CONFIRMATION", "capturaValorDocumento"));
		capturaValorDocumento.addActionForward(new ActionForward("INVALID_CONFIRMATION_AC", STATE_ERROR_INTEGRATOR_AC));
		capturaValorDocumento.addActionForward(new ActionForward("INVALID_NUMBER", "capturaValorDocumento"));
		capturaValorDocumento.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
		this.addAction(capturaValorDocumento);

		// Four of the five results (SUCESS, UNECESSARY, ERRO and SOLICITA_CARGA_TABELA) go
		// straight to the operation join. So a failed or table-load 1F response does not stop the
		// flow here. Only ERROR_CTF detours through the communication check first.
		Action actionSolicita1F = new Action("solicita1F", MicEnvio1FCorrespondenteBancario.class);
		actionSolicita1F.addActionForward(new ActionForward("SUCESS", "joinOperacaoCorBan"));
		actionSolicita1F.addActionForward(new ActionForward("UNECESSARY", "joinOperacaoCorBan"));
		actionSolicita1F.addActionForward(new ActionForward("ERRO", "joinOperacaoCorBan"));
		actionSolicita1F.addActionForward(new ActionForward("SOLICITA_CARGA_TABELA", "joinOperacaoCorBan"));
		actionSolicita1F.addActionForward(new ActionForward("ERROR_CTF", "verificaComunicao1F"));
		this.addAction(actionSolicita1F);

		// Reached only from ERROR_CTF. If communication is confirmed, control rejoins the normal
		// path at the operation join. Both ERRO and ERRO_RETURN_AC end in the integrator error
		// state.
		Action actionVerificaComunicao1F = new Action("verificaComunicao1F", MicVerificaComunicacaoCTF.class);
		actionVerificaComunicao1F.addActionForward(new ActionForward("SUCESS", "joinOperacaoCorBan"));
		actionVerificaComunicao1F.addActionForward(new ActionForward("ERRO", STATE_ERROR_INTEGRATOR_AC));
		actionVerificaComunicao1F.addActionForward(new ActionForward("ERRO_RETURN_AC", STATE_ERROR_INTEGRATOR_AC));
		this.addAction(actionVerificaComunicao1F);

		// Picks the branch by operation kind, using three pairs of keys, one per title and one per
		// agreement. For example, SUCESS_CONSULTA_PGTO_CONVENIO runs the query subprocess and the
		// edit steps before display. SUCESS_PGTO_TITULO skips them and goes straight to display,
		// and the pure query keys go to the query request. Any other failure ends in STATE_ERROR.
		Action actionJoinOperacaoCorBan = new Action("joinOperacaoCorBan", MicJoinOperacaoCorrespondenteBancario.class);
		
		actionJoinOperacaoCorBan.addActionForward(new ActionForward("SUCESS_CONSULTA_TITULO", "solicitacaoConsultaCorrespondenteBancario"));
		actionJoinOperacaoCorBan.addActionForward(new ActionForward("SUCESS_CONSULTA_CONVENIO", "solicitacaoConsultaCorrespondenteBancario"));
		actionJoinOperacaoCorBan.addActionForward(new ActionForward("SUCESS_PGTO_TITULO", "exibeDadosCorrespondenteBancario"));
		actionJoinOperacaoCorBan.addActionForward(new ActionForward("SUCESS_PGTO_CONVENIO", "exibeDadosCorrespondenteBancario"));
		actionJoinOperacaoCorBan.addActionForward(new ActionForward("SUCESS_CONSULTA_PGTO_TITULO", "subProcessConsultaCorrespondenteBancario"));
		actionJoinOperacaoCorBan.addActionForward(new ActionForward("SUCESS_CONSULTA_PGTO_CONVENIO", "subProcessConsultaCorrespondenteBancario"));
		actionJoinOperacaoCorBan.addActionForward(new ActionForward("ERROR", STATE_ERROR));

		this.addAction(actionJoinOperacaoCorBan);

		// Uses the same micro-operation class as the payment request, but under its own step name
		// so it can end through the query check. All three results lead to that check, so the
		// final outcome is decided there and not here.
		Action actionSolicitacaoConsultaCorrespondenteBancario = new Action("solicitacaoConsultaCorrespondenteBancario",MicSolicitacaoCorrespondenteBancario.class);
		actionSolicitacaoConsultaCorrespondenteBancario.addActionForward(new ActionForward("SUCESS", "verificaComunicaoSolicitacaoConsulta"));
		actionSolicitacaoConsultaCorrespondenteBancario.addActionForward(new ActionForward("ERRO_TRANS_JA_EFETUADA", "verificaComunicaoSolicitacaoConsulta"));
		actionSolicitacaoConsultaCorrespondenteBancario.addActionForward(new ActionForward("ERROR", "verificaComunicaoSolicitacaoConsulta"));
		this.addAction(actionSolicitacaoConsultaCorrespondenteBancario);

		// Ends the pure query path. ERRO ends in plain STATE_ERROR here, while the payment checks
		// further down send ERRO to STATE_ERROR_INTEGRATOR_AC.
		Action actionVerificaComunicaoSolicitacaoConsulta = new Action("verificaComunicaoSolicitacaoConsulta",MicVerificaComunicacaoCTF.class);
		actionVerificaComunicaoSolicitacaoConsulta.addActionForward(new ActionForward("SUCESS", STATE_SUCESS));
		actionVerificaComunicaoSolicitacaoConsulta.addActionForward(new ActionForward("ERRO", STATE_ERROR));
		this.addAction(actionVerificaComunicaoSolicitacaoConsulta);

		// Entry to the combined query-and-payment path. USER_CANCEL and USER_CANCEL_INTERNAL both
		// end in STATE_USER_CANCEL, not in the internal cancel state.
		Action actionSubProcessConsultaCorrespondenteBancario = new Action("subProcessConsultaCorrespondenteBancario",MicSubProcessConsultaCorrespondenteBancario.class);
		actionSubProcessConsultaCorrespondenteBancario.addActionForward(new ActionForward("SUCESS", "exibeDadosConsultaCorrespondenteBancario"));
		actionSubProcessConsultaCorrespondenteBancario.addActionForward(new ActionForward("FILLED", "exibeDadosConsultaCorrespondenteBancario"));
		actionSubProcessConsultaCorrespondenteBancario.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
		actionSubProcessConsultaCorrespondenteBancario.addActionForward(new ActionForward("USER_CANCEL_INTERNAL", STATE_USER_CANCEL));
		actionSubProcessConsultaCorrespondenteBancario.addActionForward(new ActionForward("ERROR", STATE_ERROR));
		this.addAction(actionSubProcessConsultaCorrespondenteBancario);

		// This step's forwards are keyed SUCCESS, while the steps before it use SUCESS. When a
		// forward is added or changed, copy the spelling already used by that step. There is no
		// FILLED forward here.
		Action actionExibeDadosConsultaCorrespondenteBancario = new Action("exibeDadosConsultaCorrespondenteBancario", MicExibeDadosConsultaCorrespondenteBancario.class);
		
		actionExibeDadosConsultaCorrespondenteBancario.addActionForward(new ActionForward("SUCCESS", "alterarDataVencimentoCorBan"));
		actionExibeDadosConsultaCorrespondenteBancario.addActionForward(new ActionForward("UNECESSARY", "alterarDataVencimentoCorBan"));
		actionExibeDadosConsultaCorrespondenteBancario.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
		this.addAction(actionExibeDadosConsultaCorrespondenteBancario);

		// Lets the user change the due date after the query data is shown. INVALID_DATE repeats
		// this step, and UNECESSARY moves on unchanged.
		Action actionAlterarDataVencimentoCorBan = new Action("alterarDataVencimentoCorBan", MicAlterarDataVencimentoCorBan.class);
		
		actionAlterarDataVencimentoCorBan.addActionForward(new ActionForward("SUCCESS", "capturaInstituicaoEmissora"));
		actionAlterarDataVencimentoCorBan.addActionForward(new ActionForward("UNECESSARY", "capturaInstituicaoEmissora"));
		actionAlterarDataVencimentoCorBan.addActionForward(new ActionForward("INVALID_DATE", "alterarDataVencimentoCorBan"));
		actionAlterarDataVencimentoCorBan.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
		this.addAction(actionAlterarDataVencimentoCorBan);

		// Starts a chain of eight optional data captures: issuer, then beneficiary, drawer and
		// payer details. Each passes control on for SUCCESS, FILLED and NOT_REQUIRED, so a field
		// already filled or not needed never stops the chain. A user cancel at any of them ends
		// the operation.
		Action actionCapturaInstituicaoEmissora = new Action("capturaInstituicaoEmissora", MicCapturaInstituicaoEmissora.class);
		actionCapturaInstituicaoEmissora.addActionForward(new ActionForward("SUCCESS", "capturaBeneficiarioNomeFantasia"));
		actionCapturaInstituicaoEmissora.addActionForward(new ActionForward("FILLED", "capturaBeneficiarioNomeFantasia"));
		actionCapturaInstituicaoEmissora.addActionForward(new ActionForward("NOT_REQUIRED", "capturaBeneficiarioNomeFantasia"));
		actionCapturaInstituicaoEmissora.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
		this.addAction(actionCapturaInstituicaoEmissora);

		// Second link of the capture chain. It behaves like the issuer step, with no validation
		// loop of its own.
		Action actionCapturaBeneficiarioNomeFantasia = new Action("capturaBeneficiarioNomeFantasia", MicCapturaBeneficiarioNomeFantasia.class);
		actionCapturaBeneficiarioNomeFantasia.addActionForward(new ActionForward("SUCCESS", "capturaBeneficiarioRazaoSocial"));
		actionCapturaBeneficiarioNomeFantasia.addActionForward(new ActionForward("FILLED", "capturaBeneficiarioRazaoSocial"));
		actionCapturaBeneficiarioNomeFantasia.addActionForward(new ActionForward("NOT_REQUIRED", "capturaBeneficiarioRazaoSocial"));
		actionCapturaBeneficiarioNomeFantasia.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
		this.addAction(actionCapturaBeneficiarioNomeFantasia);

		// Hands off to the beneficiary document capture. That step is the first in the chain that
		// can reject input.
		Action actionCapturaBeneficiarioRazaoSocial = new Action("capturaBeneficiarioRazaoSocial", MicCapturaBeneficiarioRazaoSocial.class);
		actionCapturaBeneficiarioRazaoSocial.addActionForward(new ActionForward("SUCCESS", "capturaBeneficiarioCpfCnpj"));
		actionCapturaBeneficiarioRazaoSocial.addActionForward(new ActionForward("FILLED", "capturaBeneficiarioCpfCnpj"));
		actionCapturaBeneficiarioRazaoSocial.addActionForward(new ActionForward("NOT_REQUIRED", "capturaBeneficiarioCpfCnpj"));
		actionCapturaBeneficiarioRazaoSocial.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
		this.addAction(actionCapturaBeneficiarioRazaoSocial);

		// INVALID_CPF_CNPJ repeats this step until a valid number is entered, or the user cancels.
		// The three document captures in the chain are the only steps in it with a rejection loop.
		Action actionCapturaBeneficiarioCpfCnpj = new Action("capturaBeneficiarioCpfCnpj", MicCapturaBeneficiarioCpfCnpj.class);
		actionCapturaBeneficiarioCpfCnpj.addActionForward(new ActionForward("SUCCESS", "capturaSacadorRazaoSocial"));
		actionCapturaBeneficiarioCpfCnpj.addActionForward(new ActionForward("FILLED", "capturaSacadorRazaoSocial"));
		actionCapturaBeneficiarioCpfCnpj.addActionForward(new ActionForward("NOT_REQUIRED", "capturaSacadorRazaoSocial"));
		actionCapturaBeneficiarioCpfCnpj.addActionForward(new ActionForward("INVALID_CPF_CNPJ", "capturaBeneficiarioCpfCnpj"));
		actionCapturaBeneficiarioCpfCnpj.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
		this.addAction(actionCapturaBeneficiarioCpfCnpj);

		// Drawer name capture. Like the name steps before it, it cannot loop back on itself.
		Action actionCapturaSacadorRazaoSocial = new Action("capturaSacadorRazaoSocial", MicCapturaSacadorRazaoSocial.class);
		actionCapturaSacadorRazaoSocial.addActionForward(new ActionForward("SUCCESS", "capturaSacadorCpfCnpj"));
		actionCapturaSacadorRazaoSocial.addActionForward(new ActionForward("FILLED", "capturaSacadorCpfCnpj"));
		actionCapturaSacadorRazaoSocial.addActionForward(new ActionForward("NOT_REQUIRED", "capturaSacadorCpfCnpj"));
		actionCapturaSacadorRazaoSocial.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
		this.addAction(actionCapturaSacadorRazaoSocial);

		// Same rejection loop as the beneficiary document step, this time for the drawer's number.
		Action actionCapturaSacadorCpfCnpj = new Action("capturaSacadorCpfCnpj", MicCapturaSacadorCpfCnpj.class);
		actionCapturaSacadorCpfCnpj.addActionForward(new ActionForward("SUCCESS", "capturaPagadorRazaoSocial"));
		actionCapturaSacadorCpfCnpj.addActionForward(new ActionForward("FILLED", "capturaPagadorRazaoSocial"));
		actionCapturaSacadorCpfCnpj.addActionForward(new ActionForward("NOT_REQUIRED", "capturaPagadorRazaoSocial"));
		actionCapturaSacadorCpfCnpj.addActionForward(new ActionForward("INVALID_CPF_CNPJ", "capturaSacadorCpfCnpj"));
		actionCapturaSacadorCpfCnpj.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
		this.addAction(actionCapturaSacadorCpfCnpj);

		// Payer name capture. It leads into the last link of the chain.
		Action actionCapturaPagadorRazaoSocial = new Action("capturaPagadorRazaoSocial", MicCapturaPagadorRazaoSocial.class);
		actionCapturaPagadorRazaoSocial.addActionForward(new ActionForward("SUCCESS", "capturaPagadorCpfCnpj"));
		actionCapturaPagadorRazaoSocial.addActionForward(new ActionForward("FILLED", "capturaPagadorCpfCnpj"));
		actionCapturaPagadorRazaoSocial.addActionForward(new ActionForward("NOT_REQUIRED", "capturaPagadorCpfCnpj"));
		actionCapturaPagadorRazaoSocial.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
		this.addAction(actionCapturaPagadorRazaoSocial);

		// Last capture in the chain. Its three pass-through keys lead into the value edits, and
		// invalid numbers loop here as in the other document steps.
		Action actionCapturaPagadorCpfCnpj = new Action("capturaPagadorCpfCnpj", MicCapturaPagadorCpfCnpj.class);
		actionCapturaPagadorCpfCnpj.addActionForward(new ActionForward("SUCCESS", "alterarValorDocumentoCorBan"));
		actionCapturaPagadorCpfCnpj.addActionForward(new ActionForward("FILLED", "alterarValorDocumentoCorBan"));
		actionCapturaPagadorCpfCnpj.addActionForward(new ActionForward("NOT_REQUIRED", "alterarValorDocumentoCorBan"));
		actionCapturaPagadorCpfCnpj.addActionForward(new ActionForward("INVALID_CPF_CNPJ", "capturaPagadorCpfCnpj"));
		actionCapturaPagadorCpfCnpj.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
		this.addAction(actionCapturaPagadorCpfCnpj);

		// Has no FILLED forward. INVALID_NUMBER re-asks for the document value, and UNECESSARY
		// leaves it as it is.
		Action actionAlterarValorDocumentoCorBan = new Action("alterarValorDocumentoCorBan", MicAlterarValorDocumentoCorBan.class);
		actionAlterarValorDocumentoCorBan.addActionForward(new ActionForward("SUCCESS", "capturaFlagValorDesconto"));
		actionAlterarValorDocumentoCorBan.addActionForward(new ActionForward("UNECESSARY", "capturaFlagValorDesconto"));
		actionAlterarValorDocumentoCorBan.addActionForward(new ActionForward("INVALID_NUMBER", "alterarValorDocumentoCorBan"));
		actionAlterarValorDocumentoCorBan.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
		this.addAction(actionAlterarValorDocumentoCorBan);

		// Runs the discount-value micro-operation despite the step's name. INVALID_NUMBER retries
		// it, and UNECESSARY skips to the surcharge step.
		Action actionCapturaFlagValorDesconto = new Action("capturaFlagValorDesconto", MicCapturaValorDesconto.class);
		actionCapturaFlagValorDesconto.addActionForward(new ActionForward("SUCCESS", "capturaFlagValorAcrescimo"));
		actionCapturaFlagValorDesconto.addActionForward(new ActionForward("FILLED", "capturaFlagValorAcrescimo"));
		actionCapturaFlagValorDesconto.addActionForward(new ActionForward("UNECESSARY", "capturaFlagValorAcrescimo"));
		actionCapturaFlagValorDesconto.addActionForward(new ActionForward("INVALID_NUMBER", "capturaFlagValorDesconto"));
		actionCapturaFlagValorDesconto.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
		this.addAction(actionCapturaFlagValorDesconto);

		// Surcharge capture, mirroring the discount step with its own retry on INVALID_NUMBER.
		Action actionCapturaFlagValorAcrescimo = new Action("capturaFlagValorAcrescimo", MicCapturaValorAcrescimo.class);
		actionCapturaFlagValorAcrescimo.addActionForward(new ActionForward("SUCCESS", "alterarValorPagamentoCorBan"));
		actionCapturaFlagValorAcrescimo.addActionForward(new ActionForward("FILLED", "alterarValorPagamentoCorBan"));
		actionCapturaFlagValorAcrescimo.addActionForward(new ActionForward("UNECESSARY", "alterarValorPagamentoCorBan"));
		actionCapturaFlagValorAcrescimo.addActionForward(new ActionForward("INVALID_NUMBER", "capturaFlagValorAcrescimo"));
		actionCapturaFlagValorAcrescimo.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
		this.addAction(actionCapturaFlagValorAcrescimo);

		// Last edit step. Both results lead to the display step, which is where this path merges
		// with the direct payment branch of the operation join.
		Action actionAlterarValorPagamentoCorBan = new Action("alterarValorPagamentoCorBan", MicAlterarValorPagamentoCorBan.class);
		
		actionAlterarValorPagamentoCorBan.addActionForward(new ActionForward("SUCCESS", "exibeDadosCorrespondenteBancario"));
		actionAlterarValorPagamentoCorBan.addActionForward(new ActionForward("UNECESSARY", "exibeDadosCorrespondenteBancario"));
		actionAlterarValorPagamentoCorBan.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
		this.addAction(actionAlterarValorPagamentoCorBan);

		// Reached both from the operation join and from the end of the edit chain. ABORT ends in
		// STATE_USER_CANCEL, while ABORT_INTERNAL ends in STATE_USER_CANCEL_INTERNAL.
		Action actionExibeDadosCorrespondenteBancario = new Action("exibeDadosCorrespondenteBancario", MicExibeDadosCorrespondenteBancario.class);
		
		actionExibeDadosCorrespondenteBancario.addActionForward(new ActionForward("SUCESS", "exibeDadosTituloRegistradoCIP"));
		actionExibeDadosCorrespondenteBancario.addActionForward(new ActionForward("ABORT", STATE_USER_CANCEL));
		actionExibeDadosCorrespondenteBancario.addActionForward(new ActionForward("ABORT_INTERNAL", STATE_USER_CANCEL_INTERNAL));
		this.addAction(actionExibeDadosCorrespondenteBancario);

		// UNECESSARY passes through like SUCCESS. ABORT is the only way this step ends the
		// operation.
		Action actionExibeDadosTituloRegistradoCIP = new Action("exibeDadosTituloRegistradoCIP", MicExibeDadosTituloRegistradoCIP.class);
		actionExibeDadosTituloRegistradoCIP.addActionForward(new ActionForward("SUCCESS", "capturaTipoPagamentoDinamico"));
		actionExibeDadosTituloRegistradoCIP.addActionForward(new ActionForward("UNECESSARY", "capturaTipoPagamentoDinamico"));
		actionExibeDadosTituloRegistradoCIP.addActionForward(new ActionForward("ABORT", STATE_USER_CANCEL));
		this.addAction(actionExibeDadosTituloRegistradoCIP);

		// FILLED continues like SUCESS, so a payment type supplied in advance skips the prompt but
		// still goes through the type join.
		Action actionCapturaTipoPagamentoDinamico = new Action("capturaTipoPagamentoDinamico", MicCapturaTipoPagamentoDinamico.class);
		actionCapturaTipoPagamentoDinamico.addActionForward(new ActionForward("SUCESS", "joinTipoPagamentoDinamico"));
		actionCapturaTipoPagamentoDinamico.addActionForward(new ActionForward("FILLED", "joinTipoPagamentoDinamico"));
		actionCapturaTipoPagamentoDinamico.addActionForward(new ActionForward("ERROR", STATE_ERROR));
		actionCapturaTipoPagamentoDinamico.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
		this.addAction(actionCapturaTipoPagamentoDinamico);

		// Routes by the chosen payment type. For example, SUCESS_PAGAMENTO_DEBITO goes straight to
		// the request, while SUCESS_PAGAMENTO_DEBITO_FLUXO_PROPRIO starts the card-reading debit
		// flow below. Cash, plain debit, plain credit and own card all share the direct request,
		// and both cheque kinds go through CMC7 capture first.
		Action actionJoinTipoPagamentoDinamico = new Action("joinTipoPagamentoDinamico", MicJoinTipoPagamentoDinamico.class);
		actionJoinTipoPagamentoDinamico.addActionForward(new ActionForward("SUCESS_PAGAMENTO_DINHEIRO", "solicitacaoCorrespondenteBancario"));
		actionJoinTipoPagamentoDinamico.addActionForward(new ActionForward("SUCESS_PAGAMENTO_CHEQUE", "capturaCmc7"));
		actionJoinTipoPagamentoDinamico.addActionForward(new ActionForward("SUCESS_PAGAMENTO_CHEQUE_BANCO", "capturaCmc7"));//captura cheque de banco de acordo com o mesmo fluxo do cheque		
		actionJoinTipoPagamentoDinamico.addActionForward(new ActionForward("SUCESS_PAGAMENTO_DEBITO", "solicitacaoCorrespondenteBancario"));
		actionJoinTipoPagamentoDinamico.addActionForward(new ActionForward("SUCESS_PAGAMENTO_DEBITO_FLUXO_PROPRIO", "subProcessLeituraCartaoDebito"));
		actionJoinTipoPagamentoDinamico.addActionForward(new ActionForward("SUCESS_PAGAMENTO_CREDITO", "solicitacaoCorrespondenteBancario"));
		actionJoinTipoPagamentoDinamico.addActionForward(new ActionForward("SUCESS_PAGAMENTO_CREDITO_FLUXO_PROPRIO", "subProcessLeituraCartaoCredito"));
		actionJoinTipoPagamentoDinamico.addActionForward(new ActionForward("SUCESS_PAGAMENTO_CARTAO_PROPRIO", "solicitacaoCorrespondenteBancario"));
		actionJoinTipoPagamentoDinamico.addActionForward(new ActionForward("ERROR", STATE_ERROR));
		this.addAction(actionJoinTipoPagamentoDinamico);

		Action actionCapturaCmc7 = new Action("capturaCmc7", MicCapturaCmc7.class);// processo de cheque
		actionCapturaCmc7.addActionForward(new ActionForward("SUCESS", "solicitacaoCorrespondenteBancario"));
		actionCapturaCmc7.addActionForward(new ActionForward("FILLED", "solicitacaoCorrespondenteBancario"));
		// UNNECESSARY, spelled with two Ns, is the skip key this step is wired with. All three
		// non-cancel results lead to the payment request.
		actionCapturaCmc7.addActionForward(new ActionForward("UNNECESSARY", "solicitacaoCorrespondenteBancario"));
		actionCapturaCmc7.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
		this.addAction(actionCapturaCmc7);

		// All three results lead to the payment communication check, so an already-made
		// transaction is also settled there rather than here.
		Action actionSolicitacaoCorrespondenteBancario = new Action("solicitacaoCorrespondenteBancario", MicSolicitacaoCorrespondenteBancario.class);// Operacao de pagamento
		actionSolicitacaoCorrespondenteBancario.addActionForward(new ActionForward("SUCESS", "verificaComunicaoSolicitacao"));
		actionSolicitacaoCorrespondenteBancario.addActionForward(new ActionForward("ERRO_TRANS_JA_EFETUADA", "verificaComunicaoSolicitacao"));
		actionSolicitacaoCorrespondenteBancario.addActionForward(new ActionForward("ERROR", "verificaComunicaoSolicitacao"));
		this.addAction(actionSolicitacaoCorrespondenteBancario);

		// Ends the direct payment and cheque paths. ERRO ends in the integrator error state.
		Action actionVerificaComunicaoSolicitacao = new Action("verificaComunicaoSolicitacao", MicVerificaComunicacaoCTF.class);
		actionVerificaComunicaoSolicitacao.addActionForward(new ActionForward("SUCESS", STATE_SUCESS));
		actionVerificaComunicaoSolicitacao.addActionForward(new ActionForward("ERRO", STATE_ERROR_INTEGRATOR_AC));
		this.addAction(actionVerificaComunicaoSolicitacao);

		// Entry to the own-flow debit path, and the step that many later failures restart. A
		// table-load request, a CTF error join, card removal, an expiry more than 21 years out and
		// a card-digit mismatch all come back here. Both cancel keys end in
		// STATE_USER_CANCEL_INTERNAL.
		Action actionSubProcessLeituraCartaoDebito = new Action("subProcessLeituraCartaoDebito", MicSubProcessLeituraCartao.class);
		actionSubProcessLeituraCartaoDebito.addActionForward(new ActionForward("SUCESS", "solicita1FDebito"));
		actionSubProcessLeituraCartaoDebito.addActionForward(new ActionForward("FILLED", "solicita1FDebito"));
		actionSubProcessLeituraCartaoDebito.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL_INTERNAL));
		actionSubProcessLeituraCartaoDebito.addActionForward(new ActionForward("USERCANCEL_INTERNAL", STATE_USER_CANCEL_INTERNAL));
		actionSubProcessLeituraCartaoDebito.addActionForward(new ActionForward("ERRO", STATE_ERROR));
		this.addAction(actionSubProcessLeituraCartaoDebito);

		// Same micro-operation as the first 1F step, but wired differently. SOLICITA_CARGA_TABELA
		// re-reads the card instead of continuing, ERRO goes to a communication check, and
		// ERRO_TRANSGENERICA has a handler of its own.
		Action actionSolicita1FDebito = new Action("solicita1FDebito", MicEnvio1FCorrespondenteBancario.class);
		actionSolicita1FDebito.addActionForward(new ActionForward("SUCESS", "verificaCriptografiaPinpadDebito"));
		actionSolicita1FDebito.addActionForward(new ActionForward("UNECESSARY", "verificaCriptografiaPinpadDebito"));
		actionSolicita1FDebito.addActionForward(new ActionForward("ERRO", "verificaComunicao1FDebito"));
		actionSolicita1FDebito.addActionForward(new ActionForward("ERRO_TRANSGENERICA", "trataResposta1FGenericaDebito"));
		actionSolicita1FDebito.addActionForward(new ActionForward("SOLICITA_CARGA_TABELA", "subProcessLeituraCartaoDebito"));
		this.addAction(actionSolicita1FDebito);

		// Both results end in STATE_REDIRECT, so a generic 1F error always leaves this process.
		Action actionTrataResposta1FGenericaDebito = new Action("trataResposta1FGenericaDebito", MicVerificaComunicacaoCTF.class);
		actionTrataResposta1FGenericaDebito.addActionForward(new ActionForward("SUCESS", STATE_REDIRECT));
		actionTrataResposta1FGenericaDebito.addActionForward(new ActionForward("ERRO", STATE_REDIRECT));
		this.addAction(actionTrataResposta1FGenericaDebito);

		// Chooses the PIN encryption path from the pinpad. All three routes end at the same card
		// join, either after DUKPT, after the 3DES check, or directly.
		Action actionVerificaCriptografiaPinpadDebito = new Action("verificaCriptografiaPinpadDebito", MicVerificaCriptografiaPinpad.class);
		actionVerificaCriptografiaPinpadDebito.addActionForward(new ActionForward("VERIFY_DUKPT_3DES", "subProcessCriptografiaDUKPT"));
		actionVerificaCriptografiaPinpadDebito.addActionForward(new ActionForward("VERIFY_3DES", "verificacaoCriptografia3DES"));
		actionVerificaCriptografiaPinpadDebito.addActionForward(new ActionForward("NOT_REQUIRED", "joinVerificaCartaoDebito"));
		this.addAction(actionVerificaCriptografiaPinpadDebito);

		// ERROR rejoins at the card join exactly like SUCCESS, so a DUKPT failure does not stop
		// the debit flow. Only cancels end it here.
		Action actionSubProcessCriptografiaDUKPT = new Action("subProcessCriptografiaDUKPT", MicSubProcessCriptografiaDUKPT.class);
		actionSubProcessCriptografiaDUKPT.addActionForward(new ActionForward("SUCCESS","joinVerificaCartaoDebito"));
		actionSubProcessCriptografiaDUKPT.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
		actionSubProcessCriptografiaDUKPT.addActionForward(new ActionForward("USERCANCEL_INTERNAL", STATE_USER_CANCEL_INTERNAL));
		actionSubProcessCriptografiaDUKPT.addActionForward(new ActionForward("ERROR", "joinVerificaCartaoDebito"));
		this.addAction(actionSubProcessCriptografiaDUKPT);

		// Five results continue to the card join, including NO_PINPAD and
		// SUCCESS_CRIPTOGRAFIA_CONTINGENCIA. Only ERROR ends the operation.
		Action actionVerificacaoCriptografia3DES = new Action("verificacaoCriptografia3DES", MicVerificacaoCriptografia3DES.class);
		actionVerificacaoCriptografia3DES.addActionForward(new ActionForward("SUCCESS", "joinVerificaCartaoDebito"));
		actionVerificacaoCriptografia3DES.addActionForward(new ActionForward("SUCCESS_3DES", "joinVerificaCartaoDebito"));
		actionVerificacaoCriptografia3DES.addActionForward(new ActionForward("SUCCESS_CRIPTOGRAFIA_CONTINGENCIA","joinVerificaCartaoDebito"));
		actionVerificacaoCriptografia3DES.addActionForward(new ActionForward("NOT_REQUIRED", "joinVerificaCartaoDebito"));
		actionVerificacaoCriptografia3DES.addActionForward(new ActionForward("NO_PINPAD", "joinVerificaCartaoDebito"));
		actionVerificacaoCriptografia3DES.addActionForward(new ActionForward("ERROR", STATE_ERROR));
		this.addAction(actionVerificacaoCriptografia3DES);

		// Routes by card entry mode. A typed card first goes through the expiry check, and every
		// other mode goes straight to the last-four-digits capture. ERROR leaves the process
		// through STATE_REDIRECT.
		Action actionJoinVerificaCartaoDebito = new Action("joinVerificaCartaoDebito", MicJoinCartao.class);
		actionJoinVerificaCartaoDebito.addActionForward(new ActionForward("SUCESS_CHIPCARD","captura4UltimosDigitoDebito"));
		actionJoinVerificaCartaoDebito.addActionForward(new ActionForward("SUCESS_CONTACTLESS_EMV","captura4UltimosDigitoDebito"));
		actionJoinVerificaCartaoDebito.addActionForward(new ActionForward("SUCESS_CONTACTLESS_TARJA","captura4UltimosDigitoDebito"));
		actionJoinVerificaCartaoDebito.addActionForward(new ActionForward("SUCESS_MAGNETICCARD","captura4UltimosDigitoDebito"));
		actionJoinVerificaCartaoDebito.addActionForward(new ActionForward("SUCESS_TYPEDCARD","verificaVencimentoDebito"));
		actionJoinVerificaCartaoDebito.addActionForward(new ActionForward("ERROR", STATE_REDIRECT));
		this.addAction(actionJoinVerificaCartaoDebito);

		// SUCESS continues the debit flow as if the 1F request had worked. ERRO goes to the error
		// join that restarts card reading, and ERRO_RETURN_AC ends the operation.
		Action actionVerificaComunicao1FDebito = new Action("verificaComunicao1FDebito", MicVerificaComunicacaoCTF.class);
		actionVerificaComunicao1FDebito.addActionForward(new ActionForward("SUCESS", "joinVerificaCartaoDebito"));
		actionVerificaComunicao1FDebito.addActionForward(new ActionForward("ERRO", "joinCartaoErroDebito"));
		actionVerificaComunicao1FDebito.addActionForward(new ActionForward("ERRO_RETURN_AC", STATE_ERROR_INTEGRATOR_AC));
		this.addAction(actionVerificaComunicao1FDebito);

		// Chip cards, and the ERROR result, pass through card removal before reading again.
		// Contactless, magnetic and typed cards are re-read at once.
		Action actionJoinCartaoErroDebito = new Action("joinCartaoErroDebito", MicJoinCartao.class);
		actionJoinCartaoErroDebito.addActionForward(new ActionForward("SUCESS_CHIPCARD", "removeCardDebito"));
		actionJoinCartaoErroDebito.addActionForward(new ActionForward("SUCESS_CONTACTLESS_EMV","subProcessLeituraCartaoDebito"));
		actionJoinCartaoErroDebito.addActionForward(new ActionForward("SUCESS_CONTACTLESS_TARJA","subProcessLeituraCartaoDebito"));
		actionJoinCartaoErroDebito.addActionForward(new ActionForward("SUCESS_MAGNETICCARD","subProcessLeituraCartaoDebito"));
		actionJoinCartaoErroDebito.addActionForward(new ActionForward("SUCESS_TYPEDCARD","subProcessLeituraCartaoDebito"));
		actionJoinCartaoErroDebito.addActionForward(new ActionForward("ERROR", "removeCardDebito"));
		this.addAction(actionJoinCartaoErroDebito);

		// Both results restart card reading. This closes the loop read, 1F error, check, error
		// join, removal, read, and the graph puts no limit on how many times it repeats.
		Action actionRemoveCardDebito = new Action("removeCardDebito", MicRemoveCard.class);
		actionRemoveCardDebito.addActionForward(new ActionForward("SUCESS","subProcessLeituraCartaoDebito"));
		actionRemoveCardDebito.addActionForward(new ActionForward("ERROR","subProcessLeituraCartaoDebito"));
		this.addAction(actionRemoveCardDebito);

		// Reached only for typed cards. ERRO_INVALID_DATA asks for the date again.
		// ERRO_INVALID_DATA_21YEAR restarts card reading instead, and both _AC variants end in the
		// integrator error state.
		Action actionVerificaVencimentoDebito = new Action("verificaVencimentoDebito", MicVencimentoCartao.class);
		actionVerificaVencimentoDebito.addActionForward(new ActionForward("SUCESS","captura4UltimosDigitoDebito"));
		actionVerificaVencimentoDebito.addActionForward(new ActionForward("FILLED","captura4UltimosDigitoDebito"));
		actionVerificaVencimentoDebito.addActionForward(new ActionForward("UNECESSARY","captura4UltimosDigitoDebito"));
		actionVerificaVencimentoDebito.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
		actionVerificaVencimentoDebito.addActionForward(new ActionForward("ERRO_INVALID_DATA","verificaVencimentoDebito"));
		actionVerificaVencimentoDebito.addActionForward(new ActionForward("ERRO_INVALID_DATA_AC", STATE_ERROR_INTEGRATOR_AC));
		actionVerificaVencimentoDebito.addActionForward(new ActionForward("ERRO_INVALID_DATA_21YEAR", "subProcessLeituraCartaoDebito"));
		actionVerificaVencimentoDebito.addActionForward(new ActionForward("ERRO_INVALID_DATA_21YEAR_AC", STATE_ERROR_INTEGRATOR_AC));
		this.addAction(actionVerificaVencimentoDebito);

		// ERRO_NOT_VALID throws away the card read and starts over at card reading, rather than
		// asking for the digits again.
		Action actionCaptura4UltimosDigitoDebito = new Action("captura4UltimosDigitoDebito", MicCaptura4UltimodigitoCartao.class);
		actionCaptura4UltimosDigitoDebito.addActionForward(new ActionForward("SUCESS", "capturaCodigoSegurancaDebito"));
		actionCaptura4UltimosDigitoDebito.addActionForward(new ActionForward("UNECESSARY", "capturaCodigoSegurancaDebito"));
		actionCaptura4UltimosDigitoDebito.addActionForward(new ActionForward("ERRO_NOT_VALID", "subProcessLeituraCartaoDebito"));
		actionCaptura4UltimosDigitoDebito.addActionForward(new ActionForward("ERRO_NOT_VALID_AC", STATE_ERROR_INTEGRATOR_AC));
		actionCaptura4UltimosDigitoDebito.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
		this.addAction(actionCaptura4UltimosDigitoDebito);

		// Four results loop on this step: INVALID_LENGTH, ERRO_IS_REQUIRED and USERCANCEL_MOTIVO
		// repeat it, while plain USERCANCEL ends the operation. On debit a required code cannot be
		// skipped, unlike the credit step further down.
		Action actionCapturaCodigoSegurancaDebito = new Action("capturaCodigoSegurancaDebito", MicCapturaCodigoSeguranca.class);
		actionCapturaCodigoSegurancaDebito.addActionForward(new ActionForward("FILLED", "capturaTaxaEmbarqueDebito"));
		actionCapturaCodigoSegurancaDebito.addActionForward(new ActionForward("SUCESS", "capturaTaxaEmbarqueDebito"));
		actionCapturaCodigoSegurancaDebito.addActionForward(new ActionForward("INVALID_LENGTH", "capturaCodigoSegurancaDebito"));
		actionCapturaCodigoSegurancaDebito.addActionForward(new ActionForward("INVALID_LENGTH_AC", STATE_ERROR_INTEGRATOR_AC));
		actionCapturaCodigoSegurancaDebito.addActionForward(new ActionForward("ERRO_IS_REQUIRED", "capturaCodigoSegurancaDebito"));
		actionCapturaCodigoSegurancaDebito.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
		actionCapturaCodigoSegurancaDebito.addActionForward(new ActionForward("USERCANCEL_MOTIVO", "capturaCodigoSegurancaDebito"));
		this.addAction(actionCapturaCodigoSegurancaDebito);

		// TAX_EXCEED repeats the boarding-fee prompt, and TAX_EXCEED_AC ends the operation. On
		// debit the fees are taken before the financing type. Credit takes them after it.
		Action actionCapturaTaxaEmbarqueDebito = new Action("capturaTaxaEmbarqueDebito", MicLeituraTaxaEmbarque.class);
		actionCapturaTaxaEmbarqueDebito.addActionForward(new ActionForward("FILLED", "capturaTaxaServicoDebito"));
		actionCapturaTaxaEmbarqueDebito.addActionForward(new ActionForward("SUCESS", "capturaTaxaServicoDebito"));
		actionCapturaTaxaEmbarqueDebito.addActionForward(new ActionForward("TAX_EXCEED", "capturaTaxaEmbarqueDebito"));
		actionCapturaTaxaEmbarqueDebito.addActionForward(new ActionForward("TAX_EXCEED_AC", STATE_ERROR_INTEGRATOR_AC));
		actionCapturaTaxaEmbarqueDebito.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
		this.addAction(actionCapturaTaxaEmbarqueDebito);

		// Same retry rules as the boarding fee. A valid value leads on to the financing type.
		Action actionCapturaTaxaServicoDebito = new Action("capturaTaxaServicoDebito", MicLeituraTaxaServico.class);
		actionCapturaTaxaServicoDebito.addActionForward(new ActionForward("FILLED", "tipoFinanciamentoCorrespondenteBancarioDebito"));
		actionCapturaTaxaServicoDebito.addActionForward(new ActionForward("SUCESS", "tipoFinanciamentoCorrespondenteBancarioDebito"));
		actionCapturaTaxaServicoDebito.addActionForward(new ActionForward("TAX_EXCEED", "capturaTaxaServicoDebito"));
		actionCapturaTaxaServicoDebito.addActionForward(new ActionForward("TAX_EXCEED_AC", STATE_ERROR_INTEGRATOR_AC));
		actionCapturaTaxaServicoDebito.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
		this.addAction(actionCapturaTaxaServicoDebito);

		// Has only two forwards: SUCCESS_AVISTA and FILLED. No cancel or error key is wired for
		// this step.
		Action actionTipoFinanciamentoCorrespondenteBancarioDebito = new Action("tipoFinanciamentoCorrespondenteBancarioDebito", MicCapturaTipoFinanciamentoCorrespondenteBancario.class);
		actionTipoFinanciamentoCorrespondenteBancarioDebito.addActionForward(new ActionForward("SUCCESS_AVISTA", "capturaCompraSaqueDebito"));
		actionTipoFinanciamentoCorrespondenteBancarioDebito.addActionForward(new ActionForward("FILLED", "capturaCompraSaqueDebito"));		
		this.addAction(actionTipoFinanciamentoCorrespondenteBancarioDebito);

		// Has a single forward onward, SUCESS. It ends either on a user cancel or on ERROR_AC.
		Action actionCapturaCompraSaqueDebito = new Action("capturaCompraSaqueDebito", MicCapturaCompraSaque.class);
		actionCapturaCompraSaqueDebito.addActionForward(new ActionForward("SUCESS", "capturaInformacoesAdicionaisDebito"));		
		actionCapturaCompraSaqueDebito.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
		actionCapturaCompraSaqueDebito.addActionForward(new ActionForward("ERROR_AC", STATE_ERROR_INTEGRATOR_AC));		
		this.addAction(actionCapturaCompraSaqueDebito);

		// NOT_REQUIRED continues like SUCESS. The debit variant wires USER_CANCEL_INTERNAL, which
		// the credit variant does not.
		Action actionCapturaInformacoesAdicionaisDebito = new Action("capturaInformacoesAdicionaisDebito",
				MicSubProcessCapturaInformacoesAdicionais.class);
		actionCapturaInformacoesAdicionaisDebito.addActionForward(new ActionForward("SUCESS", "capturaConfirmacaoPositivaDebito"));
		actionCapturaInformacoesAdicionaisDebito.addActionForward(new ActionForward("NOT_REQUIRED", "capturaConfirmacaoPositivaDebito"));
		actionCapturaInformacoesAdicionaisDebito.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
		actionCapturaInformacoesAdicionaisDebito.addActionForward(new ActionForward("USER_CANCEL_INTERNAL", STATE_USER_CANCEL_INTERNAL));
		this.addAction(actionCapturaInformacoesAdicionaisDebito);

		// Last capture before PIN entry. ERRO ends in STATE_ERROR, and both cancel keys end the
		// operation.
		Action actionCapturaConfirmacaoPositivaDebito = new Action("capturaConfirmacaoPositivaDebito",
				MicSubProcessCapturaConfirmacaoPositiva.class);
		actionCapturaConfirmacaoPositivaDebito.addActionForward(new ActionForward("SUCESS", "joinCartaoDebito"));
		actionCapturaConfirmacaoPositivaDebito.addActionForward(new ActionForward("NOT_REQUIRED", "joinCartaoDebito"));
		actionCapturaConfirmacaoPositivaDebito.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
		actionCapturaConfirmacaoPositivaDebito.addActionForward(new ActionForward("USER_CANCEL_INTERNAL", STATE_USER_CANCEL_INTERNAL));
		actionCapturaConfirmacaoPositivaDebito.addActionForward(new ActionForward("ERRO", STATE_ERROR));
		this.addAction(actionCapturaConfirmacaoPositivaDebito);

		// Picks how the PIN is taken. Chip and contactless EMV cards go through go-on-chip, while
		// stripe, magnetic and typed cards use plain PIN reading.
		Action actionJoinCartaoDebito = new Action("joinCartaoDebito", MicJoinCartao.class);
		actionJoinCartaoDebito.addActionForward(new ActionForward("SUCESS_CHIPCARD", "subProcessGoOnChipDebito"));
		actionJoinCartaoDebito.addActionForward(new ActionForward("SUCESS_CONTACTLESS_EMV","subProcessGoOnChipDebito"));
		actionJoinCartaoDebito.addActionForward(new ActionForward("SUCESS_CONTACTLESS_TARJA","subProcessLeituraPinDebito"));
		actionJoinCartaoDebito.addActionForward(new ActionForward("SUCESS_MAGNETICCARD","subProcessLeituraPinDebito"));
		actionJoinCartaoDebito.addActionForward(new ActionForward("SUCESS_TYPEDCARD","subProcessLeituraPinDebito"));
		actionJoinCartaoDebito.addActionForward(new ActionForward("ERROR", STATE_ERROR));
		this.addAction(actionJoinCartaoDebito);

		// Both SUCESS and NOTREQUIRED lead to the payment request. Both cancel keys end in the
		// internal cancel state.
		Action actionSubProcessGoOnChipDebito = new Action("subProcessGoOnChipDebito", MicSubProcessGoOnChip.class);
		actionSubProcessGoOnChipDebito.addActionForward(new ActionForward("SUCESS", "solicitacaoPagamentoContasDebito"));
		actionSubProcessGoOnChipDebito.addActionForward(new ActionForward("NOTREQUIRED", "solicitacaoPagamentoContasDebito"));
		actionSubProcessGoOnChipDebito.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL_INTERNAL));
		actionSubProcessGoOnChipDebito.addActionForward(new ActionForward("USERCANCEL_INTERNAL", STATE_USER_CANCEL_INTERNAL));
		actionSubProcessGoOnChipDebito.addActionForward(new ActionForward("ERRO", STATE_ERROR));
		this.addAction(actionSubProcessGoOnChipDebito);
		
		// Converges on the same payment request as go-on-chip. It wires only one cancel key.
		Action actionSubProcessLeituraPinDebito = new Action("subProcessLeituraPinDebito",MicSubProcessLeituraPin.class);
		actionSubProcessLeituraPinDebito.addActionForward(new ActionForward("SUCESS", "solicitacaoPagamentoContasDebito"));
		actionSubProcessLeituraPinDebito.addActionForward(new ActionForward("NOTREQUIRED", "solicitacaoPagamentoContasDebito"));
		actionSubProcessLeituraPinDebito.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL_INTERNAL));		
		actionSubProcessLeituraPinDebito.addActionForward(new ActionForward("ERRO", STATE_ERROR));
		this.addAction(actionSubProcessLeituraPinDebito);

		// SUCESS and ERROR go through statistics and then the finish-chip join.
		// ERRO_TRANS_JA_EFETUADA and ERRO_NAO_AUT_CARTAO skip both and go straight to the final
		// debit check.
		Action actionSolicitacaoPagamentoContasDebito = new Action("solicitacaoPagamentoContasDebito", MicSolicitacaoCorrespondenteBancario.class);
		actionSolicitacaoPagamentoContasDebito.addActionForward(new ActionForward("SUCESS", "estatisticaVerificaComunicacaoDebito"));
		actionSolicitacaoPagamentoContasDebito.addActionForward(new ActionForward("ERROR", "estatisticaVerificaComunicacaoDebito"));
		actionSolicitacaoPagamentoContasDebito.addActionForward(new ActionForward("ERRO_TRANS_JA_EFETUADA", "verificaComunicaoSolicitacaoDebito"));
		actionSolicitacaoPagamentoContasDebito.addActionForward(new ActionForward("ERRO_NAO_AUT_CARTAO", "verificaComunicaoSolicitacaoDebito"));
		this.addAction(actionSolicitacaoPagamentoContasDebito);

		// All three results lead to the finish-chip join, so a statistics failure never changes
		// the outcome of the payment.
		Action actionEstatisticaVerificaComunicacaoDebito = new Action("estatisticaVerificaComunicacaoDebito", MicEstatisticaVerificaComunicacaoCTF.class);
		actionEstatisticaVerificaComunicacaoDebito.addActionForward(new ActionForward("SUCESS", "joinCartaoFinishChipDebito"));
		actionEstatisticaVerificaComunicacaoDebito.addActionForward(new ActionForward("ERROR", "joinCartaoFinishChipDebito"));
		actionEstatisticaVerificaComunicacaoDebito.addActionForward(new ActionForward("UNECESSARY", "joinCartaoFinishChipDebito"));
		this.addAction(actionEstatisticaVerificaComunicacaoDebito);

		// Only chip and contactless EMV cards run finish chip. Stripe, magnetic and typed cards go
		// to the communication check.
		Action actionJoinCartaoFinishChipDebito = new Action("joinCartaoFinishChipDebito", MicJoinCartao.class);
		actionJoinCartaoFinishChipDebito.addActionForward(new ActionForward("SUCESS_CHIPCARD", "finishChipDebito"));		
		actionJoinCartaoFinishChipDebito.addActionForward(new ActionForward("SUCESS_CONTACTLESS_EMV", "finishChipDebito"));		
		actionJoinCartaoFinishChipDebito.addActionForward(new ActionForward("SUCESS_CONTACTLESS_TARJA", "verificaComunicaoSolicitacaoDebito"));
		actionJoinCartaoFinishChipDebito.addActionForward(new ActionForward("SUCESS_MAGNETICCARD", "verificaComunicaoSolicitacaoDebito"));
		actionJoinCartaoFinishChipDebito.addActionForward(new ActionForward("SUCESS_TYPEDCARD", "verificaComunicaoSolicitacaoDebito"));		
		actionJoinCartaoFinishChipDebito.addActionForward(new ActionForward("ERROR", STATE_ERROR));
		this.addAction(actionJoinCartaoFinishChipDebito);

		// Routes on the chip's final decision. For example, SUCCESS_APROVADA_OFF and
		// NEGADA_CARTAO_OFF both send an offline debit request. SUCESS_NEGADA_CARTAO goes through
		// the card handler and message step to the undo. ERRO_FINISH_CHIP goes straight to the
		// undo, and SUCCESS_NEGADA_HOST_REENVIO starts the resend.
		Action actionFinishChipDebito = new Action("finishChipDebito", MicFinishChip.class);
		actionFinishChipDebito.addActionForward(new ActionForward("SUCESS_APROVADA", "verificaComunicaoSolicitacaoDebito"));
		actionFinishChipDebito.addActionForward(new ActionForward("SUCCESS_APROVADA_OFF", "solicitaDebitoOff"));
		actionFinishChipDebito.addActionForward(new ActionForward("ERRO", "verificaComunicaoSolicitacaoDebito"));
		actionFinishChipDebito.addActionForward(new ActionForward("SUCESS_NEGADA_CARTAO", "trataRespostaCartaoDebito"));
		actionFinishChipDebito.addActionForward(new ActionForward("NEGADA_CARTAO_OFF","solicitaDebitoOff"));
		actionFinishChipDebito.addActionForward(new ActionForward("SUCESS_NEGADA_HOST", "verificaComunicaoSolicitacaoDebito"));
		actionFinishChipDebito.addActionForward(new ActionForward("SUCCESS_NEGADA_HOST_REENVIO", "verificaComunicaoReenvioNegadaHostDebito"));
		actionFinishChipDebito.addActionForward(new ActionForward("UNECESSARY", "verificaComunicaoSolicitacaoDebito"));
		actionFinishChipDebito.addActionForward(new ActionForward("ERRO_FINISH_CHIP", "desfazimentoOperacaoDebito"));
		this.addAction(actionFinishChipDebito);

		// Every one of its five results leads to the final debit check. The offline request
		// therefore decides nothing on its own.
		Action actionSolicitaDebitoOff = new Action("solicitaDebitoOff", MicSolicitacaoDebito.class);
		actionSolicitaDebitoOff.addActionForward(new ActionForward("SUCCESS", "verificaComunicaoSolicitacaoDebito"));
		actionSolicitaDebitoOff.addActionForward(new ActionForward("ERRO_REJEITADO_AUTORIZADORA", "verificaComunicaoSolicitacaoDebito"));
		actionSolicitaDebitoOff.addActionForward(new ActionForward("ERROR", "verificaComunicaoSolicitacaoDebito"));
		actionSolicitaDebitoOff.addActionForward(new ActionForward("ERRO_TRANS_JA_EFETUADA", "verificaComunicaoSolicitacaoDebito"));
		actionSolicitaDebitoOff.addActionForward(new ActionForward("ERRO_NAO_AUT_CARTAO", "verificaComunicaoSolicitacaoDebito"));
		this.addAction(actionSolicitaDebitoOff);

		// Both results show the finish-chip message, so a card decline always reaches the undo
		// whatever the communication check reports.
		Action actionTrataRespostaCartaoDebito = new Action("trataRespostaCartaoDebito", MicVerificaComunicacaoCTF.class);
		actionTrataRespostaCartaoDebito.addActionForward(new ActionForward("SUCESS", "exibeMensagemFinishChipDebito"));
		actionTrataRespostaCartaoDebito.addActionForward(new ActionForward("ERRO", "exibeMensagemFinishChipDebito"));
		this.addAction(actionTrataRespostaCartaoDebito);

		// Has a single forward, which leads to the undo of the current transaction.
		Action actionExibeMensagemFinishChipDebito = new Action("exibeMensagemFinishChipDebito", MicExibeMensagemFinishChip.class);
		actionExibeMensagemFinishChipDebito.addActionForward(new ActionForward("SUCESS", "desfazimentoOperacaoDebito"));
		this.addAction(actionExibeMensagemFinishChipDebito);

		// Final debit check, reached from the request, the offline request and most finish-chip
		// results. ERRO ends in the integrator error state.
		Action actionVerificaComunicaoSolicitacaoDebito = new Action("verificaComunicaoSolicitacaoDebito",MicVerificaComunicacaoCTF.class);
		actionVerificaComunicaoSolicitacaoDebito.addActionForward(new ActionForward("SUCESS", STATE_SUCESS));
		actionVerificaComunicaoSolicitacaoDebito.addActionForward(new ActionForward("ERRO", STATE_ERROR_INTEGRATOR_AC));
		this.addAction(actionVerificaComunicaoSolicitacaoDebito);

		// Either result of this step goes to the resend.
		Action actionVerificaComunicaoReenvioNegadaHostDebito = new Action("verificaComunicaoReenvioNegadaHostDebito",MicVerificaComunicacaoCTF.class);
		actionVerificaComunicaoReenvioNegadaHostDebito.addActionForward(new ActionForward("SUCESS", "reenviosolicitaNegadaHostDebito"));
		actionVerificaComunicaoReenvioNegadaHostDebito.addActionForward(new ActionForward("ERRO", "reenviosolicitaNegadaHostDebito"));
		this.addAction(actionVerificaComunicaoReenvioNegadaHostDebito);

		// Only SUCCESS is wired, and it ends in STATE_SUCESS.
		Action actionreenviosolicitaNegadaHostDebito = new Action("reenviosolicitaNegadaHostDebito", MicSolicitacaoDebito.class);
		actionreenviosolicitaNegadaHostDebito.addActionForward(new ActionForward("SUCCESS", STATE_SUCESS));
		this.addAction(actionreenviosolicitaNegadaHostDebito);

		// A completed undo ends in STATE_SUCESS, so the process reports success after the
		// transaction was undone. Only a failed undo ends in STATE_ERROR.
		Action actionDesfazimentoOperacaoDebitoFinishChip = new Action("desfazimentoOperacaoDebito", MicDesfazimentoOperacaoTransacaoCorrente.class);
		actionDesfazimentoOperacaoDebitoFinishChip.addActionForward(new ActionForward("SUCCESS", STATE_SUCESS));
		actionDesfazimentoOperacaoDebitoFinishChip.addActionForward(new ActionForward("ERROR", STATE_ERROR));
		this.addAction(actionDesfazimentoOperacaoDebitoFinishChip);

		// Entry to the own-flow credit path, and the restart point for credit failures, in the
		// same way as the debit reading step.
		Action actionSubProcessLeituraCartaoCredito = new Action("subProcessLeituraCartaoCredito", MicSubProcessLeituraCartao.class);
		actionSubProcessLeituraCartaoCredito.addActionForward(new ActionForward("SUCESS", "solicita1FCredito"));
		actionSubProcessLeituraCartaoCredito.addActionForward(new ActionForward("FILLED", "solicita1FCredito"));
		actionSubProcessLeituraCartaoCredito.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL_INTERNAL));
		actionSubProcessLeituraCartaoCredito.addActionForward(new ActionForward("USERCANCEL_INTERNAL", STATE_USER_CANCEL_INTERNAL));
		actionSubProcessLeituraCartaoCredito.addActionForward(new ActionForward("ERRO", STATE_ERROR));
		this.addAction(actionSubProcessLeituraCartaoCredito);

		// Unlike debit, a successful credit 1F goes straight to the card join with no pinpad
		// encryption step in between. ERRO goes to the response check, and SOLICITA_CARGA_TABELA
		// re-reads the card.
		Action actionSolicita1FCredito = new Action("solicita1FCredito", MicEnvio1FCorrespondenteBancario.class);
		actionSolicita1FCredito.addActionForward(new ActionForward("SUCESS", "joinCardVerificaCargaCredito"));
		actionSolicita1FCredito.addActionForward(new ActionForward("UNECESSARY", "joinCardVerificaCargaCredito"));
		actionSolicita1FCredito.addActionForward(new ActionForward("ERRO", "trataResposta1FCredito"));
		actionSolicita1FCredito.addActionForward(new ActionForward("SOLICITA_CARGA_TABELA", "subProcessLeituraCartaoCredito"));
		this.addAction(actionSolicita1FCredito);

		// SUCESS continues at the card join. ERRO restarts reading through the error join, and
		// ERRO_RETURN_AC ends the operation.
		Action actiontrataResposta1FCredito = new Action("trataResposta1FCredito", MicVerificaComunicacaoCTF.class);
		actiontrataResposta1FCredito.addActionForward(new ActionForward("SUCESS", "joinCardVerificaCargaCredito"));
		actiontrataResposta1FCredito.addActionForward(new ActionForward("ERRO", "joinCartaoErroCredito"));
		actiontrataResposta1FCredito.addActionForward(new ActionForward("ERRO_RETURN_AC", STATE_ERROR_INTEGRATOR_AC));
		this.addAction(actiontrataResposta1FCredito);

		// Chip cards, and ERROR, are removed before the card is read again. The other entry modes
		// re-read directly.
		Action actionJoinCartaoErroCredito = new Action("joinCartaoErroCredito", MicJoinCartao.class);
		actionJoinCartaoErroCredito.addActionForward(new ActionForward("SUCESS_CHIPCARD", "removeCardCredito"));
		actionJoinCartaoErroCredito.addActionForward(new ActionForward("SUCESS_CONTACTLESS_EMV","subProcessLeituraCartaoCredito"));
		actionJoinCartaoErroCredito.addActionForward(new ActionForward("SUCESS_CONTACTLESS_TARJA","subProcessLeituraCartaoCredito"));	
		actionJoinCartaoErroCredito.addActionForward(new ActionForward("SUCESS_MAGNETICCARD","subProcessLeituraCartaoCredito"));
		actionJoinCartaoErroCredito.addActionForward(new ActionForward("SUCESS_TYPEDCARD","subProcessLeituraCartaoCredito"));
		actionJoinCartaoErroCredito.addActionForward(new ActionForward("ERROR", "removeCardCredito"));
		this.addAction(actionJoinCartaoErroCredito);

		// Both results restart credit card reading, closing the same unbounded retry loop as on
		// debit.
		Action actionRemoveCardCredito = new Action("removeCardCredito", MicRemoveCard.class);
		actionRemoveCardCredito.addActionForward(new ActionForward("SUCESS","subProcessLeituraCartaoCredito"));
		actionRemoveCardCredito.addActionForward(new ActionForward("ERROR","subProcessLeituraCartaoCredito"));
		this.addAction(actionRemoveCardCredito);

		// Routes on the pinpad's encryption type, like the debit check. All three of its routes
		// end at the credit card join.
		Action actionVerificaCriptografiaPinpadCredito = new Action("verificaCriptografiaPinpadCredito", MicVerificaCriptografiaPinpad.class);
		actionVerificaCriptografiaPinpadCredito.addActionForward(new ActionForward("VERIFY_DUKPT_3DES", "subProcessCriptografiaDUKPTCredito"));
		actionVerificaCriptografiaPinpadCredito.addActionForward(new ActionForward("VERIFY_3DES", "verificacaoCriptografia3DESCredito"));
		actionVerificaCriptografiaPinpadCredito.addActionForward(new ActionForward("NOT_REQUIRED", "joinCardVerificaCargaCredito"));
		this.addAction(actionVerificaCriptografiaPinpadCredito);

		// ERROR continues to the card join like SUCCESS. Only cancels end the operation here.
		Action actionSubProcessCriptografiaDUKPTCredito = new Action("subProcessCriptografiaDUKPTCredito", MicSubProcessCriptografiaDUKPT.class);
		actionSubProcessCriptografiaDUKPTCredito.addActionForward(new ActionForward("SUCCESS", "joinCardVerificaCargaCredito"));
		actionSubProcessCriptografiaDUKPTCredito.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
		actionSubProcessCriptografiaDUKPTCredito.addActionForward(new ActionForward("USERCANCEL_INTERNAL", STATE_USER_CANCEL_INTERNAL));
		actionSubProcessCriptografiaDUKPTCredito.addActionForward(new ActionForward("ERROR", "joinCardVerificaCargaCredito"));
		this.addAction(actionSubProcessCriptografiaDUKPTCredito);
		
		// Credit copy of the 3DES check. Only ERROR ends the operation.
		Action actionVerificacaoCriptografia3DESCredito = new Action("verificacaoCriptografia3DESCredito", MicVerificacaoCriptografia3DES.class);
		actionVerificacaoCriptografia3DESCredito.addActionForward(new ActionForward("SUCCESS", "joinCardVerificaCargaCredito"));
		actionVerificacaoCriptografia3DESCredito.addActionForward(new ActionForward("SUCCESS_3DES", "joinCardVerificaCargaCredito"));
		actionVerificacaoCriptografia3DESCredito.addActionForward(new ActionForward("SUCCESS_CRIPTOGRAFIA_CONTINGENCIA","joinCardVerificaCargaCredito"));
		actionVerificacaoCriptografia3DESCredito.addActionForward(new ActionForward("NOT_REQUIRED", "joinCardVerificaCargaCredito"));
		actionVerificacaoCriptografia3DESCredito.addActionForward(new ActionForward("NO_PINPAD", "joinCardVerificaCargaCredito"));
		actionVerificacaoCriptografia3DESCredito.addActionForward(new ActionForward("ERROR", STATE_ERROR));
		this.addAction(actionVerificacaoCriptografia3DESCredito);

		// Typed cards go through the expiry check first, and other modes go straight to the last
		// four digits. ERROR leaves the process through STATE_REDIRECT.
		Action actionJoinCardVerificaCargaCredito = new Action("joinCardVerificaCargaCredito", MicJoinCartao.class);
		actionJoinCardVerificaCargaCredito.addActionForward(new ActionForward("SUCESS_CHIPCARD", "captura4UltimosDigitoCredito"));
		actionJoinCardVerificaCargaCredito.addActionForward(new ActionForward("SUCESS_CONTACTLESS_EMV","captura4UltimosDigitoCredito"));		
		actionJoinCardVerificaCargaCredito.addActionForward(new ActionForward("SUCESS_CONTACTLESS_TARJA","captura4UltimosDigitoCredito"));
		actionJoinCardVerificaCargaCredito.addActionForward(new ActionForward("SUCESS_MAGNETICCARD","captura4UltimosDigitoCredito"));
		actionJoinCardVerificaCargaCredito.addActionForward(new ActionForward("SUCESS_TYPEDCARD","verificaVencimentoCredito"));
		actionJoinCardVerificaCargaCredito.addActionForward(new ActionForward("ERROR", STATE_REDIRECT));		
		this.addAction(actionJoinCardVerificaCargaCredito);

		// Same date rules as on debit: re-ask on an invalid date, re-read on a date more than 21
		// years out, and end on either _AC variant.
		Action actionVerificaVencimentoCredito = new Action("verificaVencimentoCredito", MicVencimentoCartao.class);
		actionVerificaVencimentoCredito.addActionForward(new ActionForward("SUCESS","captura4UltimosDigitoCredito"));
		actionVerificaVencimentoCredito.addActionForward(new ActionForward("FILLED","captura4UltimosDigitoCredito"));
		actionVerificaVencimentoCredito.addActionForward(new ActionForward("UNECESSARY","captura4UltimosDigitoCredito"));
		actionVerificaVencimentoCredito.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
		actionVerificaVencimentoCredito.addActionForward(new ActionForward("ERRO_INVALID_DATA","verificaVencimentoCredito"));
		actionVerificaVencimentoCredito.addActionForward(new ActionForward("ERRO_INVALID_DATA_AC", STATE_ERROR_INTEGRATOR_AC));
		actionVerificaVencimentoCredito.addActionForward(new ActionForward("ERRO_INVALID_DATA_21YEAR", "subProcessLeituraCartaoCredito"));
		actionVerificaVencimentoCredito.addActionForward(new ActionForward("ERRO_INVALID_DATA_21YEAR_AC", STATE_ERROR_INTEGRATOR_AC));
		this.addAction(actionVerificaVencimentoCredito);

		// ERRO_NOT_VALID restarts credit card reading. The _AC variant ends the operation.
		Action actionCaptura4UltimosDigitoCredito = new Action("captura4UltimosDigitoCredito", MicCaptura4UltimodigitoCartao.class);
		actionCaptura4UltimosDigitoCredito.addActionForward(new ActionForward("SUCESS", "capturaCodigoSegurancaCredito"));
		actionCaptura4UltimosDigitoCredito.addActionForward(new ActionForward("UNECESSARY", "capturaCodigoSegurancaCredito"));
		actionCaptura4UltimosDigitoCredito.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
		actionCaptura4UltimosDigitoCredito.addActionForward(new ActionForward("ERRO_NOT_VALID", "subProcessLeituraCartaoCredito"));
		actionCaptura4UltimosDigitoCredito.addActionForward(new ActionForward("ERRO_NOT_VALID_AC", STATE_ERROR_INTEGRATOR_AC));
		this.addAction(actionCaptura4UltimosDigitoCredito);

		// ERRO_IS_REQUIRED moves on to the financing type here, where the debit step repeats.
		// INVALID_LENGTH and USERCANCEL_MOTIVO still repeat this step.
		Action actionCapturaCodigoSegurancaCredito = new Action("capturaCodigoSegurancaCredito", MicCapturaCodigoSeguranca.class);
		actionCapturaCodigoSegurancaCredito.addActionForward(new ActionForward("SUCESS", "tipoFinanciamentoCorrespondenteBancarioCredito"));
		actionCapturaCodigoSegurancaCredito.addActionForward(new ActionForward("ERRO_IS_REQUIRED", "tipoFinanciamentoCorrespondenteBancarioCredito"));
		actionCapturaCodigoSegurancaCredito.addActionForward(new ActionForward("FILLED", "tipoFinanciamentoCorrespondenteBancarioCredito"));
		actionCapturaCodigoSegurancaCredito.addActionForward(new ActionForward("INVALID_LENGTH", "capturaCodigoSegurancaCredito"));
		actionCapturaCodigoSegurancaCredito.addActionForward(new ActionForward("INVALID_LENGTH_AC", STATE_ERROR_INTEGRATOR_AC));
		actionCapturaCodigoSegurancaCredito.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
		actionCapturaCodigoSegurancaCredito.addActionForward(new ActionForward("USERCANCEL_MOTIVO", "capturaCodigoSegurancaCredito"));
		this.addAction(actionCapturaCodigoSegurancaCredito);

		// On credit the financing type comes before the two fee steps, the reverse of the debit
		// order.
		Action actionTipoFinanciamentoCorrespondenteBancarioCredito = new Action("tipoFinanciamentoCorrespondenteBancarioCredito", MicCapturaTipoFinanciamentoCorrespondenteBancario.class);
		actionTipoFinanciamentoCorrespondenteBancarioCredito.addActionForward(new ActionForward("SUCCESS_AVISTA", "leituraTaxaEmbarqueCredito"));
		actionTipoFinanciamentoCorrespondenteBancarioCredito.addActionForward(new ActionForward("FILLED", "leituraTaxaEmbarqueCredito"));		
		this.addAction(actionTipoFinanciamentoCorrespondenteBancarioCredito);

		// TAX_EXCEED repeats this step, and TAX_EXCEED_AC ends the operation.
		Action actionLeituraTaxaEmbarqueCredito = new Action("leituraTaxaEmbarqueCredito", MicLeituraTaxaEmbarque.class);
		actionLeituraTaxaEmbarqueCredito.addActionForward(new ActionForward("SUCESS", "leituraTaxaServicoCredito"));
		actionLeituraTaxaEmbarqueCredito.addActionForward(new ActionForward("FILLED",  "leituraTaxaServicoCredito"));
		actionLeituraTaxaEmbarqueCredito.addActionForward(new ActionForward("TAX_EXCEED","leituraTaxaEmbarqueCredito"));
		actionLeituraTaxaEmbarqueCredito.addActionForward(new ActionForward("TAX_EXCEED_AC", STATE_ERROR_INTEGRATOR_AC));
		actionLeituraTaxaEmbarqueCredito.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
		this.addAction(actionLeituraTaxaEmbarqueCredito);

		// A valid service fee leads to the additional-information capture.
		Action actionLeituraTaxaServicoCredito = new Action("leituraTaxaServicoCredito", MicLeituraTaxaServico.class);
		actionLeituraTaxaServicoCredito.addActionForward(new ActionForward("SUCESS", "capturaInformacoesAdicionaisCredito"));
		actionLeituraTaxaServicoCredito.addActionForward(new ActionForward("FILLED", "capturaInformacoesAdicionaisCredito"));
		actionLeituraTaxaServicoCredito.addActionForward(new ActionForward("TAX_EXCEED", "leituraTaxaServicoCredito"));
		actionLeituraTaxaServicoCredito.addActionForward(new ActionForward("TAX_EXCEED_AC", STATE_ERROR_INTEGRATOR_AC));
		actionLeituraTaxaServicoCredito.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
		this.addAction(actionLeituraTaxaServicoCredito);

		// NOT_REQUIRED continues like SUCESS. Only USER_CANCEL is wired as a cancel here.
		Action actionCapturaInformacoesAdicionaisCredito = new Action("capturaInformacoesAdicionaisCredito",MicSubProcessCapturaInformacoesAdicionais.class);
		actionCapturaInformacoesAdicionaisCredito.addActionForward(new ActionForward("SUCESS", "verificaSenhaOpcionalCredito"));
		actionCapturaInformacoesAdicionaisCredito.addActionForward(new ActionForward("NOT_REQUIRED", "verificaSenhaOpcionalCredito"));
		actionCapturaInformacoesAdicionaisCredito.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
		this.addAction(actionCapturaInformacoesAdicionaisCredito);

		// Decides whether a PIN is taken. REQUIRED goes through the card join, and NOTREQUIRED
		// skips PIN entry and goes straight to the credit request.
		Action actionVerificaSenhaOpcionalCredito = new Action("verificaSenhaOpcionalCredito",MicCapturaSenhaOpcional.class);
		actionVerificaSenhaOpcionalCredito.addActionForward(new ActionForward("REQUIRED", "joinCartaoGoOnChipCredito"));
		actionVerificaSenhaOpcionalCredito.addActionForward(new ActionForward("NOTREQUIRED", "solicitacaoPagamentoContasCredito"));
		this.addAction(actionVerificaSenhaOpcionalCredito);

		// Chip and contactless EMV cards use go-on-chip. Stripe, magnetic and typed cards use
		// plain PIN reading.
		Action actionJoinCartaoGoOnChipCredito = new Action("joinCartaoGoOnChipCredito", MicJoinCartao.class);
		actionJoinCartaoGoOnChipCredito.addActionForward(new ActionForward("SUCESS_CHIPCARD", "subProcessGoOnChipCredito"));
		actionJoinCartaoGoOnChipCredito.addActionForward(new ActionForward("SUCESS_CONTACTLESS_EMV","subProcessGoOnChipCredito"));
		actionJoinCartaoGoOnChipCredito.addActionForward(new ActionForward("SUCESS_CONTACTLESS_TARJA","subProcessLeituraPinCredito"));
		actionJoinCartaoGoOnChipCredito.addActionForward(new ActionForward("SUCESS_MAGNETICCARD","subProcessLeituraPinCredito"));
		actionJoinCartaoGoOnChipCredito.addActionForward(new ActionForward("SUCESS_TYPEDCARD","subProcessLeituraPinCredito"));
		actionJoinCartaoGoOnChipCredito.addActionForward(new ActionForward("ERROR", STATE_ERROR));
		this.addAction(actionJoinCartaoGoOnChipCredito);

		// Both SUCESS and NOTREQUIRED go on to the credit request.
		Action actionSubProcessGoOnChipCredito = new Action("subProcessGoOnChipCredito", MicSubProcessGoOnChip.class);
		actionSubProcessGoOnChipCredito.addActionForward(new ActionForward("SUCESS", "solicitacaoPagamentoContasCredito"));
		actionSubProcessGoOnChipCredito.addActionForward(new ActionForward("NOTREQUIRED", "solicitacaoPagamentoContasCredito"));
		actionSubProcessGoOnChipCredito.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL_INTERNAL));
		actionSubProcessGoOnChipCredito.addActionForward(new ActionForward("USERCANCEL_INTERNAL", STATE_USER_CANCEL_INTERNAL));
		actionSubProcessGoOnChipCredito.addActionForward(new ActionForward("ERRO", STATE_ERROR));
		this.addAction(actionSubProcessGoOnChipCredito);

		// Leads to the same credit request. Only USERCANCEL is wired as a cancel.
		Action actionSubProcessLeituraPinCredito = new Action("subProcessLeituraPinCredito", MicSubProcessLeituraPin.class);
		actionSubProcessLeituraPinCredito.addActionForward(new ActionForward("SUCESS", "solicitacaoPagamentoContasCredito"));
		actionSubProcessLeituraPinCredito.addActionForward(new ActionForward("ERRO", STATE_ERROR));		
		actionSubProcessLeituraPinCredito.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL_INTERNAL));		
		actionSubProcessLeituraPinCredito.addActionForward(new ActionForward("NOTREQUIRED", "solicitacaoPagamentoContasCredito"));
		this.addAction(actionSubProcessLeituraPinCredito);

		// CREDITO_REFERIDO asks for positive confirmation, and that step's SUCESS returns here to
		// send the request again. ERRO_TRANS_JA_EFETUADA and ERRO_NAO_AUT_CARTAO skip statistics
		// and finish chip.
		Action actionSolicitacaoPagamentoContasCredito = new Action("solicitacaoPagamentoContasCredito", MicSolicitacaoCorrespondenteBancario.class);
		actionSolicitacaoPagamentoContasCredito.addActionForward(new ActionForward("SUCESS", "estatisticaVerificaComunicacaoCredito"));
		actionSolicitacaoPagamentoContasCredito.addActionForward(new ActionForward("ERROR", "estatisticaVerificaComunicacaoCredito"));
		actionSolicitacaoPagamentoContasCredito.addActionForward(new ActionForward("ERRO_TRANS_JA_EFETUADA","trataRespostaSolicitacaoCredito"));
		actionSolicitacaoPagamentoContasCredito.addActionForward(new ActionForward("ERRO_NAO_AUT_CARTAO","trataRespostaSolicitacaoCredito"));
		actionSolicitacaoPagamentoContasCredito.addActionForward(new ActionForward("CREDITO_REFERIDO","capturaConfirmacaoPositivaCredito"));
		this.addAction(actionSolicitacaoPagamentoContasCredito);

		// SUCESS loops back to the credit request. NOT_REQUIRED goes on to statistics without a
		// second request.
		Action actionCapturaConfirmacaoPositivaCredito = new Action("capturaConfirmacaoPositivaCredito",MicSubProcessCapturaConfirmacaoPositiva.class);
		actionCapturaConfirmacaoPositivaCredito.addActionForward(new ActionForward("SUCESS", "solicitacaoPagamentoContasCredito"));
		actionCapturaConfirmacaoPositivaCredito.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
		actionCapturaConfirmacaoPositivaCredito.addActionForward(new ActionForward("USER_CANCEL_INTERNAL", STATE_USER_CANCEL_INTERNAL));
		actionCapturaConfirmacaoPositivaCredito.addActionForward(new ActionForward("NOT_REQUIRED", "estatisticaVerificaComunicacaoCredito"));
		actionCapturaConfirmacaoPositivaCredito.addActionForward(new ActionForward("ERRO", STATE_ERROR));
		this.addAction(actionCapturaConfirmacaoPositivaCredito);

		// All three results lead to the finish-chip join, as on debit.
		Action actionEstatisticaVerificaComunicacaoCredito = new Action("estatisticaVerificaComunicacaoCredito",MicEstatisticaVerificaComunicacaoCTF.class);
		actionEstatisticaVerificaComunicacaoCredito.addActionForward(new ActionForward("SUCESS", "joinCartaoFinishChipCredito"));
		actionEstatisticaVerificaComunicacaoCredito.addActionForward(new ActionForward("ERROR", "joinCartaoFinishChipCredito"));
		actionEstatisticaVerificaComunicacaoCredito.addActionForward(new ActionForward("UNECESSARY", "joinCartaoFinishChipCredito"));
		this.addAction(actionEstatisticaVerificaComunicacaoCredito);

		// Chip and contactless EMV cards go through finish chip. Stripe, magnetic and typed cards
		// go straight to the final credit check.
		Action actionJoinCartaoFinishChipCredito = new Action("joinCartaoFinishChipCredito", MicJoinCartao.class);
		actionJoinCartaoFinishChipCredito.addActionForward(new ActionForward("SUCESS_CHIPCARD", "finishChipCredito"));
		actionJoinCartaoFinishChipCredito.addActionForward(new ActionForward("SUCESS_CONTACTLESS_EMV", "finishChipCredito"));
		actionJoinCartaoFinishChipCredito.addActionForward(new ActionForward("SUCESS_CONTACTLESS_TARJA", "trataRespostaSolicitacaoCredito"));
		actionJoinCartaoFinishChipCredito.addActionForward(new ActionForward("SUCESS_MAGNETICCARD", "trataRespostaSolicitacaoCredito"));
		actionJoinCartaoFinishChipCredito.addActionForward(new ActionForward("SUCESS_TYPEDCARD", "trataRespostaSolicitacaoCredito"));
		actionJoinCartaoFinishChipCredito.addActionForward(new ActionForward("ERROR", STATE_ERROR));
		this.addAction(actionJoinCartaoFinishChipCredito);

		// For example, SUCCESS_APROVADA_OFF and NEGADA_CARTAO_OFF send the credit transaction
		// offline. SUCESS_NEGADA_CARTAO reaches the undo through the message step. ERRO_PIN_PAD,
		// which the debit step does not wire, ends in STATE_ERROR.
		Action actionFinishChipCredito = new Action("finishChipCredito", MicFinishChip.class);
		actionFinishChipCredito.addActionForward(new ActionForward("SUCESS_APROVADA", "trataRespostaSolicitacaoCredito"));
		actionFinishChipCredito.addActionForward(new ActionForward("SUCCESS_APROVADA_OFF", "envioTrasacaoCreditoOff"));
		actionFinishChipCredito.addActionForward(new ActionForward("ERRO", "trataRespostaSolicitacaoCredito"));
		actionFinishChipCredito.addActionForward(new ActionForward("ERRO_PIN_PAD", STATE_ERROR));
		actionFinishChipCredito.addActionForward(new ActionForward("SUCESS_NEGADA_CARTAO", "trataRespostaCartaoCredito"));
		actionFinishChipCredito.addActionForward(new ActionForward("NEGADA_CARTAO_OFF", "envioTrasacaoCreditoOff"));
		actionFinishChipCredito.addActionForward(new ActionForward("SUCESS_NEGADA_HOST", "trataRespostaSolicitacaoCredito"));
		actionFinishChipCredito.addActionForward(new ActionForward("SUCCESS_NEGADA_HOST_REENVIO", "verificaComunicaoReenvioNegadaHostCredito"));
		actionFinishChipCredito.addActionForward(new ActionForward("UNECESSARY", "trataRespostaSolicitacaoCredito"));
		actionFinishChipCredito.addActionForward(new ActionForward("ERRO_FINISH_CHIP", "desfazimentoOperacaoCredito"));
		this.addAction(actionFinishChipCredito);

		// All four results lead to the final credit check, which settles the outcome.
		Action actionEnvioTrasacaoCreditoOff = new Action("envioTrasacaoCreditoOff", MicEnvioTrasacaoCredito.class);
		actionEnvioTrasacaoCreditoOff.addActionForward(new ActionForward("SUCCESS", "trataRespostaSolicitacaoCredito"));
		actionEnvioTrasacaoCreditoOff.addActionForward(new ActionForward("ERROR", "trataRespostaSolicitacaoCredito"));
		actionEnvioTrasacaoCreditoOff.addActionForward(new ActionForward("ERRO_TRANS_JA_EFETUADA", "trataRespostaSolicitacaoCredito"));
		actionEnvioTrasacaoCreditoOff.addActionForward(new ActionForward("ERRO_NAO_AUT_CARTAO", "trataRespostaSolicitacaoCredito"));
		this.addAction(actionEnvioTrasacaoCreditoOff);

		// Both results show the finish-chip message before the undo.
		Action actionTrataRespostaCartaoCredito = new Action("trataRespostaCartaoCredito", MicVerificaComunicacaoCTF.class);
		actionTrataRespostaCartaoCredito.addActionForward(new ActionForward("SUCESS", "exibeMensagemFinishChipCredito"));
		actionTrataRespostaCartaoCredito.addActionForward(new ActionForward("ERRO", "exibeMensagemFinishChipCredito"));
		this.addAction(actionTrataRespostaCartaoCredito);

		// Its only forward leads to the credit undo.
		Action actionExibeMensagemFinishChipCredito = new Action("exibeMensagemFinishChipCredito", MicExibeMensagemFinishChip.class);
		actionExibeMensagemFinishChipCredito.addActionForward(new ActionForward("SUCESS", "desfazimentoOperacaoCredito"));
		this.addAction(actionExibeMensagemFinishChipCredito);

		// Final credit check. ERRO ends in the integrator error state.
		Action actionTrataRespostaSolicitacaoCredito = new Action("trataRespostaSolicitacaoCredito", MicVerificaComunicacaoCTF.class);
		actionTrataRespostaSolicitacaoCredito.addActionForward(new ActionForward("SUCESS", STATE_SUCESS));
		actionTrataRespostaSolicitacaoCredito.addActionForward(new ActionForward("ERRO", STATE_ERROR_INTEGRATOR_AC));
		this.addAction(actionTrataRespostaSolicitacaoCredito);

		// A completed undo ends in STATE_SUCESS, and only a failed undo ends in STATE_ERROR.
		Action actionDesfazimentoOperacaoCredito = new Action("desfazimentoOperacaoCredito", MicDesfazimentoOperacaoTransacaoCorrente.class);
		actionDesfazimentoOperacaoCredito.addActionForward(new ActionForward("SUCCESS", STATE_SUCESS));
		actionDesfazimentoOperacaoCredito.addActionForward(new ActionForward("ERROR", STATE_ERROR));
		this.addAction(actionDesfazimentoOperacaoCredito);

		// Either result of this step goes to the credit resend.
		Action actionVerificaComunicaoReenvioNegadaHostCredito = new Action("verificaComunicaoReenvioNegadaHostCredito",MicVerificaComunicacaoCTF.class);
		actionVerificaComunicaoReenvioNegadaHostCredito.addActionForward(new ActionForward("SUCESS", "reenvioNegadaHostTrasacaoCredito"));
		actionVerificaComunicaoReenvioNegadaHostCredito.addActionForward(new ActionForward("ERRO", "reenvioNegadaHostTrasacaoCredito"));
		this.addAction(actionVerificaComunicaoReenvioNegadaHostCredito);

		// Sends the credit transaction again after the host denial. SUCCESS ends in STATE_SUCESS
		// and ERROR ends in STATE_ERROR.
		Action actionReenvioNegadaHostTrasacaoCredito = new Action("reenvioNegadaHostTrasacaoCredito",MicEnvioTrasacaoCredito.class);
		actionReenvioNegadaHostTrasacaoCredito.addActionForward(new ActionForward("SUCCESS", STATE_SUCESS));
		actionReenvioNegadaHostTrasacaoCredito.addActionForward(new ActionForward("ERROR", STATE_ERROR));
		this.addAction(actionReenvioNegadaHostTrasacaoCredito);

		// Registered under the same step name as the debit undo added earlier, with the same
		// micro-operation and forwards.
		Action actionDesfazimentoOperacaoDebito = new Action("desfazimentoOperacaoDebito",MicDesfazimentoOperacaoTransacaoCorrente.class);
		actionDesfazimentoOperacaoDebito.addActionForward(new ActionForward("SUCCESS", STATE_SUCESS));
		actionDesfazimentoOperacaoDebito.addActionForward(new ActionForward("ERROR", STATE_ERROR));
		this.addAction(actionDesfazimentoOperacaoDebito);

		// Names the first action registered as the start of the graph. It sits before the last two
		// registrations, which are not part of the main path.
		this.setStartKeyAction("capturaCodigoBarras");

		// Wired for only two results. A chip card and ERROR both lead to final card removal, and
		// other card modes have no forward from this step.
		Action actionJoinRemoveCard = new Action("joinRemoveCard", MicJoinCartao.class);
		actionJoinRemoveCard.addActionForward(new ActionForward("SUCESS_CHIPCARD", "removeCardFinally"));
		actionJoinRemoveCard.addActionForward(new ActionForward("ERROR", "removeCardFinally"));
		this.addAction(actionJoinRemoveCard);

		// Added with no forwards, so nothing is routed onward after this step.
		Action actionRemoveCardFinally = new Action("removeCardFinally", MicRemoveCard.class);
		this.addAction(actionRemoveCardFinally);

		// Names the card-removal join as the end action. It is kept apart from the main graph, and
		// no forward above targets it.
		this.setEndKeyAction("joinRemoveCard");
	}
}
