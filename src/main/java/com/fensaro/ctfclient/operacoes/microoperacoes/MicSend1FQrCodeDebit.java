/*
 * Sends the QR-code debit consultation through the inherited 1F send flow. Like the credit
 * variant, it skips the send when a response with retorno 0 exists. The debit code is used
 * whatever the operation type.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.info.constantes.ConstantesApiCtf;
import com.fensaro.ctfclient.operacoes.Process;

/**
 * Micro operacao MicSend1FQrCodeDebit
 */
public class MicSend1FQrCodeDebit extends MicAbstractEnvio1F {
    
    public String codigoTransacao = ConstantesApiCtf.CONSULTA_QR_CODE_DEBITO.getValue();
    
    @Override
    public String execute(Process process) throws ExcecaoNaoLocal {
        if (contexto.getSaidaApiTefC() != null && contexto.getSaidaApiTefC().getRetorno() == 0) {
            return "UNECESSARY";
        }
        
        return super.execute(process);
    }

    @Override
    protected String getCodigoTransacao(Process process) {
        return ConstantesApiCtf.CONSULTA_QR_CODE_DEBITO.getValue();
    }
}
