/*
 * Prepares a Pix payment, then defers to the parent's standard return handling. It copies the Pix
 * transaction id and receiver PSP from the output data into the input data, and tries to collect
 * pinpad data using barcode entry mode. super.execute then runs with the CTF code of
 * OP_PIX_PAYMENT, supplied by getCodigoTransacao.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.info.constantes.ModoEntrada;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.tools.devices.ExcecaoPerifericos;

public class MicPixPayment extends MicAbstractTrataRetornoPadrao {

    @Override
    public String execute(Process processo) throws ExcecaoNaoLocal {

        SaidaApiTefC saidaApiTefC = contexto.getSaidaApiTefC();
        EntradaApiTefC entradaApiTefC = contexto.getEntradaApiTefC();
        entradaApiTefC.setPixTransactionId(saidaApiTefC.getPixTransactionId());
        entradaApiTefC.setPixPSPReceiver(saidaApiTefC.getPixReceiverPSP());

        try {
            setPinpadData(processo, ModoEntrada.CODIGO_DE_BARRAS);
        } catch (ExcecaoPerifericos e) {
            // A pinpad failure is only logged, and the payment continues with whatever data was
            // collected.
            logger.warn("Nao foi possivel coletar todos os dados do pinpad: " + e.getMessage());
        }

        return super.execute(processo);
    }

    @Override
    protected String getCodigoTransacao(Process processo) {
        return OperationEnum.OP_PIX_PAYMENT.getKeyCTF();
    }

}
