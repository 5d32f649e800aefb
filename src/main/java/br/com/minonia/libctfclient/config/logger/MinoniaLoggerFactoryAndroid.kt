package br.com.minonia.libctfclient.config.logger

import br.com.minonia.MinoniaLogger
import br.com.minonia.MinoniaLoggerFactory

/**
 * Each getLogger call creates a new MinoniaLoggerAndroid with the same saveLogs flag, which in turn
 * builds its own LoggerContext.
 */
class MinoniaLoggerFactoryAndroid(val saveLogs: Boolean):MinoniaLoggerFactory {
    override fun getLogger(clazz: Class<*>?): MinoniaLogger {
        return MinoniaLoggerAndroid(clazz,saveLogs)
    }
}
