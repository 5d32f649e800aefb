/*
 * Mutable settings for IPRNTR.DrawBarCode: the symbology plus its width and height in dots.
 */
package br.com.alvonia.gedi.structs;

import br.com.alvonia.gedi.enums.GEDI_PRNTR_e_BarCodeType;

/**
 * Symbology and size in dots of a code to draw.
 */
public class GEDI_PRNTR_st_BarCodeConfig {
    public GEDI_PRNTR_e_BarCodeType barCodeType;
    public int height;
    public int width;
}
