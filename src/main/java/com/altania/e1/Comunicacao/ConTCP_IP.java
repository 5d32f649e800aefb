package com.altania.e1.Comunicacao;

import java.io.IOException;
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
        Socket s = Fluxo.conectar( Conexao.CONEXAO_TCP_IP, host, porta, Conexao.TCP_IP_RTIMEOUT );
        if ( s == null ) return -3;
        socket = s;
        return 0;
    }

    public static int fechar()
    {
        Fluxo.fechar( socket );
        socket = null;
        return 0;
    }

    public static int escrever( byte[] prt )
    {
        return Fluxo.escrever( () -> socket == null ? null : socket.getOutputStream(), prt );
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
