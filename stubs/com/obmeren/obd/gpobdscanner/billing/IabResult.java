// Stand-in for the in-app billing helper's IabResult: the outcome of a billing operation.
package com.obmeren.obd.gpobdscanner.billing;

public class IabResult {
    /** Response code of a successful operation. */
    static final int OK = 0;
    /** Response code of a failed operation. */
    static final int ERROR = 6;

    private final int response;
    private final String message;

    IabResult(int response, String message) {
        this.response = response;
        this.message = message;
    }

    public boolean isSuccess() {
        return response == OK;
    }

    public boolean isFailure() {
        return !isSuccess();
    }

    @Override
    public String toString() {
        return "IabResult: " + message + " (response: " + response + ")";
    }
}
