/*
 * Builds the state graph for the password change operation. initialize registers named actions,
 * and each action is bound to a micro-operation class and a set of forwards that map a result
 * string to the next action key or to a terminal state constant. The constructor first records the
 * integration input and the operation type on the context returned by Contexto.getContexto(), so
 * the steps that run later read them from there. Control starts at selecionaRedeGetCard, and
 * several failures loop it back to card reading. It then runs the pinpad cryptography checks,
 * captures and sends the change, finishes the chip and, on a denial, undoes the current
 * transaction.
 */
package com.fensaro.ctfclient.operacoes.action;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.operacoes.Action;
import com.fensaro.ctfclient.operacoes.ActionForward;
import com.fensaro.ctfclient.operacoes.ProcessConstructorArguments;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaMudancaSenha;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicDesfazimentoOperacaoTransacaoCorrente;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicEnvio1FTrocaSenha;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicEstatisticaVerificaComunicacaoCTF;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicExecutaChangeParameter;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicExibeMensagemFinishChip;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicExigeCartaoChip;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicFinishChip;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicJoinCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicRemoveCard;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSelecionaRedeGetCard;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSolicitacaoTrocaSenha;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSubProcessCriptografiaDUKPT;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSubProcessLeituraCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaComunicacaoCTF;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaCriptografiaPinpad;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaResultadoTrocaSenha;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificacaoCriptografia3DES;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;

public class ProcessTrocaSenha extends com.fensaro.ctfclient.operacoes.Process
{

    public ProcessTrocaSenha(ProcessConstructorArguments pca, EntradaCTFClientCtrl entradaClient, int numeroTransacaoTEF)
    {
        super(pca);

        Contexto.getContexto().setEntradaIntegracao(entradaClient);
        // The operation type is stored as the description string of OP_TROCA_SENHA. ProcessTroco
        // instead takes this string from its caller.
        Contexto.getContexto().setTipoOperacao(OperationEnum.OP_TROCA_SENHA.getDescription());
    }

    @Override
    public void initialize()
    {
        // One local variable is reused for every action, and each action is passed to addAction
        // before the variable is reassigned.
        Action action = null;

        // This is the entry action, named by setStartKeyAction below. SUCCESS starts card reading,
        // and ERROR ends the process in the error state.
        action = new Action("selecionaRedeGetCard", MicSelecionaRedeGetCard.class);
        action.addActionForward(new ActionForward("SUCCESS", "subProcessLeituraCartao"));
        action.addActionForward(new ActionForward("ERROR", STATE_ERROR));
        addAction(action);

        // Card reading is the loop target for most recoveries. Errors from exigeCartaoChip, table
        // reload or re-read requests from solicita1F, card joins and both card removal steps all
        // come back here. Both cancel results end in STATE_USER_CANCEL_INTERNAL.
        action = new Action("subProcessLeituraCartao", MicSubProcessLeituraCartao.class);
        action.addActionForward(new ActionForward("SUCESS", "exigeCartaoChip"));
        action.addActionForward(new ActionForward("FILLED", "exigeCartaoChip"));
        action.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL_INTERNAL));
        action.addActionForward(new ActionForward("USERCANCEL_INTERNAL", STATE_USER_CANCEL_INTERNAL));
        action.addActionForward(new ActionForward("ERRO", STATE_ERROR));
        addAction(action);

        // An ERROR here does not end the process. It returns to card reading for another attempt,
        // and this graph sets no retry limit.
        action = new Action("exigeCartaoChip", MicExigeCartaoChip.class);
        action.addActionForward(new ActionForward("SUCCESS", "solicita1F"));
        action.addActionForward(new ActionForward("ERROR", "subProcessLeituraCartao"));
        addAction(action);

        // None of the six outcomes is terminal. Success or UNECESSARY continue to the parameter
        // change, ERRO checks the link, and the generic transaction error goes to its own link
        // check. The other two results restart card reading.
        action = new Action("solicita1F", MicEnvio1FTrocaSenha.class);
        action.addActionForward(new ActionForward("SUCESS", "executaChangeParameter"));
        action.addActionForward(new ActionForward("UNECESSARY", "executaChangeParameter"));
        action.addActionForward(new ActionForward("ERRO", "verificaComunicao1F"));
        action.addActionForward(new ActionForward("ERRO_TRANSGENERICA", "trataResposta1FGenerica"));
        action.addActionForward(new ActionForward("SOLICITA_CARGA_TABELA", "subProcessLeituraCartao"));
        action.addActionForward(new ActionForward("REFAZER_LEITURA_CARTAO", "subProcessLeituraCartao"));
        addAction(action);

        // When this link check after a failed 1F passes, the flow skips executaChangeParameter and
        // goes straight to verificaCriptografiaPinpad. On ERRO the card is joined before reading
        // starts again.
        action = new Action("verificaComunicao1F", MicVerificaComunicacaoCTF.class);
        action.addActionForward(new ActionForward("SUCESS", "verificaCriptografiaPinpad"));
        action.addActionForward(new ActionForward("ERRO", "joinCartaoErro"));
        action.addActionForward(new ActionForward("ERRO_RETURN_AC", STATE_ERROR_INTEGRATOR_AC));
        addAction(action);

        // A chip card result or ERROR goes through card removal before re-reading. Contactless,
        // magnetic and typed card results go straight back to card reading.
        action = new Action("joinCartaoErro", MicJoinCartao.class);
        action.addActionForward(new ActionForward("SUCESS_CHIPCARD", "removeCard"));
        action.addActionForward(new ActionForward("SUCESS_CONTACTLESS_EMV", "subProcessLeituraCartao"));
        action.addActionForward(new ActionForward("SUCESS_CONTACTLESS_TARJA", "subProcessLeituraCartao"));
        action.addActionForward(new ActionForward("SUCESS_MAGNETICCARD", "subProcessLeituraCartao"));
        action.addActionForward(new ActionForward("SUCESS_TYPEDCARD", "subProcessLeituraCartao"));
        action.addActionForward(new ActionForward("ERROR", "removeCard"));
        addAction(action);

        // Both outcomes lead back to card reading, so a removal failure does not stop the retry
        // loop.
        action = new Action("removeCard", MicRemoveCard.class);
        action.addActionForward(new ActionForward("SUCESS", "subProcessLeituraCartao"));
        action.addActionForward(new ActionForward("ERROR", "subProcessLeituraCartao"));
        addAction(action);

        // Success and UNECESSARY lead to the same pinpad cryptography check, and only ERROR ends
        // the process.
        action = new Action("executaChangeParameter", MicExecutaChangeParameter.class);
        action.addActionForward(new ActionForward("SUCCESS", "verificaCriptografiaPinpad"));
        action.addActionForward(new ActionForward("UNECESSARY", "verificaCriptografiaPinpad"));
        action.addActionForward(new ActionForward("ERROR", STATE_ERROR));
        addAction(action);

        // This key uses the same micro-operation class as verificaComunicao1F, but it carries its
        // own forwards, and both of its outcomes end in STATE_REDIRECT.
        action = new Action("trataResposta1FGenerica", MicVerificaComunicacaoCTF.class);
        action.addActionForward(new ActionForward("SUCESS", STATE_REDIRECT));
        action.addActionForward(new ActionForward("ERRO", STATE_REDIRECT));
        addAction(action);

        // This step picks one of three paths by its result. Every path reaches capturaMudancaSenha
        // unless a later step ends the process first.
        action = new Action("verificaCriptografiaPinpad", MicVerificaCriptografiaPinpad.class);
        action.addActionForward(new ActionForward("VERIFY_DUKPT_3DES", "subProcessCriptografiaDUKPT"));
        action.addActionForward(new ActionForward("VERIFY_3DES", "verificacaoCriptografia3DES"));
        action.addActionForward(new ActionForward("NOT_REQUIRED", "capturaMudancaSenha"));
        addAction(action);

        // ERROR still moves on to capturaMudancaSenha, so a DUKPT failure does not stop the
        // operation. USER_CANCEL here goes to STATE_USER_CANCEL, while capturaMudancaSenha sends
        // the same result to STATE_USER_CANCEL_INTERNAL.
        action = new Action("subProcessCriptografiaDUKPT", MicSubProcessCriptografiaDUKPT.class);
        action.addActionForward(new ActionForward("SUCCESS", "capturaMudancaSenha"));
        action.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
        action.addActionForward(new ActionForward("USERCANCEL_INTERNAL", STATE_USER_CANCEL_INTERNAL));
        action.addActionForward(new ActionForward("ERROR", "capturaMudancaSenha"));
        addAction(action);

        // Four result names continue to capturaMudancaSenha, and NO_PINPAD and ERROR end in the
        // error state.
        action = new Action("verificacaoCriptografia3DES", MicVerificacaoCriptografia3DES.class);
        action.addActionForward(new ActionForward("SUCCESS", "capturaMudancaSenha"));
        action.addActionForward(new ActionForward("SUCCESS_3DES", "capturaMudancaSenha"));
        action.addActionForward(new ActionForward("SUCCESS_CRIPTOGRAFIA_CONTINGENCIA", "capturaMudancaSenha"));
        action.addActionForward(new ActionForward("NOT_REQUIRED", "capturaMudancaSenha"));
        action.addActionForward(new ActionForward("NO_PINPAD", STATE_ERROR));
        action.addActionForward(new ActionForward("ERROR", STATE_ERROR));
        addAction(action);

        // ERROR_FALLBACK is the one failure result here that keeps the process going: it removes
        // the card and then returns to reading.
        action = new Action("capturaMudancaSenha", MicCapturaMudancaSenha.class);
        action.addActionForward(new ActionForward("SUCCESS", "solicitacaoTrocaSenha"));
        action.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL_INTERNAL));
        action.addActionForward(new ActionForward("USER_CANCEL_INTERNAL", STATE_USER_CANCEL_INTERNAL));
        action.addActionForward(new ActionForward("ERROR", STATE_ERROR));
        action.addActionForward(new ActionForward("ERROR_FALLBACK", "removeCardErro"));
        addAction(action);

        // This is a separate key for the same class as removeCard, with the same two forwards back
        // to card reading.
        action = new Action("removeCardErro", MicRemoveCard.class);
        action.addActionForward(new ActionForward("SUCESS", "subProcessLeituraCartao"));
        action.addActionForward(new ActionForward("ERROR", "subProcessLeituraCartao"));
        addAction(action);

        // Both outcomes of the request go on to the statistics step, so this step never ends the
        // process. Branching on the outcome starts at finishChip.
        action = new Action("solicitacaoTrocaSenha", MicSolicitacaoTrocaSenha.class);
        action.addActionForward(new ActionForward("SUCCESS", "estatisticaVerificaComunicacao"));
        action.addActionForward(new ActionForward("ERROR", "estatisticaVerificaComunicacao"));
        addAction(action);

        // All three results lead to finishChip.
        action = new Action("estatisticaVerificaComunicacao", MicEstatisticaVerificaComunicacaoCTF.class);
        action.addActionForward(new ActionForward("SUCESS", "finishChip"));
        action.addActionForward(new ActionForward("ERROR", "finishChip"));
        action.addActionForward(new ActionForward("UNECESSARY", "finishChip"));
        addAction(action);

        // SUCESS_APROVADA goes on to verificaResultadoTrocaSenha. Both card denial results show a
        // message and then undo. Host denial, ERRO and UNECESSARY go to the link check,
        // ERRO_FINISH_CHIP undoes at once, and SUCCESS_APROVADA_OFF ends in the error state.
        action = new Action("finishChip", MicFinishChip.class);
        action.addActionForward(new ActionForward("SUCESS_APROVADA", "verificaResultadoTrocaSenha"));
        action.addActionForward(new ActionForward("SUCCESS_APROVADA_OFF", STATE_ERROR));
        action.addActionForward(new ActionForward("ERRO", "verificaComunicaoSolicitacao"));
        action.addActionForward(new ActionForward("SUCESS_NEGADA_CARTAO", "trataRespostaCartao"));
        action.addActionForward(new ActionForward("NEGADA_CARTAO_OFF", "trataRespostaCartao"));
        action.addActionForward(new ActionForward("SUCESS_NEGADA_HOST", "verificaComunicaoSolicitacao"));
        action.addActionForward(new ActionForward("UNECESSARY", "verificaComunicaoSolicitacao"));
        action.addActionForward(new ActionForward("ERRO_FINISH_CHIP", "desfazimentoOperacao"));
        addAction(action);

        // SUCCESS_DENIED sends the flow to desfazimentoOperacao, while SUCCESS_APPROVED and
        // UNECESSARY finish through the link check.
        action = new Action("verificaResultadoTrocaSenha", MicVerificaResultadoTrocaSenha.class);
        action.addActionForward(new ActionForward("SUCCESS_APPROVED", "verificaComunicaoSolicitacao"));
        action.addActionForward(new ActionForward("SUCCESS_DENIED", "desfazimentoOperacao"));
        action.addActionForward(new ActionForward("UNECESSARY", "verificaComunicaoSolicitacao"));
        addAction(action);

        // Whatever the link check returns, exibeMensagemFinishChip runs next. Its single forward
        // then leads to desfazimentoOperacao.
        action = new Action("trataRespostaCartao", MicVerificaComunicacaoCTF.class);
        action.addActionForward(new ActionForward("SUCESS", "exibeMensagemFinishChip"));
        action.addActionForward(new ActionForward("ERRO", "exibeMensagemFinishChip"));
        addAction(action);

        action = new Action("exibeMensagemFinishChip", MicExibeMensagemFinishChip.class);
        action.addActionForward(new ActionForward("SUCESS", "desfazimentoOperacao"));
        addAction(action);

        // This is the shared finish for the approved, host-denied and error paths. SUCESS ends in
        // STATE_SUCESS, and ERRO ends in STATE_ERROR_INTEGRATOR_AC.
        action = new Action("verificaComunicaoSolicitacao", MicVerificaComunicacaoCTF.class);
        action.addActionForward(new ActionForward("SUCESS", STATE_SUCESS));
        action.addActionForward(new ActionForward("ERRO", STATE_ERROR_INTEGRATOR_AC));
        addAction(action);

        // A successful undo ends the process in STATE_SUCESS, not in an error state. Only a failed
        // undo reaches STATE_ERROR.
        action = new Action("desfazimentoOperacao", MicDesfazimentoOperacaoTransacaoCorrente.class);
        action.addActionForward(new ActionForward("SUCCESS", STATE_SUCESS));
        action.addActionForward(new ActionForward("ERROR", STATE_ERROR));
        addAction(action);

        setStartKeyAction("selecionaRedeGetCard");
        // No forward in this graph targets joinRemoveCard, which is named only as the end key
        // action. A chip card result or ERROR from it both go on to removeCardFinally.
        action = new Action("joinRemoveCard", MicJoinCartao.class);
        action.addActionForward(new ActionForward("SUCESS_CHIPCARD", "removeCardFinally"));
        action.addActionForward(new ActionForward("ERROR", "removeCardFinally"));
        addAction(action);

        // This action is registered with no forwards, so nothing in this graph follows it.
        action = new Action("removeCardFinally", MicRemoveCard.class);
        addAction(action);
        setEndKeyAction("joinRemoveCard");
    }
}
