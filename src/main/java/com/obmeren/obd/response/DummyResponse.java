/*
 * Matcher whose validate always throws IllegalStateException, so its DummyResponse pattern is
 * never compared and it only carries the read-protocol error string id.
 */
package com.obmeren.obd.response;

import com.obmeren.obd.resources.ResourceIds;

public class DummyResponse extends ResponseBase {

    public DummyResponse() {
        super("DummyResponse");
    }

    @Override
    public int getErrorCode() {
        return ResourceIds.StringIds.read_protocol_exception_result;
    }

    @Override
    public boolean validate(String response) {
        throw new IllegalStateException("Don't call this method");
    }
}
