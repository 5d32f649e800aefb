/*
 * Sends the 1F request for a gas voucher purchase with code 4U. The send is skipped only when a
 * prior reply returned 0 and the input already holds both an authorizer code and a gas voucher
 * product.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.Process;

/**
 * Submicro de envio 1F da compra de Vale Gas.
 */
public class MicEnvio1FValeGas extends MicAbstractEnvio1F {

    private static final String CONSULTA_COMPRA_VALE_GAS = "4U";

    @Override
    public String execute(Process processo) throws ExcecaoNaoLocal {
        EntradaApiTefC entradaApiTefC = contexto.getEntradaApiTefC();
        if (contexto.getSaidaApiTefC() != null && contexto.getSaidaApiTefC().getRetorno() == 0
                && entradaApiTefC.getCodigoAutorizadora() != null && entradaApiTefC.getProdutoValeGas() != null) {
            return "UNECESSARY";
        }

        return super.execute(processo);
    }

    @Override
    protected String getCodigoTransacao(Process processo) {
        // Any operation type other than the gas voucher purchase raises IllegalStateException.
        if (contexto.getTipoOperacao().equals(OperationEnum.OP_COMPRA_VALE_GAS.getDescription())) {
            return CONSULTA_COMPRA_VALE_GAS;
        } else {
            throw new IllegalStateException("Código da transação não encontrada");
        }
    }
}
