/*
 * Finds every concrete Process subclass whose class file name starts with "Process" under the
 * action package on the class path. It builds each one with guessed constructor arguments and
 * checks its action table against the keys of its action map. Failures are gathered into one list
 * and reported in a single assertion, so one run names every broken table. The in-memory
 * configuration handler is installed before any process is built, and Contexto is cleared before
 * each build.
 */
package com.fensaro.ctfclient.operacoes;

import static org.junit.Assert.assertTrue;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.config.ConfCTFClient;
import com.fensaro.ctfclient.config.ConfCTFClientHandler;
import com.fensaro.ctfclient.config.ControladorConfCTFClient;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.model.Criptografia;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;
import com.fensaro.ctfclient.tools.util.ReflectHelp;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;

/**
 * Builds every Process of the action packages and walks its action table the way ProcessManager
 * follows it: the start and end keys and every forward must name an action of the table, and an
 * action given by class must be creatable by reflection (public class, public no-argument
 * constructor, public execute method), as ProcessManager creates it on every run.
 */
public class ProcessActionTablesTest {

	/**
	 * Configuration handler handed to the engine by name, as the SDK hands in its own; it keeps
	 * a default configuration in memory.
	 */
	public static class ConfiguracaoTeste extends ConfCTFClientHandler {
		@Override
		public void reader() {
			// The configuration is created only on the first read, so later reads keep whatever
			// save stored.
			if (getConfCTFClient() == null) {
				setConfCTFClient(new ConfCTFClient());
			}
		}

		@Override
		public void save(ConfCTFClient conf) {
			setConfCTFClient(conf);
		}

		@Override
		public void save(ConfCTFClient conf, boolean removeConf) {
			setConfCTFClient(conf);
		}

		@Override
		public void resetDadosAutenticacao() {
		}

		@Override
		public String getDiretorioTrabalho() {
			// Uses the JVM temporary directory as the working directory instead of a configured
			// home.
			return System.getProperty("java.io.tmpdir");
		}
	}

	@Test
	public void everyActionTableResolves() throws Exception {
		// Set before the scan, so that processes built below find the in-memory handler by its
		// class name.
		ControladorConfCTFClient.setHandler(ConfiguracaoTeste.class.getName());
		// This is the directory the compiled classes were loaded from; the scan relies on it being
		// a directory, because listFiles on anything else returns null and nothing is found.
		File base = new File(Process.class.getProtectionDomain().getCodeSource().getLocation().toURI());
		List<Class<?>> processos = new ArrayList<>();
		coletaProcessos(new File(base, "com/fensaro/ctfclient/operacoes/action"), "com.fensaro.ctfclient.operacoes.action", processos);
		// A scan that found nothing would otherwise pass with an empty failure list, so a minimum
		// count is required.
		assertTrue("processos encontrados: " + processos.size(), processos.size() > 100);

		List<String> falhas = new ArrayList<>();
		for (Class<?> classe : processos) {
			// Contexto is shared, so each build starts without state left by the previous process.
			Contexto.limparContexto();
			Process processo = constroi(classe);
			if (processo == null) {
				falhas.add(classe.getSimpleName() + ": nenhum construtor completou");
				continue;
			}
			Map<String, Action> actions = processo.getActions();
			// A null map or an unknown start key stops the checks for this class, because the
			// forward walk below needs the map.
			if (actions == null || !actions.containsKey(processo.getStartKeyAction())) {
				falhas.add(classe.getSimpleName() + ": acao inicial " + processo.getStartKeyAction());
				continue;
			}
			// A null end key is allowed; only an end key that is set must resolve.
			if (processo.getEndKeyAction() != null && !actions.containsKey(processo.getEndKeyAction())) {
				falhas.add(classe.getSimpleName() + ": acao final " + processo.getEndKeyAction());
			}
			for (Action action : actions.values()) {
				if (action.getActionForwards() != null) {
					for (ActionForward forward : action.getActionForwards().values()) {
						String destino = forward.getActionKey();
						if (destino != null && !destino.isEmpty() && !actions.containsKey(destino)) {
							// Failure lines read like "ProcessX: [action] forwardKey ->
							// missingKey".
							falhas.add(classe.getSimpleName() + ": [" + action.getKey() + "] " + forward.getKey() + " -> " + destino);
						}
					}
				}
				// Actions with no executable object are created from their class, so that class
				// needs a public type, a public no-argument constructor and a public execute
				// method.
				if (action.getExecutable() == null) {
					Class<?> mic = action.getProcessClass();
					java.lang.reflect.Method execute = ReflectHelp.getMethod(mic, "execute");
					if (!Modifier.isPublic(mic.getModifiers()) || !temConstrutorPublicoSemArgumentos(mic)
							|| execute == null || !Modifier.isPublic(execute.getModifiers())) {
						falhas.add(classe.getSimpleName() + ": " + mic.getSimpleName() + " nao e criada por reflexao");
					}
				}
			}
		}
		assertTrue(String.join("\n", falhas), falhas.isEmpty());
	}

	/**
	 * Recurses into subdirectories and extends the package name for each one, e.g.
	 * action/venda/ProcessX.class becomes com.fensaro.ctfclient.operacoes.action.venda.ProcessX.
	 * Nested classes (a "$" in the name) and abstract classes are skipped.
	 */
	private static void coletaProcessos(File dir, String pacote, List<Class<?>> processos) throws ClassNotFoundException {
		File[] arquivos = dir.listFiles();
		if (arquivos == null) {
			return;
		}
		for (File arquivo : arquivos) {
			String nome = arquivo.getName();
			if (arquivo.isDirectory()) {
				coletaProcessos(arquivo, pacote + "." + nome, processos);
			} else if (nome.startsWith("Process") && nome.endsWith(".class") && !nome.contains("$")) {
				// The substring removes the six characters of ".class".
				Class<?> classe = Class.forName(pacote + "." + nome.substring(0, nome.length() - 6));
				// Classes named Process* that do not extend Process are ignored.
				if (Process.class.isAssignableFrom(classe) && !Modifier.isAbstract(classe.getModifiers())) {
					processos.add(classe);
				}
			}
		}
	}

	private static boolean temConstrutorPublicoSemArgumentos(Class<?> classe) {
		try {
			// getConstructor only finds public constructors, so a NoSuchMethodException means
			// there is no public no-argument constructor.
			return Modifier.isPublic(classe.getConstructor().getModifiers());
		} catch (NoSuchMethodException e) {
			return false;
		}
	}

	/**
	 * Tries each constructor with plain values until one completes; a String argument is tried as
	 * empty and then as each operation description, since some processes accept only their own.
	 */
	private static Process constroi(Class<?> classe) {
		List<String> textos = new ArrayList<>();
		textos.add("");
		for (OperationEnum operacao : OperationEnum.values()) {
			textos.add(operacao.getDescription());
		}
		for (Constructor<?> construtor : classe.getConstructors()) {
			Class<?>[] tipos = construtor.getParameterTypes();
			boolean temTexto = Arrays.asList(tipos).contains(String.class);
			// A constructor without a String parameter is tried once, with the empty text only.
			for (String texto : temTexto ? textos : textos.subList(0, 1)) {
				Object[] valores = new Object[tipos.length];
				for (int i = 0; i < tipos.length; i++) {
					// Every String parameter of the constructor gets the same text in one attempt.
					valores[i] = tipos[i] == String.class ? texto : valor(tipos[i]);
				}
				try {
					// Any failure, including a constructor exception wrapped in
					// InvocationTargetException, moves on to the next attempt; the first instance
					// that completes is returned.
					return (Process) construtor.newInstance(valores);
				} catch (Throwable e) {
					// tenta o proximo valor ou construtor
				}
			}
		}
		// The caller records a null result as a failure.
		return null;
	}

	/**
	 * Maps a parameter type to a plain value. Types not listed get null; for a primitive type that
	 * makes newInstance fail, so that attempt is skipped.
	 */
	private static Object valor(Class<?> tipo) {
		if (tipo == ProcessConstructorArguments.class) {
			return new ProcessConstructorArguments(null, null);
		} else if (tipo == EntradaCTFClientCtrl.class) {
			return new EntradaCTFClientCtrl();
		} else if (tipo == int.class || tipo == Integer.class) {
			return 1;
		} else if (tipo == long.class) {
			return 1L;
		} else if (tipo == boolean.class) {
			return false;
		} else if (tipo == Criptografia.class) {
			return new Criptografia(0, 0, "");
		}
		return null;
	}
}
