package com.fensaro.ctfclient.tools.util.xml;

import org.jdom.Element;

/**
 * Carries the element name constants, so any implementing class can use them without a prefix.
 */
public interface InterfaceParameter extends ConfigConstants {
	/**
	 * Sets internal content String. Synchronized.
	 * 
	 * @param content
	 */
	public void setContent(String content);

	/**
	 * Attach a parameter to this Parameter. Synchronized.
	 * 
	 * @param param
	 */
	public void attachParameter(InterfaceParameter param);

	/**
	 * Removes parameter from its parent.
	 */
	public void detach();

	/**
	 * Adds this parameter's JDOM element as a child of the given JDOM element.
	 * Synchronized.
	 * 
	 * @param child
	 */
	public void attach(Element child);
}
