/*
 * Parses fiscal XML bytes into a DOM and turns its values into receipt text: currency, a one-line
 * address, a payment-means name and a SAT date and time. ler yields null on any parse failure and
 * elemento accepts a null parent. A chain of ler, elemento and texto therefore ends in "" instead
 * of throwing when the XML is unreadable or a tag is absent.
 */
package com.altania.e1.Impressora.XML;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.ByteArrayInputStream;
import java.util.Locale;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Leitura dos XMLs fiscais e as formatações comuns aos extratos.
 */
final class XMLUtil
{
    private XMLUtil() {}

    /** O documento, ou null se o XML não puder ser lido. */
    static Document ler( byte[] xml )
    {
        try {
            // The default factory is not namespace-aware, so later tag lookups match names exactly
            // as written in the XML, prefix included.
            return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse( new ByteArrayInputStream( xml ) );
        } catch ( Exception e ) {
            // Malformed XML and any other parse or read error all end up as null.
            return null;
        }
    }

    /** O elemento de nome dado abaixo de pai (o primeiro), ou null. */
    static Element elemento( Node pai, String nome )
    {
        if ( pai == null ) return null;
        // getElementsByTagName searches every descendant in document order, so the first match may
        // sit at any depth, not only among direct children.
        NodeList l = pai instanceof Document ? ( ( Document ) pai ).getElementsByTagName( nome ) : ( ( Element ) pai ).getElementsByTagName( nome );
        return l.getLength() > 0 ? ( Element ) l.item( 0 ) : null;
    }

    /** O texto do primeiro elemento de nome dado abaixo de pai; "" se não houver. */
    static String texto( Node pai, String nome )
    {
        Element e = elemento( pai, nome );
        // An element that is present but empty also gives "", the same as a missing one.
        return e == null ? "" : e.getTextContent().trim();
    }

    /** "12.75" -> "12,75"; milhares com ponto. */
    static String moeda( String valor )
    {
        if ( valor == null || valor.isEmpty() ) return "";
        try {
            // pt-BR uses a comma for decimals and a dot for thousands, so "1234.5" becomes
            // "1.234,50". The input must use a dot as decimal point; "12,75" fails to parse and is
            // returned unchanged.
            return String.format( new Locale( "pt", "BR" ), "%,.2f", Double.parseDouble( valor ) );
        } catch ( NumberFormatException e ) {
            return valor;
        }
    }

    /** Endereço numa linha: logradouro, número, complemento, bairro, município, CEP. */
    static String endereco( Element ender )
    {
        if ( ender == null ) return "";
        StringBuilder s = new StringBuilder();
        // The order is fixed and blank fields are skipped, so no empty segments or doubled commas
        // appear; with only xLgr "Rua A" and CEP set, the result is "Rua A" and the CEP joined by
        // one comma.
        for ( String campo : new String[] { "xLgr", "nro", "xCpl", "xBairro", "xMun", "CEP" } ) {
            String v = texto( ender, campo );
            if ( !v.isEmpty() ) {
                if ( s.length() > 0 ) s.append( ", " );
                s.append( v );
            }
        }
        return s.toString();
    }

    /** Meio de pagamento pelo código (cMP do CF-e, tPag da NFC-e). */
    static String meioPagamento( String codigo )
    {
        // Codes are compared as exact two-digit strings, so "1" or any unlisted code such as "99"
        // falls to "Outros".
        switch ( codigo ) {
            case "01": return "Dinheiro";
            case "02": return "Cheque";
            case "03": return "Cartão de Crédito";
            case "04": return "Cartão de Débito";
            case "05": return "Crédito Loja";
            case "10": return "Vale Alimentação";
            case "11": return "Vale Refeição";
            case "12": return "Vale Presente";
            case "13": return "Vale Combustível";
            case "15": return "Boleto Bancário";
            case "16": return "Depósito Bancário";
            case "17": return "PIX";
            default: return "Outros";
        }
    }

    /** "20261214" + "153000" -> "14/12/2026 - 15:30:00"; outro formato fica como está. */
    static char[] dataSAT( String dataHora )
    {
        // Under 14 characters the text is returned as is, and null becomes an empty array; beyond
        // 14 only the first 14 are used. Positions 0-3 hold the year, 4-5 the month and 6-7 the
        // day, then hour, minute and second in pairs.
        if ( dataHora == null || dataHora.length() < 14 ) return dataHora == null ? new char[0] : dataHora.toCharArray();
        return ( dataHora.substring( 6, 8 ) + "/" + dataHora.substring( 4, 6 ) + "/" + dataHora.substring( 0, 4 ) + " - "
                + dataHora.substring( 8, 10 ) + ":" + dataHora.substring( 10, 12 ) + ":" + dataHora.substring( 12, 14 ) ).toCharArray();
    }
}
