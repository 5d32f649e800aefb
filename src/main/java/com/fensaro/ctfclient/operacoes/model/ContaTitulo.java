package com.fensaro.ctfclient.operacoes.model;

/**
 * Representa um título a ser registrado
 *
 */
public class ContaTitulo extends Conta {

    @Override
    public String toString() {
        // The type line comes first and is followed by the Conta fields.
        return "Tipo de Conta = Titulo\n" +  super.toString();

    }

}
