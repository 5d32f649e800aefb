/*
 * Builds the state graph that drives the insurance enrolment flow. Each Action binds a string key
 * to a micro-operation class, and its forwards map each result string either to the next key or to
 * an inherited STATE_ constant. The card is read and a 1F request is sent. A join on the card then
 * picks the data to capture: expiry, last digits, security code, CPF and additional information. A
 * second join chooses chip processing or PIN entry. After positive confirmation the request is
 * sent, statistics are checked, and a third join decides between the chip finish and the final
 * communication check. Undo or retry paths branch off along the way. The constructor stores the
 * transaction number in the shared Contexto singleton.
 */
package com.fensaro.ctfclient.operacoes.action;

import com.fensaro.ctfclient.operacoes.Action;
import com.fensaro.ctfclient.operacoes.ActionForward;
import com.fensaro.ctfclient.operacoes.ProcessConstructorArguments;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCaptura4UltimodigitoCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaCodigoSeguranca;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaCpf;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicDesfazimentoOperacaoTransacaoCorrente;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicEnvio1FAdesaoSeguro;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicEstatisticaVerificaComunicacaoCTF;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicExibeMensagemFinishChip;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicFinishChip;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicJoinCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicRemoveCard;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSolicitacaoAdesaoSeguro;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSubProcessCapturaConfirmacaoPositiva;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSubProcessCapturaInformacoesAdicionais;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSubProcessGoOnChip;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSubProcessLeituraCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSubProcessLeituraPin;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVencimentoCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaComunicacaoCTF;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;

/**
 * Classe de orquestracao de chamadas microOperacoes
 */
public class ProcessAdesaoSeguro extends com.fensaro.ctfclient.operacoes.Process {

    /**
     * Copies the caller's transaction number into the API entry object held by the Contexto
     * singleton, where any micro-operation that reads the context can see it. When
     * entradaCTFClientCtrl is null, the value already in the context is left unchanged.
     */
    public ProcessAdesaoSeguro(ProcessConstructorArguments processConstructorArguments, EntradaCTFClientCtrl entradaCTFClientCtrl) {
        super(processConstructorArguments);
        if (entradaCTFClientCtrl != null) {
            Contexto.getContexto().getEntradaApiTefC().setNumeroTransacao(entradaCTFClientCtrl.getNumeroTransacao());
        }
    }

    @Override
    public void initialize() {

        Action subProcessLeituraCartao;
        // Card read is the entry point and the target of every restart loop below. Both a fresh
        // read (SUCESS) and FILLED continue to the 1F request. Both cancel results end in the
        // internal cancel state rather than STATE_USER_CANCEL.
        subProcessLeituraCartao = new Action("subProcessLeituraCartao", MicSubProcessLeituraCartao.class);
        subProcessLeituraCartao.addActionForward(new ActionForward("SUCESS", "solicita1F"));
        subProcessLeituraCartao.addActionForward(new ActionForward("FILLED", "solicita1F"));
        subProcessLeituraCartao.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL_INTERNAL));
        subProcessLeituraCartao.addActionForward(new ActionForward("USERCANCEL_INTERNAL", STATE_USER_CANCEL_INTERNAL));
        subProcessLeituraCartao.addActionForward(new ActionForward("ERRO", STATE_ERROR));
        this.addAction(subProcessLeituraCartao);

        Action solicita1F;
        // SUCESS and UNECESSARY both skip ahead to the first card join. ERRO goes to a
        // communication check first. A table-load request or a reread request sends the flow back
        // to card read, so the whole capture starts over.
        solicita1F = new Action("solicita1F", MicEnvio1FAdesaoSeguro.class);
        solicita1F.addActionForward(new ActionForward("SUCESS", "joinDadosCartao"));
        solicita1F.addActionForward(new ActionForward("UNECESSARY", "joinDadosCartao"));
        solicita1F.addActionForward(new ActionForward("ERRO", "verificaComunicao1F"));
        solicita1F.addActionForward(new ActionForward("ERRO_TRANSGENERICA", "trataResposta1FGenerica"));
        solicita1F.addActionForward(new ActionForward("SOLICITA_CARGA_TABELA", "subProcessLeituraCartao"));
        solicita1F.addActionForward(new ActionForward("REFAZER_LEITURA_CARTAO", "subProcessLeituraCartao"));
        solicita1F.addActionForward(new ActionForward("SOLICITA_CARGA_TABELA", "subProcessLeituraCartao"));
        solicita1F.addActionForward(new ActionForward("ERRO_TRANSGENERICA", "subProcessLeituraCartao"));

        this.addAction(solicita1F);

        Action verificaComunicao1F;
        // A successful communication check resumes the flow as if the 1F request had succeeded.
        // ERRO restarts from card read, while ERRO_RETURN_AC ends the process in the integrator AC
        // error state.
        verificaComunicao1F = new Action("verificaComunicao1F", MicVerificaComunicacaoCTF.class);
        verificaComunicao1F.addActionForward(new ActionForward("SUCESS", "joinDadosCartao"));
        verificaComunicao1F.addActionForward(new ActionForward("ERRO", "subProcessLeituraCartao"));
        verificaComunicao1F.addActionForward(new ActionForward("ERRO_RETURN_AC", STATE_ERROR_INTEGRATOR_AC));
        this.addAction(verificaComunicao1F);

        Action trataResposta1FGenerica;
        // Runs the same micro-operation class as the other communication checks, but under its own
        // key. Either result ends in STATE_REDIRECT, so the outcome here does not change where the
        // process goes.
        trataResposta1FGenerica = new Action("trataResposta1FGenerica", MicVerificaComunicacaoCTF.class);
        trataResposta1FGenerica.addActionForward(new ActionForward("SUCESS", STATE_REDIRECT));
        trataResposta1FGenerica.addActionForward(new ActionForward("ERRO", STATE_REDIRECT));
        this.addAction(trataResposta1FGenerica);

        Action joinDadosCartao;
        // The first of three MicJoinCartao actions; each routes on the card entry type. Here only
        // typed cards detour through expiry capture, and all other types go straight to capture of
        // the last digits. ERROR ends in STATE_REDIRECT, whereas the later joins send ERROR to
        // STATE_ERROR.
        joinDadosCartao = new Action("joinDadosCartao", MicJoinCartao.class);
        joinDadosCartao.addActionForward(new ActionForward("SUCESS_CHIPCARD", "captura4UltimosDigitos"));
        joinDadosCartao.addActionForward(new ActionForward("SUCESS_CONTACTLESS_EMV", "captura4UltimosDigitos"));
        joinDadosCartao.addActionForward(new ActionForward("SUCESS_CONTACTLESS_TARJA", "captura4UltimosDigitos"));
        joinDadosCartao.addActionForward(new ActionForward("SUCESS_MAGNETICCARD", "captura4UltimosDigitos"));
        joinDadosCartao.addActionForward(new ActionForward("SUCESS_TYPEDCARD", "vencimentoCartao"));
        joinDadosCartao.addActionForward(new ActionForward("ERROR", STATE_REDIRECT));
        this.addAction(joinDadosCartao);

        Action vencimentoCartao;
        // ERRO_INVALID_DATA forwards to this same key, so the expiry prompt repeats. The 21YEAR
        // variant restarts from card read instead. Each _AC variant ends in
        // STATE_ERROR_INTEGRATOR_AC instead of retrying.
        vencimentoCartao = new Action("vencimentoCartao", MicVencimentoCartao.class);
        vencimentoCartao.addActionForward(new ActionForward("SUCESS", "captura4UltimosDigitos"));
        vencimentoCartao.addActionForward(new ActionForward("FILLED", "captura4UltimosDigitos"));
        vencimentoCartao.addActionForward(new ActionForward("UNECESSARY", "captura4UltimosDigitos"));
        vencimentoCartao.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
        vencimentoCartao.addActionForward(new ActionForward("ERRO_INVALID_DATA", "vencimentoCartao"));
        vencimentoCartao.addActionForward(new ActionForward("ERRO_INVALID_DATA_AC", STATE_ERROR_INTEGRATOR_AC));
        vencimentoCartao.addActionForward(new ActionForward("ERRO_INVALID_DATA_21YEAR", "subProcessLeituraCartao"));
        vencimentoCartao.addActionForward(new ActionForward("ERRO_INVALID_DATA_21YEAR_AC", STATE_ERROR_INTEGRATOR_AC));
        this.addAction(vencimentoCartao);

        Action captura4UltimosDigitos;
        // A result that is not valid does not re-prompt. ERRO_NOT_VALID sends the flow back to
        // card read, and ERRO_NOT_VALID_AC ends in the integrator AC error state.
        captura4UltimosDigitos = new Action("captura4UltimosDigitos", MicCaptura4UltimodigitoCartao.class);
        captura4UltimosDigitos.addActionForward(new ActionForward("SUCESS", "capturaCodigoSeguranca"));
        captura4UltimosDigitos.addActionForward(new ActionForward("UNECESSARY", "capturaCodigoSeguranca"));
        captura4UltimosDigitos.addActionForward(new ActionForward("ERRO_NOT_VALID", "subProcessLeituraCartao"));
        captura4UltimosDigitos.addActionForward(new ActionForward("ERRO_NOT_VALID_AC", STATE_ERROR_INTEGRATOR_AC));
        captura4UltimosDigitos.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
        this.addAction(captura4UltimosDigitos);

        Action capturaCodigoSeguranca;
        // INVALID_LENGTH, ERRO_IS_REQUIRED and USERCANCEL_MOTIVO all loop back to this key. The
        // security code prompt therefore repeats until it yields FILLED, SUCESS, USERCANCEL or
        // INVALID_LENGTH_AC.
        capturaCodigoSeguranca = new Action("capturaCodigoSeguranca", MicCapturaCodigoSeguranca.class);
        capturaCodigoSeguranca.addActionForward(new ActionForward("FILLED", "capturaCpf"));
        capturaCodigoSeguranca.addActionForward(new ActionForward("SUCESS", "capturaCpf"));
        capturaCodigoSeguranca.addActionForward(new ActionForward("INVALID_LENGTH", "capturaCodigoSeguranca"));
        capturaCodigoSeguranca.addActionForward(new ActionForward("INVALID_LENGTH_AC", STATE_ERROR_INTEGRATOR_AC));
        capturaCodigoSeguranca.addActionForward(new ActionForward("ERRO_IS_REQUIRED", "capturaCodigoSeguranca"));
        capturaCodigoSeguranca.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
        capturaCodigoSeguranca.addActionForward(new ActionForward("USERCANCEL_MOTIVO", "capturaCodigoSeguranca"));
        this.addAction(capturaCodigoSeguranca);

        Action capturaCpf;
        // The forward keys here are spelled SUCCESS, UNNECESSARY and USER_CANCEL, unlike the
        // SUCESS, UNECESSARY and USERCANCEL used by most other actions. Each key must match the
        // exact string that MicCapturaCpf returns. INVALID_CPF repeats the prompt.
        capturaCpf = new Action("capturaCpf", MicCapturaCpf.class);
        capturaCpf.addActionForward(new ActionForward("SUCCESS", "capturaInformacoesAdicionais"));
        capturaCpf.addActionForward(new ActionForward("FILLED", "capturaInformacoesAdicionais"));
        capturaCpf.addActionForward(new ActionForward("UNNECESSARY", "capturaInformacoesAdicionais"));
        capturaCpf.addActionForward(new ActionForward("INVALID_CPF", "capturaCpf"));
        capturaCpf.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
        capturaCpf.addActionForward(new ActionForward("INVALID_CPF_AC", STATE_ERROR_INTEGRATOR_AC));
        this.addAction(capturaCpf);

        Action capturaInformacoesAdicionais;
        // Both a completed capture and NOT_REQUIRED lead to the second card join. The two cancel
        // results end in different states: user cancel and internal cancel.
        capturaInformacoesAdicionais = new Action("capturaInformacoesAdicionais", MicSubProcessCapturaInformacoesAdicionais.class);
        capturaInformacoesAdicionais.addActionForward(new ActionForward("SUCESS", "joinCartao"));
        capturaInformacoesAdicionais.addActionForward(new ActionForward("NOT_REQUIRED", "joinCartao"));
        capturaInformacoesAdicionais.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
        capturaInformacoesAdicionais.addActionForward(new ActionForward("USER_CANCEL_INTERNAL", STATE_USER_CANCEL_INTERNAL));
        this.addAction(capturaInformacoesAdicionais);

        Action joinCartao;
        // The second join splits by card type. Chip and contactless EMV cards go to the chip
        // subprocess. Contactless stripe, magnetic and typed cards go to PIN entry.
        joinCartao = new Action("joinCartao", MicJoinCartao.class);
        joinCartao.addActionForward(new ActionForward("SUCESS_CHIPCARD", "subProcessGoOnChip"));
        joinCartao.addActionForward(new ActionForward("SUCESS_CONTACTLESS_EMV", "subProcessGoOnChip"));
        joinCartao.addActionForward(new ActionForward("SUCESS_CONTACTLESS_TARJA", "subProcessLeituraPin"));
        joinCartao.addActionForward(new ActionForward("SUCESS_MAGNETICCARD", "subProcessLeituraPin"));
        joinCartao.addActionForward(new ActionForward("SUCESS_TYPEDCARD", "subProcessLeituraPin"));
        joinCartao.addActionForward(new ActionForward("ERROR", STATE_ERROR));
        this.addAction(joinCartao);

        Action subProcessGoOnChip;
        // ERROR_FALLBACK does not end the process. It goes through removeCardErro, which sends the
        // flow back to card read.
        subProcessGoOnChip = new Action("subProcessGoOnChip", MicSubProcessGoOnChip.class);
        subProcessGoOnChip.addActionForward(new ActionForward("SUCESS", "capturaConfirmacaoPositiva"));
        subProcessGoOnChip.addActionForward(new ActionForward("NOTREQUIRED", "capturaConfirmacaoPositiva"));
        subProcessGoOnChip.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL_INTERNAL));
        subProcessGoOnChip.addActionForward(new ActionForward("USERCANCEL_INTERNAL", STATE_USER_CANCEL_INTERNAL));
        subProcessGoOnChip.addActionForward(new ActionForward("ERRO", STATE_ERROR));
        subProcessGoOnChip.addActionForward(new ActionForward("ERROR_FALLBACK", "removeCardErro"));
        this.addAction(subProcessGoOnChip);

        Action removeCardErro;
        // Both results return to card read, so after a chip fallback the whole capture sequence
        // runs again from the start.
        removeCardErro = new Action("removeCardErro", MicRemoveCard.class);
        removeCardErro.addActionForward(new ActionForward("SUCESS", "subProcessLeituraCartao"));
        removeCardErro.addActionForward(new ActionForward("ERROR", "subProcessLeituraCartao"));
        this.addAction(removeCardErro);

        Action subProcessLeituraPin;
        // The PIN branch rejoins the chip branch at positive confirmation. A PIN that is not
        // required is treated the same as a PIN that was entered.
        subProcessLeituraPin = new Action("subProcessLeituraPin", MicSubProcessLeituraPin.class);
        subProcessLeituraPin.addActionForward(new ActionForward("SUCESS", "capturaConfirmacaoPositiva"));
        subProcessLeituraPin.addActionForward(new ActionForward("NOTREQUIRED", "capturaConfirmacaoPositiva"));
        subProcessLeituraPin.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL_INTERNAL));
        subProcessLeituraPin.addActionForward(new ActionForward("ERRO", STATE_ERROR));
        this.addAction(subProcessLeituraPin);

        Action capturaConfirmacaoPositiva;
        // Both SUCESS and NOT_REQUIRED lead to the main request.
        capturaConfirmacaoPositiva = new Action("capturaConfirmacaoPositiva", MicSubProcessCapturaConfirmacaoPositiva.class);
        capturaConfirmacaoPositiva.addActionForward(new ActionForward("SUCESS", "solicitacaoAdesaoSeguro"));
        capturaConfirmacaoPositiva.addActionForward(new ActionForward("NOT_REQUIRED", "solicitacaoAdesaoSeguro"));
        capturaConfirmacaoPositiva.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
        capturaConfirmacaoPositiva.addActionForward(new ActionForward("USER_CANCEL_INTERNAL", STATE_USER_CANCEL_INTERNAL));
        capturaConfirmacaoPositiva.addActionForward(new ActionForward("ERRO", STATE_ERROR));
        this.addAction(capturaConfirmacaoPositiva);

        Action solicitacaoAdesaoSeguro;
        // SUCCESS, an authorizer rejection and ERROR all continue to the statistics check and then
        // to the chip finish path. ERRO_TRANS_JA_EFETUADA and ERRO_NAO_AUT_CARTAO skip both steps
        // and go straight to the final communication check.
        solicitacaoAdesaoSeguro = new Action("solicitacaoAdesaoSeguro", MicSolicitacaoAdesaoSeguro.class);
        solicitacaoAdesaoSeguro.addActionForward(new ActionForward("SUCCESS", "estatisticaVerificaComunicacao"));
        solicitacaoAdesaoSeguro.addActionForward(new ActionForward("ERRO_REJEITADO_AUTORIZADORA", "estatisticaVerificaComunicacao"));
        solicitacaoAdesaoSeguro.addActionForward(new ActionForward("ERROR", "estatisticaVerificaComunicacao"));
        solicitacaoAdesaoSeguro.addActionForward(new ActionForward("ERRO_TRANS_JA_EFETUADA", "verificaComunicaoSolicitacao"));
        solicitacaoAdesaoSeguro.addActionForward(new ActionForward("ERRO_NAO_AUT_CARTAO", "verificaComunicaoSolicitacao"));
        this.addAction(solicitacaoAdesaoSeguro);

        Action estatisticaVerificaComunicao;
        // Every result, including ERROR, continues to the third join, so a failure in this check
        // never stops the flow.
        estatisticaVerificaComunicao = new Action("estatisticaVerificaComunicacao", MicEstatisticaVerificaComunicacaoCTF.class);
        estatisticaVerificaComunicao.addActionForward(new ActionForward("SUCESS", "joinCartaoFinishChip"));
        estatisticaVerificaComunicao.addActionForward(new ActionForward("ERROR", "joinCartaoFinishChip"));
        estatisticaVerificaComunicao.addActionForward(new ActionForward("UNECESSARY", "joinCartaoFinishChip"));
        this.addAction(estatisticaVerificaComunicao);

        Action verificaComunicaoSolicitacao;
        // The final check is shared. It is reached from the main request, the third join,
        // finishChip and the off request. SUCESS is the one forward here that ends in
        // STATE_SUCESS; ERRO ends in the integrator AC error state.
        verificaComunicaoSolicitacao = new Action("verificaComunicaoSolicitacao", MicVerificaComunicacaoCTF.class);
        verificaComunicaoSolicitacao.addActionForward(new ActionForward("SUCESS", STATE_SUCESS));
        verificaComunicaoSolicitacao.addActionForward(new ActionForward("ERRO", STATE_ERROR_INTEGRATOR_AC));
        this.addAction(verificaComunicaoSolicitacao);

        Action joinCartaoFinishChip;
        // Third join on the card, after the request. Only chip and contactless EMV cards need the
        // chip finish; the other card types go straight to the final communication check.
        joinCartaoFinishChip = new Action("joinCartaoFinishChip", MicJoinCartao.class);
        joinCartaoFinishChip.addActionForward(new ActionForward("SUCESS_CHIPCARD", "finishChip"));
        joinCartaoFinishChip.addActionForward(new ActionForward("SUCESS_CONTACTLESS_EMV", "finishChip"));
        joinCartaoFinishChip.addActionForward(new ActionForward("SUCESS_CONTACTLESS_TARJA", "verificaComunicaoSolicitacao"));
        joinCartaoFinishChip.addActionForward(new ActionForward("SUCESS_MAGNETICCARD", "verificaComunicaoSolicitacao"));
        joinCartaoFinishChip.addActionForward(new ActionForward("SUCESS_TYPEDCARD", "verificaComunicaoSolicitacao"));
        joinCartaoFinishChip.addActionForward(new ActionForward("ERROR", STATE_ERROR));
        this.addAction(joinCartaoFinishChip);

        Action finishChip;
        // Approved, host-denied, ERRO and UNECESSARY results go to the final check. The two OFF
        // results resend the request under a separate key. A card denial goes through
        // trataRespostaCartao and a message before the undo. ERRO_FINISH_CHIP goes to the undo
        // directly.
        finishChip = new Action("finishChip", MicFinishChip.class);
        finishChip.addActionForward(new ActionForward("SUCESS_APROVADA", "verificaComunicaoSolicitacao"));
        finishChip.addActionForward(new ActionForward("SUCCESS_APROVADA_OFF", "solicitacaoAdesaoSeguroOff"));
        finishChip.addActionForward(new ActionForward("ERRO", "verificaComunicaoSolicitacao"));
        finishChip.addActionForward(new ActionForward("SUCESS_NEGADA_CARTAO", "trataRespostaCartao"));
        finishChip.addActionForward(new ActionForward("NEGADA_CARTAO_OFF", "solicitacaoAdesaoSeguroOff"));
        finishChip.addActionForward(new ActionForward("SUCESS_NEGADA_HOST", "verificaComunicaoSolicitacao"));
        finishChip.addActionForward(new ActionForward("UNECESSARY", "verificaComunicaoSolicitacao"));
        finishChip.addActionForward(new ActionForward("ERRO_FINISH_CHIP", "desfazimentoOperacao"));
        this.addAction(finishChip);

        Action solicitacaoAdesaoSeguroOff;
        // Reuses MicSolicitacaoAdesaoSeguro under a second key. All five results go straight to
        // the final check, so the statistics step and finishChip are not repeated after the off
        // resend.
        solicitacaoAdesaoSeguroOff = new Action("solicitacaoAdesaoSeguroOff", MicSolicitacaoAdesaoSeguro.class);
        solicitacaoAdesaoSeguroOff.addActionForward(new ActionForward("SUCCESS", "verificaComunicaoSolicitacao"));
        solicitacaoAdesaoSeguroOff.addActionForward(new ActionForward("ERRO_REJEITADO_AUTORIZADORA", "verificaComunicaoSolicitacao"));
        solicitacaoAdesaoSeguroOff.addActionForward(new ActionForward("ERROR", "verificaComunicaoSolicitacao"));
        solicitacaoAdesaoSeguroOff.addActionForward(new ActionForward("ERRO_TRANS_JA_EFETUADA", "verificaComunicaoSolicitacao"));
        solicitacaoAdesaoSeguroOff.addActionForward(new ActionForward("ERRO_NAO_AUT_CARTAO", "verificaComunicaoSolicitacao"));
        this.addAction(solicitacaoAdesaoSeguroOff);

        Action trataRespostaCartao;
        // Both results continue to the message display; the outcome of this check does not change
        // the route.
        trataRespostaCartao = new Action("trataRespostaCartao", MicVerificaComunicacaoCTF.class);
        trataRespostaCartao.addActionForward(new ActionForward("SUCESS", "exibeMensagemFinishChip"));
        trataRespostaCartao.addActionForward(new ActionForward("ERRO", "exibeMensagemFinishChip"));
        this.addAction(trataRespostaCartao);

        Action exibeMsgFinishChip;
        // SUCESS is the only result with a forward here, and it leads to the undo of the current
        // transaction.
        exibeMsgFinishChip = new Action("exibeMensagemFinishChip", MicExibeMensagemFinishChip.class);
        exibeMsgFinishChip.addActionForward(new ActionForward("SUCESS", "desfazimentoOperacao"));
        this.addAction(exibeMsgFinishChip);

        Action desfazimentoOperacao;
        // A successful undo ends in STATE_SUCESS, while a failed undo ends in STATE_ERROR.
        desfazimentoOperacao = new Action("desfazimentoOperacao", MicDesfazimentoOperacaoTransacaoCorrente.class);
        desfazimentoOperacao.addActionForward(new ActionForward("SUCCESS", STATE_SUCESS));
        desfazimentoOperacao.addActionForward(new ActionForward("ERROR", STATE_ERROR));
        this.addAction(desfazimentoOperacao);

        // Processing begins at card read. This is also the key that every restart path above
        // forwards to.
        this.setStartKeyAction("subProcessLeituraCartao");

        Action joinRemoveCard;
        // No other action forwards to this key; it is reached only as the end key set below.
        // Chip-card and error results both lead to removeCardFinally.
        joinRemoveCard = new Action("joinRemoveCard", MicJoinCartao.class);
        joinRemoveCard.addActionForward(new ActionForward("SUCESS_CHIPCARD", "removeCardFinally"));
        joinRemoveCard.addActionForward(new ActionForward("ERROR", "removeCardFinally"));
        this.addAction(joinRemoveCard);

        Action removeCardFinally;
        // No forwards are registered for this action.
        removeCardFinally = new Action("removeCardFinally", MicRemoveCard.class);
        this.addAction(removeCardFinally);

        this.setEndKeyAction("joinRemoveCard");
    }
}
