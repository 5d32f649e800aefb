/*
 * Sends a domestic-transfer query to the TEF API and reports the outcome as ERROR or SUCCESS. The
 * shared Contexto singleton supplies the request and the terminal identity and receives the
 * response, which later steps can read. On success, a technical write-off flagged by the response
 * is persisted and the output fields are filled.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.MinoniaLogger;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.ControladorBaixaTecnica;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.util.VerifyContentUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

public class MicConsultaTransferenciaDomestica {
    public static final String ERROR = "ERROR";
    public static final String SUCCESS = "SUCCESS";

    private static MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(CTFClientCore.class);

    public String execute(Process process) throws ExcecaoNaoLocal {
        InternacionalizacaoUtil internacionalizacao = InternacionalizacaoUtil.getInstance();

        ControladorPerifericos perifericos = process.getPerifericos();
        ControladorBaixaTecnica cbt = ControladorBaixaTecnica.getInstance();
        EntradaApiTefC entradaApiTefC = Contexto.getContexto().getEntradaApiTefC();
        // The operation code comes from getCodigoTransacao, so a subclass that overrides it
        // changes what is sent.
        entradaApiTefC.setOperacao(getCodigoTransacao(process));

        LayoutDisplay layoutDisplay = new LayoutDisplay(internacionalizacao.getMessage(MessageEnum.ENVIO1F_TITLE));
        perifericos.imprimeDisplay(layoutDisplay);

        SaidaApiTefC saidaApiTefC = process.getApitef().solicitacao(Contexto.getContexto().getIdentApiTefC(),
                entradaApiTefC);
        // Stored before the return code is checked, so the context holds the response even when
        // this step returns ERROR.
        Contexto.getContexto().setSaidaApiTefC(saidaApiTefC);

        if (saidaApiTefC.getRetorno() != 0) {
            logger.info("Resposta autorizadora: " + saidaApiTefC.getCodigoRespostaAutorizadora());

            return ERROR;
        }

        // A technical write-off is persisted only for flag values '1' or '2'; any other character
        // skips it.
        if (saidaApiTefC.getFlagBaixaTecnica() == '1' || saidaApiTefC.getFlagBaixaTecnica() == '2') {
            cbt.persisteBaixaTecnica();
        }
        VerifyContentUtil.preencheDadosSaida(saidaApiTefC);
        return SUCCESS;
    }

    /**
     * Returns the fixed code G0; the process argument is not read.
     */
    protected String getCodigoTransacao(Process process) throws IllegalStateException {
        return "G0";
    }
}
