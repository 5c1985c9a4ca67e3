/*
 * Unchecked IllegalStateException subtype adding no state; it takes an optional message for the
 * parent.
 */
package com.obmeren.obd.gpobdscanner.exceptions;

public class ObdStateException extends IllegalStateException {

    public ObdStateException() {
        super();
    }

    public ObdStateException(String msg) {
        super(msg);
    }
}
