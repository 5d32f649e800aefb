/*
 * Runs the second EMV chip step after the host's reply, or after no reply, and turns its outcome
 * into a result id for the micro-operation flow. execute first rules out the cases that need no
 * finish chip. setupPinEmv then loads the pinpad with either the host's response data or forced
 * offline values, and finishChip runs. The pinpad's decision is mapped to approved, rejected by
 * card or rejected by host. Along the way the decision, final chip data, issuer script results,
 * undo reasons and display messages are written into the shared context and the next CTF input.
 * decisionReturnErrorDefault picks between two error ids depending on whether the host had
 * returned TEF_OK.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.model.constants.ApiWebCtfResponse;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.apitef.model.ComunicacaoHost;
import com.fensaro.ctfclient.apitef.model.TipoResposta;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.domain.CodigoErroIntegracaoEnum;
import com.fensaro.ctfclient.operacoes.model.CodigoErroIntegracao;
import com.fensaro.ctfclient.operacoes.model.DecisaoFinishChip;
import com.fensaro.ctfclient.tools.devices.ExcecaoPerifericos;
import com.fensaro.ctfclient.tools.devices.emv.PinEMV;
import com.fensaro.ctfclient.tools.devices.emv.SaidaFinishChipEMV;
import com.fensaro.ctfclient.tools.devices.emvfull.BibliotecaPinpad;
import com.fensaro.ctfclient.tools.util.StringUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

/**
 * Micro operação para expor o fluxo de tratamento pós goOnChip para emv on off-line
 */
public class MicFinishChip extends MicAbstractBase {
    public final static String SUCESS_APROVADA = "SUCESS_APROVADA";
    public final static String SUCCESS_APROVADA_OFF = "SUCCESS_APROVADA_OFF";
    public final static String SUCESS_NEGADA_HOST = "SUCESS_NEGADA_HOST";
    public final static String SUCCESS_NEGADA_HOST_REENVIO ="SUCCESS_NEGADA_HOST_REENVIO";
    public final static String SUCESS_NEGADA_CARTAO = "SUCESS_NEGADA_CARTAO";
    public final static String NEGADA_CARTAO_OFF = "NEGADA_CARTAO_OFF";
    public final static String NOTREQUIRED = "NOTREQUIRED";
    public final static String UNECESSARY = "UNECESSARY";
    public final static String ERRO_FINISH_CHIP = "ERRO_FINISH_CHIP";
    public final static String ERRO_PIN_PAD = "ERRO_PIN_PAD";
    public final static String ERRO = "ERRO";
    /**
     * Decision codes as returned by the pinpad's finish chip and stored in the pin info;
     * decisionAbecs produces the two rejection values.
     */
    public final static int DECISION_APROVED = 0;
    public final static int DECISION_REJECT_BY_CARD = 1;
    public final static int DECISION_REJECT_BY_HOST = 2;

    /**
     * Configure e faz o finish chip quando necessario.
     *
     * @param proc o processo de micro operacoes
     * @return id de resultado da micro operatacao
     * @throws ExcecaoNaoLocal caso tenha falhas ou erros dentro do fluxo de micro operacao
     * @see MicFinishChip#ERRO_FINISH_CHIP
     * @see MicFinishChip#ERRO
     * @see MicFinishChip#UNECESSARY
     * @see MicFinishChip#SUCESS_APROVADA
     * @see MicFinishChip#SUCCESS_APROVADA_OFF
     * @see MicFinishChip#SUCESS_NEGADA_CARTAO
     * @see MicFinishChip#SUCESS_NEGADA_HOST
     * @see MicFinishChip#SUCCESS_NEGADA_HOST_REENVIO
     * @see MicFinishChip#NEGADA_CARTAO_OFF
     * @see MicFinishChip#NOTREQUIRED
     */
    public String execute(Process proc) throws ExcecaoNaoLocal {
        ControladorPerifericos perifericos = proc.getPerifericos();
        SaidaApiTefC sapi = contexto.getSaidaApiTefC();
        // Chip data not captured, a flow flagged as having no finish chip, or missing pin info
        // each skip the step; the pin info check must come first because the next line reads its
        // decision.
        if (!sapi.isCapturaDadosChip() || sapi.isFluxoEMVSemFinishChip() || contexto.getPinInfo() == null) {
            return NOTREQUIRED;
        }
        char transactionExit = contexto.getPinInfo().getDecisaoTomada();
        // A card that already declined offline in the earlier chip step needs no second step; only
        // the remove-card message is set.
        if(transactionExit == DecisaoFinishChip.TRANSACAO_NEGADA_OFFLINE.getCodigoChar()) {
            contexto.setRemoveCardMessage(inter.getMessage(MessageEnum.REMCAR_TRANS_NAO_AUT_CARTAO));
            return UNECESSARY;
        }
        PinEMV pinpad;
        try {
            pinpad = perifericos.getPinpad();
        } catch (ExcecaoPerifericos e) {
            logger.error("Nao foi possivel carregar o pinpad: " + e.getMessage());
            // Without a pinpad the result depends only on the host return: TEF_OK yields
            // ERRO_FINISH_CHIP, anything else ERRO.
            return decisionReturnErrorDefault(sapi);
        }
        logger.debug("saidaApiTefC.getRetorno(): " + sapi.getRetorno());
        // Host returns other than TEF_OK, TMOUT or NAO_AUT skip finish chip when the return is
        // ERRO_CTF or the host link was OK. Other returns fall through with a status other than
        // CONN_OK, so setupPinEmv forces offline data for them.
        if (sapi.getRetorno() != ApiWebCtfResponse.TEF_OK.getId()
                && sapi.getRetorno() != ApiWebCtfResponse.TMOUT.getId()
                && sapi.getRetorno() != ApiWebCtfResponse.NAO_AUT.getId()) {
            if (sapi.getRetorno() == ApiWebCtfResponse.ERRO_CTF.getId()
                    || ComunicacaoHost.CONN_OK.equals(sapi.getStatusComunicacao())) {
                return UNECESSARY;
            }
        }
        // Must run before finishChip: it sets the communication status that the code below reads
        // back through pinpad.getComunicacaoHost().
        setupPinEmv(sapi, pinpad);
        EntradaApiTefC entradaApiTefC = contexto.getEntradaApiTefC();
        int decisao;
        try {
            SaidaFinishChipEMV chipEMV = pinpad.finishChip();
            // The host returned TEF_OK but the card step failed, so undo reason 12 is set on the
            // next CTF input and the pinpad's code is kept as the context error code.
            if (sapi.getRetorno() == ApiWebCtfResponse.TEF_OK.getId() && chipEMV.getRetorno() != 0) {
                logger.error("Erro onde saidaApiTefC.getRetorno() == 0 && chipEMV.getRetorno() != 0 - retornando motivo 12 (DESFAZIMENTO_ERRO_PINPAD)");
                entradaApiTefC.setMotivoDesfazimento(12);
                contexto.setErrorCode(chipEMV.getRetorno());
                return ERRO_FINISH_CHIP;
            }
            // Codes up to 2 go on to the decision mapping; higher codes end here, with the code
            // shown in the remove-card message.
            if (chipEMV.getRetorno() > 2) {
                contexto.setRemoveCardMessage(chipEMV.getRetorno() + " - ERRO PIN PAD");
                return ERRO_PIN_PAD;
            }
            decisao = chipEMV.getDecisao();
            // On ABECS pinpads any non-approval is re-derived from the host response code and link
            // status by decisionAbecs, replacing the card's own rejection kind.
            if (((BibliotecaPinpad) pinpad).isPinpadAbecs() && decisao > DECISION_APROVED) {
                decisao = decisionAbecs(sapi.getCodigoRespostaAutorizadora(), pinpad.getComunicacaoHost());
            }
            logger.debug("Decisão FinishiChip: " + decisao);
            contexto.getPinInfo().setDecisaoFinishChip(decisao);
            // CONN_FAIL here means setupPinEmv forced offline data, so the final chip data and the
            // offline status go into the next CTF input and its chip data field is cleared.
            if(pinpad.getComunicacaoHost() == ComunicacaoHost.CONN_FAIL.getCodigo()) {
                entradaApiTefC.setDadosFinaisChip(chipEMV.getDadosFinais());
                entradaApiTefC.setStatusComunicacaoHost(pinpad.getComunicacaoHost());
                entradaApiTefC.setDadosChip(null);
            }
            // The decision becomes a single character: completaString left-pads to width 1, so
            // decision 1 becomes the char '1'.
            entradaApiTefC.setDecisaoChip(StringUtil.completaString(String.valueOf(decisao), 1, ' ', StringUtil.COMPLETAR_ESQUERDA).toCharArray()[0]);
            entradaApiTefC.setStatusOffline2nd(decisao);
            switch (decisao) {
                case DECISION_APROVED:
                    entradaApiTefC.setDadosFinaisChip(chipEMV.getDadosFinais());
                    entradaApiTefC.setIssuerScriptResult(chipEMV.getIssuerScriptResults());
                    contexto.setRemoveCardMessage(inter.getMessage(MessageEnum.REMCAR_TRANS_APROVADA));
                    // Approval under forced offline data returns a different id from an approval
                    // based on the host's reply.
                    if(pinpad.getComunicacaoHost() == ComunicacaoHost.CONN_FAIL.getCodigo()) {

                        return SUCCESS_APROVADA_OFF;
                    }

                    return SUCESS_APROVADA;
                case DECISION_REJECT_BY_CARD:
                    // The previous NSU is reused only when the host returned TEF_OK over a working
                    // link, so a card decline after host approval carries that transaction's NSU.
                    if (sapi.getRetorno() == ApiWebCtfResponse.TEF_OK.getId()
                            && pinpad.getComunicacaoHost() == ComunicacaoHost.CONN_OK.getCodigo()) {
                        logger.trace("Nsu da negada cartão foi configurado com NSU da transacao anterior");
                        entradaApiTefC.setNsuCtfNegadaCartao(sapi.getNsuCTF());
                    }
                    entradaApiTefC.setTipoResposta(TipoResposta.CARTAO.getCodigoChar());
                    entradaApiTefC.setDadosFinaisChip(chipEMV.getDadosFinais());
                    entradaApiTefC.setIssuerScriptResult(chipEMV.getIssuerScriptResults());
                    if(pinpad.getComunicacaoHost() == ComunicacaoHost.CONN_FAIL.getCodigo()) {
                        entradaApiTefC.setStatusComunicacaoHost(pinpad.getComunicacaoHost());
                    }
                    // A non-numeric network code throws NumberFormatException, which the catch
                    // below turns into the default error id.
                    int codigoRedeAdquirenteChip = Integer.parseInt(entradaApiTefC.getCodigoRedeAdquirenteChip());
                    logger.debug("Codigo Rede Adquirente Chip: " + entradaApiTefC.getCodigoRedeAdquirenteChip());
                    // The finish-chip message is set only when the host did not already report
                    // NAO_AUT or TMOUT; network code 2 gets the call-issuer wording.
                    if (sapi.getRetorno() != ApiWebCtfResponse.NAO_AUT.getId()
                            && sapi.getRetorno() != ApiWebCtfResponse.TMOUT.getId()) {
                        if (codigoRedeAdquirenteChip == 2) {
                            contexto.setFinishChipMessage("TRANSACAO NEGADA LIGUE EMISSOR");
                        } else {
                            contexto.setFinishChipMessage("TRANS. NAO AUT. PELO CARTAO");
                        }
                    }
                    if (codigoRedeAdquirenteChip == 2) {
                        contexto.setRemoveCardMessage(inter.getMessage(MessageEnum.REMCAR_TRANS_NAO_AUT_CARTAO_LIGUE_EMISSOR));
                    } else {
                        contexto.setRemoveCardMessage(inter.getMessage(MessageEnum.REMCAR_TRANS_NAO_AUT_CARTAO));
                    }
                    // Undo reason 2 is set for every card decline, online or offline.
                    entradaApiTefC.setMotivoDesfazimento(2);
                    // Offline card declines return NEGADA_CARTAO_OFF, and network code "03" also
                    // replaces the remove-card message.
                    if(pinpad.getComunicacaoHost() == ComunicacaoHost.CONN_FAIL.getCodigo()) {
                        if(entradaApiTefC.getCodigoRedeAdquirenteChip().equals("03")) {
                            contexto.setRemoveCardMessage("TENTE DE NOVO-TO");
                        }

                        return NEGADA_CARTAO_OFF;
                    }
                    return SUCESS_NEGADA_CARTAO;
                case DECISION_REJECT_BY_HOST:
                    // Display text made only of spaces falls back to the generic not-approved
                    // message.
                    if (sapi.getMensagemDisplayPin().trim().isEmpty()) {
                        contexto.setRemoveCardMessage(inter.getMessage(MessageEnum.REMCAR_TRANS_NAO_APROV));
                    } else {
                        contexto.setRemoveCardMessage(sapi.getMensagemDisplayPin());
                    }
                    // With the resend flag the previous NSU is always copied. The resend id is
                    // returned only when the card produced final data or issuer script results;
                    // when both are empty, the plain host-decline id is returned.
                    if (sapi.isReenvioNegadaHost()) {
                        logger.trace("Nsu da negada cartão foi configurado com NSU da transacao anterior");
                        entradaApiTefC.setNsuCtfNegadaCartao(sapi.getNsuCTF());
                        if((chipEMV.getDadosFinais() != null && !chipEMV.getDadosFinais().isEmpty()) ||
                                (chipEMV.getIssuerScriptResults()!=null && !chipEMV.getIssuerScriptResults().isEmpty())) {
                            entradaApiTefC.setDadosFinaisChip(chipEMV.getDadosFinais());
                            entradaApiTefC.setIssuerScriptResult(chipEMV.getIssuerScriptResults());
                            return SUCCESS_NEGADA_HOST_REENVIO;}
                    }
                    return SUCESS_NEGADA_HOST;
                default:
                    // Any decision outside 0 to 2 is handled as an error.
                    return decisionReturnErrorDefault(sapi);
            }
        } catch (Exception e) {
            logger.error("Erro durante a execucao do finish chip: " + e.getMessage());
            // A pinpad exception after a host TEF_OK keeps the device's original error code and
            // sets undo reason 2. Other failures keep any integration error already set and add
            // TENTE_NOVAMENTE only when none exists.
            if (e instanceof ExcecaoPerifericos && contexto.getSaidaApiTefC().getRetorno() == ApiWebCtfResponse.TEF_OK.getId() ) {
                ExcecaoPerifericos excecaoPerifericos = (ExcecaoPerifericos) e;
                contexto.setErrorCode(excecaoPerifericos.getCodigoErroOriginal());
                entradaApiTefC.setMotivoDesfazimento(2);
                return ERRO_FINISH_CHIP;
            }
            if (contexto.getErroIntegracao() == null) {
                contexto.setErroIntegracao(new CodigoErroIntegracao(CodigoErroIntegracaoEnum.TENTE_NOVAMENTE, "TENTE NOVAMENTE"));
            }
            return decisionReturnErrorDefault(sapi);
        }
    }

    /**
     * Configure os dados necessarios para o pinpad, forcando os dados para offline caso nao exija ou nao
     * tenha comunicacao com o host.
     *
     * @param saidaApiTefC dados retornados da ctf
     * @param pinpad       pinpad
     */
    private void setupPinEmv(SaidaApiTefC saidaApiTefC, PinEMV pinpad) {
        // With a working host link the pinpad gets the host's reply. It gets the issuer type and
        // the card issuer response code, or the authorizer code when that code is absent. It also
        // gets the field 55 chip data and the finish-chip tags, falling back to the mandatory tags
        // of the earlier chip step when that list is empty.
        if (saidaApiTefC.getStatusComunicacao() == ComunicacaoHost.CONN_OK) {
            pinpad.setComunicacaoHost(saidaApiTefC.getStatusComunicacao().getCodigo());
            pinpad.setTipoEmissor(saidaApiTefC.getTipoEmissor());
            if (saidaApiTefC.getCardIssuerResponseCode() != null) {
                pinpad.setAuthRespCode(saidaApiTefC.getCardIssuerResponseCode());
            } else {
                pinpad.setAuthRespCode(saidaApiTefC.getCodigoRespostaAutorizadora());
            }
            pinpad.setCampo55(saidaApiTefC.getDadosRespostaChip());
            pinpad.setDadosRestantes("");
            pinpad.setTags(!saidaApiTefC.getFinishChipTags().isEmpty() ? saidaApiTefC.getFinishChipTags() : saidaApiTefC.getGoOnChipMandatoryTags());
            return;
        }
        // Any other status forces an offline finish: CONN_FAIL, issuer type 0, fixed response code
        // "00", no field 55 data and the context's mandatory tags.
        pinpad.setComunicacaoHost(ComunicacaoHost.CONN_FAIL.getCodigo());
        pinpad.setTipoEmissor(0);
        pinpad.setAuthRespCode("00");
        pinpad.setCampo55("");
        pinpad.setDadosRestantes("");
        pinpad.setTags(contexto.getTagsMandatorias());
    }

    /**
     * Error id for failures: ERRO_FINISH_CHIP when the host had returned TEF_OK, otherwise ERRO.
     */
    private String decisionReturnErrorDefault(SaidaApiTefC saidaApiTefC) {
        String resultado;
        if (saidaApiTefC.getRetorno() == ApiWebCtfResponse.TEF_OK.getId()) {
            resultado = ERRO_FINISH_CHIP;
        } else {
            resultado = ERRO;
        }
        return resultado;
    }

    /**
     * Example: "05" with CONN_OK gives DECISION_REJECT_BY_HOST. "00" or "000" with CONN_OK, or any
     * code without CONN_OK, gives DECISION_REJECT_BY_CARD. It is only called for non-approved
     * decisions and never returns approval.
     */
    private int decisionAbecs(String responseCode, int statusComunicacao) {
        if (!responseCode.equals("00")
                && !responseCode.equals("000")
                && statusComunicacao == ComunicacaoHost.CONN_OK.getCodigo()) {
            return DECISION_REJECT_BY_HOST;
        }
        return DECISION_REJECT_BY_CARD;
    }
}
