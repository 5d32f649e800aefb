/*
 * Sends the 1F message for manual DUKPT key injection, the only operation type for which
 * getCodigoTransacao yields a code (GA); any other type makes it throw IllegalStateException.
 * execute skips when an output already exists, and after the send may store an output with return
 * code 0.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.Process;

public class MicEnvio1FCriptografiaDUKPT extends MicAbstractEnvio1F {

    @Override
    public String execute(Process processo) throws ExcecaoNaoLocal {
        // Any existing output skips the send, whatever its return code, and the method returns
        // UNECESSARY.
        if (contexto.getSaidaApiTefC() != null) {
            return "UNECESSARY";
        }
        String statusExecute = super.execute(processo);

        // When the send left no output and the operation is not manual DUKPT injection, an empty
        // output with return code 0 is stored, so later steps see return 0.
        if (contexto.getSaidaApiTefC() == null && !OperationEnum.OP_INJECAO_MANUAL_CHAVE_DUKPT.getDescription().equals(contexto.getTipoOperacao())) {
            SaidaApiTefC saidaTef = new SaidaApiTefC();
            saidaTef.setRetorno(0);
            contexto.setSaidaApiTefC(saidaTef);
        }
        return statusExecute;
    }

    @Override
    protected String getCodigoTransacao(Process processo) {
        if (OperationEnum.OP_INJECAO_MANUAL_CHAVE_DUKPT.getDescription().equals(contexto.getTipoOperacao())) {
            return "GA";// GA = Criptografia DUKPT
        }
        throw new IllegalStateException("Código da transação não encontrada");
    }

}
