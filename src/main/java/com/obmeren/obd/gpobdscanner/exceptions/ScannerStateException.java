/*
 * Unchecked IllegalStateException subtype whose constructors only forward an optional message
 * upward.
 */
package com.obmeren.obd.gpobdscanner.exceptions;

public class ScannerStateException extends IllegalStateException {

    public ScannerStateException() {
        super();
    }

    public ScannerStateException(String msg) {
        super(msg);
    }
}
