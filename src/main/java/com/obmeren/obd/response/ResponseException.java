/*
 * Unchecked exception whose message puts "Error reading response: " in front of the given reply
 * text.
 */
package com.obmeren.obd.response;

public class ResponseException extends RuntimeException {
    public ResponseException(String response) {
        super("Error reading response: " + response);
    }
}
