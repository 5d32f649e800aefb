/*
 * Prepares and sends credit card transactions. When no successful exit exists yet, a
 * first-purchase operation gets a forced expiry date and a non-existent CVV2 on the API input.
 * Partial-approval rules are then applied to input and exit, and the inherited send runs. The
 * transaction code comes from the operation type and, for plain credit, from how the card was
 * read.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.model.CodingCvvBuilder;
import br.com.minonia.model.constants.OperationEnum;
import br.com.minonia.util.operation.TransactionOperationRules;

import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.constantes.Cartao;
import com.fensaro.ctfclient.tools.util.DateUtil;

import java.util.Calendar;
import java.util.Date;

public class MicEnvio1FCredito extends MicAbstractEnvio1F {

    @Override
    public String execute(Process process) throws ExcecaoNaoLocal {

        // A stored exit with return code 0 skips both the input preparation and the send.
        if (contexto.getSaidaApiTefC() != null && contexto.getSaidaApiTefC().getRetorno() == 0) {
            return "UNECESSARY";

        } else {

            // Na primeira compra, vencimento no primeiro dia do mês corrente e CVV2 inexistente.
            if (OperationEnum.OP_CREDITO_PRIMEIRA_COMPRA.getDescription().equals(contexto.getTipoOperacao())) {

                Calendar calendario = Calendar.getInstance();
                // The current date, passed through removerHora, is moved to day 1 of the same
                // month, so any day in a month yields the first of that month.
                calendario.setTime(DateUtil.removerHora(new Date()));
                calendario.set(Calendar.DAY_OF_MONTH, 1);
                contexto.getEntradaApiTefC().setDataVencimento(calendario.getTime());
                contexto.getEntradaApiTefC().setCvv2(CodingCvvBuilder.buildNonExistant());
            }

            // Runs for every send that is not skipped, first purchase or not, with the input,
            // current exit, integration input and config.
            TransactionOperationRules.validaAprovacaoParcial(contexto.getEntradaApiTefC(), contexto.getSaidaApiTefC(),
                    entradaIntegracao, config);

        }

        return super.execute(process);
    }

    @Override
    protected String getCodigoTransacao(Process process) {

        // Plain credit uses 24 for a typed card and 12 for a non-typed read; a card that is
        // neither falls through to the throw. First purchase yields 48 only with a typed card and
        // otherwise also throws. The remaining operation types map to H6, GR, GT and GS.
        String tipoOperacao = contexto.getTipoOperacao();

        if (OperationEnum.OP_CRED_CARTAO_QUALIDADE.getDescription().equals(tipoOperacao)) {
            return "H6";
        } else if (OperationEnum.OP_CREDITO.getDescription().equals(tipoOperacao)) {
            if (contexto.getCartao() == Cartao.DIGITADO) {
                return "24";
            } else if (contexto.isCartaoNaoDigitado()) {
                return "12";
            }
        } else if (OperationEnum.OP_CREDITO_PRIMEIRA_COMPRA.getDescription().equals(tipoOperacao)
                && contexto.getCartao() == Cartao.DIGITADO) {
            return "48";
        } else if (OperationEnum.OP_PAGAMENTO_FATURA_CARTAO_CREDITO.getDescription().equals(tipoOperacao)) {
            return "GR";
        } else if (OperationEnum.OP_PAGAMENTO_CONTA_BANCARIA.getDescription().equals(tipoOperacao)) {
            return "GT";
        } else if (OperationEnum.OP_PAGAMENTO_CONTA_CONCESSIONARIA.getDescription().equals(tipoOperacao)) {
            return "GS";
        }

        throw new IllegalStateException("Codigo da transação não encotrada");
    }
}
