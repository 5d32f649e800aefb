/*
 * Builds the credit-sale flow as a graph of named actions, each running a micro-operation class
 * and mapping its result keys to the next action or to a terminal STATE_ constant. The constructor
 * first loads the shared Contexto with the operation type and the integration input, so that state
 * is in place before the flow runs. initialize() then registers the actions and sets the entry
 * point. The normal path runs: start-of-day check, optional statistics, amount, card validation,
 * 1F send, expiry, last four digits, query check, security code, financing type, installments and
 * cycles, credit send, and final response handling.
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
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaNumeroCiclos;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaNumeroParcela;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicEnvio1FCreditoMultiTerminal;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicEnvioTrasacaoCredito;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicEstatisticaVerificaComunicacaoCTF;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicExecutaInicioDia;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicLeituraTipoFinanciamentoCredito;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicLeituraValor;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSolicitacaoEstatistica;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicValidaCartaoIntegracao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVencimentoCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaComunicacaoCTF;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaEstatistica;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaExecucaoConsulta;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaInicioDia;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;

public class ProcessCreditoMultiTerminal extends com.fensaro.ctfclient.operacoes.Process {

	/**
	 * Calls super(arguments) before touching Contexto, then writes into the context returned by
	 * the static Contexto.getContexto(), so these values are shared with anything else reading
	 * that context; a null entrada throws NullPointerException at the getNumeroTransacao() call.
	 */
	public ProcessCreditoMultiTerminal(ProcessConstructorArguments arguments, EntradaCTFClientCtrl entrada) {
		super(arguments);
		Contexto.getContexto().setTipoOperacao(OperationEnum.OP_CREDITO.getDescription());
		Contexto.getContexto().setEntradaIntegracao(entrada);
		// Copies the transaction and coupon numbers from the integration input into the TEF API
		// input held by the same context.
		Contexto.getContexto().getEntradaApiTefC().setNumeroTransacao(entrada.getNumeroTransacao());
		Contexto.getContexto().getEntradaApiTefC().setNumeroCupom(entrada.getNumeroCupom());
	}

	/**
	 * Procedimento para inicializacao da operacao.
	 */
	@Override
	public void initialize() {

		/**
		 * Definicao das acoes e suas configuracoes.
		 */

		/* VerificaInicioDia */
		Action verificaInicioDia = new Action(
				"verificaInicioDia", MicVerificaInicioDia.class);
		// Only REQUIRED runs the start-of-day routine; NOT_REQUIRED and CONFIG_MANUAL both skip
		// straight to amount entry, so no statistics step happens on those paths.
		verificaInicioDia.addActionForward(new ActionForward("REQUIRED",
				"executaInicioDia"));
		verificaInicioDia.addActionForward(new ActionForward("NOT_REQUIRED",
				"leituraValor"));
		verificaInicioDia.addActionForward(new ActionForward("CONFIG_MANUAL",
				"leituraValor"));

		// Inclui o objeto no processo.
		addAction(verificaInicioDia);

		/* ExecutaInicioDia */
		Action executaInicioDia = new Action(
				"executaInicioDia", MicExecutaInicioDia.class);
		// A successful start of day continues to the statistics check, while ERRO ends the flow
		// through the communication check below.
		executaInicioDia.addActionForward(new ActionForward("SUCESS",
				"verificaEstatistica"));
		executaInicioDia.addActionForward(new ActionForward("ERRO",
				"verificaComunicacaoCTF"));

		addAction(executaInicioDia);

		// Action verificaComunicacaoCtf
		Action verificaComunicacaoCtf = new Action(
				"verificaComunicacaoCTF",
				MicVerificaComunicacaoCTF.class);
		// Both keys end in STATE_ERROR_INTEGRATOR_AC, so this action never resumes the sale; it
		// only handles the failure before the flow ends.
		verificaComunicacaoCtf.addActionForward(new ActionForward(
				"ERRO", STATE_ERROR_INTEGRATOR_AC));
		//Fornecedor não conectado devolve o código 6 para fluxo que vem do AC
		verificaComunicacaoCtf.addActionForward(new ActionForward(
				"ERRO_RETURN_AC", STATE_ERROR_INTEGRATOR_AC));
		addAction(verificaComunicacaoCtf);

		/* VerificaEstatistica */
		Action verificaEstatistica = new Action(
				"verificaEstatistica",
				MicVerificaEstatistica.class);
		// Statistics are fetched only when REQUIRED; otherwise the flow goes to amount entry.
		verificaEstatistica.addActionForward(new ActionForward("REQUIRED",
				"solicitacaoEstatistica"));
		verificaEstatistica.addActionForward(new ActionForward("NOT_REQUIRED",
				"leituraValor"));

		addAction(verificaEstatistica);

		/* SolicitacaoEstatistica */
		Action solicitacaoEstatistica = new Action(
				"solicitacaoEstatistica",
				MicSolicitacaoEstatistica.class);
		// Every outcome of the statistics request eventually reaches leituraValor, so a statistics
		// failure never blocks the sale: ERROR goes there directly and ERROR_CTF passes through
		// verificaComunicacaoEstatistica first.
		solicitacaoEstatistica.addActionForward(new ActionForward("SUCESS",
				"apagarEstatisticas"));
		//Erros CTF
		solicitacaoEstatistica.addActionForward(new ActionForward("ERROR_CTF",
				"verificaComunicacaoEstatistica"));
		//Erro comunicacao
		solicitacaoEstatistica.addActionForward(new ActionForward("ERROR",
				"leituraValor"));

		addAction(solicitacaoEstatistica);

		/* ApagarEstatitisca */
		Action apagarEstatistica = new Action(
				"apagarEstatisticas",
				MicApagarEstatisticas.class);
		// Success and failure of the clear both continue to amount entry.
		apagarEstatistica.addActionForward(new ActionForward("SUCESS",
				"leituraValor"));
		apagarEstatistica.addActionForward(new ActionForward("ERROR",
				"leituraValor"));

		addAction(apagarEstatistica);

		// Action verificaEstatitisticaCtf
		Action verificaEstatisticaCtf = new Action(
				"verificaComunicacaoEstatistica",
				MicVerificaComunicacaoCTF.class);
		// Reuses MicVerificaComunicacaoCTF under another name; because each Action has its own
		// forward table, the same ERRO key that ends the flow in verificaComunicacaoCTF here
		// resumes at leituraValor.
		verificaEstatisticaCtf.addActionForward(new ActionForward(
				"ERRO", "leituraValor"));

		addAction(verificaEstatisticaCtf);

		/* LeituraValor */
		Action leituraValor = new Action("leituraValor",
				MicLeituraValor.class);

		// SUCESS and FILLED are treated alike. INVALID_NUMBER loops back to this same action to
		// ask again, so a repeated invalid amount keeps the flow here until another key is
		// returned.
		leituraValor.addActionForward(new ActionForward("SUCESS",
				"validaCartao"));
		leituraValor.addActionForward(new ActionForward("FILLED",
				"validaCartao"));
		leituraValor.addActionForward(new ActionForward("INVALID_NUMBER",
				"leituraValor"));
		//Força o código 6 para retornar integracao AC
		leituraValor.addActionForward(new ActionForward("ERROR_AC",STATE_ERROR_INTEGRATOR_AC));
		// Cancellation at amount entry ends the flow with STATE_USER_CANCEL.
		leituraValor.addActionForward(new ActionForward("USERCANCEL",STATE_USER_CANCEL));
		

		addAction(leituraValor);

		// ****** VALIDAÇÃO DO CARTAO *****

		// Action validaCartao
		Action validaCartao = new Action("validaCartao",
				MicValidaCartaoIntegracao.class);

		// An invalid card number is not retried here; it ends the flow with the integrator error
		// state.
		validaCartao.addActionForward(new ActionForward("SUCESS",
				"envio1fCredito"));
		validaCartao.addActionForward(new ActionForward("ERRO_INVALID_NUMBER",
				STATE_ERROR_INTEGRATOR_AC));

		addAction(validaCartao);

		// **** ENVIO DE TRANSAÇÃO 1F ***********
		// Action envio1fCartao
		Action envio1fCartao = new Action("envio1fCredito",
				MicEnvio1FCreditoMultiTerminal.class);

		// UNECESSARY is routed like SUCESS, so a skipped 1F send still goes on to the expiry
		// check. The two error keys go to separate handlers registered right after this action.
		envio1fCartao.addActionForward(new ActionForward("SUCESS",
				"verificaVencimento"));
		envio1fCartao.addActionForward(new ActionForward("UNECESSARY",
				"verificaVencimento"));
		envio1fCartao.addActionForward(new ActionForward("ERRO",
				"trataResposta1F"));
		envio1fCartao.addActionForward(new ActionForward(
				"ERRO_TRANSGENERICA",
				"trataResposta1FGenerica"));

		addAction(envio1fCartao);

		// Both outcomes of this generic-transaction handler end in STATE_REDIRECT.
		Action trataResposta1FGenerica = new Action("trataResposta1FGenerica", MicVerificaComunicacaoCTF.class);
		trataResposta1FGenerica.addActionForward(new ActionForward("SUCESS", STATE_REDIRECT));
		trataResposta1FGenerica.addActionForward(new ActionForward("ERRO", STATE_REDIRECT));
		addAction(trataResposta1FGenerica);

		// Action trataResposta1F
		Action trataResposta1F = new Action(
				"trataResposta1F",
				MicVerificaComunicacaoCTF.class);
		// Even SUCESS from this check ends the flow with the integrator error, because it is
		// reached only after the 1F send failed.
		trataResposta1F.addActionForward(new ActionForward("SUCESS", STATE_ERROR_INTEGRATOR_AC));
		// no caso da solicitação de voltar repete a transação
		trataResposta1F.addActionForward(new ActionForward("ERRO", STATE_ERROR));
		// ERRO goes to the plain STATE_ERROR, while ERRO_RETURN_AC goes to the integrator error
		// state.
		trataResposta1F.addActionForward(new ActionForward("ERRO_RETURN_AC", STATE_ERROR_INTEGRATOR_AC));
		

		addAction(trataResposta1F);

		//verificaVencimento
		Action verificaVencimento = new Action(
				"verificaVencimento", MicVencimentoCartao.class);

		// SUCESS, FILLED and UNECESSARY all continue to the last-four-digits capture, so the
		// expiry step can be skipped without changing the route.
		verificaVencimento.addActionForward(new ActionForward("SUCESS",
				"captura4UltimosDigito"));
		verificaVencimento.addActionForward(new ActionForward("FILLED",
				"captura4UltimosDigito"));
		verificaVencimento.addActionForward(new ActionForward("UNECESSARY",
				"captura4UltimosDigito"));
		verificaVencimento.addActionForward(new ActionForward("USERCANCEL",
				STATE_USER_CANCEL));
		// ERRO_INVALID_DATA loops back to this same action to ask again. Each _AC variant instead
		// ends the flow with the integrator error, and the 21YEAR variant without _AC ends with
		// STATE_ERROR.
		verificaVencimento.addActionForward(new ActionForward(
				"ERRO_INVALID_DATA", "verificaVencimento"));
		//TEFC Client devolve o valor 6 para o TEF - AC 
		verificaVencimento.addActionForward(new ActionForward(
				"ERRO_INVALID_DATA_AC", STATE_ERROR_INTEGRATOR_AC));
		//A operacao retorna ao AC dessa forma. O tratamento ocorre no MIC
		verificaVencimento.addActionForward(new ActionForward(
				"ERRO_INVALID_DATA_21YEAR", STATE_ERROR));
		//TEFC Client devolve o valor 6 para o TEF - AC
		verificaVencimento.addActionForward(new ActionForward(
				"ERRO_INVALID_DATA_21YEAR_AC", STATE_ERROR_INTEGRATOR_AC));
		

		addAction(verificaVencimento);

		// captura4UltimosDigito
		Action capturaUltimosDigito = new Action(
				"captura4UltimosDigito",
				MicCaptura4UltimodigitoCartao.class);

		// UNECESSARY continues like SUCESS. ERRO_NOT_VALID ends with STATE_ERROR and its _AC
		// variant with the integrator error, so neither asks for the digits again.
		capturaUltimosDigito.addActionForward(new ActionForward(
				"SUCESS", "verificaConsulta"));
		capturaUltimosDigito.addActionForward(new ActionForward(
				"UNECESSARY", "verificaConsulta"));
		capturaUltimosDigito.addActionForward(new ActionForward(
				"USERCANCEL", STATE_USER_CANCEL));
		capturaUltimosDigito.addActionForward(new ActionForward(
				"ERRO_NOT_VALID",STATE_ERROR));
		//TEFC Client devolve o valor 6 para o TEF - AC
		capturaUltimosDigito.addActionForward(new ActionForward(
				"ERRO_NOT_VALID_AC",STATE_ERROR_INTEGRATOR_AC));

		addAction(capturaUltimosDigito);
		
				
		// VERIFICAÇÂO DE CONSULTA 
		Action verificaConsulta = new Action(
				"verificaConsulta",
				MicVerificaExecucaoConsulta.class);
		// IS_SEARCH ends the flow with STATE_SUCESS before the security code and before any credit
		// transaction is sent.
		verificaConsulta.addActionForward(new ActionForward(
				"IS_SEARCH", STATE_SUCESS));
		
		verificaConsulta.addActionForward(new ActionForward("IS_NOT_SEARCH",
									"capturaCodigoSeguranca"));

		addAction(verificaConsulta);
				
				
		// CAPTURA DO CODIGO DE SEGURANCA
		Action capturaCodigoSeguranca = new Action(
				"capturaCodigoSeguranca",
				MicCapturaCodigoSeguranca.class);
		// ERRO_IS_REQUIRED is routed like SUCESS and FILLED, so the flow reaches the financing
		// type even when this key comes back.
		capturaCodigoSeguranca.addActionForward(new ActionForward(
				"SUCESS", "leituraTipoFinanciamentoCredito"));
		capturaCodigoSeguranca.addActionForward(new ActionForward(
				"ERRO_IS_REQUIRED", "leituraTipoFinanciamentoCredito"));
		capturaCodigoSeguranca.addActionForward(new ActionForward(
				"FILLED", "leituraTipoFinanciamentoCredito")); 
		// INVALID_LENGTH and USERCANCEL_MOTIVO both loop back to this action to ask for the code
		// again; only USERCANCEL ends the flow as a user cancel.
		capturaCodigoSeguranca.addActionForward(new ActionForward(
				"INVALID_LENGTH", "capturaCodigoSeguranca"));
		//TEFC Client devolve o valor 6 para o TEF - AC
		capturaCodigoSeguranca.addActionForward(new ActionForward(
				"INVALID_LENGTH_AC", STATE_ERROR_INTEGRATOR_AC));		
		capturaCodigoSeguranca.addActionForward(new ActionForward(
				"USERCANCEL", STATE_USER_CANCEL));		
		//Solicitar novamente o codigo de seguranca caso a entrada seja um cancelamento de motivo
		//retorna para a tela de captura 
		capturaCodigoSeguranca.addActionForward(new ActionForward(
				"USERCANCEL_MOTIVO", "capturaCodigoSeguranca"));		
		
		
		addAction(capturaCodigoSeguranca);
		
		// Branches by financing type: both deferred-payment keys go to installment capture, while
		// SUCESS_AVISTA and FILLED skip installments and cycles and go straight to sending.
		Action leituraTipoFinanciamentoCredito = new Action(
				"leituraTipoFinanciamentoCredito",
				MicLeituraTipoFinanciamentoCredito.class);

		leituraTipoFinanciamentoCredito.addActionForward(new ActionForward("SUCESS_APRAZOADMINISTRADO",
				"capturaNumeroParcela"));
		
		leituraTipoFinanciamentoCredito.addActionForward(new ActionForward("SUCESS_APRAZOLOGISTA",
				"capturaNumeroParcela"));

		leituraTipoFinanciamentoCredito.addActionForward(new ActionForward("SUCESS_AVISTA",
				"envioTrasacaoCredito"));

		leituraTipoFinanciamentoCredito.addActionForward(new ActionForward("FILLED",
				"envioTrasacaoCredito"));
		
		// The cancel key here is USER_CANCEL, with an underscore, unlike the USERCANCEL used by
		// most other actions in this flow.
		leituraTipoFinanciamentoCredito.addActionForward(new ActionForward(
				"USER_CANCEL", STATE_USER_CANCEL));
		
		leituraTipoFinanciamentoCredito.addActionForward(new ActionForward(
				"ERROR", STATE_ERROR_INTEGRATOR_AC));

		addAction(leituraTipoFinanciamentoCredito);
		
		// CAPTURA DO NUMERO DE PARCELA
		Action capturaNumeroParcela = new Action(
				"capturaNumeroParcela",
				MicCapturaNumeroParcela.class);
		// The success key here is spelled SUCCESS, not SUCESS. NOT_REQUIRED and FILLED also move
		// on to cycle capture, and both invalid-installment keys end the flow rather than asking
		// again.
		capturaNumeroParcela.addActionForward(new ActionForward(
				"SUCCESS", "capturaNumCiclos"));
		capturaNumeroParcela.addActionForward(new ActionForward(
				"FILLED", "capturaNumCiclos"));
		capturaNumeroParcela.addActionForward(new ActionForward(
				"NOT_REQUIRED", "capturaNumCiclos"));
		
		// PARCELA_INVALIDA and PARCELA_INVALIDA_AC are both mapped to the integrator error state.
		capturaNumeroParcela.addActionForward(new ActionForward(
				"PARCELA_INVALIDA", STATE_ERROR_INTEGRATOR_AC));		
		capturaNumeroParcela.addActionForward(new ActionForward(
				"PARCELA_INVALIDA_AC", STATE_ERROR_INTEGRATOR_AC));
		capturaNumeroParcela.addActionForward(new ActionForward(
				"USER_CANCEL", STATE_USER_CANCEL));
				
		addAction(capturaNumeroParcela);
		
		// CAPTURA DA QUANTIDADE DE CICLOS
		Action capturaNumeroCiclos = new Action(
				"capturaNumCiclos",
				MicCapturaNumeroCiclos.class);
		// Both invalid-number keys end with the integrator error. SUCESS and FILLED lead to the
		// credit send.
		capturaNumeroCiclos.addActionForward(new ActionForward("SUCESS",
				"envioTrasacaoCredito"));
		capturaNumeroCiclos.addActionForward(new ActionForward("FILLED",
				"envioTrasacaoCredito"));
		capturaNumeroCiclos.addActionForward(new ActionForward("NUMERO_INVALIDO",
				STATE_ERROR_INTEGRATOR_AC));	
		capturaNumeroCiclos.addActionForward(new ActionForward("NUMERO_INVALIDO_AC",
				STATE_ERROR_INTEGRATOR_AC));
		capturaNumeroCiclos.addActionForward(new ActionForward("USERCANCEL",
				STATE_USER_CANCEL));
		
		addAction(capturaNumeroCiclos);
		
		
		// ENVIO DA FUNÇÃO DE CREDITO ******************************
		Action envioTrasacaoCredito = new Action(
				"envioTrasacaoCredito",
				MicEnvioTrasacaoCredito.class);
		// SUCCESS and ERROR both go through the statistics communication check first. An
		// already-completed transaction and an unauthorized card skip that check and go directly
		// to trataRespostaSolicitacao.
		envioTrasacaoCredito.addActionForward(new ActionForward("SUCCESS",
				"estatisticaVerificaComunicacao"));
		envioTrasacaoCredito.addActionForward(new ActionForward("ERROR",
				"estatisticaVerificaComunicacao"));
		envioTrasacaoCredito.addActionForward(new ActionForward("ERRO_TRANS_JA_EFETUADA",
				"trataRespostaSolicitacao"));	
		envioTrasacaoCredito.addActionForward(new ActionForward("ERRO_NAO_AUT_CARTAO",
				"trataRespostaSolicitacao"));
		//Força o código 1 para informar o AC que "Compra referida"
		envioTrasacaoCredito.addActionForward(new ActionForward("CREDITO_REFERIDO",
				STATE_ERROR));
		
		addAction(envioTrasacaoCredito);
		
		
		// Action trataVerificaComunicacaoCTF
		Action trataVerificaComunicacao = new Action(
				"estatisticaVerificaComunicacao",
				MicEstatisticaVerificaComunicacaoCTF.class);
		// Every key of the statistics communication check, UNECESSARY included, leads to the same
		// final response handler.
		trataVerificaComunicacao.addActionForward(new ActionForward("SUCESS",
				"trataRespostaSolicitacao"));
		trataVerificaComunicacao.addActionForward(new ActionForward("ERROR",
				"trataRespostaSolicitacao"));
		trataVerificaComunicacao.addActionForward(new ActionForward("UNECESSARY",
				"trataRespostaSolicitacao"));
		

		addAction(trataVerificaComunicacao);
			
		//Action trata resposta solicitacao estatistica para integracao
		Action trataRespostaSolicitacao = new Action(
				"trataRespostaSolicitacao",
				MicVerificaComunicacaoCTF.class);
		// Last step of the credit path: SUCESS ends the whole flow with STATE_SUCESS and ERRO ends
		// it with the integrator error.
		trataRespostaSolicitacao.addActionForward(new ActionForward("SUCESS",
				STATE_SUCESS));
		trataRespostaSolicitacao.addActionForward(new ActionForward("ERRO",
				STATE_ERROR_INTEGRATOR_AC));
		
		addAction(trataRespostaSolicitacao);
			
					

		// Informação da primeira chave do processo.
		setStartKeyAction("verificaInicioDia");

	}
}
