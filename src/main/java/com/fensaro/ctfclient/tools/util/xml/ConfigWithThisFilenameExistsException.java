/*
 * Signals that a Config is already registered under the given filename; the message quotes that
 * filename.
 */
package com.fensaro.ctfclient.tools.util.xml;

/**
 * For Config IO Interaction exceptions.
 * 
 * @see Config
 */
public class ConfigWithThisFilenameExistsException extends ConfigException {
	private static final long serialVersionUID = -7867764905951010253L;

	public ConfigWithThisFilenameExistsException(String filename) {
		super("ConfigWithThisFilenameExistsException: '" + filename + "'");
	}
}
