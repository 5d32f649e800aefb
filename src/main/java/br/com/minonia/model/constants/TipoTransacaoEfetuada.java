/*
 * Transaction-type constants, each storing its numeric code as a char array, which getValor
 * returns and toString renders through StringUtil.
 */
package br.com.minonia.model.constants;

import com.fensaro.ctfclient.tools.util.StringUtil;

public enum TipoTransacaoEfetuada {
    COMPRA(0),
    SAQUE(1),
    COMPRA_COM_SAQUE_OU_TROCO_CASHBACK(9),
    CANCELAMENTO_REFUND(32),
    CONSULTA_SALDO_OU_OUTROS(48);

    private final char[] valor;

    TipoTransacaoEfetuada(int codigo) {
        // Character.toChars turns the code into the char with that code point; all values here fit
        // one char, so 32 becomes a one-element array holding a space.
        this.valor = Character.toChars(codigo);
    }

    @Override
    public String toString() {
        return "TipoTransacaoEfetuada{" + "valor=" + StringUtil.charArrayToHexString(valor) + '}';
    }

    public char[] getValor() {
        return valor;
    }
}
