package com.altania.e1.Comunicacao;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.altania.e1.Impressora.Android;
import com.altania.e1.Impressora.Termica;
import com.altania.e1.Impressora.Utilidades.RetornoPOS;
import com.altania.e1.Servico.ServicoE1;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Gerencia as conexões
 */
public class Conexao
{
    //region VARIÁVEIS
    private static final String TAG = "Conexao";
    /**
     * These lists decide routing: membership in tiposAcoplada or tiposExterna sends a type to the
     * coupled or the external path. CONEXAO_SERVICO (10) counts as external.
     */
    private static final ArrayList<Integer> tiposAcoplada = new ArrayList<>( Arrays.asList( Conexao.CONEXAO_SMARTPOS, Conexao.CONEXAO_M8, Conexao.CONEXAO_IMIN ) );
    private static final ArrayList<Integer> tiposExterna = new ArrayList<>( Arrays.asList( Conexao.CONEXAO_USB, Conexao.CONEXAO_SERIAL, Conexao.CONEXAO_TCP_IP, Conexao.CONEXAO_BLUETOOTH, Conexao.CONEXAO_SERVICO ) );
    /**
     * Delay do serviço em milisegundos
     */
    static final int SERVICO_DELAY_TIME = 100;

    /**
     * Tipo de conexão
     * int
     */
    private static int tipo = Conexao.SEM_CONEXAO;
    private static int tipoAcoplada = Conexao.SEM_CONEXAO;
    private static int tipoExterna = Conexao.SEM_CONEXAO;

    /**
     * Referência associada à conexão
     * String
     */
    private static String param1 = "";
    /**
     * Referência associada à conexão
     * int
     */
    private static int param2 = 0;

    private static int nextSocket = 0, nextBluetoothSocket = 0, nextPrintDevice = 0, nextService = 0;

    public static final int SEM_CONEXAO = 0;
    public static final int CONEXAO_USB = 1;
    public static final int CONEXAO_SERIAL = 2;
    public static final int CONEXAO_TCP_IP = 3;
    public static final int CONEXAO_BLUETOOTH = 4;
    public static final int CONEXAO_SMARTPOS = 5;
    public static final int CONEXAO_M8 = 6;
    public static final int CONEXAO_IMIN = 7;
    public static final int CONEXAO_SERVICO = 10;

    /**
     * Timeout de Read do USB em milisegundos
     * int
     */
    static final int USB_RTIMEOUT = 1_000;
    /**
     * Timeout de Write do USB em milisegundos
     * int
     */
    static final int USB_WTIMEOUT = 0;
    /**
     * Tamanho máximo do retorno do USB
     * int
     */
    static final int USB_MAX_RETURN_LENGTH = 16_384;

    /**
     * Timeout de Read do Serviço em milisegundos
     * int
     */
    public static final int SERVICO_RTIMEOUT = 3_000;
    /**
     * Timeout de Write do Serviço em milisegundos
     * int
     */
    static final int SERVICO_WTIMEOUT = 0;
    /**
     * Número máximo de reconexões
     * int
     */
    static final int MAX_RECONNECTIONS = 1_000;

    /**
     * Tamanho máximo do retorno do Serviço
     * int
     */
    static final int SERVICO_MAX_RETURN_LENGTH = 1_048_576;

    /**
     * Timeout de Read do TCP_IP em milisegundos
     * int
     */
    static final int TCP_IP_RTIMEOUT = 2_000;
    /**
     * Timeout de Write do TCP_IP em milisegundos
     * int
     */
    static final int TCP_IP_WTIMEOUT = 0;
    /**
     * Tamanho máximo do retorno do TCP_IP
     * int
     */
    static final int TCP_IP_MAX_RETURN_LENGTH = 1_024;

    /**
     * Timeout de Write do Bluetooth em milisegundos
     * int
     */
    static final int BLUETOOTH_WTIMEOUT = 0;
    /**
     * Tamanho máximo do retorno do Bluetooth
     * int
     */
    static final int BLUETOOTH_MAX_RETURN_LENGTH = 1_024;

    /**
     * Timeout de Read do SmartPOS em milisegundos
     * int
     */
    static final int SMARTPOS_RTIMEOUT = 1_500;
    /**
     * Tamanho máximo do retorno do SmartPOS
     * int
     */
    static final int SMARTPOS_MAX_RETURN_LENGTH = 1_024;

    /**
     * Dados a serem impressos
     * byte[]
     */
    private static byte[] prtData;

    private final ConM8 conM8;
    private final ConImin conImin;
    //endregion

    //region FUNÇÕES

    public Conexao()
    {
        // Each Conexao instance owns its own M8 and iMin handlers, while the connection type and
        // params are static and shared by all instances.
        conM8 = new ConM8();
        conImin = new ConImin();
    }

    /**
     * Serve para abrir uma conexão com impressora
     *
     * @param c  Contexto associado à abertura de conexão com a impressora
     * @param m  Tipo de conexão
     * @param p1 Parâmetro textual associado à conexão (USB, Serial)
     * @param p2 Parâmetro textual associado à conexão (Serial, TCP_IP, Bluetooth, Serviço)
     * @param p3 Parâmetro numérico associado à conexão (Serial, TCP_IP, Serviço)
     *
     * @return -404 > abertura de serviço não autorizada
     * <br>-6 > conexão já estabelecida
     * <br>-2 > tipo de conexão inválido
     * <br>-5 > dispositivo não suportado
     * <br>-408 > Context/Activity não definido
     * <br>demais valores > retorno da conexão específica
     */
    public final int Abrir( Context c, int m, String p1, String p2, int p3 )
    {
        // Service opening is checked before anything else, so an unauthorized call leaves all
        // connection state untouched.
        if ( ( m == CONEXAO_SERVICO ) && !ServicoE1.isAutServico() ) {
            Log.d( TAG, "Abertura de serviço não autorizada" );
            return -404;
        }

        Log.d( TAG, String.format( "t: %d; ta: %d; te: %d", getTipo(), getTipoAcoplada(), getTipoExterna() ) );
        // This logs the stored params next to the requested ones, which makes the comparisons in
        // checkConnection traceable.
        Log.d( TAG, String.format( "[%s] ; [%d]", getParam1(), getParam2() ) );
        Log.d( TAG, String.format( "[%d] ; [%s] ; [%s] ; [%d]", m, p1, p2, p3 ) );

        // Verifica se já não existe conexão
        RetornoPOS r = new RetornoPOS();
        // A true result from checkConnection means Abrir stops here. The value is -6 when a
        // matching connection is already active, 0 when a remembered connection of the same kind
        // was reactivated, or -2 for an unknown type.
        if ( checkConnection( m, p1, p2, p3, r ) ) {
            Log.d( TAG, String.format( "result: %d", r.getValor() ) );
            return r.getValor();
        }

        // Coupled types (SmartPOS, M8, iMin) ignore the requested m and p1..p3. The backend is
        // chosen only from the device model string and the flag returned by Termica.getFlag().
        if ( isTipoAcoplada( m ) ) {
            String dEqId = Android.GetModeloDispositivo();
            Log.d( TAG, String.format( "Dispositivo detectado: %s", dEqId ) );

            int met = Termica.getFlag();
            Log.d( TAG, String.format( "Método utilizado: %d", met ) );
            // With flag 1, the given Context is passed on as is. Only the M8/M10 models require it
            // to be an Activity.
            if ( met == 1 ) {
                // Model names must match exactly, including case and spaces. Any other model
                // returns -5 (device not supported).
                switch ( dEqId ) {
                    case "D1":
                    case "Swift 1":
                    case "I22T01":
                    case "D4-503":
                    case "D4-504":
                        return this.conImin.abrir( c, "usb" );
                    case "M2-203":
                    case "M2-Pro":
                        return this.conImin.abrir( c, "spi" );
                    case "EP5855":
                        return ConSmartPOS.abrir( c );
                    case "MiniPDV M8":
                    case "MiniPDV M10":
                        return this.conM8.abrir( ( Activity ) c );
                    default:
                        return -5;
                }
            } else if ( met == 2 ) {
                Activity a = ( Activity ) c;

                // This probe turns a null Activity into -408. Calling getApplicationContext on
                // null throws, and the exception is caught below.
                try {
                    a.getApplicationContext();
                } catch ( Exception ex ) {
                    ex.printStackTrace();
                    Log.d( TAG, "Context/Activity não foi definido" );
                    return -408;
                }

                switch ( dEqId ) {
                    case "MiniPDV M8":
                    case "MiniPDV M10":
                        return this.conM8.abrir( a );
                    case "EP5855":
                        return ConSmartPOS.abrir( a.getApplicationContext() );
                    case "D1":
                    case "Swift 1":
                    case "I22T01":
                    case "D4-503":
                    case "D4-504":
                        return this.conImin.abrir( a.getApplicationContext(), "usb" );
                    case "M2-203":
                    case "M2-Pro":
                        return this.conImin.abrir( a.getApplicationContext(), "spi" );
                    default:
                        return -5;
                }
            }

            // Any flag value other than 1 or 2 lands here and is also reported as -408.
            Log.d( TAG, "Context/Activity não foi definido" );
            return -408;
        }

        switch ( m ) {
            case CONEXAO_USB:
                return this.abrirUSB( p1 );
            case CONEXAO_SERIAL:
                return ConSerial.abrir( p1, p2, p3 );
            case CONEXAO_TCP_IP:
                return ConTCP_IP.abrir( p2, p3 );
            case CONEXAO_BLUETOOTH:
                return ConBluetooth.abrir( p2 );
            case CONEXAO_SERVICO:
                return ConService.abrir( p2, p3 );
        }

        return -2;
    }

    /**
     * Serve para fechar conexão com impressora
     *
     * @return -405 > fechamento de serviço não autorizado
     * <br> -4 > sem conexão ativa
     * <br> -2 > tipo de conexão inválido
     * <br> demais valores > retorno da conexão específica
     */
    public final int Fechar()
    {
        // b is captured before anything is closed. It records whether the active connection was a
        // coupled one, so the external close result can be overridden below.
        boolean b = isTipoAcoplada( getTipo() );
        // The authorization check uses the remembered external type, not tipo. It runs before the
        // "no connection" test, so -405 can be returned even when tipo is SEM_CONEXAO.
        if ( ( getTipoExterna() == CONEXAO_SERVICO ) && !ServicoE1.isAutServico() ) {
            Log.d( TAG, "Fechamento de serviço não autorizado" );
            return -405;
        }

        Log.d( TAG, String.format( "t: %d; ta: %d; te: %d", getTipo(), getTipoAcoplada(), getTipoExterna() ) );
        Log.d( TAG, String.format( "[%s] ; [%d]", getParam1(), getParam2() ) );

        // Verifica se já não está desconectado
        if ( getTipo() == SEM_CONEXAO ) return -4;

        int r;
        switch ( getTipoExterna() ) {
            case CONEXAO_USB:
                r = fecharUSB();
                break;
            case CONEXAO_SERIAL:
                r = ConSerial.fechar();
                break;
            case CONEXAO_TCP_IP:
                r = ConTCP_IP.fechar();
                break;
            case CONEXAO_BLUETOOTH:
                r = ConBluetooth.fechar();
                break;
            case CONEXAO_SERVICO:
                r = ConService.fechar();
                break;
            default:
                r = -2;
        }

        // Verifica se está conectado com o SmartPOS
        if ( getTipoAcoplada() == CONEXAO_SMARTPOS ) {
            r = ConSmartPOS.fechar();

            b = false;
            setTipoAcoplada( SEM_CONEXAO );
        }

        // Passing false always resets tipo to SEM_CONEXAO, whatever the connection kind was.
        cleanConnection( false );
        Log.d( TAG, String.format( "result: %d", r ) );

        // When a coupled connection other than SmartPOS was active, the switch above normally
        // yields -2 because no external type is set. Returning 0 hides that result.
        if ( b ) return 0;
        return r;
    }

    /**
     * Serve para enviar comandos para impressão
     *
     * @param prt Buffer de bytes com os comandos para impressão
     *
     * @return -4 > sem conexão ativa
     * <br> -2 > tipo de conexão inválido
     * <br> demais valores > retorno da conexão específica
     */
    public final int Escrever( byte[] prt )
    {
        // Only the active tipo is consulted. A remembered but inactive connection returns -4.
        switch ( getTipo() ) {
            case CONEXAO_SERVICO:
                return ConService.escrever( prt );
            case CONEXAO_USB:
                return escreverUSB( prt );
            case CONEXAO_SERIAL:
                return ConSerial.escrever( prt );
            case CONEXAO_TCP_IP:
                return ConTCP_IP.escrever( prt );
            case CONEXAO_BLUETOOTH:
                return ConBluetooth.escrever( prt );
            case CONEXAO_SMARTPOS:
                return ConSmartPOS.escrever( prt );
            case CONEXAO_M8:
                return this.conM8.escrever( prt );
            case CONEXAO_IMIN:
                return this.conImin.escrever( prt );
            case SEM_CONEXAO:
                return -4;
        }

        return -2;
    }

    /**
     * Serve para verificar o estado da impressora
     *
     * @param prt Buffer de bytes com o comando para retorno da impressora (usado pelo SmartPOS)
     *
     * @return -4 > sem conexão ativa
     * <br> -2 > tipo de conexão inválido ou sem suporte a leitura
     * <br> demais valores > retorno da conexão específica
     */
    public final int Ler( byte[] prt )
    {
        // M8 and iMin have no read path and fall through to -2. SmartPOS reads by sending prt and
        // collecting the reply.
        switch ( getTipo() ) {
            case CONEXAO_USB:
                return lerUSB();
            case CONEXAO_SERIAL:
                return ConSerial.ler();
            case CONEXAO_TCP_IP:
                return ConTCP_IP.ler();
            case CONEXAO_BLUETOOTH:
                return ConBluetooth.ler();
            case CONEXAO_SERVICO:
                return ConService.ler();
            case CONEXAO_SMARTPOS:
                // This is the only branch that uses prt. For the other types the argument is
                // ignored.
                return ConSmartPOS.escreverLer( prt );
            case SEM_CONEXAO:
                return -4;
        }

        return -2;
    }

    /**
     * Serve para receber dados de retorno da impressora
     *
     * @param r         Referência do retorno
     * @param maxLength Tamanho máximo do retorno
     *
     * @return ( byte[] ) bytes recebidos como retorno da impressora em função do tempo
     * ( null ) sem dados para serem retornados
     */
    public final byte[] ReceberDados( RetornoPOS r, int maxLength )
    {
        // Non-service connections return null with -9999. An unauthorized service returns null
        // with -406. No read is attempted in either case.
        if ( getTipo() != CONEXAO_SERVICO ) {
            r.setValor( -9999 );
            return null;
        }

        if ( !ServicoE1.isAutServico() ) {
            r.setValor( -406 );
            return null;
        }

        return ConService.receberDados( r, maxLength );
    }
    //endregion

    //region USB
    /**
     * Serve para abrir uma conexão USB com impressora
     *
     * @param ne Referência da conexão
     *
     * @return retorno de {@code ConUSB.abrir}
     * <br> -9999 > erro ao abrir a conexão
     */
    private int abrirUSB( String ne )
    {
        // Any exception from ConUSB.abrir becomes -9999, so callers only ever see an int.
        try {
            return ConUSB.abrir( ne );
        } catch ( Exception e ) {
            e.printStackTrace();
            return -9999;
        }
    }

    /**
     * Serve para fechar conexão USB com impressora
     *
     * @return Código de retorno
     */
    private int fecharUSB()
    {
        // The result of ConUSB.fechar is not checked; USB close always reports 0.
        ConUSB.fechar();
        return 0;
    }

    /**
     * Serve para enviar comandos de impressão via USB
     *
     * @param prt Buffer de bytes com os comandos de impressão
     *
     * @return ( &gt; 0 ) bytes enviados via USB
     * <br> -175 > buffer inválido ou erro IO USB
     * <br> -176 > nenhum byte foi enviado via USB
     */
    private int escreverUSB( byte[] prt )
    {
        // A null buffer is rejected before reaching ConUSB and is reported with the same code as
        // an IO error.
        if ( prt == null ) return -175;
        int r = ConUSB.escrever( prt );

        // Positive results are passed through as the byte count. Negative results map to -175 and
        // zero maps to -176.
        if ( r > 0 ) return r;
        if ( r < 0 ) return -175;
        return -176;
    }

    /**
     * Serve para verificar estado de impressão via USB
     *
     * @return Código de retorno
     */
    private int lerUSB()
    {
        // Any positive read count collapses to 0 (status read). Negative maps to -177 and zero
        // bytes maps to -81.
        int r = ConUSB.ler( false );

        if ( r > 0 ) return 0;
        if ( r < 0 ) return -177;
        return -81;
    }
    //endregion

    //region UTILIDADES
    /**
     * Serve para verificar se a conexão passada é do tipo acoplada
     *
     * @param tipo Tipo de conexão
     *
     * @return ( true ) se for encontrado
     * ( false ) se não encontrado
     */
    public static boolean isTipoAcoplada( int tipo )
    {
        return tiposAcoplada.contains( tipo );
    }

    /**
     * Serve para verificar se a conexão passada é do tipo externa
     *
     * @param tipo Tipo de conexão
     *
     * @return ( true ) se for encontrado
     * ( false ) se não encontrado
     */
    public static boolean isTipoExterna( int tipo )
    {
        return tiposExterna.contains( tipo );
    }

    /**
     * Serve para verificar a conexão
     *
     * @param t    Tipo da conexão
     * @param nome Nome associado à conexão (USB, Serial)
     * @param p1   Parâmetro textual associado à conexão (Serial, TCP_IP, Bluetooth, Serviço)
     * @param p2   Parâmetro numérico associado à conexão (Serial, TCP_IP, Serviço)
     * @param r    Referência do retorno
     *
     * @return ( true ) dentro do teste
     * ( false ) mesma conexão
     */
    private boolean checkConnection( int t, String nome, String p1, int p2, RetornoPOS r )
    {
        RetornoPOS lr = new RetornoPOS();

        if ( isTipoAcoplada( t ) ) {
            // Conexão acoplada já iniciada
            if ( isTipoAcopladaConectada( lr ) ) {
                r.setValor( -6 );
                Log.d( TAG, String.format( "checkConnection/isTipoAcoplada: %d", r.getValor() ) );
                return true;
            } else if ( lr.getValor() == 1 ) {
                Conexao.setTipo( getTipoAcoplada() );
                r.setValor( 0 );
                Log.d( TAG, String.format( "checkConnection/isTipoAcoplada: %d", r.getValor() ) );
                return true;
            }
        } else if ( isTipoExterna( t ) ) {
            // Conexão externa já iniciada
            if ( isTipoExternaConectada( t, nome, p1, p2, lr ) ) {
                r.setValor( -6 );
                Log.d( TAG, String.format( "checkConnection/isTipoExterna: %d", r.getValor() ) );
                return true;
            } else if ( lr.getValor() == 1 ) {
                Conexao.setTipo( getTipoExterna() );
                r.setValor( 0 );
                Log.d( TAG, String.format( "checkConnection/isTipoExterna: %d", r.getValor() ) );
                return true;
            }
        } else {
            r.setValor( -2 );
            Log.d( TAG, "checkConnection/tipoInvalido" );
            return true;
        }

        Log.d( TAG, "checkConnection/semConexao" );
        return false;
    }

    /**
     * Serve para verificar se o tipo de conexão é do tipo acoplada
     *
     * @param r Referência para de retorno para {@code checkConnection}
     *
     * @return ( true ) dentro do teste
     * ( false ) não conectado ou forçar nova conexão
     */
    private boolean isTipoAcopladaConectada( RetornoPOS r )
    {
        // Verifica se já está conectado pelo mesmo tipo
        if ( isTipoAcoplada( getTipo() ) ) {
            Log.d( TAG, "isTipoAcopladaConectada/mesmaConexao" );
            return true;
        }

        // Verifica se já está conectado por outro tipo
        if ( getTipoAcoplada() != SEM_CONEXAO ) {
            Log.d( TAG, "isTipoAcopladaConectada/conexaoIgual" );
            r.setValor( 1 );
        }

        Log.d( TAG, "isTipoAcopladaConectada/conexaoOk" );
        return false;
    }

    /**
     * Serve para verificar se o tipo de conexão é do tipo externa
     *
     * @param t    Tipo da conexão
     * @param nome Nome associado à conexão (USB, Serial)
     * @param p1   Parâmetro textual associado à conexão (Serial, TCP_IP, Bluetooth, Serviço)
     * @param p2   Parâmetro numérico associado à conexão (Serial, TCP_IP, Serviço)
     * @param r    Referência de retorno para {@code isOtherConnection}
     *
     * @return ( true ) dentro do teste
     * ( false ) não conectado ou forçar nova conexão
     */
    private boolean isTipoExternaConectada( int t, String nome, String p1, int p2, RetornoPOS r )
    {
        // Verifica se já está conectado pelo mesmo tipo
        if ( isTipoExterna( getTipo() ) ) {
            Log.d( TAG, "isTipoExternaConectada/mesmaConexao" );
            return true;
        }

        // Verifica se já está conectado por outro tipo
        if ( ( getTipoExterna() != SEM_CONEXAO ) && ( getTipoExterna() != t ) ) {
            Log.d( TAG, "isTipoExternaConectada/conexaoDiferente" );
            return true;
        }

        // The compared fields depend on the type. USB compares the name, TCP/IP and Service
        // compare the host and port, and Bluetooth compares the address only. Serial compares ""
        // and 0, so it matches only when the stored params are empty.
        switch ( getTipoExterna() ) {
            case CONEXAO_USB:
                return isOtherConnection( nome, 0, r );
            case CONEXAO_SERIAL:
                return isOtherConnection( "", 0, r );
            case CONEXAO_TCP_IP:
                return isOtherConnection( p1, p2, r );
            case CONEXAO_BLUETOOTH:
                return isOtherConnection( p1, 0, r );
            case CONEXAO_SERVICO:
                return isOtherConnection( p1, p2, r );
        }

        // This is reached when no external type is remembered. A return of false lets Abrir open a
        // new connection.
        Log.d( TAG, "isTipoExternaConectada/conexaoOk" );
        return false;
    }

    /**
     * Verifica se a conexão não é igual à atual
     *
     * @param nome Referência textual associada à conexão
     * @param p1   Referência numérica associada à conexão
     * @param r    Referência do retorno de {@code checkConnection}
     *
     * @return ( true ) dentro do teste
     * ( false ) na mesma conexão ou forçar nova conexão
     */
    private boolean isOtherConnection( String nome, int p1, RetornoPOS r )
    {
        // A null name is treated as "". It therefore matches a stored empty param1, for example
        // after cleanConnection has run.
        String legacy_nome = nome == null ? "" : nome;

        // Verifica se é outra conexão
        if ( !legacy_nome.equals( getParam1() ) || ( p1 != getParam2() ) ) {
            Log.d( TAG, "isOtherConnection/conexaoDiferente" );
            return true;
        }

        Log.d( TAG, "isOtherConnection/conexaoIgual/conexaoOk" );
        r.setValor( 1 );
        return false;
    }

    /**
     * This always clears the external type and the stored params. Setting s to true keeps the
     * active tipo, except that a USB tipo is still cleared.
     */
    static void cleanConnection( boolean s )
    {
        Conexao.setTipoExterna( SEM_CONEXAO );
        if ( !s || ( getTipo() == Conexao.CONEXAO_USB ) ) {
            Conexao.setTipo( SEM_CONEXAO );
        }
        Conexao.setParam1( "" );
        Conexao.setParam2( 0 );
    }
    //endregion

    static int getNextBluetoothSocket()
    {
        return nextBluetoothSocket;
    }

    public static int getNextPrintDevice()
    {
        return nextPrintDevice;
    }

    static int getNextService()
    {
        return nextService;
    }

    static int getNextSocket()
    {
        return nextSocket;
    }

    static String getParam1()
    {
        return param1;
    }

    static int getParam2()
    {
        return param2;
    }

    public static byte[] getPrtData()
    {
        return prtData;
    }

    public static int getTipo()
    {
        return tipo;
    }

    public static int getTipoAcoplada()
    {
        return tipoAcoplada;
    }

    static int getTipoExterna()
    {
        return tipoExterna;
    }

    public ConImin getConImin()
    {
        return conImin;
    }

    public ConM8 getConM8()
    {
        return conM8;
    }

    static void setNextBluetoothSocket( int nextBluetoothSocket )
    {
        Conexao.nextBluetoothSocket = nextBluetoothSocket;
    }

    static void setNextPrintDevice( int nextPrintDevice )
    {
        Conexao.nextPrintDevice = nextPrintDevice;
    }

    static void setNextService( int nextService )
    {
        Conexao.nextService = nextService;
    }

    static void setNextSocket( int nextSocket )
    {
        Conexao.nextSocket = nextSocket;
    }

    static void setParam1( String param1 )
    {
        Conexao.param1 = param1;
    }

    static void setParam2( int param2 )
    {
        Conexao.param2 = param2;
    }

    static void setPrtData( byte[] prtData )
    {
        Conexao.prtData = prtData;
    }

    static void setTipo( int tipo )
    {
        Conexao.tipo = tipo;
    }

    static void setTipoAcoplada( int tipoAcoplada )
    {
        Conexao.tipoAcoplada = tipoAcoplada;
    }

    static void setTipoExterna( int tipoExterna )
    {
        Conexao.tipoExterna = tipoExterna;
    }
}
