package com.altania.e1.Comunicacao;

import android.util.Log;

import java.io.Closeable;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Arrays;

import org.apache.commons.io.function.IOSupplier;

/**
 * O que as conexões por fluxo de bytes (nó de dispositivo, socket TCP, Bluetooth) fazem do mesmo
 * modo: abrir, escrever, ler o que já chegou e fechar.
 */
final class Fluxo
{
    /**
     * Conecta a host:porta (timeout para conectar e para cada leitura) e o registra como a conexão
     * externa do tipo dado; null se não conectou.
     */
    static Socket conectar( int tipo, String host, int porta, int timeout )
    {
        Socket s = new Socket();
        try {
            s.connect( new InetSocketAddress( host, porta ), timeout );
            s.setSoTimeout( timeout );
        } catch ( IOException | IllegalArgumentException e ) {
            return null;
        }
        Conexao.setTipo( tipo );
        Conexao.setTipoExterna( tipo );
        Conexao.setParam1( host );
        Conexao.setParam2( porta );
        return s;
    }

    /** Abre o nó de dispositivo para escrita; null, com o motivo no log, se não abriu. */
    static OutputStream abrirSaida( String tag, String porta )
    {
        try {
            return new FileOutputStream( porta, true );
        } catch ( IOException e ) {
            Log.d( tag, "Falha ao abrir " + porta + ": " + e.getMessage() );
            return null;
        }
    }

    /** Fecha o que estiver aberto; um erro ao fechar é ignorado. */
    static void fechar( Closeable... abertos )
    {
        try {
            for ( Closeable c : abertos ) {
                if ( c != null ) c.close();
            }
        } catch ( IOException ignored ) {
        }
    }

    static int escrever( IOSupplier<OutputStream> saida, byte[] prt )
    {
        return escrever( saida, prt, null );
    }

    /** Bytes enviados; -4 > sem conexão; -175 > erro de escrita (no log da tag, quando dada). */
    static int escrever( IOSupplier<OutputStream> saida, byte[] prt, String tag )
    {
        try {
            OutputStream o = saida.get();
            if ( o == null ) return -4;
            o.write( prt );
            o.flush();
            return prt.length;
        } catch ( IOException e ) {
            if ( tag != null ) Log.d( tag, "Falha de escrita: " + e.getMessage() );
            return -175;
        }
    }

    /**
     * Lê o que já chegou (até max bytes), que fica em {@link Conexao#getPrtData()}.
     * @return bytes lidos; -4 > sem conexão; -177 > erro de leitura
     */
    static int lerDisponivel( IOSupplier<InputStream> entrada, int max )
    {
        try {
            InputStream in = entrada.get();
            if ( in == null ) return -4;
            byte[] buf = new byte[ max ];
            int n = in.available() > 0 ? in.read( buf ) : 0;
            Conexao.setPrtData( Arrays.copyOf( buf, Math.max( 0, n ) ) );
            return n;
        } catch ( IOException e ) {
            return -177;
        }
    }
}
