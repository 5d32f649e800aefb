/*
 * Builds ESC/POS byte sequences for one thermal printer and sends each sequence through the shared
 * Conexao. Each method returns whatever Conexao.Escrever returns, or -2 when its parameters fail
 * validation, in which case nothing is sent. The constructor reads the model's code page from the
 * dsImpressora row at the given index, and IInicializaImpressora sends that code page right after
 * the reset. This is what lets text encoded as windows-1252 print correctly. Methods that change
 * text styles reset them at the end of the same buffer, so one call does not carry formatting into
 * the next.
 */
package com.altania.e1.Impressora.Impressoras;

import com.altania.e1.Comunicacao.Conexao;
import com.altania.e1.Impressora.Config.dsImpressora;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;

/**
 * Impressão em impressora térmica por comandos ESC/POS, enviados pela conexão aberta.
 */
public class ImplementacaoTermica
{
    public static final int avancoSimples = 1;
    public static final int avancoDuplo = 2;
    public static final int avancoPers = 1;
    public static final int avancoFinalSat = 4;
    public static final int avancoFinalNfce1 = 3;
    public static final int avancoFinalNfce2 = 4;
    public static final int larguraCode128 = 2;

    /** Página de código 16 (0x10): WPC1252, a do texto enviado. */
    private static final Charset CP1252 = Charset.forName( "windows-1252" );

    /**
     * The connection is received already built; this class only writes to it and never opens or
     * closes it.
     */
    private final Conexao con;
    private final int codPage;

    public ImplementacaoTermica( int idImpressora, Conexao con )
    {
        this.con = con;
        // The code page is read once here, so the value sent by IInicializaImpressora is fixed for
        // this object's lifetime.
        this.codPage = new dsImpressora().getIDHardwareImpressora( idImpressora ).codPage;
    }

    /** ESC @ e a página de código do modelo. */
    public int IInicializaImpressora()
    {
        // Reset comes first because ESC @ also clears the code page; ESC t is sent after it. Only
        // the low 8 bits of codPage reach the printer.
        return con.Escrever( new byte[] { 0x1B, 0x40, 0x1B, 0x74, ( byte ) codPage } );
    }

    /**
     * @param posicao 0 esquerda, 1 centro, 2 direita
     * @return -2 > posição inválida
     */
    public int IDefinePosicao( int posicao )
    {
        if ( posicao < 0 || posicao > 2 ) return -2;
        return con.Escrever( new byte[] { 0x1B, 0x61, ( byte ) posicao } );
    }

    /**
     * @param stilo   bits: 1 fonte B, 2 sublinhado, 4 modo reverso, 8 negrito
     * @param tamanho multiplicadores de largura (bits 4-6) e altura (bits 0-2), como em GS !
     */
    public int IImpressaoTexto( String dados, int posicao, int stilo, int tamanho )
    {
        if ( dados == null ) return -2;
        if ( posicao < 0 || posicao > 2 ) return -2;
        // Every command is collected in one buffer so the whole job goes out in a single Escrever
        // call.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        escrever( out, 0x1B, 0x61, posicao );
        // Each bit of stilo drives one on/off command. For example, stilo 9 (binary 1001) turns
        // font B on, underline off, reverse off and bold on.
        escrever( out, 0x1B, 0x4D, stilo & 1 );
        escrever( out, 0x1B, 0x2D, ( stilo >> 1 ) & 1 );
        escrever( out, 0x1D, 0x42, ( stilo >> 2 ) & 1 );
        escrever( out, 0x1B, 0x45, ( stilo >> 3 ) & 1 );
        // The 0x77 mask keeps only the height bits (0-2) and the width bits (4-6). For example,
        // 0x11 doubles both width and height, while 0x88 becomes 0, which is normal size.
        escrever( out, 0x1D, 0x21, tamanho & 0x77 );
        byte[] texto = dados.getBytes( CP1252 );
        out.write( texto, 0, texto.length );
        // After the text, font, underline, reverse, bold and size are all reset to 0. Alignment is
        // left as set.
        escrever( out, 0x1B, 0x4D, 0, 0x1B, 0x2D, 0, 0x1D, 0x42, 0, 0x1B, 0x45, 0, 0x1D, 0x21, 0 );
        return con.Escrever( out.toByteArray() );
    }

    /**
     * GS k no formato B: tipo 0 UPC-A, 1 UPC-E, 2 EAN-13, 3 EAN-8, 4 CODE39, 5 ITF, 6 CODABAR,
     * 7 CODE93, 8 CODE128 (dados iniciados pelo conjunto, ex.: "{A").
     *
     * @param hri posição do texto legível: 0 nenhum, 1 acima, 2 abaixo, 3 ambos (4: abaixo)
     * @return -2 > tipo ou dados inválidos
     */
    public int IImpressaoCodigoBarras( int tipo, String dados, int altura, int largura, int hri )
    {
        // The 255-character limit exists because the length is sent later as a single byte.
        if ( tipo < 0 || tipo > 8 || dados == null || dados.isEmpty() || dados.length() > 255 ) return -2;
        // Type 5 (ITF) is rejected unless the data is an even number of digits.
        if ( tipo == 5 && ( dados.length() % 2 != 0 || !dados.matches( "[0-9]+" ) ) ) return -2;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Height is clamped to 1..255 and module width to 1..6. For example, largura 10 is sent as
        // 6 and largura 0 as 1.
        escrever( out, 0x1D, 0x68, Math.max( 1, Math.min( 255, altura ) ) );
        escrever( out, 0x1D, 0x77, Math.max( 1, Math.min( 6, largura ) ) );
        // Any hri above 3 is sent as 2 (below), and any negative hri is sent as 0 (none).
        escrever( out, 0x1D, 0x48, hri > 3 ? 2 : Math.max( 0, hri ) );
        byte[] d = dados.getBytes( CP1252 );
        // The format-B function code is 65 plus the type. For example, tipo 8 (CODE128) sends 73,
        // followed by the byte count of the encoded data.
        escrever( out, 0x1D, 0x6B, 65 + tipo, d.length );
        out.write( d, 0, d.length );
        escrever( out, 0x0A );
        return con.Escrever( out.toByteArray() );
    }

    /**
     * GS ( k, modelo 2: tamanho do módulo, nível de correção (1 L, 2 M, 3 Q, 4 H), dados, impressão.
     *
     * @return -2 > parâmetros ou dados inválidos
     */
    public int IImpressaoQRCode( String dados, int tamanho, int nivelCorrecao )
    {
        if ( dados == null || dados.isEmpty() || tamanho < 1 || tamanho > 16 || nivelCorrecao < 1 || nivelCorrecao > 4 ) return -2;
        byte[] d = dados.getBytes( CP1252 );
        // The limit is checked against the encoded byte length, not the character count.
        if ( d.length > 7089 ) return -2;
        // n counts the three header bytes (cn, fn, m) plus the data. For example, 10 bytes gives n
        // = 13, sent as pL = 13, pH = 0; 300 bytes gives n = 303, sent as pL = 47, pH = 1.
        int n = d.length + 3;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // This selects QR model 2 (argument 50).
        escrever( out, 0x1D, 0x28, 0x6B, 4, 0, 49, 65, 50, 0 );
        escrever( out, 0x1D, 0x28, 0x6B, 3, 0, 49, 67, tamanho );
        // 47 plus the level maps 1..4 to 48..51, which are the L, M, Q and H codes.
        escrever( out, 0x1D, 0x28, 0x6B, 3, 0, 49, 69, 47 + nivelCorrecao );
        escrever( out, 0x1D, 0x28, 0x6B, n & 0xFF, n >> 8, 49, 80, 48 );
        out.write( d, 0, d.length );
        // The print-symbol command runs only after size, error-correction level and data are
        // stored, so this order must be kept.
        escrever( out, 0x1D, 0x28, 0x6B, 3, 0, 49, 81, 48, 0x0A );
        return con.Escrever( out.toByteArray() );
    }

    /** ESC d n: imprime o que está no buffer e avança n linhas. */
    public int IAvancaPapel( int linhas )
    {
        // Values outside 0..255 are rejected because n goes out as a single byte.
        if ( linhas < 0 || linhas > 255 ) return -2;
        return con.Escrever( new byte[] { 0x1B, 0x64, ( byte ) linhas } );
    }

    /** GS V 66 n: avança n linhas e corta (corte parcial). */
    public int ICorte( int avanco )
    {
        // Values outside 0..255 are rejected because n goes out as a single byte.
        if ( avanco < 0 || avanco > 255 ) return -2;
        return con.Escrever( new byte[] { 0x1D, 0x56, 66, ( byte ) avanco } );
    }

    /** FS p: imprime a imagem gravada na memória da impressora (a primeira), na escala dada. */
    public int IImprimeImagemMemoria( String nome, int escala )
    {
        // The & 3 mask keeps the scale in 0..3. The image number is always 1.
        return con.Escrever( new byte[] { 0x1C, 0x70, 1, ( byte ) ( escala & 3 ) } );
    }

    /** Envia os primeiros tamanho bytes como estão. */
    public int IDirectIO( byte[] dados, int tamanho )
    {
        // The count must lie between 0 and the array length. Only that prefix is copied and sent.
        if ( dados == null || tamanho < 0 || tamanho > dados.length ) return -2;
        byte[] d = new byte[ tamanho ];
        System.arraycopy( dados, 0, d, 0, tamanho );
        return con.Escrever( d );
    }

    /**
     * ByteArrayOutputStream.write keeps only the low 8 bits of each int, so values such as n >> 8
     * must already fit in a byte.
     */
    private static void escrever( ByteArrayOutputStream out, int... bytes )
    {
        for ( int b : bytes ) out.write( b );
    }
}
