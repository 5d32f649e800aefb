/*
 * Carries the inputs of the GetPin command: the encryption mode, the key index, a working key, the
 * card PAN and the message shown while the PIN is typed. All are fixed at construction, and the
 * result comes back through GetPinCallback.
 */
package br.com.talrezo.sunmi.bibliotecapinpad.entradas;

import br.com.talrezo.sunmi.bibliotecapinpad.definicoes.ModoCriptografia;
import br.com.talrezo.sunmi.bibliotecapinpad.saidas.SaidaComandoGetPin;

/**
 * Entrada do comando GetPin: chave, PAN e mensagem mostrada durante a digitação.
 */
public class EntradaComandoGetPin
{
	private ModoCriptografia modoCriptografia;
	private int indiceChave;
	/**
	 * Kept as the caller's array; obtemWorkingKey returns this same array, not a copy.
	 */
	private byte[] workingKey;
	private String pan;
	private String mensagemPin;

	public EntradaComandoGetPin(ModoCriptografia modoCriptografia, int indiceChave, byte[] workingKey, String pan,
			String mensagemPin)
	{
		this.modoCriptografia = modoCriptografia;
		this.indiceChave = indiceChave;
		this.workingKey = workingKey;
		this.pan = pan;
		this.mensagemPin = mensagemPin;
	}

	public ModoCriptografia obtemModoCriptografia()
	{
		return modoCriptografia;
	}

	public int obtemIndiceChave()
	{
		return indiceChave;
	}

	public byte[] obtemWorkingKey()
	{
		return workingKey;
	}

	public String obtemPan()
	{
		return pan;
	}

	public String obtemMensagemPin()
	{
		return mensagemPin;
	}

	public interface GetPinCallback
	{
		void comandoGetPinEncerrado(SaidaComandoGetPin saidaComandoGetPin);
	}
}
