package com.altania.e1.Comunicacao;

import android.content.Context;
import android.util.Log;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Conexão com a impressora embutida dos terminais iMin, pelo barramento que o modelo usa ("usb" ou
 * "spi"): os comandos vão para o nó de dispositivo desse barramento (configurações
 * {@code e1.imin.usb}, padrão /dev/usb/lp0, e {@code e1.imin.spi}, padrão /dev/spidev0.0).
 */
public class ConImin
{
    private static final String TAG = "ConImin";
    private static OutputStream saida;

    public int abrir( Context c, String barramento )
    {
        if ( c == null ) return -408;
        String porta = "spi".equals( barramento ) ? System.getProperty( "e1.imin.spi", "/dev/spidev0.0" )
                : System.getProperty( "e1.imin.usb", "/dev/usb/lp0" );
        try {
            if ( saida == null ) saida = new FileOutputStream( porta, true );
        } catch ( IOException e ) {
            Log.d( TAG, "Falha ao abrir " + porta + ": " + e.getMessage() );
            return -3;
        }
        Conexao.setTipo( Conexao.CONEXAO_IMIN );
        Conexao.setTipoAcoplada( Conexao.CONEXAO_IMIN );
        return 0;
    }

    public int escrever( byte[] prt )
    {
        if ( saida == null ) return -4;
        if ( prt == null ) return -175;
        try {
            saida.write( prt );
            saida.flush();
            return prt.length;
        } catch ( IOException e ) {
            return -175;
        }
    }
}
