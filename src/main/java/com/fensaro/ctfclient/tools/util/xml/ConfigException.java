package com.fensaro.ctfclient.tools.util.xml;

/**
 * Root class for the ConfigurationException heirarchy. Contains "ConfigException" label for message.
 *
 */
public class ConfigException extends Exception {	
	/**
	 * Every message begins with "ConfigException", either alone or followed by ": " and the given
	 * text.
	 */
	private static final long serialVersionUID = 5788423712058461798L;

	public ConfigException() {
		super("ConfigException");
	}	

	public ConfigException(String message) {
		super("ConfigException: " + message);
	}
}
