/*
 * Reads pinpad data stored under a fixed key in baixa_tecnica.dat. The constructor assigns the
 * shared static store, so an instance must exist before recuperaDados runs.
 */
package com.fensaro.ctfclient.tools.util;

import com.fensaro.ctfclient.excecoes.ExcecaoApiAc;
import com.fensaro.ctfclient.operacoes.model.DadosBaixaTecnicaPinpad;

public class RecuperaDadosBaixaTecnica {
	
	 public static final String KEY_BAIXA_TECNICA = "KEY_BAIXA_TECNICA";
	 public static final String PATH_NAME = "baixa_tecnica.dat";
	 private static PersistenciaObjetos persistenciaObjetos;
		
	 public RecuperaDadosBaixaTecnica () throws ExcecaoApiAc {
		 persistenciaObjetos = new PersistenciaObjetos (PATH_NAME);
	 }
	
	 public static DadosBaixaTecnicaPinpad recuperaDados () throws ExcecaoApiAc {
		 persistenciaObjetos.get (KEY_BAIXA_TECNICA);
		 // A missing key returns null; a value of another type makes the cast fail.
		 return (DadosBaixaTecnicaPinpad)persistenciaObjetos.get (KEY_BAIXA_TECNICA);
	 }

}
