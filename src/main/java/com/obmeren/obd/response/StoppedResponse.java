/*
 * Matches any reply that contains STOPPED, ignoring spaces and case, and reports it with the
 * stopped string id.
 */
package com.obmeren.obd.response;

import com.obmeren.obd.resources.ResourceIds;

public class StoppedResponse extends ResponseBase {

    public StoppedResponse() {
        super("STOPPED");
    }

    @Override
    public int getErrorCode() {
        return ResourceIds.StringIds.stopped_exception_result;
    }
}
