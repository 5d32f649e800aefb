package com.altania.e1.Comunicacao;

import com.altania.e1.Impressora.Utilidades.RetornoPOS;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;
import java.net.SocketTimeoutException;

/**
 * Conexão com o serviço de impressão (host e porta informados na abertura).
 */
public class ConService
{
    private static Socket socket;

    public static int abrir( String host, int porta )
    {
        Socket s = Fluxo.conectar( Conexao.CONEXAO_SERVICO, host, porta, Conexao.SERVICO_RTIMEOUT );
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
        RetornoPOS r = new RetornoPOS();
        byte[] dados = receberDados( r, Conexao.SERVICO_MAX_RETURN_LENGTH );
        if ( dados != null ) Conexao.setPrtData( dados );
        return r.getValor();
    }

    /** Lê até maxLength bytes, até o serviço parar de enviar; r recebe a quantidade ou o erro. */
    public static byte[] receberDados( RetornoPOS r, int maxLength )
    {
        if ( socket == null ) {
            r.setValor( -4 );
            return null;
        }
        try {
            InputStream in = socket.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[ 4096 ];
            do {
                int n = in.read( buf, 0, Math.min( buf.length, maxLength - out.size() ) );
                if ( n < 0 ) break;
                out.write( buf, 0, n );
            } while ( in.available() > 0 && out.size() < maxLength );
            r.setValor( out.size() );
            return out.toByteArray();
        } catch ( SocketTimeoutException e ) {
            r.setValor( 0 );
            return null;
        } catch ( IOException e ) {
            r.setValor( -177 );
            return null;
        }
    }
}
