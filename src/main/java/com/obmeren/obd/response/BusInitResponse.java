/*
 * Matches an adapter reply that contains BUS INIT... ERROR, ignoring spaces and case, and reports
 * it with the bus-init error string id.
 */
package com.obmeren.obd.response;

import com.obmeren.obd.resources.ResourceIds;

public class BusInitResponse extends ResponseBase {

    public BusInitResponse() {
        super("BUS INIT... ERROR");
    }

    @Override
    public int getErrorCode() {
        return ResourceIds.StringIds.bus_init_exception_result;
    }
}
