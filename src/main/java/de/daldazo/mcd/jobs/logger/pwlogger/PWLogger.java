/*
 * Writes leveled log lines to a per-logger file in a folder under the user's home directory. init
 * builds the path, creates the folder and opens a PrintWriter. If opening fails, an error flag
 * makes every later log call a no-op. A line is written only when its level value is strictly
 * below the threshold, and it holds the level's first letter, a millisecond timestamp and the
 * message, followed by a stack trace when one is given. exit flushes and closes the writer.
 */
package de.daldazo.mcd.jobs.logger.pwlogger;

import de.daldazo.mcd.jobs.logger.LogLevel;
import de.daldazo.mcd.jobs.logger.Logger;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class PWLogger implements Logger {

    private String LOG_DIRECTORY_NAME;
    private final String LOG_FOLDER_NAME = "MCD3dJobLogs";

    protected PrintWriter writer = null;
    Calendar cal = null;
    Date time = null;
    SimpleDateFormat sDFormatter = null;
    LogLevel aLogLevel = LogLevel.OFF;
    /**
     * Set when the file cannot be opened. log checks it before touching the writer, which then
     * stays null.
     */
    Boolean wError = false;
    String loggerClassName = null;
    String lLName = null;

    public PWLogger(String loggerClassName, String lLName) {
        this.loggerClassName = loggerClassName;
        this.lLName = lLName;
        this.init();
    }

    public PWLogger(String loggerClassName) {
        this.loggerClassName = loggerClassName;
        this.init();
    }

    public PWLogger() {
        // The runtime class name is fully qualified, so the default file is named
        // de.daldazo.mcd.jobs.logger.pwlogger.PWLogger.log.
        this.loggerClassName = this.getClass().getName();
        this.init();
    }

    public void init() {
        LOG_DIRECTORY_NAME = System.getProperty("user.home") + File.separator + LOG_FOLDER_NAME;
        String lLNamePattern = "";

        // The folder must exist before the PrintWriter is created. mkdir creates only the last
        // path element and ignores failure.
        createLogDir();

        if (lLName != null) {
            lLNamePattern = "#" + lLName;

        }
        cal = Calendar.getInstance();
        time = cal.getTime();
        sDFormatter = new SimpleDateFormat();
        sDFormatter.applyPattern("yyyy.MM.dd-HH:mm:ss:SSS");

        try {
            // For class name MyJob and line name run1 this opens MyJob#run1.log. An existing file
            // is truncated, and output is buffered without autoflush until exit flushes it.
            writer = new PrintWriter(LOG_DIRECTORY_NAME + File.separator + loggerClassName + lLNamePattern + ".log");
        } catch (FileNotFoundException e) {
            wError = true;
        }

    }

    private void createLogDir() {

        File logDirectoryFolder = new File(LOG_DIRECTORY_NAME);
        if (!logDirectoryFolder.exists()) {
            logDirectoryFolder.mkdir();
        }

    }

    public void exit() {
        // the writer is missing when the log file could not be opened
        if (writer == null) {
            return;
        }
        writer.flush();
        writer.close();
    }

    @Override
    public LogLevel getLogLevel() {
        return this.aLogLevel;
    }

    @Override
    public void setLogLevel(LogLevel newLogLevel) {
        this.aLogLevel = newLogLevel;
    }

    public void log(LogLevel pLogLevel, String pMessage) {
        this.log(pLogLevel, pMessage, null);
    }

    public void log(LogLevel pLogLevel, String pMessage, Throwable t) {

        if (!wError) {

            // The comparison is strict, so the default OFF (0) threshold writes nothing from the
            // predefined levels, and a threshold of ALL (32766) writes everything except NOT.
            if (pLogLevel.getValue() < aLogLevel.getValue()) {
                // A fresh Calendar is taken for each line so the timestamp reflects the time of
                // the call, not of init.
                cal = Calendar.getInstance();
                time = cal.getTime();
                sDFormatter.applyPattern("yyyy.MM.dd-HH:mm:ss:SSS");


                StringBuffer line = new StringBuffer();
                line.append(pLogLevel.getShortName());
                line.append(" ");
                line.append(sDFormatter.format(time));
                line.append(" ");
                line.append(pMessage);
                writer.println(line.toString());
                // The stack trace goes to the same file directly after the message line.
                if (t != null)
                    t.printStackTrace(writer);
            }
        }

    }

    @Override
    public void fatal(String pMessage) {
        this.log(LogLevel.FATAL, pMessage);
    }

    @Override
    public void error(String pMessage) {
        this.log(LogLevel.ERROR, pMessage);
    }

    @Override
    public void warn(String pMessage) {
        this.log(LogLevel.WARN, pMessage);
    }

    @Override
    public void info(String pMessage) {
        this.log(LogLevel.INFO, pMessage);
    }

    @Override
    public void debug(String pMessage) {
        this.log(LogLevel.DEBUG, pMessage);
    }

    @Override
    public void trace(String pMessage) {
        this.log(LogLevel.TRACE, pMessage);
    }


}
