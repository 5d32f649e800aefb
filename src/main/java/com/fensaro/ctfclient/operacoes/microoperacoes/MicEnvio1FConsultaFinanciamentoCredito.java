/*
 * Picks the transaction code for a credit financing query, and skips the inherited send when the
 * context already holds a successful exit.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.constantes.Cartao;

public class MicEnvio1FConsultaFinanciamentoCredito extends MicAbstractEnvio1F {

    @Override
    public String execute(Process process) throws ExcecaoNaoLocal {

        // An exit with return code 0 means the step already succeeded, so the UNECESSARY marker is
        // returned instead of sending again.
        if (contexto.getSaidaApiTefC() != null && contexto.getSaidaApiTefC().getRetorno() == 0) {
            return "UNECESSARY";
        }

        return super.execute(process);
    }

    @Override
    protected String getCodigoTransacao(Process process) {

        // A typed card gives 7C and any non-typed read gives 4F; a card that is neither throws.
        if (contexto.getCartao() == Cartao.DIGITADO) {
            return "7C";
        }

        if (contexto.isCartaoNaoDigitado()) {
            return "4F";
        }

        throw new IllegalStateException("Tipo de leitura inválido. Código de transação não encontrada.");
    }
}
