/*
 * Signals a method parameter that fails validation. Each constructor picks an ExcecaoApiAc message
 * format.
 */
package com.fensaro.ctfclient.excecoes;

/**
 * Excecao utilizada no caso de validacao de um parametro invalido dentro do
 * metodo.
 */
public class ExcecaoParametroInvalido extends ExcecaoApiAc {
    private static final long serialVersionUID = 1L;

    public ExcecaoParametroInvalido() {
        super("EX14");
    }

    public ExcecaoParametroInvalido(ExcecaoApiAc e) {
        // Only the other exception's full message is copied, and it is used as the code. For
        // example, a default instance gives "EX14 - [] - []".
        super(e.getMessage());
    }

    public ExcecaoParametroInvalido(String codigo) {
        super(codigo);
    }

    public ExcecaoParametroInvalido(String codigo, String detalhe) {
        // The complemento is empty, so code C with detalhe D gives the message "C -  [D]".
        super(codigo, "", detalhe);
    }
    
    public ExcecaoParametroInvalido(String codigo, String complemento, String detalhe) {
        super(codigo, complemento, detalhe);
    }    
}
