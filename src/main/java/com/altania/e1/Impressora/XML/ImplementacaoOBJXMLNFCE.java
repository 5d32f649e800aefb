/*
 * Parses an nfeProc XML in the constructor and caches infNFe with its ide, emit, dest, ICMSTot,
 * pag and infAdic elements, plus the document's infProt and infNFeSupl. It then builds the item
 * list from det elements and the payment list from detPag elements. The getters read text from
 * those cached elements through XMLUtil, and any element missing from the XML stays null. Payments
 * reuse ImplementacaoOBJXMLSAT.Pagamento, so SAT and NFC-e payments have the same shape.
 * PreencheCabecalho, FormatarData and ConstroiInfQRCode turn fields into printable text.
 */
package com.altania.e1.Impressora.XML;

import com.altania.e1.Impressora.XML.ImplementacaoOBJXMLSAT.Pagamento;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.util.ArrayList;
import java.util.List;

/**
 * NFC-e (nfeProc) lida do XML, com os campos do DANFE NFC-e.
 */
public class ImplementacaoOBJXMLNFCE
{
    /**
     * All fields are assigned once in the constructor. infProt and supl are searched from the
     * document root, not from infNFe.
     */
    private final Element infNFe, ide, emit, dest, total, pag, infAdic, infProt, supl;
    private final List<ImplementacaoOBJPRODUTOXMLNFCE> produtos = new ArrayList<>();
    private final List<Pagamento> pagamentos = new ArrayList<>();

    public ImplementacaoOBJXMLNFCE( byte[] xml )
    {
        Document doc = XMLUtil.ler( xml );
        infNFe = XMLUtil.elemento( doc, "infNFe" );
        ide = XMLUtil.elemento( infNFe, "ide" );
        emit = XMLUtil.elemento( infNFe, "emit" );
        dest = XMLUtil.elemento( infNFe, "dest" );
        total = XMLUtil.elemento( infNFe, "ICMSTot" );
        pag = XMLUtil.elemento( infNFe, "pag" );
        infAdic = XMLUtil.elemento( infNFe, "infAdic" );
        infProt = XMLUtil.elemento( doc, "infProt" );
        supl = XMLUtil.elemento( doc, "infNFeSupl" );
        // When infNFe is missing, the item list stays empty.
        if ( infNFe != null ) {
            NodeList dets = infNFe.getElementsByTagName( "det" );
            // getElementsByTagName walks all descendants in document order, so items keep the
            // order they have in the XML.
            for ( int i = 0; i < dets.getLength(); i++ ) produtos.add( new ImplementacaoOBJPRODUTOXMLNFCE( ( Element ) dets.item( i ) ) );
        }
        if ( pag != null ) {
            NodeList detPag = pag.getElementsByTagName( "detPag" );
            for ( int i = 0; i < detPag.getLength(); i++ ) {
                Element p = ( Element ) detPag.item( i );
                double valor;
                // Text that does not parse as a number becomes 0, so one bad payment does not stop
                // the parse.
                try {
                    valor = Double.parseDouble( XMLUtil.texto( p, "vPag" ) );
                } catch ( NumberFormatException e ) {
                    valor = 0;
                }
                // The tPag code is turned into a name by XMLUtil.meioPagamento.
                pagamentos.add( new Pagamento( XMLUtil.meioPagamento( XMLUtil.texto( p, "tPag" ) ), valor ) );
            }
        }
    }

    /** Razão social, CNPJ, IE e endereço do emitente, uma linha cada. */
    public char[] PreencheCabecalho( int opcoes, boolean resumido )
    {
        StringBuilder s = new StringBuilder( XMLUtil.texto( emit, "xNome" ) );
        s.append( "\nCNPJ: " ).append( XMLUtil.texto( emit, "CNPJ" ) ).append( " IE: " ).append( XMLUtil.texto( emit, "IE" ) );
        // resumido leaves out only the address line; the name and the CNPJ/IE line are always
        // included.
        if ( !resumido ) s.append( '\n' ).append( XMLUtil.endereco( XMLUtil.elemento( emit, "enderEmit" ) ) );
        return s.toString().toCharArray();
    }

    /**
     * Returns the list itself, so changes a caller makes are seen by this object.
     */
    public List<ImplementacaoOBJPRODUTOXMLNFCE> GetProdutos() { return produtos; }

    public List<Pagamento> GetInfoPag() { return pagamentos; }

    public String GetVProd() { return XMLUtil.texto( total, "vProd" ); }

    public String GetVDesc() { return XMLUtil.texto( total, "vDesc" ); }

    public String GetVFrete() { return XMLUtil.texto( total, "vFrete" ); }

    public String GetVSeg() { return XMLUtil.texto( total, "vSeg" ); }

    public String GetVOutros() { return XMLUtil.texto( total, "vOutro" ); }

    public String GetVNF() { return XMLUtil.texto( total, "vNF" ); }

    public String GetVTotTrib() { return XMLUtil.texto( total, "vTotTrib" ); }

    public String GetVTroco() { return XMLUtil.texto( pag, "vTroco" ); }

    /** Endereço de consulta pela chave, do infNFeSupl. */
    public String GetChaveConsulta() { return XMLUtil.texto( supl, "urlChave" ); }

    public String GetCPFConsumidor() { return XMLUtil.texto( dest, "CPF" ); }

    public String GetCNPJConsumidor() { return XMLUtil.texto( dest, "CNPJ" ); }

    public String GetIDEstrConsumidor() { return XMLUtil.texto( dest, "idEstrangeiro" ); }

    public String GetNomeDest() { return XMLUtil.texto( dest, "xNome" ); }

    public String GetEnderecoDest() { return XMLUtil.endereco( XMLUtil.elemento( dest, "enderDest" ) ); }

    public String GetNNF() { return XMLUtil.texto( ide, "nNF" ); }

    public String GetSerie() { return XMLUtil.texto( ide, "serie" ); }

    public String GetCUF() { return XMLUtil.texto( ide, "cUF" ); }

    public String GetDHEmi() { return XMLUtil.texto( ide, "dhEmi" ); }

    public String GetNProtocolo() { return XMLUtil.texto( infProt, "nProt" ); }

    public String GetDHRecpto() { return XMLUtil.texto( infProt, "dhRecbto" ); }

    public String GetxMsg() { return XMLUtil.texto( infProt, "xMsg" ); }

    public String GetInfCpl() { return XMLUtil.texto( infAdic, "infCpl" ); }

    /** "2026-12-14T15:30:00-03:00" -> "14/12/2026 15:30:00"; outro formato fica como está. */
    public char[] FormatarData( String dataHora )
    {
        // The input needs at least 19 characters and a 'T' at index 10. Otherwise it is returned
        // unchanged, and null gives an empty array.
        if ( dataHora == null || dataHora.length() < 19 || dataHora.charAt( 10 ) != 'T' ) return dataHora == null ? new char[0] : dataHora.toCharArray();
        // Day, month and year come from indexes 8-10, 5-7 and 0-4, and the time from 11-19.
        // Anything after the seconds, such as a zone offset, is dropped.
        return ( dataHora.substring( 8, 10 ) + "/" + dataHora.substring( 5, 7 ) + "/" + dataHora.substring( 0, 4 ) + " "
                + dataHora.substring( 11, 19 ) ).toCharArray();
    }

    /**
     * Conteúdo do QR Code: o do XML (infNFeSupl) quando tipo é 1 ou infoQrCode está vazio; senão o
     * endereço de consulta com a chave e os parâmetros dados (p=chave|parâmetros).
     */
    public String ConstroiInfQRCode( int tipo, String infoQrCode )
    {
        String doXml = XMLUtil.texto( supl, "qrCode" );
        // With tipo 1, or with no infoQrCode, the QR content from the XML is used exactly as
        // given.
        if ( tipo == 1 || infoQrCode == null || infoQrCode.isEmpty() ) return doXml;
        // The access key is taken from the digits of the Id attribute, or is "" when infNFe is
        // missing.
        String chave = infNFe == null ? "" : infNFe.getAttribute( "Id" ).replaceAll( "\\D", "" );
        // The query is cut from the XML's QR content and rebuilt. For example, "base?p=old" with
        // key 123 and info "2|1" gives "base?p=123|2|1".
        String url = doXml.contains( "?" ) ? doXml.substring( 0, doXml.indexOf( '?' ) ) : doXml;
        return url + "?p=" + chave + "|" + infoQrCode;
    }

    public String FormatarMoeda( String valor ) { return XMLUtil.moeda( valor ); }
}
