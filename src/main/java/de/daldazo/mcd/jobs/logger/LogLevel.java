/*
 * Defines the logging levels as numeric value and name pairs, ordered by value, where a lower
 * value means a more severe message. Loggers compare these values against a threshold to decide
 * whether a message gets written. ALL and NOT sit far above the ordinary levels, and NOT is one
 * above ALL.
 */
package de.daldazo.mcd.jobs.logger;

public class LogLevel implements Comparable<LogLevel> {

    public static final LogLevel OFF = new LogLevel(0,"OFF");
    public static final LogLevel FATAL = new LogLevel(1,"FATAL");
    public static final LogLevel ERROR = new LogLevel(2,"ERROR");
    public static final LogLevel WARN = new LogLevel(3,"WARN");
    public static final LogLevel INFO = new LogLevel(4,"INFO");
    public static final LogLevel DEBUG = new LogLevel(5,"DEBUG");
    public static final LogLevel TRACE = new LogLevel(6,"TRACE");
    public static final LogLevel ALL = new LogLevel(32766,"ALL");
    /**
     * Short.MAX_VALUE is 32767, one above ALL's 32766. A PWLogger with threshold ALL writes only
     * values strictly below 32766, so a message at NOT never passes.
     */
    public static final LogLevel NOT = new LogLevel(Short.MAX_VALUE,"NOT");


    private final short logLevelValue;

    private final String logLevelName;

    public LogLevel(short logLevelShort, String logLevelName){

        this.logLevelValue = logLevelShort;
        this.logLevelName = logLevelName;
    }
    public LogLevel(int logLevelInt, String logLevelName){

        // The int is narrowed to short, so values outside -32768..32767 wrap around instead of
        // failing.
        this.logLevelValue = (short) logLevelInt;
        this.logLevelName = logLevelName;
    }

    @Override
    public int compareTo(LogLevel otherLogLevel) {
        // Both operands are shorts, so their difference always fits in an int and cannot overflow.
        return this.logLevelValue - otherLogLevel.logLevelValue;
    }

    public int getValue(){
        return this.logLevelValue;
    }

    public String getName() {
        return this.logLevelName;
    }

    public String getShortName() {
        // Returns the first character, so an empty name throws StringIndexOutOfBoundsException.
        return logLevelName.substring(0, 1);
    }

}
