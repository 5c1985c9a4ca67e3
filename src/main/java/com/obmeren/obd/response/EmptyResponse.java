/*
 * Matches a reply that is null, empty or only whitespace, and reports it with the inherited
 * unknown-error id.
 */
package com.obmeren.obd.response;

public class EmptyResponse extends ResponseBase {
    public EmptyResponse() {
        super("");
    }

    @Override
    public boolean validate(String response) {
        return normalize(response).isEmpty();
    }
}
