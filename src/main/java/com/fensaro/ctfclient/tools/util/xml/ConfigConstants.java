package com.fensaro.ctfclient.tools.util.xml;

/**
 * Strings used throughout <code>{@link Config}</code>, repeated abstracts text
 * somewhat used in multiple places.
 */
public interface ConfigConstants {
	/**
	 * Config rejects any file whose root element has a different name.
	 */
	String ROOT_ELEMENT = "configuration_file";
	String PARAMETERSET_ELEMENT = "ParameterSet";
	String PARAMETER_ELEMENT = "Parameter";
}
