package com.altania.e1.Comunicacao;

import android.content.Context;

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
        if ( saida == null ) saida = Fluxo.abrirSaida( TAG, porta );
        if ( saida == null ) return -3;
        Conexao.setTipo( Conexao.CONEXAO_IMIN );
        Conexao.setTipoAcoplada( Conexao.CONEXAO_IMIN );
        return 0;
    }

    public int escrever( byte[] prt )
    {
        if ( saida == null ) return -4;
        if ( prt == null ) return -175;
        return Fluxo.escrever( () -> saida, prt );
    }
}
