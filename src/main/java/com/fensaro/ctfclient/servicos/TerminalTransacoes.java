package com.fensaro.ctfclient.servicos;

import com.fensaro.ctfclient.integracao.Terminal;

/**
 * Representa um terminal e o numero de transacoes desse terminal
 *
 */
public class TerminalTransacoes
{
	/**
	 * Terminal
	 */
	private Terminal	terminal;

	/**
	 * Numero de transacoes do terminal
	 */
	private int			numeroTransacoes;

	/**
	 * Leaves terminal null and numeroTransacoes at 0 until the setters are called.
	 */
	public TerminalTransacoes()
	{
	}

	/**
	 * @param terminal
	 */
	public TerminalTransacoes( Terminal terminal )
	{
		// numeroTransacoes keeps its default of 0.
		this.terminal = terminal;
	}

	/**
	 * @param terminal
	 * @param numeroTransacoes
	 */
	public TerminalTransacoes( Terminal terminal, int numeroTransacoes )
	{
		this.terminal = terminal;
		this.numeroTransacoes = numeroTransacoes;
	}

	/**
	 * Getter numeroTransacoes
	 * 
	 * @return int
	 */
	public int getNumeroTransacoes()
	{
		return numeroTransacoes;
	}

	/**
	 * Getter Terminal
	 * 
	 * @return Terminal
	 */
	public Terminal getTerminal()
	{
		return terminal;
	}

	/**
	 * Setter numeroTransacoes
	 * 
	 * @param numeroTransacoes
	 */
	public void setNumeroTransacoes( int numeroTransacoes )
	{
		this.numeroTransacoes = numeroTransacoes;
	}

	/**
	 * Setter Terminal
	 * 
	 * @param terminal
	 */
	public void setTerminal( Terminal terminal )
	{
		this.terminal = terminal;
	}
}
