/*
 * Contract for a leveled logger: init and exit bracket its use, a threshold level is set and read,
 * and messages are logged at an explicit level or through per-level shortcuts.
 */
package de.daldazo.mcd.jobs.logger;

public interface Logger {

    public void init();

    public void exit();

    public void setLogLevel(LogLevel newLogLevel);

    public LogLevel getLogLevel();

    public void log(LogLevel pLogLevel, String pMessage);

    public void fatal(String pMessage);

    public void error(String pMessage);

    public void warn(String pMessage);

    public void info(String pMessage);

    public void debug(String pMessage);

    public void trace(String pMessage);
}
