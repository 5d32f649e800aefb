/*
 * Builds the step graph for a bill-payment operation and seeds the context it runs against. The
 * constructors write the transaction number, coupon, amount, generic-transaction flag, plan and
 * document-value confirmation flag into Contexto.getContexto(). initialize then registers named
 * Action nodes, each pairing a micro-operation class with ActionForward entries that map a result
 * key to the next action's name or to a terminal STATE_ constant. Control starts at barcode
 * capture, splits by payment type into a cash branch and a debit-card branch, rejoins for the
 * document amounts and due date, then splits again on the same payment type to submit the payment.
 */
package com.fensaro.ctfclient.operacoes.action;

import com.fensaro.ctfclient.operacoes.Action;
import com.fensaro.ctfclient.operacoes.ActionForward;
import com.fensaro.ctfclient.operacoes.ProcessConstructorArguments;
import com.fensaro.ctfclient.operacoes.constantes.Plano;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicAddPagamentoConta;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCaptura4UltimodigitoCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaCodigoBarras;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaCodigoSeguranca;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaCuponsTransacao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaCompraSaque;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaDataVencimento;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaTipoFinanciamentoDebito;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaTipoPagamento;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaValorAcrescimo;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaValorDesconto;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaValorDocumento;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicDesfazimentoOperacaoTransacaoCorrente;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicEnvio1FPagamentoContas;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicEstatisticaVerificaComunicacaoCTF;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicExibeMensagemFinishChip;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicFinishChip;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicJoinCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicJoinTipoPagamento;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicLeituraTaxaEmbarque;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicLeituraTaxaServico;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicRemoveCard;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSolicitacaoPagamentoContas;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSubProcessCapturaConfirmacaoPositiva;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSubProcessCapturaInformacoesAdicionais;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSubProcessCriptografiaDUKPT;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSubProcessGoOnChip;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSubProcessLeituraCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSubProcessLeituraPin;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicValidaCodigoBarras;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVencimentoCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaCargaTabela1F;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaComunicacaoCTF;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaCriptografiaPinpad;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaTipoFinanciamento;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificacaoCriptografia3DES;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;

import java.math.BigDecimal;

/**
 * Classe que encapsula a montagem do fluxo de uma operação de pagamento de contas
 */
public class ProcessPagamentoContas extends com.fensaro.ctfclient.operacoes.Process {

    /**
     * Only passes the arguments to the superclass. Unlike the other two constructors, it writes
     * nothing to the context, so whatever values Contexto already holds are left unchanged.
     */
    public ProcessPagamentoContas(ProcessConstructorArguments arguments) {
        super(arguments);
    }

    /**
     * Unpacks the transaction number, coupon and value from entradaIntegracao and delegates to the
     * full constructor. With a null entradaIntegracao, each falls back to a default: number 0, an
     * empty coupon and a null value. In that case the context's integration entry is also left as
     * it was.
     */
    public ProcessPagamentoContas(ProcessConstructorArguments arguments, EntradaCTFClientCtrl entradaIntegracao, boolean pTransacaoGenerica) {
        this(arguments, entradaIntegracao, entradaIntegracao != null ? entradaIntegracao.getNumeroTransacao() : 0,
                entradaIntegracao != null ? entradaIntegracao.getNumeroCupom() : "",
                pTransacaoGenerica, entradaIntegracao != null ? entradaIntegracao.getValorTransacao() : null);
    }

    /**
     * Nothing is kept in fields of this class. Every value is written into the object returned by
     * the static Contexto.getContexto(), and only after super(arguments) has run.
     */
    public ProcessPagamentoContas(ProcessConstructorArguments arguments, EntradaCTFClientCtrl entradaIntegracao, int pNumeroTransacao,
            String pNumeroCupom, boolean pTransacaoGenerica, BigDecimal pValorTransacao) {
        super(arguments);

        // SETAR OS DADOS DO CONTEXTO PARA ESTA OPERACAO EM ESPECIFICO
        if (entradaIntegracao != null) {
            // The integration entry is replaced only when one is given. A null keeps the entry the
            // context already held.
            Contexto.getContexto().setEntradaIntegracao(entradaIntegracao);
        }
        // These writes run unconditionally, so a null pValorTransacao is stored as null rather
        // than skipped.
        Contexto.getContexto().getEntradaApiTefC().setNumeroTransacao(pNumeroTransacao);
        Contexto.getContexto().getEntradaApiTefC().setNumeroCupom(pNumeroCupom);
        Contexto.getContexto().setTransacaoGenerica(pTransacaoGenerica);
        Contexto.getContexto().getEntradaApiTefC().setValorTransacao(pValorTransacao);
        // The plan is fixed to Plano.AVISTA for every bill payment, and verificaFinanciamento
        // further down maps only the PLANO_AVISTA key. Document-value confirmation starts switched
        // off.
        Contexto.getContexto().setPlano(Plano.AVISTA);
        Contexto.getContexto().setConfirmaValorDocumento(false);

    }

    /**
     * Registers every action of the flow. Each Action names a micro-operation class, and each
     * ActionForward maps one result key of that step either to another action's name or to a
     * STATE_ constant from the superclass. Keys are plain strings kept per action, so each must be
     * spelled exactly as written here. This method mixes SUCESS with SUCCESS, and USERCANCEL with
     * USER_CANCEL, across different actions. Targets are often named before their action is
     * registered; for example, capturaCodigoBarras points to validaCodigoBarras, which is added
     * after it.
     */
    @Override
    public void initialize() {

        // idleAction holds the two card-removal actions in turn near the end of the method. Each
        // one is registered before the variable is reassigned.
        Action idleAction;

        // A barcode that was read (SUCESS) or that came already filled in (FILLED) moves on to
        // validation either way. A cancel by the operator ends the flow in STATE_USER_CANCEL.
        Action capturaCodigoBarras = new Action("capturaCodigoBarras", MicCapturaCodigoBarras.class);
        capturaCodigoBarras.addActionForward(new ActionForward("SUCESS", "validaCodigoBarras"));
        capturaCodigoBarras.addActionForward(new ActionForward("FILLED", "validaCodigoBarras"));
        capturaCodigoBarras.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
        addAction(capturaCodigoBarras);

        // INVALID_CODE, DOCUMENT_ALREADY_READ and CONTINUE_READING send control back to capture,
        // so a bad or repeated barcode prompts again. SUCESS, UNECESSARY and BARCODE_BYPASS all
        // continue to the 1F send. Throughout this method, a key ending in _AC goes to
        // STATE_ERROR_INTEGRATOR_AC. Where a twin key without the suffix exists, that twin either
        // retries the same step or rereads the card.
        Action validaCodigoBarras = new Action("validaCodigoBarras", MicValidaCodigoBarras.class);
        validaCodigoBarras.addActionForward(new ActionForward("SUCESS", "envio1FPagamentoContas"));
        validaCodigoBarras.addActionForward(new ActionForward("UNECESSARY", "envio1FPagamentoContas"));
        validaCodigoBarras.addActionForward(new ActionForward("BARCODE_BYPASS", "envio1FPagamentoContas"));
        validaCodigoBarras.addActionForward(new ActionForward("INVALID_CODE", "capturaCodigoBarras"));
        validaCodigoBarras.addActionForward(new ActionForward("DOCUMENT_ALREADY_READ", "capturaCodigoBarras"));
        validaCodigoBarras.addActionForward(new ActionForward("CONTINUE_READING", "capturaCodigoBarras"));
        validaCodigoBarras.addActionForward(new ActionForward("ERROR_AC", STATE_ERROR_INTEGRATOR_AC));
        addAction(validaCodigoBarras);

        // First of three actions built on MicEnvio1FPagamentoContas; the step that follows each
        // one depends only on that action's own forward table. An ERRO here does not end the flow.
        // It goes to a communication check whose SUCESS rejoins the same next step as a successful
        // send.
        Action envio1FPagamentoContas = new Action("envio1FPagamentoContas", MicEnvio1FPagamentoContas.class);
        envio1FPagamentoContas.addActionForward(new ActionForward("SUCESS", "verificaCriptografiaPinpad"));
        envio1FPagamentoContas.addActionForward(new ActionForward("UNECESSARY", "verificaCriptografiaPinpad"));
        envio1FPagamentoContas.addActionForward(new ActionForward("ERRO", "verificaComunicao1FCodigoBarras"));
        addAction(envio1FPagamentoContas);

        // An ERRO from this check is final (STATE_ERROR). Only SUCESS resumes the flow, at the
        // pinpad encryption check.
        Action verificaComunicao1FCodigoBarras = new Action("verificaComunicao1FCodigoBarras", MicVerificaComunicacaoCTF.class);
        verificaComunicao1FCodigoBarras.addActionForward(new ActionForward("SUCESS", "verificaCriptografiaPinpad"));
        verificaComunicao1FCodigoBarras.addActionForward(new ActionForward("ERRO", STATE_ERROR));
        addAction(verificaComunicao1FCodigoBarras);

        // Chooses the encryption path. VERIFY_DUKPT_3DES goes to the DUKPT sub-process,
        // VERIFY_3DES to its own check, and NOT_REQUIRED skips straight to payment-type capture.
        Action verificaCriptografiaPinpad = new Action("verificaCriptografiaPinpad", MicVerificaCriptografiaPinpad.class);
        verificaCriptografiaPinpad.addActionForward(new ActionForward("VERIFY_DUKPT_3DES", "subProcessCriptografiaDUKPT"));
        verificaCriptografiaPinpad.addActionForward(new ActionForward("VERIFY_3DES", "verificacaoCriptografia3DES"));
        verificaCriptografiaPinpad.addActionForward(new ActionForward("NOT_REQUIRED", "capturaTipoPagamento"));
        addAction(verificaCriptografiaPinpad);

        // An ERROR from the DUKPT sub-process still continues to payment-type capture, exactly
        // like SUCCESS. Only the two cancel keys stop the flow, and each leads to its own cancel
        // state.
        Action subProcessCriptografiaDUKPT = new Action("subProcessCriptografiaDUKPT", MicSubProcessCriptografiaDUKPT.class);
        subProcessCriptografiaDUKPT.addActionForward(new ActionForward("SUCCESS", "capturaTipoPagamento"));
        subProcessCriptografiaDUKPT.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
        subProcessCriptografiaDUKPT.addActionForward(new ActionForward("USERCANCEL_INTERNAL", STATE_USER_CANCEL_INTERNAL));
        subProcessCriptografiaDUKPT.addActionForward(new ActionForward("ERROR", "capturaTipoPagamento"));
        addAction(subProcessCriptografiaDUKPT);

        // Five of the six keys continue to payment-type capture, including NO_PINPAD and
        // SUCCESS_CRIPTOGRAFIA_CONTINGENCIA. Only ERROR ends the flow, in STATE_ERROR.
        Action verificacaoCriptografia3DES = new Action("verificacaoCriptografia3DES", MicVerificacaoCriptografia3DES.class);
        verificacaoCriptografia3DES.addActionForward(new ActionForward("SUCCESS", "capturaTipoPagamento"));
        verificacaoCriptografia3DES.addActionForward(new ActionForward("SUCCESS_3DES", "capturaTipoPagamento"));
        verificacaoCriptografia3DES.addActionForward(new ActionForward("SUCCESS_CRIPTOGRAFIA_CONTINGENCIA", "capturaTipoPagamento"));
        verificacaoCriptografia3DES.addActionForward(new ActionForward("NOT_REQUIRED", "capturaTipoPagamento"));
        verificacaoCriptografia3DES.addActionForward(new ActionForward("NO_PINPAD", "capturaTipoPagamento"));
        verificacaoCriptografia3DES.addActionForward(new ActionForward("ERROR", STATE_ERROR));
        addAction(verificacaoCriptografia3DES);

        // No branching happens here: SUCESS passes to joinTipoPagamento, which routes by payment
        // type.
        Action capturaTipoPagamento = new Action("capturaTipoPagamento", MicCapturaTipoPagamento.class);
        capturaTipoPagamento.addActionForward(new ActionForward("SUCESS", "joinTipoPagamento"));
        capturaTipoPagamento.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
        addAction(capturaTipoPagamento);

        // *****************************************
        // BLOCO TIPO PAGAMENTO OPCAO DINHEIRO
        // *****************************************

        Action joinTipoPagamento = new Action("joinTipoPagamento", MicJoinTipoPagamento.class);
        // Branches the data-entry phase by payment type. Cash goes to a second 1F send and debit
        // goes to card reading. Cheque, credit and ERROR all end in STATE_ERROR, so only cash and
        // debit are carried any further by this flow.
        joinTipoPagamento.addActionForward(new ActionForward("SUCESS_PAGAMENTO_DINHEIRO", "solicita1FDinheiro"));
        joinTipoPagamento.addActionForward(new ActionForward("SUCESS_PAGAMENTO_CHEQUE", STATE_ERROR));
        joinTipoPagamento.addActionForward(new ActionForward("SUCESS_PAGAMENTO_DEBITO", "subProcessLeituraCartao"));
        joinTipoPagamento.addActionForward(new ActionForward("SUCESS_PAGAMENTO_CREDITO", STATE_ERROR));
        joinTipoPagamento.addActionForward(new ActionForward("ERROR", STATE_ERROR));
        addAction(joinTipoPagamento);

        // Cash branch. Every outcome of this send leads to document-value capture; the ERRO case
        // gets there through verificaComunicao1FDinheiro. Unlike the debit send, it maps no
        // ERRO_TRANSGENERICA or SOLICITA_CARGA_TABELA key.
        Action solicita1FDinheiro = new Action("solicita1FDinheiro", MicEnvio1FPagamentoContas.class);
        solicita1FDinheiro.addActionForward(new ActionForward("SUCESS", "capturaValorDocumento"));
        solicita1FDinheiro.addActionForward(new ActionForward("UNECESSARY", "capturaValorDocumento"));
        solicita1FDinheiro.addActionForward(new ActionForward("ERRO", "verificaComunicao1FDinheiro"));
        addAction(solicita1FDinheiro);

        // As with the barcode send, a failed check here ends the flow in STATE_ERROR.
        Action verificaComunicao1FDinheiro = new Action("verificaComunicao1FDinheiro", MicVerificaComunicacaoCTF.class);
        verificaComunicao1FDinheiro.addActionForward(new ActionForward("SUCESS", "capturaValorDocumento"));
        verificaComunicao1FDinheiro.addActionForward(new ActionForward("ERRO", STATE_ERROR));
        addAction(verificaComunicao1FDinheiro);

        // *************************************
        // BLOCO DEBITO
        // *************************************

        Action subProcessLeituraCartao = new Action("subProcessLeituraCartao", MicSubProcessLeituraCartao.class);
        // Entry point of the debit branch. It is also the target each time the card has to be read
        // again: after SOLICITA_CARGA_TABELA, after a failed verificaComunicao1F, after the
        // ERRO_INVALID_DATA_21YEAR expiry error, after ERRO_NOT_VALID from last-digit capture, and
        // after the ERROR_FALLBACK path through removeCardErro. Both cancel keys lead to
        // STATE_USER_CANCEL_INTERNAL.
        subProcessLeituraCartao.addActionForward(new ActionForward("SUCESS", "solicita1FDebito"));
        subProcessLeituraCartao.addActionForward(new ActionForward("FILLED", "solicita1FDebito"));
        subProcessLeituraCartao.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL_INTERNAL));
        subProcessLeituraCartao.addActionForward(new ActionForward("USERCANCEL_INTERNAL", STATE_USER_CANCEL_INTERNAL));
        subProcessLeituraCartao.addActionForward(new ActionForward("ERRO", STATE_ERROR));
        addAction(subProcessLeituraCartao);

        // Debit 1F send. SOLICITA_CARGA_TABELA sends control back to card reading.
        // ERRO_TRANSGENERICA goes to a check that always ends in STATE_REDIRECT. A plain ERRO goes
        // to verificaComunicao1F.
        Action solicita1FDebito = new Action("solicita1FDebito", MicEnvio1FPagamentoContas.class);
        solicita1FDebito.addActionForward(new ActionForward("SUCESS", "joinVerificaCartao"));
        solicita1FDebito.addActionForward(new ActionForward("UNECESSARY", "joinVerificaCartao"));
        solicita1FDebito.addActionForward(new ActionForward("ERRO", "verificaComunicao1F"));
        solicita1FDebito.addActionForward(new ActionForward("ERRO_TRANSGENERICA", "trataResposta1FGenerica"));
        solicita1FDebito.addActionForward(new ActionForward("SOLICITA_CARGA_TABELA", "subProcessLeituraCartao"));
        addAction(solicita1FDebito);

        // Both results lead to STATE_REDIRECT, so the outcome of this check does not change where
        // control goes.
        Action trataResposta1FGenerica = new Action("trataResposta1FGenerica", MicVerificaComunicacaoCTF.class);
        trataResposta1FGenerica.addActionForward(new ActionForward("SUCESS", STATE_REDIRECT));
        trataResposta1FGenerica.addActionForward(new ActionForward("ERRO", STATE_REDIRECT));
        addAction(trataResposta1FGenerica);

        // Routes by how the card was entered. Chip, both contactless kinds and magnetic cards go
        // straight to last-digit capture, while a typed card first passes the expiry check. ERROR
        // ends in STATE_REDIRECT rather than STATE_ERROR.
        Action joinVerificaCartao = new Action("joinVerificaCartao", MicJoinCartao.class);
        joinVerificaCartao.addActionForward(new ActionForward("SUCESS_CHIPCARD", "captura4UltimosDigito"));
        joinVerificaCartao.addActionForward(new ActionForward("SUCESS_CONTACTLESS_EMV", "captura4UltimosDigito"));
        joinVerificaCartao.addActionForward(new ActionForward("SUCESS_CONTACTLESS_TARJA", "captura4UltimosDigito"));
        joinVerificaCartao.addActionForward(new ActionForward("SUCESS_MAGNETICCARD", "captura4UltimosDigito"));
        joinVerificaCartao.addActionForward(new ActionForward("SUCESS_TYPEDCARD", "verificaVencimento"));
        joinVerificaCartao.addActionForward(new ActionForward("ERROR", STATE_REDIRECT));
        addAction(joinVerificaCartao);

        Action verificaCargaTabela = new Action("verificaCargaTabela", MicVerificaCargaTabela1F.class);
        verificaCargaTabela.addActionForward(new ActionForward("CARGA_TABELA", STATE_REDIRECT));
        verificaCargaTabela.addActionForward(new ActionForward("SUCESS", "captura4UltimosDigito"));
        addAction(verificaCargaTabela);

        // Check that runs after a failed debit 1F send. SUCESS continues to the card join as if
        // the send had worked, ERRO rereads the card, and ERRO_RETURN_AC leaves for
        // STATE_ERROR_INTEGRATOR_AC.
        Action verificaComunicao1F = new Action("verificaComunicao1F", MicVerificaComunicacaoCTF.class);
        verificaComunicao1F.addActionForward(new ActionForward("SUCESS", "joinVerificaCartao"));
        verificaComunicao1F.addActionForward(new ActionForward("ERRO", "subProcessLeituraCartao"));
        verificaComunicao1F.addActionForward(new ActionForward("ERRO_RETURN_AC", STATE_ERROR_INTEGRATOR_AC));
        addAction(verificaComunicao1F);

        // Entered from joinVerificaCartao only for typed cards, and from itself on
        // ERRO_INVALID_DATA, which asks for the date again. ERRO_INVALID_DATA_21YEAR instead
        // restarts from card reading. All three passing keys continue to last-digit capture.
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

        // ERRO_NOT_VALID restarts card reading rather than asking for the digits again. SUCESS and
        // UNECESSARY both proceed to security-code capture.
        Action captura4UltimosDigito = new Action("captura4UltimosDigito", MicCaptura4UltimodigitoCartao.class);
        captura4UltimosDigito.addActionForward(new ActionForward("SUCESS", "capturaCodigoSeguranca"));
        captura4UltimosDigito.addActionForward(new ActionForward("UNECESSARY", "capturaCodigoSeguranca"));
        captura4UltimosDigito.addActionForward(new ActionForward("ERRO_NOT_VALID", "subProcessLeituraCartao"));
        captura4UltimosDigito.addActionForward(new ActionForward("ERRO_NOT_VALID_AC", STATE_ERROR_INTEGRATOR_AC));
        captura4UltimosDigito.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
        addAction(captura4UltimosDigito);

        // INVALID_LENGTH, ERRO_IS_REQUIRED and USERCANCEL_MOTIVO all ask for the code again; only
        // USERCANCEL ends the flow. Both passing keys join the cash branch at document-value
        // capture.
        Action capturaCodigoSeguranca = new Action("capturaCodigoSeguranca", MicCapturaCodigoSeguranca.class);
        capturaCodigoSeguranca.addActionForward(new ActionForward("FILLED", "capturaValorDocumento"));
        capturaCodigoSeguranca.addActionForward(new ActionForward("SUCESS", "capturaValorDocumento"));
        capturaCodigoSeguranca.addActionForward(new ActionForward("INVALID_LENGTH", "capturaCodigoSeguranca"));
        capturaCodigoSeguranca.addActionForward(new ActionForward("INVALID_LENGTH_AC", STATE_ERROR_INTEGRATOR_AC));
        capturaCodigoSeguranca.addActionForward(new ActionForward("ERRO_IS_REQUIRED", "capturaCodigoSeguranca"));
        capturaCodigoSeguranca.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
        capturaCodigoSeguranca.addActionForward(new ActionForward("USERCANCEL_MOTIVO", "capturaCodigoSeguranca"));
        addAction(capturaCodigoSeguranca);

        // *** VALOR DOCUMENTO
        Action capturaValorDocumento = new Action("capturaValorDocumento", MicCapturaValorDocumento.class);
        // The cash and debit branches converge here. CONFIRM_VALUE, INVALID_CONFIRMATION and
        // INVALID_NUMBER each re-run this same step, so the operator stays on it until a passing
        // key or a cancel comes back.
        capturaValorDocumento.addActionForward(new ActionForward("SUCESS", "capturaValorDesconto"));
        capturaValorDocumento.addActionForward(new ActionForward("FILLED", "capturaValorDesconto"));
        capturaValorDocumento.addActionForward(new ActionForward("CONFIRM_VALUE", "capturaValorDocumento"));
        capturaValorDocumento.addActionForward(new ActionForward("INVALID_CONFIRMATION", "capturaValorDocumento"));
        capturaValorDocumento.addActionForward(new ActionForward("INVALID_CONFIRMATION_AC", STATE_ERROR_INTEGRATOR_AC));
        capturaValorDocumento.addActionForward(new ActionForward("INVALID_NUMBER", "capturaValorDocumento"));
        capturaValorDocumento.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
        addAction(capturaValorDocumento);
        // *** VALOR DESCONTO
        Action capturaValorDesconto = new Action("capturaValorDesconto", MicCapturaValorDesconto.class);
        // Discount and surcharge expect SUCCESS, while document value and due date expect SUCESS.
        // In all four steps, FILLED moves on, and so does UNECESSARY where it is mapped. Bad input
        // re-runs the step and USER_CANCEL ends the flow.
        capturaValorDesconto.addActionForward(new ActionForward("SUCCESS", "capturaValorAcrescimo"));
        capturaValorDesconto.addActionForward(new ActionForward("FILLED", "capturaValorAcrescimo"));
        capturaValorDesconto.addActionForward(new ActionForward("UNECESSARY", "capturaValorAcrescimo"));
        capturaValorDesconto.addActionForward(new ActionForward("INVALID_NUMBER", "capturaValorDesconto"));
        capturaValorDesconto.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
        addAction(capturaValorDesconto);

        // Same pattern as the discount step. Any passing key leads on to the due date.
        Action capturaValorAcrescimo = new Action("capturaValorAcrescimo", MicCapturaValorAcrescimo.class);
        capturaValorAcrescimo.addActionForward(new ActionForward("SUCCESS", "capturaDataVencimento"));
        capturaValorAcrescimo.addActionForward(new ActionForward("FILLED", "capturaDataVencimento"));
        capturaValorAcrescimo.addActionForward(new ActionForward("UNECESSARY", "capturaDataVencimento"));
        capturaValorAcrescimo.addActionForward(new ActionForward("INVALID_NUMBER", "capturaValorAcrescimo"));
        capturaValorAcrescimo.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
        addAction(capturaValorAcrescimo);

        // CONFIRM_VALUE, INVALID_CONFIRMATION and INVALID_DATE all repeat the date step. The
        // passing keys lead to addPagamentoConta.
        Action capturaDataVencimento = new Action("capturaDataVencimento", MicCapturaDataVencimento.class);
        capturaDataVencimento.addActionForward(new ActionForward("SUCESS", "addPagamentoConta"));
        capturaDataVencimento.addActionForward(new ActionForward("FILLED", "addPagamentoConta"));
        capturaDataVencimento.addActionForward(new ActionForward("UNECESSARY", "addPagamentoConta"));
        capturaDataVencimento.addActionForward(new ActionForward("CONFIRM_VALUE", "capturaDataVencimento"));
        capturaDataVencimento.addActionForward(new ActionForward("INVALID_CONFIRMATION", "capturaDataVencimento"));
        capturaDataVencimento.addActionForward(new ActionForward("INVALID_DATE", "capturaDataVencimento"));
        capturaDataVencimento.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
        addAction(capturaDataVencimento);

        // Only SUCESS is mapped, and it leads to the second payment-type join.
        Action addPagamentoConta = new Action("addPagamentoConta", MicAddPagamentoConta.class);
        addPagamentoConta.addActionForward(new ActionForward("SUCESS", "joinTipoPagamentoTransacao"));
        addAction(addPagamentoConta);

        // Uses the same micro-operation and the same keys as joinTipoPagamento, but with a
        // different table. This time cash goes to the payment request and debit goes to
        // capturaTaxaEmbarque, so the flow branches on the payment type twice: once for data entry
        // and once for submission.
        Action joinTipoPagamentoTransacao = new Action("joinTipoPagamentoTransacao", MicJoinTipoPagamento.class);
        joinTipoPagamentoTransacao.addActionForward(new ActionForward("SUCESS_PAGAMENTO_DINHEIRO", "solicitacaoPagamentoContasDinheiro"));
        joinTipoPagamentoTransacao.addActionForward(new ActionForward("SUCESS_PAGAMENTO_CHEQUE", STATE_ERROR));
        joinTipoPagamentoTransacao.addActionForward(new ActionForward("SUCESS_PAGAMENTO_DEBITO", "capturaTaxaEmbarque"));
        joinTipoPagamentoTransacao.addActionForward(new ActionForward("SUCESS_PAGAMENTO_CREDITO", STATE_ERROR));
        joinTipoPagamentoTransacao.addActionForward(new ActionForward("ERROR", STATE_ERROR));
        addAction(joinTipoPagamentoTransacao);

        // AMOUNT AMOUNT AMOUNT ----------------------------------
        Action capturaTaxaEmbarque = new Action("capturaTaxaEmbarque", MicLeituraTaxaEmbarque.class);
        // Debit submission begins with capturaTaxaEmbarque and then capturaTaxaServico. In each,
        // TAX_EXCEED re-prompts the same value and TAX_EXCEED_AC leaves for
        // STATE_ERROR_INTEGRATOR_AC.
        capturaTaxaEmbarque.addActionForward(new ActionForward("FILLED", "capturaTaxaServico"));
        capturaTaxaEmbarque.addActionForward(new ActionForward("SUCESS", "capturaTaxaServico"));
        capturaTaxaEmbarque.addActionForward(new ActionForward("TAX_EXCEED", "capturaTaxaEmbarque"));
        capturaTaxaEmbarque.addActionForward(new ActionForward("TAX_EXCEED_AC", STATE_ERROR_INTEGRATOR_AC));
        capturaTaxaEmbarque.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
        addAction(capturaTaxaEmbarque);

        // Both passing keys lead to financing-type capture.
        Action capturaTaxaServico = new Action("capturaTaxaServico", MicLeituraTaxaServico.class);
        capturaTaxaServico.addActionForward(new ActionForward("FILLED", "tipoFinanciamento"));
        capturaTaxaServico.addActionForward(new ActionForward("SUCESS", "tipoFinanciamento"));
        capturaTaxaServico.addActionForward(new ActionForward("TAX_EXCEED", "capturaTaxaServico"));
        capturaTaxaServico.addActionForward(new ActionForward("TAX_EXCEED_AC", STATE_ERROR_INTEGRATOR_AC));
        capturaTaxaServico.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
        addAction(capturaTaxaServico);

        // ************************
        // TIPO PLANO DE FINANCIAMENTO
        // ************************

        Action tipoFinanciamento = new Action("tipoFinanciamento", MicCapturaTipoFinanciamentoDebito.class);
        // FILLED and SUCESS both go to verificaFinanciamento, and USERCANCEL ends in
        // STATE_USER_CANCEL.
        tipoFinanciamento.addActionForward(new ActionForward("FILLED", "verificaFinanciamento"));
        tipoFinanciamento.addActionForward(new ActionForward("SUCESS", "verificaFinanciamento"));
        tipoFinanciamento.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
        addAction(tipoFinanciamento);

        // PLANO_AVISTA is the only key mapped, which matches the Plano.AVISTA value the
        // constructor places in the context.
        Action verificaFinanciamento = new Action("verificaFinanciamento", MicVerificaTipoFinanciamento.class);
        verificaFinanciamento.addActionForward(new ActionForward("PLANO_AVISTA", "capturaCompraSaque"));
        addAction(verificaFinanciamento);

        Action capturaCompraSaque = new Action("capturaCompraSaque", MicCapturaCompraSaque.class);
        // INVALID_NUMBER re-prompts this step, and ERROR_AC goes to STATE_ERROR_INTEGRATOR_AC.
        capturaCompraSaque.addActionForward(new ActionForward("SUCESS", "capturaInformacoesAdicionais"));
        capturaCompraSaque.addActionForward(new ActionForward("FILLED", "capturaInformacoesAdicionais"));
        capturaCompraSaque.addActionForward(new ActionForward("INVALID_NUMBER", "capturaCompraSaque"));
        capturaCompraSaque.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
        capturaCompraSaque.addActionForward(new ActionForward("ERROR_AC", STATE_ERROR_INTEGRATOR_AC));

        addAction(capturaCompraSaque);

        // INFO ADICIONAIS, INFO ADICIONAIS, INFO ADICIONAIS, INFO ADICIONAIS, INFO ADICIONAIS, INFO ADICIONAIS,
        Action capturaInformacoesAdicionais = new Action("capturaInformacoesAdicionais", MicSubProcessCapturaInformacoesAdicionais.class);
        // The additional-information and positive-confirmation sub-processes run in sequence, and
        // each passes on either SUCESS or NOT_REQUIRED. Each maps the user cancel and the internal
        // cancel to separate states.
        capturaInformacoesAdicionais.addActionForward(new ActionForward("SUCESS", "capturaConfirmacaoPositiva"));
        capturaInformacoesAdicionais.addActionForward(new ActionForward("NOT_REQUIRED", "capturaConfirmacaoPositiva"));
        capturaInformacoesAdicionais.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
        capturaInformacoesAdicionais.addActionForward(new ActionForward("USER_CANCEL_INTERNAL", STATE_USER_CANCEL_INTERNAL));
        addAction(capturaInformacoesAdicionais);

        Action capturaConfirmacaoPositiva = new Action("capturaConfirmacaoPositiva", MicSubProcessCapturaConfirmacaoPositiva.class);
        // Unlike the step before it, this one maps an ERRO key, which ends the flow in
        // STATE_ERROR.
        capturaConfirmacaoPositiva.addActionForward(new ActionForward("SUCESS", "joinCartao"));
        capturaConfirmacaoPositiva.addActionForward(new ActionForward("NOT_REQUIRED", "joinCartao"));
        capturaConfirmacaoPositiva.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
        capturaConfirmacaoPositiva.addActionForward(new ActionForward("USER_CANCEL_INTERNAL", STATE_USER_CANCEL_INTERNAL));
        capturaConfirmacaoPositiva.addActionForward(new ActionForward("ERRO", STATE_ERROR));
        addAction(capturaConfirmacaoPositiva);

        // Second card join, which decides how the card is verified. Chip and contactless EMV cards
        // go through the chip sub-process, while contactless stripe, magnetic and typed cards go
        // to PIN reading. MicJoinCartao backs four actions in this method, each with its own
        // table.
        Action joinCartao = new Action("joinCartao", MicJoinCartao.class);
        joinCartao.addActionForward(new ActionForward("SUCESS_CHIPCARD", "subProcessGoOnChip"));
        joinCartao.addActionForward(new ActionForward("SUCESS_CONTACTLESS_EMV", "subProcessGoOnChip"));
        joinCartao.addActionForward(new ActionForward("SUCESS_CONTACTLESS_TARJA", "subProcessLeituraPin"));
        joinCartao.addActionForward(new ActionForward("SUCESS_MAGNETICCARD", "subProcessLeituraPin"));
        joinCartao.addActionForward(new ActionForward("SUCESS_TYPEDCARD", "subProcessLeituraPin"));
        joinCartao.addActionForward(new ActionForward("ERROR", STATE_ERROR));

        addAction(joinCartao);

        // ERROR_FALLBACK does not end the flow. It has the card removed and then restarts card
        // reading, after which the debit branch runs again from the debit 1F send.
        Action subProcessGoOnChip = new Action("subProcessGoOnChip", MicSubProcessGoOnChip.class);
        subProcessGoOnChip.addActionForward(new ActionForward("SUCESS", "solicitacaoPagamentoContasDebito"));
        subProcessGoOnChip.addActionForward(new ActionForward("NOTREQUIRED", "solicitacaoPagamentoContasDebito"));
        subProcessGoOnChip.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL_INTERNAL));
        subProcessGoOnChip.addActionForward(new ActionForward("USERCANCEL_INTERNAL", STATE_USER_CANCEL_INTERNAL));
        subProcessGoOnChip.addActionForward(new ActionForward("ERRO", STATE_ERROR));
        subProcessGoOnChip.addActionForward(new ActionForward("ERROR_FALLBACK", "removeCardErro"));

        addAction(subProcessGoOnChip);

        // Both outcomes return to card reading, so a failed removal still leads to a new read.
        Action removeCardErro = new Action("removeCardErro", MicRemoveCard.class);
        removeCardErro.addActionForward(new ActionForward("SUCESS", "subProcessLeituraCartao"));
        removeCardErro.addActionForward(new ActionForward("ERROR", "subProcessLeituraCartao"));
        addAction(removeCardErro);

        // PIN reading has no ERROR_FALLBACK key. It either proceeds to the debit request or ends
        // in the internal-cancel or error state.
        Action subProcessLeituraPin = new Action("subProcessLeituraPin", MicSubProcessLeituraPin.class);
        subProcessLeituraPin.addActionForward(new ActionForward("SUCESS", "solicitacaoPagamentoContasDebito"));
        subProcessLeituraPin.addActionForward(new ActionForward("NOTREQUIRED", "solicitacaoPagamentoContasDebito"));
        subProcessLeituraPin.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL_INTERNAL));
        subProcessLeituraPin.addActionForward(new ActionForward("ERRO", STATE_ERROR));
        addAction(subProcessLeituraPin);

        // SOLICITACAO PC
        Action solicitacaoPagamentoContasDebito = new Action("solicitacaoPagamentoContasDebito", MicSolicitacaoPagamentoContas.class);
        // Debit payment request. SUCESS and ERROR both pass through the statistics check and the
        // chip finish. ERRO_TRANS_JA_EFETUADA skips both and goes straight to the final
        // communication check.
        solicitacaoPagamentoContasDebito.addActionForward(new ActionForward("SUCESS", "estatisticaVerificaComunicacao"));
        solicitacaoPagamentoContasDebito.addActionForward(new ActionForward("ERROR", "estatisticaVerificaComunicacao"));
        solicitacaoPagamentoContasDebito.addActionForward(new ActionForward("ERRO_TRANS_JA_EFETUADA", "verificaComunicaoSolicitacao"));
        addAction(solicitacaoPagamentoContasDebito);

        Action estatisticaVerificaComunicacao = new Action("estatisticaVerificaComunicacao", MicEstatisticaVerificaComunicacaoCTF.class);
        // All three keys go to joinCartaoFinishChip, so the statistics check never changes the
        // route.
        estatisticaVerificaComunicacao.addActionForward(new ActionForward("SUCESS", "joinCartaoFinishChip"));
        estatisticaVerificaComunicacao.addActionForward(new ActionForward("ERROR", "joinCartaoFinishChip"));
        estatisticaVerificaComunicacao.addActionForward(new ActionForward("UNECESSARY", "joinCartaoFinishChip"));
        addAction(estatisticaVerificaComunicacao);

        Action joinCartaoFinishChip = new Action("joinCartaoFinishChip", MicJoinCartao.class);
        // Only chip and contactless EMV cards need the chip finished. Stripe, magnetic and typed
        // cards go straight to the communication check.
        joinCartaoFinishChip.addActionForward(new ActionForward("SUCESS_CHIPCARD", "finishChip"));
        joinCartaoFinishChip.addActionForward(new ActionForward("SUCESS_CONTACTLESS_EMV", "finishChip"));
        joinCartaoFinishChip.addActionForward(new ActionForward("SUCESS_CONTACTLESS_TARJA", "verificaComunicaoSolicitacao"));
        joinCartaoFinishChip.addActionForward(new ActionForward("SUCESS_MAGNETICCARD", "verificaComunicaoSolicitacao"));
        joinCartaoFinishChip.addActionForward(new ActionForward("SUCESS_TYPEDCARD", "verificaComunicaoSolicitacao"));
        joinCartaoFinishChip.addActionForward(new ActionForward("ERROR", STATE_ERROR));
        addAction(joinCartaoFinishChip);

        // Approval, plain error, host denial and UNECESSARY all go to the final check. A card
        // denial goes through trataRespostaCartao and a message on to the undo step.
        // SUCCESS_NEGADA_HOST_REENVIO, spelled with SUCCESS, is checked and then resent.
        // ERRO_FINISH_CHIP goes to the undo step directly.
        Action finishChip = new Action("finishChip", MicFinishChip.class);
        finishChip.addActionForward(new ActionForward("SUCESS_APROVADA", "verificaComunicaoSolicitacao"));
        finishChip.addActionForward(new ActionForward("ERRO", "verificaComunicaoSolicitacao"));
        finishChip.addActionForward(new ActionForward("SUCESS_NEGADA_CARTAO", "trataRespostaCartao"));
        finishChip.addActionForward(new ActionForward("SUCESS_NEGADA_HOST", "verificaComunicaoSolicitacao"));
        finishChip.addActionForward(new ActionForward("SUCCESS_NEGADA_HOST_REENVIO", "verificaComunicaoReenvioNegadaHost"));
        finishChip.addActionForward(new ActionForward("UNECESSARY", "verificaComunicaoSolicitacao"));
        finishChip.addActionForward(new ActionForward("ERRO_FINISH_CHIP", "desfazimentoOperacao"));
        addAction(finishChip);

        // Both results lead to the message step, so this check does not change the route.
        Action trataRespostaCartao = new Action("trataRespostaCartao", MicVerificaComunicacaoCTF.class);
        trataRespostaCartao.addActionForward(new ActionForward("SUCESS", "exibeMensagemFinishChip"));
        trataRespostaCartao.addActionForward(new ActionForward("ERRO", "exibeMensagemFinishChip"));
        addAction(trataRespostaCartao);

        // After the message, control always reaches desfazimentoOperacao.
        Action exibeMensagemFinishChip = new Action("exibeMensagemFinishChip", MicExibeMensagemFinishChip.class);
        exibeMensagemFinishChip.addActionForward(new ActionForward("SUCESS", "desfazimentoOperacao"));
        addAction(exibeMensagemFinishChip);

        // Final step of the debit branch: SUCESS gives STATE_SUCESS and ERRO gives
        // STATE_ERROR_INTEGRATOR_AC.
        Action verificaComunicaoSolicitacao = new Action("verificaComunicaoSolicitacao", MicVerificaComunicacaoCTF.class);
        verificaComunicaoSolicitacao.addActionForward(new ActionForward("SUCESS", STATE_SUCESS));
        verificaComunicaoSolicitacao.addActionForward(new ActionForward("ERRO", STATE_ERROR_INTEGRATOR_AC));
        addAction(verificaComunicaoSolicitacao);

        Action verificaComunicaoReenvioNegadaHost = new Action("verificaComunicaoReenvioNegadaHost", MicVerificaComunicacaoCTF.class);
        // Either result of the check leads to the resend.
        verificaComunicaoReenvioNegadaHost.addActionForward(new ActionForward("SUCESS", "reenvioSolicitacaoNegadaHostPCDebito"));
        verificaComunicaoReenvioNegadaHost.addActionForward(new ActionForward("ERRO", "reenvioSolicitacaoNegadaHostPCDebito"));
        addAction(verificaComunicaoReenvioNegadaHost);

        // Only SUCESS is mapped for the resend of the request.
        Action reenvioSolicitacaoNegadaHostPCDebito = new Action("reenvioSolicitacaoNegadaHostPCDebito", MicSolicitacaoPagamentoContas.class);
        reenvioSolicitacaoNegadaHostPCDebito.addActionForward(new ActionForward("SUCESS", STATE_SUCESS));
        addAction(reenvioSolicitacaoNegadaHostPCDebito);

        // Reached after a card denial and after ERRO_FINISH_CHIP. A successful undo ends in
        // STATE_SUCESS and a failed one ends in STATE_ERROR.
        Action desfazimentoOperacao = new Action("desfazimentoOperacao", MicDesfazimentoOperacaoTransacaoCorrente.class);
        desfazimentoOperacao.addActionForward(new ActionForward("SUCCESS", STATE_SUCESS));
        desfazimentoOperacao.addActionForward(new ActionForward("ERROR", STATE_ERROR));
        addAction(desfazimentoOperacao);

        // ******************************
        // TIPO PAGAMENTO OPCAO DINHEIRO CONT
        // ******************************

        setStartKeyAction("leituraValor");

        // joinRemoveCard maps only SUCESS_CHIPCARD and ERROR, and both go to removeCardFinally. It
        // is the action named by setEndKeyAction below.
        idleAction = new Action("joinRemoveCard", MicJoinCartao.class);
        idleAction.addActionForward(new ActionForward("SUCESS_CHIPCARD", "removeCardFinally"));
        idleAction.addActionForward(new ActionForward("ERROR", "removeCardFinally"));
        addAction(idleAction);

        // removeCardFinally is registered with no forwards.
        idleAction = new Action("removeCardFinally", MicRemoveCard.class);
        addAction(idleAction);

        setEndKeyAction("joinRemoveCard");

        // Cash payment request. All three outcomes, including ERRO_TRANS_JA_EFETUADA, go to the
        // same communication check, whereas the debit request routes that key separately.
        Action solicitacaoPagamentoContasDinheiro = new Action("solicitacaoPagamentoContasDinheiro", MicSolicitacaoPagamentoContas.class);
        solicitacaoPagamentoContasDinheiro.addActionForward(new ActionForward("SUCESS", "verificaComunicaoCTF"));
        solicitacaoPagamentoContasDinheiro.addActionForward(new ActionForward("ERROR", "verificaComunicaoCTF"));
        solicitacaoPagamentoContasDinheiro.addActionForward(new ActionForward("ERRO_TRANS_JA_EFETUADA", "verificaComunicaoCTF"));
        addAction(solicitacaoPagamentoContasDinheiro);

        // SUCESS continues to coupon capture, and ERRO gives STATE_ERROR_INTEGRATOR_AC.
        Action verificaComunicaoCTF = new Action("verificaComunicaoCTF", MicVerificaComunicacaoCTF.class);
        verificaComunicaoCTF.addActionForward(new ActionForward("SUCESS", "capturaCupons"));
        verificaComunicaoCTF.addActionForward(new ActionForward("ERRO", STATE_ERROR_INTEGRATOR_AC));
        addAction(verificaComunicaoCTF);

        // Last step of the cash branch: SUCESS gives STATE_SUCESS and FAIL gives STATE_ERROR.
        Action capturaCupons = new Action("capturaCupons", MicCapturaCuponsTransacao.class);
        capturaCupons.addActionForward(new ActionForward("SUCESS", STATE_SUCESS));
        capturaCupons.addActionForward(new ActionForward("FAIL", STATE_ERROR));
        addAction(capturaCupons);

        // Called after every action is registered, naming capturaCodigoBarras, the first action
        // defined in this method.
        setStartKeyAction("capturaCodigoBarras");

    }
}
