/*
 * Carries the inputs of the GetCard command: the transaction date and time, the acquirer index,
 * the application types, the total amount, a timestamp string, the accepted AID records and
 * whether contactless reading is allowed. The values are fixed at construction, and the lists are
 * kept as given rather than copied. The result arrives as a SaidaComandoGetCard through
 * GetCardCallback.
 */
package br.com.talrezo.sunmi.bibliotecapinpad.entradas;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import br.com.talrezo.sunmi.bibliotecapinpad.saidas.SaidaComandoGetCard;

/**
 * Entrada do comando GetCard: dados da transação e os registros AID aceitos.
 */
public class EntradaComandoGetCard
{
	private Date dataHoraTransacao;
	private int indiceAdquirente;
	private List<Integer> tipoAplicacao;
	private long valorTotal;
	private String timestamp;
	private ListaRegistrosAID listaRegistrosAID;
	private boolean permiteCtls;

	public EntradaComandoGetCard(Date dataHoraTransacao, int indiceAdquirente, List<Integer> tipoAplicacao,
			long valorTotal, String timestamp, ListaRegistrosAID listaRegistrosAID, boolean permiteCtls)
	{
		this.dataHoraTransacao = dataHoraTransacao;
		this.indiceAdquirente = indiceAdquirente;
		this.tipoAplicacao = tipoAplicacao;
		this.valorTotal = valorTotal;
		this.timestamp = timestamp;
		this.listaRegistrosAID = listaRegistrosAID;
		this.permiteCtls = permiteCtls;
	}

	public Date obtemDataHoraTransacao()
	{
		return dataHoraTransacao;
	}

	public int obtemIndiceAdquirente()
	{
		return indiceAdquirente;
	}

	public List<Integer> obtemTipoAplicacao()
	{
		return tipoAplicacao;
	}

	public long obtemValorTotal()
	{
		return valorTotal;
	}

	public String obtemTimestamp()
	{
		return timestamp;
	}

	public ListaRegistrosAID obtemListaRegistrosAID()
	{
		return listaRegistrosAID;
	}

	public boolean permiteCtls()
	{
		return permiteCtls;
	}

	/**
	 * Pares (índice do adquirente, índice do registro) da tabela AID.
	 */
	public static class ListaRegistrosAID
	{
		/**
		 * Kept in step with listaIndiceRegistro: entry i of both lists together is one (acquirer,
		 * record) pair.
		 */
		private List<Integer> listaIndiceAdquirente = new ArrayList<>();
		private List<Integer> listaIndiceRegistro = new ArrayList<>();

		/**
		 * Appends to both lists together, so they keep the same length. For example,
		 * adicionaEntrada(2, 5) then adicionaEntrada(3, 1) gives [2, 3] and [5, 1]. Duplicate
		 * pairs are kept.
		 */
		public void adicionaEntrada(int indiceAdquirente, int indiceRegistro)
		{
			listaIndiceAdquirente.add(indiceAdquirente);
			listaIndiceRegistro.add(indiceRegistro);
		}

		/**
		 * Returns the live list; changing it without the matching change to the other list breaks
		 * the pairing.
		 */
		public List<Integer> getListaIndiceAdquirente()
		{
			return listaIndiceAdquirente;
		}

		public List<Integer> getListaIndiceRegistro()
		{
			return listaIndiceRegistro;
		}
	}

	public interface GetCardCallback
	{
		void comandoGetCardEncerrado(SaidaComandoGetCard saidaComandoGetCard);
	}
}
