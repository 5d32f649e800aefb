/*
 * Shows the prize redemption menu built from the prize list in the API output and stores the
 * chosen prize in the API input. Every path also writes a fixed message to the pinpad through
 * tryShowMessagePinpad. When there are no prizes, or the user cancels, a notice goes to the
 * display and the pinpad, and the thread waits TIME_OUT_DELAY_PLATAFORMA_PROMOCIONAL before
 * returning, so the caller is blocked for that delay.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.model.Premio;
import com.fensaro.ctfclient.config.ControladorConfCTFClient;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.domain.CodigoErroIntegracaoEnum;
import com.fensaro.ctfclient.operacoes.model.CodigoErroIntegracao;
import com.fensaro.ctfclient.tools.devices.display.ItemMenu;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.devices.display.LayoutMenu;
import com.fensaro.ctfclient.tools.devices.display.Linha;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

import java.util.List;

public class MicExibeMenuResgatePremios extends MicAbstractBase {

    public static final String SUCCESS = "SUCCESS";

    public static final String USER_CANCEL = "USER_CANCEL";

    public static final String REWARD_UNAVAILABLE = "REWARD_UNAVAILABLE";

    /**
     * {@inheritDoc}
     */
    @Override
    public String execute(com.fensaro.ctfclient.operacoes.Process process) throws ExcecaoNaoLocal {

        List<Premio> premios = contexto.getSaidaApiTefC().getListaPremios();
        EntradaApiTefC entradaApiTefC = contexto.getEntradaApiTefC();

        ControladorPerifericos perifericos = process.getPerifericos();
        LayoutDisplay layoutDisplay;

        // An empty list shows three notice lines on the display and returns REWARD_UNAVAILABLE
        // without building a menu.
        if (premios.isEmpty()) {
            logger.info("Nenhum prêmio disponível");
            layoutDisplay = new LayoutDisplay(2);
            layoutDisplay.addLinha(new Linha(inter.getMessage(MessageEnum.EXIMENRESPRE_NAO_HA_PREMIACAO_1)));
            layoutDisplay.addLinha(new Linha(inter.getMessage(MessageEnum.EXIMENRESPRE_NAO_HA_PREMIACAO_2)));
            layoutDisplay.addLinha(new Linha(inter.getMessage(MessageEnum.EXIMENRESPRE_NAO_HA_PREMIACAO_3)));
            perifericos.imprimeDisplay(layoutDisplay);

            tryShowMessagePinpad(process, "     NAO HA         PREMIACAO   ");

            try {
                Thread.sleep(ControladorConfCTFClient.TIME_OUT_DELAY_PLATAFORMA_PROMOCIONAL);
            } catch (InterruptedException e) {
                logger.info("Espera do display foi interrompida: " + e.getMessage());
            }
            return REWARD_UNAVAILABLE;

        } else {
            LayoutMenu layoutMenu = new LayoutMenu(true);
            // The counter is advanced inside the item key, so the keys run from 1 to n; with three
            // prizes they are 1, 2 and 3.
            for (int i = 0; i < premios.size();) {
                Premio premio = premios.get(i);
                layoutMenu.addItem(new ItemMenu(premio.getDescricao(), String.valueOf(++i)));
            }

            tryShowMessagePinpad(process, "   RESGATE DE        PREMIOS    ");

            int premioSelecionado = perifericos.imprimeMenu(layoutMenu);
            // The display is cleared as soon as the menu returns, before either outcome is
            // handled.
            perifericos.limpaDisplay();

            if (premioSelecionado == -1) {
                layoutDisplay = new LayoutDisplay(2);
                String message = inter.getMessage(MessageEnum.EXIMENRESPRE_RESGATE_NAO_EFETUADO);
                layoutDisplay.addLinha(new Linha(message));
                perifericos.imprimeDisplay(layoutDisplay);

                tryShowMessagePinpad(process, "  RESGATE NAO      EFETUADO     ");

                try {
                    Thread.sleep(ControladorConfCTFClient.TIME_OUT_DELAY_PLATAFORMA_PROMOCIONAL);
                } catch (InterruptedException e) {
                    logger.info("Espera do display foi interrompida: " + e.getMessage());
                }

                // On cancel, the API output is dropped from the context and a USERCANCEL error is
                // recorded with the same text shown on the display.
                contexto.setSaidaApiTefC(null);
                contexto.setErroIntegracao(new CodigoErroIntegracao(CodigoErroIntegracaoEnum.USERCANCEL, message));
                return USER_CANCEL;

            } else {
                // The 1-based key maps back to a list index; choosing 2 stores premios.get(1).
                entradaApiTefC.setPremio(premios.get(premioSelecionado - 1));
                return SUCCESS;
            }
        }
    }

}
