/*
 * Parameters for EncryptBuffer, set only in the constructor and read by ENBHelper when
 * TaskEncryptBufferAbecs builds the command text. The callback runs once per run with the result
 * code set, and the encrypted data is filled in only when the pinpad answers OK.
 */
package br.com.talrezo.sunmi.bibliotecapinpad.entradas;

import br.com.talrezo.sunmi.bibliotecapinpad.definicoes.ModoCriptografia;
import br.com.talrezo.sunmi.bibliotecapinpad.saidas.SaidaComandoEncryptBuffer;

/**
 * Entrada do comando EncryptBuffer: chave e bloco de dados a criptografar.
 */
public class EntradaComandoEncryptBuffer
{
	private ModoCriptografia modoCriptografia;
	private int indiceChave;
	/**
	 * Both arrays are kept and returned by reference, not copied.
	 */
	private byte[] workingKey;
	private byte[] blocoDados;
	private boolean modoBlocoCBC;

	public EntradaComandoEncryptBuffer(ModoCriptografia modoCriptografia, int indiceChave, byte[] workingKey,
			byte[] blocoDados, boolean modoBlocoCBC)
	{
		this.modoCriptografia = modoCriptografia;
		this.indiceChave = indiceChave;
		this.workingKey = workingKey;
		this.blocoDados = blocoDados;
		this.modoBlocoCBC = modoBlocoCBC;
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

	public byte[] obtemBlocoDados()
	{
		return blocoDados;
	}

	public boolean modoBlocoCBC()
	{
		return modoBlocoCBC;
	}

	public interface EncryptBufferCallback
	{
		void comandoEncryptBufferEncerrado(SaidaComandoEncryptBuffer saidaComandoEncryptBuffer);
	}
}
