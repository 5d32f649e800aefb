package com.fensaro.ctfclient.operacoes.model;

import java.text.DecimalFormat;

/**
 * Monta os dados de entrada da consulta de cheque.
 */
public class Cheque {

    private Cheque() {
    }

    public static String montaEntradaConsultaCheque(long numeroCheque,
                                                    int banco,
                                                    int agencia,
                                                    int tipoDocumento,
                                                    String documento,
                                                    long contaCorrente,
                                                    int pracaCompensacao,
                                                    String ddd,
                                                    String telefone
    ) {
        // Fixed-width layout: numeroCheque 12, banco 4, agencia 4, tipoDocumento with no padding,
        // documento 17, contaCorrente 10, pracaCompensacao 3, then the variable part.
        // DecimalFormat pads with zeros but never cuts, so values that are too large make fields
        // longer.
        StringBuffer buffer = new StringBuffer();
        DecimalFormat df1 = new DecimalFormat("00");
        
        buffer.append(new DecimalFormat("000000000000").format(numeroCheque));
        buffer.append(new DecimalFormat("0000").format(banco));
        buffer.append(new DecimalFormat("0000").format(agencia));
        buffer.append(tipoDocumento);
        // A null documento counts as zero. Any text that is not a number throws
        // NumberFormatException.
        buffer.append(new DecimalFormat("00000000000000000").format(Long.parseLong((documento == null) ? "0" : documento)));
        buffer.append(new DecimalFormat("0000000000").format(contaCorrente));
        buffer.append(new DecimalFormat("000").format(pracaCompensacao));

        // If either part is null, both are left out and two zero lengths are written.
        if (ddd == null || telefone == null) {
            //parte variavel nula
            buffer.append("0000");
        } else {
            // Each part has a two-digit length before it, e.g. ddd "123" and telefone "45" give
            // "03123" + "0245".
            buffer.append(df1.format(ddd.length()));
            buffer.append(ddd);
            buffer.append(df1.format(telefone.length()));
            buffer.append(telefone);            
        }

        return buffer.toString();
    }
}
