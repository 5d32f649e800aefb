/*
 * Prepares a transaction for the OP_CRED_CARTAO_QUALIDADE operation type and passes it to the
 * inherited authorizer-response flow. execute moves the input's card identifier into its info
 * field and forces one installment. getCodigoTransacao returns the code "H6" only for that
 * operation type.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.Process;

public class MicQualidadeTransaction extends MicAbstractTrataRetornoRespostaAutorizadora
{

    @Override
    public String execute(Process processo) throws ExcecaoNaoLocal
    {
        EntradaApiTefC entradaApiTefC = this.contexto.getEntradaApiTefC();
        // This overwrites whatever info the input held before.
        entradaApiTefC.setInfo(entradaApiTefC.getIdentificadorCartaoQualidade());
        entradaApiTefC.setNumeroParcelas(Integer.valueOf(1));

        return super.execute(processo);
    }

    @Override
    protected String getCodigoTransacao(Process processo) throws IllegalStateException
    {
        if (!OperationEnum.OP_CRED_CARTAO_QUALIDADE.getDescription()
                                                    .equals(this.contexto.getTipoOperacao()))

        {
            // Any other operation type is refused with IllegalStateException instead of falling
            // back to a default code.
            throw new IllegalStateException("Codigo da transacao nao encontrada");
        }

        return "H6";
    }
}
