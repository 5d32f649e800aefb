package br.com.minonia.logger;

import br.com.minonia.MinoniaLogger;
import br.com.minonia.MinoniaLoggerFactory;

/**
 * Hands each caller a logger named after the class it passes.
 */
public class MinoniaLoggerFactoryLog4j2 implements MinoniaLoggerFactory {

    @Override
    public MinoniaLogger getLogger(Class<?> classe) {
        return new MinoniaLoggerLog4j2(classe);
    }
}
