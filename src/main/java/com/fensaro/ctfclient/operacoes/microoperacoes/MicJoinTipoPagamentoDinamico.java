/*
 * Chooses the payment branch from the context's payment type code, and for codes 4 and 5 also from
 * the context's isCorbanExecutaSubfluxos flag. Codes 1, 2, 3 and 6 map straight to their outcomes,
 * and any unlisted code yields ERROR.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.operacoes.contexto.Contexto;

public class MicJoinTipoPagamentoDinamico
{
    public static final String SUCESS_PAGAMENTO_DINHEIRO = "SUCESS_PAGAMENTO_DINHEIRO";
    public static final String SUCESS_PAGAMENTO_CHEQUE = "SUCESS_PAGAMENTO_CHEQUE";
    public static final String SUCESS_PAGAMENTO_CHEQUE_BANCO = "SUCESS_PAGAMENTO_CHEQUE_BANCO";
    public static final String SUCESS_PAGAMENTO_DEBITO = "SUCESS_PAGAMENTO_DEBITO";
    public static final String SUCESS_PAGAMENTO_CREDITO = "SUCESS_PAGAMENTO_CREDITO";
    public static final String SUCESS_PAGAMENTO_DEBITO_FLUXO_PROPRIO = "SUCESS_PAGAMENTO_DEBITO_FLUXO_PROPRIO";
    public static final String SUCESS_PAGAMENTO_CREDITO_FLUXO_PROPRIO = "SUCESS_PAGAMENTO_CREDITO_FLUXO_PROPRIO";

    public static final String SUCESS_PAGAMENTO_CARTAO_PROPRIO = "SUCESS_PAGAMENTO_CARTAO_PROPRIO";


    public static final String ERROR = "ERROR";

    public String execute(com.fensaro.ctfclient.operacoes.Process processo)
    {
        // The flag is read up front but changes the result only for codes 4 and 5.
        boolean fluxoProprio = Contexto.getContexto().isCorbanExecutaSubfluxos();

        if(Contexto.getContexto().getTipoPagamento() == 1)
        {
            return SUCESS_PAGAMENTO_DINHEIRO;
        }
        else if(Contexto.getContexto().getTipoPagamento() == 2)
        {
            return SUCESS_PAGAMENTO_CHEQUE;
        }
        else if (Contexto.getContexto().getTipoPagamento() == 3)
        {
            return SUCESS_PAGAMENTO_CHEQUE_BANCO;
        }
        else if (Contexto.getContexto().getTipoPagamento() == 4)
        {
            // Example: code 4 with the flag true gives SUCESS_PAGAMENTO_DEBITO_FLUXO_PROPRIO, and
            // with it false SUCESS_PAGAMENTO_DEBITO.
            if(fluxoProprio) {
                return SUCESS_PAGAMENTO_DEBITO_FLUXO_PROPRIO;
            }
            return SUCESS_PAGAMENTO_DEBITO;
        }
        else if (Contexto.getContexto().getTipoPagamento() == 5)
        {
            // Same split as for code 4: the flag chooses between the two credit outcomes.
            if(fluxoProprio) {
                return SUCESS_PAGAMENTO_CREDITO_FLUXO_PROPRIO;

            }
            return SUCESS_PAGAMENTO_CREDITO;
        }
        else if(Contexto.getContexto().getTipoPagamento()==6){
          return  SUCESS_PAGAMENTO_CARTAO_PROPRIO;
        }

        return ERROR;
    }
}
