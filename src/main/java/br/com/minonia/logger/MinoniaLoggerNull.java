/*
 * Discards every log call: each level method has an empty body, so nothing is written and all
 * arguments, throwables included, are ignored. This lets code that needs a MinoniaLogger run with
 * no logging backend at all.
 */
package br.com.minonia.logger;

import br.com.minonia.MinoniaLogger;

public class MinoniaLoggerNull implements MinoniaLogger {
    @Override
    public void debug(Object text) {
    }

    @Override
    public void info(Object text) {
    }

    @Override
    public void error(Object text) {
    }

    @Override
    public void warn(Object text) {
    }

    @Override
    public void fatal(Object text) {
    }

    @Override
    public void trace(Object text) {
    }

    @Override
    public void debug(Object text, Throwable e) {
    }

    @Override
    public void info(Object text, Throwable e) {
    }

    @Override
    public void error(Object text, Throwable e) {
    }

    @Override
    public void warn(Object text, Throwable e) {
    }

    @Override
    public void fatal(Object text, Throwable e) {
    }

    @Override
    public void trace(Object text, Throwable e) {
    }

    /**
     * The varargs forms never format their text, so "{}" placeholders are never filled in.
     */
    @Override
    public void debug(String text, Object... object) {
    }

    @Override
    public void info(String text, Object... object) {
    }

    @Override
    public void error(String text, Object... object) {
    }

    @Override
    public void warn(String text, Object... object) {
    }

    @Override
    public void fatal(String text, Object... object) {
    }

    @Override
    public void trace(String text, Object... object) {
    }

    @Override
    public boolean isDebugEnabled() {
        // Always false, so callers that check this before building debug messages skip that work
        // entirely.
        return false;
    }
}
