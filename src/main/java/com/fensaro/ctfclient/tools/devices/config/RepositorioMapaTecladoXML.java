/*
 * Loads a keyboard map from XML once, in the constructor, and builds a ConfiguracaoTeclado from it
 * on each call to getconfiguracaoTeclado. The path comes from the system property
 * com.fensaro.mapateclado.path, or mapatecladoCTFClient.xml when it is unset. The parsed JDOM
 * Document is kept for later reads. A read checks that the root is mapaTeclado, builds one Tecla
 * per tecla child and takes the root's tipo and layout attributes. Parse and format errors are
 * wrapped in ExcecaoLocal with an empty message.
 */
package com.fensaro.ctfclient.tools.devices.config;

import br.com.minonia.MinoniaLogger;

import com.fensaro.ctfclient.info.tiposgerais.ChaveInteira;
import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.tools.services.exceptions.ExcecaoLocal;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;

public class RepositorioMapaTecladoXML implements RepositorioMapaTeclado {
	
	private MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(RepositorioMapaTecladoXML.class);
	private String pathXml;
	private Document documentRoot;

	public RepositorioMapaTecladoXML() throws ExcecaoLocal {
		pathXml = System.getProperty("com.fensaro.mapateclado.path");
		if (pathXml == null)
			pathXml = "mapatecladoCTFClient.xml";
		
		SAXBuilder builder = new SAXBuilder();
		// do not resolve external entities from the XML file
		builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
		builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		// The path on disk is tried before any class path resource, so a file found there is used
		// in preference to a bundled copy.
		InputStream inputStream = getInputStream(new File(pathXml));
		try {
			documentRoot = builder.build(inputStream);
		} catch (JDOMException e) {
			throw new ExcecaoLocal("", e);
		} catch (IOException e) {
			throw new ExcecaoLocal("", e);
		}
	}

	@SuppressWarnings("unchecked")
	private ConfiguracaoTeclado readConfiguracaoTeclado() throws JDOMException {
		Element rootElement = documentRoot.getRootElement();
		// Only direct tecla children of the root are read; a root with another name raises
		// JDOMException.
		List<Element> tiposElements = getChildrenElementFromRoot(rootElement, "mapaTeclado", "tecla");
		ConjuntoTecla conjuntoTecla = readConjuntoTeclas(tiposElements);
		ConfiguracaoTeclado configuracaoTeclado = new ConfiguracaoTeclado(
				rootElement.getAttributeValue("tipo"), conjuntoTecla);
		// layout becomes the model code; JDOM returns null for either attribute when it is absent.
		configuracaoTeclado.setCodigoModelo(rootElement
				.getAttributeValue("layout"));
		return configuracaoTeclado;
	}

	private ConjuntoTecla readConjuntoTeclas(List<Element> listaProcedimentoElement) throws JDOMException {
		ConjuntoTecla conjuntoTecla = new ConjuntoTecla();

		for (int i = 0; i < listaProcedimentoElement.size(); i++) {
			Element procedimentoElement = listaProcedimentoElement.get(i);

			Tecla tecla = new Tecla();
			try {
				// codigo is required and must be a decimal int. A missing or malformed value makes
				// parseInt throw NumberFormatException, which is rethrown as JDOMException so the
				// whole read fails.
				int codigo = Integer.parseInt(procedimentoElement.getAttributeValue("codigo"));
				tecla.setChave(new ChaveInteira(codigo));
				tecla.setCodigo(codigo);
			} catch (NumberFormatException e) {
				throw new JDOMException(e.getMessage());
			}
			tecla.setCodigoAlfanumerico(procedimentoElement
					.getAttributeValue("codigoAlfaNumerico"));
			tecla.setCodigoNumerico(procedimentoElement
					.getAttributeValue("codigoNumerico"));
			// new Boolean(String) is true only for "true", in any letter case, so an absent or
			// other value gives false.
			tecla.setFinalizadoraAlfanumerico(new Boolean(procedimentoElement
					.getAttributeValue("finalizadorAlfaNumerico")));
			tecla.setFinalizadoraNumerico(new Boolean(procedimentoElement
					.getAttributeValue("finalizadorNumerico")));
			
			conjuntoTecla.inclui(tecla);
		}
		return conjuntoTecla;
	}

	@Override
	public ConfiguracaoTeclado getconfiguracaoTeclado() throws ExcecaoLocal {
		try {
			return readConfiguracaoTeclado();
		} catch (JDOMException e) {
			throw new ExcecaoLocal("", e);
		}
	}
	
	/**
	 * Returns the first stream that opens, trying in turn the file itself and then context class
	 * loader resources: the file's last name element alone, prefixed with a slash, under
	 * META-INF/, and under /META-INF/. Every failure is swallowed, so null comes back when nothing
	 * is found.
	 */
	private InputStream getInputStream(File file) {
		InputStream stream = null;
		if(file != null){
			try {
				stream = new FileInputStream(file);
			} catch (Exception e) {
			}
		}		
		ClassLoader classLoader = Thread.currentThread().getContextClassLoader();
		if (stream == null) {
			try {
				// Example: for the path conf/mapa.xml the resource lookups all use mapa.xml.
				stream = classLoader.getResourceAsStream(file.getName());
			} catch (Exception e) {
			}
		}
		if (stream == null) {
			try {
				stream = classLoader.getResourceAsStream("/" + file.getName());
			} catch (Exception e) {
			}
		}
		if (stream == null) {
			try {
				stream = classLoader.getResourceAsStream("META-INF/" + file.getName());
			} catch (Exception e) {
			}
		}
		if (stream == null) {
			try {
				stream = classLoader.getResourceAsStream("/META-INF/" + file.getName());
			} catch (Exception e) {
			}
		}
		return stream;
	}
	
	@SuppressWarnings("unchecked")
	private List<Element> getChildrenElementFromRoot(Element propRoot, String rootElementName, String childName) throws JDOMException {
		try {
			if (!rootElementName.equals(propRoot.getName())) {
				throw new JDOMException("Erro XML tag raiz diferente de ".concat(rootElementName));
			}
			return propRoot.getChildren(childName);
		}
		catch(ClassCastException e) {
			logger.error("Nao foi possível realizar o cast do objeto para um List<Element>: " + e.getMessage());
			throw new ClassCastException(e.getCause().getMessage());
		}
	}
}
