/*
 * A CF-e SAT item built from a det element. It adds nothing to ImplementacaoOBJXMLPRODUTO except a
 * type of its own for the SAT item list.
 */
package com.altania.e1.Impressora.XML;

import org.w3c.dom.Element;

/**
 * Item de um CF-e SAT.
 */
public class ImplementacaoOBJPRODUTOXMLSAT extends ImplementacaoOBJXMLPRODUTO
{
    ImplementacaoOBJPRODUTOXMLSAT( Element det )
    {
        super( det );
    }
}
