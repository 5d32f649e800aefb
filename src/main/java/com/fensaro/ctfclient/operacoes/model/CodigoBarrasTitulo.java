/*
 * Builds a título from a barcode. The parent constructor checks the code and takes banco, moeda
 * and digito. This class then adds fator, a two-decimal amount and, only for a nonzero fator, a
 * due date counted in days from a base day.
 */
package com.fensaro.ctfclient.operacoes.model;

import java.math.BigDecimal;
import java.util.Calendar;

/**
 * Representa um código de barras de pagamento de título
 *
 */
public class CodigoBarrasTitulo extends CodigoPagamentoTitulo {

    public CodigoBarrasTitulo(String codigoPagamento) {
        super(codigoPagamento);

        setFator(codigoPagamento.substring(5, 9));
        // Indexes 9 to 18 hold the amount in cents, so 0000012345 gives 123.45.
        setValor(new BigDecimal(codigoPagamento.substring(9, 19)).movePointLeft(2));

        //calcula data de vencimento para fatores de vencimento diferentes de 0000
        int fatorVencimento = new Integer(getFator());

        if (fatorVencimento != 0) {
            Calendar calendar = Calendar.getInstance();
            // Month 9 is zero-based in Calendar. Only day, month and year are set, so the current
            // time of day is kept. Adding fator days rolls over months and years; fator 0001 gives
            // the day after the base day.
            calendar.set(Calendar.DAY_OF_MONTH, 7);
            calendar.set(Calendar.MONTH, 9);
            calendar.set(Calendar.YEAR, 1997);
            calendar.add(Calendar.DAY_OF_MONTH, fatorVencimento);
            setDataVencimento(calendar.getTime());
        }

    }

    @Override
    public String toString() {
        return "CodigoBarrasTitulo{" +
                "banco='" + getBanco() + '\'' +
                ", moeda='" + getMoeda() + '\'' +
                ", digito='" + getDigito() + '\'' +
                ", fator='" + getFator() + '\'' +
                ", valor=" + getValor() + '\'' +
                ", dataVencimento=" + getDataVencimento() + '\'' +
                ", codigoPagamento=" + getCodigoPagamento() + '\'' +
                ", tipoConta=" + getTipoConta() +
                '}';
    }
}
