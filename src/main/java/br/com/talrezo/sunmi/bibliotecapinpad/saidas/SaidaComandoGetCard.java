/*
 * Holds the outcome of a GetCard command: the kind of card read, the status of the last chip read,
 * the contactless device type, EMV data, AID table information and the card's own data. Each value
 * is set by an informa method and read by an obtem method, and nothing is validated or derived.
 * Card details live in the inner DadosCartao class. InformacaoTabelaAID pairs an application type
 * with a ListaRegistrosAID from EntradaComandoGetCard. Three enums name the possible card kinds,
 * chip read states and contactless form factors.
 */
package br.com.talrezo.sunmi.bibliotecapinpad.saidas;

import br.com.talrezo.sunmi.bibliotecapinpad.definicoes.CodigosRetorno;
import br.com.talrezo.sunmi.bibliotecapinpad.entradas.EntradaComandoGetCard;

import java.util.Date;
import java.util.List;

public class SaidaComandoGetCard
{
	private byte[]                    dadosEMV;
	private List<InformacaoTabelaAID> informacaoTabelaAIDs;
	private CodigosRetorno resultadoOperacao;
	private StatusUltimaLeituraChip statusUltimaLeituraChip;
	private TipoCartaoLido		tipoCartaoLido;
	/**
	 * Set through informaTipoDispositivoCtls; obtemTipoDispositivoCtls returns null until then.
	 */
	private TipoDispositivoCtls tipoDispositivoCtls;
	/**
	 * Starts with an empty DadosCartao bound to this instance, so obtemDadosCartao returns a
	 * non-null value unless informaDadosCartao is given null. The other object fields start as
	 * null.
	 */
	private DadosCartao dadosCartao = new DadosCartao();

	/**
	 * Replaces the card data as a whole object. Nothing checks which SaidaComandoGetCard the given
	 * DadosCartao was created from.
	 */
	public void informaDadosCartao(DadosCartao dadosCartao)
	{
		this.dadosCartao = dadosCartao;
	}

	public void informaDadosEMV(byte[] dadosEMV)
	{
		this.dadosEMV = dadosEMV;
	}

	public void informaInformacaoTabelaAIDs(List<InformacaoTabelaAID> informacaoTabelaAIDs)
	{
		this.informacaoTabelaAIDs = informacaoTabelaAIDs;
	}

	public void informaResultadoOperacao(CodigosRetorno resultadoOperacao)
	{
		this.resultadoOperacao = resultadoOperacao;
	}

	public void informaStatusUltimaLeituraChip(
			StatusUltimaLeituraChip statusUltimaLeituraChip)
	{
		this.statusUltimaLeituraChip = statusUltimaLeituraChip;
	}

	public void informaTipoCartaoLido(TipoCartaoLido tipoCartaoLido)
	{
		this.tipoCartaoLido = tipoCartaoLido;
	}

	public void informaTipoDispositivoCtls(TipoDispositivoCtls tipoDispositivoCtls)
	{
		this.tipoDispositivoCtls = tipoDispositivoCtls;
	}

	public DadosCartao obtemDadosCartao()
	{
		return dadosCartao;
	}

	public byte[] obtemDadosEMV()
	{
		return dadosEMV;
	}

	public List<InformacaoTabelaAID> obtemInformacaoTabelaAIDs()
	{
		return informacaoTabelaAIDs;
	}

	public CodigosRetorno obtemResultadoOperacao()
	{
		return resultadoOperacao;
	}

	public StatusUltimaLeituraChip obtemStatusUltimaLeituraChip()
	{
		return statusUltimaLeituraChip;
	}

	public TipoCartaoLido obtemTipoCartaoLido()
	{
		return tipoCartaoLido;
	}

	public TipoDispositivoCtls obtemTipoDispositivoCtls()
	{
		return tipoDispositivoCtls;
	}

	/**
	 * Declared as an inner class, not a static one, so each instance needs an enclosing
	 * SaidaComandoGetCard. Outside this class it is created as saida.new DadosCartao(). Its int
	 * fields start at 0 and its object fields at null.
	 */
	public class DadosCartao
	{
		private Date   dataVencimento;
		private int    issuerCountryCode;
		private String nomeAplicacao;
		private String nomePortador;
		private String pan;
		private int    panSequenceNumber;
		private String trilha1;
		private String trilha2;
		private String trilha3;

		public void informaDataVencimento(Date dataVencimento)
		{
			this.dataVencimento = dataVencimento;
		}

		public void informaIssuerCountryCode(int issuerCountryCode)
		{
			this.issuerCountryCode = issuerCountryCode;
		}

		public void informaNomeAplicacao(String nomeAplicacao)
		{
			this.nomeAplicacao = nomeAplicacao;
		}

		public void informaNomePortador(String nomePortador)
		{
			this.nomePortador = nomePortador;
		}

		public void informaPan(String pan)
		{
			this.pan = pan;
		}

		public void informaPanSequenceNumber(int panSequenceNumber)
		{
			this.panSequenceNumber = panSequenceNumber;
		}

		public void informaTrilha1(String trilha1)
		{
			this.trilha1 = trilha1;
		}

		public void informaTrilha2(String trilha2)
		{
			this.trilha2 = trilha2;
		}

		public void informaTrilha3(String trilha3)
		{
			this.trilha3 = trilha3;
		}

		public Date obtemDataVencimento()
		{
			return dataVencimento;
		}

		public int obtemIssuerCountryCode()
		{
			return issuerCountryCode;
		}

		public String obtemNomeAplicacao()
		{
			return nomeAplicacao;
		}

		public String obtemNomePortador()
		{
			return nomePortador;
		}

		public String obtemPan()
		{
			return pan;
		}

		public int obtemPanSequenceNumber()
		{
			return panSequenceNumber;
		}

		public String obtemTrilha1()
		{
			return trilha1;
		}

		public String obtemTrilha2()
		{
			return trilha2;
		}

		public String obtemTrilha3()
		{
			return trilha3;
		}
	}

	/**
	 * Static, so it can be created without a SaidaComandoGetCard. tipoAplicacao stays 0 until
	 * informaTipoAplicacao is called.
	 */
	public static class InformacaoTabelaAID
	{
		private EntradaComandoGetCard.ListaRegistrosAID listaRegistrosAID;
		private int	tipoAplicacao;

		public void informaListaRegistrosAID(
				EntradaComandoGetCard.ListaRegistrosAID listaRegistrosAID)
		{
			this.listaRegistrosAID = listaRegistrosAID;
		}

		public void informaTipoAplicacao(int tipoAplicacao)
		{
			this.tipoAplicacao = tipoAplicacao;
		}

		public EntradaComandoGetCard.ListaRegistrosAID obtemListaRegistrosAID()
		{
			return listaRegistrosAID;
		}

		public int obtemTipoAplicacao()
		{
			return tipoAplicacao;
		}
	}

	public enum TipoDispositivoCtls
	{
		CARTAO, TELEFONE_MOVEL, CHAVEIRO, RELOGIO, ETIQUETA_MOVEL, PULSEIRA, CAPA_TELEFONE, TABLET
	}

	public enum StatusUltimaLeituraChip
	{
		BEM_SUCEDIDA, ERRO_PASSIVEL_FALLBACK, APLICACAO_NAO_SUPORTADA
	}

	/**
	 * Two constants, TARJA_SEM_CONTATO and EMV_SEM_CONTATO, cover contactless reads, alongside
	 * magnetic and contact EMV.
	 */
	public enum TipoCartaoLido
	{
		MAGNETICO, EMV_COM_CONTATO, TARJA_SEM_CONTATO, EMV_SEM_CONTATO
	}
}
