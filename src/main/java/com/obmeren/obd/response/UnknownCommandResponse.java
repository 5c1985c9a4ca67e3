/*
 * Matches any reply that contains a question mark anywhere in it, and reports the
 * misunderstood-command string id.
 */
package com.obmeren.obd.response;

import com.obmeren.obd.resources.ResourceIds;

public class UnknownCommandResponse extends ResponseBase {

    public UnknownCommandResponse() {
        super("?");
    }

    @Override
    public int getErrorCode() {
        return ResourceIds.StringIds.misunderstood_command_exception_result;
    }
}
