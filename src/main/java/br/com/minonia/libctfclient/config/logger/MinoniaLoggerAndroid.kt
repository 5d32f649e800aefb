/*
 * Adapts the library's MinoniaLogger interface onto a Logback logger, forwarding each level call
 * with its message, format arguments or throwable. When saveLogs is false the logger stays null,
 * and every call does nothing through the safe call.
 */
package br.com.minonia.libctfclient.config.logger

import br.com.minonia.MinoniaLogger
import ch.qos.logback.classic.Logger

class MinoniaLoggerAndroid(clazz: Class<*>?, saveLogs: Boolean) : MinoniaLogger {

    /**
     * Unless the class name is exactly SDK or SDKUI, this logger has no entry of its own in the
     * configuration, so it inherits the root appenders: the client log file and logcat.
     */
    var logger:Logger? = if (saveLogs) LogBackContext.instance.loggerFactory.getLogger(clazz) else null

    override fun debug(s: Any) {
        logger?.debug(s.toString())
    }

    override fun debug(format: String?, vararg args: Any?) {
        logger?.debug(format, *args)
    }

    override fun info(s: Any) {
        logger?.info(s.toString())
    }

    override fun info(format: String?, vararg args: Any?) {
        logger?.info(format, *args)
    }

    override fun error(s: Any) {
        logger?.error(s.toString())
    }

    override fun error(format: String?, vararg args: Any?) {
        logger?.error(format, *args)
    }

    override fun warn(s: Any) {
        logger?.warn(s.toString())
    }

    override fun warn(format: String?, vararg args: Any?) {
        logger?.warn(format, *args)
    }

    /**
     * Reports false whatever the logger's level or saveLogs is.
     */
    override fun isDebugEnabled(): Boolean{
        return false
    }

    /**
     * Logback has no fatal level, so the fatal overloads write at error level.
     */
    override fun fatal(s: Any, t: Throwable) {
        logger?.error(s.toString(), t)
    }

    override fun fatal(format: String?, vararg args: Any?) {
        logger?.error(format, *args)
    }

    override fun fatal(s: Any) {
        logger?.error(s.toString())
    }

    /**
     * For a null message, Kotlin's toString on Any? yields the text "null" rather than throwing.
     */
    override fun trace(message: Any?, t: Throwable?) {
        logger?.trace(message.toString(), t)
    }

    override fun trace(format: String?, vararg args: Any?) {
        logger?.trace(format, *args)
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

    override fun trace(message: Any?) {
        logger?.trace(message.toString())
    }

    override fun info(s: Any, t: Throwable) {
        logger?.info(s.toString(), t)
    }
}
