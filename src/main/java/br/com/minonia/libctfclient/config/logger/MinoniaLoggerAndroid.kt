package br.com.minonia.libctfclient.config.logger

import br.com.minonia.MinoniaLogger
import ch.qos.logback.classic.Logger

class MinoniaLoggerAndroid(clazz: Class<*>?, saveLogs: Boolean) : MinoniaLogger {

    /**
     * When saveLogs is false the logger stays null and every method below does nothing.
     */
    var logger:Logger? = if (saveLogs) LogBackContext.instance.loggerFactory.getLogger(clazz) else null

    override fun debug(s: Any) {
        logger?.debug(s.toString())
    }

    override fun debug(p0: String?, vararg p1: Any?) {
        logger?.debug(p0, *p1)
    }

    override fun info(s: Any) {
        logger?.info(s.toString())
    }

    override fun info(p0: String?, vararg p1: Any?) {
        logger?.info(p0, *p1)
    }

    override fun error(s: Any) {
        logger?.error(s.toString())
    }

    override fun error(p0: String?, vararg p1: Any?) {
        logger?.error(p0, *p1)
    }

    override fun warn(s: Any) {
        logger?.warn(s.toString())
    }

    override fun warn(p0: String?, vararg p1: Any?) {
        logger?.warn(p0, *p1)
    }

    /**
     * Always false, whatever level the logback logger has, so callers that check it first skip
     * debug output.
     */
    override fun isDebugEnabled(): Boolean{
        return false
    }

    /**
     * Logback has no fatal level, so every fatal overload writes at error level.
     */
    override fun fatal(s: Any, t: Throwable) {
        logger?.error(s.toString(), t)
    }

    override fun fatal(p0: String?, vararg p1: Any?) {
        logger?.error(p0, *p1)
    }

    override fun fatal(s: Any) {
        logger?.error(s.toString())
    }

    /**
     * A null message is logged as the text "null" by Kotlin's nullable toString.
     */
    override fun trace(p0: Any?, p1: Throwable?) {
        logger?.trace(p0.toString(), p1)
    }

    override fun trace(p0: String?, vararg p1: Any?) {
        logger?.trace(p0, *p1)
    }

    override fun debug(s: Any, t: Throwable) {
        logger?.debug(s.toString(), t)
    }

    override fun error(s: Any, t: Throwable) {
        logger?.error(s.toString(), t)
    }

    override fun warn(s: Any, t: Throwable) {
        logger?.warn(s.toString(), t)
    }

    override fun trace(p0: Any?) {
        logger?.trace(p0.toString())
    }

    override fun info(s: Any, t: Throwable) {
        logger?.info(s.toString(), t)
    }
}
