package com.fensaro.ctfclient.tools.devices.postef;

/**
 * Callback that receives each EventoPOSTef. POSTef keeps the one passed to registrarPagamento.
 */
public interface POSTefListener {
    
    public void onEvent(EventoPOSTef event);
}
