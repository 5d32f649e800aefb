/*
 * Writes and reads one serialized inicio-dia object per terminal with Java object streams. The
 * file, InicioDia.dat, sits in a directory built from the terminal's estabelecimento, loja and
 * terminal. setPathApp sets the base directory and path version for every later call, and remove
 * deletes the file.
 */
package com.fensaro.ctfclient.operacoes.model;

import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.servicos.IdentTerminal;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Controlador que persiste os dados do inicio-dia
 */
public class ControladorInicioDia {

	private final String PERSISTENCE_FILE = "InicioDia.dat";
	private static String PATH_APP = null;
	private static int VERSAO_PATH_TERMINAL;

	private static ControladorInicioDia controladorInicioDia = null;
	
	private ControladorInicioDia(){
	}
	
	public static synchronized ControladorInicioDia getInstance(){
		if(controladorInicioDia == null){
			controladorInicioDia = new ControladorInicioDia();
		}
		return controladorInicioDia;
	}
	
	private String formatPathName(IdentTerminal identTerminal) {
		// Version 1 keeps the whole estabelecimento. Any other value, including the default 0
		// before setPathApp, drops its first character. For example, estabelecimento 012345, loja
		// 0001, terminal 7, version 2 and no PATH_APP give ./123450001.7/.
		int offset = (VERSAO_PATH_TERMINAL == 1 ? 0 : 1);
		if (PATH_APP == null) {
			return "." + "/" + identTerminal.getEstabelecimento().substring(offset) + identTerminal.getLoja() + "."
					+ identTerminal.getTerminal() + "/";
		} else {
			// PATH_APP is put in front as it stands, so it needs its own trailing separator.
			return PATH_APP + identTerminal.getEstabelecimento().substring(offset) + identTerminal.getLoja() + "."
					+ identTerminal.getTerminal() + "/";
		}
	}

	private String formatPath(IdentTerminal identTerminal) {
		return formatPathName(identTerminal) + File.separator + PERSISTENCE_FILE;
	}

	public synchronized void persistirDadosInicioDia(IdentTerminal ident, Object object) throws ExcecaoNaoLocal {
		String path = formatPath(ident);
		// Creates missing parent directories first, since FileOutputStream does not create them.
		createPath(path);
		try {
			ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(path));
			out.writeObject(object);
			out.close();			
		} catch (Exception e) {
			// Any failure to open or write the file is wrapped as ExcecaoNaoLocal with code CID01.
			throw new ExcecaoNaoLocal( e, "CID01", "Erro ao gravar arquivo de inicio-dia");
		}
		
	}

	
	public DadosInicioDia getDadosInicioDia(IdentTerminal ident) throws ExcecaoNaoLocal {
		String path = formatPath(ident);
		try {
			FileInputStream arquivo = new FileInputStream(path);
			ObjectInputStream in = new ObjectInputStream(arquivo);
			try {
				return (DadosInicioDia) in.readObject();
			} catch (ClassNotFoundException cnfe) {
				throw cnfe;
			} finally {
				in.close();
				arquivo.close();
			}
		} catch (Exception e) {
			// A missing file, a read error, or an object that is not DadosInicioDia all end here
			// as CID04.
			throw new ExcecaoNaoLocal(e, "CID04", "Erro ao carregar os dados de inicio-dia");
		}
	}

	public void remove(IdentTerminal identTerminal) {
		String path = formatPath(identTerminal);
		// The boolean from delete is ignored, so a missing file passes without notice.
		new File(path).delete();
	}

	private void createPath(String path) {
		if (path.lastIndexOf(File.separator) != -1) {
			File dir = new File(path.substring(0, path.lastIndexOf(File.separator)));
			if (!dir.exists())
				dir.mkdirs();
		}
	}

	public static void setPathApp(String pathApp, int versao) {
		PATH_APP = pathApp;
		VERSAO_PATH_TERMINAL = versao;
	}
}
