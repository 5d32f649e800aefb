/*
 * Defines the debit operation as a graph of named steps. initialize registers each step under a
 * key together with the micro-operation it runs, and attaches forwards that map each outcome name
 * of that step to the key of the next step or to a terminal state constant inherited from Process.
 * The constructor records the debit operation type in the shared Contexto singleton. The path
 * reads the order id and amount, reads the card, sends a first request, captures the PIN and card
 * checks, branches by financing plan, and collects extra data. It then sends the debit request,
 * finishes chip handling, settles any partial balance and ends, undoing the current transaction
 * where a denial is reported.
 */
package com.fensaro.ctfclient.operacoes.action;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.operacoes.Action;
import com.fensaro.ctfclient.operacoes.ActionForward;
import com.fensaro.ctfclient.operacoes.ProcessConstructorArguments;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCaptura4UltimodigitoCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaCodigoSeguranca;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaCompraSaque;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaCpfPadraoFalse;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaData1Parcela;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaDataAgendamento;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaMatriculaOperador;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaNumeroCiclos;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaNumeroItem;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaNumeroParcela;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaNumeroPlanoPrivateLabel;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaTipoFinanciamentoDebito;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaTipoGarantia;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaToken;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaValor1Parcela;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaValorEntrada;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCaptureOrderId;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicDesfazimentoOperacaoTransacaoCorrente;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicEnvio1FDebito;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicEstatisticaVerificaComunicacaoCTF;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicExibeMensagemFinishChip;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicExibeValorResgateMonetario;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicFinishChip;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicFormataIdentificacaoPagamentoFatura;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicJoinCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicJoinPagamentoParcial;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicLeituraTaxaEmbarque;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicLeituraTaxaServico;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicLeituraValor;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicQuestionaSaldoParcial;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicRemoveCard;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSolicitacaoDebito;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSubProcessCapturaConfirmacaoPositiva;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSubProcessCapturaInformacoesAdicionais;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSubProcessCriptografiaDUKPT;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSubProcessGoOnChip;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSubProcessLeituraCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSubProcessLeituraPin;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSubProcessParceleMais;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicValidaSplitPagamento;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVencimentoCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaComunicacaoCTF;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaCriptografiaPinpad;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaExecucaoConsulta;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaRespostaCompraSaque;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaTipoFinanciamento;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificacaoCriptografia3DES;

/**
 * Declares no fields of its own; all behaviour comes from the step table built in initialize and
 * the state constants it uses from Process.
 */
public class ProcessDebito extends com.fensaro.ctfclient.operacoes.Process {

    /**
     * Passes the shared constructor arguments unchanged to the parent Process.
     */
    public ProcessDebito(ProcessConstructorArguments args) {
        super(args);
        // Sets the operation type on the Contexto singleton, state shared beyond this object;
        // because it runs after super(args), the value set here is in place once construction
        // returns.
        Contexto.getContexto().setTipoOperacao(OperationEnum.OP_DEBITO.getDescription());
    }

    @Override
    public void initialize() {
        // One local is reused for every step: each new Action gets all of its forwards and is
        // handed to addAction before the variable is reassigned, so a forward added after the next
        // assignment would attach to the wrong step. Forwards name their targets by key, so a
        // target can be registered later in this method, as verificaComunicao1F is after
        // solicita1F refers to it.
        Action action = null;

        // SUCCESS and UNNECESSARY both continue to the split-payment check, so the flow is the
        // same whether the order id step applied or not.
        action = new Action("capturaIdPedido", new MicCaptureOrderId());
        action.addActionForward(new ActionForward("SUCCESS", "validaSplitPagamento"));
        action.addActionForward(new ActionForward("UNNECESSARY", "validaSplitPagamento"));
        addAction(action);

        // Same pattern: whether the split check runs or is skipped, the next step is the amount
        // read.
        action = new Action("validaSplitPagamento", new MicValidaSplitPagamento());
        action.addActionForward(new ActionForward("SUCCESS", "leituraValor"));
        action.addActionForward(new ActionForward("UNNECESSARY", "leituraValor"));
        addAction(action);

        action = new Action("leituraValor", new MicLeituraValor());
        // INVALID_NUMBER loops back to this same key, so the amount prompt repeats until another
        // outcome comes. This pattern recurs through the table: a plain invalid outcome retries
        // its own step, while its _AC twin ends in STATE_ERROR_INTEGRATOR_AC instead.
        action.addActionForward(new ActionForward("INVALID_NUMBER", "leituraValor"));
        action.addActionForward(new ActionForward("SUCESS", "subProcessLeituraCartao"));
        action.addActionForward(new ActionForward("FILLED", "subProcessLeituraCartao"));
        action.addActionForward(new ActionForward("ERROR_AC", STATE_ERROR_INTEGRATOR_AC));
        action.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
        addAction(action);

        // Card reading is the re-entry point for several later failures: a failed first-request
        // check, a table-load or reread request, the 21-year expiry variant, a bad last-four check
        // and a chip fallback. Anything changed here therefore runs again on each of those
        // retries.
        action = new Action("subProcessLeituraCartao", new MicSubProcessLeituraCartao());
        action.addActionForward(new ActionForward("SUCESS", "capturaToken"));
        action.addActionForward(new ActionForward("FILLED", "capturaToken"));
        // Here USERCANCEL maps to the internal cancel state, unlike the amount step above, which
        // uses STATE_USER_CANCEL.
        action.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL_INTERNAL));
        action.addActionForward(new ActionForward("USERCANCEL_INTERNAL", STATE_USER_CANCEL_INTERNAL));
        action.addActionForward(new ActionForward("ERRO", STATE_ERROR));
        addAction(action);

        // Whether the token is filled or not required, the flow goes on to the first request.
        action = new Action("capturaToken", new MicCapturaToken());
        action.addActionForward(new ActionForward("FILLED", "solicita1F"));
        action.addActionForward(new ActionForward("NOT_REQUIRED", "solicita1F"));
        addAction(action);

        // Amarrar as ações correspondentes a operação
        // Chamada primeira transação
        action = new Action("solicita1F", new MicEnvio1FDebito());
        // Success or skip goes to PIN encryption, a plain error goes to a communication check, and
        // a generic error goes to its own handler. SOLICITA_CARGA_TABELA and
        // REFAZER_LEITURA_CARTAO send the flow back to card reading, so the card read and then
        // this request run again.
        action.addActionForward(new ActionForward("SUCESS", "verificaCriptografiaPinpad"));
        action.addActionForward(new ActionForward("UNECESSARY", "verificaCriptografiaPinpad"));
        action.addActionForward(new ActionForward("ERRO", "verificaComunicao1F"));
        action.addActionForward(new ActionForward("ERRO_TRANSGENERICA", "trataResposta1FGenerica"));
        action.addActionForward(new ActionForward("SOLICITA_CARGA_TABELA", "subProcessLeituraCartao"));
        action.addActionForward(new ActionForward("REFAZER_LEITURA_CARTAO", "subProcessLeituraCartao"));
        addAction(action);

        // Tratar resposta generica
        action = new Action("trataResposta1FGenerica", new MicVerificaComunicacaoCTF());
        // Both outcomes of the generic handler end in STATE_REDIRECT, so the result of the check
        // does not change where the flow goes.
        action.addActionForward(new ActionForward("SUCESS", STATE_REDIRECT));
        action.addActionForward(new ActionForward("ERRO", STATE_REDIRECT));
        addAction(action);

        // Captura de senha conforme a criptografia do pinpad
        action = new Action("verificaCriptografiaPinpad", new MicVerificaCriptografiaPinpad());
        // All three encryption branches meet at formataIdentificacaoPagamentoFatura, so the steps
        // after that point follow the same flow whichever scheme was used.
        action.addActionForward(new ActionForward("VERIFY_DUKPT_3DES", "subProcessCriptografiaDUKPT"));
        action.addActionForward(new ActionForward("VERIFY_3DES", "verificacaoCriptografia3DES"));
        action.addActionForward(new ActionForward("NOT_REQUIRED", "formataIdentificacaoPagamentoFatura"));
        addAction(action);

        // Captura de senha (DUKPT)
        action = new Action("subProcessCriptografiaDUKPT", new MicSubProcessCriptografiaDUKPT());
        // On the DUKPT path ERROR still continues to formataIdentificacaoPagamentoFatura rather
        // than ending the operation; only the two cancel outcomes stop here.
        action.addActionForward(new ActionForward("SUCCESS", "formataIdentificacaoPagamentoFatura"));
        action.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
        action.addActionForward(new ActionForward("USERCANCEL_INTERNAL", STATE_USER_CANCEL_INTERNAL));
        action.addActionForward(new ActionForward("ERROR", "formataIdentificacaoPagamentoFatura"));
        addAction(action);

        // Captura de senha (3DES)
        action = new Action("verificacaoCriptografia3DES", new MicVerificacaoCriptografia3DES());
        // On the 3DES path five outcomes, including SUCCESS_CRIPTOGRAFIA_CONTINGENCIA and
        // NO_PINPAD, continue to formatting; only ERROR ends in STATE_ERROR.
        action.addActionForward(new ActionForward("SUCCESS", "formataIdentificacaoPagamentoFatura"));
        action.addActionForward(new ActionForward("SUCCESS_3DES", "formataIdentificacaoPagamentoFatura"));
        action.addActionForward(new ActionForward("SUCCESS_CRIPTOGRAFIA_CONTINGENCIA", "formataIdentificacaoPagamentoFatura"));
        action.addActionForward(new ActionForward("NOT_REQUIRED", "formataIdentificacaoPagamentoFatura"));
        action.addActionForward(new ActionForward("NO_PINPAD", "formataIdentificacaoPagamentoFatura"));
        action.addActionForward(new ActionForward("ERROR", STATE_ERROR));
        addAction(action);

        action = new Action("formataIdentificacaoPagamentoFatura", new MicFormataIdentificacaoPagamentoFatura());
        action.addActionForward(new ActionForward("SUCCESS", "joinVerificaCartao"));
        action.addActionForward(new ActionForward("UNECESSARY", "joinVerificaCartao"));
        action.addActionForward(new ActionForward("ERROR_AC", STATE_ERROR_INTEGRATOR_AC));
        // Both error outcomes end in the integrator error state; this step has no retry loop.
        action.addActionForward(new ActionForward("ERROR", STATE_ERROR_INTEGRATOR_AC));
        addAction(action);

        // First of four steps keyed on MicJoinCartao, each with its own forwards. Here every card
        // type except a typed one goes straight to captura4UltimosDigito, a typed card first
        // passes verificaVencimento, and ERROR goes to STATE_REDIRECT.
        action = new Action("joinVerificaCartao", new MicJoinCartao());
        action.addActionForward(new ActionForward("SUCESS_CHIPCARD", "captura4UltimosDigito"));
        action.addActionForward(new ActionForward("SUCESS_CONTACTLESS_EMV", "captura4UltimosDigito"));
        action.addActionForward(new ActionForward("SUCESS_CONTACTLESS_TARJA", "captura4UltimosDigito"));
        action.addActionForward(new ActionForward("SUCESS_MAGNETICCARD", "captura4UltimosDigito"));
        action.addActionForward(new ActionForward("SUCESS_TYPEDCARD", "verificaVencimento"));
        action.addActionForward(new ActionForward("ERROR", STATE_REDIRECT));
        addAction(action);

        // Reached only from a plain ERRO of solicita1F. SUCESS resumes at PIN encryption as the
        // first request's own success would, and ERRO restarts from card reading, so repeated
        // failures cycle through the card read, the first request and this check.
        action = new Action("verificaComunicao1F", new MicVerificaComunicacaoCTF());
        action.addActionForward(new ActionForward("SUCESS", "verificaCriptografiaPinpad"));
        action.addActionForward(new ActionForward("ERRO", "subProcessLeituraCartao"));
        action.addActionForward(new ActionForward("ERRO_RETURN_AC", STATE_ERROR_INTEGRATOR_AC));
        addAction(action);

        // Only typed cards reach this step, since joinVerificaCartao routes only SUCESS_TYPEDCARD
        // here. ERRO_INVALID_DATA retries this prompt, while the 21-year variant rereads the card;
        // each has an _AC twin that ends in the integrator error state.
        action = new Action("verificaVencimento", new MicVencimentoCartao());
        action.addActionForward(new ActionForward("SUCESS", "captura4UltimosDigito"));
        action.addActionForward(new ActionForward("FILLED", "captura4UltimosDigito"));
        action.addActionForward(new ActionForward("UNECESSARY", "captura4UltimosDigito"));
        action.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
        action.addActionForward(new ActionForward("ERRO_INVALID_DATA", "verificaVencimento"));
        action.addActionForward(new ActionForward("ERRO_INVALID_DATA_AC", STATE_ERROR_INTEGRATOR_AC));
        action.addActionForward(new ActionForward("ERRO_INVALID_DATA_21YEAR", "subProcessLeituraCartao"));
        action.addActionForward(new ActionForward("ERRO_INVALID_DATA_21YEAR_AC", STATE_ERROR_INTEGRATOR_AC));
        addAction(action);

        // ERRO_NOT_VALID returns to card reading rather than to this prompt, so a rejected entry
        // restarts the card read.
        action = new Action("captura4UltimosDigito", new MicCaptura4UltimodigitoCartao());
        action.addActionForward(new ActionForward("SUCESS", "capturaCodigoSeguranca"));
        action.addActionForward(new ActionForward("UNECESSARY", "capturaCodigoSeguranca"));
        action.addActionForward(new ActionForward("ERRO_NOT_VALID", "subProcessLeituraCartao"));
        action.addActionForward(new ActionForward("ERRO_NOT_VALID_AC", STATE_ERROR_INTEGRATOR_AC));
        action.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
        addAction(action);

        // INVALID_LENGTH, ERRO_IS_REQUIRED and USERCANCEL_MOTIVO all retry this prompt; only a
        // plain USERCANCEL ends the operation.
        action = new Action("capturaCodigoSeguranca", new MicCapturaCodigoSeguranca());
        action.addActionForward(new ActionForward("FILLED", "verificaConsulta"));
        action.addActionForward(new ActionForward("SUCESS", "verificaConsulta"));
        action.addActionForward(new ActionForward("INVALID_LENGTH", "capturaCodigoSeguranca"));
        action.addActionForward(new ActionForward("INVALID_LENGTH_AC", STATE_ERROR_INTEGRATOR_AC));
        action.addActionForward(new ActionForward("ERRO_IS_REQUIRED", "capturaCodigoSeguranca"));
        action.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
        action.addActionForward(new ActionForward("USERCANCEL_MOTIVO", "capturaCodigoSeguranca"));
        addAction(action);

        // IS_SEARCH ends here in STATE_SUCESS, skipping the taxes, plan selection, debit request
        // and chip finish; only IS_NOT_SEARCH goes on.
        action = new Action("verificaConsulta", new MicVerificaExecucaoConsulta());
        action.addActionForward(new ActionForward("IS_SEARCH", STATE_SUCESS));
        action.addActionForward(new ActionForward("IS_NOT_SEARCH", "capturaTaxaEmbarque"));
        addAction(action);

        // TAX_EXCEED retries the boarding-tax prompt; capturaTaxaServico below repeats the same
        // shape before plan selection.
        action = new Action("capturaTaxaEmbarque", new MicLeituraTaxaEmbarque());
        action.addActionForward(new ActionForward("FILLED", "capturaTaxaServico"));
        action.addActionForward(new ActionForward("SUCESS", "capturaTaxaServico"));
        action.addActionForward(new ActionForward("TAX_EXCEED", "capturaTaxaEmbarque"));
        action.addActionForward(new ActionForward("TAX_EXCEED_AC", STATE_ERROR_INTEGRATOR_AC));
        action.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
        addAction(action);

        action = new Action("capturaTaxaServico", new MicLeituraTaxaServico());
        action.addActionForward(new ActionForward("FILLED", "tipoFinanciamento"));
        action.addActionForward(new ActionForward("SUCESS", "tipoFinanciamento"));
        action.addActionForward(new ActionForward("TAX_EXCEED", "capturaTaxaServico"));
        action.addActionForward(new ActionForward("TAX_EXCEED_AC", STATE_ERROR_INTEGRATOR_AC));
        action.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
        addAction(action);

        // FILLED and SUCESS both go to verificaFinanciamento, which picks the branch for the plan
        // that was captured.
        action = new Action("tipoFinanciamento", new MicCapturaTipoFinanciamentoDebito());
        action.addActionForward(new ActionForward("FILLED", "verificaFinanciamento"));
        action.addActionForward(new ActionForward("SUCESS", "verificaFinanciamento"));
        action.addActionForward(new ActionForward("ERROR_AC", STATE_ERROR_INTEGRATOR_AC));
        action.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
        addAction(action);

        // PLANO_PARCELADO runs capturaNumeroParcela and then capturaData1Parcela. PLANO_CDC runs
        // capturaNumeroParcelaCDC, capturaValorEntrada, capturaValorParcela and
        // capturaData1Parcela. PLANO_PREDATADO runs capturaDataAgendamento and then
        // capturaTipoGarantia, while its SUPRIME_GARANTIA variant skips the guarantee step.
        // PLANO_AVISTA runs capturaCompraSaque. All of these meet at capturaInformacoesAdicionais;
        // PLANO_PARCELEMAIS instead hands off to a subprocess.
        action = new Action("verificaFinanciamento", new MicVerificaTipoFinanciamento());
        action.addActionForward(new ActionForward("PLANO_PARCELADO", "capturaNumeroParcela"));
        action.addActionForward(new ActionForward("PLANO_PREDATADO", "capturaDataAgendamento"));
        action.addActionForward(new ActionForward("PLANO_PREDATADO_SUPRIME_GARANTIA", "capturaDataAgendamentoSuprimeGarantia"));
        action.addActionForward(new ActionForward("PLANO_CDC", "capturaNumeroParcelaCDC"));
        action.addActionForward(new ActionForward("PLANO_PARCELEMAIS", "subProcessParceleMais"));
        action.addActionForward(new ActionForward("PLANO_AVISTA", "capturaCompraSaque"));
        addAction(action);

        // Every forward of this subprocess is a terminal state, so for this plan none of the later
        // steps run: extra data, debit request, chip finish and undo.
        action = new Action("subProcessParceleMais", new MicSubProcessParceleMais());
        action.addActionForward(new ActionForward("SUCCESS", STATE_SUCESS));
        action.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
        action.addActionForward(new ActionForward("USER_CANCEL_INTERNAL", STATE_USER_CANCEL_INTERNAL));
        action.addActionForward(new ActionForward("ERROR", STATE_ERROR));
        addAction(action);

        // INVALID_NUMBER retries; both advancing outcomes join the shared extra-data step.
        action = new Action("capturaCompraSaque", new MicCapturaCompraSaque());
        action.addActionForward(new ActionForward("SUCESS", "capturaInformacoesAdicionais"));
        action.addActionForward(new ActionForward("FILLED", "capturaInformacoesAdicionais"));
        action.addActionForward(new ActionForward("INVALID_NUMBER", "capturaCompraSaque"));
        action.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
        action.addActionForward(new ActionForward("ERROR_AC", STATE_ERROR_INTEGRATOR_AC));
        addAction(action);

        // Uses the same micro-operation class as capturaNumeroParcela, but under its own key, so
        // its retry loop returns here and its success leads into capturaValorEntrada. Unlike that
        // step it also forwards NOT_REQUIRED.
        action = new Action("capturaNumeroParcelaCDC", new MicCapturaNumeroParcela());
        action.addActionForward(new ActionForward("FILLED", "capturaValorEntrada"));
        action.addActionForward(new ActionForward("SUCCESS", "capturaValorEntrada"));
        action.addActionForward(new ActionForward("NOT_REQUIRED", "capturaValorEntrada"));
        action.addActionForward(new ActionForward("PARCELA_INVALIDA", "capturaNumeroParcelaCDC"));
        action.addActionForward(new ActionForward("PARCELA_INVALIDA_AC", STATE_ERROR_INTEGRATOR_AC));
        action.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
        addAction(action);

        // Success, filled or not needed all move on to capturaValorParcela; VALUE_NOT_VALID
        // retries, and its _AC twin ends in the integrator error state.
        action = new Action("capturaValorEntrada", new MicCapturaValorEntrada());
        action.addActionForward(new ActionForward("SUCESS", "capturaValorParcela"));
        action.addActionForward(new ActionForward("FILLED", "capturaValorParcela"));
        action.addActionForward(new ActionForward("UNECESSARY", "capturaValorParcela"));
        action.addActionForward(new ActionForward("VALUE_NOT_VALID", "capturaValorEntrada"));
        action.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
        action.addActionForward(new ActionForward("VALUE_NOT_VALID_AC", STATE_ERROR_INTEGRATOR_AC));
        addAction(action);

        // Same retry and _AC shape; all three advancing outcomes lead into capturaData1Parcela,
        // which both installment branches reach.
        action = new Action("capturaValorParcela", new MicCapturaValor1Parcela());
        action.addActionForward(new ActionForward("SUCESS", "capturaData1Parcela"));
        action.addActionForward(new ActionForward("FILLED", "capturaData1Parcela"));
        action.addActionForward(new ActionForward("UNECESSARY", "capturaData1Parcela"));
        action.addActionForward(new ActionForward("VALUE_NOT_VALID", "capturaValorParcela"));
        action.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
        action.addActionForward(new ActionForward("VALUE_NOT_VALID_AC", STATE_ERROR_INTEGRATOR_AC));
        addAction(action);

        // The non-CDC installment count goes straight to capturaData1Parcela, without the two
        // value prompts of the CDC branch.
        action = new Action("capturaNumeroParcela", new MicCapturaNumeroParcela());
        action.addActionForward(new ActionForward("FILLED", "capturaData1Parcela"));
        action.addActionForward(new ActionForward("SUCCESS", "capturaData1Parcela"));
        action.addActionForward(new ActionForward("PARCELA_INVALIDA", "capturaNumeroParcela"));
        action.addActionForward(new ActionForward("PARCELA_INVALIDA_AC", STATE_ERROR_INTEGRATOR_AC));
        action.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
        addAction(action);

        // INVALID_DATE and EXCEDE_PRAZO both retry this prompt, and each has an _AC twin that ends
        // in the integrator error state.
        action = new Action("capturaData1Parcela", new MicCapturaData1Parcela());
        action.addActionForward(new ActionForward("FILLED", "capturaInformacoesAdicionais"));
        action.addActionForward(new ActionForward("SUCESS", "capturaInformacoesAdicionais"));
        action.addActionForward(new ActionForward("UNECESSARY", "capturaInformacoesAdicionais"));
        action.addActionForward(new ActionForward("INVALID_DATE", "capturaData1Parcela"));
        action.addActionForward(new ActionForward("INVALID_DATE_AC", STATE_ERROR_INTEGRATOR_AC));
        action.addActionForward(new ActionForward("EXCEDE_PRAZO", "capturaData1Parcela"));
        action.addActionForward(new ActionForward("EXCEDE_PRAZO_AC", STATE_ERROR_INTEGRATOR_AC));
        action.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
        addAction(action);

        // On this branch success leads to capturaTipoGarantia before the shared extra-data step.
        action = new Action("capturaDataAgendamento", new MicCapturaDataAgendamento());
        action.addActionForward(new ActionForward("FILLED", "capturaTipoGarantia"));
        action.addActionForward(new ActionForward("SUCESS", "capturaTipoGarantia"));
        action.addActionForward(new ActionForward("INVALID_DATE", "capturaDataAgendamento"));
        action.addActionForward(new ActionForward("INVALID_DATE_AC", STATE_ERROR_INTEGRATOR_AC));
        action.addActionForward(new ActionForward("EXCEDE_PRAZO", "capturaDataAgendamento"));
        action.addActionForward(new ActionForward("EXCEDE_PRAZO_AC", STATE_ERROR_INTEGRATOR_AC));
        action.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
        addAction(action);

        // Same micro-operation as capturaDataAgendamento under a second key, so its retries loop
        // back to this key and its success skips capturaTipoGarantia.
        action = new Action("capturaDataAgendamentoSuprimeGarantia", new MicCapturaDataAgendamento());
        action.addActionForward(new ActionForward("FILLED", "capturaInformacoesAdicionais"));
        action.addActionForward(new ActionForward("SUCESS", "capturaInformacoesAdicionais"));
        action.addActionForward(new ActionForward("INVALID_DATE", "capturaDataAgendamentoSuprimeGarantia"));
        action.addActionForward(new ActionForward("INVALID_DATE_AC", STATE_ERROR_INTEGRATOR_AC));
        action.addActionForward(new ActionForward("EXCEDE_PRAZO", "capturaDataAgendamentoSuprimeGarantia"));
        action.addActionForward(new ActionForward("EXCEDE_PRAZO_AC", STATE_ERROR_INTEGRATOR_AC));
        action.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
        addAction(action);

        // INVALID_TRANSACTION_AC ends in the integrator error state; this step has no retry
        // forward.
        action = new Action("capturaTipoGarantia", new MicCapturaTipoGarantia());
        action.addActionForward(new ActionForward("SUCESS", "capturaInformacoesAdicionais"));
        action.addActionForward(new ActionForward("FILLED", "capturaInformacoesAdicionais"));
        action.addActionForward(new ActionForward("UNECESSARY", "capturaInformacoesAdicionais"));
        action.addActionForward(new ActionForward("INVALID_TRANSACTION_AC", STATE_ERROR_INTEGRATOR_AC));
        action.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
        addAction(action);

        // Meeting point of every plan branch except PLANO_PARCELEMAIS. From here a fixed chain
        // runs through the plan number, item number, cycle count and CPF.
        action = new Action("capturaInformacoesAdicionais", new MicSubProcessCapturaInformacoesAdicionais());
        action.addActionForward(new ActionForward("SUCESS", "capturaNumeroPlano"));
        action.addActionForward(new ActionForward("NOT_REQUIRED", "capturaNumeroPlano"));
        action.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
        action.addActionForward(new ActionForward("USER_CANCEL_INTERNAL", STATE_USER_CANCEL_INTERNAL));
        addAction(action);

        // Plan number, item number and cycle count share one shape: NUMERO_INVALIDO retries, its
        // _AC twin ends in the integrator error state, and NOT_REQUIRED skips ahead.
        // capturaNumCiclos has no NOT_REQUIRED forward.
        action = new Action("capturaNumeroPlano", new MicCapturaNumeroPlanoPrivateLabel());
        action.addActionForward(new ActionForward("SUCESS", "capturaNumeroItem"));
        action.addActionForward(new ActionForward("FILLED", "capturaNumeroItem"));
        action.addActionForward(new ActionForward("NOT_REQUIRED", "capturaNumeroItem"));
        action.addActionForward(new ActionForward("NUMERO_INVALIDO", "capturaNumeroPlano"));
        action.addActionForward(new ActionForward("NUMERO_INVALIDO_AC", STATE_ERROR_INTEGRATOR_AC));
        action.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
        addAction(action);

        action = new Action("capturaNumeroItem", new MicCapturaNumeroItem());
        action.addActionForward(new ActionForward("SUCESS", "capturaNumCiclos"));
        action.addActionForward(new ActionForward("FILLED", "capturaNumCiclos"));
        action.addActionForward(new ActionForward("NOT_REQUIRED", "capturaNumCiclos"));
        action.addActionForward(new ActionForward("NUMERO_INVALIDO", "capturaNumeroItem"));
        action.addActionForward(new ActionForward("NUMERO_INVALIDO_AC", STATE_ERROR_INTEGRATOR_AC));
        action.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
        addAction(action);

        action = new Action("capturaNumCiclos", new MicCapturaNumeroCiclos());
        action.addActionForward(new ActionForward("SUCESS", "capturaCpf"));
        action.addActionForward(new ActionForward("FILLED", "capturaCpf"));
        action.addActionForward(new ActionForward("NUMERO_INVALIDO", "capturaNumCiclos"));
        action.addActionForward(new ActionForward("NUMERO_INVALIDO_AC", STATE_ERROR_INTEGRATOR_AC));
        action.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
        addAction(action);

        action = new Action("capturaCpf", new MicCapturaCpfPadraoFalse());
        // Uses the String overload of addActionForward instead of an ActionForward object, as
        // matriculaOperador does too. UNNECESSARY and BYPASS go straight to joinCartao; only
        // SUCCESS and FILLED pass through matriculaOperador.
        action.addActionForward("SUCCESS", "matriculaOperador");
        action.addActionForward("FILLED", "matriculaOperador");
        action.addActionForward("UNNECESSARY", "joinCartao");
        action.addActionForward("USER_CANCEL", STATE_USER_CANCEL);
        action.addActionForward("BYPASS", "joinCartao");
        action.addActionForward("INVALID_CPF", "capturaCpf");
        action.addActionForward("INVALID_CPF_AC", STATE_ERROR_INTEGRATOR_AC);
        addAction(action);

        // All three advancing outcomes lead to joinCartao.
        action = new Action("matriculaOperador", new MicCapturaMatriculaOperador());
        action.addActionForward("NOT_REQUIRED", "joinCartao");
        action.addActionForward("FILLED", "joinCartao");
        action.addActionForward("SUCCESS", "joinCartao");
        action.addActionForward("USER_CANCEL", STATE_USER_CANCEL);
        addAction(action);

        // Second MicJoinCartao step. Chip and contactless EMV cards go through subProcessGoOnChip,
        // while contactless stripe, magnetic and typed cards go through subProcessLeituraPin; both
        // roads end at solicitaDebito.
        action = new Action("joinCartao", new MicJoinCartao());
        action.addActionForward(new ActionForward("SUCESS_CHIPCARD", "subProcessGoOnChip"));
        action.addActionForward(new ActionForward("SUCESS_CONTACTLESS_EMV", "subProcessGoOnChip"));
        action.addActionForward(new ActionForward("SUCESS_CONTACTLESS_TARJA", "subProcessLeituraPin"));
        action.addActionForward(new ActionForward("SUCESS_MAGNETICCARD", "subProcessLeituraPin"));
        action.addActionForward(new ActionForward("SUCESS_TYPEDCARD", "subProcessLeituraPin"));
        action.addActionForward(new ActionForward("ERROR", STATE_ERROR));
        addAction(action);

        action = new Action("subProcessGoOnChip", new MicSubProcessGoOnChip());
        action.addActionForward(new ActionForward("SUCESS", "solicitaDebito"));
        action.addActionForward(new ActionForward("NOTREQUIRED", "solicitaDebito"));
        action.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL_INTERNAL));
        action.addActionForward(new ActionForward("USERCANCEL_INTERNAL", STATE_USER_CANCEL_INTERNAL));
        action.addActionForward(new ActionForward("ERRO", STATE_ERROR));
        // ERROR_FALLBACK removes the card and returns to card reading, so the capture sequence
        // from the card read onward, including the first request, runs again.
        action.addActionForward(new ActionForward("ERROR_FALLBACK", "removeCardErro"));
        addAction(action);

        // Both outcomes of card removal lead back to card reading.
        action = new Action("removeCardErro", new MicRemoveCard());
        action.addActionForward(new ActionForward("SUCESS", "subProcessLeituraCartao"));
        action.addActionForward(new ActionForward("ERROR", "subProcessLeituraCartao"));
        addAction(action);

        // USERCANCEL maps to the internal cancel state, as it does in the chip subprocess.
        action = new Action("subProcessLeituraPin", new MicSubProcessLeituraPin());
        action.addActionForward(new ActionForward("SUCESS", "solicitaDebito"));
        action.addActionForward(new ActionForward("NOTREQUIRED", "solicitaDebito"));
        action.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL_INTERNAL));
        action.addActionForward(new ActionForward("ERRO", STATE_ERROR));
        addAction(action);

        // SUCCESS, ERRO_REJEITADO_AUTORIZADORA and ERROR share the statistics step.
        // ERRO_TRANS_JA_EFETUADA and ERRO_NAO_AUT_CARTAO skip the statistics, the
        // purchase-with-withdrawal check and the chip finish, and go to
        // verificaComunicaoSolicitacao. CREDITO_REFERIDO asks for positive confirmation first.
        action = new Action("solicitaDebito", new MicSolicitacaoDebito());
        action.addActionForward(new ActionForward("SUCCESS", "estatisticaVerificaComunicacao"));
        action.addActionForward(new ActionForward("ERRO_REJEITADO_AUTORIZADORA", "estatisticaVerificaComunicacao"));
        action.addActionForward(new ActionForward("ERROR", "estatisticaVerificaComunicacao"));
        action.addActionForward(new ActionForward("ERRO_TRANS_JA_EFETUADA", "verificaComunicaoSolicitacao"));
        action.addActionForward(new ActionForward("ERRO_NAO_AUT_CARTAO", "verificaComunicaoSolicitacao"));
        action.addActionForward(new ActionForward("CREDITO_REFERIDO", "capturaConfirmacaoPositiva"));
        addAction(action);

        action = new Action("capturaConfirmacaoPositiva", new MicSubProcessCapturaConfirmacaoPositiva());
        // SUCESS sends the flow back into solicitaDebito, so a confirmed referral repeats the
        // debit request; NOT_REQUIRED continues the way a normal response would.
        action.addActionForward(new ActionForward("SUCESS", "solicitaDebito"));
        action.addActionForward(new ActionForward("NOT_REQUIRED", "estatisticaVerificaComunicacao"));
        action.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
        action.addActionForward(new ActionForward("USER_CANCEL_INTERNAL", STATE_USER_CANCEL_INTERNAL));
        action.addActionForward(new ActionForward("ERRO", STATE_ERROR));
        addAction(action);

        // All three outcomes lead to verificaCompraSaque, so this step never changes the path.
        action = new Action("estatisticaVerificaComunicacao", new MicEstatisticaVerificaComunicacaoCTF());
        action.addActionForward(new ActionForward("SUCESS", "verificaCompraSaque"));
        action.addActionForward(new ActionForward("ERROR", "verificaCompraSaque"));
        action.addActionForward(new ActionForward("UNECESSARY", "verificaCompraSaque"));
        addAction(action);

        action = new Action("verificaCompraSaque", new MicVerificaRespostaCompraSaque());
        action.addActionForward(new ActionForward("SUCCESS", "joinCartaoFinishChip"));
        action.addActionForward(new ActionForward("COMPRA_SEM_SAQUE", "joinCartaoFinishChip"));
        // DENIED undoes the current transaction through desfazimentoOperacao.
        action.addActionForward(new ActionForward("DENIED", "desfazimentoOperacao"));
        action.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
        addAction(action);

        // Third MicJoinCartao step: only chip and contactless EMV cards run finishChip; the others
        // go straight to the final communication check.
        action = new Action("joinCartaoFinishChip", new MicJoinCartao());
        action.addActionForward(new ActionForward("SUCESS_CHIPCARD", "finishChip"));
        action.addActionForward(new ActionForward("SUCESS_CONTACTLESS_EMV", "finishChip"));
        action.addActionForward(new ActionForward("SUCESS_CONTACTLESS_TARJA", "verificaComunicaoSolicitacao"));
        action.addActionForward(new ActionForward("SUCESS_MAGNETICCARD", "verificaComunicaoSolicitacao"));
        action.addActionForward(new ActionForward("SUCESS_TYPEDCARD", "verificaComunicaoSolicitacao"));
        action.addActionForward(new ActionForward("ERROR", STATE_ERROR));
        addAction(action);

        action = new Action("finishChip", new MicFinishChip());
        // Approvals, host denials, ERRO, UNECESSARY and NOTREQUIRED go to the final communication
        // check. The two offline outcomes send the request again through solicitaDebitoOff. A card
        // denial is checked, shown and then undone, and ERRO_FINISH_CHIP undoes at once.
        action.addActionForward(new ActionForward("SUCESS_APROVADA", "verificaComunicaoSolicitacao"));
        action.addActionForward(new ActionForward("SUCCESS_APROVADA_OFF", "solicitaDebitoOff"));
        action.addActionForward(new ActionForward("ERRO", "verificaComunicaoSolicitacao"));
        action.addActionForward(new ActionForward("SUCESS_NEGADA_CARTAO", "trataRespostaCartao"));
        action.addActionForward(new ActionForward("NEGADA_CARTAO_OFF", "solicitaDebitoOff"));
        action.addActionForward(new ActionForward("SUCESS_NEGADA_HOST", "verificaComunicaoSolicitacao"));
        // A host decline that needs resending follows a separate branch: a communication check,
        // then the resend.
        action.addActionForward(new ActionForward("SUCCESS_NEGADA_HOST_REENVIO", "verificaComunicaoReenvioNegadaHost"));
        action.addActionForward(new ActionForward("UNECESSARY", "verificaComunicaoSolicitacao"));
        action.addActionForward(new ActionForward("ERRO_FINISH_CHIP", "desfazimentoOperacao"));
        action.addActionForward(new ActionForward("NOTREQUIRED", "verificaComunicaoSolicitacao"));
        addAction(action);

        // A second key on the debit micro-operation, so offline results use their own forwards:
        // every outcome listed goes to verificaComunicaoSolicitacao, and CREDITO_REFERIDO has no
        // forward here as it has on solicitaDebito.
        action = new Action("solicitaDebitoOff", new MicSolicitacaoDebito());
        action.addActionForward(new ActionForward("SUCCESS", "verificaComunicaoSolicitacao"));
        action.addActionForward(new ActionForward("ERRO_REJEITADO_AUTORIZADORA", "verificaComunicaoSolicitacao"));
        action.addActionForward(new ActionForward("ERROR", "verificaComunicaoSolicitacao"));
        action.addActionForward(new ActionForward("ERRO_TRANS_JA_EFETUADA", "verificaComunicaoSolicitacao"));
        action.addActionForward(new ActionForward("ERRO_NAO_AUT_CARTAO", "verificaComunicaoSolicitacao"));
        addAction(action);

        // On the card-denied branch both outcomes of this check show the chip message, after which
        // exibeMensagemFinishChip routes to desfazimentoOperacao.
        action = new Action("trataRespostaCartao", new MicVerificaComunicacaoCTF());
        action.addActionForward(new ActionForward("SUCESS", "exibeMensagemFinishChip"));
        action.addActionForward(new ActionForward("ERRO", "exibeMensagemFinishChip"));
        addAction(action);

        action = new Action("exibeMensagemFinishChip", new MicExibeMensagemFinishChip());
        action.addActionForward(new ActionForward("SUCESS", "desfazimentoOperacao"));
        addAction(action);

        // Final communication check shared by many branches; only SUCESS reaches
        // joinPagamentoParcial. For example, an approved chip card on PLANO_AVISTA arrives by
        // joinCartao SUCESS_CHIPCARD, subProcessGoOnChip, solicitaDebito SUCCESS,
        // estatisticaVerificaComunicacao, verificaCompraSaque SUCCESS, joinCartaoFinishChip and
        // finishChip SUCESS_APROVADA. It then ends through joinPagamentoParcial NAO_UTILIZA_SALDO
        // and exibeValorResgateMonetario in STATE_SUCESS.
        action = new Action("verificaComunicaoSolicitacao", new MicVerificaComunicacaoCTF());
        action.addActionForward(new ActionForward("SUCESS", "joinPagamentoParcial"));
        action.addActionForward(new ActionForward("ERRO", STATE_ERROR_INTEGRATOR_AC));
        addAction(action);

        action = new Action("joinPagamentoParcial", new MicJoinPagamentoParcial());
        action.addActionForward(new ActionForward("NAO_UTILIZA_SALDO", "exibeValorResgateMonetario"));
        // UTILIZA_SALDO asks the user about the partial balance before the final display; ERROR
        // ends in the integrator error state.
        action.addActionForward(new ActionForward("UTILIZA_SALDO", "questionaSaldoParcial"));
        action.addActionForward(new ActionForward("ERROR", STATE_ERROR_INTEGRATOR_AC));
        addAction(action);

        action = new Action("questionaSaldoParcial", new MicQuestionaSaldoParcial());
        action.addActionForward(new ActionForward("SUCCESS", "exibeValorResgateMonetario"));
        // DENIED undoes the transaction instead of going on to the final display.
        action.addActionForward(new ActionForward("DENIED", "desfazimentoOperacao"));
        addAction(action);

        // All three outcomes, including RESGATE_NAO_PERMITIDO, end in STATE_SUCESS, so this step
        // never changes the end state.
        action = new Action("exibeValorResgateMonetario", new MicExibeValorResgateMonetario());
        action.addActionForward(new ActionForward("SUCCESS", STATE_SUCESS));
        action.addActionForward(new ActionForward("UNECESSARY", STATE_SUCESS));
        action.addActionForward(new ActionForward("RESGATE_NAO_PERMITIDO", STATE_SUCESS));
        addAction(action);

        action = new Action("verificaComunicaoReenvioNegadaHost", new MicVerificaComunicacaoCTF());
        // Either result of the communication check leads to the resend.
        action.addActionForward(new ActionForward("SUCESS", "reenviosolicitaNegadaHostDebito"));
        action.addActionForward(new ActionForward("ERRO", "reenviosolicitaNegadaHostDebito"));
        addAction(action);

        // A third key on the debit micro-operation; only a SUCCESS forward is declared, and it
        // leads to STATE_SUCESS.
        action = new Action("reenviosolicitaNegadaHostDebito", new MicSolicitacaoDebito());
        action.addActionForward(new ActionForward("SUCCESS", STATE_SUCESS));
        addAction(action);

        // Reached from verificaCompraSaque DENIED, finishChip ERRO_FINISH_CHIP,
        // exibeMensagemFinishChip and questionaSaldoParcial DENIED. A successful undo ends in
        // STATE_SUCESS rather than an error state; only a failed undo ends in STATE_ERROR.
        action = new Action("desfazimentoOperacao", new MicDesfazimentoOperacaoTransacaoCorrente());
        action.addActionForward(new ActionForward("SUCCESS", STATE_SUCESS));
        action.addActionForward(new ActionForward("ERROR", STATE_ERROR));
        addAction(action);

        // Names the entry step explicitly rather than relying on registration order; the two
        // registrations after this call are added through the same addAction.
        setStartKeyAction("capturaIdPedido");

        // Fourth MicJoinCartao step, named below as the end key. Only SUCESS_CHIPCARD and ERROR
        // have forwards here, both to card removal; no forward is declared for other card types.
        action = new Action("joinRemoveCard", new MicJoinCartao());
        action.addActionForward(new ActionForward("SUCESS_CHIPCARD", "removeCardFinally"));
        action.addActionForward(new ActionForward("ERROR", "removeCardFinally"));
        addAction(action);

        // Card removal with no forwards declared, the last step of the end sequence.
        action = new Action("removeCardFinally", new MicRemoveCard());
        addAction(action);
        // Marks joinRemoveCard as the end step, so the end sequence starts from its card-type
        // check.
        setEndKeyAction("joinRemoveCard");

    }

}
