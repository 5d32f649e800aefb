package com.fensaro.ctfclient.operacoes.entrada;

/**
 * Mapa de respostas utilizadas pelo processo de pagamento parcial com voucher.
 */
public interface IPagamentoParcialVoucher {

    /**
     * Resposta do processo quando o processo de pagamento parcial no CTF for
     * finalizado com sucesso.
     */
    String RESP_CTF_PAGAMENTO_SALDO_VOUCHER = "01";

}
