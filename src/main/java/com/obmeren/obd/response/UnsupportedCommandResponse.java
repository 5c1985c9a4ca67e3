package com.obmeren.obd.response;

import com.obmeren.obd.resources.ResourceIds;
import com.obmeren.obd.session.Session;

/**
 * Regex pattern: negative reply 7F, service 00 to 0A, code 11 or 12; whitespace is removed before
 * matching.
 */
public class UnsupportedCommandResponse extends ResponseBase {

    public UnsupportedCommandResponse() {
        super("7F 0[0-A] 1[1-2]", true);
    }

    @Override
    public int getErrorCode() {
        return ResourceIds.StringIds.unsupported_command_exception_result;
    }

    @Override
    public boolean validate(String response) {
        // Cut the response down to the last six characters, skipping the two trailing ones when the protocol appends them
        if (response.length() >= 6 && Session.getInstance() != null && Session.getInstance().getProtocol().hasNoChecksum())
            response = response.substring(response.length() - 6, response.length());
        else if (response.length() >= 8)
            response = response.substring(response.length() - 8, response.length() - 2);
        // A reply shorter than six characters is passed through unchanged, so it matches only if
        // it is exactly such a frame; a null response throws before this point.
        return super.validate(response);
    }
}
