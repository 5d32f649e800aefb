/*
 * Reports an unfinished chip update. It shows a two-line message for five seconds, with
 * card-removed wording when the context error code is PP_NOCARD and update-not-complete wording
 * otherwise. It then marks the API output as an internal error with a try-again code and text. It
 * always returns SUCCESS, and the failure travels in the output fields.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.MinoniaLogger;
import br.com.minonia.model.constants.CodigoRetornoAutomacao;
import br.com.minonia.model.constants.DisplayDelay;
import br.com.minonia.model.constants.EMVResponseCode;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.contexto.ContextoCTFClient;
import com.fensaro.ctfclient.operacoes.domain.CodigoErroIntegracaoEnum;
import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.devices.display.Linha;
import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

public class MicRetornaErroAtualizacaoChip {

    public static final String SUCCESS = "SUCCESS";
    public static final String ERROR = "ERROR";

    private static final MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(CTFClientCore.class);

    public String execute(com.fensaro.ctfclient.operacoes.Process process) throws ExcecaoNaoLocal {
        ContextoCTFClient contexto = Contexto.getContexto();
        EntradaApiTefC entradaApiTef = contexto.getEntradaApiTefC();

        // Logged only; neither value changes what this step does.
        logger.debug("Número da transação: " + entradaApiTef.getNumeroTransacao());
        logger.debug("Motivo da rejeição: " + entradaApiTef.getTipoResposta());

        LayoutDisplay layoutDisplay = new LayoutDisplay(DisplayDelay.DELAY_5_SECONDS.getValue(), false);
        // Only PP_NOCARD selects the card-removed lines; every other code, including 0, gets the
        // update-not-complete lines.
        if (contexto.getErrorCode() == EMVResponseCode.PP_NOCARD.getId()) {
            layoutDisplay.addLinha(new Linha(InternacionalizacaoUtil.getInstance()
                    .getMessage(MessageEnum.REMCAR_OPER_CARD_REMOVED_CHIP_UPDATE_1)));
            layoutDisplay.addLinha(new Linha(InternacionalizacaoUtil.getInstance()
                    .getMessage(MessageEnum.REMCAR_OPER_CARD_REMOVED_CHIP_UPDATE_2)));
        } else {
            layoutDisplay.addLinha(new Linha(InternacionalizacaoUtil.getInstance()
                    .getMessage(MessageEnum.REMCAR_OPER_CHIP_UPDATE_NOT_COMPLETE_1)));
            layoutDisplay.addLinha(new Linha(InternacionalizacaoUtil.getInstance()
                    .getMessage(MessageEnum.REMCAR_OPER_CHIP_UPDATE_NOT_COMPLETE_2)));
        }
        process.getPerifericos().imprimeDisplay(layoutDisplay);

        // Only error code 0 sets the removal message; other codes leave any earlier context
        // message in place.
        if (contexto.getErrorCode() == 0) {
            contexto.setRemoveCardMessage(
                    InternacionalizacaoUtil.getInstance().getMessage(MessageEnum.REMCAR_PINPAD_UPDATE_NOT_COMPLETE));
        }
        // Assumes an earlier request already put an output object in the context.
        contexto.getSaidaApiTefC().setDisplayCTF(
                InternacionalizacaoUtil.getInstance().getMessage(MessageEnum.TENTE_NOVAMENTE));
        contexto.getSaidaApiTefC().setRetorno(CodigoRetornoAutomacao.ERRO_INTERNO.getCode());
        contexto.getSaidaApiTefC().setCodigoErro(CodigoErroIntegracaoEnum.TENTE_NOVAMENTE.getCode());
        return SUCCESS;
    }
}
