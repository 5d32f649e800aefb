/*
 * Keeps one shared instance holding the persisted AID map of a single terminal. The constructor
 * loads that map through ControladorPersistenciaAIDs for the terminal that getInstance stores, so
 * getInstance must assign identTerminal before constructing. saveMapAid writes a new map and drops
 * the shared instance, so the next getInstance reloads from storage.
 */
package com.fensaro.ctfclient.operacoes.model.controller;

import br.com.minonia.MinoniaLogger;

import com.fensaro.ctfclient.apitef.model.Aid;
import com.fensaro.ctfclient.excecoes.ExcecaoApiAc;
import com.fensaro.ctfclient.operacoes.model.DadoPersistencia;
import com.fensaro.ctfclient.operacoes.model.DadosPersistencia;
import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.servicos.IdentTerminal;

import java.util.Date;
import java.util.List;
import java.util.Map;

public class ControladorAIDsGetCard {

	public static final String NOT_REQUIRED = "NOT_REQUIRED";
	public static final String REQUIRED = "REQUIRED";
	private static final MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(ControladorAIDsGetCard.class);
	private static ControladorAIDsGetCard instance;
	private static IdentTerminal identTerminal;

	private Map<String, List<Aid>> mapAid;
	private ControladorAIDsGetCard() {
		ControladorPersistenciaAIDs controladorPersistencia = ControladorPersistenciaAIDs.getInstance();
		DadosPersistencia dadosPersistencia = null;

		try {
			dadosPersistencia = controladorPersistencia.getDadosPersistencia(identTerminal);
		} catch (ExcecaoApiAc e) {
			// When loading fails, or no map was saved, mapAid stays null and getMapAid returns
			// null.
			logger.error(String.format("Falha ao obter dados de persistência salvos para o terminal %s", identTerminal));
		}

		if(dadosPersistencia != null) {
			DadoPersistencia<Map<String, List<Aid>>> dadoPersistenciaAids = dadosPersistencia.getMapAIDsGetCard();
			if(dadoPersistenciaAids != null) mapAid = dadoPersistenciaAids.getDado();
			else mapAid = null;
		}
	}

	public static ControladorAIDsGetCard getInstance(IdentTerminal identTerminal) {
			if (instance == null) {
				ControladorAIDsGetCard.identTerminal = identTerminal;
				instance = new ControladorAIDsGetCard();
			}
			else if(!ControladorAIDsGetCard.identTerminal.equals(identTerminal)){
				instance = null;
				return getInstance(identTerminal);
			}
			return instance;
	}

	public void saveMapAid(Map<String, List<Aid>> insertMapAid) throws ExcecaoApiAc {
		ControladorPersistenciaAIDs controladorPersistencia = ControladorPersistenciaAIDs.getInstance();
		DadosPersistencia dadosPersistencia;

		try {
			dadosPersistencia = controladorPersistencia.getDadosPersistencia(identTerminal);
		} catch (ExcecaoApiAc e) {
			// When no persisted data can be loaded, an empty container is used so saving still
			// proceeds. When loading succeeds, only the AID map entry is replaced before
			// persisting.
			dadosPersistencia = new DadosPersistencia();
		}

		DadoPersistencia<Map<String, List<Aid>>> mapAid = new DadoPersistencia<>();
		mapAid.setUltimaAtualizacao(new Date());
		mapAid.setDado(insertMapAid);

		dadosPersistencia.setMapAIDsGetCard(mapAid);
		controladorPersistencia.persistirDados(identTerminal, dadosPersistencia);

		// The object that saveMapAid ran on keeps its old map; only a fresh getInstance sees the
		// saved one.
		instance = null;
	}

	public Map<String, List<Aid>> getMapAid() {
		return mapAid;
	}
}
