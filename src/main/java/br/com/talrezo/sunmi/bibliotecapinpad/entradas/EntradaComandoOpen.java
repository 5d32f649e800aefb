/*
 * Wraps the InterfaceUsuarioPinpad given to an Open command and returns it through a single
 * getter. OpenCallback reports the end of the command with a CodigosRetorno.
 */
package br.com.talrezo.sunmi.bibliotecapinpad.entradas;

import br.com.talrezo.sunmi.bibliotecapinpad.InterfaceUsuarioPinpad;
import br.com.talrezo.sunmi.bibliotecapinpad.definicoes.CodigosRetorno;

public class EntradaComandoOpen
{
	private InterfaceUsuarioPinpad interfaceUsuarioPinpad;

	public EntradaComandoOpen(InterfaceUsuarioPinpad interfaceUsuarioPinpad)
	{
		this.interfaceUsuarioPinpad = interfaceUsuarioPinpad;
	}

	public InterfaceUsuarioPinpad obtemInterfaceUsuarioPinpad()
	{
		return interfaceUsuarioPinpad;
	}

	public interface OpenCallback
	{
		public void comandoOpenEncerrado(CodigosRetorno codigoRetorno);
	}
}
