/*
 * Builds the state graph for a cancellation run. The constructor puts the integration request, the
 * generic-cancellation operation type and three copied fields into the shared Contexto. initialize
 * registers one Action per step; each Action binds a key to a micro-operation class, and its
 * forwards wire each outcome label either to another registered key or to a STATE_ constant from
 * Process. Along the card path, control runs from capturaDataTransacao through NSU, amount, the 1G
 * send, card checks, the 1F send, expiry, last four digits, security code, amount validation,
 * display and the cancellation request, and reaches STATE_SUCESS only from verificaComunicaoCTF.
 */
package com.fensaro.ctfclient.operacoes.action;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.operacoes.Action;
import com.fensaro.ctfclient.operacoes.ActionForward;
import com.fensaro.ctfclient.operacoes.ProcessConstructorArguments;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCaptura4UltimodigitoCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaCodigoSeguranca;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaDataTransacao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaDigitoVerificadorTelefone;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaNsuTransacao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaTelefonePin;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaValorCancelamento;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicEnvio1FCancelamento;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicEnvio1GCancelamento;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicExibeDadosCancelamento;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicJoinFormaCapturaTelefone;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicLeituraValor;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSolicitacaoCancelamento;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicValidaCartaoIntegracao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicValidaValorCancelamento;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVencimentoCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaComunicacaoCTF;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaLeituraCartaoCancelamento;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaTransacaoSemLog;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;

/**
 * The graph built in initialize is fixed and does not read the integration request; only the
 * constructor uses that request.
 */
public class ProcessCancelamentoMultiTerminal extends com.fensaro.ctfclient.operacoes.Process {
    
	//Constructor
    public ProcessCancelamentoMultiTerminal(ProcessConstructorArguments args, EntradaCTFClientCtrl entradaIntegracao) {
        // super(args) has to come first in Java, so the Contexto writes below happen only after
        // the base Process has been set up.
        super(args);
        // Makes the whole integration request reachable through Contexto, not only the three
        // fields copied below.
        Contexto.getContexto().setEntradaIntegracao(entradaIntegracao);
        // The operation type stored is the description text of the generic-cancellation entry in
        // OperationEnum.
        Contexto.getContexto().setTipoOperacao(OperationEnum.OP_CANCELAMENTO_GENERICO.getDescription());
        // The API input is the object held by the context and is filled in place, so the setters
        // below act on that shared object and nothing needs to be stored back.
        EntradaApiTefC entradaAPI = Contexto.getContexto().getEntradaApiTefC();
        // Copies the amount, receipt number and transaction number from the integration request as
        // they are.
        entradaAPI.setValorTransacao(entradaIntegracao.getValorTransacao());
		entradaAPI.setNumeroCupom(entradaIntegracao.getNumeroCupom());
        
		entradaAPI.setNumeroTransacao(entradaIntegracao.getNumeroTransacao());
    }

    /**
     * Only builds the graph. Every forward target here is either a key registered in this method
     * or a STATE_ constant, so renaming a key means updating every forward string that names it.
     * Every label ending in _AC goes to STATE_ERROR_INTEGRATOR_AC instead of looping.
     */
    @Override
    public void initialize() {
    	
    	// SUCESS, UNECESSARY and FILLED all go on to the NSU capture, so a date that was entered,
    	// not needed or pre-filled takes the same route. INVALID_DATE loops back to this same key
    	// to ask again.
    	Action caturaDataTransacao = new Action("capturaDataTransacao", MicCapturaDataTransacao.class);
    	caturaDataTransacao.addActionForward(new ActionForward("SUCESS", "capturaNsuTransacao")); 
    	caturaDataTransacao.addActionForward(new ActionForward("UNECESSARY", "capturaNsuTransacao"));
    	caturaDataTransacao.addActionForward(new ActionForward("FILLED", "capturaNsuTransacao"));
    	caturaDataTransacao.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
    	caturaDataTransacao.addActionForward(new ActionForward("INVALID_DATE", "capturaDataTransacao"));
        addAction(caturaDataTransacao);
    	
    	// INVALID_NSU retries this step, while INVALID_NSU_AC ends at the integrator error state.
    	Action capturaNsuTransacao = new Action("capturaNsuTransacao", MicCapturaNsuTransacao.class);
		capturaNsuTransacao.addActionForward(new ActionForward("SUCESS", "leituraValor"));
		capturaNsuTransacao.addActionForward(new ActionForward("FILLED", "leituraValor"));
        capturaNsuTransacao.addActionForward(new ActionForward("INVALID_NSU", "capturaNsuTransacao"));
        capturaNsuTransacao.addActionForward(new ActionForward("INVALID_NSU_AC", STATE_ERROR_INTEGRATOR_AC));
        capturaNsuTransacao.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
        addAction(capturaNsuTransacao);
        
        // A read or pre-filled amount goes on to the 1G send. INVALID_NUMBER re-asks for it.
        Action leituraValor = new Action("leituraValor", MicLeituraValor.class);
		leituraValor.addActionForward(new ActionForward("SUCESS", "envio1GCancelamento"));
		leituraValor.addActionForward(new ActionForward("FILLED", "envio1GCancelamento"));
        leituraValor.addActionForward(new ActionForward("INVALID_NUMBER", "leituraValor"));
        leituraValor.addActionForward(new ActionForward("ERROR_AC", STATE_ERROR_INTEGRATOR_AC));
        leituraValor.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
        addAction(leituraValor);
        
        // SUCESS and UNECESSARY both continue to the card-read check, so a skipped 1G send does
        // not change the route. Only ERROR diverts to trataResposta1G.
        Action envio1G = new Action("envio1GCancelamento", MicEnvio1GCancelamento.class);
		envio1G.addActionForward(new ActionForward("SUCESS", "verificaLeituraCartaoCancelamento"));
        envio1G.addActionForward(new ActionForward("UNECESSARY", "verificaLeituraCartaoCancelamento"));
        envio1G.addActionForward(new ActionForward("ERROR", "trataResposta1G"));
	    addAction(envio1G);
	    
	    // This reuses MicVerificaComunicacaoCTF under its own key, and routing comes from each
	    // Action's forwards rather than from the class. Here ERRO ends in STATE_ERROR, while the
	    // same label under trataResposta1F ends in STATE_ERROR_INTEGRATOR_AC.
	    Action trataResposta1G = new Action("trataResposta1G", MicVerificaComunicacaoCTF.class);
	    trataResposta1G.addActionForward(new ActionForward("ERRO", STATE_ERROR));
	    trataResposta1G.addActionForward(new ActionForward("ERRO_RETURN_AC", STATE_ERROR_INTEGRATOR_AC));
	    addAction(trataResposta1G);
	    
        // Decides how the card is identified. CARD goes through validaCartao, TELEPHONE through
        // the phone capture chain, and NOT_REQUIRED goes straight to solicita1F, so all three
        // routes meet at solicita1F.
        Action verLeituraCartao = new Action("verificaLeituraCartaoCancelamento", MicVerificaLeituraCartaoCancelamento.class);
        verLeituraCartao.addActionForward(new ActionForward("CARD", "validaCartao"));
        verLeituraCartao.addActionForward(new ActionForward("TELEPHONE", "joinFormaCapturaTelefone"));
        verLeituraCartao.addActionForward(new ActionForward("NOT_REQUIRED", "solicita1F"));
        verLeituraCartao.addActionForward(new ActionForward("OPERATION_NOT_ALLOWED", STATE_ERROR_INTEGRATOR_AC));
        addAction(verLeituraCartao);

        // Both input sources, pinpad and keyboard, lead to the same capturaTelefonePin step.
        Action joinFormaCapturaTelefone = new Action("joinFormaCapturaTelefone", MicJoinFormaCapturaTelefone.class);
        joinFormaCapturaTelefone.addActionForward(new ActionForward("SUCCESS_PINPAD", "capturaTelefonePin"));
        joinFormaCapturaTelefone.addActionForward(new ActionForward("SUCCESS_TECLADO", "capturaTelefonePin"));
        joinFormaCapturaTelefone.addActionForward(new ActionForward("ERROR", STATE_ERROR));
        addAction(joinFormaCapturaTelefone);
        
        // INVALID_CONFIRMATION goes back to joinFormaCapturaTelefone, so a failed confirmation
        // restarts from choosing the input source instead of re-asking only for the number.
        // USER_CANCEL and USER_CANCEL_INTERNAL end in two different terminal states.
        Action capturaTelefonePin = new Action("capturaTelefonePin", MicCapturaTelefonePin.class);
        capturaTelefonePin.addActionForward(new ActionForward("SUCESS", "calturaDigitoVerificadorTelefone"));
        capturaTelefonePin.addActionForward(new ActionForward("FILLED", "calturaDigitoVerificadorTelefone"));
        capturaTelefonePin.addActionForward(new ActionForward("ERROR", STATE_ERROR));
        capturaTelefonePin.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
        capturaTelefonePin.addActionForward(new ActionForward("USER_CANCEL_INTERNAL", STATE_USER_CANCEL_INTERNAL));
        capturaTelefonePin.addActionForward(new ActionForward("INVALID_CONFIRMATION", "joinFormaCapturaTelefone"));
        addAction(capturaTelefonePin);

        // Every label wired here continues to solicita1F, so this step has no forward that ends
        // the process.
        Action calturaDigitoVerificadorTelefone = new Action("calturaDigitoVerificadorTelefone", MicCapturaDigitoVerificadorTelefone.class);
        calturaDigitoVerificadorTelefone.addActionForward(new ActionForward("SUCESS", "solicita1F"));
        calturaDigitoVerificadorTelefone.addActionForward(new ActionForward("FILLED", "solicita1F"));
        calturaDigitoVerificadorTelefone.addActionForward(new ActionForward("UNNECESSARY", "solicita1F"));
        addAction(calturaDigitoVerificadorTelefone);

        // Only SUCESS continues. ERRO_INVALID_NUMBER ends at the integrator error state instead of
        // retrying.
        Action validaCartao = new Action("validaCartao", MicValidaCartaoIntegracao.class);
        validaCartao.addActionForward(new ActionForward("SUCESS", "solicita1F"));
        validaCartao.addActionForward(new ActionForward("ERRO_INVALID_NUMBER", STATE_ERROR_INTEGRATOR_AC));
        addAction(validaCartao);

        // SUCESS_CARD runs verificaVencimento, captura4UltimoDigitoCartao, capturaCodigoSeguranca
        // and verificaFluxoTransSemLog before reaching capturaValorCancelamento. SUCESS_NOT_CARD
        // goes straight to capturaValorCancelamento and skips all four card checks.
        Action solicita1F = new Action("solicita1F", MicEnvio1FCancelamento.class);
        solicita1F.addActionForward(new ActionForward("SUCESS_CARD", "verificaVencimento"));
        solicita1F.addActionForward(new ActionForward("SUCESS_NOT_CARD", "capturaValorCancelamento"));
        solicita1F.addActionForward(new ActionForward("ERRO", "trataResposta1F"));
        addAction(solicita1F);
        
        // USER_CANCEL_1F is wired only on this key. Both error labels end at the integrator error
        // state.
        Action trataResposta1F = new Action("trataResposta1F", MicVerificaComunicacaoCTF.class);
        trataResposta1F.addActionForward(new ActionForward("ERRO", STATE_ERROR_INTEGRATOR_AC));
        trataResposta1F.addActionForward(new ActionForward("ERRO_RETURN_AC", STATE_ERROR_INTEGRATOR_AC));
        trataResposta1F.addActionForward(new ActionForward("USER_CANCEL_1F", STATE_USER_CANCEL));
        addAction(trataResposta1F);
        
	    Action trataResposta1FMenuDinamico = new Action("trataResposta1FMenuDinamico", MicVerificaComunicacaoCTF.class);
	    trataResposta1FMenuDinamico.addActionForward(new ActionForward("ERRO", STATE_ERROR));
	    trataResposta1FMenuDinamico.addActionForward(new ActionForward("ERRO_RETURN_AC", STATE_ERROR_INTEGRATOR_AC));
        addAction(trataResposta1FMenuDinamico);
        
        // The three success-like labels go on to the last-four-digit step, and ERRO_INVALID_DATA
        // retries this step.
        Action verificaVencimento = new Action("verificaVencimento", MicVencimentoCartao.class);
        verificaVencimento.addActionForward(new ActionForward("SUCESS", "captura4UltimoDigitoCartao"));
        verificaVencimento.addActionForward(new ActionForward("FILLED", "captura4UltimoDigitoCartao"));
        verificaVencimento.addActionForward(new ActionForward("UNECESSARY", "captura4UltimoDigitoCartao"));
        verificaVencimento.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
        verificaVencimento.addActionForward(new ActionForward("ERRO_INVALID_DATA", "verificaVencimento"));
        verificaVencimento.addActionForward(new ActionForward("ERRO_INVALID_DATA_AC", STATE_ERROR_INTEGRATOR_AC));
        // The card comes from the integration and cannot be read again here, so the 21-year
        // expiry error and the invalid last-four-digit error end the process.
        verificaVencimento.addActionForward(new ActionForward("ERRO_INVALID_DATA_21YEAR", STATE_ERROR));
        // The _AC variant of the 21-year error ends at the integrator error state rather than
        // STATE_ERROR.
        verificaVencimento.addActionForward(new ActionForward("ERRO_INVALID_DATA_21YEAR_AC", STATE_ERROR_INTEGRATOR_AC));
        addAction(verificaVencimento);
        
        // SUCESS and UNECESSARY continue to the security code. An invalid value is not retried: it
        // ends at STATE_ERROR, or at the integrator error state for the _AC variant.
        Action captura4UltimoDigitoCartao = new Action("captura4UltimoDigitoCartao", MicCaptura4UltimodigitoCartao.class);
        captura4UltimoDigitoCartao.addActionForward(new ActionForward("SUCESS", "capturaCodigoSeguranca"));
        captura4UltimoDigitoCartao.addActionForward(new ActionForward("UNECESSARY", "capturaCodigoSeguranca"));
        captura4UltimoDigitoCartao.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
        captura4UltimoDigitoCartao.addActionForward(new ActionForward("ERRO_NOT_VALID", STATE_ERROR));
        captura4UltimoDigitoCartao.addActionForward(new ActionForward("ERRO_NOT_VALID_AC", STATE_ERROR_INTEGRATOR_AC));
        addAction(captura4UltimoDigitoCartao);
        
        // INVALID_LENGTH, ERRO_IS_REQUIRED and USERCANCEL_MOTIVO all loop back to this same step.
        // Only USERCANCEL leaves through STATE_USER_CANCEL.
        Action capturaCodigoSeguranca = new Action("capturaCodigoSeguranca", MicCapturaCodigoSeguranca.class);        
        capturaCodigoSeguranca.addActionForward(new ActionForward("SUCESS", "verificaFluxoTransSemLog"));
        capturaCodigoSeguranca.addActionForward(new ActionForward("FILLED", "verificaFluxoTransSemLog"));
        capturaCodigoSeguranca.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
        capturaCodigoSeguranca.addActionForward(new ActionForward("INVALID_LENGTH", "capturaCodigoSeguranca"));
        capturaCodigoSeguranca.addActionForward(new ActionForward("INVALID_LENGTH_AC", STATE_ERROR_INTEGRATOR_AC));
        capturaCodigoSeguranca.addActionForward(new ActionForward("ERRO_IS_REQUIRED", "capturaCodigoSeguranca"));
        capturaCodigoSeguranca.addActionForward(new ActionForward("USERCANCEL_MOTIVO", "capturaCodigoSeguranca"));
        addAction(capturaCodigoSeguranca);
        
        // Only TRANS_NO_LOG continues to the amount capture. TRANS_SEM_LOG and ERROR_NOT_CARD both
        // end at the integrator error state.
        Action verificaFluxoTransSemLog = new Action("verificaFluxoTransSemLog", MicVerificaTransacaoSemLog.class);
        verificaFluxoTransSemLog.addActionForward(new ActionForward("TRANS_SEM_LOG", STATE_ERROR_INTEGRATOR_AC));
        verificaFluxoTransSemLog.addActionForward(new ActionForward("ERROR_NOT_CARD", STATE_ERROR_INTEGRATOR_AC));
        verificaFluxoTransSemLog.addActionForward(new ActionForward("TRANS_NO_LOG", "capturaValorCancelamento"));
        addAction(verificaFluxoTransSemLog);
        
        // The card and non-card routes rejoin here. INVALID_NUMBER re-asks, and
        // validaValorCancelamento can also send control back to this step.
        Action capturaValorCancelamento = new Action("capturaValorCancelamento", MicCapturaValorCancelamento.class);
        capturaValorCancelamento.addActionForward(new ActionForward("SUCESS", "validaValorCancelamento"));
        capturaValorCancelamento.addActionForward(new ActionForward("UNECESSARY", "validaValorCancelamento"));
        capturaValorCancelamento.addActionForward(new ActionForward("INVALID_NUMBER", "capturaValorCancelamento"));
        capturaValorCancelamento.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
        capturaValorCancelamento.addActionForward(new ActionForward("OPERATION_NOT_ALLOWAD", STATE_ERROR_INTEGRATOR_AC));
        addAction(capturaValorCancelamento);
        
        // CANCELAMENTO_PARCIAL returns to capturaValorCancelamento, so amount capture and
        // validation repeat until some other label comes back. EXIBIR_DADOS_CANCELAMENTO moves on
        // to the display step.
        Action validaValorCancelamento = new Action("validaValorCancelamento", MicValidaValorCancelamento.class);
        validaValorCancelamento.addActionForward(new ActionForward("CANCELAMENTO_PARCIAL", "capturaValorCancelamento"));
        validaValorCancelamento.addActionForward(new ActionForward("EXIBIR_DADOS_CANCELAMENTO", "exibeDadosCancelamento"));
        validaValorCancelamento.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
        validaValorCancelamento.addActionForward(new ActionForward("ERROR", STATE_ERROR_INTEGRATOR_AC));
        validaValorCancelamento.addActionForward(new ActionForward("ERROR_AC", STATE_ERROR_INTEGRATOR_AC));
        addAction(validaValorCancelamento);
        
        // ABORT at this display step ends as a user cancel before solicitacaoCancelamento is ever
        // reached.
        Action exibeDadosCancelamento = new Action("exibeDadosCancelamento", MicExibeDadosCancelamento.class);
        exibeDadosCancelamento.addActionForward(new ActionForward("SUCESS", "solicitacaoCancelamento"));
        exibeDadosCancelamento.addActionForward(new ActionForward("ABORT", STATE_USER_CANCEL));
        addAction(exibeDadosCancelamento);
        
        // SUCCESS and ERROR both go to verificaComunicaoCTF, so this step never settles the
        // outcome by itself.
        Action solicitacaoCancelamento = new Action("solicitacaoCancelamento", MicSolicitacaoCancelamento.class);
        solicitacaoCancelamento.addActionForward(new ActionForward("SUCCESS", "verificaComunicaoCTF"));
        solicitacaoCancelamento.addActionForward(new ActionForward("ERROR", "verificaComunicaoCTF"));
        addAction(solicitacaoCancelamento);
        
        // This is the only forward to STATE_SUCESS in the graph; ERRO ends at the integrator error
        // state.
        Action verificaComunicaoCTF = new Action("verificaComunicaoCTF", MicVerificaComunicacaoCTF.class);
        verificaComunicaoCTF.addActionForward(new ActionForward("SUCESS", STATE_SUCESS));
        verificaComunicaoCTF.addActionForward(new ActionForward("ERRO", STATE_ERROR_INTEGRATOR_AC));
        addAction(verificaComunicaoCTF);
        
        // The start key must match one of the key strings registered above exactly, here the date
        // capture.
        setStartKeyAction("capturaDataTransacao");
    }
}
