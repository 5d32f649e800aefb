/*
 * Supplies the keyboard configuration, reporting any failure as ExcecaoLocal.
 */
package com.fensaro.ctfclient.tools.devices.config;

import com.fensaro.ctfclient.tools.services.exceptions.ExcecaoLocal;

public interface RepositorioMapaTeclado {

	public ConfiguracaoTeclado getconfiguracaoTeclado() throws ExcecaoLocal;


	
}
