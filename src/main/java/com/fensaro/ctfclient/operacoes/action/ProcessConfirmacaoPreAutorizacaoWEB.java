/*
 * Defines the flow that confirms a pre-authorization using input that arrives from an integration.
 * The constructors store the transaction number, the value and the integration input in the
 * context returned by Contexto.getContexto(), not in fields of this class. initialize registers
 * named actions, each pairing a micro-operation class with forwards from a result key to the next
 * action key or to a terminal state. Starting at leituraValor, the flow validates the card and
 * runs envio1f. It then captures the remaining card and pre-authorization data, sends the
 * confirmation, and lets a communication check choose the final state.
 */
package com.fensaro.ctfclient.operacoes.action;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.operacoes.Action;
import com.fensaro.ctfclient.operacoes.ActionForward;
import com.fensaro.ctfclient.operacoes.ProcessConstructorArguments;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicApagarEstatisticas;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCaptura4UltimodigitoCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaCodigoPreAutorizacao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaCodigoSeguranca;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaCodigoVoucherCtah;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaDataTransacao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaNsuAutorizacao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaNumeroParcela;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicEnvio1FConfirmacaoPreAutorizacao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicEnvioTransacaoConfirmacaoPreAutorizacao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicExecutaInicioDia;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicLeituraTipoFinanciamentoCredito;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicLeituraValor;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSolicitacaoEstatistica;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicValidaCartaoIntegracao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVencimentoCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaComunicacaoCTF;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaEstatistica;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaInicioDia;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;

public class ProcessConfirmacaoPreAutorizacaoWEB extends com.fensaro.ctfclient.operacoes.Process {
	
	/**
     * Construtor basico
     * 
     * @param arguments
     */
	public ProcessConfirmacaoPreAutorizacaoWEB(ProcessConstructorArguments arguments){
		// Records only the operation type, unlike the other two constructors, which also set a
		// transaction number in the context.
		super(arguments);
		Contexto.getContexto().setTipoOperacao(OperationEnum.OP_CONFIRMACAO_PRE_AUT.getDescription());
	}
	
	public ProcessConfirmacaoPreAutorizacaoWEB(ProcessConstructorArguments arguments, EntradaCTFClientCtrl entradaIntegracao) {
		// The this(...) call must come first in Java, so the base setup, operation type and
		// transaction number from the integration input are stored before the input itself and its
		// value are put into the context.
		this(arguments, entradaIntegracao.getNumeroTransacao());
		Contexto.getContexto().setEntradaIntegracao(entradaIntegracao);
		// Sets the value on the API input object held by the context, next to the transaction
		// number set by the delegated constructor.
		Contexto.getContexto().getEntradaApiTefC().setValorTransacao(entradaIntegracao.getValorTransacao());
	}
	
	/**
     * Construtor com o numero da transacao
     * 
     * @param arguments
     * @param numeroTransacao
     */
    public ProcessConfirmacaoPreAutorizacaoWEB(ProcessConstructorArguments arguments, int numeroTransacao){
        super(arguments);
        Contexto.getContexto().setTipoOperacao(OperationEnum.OP_CONFIRMACAO_PRE_AUT.getDescription());
        // Calls a setter on the object returned by getEntradaApiTefC(), so the context must
        // already hold that object when this process is built.
        Contexto.getContexto().getEntradaApiTefC().setNumeroTransacao(numeroTransacao);
    }
	
	@Override
	public void initialize(){
		// This one variable is reassigned for each step, so each Action must be passed to
		// addAction before the next new Action replaces it, or that step is never registered.
		Action action;
		
		// REQUIRED runs the start-of-day routine, while NOT_REQUIRED and CONFIG_MANUAL both go
		// straight to value reading.
		action = new Action("verificaInicioDia",MicVerificaInicioDia.class);
		action.addActionForward(new ActionForward("REQUIRED","executaInicioDia"));
		action.addActionForward(new ActionForward("NOT_REQUIRED","leituraValor"));
		action.addActionForward(new ActionForward("CONFIG_MANUAL","leituraValor"));
		addAction(action);
		
		action = new Action("executaInicioDia", MicExecutaInicioDia.class);
		action.addActionForward(new ActionForward("SUCESS","verificaEstatistica"));
		// A successful start-of-day moves on to the statistics check. A failure goes to the
		// communication check, where both listed results end in the integrator error state.
		action.addActionForward(new ActionForward("ERRO","verificaComunicacaoCTF"));
		addAction(action);
		
		action = new Action("verificaComunicacaoCTF",MicVerificaComunicacaoCTF.class);
		action.addActionForward(new ActionForward("ERRO",STATE_ERROR_INTEGRATOR_AC));
		action.addActionForward(new ActionForward("ERRO_RETURN_AC",STATE_ERROR_INTEGRATOR_AC));
		addAction(action);
		
		// When statistics are due they are requested; otherwise the next step is value reading.
		action = new Action("verificaEstatistica", MicVerificaEstatistica.class);
		action.addActionForward(new ActionForward("REQUIRED", "solicitacaoEstatistica"));
		action.addActionForward(new ActionForward("NOT_REQUIRED", "leituraValor"));
		addAction(action);
		
		action = new Action("solicitacaoEstatistica", MicSolicitacaoEstatistica.class);
		action.addActionForward(new ActionForward("SUCESS", "apagarEstatisticas"));
		// Only ERROR_CTF gets a communication check before resuming. Every listed statistics
		// outcome, including deletion success or failure, leads back to leituraValor, so none of
		// them ends the flow.
		action.addActionForward(new ActionForward("ERROR_CTF", "verificaComunicacaoEstatistica"));
		action.addActionForward(new ActionForward("ERROR", "leituraValor"));
		addAction(action);
		
		action = new Action("apagarEstatisticas", MicApagarEstatisticas.class);
		action.addActionForward(new ActionForward("SUCESS", "leituraValor"));
		action.addActionForward(new ActionForward("ERROR", "leituraValor"));
		addAction(action);
        
        action = new Action("verificaComunicacaoEstatistica", MicVerificaComunicacaoCTF.class);
        action.addActionForward(new ActionForward("ERRO", "leituraValor"));
        addAction(action);
		
		// inicio dos parâmetros visuais da solicitação do valor
		action = new Action("leituraValor", MicLeituraValor.class);
		// INVALID_NUMBER re-runs this same step to ask again, while SUCESS and FILLED both proceed
		// to card validation.
		action.addActionForward(new ActionForward("SUCESS", "validaCartao"));
		action.addActionForward(new ActionForward("FILLED", "validaCartao"));
		action.addActionForward(new ActionForward("INVALID_NUMBER", "leituraValor"));
		action.addActionForward(new ActionForward("ERROR_AC", STATE_ERROR_INTEGRATOR_AC));
		action.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
		addAction(action);
		
		action = new Action("validaCartao",MicValidaCartaoIntegracao.class);
		// Only two outcomes are listed: success moves on to envio1f, and an invalid number ends in
		// the integrator error state.
		action.addActionForward(new ActionForward("SUCESS","envio1f"));
		action.addActionForward(new ActionForward("ERRO_INVALID_NUMBER",STATE_ERROR_INTEGRATOR_AC));
		addAction(action);
		
		action = new Action("envio1f",MicEnvio1FConfirmacaoPreAutorizacao.class);
		action.addActionForward(new ActionForward("SUCESS", "captura4UltimosDigito"));
		// ERRO goes to trataResposta1F, which still continues to captura4UltimosDigito on SUCESS.
		// ERRO_TRANSGENERICA goes to a separate check whose two listed results both end in
		// STATE_REDIRECT.
		action.addActionForward(new ActionForward("ERRO", "trataResposta1F"));
		action.addActionForward(new ActionForward("ERRO_TRANSGENERICA", "trataResposta1FGenerica"));
		addAction(action);
        
        action = new Action("trataResposta1FGenerica",MicVerificaComunicacaoCTF.class);
        action.addActionForward(new ActionForward("SUCESS",STATE_REDIRECT));
        action.addActionForward(new ActionForward("ERRO",STATE_REDIRECT));
        addAction(action);
		
		action = new Action("trataResposta1F",MicVerificaComunicacaoCTF.class);
		action.addActionForward(new ActionForward("SUCESS","captura4UltimosDigito"));
		// Plain errors end in STATE_ERROR and their _AC counterparts in STATE_ERROR_INTEGRATOR_AC;
		// the capture steps below keep the same pairing.
		action.addActionForward(new ActionForward("ERRO",STATE_ERROR));
		action.addActionForward(new ActionForward("ERRO_RETURN_AC",STATE_ERROR_INTEGRATOR_AC));
		addAction(action);
		
		action = new Action("captura4UltimosDigito", MicCaptura4UltimodigitoCartao.class);
		action.addActionForward(new ActionForward("SUCESS", "capturaCodigoSeguranca"));
		action.addActionForward(new ActionForward("UNECESSARY", "capturaCodigoSeguranca"));
		action.addActionForward(new ActionForward("ERRO_NOT_VALID", STATE_ERROR));
		action.addActionForward(new ActionForward("ERRO_NOT_VALID_AC", STATE_ERROR_INTEGRATOR_AC));
		action.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
		addAction(action);
		
		action = new Action("capturaCodigoSeguranca", MicCapturaCodigoSeguranca.class);
		action.addActionForward(new ActionForward("SUCESS","verificaVencimento"));
		action.addActionForward(new ActionForward("ERRO_IS_REQUIRED","verificaVencimento"));
		action.addActionForward(new ActionForward("FILLED","verificaVencimento"));
		action.addActionForward(new ActionForward("INVALID_LENGTH",STATE_ERROR));
		action.addActionForward(new ActionForward("INVALID_LENGTH_AC",STATE_ERROR_INTEGRATOR_AC));
		action.addActionForward(new ActionForward("USERCANCEL",STATE_USER_CANCEL));
		// USERCANCEL_MOTIVO re-runs this same security-code capture instead of ending the flow as
		// plain USERCANCEL does. ERRO_IS_REQUIRED also continues to the expiry check.
		action.addActionForward(new ActionForward("USERCANCEL_MOTIVO","capturaCodigoSeguranca"));
		addAction(action);
		
		action = new Action("verificaVencimento", MicVencimentoCartao.class);
		action.addActionForward(new ActionForward("SUCESS","capturaCodigoAutorizacao"));
		action.addActionForward(new ActionForward("FILLED","capturaCodigoAutorizacao"));
		action.addActionForward(new ActionForward("UNECESSARY","capturaCodigoAutorizacao"));
		action.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
		action.addActionForward(new ActionForward("ERRO_INVALID_DATA", STATE_ERROR));
		action.addActionForward(new ActionForward("ERRO_INVALID_DATA_AC", STATE_ERROR_INTEGRATOR_AC));
		// The card comes from the integration and cannot be read again here, so this ends as the
		// other invalid dates do.
		action.addActionForward(new ActionForward("ERRO_INVALID_DATA_21YEAR", STATE_ERROR));
		action.addActionForward(new ActionForward("ERRO_INVALID_DATA_21YEAR_AC", STATE_ERROR_INTEGRATOR_AC));
		addAction(action);
		
		action = new Action("capturaCodigoAutorizacao",MicCapturaNsuAutorizacao.class);
		action.addActionForward(new ActionForward("SUCESS","capturaDataPreAutorizacao"));
		action.addActionForward(new ActionForward("FILLED","capturaDataPreAutorizacao"));
		action.addActionForward(new ActionForward("UNECESSARY","capturaDataPreAutorizacao"));
		// Each result key must match, letter for letter, the string its micro-operation returns.
		// Spellings differ between steps: USER_CANCEL here but USERCANCEL in
		// capturaCodigoSeguranca, and SUCCESS in capturaNumeroParcela but SUCESS elsewhere. Copy
		// each key as it stands.
		action.addActionForward(new ActionForward("USER_CANCEL",STATE_USER_CANCEL));
		action.addActionForward(new ActionForward("INVALID_CODIGO",STATE_ERROR));
		addAction(action);
		
		// MicCapturaDataTransacao is registered here under its own key with its own forwards, so
		// an invalid date ends the flow in STATE_ERROR instead of asking again.
		action = new Action("capturaDataPreAutorizacao",MicCapturaDataTransacao.class);
		action.addActionForward(new ActionForward("SUCESS","capturaCodigoPreAutorizacao"));
		action.addActionForward(new ActionForward("UNECESSARY","capturaCodigoPreAutorizacao"));
		action.addActionForward(new ActionForward("FILLED","capturaCodigoPreAutorizacao"));
		action.addActionForward(new ActionForward("INVALID_DATE",STATE_ERROR));
		action.addActionForward(new ActionForward("INVALID_DATE_AC",STATE_ERROR_INTEGRATOR_AC));
		action.addActionForward(new ActionForward("USERCANCEL",STATE_USER_CANCEL));
		addAction(action);
		
		action = new Action("capturaCodigoPreAutorizacao",MicCapturaCodigoPreAutorizacao.class);
		action.addActionForward(new ActionForward("SUCESS","leituraTipoFinanciamentoPreAutorizacao"));
		action.addActionForward(new ActionForward("UNECESSARY","leituraTipoFinanciamentoPreAutorizacao"));
		action.addActionForward(new ActionForward("FILLED","leituraTipoFinanciamentoPreAutorizacao"));
		action.addActionForward(new ActionForward("INVALID_CODIGO",STATE_ERROR));
		action.addActionForward(new ActionForward("USER_CANCEL",STATE_USER_CANCEL));
		addAction(action);
		
		action = new Action("leituraTipoFinanciamentoPreAutorizacao",MicLeituraTipoFinanciamentoCredito.class);
		// SUCESS_AVISTA and FILLED skip capturaNumeroParcela and go straight to the voucher, while
		// SUCESS_APRAZOLOGISTA and SUCESS_APRAZOADMINISTRADO pass through capturaNumeroParcela
		// first.
		action.addActionForward(new ActionForward("SUCESS_AVISTA","capturaVoucherCtah"));
		action.addActionForward(new ActionForward("SUCESS_APRAZOLOGISTA","capturaNumeroParcela"));
		action.addActionForward(new ActionForward("SUCESS_APRAZOADMINISTRADO","capturaNumeroParcela"));
		action.addActionForward(new ActionForward("FILLED","capturaVoucherCtah"));
		action.addActionForward(new ActionForward("ERROR",STATE_ERROR_INTEGRATOR_AC));
		action.addActionForward(new ActionForward("USER_CANCEL",STATE_USER_CANCEL));
		addAction(action);
		
		action = new Action("capturaNumeroParcela",MicCapturaNumeroParcela.class);
		action.addActionForward(new ActionForward("SUCCESS","capturaVoucherCtah"));
		action.addActionForward(new ActionForward("FILLED","capturaVoucherCtah"));
		// NOT_REQUIRED also continues, so a skipped instalment step still reaches the voucher
		// capture.
		action.addActionForward(new ActionForward("NOT_REQUIRED","capturaVoucherCtah"));
		action.addActionForward(new ActionForward("PARCELA_INVALIDA",STATE_ERROR));
		action.addActionForward(new ActionForward("PARCELA_INVALIDA_AC",STATE_ERROR_INTEGRATOR_AC));
		action.addActionForward(new ActionForward("USER_CANCEL",STATE_USER_CANCEL));
		addAction(action);
		
		action = new Action("capturaVoucherCtah",MicCapturaCodigoVoucherCtah.class);
		action.addActionForward(new ActionForward("SUCCESS","envioConfirmacaoPreAutorizacao"));
		action.addActionForward(new ActionForward("FILLED","envioConfirmacaoPreAutorizacao"));
		action.addActionForward(new ActionForward("UNECESSARY","envioConfirmacaoPreAutorizacao"));
		action.addActionForward(new ActionForward("USER_CANCEL",STATE_USER_CANCEL));
		addAction(action);
		
		action = new Action("envioConfirmacaoPreAutorizacao", MicEnvioTransacaoConfirmacaoPreAutorizacao.class);
		// All five listed send outcomes, including the rejections, go to trataRespostaSolicitacao,
		// so the final state is chosen there rather than by the send itself.
		action.addActionForward(new ActionForward("SUCCESS", "trataRespostaSolicitacao"));
		action.addActionForward(new ActionForward("ERROR", "trataRespostaSolicitacao"));
		action.addActionForward(new ActionForward("ERRO_TRANS_JA_EFETUADA", "trataRespostaSolicitacao"));
		action.addActionForward(new ActionForward("ERRO_NAO_AUT_CARTAO", "trataRespostaSolicitacao"));
        action.addActionForward(new ActionForward("CREDITO_REFERIDO", "trataRespostaSolicitacao"));
		addAction(action);
		
		action = new Action("trataRespostaSolicitacao",MicVerificaComunicacaoCTF.class);
		// Only SUCESS from this check ends in STATE_SUCESS; ERRO ends in the integrator error
		// state.
		action.addActionForward(new ActionForward("SUCESS",STATE_SUCESS));
		action.addActionForward(new ActionForward("ERRO",STATE_ERROR_INTEGRATOR_AC));
		addAction(action);
		
		// The key must equal an action key registered above; execution begins at value reading.
		this.setStartKeyAction("leituraValor");
	}

}
