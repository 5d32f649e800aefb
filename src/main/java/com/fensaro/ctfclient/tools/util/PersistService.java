package com.fensaro.ctfclient.tools.util;

import br.com.minonia.MinoniaLogger;

import com.fensaro.ctfclient.excecoes.ExcecaoApiAc;
import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.servicos.IdentTerminal;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.RandomAccessFile;
import java.io.StreamCorruptedException;
import java.util.ArrayList;
import java.util.Collection;

/**
 * Classe responsável por realizar a persistencia de todos os controles do sistema em arquivos.<br>
 *
 */

public class PersistService {

    /**
     * Atributo {@link MinoniaLogger} utilizado para que a
     * classe possa imprimir as mensagens do log, servindo como
     * ferramente de apoio ao desenvolvedor. 
     */
    private static final MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(PersistService.class);
    /**
     * Created lazily by getInstance; PATH_APP and VERSAO_PATH_TERMINAL are static, so setPathApp
     * affects every caller, whether it runs before or after the instance exists.
     */
    private static PersistService persistService;
    private static String PATH_APP;
    private static int VERSAO_PATH_TERMINAL;
    private final String PERSISTENCE_FOLDER = "dat";

    private PersistService() {
        //construtor padrao
    }

    /**
     * Metodo para capturar instancia da classe PersistService.
     * @return {@link PersistService} instancia da PersistService
     */
    public static PersistService getInstance() {
        if(persistService == null) {
            persistService = new PersistService();
        }
        return persistService;
    }

    /**
     * Must be called before any save or load for the files to land under pathApp; until then paths
     * are relative to the working directory. pathApp is concatenated as given, so it needs its own
     * trailing separator.
     */
    public static void setPathApp(String pathApp, int versaoPathTerminal) {
        logger.debug("setPathApp: PathApp: {} VersaoPathTerminal: {}", pathApp, versaoPathTerminal);
        PATH_APP = pathApp;
        VERSAO_PATH_TERMINAL = versaoPathTerminal;
    }

    /**
     * Metodo para formatar o caminho do arquivo para ser carregado/salvo.
     * @param identTerminal representa a {@link IdentTerminal} que possui 
     * os dados de identificação de uma terminal do SICAR.
     * @return {@link String} caminho formatado do arquivo.
     */
    private String formatPath(IdentTerminal identTerminal) {
    	
    	logger.trace("formatPath: Inicio");
    	logger.trace("formatPath: identTerminal: " + identTerminal);
    	
        String path = null;        
        // With version 1 the whole estabelecimento is kept; any other version drops its first
        // character. For example "01234", loja "5" and terminal "7" give "012345.7/" under version
        // 1 and "12345.7/" otherwise.
        int idxEmpresa = VERSAO_PATH_TERMINAL == 1 ? 0 : 1;
        
        logger.debug("formatPath: idxEmpresa: " + idxEmpresa);

        logger.debug("formatPath: PathApp: " + PATH_APP);
        if (PATH_APP == null) {
            // Without PATH_APP the folder is relative to the process working directory.
            path = "./" + identTerminal.getEstabelecimento().substring(idxEmpresa) + identTerminal.getLoja() + "." + identTerminal.getTerminal() + "/";
        } else {
            path = PATH_APP + identTerminal.getEstabelecimento().substring(idxEmpresa) + identTerminal.getLoja() + "." + identTerminal.getTerminal() + "/";
        }
        
        
        logger.debug("formatPath: PathFormado: " + path.concat(PERSISTENCE_FOLDER).concat("/"));
        logger.trace("formatPath: Fim");
        
        // Result always ends in "dat/", so formatName can append the file name directly.
        return path.concat(PERSISTENCE_FOLDER).concat("/");
    }
    
    /**
     * Metodo para formatar o nome do arquivo a ser carregado.
     * @param name representa o nome do arquivo sem extensão.
     * @param identTerminal representa a {@link IdentTerminal} que possui 
     * os dados de identificação de uma terminal do SICAR.
     * @return {@link String} o nome do arquivo formatado.
     */
    private String formatName(String name, IdentTerminal identTerminal) {
        logger.debug("formatName: name: {} IdentTerminal: {} ", name,identTerminal);
        // For key "cmos" this yields e.g. "./12345.7/dat/cmos.dat".
        return formatPath(identTerminal)+name+".dat";
    }

    /**
     * Metodo para verificar se o arquivo de persistencia existe na pasta do terminal.
     * @param key representa a chave para a localizacao do arquivo. 
     * @param identTerminal representa a {@link IdentTerminal} que possui 
     * os dados de identificação de uma terminal do SICAR.
     * @return {@link boolean} <tt>true</tt>caso o arquivo exista no file system, <tt>false</tt> caso contrário.
     */
    public boolean exists(String key, IdentTerminal identTerminal) {
        logger.trace("exists");
        String name = formatName(key, identTerminal);
        return new File(name).exists();
    }

    /**
     * Metodo para salvar o arquivo de persistencia organizado em pastas por tipo de terminal.
     * @param key representa a chave para a localizacao do arquivo. 
     * @param obj {@link Object} representa a instancia do objeto a ser salvo.
     * @param identTerminal representa a {@link IdentTerminal} que possui 
     * os dados de identificação de uma terminal do SICAR.
     * @throws ExcecaoApiAc excecao customizada para este app. 
     */
    public void save(String key, Object obj, IdentTerminal identTerminal) throws ExcecaoApiAc {
    	logger.trace("save: Inicio");
    	logger.debug("save: key: {} Obj: {} IdentTerminal: {} ", key, obj, identTerminal);
        String name = formatName(key, identTerminal);
        // The parent folders must exist before RandomAccessFile opens the file, or the open fails.
        createPath( name );
        try {
            // "rwd" writes content changes synchronously to the device. RandomAccessFile does not
            // truncate, so a shorter object leaves old bytes after the new stream.
            RandomAccessFile raf = new RandomAccessFile(name, "rwd");
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(baos);
            oos.writeObject(obj);
            // The object is serialized in memory first, so a serialization failure happens before
            // any byte reaches the file.
            raf.write(baos.toByteArray());
            oos.close();
            baos.close();
            raf.close();
            
            logger.trace("save: Fim");
        } catch(Exception e) {
            logger.error("não foi possível gravar o arquivo de controle " + key + ".dat para o terminal "+identTerminal);
            throw new ExcecaoApiAc("PS01", "Erro ao gravar arquivo de persistencia", e.getMessage());
        }
    }
    
    /**
     * Metodo para capturar o objeto de persistencia.
     * @param key representa a chave para a localizacao e/ou identificacao do objeto a
     * ser carregado.
     * @param identTerminal representa a {@link IdentTerminal} que possui 
     * os dados de identificação de uma terminal do SICAR.
     * @return {@link Object} objeto a ser carregado.
     * @throws ExcecaoApiAc excecao customizada para este app.
     */
    public Object load(String key, IdentTerminal identTerminal) throws ExcecaoApiAc {
    	
    	logger.trace("load: Inicio");
    	logger.debug("load: key {} IdentTerminal {}", key, identTerminal);
        String name = formatName(key, identTerminal);
        Object obj = null;
        
       
		try {
			FileInputStream fis = null;
			ObjectInputStream ois = null;

			try {
				fis = new FileInputStream(name);
				// The ObjectInputStream constructor reads the stream header, which is where a file
				// that is not a serialization stream is detected.
				ois = new ObjectInputStream(fis);
			} catch (StreamCorruptedException e) {
				logger.error("o arquivo " + key + ".dat para o terminal " + identTerminal
						+ " está corrompido e será deletado.");
				// fis is always non-null here because only the ObjectInputStream constructor can
				// raise this exception.
				fis.close();
				File file = new File(name);
				if (file.exists()) {
					logger.info(key + ".dat deletado para o terminal " + identTerminal + " " + file.delete());
				}
				// The corrupt file is deleted before PS02 is thrown, so the next load of this key
				// finds no file.
				throw new ExcecaoApiAc("PS02", "Erro ao carregar arquivo de persistencia (arquivo corrompido)",
						e.getMessage());
			}

			try {
				obj = ois.readObject();

				logger.debug("arquivo de controle " + key + ".dat carregado para terminal " + identTerminal);
			} catch (ClassNotFoundException e) {
				ois.close();
				fis.close();
				throw new ExcecaoApiAc("PS03", "Erro de classe nao encontrada na carga da CMOS do terminal " + identTerminal, e.getMessage());
			}
			ois.close();
			fis.close();

		} catch (IOException e) {
			throw new ExcecaoApiAc("PS04","Erro de leitura na classe do CMOS: ", "ERRO_FILE", e);
		}
		
		logger.debug("load: obj: " +obj);
		logger.trace("load: Inicio");
		
        return obj;
    }
    
    /**
     * Metodo para carregar a lista de objetos de persistencia organizada em pastas por terminal.
     * @param  identTerminal representa a {@link IdentTerminal} que possui 
     * os dados de identificação de uma terminal do SICAR.
     * @return {@link Collection} lista de objetos carregados de determinada pasta (terminal).
     * @throws ExcecaoApiAc  excecao customizada para este app.
     */
    public Collection<Object> loadAll(IdentTerminal identTerminal) throws ExcecaoApiAc {
    
    	logger.trace("loadAll: Inicio");
        File folder = new File(formatPath(identTerminal));
        // Stays null when the terminal folder does not exist, so callers must tell null apart from
        // an empty list.
        Collection<Object> list = null;
        
        if (folder.exists()) {
            list = new ArrayList<Object>();
            File[] listOfFiles = folder.listFiles();
            
            int size = listOfFiles == null ? 0 : listOfFiles.length;
            
            for (int i = 0; i < size; i++) {
                File jsonFile = listOfFiles[i];
                int sizeUntil = jsonFile.getName().length();
                // Every entry in the folder is loaded by cutting its last four characters, on the
                // assumption that each name ends in ".dat"; any failing entry aborts the whole
                // call with an exception.
                Object cmosAC = load(jsonFile.getName().substring(0,sizeUntil - 4), identTerminal);
                if (cmosAC != null) {
                    list.add(cmosAC);
                } else {
                    // A file holding a serialized null stops the scan, so later files are not
                    // loaded.
                    break;
                }
            }
        }
        
        logger.debug("loadAll: list: " + list);
        logger.trace("loadAll: Fim");
        return list;
    }
    
    /**
     * Metodo para remover um objeto de persistencia.
     * @param key representa a chave para a localizacao e identificacao do objeto 
     * a ser removido da persistencia.
     * @param identTerminal representa a {@link IdentTerminal} que possui 
     * os dados de identificação de uma terminal do SICAR.
     */
    public void remove(String key, IdentTerminal identTerminal) {
    	
    	logger.trace("remove: Inicio");
        String name = formatName(key, identTerminal);
        File aux = new File(name);
        
        // A missing file only produces a warning; no exception is thrown.
        if (aux.delete()) {
            logger.debug("remove: Arquivo: {} deletado", aux);
        } else {
            logger.warn("remove: Arquivo: {} não deletado", aux);
        }
        
        logger.trace("remove: Fim");
    }
    
    /**
     * Metodo para  remover lista de objetos dentro de uma pasta (terminal).
     * @param identTerminal representa a {@link IdentTerminal} que possui 
     * os dados de identificação de uma terminal do SICAR.
     */
    @Deprecated
    public void removeAll(IdentTerminal identTerminal) {
    	logger.trace("removeAll: Inicio");
    	
    	String name = formatPath(identTerminal);
    	
    	File aux = new File(name);
    	
    	// Only direct entries are deleted; subfolders that are not empty stay, and the folder
    	// itself is kept.
    	File[] allContents = aux.listFiles();
    	if (allContents != null  && allContents.length > 0) {
    	    for (File file : allContents) {
    	    	if (file.delete()) {
    	    		logger.debug("createPath: Arquivo {} removido", file);
    	    	} else {
    	    		logger.warn("createPath: Arquivo {} nao removido", file);
    	    	}
    	    }
    	}
    	
    	logger.trace("removeAll: Fim");
    }
    
    /**
     * Metodo para criar pasta de um terminal.
     * @param path representa o caminho da pasta a ser criada.
     */
    private void createPath(String path) {
    	logger.trace("createPath: Inicio");
        
        // Takes everything before the last "/" as the folder, which matches the "/" separator
        // formatPath builds.
        if (path.lastIndexOf("/") != -1) {
            File file = new File(path.substring(0,path.lastIndexOf("/")));
            // mkdirs returns false both when the folder already exists and when creation fails, so
            // both are logged as existing.
            if (file.mkdirs()) {
            	logger.debug("createPath: Diretorio {} criado", file);
            } else {
            	logger.debug("createPath: Diretorio {} existe", file);
            }
        }
        
        logger.trace("createPath: Fim");
    }
    
}
