/*
 * Sends the 1F request for the auto operations unless a successful output (return 0) is already
 * present. After the send, the result goes through checkProdutosSaida. When the context's output
 * then carries fuel-agreement products, they are copied into the context as the available list.
 * The transaction code depends on whether the operation type is the plain auto operation or its
 * balance query.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.Process;

public class MicEnvio1FAuto extends  MicAbstractEnvio1F{


    @Override
    public String execute(Process process) throws ExcecaoNaoLocal {
        // Return 0 from an earlier output skips both the send and the product-list update below.
        if(contexto.getSaidaApiTefC() != null && contexto.getSaidaApiTefC().getRetorno() == 0){
            return "UNECESSARY";
        }
        String resultReceived = super.execute(process);

        // resultado retornado mais produtos
        SaidaApiTefC saidaApiTefC = contexto.getSaidaApiTefC();
        String result = checkProdutosSaida(resultReceived);

        // The product list must be non-null when an output exists. An empty list leaves the
        // context's available products unchanged.
        if(saidaApiTefC != null && !saidaApiTefC.getListaProdutosConvenioCombustivel().isEmpty()) {
            contexto.setListProdutosConvenioCombustivelDisponiveis(saidaApiTefC.getListaProdutosConvenioCombustivel());
        }
        return result;
    }

    @Override
    protected String getCodigoTransacao(Process process) {
        if (OperationEnum.OP_AUTO.getDescription().equals(contexto.getTipoOperacao())) {
            return "5U";
        } else if (OperationEnum.OP_AUTO_CONSULTA_SALDO.getDescription().equals(contexto.getTipoOperacao())) {
            return "7I";
        } else {
            throw new IllegalStateException("Código da transação não encontrada");
        }
    }
}
