/*
 * Stores one serialized DadosPersistencia object per terminal in a folder named from the
 * terminal's identity, and reads it back. A singleton serves each class; writes are synchronized,
 * reads are not. The folder root comes from the static setPathApp() and is shared by the subclass,
 * so it must be set before paths are built. The same folder holds the QR code images. The most
 * recent image path is remembered per instance and that image is deleted before a new one is
 * written.
 */
package com.fensaro.ctfclient.operacoes.model.controller;

import br.com.minonia.MinoniaLogger;
import br.com.minonia.model.RandomString;

import com.fensaro.ctfclient.excecoes.ExcecaoApiAc;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.model.DadosPersistencia;
import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.servicos.IdentTerminal;
import com.fensaro.ctfclient.tools.util.StringUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;

import org.apache.commons.io.FileUtils;


public class ControladorPersistencia {

	private static MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(CTFClientCore.class);
	private String qrCodeImagePath;

	/**
	 * The root and naming version are static, so they apply to every instance, subclass instances
	 * included.
	 */
	private static String PATH_APP = null;
	private static int VERSAO_PATH_TERMINAL = 0;

	private static ControladorPersistencia controladorPersistencia;
	private final String DEFAULT_PERSISTENCE_FILE = "Controles.dat";

	public static synchronized ControladorPersistencia getInstance() {

		if (controladorPersistencia == null) {
			controladorPersistencia = new ControladorPersistencia();
		}
		return controladorPersistencia;
	}

	private String formatPathName(final IdentTerminal identTerminal) {
		// Builds the root, then the establishment (first character dropped unless the version is
		// 1), then the store, a dot and the terminal. E.g. "X1234", "0001", "T01" with no root and
		// version 0 give "./12340001.T01/". PATH_APP is prefixed as it is, with no separator
		// added.
		String nome = PATH_APP == null ? "./" + identTerminal.getEstabelecimento().substring((VERSAO_PATH_TERMINAL == 1 ? 0 : 1)) + identTerminal.getLoja()
				+ "." + identTerminal.getTerminal() : PATH_APP
				+ identTerminal.getEstabelecimento().substring((VERSAO_PATH_TERMINAL == 1 ? 0 : 1)) + identTerminal.getLoja() + "."
				+ identTerminal.getTerminal();
		nome += "/";
		return nome;
	}

	protected String formatPath(final IdentTerminal identTerminal) {
		// getPersistenceFile() is the hook that lets the subclass use a different file name in the
		// same folder.
		return formatPathName(identTerminal) + getPersistenceFile();
	}

	public synchronized void persistirDados(final IdentTerminal identTerminal, final DadosPersistencia dadosPersistencia) throws ExcecaoNaoLocal {

		String nomeArquivo = formatPath(identTerminal);
		// Folders are created first, because FileOutputStream does not create missing parent
		// folders.
		createPath(nomeArquivo);
		try {
			ObjectOutputStream objOut = new ObjectOutputStream(new FileOutputStream(nomeArquivo));
			objOut.writeObject(dadosPersistencia);
			objOut.close();
		} catch (Exception e) {
			throw new ExcecaoNaoLocal(e, "CP07", "Erro ao gravar arquivo");
		}

	}


	/**
	 * A missing file surfaces as CP10. Only a stream with a bad header (CP08) is deleted. A
	 * missing class gives CP09, and a serialized class of a different version gives CP13.
	 */
	public DadosPersistencia getDadosPersistencia(final IdentTerminal identTerminal) throws ExcecaoNaoLocal {
		String nomeArquivo = formatPath(identTerminal);
		FileInputStream fis = null;
		try {
			ObjectInputStream objIn;
			try {
				fis = new FileInputStream(nomeArquivo);
				objIn = new ObjectInputStream(fis);
			} catch (StreamCorruptedException e1) {
				logger.warn("O arquivo " + nomeArquivo + " está corrompido e será deletado");
				// fis is not null here, because StreamCorruptedException comes from the
				// ObjectInputStream constructor reading the header after the file has opened.
				fis.close();
				File f = new File(nomeArquivo);
				if (f.exists()) {
					boolean b = f.delete();
					logger.warn(nomeArquivo + " deletado " + b);
				}

				throw new ExcecaoNaoLocal(e1, "CP08", "Erro ao ler dados de persistencia");
			}
			DadosPersistencia dadosPersistencia;
			try {
				dadosPersistencia = (DadosPersistencia) objIn.readObject();

			} catch (ClassNotFoundException e1) {
				objIn.close();
				fis.close();
				throw new ExcecaoNaoLocal(e1, "CP09", "Erro ao ler classe de dados de persistencia");
			} catch (InvalidClassException ie) {
				objIn.close();
				fis.close();
				throw new ExcecaoNaoLocal(ie, "CP13",
						"Erro ao ler classe de dados de persistencia por diferenças nas versões das classes persistidas, refazer a carga dos dados");
			}
			objIn.close();
			fis.close();
			return dadosPersistencia;
		} catch (IOException e) {
			throw new ExcecaoNaoLocal(e, "CP10", "Erro de IO ao ler arquivo de persistencia");
		}
	}

	public void remove(final IdentTerminal identTerminal) throws ExcecaoApiAc {
		String nomeArquivo = formatPath(identTerminal);
		File file = new File(nomeArquivo);
		// Only the file is removed and the folder stays. A failed or absent-file delete is only
		// logged.
		if (!file.delete()) {
			logger.warn("Não foi possível remover o arquivo de identidade do terminal: " + nomeArquivo);
		}
	}

	private void createPath(final String nomeArquivo) {
		// Only '/' counts as a separator; the part before the last one is created with all its
		// parents.
		if (nomeArquivo.lastIndexOf("/") != -1) {
			File file = new File(nomeArquivo.substring(0, nomeArquivo.lastIndexOf("/")));
			if (!file.exists()) {
				if (!file.mkdirs()) {
					logger.warn("Não foi possível criar as pastas: " + file.getAbsolutePath());
				}
			}
		}
	}

	public void saveQrCodeImage(final IdentTerminal identTerminal, final byte[] imageBytes) throws ExcecaoApiAc {
		// At most one image per instance is kept; the previous one is deleted first.
		if (!StringUtil.isEmpty(this.qrCodeImagePath)) {
			removeQrCodeImage();
		}

		try {
			// The image path is built in the terminal folder, beside the persistence file, for
			// example ".../abc.png", and a random name avoids reusing an old file.
			this.qrCodeImagePath = String.format("%s%s.png", formatPathName(identTerminal), new RandomString().nextString());
			FileUtils.writeByteArrayToFile(new File(this.qrCodeImagePath), imageBytes);
		} catch (Exception ex) {
			throw new ExcecaoApiAc("CP11", "Não foi possível salvar a imagem QR Code", ex.getMessage());
		}

		logger.debug("Caminho para o QR Code = " + this.qrCodeImagePath);
	}

	public void removeQrCodeImage() throws ExcecaoNaoLocal {
		// The path is kept after deletion, so a second call finds no file and does nothing.
		if (StringUtil.isEmpty(this.qrCodeImagePath)) {
			logger.debug("Não há imagem QR Code persistida para remoção");
		} else {
			logger.debug("Removendo imagem QR Code = " + this.qrCodeImagePath);

			File file = new File(this.qrCodeImagePath);
			if (file.exists()) {
				if (!file.delete()) {
					throw new ExcecaoNaoLocal("CP12", "Nao foi possível remover a imagem QR Code", this.qrCodeImagePath);
				}
			}
		}
	}

	public static void setPathApp(final String pathApp, final int versaoPath) {
		// Folders built after this call use the new root and version.
		PATH_APP = pathApp;
		VERSAO_PATH_TERMINAL = versaoPath;
	}

	protected String getPersistenceFile() {
		return DEFAULT_PERSISTENCE_FILE;
	}

	public String getQrCodeImagePath() {
		return this.qrCodeImagePath;
	}

}
