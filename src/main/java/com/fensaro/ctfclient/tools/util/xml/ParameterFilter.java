package com.fensaro.ctfclient.tools.util.xml;

import org.jdom.Element;
import org.jdom.filter.ElementFilter;

/**
 * Provides a filter for only Parameter type JDOM elements. Optional filter on
 * name.
 */
class ParameterFilter extends ElementFilter {
	private static final long serialVersionUID = 3818043571709528831L;
	String nameFilter;

	/**
	 * @param nameFilter
	 *            Value that must be found in the name attribute of the element,
	 *            null allows for any.
	 */
	public ParameterFilter(String nameFilter) {
		super(ConfigConstants.PARAMETER_ELEMENT);

		this.nameFilter = nameFilter;
	}

	/**
	 * @return true if name filter is exactly the same. False otherwise.
	 */
	public boolean matches(Object obj) {
		// The superclass check accepts only elements named Parameter.
		if (!super.matches(obj)) {
			return false;
		}

		// A null filter lets every Parameter element through.
		if (this.nameFilter == null) {
			return true;
		}

		// The match is exact and case sensitive; an element with no name attribute makes this
		// throw NullPointerException.
		if (((Element) obj).getAttributeValue("name").equals(this.nameFilter)) {
			return true;
		}

		return false;
	}
}
