/*
 * Static logging hook: log passes each message to the single LogWriter, which must be set through
 * setWriter beforehand.
 */
package com.obmeren.obd.util;

public class Log2 {
    private static LogWriter writer;

    public static void setWriter(LogWriter writer) {
        Log2.writer = writer;
    }

    public static void log(String message) {
        writer.write(message);
    }
}
