/*
 * Builds the routing table for the quality-type card credit operation. The constructors write the
 * transaction number, the operation type and a non-EMV flag into the shared Contexto. initialize
 * then registers named actions, each bound to a micro-operation class, with forwards that map a
 * result code to the next action key or to a terminal STATE_ constant. The main path runs value
 * entry, card reading, the 1F send, PIN reading, the transaction request and a response check.
 * Communication errors loop back to card reading.
 */
package com.fensaro.ctfclient.operacoes.action;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.operacoes.Action;
import com.fensaro.ctfclient.operacoes.ActionForward;
import com.fensaro.ctfclient.operacoes.ProcessConstructorArguments;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicEnvio1FCredito;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicJoinCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicLeituraValor;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicQualidadeTransaction;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicRemoveCard;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSubProcessLeituraCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSubProcessLeituraPin;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicValidaSplitPagamento;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaComunicacaoCTF;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;

public class ProcessCreditoCartaoQualidade extends com.fensaro.ctfclient.operacoes.Process {

	/**
	 * Delegates first, so the number, type and EMV flag are set before entrada is stored. The
	 * value then comes from entrada: a valor of 10.00 leaves 10.00 in EntradaApiTefC.
	 */
	public ProcessCreditoCartaoQualidade(ProcessConstructorArguments args, EntradaCTFClientCtrl entrada) {
		this(args,entrada.getNumeroTransacao());
		Contexto.getContexto().setEntradaIntegracao(entrada);
		Contexto.getContexto().getEntradaApiTefC().setValorTransacao(entrada.getValorTransacao());
	}
	
	/**
	 * Writes into the Contexto returned by getContexto() rather than into fields, so each
	 * construction overwrites these values for whatever reads that context next.
	 */
	public ProcessCreditoCartaoQualidade(ProcessConstructorArguments args,int numOperacao) {
		super(args);
		Contexto.getContexto().getEntradaApiTefC().setNumeroTransacao( numOperacao );
		Contexto.getContexto().setTipoOperacao(OperationEnum.OP_CRED_CARTAO_QUALIDADE.getDescription());
		Contexto.getContexto().setFluxoEmv( false );
	}

	@Override
	public void initialize() {
		// Start action. INVALID_NUMBER forwards to its own key, so the value prompt repeats.
		Action action = new Action( "leituraValor", MicLeituraValor.class );
		action.addActionForward( new ActionForward( "SUCESS", "subProcessLeituraCartaoCredito" ) );
		action.addActionForward( new ActionForward( "FILLED", "subProcessLeituraCartaoCredito" ) );
		action.addActionForward( new ActionForward( "INVALID_NUMBER", "leituraValor" ) );
		action.addActionForward( new ActionForward( "ERROR_AC", STATE_ERROR_INTEGRATOR_AC ) );
		action.addActionForward( new ActionForward( "USERCANCEL", STATE_USER_CANCEL ) );
		addAction( action );
		
		// SUCESS and FILLED both continue to the 1F send. A SUBPROCESS_CREDITO_CELULAR result is
		// not followed here and ends in STATE_ERROR.
		Action actionSubProcessLeituraCartao = new Action( "subProcessLeituraCartaoCredito", MicSubProcessLeituraCartao.class );
		actionSubProcessLeituraCartao.addActionForward( new ActionForward( "SUCESS", "envio1fCredito" ) );
		actionSubProcessLeituraCartao.addActionForward( new ActionForward( "SUBPROCESS_CREDITO_CELULAR", STATE_ERROR ) );
		actionSubProcessLeituraCartao.addActionForward( new ActionForward( "FILLED", "envio1fCredito" ) );
		actionSubProcessLeituraCartao.addActionForward( new ActionForward( "USERCANCEL", STATE_USER_CANCEL_INTERNAL ) );
		actionSubProcessLeituraCartao.addActionForward( new ActionForward( "USERCANCEL_INTERNAL", STATE_USER_CANCEL_INTERNAL ) );
		actionSubProcessLeituraCartao.addActionForward( new ActionForward( "ERRO", STATE_ERROR ) );
		addAction( actionSubProcessLeituraCartao );
		
		// UNECESSARY still proceeds to PIN reading. ERRO and ERRO_TRANSGENERICA are routed apart,
		// so only the plain error can resume, and REFAZER_LEITURA_CARTAO loops back to card
		// reading.
		Action actionEnvio1FCredito = new Action( "envio1fCredito", MicEnvio1FCredito.class );
		actionEnvio1FCredito.addActionForward( new ActionForward( "SUCESS", "subProcessLeituraPin" ) );
		actionEnvio1FCredito.addActionForward( new ActionForward( "UNECESSARY", "subProcessLeituraPin" ) );
		actionEnvio1FCredito.addActionForward( new ActionForward( "ERRO", "trataResposta1F" ) );
		actionEnvio1FCredito.addActionForward( new ActionForward( "ERRO_TRANSGENERICA", "trataResposta1FGenerica" ) );
		actionEnvio1FCredito.addActionForward( new ActionForward( "REFAZER_LEITURA_CARTAO", "subProcessLeituraCartaoCredito" ) );
		actionEnvio1FCredito.addActionForward( new ActionForward( "SOLICITA_CARGA_TABELA", STATE_ERROR ) );
		addAction( actionEnvio1FCredito );

		// Both results reach STATE_REDIRECT, so the check's outcome never changes the route here.
		Action actionTrataResposta1FGenerica = new Action( "trataResposta1FGenerica", MicVerificaComunicacaoCTF.class );
		actionTrataResposta1FGenerica.addActionForward( new ActionForward( "SUCESS", STATE_REDIRECT ) );
		actionTrataResposta1FGenerica.addActionForward( new ActionForward( "ERRO", STATE_REDIRECT ) );
		addAction( actionTrataResposta1FGenerica );

		// Same class as trataResposta1FGenerica under another key. Here SUCESS resumes at PIN
		// reading, and ERRO goes through joinCartaoErro back to card reading.
		Action actionTrataResposta1F = new Action( "trataResposta1F", MicVerificaComunicacaoCTF.class );
		actionTrataResposta1F.addActionForward( new ActionForward( "SUCESS", "subProcessLeituraPin" ) );
		actionTrataResposta1F.addActionForward( new ActionForward( "ERRO", "joinCartaoErro" ) );
		actionTrataResposta1F.addActionForward( new ActionForward( "ERRO_RETURN_AC", STATE_ERROR_INTEGRATOR_AC ) );
		addAction( actionTrataResposta1F );
		
		// Routes by capture mode: a chip card and ERROR go to removeCard first, while every other
		// mode returns straight to card reading.
		Action actionJoinCartaoErro = new Action( "joinCartaoErro", MicJoinCartao.class );
		actionJoinCartaoErro.addActionForward( new ActionForward( "SUCESS_CHIPCARD", "removeCard" ) );
		actionJoinCartaoErro.addActionForward( new ActionForward( "SUCESS_CONTACTLESS_EMV", "subProcessLeituraCartaoCredito" ) );
		actionJoinCartaoErro.addActionForward( new ActionForward( "SUCESS_CONTACTLESS_TARJA", "subProcessLeituraCartaoCredito" ) );
		actionJoinCartaoErro.addActionForward( new ActionForward( "SUCESS_MAGNETICCARD", "subProcessLeituraCartaoCredito" ) );
		actionJoinCartaoErro.addActionForward( new ActionForward( "SUCESS_TYPEDCARD", "subProcessLeituraCartaoCredito" ) );
		actionJoinCartaoErro.addActionForward( new ActionForward( "ERROR", "removeCard" ) );
		addAction( actionJoinCartaoErro );

		// Both outcomes return to card reading, so a failed removal step still allows another
		// read.
		Action actionRemoveCard = new Action( "removeCard", MicRemoveCard.class );
		actionRemoveCard.addActionForward( new ActionForward( "SUCESS", "subProcessLeituraCartaoCredito" ) );
		actionRemoveCard.addActionForward( new ActionForward( "ERROR", "subProcessLeituraCartaoCredito" ) );
		addAction( actionRemoveCard );
		
		// NOTREQUIRED goes to the request just like SUCESS. A cancel here uses the internal cancel
		// state, not the STATE_USER_CANCEL used at value entry.
		Action actionSubProcessLeituraPin = new Action( "subProcessLeituraPin", MicSubProcessLeituraPin.class );
		actionSubProcessLeituraPin.addActionForward( new ActionForward( "SUCESS", "solicitacaoTransacao" ) );
		actionSubProcessLeituraPin.addActionForward( new ActionForward( "NOTREQUIRED", "solicitacaoTransacao" ) );
		actionSubProcessLeituraPin.addActionForward( new ActionForward( "USERCANCEL", STATE_USER_CANCEL_INTERNAL ) );
		actionSubProcessLeituraPin.addActionForward( new ActionForward( "ERRO", STATE_ERROR ) );
		addAction( actionSubProcessLeituraPin );
		
		
		// These keys are spelled SUCCESS and ERROR, unlike the SUCESS/ERRO keys nearby. They must
		// match the codes MicQualidadeTransaction returns exactly, and both lead to the response
		// check.
		Action actionSolicitacaoTransacao = new Action( "solicitacaoTransacao", MicQualidadeTransaction.class );
		actionSolicitacaoTransacao.addActionForward( new ActionForward( "SUCCESS", "trataRespostaSolicitacao" ) );
		actionSolicitacaoTransacao.addActionForward( new ActionForward( "ERROR", "trataRespostaSolicitacao" ) );
		addAction( actionSolicitacaoTransacao );
		
		// Only SUCESS from the check ends in STATE_SUCESS.
		Action actionTrataRespostaSolicitacao = new Action( "trataRespostaSolicitacao", MicVerificaComunicacaoCTF.class );
		actionTrataRespostaSolicitacao.addActionForward( new ActionForward( "SUCESS", STATE_SUCESS ) );
		actionTrataRespostaSolicitacao.addActionForward( new ActionForward( "ERRO", STATE_ERROR_INTEGRATOR_AC ) );
		addAction( actionTrataRespostaSolicitacao );

		// Named as the end action below. Both its forwards lead to removeCardFinally, which
		// registers no forwards of its own.
		Action actionJoinRemoveCard = new Action( "joinRemoveCard", MicJoinCartao.class );
		actionJoinRemoveCard.addActionForward( new ActionForward( "SUCESS_CHIPCARD", "removeCardFinally" ) );
		actionJoinRemoveCard.addActionForward( new ActionForward( "ERROR", "removeCardFinally" ) );
		addAction( actionJoinRemoveCard );
		
		Action actionRemoveCardFinally = new Action( "removeCardFinally", MicRemoveCard.class);
		addAction( actionRemoveCardFinally );
		setStartKeyAction( "leituraValor" );		
		setEndKeyAction( "joinRemoveCard" );		
	}
	
	/**
	 * Both SUCCESS and UNNECESSARY forward to leituraValor. initialize doesn't register this
	 * action, so it only takes part where a caller adds it.
	 */
	protected Action createActionSplitPagamento() {
	    Action actionValidaSplitPagamento  = new Action( "validaSplitPagamento", MicValidaSplitPagamento.class);
		actionValidaSplitPagamento.addActionForward( new ActionForward( "SUCCESS", "leituraValor" ) );
		actionValidaSplitPagamento.addActionForward( new ActionForward( "UNNECESSARY", "leituraValor" ) );
		return actionValidaSplitPagamento;
	}

}
