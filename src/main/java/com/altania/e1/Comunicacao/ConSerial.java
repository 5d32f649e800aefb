package com.altania.e1.Comunicacao;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;

/**
 * Conexão serial pelo nó de dispositivo da porta (ex.: /dev/ttyS1); a velocidade é a já configurada
 * na porta.
 */
public class ConSerial
{
    private static OutputStream saida;
    private static InputStream entrada;

    /**
     * @param modelo    modelo da impressora
     * @param porta     nó de dispositivo da porta serial
     * @param baudrate  velocidade
     * @return 0 > conexão aberta; -3 > erro ao abrir a porta
     */
    public static int abrir( String modelo, String porta, int baudrate )
    {
        try {
            saida = new FileOutputStream( porta, true );
            entrada = new FileInputStream( porta );
        } catch ( IOException e ) {
            fechar();
            return -3;
        }
        Conexao.setTipo( Conexao.CONEXAO_SERIAL );
        Conexao.setTipoExterna( Conexao.CONEXAO_SERIAL );
        return 0;
    }

    public static int fechar()
    {
        try {
            if ( saida != null ) saida.close();
            if ( entrada != null ) entrada.close();
        } catch ( IOException ignored ) {
        }
        saida = null;
        entrada = null;
        return 0;
    }

    public static int escrever( byte[] prt )
    {
        if ( saida == null ) return -4;
        try {
            saida.write( prt );
            saida.flush();
            return prt.length;
        } catch ( IOException e ) {
            return -175;
        }
    }

    /** Lê o que a impressora enviou; fica em {@link Conexao#getPrtData()}. */
    public static int ler()
    {
        if ( entrada == null ) return -4;
        try {
            byte[] buf = new byte[ Conexao.USB_MAX_RETURN_LENGTH ];
            int n = entrada.available() > 0 ? entrada.read( buf ) : 0;
            Conexao.setPrtData( Arrays.copyOf( buf, Math.max( 0, n ) ) );
            return n;
        } catch ( IOException e ) {
            return -177;
        }
    }
}
