/*
 * Sends a 1F reprint request directly through the TEF API instead of the shared 1F flow, returning
 * SUCESS or FAIL. It fills the input with pinpad data, a fixed timeout and the consulted operation
 * F7, and shows a waiting message. It then stores the reply in the context and records whether a
 * technical write-off was requested.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.ControladorBaixaTecnica;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.model.CMOSPinPad;
import com.fensaro.ctfclient.servicos.OrigemTransacaoEnum;
import com.fensaro.ctfclient.tools.devices.ExcecaoPerifericos;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

import java.util.Date;

/**
 * Classe que representa a micro operacao 1F de reimpressao.
 */
public class MicEnvio1FReimpressao extends MicAbstractBase {

    public static final String SUCESS = "SUCESS";

    public static final String FAIL = "FAIL";

    @Override
    public String execute(Process processo) throws ExcecaoNaoLocal {

        // recupera o controlador de perifericos
        ControladorPerifericos perifericos = processo.getPerifericos();
        ControladorBaixaTecnica baixaTec = ControladorBaixaTecnica.getInstance();
        EntradaApiTefC entrada = contexto.getEntradaApiTefC();

        entrada.setOperacao("1F");
        // Phone-origin transactions get the ** pin type without reading the pinpad. A pinpad read
        // failure falls back to the same value instead of aborting.
        if (entrada.getOrigemTransacao() == OrigemTransacaoEnum.TELEFONE) {
            entrada.setTipoPin("**");
        } else {
            try {
                entrada.setNumeroSeriePin(processo.getPerifericos().getPinpad().getInfo().getNumSeriePinpad());
                entrada.setTipoPin("16");
                // Flag '2' is set only when the technical write-off controller says one is needed
                // for this process.
                if (baixaTec.verificaNecessidadeBaixaTecnica(processo)) {
                    entrada.setFlagBaixaTecnicaVisanet('2');
                }
            } catch (ExcecaoPerifericos e) {
                logger.warn("Nao foi possivel coletar os dados do pinpad: " + e.getMessage());
                entrada.setTipoPin("**");
            }
        }

        entrada.setDataCliente(new Date());
        entrada.setTimeoutCtf(15);
        entrada.setOperacaoConsultada("F7");
        entrada.setNumeroTransacao(1);

        perifericos.imprimeDisplay(new LayoutDisplay(inter.getMessage(MessageEnum.ENV1FREI_REQUEST)));
        SaidaApiTefC saida = processo.getApitef().solicitacao(contexto.getIdentApiTefC(), entrada);
        // The reply is stored before the success check, so it stays in the context whichever
        // result is returned.
        contexto.setSaidaApiTefC(saida);
        // A write-off counts as requested only when the return code is 0 and the reply flag is '1'
        // or '2'. Any other reply sets it to false.
        ControladorBaixaTecnica.getInstance().setBaixaTecnicaSolicitada((saida.getRetorno() == 0
                && ((saida.getFlagBaixaTecnica() == '1')
                        || (saida.getFlagBaixaTecnica() == '2'))));

        if (saida.getRetorno() == 0) {
            if (saida.isSolicitaCargaTabela()) {
                logger.info("NECESSITA REALIZAR CARGA DE TABELA - Carga solicitada pelo CTFServer");
                CMOSPinPad.getInstance().solicitarCargaTabelas(0);
            }
            return SUCESS;
        }

        // On failure, the original NSU is reset to 0 and the transaction date is cleared on the
        // shared input.
        entrada.setNsuCtfTransacaoOriginal(0);
        entrada.setDataTransacao(null);
        return FAIL;

    }

}
