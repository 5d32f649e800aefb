/*
 * Declares a contract for printing SAT sale and cancellation receipts from XML text, and an NFC-e
 * from a parsed ImplementacaoOBJXMLNFCE with QR code options and copy count. It also declares
 * queries for the terminal's serial number, class, model, firmware version and device information.
 */
package com.altania.e1.Impressora.Impressoras;

import com.altania.e1.Impressora.XML.ImplementacaoOBJXMLNFCE;

/**
 * Impressão dos extratos fiscais e informações do terminal Android.
 */
public interface InterfaceAndroid
{
    int IImprimeXMLSAT( String info, int opcoes );

    int IImprimeXMLCancelamentoSAT( String info, String assinaturaQRCODE, int opcoes );

    int EnviaDadosNFCeImpressao( ImplementacaoOBJXMLNFCE objNfce, int tipoQrCode, String infoQrCode, int numvias, int opcoes );

    String GetNumeroSerie();

    String GetClasseDispositivo();

    String GetModeloDispositivo();

    String GetVersaoFirmware();

    String GetDeviceInfo( int opcoes );
}
