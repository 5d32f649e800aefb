/*
 * Keeps a CF-e sale XML, and ConstruirObj parses it. That method caches infCFe's emit, ide, dest,
 * total, pgto and infAdic elements and fills the item list from det and the payment list from
 * pgto's MP entries. The getters read text from those cached elements through XMLUtil, so
 * ConstruirObj must run and return true first. The nested Pagamento class is also used by
 * ImplementacaoOBJXMLNFCE for its payments.
 */
package com.altania.e1.Impressora.XML;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.util.ArrayList;
import java.util.List;

/**
 * CF-e SAT de venda lido do XML, com os campos do extrato.
 */
public class ImplementacaoOBJXMLSAT
{
    /** Um meio de pagamento e o valor pago com ele. */
    public static class Pagamento
    {
        public final String meioPgto;
        public final double valorPago;

        Pagamento( String meioPgto, double valorPago )
        {
            this.meioPgto = meioPgto;
            this.valorPago = valorPago;
        }
    }

    private final byte[] xml;
    private Element infCFe, emit, ide, dest, total, pgto, infAdic;
    private final List<ImplementacaoOBJPRODUTOXMLSAT> produtos = new ArrayList<>();
    private final List<Pagamento> pagamentos = new ArrayList<>();

    public ImplementacaoOBJXMLSAT( byte[] xml )
    {
        this.xml = xml;
    }

    /** Lê o XML; false se não for um CF-e. */
    public boolean ConstruirObj()
    {
        Document doc = XMLUtil.ler( xml );
        infCFe = XMLUtil.elemento( doc, "infCFe" );
        // Any infCFe is accepted, including one that carries chCanc, because only its presence is
        // checked.
        if ( infCFe == null ) return false;
        emit = XMLUtil.elemento( infCFe, "emit" );
        ide = XMLUtil.elemento( infCFe, "ide" );
        dest = XMLUtil.elemento( infCFe, "dest" );
        total = XMLUtil.elemento( infCFe, "total" );
        pgto = XMLUtil.elemento( infCFe, "pgto" );
        infAdic = XMLUtil.elemento( infCFe, "infAdic" );
        NodeList dets = infCFe.getElementsByTagName( "det" );
        // The lists are never cleared, so a second call to ConstruirObj appends every item and
        // payment again.
        for ( int i = 0; i < dets.getLength(); i++ ) produtos.add( new ImplementacaoOBJPRODUTOXMLSAT( ( Element ) dets.item( i ) ) );
        if ( pgto != null ) {
            NodeList mps = pgto.getElementsByTagName( "MP" );
            for ( int i = 0; i < mps.getLength(); i++ ) {
                Element mp = ( Element ) mps.item( i );
                double valor;
                try {
                    // Text that does not parse as a number becomes 0, so one bad payment does not
                    // stop the parse.
                    valor = Double.parseDouble( XMLUtil.texto( mp, "vMP" ) );
                } catch ( NumberFormatException e ) {
                    valor = 0;
                }
                // The cMP code is turned into a name by XMLUtil.meioPagamento.
                pagamentos.add( new Pagamento( XMLUtil.meioPagamento( XMLUtil.texto( mp, "cMP" ) ), valor ) );
            }
        }
        return true;
    }

    public String GetNomeFantasia() { return XMLUtil.texto( emit, "xFant" ); }

    public String GetRazaoSocial() { return XMLUtil.texto( emit, "xNome" ); }

    public String GetEndereco() { return XMLUtil.endereco( XMLUtil.elemento( emit, "enderEmit" ) ); }

    public String GetCNPJ() { return XMLUtil.texto( emit, "CNPJ" ); }

    public String GetIE() { return XMLUtil.texto( emit, "IE" ); }

    public String GetIM() { return XMLUtil.texto( emit, "IM" ); }

    public String GetNumDoc() { return XMLUtil.texto( ide, "nCFe" ); }

    public String GetNumSerieSAT() { return XMLUtil.texto( ide, "nserieSAT" ); }

    /** Data e hora da emissão, AAAAMMDDHHMMSS. */
    public String GetDtHrEmissao() { return XMLUtil.texto( ide, "dEmi" ) + XMLUtil.texto( ide, "hEmi" ); }

    public String GetCodQRCode() { return XMLUtil.texto( ide, "assinaturaQRCODE" ); }

    /** CPF ou CNPJ do consumidor como está no XML; "" se não houver. */
    public String GetDocDestRaw()
    {
        String cpf = XMLUtil.texto( dest, "CPF" );
        // The CPF is preferred; the CNPJ is used only when the CPF text is empty.
        return cpf.isEmpty() ? XMLUtil.texto( dest, "CNPJ" ) : cpf;
    }

    /** CPF ou CNPJ do consumidor para o extrato; "Consumidor não identificado" se não houver. */
    public String GetDocDest()
    {
        String doc = GetDocDestRaw();
        // The fixed label replaces an empty document so the receipt line is never blank.
        return doc.isEmpty() ? "Consumidor não identificado" : doc;
    }

    public String GetNomeDest() { return XMLUtil.texto( dest, "xNome" ); }

    /**
     * The consumer address comes from infCFe's entrega element, not from dest.
     */
    public String GetEndDest() { return XMLUtil.endereco( XMLUtil.elemento( infCFe, "entrega" ) ); }

    public List<ImplementacaoOBJPRODUTOXMLSAT> GetProdutos() { return produtos; }

    public List<Pagamento> GetPagamentos() { return pagamentos; }

    public String GetValorCfe() { return XMLUtil.texto( total, "vCFe" ); }

    public String GetVCFeLei12741() { return XMLUtil.texto( total, "vCFeLei12741" ); }

    public String GetVTroco() { return XMLUtil.texto( pgto, "vTroco" ); }

    public String GetInfCpl() { return XMLUtil.texto( infAdic, "infCpl" ); }

    public String GetXTexto() { return XMLUtil.texto( infAdic, "xTexto" ); }

    /** Chave de acesso, os 44 dígitos do Id de infCFe. */
    public String GetCodigoBarras() { return infCFe.getAttribute( "Id" ).replaceAll( "\\D", "" ); }

    public char[] FormatarDataSAT( String dataHora ) { return XMLUtil.dataSAT( dataHora ); }

    public String FormatarMoeda( String valor ) { return XMLUtil.moeda( valor ); }
}
