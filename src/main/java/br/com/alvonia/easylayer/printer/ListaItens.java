/*
 * One item row: name, quantity, unit price and total, all held as strings.
 */
package br.com.alvonia.easylayer.printer;

public class ListaItens {
    public String nomeItem;
    public String qtd;
    public String precoUnitario;
    public String precoTotal;
}
