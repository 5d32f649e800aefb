/*
 * Sends the AVS query and passes the inherited result through checkProdutosSaida before returning
 * it.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.Process;

public class MicEnvio1FConsultaAvs extends MicAbstractEnvio1F {

    @Override
    public String execute(Process process) throws ExcecaoNaoLocal {
        // The product check works on the result of the send, so it runs after it.
        String result = super.execute(process);
        return checkProdutosSaida(result);
    }

    @Override
    protected String getCodigoTransacao(Process process) {
        if (OperationEnum.OP_CONSULTA_AVS.getDescription().equals(contexto.getTipoOperacao())) {
            // The code comes from the enum's CTF key instead of a literal.
            return OperationEnum.OP_CONSULTA_AVS.getKeyCTF();
        } else {
            throw new IllegalStateException("Código transação não encontrada!");
        }
    }
}
