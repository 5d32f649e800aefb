/*
 * Builds a flow graph for a drogao consultation: each named Action runs one micro-operation class,
 * and each ActionForward maps a result code that micro-operation returns to the next action key or
 * to a terminal state constant. The constructor puts the integration input, the transaction number
 * and the operation type into the shared object from Contexto.getContexto(), so the
 * micro-operations run later by the process can read them. The flow checks or reads the purchase
 * value, then takes a card or CPF route, sends a 1F message and either finishes or issues the
 * consultation request. Communication errors lead to checks that can return to card reading, loop
 * or end the process.
 */
package com.fensaro.ctfclient.operacoes.action;

import com.fensaro.ctfclient.operacoes.Action;
import com.fensaro.ctfclient.operacoes.ActionForward;
import com.fensaro.ctfclient.operacoes.ProcessConstructorArguments;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicEnvio1FConsultaDrogao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicForcaRemoveCard;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicJoinCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicLeituraValor;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicRemoveCard;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSolicitacaoConsultaDrogao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSubProcessLeituraCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaComunicacaoCTF;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaConsultaSemCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaExecucaoConsulta;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaLeituraValorDrogao;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;

public class ProcessOperacoesDrogao extends com.fensaro.ctfclient.operacoes.Process {

	/**
	 * super(pArgs) must run first, as Java requires, and the three values are then written to the
	 * context before initialize builds the graph.
	 */
	public ProcessOperacoesDrogao(final ProcessConstructorArguments pArgs, final EntradaCTFClientCtrl entradaCtrl, final int numeroTransacao, final String tipoOperacao){
		super(pArgs);
		Contexto.getContexto().setEntradaIntegracao(entradaCtrl);
		Contexto.getContexto().getEntradaApiTefC().setNumeroTransacao(numeroTransacao);
		Contexto.getContexto().setTipoOperacao(tipoOperacao);
	}
	
	/**
	 * Forward names must match the codes each micro-operation returns exactly, so differing
	 * spellings such as SUCESS and SUCCESS belong to different micro-operations and must be kept
	 * as written.
	 */
	@Override
	public void initialize() {

		//**VERIFICA SE JA TEM VALOR DIGITADO PELO CLIENT**/
		Action micVerificaLeituraValorDrogao = new Action("verificaLeituraValorDrogao", MicVerificaLeituraValorDrogao.class);
		// Both outcomes move on: the value path still runs leituraValor, whose SUCESS and FILLED
		// forwards both lead to verificaConsultaSemCartao.
		micVerificaLeituraValorDrogao.addActionForward(new ActionForward("SUCCESS_VALOR", "leituraValor"));
		micVerificaLeituraValorDrogao.addActionForward(new ActionForward("SUCCESS_SEM_VALOR", "verificaConsultaSemCartao"));
		addAction(micVerificaLeituraValorDrogao);
		
		
		/**MICRO PEDE A LEITURA DO VALOR DA COMPRA QUANDO NAO FOI PASSADO POR PARAMETRO**/
		Action micLeituraValor = new Action("leituraValor", MicLeituraValor.class);
		micLeituraValor.addActionForward(new ActionForward("SUCESS", "verificaConsultaSemCartao"));
		micLeituraValor.addActionForward(new ActionForward("FILLED", "verificaConsultaSemCartao"));
		// INVALID_NUMBER runs the same action again, so the read repeats until another result code
		// comes back.
		micLeituraValor.addActionForward(new ActionForward("INVALID_NUMBER", "leituraValor"));
		micLeituraValor.addActionForward(new ActionForward("ERROR_AC", STATE_ERROR_INTEGRATOR_AC));
		micLeituraValor.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
		addAction(micLeituraValor);
		
		
		/**VERIFICA SE A CONSULTA SERA SEM CARTAO OU NAO**/
		Action micVerificaConsultaSemCartao = new Action("verificaConsultaSemCartao", MicVerificaConsultaSemCartao.class);
		// The card route reads the card before the 1F message, while the CPF route sends 1F
		// directly.
		micVerificaConsultaSemCartao.addActionForward(new ActionForward("SUCCESS_CARD", "subProcessLeituraCartao"));
		micVerificaConsultaSemCartao.addActionForward(new ActionForward("SUCCESS_CPF", "solicita1F"));
		addAction(micVerificaConsultaSemCartao);
		
		
		Action micSubProcessLeituraCartao = new Action("subProcessLeituraCartao", MicSubProcessLeituraCartao.class);
		micSubProcessLeituraCartao.addActionForward(new ActionForward("SUCESS", "solicita1F"));
		micSubProcessLeituraCartao.addActionForward(new ActionForward("FILLED", "solicita1F"));
		// Both cancel codes end in the internal cancel state, unlike leituraValor, whose
		// USERCANCEL ends in STATE_USER_CANCEL.
		micSubProcessLeituraCartao.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL_INTERNAL));
		micSubProcessLeituraCartao.addActionForward(new ActionForward("USERCANCEL_INTERNAL", STATE_USER_CANCEL_INTERNAL));
		micSubProcessLeituraCartao.addActionForward(new ActionForward("ERRO", STATE_ERROR));
		addAction(micSubProcessLeituraCartao);
		
		
		//**ENVIA UMA MENSAGEM 1F**/
		Action micEnvio1FConsulta = new Action("solicita1F", MicEnvio1FConsultaDrogao.class);
		micEnvio1FConsulta.addActionForward(new ActionForward("SUCESS", "verificaConsulta"));
		micEnvio1FConsulta.addActionForward(new ActionForward("ERRO", "verificaComunicao1F"));
		// SOLICITA_CARGA_TABELA sends control back to card reading, which leads to solicita1F
		// again, so this pair can run more than once.
		micEnvio1FConsulta.addActionForward(new ActionForward("SOLICITA_CARGA_TABELA", "subProcessLeituraCartao"));
		addAction(micEnvio1FConsulta);
		
		
		/**VERIFICA SE DEPOIS DO ERRO DE COMUNICACAO SERA POSSIVEL REALIZAR A CONSULTA SEM CARTAO**/
		Action micVerificaComunicao1F = new Action("verificaComunicao1F", MicVerificaComunicacaoCTF.class);
		// ERRO tries the no-card check, while ERRO_RETURN_AC ends the process with the integrator
		// error state.
		micVerificaComunicao1F.addActionForward(new ActionForward("ERRO", "verificaConsultaSemCartaoErro1F"));
		micVerificaComunicao1F.addActionForward(new ActionForward("ERRO_RETURN_AC", STATE_ERROR_INTEGRATOR_AC));
		addAction(micVerificaComunicao1F);
		
		
		/**VERIFICA SE A CONSULTA SERA SEM CARTAO OU NAO**/
		Action micVerificaConsultaSemCartaoErro1F = new Action("verificaConsultaSemCartaoErro1F", MicVerificaConsultaSemCartao.class);
		// This reuses the micro-operation class from verificaConsultaSemCartao under another key
		// with different targets: after a failed 1F the CPF route has no retry and ends in the
		// integrator error state.
		micVerificaConsultaSemCartaoErro1F.addActionForward(new ActionForward("SUCCESS_CARD", "joinCartaoErro"));
		micVerificaConsultaSemCartaoErro1F.addActionForward(new ActionForward("SUCCESS_CPF", STATE_ERROR_INTEGRATOR_AC));
		addAction(micVerificaConsultaSemCartaoErro1F);
		
		
		
		Action micJoinCartaoErro = new Action("joinCartaoErro", MicJoinCartao.class);
		// Chip cards and ERROR go through removeCard before the card is read again. Contactless,
		// magnetic and typed cards go straight back to subProcessLeituraCartao.
		micJoinCartaoErro.addActionForward(new ActionForward("SUCESS_CHIPCARD", "removeCard"));
		micJoinCartaoErro.addActionForward(new ActionForward("SUCESS_CONTACTLESS_EMV", "subProcessLeituraCartao"));
		micJoinCartaoErro.addActionForward(new ActionForward("SUCESS_CONTACTLESS_TARJA", "subProcessLeituraCartao"));
		micJoinCartaoErro.addActionForward(new ActionForward("SUCESS_MAGNETICCARD", "subProcessLeituraCartao"));
		micJoinCartaoErro.addActionForward(new ActionForward("SUCESS_TYPEDCARD", "subProcessLeituraCartao"));
		micJoinCartaoErro.addActionForward(new ActionForward("ERROR", "removeCard"));
		addAction(micJoinCartaoErro);
		

		// On SUCESS this action continues to removeCard, which then returns to card reading.
		Action micRemoveCardErro = new Action("forcaRemoveCard", MicForcaRemoveCard.class);
		micRemoveCardErro.addActionForward(new ActionForward("SUCESS", "removeCard"));
		addAction(micRemoveCardErro);
		

		Action micRemoveCard = new Action("removeCard", MicRemoveCard.class);
		// Both results return to card reading, so card removal never ends the process by itself.
		micRemoveCard.addActionForward(new ActionForward("SUCESS", "subProcessLeituraCartao"));
		micRemoveCard.addActionForward(new ActionForward("ERROR", "subProcessLeituraCartao"));
		addAction(micRemoveCard);		
		

		Action micVerificaExecucaoConsulta = new Action("verificaConsulta", MicVerificaExecucaoConsulta.class);
		// IS_SEARCH ends in success without a new request; IS_NOT_SEARCH issues the consultation
		// request.
		micVerificaExecucaoConsulta.addActionForward(new ActionForward("IS_SEARCH", STATE_SUCESS));
		micVerificaExecucaoConsulta.addActionForward(new ActionForward("IS_NOT_SEARCH", "solicitacaoConsultaDrogao"));
		addAction(micVerificaExecucaoConsulta);
		
		
		Action micSolicitacaoConsultaDrogao = new Action("solicitacaoConsultaDrogao", MicSolicitacaoConsultaDrogao.class);
		micSolicitacaoConsultaDrogao.addActionForward(new ActionForward("SUCCESS", STATE_SUCESS));
		micSolicitacaoConsultaDrogao.addActionForward(new ActionForward("ERROR", "verificaComunicaoSolicitacao"));
		addAction(micSolicitacaoConsultaDrogao);
		
		// This uses the same class as verificaComunicao1F, but here ERRO ends in STATE_ERROR with
		// no card fallback.
		Action micVerificaComunicacao = new Action("verificaComunicaoSolicitacao", MicVerificaComunicacaoCTF.class);
		micVerificaComunicacao.addActionForward(new ActionForward("ERRO", STATE_ERROR));
		micVerificaComunicacao.addActionForward(new ActionForward("ERRO_RETURN_AC", STATE_ERROR_INTEGRATOR_AC));
		addAction(micVerificaComunicacao);
		
		// The start key must equal one of the keys registered above.
		setStartKeyAction("verificaLeituraValorDrogao");
	}

}
