/*
 * Matches any reply that contains NO DATA; because whitespace is stripped, NODATA matches as well.
 * It reports the no-data string id.
 */
package com.obmeren.obd.response;

import com.obmeren.obd.resources.ResourceIds;

public class NoDataResponse extends ResponseBase {

    public NoDataResponse() {
        super("NO DATA");
    }

    @Override
    public int getErrorCode() {
        return ResourceIds.StringIds.no_data_exception_result;
    }
}
