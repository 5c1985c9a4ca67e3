/*
 * Receives the message text that Log2.log forwards.
 */
package com.obmeren.obd.util;

public interface LogWriter {
    void write(String message);
}
