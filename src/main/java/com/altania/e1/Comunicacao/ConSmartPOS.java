package com.altania.e1.Comunicacao;

import android.content.Context;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;

/**
 * Conexão com a impressora embutida do SmartPOS, pelo seu nó de dispositivo (configuração
 * {@code e1.smartpos.impressora}, padrão /dev/printer), que também responde às consultas de estado.
 */
public class ConSmartPOS
{
    private static OutputStream saida;
    private static InputStream entrada;

    public static int abrir( Context c )
    {
        if ( c == null ) return -408;
        String porta = System.getProperty( "e1.smartpos.impressora", "/dev/printer" );
        try {
            if ( saida == null ) {
                saida = new FileOutputStream( porta, true );
                entrada = new FileInputStream( porta );
            }
        } catch ( IOException e ) {
            fechar();
            return -3;
        }
        Conexao.setTipo( Conexao.CONEXAO_SMARTPOS );
        Conexao.setTipoAcoplada( Conexao.CONEXAO_SMARTPOS );
        return 0;
    }

    public static int fechar()
    {
        Fluxo.fechar( saida, entrada );
        saida = null;
        entrada = null;
        return 0;
    }

    public static int escrever( byte[] prt )
    {
        return Fluxo.escrever( () -> saida, prt );
    }

    /**
     * Envia o comando e lê a resposta, que fica em {@link Conexao#getPrtData()}.
     *
     * @return bytes lidos; -177 > erro de leitura
     */
    public static int escreverLer( byte[] prt )
    {
        int r = escrever( prt );
        if ( r < 0 ) return r;
        try {
            byte[] buf = new byte[ Conexao.SMARTPOS_MAX_RETURN_LENGTH ];
            long limite = System.currentTimeMillis() + Conexao.SMARTPOS_RTIMEOUT;
            int n = 0;
            while ( n == 0 && System.currentTimeMillis() < limite ) {
                n = Math.max( 0, entrada.read( buf ) );
            }
            Conexao.setPrtData( Arrays.copyOf( buf, n ) );
            return n;
        } catch ( IOException e ) {
            return -177;
        }
    }
}
