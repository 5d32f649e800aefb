/*
 * Sends a product query through apitef, using the shared request and terminal identity in Contexto
 * and overwriting the request's operation with CONSULTA_PRODUTOS_BR_PREMMIA. The response is
 * stored back in Contexto before it is judged, so callers can read it on either outcome. Only
 * retorno 0 gives SUCCESS.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.info.constantes.ConstantesApiCtf;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;

/**
 * Consulta Produtos.
 */
public class MicConsultaProdutosBrPremmia {
	public static final String SUCCESS = "SUCCESS";
	public static final String ERROR = "ERROR";
	
    /**
     * Efetua consulta produtos.
     *
     * @param processObj the process obj
     * @return the string
     * @throws ExcecaoNaoLocal the excecao nao local
     */
    public String execute(Process processObj)
                           throws ExcecaoNaoLocal {
        EntradaApiTefC entrada = Contexto.getContexto().getEntradaApiTefC();
        entrada.setOperacao(ConstantesApiCtf.CONSULTA_PRODUTOS_BR_PREMMIA.getValue());
        // consultMessage runs before the request is sent to apitef.
        processObj.getPerifericos().consultMessage();
        SaidaApiTefC saida = processObj.getApitef().solicitacao(Contexto.getContexto().getIdentApiTefC(), entrada);
        Contexto.getContexto().setSaidaApiTefC(saida);
        if (saida.getRetorno() != 0) {
            return ERROR;
        }
        return SUCCESS;
    }
}
