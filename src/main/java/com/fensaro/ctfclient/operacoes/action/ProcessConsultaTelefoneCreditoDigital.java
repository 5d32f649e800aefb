/*
 * Builds the state graph for a digital phone credit query. Each Action pairs a key with a
 * micro-operation class, and its forwards map a result name to the next action key or to a
 * terminal state constant. The constructor first copies the transaction number, origin and coupon
 * number from the incoming request into the shared Contexto entry and records the operation type,
 * so the micro-operations can read them later. initialize registers the actions and starts at
 * leituraValor. From there the flow goes through the 1F send, phone capture and the query, with
 * communication checks along the way.
 */
package com.fensaro.ctfclient.operacoes.action;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.operacoes.Action;
import com.fensaro.ctfclient.operacoes.ActionForward;
import com.fensaro.ctfclient.operacoes.ProcessConstructorArguments;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaTelefonePin;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicEnvio1FRecargaTelefone;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicLeituraValor;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSolicitacaoConsultaTelefoneCreditoDigital;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaComunicacaoCTF;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;

/**
 * Classe utilizada para iniciar as acoes que serao utilizadas
 * no processo de consulta telefone credito digital.
 */

public class ProcessConsultaTelefoneCreditoDigital extends com.fensaro.ctfclient.operacoes.Process {

    /**
     * Construtor
     *
     * @param constructorArguments
     */
    public ProcessConsultaTelefoneCreditoDigital(ProcessConstructorArguments constructorArguments, EntradaCTFClientCtrl pEntradaTranscaoC) {
        super(constructorArguments);

        // The entry object comes from the shared context, so the values set below are seen by any
        // later code that reads the same Contexto.
        EntradaApiTefC pEntradaApiTefC = Contexto.getContexto().getEntradaApiTefC();

        pEntradaApiTefC.setNumeroTransacao(pEntradaTranscaoC.getNumeroTransacao());
		pEntradaApiTefC.setOrigemTransacao(pEntradaTranscaoC.getOrigemTransacao());
		pEntradaApiTefC.setNumeroCupom(pEntradaTranscaoC.getNumeroCupom());

		// Stores the description text of the enum value as the operation type, not the enum
		// itself.
		Contexto.getContexto().setTipoOperacao(OperationEnum.OP_CONSULTA_TELEFONE_CREDITO_DIGITAL.getDescription());
    }

    /**
     * Inicializa as acoes que serao utilizadas neste processo.
     *
     * @see com.fensaro.ctfclient.operacoes.Process#initialize()
     */
    @Override
    public void initialize() {

    	Action leituraValor =  new Action("leituraValor", MicLeituraValor.class);
		// An invalid amount re-runs the same action, so the user is asked again until the value is
		// accepted or cancelled.
		leituraValor.addActionForward(new ActionForward("INVALID_NUMBER", "leituraValor"));
		leituraValor.addActionForward(new ActionForward("SUCESS", "solicita1F"));
		leituraValor.addActionForward(new ActionForward("FILLED", "solicita1F"));
		leituraValor.addActionForward(new ActionForward("ERROR_AC", STATE_ERROR_INTEGRATOR_AC));
		leituraValor.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
		addAction(leituraValor);

		// Most outcomes of the 1F send go straight on to phone capture, including a generic
		// transaction error and a table-load request; only ERRO detours to a communication check.
		Action solicita1F =  new Action("solicita1F", MicEnvio1FRecargaTelefone.class);
		solicita1F.addActionForward(new ActionForward("SUCESS", "capturaTelefonePin"));
		solicita1F.addActionForward(new ActionForward("UNECESSARY", "capturaTelefonePin"));
		solicita1F.addActionForward(new ActionForward("ERRO", "verificaComunicao1F"));
		solicita1F.addActionForward(new ActionForward("ERRO_TRANSGENERICA", "capturaTelefonePin"));
		solicita1F.addActionForward(new ActionForward("SOLICITA_CARGA_TABELA", "capturaTelefonePin"));
		addAction(solicita1F);

		Action verificaComunicao1F = new Action("verificaComunicao1F", MicVerificaComunicacaoCTF.class);
		// When the communication check passes after a failed 1F send, the flow still continues to
		// phone capture rather than ending.
		verificaComunicao1F.addActionForward(new ActionForward("SUCESS", "capturaTelefonePin"));
		verificaComunicao1F.addActionForward(new ActionForward("ERRO", STATE_ERROR));
		verificaComunicao1F.addActionForward(new ActionForward("ERRO_RETURN_AC", STATE_ERROR_INTEGRATOR_AC));
		addAction(verificaComunicao1F);

		// Registered under the key capturaTelefonePin, which is the name the other forwards point
		// to, not the variable name.
		Action verificaFormatoTelefone =  new Action("capturaTelefonePin", MicCapturaTelefonePin.class);
		verificaFormatoTelefone.addActionForward(new ActionForward("SUCESS", "solicitacaoConsultaTelefoneCreditoDigital"));
		verificaFormatoTelefone.addActionForward(new ActionForward("FILLED", "solicitacaoConsultaTelefoneCreditoDigital"));
		verificaFormatoTelefone.addActionForward(new ActionForward("ERROR", STATE_ERROR));
		verificaFormatoTelefone.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
		verificaFormatoTelefone.addActionForward(new ActionForward("USER_CANCEL_INTERNAL", STATE_USER_CANCEL_INTERNAL));
		// A wrong confirmation or phone number loops back to the same capture step.
		verificaFormatoTelefone.addActionForward(new ActionForward("INVALID_CONFIRMATION", "capturaTelefonePin"));
		verificaFormatoTelefone.addActionForward(new ActionForward("INVALID_TELEPHONE", "capturaTelefonePin"));
		addAction(verificaFormatoTelefone);

		Action solicitacaoConsulta =  new Action("solicitacaoConsultaTelefoneCreditoDigital", MicSolicitacaoConsultaTelefoneCreditoDigital.class);
		// Both outcomes lead to the same check, so the query's final result is decided by
		// verificaComunicaoSolicitacao alone.
		solicitacaoConsulta.addActionForward(new ActionForward("SUCCESS", "verificaComunicaoSolicitacao"));
		solicitacaoConsulta.addActionForward(new ActionForward("ERROR", "verificaComunicaoSolicitacao"));
		addAction(solicitacaoConsulta);

		Action verificaComunicaoSolicitacao = new Action("verificaComunicaoSolicitacao", MicVerificaComunicacaoCTF.class);
		verificaComunicaoSolicitacao.addActionForward(new ActionForward("SUCESS", STATE_SUCESS));
		verificaComunicaoSolicitacao.addActionForward(new ActionForward("ERRO", STATE_ERROR_INTEGRATOR_AC));
		addAction(verificaComunicaoSolicitacao);

        // The start key must match a registered action key; here the flow begins by reading the
        // amount.
        setStartKeyAction("leituraValor");
    }
}
