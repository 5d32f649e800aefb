/*
 * Parameters for ChipDirect, set only in the constructor and turned into command text by CHPHelper
 * inside TaskChipDirect, whose onPostExecute calls comandoChipDirectEncerrado once per run. The
 * nested enums list the accepted slot, operation and PIN-block format values.
 */
package br.com.talrezo.sunmi.bibliotecapinpad.entradas;

import br.com.talrezo.sunmi.bibliotecapinpad.saidas.SaidaComandoChipDirect;

/**
 * Entrada do comando ChipDirect: o comando enviado ao cartão ou SAM do slot escolhido.
 */
public class EntradaComandoChipDirect
{
	private IdentificadorSlotCartao identificadorSlotCartao;
	private Operacao operacao;
	/**
	 * Stored and returned by reference, so later changes to the caller's array show through here.
	 */
	private byte[] comandoCartao;
	private FormatoPinBlock formatoPinBlock;
	private String mensagemPin;

	public EntradaComandoChipDirect(IdentificadorSlotCartao identificadorSlotCartao, Operacao operacao,
			byte[] comandoCartao, FormatoPinBlock formatoPinBlock, String mensagemPin)
	{
		this.identificadorSlotCartao = identificadorSlotCartao;
		this.operacao = operacao;
		this.comandoCartao = comandoCartao;
		this.formatoPinBlock = formatoPinBlock;
		this.mensagemPin = mensagemPin;
	}

	public IdentificadorSlotCartao obtemIdentificadorSlotCartao()
	{
		return identificadorSlotCartao;
	}

	public Operacao obtemOperacao()
	{
		return operacao;
	}

	public byte[] obtemComandoCartao()
	{
		return comandoCartao;
	}

	public FormatoPinBlock obtemFormatoPinBlock()
	{
		return formatoPinBlock;
	}

	public String obtemMensagemPin()
	{
		return mensagemPin;
	}

	public enum IdentificadorSlotCartao
	{
		/**
		 * Eight SAM slots plus the contactless interface.
		 */
		SAM_SLOT_1, SAM_SLOT_2, SAM_SLOT_3, SAM_SLOT_4, SAM_SLOT_5, SAM_SLOT_6, SAM_SLOT_7, SAM_SLOT_8, CONTACTLESS
	}

	public enum Operacao
	{
		LIGAR_CARTAO, TROCAR_COMANDO, VERIFICAR_PIN
	}

	public enum FormatoPinBlock
	{
		FORMATO_1, FORMATO_2, FORMATO_9
	}

	public interface ChipDirectCallback
	{
		void comandoChipDirectEncerrado(SaidaComandoChipDirect saidaComandoChipDirect);
	}
}
