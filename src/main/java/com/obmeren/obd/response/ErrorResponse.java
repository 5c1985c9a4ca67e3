/*
 * Matches any reply that contains ERROR, ignoring case and spaces, so a bus-init error reply also
 * matches it; it reports the unknown-error id.
 */
package com.obmeren.obd.response;

import com.obmeren.obd.resources.ResourceIds;

public class ErrorResponse extends ResponseBase {

    public ErrorResponse() {
        super("ERROR");
    }

    @Override
    public int getErrorCode() {
        return ResourceIds.StringIds.unknown_error_exception_result;
    }

}
