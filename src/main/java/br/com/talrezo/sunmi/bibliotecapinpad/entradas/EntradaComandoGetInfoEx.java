/*
 * Carries the inputs of the extended GetInfo command, the kind of information and its index, both
 * fixed at construction. The answer arrives as a SaidaComandoGetInfoEx through GetInfoExCallback.
 */
package br.com.talrezo.sunmi.bibliotecapinpad.entradas;

import br.com.talrezo.sunmi.bibliotecapinpad.saidas.SaidaComandoGetInfoEx;

/**
 * Entrada do comando GetInfo estendido: o tipo de informação e o índice pedido (0 pede todos).
 */
public class EntradaComandoGetInfoEx
{
	private TipoInfo tipoInfo;
	private int indiceInfo;

	public EntradaComandoGetInfoEx(TipoInfo tipoInfo, int indiceInfo)
	{
		this.tipoInfo = tipoInfo;
		this.indiceInfo = indiceInfo;
	}

	public TipoInfo obtemTipoInfo()
	{
		return tipoInfo;
	}

	public int obtemIndiceInfo()
	{
		return indiceInfo;
	}

	/**
	 * The kinds that can be asked for: the general data, the EMV table versions, or one key map
	 * per key system and use.
	 */
	public enum TipoInfo
	{
		INFO_GERAL,
		INFO_VERSAO_TABELAS_EMV,
		INFO_KEYMAP_MKDES_PIN,
		INFO_KEYMAP_MKDES_DATA,
		INFO_KEYMAP_MK3DES_PIN,
		INFO_KEYMAP_MK3DES_DATA,
		INFO_KEYMAP_DUKPTDES_PIN,
		INFO_KEYMAP_DUKPT3DES_PIN,
		INFO_KEYMAP_DUKPT3DES_DATA
	}

	public interface GetInfoExCallback
	{
		void comandoGetInfoExEncerrado(SaidaComandoGetInfoEx saidaComandoGetInfoEx);
	}
}
