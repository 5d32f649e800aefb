/*
 * Handles the fuel agreement send. Before the inherited send it trims the product list on the API
 * input to its last entry. After the send it copies any non-empty product list from the API exit
 * into the context as the available products. The code is 6N for pre-validation, and for
 * authorisation it is 6P or 6O depending on whether the context marks the transaction as
 * post-authorised. Unlike most siblings it has no early UNECESSARY return, and it overrides the
 * timeout.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.apitef.model.ProdutoConvenioCombustivel;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.Process;

import java.util.Collections;
import java.util.List;

public class MicEnvio1FConvenioCombustivel extends MicAbstractEnvio1F {

    @Override
    public String execute(Process process) throws ExcecaoNaoLocal {
        // The trim must run before super.execute so the send sees at most one product; the copy
        // back runs after, reading the exit the send leaves in the context.
        ajustaListProdutoConvenioCombustivelOnEntradaApiTefC();
        String retorno = super.execute(process);
        ajustaListProdutoConvenioCombustivelOnContexto();

        return retorno;
    }

    private void ajustaListProdutoConvenioCombustivelOnContexto() {
        SaidaApiTefC saidaApiTefC = contexto.getSaidaApiTefC();

        // A null or empty exit list leaves the context's available products untouched, so any
        // earlier list survives.
        if (saidaApiTefC != null
                && saidaApiTefC.getListaProdutosConvenioCombustivel() != null
                && !saidaApiTefC.getListaProdutosConvenioCombustivel().isEmpty()) {
            contexto.setListProdutosConvenioCombustivelDisponiveis(
                    saidaApiTefC.getListaProdutosConvenioCombustivel());
        }
    }

    private void ajustaListProdutoConvenioCombustivelOnEntradaApiTefC() {
        EntradaApiTefC entradaApiTefC = contexto.getEntradaApiTefC();

        // Example: products [A, B, C] become the single-element list [C], while null or empty
        // lists are left as they are. The replacement is an immutable singletonList, and
        // entradaApiTefC is dereferenced without a null check, so the context must hold an input.
        if (entradaApiTefC.getListProdutoConvenioCombustivel() != null
                && !entradaApiTefC.getListProdutoConvenioCombustivel().isEmpty()) {
            List<ProdutoConvenioCombustivel> listProdutoConvenioCombustivel = entradaApiTefC.getListProdutoConvenioCombustivel();
            entradaApiTefC.setListProdutoConvenioCombustivel(
                    Collections.singletonList(listProdutoConvenioCombustivel.get(listProdutoConvenioCombustivel.size()
                            - 1)));
        }

    }

    @Override
    protected String getCodigoTransacao(Process process) {
        if (OperationEnum.OP_CONVENIO_COMBUSTIVEL_PRE_VALIDACAO.getDescription().equals(contexto.getTipoOperacao())) {
            return "6N";
        }

        if (OperationEnum.OP_CONVENIO_COMBUSTIVEL_AUTORIZACAO.getDescription().equals(contexto.getTipoOperacao())) {
            if (contexto.isConvenioCombustivelPosAutorizado()) {
                return "6P";
            }

            return "6O";
        }

        throw new IllegalStateException("Codigo transação não encontrada!");
    }

    /**
     * Returns 30 in place of the inherited 1F timeout value.
     */
    @Override
    protected int getTimeout1F() {
        return 30;
    }
}
