/*
 * Forwards MinoniaLogger calls to a Log4j 2 logger that each instance looks up once from the class
 * given to its constructor. Every level method hands its arguments on unchanged, so the Log4j 2
 * configuration alone decides which levels are written and how they look.
 */
package br.com.minonia.logger;

import br.com.minonia.MinoniaLogger;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class MinoniaLoggerLog4j2 implements MinoniaLogger {

    /**
     * Set only in the constructor; every method below delegates to it.
     */
    Logger logger;

    public MinoniaLoggerLog4j2(Class<?> classe) {
        // Log4j 2 names this logger after the class's fully qualified name, so levels configured
        // for that class or its package apply.
        logger = LogManager.getLogger(classe);
    }

    @Override
    public void debug(Object text) {
        logger.debug(text);
    }

    @Override
    public void info(Object text) {
        logger.info(text);
    }

    @Override
    public void error(Object text) {
        logger.error(text);
    }

    @Override
    public void warn(Object text) {
        logger.warn(text);
    }

    @Override
    public void fatal(Object text) {
        logger.fatal(text);
    }

    @Override
    public void trace(Object text) {
        logger.trace(text);
    }

    @Override
    public void debug(Object text, Throwable e) {
        logger.debug(text, e);
    }

    @Override
    public void info(Object text, Throwable e) {
        logger.info(text, e);
    }

    @Override
    public void error(Object text, Throwable e) {
        logger.error(text, e);
    }

    @Override
    public void warn(Object text, Throwable e) {
        logger.warn(text, e);
    }

    @Override
    public void fatal(Object text, Throwable e) {
        logger.fatal(text, e);
    }

    @Override
    public void trace(Object text, Throwable e) {
        logger.trace(text, e);
    }

    /**
     * The varargs forms use Log4j 2's parameterized messages: each "{}" in text takes the next
     * argument, so debug("id {} of {}", 3, 7) logs "id 3 of 7". If the last argument is a
     * Throwable that no placeholder uses, Log4j 2 records it as the exception.
     */
    @Override
    public void debug(String text, Object... object) {
        logger.debug(text, object);
    }

    @Override
    public void info(String text, Object... object) {
        logger.info(text, object);
    }

    @Override
    public void error(String text, Object... object) {
        logger.error(text, object);
    }

    @Override
    public void warn(String text, Object... object) {
        logger.warn(text, object);
    }

    @Override
    public void fatal(String text, Object... object) {
        logger.fatal(text, object);
    }

    @Override
    public void trace(String text, Object... object) {
        logger.trace(text, object);
    }

    /**
     * The answer comes from the level Log4j 2 currently holds for this logger, so callers can skip
     * building costly debug text.
     */
    @Override
    public boolean isDebugEnabled() {
        return logger.isDebugEnabled();
    }
}
