/*
 * Builds the step graph for a private-label cash withdrawal or its query. The constructors write
 * the transaction number, amount and operation kind into the shared Contexto. initialize registers
 * named actions, each bound to a micro-operation class and to forwards that map that step's result
 * string to the next action key or to a final state. Control starts at amount entry, reads the
 * card, sends the 1F message and checks pinpad cryptography. It then branches three times through
 * MicJoinCartao by card entry mode, once each for data capture, for chip versus PIN handling and
 * for chip completion, before finishing, undoing or resending the request.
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
import com.fensaro.ctfclient.operacoes.microoperacoes.MicDesfazimentoOperacaoTransacaoCorrente;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicEnvio1FCashPrivateLabel;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicEstatisticaVerificaComunicacaoCTF;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicExibeMensagemFinishChip;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicFinishChip;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicJoinCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicLeituraValor;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicRemoveCard;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSolicitacaoCashPrivateLabel;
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

/**
 * Its constructors write into the object returned by Contexto.getContexto(), so creating an
 * instance changes shared state before initialize runs.
 */
public class ProcessCashPrivateLabel extends com.fensaro.ctfclient.operacoes.Process
{

    /**
     * Entry from the integration layer: it delegates the transaction number and type to the other
     * constructor, then copies the amount into the TEF API input and keeps the whole entrada in
     * the context. Because the delegation must come first, an unexpected tipo throws before the
     * amount or entrada are stored; entrada is dereferenced at once, so it cannot be null here.
     */
    public ProcessCashPrivateLabel(ProcessConstructorArguments args, EntradaCTFClientCtrl entrada, int tipo)
    {
        this(args, entrada.getNumeroTransacao(), tipo);
        Contexto.getContexto().getEntradaApiTefC().setValorTransacao(entrada.getValorTransacao());
        Contexto.getContexto().setEntradaIntegracao(entrada);
    }

    /**
     * tipo selects the operation description stored in the context: 1 gives the
     * revolving-or-installment withdrawal and 2 the cash query, so tipo 2 stores the description
     * of OP_CONSULTA_CASH_PRIVATE_LABEL. Any other value throws IllegalArgumentException, but only
     * after the transaction number has already been written to the context.
     */
    public ProcessCashPrivateLabel(ProcessConstructorArguments args, int numeroTransacao, int tipo)
    {
        super(args);
        Contexto.getContexto().getEntradaApiTefC().setNumeroTransacao(numeroTransacao);
        if (1 == tipo)
            Contexto.getContexto().setTipoOperacao(OperationEnum.OP_CASH_PRIVATE_LABEL_ROTATIVO_OU_PARC.getDescription());
        else if (2 == tipo)
            Contexto.getContexto().setTipoOperacao(OperationEnum.OP_CONSULTA_CASH_PRIVATE_LABEL.getDescription());
        else
            throw new IllegalArgumentException("Tipo de transação não esperado");
    }

    @Override
    public void initialize()
    {
        // INVALID_NUMBER forwards back to this same key, so the amount is asked again until it is
        // valid, filled or cancelled; SUCESS and FILLED both move on to card reading.
        Action leituraValor = new Action("leituraValor", MicLeituraValor.class);
        leituraValor.addActionForward(new ActionForward("INVALID_NUMBER", "leituraValor"));
        leituraValor.addActionForward(new ActionForward("SUCESS", "subProcessLeituraCartao"));
        leituraValor.addActionForward(new ActionForward("FILLED", "subProcessLeituraCartao"));
        leituraValor.addActionForward(new ActionForward("ERROR_AC", STATE_ERROR_INTEGRATOR_AC));
        leituraValor.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
        addAction(leituraValor);

        // Card reading is the common restart point: a 1F table request, a failed 1F communication
        // check, an invalid 21-year expiry, a last-four-digit mismatch and a chip fallback all
        // forward back here. A cancel here ends at STATE_USER_CANCEL_INTERNAL rather than the
        // STATE_USER_CANCEL used by amount entry.
        Action subProcessLeituraCartao = new Action("subProcessLeituraCartao", MicSubProcessLeituraCartao.class);
        subProcessLeituraCartao.addActionForward(new ActionForward("SUCESS", "solicita1F"));
        subProcessLeituraCartao.addActionForward(new ActionForward("FILLED", "solicita1F"));
        subProcessLeituraCartao.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL_INTERNAL));
        subProcessLeituraCartao.addActionForward(new ActionForward("USERCANCEL_INTERNAL", STATE_USER_CANCEL_INTERNAL));
        subProcessLeituraCartao.addActionForward(new ActionForward("ERRO", STATE_ERROR));
        addAction(subProcessLeituraCartao);

        // Sends the 1F request; on ERRO the flow runs a communication check instead of stopping,
        // and SOLICITA_CARGA_TABELA repeats the card reading.
        Action solicita1F = new Action("solicita1F", MicEnvio1FCashPrivateLabel.class);
        solicita1F.addActionForward(new ActionForward("SUCESS", "verificaCriptografiaPinpad"));
        solicita1F.addActionForward(new ActionForward("ERRO", "verificaComunicao1F"));
        solicita1F.addActionForward(new ActionForward("SOLICITA_CARGA_TABELA", "subProcessLeituraCartao"));
        addAction(solicita1F);

        // SUCESS joins the same cryptography step as a successful 1F send, while ERRO restarts
        // card reading and ERRO_RETURN_AC ends at the integrator error state.
        Action verificaComunicao1F = new Action("verificaComunicao1F", MicVerificaComunicacaoCTF.class);
        verificaComunicao1F.addActionForward(new ActionForward("SUCESS", "verificaCriptografiaPinpad"));
        verificaComunicao1F.addActionForward(new ActionForward("ERRO", "subProcessLeituraCartao"));
        verificaComunicao1F.addActionForward(new ActionForward("ERRO_RETURN_AC", STATE_ERROR_INTEGRATOR_AC));
        addAction(verificaComunicao1F);

        // Chooses how PIN cryptography is prepared, DUKPT, 3DES or none; all three branches
        // converge on joinVerificaCartao.
        Action verificaCriptografiaPinpad = new Action("verificaCriptografiaPinpad", MicVerificaCriptografiaPinpad.class);
        verificaCriptografiaPinpad.addActionForward(new ActionForward("VERIFY_DUKPT_3DES", "subProcessCriptografiaDUKPT"));
        verificaCriptografiaPinpad.addActionForward(new ActionForward("VERIFY_3DES", "verificacaoCriptografia3DES"));
        verificaCriptografiaPinpad.addActionForward(new ActionForward("NOT_REQUIRED", "joinVerificaCartao"));
        addAction(verificaCriptografiaPinpad);

        // A DUKPT ERROR forwards to joinVerificaCartao just like SUCCESS; only the two cancel
        // results leave the flow.
        Action subProcessCriptografiaDUKPT = new Action("subProcessCriptografiaDUKPT", MicSubProcessCriptografiaDUKPT.class);
        subProcessCriptografiaDUKPT.addActionForward(new ActionForward("SUCCESS", "joinVerificaCartao"));
        subProcessCriptografiaDUKPT.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
        subProcessCriptografiaDUKPT.addActionForward(new ActionForward("USERCANCEL_INTERNAL", STATE_USER_CANCEL_INTERNAL));
        subProcessCriptografiaDUKPT.addActionForward(new ActionForward("ERROR", "joinVerificaCartao"));
        addAction(subProcessCriptografiaDUKPT);

        // Five results, including NO_PINPAD and contingency cryptography, continue to the card
        // join; only ERROR ends the process.
        Action verificacaoCriptografia3DES = new Action("verificacaoCriptografia3DES", MicVerificacaoCriptografia3DES.class);
        verificacaoCriptografia3DES.addActionForward(new ActionForward("SUCCESS", "joinVerificaCartao"));
        verificacaoCriptografia3DES.addActionForward(new ActionForward("SUCCESS_3DES", "joinVerificaCartao"));
        verificacaoCriptografia3DES.addActionForward(new ActionForward("SUCCESS_CRIPTOGRAFIA_CONTINGENCIA", "joinVerificaCartao"));
        verificacaoCriptografia3DES.addActionForward(new ActionForward("NOT_REQUIRED", "joinVerificaCartao"));
        verificacaoCriptografia3DES.addActionForward(new ActionForward("NO_PINPAD", "joinVerificaCartao"));
        verificacaoCriptografia3DES.addActionForward(new ActionForward("ERROR", STATE_ERROR));
        addAction(verificacaoCriptografia3DES);

        // First dispatch on card entry mode: chip and contactless EMV check the 1F table load,
        // contactless stripe and magnetic cards go to last-four-digit capture, and a typed card
        // first has its expiry checked. For example, a magnetic swipe skips both the table check
        // and the expiry check.
        Action joinCartao = new Action("joinVerificaCartao", MicJoinCartao.class);
        joinCartao.addActionForward( new ActionForward("SUCESS_CHIPCARD", "verificaCargaTabela"));
        joinCartao.addActionForward( new ActionForward("SUCESS_CONTACTLESS_EMV", "verificaCargaTabela"));
        joinCartao.addActionForward( new ActionForward("SUCESS_CONTACTLESS_TARJA", "captura4UltimosDigito"));
        joinCartao.addActionForward( new ActionForward("SUCESS_MAGNETICCARD", "captura4UltimosDigito"));
        joinCartao.addActionForward( new ActionForward("SUCESS_TYPEDCARD", "verificaVencimento"));
        joinCartao.addActionForward( new ActionForward("ERROR", STATE_REDIRECT));
        addAction(joinCartao);

        // CARGA_TABELA leaves through STATE_REDIRECT rather than looping back to card reading as
        // the 1F request does.
        Action verificaCargaTabela = new Action("verificaCargaTabela", MicVerificaCargaTabela1F.class);
        verificaCargaTabela.addActionForward( new ActionForward("CARGA_TABELA", STATE_REDIRECT));
        verificaCargaTabela.addActionForward( new ActionForward("SUCESS", "captura4UltimosDigito"));
        addAction(verificaCargaTabela);

        // ERRO_INVALID_DATA re-prompts the expiry while ERRO_INVALID_DATA_21YEAR restarts from
        // card reading; each has an _AC variant that ends at the integrator error state instead.
        Action verificaVencimento = new Action("verificaVencimento", MicVencimentoCartao.class);
        verificaVencimento.addActionForward(new ActionForward("SUCESS", "captura4UltimosDigito"));
        verificaVencimento.addActionForward(new ActionForward("FILLED", "captura4UltimosDigito"));
        verificaVencimento.addActionForward(new ActionForward("UNECESSARY", "captura4UltimosDigito"));
        verificaVencimento.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
        verificaVencimento.addActionForward(new ActionForward("ERRO_INVALID_DATA", "verificaVencimento"));
        verificaVencimento.addActionForward(new ActionForward("ERRO_INVALID_DATA_AC", STATE_ERROR_INTEGRATOR_AC));
        verificaVencimento.addActionForward(new ActionForward("ERRO_INVALID_DATA_21YEAR", "subProcessLeituraCartao"));
        verificaVencimento.addActionForward(new ActionForward("ERRO_INVALID_DATA_21YEAR_AC", STATE_ERROR_INTEGRATOR_AC));
        addAction(verificaVencimento);

        // ERRO_NOT_VALID restarts from card reading, so a mismatch asks for the card again rather
        // than re-asking only the digits.
        Action captura4UltimosDigito = new Action("captura4UltimosDigito",MicCaptura4UltimodigitoCartao.class);
        captura4UltimosDigito.addActionForward(new ActionForward("SUCESS", "capturaCodigoSeguranca"));
        captura4UltimosDigito.addActionForward(new ActionForward("UNECESSARY", "capturaCodigoSeguranca"));
        captura4UltimosDigito.addActionForward(new ActionForward("ERRO_NOT_VALID", "subProcessLeituraCartao"));
        captura4UltimosDigito.addActionForward(new ActionForward("ERRO_NOT_VALID_AC", STATE_ERROR_INTEGRATOR_AC));
        captura4UltimosDigito.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
        addAction(captura4UltimosDigito);

        // INVALID_LENGTH, ERRO_IS_REQUIRED and USERCANCEL_MOTIVO all re-prompt this step, whereas
        // plain USERCANCEL ends with STATE_USER_CANCEL.
        Action capturaCodigoSeguranca = new Action("capturaCodigoSeguranca", MicCapturaCodigoSeguranca.class);
        capturaCodigoSeguranca.addActionForward(new ActionForward("FILLED", "capturaNumeroParcela"));
        capturaCodigoSeguranca.addActionForward(new ActionForward("SUCESS", "capturaNumeroParcela"));
        capturaCodigoSeguranca.addActionForward(new ActionForward("INVALID_LENGTH", "capturaCodigoSeguranca"));
        capturaCodigoSeguranca.addActionForward(new ActionForward("INVALID_LENGTH_AC", STATE_ERROR_INTEGRATOR_AC));
        capturaCodigoSeguranca.addActionForward(new ActionForward("ERRO_IS_REQUIRED", "capturaCodigoSeguranca"));
        capturaCodigoSeguranca.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
        capturaCodigoSeguranca.addActionForward(new ActionForward("USERCANCEL_MOTIVO", "capturaCodigoSeguranca"));
        addAction(capturaCodigoSeguranca);

        // All three success results, including NOT_REQUIRED, go to the second card join, whose key
        // is joinCartao.
        Action capturaNumeroParcela = new Action("capturaNumeroParcela", MicCapturaNumeroParcela.class);
        capturaNumeroParcela.addActionForward(new ActionForward("FILLED", "joinCartao"));
        capturaNumeroParcela.addActionForward(new ActionForward("SUCCESS", "joinCartao"));
        capturaNumeroParcela.addActionForward(new ActionForward("NOT_REQUIRED", "joinCartao"));

        capturaNumeroParcela.addActionForward(new ActionForward("PARCELA_INVALIDA", "capturaNumeroParcela"));
        capturaNumeroParcela.addActionForward(new ActionForward("PARCELA_INVALIDA_AC", STATE_ERROR_INTEGRATOR_AC));

        capturaNumeroParcela.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
        addAction(capturaNumeroParcela);

        // Second dispatch on entry mode: chip and contactless EMV run the chip flow, while
        // contactless stripe, magnetic and typed cards go to PIN reading; both branches then send
        // the cash request.
        Action joinCartaoSub = new Action("joinCartao", MicJoinCartao.class);
        joinCartaoSub.addActionForward(new ActionForward("SUCESS_CHIPCARD", "subProcessGoOnChip"));
        joinCartaoSub.addActionForward(new ActionForward("SUCESS_CONTACTLESS_EMV", "subProcessGoOnChip"));
        joinCartaoSub.addActionForward(new ActionForward("SUCESS_CONTACTLESS_TARJA", "subProcessLeituraPin"));
        joinCartaoSub.addActionForward(new ActionForward("SUCESS_MAGNETICCARD", "subProcessLeituraPin"));
        joinCartaoSub.addActionForward(new ActionForward("SUCESS_TYPEDCARD", "subProcessLeituraPin"));
        joinCartaoSub.addActionForward(new ActionForward("ERROR", STATE_ERROR));
        addAction(joinCartaoSub);

        // ERROR_FALLBACK removes the card and then restarts card reading; plain ERRO ends the
        // process.
        Action subProcessGoOnChip = new Action("subProcessGoOnChip", MicSubProcessGoOnChip.class);
        subProcessGoOnChip.addActionForward(new ActionForward("SUCESS", "solicitaCashPrivateLabel"));
        subProcessGoOnChip.addActionForward(new ActionForward("NOTREQUIRED", "solicitaCashPrivateLabel"));
        subProcessGoOnChip.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL_INTERNAL));
        subProcessGoOnChip.addActionForward(new ActionForward("USERCANCEL_INTERNAL", STATE_USER_CANCEL_INTERNAL));
        subProcessGoOnChip.addActionForward(new ActionForward("ERROR_FALLBACK", "removeCardErro"));
        subProcessGoOnChip.addActionForward(new ActionForward("ERRO", STATE_ERROR));
        addAction(subProcessGoOnChip);

        // Both results restart card reading, so the fallback proceeds even when the removal step
        // reports ERROR.
        Action removeCardErro = new Action("removeCardErro",MicRemoveCard.class);
        removeCardErro.addActionForward(new ActionForward("SUCESS", "subProcessLeituraCartao"));
        removeCardErro.addActionForward(new ActionForward("ERROR", "subProcessLeituraCartao"));
        addAction(removeCardErro);

        // Maps the same success and cancel routes as the chip step but has no fallback branch;
        // NOTREQUIRED also continues to the request.
        Action subProcessLeituraPin = new Action("subProcessLeituraPin", MicSubProcessLeituraPin.class);
        subProcessLeituraPin.addActionForward(new ActionForward("SUCESS", "solicitaCashPrivateLabel"));
        subProcessLeituraPin.addActionForward(new ActionForward("NOTREQUIRED", "solicitaCashPrivateLabel"));
        subProcessLeituraPin.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL_INTERNAL));
        subProcessLeituraPin.addActionForward(new ActionForward("ERRO", STATE_ERROR));
        addAction(subProcessLeituraPin);

        // Both SUCESS and ERRO go on to the statistics check, while ERRO_TRANS_JA_EFETUADA skips
        // statistics and chip completion and goes straight to the final communication check.
        Action solicitaCashPrivateLabel = new Action("solicitaCashPrivateLabel", MicSolicitacaoCashPrivateLabel.class);
        solicitaCashPrivateLabel.addActionForward(new ActionForward("SUCESS", "estatisticaVerificaComunicacao"));
        solicitaCashPrivateLabel.addActionForward(new ActionForward("ERRO", "estatisticaVerificaComunicacao"));
        solicitaCashPrivateLabel.addActionForward(new ActionForward("ERRO_TRANS_JA_EFETUADA", "verificaComunicaoSolicitacao"));
        addAction(solicitaCashPrivateLabel);

        // Every mapped result continues to joinCartaoFinishChip, so this step does not change the
        // path.
        Action estatisticaVerificaComunicacao = new Action("estatisticaVerificaComunicacao", MicEstatisticaVerificaComunicacaoCTF.class);
        estatisticaVerificaComunicacao.addActionForward(new ActionForward("SUCESS", "joinCartaoFinishChip"));
        estatisticaVerificaComunicacao.addActionForward(new ActionForward("ERROR", "joinCartaoFinishChip"));
        estatisticaVerificaComunicacao.addActionForward(new ActionForward("UNECESSARY", "joinCartaoFinishChip"));
        addAction(estatisticaVerificaComunicacao);

        // Third dispatch on entry mode: only chip and contactless EMV cards run finishChip, and
        // the other modes skip it.
        Action joinCartaoFinishChip = new Action("joinCartaoFinishChip", MicJoinCartao.class);
        joinCartaoFinishChip.addActionForward(new ActionForward("SUCESS_CHIPCARD", "finishChip"));
        joinCartaoFinishChip.addActionForward(new ActionForward("SUCESS_CONTACTLESS_EMV", "finishChip"));
        joinCartaoFinishChip.addActionForward(new ActionForward("SUCESS_CONTACTLESS_TARJA", "verificaComunicaoSolicitacao"));
        joinCartaoFinishChip.addActionForward(new ActionForward("SUCESS_MAGNETICCARD", "verificaComunicaoSolicitacao"));
        // A typed card goes straight to the final
        // communication check.
        joinCartaoFinishChip.addActionForward(new ActionForward("SUCESS_TYPEDCARD", "verificaComunicaoSolicitacao"));
        joinCartaoFinishChip.addActionForward(new ActionForward("ERROR", STATE_ERROR));
        addAction(joinCartaoFinishChip);

        // Approvals, plain host denials, UNECESSARY and ERRO reach the final communication check.
        // A card denial shows a message and then undoes the operation, and ERRO_FINISH_CHIP undoes
        // it at once. SUCCESS_NEGADA_HOST_REENVIO resends the request after a communication check.
        Action finishChip = new Action("finishChip", MicFinishChip.class);
        finishChip.addActionForward(new ActionForward("SUCESS_APROVADA", "verificaComunicaoSolicitacao"));
        finishChip.addActionForward(new ActionForward("ERRO", "verificaComunicaoSolicitacao"));
        finishChip.addActionForward(new ActionForward("SUCESS_NEGADA_CARTAO", "trataRespostaCartao"));
        finishChip.addActionForward(new ActionForward("SUCESS_NEGADA_HOST", "verificaComunicaoSolicitacao"));
        finishChip.addActionForward(new ActionForward("SUCCESS_NEGADA_HOST_REENVIO", "verificaComunicaoSolicitacaoReenvioNegadaHost"));
        finishChip.addActionForward(new ActionForward("UNECESSARY", "verificaComunicaoSolicitacao"));
        finishChip.addActionForward(new ActionForward("ERRO_FINISH_CHIP", "desfazimentoOperacao"));
        addAction(finishChip);

        // Reuses the communication check on the card-denial path; either result leads to the
        // message and then to the undo.
        Action trataRespostaCartao = new Action("trataRespostaCartao", MicVerificaComunicacaoCTF.class);
        trataRespostaCartao.addActionForward(new ActionForward("SUCESS", "exibeMensagemFinishChip"));
        trataRespostaCartao.addActionForward(new ActionForward("ERRO", "exibeMensagemFinishChip"));
        addAction(trataRespostaCartao);

        Action exibeMensagemFinishChip = new Action("exibeMensagemFinishChip", MicExibeMensagemFinishChip.class);
        exibeMensagemFinishChip.addActionForward(new ActionForward("SUCESS", "desfazimentoOperacao"));
        addAction(exibeMensagemFinishChip);

        Action verificaComunicaoSolicitacaoReenvioNegadaHost = new Action("verificaComunicaoSolicitacaoReenvioNegadaHost", MicVerificaComunicacaoCTF.class);
        // Either result of the check leads to the resend of the request.
        verificaComunicaoSolicitacaoReenvioNegadaHost.addActionForward(new ActionForward("SUCESS", "reenvioNegaHostSolicitaCashPrivateLabel"));
        verificaComunicaoSolicitacaoReenvioNegadaHost.addActionForward(new ActionForward("ERRO", "reenvioNegaHostSolicitaCashPrivateLabel"));
        addAction(verificaComunicaoSolicitacaoReenvioNegadaHost);

        // The resend reuses the request micro-operation under its own key; only its SUCESS result
        // is mapped, to STATE_SUCESS.
        Action reenvioNegaHostSolicitaCashPrivateLabel = new Action("reenvioNegaHostSolicitaCashPrivateLabel", MicSolicitacaoCashPrivateLabel.class);
        reenvioNegaHostSolicitaCashPrivateLabel.addActionForward(new ActionForward("SUCESS", STATE_SUCESS));
        addAction(reenvioNegaHostSolicitaCashPrivateLabel);

        // Final check for most paths: SUCESS ends at STATE_SUCESS and ERRO at STATE_ERROR.
        Action verificaComunicaoSolicitacao = new Action("verificaComunicaoSolicitacao", MicVerificaComunicacaoCTF.class);
        verificaComunicaoSolicitacao.addActionForward(new ActionForward("SUCESS", STATE_SUCESS));
        verificaComunicaoSolicitacao.addActionForward(new ActionForward("ERRO", STATE_ERROR));
        addAction(verificaComunicaoSolicitacao);

        // Undoes the current transaction after a card denial or a chip completion failure; a
        // successful undo ends at STATE_SUCESS.
        Action desfazimentoOperacao = new Action("desfazimentoOperacao",MicDesfazimentoOperacaoTransacaoCorrente.class);
        desfazimentoOperacao.addActionForward(new ActionForward("SUCCESS", STATE_SUCESS));
        desfazimentoOperacao.addActionForward(new ActionForward("ERROR", STATE_ERROR));
        addAction(desfazimentoOperacao);

        // Amount entry is the entry point, so every run starts by asking for the value.
        setStartKeyAction("leituraValor");

        // ação final utilizada para remover o cartão do pinpad.
        Action joinRemoveCard = new Action("joinRemoveCard", MicJoinCartao.class);
        // Only SUCESS_CHIPCARD is mapped, so removeCardFinally is reached from here only for a
        // chip card.
        joinRemoveCard.addActionForward(new ActionForward("SUCESS_CHIPCARD", "removeCardFinally"));
        addAction(joinRemoveCard);
        // removeCardFinally is registered with no forwards of its own.
        addAction(new Action("removeCardFinally", MicRemoveCard.class));

        // The end action is separate from the main chain: no forward in this graph targets
        // joinRemoveCard.
        setEndKeyAction("joinRemoveCard");
    }
}
