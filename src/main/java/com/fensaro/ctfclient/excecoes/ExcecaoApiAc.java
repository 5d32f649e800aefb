package com.fensaro.ctfclient.excecoes;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.PrintWriter;
import java.util.ArrayList;

/**
 * Excecao basica da API.
 * <p>
 * Cada implementacao filha dessa excecao deve definir seu codigo de mensagem
 * resultante no construtor de sua classe.
 * <p>
 * Ainda possui um campo Stack para armazenar o Stack proveniente da excecao.
 */
public class ExcecaoApiAc extends Exception {
    private static final long serialVersionUID = 1L;
    private String[] stack;

    /**
     * Codigo de erro para esta excecao.
     */
    private String codigo;

    /**
     * Complemento sem formatacao.
     */
    private String complemento;

    /**
     * Detalhe com formatacao.
     */
    private String detalhe;

    /**
     * Excecao de origem.
     */
    private Throwable excecao;

    /**
     * Construtor padrao, deve ser sempre associado a um codigo.
     */
    public ExcecaoApiAc() {
        // A bare construction falls back to the generic code "EX01", giving the message "EX01 -
        // []".
        this("EX01");
    }

    /**
     * Construtor com codigo de erro.
     * 
     * @param codigo
     *            Codigo de erro a ser propagado.
     */
    public ExcecaoApiAc(String codigo) {
        // The message carries the code followed by an empty bracket, so "EX05" becomes "EX05 -
        // []".
        super(String.format("%s - []", codigo));
        this.complemento = "";
        this.detalhe = "";
        this.codigo = codigo;

    }

    /**
     * Construtor basico deste objeto.
     * 
     * @param codigo
     *            Identificador do erro mapeado por ctf.
     * @param complemento
     *            Complemento que sera inserido no lugar de variaveis.
     * @param detalhe
     *            Informacao adicional que sera superposta ao erro existente.
     */
    public ExcecaoApiAc(String codigo, String complemento, String detalhe) {
        // Example: ("EX02", "campo", "linha 3") gives the message "EX02 - campo [linha 3]".
        super(String.format("%s - %s [%s]", codigo, complemento, detalhe));
        this.codigo = codigo;
        this.complemento = complemento;
        this.detalhe = detalhe;
    }

    /**
     * Construtor basico deste objeto.
     * 
     * @param codigo
     *            Identificador do erro mapeado por ctf.
     * @param complemento
     *            Complemento que sera inserido no lugar de variaveis.
     */
    public ExcecaoApiAc(String codigo, String complemento) {
        // Example: ("EX05", "cliente") gives "EX05 - cliente", with no bracket.
        super(String.format("%s - %s", codigo, complemento));
        this.detalhe = "";
        this.codigo = codigo;
        this.complemento = complemento;
    }

    /**
     * Construtor basico deste objeto.
     * 
     * @param excecao
     *            Excecao geradora do erro.
     * @param codigo
     *            Identificador do erro mapeado por ctf.
     * @param complemento
     *            Complemento que sera inserido no lugar de variaveis.
     */
    public ExcecaoApiAc(Throwable excecao, String codigo, String complemento) {
        // The cause must not be null, because its class name and message are read while the super
        // message is built. Example: "EX01 - x [java.io.IOException, falha]".
        super(String.format("%s - %s [%s, %s]", codigo, complemento, excecao
                .getClass().getName(), excecao.getMessage()));
        detalhe = "";
        this.codigo = codigo;
        this.complemento = complemento;
        this.excecao = excecao;
    }

    /**
     * Construtor basico deste objeto.
     * 
     * @param excecao
     *            Excecao geradora do erro.
     * @param codigo
     *            Identificador do erro mapeado por ctf.
     * @param complemento
     *            Complemento que sera inserido no lugar de variaveis.
     * @param detalhe
     *            Informacao formatada para complemento.
     */
    public ExcecaoApiAc(Throwable excecao, String codigo, String complemento,
            String detalhe) {
        // Unlike the other constructors, the message puts the detail before the cause's class name
        // and message.
        super(String.format("%s - %s [%s, %s, %s]", codigo, complemento,
                detalhe, excecao.getClass().getName(), excecao.getMessage()));
        this.codigo = codigo;
        this.complemento = complemento;
        this.excecao = excecao;
        this.detalhe = detalhe;
    }

    /**
     * Construtor basico deste objeto.
     * 
     * @param codigo
     *            Identificador do erro mapeado por ctf.
     * @param complemento
     *            Complemento que sera inserido no lugar de variaveis.
     * @param detalhe
     *            Informacao adicional que sera superposta ao erro existente.
     */
    public ExcecaoApiAc(String codigo, String complemento, String detalhe,
            Throwable excecao) {
        // Only the code becomes the message here; complemento, detalhe and the cause are kept in
        // fields but are not shown by getMessage.
        super(codigo);
        this.codigo = codigo;
        this.complemento = complemento;
        this.detalhe = detalhe;
        this.excecao = excecao;
    }

    /**
     * Obtem o StackTrace a partir de uma excecao.
     * 
     * @param excecao
     *            Excecao a ser avaliada.
     * 
     * @return Rastreio da excecao em forma de um arranjo de Strings.
     */
    public final static String[] getStackTraceComoString(Throwable excecao) {
        ByteArrayOutputStream saida = new ByteArrayOutputStream();
        PrintWriter ps = new PrintWriter(saida);
        excecao.printStackTrace(ps);
        // The writer is closed before the bytes are read, which flushes the buffered PrintWriter;
        // otherwise the buffer could still be empty.
        ps.close();
        ByteArrayInputStream entrada = new ByteArrayInputStream(saida
                .toByteArray());
        InputStreamReader r = new InputStreamReader(entrada);
        LineNumberReader lr = new LineNumberReader(r);
        ArrayList linhas = new ArrayList();

        try {
            String linha = lr.readLine();
            while (linha != null) {
                linhas.add(linha);
                linha = lr.readLine();
            }
        } catch (IOException e) {
        }

        return (String[]) linhas.toArray(new String[linhas.size()]);
    }

    /**
     * Adiciona complemento adicional ao complemento existente.
     * 
     * @param complementoAdicional
     *            Complemento adicional que serah inserido.
     */
    public void appendComplemento(String complementoAdicional) {
        // If complemento is null, the string "null" is prepended. The exception message is not
        // rebuilt after this call.
        complemento += complementoAdicional;
    }

    /**
     * Adiciona detalhe adicional ao detalhe existente.
     * 
     * @param detalheAdicional
     *            Detalhe adicional que serah inserido.
     */
    public void appendDetalhe(String detalheAdicional) {
        // Like appendComplemento, this changes only the field; getMessage keeps the text fixed at
        // construction.
        detalhe += detalheAdicional;
    }

    /**
     * Two exceptions are equal when their messages match, whatever their classes are, so two
     * different subclasses can compare equal. hashCode is not overridden to match.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof ExcecaoApiAc) {
            ExcecaoApiAc outra = (ExcecaoApiAc) obj;
            // Throws NullPointerException when this exception's message is null, for example when
            // it was built from a null code.
            return this.getMessage().equals(outra.getMessage());
        }

        return false;
    }

    /**
     * Obtem o Stack de chamadas desta excecao.
     * 
     * @return Stack de chamadas da excecao.
     */
    public String[] getInformacoesDetalhe() {
        if (getStack() == null) {
            setStack(getStackTraceComoString(this));
        }

        return getStack();
    }

    /**
     * @return Retorna o atributo codigo.
     */
    public String getCodigo() {
        return codigo;
    }

    /**
     * @return Retorna o atributo complemento.
     */
    public String getComplemento() {
        return complemento;
    }

    /**
     * @return Retorna o atributo detalhe.
     */
    public String getDetalhe() {
        return detalhe;
    }

    /**
     * @return Retorna o atributo excecao.
     */
    public Throwable getExcecao() {
        return excecao;
    }

    /**
     * @return Retorna o atributo stack.
     */
    protected final String[] getStack() {
        return stack;
    }

    /**
     * @param pStack
     *            Atribui o valor para stack.
     */
    protected final void setStack(String[] pStack) {
        stack = pStack;
    }
}
