/*
 * Builds the step graph for a Private Label credit purchase or query. Each keyed step runs one
 * micro-operation class and forwards each of its result names to another step key or to a STATE_
 * constant. The three-argument constructor loads the integration input, transaction number, value
 * and operation type into the shared Contexto; the one-argument constructor leaves that to the
 * caller. After value, card read, 1F and pinpad cryptography, the flow captures the financing
 * type, instalments, plan, item and cycles. It then reads the PIN or runs the chip flow, sends the
 * transaction, and finishes the chip or undoes it.
 */
package com.fensaro.ctfclient.operacoes.action;

import com.fensaro.ctfclient.operacoes.Action;
import com.fensaro.ctfclient.operacoes.ActionForward;
import com.fensaro.ctfclient.operacoes.ProcessConstructorArguments;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCaptura4UltimodigitoCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaCodigoSeguranca;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaNumeroCiclos;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaNumeroItem;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaNumeroParcela;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaNumeroPlanoPrivateLabel;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicDesfazimentoOperacaoTransacaoCorrente;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicEnvio1FCreditoPrivateLabel;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicEnvioTransacaoCreditoPrivateLabel;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicEstatisticaVerificaComunicacaoCTF;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicExibeMensagemFinishChip;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicFinishChip;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicJoinCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicLeituraTipoFinanciamentoCreditoPrivateLabel;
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

/**
 * Compra ou consulta de credito Private Label: le o cartao, envia o 1F, captura o plano (a vista
 * ou administradora), parcelas, plano, item e ciclos, le a senha e envia a transacao.
 */
public class ProcessCreditoPrivateLabel extends com.fensaro.ctfclient.operacoes.Process
{

    /**
     * Used as a subprocess of the generic transactions; the caller sets the operation type.
     */
    public ProcessCreditoPrivateLabel(ProcessConstructorArguments args)
    {
        super(args);
    }

    /**
     * Runs this(args) first. It then copies the transaction number and value from entrada into the
     * context's EntradaApiTefC and stores entrada itself as the integration input, so steps
     * reading either object see the same figures; for example, an entrada with value 1000 leaves
     * 1000 as the EntradaApiTefC value.
     */
    public ProcessCreditoPrivateLabel(ProcessConstructorArguments args, EntradaCTFClientCtrl entrada, String tipoOperacao)
    {
        this(args);
        Contexto.getContexto().getEntradaApiTefC().setNumeroTransacao(entrada.getNumeroTransacao());
        Contexto.getContexto().getEntradaApiTefC().setValorTransacao(entrada.getValorTransacao());
        Contexto.getContexto().setEntradaIntegracao(entrada);
        Contexto.getContexto().setTipoOperacao(tipoOperacao);
    }

    /**
     * Each step is held in a local named like its key and passed to addAction. Forwards name their
     * targets only by key string, so a renamed key must be changed in every forward that points at
     * it; subProcessLeituraCartao, for instance, is targeted from six different steps.
     */
    @Override
    public void initialize()
    {
        // An invalid amount repeats this step. ERROR_AC ends the process with
        // STATE_ERROR_INTEGRATOR_AC instead of asking again, and SUCESS and FILLED both lead to
        // the card read.
        Action leituraValor = new Action("leituraValor", MicLeituraValor.class);
        leituraValor.addActionForward(new ActionForward("INVALID_NUMBER", "leituraValor"));
        leituraValor.addActionForward(new ActionForward("SUCESS", "subProcessLeituraCartao"));
        leituraValor.addActionForward(new ActionForward("FILLED", "subProcessLeituraCartao"));
        leituraValor.addActionForward(new ActionForward("ERROR_AC", STATE_ERROR_INTEGRATOR_AC));
        leituraValor.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
        addAction(leituraValor);

        // Both user-cancel results map to STATE_USER_CANCEL_INTERNAL here, not to the
        // STATE_USER_CANCEL used by the value step.
        Action subProcessLeituraCartao = new Action("subProcessLeituraCartao", MicSubProcessLeituraCartao.class);
        subProcessLeituraCartao.addActionForward(new ActionForward("SUCESS", "solicita1F"));
        subProcessLeituraCartao.addActionForward(new ActionForward("FILLED", "solicita1F"));
        subProcessLeituraCartao.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL_INTERNAL));
        subProcessLeituraCartao.addActionForward(new ActionForward("USERCANCEL_INTERNAL", STATE_USER_CANCEL_INTERNAL));
        subProcessLeituraCartao.addActionForward(new ActionForward("ERRO", STATE_ERROR));
        addAction(subProcessLeituraCartao);

        // SOLICITA_CARGA_TABELA and REFAZER_LEITURA_CARTAO both reread the card, ERRO first checks
        // communication, and ERRO_TRANSGENERICA goes to a step that only redirects.
        Action solicita1F = new Action("solicita1F", MicEnvio1FCreditoPrivateLabel.class);
        solicita1F.addActionForward(new ActionForward("SUCESS", "verificaCriptografiaPinpad"));
        solicita1F.addActionForward(new ActionForward("UNECESSARY", "verificaCriptografiaPinpad"));
        solicita1F.addActionForward(new ActionForward("ERRO", "verificaComunicao1F"));
        solicita1F.addActionForward(new ActionForward("ERRO_TRANSGENERICA", "trataResposta1FGenerica"));
        solicita1F.addActionForward(new ActionForward("SOLICITA_CARGA_TABELA", "subProcessLeituraCartao"));
        solicita1F.addActionForward(new ActionForward("REFAZER_LEITURA_CARTAO", "subProcessLeituraCartao"));
        addAction(solicita1F);

        // Both outcomes redirect, so this step only runs the communication check before the
        // process leaves.
        Action trataResposta1FGenerica = new Action("trataResposta1FGenerica", MicVerificaComunicacaoCTF.class);
        trataResposta1FGenerica.addActionForward(new ActionForward("SUCESS", STATE_REDIRECT));
        trataResposta1FGenerica.addActionForward(new ActionForward("ERRO", STATE_REDIRECT));
        addAction(trataResposta1FGenerica);

        // ERRO rereads the card directly, with no card-removal step in between; ERRO_RETURN_AC
        // ends the process.
        Action verificaComunicao1F = new Action("verificaComunicao1F", MicVerificaComunicacaoCTF.class);
        verificaComunicao1F.addActionForward(new ActionForward("SUCESS", "verificaCriptografiaPinpad"));
        verificaComunicao1F.addActionForward(new ActionForward("ERRO", "subProcessLeituraCartao"));
        verificaComunicao1F.addActionForward(new ActionForward("ERRO_RETURN_AC", STATE_ERROR_INTEGRATOR_AC));
        addAction(verificaComunicao1F);

        // All three branches meet again at joinVerificaCartao, so the card-type routing after
        // cryptography is the same whichever path ran.
        Action verificaCriptografiaPinpad = new Action("verificaCriptografiaPinpad", MicVerificaCriptografiaPinpad.class);
        verificaCriptografiaPinpad.addActionForward(new ActionForward("VERIFY_DUKPT_3DES", "subProcessCriptografiaDUKPT"));
        verificaCriptografiaPinpad.addActionForward(new ActionForward("VERIFY_3DES", "verificacaoCriptografia3DES"));
        verificaCriptografiaPinpad.addActionForward(new ActionForward("NOT_REQUIRED", "joinVerificaCartao"));
        addAction(verificaCriptografiaPinpad);

        // Results here are spelled SUCCESS, USER_CANCEL and ERROR, and a forward only applies when
        // its name matches what the step reports. ERROR does not stop the flow.
        Action subProcessCriptografiaDUKPT = new Action("subProcessCriptografiaDUKPT", MicSubProcessCriptografiaDUKPT.class);
        subProcessCriptografiaDUKPT.addActionForward(new ActionForward("SUCCESS", "joinVerificaCartao"));
        subProcessCriptografiaDUKPT.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
        subProcessCriptografiaDUKPT.addActionForward(new ActionForward("USERCANCEL_INTERNAL", STATE_USER_CANCEL_INTERNAL));
        subProcessCriptografiaDUKPT.addActionForward(new ActionForward("ERROR", "joinVerificaCartao"));
        addAction(subProcessCriptografiaDUKPT);

        // NO_PINPAD, NOT_REQUIRED and the contingency result continue just as success does; only
        // ERROR ends in STATE_ERROR.
        Action verificacaoCriptografia3DES = new Action("verificacaoCriptografia3DES", MicVerificacaoCriptografia3DES.class);
        verificacaoCriptografia3DES.addActionForward(new ActionForward("SUCCESS", "joinVerificaCartao"));
        verificacaoCriptografia3DES.addActionForward(new ActionForward("SUCCESS_3DES", "joinVerificaCartao"));
        verificacaoCriptografia3DES.addActionForward(new ActionForward("SUCCESS_CRIPTOGRAFIA_CONTINGENCIA", "joinVerificaCartao"));
        verificacaoCriptografia3DES.addActionForward(new ActionForward("NOT_REQUIRED", "joinVerificaCartao"));
        verificacaoCriptografia3DES.addActionForward(new ActionForward("NO_PINPAD", "joinVerificaCartao"));
        verificacaoCriptografia3DES.addActionForward(new ActionForward("ERROR", STATE_ERROR));
        addAction(verificacaoCriptografia3DES);

        // Chip and contactless EMV cards go through the table-load check first, and stripe and
        // magnetic cards go straight to the last-four-digit capture. A typed card has its expiry
        // checked first, and ERROR redirects.
        Action joinVerificaCartao = new Action("joinVerificaCartao", MicJoinCartao.class);
        joinVerificaCartao.addActionForward(new ActionForward("SUCESS_CHIPCARD", "verificaCargaTabela"));
        joinVerificaCartao.addActionForward(new ActionForward("SUCESS_CONTACTLESS_EMV", "verificaCargaTabela"));
        joinVerificaCartao.addActionForward(new ActionForward("SUCESS_CONTACTLESS_TARJA", "captura4UltimosDigito"));
        joinVerificaCartao.addActionForward(new ActionForward("SUCESS_MAGNETICCARD", "captura4UltimosDigito"));
        joinVerificaCartao.addActionForward(new ActionForward("SUCESS_TYPEDCARD", "verificaVencimento"));
        joinVerificaCartao.addActionForward(new ActionForward("ERROR", STATE_REDIRECT));
        addAction(joinVerificaCartao);

        // CARGA_TABELA leaves the process with STATE_REDIRECT, and only SUCESS continues to the
        // digit capture; no other result is mapped.
        Action verificaCargaTabela = new Action("verificaCargaTabela", MicVerificaCargaTabela1F.class);
        verificaCargaTabela.addActionForward(new ActionForward("CARGA_TABELA", STATE_REDIRECT));
        verificaCargaTabela.addActionForward(new ActionForward("SUCESS", "captura4UltimosDigito"));
        addAction(verificaCargaTabela);

        // Invalid dates loop back here, while the 21-year error rereads the card. Each _AC variant
        // ends with STATE_ERROR_INTEGRATOR_AC instead of retrying.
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

        // A mismatch restarts the card read, so the card is read again rather than the digits
        // retyped. UNECESSARY moves on exactly as SUCESS does.
        Action captura4UltimosDigito = new Action("captura4UltimosDigito", MicCaptura4UltimodigitoCartao.class);
        captura4UltimosDigito.addActionForward(new ActionForward("SUCESS", "capturaCodigoSeguranca"));
        captura4UltimosDigito.addActionForward(new ActionForward("UNECESSARY", "capturaCodigoSeguranca"));
        captura4UltimosDigito.addActionForward(new ActionForward("ERRO_NOT_VALID", "subProcessLeituraCartao"));
        captura4UltimosDigito.addActionForward(new ActionForward("ERRO_NOT_VALID_AC", STATE_ERROR_INTEGRATOR_AC));
        captura4UltimosDigito.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
        addAction(captura4UltimosDigito);

        // SUCESS and FILLED both lead into the financing-type choice. INVALID_LENGTH,
        // ERRO_IS_REQUIRED and USERCANCEL_MOTIVO ask again, while USERCANCEL ends the process.
        Action capturaCodigoSeguranca = new Action("capturaCodigoSeguranca", MicCapturaCodigoSeguranca.class);
        capturaCodigoSeguranca.addActionForward(new ActionForward("FILLED", "leituraTipoFinanciamento"));
        capturaCodigoSeguranca.addActionForward(new ActionForward("SUCESS", "leituraTipoFinanciamento"));
        capturaCodigoSeguranca.addActionForward(new ActionForward("INVALID_LENGTH", "capturaCodigoSeguranca"));
        capturaCodigoSeguranca.addActionForward(new ActionForward("INVALID_LENGTH_AC", STATE_ERROR_INTEGRATOR_AC));
        capturaCodigoSeguranca.addActionForward(new ActionForward("ERRO_IS_REQUIRED", "capturaCodigoSeguranca"));
        capturaCodigoSeguranca.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
        capturaCodigoSeguranca.addActionForward(new ActionForward("USERCANCEL_MOTIVO", "capturaCodigoSeguranca"));
        addAction(capturaCodigoSeguranca);

        // A vista skips the instalments; the administrator plan asks for them.
        Action leituraTipoFinanciamento = new Action("leituraTipoFinanciamento", MicLeituraTipoFinanciamentoCreditoPrivateLabel.class);
        // Both a vista results jump to capturaNumeroPlano and skip capturaNumeroParcela. The
        // administered and SUCESS_APRAZOLOJISTA results capture the instalment count first.
        // TIPO_INVALIDO_AC, USERCANCEL and ERROR each end the process through a STATE_ constant.
        leituraTipoFinanciamento.addActionForward(new ActionForward("SUCESS_AVISTA", "capturaNumeroPlano"));
        leituraTipoFinanciamento.addActionForward(new ActionForward("FILLED_AVISTA", "capturaNumeroPlano"));
        leituraTipoFinanciamento.addActionForward(new ActionForward("SUCESS_APRAZOADMINISTRADO", "capturaNumeroParcela"));
        leituraTipoFinanciamento.addActionForward(new ActionForward("SUCESS_APRAZOLOJISTA", "capturaNumeroParcela"));
        leituraTipoFinanciamento.addActionForward(new ActionForward("FILLED_APRAZOADMINISTRADO", "capturaNumeroParcela"));
        leituraTipoFinanciamento.addActionForward(new ActionForward("TIPO_INVALIDO_AC", STATE_ERROR_INTEGRATOR_AC));
        leituraTipoFinanciamento.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
        leituraTipoFinanciamento.addActionForward(new ActionForward("ERROR", STATE_ERROR));
        addAction(leituraTipoFinanciamento);

        // Results here are SUCCESS and USER_CANCEL, unlike the SUCESS/USERCANCEL of the
        // neighbouring steps. An invalid count asks again, and NOT_REQUIRED continues to the plan
        // as success does.
        Action capturaNumeroParcela = new Action("capturaNumeroParcela", MicCapturaNumeroParcela.class);
        capturaNumeroParcela.addActionForward(new ActionForward("FILLED", "capturaNumeroPlano"));
        capturaNumeroParcela.addActionForward(new ActionForward("SUCCESS", "capturaNumeroPlano"));
        capturaNumeroParcela.addActionForward(new ActionForward("NOT_REQUIRED", "capturaNumeroPlano"));
        capturaNumeroParcela.addActionForward(new ActionForward("PARCELA_INVALIDA", "capturaNumeroParcela"));
        capturaNumeroParcela.addActionForward(new ActionForward("PARCELA_INVALIDA_AC", STATE_ERROR_INTEGRATOR_AC));
        capturaNumeroParcela.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
        addAction(capturaNumeroParcela);

        // The plan, item and cycle captures form a fixed chain with the same shape. SUCESS, FILLED
        // and NOT_REQUIRED move on, NUMERO_INVALIDO repeats the step, and the _AC and USERCANCEL
        // results end the process.
        Action capturaNumeroPlano = new Action("capturaNumeroPlano", MicCapturaNumeroPlanoPrivateLabel.class);
        capturaNumeroPlano.addActionForward(new ActionForward("SUCESS", "capturaNumeroItem"));
        capturaNumeroPlano.addActionForward(new ActionForward("FILLED", "capturaNumeroItem"));
        capturaNumeroPlano.addActionForward(new ActionForward("NOT_REQUIRED", "capturaNumeroItem"));
        capturaNumeroPlano.addActionForward(new ActionForward("NUMERO_INVALIDO", "capturaNumeroPlano"));
        capturaNumeroPlano.addActionForward(new ActionForward("NUMERO_INVALIDO_AC", STATE_ERROR_INTEGRATOR_AC));
        capturaNumeroPlano.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
        addAction(capturaNumeroPlano);

        // Second link of the chain, leading to capturaNumCiclos.
        Action capturaNumeroItem = new Action("capturaNumeroItem", MicCapturaNumeroItem.class);
        capturaNumeroItem.addActionForward(new ActionForward("SUCESS", "capturaNumCiclos"));
        capturaNumeroItem.addActionForward(new ActionForward("FILLED", "capturaNumCiclos"));
        capturaNumeroItem.addActionForward(new ActionForward("NOT_REQUIRED", "capturaNumCiclos"));
        capturaNumeroItem.addActionForward(new ActionForward("NUMERO_INVALIDO", "capturaNumeroItem"));
        capturaNumeroItem.addActionForward(new ActionForward("NUMERO_INVALIDO_AC", STATE_ERROR_INTEGRATOR_AC));
        capturaNumeroItem.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
        addAction(capturaNumeroItem);

        // Last capture: every non-error result goes to joinCartao, which chooses between PIN
        // reading and the chip flow by card type.
        Action capturaNumCiclos = new Action("capturaNumCiclos", MicCapturaNumeroCiclos.class);
        capturaNumCiclos.addActionForward(new ActionForward("SUCESS", "joinCartao"));
        capturaNumCiclos.addActionForward(new ActionForward("FILLED", "joinCartao"));
        capturaNumCiclos.addActionForward(new ActionForward("NOT_REQUIRED", "joinCartao"));
        capturaNumCiclos.addActionForward(new ActionForward("NUMERO_INVALIDO", "capturaNumCiclos"));
        capturaNumCiclos.addActionForward(new ActionForward("NUMERO_INVALIDO_AC", STATE_ERROR_INTEGRATOR_AC));
        capturaNumCiclos.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
        addAction(capturaNumCiclos);

        // Chip and contactless EMV cards go to subProcessGoOnChip; contactless stripe, magnetic
        // and typed cards go to subProcessLeituraPin. Both routes lead to
        // solicitaCreditoPrivateLabel.
        Action joinCartao = new Action("joinCartao", MicJoinCartao.class);
        joinCartao.addActionForward(new ActionForward("SUCESS_CHIPCARD", "subProcessGoOnChip"));
        joinCartao.addActionForward(new ActionForward("SUCESS_CONTACTLESS_EMV", "subProcessGoOnChip"));
        joinCartao.addActionForward(new ActionForward("SUCESS_CONTACTLESS_TARJA", "subProcessLeituraPin"));
        joinCartao.addActionForward(new ActionForward("SUCESS_MAGNETICCARD", "subProcessLeituraPin"));
        joinCartao.addActionForward(new ActionForward("SUCESS_TYPEDCARD", "subProcessLeituraPin"));
        joinCartao.addActionForward(new ActionForward("ERROR", STATE_ERROR));
        addAction(joinCartao);

        // ERROR_FALLBACK removes the card and reads it again, while ERRO ends with STATE_ERROR.
        Action subProcessGoOnChip = new Action("subProcessGoOnChip", MicSubProcessGoOnChip.class);
        subProcessGoOnChip.addActionForward(new ActionForward("SUCESS", "solicitaCreditoPrivateLabel"));
        subProcessGoOnChip.addActionForward(new ActionForward("NOTREQUIRED", "solicitaCreditoPrivateLabel"));
        subProcessGoOnChip.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL_INTERNAL));
        subProcessGoOnChip.addActionForward(new ActionForward("USERCANCEL_INTERNAL", STATE_USER_CANCEL_INTERNAL));
        subProcessGoOnChip.addActionForward(new ActionForward("ERROR_FALLBACK", "removeCardErro"));
        subProcessGoOnChip.addActionForward(new ActionForward("ERRO", STATE_ERROR));
        addAction(subProcessGoOnChip);

        // Either outcome of the removal restarts the card read.
        Action removeCardErro = new Action("removeCardErro", MicRemoveCard.class);
        removeCardErro.addActionForward(new ActionForward("SUCESS", "subProcessLeituraCartao"));
        removeCardErro.addActionForward(new ActionForward("ERROR", "subProcessLeituraCartao"));
        addAction(removeCardErro);

        // SUCESS and NOTREQUIRED both go on to send the transaction, while USERCANCEL and ERRO end
        // the process.
        Action subProcessLeituraPin = new Action("subProcessLeituraPin", MicSubProcessLeituraPin.class);
        subProcessLeituraPin.addActionForward(new ActionForward("SUCESS", "solicitaCreditoPrivateLabel"));
        subProcessLeituraPin.addActionForward(new ActionForward("NOTREQUIRED", "solicitaCreditoPrivateLabel"));
        subProcessLeituraPin.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL_INTERNAL));
        subProcessLeituraPin.addActionForward(new ActionForward("ERRO", STATE_ERROR));
        addAction(subProcessLeituraPin);

        // SUCESS and ERRO both pass through the statistics step, so a chip card still reaches
        // finishChip. ERRO_TRANS_JA_EFETUADA skips that and goes to the final communication check.
        Action solicitaCreditoPrivateLabel = new Action("solicitaCreditoPrivateLabel", MicEnvioTransacaoCreditoPrivateLabel.class);
        solicitaCreditoPrivateLabel.addActionForward(new ActionForward("SUCESS", "estatisticaVerificaComunicacao"));
        solicitaCreditoPrivateLabel.addActionForward(new ActionForward("ERRO", "estatisticaVerificaComunicacao"));
        solicitaCreditoPrivateLabel.addActionForward(new ActionForward("ERRO_TRANS_JA_EFETUADA", "verificaComunicaoSolicitacao"));
        addAction(solicitaCreditoPrivateLabel);

        // Each of its three results leads to the same join, so this step never alters the route.
        Action estatisticaVerificaComunicacao = new Action("estatisticaVerificaComunicacao", MicEstatisticaVerificaComunicacaoCTF.class);
        estatisticaVerificaComunicacao.addActionForward(new ActionForward("SUCESS", "joinCartaoFinishChip"));
        estatisticaVerificaComunicacao.addActionForward(new ActionForward("ERROR", "joinCartaoFinishChip"));
        estatisticaVerificaComunicacao.addActionForward(new ActionForward("UNECESSARY", "joinCartaoFinishChip"));
        addAction(estatisticaVerificaComunicacao);

        // Only chip and contactless EMV cards reach finishChip; the other card types go straight
        // to the final check.
        Action joinCartaoFinishChip = new Action("joinCartaoFinishChip", MicJoinCartao.class);
        joinCartaoFinishChip.addActionForward(new ActionForward("SUCESS_CHIPCARD", "finishChip"));
        joinCartaoFinishChip.addActionForward(new ActionForward("SUCESS_CONTACTLESS_EMV", "finishChip"));
        joinCartaoFinishChip.addActionForward(new ActionForward("SUCESS_CONTACTLESS_TARJA", "verificaComunicaoSolicitacao"));
        joinCartaoFinishChip.addActionForward(new ActionForward("SUCESS_MAGNETICCARD", "verificaComunicaoSolicitacao"));
        joinCartaoFinishChip.addActionForward(new ActionForward("SUCESS_TYPEDCARD", "verificaComunicaoSolicitacao"));
        joinCartaoFinishChip.addActionForward(new ActionForward("ERROR", STATE_ERROR));
        addAction(joinCartaoFinishChip);

        // Approval, ERRO, host denial and UNECESSARY go to the final check. A card denial leads to
        // a message and then an undo, and ERRO_FINISH_CHIP undoes at once. A host denial asking
        // for a resend takes the resend path.
        Action finishChip = new Action("finishChip", MicFinishChip.class);
        finishChip.addActionForward(new ActionForward("SUCESS_APROVADA", "verificaComunicaoSolicitacao"));
        finishChip.addActionForward(new ActionForward("ERRO", "verificaComunicaoSolicitacao"));
        finishChip.addActionForward(new ActionForward("SUCESS_NEGADA_CARTAO", "trataRespostaCartao"));
        finishChip.addActionForward(new ActionForward("SUCESS_NEGADA_HOST", "verificaComunicaoSolicitacao"));
        finishChip.addActionForward(new ActionForward("SUCCESS_NEGADA_HOST_REENVIO", "verificaComunicaoSolicitacaoReenvioNegadaHost"));
        finishChip.addActionForward(new ActionForward("UNECESSARY", "verificaComunicaoSolicitacao"));
        finishChip.addActionForward(new ActionForward("ERRO_FINISH_CHIP", "desfazimentoOperacao"));
        addAction(finishChip);

        // Both results lead to the message, so a card denial is always shown before the undo.
        Action trataRespostaCartao = new Action("trataRespostaCartao", MicVerificaComunicacaoCTF.class);
        trataRespostaCartao.addActionForward(new ActionForward("SUCESS", "exibeMensagemFinishChip"));
        trataRespostaCartao.addActionForward(new ActionForward("ERRO", "exibeMensagemFinishChip"));
        addAction(trataRespostaCartao);

        Action exibeMensagemFinishChip = new Action("exibeMensagemFinishChip", MicExibeMensagemFinishChip.class);
        exibeMensagemFinishChip.addActionForward(new ActionForward("SUCESS", "desfazimentoOperacao"));
        addAction(exibeMensagemFinishChip);

        // Both outcomes lead to the resend step.
        Action verificaComunicaoSolicitacaoReenvioNegadaHost = new Action("verificaComunicaoSolicitacaoReenvioNegadaHost", MicVerificaComunicacaoCTF.class);
        verificaComunicaoSolicitacaoReenvioNegadaHost.addActionForward(new ActionForward("SUCESS", "reenvioNegadaHostSolicitaCreditoPrivateLabel"));
        verificaComunicaoSolicitacaoReenvioNegadaHost.addActionForward(new ActionForward("ERRO", "reenvioNegadaHostSolicitaCreditoPrivateLabel"));
        addAction(verificaComunicaoSolicitacaoReenvioNegadaHost);

        // Sends the transaction again with the same micro-operation as
        // solicitaCreditoPrivateLabel. It is registered under its own key, so its single SUCESS
        // forward goes to STATE_SUCESS instead of to the statistics step.
        Action reenvioNegadaHost = new Action("reenvioNegadaHostSolicitaCreditoPrivateLabel", MicEnvioTransacaoCreditoPrivateLabel.class);
        reenvioNegadaHost.addActionForward(new ActionForward("SUCESS", STATE_SUCESS));
        addAction(reenvioNegadaHost);

        // Final check on the normal path: SUCESS ends in STATE_SUCESS, and here ERRO ends in
        // STATE_ERROR.
        Action verificaComunicaoSolicitacao = new Action("verificaComunicaoSolicitacao", MicVerificaComunicacaoCTF.class);
        verificaComunicaoSolicitacao.addActionForward(new ActionForward("SUCESS", STATE_SUCESS));
        verificaComunicaoSolicitacao.addActionForward(new ActionForward("ERRO", STATE_ERROR));
        addAction(verificaComunicaoSolicitacao);

        // Undo after a card denial or a chip-finish error; a successful undo still ends the
        // process as STATE_SUCESS.
        Action desfazimentoOperacao = new Action("desfazimentoOperacao", MicDesfazimentoOperacaoTransacaoCorrente.class);
        desfazimentoOperacao.addActionForward(new ActionForward("SUCCESS", STATE_SUCESS));
        desfazimentoOperacao.addActionForward(new ActionForward("ERROR", STATE_ERROR));
        addAction(desfazimentoOperacao);

        // The value read, registered first, is named as the entry step.
        setStartKeyAction("leituraValor");

        // Named as the end step below. Only its SUCESS_CHIPCARD result is mapped, to
        // removeCardFinally, which has no forwards of its own.
        Action joinRemoveCard = new Action("joinRemoveCard", MicJoinCartao.class);
        joinRemoveCard.addActionForward(new ActionForward("SUCESS_CHIPCARD", "removeCardFinally"));
        addAction(joinRemoveCard);
        addAction(new Action("removeCardFinally", MicRemoveCard.class));

        setEndKeyAction("joinRemoveCard");
    }
}
