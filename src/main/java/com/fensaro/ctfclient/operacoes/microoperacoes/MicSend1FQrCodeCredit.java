/*
 * Sends the QR-code credit consultation through the inherited 1F send flow. It skips the send when
 * a TEF response with retorno 0 already exists. getCodigoTransacao picks one of three consultation
 * codes from the context operation type.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.info.constantes.ConstantesApiCtf;
import com.fensaro.ctfclient.operacoes.Process;

/**
 * Micro operacao MicSend1FQrCodeCredit
 *
 */
public class MicSend1FQrCodeCredit extends MicAbstractEnvio1F {
    
    public String codigoTransacao = ConstantesApiCtf.CONSULTA_QR_CODE_CREDITO_AVISTA.getValue();
    
    @Override
    public String execute(Process process) throws ExcecaoNaoLocal {
        // A null response means nothing has been answered yet, so the send goes ahead.
        if (contexto.getSaidaApiTefC() != null && contexto.getSaidaApiTefC().getRetorno() == 0) {
            return "UNECESSARY";
        }
        
        return super.execute(process);
    }

    @Override
    protected String getCodigoTransacao(Process process) {
        String codigoTipoOperacao = contexto.getTipoOperacao();
        
        // The context operation type must be non-null, because equals is called on it. Generic
        // credit maps to the à vista code, and the two installment types map to the merchant and
        // administrator codes. Any other type yields null.
        if(codigoTipoOperacao.equals(OperationEnum.OP_CREDITO_GENERICO.getDescription()))
            return ConstantesApiCtf.CONSULTA_QR_CODE_CREDITO_AVISTA.getValue();
        else if(codigoTipoOperacao.equals(OperationEnum.OP_CREDITO_CELULAR_PARC_LOJISTA.getDescription()))
            return ConstantesApiCtf.CONSULTA_QR_CODE_CREDITO_LOJISTA.getValue();
        else if(codigoTipoOperacao.equals(OperationEnum.OP_CREDITO_CELULAR_PARC_ADMINISTRADORA.getDescription()))
            return ConstantesApiCtf.CONSULTA_QR_CODE_CREDITO_ADMINISTRADORA.getValue();
        return null;
    }

}
