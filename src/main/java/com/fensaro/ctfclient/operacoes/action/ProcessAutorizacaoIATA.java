/*
 * Builds the card-authorization flow for the IATA operation as a table of named actions, each tied
 * to a micro-operation class and to forwards that map that class's result keys to the next action
 * name or to an inherited terminal state. Each constructor writes the operation type, and some
 * also write the transaction number and amounts, into the context returned by
 * Contexto.getContexto(). The steps read them later from there, not from this object. initialize
 * registers every action, then the start key "leituraValor" and the end key "joinRemoveCard". For
 * a magnetic card paid in one go, the steps run value, card, 1F request, card checks, financing
 * type, boarding tax, PIN, send, response check and STATE_SUCESS.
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
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaNumeroParcela;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaValorEntradaIATA;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaValorParcela;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicDesfazimentoOperacaoTransacaoCorrente;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicEnvio1FAutorizacaoIATA;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicEnvioTransacaoAutorizacaoIATA;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicExibeMensagemFinishChip;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicFinishChip;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicJoinCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicLeituraTaxaEmbarque;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicLeituraTipoFinanciamentoIATA;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicLeituraValor;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicRemoveCard;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSubProcessCriptografiaDUKPT;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSubProcessGoOnChip;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSubProcessLeituraCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSubProcessLeituraPin;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVencimentoCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaCargaTabela1F;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaComunicacaoCTF;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaCriptografiaPinpad;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificacaoCriptografia3DES;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;

public class ProcessAutorizacaoIATA extends com.fensaro.ctfclient.operacoes.Process {

    public ProcessAutorizacaoIATA(ProcessConstructorArguments args) {
        super(args);
        Contexto.getContexto().setTipoOperacao(OperationEnum.OP_AUT_IATA.getDescription());
    }

    public ProcessAutorizacaoIATA(ProcessConstructorArguments args, int idEnviaMensagem) {
        super(args);
        // The number goes into the EntradaApiTefC held by the context, so the send steps later in
        // the flow read it from there rather than from this process.
        Contexto.getContexto().getEntradaApiTefC().setNumeroTransacao(idEnviaMensagem);
        Contexto.getContexto().setTipoOperacao(OperationEnum.OP_AUT_IATA.getDescription());
    }

    public ProcessAutorizacaoIATA(ProcessConstructorArguments args, EntradaCTFClientCtrl entradaCTFClientCtrlIn) {
        // Delegating first means the transaction number and operation type are already in the
        // context before the integration input is stored. The stored input and the transaction
        // value copied below are then seen by every step that reads the context.
        this(args, entradaCTFClientCtrlIn.getNumeroTransacao());
        Contexto.getContexto().setEntradaIntegracao(entradaCTFClientCtrlIn);

        // Only the transaction value is copied into the TEF input here. Other fields of the
        // integration input reach the steps only through setEntradaIntegracao above.
        EntradaApiTefC entradaApiTefC = Contexto.getContexto().getEntradaApiTefC();
        entradaApiTefC.setValorTransacao(entradaCTFClientCtrlIn.getValorTransacao());
        entradaApiTefC.setValorTransacao(entradaCTFClientCtrlIn.getValorTransacao());
    }

    @Override
    public void initialize() {
        // The key strings in each forward are matched as written, so "SUCESS" here and "SUCCESS"
        // in other steps must stay spelled the way each micro-operation returns them. Both SUCESS
        // and FILLED lead to card reading, so a value entered now and one already supplied by the
        // caller go the same way.
        Action action = new Action("leituraValor", MicLeituraValor.class);
        action.addActionForward(new ActionForward("SUCESS", "subProcessLeituraCartao"));
        action.addActionForward(new ActionForward("FILLED", "subProcessLeituraCartao"));
        // A non-AC error key such as INVALID_NUMBER loops back to the same step to ask again. Its
        // "_AC" twin, where one exists, ends the flow in STATE_ERROR_INTEGRATOR_AC instead. The
        // same pairing repeats across the capture steps below.
        action.addActionForward(new ActionForward("INVALID_NUMBER", "leituraValor"));
        action.addActionForward(new ActionForward("ERROR_AC", STATE_ERROR_INTEGRATOR_AC));
        action.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
        addAction(action);

        // Card reading is the target of every retry loop in the flow: the table-load request, the
        // card join after a failed 1F, both card removals, and the expiry and last-digit errors.
        // Changing its key therefore reroutes all of them.
        action = new Action("subProcessLeituraCartao", MicSubProcessLeituraCartao.class);
        action.addActionForward(new ActionForward("SUCESS", "solicita1F"));
        action.addActionForward(new ActionForward("FILLED", "solicita1F"));
        action.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL_INTERNAL));
        action.addActionForward(new ActionForward("USERCANCEL_INTERNAL", STATE_USER_CANCEL_INTERNAL));
        action.addActionForward(new ActionForward("ERRO", STATE_ERROR));
        addAction(action);

        // Apart from the SOLICITA_CARGA_TABELA loop, only a SUCESS result goes on to the pinpad
        // encryption check. An ERRO result goes to the communication check, which sends the flow
        // back to card reading or ends it with the integrator error.
        action = new Action("solicita1F", MicEnvio1FAutorizacaoIATA.class);
        action.addActionForward(new ActionForward("SUCESS", "verificaCriptografiaPinpad"));
        action.addActionForward(new ActionForward("ERRO", "verificaComunicao1F"));
        // A table-load request sends the flow back to read the card again. A flow that keeps
        // getting this result keeps cycling between these two steps.
        action.addActionForward(new ActionForward("SOLICITA_CARGA_TABELA", "subProcessLeituraCartao"));
        addAction(action);

        // The pinpad check picks one of three routes: DUKPT, 3DES, or none. All three meet again
        // at joinCartaoVerificaVencimento.
        action = new Action("verificaCriptografiaPinpad", MicVerificaCriptografiaPinpad.class);
        action.addActionForward(new ActionForward("VERIFY_DUKPT_3DES", "subProcessCriptografiaDUKPT"));
        action.addActionForward(new ActionForward("VERIFY_3DES", "verificacaoCriptografia3DES"));
        action.addActionForward(new ActionForward("NOT_REQUIRED", "joinCartaoVerificaVencimento"));
        addAction(action);

        action = new Action("subProcessCriptografiaDUKPT", MicSubProcessCriptografiaDUKPT.class);
        action.addActionForward(new ActionForward("SUCCESS", "joinCartaoVerificaVencimento"));
        action.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
        action.addActionForward(new ActionForward("USERCANCEL_INTERNAL", STATE_USER_CANCEL_INTERNAL));
        // A DUKPT ERROR does not end the flow; it continues to the card-type split just as SUCCESS
        // does. Only the cancel keys stop the flow here.
        action.addActionForward(new ActionForward("ERROR", "joinCartaoVerificaVencimento"));
        addAction(action);

        // Five of the six result keys continue to the card-type split. Only ERROR ends the flow.
        action = new Action("verificacaoCriptografia3DES", MicVerificacaoCriptografia3DES.class);
        action.addActionForward(new ActionForward("SUCCESS", "joinCartaoVerificaVencimento"));
        action.addActionForward(new ActionForward("SUCCESS_3DES", "joinCartaoVerificaVencimento"));
        action.addActionForward(new ActionForward("SUCCESS_CRIPTOGRAFIA_CONTINGENCIA", "joinCartaoVerificaVencimento"));
        action.addActionForward(new ActionForward("NOT_REQUIRED", "joinCartaoVerificaVencimento"));
        action.addActionForward(new ActionForward("NO_PINPAD", "joinCartaoVerificaVencimento"));
        action.addActionForward(new ActionForward("ERROR", STATE_ERROR));
        addAction(action);

        // This communication check has no forward for a success key. Both of its forwards end this
        // attempt: one retries through the card join, the other ends the flow in the integrator
        // error.
        action = new Action("verificaComunicao1F", MicVerificaComunicacaoCTF.class);
        action.addActionForward(new ActionForward("ERRO", "joinCartaoErro"));
        action.addActionForward(new ActionForward("ERRO_RETURN_AC", STATE_ERROR_INTEGRATOR_AC));
        addAction(action);


        // MicJoinCartao is reused under several keys, and each copy routes by card type. This
        // copy, reached after a failed 1F, sends a chip card, or an ERROR, through card removal
        // first. The other card types go straight back to card reading.
        action = new Action("joinCartaoErro", MicJoinCartao.class);
        action.addActionForward(new ActionForward("SUCESS_CHIPCARD", "removeCard"));
        action.addActionForward(new ActionForward("SUCESS_CONTACTLESS_EMV", "subProcessLeituraCartao"));
        action.addActionForward(new ActionForward("SUCESS_CONTACTLESS_TARJA", "subProcessLeituraCartao"));
        action.addActionForward(new ActionForward("SUCESS_MAGNETICCARD", "subProcessLeituraCartao"));
        action.addActionForward(new ActionForward("SUCESS_TYPEDCARD", "subProcessLeituraCartao"));
        action.addActionForward(new ActionForward("ERROR", "removeCard"));
        addAction(action);

        // Both outcomes of the removal go back to card reading, so a failed removal still lets the
        // operator try the card again.
        action = new Action("removeCard", MicRemoveCard.class);
        action.addActionForward(new ActionForward("SUCESS", "subProcessLeituraCartao"));
        action.addActionForward(new ActionForward("ERROR", "subProcessLeituraCartao"));
        addAction(action);

        // Chip and contactless EMV cards check the table load first. Stripe and magnetic cards
        // skip straight to last-digit capture. Typed cards must first pass the expiry check.
        action = new Action("joinCartaoVerificaVencimento", MicJoinCartao.class);
        action.addActionForward(new ActionForward("SUCESS_CHIPCARD", "verificaCargaTabela"));
        action.addActionForward(new ActionForward("SUCESS_CONTACTLESS_EMV", "verificaCargaTabela"));
        action.addActionForward(new ActionForward("SUCESS_CONTACTLESS_TARJA", "captura4UltimosDigito"));
        action.addActionForward(new ActionForward("SUCESS_MAGNETICCARD", "captura4UltimosDigito"));
        action.addActionForward(new ActionForward("SUCESS_TYPEDCARD", "verificaVencimento"));
        // An ERROR here, like the table-load request in the next step, leaves this flow through
        // STATE_REDIRECT rather than through an error state.
        action.addActionForward(new ActionForward("ERROR", STATE_REDIRECT));
        addAction(action);

        action = new Action("verificaCargaTabela", MicVerificaCargaTabela1F.class);
        action.addActionForward(new ActionForward("CARGA_TABELA", STATE_REDIRECT));
        action.addActionForward(new ActionForward("SUCESS", "captura4UltimosDigito"));
        addAction(action);

        // The four error keys show both kinds of retry. A plain invalid date asks for the date
        // again, while the 21YEAR variant goes back to reading the card. Each has an AC twin that
        // ends in the integrator error.
        action = new Action("verificaVencimento", MicVencimentoCartao.class);
        action.addActionForward(new ActionForward("SUCESS", "captura4UltimosDigito"));
        action.addActionForward(new ActionForward("FILLED", "captura4UltimosDigito"));
        action.addActionForward(new ActionForward("UNECESSARY", "captura4UltimosDigito"));
        action.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
        action.addActionForward(new ActionForward("ERRO_INVALID_DATA", "verificaVencimento"));
        action.addActionForward(new ActionForward("ERRO_INVALID_DATA_AC", STATE_ERROR_INTEGRATOR_AC));
        action.addActionForward(new ActionForward("ERRO_INVALID_DATA_21YEAR", "subProcessLeituraCartao"));
        action.addActionForward(new ActionForward("ERRO_INVALID_DATA_21YEAR_AC", STATE_ERROR_INTEGRATOR_AC));
        addAction(action);

        // The SUCESS and UNECESSARY keys both continue, so capture that was not needed is handled
        // like a completed capture.
        action = new Action("captura4UltimosDigito", MicCaptura4UltimodigitoCartao.class);
        action.addActionForward(new ActionForward("SUCESS", "capturaCodigoSeguranca"));
        action.addActionForward(new ActionForward("UNECESSARY", "capturaCodigoSeguranca"));
        action.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
        action.addActionForward(new ActionForward("ERRO_NOT_VALID", "subProcessLeituraCartao"));
        action.addActionForward(new ActionForward("ERRO_NOT_VALID_AC", STATE_ERROR_INTEGRATOR_AC));
        addAction(action);

        // ERRO_IS_REQUIRED still moves on to the financing type, as success does. INVALID_LENGTH
        // and USERCANCEL_MOTIVO ask for the code again, and only USERCANCEL or the AC variant end
        // the flow.
        action = new Action("capturaCodigoSeguranca", MicCapturaCodigoSeguranca.class);
        action.addActionForward(new ActionForward("SUCESS", "leituraTipoFinanciamentoIATA"));
        action.addActionForward(new ActionForward("ERRO_IS_REQUIRED", "leituraTipoFinanciamentoIATA"));
        action.addActionForward(new ActionForward("FILLED", "leituraTipoFinanciamentoIATA"));
        action.addActionForward(new ActionForward("INVALID_LENGTH", "capturaCodigoSeguranca"));
        action.addActionForward(new ActionForward("INVALID_LENGTH_AC", STATE_ERROR_INTEGRATOR_AC));
        action.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
        action.addActionForward(new ActionForward("USERCANCEL_MOTIVO", "capturaCodigoSeguranca"));
        addAction(action);


        // Both instalment types go through instalment capture. A one-time payment, or a financing
        // type already filled, skips straight to the boarding tax.
        action = new Action("leituraTipoFinanciamentoIATA", MicLeituraTipoFinanciamentoIATA.class);
        action.addActionForward(new ActionForward("SUCESS_APRAZOADMINISTRADO", "capturaNumeroParcela"));
        action.addActionForward(new ActionForward("SUCESS_APRAZOLOJISTA", "capturaNumeroParcela"));
        action.addActionForward(new ActionForward("SUCESS_AVISTA", "leituraTaxaEmbarque"));
        action.addActionForward(new ActionForward("FILLED", "leituraTaxaEmbarque"));
        action.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
        action.addActionForward(new ActionForward("ERROR", STATE_ERROR));
        action.addActionForward(new ActionForward("ERROR_AC", STATE_ERROR_INTEGRATOR_AC));
        addAction(action);

        // Instalment count, down payment and instalment value run in a fixed chain. Each accepts
        // SUCCESS/SUCESS, FILLED and a not-required key, then moves on, so by the time the tax
        // step runs all three have been resolved.
        action = new Action("capturaNumeroParcela", MicCapturaNumeroParcela.class);
        action.addActionForward(new ActionForward("SUCCESS", "capturaValorEntrada"));
        action.addActionForward(new ActionForward("FILLED", "capturaValorEntrada"));
        action.addActionForward(new ActionForward("NOT_REQUIRED", "capturaValorEntrada"));
        action.addActionForward(new ActionForward("PARCELA_INVALIDA", "capturaNumeroParcela"));
        action.addActionForward(new ActionForward("PARCELA_INVALIDA_AC", STATE_ERROR_INTEGRATOR_AC));

        action.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
        addAction(action);

        action = new Action("capturaValorEntrada", MicCapturaValorEntradaIATA.class);
        action.addActionForward(new ActionForward("SUCCESS", "capturaValorParcela"));
        action.addActionForward(new ActionForward("FILLED", "capturaValorParcela"));
        action.addActionForward(new ActionForward("UNECESSARY", "capturaValorParcela"));
        action.addActionForward(new ActionForward("VALUE_NOT_VALID", "capturaValorEntrada"));
        action.addActionForward(new ActionForward("VALUE_NOT_VALID_AC", STATE_ERROR_INTEGRATOR_AC));
        action.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
        addAction(action);

        action = new Action("capturaValorParcela", MicCapturaValorParcela.class);
        action.addActionForward(new ActionForward("SUCESS", "leituraTaxaEmbarque"));
        action.addActionForward(new ActionForward("FILLED", "leituraTaxaEmbarque"));
        action.addActionForward(new ActionForward("UNECESSARY", "leituraTaxaEmbarque"));
        action.addActionForward(new ActionForward("VALUE_NOT_VALID", "capturaValorParcela"));
        action.addActionForward(new ActionForward("VALUE_NOT_VALID_AC", STATE_ERROR_INTEGRATOR_AC));
        action.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
        addAction(action);

        // TAX_EXCEED asks for the tax again, while TAX_EXCEED_AC ends the flow in the integrator
        // error.
        action = new Action("leituraTaxaEmbarque", MicLeituraTaxaEmbarque.class);
        action.addActionForward(new ActionForward("SUCESS", "joinCartaoGoOnChip"));
        action.addActionForward(new ActionForward("FILLED", "joinCartaoGoOnChip"));
        action.addActionForward(new ActionForward("TAX_EXCEED", "leituraTaxaEmbarque"));
        action.addActionForward(new ActionForward("TAX_EXCEED_AC", STATE_ERROR_INTEGRATOR_AC));
        action.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
        addAction(action);

        // This card-type split picks how the card is verified. Chip and contactless EMV cards run
        // the chip processing; stripe, magnetic and typed cards read the PIN instead.
        action = new Action("joinCartaoGoOnChip", MicJoinCartao.class);
        action.addActionForward(new ActionForward("SUCESS_CHIPCARD", "subProcessGoOnChip"));
        action.addActionForward(new ActionForward("SUCESS_CONTACTLESS_EMV", "subProcessGoOnChip"));
        action.addActionForward(new ActionForward("SUCESS_CONTACTLESS_TARJA", "subProcessLeituraPin"));
        action.addActionForward(new ActionForward("SUCESS_MAGNETICCARD", "subProcessLeituraPin"));
        action.addActionForward(new ActionForward("SUCESS_TYPEDCARD", "subProcessLeituraPin"));
        action.addActionForward(new ActionForward("ERROR", STATE_ERROR));
        addAction(action);

        action = new Action("subProcessGoOnChip", MicSubProcessGoOnChip.class);
        action.addActionForward(new ActionForward("SUCESS", "envioTransacaoAutorizacaoIATA"));
        action.addActionForward(new ActionForward("NOTREQUIRED", "envioTransacaoAutorizacaoIATA"));
        action.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL_INTERNAL));
        action.addActionForward(new ActionForward("USERCANCEL_INTERNAL", STATE_USER_CANCEL_INTERNAL));
        action.addActionForward(new ActionForward("ERRO", STATE_ERROR));
        // A fallback result removes the card and returns to card reading, so the operator can
        // present the card again. Unlike the other chip errors, it does not end the flow.
        action.addActionForward(new ActionForward("ERROR_FALLBACK", "removeCardErro"));
        addAction(action);

        action = new Action("removeCardErro", MicRemoveCard.class);
        action.addActionForward(new ActionForward("SUCESS", "subProcessLeituraCartao"));
        action.addActionForward(new ActionForward("ERROR", "subProcessLeituraCartao"));
        addAction(action);

        // Both SUCESS and NOTREQUIRED send the transaction, so a card that needs no PIN goes
        // through the same send step.
        action = new Action("subProcessLeituraPin", MicSubProcessLeituraPin.class);
        action.addActionForward(new ActionForward("SUCESS", "envioTransacaoAutorizacaoIATA"));
        action.addActionForward(new ActionForward("ERRO", STATE_ERROR));
        action.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL_INTERNAL));
        action.addActionForward(new ActionForward("NOTREQUIRED", "envioTransacaoAutorizacaoIATA"));
        addAction(action);

        // Both SUCESS and ERRO continue to the card-type split, so a chip card always reaches
        // finishChip whatever the send returned. A duplicate-transaction result skips the chip
        // finish and goes straight to the response check.
        action = new Action("envioTransacaoAutorizacaoIATA", MicEnvioTransacaoAutorizacaoIATA.class);
        action.addActionForward(new ActionForward("SUCESS", "joinCartaoFinishChip"));
        action.addActionForward(new ActionForward("ERRO", "joinCartaoFinishChip"));
        action.addActionForward(new ActionForward("ERRO_TRANS_JA_EFETUADA", "trataRespostaSolicitacao"));
        addAction(action);

        action = new Action("joinCartaoFinishChip", MicJoinCartao.class);
        action.addActionForward(new ActionForward("SUCESS_CHIPCARD", "finishChip"));
        action.addActionForward(new ActionForward("SUCESS_CONTACTLESS_EMV", "finishChip"));
        action.addActionForward(new ActionForward("SUCESS_CONTACTLESS_TARJA", "trataRespostaSolicitacao"));
        action.addActionForward(new ActionForward("SUCESS_MAGNETICCARD", "trataRespostaSolicitacao"));
        action.addActionForward(new ActionForward("SUCESS_TYPEDCARD", "trataRespostaSolicitacao"));
        action.addActionForward(new ActionForward("ERROR", STATE_ERROR));
        addAction(action);

        // The chip-finish result decides the ending. An approval, a plain host denial or an error
        // goes to the response check. A card denial shows a message and then undoes the operation,
        // while ERRO_FINISH_CHIP undoes it directly.
        action = new Action("finishChip", MicFinishChip.class);
        action.addActionForward(new ActionForward("SUCESS_APROVADA", "trataRespostaSolicitacao"));
        action.addActionForward(new ActionForward("ERRO", "trataRespostaSolicitacao"));
        action.addActionForward(new ActionForward("SUCESS_NEGADA_CARTAO", "trataRespostaCartao"));
        // An offline card denial runs the send micro-operation a second time under a separate key.
        // Every outcome of that send goes to the response check.
        action.addActionForward(new ActionForward("NEGADA_CARTAO_OFF", "envioTransacaoAutorizacaoIATAOff"));
        action.addActionForward(new ActionForward("SUCESS_NEGADA_HOST", "trataRespostaSolicitacao"));
        // This key is spelled "SUCCESS", unlike the "SUCESS_NEGADA_HOST" key two lines up, and
        // must match the finishChip result exactly.
        action.addActionForward(new ActionForward("SUCCESS_NEGADA_HOST_REENVIO", "trataRespostaSolicitacaoReenvioNegadaHost"));
        action.addActionForward(new ActionForward("UNECESSARY", "trataRespostaSolicitacao"));
        action.addActionForward(new ActionForward("ERRO_FINISH_CHIP", "desfazimentoOperacao"));
        addAction(action);

        action = new Action("envioTransacaoAutorizacaoIATAOff", MicEnvioTransacaoAutorizacaoIATA.class);
        action.addActionForward(new ActionForward("SUCESS", "trataRespostaSolicitacao"));
        action.addActionForward(new ActionForward("ERRO", "trataRespostaSolicitacao"));
        action.addActionForward(new ActionForward("ERRO_TRANS_JA_EFETUADA", "trataRespostaSolicitacao"));
        addAction(action);

        // This action reuses the communication-check class. Either of its outcomes leads to the
        // message display and then to the undo step.
        action = new Action("trataRespostaCartao", MicVerificaComunicacaoCTF.class);
        action.addActionForward(new ActionForward("SUCESS", "exibeMensagemFinishChip"));
        action.addActionForward(new ActionForward("ERRO", "exibeMensagemFinishChip"));
        addAction(action);

        action = new Action("exibeMensagemFinishChip", MicExibeMensagemFinishChip.class);
        action.addActionForward(new ActionForward("SUCESS", "desfazimentoOperacao"));
        addAction(action);

        // This check is reached only after a host denial that asks for a resend. Either outcome
        // leads to a second send whose SUCESS ends with code 0.
        action = new Action("trataRespostaSolicitacaoReenvioNegadaHost", MicVerificaComunicacaoCTF.class);
        action.addActionForward(new ActionForward("SUCESS", "envioNegadaHostTransacaoAutorizacaoIATA"));
        action.addActionForward(new ActionForward("ERRO", "envioNegadaHostTransacaoAutorizacaoIATA"));
        addAction(action);

        // This send has a forward only for SUCESS, so any other result it returns has no route in
        // this table.
        action = new Action("envioNegadaHostTransacaoAutorizacaoIATA", MicEnvioTransacaoAutorizacaoIATA.class);
        action.addActionForward(new ActionForward("SUCESS", STATE_SUCESS));
        addAction(action);

        // This is the last check on most paths. SUCESS ends in STATE_SUCESS, while ERRO ends in
        // the integrator error rather than the plain STATE_ERROR.
        action = new Action("trataRespostaSolicitacao", MicVerificaComunicacaoCTF.class);
        action.addActionForward(new ActionForward("SUCESS", STATE_SUCESS));
        action.addActionForward(new ActionForward("ERRO", STATE_ERROR_INTEGRATOR_AC));
        addAction(action);

        // The undo step's SUCCESS leads to STATE_SUCESS, meaning the rollback itself succeeded,
        // not the authorization.
        action = new Action("desfazimentoOperacao", MicDesfazimentoOperacaoTransacaoCorrente.class);
        action.addActionForward(new ActionForward("SUCCESS", STATE_SUCESS));
        action.addActionForward(new ActionForward("ERROR", STATE_ERROR));
        addAction(action);

        // The start key must name an action registered above. The flow begins with the value
        // prompt.
        setStartKeyAction("leituraValor");

        // These end actions are added after the start key is set and are reached by no forward in
        // the main table. They are tied in only through setEndKeyAction. Only a chip card has a
        // forward from the end join into the final removal.
        Action end = new Action("joinRemoveCard", MicJoinCartao.class);
        end.addActionForward(new ActionForward("SUCESS_CHIPCARD", "removeCardFinally"));
        addAction(end);
        // The final removal has no forwards, so its result leads nowhere further in this table.
        end = new Action("removeCardFinally", MicRemoveCard.class);
        addAction(end);
        setEndKeyAction("joinRemoveCard");
    }
}
