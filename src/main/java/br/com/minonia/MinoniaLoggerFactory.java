/*
 * Hands out a logger for a given class, typed as the logging contract.
 */
package br.com.minonia;

public interface MinoniaLoggerFactory {

  MinoniaLogger getLogger(final Class<?> clazz);

}
