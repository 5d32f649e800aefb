/*
 * Sends the 1F request for a digital prepaid card query (GK) or purchase (GL), choosing the code
 * from the context's operation type. It skips the send when an earlier reply already succeeded and
 * the card data is already present.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.Process;

/**
 * Micro operacao: Envio 1F Consulta Cartao Prepago Digital e Cartão Prepago
 * Digital
 */
public class MicEnvio1FPrepagoDigital extends MicAbstractEnvio1F {

    @Override
    public String execute(Process processo) throws ExcecaoNaoLocal {
        EntradaApiTefC entradaApiTefC = contexto.getEntradaApiTefC();
        // Skips only when all four hold: a reply exists, its return code is 0, and the input
        // already carries both an authorizer code and digital prepaid card data.
        if (contexto.getSaidaApiTefC() != null && contexto.getSaidaApiTefC().getRetorno() == 0
                && entradaApiTefC.getCodigoAutorizadora() != null && entradaApiTefC.getCartaoPrepagoDigital() != null) {
            return "UNECESSARY";
        }

        return super.execute(processo);
    }

    @Override
    protected String getCodigoTransacao(Process processo) {
        String tipoOperacao = contexto.getTipoOperacao();

        if (tipoOperacao.equals(OperationEnum.OP_CONSULTA_CARTAO_PREPAGO_DIGITAL.getDescription())) {
            return "GK";
        }

        else if (tipoOperacao.equals(OperationEnum.OP_CARTAO_PREPAGO_DIGITAL.getDescription())) {
            return "GL";
        }

        throw new IllegalStateException("Código da transação não encontrada");
    }

}
