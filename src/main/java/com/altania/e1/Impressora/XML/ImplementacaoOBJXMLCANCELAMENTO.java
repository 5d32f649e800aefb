/*
 * Keeps the XML of a CF-e cancellation and, once ConstroiObj has parsed it, serves the fields of a
 * cancellation receipt. ConstroiObj caches infCFe and its emit, ide, dest and total elements, and
 * the getters read text from those cached elements through XMLUtil. ConstroiObj must run first and
 * return true; until then the element fields are null.
 */
package com.altania.e1.Impressora.XML;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * CF-e SAT de cancelamento lido do XML, com os campos do extrato de cancelamento.
 */
public class ImplementacaoOBJXMLCANCELAMENTO
{
    private final byte[] xml;
    private Element infCFe, emit, ide, dest, total;

    public ImplementacaoOBJXMLCANCELAMENTO( byte[] xml )
    {
        this.xml = xml;
    }

    /** Lê o XML; false se não for um CF-e de cancelamento (sem chCanc). */
    public boolean ConstroiObj()
    {
        Document doc = XMLUtil.ler( xml );
        infCFe = XMLUtil.elemento( doc, "infCFe" );
        // A CF-e without a non-empty chCanc attribute is rejected, and the other elements are then
        // left unset.
        if ( infCFe == null || infCFe.getAttribute( "chCanc" ).isEmpty() ) return false;
        emit = XMLUtil.elemento( infCFe, "emit" );
        ide = XMLUtil.elemento( infCFe, "ide" );
        dest = XMLUtil.elemento( infCFe, "dest" );
        total = XMLUtil.elemento( infCFe, "total" );
        return true;
    }

    public String GetNomeFantasia() { return XMLUtil.texto( emit, "xFant" ); }

    public String GetRazaoSocial() { return XMLUtil.texto( emit, "xNome" ); }

    public String GetEndereco() { return XMLUtil.endereco( XMLUtil.elemento( emit, "enderEmit" ) ); }

    public String GetCNPJ() { return XMLUtil.texto( emit, "CNPJ" ); }

    public String GetIE() { return XMLUtil.texto( emit, "IE" ); }

    public String GetIM() { return XMLUtil.texto( emit, "IM" ); }

    public String GetNCfe() { return XMLUtil.texto( ide, "nCFe" ); }

    public String GetNumSerieSAT() { return XMLUtil.texto( ide, "nserieSAT" ); }

    public String GetAssQRCode() { return XMLUtil.texto( ide, "assinaturaQRCODE" ); }

    public String GetCPF_CNPJ()
    {
        String cpf = XMLUtil.texto( dest, "CPF" );
        // The CPF is preferred; the CNPJ is used only when the CPF text is empty.
        return cpf.isEmpty() ? XMLUtil.texto( dest, "CNPJ" ) : cpf;
    }

    public String GetVCfe() { return XMLUtil.texto( total, "vCFe" ); }

    /** Data e hora do cancelamento, AAAAMMDDHHMMSS. */
    public String GetDtHrEmissao() { return XMLUtil.texto( ide, "dEmi" ) + XMLUtil.texto( ide, "hEmi" ); }

    /** Data e hora do cupom cancelado, AAAAMMDDHHMMSS. */
    public String GetDtHrCupomACancelar() { return XMLUtil.texto( infCFe, "dEmi" ) + XMLUtil.texto( infCFe, "hEmi" ); }

    /** Chave de acesso do cancelamento (44 dígitos). */
    public String GetChaveAcesso() { return infCFe.getAttribute( "Id" ).replaceAll( "\\D", "" ); }

    /** Chave de acesso do cupom cancelado (44 dígitos). */
    public String GetChaveAcessoACancelar() { return infCFe.getAttribute( "chCanc" ).replaceAll( "\\D", "" ); }

    /**
     * Formatting is left entirely to XMLUtil.dataSAT.
     */
    public char[] FormatarDataSAT( String dataHora ) { return XMLUtil.dataSAT( dataHora ); }
}
