/*
 * Builds the routing table for a fuel-agreement card transaction as a set of named actions, each
 * running one micro-operation class. Forwards map that class's result code to the next action's
 * name, to a numeric return code, or to a STATE_ constant. The constructor first copies the
 * transaction number, coupon number and origin from the start request into the shared context. It
 * also sets the operation type and an additional-info ordering value there, for the
 * micro-operations to use. Control begins at testaComunicacaoFusion, reads and checks the card,
 * then splits into a pre-validation path ending at pump release or an authorization path ending at
 * preset finalization.
 */
package com.fensaro.ctfclient.operacoes.action;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.operacoes.Action;
import com.fensaro.ctfclient.operacoes.ActionForward;
import com.fensaro.ctfclient.operacoes.ProcessConstructorArguments;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCaptura4UltimodigitoCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaBombaCombustivel;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaCodigoSeguranca;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaProdutoServicoConvenioCombustivel;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicDetectaOperacaoAbastecimento;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicEnvio1FConvenioCombustivel;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicEstatisticaVerificaComunicacaoCTF;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicExibeStatusBombasCombustivel;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicFinalizarPresetConvenioCombustivel;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicJoinCapturaMaisServicos;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicJoinCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicJoinOperacaoAbastecimento;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicLiberaBombaCombustivel;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicRemoveCard;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSolicitacaoConvenioCombustivel;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSolicitacaoDesfazimentoPreValidacao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSubProcessCapturaInformacoesAdicionais;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSubProcessLeituraCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSubProcessLeituraPin;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicTestaComunicacaoFusion;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVencimentoCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaComunicacaoCTF;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;

/**
 * Holds no fields of its own; all state it prepares lives in the object returned by
 * Contexto.getContexto(), which every micro-operation in the table can reach.
 */
public class ProcessConvenioCombustivel extends com.fensaro.ctfclient.operacoes.Process{

	/**
	 * Runs before initialize builds the table, so the context already carries these values when
	 * the first micro-operation runs.
	 */
	public ProcessConvenioCombustivel(ProcessConstructorArguments processArgs, EntradaCTFClientCtrl start, String tipoOperacao) {
		super(processArgs);
		
		// The variable named constructor is the context's existing EntradaApiTefC, not a new
		// object, so the setters below change state that later steps read through the context.
		EntradaApiTefC constructor = Contexto.getContexto().getEntradaApiTefC();
		constructor.setNumeroTransacao(start.getNumeroTransacao());
		constructor.setNumeroCupom(start.getNumeroCupom());
		constructor.setOrigemTransacao(start.getOrigemTransacao());

		// Both values go into the same context as the EntradaApiTefC fields; the ordering value
		// starts at 1 for each new process.
		Contexto.getContexto().setTipoOperacao(tipoOperacao);
		Contexto.getContexto().setOrdemCapturaInformacaoAdicional(1);

	}
	
	
	// Os destinos numericos dos ActionForward sao codigos de retorno do processo
	@Override
	public void initialize() {
		/************************************** Testa a comunicacao com o Fusion *******************************************/
		Action testaComunicacaoFusion = new Action("testaComunicacaoFusion", MicTestaComunicacaoFusion.class);
		// The Fusion test decides the first branch: a pre-authorized result shows pump status
		// before the card is read, while a post-authorized result goes straight to card reading.
		testaComunicacaoFusion.addActionForward(new ActionForward(MicTestaComunicacaoFusion.SUCCESS_PRE_AUTORIZADO, "exibeStatusBombasCombustivel"));
		testaComunicacaoFusion.addActionForward(new ActionForward(MicTestaComunicacaoFusion.SUCCESS_POS_AUTORIZADO, "subProcessLeituraCartao"));
		// A user cancel at this first step ends the process with return code 3, before any card is
		// read.
		testaComunicacaoFusion.addActionForward(new ActionForward(MicTestaComunicacaoFusion.USER_CANCEL, 3));
		// Each forward target is matched against these action name strings exactly, so renaming an
		// action means changing every forward that points to it.
		addAction(testaComunicacaoFusion);
		
		/********************************* Tem comunicacao com as bombas - exibicao das bombas *****************************/
		Action exibeStatusBombasCombustivel = new Action("exibeStatusBombasCombustivel", MicExibeStatusBombasCombustivel.class);
		exibeStatusBombasCombustivel.addActionForward(new ActionForward(MicExibeStatusBombasCombustivel.SUCCESS, "subProcessLeituraCartao"));
		// A pump-status error ends with return code 1, the same code liberaBombaCombustivel uses
		// when it fails.
		exibeStatusBombasCombustivel.addActionForward(new ActionForward(MicExibeStatusBombasCombustivel.ERROR, 1));
		addAction(exibeStatusBombasCombustivel);
		
		
		/********************************************** Leitura do cartao *************************************************/
		Action subProcessLeituraCartao = new Action("subProcessLeituraCartao", MicSubProcessLeituraCartao.class);
		// SUCESS and FILLED both continue to detectaOperacaoAbastecimento; the codes are spelled
		// as the micro-operation returns them and must stay that way.
		subProcessLeituraCartao.addActionForward(new ActionForward("SUCESS", "detectaOperacaoAbastecimento"));
		subProcessLeituraCartao.addActionForward(new ActionForward("FILLED", "detectaOperacaoAbastecimento"));
		// Both cancel codes from card reading go to the internal cancel state, unlike most later
		// captures, whose USERCANCEL goes to STATE_USER_CANCEL.
		subProcessLeituraCartao.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL_INTERNAL));
		subProcessLeituraCartao.addActionForward(new ActionForward("USERCANCEL_INTERNAL", STATE_USER_CANCEL_INTERNAL));
		subProcessLeituraCartao.addActionForward(new ActionForward("ERRO", STATE_ERROR));
		addAction(subProcessLeituraCartao);
		
		/*********************************** Verifica se a operacao eh de PreValidacao ou se faz o desfazimento da mesma ****/
		Action detectaOperacaoAbastecimento = new Action("detectaOperacaoAbastecimento", MicDetectaOperacaoAbastecimento.class);
		// SUCCESS and NOT_REQUIRED take the same route; only DESFAZER_PRE_VALIDACAO detours
		// through the undo request, and that detour rejoins at solicita1F.
		detectaOperacaoAbastecimento.addActionForward(new ActionForward("SUCCESS", "solicita1F"));
		detectaOperacaoAbastecimento.addActionForward(new ActionForward("NOT_REQUIRED", "solicita1F"));
		detectaOperacaoAbastecimento.addActionForward(new ActionForward("DESFAZER_PRE_VALIDACAO", "solicitacaoDesfazimentoPreValidacao"));
		detectaOperacaoAbastecimento.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
		detectaOperacaoAbastecimento.addActionForward(new ActionForward("USER_CANCEL_INTERNAL", STATE_USER_CANCEL_INTERNAL));
		detectaOperacaoAbastecimento.addActionForward(new ActionForward("ERROR", STATE_ERROR));
		addAction(detectaOperacaoAbastecimento);
		
		
		Action solicitacaoDesfazimentoPreValidacaoAction = new Action("solicitacaoDesfazimentoPreValidacao", MicSolicitacaoDesfazimentoPreValidacao.class);
		solicitacaoDesfazimentoPreValidacaoAction.addActionForward(new ActionForward("SUCCESS", "solicita1F"));
		// A failed undo is not final by itself: the communication check below decides whether the
		// process still continues to solicita1F or stops.
		solicitacaoDesfazimentoPreValidacaoAction.addActionForward(new ActionForward("ERROR", "verificaComunicaoDesfazimentoPreValidacao"));
		addAction(solicitacaoDesfazimentoPreValidacaoAction);

		/***************************************** Verifica se teve uma comunicacao com o ConectCTF *******************/
		Action verificaComunicaoDesfazimentoPreValidacaoAction = new Action("verificaComunicaoDesfazimentoPreValidacao", MicVerificaComunicacaoCTF.class);
		// A SUCESS result here continues the transaction even though the undo request reported
		// ERROR.
		verificaComunicaoDesfazimentoPreValidacaoAction.addActionForward(new ActionForward("SUCESS","solicita1F"));
		verificaComunicaoDesfazimentoPreValidacaoAction.addActionForward(new ActionForward("ERRO",STATE_ERROR_INTEGRATOR_AC));
		addAction(verificaComunicaoDesfazimentoPreValidacaoAction);


		// First of two MicEnvio1FConvenioCombustivel actions; solicita1FProduto is the second.
		// Both send errors to the same verificaComunicao1F and trataResposta1FGenerica actions.
		Action solicita1F = new Action("solicita1F", MicEnvio1FConvenioCombustivel.class);
		solicita1F.addActionForward(new ActionForward("SUCESS", "joinVerificaCartao"));
		solicita1F.addActionForward(new ActionForward("UNECESSARY", "joinVerificaCartao"));
		// ERRO goes through a communication check, while ERRO_TRANSGENERICA, the error raised when
		// building the generic transaction, takes its own check.
		solicita1F.addActionForward(new ActionForward("ERRO", "verificaComunicao1F"));
		solicita1F.addActionForward(new ActionForward("ERRO_TRANSGENERICA", "trataResposta1FGenerica"));
		addAction(solicita1F);
		
		/*********** Verifica se retornou erro ao montar a transacao gerica para o conectCTF ************************/
		Action trataResposta1FGenerica = new Action("trataResposta1FGenerica", MicVerificaComunicacaoCTF.class);
		// Both outcomes lead to STATE_REDIRECT, so this step runs only for its effect and its
		// result never changes the route.
		trataResposta1FGenerica.addActionForward(new ActionForward("SUCESS", STATE_REDIRECT));
		trataResposta1FGenerica.addActionForward(new ActionForward("ERRO",STATE_REDIRECT));
		addAction(trataResposta1FGenerica);
		
		/*********** Verifica se teve uma comunicacao com o ConectCTF ****************/
		Action verificaComunicao1F = new Action("verificaComunicao1F", MicVerificaComunicacaoCTF.class);
		// Shared by both 1F actions, but SUCESS always resumes at joinVerificaCartao. A recovered
		// error after product capture therefore repeats the card checks rather than going on to
		// capturaBombaCombustivel.
		verificaComunicao1F.addActionForward(new ActionForward("SUCESS","joinVerificaCartao"));
		// ERRO restarts card entry through joinCartaoErro, while ERRO_RETURN_AC ends the process.
		verificaComunicao1F.addActionForward(new ActionForward("ERRO","joinCartaoErro"));
		verificaComunicao1F.addActionForward(new ActionForward("ERRO_RETURN_AC",STATE_ERROR_INTEGRATOR_AC));
		addAction(verificaComunicao1F);
		
		// One of three MicJoinCartao actions; each one gives the same card-type result codes its
		// own targets.
		Action joinCartaoErro = new Action("joinCartaoErro", MicJoinCartao.class);
		// Only a chip card passes through removeCard before reading again; contactless, magnetic
		// and typed cards return straight to card reading.
		joinCartaoErro.addActionForward(new ActionForward("SUCESS_CHIPCARD","removeCard"));
		joinCartaoErro.addActionForward(new ActionForward("SUCESS_CONTACTLESS_EMV","subProcessLeituraCartao"));
		joinCartaoErro.addActionForward(new ActionForward("SUCESS_CONTACTLESS_TARJA","subProcessLeituraCartao"));
		joinCartaoErro.addActionForward(new ActionForward("SUCESS_MAGNETICCARD","subProcessLeituraCartao"));
		joinCartaoErro.addActionForward(new ActionForward("SUCESS_TYPEDCARD","subProcessLeituraCartao"));
		joinCartaoErro.addActionForward(new ActionForward("ERROR", "removeCard"));
		addAction(joinCartaoErro);
	
		Action removeCard = new Action("removeCard", MicRemoveCard.class);
		// Card reading resumes whatever removeCard returns, since both of its codes lead there.
		removeCard.addActionForward(new ActionForward("SUCESS","subProcessLeituraCartao"));
		removeCard.addActionForward(new ActionForward("ERROR","subProcessLeituraCartao"));
		addAction(removeCard);
		
		Action joinVerificaCartao = new Action("joinVerificaCartao", MicJoinCartao.class);
		// Chip, contactless and magnetic cards go directly to the last-four-digits check; only
		// typed cards pass through verificaVencimento first (see the SUCESS_TYPEDCARD forward).
		joinVerificaCartao.addActionForward(new ActionForward("SUCESS_CHIPCARD","captura4UltimosDigito"));
		joinVerificaCartao.addActionForward(new ActionForward("SUCESS_CONTACTLESS_EMV","captura4UltimosDigito"));
		joinVerificaCartao.addActionForward(new ActionForward("SUCESS_CONTACTLESS_TARJA","captura4UltimosDigito"));
		joinVerificaCartao.addActionForward(new ActionForward("SUCESS_MAGNETICCARD","captura4UltimosDigito"));
		joinVerificaCartao.addActionForward(new ActionForward("SUCESS_TYPEDCARD","verificaVencimento"));
		// An ERROR from the card join leaves the table through STATE_REDIRECT instead of retrying
		// the read.
		joinVerificaCartao.addActionForward(new ActionForward("ERROR", STATE_REDIRECT));
		addAction(joinVerificaCartao);
		
		Action verificaVencimento = new Action("verificaVencimento", MicVencimentoCartao.class);
		verificaVencimento.addActionForward(new ActionForward("SUCESS","captura4UltimosDigito"));
		verificaVencimento.addActionForward(new ActionForward("FILLED","captura4UltimosDigito"));
		verificaVencimento.addActionForward(new ActionForward("UNECESSARY","captura4UltimosDigito"));
		verificaVencimento.addActionForward(new ActionForward("USERCANCEL",STATE_USER_CANCEL));
		// ERRO_INVALID_DATA loops back to this same action to ask again. In this table every
		// result code ending in _AC goes to STATE_ERROR_INTEGRATOR_AC instead of retrying.
		verificaVencimento.addActionForward(new ActionForward("ERRO_INVALID_DATA","verificaVencimento"));
		verificaVencimento.addActionForward(new ActionForward("ERRO_INVALID_DATA_AC",STATE_ERROR_INTEGRATOR_AC));
		// The 21YEAR error does not retry the date; it returns to card reading for a new card.
		verificaVencimento.addActionForward(new ActionForward("ERRO_INVALID_DATA_21YEAR","subProcessLeituraCartao"));
		verificaVencimento.addActionForward(new ActionForward("ERRO_INVALID_DATA_21YEAR_AC",STATE_ERROR_INTEGRATOR_AC));
		addAction(verificaVencimento);
		
		Action captura4UltimosDigito = new Action("captura4UltimosDigito", MicCaptura4UltimodigitoCartao.class);
		captura4UltimosDigito.addActionForward(new ActionForward("SUCESS","capturaCodigoSeguranca"));
		captura4UltimosDigito.addActionForward(new ActionForward("UNECESSARY","capturaCodigoSeguranca"));
		// An invalid last-four-digits entry sends the user back to card reading, not to a second
		// attempt at the digits.
		captura4UltimosDigito.addActionForward(new ActionForward("ERRO_NOT_VALID","subProcessLeituraCartao"));
		captura4UltimosDigito.addActionForward(new ActionForward("ERRO_NOT_VALID_AC",STATE_ERROR_INTEGRATOR_AC));
		captura4UltimosDigito.addActionForward(new ActionForward("USERCANCEL",STATE_USER_CANCEL));
		addAction(captura4UltimosDigito);
		
		Action capturaCodigoSeguranca = new Action("capturaCodigoSeguranca", MicCapturaCodigoSeguranca.class);
		capturaCodigoSeguranca.addActionForward(new ActionForward("FILLED","joinOperacaoAbastecimento"));
		capturaCodigoSeguranca.addActionForward(new ActionForward("SUCESS","joinOperacaoAbastecimento"));
		// INVALID_LENGTH, ERRO_IS_REQUIRED and USERCANCEL_MOTIVO all loop back to the same action,
		// so only FILLED, SUCESS, INVALID_LENGTH_AC or USERCANCEL leave this step.
		capturaCodigoSeguranca.addActionForward(new ActionForward("INVALID_LENGTH", "capturaCodigoSeguranca"));
		capturaCodigoSeguranca.addActionForward(new ActionForward("INVALID_LENGTH_AC", STATE_ERROR_INTEGRATOR_AC));
		capturaCodigoSeguranca.addActionForward(new ActionForward("ERRO_IS_REQUIRED", "capturaCodigoSeguranca"));
		capturaCodigoSeguranca.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
		capturaCodigoSeguranca.addActionForward(new ActionForward("USERCANCEL_MOTIVO", "capturaCodigoSeguranca"));
		addAction(capturaCodigoSeguranca);
		

		/*************************************** Join de decisao das etapas de pre-validacao e autorizacao*********************/
		Action joinOperacaoAbastecimento = new Action("joinOperacaoAbastecimento", MicJoinOperacaoAbastecimento.class);
		// First of three MicJoinOperacaoAbastecimento actions. Pre-validation and post-authorized
		// operations capture products, pumps and extra info, while authorization skips those and
		// goes straight to the request.
		joinOperacaoAbastecimento.addActionForward(new ActionForward("SUCCESS_PRE_VALIDACAO", "capturaProdutoServicoConvenioCombustivel"));
		joinOperacaoAbastecimento.addActionForward(new ActionForward("SUCCESS_AUTORIZACAO", "solicitacaoConvenioCombustivelAutorizacao"));
		joinOperacaoAbastecimento.addActionForward(new ActionForward("SUCCESS_POS_AUTORIZADA", "capturaProdutoServicoConvenioCombustivel"));
		// Any ERROR from this join ends with STATE_ERROR_INTEGRATOR_AC.
		joinOperacaoAbastecimento.addActionForward(new ActionForward("ERROR",STATE_ERROR_INTEGRATOR_AC));
		addAction(joinOperacaoAbastecimento);
		
		/***************************************** Captura o produto/servico da operacao do convenio combustivel **************/
		Action capturaProdutoServicoConvenioCombustivelAction = new Action("capturaProdutoServicoConvenioCombustivel", MicCapturaProdutoServicoConvenioCombustivel.class);
		capturaProdutoServicoConvenioCombustivelAction.addActionForward(new ActionForward("SUCCESS", "solicita1FProduto"));
		// When the service capture reports it is finished, the 1F send, pump capture and first
		// info capture are skipped and the flow jumps to the second info capture.
		capturaProdutoServicoConvenioCombustivelAction.addActionForward(new ActionForward("SUCCESS_CAPTURA_SERVICOS_FINALIZADA", "capturaInformacoesAdicionaisSegundaCaptura"));
		// SUCCESS, SUCCESS_BLANK and UNECESSARY all continue the same way, to the 1F send for the
		// captured product.
		capturaProdutoServicoConvenioCombustivelAction.addActionForward(new ActionForward("SUCCESS_BLANK", "solicita1FProduto"));
		capturaProdutoServicoConvenioCombustivelAction.addActionForward(new ActionForward("UNECESSARY", "solicita1FProduto"));
		capturaProdutoServicoConvenioCombustivelAction.addActionForward(new ActionForward("USER_CANCEL",STATE_USER_CANCEL));
		capturaProdutoServicoConvenioCombustivelAction.addActionForward(new ActionForward("ERROR",STATE_ERROR));
		addAction(capturaProdutoServicoConvenioCombustivelAction);
	
		
		/***************************** Envio do 1F apos a captura do produto ***************************************************/
		Action solicita1FProduto = new Action("solicita1FProduto", MicEnvio1FConvenioCombustivel.class);
		// Same micro-operation as solicita1F, but success leads to pump capture, since the product
		// is now known.
		solicita1FProduto.addActionForward(new ActionForward("SUCESS", "capturaBombaCombustivel"));
		solicita1FProduto.addActionForward(new ActionForward("UNECESSARY","capturaBombaCombustivel"));
		solicita1FProduto.addActionForward(new ActionForward("ERRO","verificaComunicao1F"));
		solicita1FProduto.addActionForward(new ActionForward("ERRO_TRANSGENERICA","trataResposta1FGenerica"));
		addAction(solicita1FProduto);
		
		/************************************** Captura a bomba de combustivel *************************************************/
		Action capturaBombaCombustivel = new Action("capturaBombaCombustivel", MicCapturaBombaCombustivel.class);
		capturaBombaCombustivel.addActionForward(new ActionForward("SUCCESS", "capturaInformacoesAdicionaisPreValidacao"));
		capturaBombaCombustivel.addActionForward(new ActionForward("UNECESSARY", "capturaInformacoesAdicionaisPreValidacao"));
		capturaBombaCombustivel.addActionForward(new ActionForward("USER_CANCEL",STATE_USER_CANCEL));
		// A pump-capture error ends with the integrator error state, not STATE_ERROR.
		capturaBombaCombustivel.addActionForward(new ActionForward("ERROR",STATE_ERROR_INTEGRATOR_AC));
		addAction(capturaBombaCombustivel);
		
		
		/************************************ Captura as informacoes adicionais ************************************************/
		Action capturaInformacoesAdicionaisPreValidacao = new Action("capturaInformacoesAdicionaisPreValidacao", MicSubProcessCapturaInformacoesAdicionais.class);
		// Both outcomes reach joinCapturaMaisServicos, which decides whether another product is
		// captured.
		capturaInformacoesAdicionaisPreValidacao.addActionForward(new ActionForward("SUCESS","joinCapturaMaisServicos"));
		capturaInformacoesAdicionaisPreValidacao.addActionForward(new ActionForward("NOT_REQUIRED", "joinCapturaMaisServicos"));
		capturaInformacoesAdicionaisPreValidacao.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
		capturaInformacoesAdicionaisPreValidacao.addActionForward(new ActionForward("USER_CANCEL_INTERNAL", STATE_USER_CANCEL_INTERNAL));
		capturaInformacoesAdicionaisPreValidacao.addActionForward(new ActionForward("ERROR", STATE_ERROR));
		addAction(capturaInformacoesAdicionaisPreValidacao);
		
		/************************************ Join de decisao para captura de mais servicos ************************************/
		Action joinCapturaMaisServicos = new Action("joinCapturaMaisServicos", MicJoinCapturaMaisServicos.class);
		// Loop for several services. For example, with two products: product A, 1F, pump, info,
		// then SUCCESS_CAPTURA_MAIS_SERVICOS returns here for product B, and the next join result
		// leads on to PIN reading.
		joinCapturaMaisServicos.addActionForward(new ActionForward(MicJoinCapturaMaisServicos.SUCCESS_CAPTURA_MAIS_SERVICOS,"capturaProdutoServicoConvenioCombustivel"));
		// Reaching the capture limit leaves the loop through the second info capture; UNECESSARY
		// leaves it straight to PIN reading.
		joinCapturaMaisServicos.addActionForward(new ActionForward(MicJoinCapturaMaisServicos.SUCCESS_CAPTURA_MAXIMA_ATINGIDA,"capturaInformacoesAdicionaisSegundaCaptura"));
		joinCapturaMaisServicos.addActionForward(new ActionForward(MicJoinCapturaMaisServicos.UNECESSARY, "subProcessLeituraPinPreValidacao"));
		addAction(joinCapturaMaisServicos);

		/************************************ Captura as informacoes adicionais ************************************************/
		Action capturaInformacoesAdicionaisSegundaCaptura = new Action("capturaInformacoesAdicionaisSegundaCaptura", MicSubProcessCapturaInformacoesAdicionais.class);
		// Both results lead to PIN reading; this capture is reached from the service loop and from
		// product capture when service capture is finished.
		capturaInformacoesAdicionaisSegundaCaptura.addActionForward(new ActionForward("SUCESS","subProcessLeituraPinPreValidacao"));
		capturaInformacoesAdicionaisSegundaCaptura.addActionForward(new ActionForward("NOT_REQUIRED", "subProcessLeituraPinPreValidacao"));
		capturaInformacoesAdicionaisSegundaCaptura.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
		capturaInformacoesAdicionaisSegundaCaptura.addActionForward(new ActionForward("ERROR", STATE_ERROR));
		addAction(capturaInformacoesAdicionaisSegundaCaptura);
		
		/*************************************** Leitura da senha - PreValidacao **********************************************/
		Action subProcessLeituraPinPreValidacao = new Action("subProcessLeituraPinPreValidacao", MicSubProcessLeituraPin.class);
		subProcessLeituraPinPreValidacao.addActionForward(new ActionForward("SUCESS", "joinOperacaoAbastecimentoVerificaPreValidacao"));
		subProcessLeituraPinPreValidacao.addActionForward(new ActionForward("NOTREQUIRED", "joinOperacaoAbastecimentoVerificaPreValidacao"));
		// A cancel during PIN entry goes to the internal cancel state, while the info captures
		// around it use STATE_USER_CANCEL.
		subProcessLeituraPinPreValidacao.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL_INTERNAL));
		subProcessLeituraPinPreValidacao.addActionForward(new ActionForward("ERRO", STATE_ERROR));
		addAction(subProcessLeituraPinPreValidacao);
		
		/************************************************* Join de decisao pos sub processo de leitura de PIN *****************/
		Action joinOperacaoAbastecimentoVerificaPreValidacao = new Action("joinOperacaoAbastecimentoVerificaPreValidacao", MicJoinOperacaoAbastecimento.class);
		// Second join of the same type: after the PIN, pre-validation goes to its own request,
		// while a post-authorized operation goes to the authorization request.
		joinOperacaoAbastecimentoVerificaPreValidacao.addActionForward(new ActionForward("SUCCESS_PRE_VALIDACAO", "solicitacaoConvenioCombustivelPreValidacao"));
		joinOperacaoAbastecimentoVerificaPreValidacao.addActionForward(new ActionForward("SUCCESS_POS_AUTORIZADA", "solicitacaoConvenioCombustivelAutorizacao"));
		joinOperacaoAbastecimentoVerificaPreValidacao.addActionForward(new ActionForward("ERROR",STATE_ERROR_INTEGRATOR_AC));
		addAction(joinOperacaoAbastecimentoVerificaPreValidacao);
		
		/*********************************************** Solicitacao do convenio da PreValidacao ******************************/
		Action solicitacaoConvenioCombustivelPreValidacao = new Action("solicitacaoConvenioCombustivelPreValidacao", MicSolicitacaoConvenioCombustivel.class);
		// Only a successful pre-validation request releases the pump; ERROR skips the release and
		// goes straight to the statistics step.
		solicitacaoConvenioCombustivelPreValidacao.addActionForward(new ActionForward("SUCCESS", "liberaBombaCombustivel"));
		// REFAZER_PERGUNTAS reopens the first info capture, so the flow passes again through
		// joinCapturaMaisServicos and PIN reading before this request is retried;
		// REFAZER_TRANSACAO retries it at once.
		solicitacaoConvenioCombustivelPreValidacao.addActionForward(new ActionForward("REFAZER_PERGUNTAS", "capturaInformacoesAdicionaisPreValidacao"));
		solicitacaoConvenioCombustivelPreValidacao.addActionForward(new ActionForward("REFAZER_TRANSACAO", "solicitacaoConvenioCombustivelPreValidacao"));
		solicitacaoConvenioCombustivelPreValidacao.addActionForward(new ActionForward("ERROR", "estatisticaVerificaComunicacao"));
		addAction(solicitacaoConvenioCombustivelPreValidacao);
		
		/********************************************************* Libera a bomba *********************************************/
		Action liberaBombaCombustivel = new Action("liberaBombaCombustivel", MicLiberaBombaCombustivel.class);
		// A released pump continues to the statistics step; a release error ends with return code
		// 1.
		liberaBombaCombustivel.addActionForward(new ActionForward(MicLiberaBombaCombustivel.SUCCESS, "estatisticaVerificaComunicacao"));
		liberaBombaCombustivel.addActionForward(new ActionForward(MicLiberaBombaCombustivel.ERROR, 1));
		addAction(liberaBombaCombustivel);
		
		/*************************************** Estatistica da comunicacao com o ConectCTF ***********************************/
		Action estatisticaVerificaComunicacaoAction = new Action("estatisticaVerificaComunicacao", MicEstatisticaVerificaComunicacaoCTF.class);
		// All three results lead to the same check, so the statistics step never changes the
		// route.
		estatisticaVerificaComunicacaoAction.addActionForward(new ActionForward("SUCESS","verificaComunicaoPreValidacao"));
		estatisticaVerificaComunicacaoAction.addActionForward(new ActionForward("ERROR","verificaComunicaoPreValidacao"));
		estatisticaVerificaComunicacaoAction.addActionForward(new ActionForward("UNECESSARY","verificaComunicaoPreValidacao"));
		addAction(estatisticaVerificaComunicacaoAction);
		
		/******************************************** Verifica se teve uma comunicacao com o ConectCTF ************************/
		Action verificaComunicaoPreValidacaoAction = new Action("verificaComunicaoPreValidacao", MicVerificaComunicacaoCTF.class);
		// End of the pre-validation path: the final communication check alone decides between
		// STATE_SUCESS and STATE_ERROR_INTEGRATOR_AC.
		verificaComunicaoPreValidacaoAction.addActionForward(new ActionForward("SUCESS",STATE_SUCESS));
		verificaComunicaoPreValidacaoAction.addActionForward(new ActionForward("ERRO",STATE_ERROR_INTEGRATOR_AC));
		addAction(verificaComunicaoPreValidacaoAction);

		/********************************************* Solicitacao do convenio da Autorizacao *********************************/
		Action solicitacaoConvenioCombustivelAutorizacao = new Action("solicitacaoConvenioCombustivelAutorizacao", MicSolicitacaoConvenioCombustivel.class);
		// SUCCESS and ERROR both go to the communication check, so the final outcome of the
		// authorization depends on that check.
		solicitacaoConvenioCombustivelAutorizacao.addActionForward(new ActionForward("SUCCESS", "verificaComunicaoAutorizacao"));
		// REFAZER_PERGUNTAS and CAPTURAR_SENHA each collect more data and then return to this same
		// request, as do the capture and PIN actions below, so the request can repeat until it
		// gives SUCCESS or ERROR.
		solicitacaoConvenioCombustivelAutorizacao.addActionForward(new ActionForward("REFAZER_PERGUNTAS", "capturaInformacoesAdicionaisAutorizacao"));
		solicitacaoConvenioCombustivelAutorizacao.addActionForward(new ActionForward("CAPTURAR_SENHA", "subProcessLeituraPinAutorizacao"));
		solicitacaoConvenioCombustivelAutorizacao.addActionForward(new ActionForward("REFAZER_TRANSACAO", "solicitacaoConvenioCombustivelAutorizacao"));
		solicitacaoConvenioCombustivelAutorizacao.addActionForward(new ActionForward("ERROR", "verificaComunicaoAutorizacao"));
		addAction(solicitacaoConvenioCombustivelAutorizacao);
		
		/************************************ Captura as informacoes adicionais ***********************************************/
		Action capturaInformacoesAdicionaisAutorizacao = new Action("capturaInformacoesAdicionaisAutorizacao", MicSubProcessCapturaInformacoesAdicionais.class);
		// Both results send the new answers back to the authorization request.
		capturaInformacoesAdicionaisAutorizacao.addActionForward(new ActionForward("SUCESS","solicitacaoConvenioCombustivelAutorizacao"));
		capturaInformacoesAdicionaisAutorizacao.addActionForward(new ActionForward("NOT_REQUIRED", "solicitacaoConvenioCombustivelAutorizacao"));
		capturaInformacoesAdicionaisAutorizacao.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
		capturaInformacoesAdicionaisAutorizacao.addActionForward(new ActionForward("ERROR", STATE_ERROR));
		addAction(capturaInformacoesAdicionaisAutorizacao);
		
		/*************************************** Leitura da senha - Autorizacao ***********************************************/
		Action subProcessLeituraPinAutorizacao = new Action("subProcessLeituraPinAutorizacao", MicSubProcessLeituraPin.class);
		// Unlike the pre-validation PIN step, this one returns straight to the authorization
		// request instead of going through a join.
		subProcessLeituraPinAutorizacao.addActionForward(new ActionForward("SUCESS", "solicitacaoConvenioCombustivelAutorizacao"));
		subProcessLeituraPinAutorizacao.addActionForward(new ActionForward("NOTREQUIRED", "solicitacaoConvenioCombustivelAutorizacao"));
		subProcessLeituraPinAutorizacao.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL_INTERNAL));
		subProcessLeituraPinAutorizacao.addActionForward(new ActionForward("ERRO", STATE_ERROR));
		addAction(subProcessLeituraPinAutorizacao);
		
		/******************************************** Verifica se teve uma comunicacao com o ConectCTF ************************/
		Action verificaComunicaoAutorizacaoAction = new Action("verificaComunicaoAutorizacao", MicVerificaComunicacaoCTF.class);
		// Only a verified communication continues to the third join; ERRO ends the process.
		verificaComunicaoAutorizacaoAction.addActionForward(new ActionForward("SUCESS","joinOperacaoAbastecimentoFinalizarAbastecimento"));
		verificaComunicaoAutorizacaoAction.addActionForward(new ActionForward("ERRO",STATE_ERROR_INTEGRATOR_AC));
		addAction(verificaComunicaoAutorizacaoAction);
		
		/************************************************* Join de decisao pos autorizacao ************************************/
		Action joinOperacaoAbastecimentoFinalizarAbastecimento = new Action("joinOperacaoAbastecimentoFinalizarAbastecimento", MicJoinOperacaoAbastecimento.class);
		// Third join: an authorization goes on to finalize the preset, while a post-authorized
		// operation ends with STATE_SUCESS without that step.
		joinOperacaoAbastecimentoFinalizarAbastecimento.addActionForward(new ActionForward("SUCCESS_AUTORIZACAO", "finalizarPresetConvenioCombustivel"));
		joinOperacaoAbastecimentoFinalizarAbastecimento.addActionForward(new ActionForward("SUCCESS_POS_AUTORIZADA", STATE_SUCESS));
		joinOperacaoAbastecimentoFinalizarAbastecimento.addActionForward(new ActionForward("ERROR",STATE_ERROR_INTEGRATOR_AC));
		addAction(joinOperacaoAbastecimentoFinalizarAbastecimento);
		
		/******************************************* Finalizacao da transacao de abastecimento *****************************/
		Action finalizarPresetConvenioCombustivel = new Action("finalizarPresetConvenioCombustivel", MicFinalizarPresetConvenioCombustivel.class);
		// Approved finalization returns code 0; a denied result and an error both return code 6,
		// so callers cannot tell them apart by the code.
		finalizarPresetConvenioCombustivel.addActionForward(new ActionForward(MicFinalizarPresetConvenioCombustivel.SUCCESS_APROVADA, 0));
		finalizarPresetConvenioCombustivel.addActionForward(new ActionForward(MicFinalizarPresetConvenioCombustivel.SUCCESS_NEGADA, 6));
		finalizarPresetConvenioCombustivel.addActionForward(new ActionForward(MicFinalizarPresetConvenioCombustivel.ERROR, 6));
		addAction(finalizarPresetConvenioCombustivel);
		
		/******************************************* Remocao do cartao ao final do processo ********************************/
		Action joinRemoveCard = new Action("joinRemoveCard", MicJoinCartao.class);
		// No forward in the table points to joinRemoveCard; it is reached only through its
		// registration with setEndKeyAction below.
		joinRemoveCard.addActionForward(new ActionForward("SUCESS_CHIPCARD","removeCardFinally"));
		joinRemoveCard.addActionForward(new ActionForward("ERROR", "removeCardFinally"));
		addAction(joinRemoveCard);
	
		// removeCardFinally is registered with no forwards at all.
		addAction(new Action("removeCardFinally", MicRemoveCard.class));
		
		// Routing begins at testaComunicacaoFusion, whose Fusion result selects the pre-authorized
		// or post-authorized entry path.
		setStartKeyAction("testaComunicacaoFusion");
		setEndKeyAction("joinRemoveCard");
		
	}
}
