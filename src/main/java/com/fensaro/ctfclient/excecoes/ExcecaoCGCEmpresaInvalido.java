/*
 * Specializes ExcecaoStringInvalido with the default code TRPA12. The no-argument form yields the
 * message "TRPA12 - []".
 */
package com.fensaro.ctfclient.excecoes;

public class ExcecaoCGCEmpresaInvalido extends ExcecaoStringInvalido {
    private static final long serialVersionUID = 1L;

    public ExcecaoCGCEmpresaInvalido() {
        super("TRPA12");
    }

    public ExcecaoCGCEmpresaInvalido(String codigo) {
        super(codigo);
    }
}
