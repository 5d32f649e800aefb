/*
 * Every step reports failure through GediException. DrawBarCode sizes its code from the config,
 * and DrawStringExt places text by the config's paint, offset and line space.
 */
package br.com.alvonia.gedi.interfaces;

import br.com.alvonia.gedi.exceptions.GediException;
import br.com.alvonia.gedi.structs.GEDI_PRNTR_st_BarCodeConfig;
import br.com.alvonia.gedi.structs.GEDI_PRNTR_st_StringConfig;

/**
 * Printer of the terminal: Init starts a page, the Draw calls add to it, Output prints it.
 */
public interface IPRNTR {
    void Init() throws GediException;

    void DrawBarCode(GEDI_PRNTR_st_BarCodeConfig config, String data) throws GediException;

    void DrawStringExt(GEDI_PRNTR_st_StringConfig config, String text) throws GediException;

    void Output() throws GediException;
}
