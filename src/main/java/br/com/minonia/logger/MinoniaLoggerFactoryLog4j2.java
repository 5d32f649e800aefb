package br.com.minonia.logger;

import br.com.minonia.MinoniaLogger;
import br.com.minonia.MinoniaLoggerFactory;

/**
 * Hands every caller the same static logger, whatever factory instance or class is passed.
 */
public class MinoniaLoggerFactoryLog4j2 implements MinoniaLoggerFactory {
    private static MinoniaLogger logger;

    @Override
    public MinoniaLogger getLogger(Class<?> classe) {
        if(logger == null) {
            logger = new MinoniaLoggerLog4j2(classe);
        }
        return logger;
    }
}
