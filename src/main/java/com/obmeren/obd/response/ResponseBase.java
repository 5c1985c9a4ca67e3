/*
 * Base class for adapter-reply matchers; it extends RuntimeException so that a matched instance
 * can be thrown. validate normalizes both the reply and the pattern, then checks whether the reply
 * contains the pattern or, when useRegex is set, whether it matches the pattern in full. It keeps
 * the raw reply so that getMessage can report it along with the command name.
 */
package com.obmeren.obd.response;

import com.obmeren.obd.resources.ResourceIds;

public class ResponseBase extends RuntimeException {
    private String pattern;
    private String lastResponse;
    private String commandName;
    private boolean useRegex;

    protected ResponseBase(String pattern) {
        this.pattern = pattern;
    }

    protected ResponseBase(String pattern, boolean useRegex) {
        this.pattern = pattern;
        this.useRegex = useRegex;
    }

    /**
     * Null becomes the empty string; for example, "no data " becomes "NODATA".
     */
    protected static String normalize(String s) {
        return (s == null) ? "" : s.replaceAll("\\s", "").toUpperCase();
    }

    public int getErrorCode() {
        return ResourceIds.StringIds.unknown_error_exception_result;
    }

    public boolean validate(String response) {
        lastResponse = response;
        // In regex mode the pattern is normalized as well, so "7F 0[0-A] 1[1-2]" becomes
        // "7F0[0-A]1[1-2]" and must match the whole normalized reply.
        return useRegex
                ? normalize(response).matches(normalize(pattern))
                : normalize(response).contains(normalize(pattern));
    }

    public void setCommandName(String commandName) {
        this.commandName = commandName;
    }

    @Override
    public String getMessage() {
        // commandName and lastResponse print as null until setCommandName and validate have been
        // called.
        return "Error running " + commandName + ", response: " + lastResponse;
    }
}
