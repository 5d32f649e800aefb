/*
 * Builds an ExcecaoApiAc that captures its own stack trace as strings during construction. When
 * printed, it shows detalhe, then complemento, then its own trace, then the stored cause's trace.
 * Every constructor calls getInformacoesDetalhe right after the parent constructor, so the stack
 * array is filled before the exception escapes. All three printStackTrace overrides print in the
 * same order.
 */
package com.fensaro.ctfclient.excecoes;

import com.fensaro.ctfclient.tools.services.exceptions.ExcecaoLocal;

import java.io.PrintStream;
import java.io.PrintWriter;

/**
 * Classe de erro para tratamento de excecoes nao locais.
 * <p>
 * Criada para tratamento padrao de mensagens de erro
 * 
 */
public class ExcecaoNaoLocal extends ExcecaoApiAc {
    private static final long serialVersionUID = 1L;

    public ExcecaoNaoLocal(ExcecaoLocal excecao) {
        // Only the local exception's message is kept, and it is used as the code. The one-argument
        // parent form then appends " - []", and no cause is stored.
        super(excecao.getMessage());
        getInformacoesDetalhe();
    }

    public ExcecaoNaoLocal(Throwable excecao, String codigo) {
        // An empty complemento still appears in the message. For example, code X with an
        // IOException whose message is "disk" gives "X -  [java.io.IOException, disk]". A null
        // excecao throws NullPointerException while the message is built.
        super(excecao, codigo, "");
        getInformacoesDetalhe();
    }

    public ExcecaoNaoLocal(Throwable excecao, String codigo, String complemento) {
        super(excecao, codigo, complemento);
        getInformacoesDetalhe();
    }

    public ExcecaoNaoLocal(ExcecaoLocal excecao, String codigo,
            String complemento, String detalhe) {
        super(excecao, codigo, complemento, detalhe);
        getInformacoesDetalhe();
    }

    public ExcecaoNaoLocal(String codigo, String complemento, String detalhe) {
        super(codigo, complemento, detalhe);
        getInformacoesDetalhe();
    }

    /**
     * @see java.lang.Throwable#printStackTrace()
     */
    @Override
    public void printStackTrace() {
        // A null or empty detalhe prints nothing. For example, detalhe "" with complemento "abc"
        // prints ":abc" alone on the line.
        if ((getDetalhe() != null) && (!getDetalhe().equals(""))) {
            System.err.print(getDetalhe());
        }

        if ((getComplemento() != null) && (!getComplemento().equals(""))) {
            System.err.print(":" + getComplemento());
        }

        System.err.println();
        super.printStackTrace();

        // The parent constructors keep the cause in their own field and never pass it as
        // Throwable's cause. Because of that, super.printStackTrace omits the cause, and it is
        // printed here instead.
        if (getExcecao() != null) {
            getExcecao().printStackTrace();
        }
    }

    /**
     * @see java.lang.Throwable#printStackTrace(java.io.PrintStream)
     */
    @Override
    public void printStackTrace(PrintStream stream) {
        if ((getDetalhe() != null) && (!getDetalhe().equals(""))) {
            stream.print(getDetalhe());
        }

        if ((getComplemento() != null) && (!getComplemento().equals(""))) {
            stream.print(":" + getComplemento());
        }

        stream.println();
        super.printStackTrace(stream);

        if (getExcecao() != null) {
            getExcecao().printStackTrace(stream);
        }
    }

    /**
     * @see java.lang.Throwable#printStackTrace(java.io.PrintWriter)
     */
    @Override
    public void printStackTrace(PrintWriter writer) {
        if ((getDetalhe() != null) && (!getDetalhe().equals(""))) {
            writer.print(getDetalhe());
        }

        if ((getComplemento() != null) && (!getComplemento().equals(""))) {
            writer.print(":" + getComplemento());
        }

        writer.println();
        super.printStackTrace(writer);

        if (getExcecao() != null) {
            getExcecao().printStackTrace(writer);
        }
    }
}
