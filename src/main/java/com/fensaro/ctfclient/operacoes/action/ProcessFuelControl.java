/*
 * Builds the fuel-control transaction as a graph of named steps: each Action pairs a name with a
 * micro-operation class, and each ActionForward maps one result label of that step to the name of
 * the next step or to one of the inherited STATE_ end states. The main path reads the amount,
 * reads the card, sends the 1F command, picks a pinpad encryption, collects expiry, last four
 * digits, security code and products, asks any extra questions, runs go-on-chip or PIN entry,
 * sends the request, finishes the chip and checks partial balance. Either constructor must run
 * before initialize, and the integration constructor seeds the shared Contexto with the
 * transaction number and value. The walk starts at leituraValor, and joinRemoveCard is registered
 * as the end action.
 */
package com.fensaro.ctfclient.operacoes.action;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.operacoes.Action;
import com.fensaro.ctfclient.operacoes.ActionForward;
import com.fensaro.ctfclient.operacoes.ProcessConstructorArguments;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;

/**
 * The superclass is written fully qualified because a bare Process in this package would resolve
 * to the implicitly imported java.lang.Process.
 */
public class ProcessFuelControl extends com.fensaro.ctfclient.operacoes.Process {

	/**
	 * Leaves the shared Contexto untouched, so the transaction number and value come from whatever
	 * the context already holds or from the leituraValor step.
	 */
	public ProcessFuelControl(ProcessConstructorArguments arguments) {
		super(arguments);
	}

	/**
	 * Used when the transaction arrives from an integration caller; the caller's input is copied
	 * into the context before any step runs.
	 */
	public ProcessFuelControl(ProcessConstructorArguments arguments, EntradaCTFClientCtrl entradaCTFClientCtrl) {
		super(arguments);
		// Writes into the EntradaApiTefC held by the shared context rather than a new object, so
		// later micro-operations that read the context see these values.
		EntradaApiTefC entradaApiTefC = Contexto.getContexto().getEntradaApiTefC();
		entradaApiTefC.setNumeroTransacao(entradaCTFClientCtrl.getNumeroTransacao());							
		entradaApiTefC.setValorTransacao(entradaCTFClientCtrl.getValorTransacao());
		// Keeps the whole integration input in the context as well, for steps that need more than
		// the number and value copied above.
		Contexto.getContexto().setEntradaIntegracao(entradaCTFClientCtrl);
		 
	}
	
	/**
	 * Registers every step; forwards name targets that are added further down, such as
	 * subProcessLeituraCartao here, so links are by string and a renamed action must be renamed in
	 * every forward that targets it.
	 */
	public void initialize() {		
		
		Action leituraValor = new Action("leituraValor", com.fensaro.ctfclient.operacoes.microoperacoes.MicLeituraValor.class);		
		// Result labels are matched as written; this action uses SUCESS while others use SUCCESS,
		// so a new forward must copy the exact label its micro-operation returns.
		leituraValor.addActionForward(new ActionForward("SUCESS", "subProcessLeituraCartao"));
		leituraValor.addActionForward(new ActionForward("FILLED", "subProcessLeituraCartao"));
		// An invalid number forwards back to the same step, so the amount is prompted again until
		// it is valid or the user cancels.
		leituraValor.addActionForward(new ActionForward("INVALID_NUMBER", "leituraValor"));
		// Labels ending in _AC are routed to the integrator error state instead of a retry loop.
		leituraValor.addActionForward(new ActionForward("ERROR_AC", STATE_ERROR_INTEGRATOR_AC));
		leituraValor.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
		addAction(leituraValor);
		
		Action subProcessLeituraCartao = new Action("subProcessLeituraCartao", com.fensaro.ctfclient.operacoes.microoperacoes.MicSubProcessLeituraCartao.class);		
		subProcessLeituraCartao.addActionForward(new ActionForward("SUCESS", "solicita1F"));
		subProcessLeituraCartao.addActionForward(new ActionForward("FILLED", "solicita1F"));			
		// Unlike the amount step, a plain user cancel during card reading ends in the internal
		// cancel state, not STATE_USER_CANCEL.
		subProcessLeituraCartao.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL_INTERNAL));
		subProcessLeituraCartao.addActionForward(new ActionForward("USERCANCEL_INTERNAL", STATE_USER_CANCEL_INTERNAL));
		subProcessLeituraCartao.addActionForward(new ActionForward("ERRO", STATE_ERROR));
		addAction(subProcessLeituraCartao);	
		
		/**
		 * @Description - Envio do comando 1F para envio dos dados ao CTF.
		 */
		Action solicita1F = new Action("solicita1F", com.fensaro.ctfclient.operacoes.microoperacoes.MicEnvio1FFuelControl.class);		
		// UNECESSARY and SUCESS both continue to the encryption check, so skipping the 1F command
		// does not change the rest of the path.
		solicita1F.addActionForward(new ActionForward("SUCESS", "verificaCriptografiaPinpad"));
		solicita1F.addActionForward(new ActionForward("UNECESSARY", "verificaCriptografiaPinpad"));		
		// A generic ERRO does not end the flow; it goes to the communication check, which can
		// still continue or force a card re-read.
		solicita1F.addActionForward(new ActionForward("ERRO", "verificaComunicao1F"));
		// The generic transaction error takes its own branch, handled by trataResposta1FGenerica
		// below.
		solicita1F.addActionForward(new ActionForward("ERRO_TRANSGENERICA", "trataResposta1FGenerica"));
		addAction(solicita1F);
		
		// Reuses the communication-check micro-operation under a second key; the variable name
		// differs from the registered name, and only the string is used by forwards.
		Action trataResposta1FGeneria = new Action("trataResposta1FGenerica", com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaComunicacaoCTF.class);
		// Both outcomes end in STATE_REDIRECT, so the result of this check only affects what the
		// micro-operation itself records.
		trataResposta1FGeneria.addActionForward(new ActionForward("SUCESS", STATE_REDIRECT));
		trataResposta1FGeneria.addActionForward(new ActionForward("ERRO", STATE_REDIRECT));
		addAction(trataResposta1FGeneria);
		
		/**
		 * @Description - Verifica a comunicacao com o CTF.
		 */
		Action verificaComunicao1F = new Action("verificaComunicao1F", com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaComunicacaoCTF.class);
		// On success the flow rejoins the normal path at the encryption check, the same target as
		// a successful 1F.
		verificaComunicao1F.addActionForward(new ActionForward("SUCESS", "verificaCriptografiaPinpad"));
		// A failed check restarts card reading through joinCartaoErro, which first decides whether
		// the card must be physically removed.
		verificaComunicao1F.addActionForward(new ActionForward("ERRO", "joinCartaoErro"));
		verificaComunicao1F.addActionForward(new ActionForward("ERRO_RETURN_AC", STATE_ERROR_INTEGRATOR_AC));
		addAction(verificaComunicao1F);
		
		/**
		 * @Description - Descobre qual o tipo de cartão se encontra no leitor para que se possa remover o cartão e refazer a leitura. 
		 */
		Action joinCartaoErro = new Action("joinCartaoErro", com.fensaro.ctfclient.operacoes.microoperacoes.MicJoinCartao.class);
		// Chip and contactless EMV cards go through removal before being read again, while stripe,
		// magnetic and typed cards go straight back to reading.
		joinCartaoErro.addActionForward(new ActionForward("SUCESS_CHIPCARD", "removeCard"));
		joinCartaoErro.addActionForward(new ActionForward("SUCESS_CONTACTLESS_EMV", "removeCard"));
		joinCartaoErro.addActionForward(new ActionForward("SUCESS_CONTACTLESS_TARJA", "subProcessLeituraCartao"));
		joinCartaoErro.addActionForward(new ActionForward("SUCESS_MAGNETICCARD", "subProcessLeituraCartao"));
		joinCartaoErro.addActionForward(new ActionForward("SUCESS_TYPEDCARD", "subProcessLeituraCartao"));		
		// An unknown card type is treated like a chip card and removal is attempted.
		joinCartaoErro.addActionForward(new ActionForward("ERROR", "removeCard"));
		addAction(joinCartaoErro);
		
		/**
		 * @Description - Remove cartão do leitor e retorna para a leitura do cartão.
		 */
		Action removeCard = new Action("removeCard", com.fensaro.ctfclient.operacoes.microoperacoes.MicRemoveCard.class);
		// Both outcomes return to card reading, so a failed removal does not stop the retry; no
		// retry limit appears in this graph.
		removeCard.addActionForward(new ActionForward("SUCESS", "subProcessLeituraCartao"));
		removeCard.addActionForward(new ActionForward("ERROR", "subProcessLeituraCartao"));
		addAction(removeCard);
		
		
		/**
		 * @Description - Verifica a criptografia selecionada pelo usuário,
		 * Desta forma é possível seguir uma linha de raciocínio para a captura de dados.
		 */
		Action verificaCriptografiaPinpad = new Action("verificaCriptografiaPinpad", com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaCriptografiaPinpad.class);
		// Three-way branch on the selected encryption: DUKPT, 3DES, or none, all meeting again at
		// joinVerificaCartao.
		verificaCriptografiaPinpad.addActionForward(new ActionForward("VERIFY_DUKPT_3DES", "subProcessCriptografiaDUKPT"));
		verificaCriptografiaPinpad.addActionForward(new ActionForward("VERIFY_3DES", "verificacaoCriptografia3DES"));
		verificaCriptografiaPinpad.addActionForward(new ActionForward("NOT_REQUIRED", "joinVerificaCartao"));
		addAction(verificaCriptografiaPinpad);
		
		/**
		 * @Description - Captura o pin criptografado (DUKPT) no PINPAD
		 */
		Action subProcessCriptografiaDUKPT = new Action("subProcessCriptografiaDUKPT", com.fensaro.ctfclient.operacoes.microoperacoes.MicSubProcessCriptografiaDUKPT.class);
		// This step uses SUCCESS and USER_CANCEL spellings, unlike the card-reading step.
		subProcessCriptografiaDUKPT.addActionForward(new ActionForward("SUCCESS", "joinVerificaCartao"));
		subProcessCriptografiaDUKPT.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
		subProcessCriptografiaDUKPT.addActionForward(new ActionForward("USERCANCEL_INTERNAL", STATE_USER_CANCEL_INTERNAL));
		// An ERROR during DUKPT capture does not stop the transaction; it continues to card-type
		// routing like a success.
		subProcessCriptografiaDUKPT.addActionForward(new ActionForward("ERROR", "joinVerificaCartao"));
		addAction(subProcessCriptografiaDUKPT);
		
		/**
		 * @Description - Verifica se a criptografia a ser usada será 3DES.
		 * Caso seja, captura o pin criptografado via 3DES. 
		 */
		Action verificacaoCriptografia3DES = new Action("verificacaoCriptografia3DES", com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificacaoCriptografia3DES.class);
		// Success, 3DES success, contingency encryption, not required and no pinpad all continue
		// the same way; only ERROR ends the process.
		verificacaoCriptografia3DES.addActionForward(new ActionForward("SUCCESS", "joinVerificaCartao"));
		verificacaoCriptografia3DES.addActionForward(new ActionForward("SUCCESS_3DES", "joinVerificaCartao"));
		verificacaoCriptografia3DES.addActionForward(new ActionForward("SUCCESS_CRIPTOGRAFIA_CONTINGENCIA", "joinVerificaCartao"));
		verificacaoCriptografia3DES.addActionForward(new ActionForward("NOT_REQUIRED", "joinVerificaCartao"));
		verificacaoCriptografia3DES.addActionForward(new ActionForward("NO_PINPAD", "joinVerificaCartao"));
		verificacaoCriptografia3DES.addActionForward(new ActionForward("ERROR", STATE_ERROR));
		addAction(verificacaoCriptografia3DES);
		
		/**
		 * @Description - Verifica o Tipo do cartão usado, para seguir a linha de raciocínio para a captura das informações
		 */
		Action joinVerificaCartao = new Action("joinVerificaCartao", com.fensaro.ctfclient.operacoes.microoperacoes.MicJoinCartao.class);
		// Only a typed card goes through the expiry-date step; read cards go directly to the
		// last-four-digits step.
		joinVerificaCartao.addActionForward(new ActionForward("SUCESS_CHIPCARD", "captura4UltimosDigito"));
		joinVerificaCartao.addActionForward(new ActionForward("SUCESS_CONTACTLESS_EMV", "captura4UltimosDigito"));
		joinVerificaCartao.addActionForward(new ActionForward("SUCESS_CONTACTLESS_TARJA", "captura4UltimosDigito"));
		joinVerificaCartao.addActionForward(new ActionForward("SUCESS_MAGNETICCARD", "captura4UltimosDigito"));
		joinVerificaCartao.addActionForward(new ActionForward("SUCESS_TYPEDCARD", "verificaVencimento"));
		// An unknown card type here ends in STATE_REDIRECT rather than STATE_ERROR.
		joinVerificaCartao.addActionForward(new ActionForward("ERROR", STATE_REDIRECT));
		addAction(joinVerificaCartao);
		
		// Shares the flow with typed-card entry only, since joinVerificaVencimento is reached
		// solely from the SUCESS_TYPEDCARD forward.
		Action verificaVencimento = new Action("verificaVencimento", com.fensaro.ctfclient.operacoes.microoperacoes.MicVencimentoCartao.class);
		verificaVencimento.addActionForward(new ActionForward("SUCESS", "captura4UltimosDigito"));
		verificaVencimento.addActionForward(new ActionForward("FILLED", "captura4UltimosDigito"));
		verificaVencimento.addActionForward(new ActionForward("UNECESSARY", "captura4UltimosDigito"));
		verificaVencimento.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
		// An invalid date re-prompts the same step; the _AC variant goes to the integrator error
		// state instead.
		verificaVencimento.addActionForward(new ActionForward("ERRO_INVALID_DATA", "verificaVencimento"));
		verificaVencimento.addActionForward(new ActionForward("ERRO_INVALID_DATA_AC", STATE_ERROR_INTEGRATOR_AC));
		// The 21-year date error sends the flow back to card reading rather than re-prompting the
		// date.
		verificaVencimento.addActionForward(new ActionForward("ERRO_INVALID_DATA_21YEAR", "subProcessLeituraCartao"));
		verificaVencimento.addActionForward(new ActionForward("ERRO_INVALID_DATA_21YEAR_AC", STATE_ERROR_INTEGRATOR_AC)); 
		addAction(verificaVencimento);
		
		Action captura4UltimosDigito = new Action("captura4UltimosDigito", com.fensaro.ctfclient.operacoes.microoperacoes.MicCaptura4UltimodigitoCartao.class);
		captura4UltimosDigito.addActionForward(new ActionForward("SUCESS", "capturaCodigoSeguranca"));
		captura4UltimosDigito.addActionForward(new ActionForward("UNECESSARY", "capturaCodigoSeguranca"));		
		// When the last four digits do not match, the card is read again; the _AC variant ends in
		// the integrator error state.
		captura4UltimosDigito.addActionForward(new ActionForward("ERRO_NOT_VALID", "subProcessLeituraCartao"));
		captura4UltimosDigito.addActionForward(new ActionForward("ERRO_NOT_VALID_AC", STATE_ERROR_INTEGRATOR_AC));
		captura4UltimosDigito.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
		addAction(captura4UltimosDigito);
		
		
		/**
		* @Description - Solicita ao usuario o codigo de seguranca do cartão.
		*/
		Action capturaCodigoSeguranca = new Action("capturaCodigoSeguranca", com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaCodigoSeguranca.class);
		// Both FILLED and SUCESS continue to the multiple-products question.
		capturaCodigoSeguranca.addActionForward(new ActionForward("FILLED", "verificaMultiplosProdutosFrota"));
		capturaCodigoSeguranca.addActionForward(new ActionForward("SUCESS", "verificaMultiplosProdutosFrota"));
		// Wrong length and missing code both loop back to this step; only the _AC length error
		// ends the flow.
		capturaCodigoSeguranca.addActionForward(new ActionForward("INVALID_LENGTH", "capturaCodigoSeguranca"));
		capturaCodigoSeguranca.addActionForward(new ActionForward("INVALID_LENGTH_AC", STATE_ERROR_INTEGRATOR_AC));
		capturaCodigoSeguranca.addActionForward(new ActionForward("ERRO_IS_REQUIRED", "capturaCodigoSeguranca"));
		capturaCodigoSeguranca.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
		// A cancel with a reason returns to the security-code prompt instead of ending the
		// transaction.
		capturaCodigoSeguranca.addActionForward(new ActionForward("USERCANCEL_MOTIVO", "capturaCodigoSeguranca"));
		addAction(capturaCodigoSeguranca);
		
		/**
		 * @Description - Pergunta ao usuário se a compra é para vários produtos
		 */
		Action verificaMultiplosProdutosFrota = new Action("verificaMultiplosProdutosFrota", com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaMultiplosProdutosFrota.class);
		// SIM enters the product loop; NAO captures a single fuel-control service and skips the
		// loop.
		verificaMultiplosProdutosFrota.addActionForward(new ActionForward("SIM", "capturaProdutoServicoFrota"));
		verificaMultiplosProdutosFrota.addActionForward(new ActionForward("NAO", "servicoFuelControl"));
		addAction(verificaMultiplosProdutosFrota);
				
		// Both UNECESSARY and SUCCESS lead to the query check, the same target the product loop
		// exits to.
		Action servicoFuelControl = new Action("servicoFuelControl", com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaServicoFuelControl.class);
		servicoFuelControl.addActionForward(new ActionForward("UNECESSARY", "verificaConsulta"));
		servicoFuelControl.addActionForward(new ActionForward("SUCCESS", "verificaConsulta"));
		servicoFuelControl.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
		servicoFuelControl.addActionForward(new ActionForward("ERROR", STATE_ERROR));
		addAction(servicoFuelControl);
		
		/**
		 * @Description - Solicita o tipo de produto
		 */		
		Action capturaProdutoServicoFrota = new Action("capturaProdutoServicoFrota", com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaProdutoServicoFrota.class);
		// Product, quantity and unit value form a loop; for two products the order is product,
		// quantity, value, product, quantity, value, then product returns
		// SUCCESS_CAPTURA_SERVICOS_FINALIZADA and the flow moves to verificaConsulta.
		capturaProdutoServicoFrota.addActionForward(new ActionForward("SUCCESS", "capturaQtdProdutoFrota"));	
		capturaProdutoServicoFrota.addActionForward(new ActionForward("SUCCESS_CAPTURA_SERVICOS_FINALIZADA", "verificaConsulta"));
		// UNECESSARY still moves on to quantity, so the loop keeps its shape even when no product
		// is asked for.
		capturaProdutoServicoFrota.addActionForward(new ActionForward("UNECESSARY", "capturaQtdProdutoFrota")); 
		capturaProdutoServicoFrota.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
		capturaProdutoServicoFrota.addActionForward(new ActionForward("ERROR", STATE_ERROR));
		addAction(capturaProdutoServicoFrota);
		
		/**
		 * @Description - Solicita a quantidade do produto
		 */
		Action capturaQtdProdutoFrota = new Action("capturaQtdProdutoFrota", com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaQuantidadeProdutoFrota.class);
		// FILLED and UNECESSARY advance like SUCCESS, so a prefilled quantity does not re-prompt.
		capturaQtdProdutoFrota.addActionForward(new ActionForward("SUCCESS", "capturaValorUnitarioProduto"));
		capturaQtdProdutoFrota.addActionForward(new ActionForward("FILLED", "capturaValorUnitarioProduto"));
		capturaQtdProdutoFrota.addActionForward(new ActionForward("UNECESSARY", "capturaValorUnitarioProduto")); 
		capturaQtdProdutoFrota.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
		capturaQtdProdutoFrota.addActionForward(new ActionForward("ERROR", STATE_ERROR));
		addAction(capturaQtdProdutoFrota);
		
		/**
		 * @Description - Solicita o valor unitario do produto
		 */
		Action capturaValorUnitarioProduto = new Action("capturaValorUnitarioProduto", com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaValorUnitarioProdutoFrota.class);
		// Every non-error result returns to product capture, which is the only step able to leave
		// the loop.
		capturaValorUnitarioProduto.addActionForward(new ActionForward("SUCCESS", "capturaProdutoServicoFrota"));
		capturaValorUnitarioProduto.addActionForward(new ActionForward("FILLED", "capturaProdutoServicoFrota"));
		capturaValorUnitarioProduto.addActionForward(new ActionForward("UNECESSARY", "capturaProdutoServicoFrota"));
		capturaValorUnitarioProduto.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
		capturaValorUnitarioProduto.addActionForward(new ActionForward("ERROR", STATE_ERROR));
		addAction(capturaValorUnitarioProduto);
		
		
		/**
		 * @Description - Verifica se iremos ou não executar esta consulta ao host.
		 */
		Action verificaConsulta = new Action("verificaConsulta", com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaExecucaoConsulta.class);
		// When the operation is a query, the process ends successfully here and none of the later
		// steps, including the host request, run.
		verificaConsulta.addActionForward(new ActionForward("IS_SEARCH", STATE_SUCESS));
		verificaConsulta.addActionForward(new ActionForward("IS_NOT_SEARCH", "solicitacaoConsultaPerguntas"));
		addAction(verificaConsulta);
		
		/**
		 * @Description - Verifica se existem perguntas adicionais com base no processo utilizado pelo cliente para realizar a consulta e o pagamento.
		 */
		Action solicitacaoConsultaPerguntas = new Action("solicitacaoConsultaPerguntas", com.fensaro.ctfclient.operacoes.microoperacoes.MicSolicitacaoConsultaPerguntas.class);
		solicitacaoConsultaPerguntas.addActionForward(new ActionForward("SUCCESS", "capturaInformacoesAdicionais"));
		solicitacaoConsultaPerguntas.addActionForward(new ActionForward("UNECESSARY", "capturaInformacoesAdicionais"));
		// A failure to get the question list skips the questions, confirmation, chip, PIN and
		// request steps and jumps to the statistics step.
		solicitacaoConsultaPerguntas.addActionForward(new ActionForward("ERROR", "estatisticaVerificaComunicacao"));
		addAction(solicitacaoConsultaPerguntas);
				
		/**
		 * @Description - Captura  as informacoes adicionais(perguntas ao cliente);
		 * */
		Action capturaInformacoesAdicionais = new Action("capturaInformacoesAdicionais", com.fensaro.ctfclient.operacoes.microoperacoes.MicSubProcessCapturaInformacoesAdicionais.class);
		// NOT_REQUIRED continues like SUCESS, so the confirmation step is always reached after
		// this one unless the user cancels or an error occurs.
		capturaInformacoesAdicionais.addActionForward(new ActionForward("SUCESS", "capturaConfirmacaoPositiva"));
		capturaInformacoesAdicionais.addActionForward(new ActionForward("NOT_REQUIRED", "capturaConfirmacaoPositiva"));
		capturaInformacoesAdicionais.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
		capturaInformacoesAdicionais.addActionForward(new ActionForward("USER_CANCEL_INTERNAL", STATE_USER_CANCEL_INTERNAL));
		capturaInformacoesAdicionais.addActionForward(new ActionForward("ERROR", STATE_ERROR));
		addAction(capturaInformacoesAdicionais);
		
		/**
		 * @Description - Caso a informacao adicional modo entrada = confirmacao positiva  o applet deve pergunta ao cliente e caso ele clique sim, 
		 * ou seja, confirme, o fluxo continua. Caso ele aperte nao, o sistema deve informar que a transacao deve ser cancelada.  
		 */		
		Action capturaConfirmacaoPositiva = new Action("capturaConfirmacaoPositiva", com.fensaro.ctfclient.operacoes.microoperacoes.MicSubProcessCapturaConfirmacaoPositiva.class);
		// Both results lead to the card-type branch that picks go-on-chip or PIN entry.
		capturaConfirmacaoPositiva.addActionForward(new ActionForward("SUCESS", "joinCartao"));
		capturaConfirmacaoPositiva.addActionForward(new ActionForward("NOT_REQUIRED", "joinCartao"));
		capturaConfirmacaoPositiva.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
		capturaConfirmacaoPositiva.addActionForward(new ActionForward("USER_CANCEL_INTERNAL", STATE_USER_CANCEL_INTERNAL));
		capturaConfirmacaoPositiva.addActionForward(new ActionForward("ERRO", STATE_ERROR));
		addAction(capturaConfirmacaoPositiva);
		
		Action joinCartao = new Action("joinCartao", com.fensaro.ctfclient.operacoes.microoperacoes.MicJoinCartao.class);
		// Chip and contactless EMV cards run go-on-chip; stripe, magnetic and typed cards go to
		// PIN entry; both paths meet at solicitaFuelControl.
		joinCartao.addActionForward(new ActionForward("SUCESS_CHIPCARD", "subProcessGoOnChip"));
		joinCartao.addActionForward(new ActionForward("SUCESS_CONTACTLESS_EMV", "subProcessGoOnChip"));
		joinCartao.addActionForward(new ActionForward("SUCESS_CONTACTLESS_TARJA", "subProcessLeituraPin"));
		joinCartao.addActionForward(new ActionForward("SUCESS_MAGNETICCARD", "subProcessLeituraPin"));
		joinCartao.addActionForward(new ActionForward("SUCESS_TYPEDCARD", "subProcessLeituraPin"));		
		joinCartao.addActionForward(new ActionForward("ERROR", STATE_ERROR));
		addAction(joinCartao);
		
		/**
		 * @Descrição - Caso seja cartão EMV efetua o procedimento de goOnChip, caso seja Magnetico, tarja ou contactless continua.
		 */
		Action subProcessGoOnChip = new Action("subProcessGoOnChip", com.fensaro.ctfclient.operacoes.microoperacoes.MicSubProcessGoOnChip.class);
		subProcessGoOnChip.addActionForward(new ActionForward("SUCESS", "solicitaFuelControl"));
		subProcessGoOnChip.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL_INTERNAL));
		subProcessGoOnChip.addActionForward(new ActionForward("USERCANCEL_INTERNAL", STATE_USER_CANCEL_INTERNAL));
		subProcessGoOnChip.addActionForward(new ActionForward("ERRO", STATE_ERROR));
		subProcessGoOnChip.addActionForward(new ActionForward("NOTREQUIRED", "solicitaFuelControl"));
		// A fallback during go-on-chip removes the card and restarts card reading, repeating the
		// steps after it on the next pass.
		subProcessGoOnChip.addActionForward(new ActionForward("ERROR_FALLBACK", "removeCardErro"));		
		addAction(subProcessGoOnChip);	
		
		/**
		 * @Description - Remove cartão do leitor e retorna para a leitura do cartão.
		 */
		Action removeCardErro = new Action("removeCardErro", com.fensaro.ctfclient.operacoes.microoperacoes.MicRemoveCard.class);
		removeCardErro.addActionForward(new ActionForward("SUCESS", "subProcessLeituraCartao"));
		removeCardErro.addActionForward(new ActionForward("ERROR", "subProcessLeituraCartao"));
		addAction(removeCardErro);
		
		Action subProcessLeituraPin = new Action("subProcessLeituraPin", com.fensaro.ctfclient.operacoes.microoperacoes.MicSubProcessLeituraPin.class);
		// NOTREQUIRED continues to the request like a successful PIN read.
		subProcessLeituraPin.addActionForward(new ActionForward("SUCESS", "solicitaFuelControl"));
		subProcessLeituraPin.addActionForward(new ActionForward("NOTREQUIRED", "solicitaFuelControl"));
		subProcessLeituraPin.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL_INTERNAL));
		subProcessLeituraPin.addActionForward(new ActionForward("ERRO", STATE_ERROR));		
		addAction(subProcessLeituraPin);
		
		/**
		 * @Description - Envio da solicitação ao host de TEF
		 */
		Action solicitaFuelControl = new Action("solicitaFuelControl", com.fensaro.ctfclient.operacoes.microoperacoes.MicSolicitacaoFuelControl.class);
		// Success, rejection by the authorizer and a generic error all go through statistics and
		// the finish-chip branch.
		solicitaFuelControl.addActionForward(new ActionForward("SUCESS", "estatisticaVerificaComunicacao"));
		solicitaFuelControl.addActionForward(new ActionForward("ERRO_REJEITADO_AUTORIZADORA", "estatisticaVerificaComunicacao"));		
		solicitaFuelControl.addActionForward(new ActionForward("ERRO", "estatisticaVerificaComunicacao"));
		// An already-made transaction or a card not authorized skips statistics and finish-chip
		// and goes straight to the final communication check.
		solicitaFuelControl.addActionForward(new ActionForward("ERRO_TRANS_JA_EFETUADA", "verificaComunicaoSolicitacao"));
		solicitaFuelControl.addActionForward(new ActionForward("ERRO_NAO_AUT_CARTAO", "verificaComunicaoSolicitacao"));
		addAction(solicitaFuelControl);
		
		Action estatisticaVerificaComunicacao = new Action("estatisticaVerificaComunicacao", com.fensaro.ctfclient.operacoes.microoperacoes.MicEstatisticaVerificaComunicacaoCTF.class);
		// All three outcomes lead to the same branch, so the statistics result never changes the
		// path.
		estatisticaVerificaComunicacao.addActionForward(new ActionForward("SUCESS", "joinCartaoFinishChip"));
		estatisticaVerificaComunicacao.addActionForward(new ActionForward("ERROR", "joinCartaoFinishChip"));		
		estatisticaVerificaComunicacao.addActionForward(new ActionForward("UNECESSARY", "joinCartaoFinishChip"));
		addAction(estatisticaVerificaComunicacao);
		
		/**
		* @Description - Se for cartão EMV efetua procedimento de FinishChip
		*/
		Action joinCartaoFinishChip = new Action("joinCartaoFinishChip", com.fensaro.ctfclient.operacoes.microoperacoes.MicJoinCartao.class);
		// Only chip and contactless EMV cards run finish-chip; the others go to the final
		// communication check.
		joinCartaoFinishChip.addActionForward(new ActionForward("SUCESS_CHIPCARD", "finishChip"));
		joinCartaoFinishChip.addActionForward(new ActionForward("SUCESS_CONTACTLESS_EMV", "finishChip"));
		joinCartaoFinishChip.addActionForward(new ActionForward("SUCESS_CONTACTLESS_TARJA", "verificaComunicaoSolicitacao"));
		joinCartaoFinishChip.addActionForward(new ActionForward("SUCESS_MAGNETICCARD", "verificaComunicaoSolicitacao"));
		joinCartaoFinishChip.addActionForward(new ActionForward("SUCESS_TYPEDCARD", "verificaComunicaoSolicitacao"));		
		joinCartaoFinishChip.addActionForward(new ActionForward("ERROR", STATE_ERROR));
		addAction(joinCartaoFinishChip);
		
		Action finishChip = new Action("finishChip", com.fensaro.ctfclient.operacoes.microoperacoes.MicFinishChip.class);
		// An approval, a generic error and a host denial all continue to the final check; only a
		// card denial or UNECESSARY goes through trataRespostaCartao.
		finishChip.addActionForward(new ActionForward("SUCESS_APROVADA", "verificaComunicaoSolicitacao"));
		finishChip.addActionForward(new ActionForward("ERRO", "verificaComunicaoSolicitacao"));		
		finishChip.addActionForward(new ActionForward("SUCESS_NEGADA_CARTAO", "trataRespostaCartao"));
		finishChip.addActionForward(new ActionForward("SUCESS_NEGADA_HOST", "verificaComunicaoSolicitacao"));
		finishChip.addActionForward(new ActionForward("UNECESSARY", "trataRespostaCartao"));
		// A finish-chip failure undoes the current transaction without showing the finish-chip
		// message.
		finishChip.addActionForward(new ActionForward("ERRO_FINISH_CHIP", "desfazimentoOperacao"));
		addAction(finishChip);
		
		// Third key for the communication-check micro-operation; both outcomes lead to the
		// finish-chip message, so the message is shown regardless.
		Action trataRespostaCartao = new Action("trataRespostaCartao", com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaComunicacaoCTF.class);
		trataRespostaCartao.addActionForward(new ActionForward("SUCESS", "exibeMensagemFinishChip"));
		trataRespostaCartao.addActionForward(new ActionForward("ERRO", "exibeMensagemFinishChip"));
		addAction(trataRespostaCartao);
		
		Action exibeMensagemFinishChip = new Action("exibeMensagemFinishChip", com.fensaro.ctfclient.operacoes.microoperacoes.MicExibeMensagemFinishChip.class);
		// Only SUCESS is mapped, so after the message the current transaction is always undone
		// when that label is returned.
		exibeMensagemFinishChip.addActionForward(new ActionForward("SUCESS", "desfazimentoOperacao"));		
		addAction(exibeMensagemFinishChip);
		
		Action verificaComunicaoSolicitacao = new Action("verificaComunicaoSolicitacao", com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaComunicacaoCTF.class);
		// A working communication leads to the partial-payment check; a failure ends in the
		// integrator error state.
		verificaComunicaoSolicitacao.addActionForward(new ActionForward("SUCESS", "joinPagamentoParcial"));
		verificaComunicaoSolicitacao.addActionForward(new ActionForward("ERRO", STATE_ERROR_INTEGRATOR_AC));
		addAction(verificaComunicaoSolicitacao);
		
		Action joinPagamentoParcial = new Action("joinPagamentoParcial", com.fensaro.ctfclient.operacoes.microoperacoes.MicJoinPagamentoParcial.class);
		// Without a balance in use the process ends successfully; with one the user is asked to
		// accept the partial amount.
		joinPagamentoParcial.addActionForward(new ActionForward("NAO_UTILIZA_SALDO", STATE_SUCESS));
		joinPagamentoParcial.addActionForward(new ActionForward("UTILIZA_SALDO", "questionaSaldoParcial"));
		joinPagamentoParcial.addActionForward(new ActionForward("ERROR", STATE_ERROR_INTEGRATOR_AC));
		addAction(joinPagamentoParcial);
		
		Action questionaSaldoParcial = new Action("questionaSaldoParcial", com.fensaro.ctfclient.operacoes.microoperacoes.MicQuestionaSaldoParcial.class);
		questionaSaldoParcial.addActionForward(new ActionForward("SUCCESS", STATE_SUCESS));
		// Refusing the partial balance undoes the current transaction rather than ending in an
		// error state.
		questionaSaldoParcial.addActionForward(new ActionForward("DENIED", "desfazimentoOperacao"));
		addAction(questionaSaldoParcial);
		
		Action desfazimentoOperacao = new Action("desfazimentoOperacao", com.fensaro.ctfclient.operacoes.microoperacoes.MicDesfazimentoOperacaoTransacaoCorrente.class);
		// A successful undo ends in STATE_SUCESS, the same end state as an approval, so callers
		// cannot tell them apart by this state alone.
		desfazimentoOperacao.addActionForward(new ActionForward("SUCCESS", STATE_SUCESS));
		desfazimentoOperacao.addActionForward(new ActionForward("ERROR", STATE_ERROR));
		addAction(desfazimentoOperacao);
		
		// No forward in this graph targets joinRemoveCard; it is reached only as the registered
		// end action, and only chip cards and errors are mapped to removal.
		Action joinRemoveCard = new Action("joinRemoveCard", com.fensaro.ctfclient.operacoes.microoperacoes.MicJoinCartao.class);
		joinRemoveCard.addActionForward(new ActionForward("SUCESS_CHIPCARD", "removeCardFinally"));
		joinRemoveCard.addActionForward(new ActionForward("ERROR", "removeCardFinally"));
		addAction(joinRemoveCard);
		
		// Has no forwards, so it is the last step of the end sequence.
		Action removeCardFinally = new Action("removeCardFinally", com.fensaro.ctfclient.operacoes.microoperacoes.MicRemoveCard.class);		
		addAction(removeCardFinally);		
		
		// leituraValor must match a registered action name exactly, since the start is looked up
		// by string.
		setStartKeyAction("leituraValor");
		// The end action is joinRemoveCard, which decides whether to take out the card before the
		// process finishes.
		setEndKeyAction("joinRemoveCard");
			
		
	}


}
