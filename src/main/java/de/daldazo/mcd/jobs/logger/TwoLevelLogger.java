/*
 * Filters messages against two independent thresholds, one for job execution and one for
 * diagnostic execution, then hands the survivors to a single PWLogger. Each channel method marks
 * the other channel with NOT, so only its own threshold can admit the message. A forwarded message
 * carries both short level names and is passed on at the more severe of its two levels. The
 * constructors call init, which opens the underlying file, and exit closes it.
 */
package de.daldazo.mcd.jobs.logger;

import de.daldazo.mcd.jobs.logger.pwlogger.PWLogger;

public class TwoLevelLogger {

    /**
     * Both thresholds start at OFF (0), so no FATAL-to-TRACE message on either channel passes
     * until setLogLevel is called.
     */
    LogLevel aLogLevelDiagnExec = LogLevel.OFF;

    LogLevel aLogLevelJobExec = LogLevel.OFF;

    PWLogger log = null;
    String loggerClassName = null;
    String lLName = null;

    public TwoLevelLogger(String className) {
        this.loggerClassName = className;
        this.init();
    }

    public TwoLevelLogger(String className, String lLName) {
        this.loggerClassName = className;
        this.lLName = lLName;
        this.init();
    }

    public TwoLevelLogger() {
        this.init();
    }

    public void init() {
        // The line name is used only together with a class name longer than one character.
        // Otherwise it is ignored.
        if (loggerClassName != null && loggerClassName.length() > 1 && lLName != null) {
            this.log = new PWLogger(loggerClassName, lLName);
        } else if (loggerClassName != null && loggerClassName.length() > 1) {
            this.log = new PWLogger(loggerClassName);
        } else {
            this.log = new PWLogger();
        }
        // The PWLogger threshold is opened to ALL because filtering is done here. Every level
        // except NOT then passes its strict less-than check.
        this.log.setLogLevel(LogLevel.ALL);
    }

    public void exit() {
        this.log.exit();
    }

    public void setLogLevel(LogLevel newLogLevelJobExec, LogLevel newLogLevelDiagnExec) {
        this.aLogLevelDiagnExec = newLogLevelDiagnExec;
        this.aLogLevelJobExec = newLogLevelJobExec;
        String tmpString = "Change LogLevel: JobExec: " + newLogLevelJobExec.getName() +
                " DiagnExec: " + newLogLevelDiagnExec.getName();
        // Logged as OFF (0) on both channels, so the change notice passes the filter below for
        // every predefined threshold and is always forwarded.
        this.log(LogLevel.OFF, LogLevel.OFF, tmpString);
    }

    public String getLogLevel() {
        // Reports diagnostic first, for example "D: DEBUG J: WARN".
        String sLogLevel = "D: " + aLogLevelDiagnExec.getName() + " J: " + aLogLevelJobExec.getName();
        return sLogLevel;
    }

    public void log(LogLevel pLogLevelJobExec, LogLevel pLogLevelDiagnExec, String pMessage) {
        this.log(pLogLevelJobExec, pLogLevelDiagnExec, pMessage, null);
    }

    private void log(LogLevel pLogLevelJobExec, LogLevel pLogLevelDiagnExec, String pMessage, Throwable t) {
        // The check is inclusive and admits a message if either channel admits it. With a job
        // threshold of WARN (3), warnJobExec passes (3 <= 3) and infoJobExec does not (4 > 3).
        // Their NOT diagnostic part (32767) fails against any threshold up to ALL.
        if (pLogLevelDiagnExec.getValue() <= aLogLevelDiagnExec.getValue() ||
                pLogLevelJobExec.getValue() <= aLogLevelJobExec.getValue()) {
            // For warnJobExec the result looks like " J:W D:N : text".
            String oneLevelLoggerLogMessage = " J:" + pLogLevelJobExec.getShortName()
                    + " D:" + pLogLevelDiagnExec.getShortName()
                    + " : " + pMessage;
            // Forwards the lower, more severe value. For warnJobExec, NOT (32767) is not below
            // WARN (3), so WARN is passed on. When both values are equal, the job level is used.
            if (pLogLevelDiagnExec.getValue() < pLogLevelJobExec.getValue()) {
                this.log.log(pLogLevelDiagnExec, oneLevelLoggerLogMessage, t);
            } else {
                this.log.log(pLogLevelJobExec, oneLevelLoggerLogMessage, t);
            }
        }
    }

    //for specified 2 level log this methods will be used
    public void fatalJobExec(String pMessage) {
        // Every channel method pairs its level with NOT on the other channel, and the variants
        // with a Throwable add its stack trace to the output.
        this.log(LogLevel.FATAL, LogLevel.NOT, pMessage);
    }

    public void fatalJobExec(String pMessage, Throwable t) {
        this.log(LogLevel.FATAL, LogLevel.NOT, pMessage, t);
    }

    public void fatalDiagnExec(String pMessage) {
        this.log(LogLevel.NOT, LogLevel.FATAL, pMessage);
    }

    public void fatalDiagnExec(String pMessage, Throwable t) {
        this.log(LogLevel.NOT, LogLevel.FATAL, pMessage, t);
    }

    public void errorJobExec(String pMessage) {
        this.log(LogLevel.ERROR, LogLevel.NOT, pMessage);
    }

    public void errorJobExec(String pMessage, Throwable t) {
        this.log(LogLevel.ERROR, LogLevel.NOT, pMessage, t);
    }

    public void errorDiagnExec(String pMessage) {
        this.log(LogLevel.NOT, LogLevel.ERROR, pMessage);
    }

    public void errorDiagnExec(String pMessage, Throwable t) {
        this.log(LogLevel.NOT, LogLevel.ERROR, pMessage, t);
    }

    public void warnJobExec(String pMessage) {
        this.log(LogLevel.WARN, LogLevel.NOT, pMessage);
    }

    public void warnJobExec(String pMessage, Throwable t) {
        this.log(LogLevel.WARN, LogLevel.NOT, pMessage, t);
    }

    public void warnDiagnExec(String pMessage) {
        this.log(LogLevel.NOT, LogLevel.WARN, pMessage);
    }

    public void warnDiagnExec(String pMessage, Throwable t) {
        this.log(LogLevel.NOT, LogLevel.WARN, pMessage, t);
    }

    public void infoJobExec(String pMessage) {
        this.log(LogLevel.INFO, LogLevel.NOT, pMessage);
    }

    public void infoJobExec(String pMessage, Throwable t) {
        this.log(LogLevel.INFO, LogLevel.NOT, pMessage, t);
    }

    public void infoDiagnExec(String pMessage) {
        this.log(LogLevel.NOT, LogLevel.INFO, pMessage);
    }

    public void infoDiagnExec(String pMessage, Throwable t) {
        this.log(LogLevel.NOT, LogLevel.INFO, pMessage, t);
    }

    public void debugJobExec(String pMessage) {
        this.log(LogLevel.DEBUG, LogLevel.NOT, pMessage);
    }

    public void debugJobExec(String pMessage, Throwable t) {
        this.log(LogLevel.DEBUG, LogLevel.NOT, pMessage, t);
    }

    public void debugDiagnExec(String pMessage) {
        this.log(LogLevel.NOT, LogLevel.DEBUG, pMessage);
    }

    public void debugDiagnExec(String pMessage, Throwable t) {
        this.log(LogLevel.NOT, LogLevel.DEBUG, pMessage, t);
    }

    public void traceJobExec(String pMessage) {
        this.log(LogLevel.TRACE, LogLevel.NOT, pMessage);
    }

    public void traceJobExec(String pMessage, Throwable t) {
        this.log(LogLevel.TRACE, LogLevel.NOT, pMessage, t);
    }

    public void traceDiagnExec(String pMessage) {
        this.log(LogLevel.NOT, LogLevel.TRACE, pMessage);
    }

    public void traceDiagnExec(String pMessage, Throwable t) {
        this.log(LogLevel.NOT, LogLevel.TRACE, pMessage, t);
    }

}
