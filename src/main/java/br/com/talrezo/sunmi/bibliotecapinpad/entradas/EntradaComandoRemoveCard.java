/*
 * Carries the message text for a RemoveCard command, fixed at construction. RemoveCardCallback
 * receives a CodigosRetorno through cartaoRemovido.
 */
package br.com.talrezo.sunmi.bibliotecapinpad.entradas;

import br.com.talrezo.sunmi.bibliotecapinpad.definicoes.CodigosRetorno;

public class EntradaComandoRemoveCard
{
	private String mensagemRemoveCard;

	public EntradaComandoRemoveCard(String mensagemRemoveCard)
	{
		this.mensagemRemoveCard = mensagemRemoveCard;
	}

	public String obtemMensagemRemoveCard()
	{
		return mensagemRemoveCard;
	}

	public interface RemoveCardCallback
	{
		public void cartaoRemovido(CodigosRetorno codigoRetorno);
	}
}
