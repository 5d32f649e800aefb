package com.fensaro.ctfclient.tools.util;

import br.com.minonia.MinoniaLogger;

import com.fensaro.ctfclient.excecoes.ExcecaoArquivoCorrompido;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.servicos.CTFClientCore;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.nio.file.FileAlreadyExistsException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;

/**
 * A classe PersistenciaObjetos deverá oferecer através dos seus métodos o
 * suporte à persistência em disco de informações do Sistema.
 */
public class PersistenciaObjetos {

	/**
	 * Atributo {@link MinoniaLogger} utilizado para que a
	 * classe possa imprimir as mensagens do log, servindo como
	 * ferramente de apoio ao desenvolvedor. 
	 */
	private static final MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(PersistenciaObjetos.class);
	
	/**
	 * Caminho padrão do arquivo
	 */
	public static final String CAMINHO_PADRAO_PERSISTENCIA = "arquivo.txt";
	
	/**
	 * Caminho para o arquivo de persistência.
	 */
	private String path;

	/**
	 * Hash para armazenar os objetos.
	 */
	private HashMap<Object, Object> hash;

	/**
	 * Constrói o objeto para realizar o controle de persistência dos objetos.
	 * <p>
	 * Deverá ser informado um caminho para o arquivo de persistência dos
	 * objetos.
	 * 
	 * @param path
	 *          caminho para o arquivo de persistência.
	 * @throws ExcecaoNaoLocal
	 *           Caso ocorra erro ao carregar o arquivo de persistência existente.
	 */
	@SuppressWarnings("unchecked")
	public PersistenciaObjetos(String path) throws ExcecaoNaoLocal {

		logger.debug("PersistenciaObjetos :: path: {}", path);

		// A null path falls back to CAMINHO_PADRAO_PERSISTENCIA in the working directory.
		if (path != null) {
			this.path = path;
			// Folder creation looks only for the platform separator; a path using the other
			// separator gets no folders created here.
			if (path.lastIndexOf(File.separator) != -1) {
				File file = new File(path.substring(0, path.lastIndexOf(File.separator)));
				if (!file.exists() && !file.mkdirs()) {
					logger.warn("Não foi possível criar as pastas de " + file.getAbsolutePath());
				}
			}
		} else {
			this.path = CAMINHO_PADRAO_PERSISTENCIA;
		}

		// Loads at once when the file exists, so get works right after construction without
		// calling load.
		if ( Files.exists ( Paths.get(this.path) )) {
			logger.debug("PersistenciaObjetos :: arquivo {} existe", path);
			try {
				load();
			} catch (ExcecaoArquivoCorrompido | InvalidClassException e) {
				// Se o arquivo está corrompido, considera-se que ele não tem
				// nada. Este caso é tratado no método load().
				this.hash = new HashMap<Object, Object>();
			}
		} else {
			this.hash = new HashMap<Object, Object>();
		}
	}

	/**
	 * Salva o objeto no mapa em memória; a gravação em disco é feita por persist().
	 * 
	 * @param key
	 *          chave para indexação do objeto a ser salvo.
	 * @param obj
	 *          objeto a ser salvo.
	 */
	public void save(Object key, Object obj) {
		// Only changes memory; nothing reaches disk until persist is called.
		this.hash.put(key, obj);
	}

	/**
	 * Recupera o objeto salvo a partir do campo key.
	 * 
	 * @param key
	 *          chave para indexação do objeto a ser recuperado.
	 * @return o objeto recuperado.
	 */
	public Object get(Object key) {
		// hash can be null only after load failed on a stored object that is not a HashMap.
		if (this.hash != null) {
			return this.hash.get(key);
		}

		return null;
	}

	/**
	 * Grava em disco o mapa de estado salvo.
	 * 
	 * @param replace
	 *          caso o parâmetro seja true, se um arquivo com mesmo caminho do
	 *          arquivo de persistização existir, é substituído.
	 * @throws ExcecaoNaoLocal
	 *           se a classe não possa gravar em disco.
	 */
	public void persist(boolean replace) throws ExcecaoNaoLocal {
		
		try {
			// FALHA SE O ARQUIVO JA EXISTIR E A SUBSTITUICAO NAO FOR PERMITIDA
			if (!replace && new File(path).exists()) {
				throw new FileAlreadyExistsException(path);
			}

			// PERSIST JA REALIZA A LIBERACAO DOS RECURSOS UTILIZADOS
			ObjectOutputStream oos = new ObjectOutputStream(Files.newOutputStream(Paths.get(path)));
			oos.writeObject(this.hash);
			oos.close();
		} catch (Exception e) {
			throw new ExcecaoNaoLocal(e, "PO02", "Erro ao escrever arquivo de persistencia");
		}
	}

	/**
	 * Procedimento para carregar a hash. Em caso de o arquivo de persistência
	 * estiver corrompido: esta situação não causa problemas na execução da
	 * classe, o objeto é criado sem os valores que estavam salvos, ele então
	 * pode ser salvo novamente; <br>
	 * A exceção ExcecaoArquivoCorrompido é lançada.
	 * 
	 * @throws ExcecaoNaoLocal
	 *           Caso ocorra erro de IO ou classe.
	 * @throws ExcecaoArquivoCorrompido
	 *           Caso o arquivo de persistência esteja corrompido.
	 * @throws InvalidClassException
	 *           Caso o arquivo exista e tenha sido gerado por uma outra versão
	 *           das classes de dados ou da classe de controle.
	 */
	public void load() throws ExcecaoNaoLocal, ExcecaoArquivoCorrompido, InvalidClassException {
		
		logger.debug("load :: carregando arquivo: {}", path);

		try {
			try (FileInputStream fis = new FileInputStream(path);) {
				try (ObjectInputStream ins = new ObjectInputStream(fis);) {
					// A stored object of another type fails the cast here and leaves hash null, so
					// later save calls throw NullPointerException.
					this.hash = (HashMap<Object, Object>) ins.readObject();
				}
			} catch (ClassCastException ex) {
				this.hash = null;
				logger.error("load :: Nao foi possivel realizar o cast do objeto lido a partir do arquivo persistido para um HashMap<Object,Object>: " + ex.getMessage());
				throw new ExcecaoNaoLocal(ex, "PO03", "O objeto lido a partir do arquivo persistido não é um HashMap");
			} catch (StreamCorruptedException ex) {
				// Corrupt content is dropped: hash is reset to empty and the file deleted before
				// the exception is thrown.
				delete();
				throw new ExcecaoArquivoCorrompido();
			} catch (ClassNotFoundException e) {
				throw new ExcecaoNaoLocal(e, "PO04", "Erro de classe ao ler arquivo de persistencia");
			} catch (InvalidClassException e) {
				logger.error("load :: Erro ao ler classe de dados de persistencia por diferencas nas versoes das classes persistidas, refazer a carga dos dados");
				// A class version mismatch also deletes the file, then rethrows so the constructor
				// can start empty.
				delete();
				throw e;
			} catch (IOException ex) {
				throw new ExcecaoNaoLocal(ex, "PO05", "Erro de IO ao fechar arquivo de persistencia");
			}
		} catch (InvalidClassException e) {
			throw e;
		} catch (IOException ex) {
			// Erro de IO durante o tratamento, por exemplo ao apagar o arquivo
			throw new ExcecaoNaoLocal(ex, "PO06", "Erro de IO ao fechar arquivo de persistencia");
		}
	}

	/**
	 * Deleta o arquivo de persistência.
	 * 
	 * @throws IOException
	 *           Se o arquivo de persistência não poder ser apagado.
	 */
	public void delete() throws IOException {
		// The in-memory map is cleared even when the file cannot be deleted.
		this.hash = new HashMap<Object, Object>();
		boolean deleted = Files.deleteIfExists ( Paths.get(path) );
		logger.info("delete :: arquivo: {} deletado: {}", path, deleted );
	}

	/**
	 * Returns the live map, so changes made through it go to disk on the next persist.
	 */
	public HashMap<Object, Object> getHash() {
		return hash;
	}

	
	public String getPath() {
		return path;
	}

	
	public void setPath(String path) {
		this.path = path;
	}
	


}
