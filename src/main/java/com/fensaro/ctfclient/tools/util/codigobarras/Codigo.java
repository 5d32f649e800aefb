/*
 * Base for codes made of a value plus a separate check digit, compared on both parts. Subclasses
 * supply validaDigito. The two-argument constructor stores both parts through the overridable
 * setters and then requires validaDigito to pass. The one-argument constructor sets only the value
 * and leaves the digit to the subclass.
 */
package com.fensaro.ctfclient.tools.util.codigobarras;

import com.fensaro.ctfclient.excecoes.ExcecaoCodigoInvalido;
import com.fensaro.ctfclient.excecoes.ExcecaoDigitoInvalido;
import com.fensaro.ctfclient.info.tiposgerais.Chave;
import com.fensaro.ctfclient.tools.util.Procedimentos;

import java.io.Serializable;

/**
 * Classe que é usada para diferenciar um código genérico de um numérico
 * puro.
 */
public abstract class Codigo extends Chave implements Serializable {

    //---------------------------------------------------------------
    // Atributos
    //---------------------------------------------------------------
    private static final long serialVersionUID = 1L;
    private static final String MENSAGEM1 = "ID02";
    private static final String MENSAGEM2 = "ID01";
    private static final String MENSAGEM3 = "ID03";
    protected String codigo;
    protected String digitoVerificador;

    //---------------------------------------------------------------
    // Construtores
    //---------------------------------------------------------------
    protected Codigo() {

    }

    /**
     * Because setCodigo is overridable, a subclass version runs here before the subclass's own
     * constructor body.
     */
    public Codigo(String codigo) throws ExcecaoCodigoInvalido,
            ExcecaoDigitoInvalido {
        setCodigo(codigo);
    }

    /**
     * Each setter throws on null or empty input before validaDigito runs, and a failed check
     * throws ExcecaoCodigoInvalido with message key ID02.
     */
    public Codigo(String codigo, String digito) throws ExcecaoCodigoInvalido,
            ExcecaoDigitoInvalido {
        setCodigo(codigo);
        setDigitoVerificador(digito);
        if (!validaDigito())
            throw new ExcecaoCodigoInvalido(MENSAGEM1);
    }

    //---------------------------------------------------------------
    // Métodos de validacao
    //---------------------------------------------------------------
    public boolean equals(Object comp) {
        // Two codes are equal only when both the value and the check digit match, each compared
        // through Procedimentos.compara.
        if (!(comp instanceof Codigo)) {
            return false;
        }
        Codigo transfWrapper = (Codigo) comp;
        return Procedimentos.compara(getCodigo(), transfWrapper.getCodigo())
        && Procedimentos.compara(getDigitoVerificador(), transfWrapper.getDigitoVerificador());
    }

    /**
     * Define o codigo.
     * 
     * @param codigo
     * @throws ExcecaoCodigoInvalido
     */
    protected void setCodigo(String codigo) throws ExcecaoCodigoInvalido {
        // The field is assigned before the null or empty check, so it keeps the rejected value
        // when the exception is thrown.
        this.codigo = codigo;
        if (codigo == null || codigo.equals(""))
            throw new ExcecaoCodigoInvalido(MENSAGEM2);
    }

    protected void setDigitoVerificador(String digito)
            throws ExcecaoDigitoInvalido {
        this.digitoVerificador = digito;
        if (digito == null || digito.equals(""))
            throw new ExcecaoDigitoInvalido(MENSAGEM3);
    }

    public String toString() {
        return (codigo + digitoVerificador);
    }

    protected abstract boolean validaDigito();

    //---------------------------------------------------------------
    // Getters
    //---------------------------------------------------------------
    public String getCodigo() {
        return codigo;
    }

    public String getDigitoVerificador() {
        return digitoVerificador;
    }


}
