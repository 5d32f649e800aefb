package com.altania.e1.Comunicacao;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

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
        Fluxo.fechar( saida, entrada );
        saida = null;
        entrada = null;
        return 0;
    }

    public static int escrever( byte[] prt )
    {
        return Fluxo.escrever( () -> saida, prt );
    }

    /** Lê o que a impressora enviou; fica em {@link Conexao#getPrtData()}. */
    public static int ler()
    {
        return Fluxo.lerDisponivel( () -> entrada, Conexao.USB_MAX_RETURN_LENGTH );
    }
}
