package com.altania.e1.Comunicacao;

import android.app.Activity;

import java.io.OutputStream;

/**
 * Conexão com a impressora embutida dos MiniPDV M8/M10: os comandos ESC/POS vão para o nó de
 * dispositivo da impressora (configuração {@code e1.m8.impressora}, padrão /dev/ttyS1). A impressora
 * é uma só: a conexão com ela é a mesma para toda Conexao e fica aberta enquanto o processo vive,
 * como as demais conexões acopladas.
 */
public class ConM8
{
    private static final String TAG = "ConM8";
    private static OutputStream saida;

    /**
     * @return 0 > conexão aberta
     * <br> -408 > Activity não definida
     * <br> -3 > erro ao abrir o dispositivo da impressora
     */
    public int abrir( Activity a )
    {
        if ( a == null ) return -408;
        String porta = System.getProperty( "e1.m8.impressora", "/dev/ttyS1" );
        if ( saida == null ) saida = Fluxo.abrirSaida( TAG, porta );
        if ( saida == null ) return -3;
        Conexao.setTipo( Conexao.CONEXAO_M8 );
        Conexao.setTipoAcoplada( Conexao.CONEXAO_M8 );
        return 0;
    }

    /**
     * @return bytes enviados; -175 > erro de escrita; -4 > sem conexão
     */
    public int escrever( byte[] prt )
    {
        if ( saida == null ) return -4;
        if ( prt == null ) return -175;
        return Fluxo.escrever( () -> saida, prt, TAG );
    }
}
