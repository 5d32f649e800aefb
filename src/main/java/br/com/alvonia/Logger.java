/*
 * Holds a logger name; getLogger builds a fresh instance on every call, never a shared one.
 */
package br.com.alvonia;

/**
 * Named logger of the Alvonia libraries.
 */
public class Logger {
    private final String name;

    private Logger(String name) {
        this.name = name;
    }

    public static Logger getLogger(String name) {
        return new Logger(name);
    }
}
