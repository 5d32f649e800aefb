package com.fensaro.ctfclient.operacoes.model;

import java.text.DecimalFormat;

/**
 * Monta os dados de entrada da consulta de cheque.
 */
public class Cheque {

    private Cheque() {
    }

    public static String montaEntradaConsultaCheque(long identificacao,
                                                    int dataAuxiliar,
                                                    int loteAuxiliar,
                                                    int numeroAuxiliar,
                                                    String tipoRede,
                                                    long identEmpresa,
                                                    int moedaTroco,
                                                    String num1,
                                                    String num2
    ) {
        // Fixed-width layout: identificacao 12, dataAuxiliar 4, loteAuxiliar 4, numeroAuxiliar
        // with no padding, tipoRede 17, identEmpresa 10, moedaTroco 3, then the variable part.
        // DecimalFormat pads with zeros but never cuts, so values that are too large make fields
        // longer.
        StringBuffer buffer = new StringBuffer();
        DecimalFormat df2 = new DecimalFormat("00");
        
        DecimalFormat df1 = new DecimalFormat("00");
        
        buffer.append(new DecimalFormat("000000000000").format(identificacao));
        buffer.append(new DecimalFormat("0000").format(dataAuxiliar));
        buffer.append(new DecimalFormat("0000").format(loteAuxiliar));
        buffer.append(numeroAuxiliar);
        // A null tipoRede counts as zero. Any text that is not a number throws
        // NumberFormatException.
        buffer.append(new DecimalFormat("00000000000000000").format(Long.parseLong((tipoRede == null) ? "0" : tipoRede)));
        buffer.append(new DecimalFormat("0000000000").format(identEmpresa));
        buffer.append(new DecimalFormat("000").format(moedaTroco));

        // If either part is null, both are left out and two zero lengths are written.
        if (num1 == null || num2 == null) {
            //parte variavel nula
            buffer.append("0000");
        } else {
            // Each part has a two-digit length before it, e.g. num1 "123" and num2 "45" give
            // "03123" + "0245".
            buffer.append(df1.format(num1.length()));
            buffer.append(num1);
            buffer.append(df1.format(num2.length()));
            buffer.append(num2);            
        }

        return buffer.toString();
    }
}
