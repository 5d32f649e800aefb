/*
 * Chooses and shows the card-removal messages for the operator display and the pinpad once a chip
 * transaction ends, based on the EMV result code held in the context. `execute` resolves the
 * context error code to a message entry and returns early for a successful query or for
 * PP_CONTINUE. Otherwise `validEMVMessageErrorCode` picks a message pair and stores it in the
 * `msgDisplay` and `msgPinPad` fields, which `execute` then reads to drive the display and, when a
 * pinpad library is loaded, the pinpad. Finally it sets the error code to PP_CONTINUE, so a later
 * run on the same context returns at once.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.model.constants.CodigoRespostaAutorizadora;
import br.com.minonia.model.constants.EMVResponseCode;
import br.com.minonia.model.constants.IEMVMessageErrorCode;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.apitef.model.ComunicacaoHost;
import com.fensaro.ctfclient.apitef.model.TipoResposta;
import com.fensaro.ctfclient.config.ControladorConfCTFClient;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.constantes.Cartao;
import com.fensaro.ctfclient.operacoes.model.DecisaoFinishChip;
import com.fensaro.ctfclient.tools.devices.ExcecaoPerifericos;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.devices.emv.PinEMV;
import com.fensaro.ctfclient.tools.devices.emvfull.BibliotecaPinpad;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

import org.apache.commons.lang3.StringUtils;

public class MicRemoveCard extends MicAbstractBase {

    /**
     * Outcome strings returned by `execute` to the caller that runs this step.
     */
    public static final String ERROR = "ERROR";
    public static final String SUCESS = "SUCESS";
    /**
     * Written only by `changesMessage` and read by `execute` just after `validEMVMessageErrorCode`
     * returns; every branch of that switch sets both fields once.
     */
    private String msgDisplay;
    private String msgPinPad;

    @Override
    public String execute(com.fensaro.ctfclient.operacoes.Process process) throws ExcecaoNaoLocal {

        PinEMV pinEmv = this.tryGetPin(process);
        ControladorPerifericos controladorPerifericos = process.getPerifericos();
        // The message entry depends on both the stored error code and the integration type from
        // the configuration.
        IEMVMessageErrorCode ems = IEMVMessageErrorCode.getEnumByKey(contexto.getErrorCode(), config.getTipoIntegracaoEnum());
        boolean connectedPin = controladorPerifericos.perifericoCarregado(BibliotecaPinpad.class.getName());
        EntradaApiTefC entradaApiTef = contexto.getEntradaApiTefC();
        SaidaApiTefC saidaApiTef = contexto.getSaidaApiTefC();
        // A query transaction with return 0 shows nothing and leaves the error code untouched.
        if (entradaIntegracao != null && entradaIntegracao.isConsulta() && saidaApiTef != null && saidaApiTef.getRetorno() == 0) {
            logger.debug(":: Transacao de Consulta");
            return SUCESS;
        }

        // A null or empty acquirer chip network code becomes 0; "2" or "3" selects special
        // declined-card wording below. A non-numeric value makes `Integer.parseInt` throw
        // NumberFormatException, which is not caught here.
        int redeChip = entradaApiTef != null && entradaApiTef.getCodigoRedeAdquirenteChip() != null
                && !"".equals(entradaApiTef.getCodigoRedeAdquirenteChip()) ?
                Integer.parseInt(entradaApiTef.getCodigoRedeAdquirenteChip()) : 0;
        logger.info(ems + " connectedPin:" + connectedPin + " redeChip:" + redeChip);
        if (EMVResponseCode.PP_CONTINUE.equals(ems.getEmvResponseCode())) {
            return SUCESS;
        }
        // Must run before the fields are used, since it is what fills `msgDisplay` and
        // `msgPinPad`.
        validEMVMessageErrorCode(redeChip, saidaApiTef, entradaApiTef, pinEmv, ems);
        logger.info("msgDisplay={} msgPinPad={}", msgDisplay, msgPinPad);
        if (connectedPin) {
            // Relies on the object from `tryGetPin` being the pinpad library whenever that
            // peripheral is loaded.
            BibliotecaPinpad pinpad = (BibliotecaPinpad) pinEmv;
            try {
                // Display time 0 here because the wait is done by the sleep below rather than by
                // the display.
                this.exibeMsgDisplay(msgDisplay, controladorPerifericos, 0L);
                pinpad.removeCard(msgPinPad);
                // Keeps the removal message up for TIME_OUT_DELAY milliseconds before the pinpad
                // goes back to its prompt.
                Thread.sleep(ControladorConfCTFClient.TIME_OUT_DELAY);
                pinpad.setMsgDisplay(pinpad.getMsgPrompt());
            } catch (ExcecaoPerifericos excp) {
                logger.error("Erro ao chamar a RemoveCard: " + excp.getMessage(), excp);
                return ERROR;
            } catch (InterruptedException e) {
                logger.error(e);
                return ERROR;
            }
        } else {
            // Without a pinpad, the display itself holds the message for TIME_OUT_DELAY.
            this.exibeMsgDisplay(msgDisplay, controladorPerifericos, ControladorConfCTFClient.TIME_OUT_DELAY);
        }

        contexto.setErrorCode(EMVResponseCode.PP_CONTINUE.getId());
        return SUCESS;
    }

    /**
     * Wraps the text and display time in a layout and sends it to the peripherals.
     */
    private void exibeMsgDisplay(String msgDisplay, ControladorPerifericos controladorPerifericos, long tempoImpressao) throws ExcecaoNaoLocal {
        LayoutDisplay layoutDisplay = new LayoutDisplay(msgDisplay, tempoImpressao);
        controladorPerifericos.imprimeDisplay(layoutDisplay);
    }

    /**
     * Maps the EMV response code, and for PP_OK the API return and decline details, to one
     * display/pinpad message pair.
     */
    private void validEMVMessageErrorCode(int redeChip, SaidaApiTefC saidaApiTef,
                                          EntradaApiTefC entradaApiTef, PinEMV pinEmv,
                                          IEMVMessageErrorCode ems) {
        switch (ems.getEmvResponseCode()) {
            case PP_OK:
                if (saidaApiTef != null) {
                    // Return 0 is an approval: the display uses the entry text, and the pinpad
                    // uses the context's removal message if one is set.
                    if (saidaApiTef.getRetorno() == 0) {
                        logger.info("validEMVMessageErrorCode: PP_OK: retorno: 0");
                        changesMessage(ems.getMsgDisplay(), returnRemoveCardMessage(ems.getMsgPinPad()));
                    } else if (!(CodigoRespostaAutorizadora.NEGADA_CARTAO.getCodigos()
                            .contains(saidaApiTef.getCodigoRespostaAutorizadora()))
                            && (entradaApiTef == null || !TipoResposta.CARTAO.getCodigo()
                            .equals(entradaApiTef.getTipoResposta()))) {
                        // Reached on a nonzero return that is neither a card-declined authorizer
                        // code nor a card response type. Return 1 with a chip offline-approval
                        // decision and a failed host connection shows the card-not-authorized text
                        // on the pinpad.
                        if (saidaApiTef.getRetorno() == 1
                                && contexto.getPinInfo() != null
                                && DecisaoFinishChip.TRANSACAO_APROVADA_OFFLINE.getCodigo() == contexto.getPinInfo().getDecisaoFinishChip()
                                && pinEmv != null
                                && pinEmv.getComunicacaoHost() == ComunicacaoHost.CONN_FAIL.getCodigo()) {
                            logger.info("validEMVMessageErrorCode: PP_OK: Tratar solicitacao de aprovacao offline"
                                    + " que ocorreu timeout com ctf");
                            changesMessage(ems.getMsgDisplay(),
                                    this.inter.getMessage(MessageEnum.REMCAR_TRANS_NAO_AUT_CARTAO));
                        } else {
                            logger.info("validEMVMessageErrorCode: PP_OK: retorno: " + saidaApiTef.getRetorno());
                            changesMessage(ems.getMsgDisplay(), returnRemoveCardMessage(ems.getMsgPinPad()));
                        }
                    } else {
                        // Declined by card: network 2 shows a call-issuer text with the raw pinpad
                        // entry. Network 3 passes both texts through the context removal message,
                        // so a set context message replaces both. Other networks use a fixed text.
                        if (redeChip == 2) {
                            logger.info("validEMVMessageErrorCode: PP_OK: Trata mensagem negada cartao: "
                                    + "MSG_NEGADA_CARTAO_LIGUE_EMISSOR");
                            changesMessage("TRANSACAO NEGADA LIGUE EMISSOR", ems.getMsgPinPad());
                        } else if (redeChip == 3) {
                            logger.info("validEMVMessageErrorCode: PP_OK: Trata mensagem negada cartao");
                            changesMessage(this.returnRemoveCardMessage("TRANS. NAO AUT. PELO CARTAO"),
                                    returnRemoveCardMessage(ems.getMsgPinPad()));
                        } else {
                            logger.info("validEMVMessageErrorCode: PP_OK: Trata mensagem negada cartao: "
                                    + "MSG_NEGADA_CARTAO");
                            changesMessage("TRANS. NAO AUT. PELO CARTAO", ems.getMsgPinPad());
                        }
                    }
                } else {
                    // Without an API output, the approval wording is used.
                    logger.info("validEMVMessageErrorCode: PP_OK: saida: null");
                    changesMessage(ems.getMsgDisplay(), returnRemoveCardMessage(ems.getMsgPinPad()));
                }
                break;
            case PPC_ERRFALBACK:
                // Fallback wording is used only for a known non-chip card on network 2; a chip
                // card or a null card type gets the entry's own texts.
                if (contexto.getCartao() != null &&
                        !Cartao.CHIP.equals(contexto.getCartao()) && redeChip == 2) {
                    logger.info("validEMVMessageErrorCode: PPC_ERRFALBACK: Cartao: " + contexto.getCartao());
                    changesMessage(
                            this.inter.getMessage(MessageEnum.REMCAR_OPER_FALLBACK),
                            this.inter.getMessage(MessageEnum.REMCAR_PINPAD_FALLBACK));
                } else {
                    changesMessage(ems.getMsgDisplay(), ems.getMsgPinPad());
                }
                break;
            case PP_SAMERR:
                changesMessage(ems.getMsgDisplay(), returnRemoveCardMessage(ems.getMsgPinPad()));
                break;
            // Unknown errors append the numeric code to the pinpad text; for example, entry text
            // "ERRO" with code 12 gives "ERRO 12".
            case PP_NONRESP:
                logger.trace("validEMVMessageErrorCode: PP_NONRESP: mensagem padrão para erros desconhecidos");
                changesMessage(
                        this.inter.getMessage(MessageEnum.REMCAR_OPER_REMOVE_DEFAULT),
                        StringUtils.join(ems.getMsgPinPad(), " ", contexto.getErrorCode()));
                break;
            default:
                logger.trace("validEMVMessageErrorCode: DEFAULT");
                changesMessage(ems.getMsgDisplay(), ems.getMsgPinPad());
                break;
        }

    }

    /**
     * Change display message
     *
     * @param msgDisplay message for the display
     * @param msgPinPad  message for the pinpad
     */
    private void changesMessage(String msgDisplay, String msgPinPad) {
        logger.debug("changesMessage: msgDisplay: {} msgPinPad: {}", msgDisplay, msgPinPad);
        this.msgDisplay = msgDisplay;
        this.msgPinPad = msgPinPad;
    }

    /**
     * Returns the right message to remove card
     *
     * @param msgPinPad message to use if the context has no remove card message
     * @return the message to return
     */
    private String returnRemoveCardMessage(String msgPinPad) {
        // A context removal message wins only when it is non-null and non-empty; otherwise the
        // given pinpad text is returned unchanged.
        if (contexto.getRemoveCardMessage() != null && !contexto.getRemoveCardMessage().isEmpty()) {
            logger.debug("returnRemoveCardMessage: RemoveCardMessage: " + contexto.getRemoveCardMessage());
            return contexto.getRemoveCardMessage();
        } else {
            logger.debug("returnRemoveCardMessage: msgPinpad: " + msgPinPad);
            return msgPinPad;
        }

    }
}
