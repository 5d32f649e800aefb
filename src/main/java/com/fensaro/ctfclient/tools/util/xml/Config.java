package com.fensaro.ctfclient.tools.util.xml;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.jdom.output.XMLOutputter;

/**
 * Parsed from file as filename and inserted into storage as both a value and
 * key.
 */
public class Config extends ParameterSet {
	/**
	 * ConfigStore.
	 */
	private static Hashtable<String, Config> configStore;

	/**
	 * Gets instantiated with filename when loaded. Changed when setFilename()
	 * is called;
	 */
	private String filename;

	/**
	 * Internal JDOM parsed document.
	 */
	private org.jdom.Document jdom;

	/**
	 * Private default constructor.
	 */
	private Config() {
		super(ConfigConstants.ROOT_ELEMENT);
	}

	/**
	 * Private constructor to load a static Config by filename.
	 * 
	 * @param filename
	 * @throws SecurityException
	 * @throws FileNotFoundException
	 * @throws ParseConfigException
	 * @throws StructureConfigException
	 */
	private Config(String filename) throws FileNotFoundException,
			SecurityException, ParseConfigException, StructureConfigException {
		// The root element name is passed to ParameterSet and then checked against the parsed file
		// further down.
		super(ConfigConstants.ROOT_ELEMENT);

		this.filename = filename;

		// Parse file.
		try {
			SAXBuilder builder = new SAXBuilder();
			// Do not resolve external entities.
			builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
			builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			// getInputStream returns null if no lookup finds the file; the IOException that
			// follows is mapped to FileNotFoundException.
			this.jdom = builder.build(getInputStream(filename));
		} catch (JDOMException e) {
			throw new ParseConfigException(e);
		} catch (IOException e) {
			throw new FileNotFoundException("IOException gerado pelo JDOM");
		}

		// Validate it.
		try {
			this.jdomElement = this.jdom.getRootElement();

			// Any file whose root is not configuration_file is rejected, even when the XML itself
			// parses.
			if (!this.jdomElement.getName().equals(ConfigConstants.ROOT_ELEMENT)) {
				throw new StructureConfigException("'"
						+ filename
						+ "' has invalid root element: '"
						+ this.jdom.getRootElement().getName()
						+ "'. Should be: '" + ConfigConstants.ROOT_ELEMENT
						+ "'.");
			}
		} catch (IllegalStateException e) {
			throw new StructureConfigException("'" + filename
					+ "' DOM has no root element.");
		}
	}

	/**
	 * Gets statically stored <code>Config</code>, loading it from file
	 * if necessary.
	 * 
	 * @param filename
	 * @return
	 * @throws FileNotFoundException
	 * @throws SecurityException
	 */
	public static synchronized Config getConfig(String filename)
			throws FileNotFoundException, SecurityException,
			ParseConfigException, StructureConfigException {
		// Each filename is loaded only once; later calls with the same name get the cached
		// instance, so changes made in memory are visible to every caller.
		initConfigStore();

		if (configStore.containsKey(filename)) {
			return configStore.get(filename);
		}

		Config config = new Config(filename);

		configStore.put(filename, config);

		return config;
	}

	/**
	 * Creates a new blank config file and loads it. If there is a Config with
	 * this filename already loaded, throws Exception.
	 * 
	 * @param filename
	 * @return
	 * @throws ConfigWithThisFilenameExistsException
	 * @throws SecurityException
	 */
	public static synchronized Config getBlankConfig(String filename)
			throws ConfigWithThisFilenameExistsException, SecurityException,
			IOException, ParseConfigException, StructureConfigException {

		initConfigStore();

		// Refuses a name that is already loaded, so an existing file is not overwritten while a
		// cached Config still points at it.
		if (configStore.containsKey(filename)) {
			throw new ConfigWithThisFilenameExistsException(filename);
		}

		FileOutputStream fileOut = null;

		fileOut = new FileOutputStream(filename);

		org.jdom.Document doc = new org.jdom.Document(new Element(
				ConfigConstants.ROOT_ELEMENT));
		XMLOutputter out = new XMLOutputter(org.jdom.output.Format
				.getPrettyFormat());
		out.output(doc, fileOut);

		fileOut.close();

		// Reloads through getConfig, so the new blank file is parsed, checked and stored the same
		// way as any other.
		return Config.getConfig(filename);
	}

	/**
	 * Inits configStore with static synchronization.
	 */
	private static synchronized void initConfigStore() {
		if (Config.configStore == null) {
			Config.configStore = new Hashtable<String, Config>();
		}
	}

	/**
	 * <p>
	 * Trys multiple method to get config as there is no real standard, so this
	 * acts as a safety mechanism.
	 * </p>
	 * 
	 * <p>
	 * Method:
	 * <ol>
	 * <li>File.getResourceAsStream: Try to get config using classloader in
	 * classpath-stream.
	 * <li>FileInputStream(filename): Try to use absolute path.
	 * <li>ClassLoader.getSystemResourceAsStream(filename): Usually equivalent
	 * to #1.
	 * <li>Thread.currentThread().getContextClassLoader: tried with the plain
	 * name and with "/", "META-INF/" and "WEB-INF/classes/" prefixes.
	 * </ol>
	 * </p>
	 * 
	 * @param filename
	 * @return Stream for filename
	 */
	public static InputStream getInputStream(String filename) {
		// Lookups are tried in a fixed order and the first stream that is not null wins; every
		// failure is swallowed and null is returned if nothing matches.
		InputStream is = null;

		try {
			is = new File(filename).getClass().getResourceAsStream(filename);
		} catch (Exception e) {
		}

		if (is == null) {
			try {
				is = new FileInputStream(filename);
			} catch (Exception e) {
			}
		}

		ClassLoader ccl = Thread.currentThread().getContextClassLoader();

		if (is == null) {
			try {
				is = ClassLoader.getSystemResourceAsStream(filename);
			} catch (Exception e) {
			}
		}

		if (is == null) {
			try {
				is = ccl.getResourceAsStream(filename);
			} catch (Exception e) {
			}
		}

		if (is == null) {
			try {
				is = ccl.getResourceAsStream("/" + filename);
			} catch (Exception e) {
			}
		}

		if (is == null) {
			try {
				is = ccl.getResourceAsStream("META-INF/" + filename);
			} catch (Exception e) {
			}
		}

		if (is == null) {
			try {
				is = ccl.getResourceAsStream("/META-INF/" + filename);
			} catch (Exception e) {
			}
		}

		if (is == null) {
			try {
				is = ccl.getResourceAsStream("WEB-INF/classes/" + filename);
			} catch (Exception e) {
			}
		}

		if (is == null) {
			try {
				is = ccl.getResourceAsStream("/WEB-INF/classes/" + filename);
			} catch (Exception e) {
			}
		}

		return is;
	}

	/**
	 * Sets filename and re-registers this Config under it in the store.
	 */
	public void setFilename(String filename)
			throws ConfigWithThisFilenameExistsException {
		// The new name must be unused, otherwise two configs would share one store key.
		if (configStore.containsKey(filename)) {
			throw new ConfigWithThisFilenameExistsException(filename);
		}

		// Removes the old key first, so the store never holds this instance under two names.
		Config.configStore.remove(this.filename);
		this.filename = filename;
		Config.configStore.put(filename, this);
	}

	/**
	 * Writes the document to the file named by filename.
	 * 
	 * @throws IOException
	 * @throws SecurityException
	 */
	public synchronized void save() throws SecurityException, IOException {
		XMLOutputter out = new XMLOutputter(org.jdom.output.Format
				.getPrettyFormat());
		FileOutputStream fileOut = new FileOutputStream(this.filename);
		out.output(this.jdom, fileOut);
		fileOut.close();
	}

	/**
	 * Internal representation field for static hash tables.
	 * 
	 * @return Some string that should be unique whithout storing lots of
	 *         information.
	 */
	protected String getIdentity() {
		// For "app.xml" this returns "file::app.xml".
		return "file::" + this.filename;
	}

}
