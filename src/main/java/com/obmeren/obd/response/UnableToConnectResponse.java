/*
 * Matches replies that contain UNABLE TO CONNECT; whitespace is stripped before the comparison, so
 * UNABLETOCONNECT also matches. It reports the unable-to-connect string id.
 */
package com.obmeren.obd.response;

import com.obmeren.obd.resources.ResourceIds;

public class UnableToConnectResponse extends ResponseBase {

    public UnableToConnectResponse() {
        super("UNABLE TO CONNECT");
    }

    @Override
    public int getErrorCode() {
        return ResourceIds.StringIds.unable_to_connect_exception_result;
    }
}
