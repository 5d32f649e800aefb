/*
 * Reuses the parent's per-terminal folders and serialization as a separate singleton, writing
 * ControlesAID.dat beside Controles.dat.
 */
package com.fensaro.ctfclient.operacoes.model.controller;

public class ControladorPersistenciaAIDs extends ControladorPersistencia {

	private static ControladorPersistenciaAIDs controladorPersistenciaAIDs;
	private final String PERSISTENCE_FILE = "ControlesAID.dat";

	public static synchronized ControladorPersistenciaAIDs getInstance() {
		if (controladorPersistenciaAIDs == null) {
			controladorPersistenciaAIDs = new ControladorPersistenciaAIDs();
		}
		return controladorPersistenciaAIDs;
	}

	@Override
	protected String getPersistenceFile() {
		return PERSISTENCE_FILE;
	}
}
