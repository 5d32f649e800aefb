/*
 * Holds the inputs of a GoOnChip command in an object that is built once through its Builder and
 * then only read through getters. The Builder constructor takes the acquirer index, the encryption
 * mode and the key index. Each informa method sets one optional value and returns the same
 * Builder, so the calls can be chained before build. build copies every Builder field into a new
 * instance through the private constructor, so Builder calls made afterwards do not touch an
 * instance already built. Arrays and the risk-management object are the exception, because their
 * references are shared. GoOnChipCallback delivers the command's SaidaComandoGoOnChip, and
 * ParametrosTerminalRiskManagement groups four values that keep their own setters.
 */
package br.com.talrezo.sunmi.bibliotecapinpad.entradas;

import br.com.talrezo.sunmi.bibliotecapinpad.definicoes.ModoCriptografia;
import br.com.talrezo.sunmi.bibliotecapinpad.saidas.SaidaComandoGoOnChip;

public class EntradaComandoGoOnChip
{
	private int		indiceAdquirente;
	private byte    tipoTransacao;
	private long    valorTotal;
	private long    valorTroco;
	private int     codigoMoeda;
	private boolean panNaListaExcecao;
	private boolean forcaTransacaoOnline;
	private boolean permiteBypass;
	private ModoCriptografia modoCriptografia;
	private int     indiceChave;
	private byte[]  workingKey;
	private String  mensagemPin;
	private ParametrosTerminalRiskManagement parametrosTerminalRiskManagement;
	private byte[]  dadosEMV;
	private byte[]  listaTagsEMV;
	private int     timeoutInatividade;

	/**
	 * Private, so instances come only from Builder.build. Any field not set on the Builder arrives
	 * as 0, false or null.
	 */
	private EntradaComandoGoOnChip(Builder builder)
	{
		indiceAdquirente = builder.indiceAdquirente;
		tipoTransacao = builder.tipoTransacao;
		valorTotal = builder.valorTotal;
		valorTroco = builder.valorTroco;
		codigoMoeda = builder.codigoMoeda;
		panNaListaExcecao = builder.panNaListaExcecao;
		forcaTransacaoOnline = builder.forcaTransacaoOnline;
		permiteBypass = builder.permiteBypass;
		modoCriptografia = builder.modoCriptografia;
		indiceChave = builder.indiceChave;
		// Keeps the array reference passed to informaWorkingKey rather than a copy, so writes to
		// that array after build are visible through obtemWorkingKey.
		workingKey = builder.workingKey;
		mensagemPin = builder.mensagemPin;
		// The risk-management object is shared by reference and can still change through its
		// informa setters after build.
		parametrosTerminalRiskManagement = builder.parametrosTerminalRiskManagement;
		dadosEMV = builder.dadosEMV;
		listaTagsEMV = builder.listaTagsEMV;
		timeoutInatividade = builder.timeoutInatividade;
	}

	public boolean forcaTransacaoOnline()
	{
		return forcaTransacaoOnline;
	}

	public int obtemCodigoMoeda()
	{
		return codigoMoeda;
	}

	public byte[] obtemDadosEMV()
	{
		return dadosEMV;
	}

	public int obtemIndiceAdquirente()
	{
		return indiceAdquirente;
	}

	public int obtemIndiceChave()
	{
		return indiceChave;
	}

	public byte[] obtemListaTagsEMV()
	{
		return listaTagsEMV;
	}

	public String obtemMensagemPin()
	{
		return mensagemPin;
	}

	public ModoCriptografia obtemModoCriptografia()
	{
		return modoCriptografia;
	}

	public ParametrosTerminalRiskManagement obtemParametrosTerminalRiskManagement()
	{
		return parametrosTerminalRiskManagement;
	}

	public int obtemTimeoutInatividade()
	{
		return timeoutInatividade;
	}

	public byte obtemTipoTransacao()
	{
		return tipoTransacao;
	}

	public long obtemValorTotal()
	{
		return valorTotal;
	}

	public long obtemValorTroco()
	{
		return valorTroco;
	}

	public byte[] obtemWorkingKey()
	{
		return workingKey;
	}

	public boolean panNaListaExcecao()
	{
		return panNaListaExcecao;
	}

	public boolean permiteBypass()
	{
		return permiteBypass;
	}

	public static class Builder
	{
		private int     indiceAdquirente;
		private byte    tipoTransacao;
		private long    valorTotal;
		private long    valorTroco;
		private int     codigoMoeda;
		private boolean panNaListaExcecao;
		private boolean forcaTransacaoOnline;
		private boolean permiteBypass;
		private ModoCriptografia modoCriptografia;
		private int     indiceChave;
		private byte[]  workingKey;
		private String  mensagemPin;
		private ParametrosTerminalRiskManagement parametrosTerminalRiskManagement;
		private byte[]  dadosEMV;
		private byte[]  listaTagsEMV;
		private int     timeoutInatividade;

		/**
		 * Only these three values are set up front. Every other field keeps its Java default until
		 * its informa method is called; for example, codigoMoeda stays 0 and mensagemPin stays
		 * null.
		 */
		public Builder(int indiceAdquirente, ModoCriptografia modoCriptografia, int indiceChave)
		{
			this.indiceAdquirente = indiceAdquirente;
			this.modoCriptografia = modoCriptografia;
			this.indiceChave = indiceChave;
		}

		/**
		 * May be called more than once. Each call yields a separate instance from the Builder's
		 * current values, but those instances share the array and risk-parameter references.
		 */
		public EntradaComandoGoOnChip build()
		{
			return new EntradaComandoGoOnChip(this);
		}

		public Builder informaCodigoMoeda(int codigoMoeda)
		{
			this.codigoMoeda = codigoMoeda;
			return this;
		}

		public Builder informaDadosEMV(byte[] dadosEMV)
		{
			this.dadosEMV = dadosEMV;
			return this;
		}

		public Builder informaForcaTransacaoOnline(boolean forcaTransacaoOnline)
		{
			this.forcaTransacaoOnline = forcaTransacaoOnline;
			return this;
		}

		public Builder informaListaTagsEMV(byte[] listaTagsEMV)
		{
			this.listaTagsEMV = listaTagsEMV;
			return this;
		}

		public Builder informaMensagemPin(String mensagemPin)
		{
			this.mensagemPin = mensagemPin;
			return this;
		}

		public Builder informaPanNaListaExcecao(boolean panNaListaExcecao)
		{
			this.panNaListaExcecao = panNaListaExcecao;
			return this;
		}

		public Builder informaParametrosTerminalRiskManagement(ParametrosTerminalRiskManagement parametrosTerminalRiskManagement)
		{
			this.parametrosTerminalRiskManagement = parametrosTerminalRiskManagement;
			return this;
		}

		public Builder informaPermiteBypass(boolean permiteBypass)
		{
			this.permiteBypass = permiteBypass;
			return this;
		}

		public Builder informaTimeoutInatividade(int timeoutInatividade)
		{
			this.timeoutInatividade = timeoutInatividade;
			return this;
		}

		public Builder informaTipoTransacao(byte tipoTransacao)
		{
			this.tipoTransacao = tipoTransacao;
			return this;
		}

		public Builder informaValorTotal(long valorTotal)
		{
			this.valorTotal = valorTotal;
			return this;
		}

		public Builder informaValorTroco(long valorTroco)
		{
			this.valorTroco = valorTroco;
			return this;
		}

		public Builder informaWorkingKey(byte[] workingKey)
		{
			this.workingKey = workingKey;
			return this;
		}
	}

	/**
	 * The caller implements this to receive the GoOnChip result as a SaidaComandoGoOnChip through
	 * comandoGoOnChipEncerrado.
	 */
	public interface GoOnChipCallback
	{
		void comandoGoOnChipEncerrado(SaidaComandoGoOnChip saidaComandoGoOnChip);
	}

	/**
	 * Unlike the outer class, it is built with the default constructor and changed through
	 * setters. Its fields start at 0 and null and can change at any time, even after the object
	 * has been handed to a built request.
	 */
	public static class ParametrosTerminalRiskManagement
	{
		private byte    maxTargetPercentage;
		private byte    targetPercentage;
		private byte[]  terminalFloorLimit;
		private byte[]  thresholdValue;

		public void informaMaxTargetPercentage(byte maxTargetPercentage)
		{
			this.maxTargetPercentage = maxTargetPercentage;
		}

		public void informaTargetPercentage(byte targetPercentage)
		{
			this.targetPercentage = targetPercentage;
		}

		public void informaTerminalFloorLimit(byte[] terminalFloorLimit)
		{
			this.terminalFloorLimit = terminalFloorLimit;
		}

		public void informaThresholdValue(byte[] thresholdValue)
		{
			this.thresholdValue = thresholdValue;
		}

		public byte obtemMaxTargetPercentage()
		{
			return maxTargetPercentage;
		}

		public byte obtemTargetPercentage()
		{
			return targetPercentage;
		}

		public byte[] obtemTerminalFloorLimit()
		{
			return terminalFloorLimit;
		}

		public byte[] obtemThresholdValue()
		{
			return thresholdValue;
		}
	}
}
