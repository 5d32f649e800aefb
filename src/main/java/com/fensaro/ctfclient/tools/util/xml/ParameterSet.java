package com.fensaro.ctfclient.tools.util.xml;

import br.com.minonia.MinoniaLogger;

import com.fensaro.ctfclient.servicos.CTFClientCore;

import java.util.LinkedList;
import java.util.List;

import org.jdom.Element;
import org.jdom.IllegalAddException;
import org.jdom.filter.ElementFilter;
import org.jdom.filter.Filter;

/**
 * Uma representação de um {@link ParameterSet}.
 * {@code ParameterSet}s não possuem conteúdo, eles apenas servem para
 * agrupar de  {@link Parameter} e servem para facilitar a navegação na árvore
 * com vistas a aumentar gradativamente o nível de detalhamento.
 */
public class ParameterSet implements InterfaceParameter
{
    private final MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(ParameterSet.class);
    /**
     * JDOM que representa o elemento XML.
     */
    protected Element jdomElement;

    /**
     * Este método não faz nada, pois um {@code ParameterSet} não possui conteúdo.
     * @param  str ignorado.
     */
    public void setContent(String str)
    {

    }


    /**
     * Construtor padrão para {@code ParameterSet}, dado o parâmetro
     * {code theName}
     * @param  theName
     */
    public ParameterSet(String theName)
    {
        jdomElement = new Element("ParameterSet");
        jdomElement.setAttribute("name", theName);
    }


    /**
     * Cria uma nova instância da classe  {@code ParameterSet},
     * encapsulando uma instância fornecida do  JDOM {@link Element}.
     * A classe  {@code ParameterSet} irá usar a instância do {@link Element}.
     * sem criar uma cópia.
     * @param  theJdomElement instância do {@link Element} que irá
     *   dar origem
     *   a esta instância de  {@code ParameterSet}.
     */
    protected ParameterSet(Element theJdomElement)
    {
        this.jdomElement = theJdomElement;
    }


    /**
     * Retorna uma instância de  {@link Parameter} de acordo com um nome
     * específico. Caso existam mais {code Parameters} com o mesmo nome este
     * método irá lançar um {@link MultipleNamesFoundException};
     * @param  theName o nome do {@link Parameter} a ser procurado
     * @return retorna o parâmetro solicitado
     * @throws MultipleNamesFoundException caso exista mais de um filho
     *   com este nome.
     * @throws NoSuchParameterException se nenhum parâmetro com o
     *   nome procurado for encontrado.
     */
    public synchronized Parameter getParameter(String theName)
        throws MultipleNamesFoundException, NoSuchParameterException
    {
        // The filter matches only direct children named "ParameterSet"... wait, ParameterFilter is
        // unshown; say nothing of it. Each match is a child element that passes the filter; one
        // exact match is required, so duplicates and absences both raise.
        List<Filter> foundElements = getFilter(new ParameterFilter(theName));
        
        
        if (foundElements.size() > 1)
        {
            throw ( new MultipleNamesFoundException(theName, getIdentity()) );
        }
        else if (foundElements.size() == 0)
        {
            throw ( new NoSuchParameterException(theName, getIdentity()) );
        }
        else
        {
            // The Parameter wraps the live child element, so changes through it alter this tree.
            return (new Parameter((Element)foundElements.get(0)));
        }
    }


    /**
     * Retorna uma {@link List} {@link Parameter} de acordo com um nome
     * específico. Caso  {@code theName == null} este método irá
     * retornar todas as instâncias de
     * {@link Parameter}.
     * @param  theName the name of the {@link Parameter}s to be searched
     * @return uma List de {@link Parameter}s.
     * @throws NoSuchParameterException if cannot find {@link Parameter}s
     *   with the specified name.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public synchronized List<Parameter> getParameters(String theName)
        throws NoSuchParameterException
    {
        List<Filter> foundElements = getFilter(new ParameterFilter(theName));
        
        
        // With a null name an empty result is a valid empty list rather than an error.
        if (foundElements.size() == 0 && theName != null)
        {
            throw (new NoSuchParameterException(theName, getIdentity()));
        }
        else
        {
            List<Parameter> elementList = new LinkedList<Parameter>();
            
            
            // The double cast reinterprets the matched content as Elements; the filter only lets
            // elements through.
            for (Element anElement: (List<Element>) (List) foundElements)
            {
                elementList.add(new Parameter(anElement));
            }
            
            return (elementList);
        }
    }


    /**
     * Retorna um objeto podendo ser de  {@link ParameterSet} de acordo
     * com o nome fornecido. Caso existam mais {@link ParameterSet} com o
     * mesmo nome, este método irá lançar {@link MultipleNamesFoundException}.
     * @param  theName o nome do {@link ParameterSet} a ser procurado.
     * @return the requested {@link ParameterSet}.
     */
    public synchronized ParameterSet getParameterSet(String theName)
        throws MultipleNamesFoundException, NoSuchParameterException
    {
        List<Filter> foundElements = getFilter(new ParameterSetFilter(theName));
        
        
        if (foundElements.size() > 1)
        {
            throw (new MultipleNamesFoundException(theName, getIdentity()));
        }
        else if (foundElements.size() == 0)
        {
            throw ( new NoSuchParameterException(theName, getIdentity()) );
        }
        else
        {
            // The returned set shares the child element with this tree; it is not a copy.
            return (new ParameterSet((Element)foundElements.get(0)));
        }
    }


    /**
     * Retorna uma {@link List} com todos as instâncias de
     * os objetos {@link ParameterSet}
     * de acordo com um nome específico. Caso  {@code theName == null} este
     * método irá retornar uma {@link List} todos os objetos de {@link ParameterSet}
     * de um nível (ou seja somente os filhos diretos).
     * o objeto receptor.
     * @param  theName o nome do {@link ParameterSet}s a ser procurado.
     * @return uma {@link List} de {@link ParameterSet}s.
     * @throws NoSuchParameterException if cannot find {@link ParameterSet}s with
     *   the specified name.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public synchronized List<ParameterSet> getParameterSets(String theName)
        throws NoSuchParameterException
    {
        List<Filter> foundElements = getFilter(new ParameterSetFilter(theName));
        
        
        // A null name asks for every direct child set, so finding none returns an empty list
        // instead of throwing.
        if (foundElements.size() == 0 && theName != null)
        {
            throw (new NoSuchParameterException(theName, getIdentity()));
        }
        else
        {
            List<ParameterSet> elementList = new LinkedList<ParameterSet>();
            
            for (Element anElement: (List<Element>) (List) foundElements)
            {
                elementList.add(new ParameterSet(anElement));
            }
            
            return (elementList);
        }
    }


    /**
     * Retorna uma {@link List} com todos as instâncias de
     * os objetos {@link Parameter}
     * filhos diretos do objeto receptor, ou uma lista vazia se não
     * encontrar nenhum.
     * @return uma  {@link List} de {@link Parameter}s.
     * @deprecated the {@link #getParameters(String)} method is a better
     *   choice.
     */
    @Deprecated
    public List<Parameter> getAllParameters()
    {
        List<Parameter> theList;
        
        
        try
        {
            // Null means no name filter, so the exception is only a formality here.
            theList = getParameters(null);
        }
        catch (NoSuchParameterException e)
        {
            theList = new LinkedList<Parameter>();
        }
        
        return (theList);
    }


    /**
     * Retorna uma {@link List} com todos as instâncias de
     * os objetos {@link ParameterSet}
     * filhos diretos do objeto receptor, ou uma lista vazia se não
     * encontrar nenhum.
     * @return uma {@link List} de {@link ParameterSet}s.
     */
    public List<ParameterSet> getAllParameterSets()
    {
        List<ParameterSet> theList;
        
        
        try
        {
            // Null asks for all direct child sets, which never throws, so the catch is a fallback
            // only.
            theList = getParameterSets(null);
        }
        catch (NoSuchParameterException e)
        {
            theList = new LinkedList<ParameterSet>();
        }
        
        return (theList);
    }


    /**
     * Anexa um {@link InterfaceParameter} ao objeto receptor.
     * @param  theParameter  a  {@link Parameter} ou {@link ParameterSet} a
     *   ser anexada.
     */
    public void attachParameter(InterfaceParameter theParameter)
    {
        // Locks on the receiver's element, not on the child being attached.
        synchronized (jdomElement)
        {
            theParameter.attach(jdomElement);
        }
    }


    /**
     * Anexa um parâmetro ao objeto receptor.
     * @param  theParameter o parâmetro a ser anexado.
     */
    public void attachParameter(Parameter theParameter)
    {
        synchronized (jdomElement)
        {
            theParameter.attach(this.jdomElement);
        }
    }


    /**
     * Anexa um {@link ParameterSet} ao objeto receptor.
     * @param  theParameterSet o {@link ParameterSet} a ser anexado
     */
    public void attachParameterSet(ParameterSet theParameterSet)
    {
        synchronized (jdomElement)
        {
            theParameterSet.attach(this.jdomElement);
        }
    }


    /**
     * Desvincula o objeto receptor do elemento pai.
     */
    public void detach()
    {
        synchronized (jdomElement)
        {
            jdomElement.detach();
        }
    }


    /**
     * Anexa o objeto receptor ao elemento {@link Element} fornecido.
     * Caso o elemento receptor já possua um pai, este método primeiro irá 
     * realizar uma operação de {@link #detach()} no {@link Element} para
     * que depois seja possível realizar a operação de {@code attach}.
     * @param theParent to elemento {@link Element} ao qual o objeto receptor
     *   será anexado como filho.
     * @see org.jdom.Element
     */
    public void attach(Element theParent)
    {
        synchronized (jdomElement)
        {
            try
            {
                // JDOM refuses to add an element that already has a parent, raising
                // IllegalAddException.
                theParent.addContent(jdomElement);
            }
            catch (IllegalAddException e)
            {
                try
                {
                    // Detaching first lets the element move from its old parent to the new one.
                    jdomElement.detach();
                    theParent.addContent(jdomElement);
                }
                catch (IllegalAddException unexpectedException)
                {
                    // A second refusal means the add fails for another reason, such as the element
                    // being an ancestor of the parent.
                    throw (new UnsupportedOperationException("" +
                        "Could not detach() jdom element: "
                        + unexpectedException.getMessage()
                    ));
                }
            }
        }
    }


    /**
     * Retorna o nome do objeto receptor.
     * @return o nome do objeto receptor
     */
    public String getName()
    {
        synchronized (jdomElement)
        {
            return (jdomElement.getAttributeValue("name"));
        }
    }


    /**
     * Seta o nome do objeto receptor como um novo valor.
     * @param  theName o nome do parâmetro.
     */
    public void setName(String theName)
    {
        synchronized (jdomElement)
        {
            jdomElement.setAttribute("name", theName);
        }
    }


    /**
     * Cria uma cópia de um objeto {@link ParameterSet}, incluindo todos
     * os {@link Parameter}s e {@link ParameterSet}s contidos em cascata.
     * @return uma cópia de {@link ParameterSet}.
     */
    public Object clone()
    {
        Element cloneElement;
        
        
        // JDOM's clone is deep, so the copy shares no children with the original and has no
        // parent.
        cloneElement = (Element) jdomElement.clone();
        
        return (new ParameterSet(cloneElement));
    }


    /**
     * Retorna uma identificação como {@link String}. Este método é usado
     * principalmente para depurar.
     * @return uma identificação como uma {@link String}.
     */
    protected String getIdentity()
    {
        // Returns null when the element has no "name" attribute.
        return (jdomElement.getAttributeValue("name"));
    }

    /**
     * Retorna os filhos do elemento que passam pelo filtro fornecido.
     * @param  elementFilter filtro aplicado aos filhos.
     * @return uma {@link List} de {@link Filter}s
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
	private List<Filter> getFilter(ElementFilter elementFilter)
    {
    	try
		{
			// The cast is unchecked; the list really holds matched content elements, not Filter
			// objects.
			return (List<Filter>) jdomElement.getContent(elementFilter);
			
		     }catch (ClassCastException e){
			                logger.error("Não foi possível realizar o cast do objeto para um Filter: " + e.getMessage());
			                // getCause may be null here, which would raise a NullPointerException
			                // instead.
			                throw new ClassCastException(e.getCause().getMessage());
		                }    	
    	
    }
}
