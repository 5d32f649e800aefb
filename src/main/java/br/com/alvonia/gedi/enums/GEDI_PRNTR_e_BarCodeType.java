/*
 * QR_CODE is the only symbology listed for IPRNTR.DrawBarCode.
 */
package br.com.alvonia.gedi.enums;

/**
 * Symbologies the printer draws.
 */
public enum GEDI_PRNTR_e_BarCodeType {
    QR_CODE
}
