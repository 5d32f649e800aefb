package com.fensaro.ctfclient.tools.util.xml;

/**
 * Esta exceção irá ser lançada quando ocorrer um erro na estrutura
 * do arquivo, um nó não esperado ou algum problema.
 */
public class StructureConfigException
    extends ConfigException
{
	private static final long serialVersionUID = -3157930360289799557L;

	/**
	 * Construtor padrão para a classe {@code StructureConfigException}
	 */
	public StructureConfigException()
	{
		// Generic message when no detail about the broken structure is available.
		super("StructureConfigException: invalid configuration file");
	}

	public StructureConfigException(String s)
	{
		// The prefix keeps messages recognisable as structure errors.
		super("StructureConfigException: " + s);
	}
}
