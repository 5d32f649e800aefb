package com.fensaro.ctfclient.tools.util.xml;

/**
 * If a parameter has been found with existence cleared, but there are too many
 * names.
 */
public class MultipleNamesFoundException extends ConfigException {
	private static final long serialVersionUID = -3599962915158032392L;

	public MultipleNamesFoundException(String name, String parent) {
		// The message names both the repeated name and the parent it was found under.
		super("MultipleNamesFoundException: name '" + name + "' in '" + parent
				+ "'.");
	}
}
