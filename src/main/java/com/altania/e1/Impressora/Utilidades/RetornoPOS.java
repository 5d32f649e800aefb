/*
 * Mutable int holder used as an output parameter, as Termica.DirectIO does for the count of bytes
 * read. Starts at 0.
 */
package com.altania.e1.Impressora.Utilidades;

/**
 * Código de retorno passado por referência.
 */
public class RetornoPOS
{
    private int valor;

    public int getValor()
    {
        return valor;
    }

    public void setValor( int valor )
    {
        this.valor = valor;
    }
}
