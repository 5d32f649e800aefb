package com.fensaro.ctfclient.config;

import com.fensaro.ctfclient.tools.util.xml.ConfigConstants;

import java.io.IOException;
import java.util.Stack;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Handler para parsing do arquivo configCTFClient.xml
 *
 */
class ConfigCTFClientSAXHandler extends DefaultHandler implements ConfigConstants {

    /**
     * Holds the names of the open output tags, so endElement can close them in reverse order and
     * indent by nesting depth.
     */
    private Stack<String> elementsStack;
    private StringBuilder xmlOutput;
    private StringBuilder elementValue;

    private static final String STR_OPEN_OPEN_TAG = "<";
    private static final String STR_CLOSE_OPEN_TAG = ">";
    private static final String STR_OPEN_CLOSE_TAG = "</";
    private static final String ATTR_NAME = "name";
    private static final String TAB_SPACE = "    ";

    /**
     * Appends each chunk to the buffer that startElement empties, so a text node delivered in
     * several chunks is kept whole.
     */
    @Override
    public void characters(final char[] ch, final int start, final int length) throws SAXException {
        if (this.elementValue == null) {
            this.elementValue = new StringBuilder();
        }
        this.elementValue.append(ch, start, length);
    }

    @Override
    public void startDocument() {
        this.xmlOutput = new StringBuilder();
        this.elementsStack = new Stack<>();
    }

    @Override
    public void startElement(final String nsURI, final String nmLcl, final String qnm, final Attributes atribs) {
        this.elementValue = new StringBuilder();
    	// The indentation is one TAB_SPACE per tag still open, taken before this element is
    	// pushed.
    	for (int i = 0; i < this.elementsStack.size(); i++)
        	this.xmlOutput.append(TAB_SPACE);

        switch (qnm) {

            // With no break here, a ParameterSet falls through and gets the same handling as
            // Parameter.
            case "ParameterSet":
                // ParameterSet e tratado da mesma forma que Parameter

            case "Parameter":
                // The tag written is the value of the "name" attribute, not the element name.
                // Other elements are not echoed or pushed and add only indentation.
                this.xmlOutput.append(STR_OPEN_OPEN_TAG)
                             .append(atribs.getValue(ATTR_NAME))
                             .append(STR_CLOSE_OPEN_TAG)
                             .append(System.lineSeparator());
                this.elementsStack.push(atribs.getValue(ATTR_NAME));
                break;

            case "configuration_file":
                this.xmlOutput.append(STR_OPEN_OPEN_TAG)
                             .append(qnm)
                             .append(STR_CLOSE_OPEN_TAG)
                             .append(System.lineSeparator());
                this.elementsStack.push(qnm);
                break;
        }
    }

    /**
     * A Parameter closes on the same line as its text, so no indentation is added. Other closing
     * tags are indented one level less than the current stack size, to line up with their opening
     * tag.
     */
    @Override
    public void endElement(final String nsURI, final String nmLcl, final String qnm) {
        if (qnm.equals("Parameter")) {
            // Text that is only whitespace is dropped. elementValue holds the text since the
            // latest start tag.
            if (this.elementValue.toString().trim().length() > 0)
            	this.xmlOutput.append(this.elementValue);
        } else {
            for (int i = 0; i < this.elementsStack.size() - 1; i++)
            	this.xmlOutput.append(TAB_SPACE);
        }
        // Every element that is not pushed still pops here on its end tag. Such elements inside a
        // Parameter therefore close the wrong tag, and the size check only stops a pop from an
        // empty stack.
        if (this.elementsStack.size() > 0)
        	this.xmlOutput.append(STR_OPEN_CLOSE_TAG)
                         .append(this.elementsStack.pop())
                         .append(STR_CLOSE_OPEN_TAG)
                         .append(System.lineSeparator());

    }

    public String getXmlOutput() {
        return this.xmlOutput.toString();
    }

    /**
     * Faz o parse de um arquivo configCTFClient.xml no caminho informado, e retorna uma String XML formatada 
     * extraindo espaços em branco desnecessários do XML original
     *
     * @param path Path do arquivo configCTFClient.xml
     * @return XML formatado contendo as configs do configCTFClient (sem espaços em branco desnecessários), ou null em caso de erro
     */
    public static String parseAndOutputNewXML(String path) {
    	// A new handler is used for each call, because the output and the stack are reset only in
    	// startDocument.
    	try {
	        // External general and parameter entities are switched off before the parser is built.
	        SAXParserFactory factory = SAXParserFactory.newInstance();
	        // entidades externas desabilitadas
	        factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
	        factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
	        SAXParser saxParser = factory.newSAXParser();
	        ConfigCTFClientSAXHandler handler = new ConfigCTFClientSAXHandler();
	        saxParser.parse(path, handler);
	        return handler.getXmlOutput();
    	} catch (ParserConfigurationException | SAXException | IOException e) {
    		e.printStackTrace();
    		return null;
    	}
    }

    // METODO DE TESTE
    public static void main(String[] args) throws ParserConfigurationException, SAXException, IOException {
    	System.out.println(parseAndOutputNewXML("..\\build\\bin\\configCTFClient.xml"));
    }
}
