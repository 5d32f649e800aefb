package com.fensaro.ctfclient.operacoes.entrada;

/**
 * Classe que mapea todos os motivos possiveis de um desfazimento de uma
 * operacao.
 */
public interface IMotivoDesfazimento {

    /**
     * Motivo do desfazimento devido a uma transacao em questao no CTF.
     */
    int DESFAZIMENTO_TRANSACAO_PDV = 1;

    /**
     * Motivo do desfazimento devido a um advice.
     */
    int DESFAZIMENTO_ADVICE = 2;

    /**
     * Motivo do desfazimento quando o pagamento for parcial e nao for aceito
     * valor restante em outra modalidade.
     */
    int DESFAZIMENTO_PAGAMENTO_PARCIAL_VALOR_TRANSACAO = 3;

    /**
     * Motivo do desfazimento quando houver um saque nao efetuado e for
     * retornado NEGADO.
     */
    int DESFAZIMENTO_COMPRA_E_SAQUE_NEGADO = 4;

    /**
     * Motivo do desfazimento solicitado pelo PDV - desfazer todas transacoes.
     */
    int DESFAZIMENTO_SOLICITADO_PDV_TODAS_TRANSACOES = 11;

    /**
     * Motivo do desfazimento devido a um erro no Pinpad.
     */
    int DESFAZIMENTO_ERRO_PINPAD = 12;

}
