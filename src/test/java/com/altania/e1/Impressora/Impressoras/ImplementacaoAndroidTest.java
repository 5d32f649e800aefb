/*
 * Prints through ImplementacaoTermica and ImplementacaoAndroid over a Conexao whose printer node
 * is a plain file, then reads back only the bytes appended since the test began. setUp takes that
 * file from the e1.m8.impressora system property, creating a temporary one if the property is
 * unset. It also sets the device model and a Termica activity, and opens the connection before any
 * printer object is built. Each test records the file length first, so output left by earlier
 * tests is ignored.
 */
package com.altania.e1.Impressora.Impressoras;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.altania.e1.Comunicacao.Conexao;
import com.altania.e1.Impressora.Termica;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The e1 printer code on the MiniPDV M10's printer (its device node, here a file): the SAT
 * extract read from a CF-e, and the checks that keep bad codes from reaching the printer.
 */
@RunWith(RobolectricTestRunner.class)
public class ImplementacaoAndroidTest {
    /**
     * A single-item CF-e. The tests expect its access key, consumer document, payment and QR code
     * fields to show up in the printout.
     */
    static final String CFE = "<CFe><infCFe Id=\"CFe35261261099008000141599000000010000010079197\" versao=\"0.08\">"
            + "<ide><nCFe>000001</nCFe><dEmi>20261214</dEmi><hEmi>153000</hEmi><nserieSAT>900000001</nserieSAT>"
            + "<assinaturaQRCODE>QVNT</assinaturaQRCODE></ide>"
            + "<emit><CNPJ>61099008000141</CNPJ><xNome>Mercado Exemplo Ltda</xNome><xFant>Mercado Exemplo</xFant>"
            + "<enderEmit><xLgr>Rua A</xLgr><nro>10</nro><xMun>Sao Paulo</xMun></enderEmit><IE>111111111111</IE></emit>"
            + "<dest><CPF>12345678909</CPF></dest>"
            + "<det nItem=\"1\"><prod><cProd>001</cProd><xProd>Cafe</xProd><qCom>1.0000</qCom><uCom>UN</uCom>"
            + "<vUnCom>10.50</vUnCom><vProd>10.50</vProd></prod></det>"
            + "<total><vCFe>10.50</vCFe><vCFeLei12741>1.20</vCFeLei12741></total>"
            + "<pgto><MP><cMP>01</cMP><vMP>20.00</vMP></MP><vTroco>9.50</vTroco></pgto></infCFe></CFe>";

    private File impressora;
    private Conexao con;
    private ImplementacaoTermica imp;

    @Before
    public void setUp() throws IOException {
        // The property is set only once per JVM, so every setUp call and every test write to the
        // same file.
        if (System.getProperty("e1.m8.impressora") == null) {
            File f = File.createTempFile("m8-impressora", ".bin");
            f.deleteOnExit();
            System.setProperty("e1.m8.impressora", f.getPath());
        }
        impressora = new File(System.getProperty("e1.m8.impressora"));
        // The activity must be set before Abrir, because the connection is opened with the
        // activity that Termica holds.
        ShadowBuild.setModel("MiniPDV M10");
        Termica.setActivity(Robolectric.buildActivity(Activity.class).get());
        con = new Conexao();
        int r = con.Abrir(Termica.getActivity(), Conexao.CONEXAO_M8, "M8", "", 0);
        // Both 0 and -6 are accepted from Abrir, because setUp repeats before every test in the
        // same process.
        assertTrue(String.valueOf(r), r == 0 || r == -6);
        imp = new ImplementacaoTermica(12, con);
    }

    /**
     * Returns the file's bytes from offset desde onward as ISO-8859-1 text, one char per byte. An
     * offset equal to the length gives an empty string.
     */
    private String novos(long desde) throws IOException {
        byte[] tudo = Files.readAllBytes(impressora.toPath());
        return new String(tudo, (int) desde, tudo.length - (int) desde, StandardCharsets.ISO_8859_1);
    }

    @Test
    public void extratoSatTrazChaveTotalEQrCodeDoCfe() throws IOException {
        long antes = impressora.length();

        int r = new ImplementacaoAndroid(12, con, imp).IImprimeXMLSAT(CFE, 0);

        assertEquals(0, r);
        String p = novos(antes);
        // The substring starts 44 characters (the length of the access key) before the first
        // bar-separated field, and ends after the signature field.
        System.out.println("e1 SAT receipt printed (" + p.length() + " chars), QR code " + p.substring(p.indexOf("|20261214") - 44, p.indexOf("|QVNT") + 5));
        assertTrue(p.contains("Mercado Exemplo"));
        assertTrue(p.contains("CPF/CNPJ do Consumidor: 12345678909"));
        // The 44-digit key is expected in groups of four: six groups, a line break, then the
        // remaining five.
        assertTrue(p.contains("3526 1261 0990 0800 0141 5990\n 0000 0010 0000 1007 9197"));
        assertTrue(p.contains("Dinheiro"));
        // The QR payload joins these fields with bars: the key, the emission date and time, the
        // total, the consumer document and the signature.
        assertTrue(p.contains("35261261099008000141599000000010000010079197|20261214153000|10.50|12345678909|QVNT"));
    }

    @Test
    public void codigoDeBarrasItfImparOuQrCodeSemDadosNaoChegamAImpressora() throws IOException {
        long antes = impressora.length();

        // Barcode type 5 with five digits and a QR code with no data are both rejected with -2
        // before anything is written, which the empty read-back confirms.
        assertEquals(-2, imp.IImpressaoCodigoBarras(5, "12345", 40, 4, 4));
        assertEquals(-2, imp.IImpressaoQRCode("", 3, 3));

        assertEquals("", novos(antes));
    }

    @Test
    public void xmlQueNaoEhCfeNaoImprime() throws IOException {
        long antes = impressora.length();

        // XML without a CFe root returns -9999 and leaves the file unchanged.
        assertEquals(-9999, new ImplementacaoAndroid(12, con, imp).IImprimeXMLSAT("<NFe/>", 0));
        assertEquals("", novos(antes));
    }
}
