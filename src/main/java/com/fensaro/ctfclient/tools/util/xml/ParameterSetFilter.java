package com.fensaro.ctfclient.tools.util.xml;

import org.jdom.Element;
import org.jdom.filter.ElementFilter;

/**
 * Uma especialização de um {@link ElementFilter} que pode detectar
 * um objeto {@link ParameterSet} dado seu nome na estrutura
 * XML.
 */
class ParameterSetFilter extends ElementFilter
{
    private static final long serialVersionUID = 4508488338098182600L;
    /**
     * Nome do {@link ParameterSet} a ser procurado; caso seja
     * igual a {@code null} irá ser achado qualquer {@link ParameterSet}.
     */
    String nameFilter;


    /**
     * Construtor padrão para a classe {@code ParameterSetFilter}.
     * @param  theNameFilter nome  do {@link ParameterSet} a ser procurado.
     */
    public ParameterSetFilter(String theNameFilter)
    {
        // The base filter accepts only elements whose name is "ParameterSet".
        super("ParameterSet");
        
        this.nameFilter = theNameFilter;
    }


    /**
     * Retorna um boolean de acordo com o critério matching.
     * @param  theObject o objeto a ser comparado.
     * @return {@code true} se o objeto for do tipo {@link ParameterSet} e 
     *   {@code nameFilter} for {@code null} ou se o {@link ParameterSet}
     *   tiver o nome idêntico ao filtro, {@code nameFilter}.
     *   Em qualquer outro caso, for {@code false}.
     */
    public boolean matches(Object theObject)
    {
        if (!super.matches(theObject))
        {
            return (false);
        }
        
        if (nameFilter == null)
        {
            return (true);
        }
        
        
        // Throws NullPointerException if a matching element lacks a "name" attribute.
        if (((Element) theObject).getAttributeValue("name").equals(nameFilter))
        {
            return (true);
        }
        else
        {
            return (false);
        }
    }
}
