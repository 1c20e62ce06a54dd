/*
 * Finds the file written by the audit rolling-file appender by walking every logger in the Logback
 * context and checking each appender attached to it.
 */
package ie.telrelix.clientlib.logging;

import ch.qos.logback.classic.Logger;
import ch.qos.logback.classic.LoggerContext;
import ch.qos.logback.classic.spi.ILoggingEvent;
import ch.qos.logback.core.Appender;
import ch.qos.logback.core.rolling.RollingFileAppender;

import java.util.Iterator;

import org.slf4j.LoggerFactory;

public class LogbackHelper {

    /** Logback context */
    private static LoggerContext loggerContext = (LoggerContext) LoggerFactory.getILoggerFactory();

    /**
     * Describes a type of audit log appender
     */
    public enum AppenderType {
        // Full log
        FULL_LOG,
        // Errors only log
        ERRORS
    }

    /**
     * Returns the file of the first RollingFileAppender named FILE-AUDIT (case ignored), searching
     * loggers in the context's list order, or null when no logger has one.
     */
    public static String getLogFilePath(AppenderType appenderType){
        String appenderName = "FILE-AUDIT";

        LoggerContext context = (LoggerContext) LoggerFactory.getILoggerFactory();
        for (Logger logger : context.getLoggerList()) {
            for (Iterator<Appender<ILoggingEvent>> index =
                 logger.iteratorForAppenders(); index.hasNext();) {
                Appender<ILoggingEvent> appender = index.next();
                // Appenders of other kinds are skipped even when named FILE-AUDIT, which keeps the
                // cast below from failing.
                if (appender instanceof RollingFileAppender) {
                    if (appender.getName().equalsIgnoreCase(appenderName)) {
                        return ((RollingFileAppender) appender).getFile();
                    }
                }
            }
        }
        return null;
    }



}
