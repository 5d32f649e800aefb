package com.altania.e1.Comunicacao;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.Arrays;

/**
 * Conexão TCP/IP com a impressora (host e porta informados na abertura).
 */
public class ConTCP_IP
{
    private static Socket socket;

    public static int abrir( String host, int porta )
    {
        try {
            Socket s = new Socket();
            s.connect( new InetSocketAddress( host, porta ), Conexao.TCP_IP_RTIMEOUT );
            s.setSoTimeout( Conexao.TCP_IP_RTIMEOUT );
            socket = s;
        } catch ( IOException | IllegalArgumentException e ) {
            return -3;
        }
        Conexao.setTipo( Conexao.CONEXAO_TCP_IP );
        Conexao.setTipoExterna( Conexao.CONEXAO_TCP_IP );
        Conexao.setParam1( host );
        Conexao.setParam2( porta );
        return 0;
    }

    public static int fechar()
    {
        try {
            if ( socket != null ) socket.close();
        } catch ( IOException ignored ) {
        }
        socket = null;
        return 0;
    }

    public static int escrever( byte[] prt )
    {
        if ( socket == null ) return -4;
        try {
            socket.getOutputStream().write( prt );
            socket.getOutputStream().flush();
            return prt.length;
        } catch ( IOException e ) {
            return -175;
        }
    }

    public static int ler()
    {
        if ( socket == null ) return -4;
        try {
            byte[] buf = new byte[ Conexao.TCP_IP_MAX_RETURN_LENGTH ];
            int n = socket.getInputStream().read( buf );
            Conexao.setPrtData( Arrays.copyOf( buf, Math.max( 0, n ) ) );
            return n;
        } catch ( SocketTimeoutException e ) {
            return 0;
        } catch ( IOException e ) {
            return -177;
        }
    }
}
