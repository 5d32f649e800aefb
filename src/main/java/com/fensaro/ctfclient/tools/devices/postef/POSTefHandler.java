/*
 * Common base for the payment task classes: a Thread that gives its subclasses a protected logger.
 */
package com.fensaro.ctfclient.tools.devices.postef;

import br.com.minonia.MinoniaLogger;

import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.tools.devices.Periferico;

public abstract class POSTefHandler extends Thread{

    
    protected MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(Periferico.class);
}
