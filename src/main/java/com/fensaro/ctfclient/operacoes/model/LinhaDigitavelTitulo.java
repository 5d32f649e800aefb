/*
 * Parses a bank slip's typed line, taking the due-date factor and the amount from fixed positions
 * and turning a non-zero factor into a due date.
 */
package com.fensaro.ctfclient.operacoes.model;

import java.math.BigDecimal;
import java.util.Calendar;

/**
 * Representa linha digitavel aplicavel a boletos bancarios.
 *
 */
public class LinhaDigitavelTitulo extends CodigoPagamentoTitulo {

    public LinhaDigitavelTitulo(final String linhaDigitavel) {

        super(linhaDigitavel);

        // Characters 33 to 36 hold the four-digit factor, and everything from 37 on holds the
        // amount in cents; a line shorter than 37 characters throws
        // StringIndexOutOfBoundsException.
        this.setFator(linhaDigitavel.substring(33, 37));

        // Two implied decimals: "0000012345" becomes 123.45.
        this.setValor(new BigDecimal(linhaDigitavel.substring(37)).movePointLeft(2));

        final int fatorVencimento = new Integer(this.getFator());
        // A factor of zero leaves the due date unset.
        if (fatorVencimento != 0) {
            final Calendar vencimento = Calendar.getInstance();
            vencimento.set(Calendar.DAY_OF_MONTH, 7);
            // Month 9 is October because Calendar months start at 0; the factor is added as days
            // to that base, so factor 1 gives the following day, and the time of day stays that of
            // the call.
            vencimento.set(Calendar.MONTH, 9);
            vencimento.set(Calendar.YEAR, 1997);
            vencimento.add(Calendar.DAY_OF_MONTH, fatorVencimento);

            this.setDataVencimento(vencimento.getTime());
        }
    }

    @Override
    public String toString() {

        return "LinhaDigitavelTitulo{" +
                "banco='" + this.getBanco() + '\''
                + ", moeda='" + this.getMoeda() + '\''
                + ", digito='" + this.getDigito() + '\''
                + ", fator='" + this.getFator() + '\''
                + ", valor=" + this.getValor() + '\''
                + ", dataVencimento=" + this.getDataVencimento() + '\''
                + ", codigoPagamento=" + this.getCodigoPagamento() + '\''
                + ", tipoConta=" + this.getTipoConta()
                + '}';
    }
}
