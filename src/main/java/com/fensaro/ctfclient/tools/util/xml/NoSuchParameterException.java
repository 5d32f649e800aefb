package com.fensaro.ctfclient.tools.util.xml;

/**
 * If a parameter name is not found.
 */
public class NoSuchParameterException extends ConfigException {
	private static final long serialVersionUID = -6805769098126782125L;

	/**
	 * The message names the missing parameter and the parent that was searched.
	 */
	public NoSuchParameterException(String name, String parent) {
		super("NoSuchParameterException: name '" + name + "' in '" + parent
				+ "'.");
	}
}
