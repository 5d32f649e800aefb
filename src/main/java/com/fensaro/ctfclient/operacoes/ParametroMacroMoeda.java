package com.fensaro.ctfclient.operacoes;

/**
 * Parametro de macro operacao de moeda, sem necessidade de limite.
 */
public class ParametroMacroMoeda extends ParametroMacroOperacao {

    private static final long serialVersionUID = 1L;

    public ParametroMacroMoeda(String descricao) {
        // Currency macros never require a limit, so precisaLimite is always false at construction.
        super(false, descricao);
    }
}
