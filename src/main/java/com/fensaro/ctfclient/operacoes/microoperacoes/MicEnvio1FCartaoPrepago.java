/*
 * Sends the 1F request for prepaid-card operations and, from the API output, decides whether the
 * flow must next capture an amount. Codes are chosen from the integration input's numeric
 * operation key rather than from the context's description. Before the send, a missing card
 * switches the input's entry mode to the barcode mode kept in the context. After the send, a
 * failed return clears the barcode and the card. A missing amount, a zero amount under the redeem
 * rule, or a variable amount with a real range routes to CAPTURA_VALOR; the variable case also
 * copies the min and max limits into the context.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.model.constants.OperationEnum;
import br.com.minonia.util.operation.TransactionOperationRules;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.Process;

import java.math.BigDecimal;

public class MicEnvio1FCartaoPrepago extends MicAbstractEnvio1F {

    /**
     * Result telling the flow that the amount must be captured before going on.
     */
    public static final String CAPTURA_VALOR = "CAPTURA_VALOR";

    @Override
    public String execute(Process process) throws ExcecaoNaoLocal {
        // For combined activation with pre-authorization, only the query subflow sends; the main
        // flow returns UNECESSARY. This matches the code choice in getCodigoTransacao.
        if(isOperacaoOpAtivacaoPreAutorizacaoCartaoPrePago() && !contexto.isSubFluxoConsulta()){
            return "UNECESSARY";
        }

        EntradaApiTefC entradaApiTefC = contexto.getEntradaApiTefC();
        // With no card in the context, the entry mode is taken from the context's barcode prepaid
        // setting before the send.
        if (contexto.getCartao() == null) {
            entradaApiTefC.setModoEntrada(contexto.getModoEntradaCodigoBarrasCartaoPrepago());
        }

        String result = super.execute(process);

        SaidaApiTefC saidaApiTefC = contexto.getSaidaApiTefC();

        // A null output after the send returns ERRO instead of the inherited result.
        if(saidaApiTefC == null){
            return "ERRO";
        } else if(saidaApiTefC.getRetorno() != 0){
            entradaApiTefC.setCodigoBarrasCartaoPrepago(null);
            contexto.resetCartao();;
        } else if(saidaApiTefC.getValorTransacao() == null){
            return CAPTURA_VALOR;
        } else if(saidaApiTefC.getValorTransacao().compareTo(BigDecimal.ZERO) == 0 && TransactionOperationRules.isPOSARedeem()){
            return CAPTURA_VALOR;
        } else if((TransactionOperationRules.isCartaoPrePagoValorVariavel() &&
                saidaApiTefC.getValorMinimoPrePago().compareTo(saidaApiTefC.getValorMaximoPrePago()) < 0 )){
            contexto.setValorMaximoPrePago(saidaApiTefC.getValorMaximoPrePago());
            contexto.setValorMinimoPrePago(saidaApiTefC.getValorMinimoPrePago());

            // Limpando o valor da transação para que o sistema de captura assuma este processo
            saidaApiTefC.setValorTransacao(null);
            return CAPTURA_VALOR;
        }
        return result;
    }

    /**
     * Compares the integration's numeric operation with the enum key; entradaIntegracao must be
     * non-null when this is called.
     */
    private boolean isOperacaoOpAtivacaoPreAutorizacaoCartaoPrePago(){
        return entradaIntegracao.getOperacao() == OperationEnum.OP_ATIVACAO_PRE_AUTORIZACAO_CARTAO_PREPAGO.getKey().intValue();
    }

    @Override
    protected String getCodigoTransacao(Process process) {
        // Each branch compares the integration operation with one enum key, and the first match
        // wins.
        if (entradaIntegracao.getOperacao() == OperationEnum.OP_ATIVACAO_CARTAO_PREPAGO.getKey().intValue()) {
            return "FG";
        } else if (entradaIntegracao.getOperacao() == OperationEnum.OP_RECARGA_CARTAO_PREPAGO_POSA.getKey().intValue()) {
            return "FR";
        } else if (entradaIntegracao.getOperacao() == OperationEnum.OP_PRE_AUTORIZACAO_CARTAO_PREPAGO.getKey().intValue()) {
            return "FM";
        } else if (entradaIntegracao.getOperacao() == OperationEnum.OP_DESATIVACAO_CARTAO_PREPAGO.getKey().intValue()) {
            return "E9";
        } else if (entradaIntegracao.getOperacao() == OperationEnum.OP_ATIVACAO_PRE_AUTORIZACAO_CARTAO_PREPAGO.getKey().intValue()) {
            // In the query subflow the combined operation uses the pre-authorization code, and
            // otherwise the activation code.
            if (contexto.isSubFluxoConsulta()) {
                return "FM";
            }
            return "FG";

        } else if (entradaIntegracao.getOperacao() == OperationEnum.OP_VENDA_FASTPIN.getKey().intValue()) {
            return "FJ";
        } else if (entradaIntegracao.getOperacao() == OperationEnum.OP_RETORNO_FASTPIN.getKey().intValue()) {
            return "FL";
        } else if (entradaIntegracao.getOperacao() == OperationEnum.OP_RESGATE_CARTAO_PREPAGO_POSA.getKey().intValue()){
            return "FN";
        }
        // Unmatched operations return an empty code instead of throwing.
        return "";
    }

}
