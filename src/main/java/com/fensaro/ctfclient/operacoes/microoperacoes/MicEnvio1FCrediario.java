/*
 * Picks the crediário transaction code for the inherited send. It skips the send with UNECESSARY
 * when the context already holds an exit with return code 0.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.Process;

public class MicEnvio1FCrediario extends MicAbstractEnvio1F {

    @Override
    public String execute(Process process) throws ExcecaoNaoLocal {

        if (contexto.getSaidaApiTefC() != null && contexto.getSaidaApiTefC().getRetorno() == 0) {
            return "UNECESSARY";
        }

        return super.execute(process);
    }

    @Override
    protected String getCodigoTransacao(Process process) {

        // Debit crediário always uses GB and credit simulation uses 4F, whatever the card read.
        // Credit crediário uses 1S for a non-typed read and 1T otherwise, so a typed card lands on
        // 1T. Other operation types throw.
        if (OperationEnum.OP_CREDIARIO_DE_DEBITO.getDescription().equals(contexto.getTipoOperacao())) {
            return "GB";
        } else if (OperationEnum.OP_CREDIARIO_DE_CREDITO.getDescription().equals(contexto.getTipoOperacao())) {
            if (contexto.isCartaoNaoDigitado()) {
                return "1S";
            }
            return "1T";
        } else if (OperationEnum.OP_SIMULACAO_CREDIARIO_DE_CREDITO.getDescription().equals(contexto.getTipoOperacao())) {
            return "4F";
        }

        throw new IllegalStateException("Código transação não encontrada!");
    }
}
