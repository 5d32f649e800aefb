/*
 * Mutable text holder used as an output parameter. Starts as an empty string, and setValor stores
 * whatever it receives.
 */
package com.altania.e1.Impressora.Utilidades;

/**
 * Texto passado por referência.
 */
public class StringRef
{
    private String valor = "";

    public String getValor()
    {
        return valor;
    }

    public void setValor( String valor )
    {
        this.valor = valor;
    }
}
