/*
 * Routes log output from three external logger names into the appender named MatrixBridge, at a
 * level set by one flag. It edits the running Log4j core configuration in place and then refreshes
 * the loggers.
 */
package net.braralia.matrixbridge.matrix

import org.apache.logging.log4j.Level
import org.apache.logging.log4j.LogManager
import org.apache.logging.log4j.core.config.AppenderRef
import org.apache.logging.log4j.core.config.LoggerConfig

class Logging {
    companion object {
        fun enable(verbose: Boolean) {
            val level = if (verbose) Level.INFO else Level.OFF
            // The cast needs Log4j core as the active backend; any other backend makes it throw
            // ClassCastException.
            val context = LogManager.getContext(false) as org.apache.logging.log4j.core.LoggerContext
            val config = context.configuration
            val appenderRef = AppenderRef.createAppenderRef("MatrixBridge", null, null)
            val loggerConfig = LoggerConfig.createLogger(true, level, "MatrixBridge", "true", arrayOf(appenderRef), null, config, null)
            config.addLogger("net.folivo", loggerConfig)
            config.addLogger("Exposed", loggerConfig)
            config.addLogger("org.mariadb.jdbc", loggerConfig)
            config.getLoggerConfig("net.folivo").level = level
            config.getLoggerConfig("Exposed").level = level
            config.getLoggerConfig("org.mariadb.jdbc").level = level
            // Without this refresh, loggers that already exist keep their old configuration.
            context.updateLoggers()
        }
    }
}
