/*
 * Builds Logback logger contexts from an XML configuration held in constants, without reading a
 * configuration file. The companion's instance is the shared entry point. Each read of
 * loggerFactory runs initLoggerContext, which joins the header, a LOG_DIR property and the body
 * into one document and feeds it to Joran. The result sends the SDK and SDKUI loggers to their own
 * rolling files plus logcat, and every other logger to the client file plus logcat.
 */
package br.com.minonia.libctfclient.config.logger

import br.com.minonia.libctfclient.device.FileDevice
import ch.qos.logback.classic.LoggerContext
import ch.qos.logback.classic.joran.JoranConfigurator
import ch.qos.logback.core.joran.spi.JoranException
import java.io.ByteArrayInputStream

class LogBackContext() {

    companion object {
        val instance: LogBackContext = LogBackContext()

        /**
         * Body of the configuration, without its opening tag. ${'$'} emits a literal dollar, so
         * the ${...} references reach Logback for substitution instead of being read as Kotlin
         * templates. Each file rolls daily into a dated zip, keeping 7 periods and at most 3GB.
         */
        const val LOGBACK_CONF_XML : String = """
    <property name='NAME_LOG_CLIENT' value='logCTFClient' />
    <property name='NAME_LOG_SDK' value='logSDK' />
    <property name='NAME_LOG_SDK_UI' value='logSDKUI' />
    <property name='NAME_LOG_BC' value='logBC' />
    <appender name='CTFClientFile' class='ch.qos.logback.core.rolling.RollingFileAppender'>
        <file>${'$'}{LOG_DIR}/${'$'}{NAME_LOG_CLIENT}.log</file>
        <append>true</append>
        <rollingPolicy class='ch.qos.logback.core.rolling.TimeBasedRollingPolicy'>
            <fileNamePattern>${'$'}{LOG_DIR}/${'$'}{NAME_LOG_CLIENT}.%d{yyyy-MM-dd}.zip</fileNamePattern>
            <maxHistory>7</maxHistory>
            <totalSizeCap>3GB</totalSizeCap>
        </rollingPolicy>
        <encoder>
            <pattern>%d: [%thread] %-5level [%logger{0}] - %msg%n</pattern>
        </encoder>
    </appender>
    <appender name='SDKFile' class='ch.qos.logback.core.rolling.RollingFileAppender'>
        <file>${'$'}{LOG_DIR}/${'$'}{NAME_LOG_SDK}.log</file>
        <append>true</append>
        <rollingPolicy class='ch.qos.logback.core.rolling.TimeBasedRollingPolicy'>
            <fileNamePattern>${'$'}{LOG_DIR}/${'$'}{NAME_LOG_SDK}.%d{yyyy-MM-dd}.zip</fileNamePattern>
            <maxHistory>7</maxHistory>
            <totalSizeCap>3GB</totalSizeCap>
        </rollingPolicy>
        <encoder>
            <pattern>%d: [%thread] %-5level %class{0}.%M - %msg%n</pattern>
        </encoder>
    </appender>
    <appender name='UIFile' class='ch.qos.logback.core.rolling.RollingFileAppender'>
        <file>${'$'}{LOG_DIR}/${'$'}{NAME_LOG_SDK_UI}.log</file>
        <append>true</append>
        <rollingPolicy class='ch.qos.logback.core.rolling.TimeBasedRollingPolicy'>
            <fileNamePattern>${'$'}{LOG_DIR}/${'$'}{NAME_LOG_SDK_UI}.%d{yyyy-MM-dd}.zip</fileNamePattern>
            <maxHistory>7</maxHistory>
            <totalSizeCap>3GB</totalSizeCap>
        </rollingPolicy>
        <encoder>
            <pattern>%d: [%thread] %-5level %class{0}.%M - %msg%n</pattern>
        </encoder>
    </appender>
    <appender name='logcat' class='ch.qos.logback.classic.android.LogcatAppender'>
        <tagEncoder>
            <pattern>%class{0}.%M - %logger{12}</pattern>
        </tagEncoder>
        <encoder>
            <pattern>%msg</pattern>
        </encoder>
    </appender>
    <logger name='SDK' additivity='false'>
        <appender-ref ref='SDKFile' />
        <appender-ref ref='logcat' />
    </logger>
    <logger name='SDKUI' additivity='false'>
        <appender-ref ref='UIFile' />
        <appender-ref ref='logcat' />
    </logger>
    <root>
        <appender-ref ref='CTFClientFile' />
        <appender-ref ref='logcat' />
    </root>
</configuration>
"""
        /**
         * Prepended in initLoggerContext; the body supplies the matching closing tag.
         */
        const val LOGBACK_HEADER_XML = "<configuration>"
    }

    /**
     * Not cached: every access runs initLoggerContext and returns a new, separately configured
     * LoggerContext with its own appenders.
     */
    val loggerFactory: LoggerContext
        get() = initLoggerContext()

    fun initLoggerContext():LoggerContext{

        val c = LoggerContext()
        val configurator = JoranConfigurator()
        configurator.setContext(c);
        // LOG_DIR is declared right after the opening tag so the appenders can resolve it
        val logbackConfig = LOGBACK_HEADER_XML + "<property name='LOG_DIR' value='${FileDevice.getLogs()}' />$LOGBACK_CONF_XML"
        // Kotlin's toByteArray encodes the string as UTF-8.
        val configDocument = ByteArrayInputStream(logbackConfig.toByteArray())
        try {
            configurator.doConfigure(configDocument)
        } catch (e: JoranException) {
            e.printStackTrace()
        }

        return c
    }

}
