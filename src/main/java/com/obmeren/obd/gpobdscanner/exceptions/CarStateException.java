/*
 * Unchecked IllegalStateException subtype that only passes an optional message to its parent.
 */
package com.obmeren.obd.gpobdscanner.exceptions;

public class CarStateException extends IllegalStateException {

    public CarStateException() {
        super();
    }

    public CarStateException(String msg) {
        super(msg);
    }
}
