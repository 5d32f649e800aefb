package com.fensaro.ctfclient.operacoes.model;

/**
 * Representa um convênio a ser registrado
 *
 */

public class ContaConvenio extends Conta{

    @Override
    public String toString() {
        // The type line comes first and is followed by the Conta fields.
        return "Tipo de Conta = Convenio\n" +  super.toString();

    }
}
