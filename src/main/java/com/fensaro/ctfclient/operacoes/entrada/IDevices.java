package com.fensaro.ctfclient.operacoes.entrada;

import com.fensaro.ctfclient.operacoes.ControladorPerifericos;

/**
 * Contrato para dados de entrada que fazem uso de perifericos.
 */
public interface IDevices {

    /**
     * @return o controlador de perifericos da instância.
     */
    ControladorPerifericos getPerifericos();
   
}
