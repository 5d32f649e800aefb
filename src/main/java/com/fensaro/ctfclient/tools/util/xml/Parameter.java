package com.fensaro.ctfclient.tools.util.xml;

import org.jdom.Element;
import org.jdom.IllegalAddException;

/**
 * A wrapper around a JDOM element.
 * <p>
 * <TT> <Parameter name="Validation">run validation tests</Parameter>
 * </TT>
 * </p>
 * Potentially could have children, but these are not often used in parameters.
 */
public class Parameter implements InterfaceParameter {
	/**
	 * Methods lock on this element rather than on the Parameter, so wrappers around the same
	 * element share the lock.
	 */
	protected Element jdomElement;

	/**
	 * Creates a new name only parameter. Good for flags and parameter groups.
	 * 
	 * @param name
	 * @throws IllegalArgumentException
	 */
	public Parameter(String name) throws IllegalArgumentException {
		// Only an empty name is rejected here; a null name fails with NullPointerException at
		// length().
		this.checkName(name);

		this.jdomElement = new Element(InterfaceParameter.PARAMETER_ELEMENT);

		this.jdomElement.setAttribute("name", name);
	}

	/**
	 * Creates a new parameter. Must contain a name and a value.
	 * 
	 * @param name
	 * @throws IllegalArgumentException
	 */
	@Deprecated
	public Parameter(String name, String value) throws IllegalArgumentException {
		this.checkName(name);

		this.jdomElement = new Element(InterfaceParameter.PARAMETER_ELEMENT);

		this.jdomElement.setAttribute("name", name);

		this.jdomElement.setText(value);
	}

	/**
	 * Creates a parameter element based on the given JDOM element.
	 * 
	 * @param jdomElement
	 */
	protected Parameter(Element jdomElement) {
		// Wraps the element as it is, with no copy and no name check.
		this.jdomElement = jdomElement;
	}

	/**
	 * Gets internal content String. Synchronized.
	 * 
	 * @return String for this parameter.
	 */
	public String getContent() {
		synchronized (this.jdomElement) {
			return this.jdomElement.getText();
		}
	}

	/**
	 * Sets internal content String. Synchronized.
	 * 
	 * @param content
	 */
	public void setContent(String content) {
		synchronized (this.jdomElement) {
			this.jdomElement.setText(content);
		}
	}

	/**
	 * Attach a parameter to this Parameter. Synchronized.
	 * 
	 * @param param
	 */
	public void attachParameter(InterfaceParameter param) {
		synchronized (this.jdomElement) {
			param.attach(this.jdomElement);
		}
	}

	public String getName() {
		synchronized (this.jdomElement) {
			return this.jdomElement.getAttributeValue("name");
		}
	}

	/**
	 * @param name
	 */
	public void setName(String name) {
		synchronized (this.jdomElement) {
			this.jdomElement.setAttribute("name", name);
		}
	}

	/**
	 * Removes parameter from its parent.
	 */
	public void detach() {
		synchronized (this.jdomElement) {
			this.jdomElement.detach();
		}
	}

	/**
	 * Adds this parameter's JDOM element as a child of the given JDOM element,
	 * detaching it from any previous parent first if needed. Synchronized.
	 * 
	 * @param parent
	 */
	public void attach(org.jdom.Element parent) {
		synchronized (this.jdomElement) {
			try {
				// JDOM throws IllegalAddException when the element already has a parent; the
				// handler below detaches it and tries once more.
				parent.addContent(this.jdomElement);
			} catch (IllegalAddException e) {
				// Detach and retry.
				try {
					this.jdomElement.detach();

					parent.addContent(this.jdomElement);
				} catch (IllegalAddException e2) {
					// A second failure is rethrown as an unchecked exception that keeps the JDOM
					// message.
					throw new java.lang.UnsupportedOperationException(
							"Could not detach() jdom element: "
									+ e2.getMessage());
				}
			}
		}
	}

	/**
	 * Clones this parameter.
	 * 
	 * @return
	 */
	public Object clone() {
		// Deep copy of the element with no parent, so the clone can be attached somewhere else.
		Element jdomClone = (Element) this.jdomElement.clone();
		return new Parameter(jdomClone);
	}

	/**
	 * Throws exception if name is empty.
	 * 
	 * @param name
	 */
	private void checkName(String name) throws IllegalArgumentException {
		if (name.length() == 0) {
			throw new IllegalArgumentException(
					"Parameter name may not be empty");
		}
	}

	/**
	 * Select the info of the parameter.
	 * 
	 * @param param
	 */
	@Deprecated
	public String getAttribute(String param) {
		synchronized (this.jdomElement) {
			return this.jdomElement.getAttributeValue(param);
		}
	}

}
