/*
 * Runs the OP_PARCELE_MAIS operation as a table of named steps. Each Action pairs a step name with
 * a micro-operation, and its ActionForwards map each result key that step yields to the next
 * step's name or to a terminal STATE_ constant. The main path runs leituraValor, the card read,
 * the 1F request, pinpad encryption setup and card checks. It then captures the financing plan and
 * the installment count, term and value, verifies the cardholder by chip or PIN, sends
 * solicitacaoParceleMais and closes chip handling. Many failure keys loop back to the card read or
 * to the same capture step; others end in STATE_ERROR, a cancel state or the AC integrator error
 * state.
 */
package com.fensaro.ctfclient.operacoes.action;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.operacoes.Action;
import com.fensaro.ctfclient.operacoes.ActionForward;
import com.fensaro.ctfclient.operacoes.ProcessConstructorArguments;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCaptura4UltimodigitoCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaCodigoSeguranca;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaNumeroParcela;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaPrazo1aParcela;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaTipoFinanciamentoParceleMais;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaValorParcela;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicDesfazimentoOperacaoTransacaoCorrente;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicEnvio1FParceleMais;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicEstatisticaVerificaComunicacaoCTF;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicExibeMensagemFinishChip;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicFinishChip;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicJoinCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicLeituraValor;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicRemoveCard;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSolicitacaoParceleMais;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSubProcessCapturaConfirmacaoPositiva;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSubProcessCriptografiaDUKPT;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSubProcessGoOnChip;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSubProcessLeituraCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSubProcessLeituraPin;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVencimentoCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaComunicacaoCTF;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaCriptografiaPinpad;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaTipoFinanciamento;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificacaoCriptografia3DES;

/**
 * Subclass of Process that fills in the step table; the STATE_ constants, addAction and the start
 * and end key setters are inherited, as nothing here declares or imports them.
 */
public class ProcessParceleMais extends com.fensaro.ctfclient.operacoes.Process {

    public ProcessParceleMais(ProcessConstructorArguments args) {
        super(args);
        // Runs after super(args), so whatever the superclass constructor does happens before the
        // operation type description is set on the Contexto returned by getContexto.
        Contexto.getContexto().setTipoOperacao(OperationEnum.OP_PARCELE_MAIS.getDescription());
    }

    @Override
    public void initialize()

    {
        // Every forward matches its result key by exact string, so the mixed spellings across
        // steps (SUCESS and SUCCESS, ERRO and ERROR, USERCANCEL and USER_CANCEL, NOTREQUIRED and
        // NOT_REQUIRED) are distinct keys, and a route fires only for the spelling written on that
        // step. Targets are step names matched the same way, and several name steps added further
        // down, so renaming a step means updating every forward that names it.
        Action action = new Action("leituraValor", new MicLeituraValor());
        // INVALID_NUMBER reruns leituraValor itself, so the value is asked for again instead of
        // ending the process; SUCESS and FILLED both move on to the card read.
        action.addActionForward(new ActionForward("INVALID_NUMBER", "leituraValor"));
        action.addActionForward(new ActionForward("SUCESS", "subProcessLeituraCartao"));
        action.addActionForward(new ActionForward("FILLED", "subProcessLeituraCartao"));
        action.addActionForward(new ActionForward("ERROR_AC", STATE_ERROR_INTEGRATOR_AC));
        action.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
        addAction(action);

        // Card-read step and restart point of the card part of the flow: a table load request from
        // 1F, chip fallback, ERRO_NOT_VALID from the four-digit capture and
        // ERRO_INVALID_DATA_21YEAR all route back here.
        Action subProcessLeituraCartaoAction = new Action("subProcessLeituraCartao",
            new MicSubProcessLeituraCartao());
        subProcessLeituraCartaoAction.addActionForward(new ActionForward("SUCESS", "solicita1F"));
        subProcessLeituraCartaoAction.addActionForward(new ActionForward("FILLED", "solicita1F"));
        // A user cancel here goes to STATE_USER_CANCEL_INTERNAL rather than STATE_USER_CANCEL as
        // in leituraValor, so both cancel keys from this step end the same way.
        subProcessLeituraCartaoAction.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL_INTERNAL));
        subProcessLeituraCartaoAction.addActionForward(new ActionForward("USERCANCEL_INTERNAL", STATE_USER_CANCEL_INTERNAL));
        subProcessLeituraCartaoAction.addActionForward(new ActionForward("ERRO", STATE_ERROR));
        addAction(subProcessLeituraCartaoAction);

        // The 1F request has four exits: SUCESS and UNECESSARY continue to the pinpad encryption
        // check, ERRO goes through verificaComunicao1F, ERRO_TRANSGENERICA through
        // trataResposta1FGenerica, and SOLICITA_CARGA_TABELA reads the card again.
        Action solicita1FAction = new Action("solicita1F", new MicEnvio1FParceleMais());
        solicita1FAction.addActionForward(new ActionForward("SUCESS",
            "verificaCriptografiaPinpad"));
        solicita1FAction.addActionForward(new ActionForward("UNECESSARY",
            "verificaCriptografiaPinpad"));
        solicita1FAction.addActionForward(new ActionForward("ERRO", "verificaComunicao1F"));
        solicita1FAction.addActionForward(new ActionForward("ERRO_TRANSGENERICA",
            "trataResposta1FGenerica"));
        solicita1FAction.addActionForward(new ActionForward("SOLICITA_CARGA_TABELA",
            "subProcessLeituraCartao"));
        addAction(solicita1FAction);

        // Reuses MicVerificaComunicacaoCTF, but both of its routed results lead to STATE_REDIRECT,
        // so this step's outcome does not change where the process ends.
        Action trataResposta1FGenericaAction = new Action("trataResposta1FGenerica",
            new MicVerificaComunicacaoCTF());
        trataResposta1FGenericaAction.addActionForward(new ActionForward("SUCESS", STATE_REDIRECT));
        trataResposta1FGenericaAction.addActionForward(new ActionForward("ERRO", STATE_REDIRECT));
        addAction(trataResposta1FGenericaAction);

        Action verificaCriptografiaPinpadAction = new Action("verificaCriptografiaPinpad",
            new MicVerificaCriptografiaPinpad());
        // Picks one of three encryption paths; all three meet again at joinVerificaCartao, so the
        // card-type routing after them is the same whichever branch ran.
        verificaCriptografiaPinpadAction.addActionForward(new ActionForward("VERIFY_DUKPT_3DES",
            "subProcessCriptografiaDUKPT"));
        verificaCriptografiaPinpadAction.addActionForward(new ActionForward("VERIFY_3DES",
            "verificacaoCriptografia3DES"));
        verificaCriptografiaPinpadAction.addActionForward(new ActionForward("NOT_REQUIRED",
            "joinVerificaCartao"));
        addAction(verificaCriptografiaPinpadAction);

        Action subProcessCriptografiaDUKPTAction = new Action("subProcessCriptografiaDUKPT",
            new MicSubProcessCriptografiaDUKPT());
        // ERROR from the DUKPT setup still continues to joinVerificaCartao, while ERROR from the
        // 3DES branch below ends in STATE_ERROR.
        subProcessCriptografiaDUKPTAction.addActionForward(new ActionForward("SUCCESS",
            "joinVerificaCartao"));
        subProcessCriptografiaDUKPTAction.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
        subProcessCriptografiaDUKPTAction.addActionForward(new ActionForward("USERCANCEL_INTERNAL",
            STATE_USER_CANCEL_INTERNAL));
        subProcessCriptografiaDUKPTAction.addActionForward(new ActionForward("ERROR",
            "joinVerificaCartao"));
        addAction(subProcessCriptografiaDUKPTAction);

        Action verificacaoCriptografia3DESAction = new Action("verificacaoCriptografia3DES",
            new MicVerificacaoCriptografia3DES());
        // Five result keys (SUCCESS, SUCCESS_3DES, SUCCESS_CRIPTOGRAFIA_CONTINGENCIA,
        // NOT_REQUIRED, NO_PINPAD) all continue to joinVerificaCartao; only ERROR stops the
        // process.
        verificacaoCriptografia3DESAction.addActionForward(new ActionForward("SUCCESS",
            "joinVerificaCartao"));
        verificacaoCriptografia3DESAction.addActionForward(new ActionForward("SUCCESS_3DES",
            "joinVerificaCartao"));
        verificacaoCriptografia3DESAction.addActionForward(new ActionForward(
            "SUCCESS_CRIPTOGRAFIA_CONTINGENCIA", "joinVerificaCartao"));
        verificacaoCriptografia3DESAction.addActionForward(new ActionForward("NOT_REQUIRED",
            "joinVerificaCartao"));
        verificacaoCriptografia3DESAction.addActionForward(new ActionForward("NO_PINPAD",
            "joinVerificaCartao"));
        verificacaoCriptografia3DESAction.addActionForward(new ActionForward("ERROR", STATE_ERROR));
        addAction(verificacaoCriptografia3DESAction);

        // MicJoinCartao backs five steps in this process, each with its own new instance; it
        // yields a key per card entry type, and each step routes those keys differently. Here
        // chip, contactless EMV, SUCESS_CONTACTLESS_TARJA and magnetic cards go to
        // captura4UltimosDigito, while a typed card first passes verificaVencimento.
        Action joinVerificaCartaoAction = new Action("joinVerificaCartao", new MicJoinCartao());
        joinVerificaCartaoAction.addActionForward(new ActionForward("SUCESS_CHIPCARD",
            "captura4UltimosDigito"));
        joinVerificaCartaoAction.addActionForward(new ActionForward("SUCESS_CONTACTLESS_EMV",
            "captura4UltimosDigito"));
        joinVerificaCartaoAction.addActionForward(new ActionForward("SUCESS_CONTACTLESS_TARJA",
            "captura4UltimosDigito"));
        joinVerificaCartaoAction.addActionForward(new ActionForward("SUCESS_MAGNETICCARD",
            "captura4UltimosDigito"));
        joinVerificaCartaoAction.addActionForward(new ActionForward("SUCESS_TYPEDCARD",
            "verificaVencimento"));
        // An ERROR from this card-type check ends in STATE_REDIRECT rather than STATE_ERROR.
        joinVerificaCartaoAction.addActionForward(new ActionForward("ERROR", STATE_REDIRECT));
        addAction(joinVerificaCartaoAction);

        // Reached when the 1F request returns ERRO: SUCESS joins the normal path at
        // joinVerificaCartao, ERRO sends the card to joinCartaoErro to be read again, and
        // ERRO_RETURN_AC ends in the AC integrator error state.
        Action verificaComunicao1FAction = new Action("verificaComunicao1F",
            new MicVerificaComunicacaoCTF());
        verificaComunicao1FAction.addActionForward(new ActionForward("SUCESS", "joinVerificaCartao"));
        verificaComunicao1FAction.addActionForward(new ActionForward("ERRO", "joinCartaoErro"));
        verificaComunicao1FAction.addActionForward(new ActionForward("ERRO_RETURN_AC", STATE_ERROR_INTEGRATOR_AC));
        addAction(verificaComunicao1FAction);

        // Same card-type split as joinVerificaCartao but used for recovery: a chip card, or ERROR,
        // goes to removeCard first, and every other type goes straight back to
        // subProcessLeituraCartao.
        Action joinCartaoErroAction = new Action("joinCartaoErro", new MicJoinCartao());
        joinCartaoErroAction.addActionForward(new ActionForward("SUCESS_CHIPCARD", "removeCard"));
        joinCartaoErroAction.addActionForward(new ActionForward("SUCESS_CONTACTLESS_EMV",
            "subProcessLeituraCartao"));
        joinCartaoErroAction.addActionForward(new ActionForward("SUCESS_CONTACTLESS_TARJA",
            "subProcessLeituraCartao"));
        joinCartaoErroAction.addActionForward(new ActionForward("SUCESS_MAGNETICCARD",
            "subProcessLeituraCartao"));
        joinCartaoErroAction.addActionForward(new ActionForward("SUCESS_TYPEDCARD",
            "subProcessLeituraCartao"));
        joinCartaoErroAction.addActionForward(new ActionForward("ERROR", "removeCard"));
        addAction(joinCartaoErroAction);

        // Both results lead back to the card read, so this step only puts a removeCard before the
        // retry; its outcome does not change the route.
        Action removeCardAction = new Action("removeCard", new MicRemoveCard());
        removeCardAction.addActionForward(new ActionForward("SUCESS", "subProcessLeituraCartao"));
        removeCardAction.addActionForward(new ActionForward("ERROR", "subProcessLeituraCartao"));
        addAction(removeCardAction);

        // ERRO_INVALID_DATA reruns this step, while each key with an _AC suffix ends in
        // STATE_ERROR_INTEGRATOR_AC; the same pairing of a retry route and an _AC terminal key
        // recurs in the capture steps below.
        Action verificaVencimentoAction = new Action("verificaVencimento", new MicVencimentoCartao());
        verificaVencimentoAction.addActionForward(new ActionForward("SUCESS", "captura4UltimosDigito"));
        verificaVencimentoAction.addActionForward(new ActionForward("FILLED",
            "captura4UltimosDigito"));
        verificaVencimentoAction.addActionForward(new ActionForward("UNECESSARY",
            "captura4UltimosDigito"));
        verificaVencimentoAction.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
        verificaVencimentoAction.addActionForward(new ActionForward("ERRO_INVALID_DATA",
            "verificaVencimento"));
        verificaVencimentoAction.addActionForward(new ActionForward("ERRO_INVALID_DATA_AC", STATE_ERROR_INTEGRATOR_AC));
        verificaVencimentoAction.addActionForward(new ActionForward("ERRO_INVALID_DATA_21YEAR",
            "subProcessLeituraCartao"));
        verificaVencimentoAction.addActionForward(new ActionForward("ERRO_INVALID_DATA_21YEAR_AC",
            STATE_ERROR_INTEGRATOR_AC));
        addAction(verificaVencimentoAction);

        // ERRO_NOT_VALID does not retry this capture but restarts from the card read; UNECESSARY
        // skips ahead to the same next step as SUCESS.
        Action captura4UltimosDigitoAction = new Action("captura4UltimosDigito",
                new MicCaptura4UltimodigitoCartao());
        captura4UltimosDigitoAction.addActionForward(new ActionForward("SUCESS",
            "capturaCodigoSeguranca"));
        captura4UltimosDigitoAction.addActionForward(new ActionForward("UNECESSARY",
            "capturaCodigoSeguranca"));
        captura4UltimosDigitoAction.addActionForward(new ActionForward("ERRO_NOT_VALID",
            "subProcessLeituraCartao"));
        captura4UltimosDigitoAction.addActionForward(new ActionForward("ERRO_NOT_VALID_AC", STATE_ERROR_INTEGRATOR_AC));
        captura4UltimosDigitoAction.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
        addAction(captura4UltimosDigitoAction);

        // Three keys loop back to this step (INVALID_LENGTH, ERRO_IS_REQUIRED and
        // USERCANCEL_MOTIVO), so only FILLED, SUCESS, INVALID_LENGTH_AC or USERCANCEL leave it.
        Action capturaCodigoSegurancaAction = new Action("capturaCodigoSeguranca",
                new MicCapturaCodigoSeguranca());
        capturaCodigoSegurancaAction.addActionForward(new ActionForward("FILLED",
            "capturaTipoFinanciamentoParceleMais"));
        capturaCodigoSegurancaAction.addActionForward(new ActionForward("SUCESS",
            "capturaTipoFinanciamentoParceleMais"));
        capturaCodigoSegurancaAction.addActionForward(new ActionForward("INVALID_LENGTH",
            "capturaCodigoSeguranca"));
        capturaCodigoSegurancaAction.addActionForward(new ActionForward("INVALID_LENGTH_AC", STATE_ERROR_INTEGRATOR_AC));
        capturaCodigoSegurancaAction.addActionForward(new ActionForward("ERRO_IS_REQUIRED",
            "capturaCodigoSeguranca"));
        capturaCodigoSegurancaAction.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
        capturaCodigoSegurancaAction.addActionForward(new ActionForward("USERCANCEL_MOTIVO",
            "capturaCodigoSeguranca"));
        addAction(capturaCodigoSegurancaAction);

        // SUCCESS is the only key routed from this step, and it leads into verificaFinanciamento.
        Action capturaTipoFinanciamentoParceleMaisAction = new Action("capturaTipoFinanciamentoParceleMais",
                new MicCapturaTipoFinanciamentoParceleMais());
        capturaTipoFinanciamentoParceleMaisAction.addActionForward(new ActionForward("SUCCESS",
            "verificaFinanciamento"));
        addAction(capturaTipoFinanciamentoParceleMaisAction);

        // Gate on the chosen plan: only PLANO_PARCELEMAIS continues to capturaNumeroParcela, while
        // PLANO_PARCELADO, PLANO_PREDATADO, PLANO_CDC and PLANO_AVISTA each end the process in
        // STATE_ERROR.
        Action verificaFinanciamentoAction = new Action("verificaFinanciamento",
                new MicVerificaTipoFinanciamento());
        verificaFinanciamentoAction.addActionForward(new ActionForward("PLANO_PARCELADO", STATE_ERROR));
        verificaFinanciamentoAction.addActionForward(new ActionForward("PLANO_PREDATADO", STATE_ERROR));
        verificaFinanciamentoAction.addActionForward(new ActionForward("PLANO_CDC", STATE_ERROR));
        verificaFinanciamentoAction.addActionForward(new ActionForward("PLANO_PARCELEMAIS",
            "capturaNumeroParcela"));
        verificaFinanciamentoAction.addActionForward(new ActionForward("PLANO_AVISTA", STATE_ERROR));
        addAction(verificaFinanciamentoAction);

        // FILLED, SUCCESS and NOT_REQUIRED all continue; PARCELA_INVALIDA repeats this capture,
        // and the cancel key here is spelled USER_CANCEL.
        Action capturaNumeroParcelaAction = new Action("capturaNumeroParcela",
                new MicCapturaNumeroParcela());
        capturaNumeroParcelaAction.addActionForward(new ActionForward("FILLED",
            "capturaPrazo1aParcela"));
        capturaNumeroParcelaAction.addActionForward(new ActionForward("SUCCESS",
            "capturaPrazo1aParcela"));
        capturaNumeroParcelaAction.addActionForward(new ActionForward("NOT_REQUIRED",
            "capturaPrazo1aParcela"));
        capturaNumeroParcelaAction.addActionForward(new ActionForward("PARCELA_INVALIDA",
            "capturaNumeroParcela"));
        capturaNumeroParcelaAction.addActionForward(new ActionForward("PARCELA_INVALIDA_AC", STATE_ERROR_INTEGRATOR_AC));
        capturaNumeroParcelaAction.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
        addAction(capturaNumeroParcelaAction);

        // SUCCESS and FILLED continue to capturaValorParcela and USER_CANCEL ends the process; no
        // retry route is listed for this step.
        Action capturaPrazo1aParcelaAction = new Action("capturaPrazo1aParcela",
            new MicCapturaPrazo1aParcela());
        capturaPrazo1aParcelaAction.addActionForward(new ActionForward("SUCCESS",
            "capturaValorParcela"));
        capturaPrazo1aParcelaAction.addActionForward(new ActionForward("FILLED",
            "capturaValorParcela"));
        capturaPrazo1aParcelaAction.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
        addAction(capturaPrazo1aParcelaAction);

        // Last capture before cardholder verification: its three continuing keys lead to
        // joinCartao, which chooses between the chip step and PIN entry.
        Action capturaValorParcelaAction = new Action("capturaValorParcela",
                new MicCapturaValorParcela());
        capturaValorParcelaAction.addActionForward(new ActionForward("SUCESS", "joinCartao"));
        capturaValorParcelaAction.addActionForward(new ActionForward("FILLED", "joinCartao"));
        capturaValorParcelaAction.addActionForward(new ActionForward("UNECESSARY", "joinCartao"));
        capturaValorParcelaAction.addActionForward(new ActionForward("VALUE_NOT_VALID",
            "capturaValorParcela"));
        capturaValorParcelaAction.addActionForward(new ActionForward("VALUE_NOT_VALID_AC", STATE_ERROR_INTEGRATOR_AC));
        capturaValorParcelaAction.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
        addAction(capturaValorParcelaAction);

        // Added here but first reached later, from subProcessGoOnChip or subProcessLeituraPin;
        // SUCESS and NOT_REQUIRED both lead on to the solicitacaoParceleMais request.
        Action capturaConfirmacaoPositivaAction = new Action("capturaConfirmacaoPositiva",
            new MicSubProcessCapturaConfirmacaoPositiva());
        capturaConfirmacaoPositivaAction.addActionForward(new ActionForward("SUCESS",
            "solicitacaoParceleMais"));
        capturaConfirmacaoPositivaAction.addActionForward(new ActionForward("NOT_REQUIRED",
            "solicitacaoParceleMais"));
        capturaConfirmacaoPositivaAction.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
        capturaConfirmacaoPositivaAction.addActionForward(new ActionForward("USER_CANCEL_INTERNAL",
            STATE_USER_CANCEL_INTERNAL));
        capturaConfirmacaoPositivaAction.addActionForward(new ActionForward("ERRO", STATE_ERROR));
        addAction(capturaConfirmacaoPositivaAction);

        // Chip and contactless EMV cards run subProcessGoOnChip; SUCESS_CONTACTLESS_TARJA,
        // magnetic and typed cards take subProcessLeituraPin instead, and both paths meet at
        // capturaConfirmacaoPositiva.
        Action joinCartaoAction = new Action("joinCartao", new MicJoinCartao());
        joinCartaoAction.addActionForward(new ActionForward("SUCESS_CHIPCARD", "subProcessGoOnChip"));
        joinCartaoAction.addActionForward(new ActionForward("SUCESS_CONTACTLESS_EMV",
            "subProcessGoOnChip"));
        joinCartaoAction.addActionForward(new ActionForward("SUCESS_CONTACTLESS_TARJA",
            "subProcessLeituraPin"));
        joinCartaoAction.addActionForward(new ActionForward("SUCESS_MAGNETICCARD",
            "subProcessLeituraPin"));
        joinCartaoAction.addActionForward(new ActionForward("SUCESS_TYPEDCARD",
            "subProcessLeituraPin"));
        joinCartaoAction.addActionForward(new ActionForward("ERROR", STATE_ERROR));
        addAction(joinCartaoAction);

        Action subProcessGoOnChipAction = new Action("subProcessGoOnChip",
            new MicSubProcessGoOnChip());
        subProcessGoOnChipAction.addActionForward(new ActionForward("SUCESS",
            "capturaConfirmacaoPositiva"));
        subProcessGoOnChipAction.addActionForward(new ActionForward("NOTREQUIRED",
            "capturaConfirmacaoPositiva"));
        // Both cancel keys from the chip step end in STATE_USER_CANCEL_INTERNAL, while the capture
        // steps before it send USERCANCEL to STATE_USER_CANCEL.
        subProcessGoOnChipAction.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL_INTERNAL));
        subProcessGoOnChipAction.addActionForward(new ActionForward("USERCANCEL_INTERNAL", STATE_USER_CANCEL_INTERNAL));
        subProcessGoOnChipAction.addActionForward(new ActionForward("ERRO", STATE_ERROR));
        // ERROR_FALLBACK sends the card to removeCardErro and then back to the card read, so this
        // chip result restarts the card part of the flow rather than ending it.
        subProcessGoOnChipAction.addActionForward(new ActionForward("ERROR_FALLBACK",
            "removeCardErro"));
        addAction(subProcessGoOnChipAction);

        Action removeCardErroAction = new Action("removeCardErro", new MicRemoveCard());
        removeCardErroAction.addActionForward(new ActionForward("SUCESS", "subProcessLeituraCartao"));
        removeCardErroAction.addActionForward(new ActionForward("ERROR", "subProcessLeituraCartao"));
        addAction(removeCardErroAction);

        Action subProcessLeituraPinAction = new Action("subProcessLeituraPin",
            new MicSubProcessLeituraPin());
        subProcessLeituraPinAction
            .addActionForward(new ActionForward("SUCESS", "capturaConfirmacaoPositiva"));
        subProcessLeituraPinAction.addActionForward(new ActionForward("NOTREQUIRED",
            "capturaConfirmacaoPositiva"));
        // USERCANCEL is the only cancel key routed here, and it also ends in
        // STATE_USER_CANCEL_INTERNAL.
        subProcessLeituraPinAction.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL_INTERNAL));
        subProcessLeituraPinAction.addActionForward(new ActionForward("ERRO", STATE_ERROR));
        addAction(subProcessLeituraPinAction);

        // Both SUCCESS and ERROR from the request go to the statistics step, so neither result
        // ends the process here; the outcome is acted on by later steps.
        Action solicitacaoParceleMaisAction = new Action("solicitacaoParceleMais",
                new MicSolicitacaoParceleMais());
        solicitacaoParceleMaisAction.addActionForward(new ActionForward("SUCCESS",
            "estatisticaVerificaComunicacao"));
        solicitacaoParceleMaisAction.addActionForward(new ActionForward("ERROR",
            "estatisticaVerificaComunicacao"));
        addAction(solicitacaoParceleMaisAction);

        // Each of its three routed keys leads to joinCartaoFinishChip, so this step's result does
        // not change the route.
        Action estatisticaVerificaComunicacaoAction = new Action("estatisticaVerificaComunicacao",
            new MicEstatisticaVerificaComunicacaoCTF());
        estatisticaVerificaComunicacaoAction.addActionForward(new ActionForward("SUCESS",
            "joinCartaoFinishChip"));
        estatisticaVerificaComunicacaoAction.addActionForward(new ActionForward("ERROR",
            "joinCartaoFinishChip"));
        estatisticaVerificaComunicacaoAction.addActionForward(new ActionForward("UNECESSARY",
            "joinCartaoFinishChip"));
        addAction(estatisticaVerificaComunicacaoAction);

        // After the request, chip and contactless EMV cards must run finishChip. Stripe,
        // magnetic and typed cards skip it and go to verificaComunicaoSolicitacao.
        Action joinCartaoFinishChipAction = new Action("joinCartaoFinishChip", new MicJoinCartao());
        joinCartaoFinishChipAction.addActionForward(new ActionForward("SUCESS_CHIPCARD",
            "finishChip"));
        joinCartaoFinishChipAction.addActionForward(new ActionForward("SUCESS_CONTACTLESS_EMV",
            "finishChip"));
        joinCartaoFinishChipAction.addActionForward(new ActionForward("SUCESS_CONTACTLESS_TARJA",
            "verificaComunicaoSolicitacao"));
        joinCartaoFinishChipAction.addActionForward(new ActionForward("SUCESS_MAGNETICCARD",
            "verificaComunicaoSolicitacao"));
        joinCartaoFinishChipAction.addActionForward(new ActionForward("SUCESS_TYPEDCARD",
            "verificaComunicaoSolicitacao"));
        // An ERROR from this card-type check ends in STATE_ERROR without reaching
        // verificaComunicaoSolicitacao.
        joinCartaoFinishChipAction.addActionForward(new ActionForward("ERROR", STATE_ERROR));
        addAction(joinCartaoFinishChipAction);

        // finishChip routes seven keys to four places: SUCESS_APROVADA, ERRO, SUCESS_NEGADA_HOST
        // and UNECESSARY go to the final communication check; SUCESS_NEGADA_CARTAO shows a message
        // and then undoes the operation; SUCCESS_NEGADA_HOST_REENVIO resends the request;
        // ERRO_FINISH_CHIP goes straight to desfazimentoOperacao.
        Action finishChipAction = new Action("finishChip", new MicFinishChip());
        finishChipAction.addActionForward(new ActionForward("SUCESS_APROVADA",
            "verificaComunicaoSolicitacao"));
        finishChipAction.addActionForward(new ActionForward("ERRO", "verificaComunicaoSolicitacao"));
        finishChipAction.addActionForward(new ActionForward("SUCESS_NEGADA_CARTAO",
            "trataRespostaCartao"));
        finishChipAction.addActionForward(new ActionForward("SUCESS_NEGADA_HOST",
            "verificaComunicaoSolicitacao"));
        // This key, spelled SUCCESS rather than SUCESS like its neighbours, is the only one
        // leading to the resend branch.
        finishChipAction.addActionForward(new ActionForward("SUCCESS_NEGADA_HOST_REENVIO",
            "verificaComunicaoReenvioNegadaHost"));
        finishChipAction.addActionForward(new ActionForward("UNECESSARY",
            "verificaComunicaoSolicitacao"));
        finishChipAction.addActionForward(new ActionForward("ERRO_FINISH_CHIP",
            "desfazimentoOperacao"));
        addAction(finishChipAction);

        // Both results lead to exibeMensagemFinishChip, so the check runs before the message is
        // shown and the operation is then undone either way.
        Action trataRespostaCartaoAction = new Action("trataRespostaCartao",
                new MicVerificaComunicacaoCTF());
        trataRespostaCartaoAction.addActionForward(new ActionForward("SUCESS",
            "exibeMensagemFinishChip"));
        trataRespostaCartaoAction.addActionForward(new ActionForward("ERRO",
            "exibeMensagemFinishChip"));
        addAction(trataRespostaCartaoAction);

        Action exibeMensagemFinishChipAction = new Action("exibeMensagemFinishChip",
            new MicExibeMensagemFinishChip());
        exibeMensagemFinishChipAction.addActionForward(new ActionForward("SUCESS",
            "desfazimentoOperacao"));
        addAction(exibeMensagemFinishChipAction);

        // Final check on the normal path: SUCESS ends in STATE_SUCESS and ERRO ends in
        // STATE_ERROR_INTEGRATOR_AC.
        Action verificaComunicaoSolicitacaoAction = new Action("verificaComunicaoSolicitacao",
            new MicVerificaComunicacaoCTF());
        verificaComunicaoSolicitacaoAction.addActionForward(new ActionForward("SUCESS", STATE_SUCESS));
        verificaComunicaoSolicitacaoAction.addActionForward(new ActionForward("ERRO", STATE_ERROR_INTEGRATOR_AC));
        addAction(verificaComunicaoSolicitacaoAction);

        // Either result of the check leads to the resend request.
        Action verificaComunicaoReenvioNegadaHostAction = new Action(
                "verificaComunicaoReenvioNegadaHost", new MicVerificaComunicacaoCTF());
        verificaComunicaoReenvioNegadaHostAction.addActionForward(new ActionForward("SUCESS",
            "reenvioSolicitacaoNegadaHostParceleMais"));
        verificaComunicaoReenvioNegadaHostAction.addActionForward(new ActionForward("ERRO",
            "reenvioSolicitacaoNegadaHostParceleMais"));
        addAction(verificaComunicaoReenvioNegadaHostAction);

        // A second MicSolicitacaoParceleMais instance resends the request; only SUCCESS is routed,
        // and it ends in STATE_SUCESS.
        Action reenvioSolicitacaoNegadaHostParceleMaisAction = new Action(
                "reenvioSolicitacaoNegadaHostParceleMais", new MicSolicitacaoParceleMais());
        reenvioSolicitacaoNegadaHostParceleMaisAction.addActionForward(new ActionForward("SUCCESS",
            STATE_SUCESS));
        addAction(reenvioSolicitacaoNegadaHostParceleMaisAction);

        // Both the SUCESS_NEGADA_CARTAO path and ERRO_FINISH_CHIP end here; SUCCESS of the undo
        // ends in STATE_SUCESS and ERROR in STATE_ERROR.
        Action desfazimentoOperacaoAction = new Action("desfazimentoOperacao",
            new MicDesfazimentoOperacaoTransacaoCorrente());
        desfazimentoOperacaoAction.addActionForward(new ActionForward("SUCCESS", STATE_SUCESS));
        desfazimentoOperacaoAction.addActionForward(new ActionForward("ERROR", STATE_ERROR));
        addAction(desfazimentoOperacaoAction);

        // Set between addAction calls; the two steps added after it are not the target of any
        // forward above.
        setStartKeyAction("leituraValor");

        // Named below as the end key action; a chip card or ERROR goes to removeCardFinally, and
        // no other card-type key is routed.
        Action joinRemoveCardAction = new Action("joinRemoveCard", new MicJoinCartao());
        joinRemoveCardAction.addActionForward(new ActionForward("SUCESS_CHIPCARD",
            "removeCardFinally"));
        joinRemoveCardAction.addActionForward(new ActionForward("ERROR", "removeCardFinally"));
        addAction(joinRemoveCardAction);

        Action removeCardFinallyAction = new Action("removeCardFinally", new MicRemoveCard());
        // No forwards are added, so removeCardFinally has no next route listed.
        addAction(removeCardFinallyAction);

        // joinRemoveCard is not the target of any forward in this file; it is reached only through
        // being named as the end key action here.
        setEndKeyAction("joinRemoveCard");

    }

}
