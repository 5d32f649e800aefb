package com.fensaro.ctfclient.tools.util.xml;

import org.jdom.JDOMException;

/**
 * Esta exceção irá ser lançada quando ocorrer um erro de interpretação do 
 * arquivo de configuração. Exemplo no caso de um arquivo não estar no
 * formato correto.
 */
public class ParseConfigException
    extends ConfigException
{
	private static final long serialVersionUID = 6133649823936551184L;

	
	/**
	 * Construtor padrão para a classe
	 * {@code ParseConfigException}, dada a {@link JDOMException}
	 * 
	 * @param  theException exceção de interpretação que originou este erro.
	 */
	public ParseConfigException(JDOMException theException)
	{
		// Only the JDOM message is kept; the original exception is not chained as a cause.
		super("ParseConfigException: " + theException.getMessage() );
	}
}
