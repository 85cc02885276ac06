/*
 * Holds one log entry: timing, source file, function, line, level, message and names. Every string
 * starts empty and level starts at its first constant. equals matches all nine fields.
 */
package com.mibevo.MibevoClient.Endpoint;

public class LogRecord {
    public enum LogLevel {
        MIBEVO_LOGLEVEL_FATAL,
        MIBEVO_LOGLEVEL_ERROR,
        MIBEVO_LOGLEVEL_WARNING,
        MIBEVO_LOGLEVEL_INFO,
        MIBEVO_LOGLEVEL_DEBUG,
        MIBEVO_LOGLEVEL_SENT,
        MIBEVO_LOGLEVEL_RECEIVED,
        MIBEVO_LOGLEVEL_ENTER,
        MIBEVO_LOGLEVEL_LEAVE,
        MIBEVO_LOGLEVEL_INVALID;
    }

    /**
     * Stored as a long despite the name, and compared with == in equals.
     */
    public long categoryName;
    public long eventTime;
    public String file = new String();
    public String functionName = new String();
    /**
     * values()[0] makes a new record start at MIBEVO_LOGLEVEL_FATAL.
     */
    public LogLevel level = LogLevel.values()[0];
    public int line;
    public String message = new String();
    public String name = new String();
    public String threadName = new String();

    public LogRecord() {
    }


    /**
     * The three numeric fields and the level are compared with ==, and the five strings with
     * equals.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof LogRecord) {
            LogRecord object = (LogRecord) obj;
            return categoryName == object.categoryName && eventTime == object.eventTime && file.equals(object.file) && functionName.equals(object.functionName) && level == object.level && line == object.line && message.equals(object.message) && name.equals(object.name) && threadName.equals(object.threadName);
        }
        return false;
    }
}
