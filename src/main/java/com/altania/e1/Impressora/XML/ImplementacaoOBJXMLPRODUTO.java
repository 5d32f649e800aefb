/*
 * Reads one det element's nItem attribute and its child texts at construction and keeps them as
 * raw strings. Quantities and values stay unparsed, so formatting is up to the caller. The
 * constructor is package-private, and the SAT and NFC-e subclasses only give items a type of their
 * own.
 */
package com.altania.e1.Impressora.XML;

import org.w3c.dom.Element;

/**
 * Item de um documento fiscal (elemento det): número, código, GTIN, descrição, quantidade,
 * unidade, valor unitário e valor bruto.
 */
public class ImplementacaoOBJXMLPRODUTO
{
    private final String nItem, codProduto, ean, descricao, qtd, unidadeMed, valorUnit, valorBruto;

    ImplementacaoOBJXMLPRODUTO( Element det )
    {
        nItem = det.getAttribute( "nItem" );
        codProduto = XMLUtil.texto( det, "cProd" );
        // GetEAN13 returns whatever text cEAN holds, with no check on its length or digits.
        ean = XMLUtil.texto( det, "cEAN" );
        descricao = XMLUtil.texto( det, "xProd" );
        qtd = XMLUtil.texto( det, "qCom" );
        unidadeMed = XMLUtil.texto( det, "uCom" );
        valorUnit = XMLUtil.texto( det, "vUnCom" );
        valorBruto = XMLUtil.texto( det, "vProd" );
    }

    public String GetNItem() { return nItem; }

    public String GetCodProduto() { return codProduto; }

    public String GetEAN13() { return ean; }

    public String GetDescricao() { return descricao; }

    public String GetQTD() { return qtd; }

    public String GetUnidadeMed() { return unidadeMed; }

    public String GetValorUnit() { return valorUnit; }

    public String GetValorBrutoProduto() { return valorBruto; }
}
