/*
 * Wraps an SLF4J logger so callers can log whether or not the library can be loaded; when the
 * logger cannot be created, each method does nothing. Trace, debug, info, warn and traceHex pass
 * only while SettingsFlags.loggingEnabled is true. Every message gets the shared tab prefix that
 * setIndent grows and shrinks.
 */
package br.com.talrezo.gpos720;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Logging class. If something fails here, it should fail quietly.
 */
public final class AppLog {
    private final StringBuilder indent = new StringBuilder();
    private Logger logger;

    public AppLog(String _name) {
        String name = _name.isEmpty() ? "PPComp" : _name;
        try {
            logger = LoggerFactory.getLogger(name);
        } catch (NoClassDefFoundError ex) {
            logger = null;
        }
    }

    public AppLog() {
        this("PPComp");
    }

    public final void setIndent(char mode) {
        if (mode == '+') {
            indent.append('\t');
        }
        // Using '-' on an empty indent makes deleteCharAt throw, so each '-' needs an earlier '+'.
        if (mode == '-') {
            indent.deleteCharAt(0);
        }
    }

    public final void trace(String msg, Object... vars) {
        // Trace, debug, info and warn depend on SettingsFlags.loggingEnabled. Errors are logged whenever a
        // logger exists.
        if (SettingsFlags.loggingEnabled && logger != null) {
            logger.trace(indent + msg, vars);
        }
    }

    public final void debug(String msg, Object... vars) {
        if (SettingsFlags.loggingEnabled && logger != null) {
            logger.debug(indent + msg, vars);
        }
    }

    public final void info(String msg, Object... vars) {
        if (SettingsFlags.loggingEnabled && logger != null) {
            logger.info(indent + msg, vars);
        }
    }

    public final void warn(String msg, Object... vars) {
        if (SettingsFlags.loggingEnabled && logger != null) {
            logger.warn(indent + msg, vars);
        }
    }

    public final void error(String msg, Object... vars) {
        if (logger != null) {
            logger.error(indent + msg, vars);
        }
    }

    public final void traceHex(String desc, byte[] data, int len) {
        if (SettingsFlags.loggingEnabled && logger != null) {
            logger.trace(indent + "{} - Hex ({}): {}", desc, len, AppLog.toHex(data, len));
        }
    }

    private static String toHex(byte[] data, int len)
    {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < len; i++)
        {
            // Masking with 0xff maps a negative byte to 0–255, so -1 gives "ff" and 5 gives "5",
            // which is padded to "05". Only the first len bytes are read, so len may not exceed
            // data.length.
            String hex = Integer.toHexString(0xff & data[i]);
            if (hex.length() == 1) {
                sb.append('0');
            }
            sb.append(hex);
        }
        return sb.toString().toUpperCase();
    }
}
