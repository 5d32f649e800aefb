package com.altania.e1.Comunicacao;

import android.content.Context;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;

import com.altania.e1.Impressora.Config.dsImpressora;
import com.altania.e1.Impressora.Termica;

import java.util.Arrays;

/**
 * Conexão USB (host) com a impressora do modelo informado, achada pelo VID/PID da tabela de
 * modelos; escreve e lê pelos endpoints bulk da interface da impressora.
 */
public class ConUSB
{
    private static UsbDeviceConnection conexao;
    private static UsbInterface interfaceUsb;
    private static UsbEndpoint saida, entrada;

    /**
     * @return 0 > conexão aberta; -408 > Context/Activity não definido; -5 > impressora não
     * encontrada; -3 > sem permissão ou erro ao abrir
     */
    public static int abrir( String modelo )
    {
        Context c = Termica.getActivity();
        if ( c == null ) return -408;
        UsbManager manager = ( UsbManager ) c.getSystemService( Context.USB_SERVICE );
        dsImpressora ds = new dsImpressora();
        for ( UsbDevice d : manager.getDeviceList().values() ) {
            for ( int i = 0; i < ds.getIDHardwareImpressoraSize(); i++ ) {
                dsImpressora.infoHW hw = ds.getIDHardwareImpressora( i );
                if ( hw.modelo.equals( modelo ) && hw.VID == d.getVendorId() && hw.PID == d.getProductId() ) {
                    return abrir( manager, d, modelo );
                }
            }
        }
        return -5;
    }

    private static int abrir( UsbManager manager, UsbDevice d, String modelo )
    {
        if ( !manager.hasPermission( d ) ) return -3;
        UsbDeviceConnection con = manager.openDevice( d );
        if ( con == null || d.getInterfaceCount() == 0 ) return -3;
        UsbInterface itf = d.getInterface( 0 );
        if ( !con.claimInterface( itf, true ) ) return -3;
        for ( int i = 0; i < itf.getEndpointCount(); i++ ) {
            UsbEndpoint ep = itf.getEndpoint( i );
            if ( ep.getType() != UsbConstants.USB_ENDPOINT_XFER_BULK ) continue;
            if ( ep.getDirection() == UsbConstants.USB_DIR_OUT ) saida = ep;
            else entrada = ep;
        }
        conexao = con;
        interfaceUsb = itf;
        Conexao.setTipo( Conexao.CONEXAO_USB );
        Conexao.setTipoExterna( Conexao.CONEXAO_USB );
        Conexao.setParam1( modelo );
        Conexao.setParam2( 0 );
        return 0;
    }

    public static int fechar()
    {
        if ( conexao != null ) {
            conexao.releaseInterface( interfaceUsb );
            conexao.close();
        }
        conexao = null;
        saida = entrada = null;
        return 0;
    }

    public static int escrever( byte[] prt )
    {
        if ( conexao == null || saida == null ) return -1;
        return conexao.bulkTransfer( saida, prt, prt.length, Conexao.USB_WTIMEOUT );
    }

    /**
     * @param limpar descarta o que já estava guardado da leitura anterior
     */
    public static int ler( boolean limpar )
    {
        if ( conexao == null || entrada == null ) return -1;
        if ( limpar ) Conexao.setPrtData( null );
        byte[] buf = new byte[ Conexao.USB_MAX_RETURN_LENGTH ];
        int n = conexao.bulkTransfer( entrada, buf, buf.length, Conexao.USB_RTIMEOUT );
        if ( n > 0 ) Conexao.setPrtData( Arrays.copyOf( buf, n ) );
        return n;
    }
}
