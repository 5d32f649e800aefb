/*
 * Specializes ExcecaoStringInvalido with the default code TRPA02. The no-argument form yields the
 * message "TRPA02 - []".
 */
package com.fensaro.ctfclient.excecoes;

public class ExcecaoUsoEmpresaInvalido extends ExcecaoStringInvalido {
    private static final long serialVersionUID = 1L;

    public ExcecaoUsoEmpresaInvalido() {
        super("TRPA02");
    }

    public ExcecaoUsoEmpresaInvalido(String codigo) {
        super(codigo);
    }
}
