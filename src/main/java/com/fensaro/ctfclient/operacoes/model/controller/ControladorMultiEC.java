/*
 * Keeps the list of multi-establishment entries for one process as a lazily created singleton. The
 * list is persisted under a single key in a file in the working directory, and is indexed in
 * memory by establishment identifier. determinarTerminal turns an identifier into a terminal
 * identity: the entry's establishment and store, with the group code in base 36 as the terminal.
 * determinarTerminal reads only memory, so getDadosEstabelecimentosMultiEC() or
 * setDadosEstabelecimentosMultiEC() must run first. clean() deletes the file and drops the
 * singleton, so the next getInstance() starts from an empty file.
 */
package com.fensaro.ctfclient.operacoes.model.controller;

import br.com.minonia.MinoniaLogger;

import com.fensaro.ctfclient.apitef.model.EstabelecimentoMultiEC;
import com.fensaro.ctfclient.config.ControladorConfCTFClient;
import com.fensaro.ctfclient.excecoes.ExcecaoApiAc;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.model.DadosEstabelecimentosMultiEC;
import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.servicos.IdentTerminal;
import com.fensaro.ctfclient.tools.util.Base36Util;
import com.fensaro.ctfclient.tools.util.PersistenciaObjetos;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class ControladorMultiEC {

	private static final MinoniaLogger LOGGER = CTFClientCore.getMinoniaLoggerFactory().getLogger(ControladorMultiEC.class);
	private static final String PATH_NAME = "estabelecimentos_multi_ec.dat";
	private static final String KEY_LISTA_ESTABELECIMENTOS = "KEY_LISTA_ESTABELECIMENTOS";

	private static ControladorMultiEC instance;

	private PersistenciaObjetos persistencia;
	private DadosEstabelecimentosMultiEC dadosEstabelecimentosMultiEC;
	private Map<String, EstabelecimentoMultiEC> mapEstabelecimentoMultiEC;

	/**
	 * If the file cannot be opened it is deleted and a new, empty persistence file is opened in its
	 * place.
	 */
	private ControladorMultiEC() {
	    // Without a working directory the file name is resolved against the process's current
	    // directory.
	    String base = ControladorConfCTFClient.getDiretorioTrabalho() != null ? ControladorConfCTFClient.getDiretorioTrabalho() : "";

		try {
			this.persistencia = new PersistenciaObjetos(base + PATH_NAME);
		} catch (ExcecaoApiAc e) {
			LOGGER.warn("Erro ao ler o arquivo: " + base + PATH_NAME + ", apagando arquivo... (Desc: " + e.getMessage() + ")");
			
			File file = new File(base + PATH_NAME);
			if (!file.delete()) {
				LOGGER.warn("Não foi possível remover o arquivo de persistência: " + file.getAbsolutePath());
			}

			try {
				this.persistencia = new PersistenciaObjetos(base + PATH_NAME);
			} catch (ExcecaoApiAc e2) {
				LOGGER.warn("Erro ao recriar o arquivo: " + base + PATH_NAME + " (Desc: " + e2.getMessage() + ")");
			}
		}
	}

	/**
	 * Double-checked locking makes sure only one thread runs the constructor.
	 */
	public static ControladorMultiEC getInstance() {
		if (instance == null) {
			synchronized (ControladorMultiEC.class) {
				if (instance == null) {
					instance = new ControladorMultiEC();
				}
			}
		}
		return instance;
	}

	/**
	 * Callers that already hold the old instance keep its loaded data; only later getInstance()
	 * calls see the reset.
	 */
	public static void clean() {
		synchronized (ControladorMultiEC.class) {
		    String base = ControladorConfCTFClient.getDiretorioTrabalho() != null ? ControladorConfCTFClient.getDiretorioTrabalho() : "";
			
			File file = new File(base + PATH_NAME);
			if (file.exists()) {
				if (!file.delete()) {
					LOGGER.warn("Não foi possível remover o arquivo: " + file.getAbsolutePath());
				}
			}
			
			instance = null;
		}
	}

	/**
	 * The establishment and store are fixed, and only the terminal varies, as the group code in
	 * base 36.
	 */
	public static IdentTerminal criarTerminalComumMultiEC(final int codigoGrupo) {
		IdentTerminal identTerminal = new IdentTerminal();
		identTerminal.setEstabelecimento("_MULT");
		identTerminal.setLoja("I_EC");
		identTerminal.setTerminal(Base36Util.converteBase36Terminal(codigoGrupo));
		
		return identTerminal;
	}
	
	/**
	 * The match uses only establishment and store. The terminal built from group code 0 plays no
	 * part, so a shared terminal of any group code matches, and null never does.
	 */
	public static boolean isTerminalComumMultiEC(final IdentTerminal identTerminal) {
		boolean result = false;
		
		IdentTerminal identTerminalComumMultiEC = criarTerminalComumMultiEC(0);
		
		if (identTerminalComumMultiEC == identTerminal) {
			result = true;
		} else if (identTerminal == null) {
			result = false;
		}
		else if (identTerminalComumMultiEC.getEstabelecimento() != null && identTerminalComumMultiEC.getEstabelecimento().equals(identTerminal.getEstabelecimento())
				&& identTerminalComumMultiEC.getLoja() != null && identTerminalComumMultiEC.getLoja().equals(identTerminal.getLoja())) {
			result = true;
		}
		
		return result;
	}

	/**
	 * The data is read from the file only while the field is null. If nothing is stored, null is
	 * returned and the next call reads again. A read error is logged and also yields null.
	 */
	public DadosEstabelecimentosMultiEC getDadosEstabelecimentosMultiEC() {
		if (this.dadosEstabelecimentosMultiEC == null) {
			try {
				this.dadosEstabelecimentosMultiEC = (DadosEstabelecimentosMultiEC) this.persistencia.get(KEY_LISTA_ESTABELECIMENTOS);
				if (this.dadosEstabelecimentosMultiEC != null) {
					this.mapEstabelecimentoMultiEC = criarMapEstabelecimentosMultiEC(this.dadosEstabelecimentosMultiEC);
				} else {
					this.mapEstabelecimentoMultiEC = null;
				}
			} catch (Exception e) {
				LOGGER.error("Erro ao ler a lista de Estabelecimentos Multi-EC" + e.getMessage());
			}
		}

		return this.dadosEstabelecimentosMultiEC;
	}

	/**
	 * The data is saved and flushed before the fields change, so a failing save throws and leaves
	 * the in-memory list and map as they were.
	 */
	public void setDadosEstabelecimentosMultiEC(final DadosEstabelecimentosMultiEC dadosEstabelecimentosMultiEC) throws ExcecaoNaoLocal {
		this.persistencia.save(KEY_LISTA_ESTABELECIMENTOS, dadosEstabelecimentosMultiEC);
		this.persistencia.persist(true);
		this.dadosEstabelecimentosMultiEC = dadosEstabelecimentosMultiEC;
		this.mapEstabelecimentoMultiEC = criarMapEstabelecimentosMultiEC(dadosEstabelecimentosMultiEC);
	}

	/**
	 * When two entries share an identifier, the later one overwrites the earlier one in the map.
	 */
	private Map<String, EstabelecimentoMultiEC> criarMapEstabelecimentosMultiEC(final DadosEstabelecimentosMultiEC dadosEstabelecimentosMultiEC) {
		Map<String, EstabelecimentoMultiEC> estabelecimentos = new HashMap<>(dadosEstabelecimentosMultiEC.getListEstabelecimentoMultiECs().size());

		for (EstabelecimentoMultiEC estabelecimento : dadosEstabelecimentosMultiEC.getListEstabelecimentoMultiECs()) {
			estabelecimentos.put(estabelecimento.getIdentificadorEstabelecimento(), estabelecimento);
		}

		return estabelecimentos;
	}

	public IdentTerminal determinarTerminal(final String identificadorMultiEC) throws IdentificadorMultiECNaoEncontradoException {
		// A missing list, a missing group code or an empty list throws with a message. An unknown
		// identifier below throws without one, after a log line.
		if (this.dadosEstabelecimentosMultiEC == null || this.dadosEstabelecimentosMultiEC.getCodigoGrupo() == null
				|| this.dadosEstabelecimentosMultiEC.getListEstabelecimentoMultiECs() == null
				|| this.dadosEstabelecimentosMultiEC.getListEstabelecimentoMultiECs().size() == 0) {
			throw new IdentificadorMultiECNaoEncontradoException("Lista de estabelecimentos Multi-EC nula");
		}

		if (!this.mapEstabelecimentoMultiEC.containsKey(identificadorMultiEC)) {
			LOGGER.warn("Identificador do terminal Multi-EC não encontrado: " + identificadorMultiEC);
			throw new IdentificadorMultiECNaoEncontradoException();
		} else {
			EstabelecimentoMultiEC estabelecimentoEncontrado = this.mapEstabelecimentoMultiEC.get(identificadorMultiEC);
			// Every establishment in the list gets the same terminal, taken from the group code.
			String terminalGrupo = Base36Util.converteBase36Terminal(this.dadosEstabelecimentosMultiEC.getCodigoGrupo());
			LOGGER.info(String.format("Foi determinado o terminal %s%s.%s para o identificador: %s", estabelecimentoEncontrado.getEstabelecimento(), estabelecimentoEncontrado.getLoja(), terminalGrupo, identificadorMultiEC));

			IdentTerminal identTerminal = new IdentTerminal();
			identTerminal.setEstabelecimento(estabelecimentoEncontrado.getEstabelecimento());
			identTerminal.setLoja(estabelecimentoEncontrado.getLoja());
			identTerminal.setTerminal(terminalGrupo);

			return identTerminal;
		}
	}

}
