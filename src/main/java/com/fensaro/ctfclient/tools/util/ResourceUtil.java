package com.fensaro.ctfclient.tools.util;

import java.io.InputStream;
import java.net.URL;

/**
 * Classe utilitaria que provê acesso aos recursos.
 */
public class ResourceUtil {

	/** Acesso as instâncias. */
	private static final ResourceUtil instance = new ResourceUtil();
	
	/**
	 * Busca um recurso por stream.
	 * @param fileName nome do recurso.
	 * @return o stream.
	 */
	public static InputStream fetchStream(String fileName) {
		// Names without a leading "/" resolve relative to this class's package.
		return instance.getClass().getResourceAsStream(fileName);
	}
	
	/**
	 * Busca a URL de um recurso.
	 * @param fileName nome do recurso.
	 * @return a URL, ou null se o recurso não existir.
	 */
	public static URL fetchURL(String fileName) {
		return instance.getClass().getResource(fileName);
	}
}
