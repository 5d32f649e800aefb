/*
 * An NFC-e item built from a det element. It adds nothing to ImplementacaoOBJXMLPRODUTO except a
 * type of its own for the NFC-e item list.
 */
package com.altania.e1.Impressora.XML;

import org.w3c.dom.Element;

/**
 * Item de uma NFC-e.
 */
public class ImplementacaoOBJPRODUTOXMLNFCE extends ImplementacaoOBJXMLPRODUTO
{
    ImplementacaoOBJPRODUTOXMLNFCE( Element det )
    {
        super( det );
    }
}
