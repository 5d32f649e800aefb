package com.fensaro.ctfclient.info.tiposgerais;

import java.io.Serializable;

/** Interface para classes de domínio que fornecem dois identificadores únicos:
uma String e uma instância de Chave. */
public interface Persistente extends Serializable
{
	/**@return String indicando a chave (identificação única) do objeto. */
	public String getChaveString();
	
	/**@return instância de chave do objeto. */
	public Chave getChave();
}
