/*
 * Queries the status of a Pix transaction once the input carries either both a transaction id and
 * a receiver PSP or an original NSU. A failed check records CONSULTA_PIX_INVALIDA as the
 * integration error and returns ERROR_AC without any request. Otherwise pinpad data is gathered
 * and the inherited flow runs with the Pix query operation key.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.info.constantes.ModoEntrada;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.domain.CodigoErroIntegracaoEnum;
import com.fensaro.ctfclient.operacoes.model.CodigoErroIntegracao;
import com.fensaro.ctfclient.tools.devices.ExcecaoPerifericos;

public class MicPixQuery extends MicAbstractTrataRetornoPadrao {
    
    public static final String ERROR_AC = "ERROR_AC";
    
    @Override
    public String execute(Process processo) throws ExcecaoNaoLocal {

        EntradaApiTefC entrada = this.contexto.getEntradaApiTefC();
        // The call is rejected only when the id/PSP pair is incomplete and the NSU equals -1. For
        // example, an id with a null PSP and NSU 123 still goes on.
        if ((entrada.getPixTransactionId() == null || entrada.getPixPSPReceiver() == null)
            && (entrada.getNsuCtfTransacaoOriginal() == -1)) {
            
            logger.error("Consulta PIX foi chamada sem NSU ou codigo da transacao e PSP");
            this.contexto.setErroIntegracao(new CodigoErroIntegracao(CodigoErroIntegracaoEnum.CONSULTA_PIX_INVALIDA, "CONSULTA PIX INVALIDA"));
            return MicPixQuery.ERROR_AC;
        }
        
        try {
            // Pinpad errors are logged and do not stop the query.
            this.setPinpadData(processo, ModoEntrada.CODIGO_DE_BARRAS);
        } catch (ExcecaoPerifericos e) {
            logger.warn("Nao foi possivel coletar todos os dados do pinpad: " + e.getMessage());
        }

        return super.execute(processo);
    }

    @Override
    protected String getCodigoTransacao(Process processo) {
        return OperationEnum.OP_PIX_QUERY.getKeyCTF();
    }
    
}
