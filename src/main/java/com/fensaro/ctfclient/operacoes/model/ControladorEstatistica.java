/*
 * Keeps one shared DadosEstatistica that is loaded from and saved to a file through
 * PersistenciaObjetos under one key. getInstance builds the controller on first use, which loads
 * the stored data or starts with empty data. Callers read with getDadosEstatistica and write with
 * persistirDados. After destroyInstance, the next getInstance reloads from the file.
 */
package com.fensaro.ctfclient.operacoes.model;

import br.com.minonia.MinoniaLogger;

import com.fensaro.ctfclient.config.ControladorConfCTFClient;
import com.fensaro.ctfclient.excecoes.ExcecaoApiAc;
import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.tools.util.PersistenciaObjetos;

/**
 * Responsável pela persistências dados inerentes ao sistema de estatisticas
 */
public class ControladorEstatistica {

    private static final String PATH_NAME = "Estatistica.dat";
    private static final String KEY_ESTATISTICA = "KEY_ESTATISTICA";
    private MinoniaLogger logger =  CTFClientCore.getMinoniaLoggerFactory().getLogger(CTFClientCore.class);
    private PersistenciaObjetos persistenciaObjetos;

    /**
     * This field is static, so an instance built after destroyInstance replaces it for every
     * holder with what is on disk.
     */
    private static DadosEstatistica dadosEstatistica;

    private static ControladorEstatistica instance;

    private ControladorEstatistica() throws ExcecaoApiAc {
    	if (ControladorConfCTFClient.getDiretorioTrabalho() != null) {
    		persistenciaObjetos = new PersistenciaObjetos(ControladorConfCTFClient.getDiretorioTrabalho() +
                    PATH_NAME
                    );
    	} else {
    		persistenciaObjetos = new PersistenciaObjetos(PATH_NAME);
    	} 
		// A stored object of another type makes this cast throw ClassCastException.
		dadosEstatistica = (DadosEstatistica) persistenciaObjetos.get(KEY_ESTATISTICA);
		if (dadosEstatistica == null) {
			dadosEstatistica = new DadosEstatistica();
		}
	}

    public static ControladorEstatistica getInstance() throws ExcecaoApiAc {
        if (instance == null)
            instance = new ControladorEstatistica();

        return instance;
    }

    public void persistirDados(DadosEstatistica estatistica){
    	
    	// Saves the argument, not the held field, so the file gets whatever object the caller
    	// passes. Write errors are only logged.
    	persistenciaObjetos.save(KEY_ESTATISTICA, estatistica);
		try {
			persistenciaObjetos.persist(true);
		} catch (ExcecaoApiAc e) {
			logger.error("Erro durante a persistencia das estatisticas: " + e.getMessage());
		}
    }

    public static void destroyInstance() {
        ControladorEstatistica.instance = null;
    }

    public DadosEstatistica getDadosEstatistica() {
		return dadosEstatistica;
	}
}
