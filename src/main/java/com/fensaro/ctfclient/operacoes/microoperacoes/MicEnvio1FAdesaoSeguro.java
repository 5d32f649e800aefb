/*
 * Runs the inherited MicAbstractEnvio1F flow unchanged and supplies "AK" as the transaction code
 * through getCodigoTransacao.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;

public class MicEnvio1FAdesaoSeguro extends MicAbstractEnvio1F
{

	public MicEnvio1FAdesaoSeguro()
	{}

	@Override
	public String execute(com.fensaro.ctfclient.operacoes.Process p) throws ExcecaoNaoLocal
	{
		return super.execute(p);
	}


	@Override
	protected String getCodigoTransacao(com.fensaro.ctfclient.operacoes.Process p)
	{
		return "AK";
	}

}
