/*
 * Returns one shared do-nothing logger to every caller, whatever class is passed in; the static
 * field keeps it after the first call.
 */
package br.com.minonia.logger;

import br.com.minonia.MinoniaLogger;
import br.com.minonia.MinoniaLoggerFactory;

public class MinoniaLoggerFactoryNull implements MinoniaLoggerFactory {
    private static MinoniaLogger logger;

    @Override
    public MinoniaLogger getLogger(Class<?> classe) {
        if(logger == null) {
            logger = new MinoniaLoggerNull();
        }
        return logger;
    }
}
