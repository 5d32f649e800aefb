/*
 * Callback with a single method, called without data when closing ends.
 */
package br.com.talrezo.sunmi.bibliotecapinpad.entradas;

/**
 * Entrada do comando Close: a aplicação é avisada quando o fechamento termina.
 */
public interface EntradaComandoClose
{
	void comandoCloseEncerrado();
}
