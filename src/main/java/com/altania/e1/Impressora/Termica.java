/*
 * Static front end over a single Conexao and ImplementacaoTermica. AbreConexaoImpressora finds the
 * model's row in dsImpressora and opens the connection with the Activity given earlier to
 * setActivity. It then creates and initialises the printer object. Every print call returns -4
 * until that has happened and again after FechaConexaoImpressora clears it. Print calls pass
 * straight through, and sucesso turns positive byte counts into 0. Because all state is static,
 * only one printer connection exists per process.
 */
package com.altania.e1.Impressora;

import android.app.Activity;

import com.altania.e1.Comunicacao.Conexao;
import com.altania.e1.Impressora.Config.dsImpressora;
import com.altania.e1.Impressora.Impressoras.ImplementacaoTermica;
import com.altania.e1.Impressora.Utilidades.RetornoPOS;
import com.altania.e1.Impressora.Utilidades.Utilidades;

/**
 * Funções de impressão térmica: abre a conexão com a impressora e envia a ela textos, códigos de
 * barras, QR Codes, avanços e cortes.
 * <p>
 * Retornos: 0 (ou a quantidade de bytes, em DirectIO) > sucesso; -4 > sem conexão ativa;
 * -5 > modelo não suportado; -2 > parâmetro inválido; demais valores > retorno da conexão.
 */
public class Termica
{
    private static final String TAG = "Termica";

    /**
     * The same Conexao object is reused for every open and close.
     */
    private static final Conexao con = new Conexao();
    private static ImplementacaoTermica imp;
    private static Activity activity;
    /** Como o contexto foi definido: 0 nenhum, 2 por Activity. */
    private static int flag = 0;

    public static void setActivity( Activity a )
    {
        activity = a;
        flag = 2;
    }

    public static Activity getActivity()
    {
        return activity;
    }

    public static int getFlag()
    {
        return flag;
    }

    /**
     * @param tipo      tipo de conexão (ver Conexao.CONEXAO_*)
     * @param modelo    modelo da impressora (tabela de dsImpressora)
     * @param conexao   porta, endereço ou host, conforme o tipo
     * @param parametro velocidade ou porta TCP, conforme o tipo
     */
    public static int AbreConexaoImpressora( int tipo, String modelo, String conexao, int parametro )
    {
        Utilidades.logarEntrada( TAG, "AbreConexaoImpressora" );
        Utilidades.logarParametros( TAG, String.valueOf( tipo ), modelo, conexao, String.valueOf( parametro ) );
        dsImpressora ds = new dsImpressora();
        int id = -1;
        // Linear search in which the first row with an equal model name wins. Its index is the
        // same row ImplementacaoTermica reads the code page from.
        for ( int i = 0; i < ds.getIDHardwareImpressoraSize(); i++ ) {
            if ( ds.getIDHardwareImpressora( i ).modelo.equals( modelo ) ) {
                id = i;
                break;
            }
        }
        if ( id < 0 ) return -5;

        // Passes whatever Activity was stored by setActivity, which is null if setActivity was
        // never called.
        int r = con.Abrir( activity, tipo, modelo, conexao, parametro );
        // A result of -6 is handled like success: the printer object is built and initialised, but
        // -6 is still returned to the caller.
        if ( r == 0 || r == -6 ) {
            imp = new ImplementacaoTermica( id, con );
            // The initialisation result is ignored; only r is logged and returned.
            imp.IInicializaImpressora();
        }
        Utilidades.logarRetornos( TAG, String.valueOf( r ) );
        return r;
    }

    public static int FechaConexaoImpressora()
    {
        int r = con.Fechar();
        // imp is cleared whatever Fechar returns, so later print calls return -4.
        imp = null;
        return r;
    }

    /**
     * Envia os bytes como estão. Se readData for dado, lê a resposta da impressora nele e põe em
     * readNum quantos bytes chegaram.
     */
    public static int DirectIO( byte[] writeData, int writeNum, byte[] readData, RetornoPOS readNum )
    {
        if ( imp == null ) return -4;
        int r = imp.IDirectIO( writeData, writeNum );
        // Reading happens only when the write did not fail and both output holders were given. The
        // value returned is still the write result.
        if ( r >= 0 && readData != null && readNum != null ) {
            int lidos = con.Ler( writeData );
            byte[] dados = Conexao.getPrtData();
            // n is capped by the size of readData, and is 0 when Ler is negative or there is no
            // data.
            int n = lidos >= 0 && dados != null ? Math.min( dados.length, readData.length ) : 0;
            if ( n > 0 ) System.arraycopy( dados, 0, readData, 0, n );
            readNum.setValor( n );
        }
        return r;
    }

    public static int Corte( int avanco )
    {
        if ( imp == null ) return -4;
        return sucesso( imp.ICorte( avanco ) );
    }

    public static int DefinePosicao( int posicao )
    {
        if ( imp == null ) return -4;
        return sucesso( imp.IDefinePosicao( posicao ) );
    }

    public static int ImpressaoCodigoBarras( int tipo, String dados, int altura, int largura, int HRI )
    {
        if ( imp == null ) return -4;
        return sucesso( imp.IImpressaoCodigoBarras( tipo, dados, altura, largura, HRI ) );
    }

    public static int ImpressaoQRCode( String dados, int tamanho, int nivelCorrecao )
    {
        if ( imp == null ) return -4;
        return sucesso( imp.IImpressaoQRCode( dados, tamanho, nivelCorrecao ) );
    }

    public static int ImpressaoTexto( String dados, int posicao, int stilo, int tamanho )
    {
        if ( imp == null ) return -4;
        return sucesso( imp.IImpressaoTexto( dados, posicao, stilo, tamanho ) );
    }

    private static int sucesso( int r )
    {
        // Positive byte counts become 0; zero and negative codes pass through unchanged.
        return r > 0 ? 0 : r;
    }
}
