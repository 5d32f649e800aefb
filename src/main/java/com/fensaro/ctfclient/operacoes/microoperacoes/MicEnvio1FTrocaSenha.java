/*
 * Sends the 1F PIN-change request, picking the code from the chip application type recorded on the
 * input: credit gives 3V, and debit or voucher gives 3W.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.model.constants.CardApplicationTypeEnum;
import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.constantes.Cartao;

/**
 * Classe que representa a micro operacao de envio de mensagem "1F" TROCA SENHA
 */
public class MicEnvio1FTrocaSenha extends MicAbstractEnvio1F {

    @Override
    public String execute(Process processo) throws ExcecaoNaoLocal {
        return super.execute(processo);
    }

    @Override
    protected String getCodigoTransacao(Process processo) {
        // somente cartao chip, conforme o tipo de aplicacao
        String codigoTransacao;
        // Only a PIN-change operation on a chip card gets a code; any other operation or card type
        // throws IllegalArgumentException.
        if (contexto.getTipoOperacao().equals(OperationEnum.OP_TROCA_SENHA.getDescription())
                && contexto.getCartao() == Cartao.CHIP) {
            int tipoAplicacaoChip = contexto.getEntradaApiTefC().getTipoAplicacaoChip();
            // The enum codes are strings parsed to int for the comparison, and a type matching
            // neither raises IllegalArgumentException. For example, a type equal to the parsed
            // CREDIT code yields 3V.
            if (tipoAplicacaoChip == Integer.parseInt(CardApplicationTypeEnum.CREDIT.getCode())) {
                codigoTransacao = "3V";
            } else if (tipoAplicacaoChip == Integer.parseInt(CardApplicationTypeEnum.DEBIT_OR_VOUCHER.getCode())) {
                codigoTransacao = "3W";
            } else {
                throw new IllegalArgumentException();
            }
        } else {
            throw new IllegalArgumentException();
        }
        return codigoTransacao;
    }

}
