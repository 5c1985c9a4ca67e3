/*
 * Unchecked IllegalStateException subtype with no fields; its constructors forward the optional
 * message unchanged.
 */
package com.obmeren.obd.gpobdscanner.exceptions;

public class ElmStateException extends IllegalStateException {

    public ElmStateException() {
        super();
    }

    public ElmStateException(String msg) {
        super(msg);
    }
}
