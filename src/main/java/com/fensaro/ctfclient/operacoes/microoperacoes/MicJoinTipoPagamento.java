/*
 * Turns the payment type code stored on the context into an outcome string for the flow: 1 gives
 * SUCESS_PAGAMENTO_DINHEIRO, 2 gives SUCESS_PAGAMENTO_CHEQUE, 4 gives SUCESS_PAGAMENTO_DEBITO and
 * 5 gives SUCESS_PAGAMENTO_CREDITO.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.operacoes.contexto.Contexto;

public class MicJoinTipoPagamento
{
    public static final String SUCESS_PAGAMENTO_DINHEIRO = "SUCESS_PAGAMENTO_DINHEIRO";
    public static final String SUCESS_PAGAMENTO_CHEQUE = "SUCESS_PAGAMENTO_CHEQUE";
    public static final String SUCESS_PAGAMENTO_DEBITO = "SUCESS_PAGAMENTO_DEBITO";
    public static final String SUCESS_PAGAMENTO_CREDITO = "SUCESS_PAGAMENTO_CREDITO";
    public static final String ERROR = "ERROR";

    public String execute(com.fensaro.ctfclient.operacoes.Process processo)
    {
        if(Contexto.getContexto().getTipoPagamento() == 1)
        {
            return SUCESS_PAGAMENTO_DINHEIRO;
        }
        else if(Contexto.getContexto().getTipoPagamento() == 2)
        {
            return SUCESS_PAGAMENTO_CHEQUE;
        }
        else if(Contexto.getContexto().getTipoPagamento() == 4)
        {
            return SUCESS_PAGAMENTO_DEBITO;
        }
        else if(Contexto.getContexto().getTipoPagamento() == 5)
        {
            return SUCESS_PAGAMENTO_CREDITO;
        }

        // Codes 3 and 6 are not mapped here and end as ERROR, like any other value;
        // MicJoinTipoPagamentoDinamico does map them.
        return ERROR;
    }
}
