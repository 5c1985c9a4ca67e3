/*
 * Turns a supported-PID bitmap reply into a map from uppercase hex PID to a flag. parse walks the
 * response bytes from index 2, highest bit of each byte first, and numbers PIDs upward from the
 * command's base PID plus one. getFormattedResult lists the map in HashMap order.
 */
package com.obmeren.obd.command.control;

import com.obmeren.obd.core.commands.ObdCommand;

import java.util.HashMap;
import java.util.Map;

public abstract class PidReader extends ObdCommand {

    protected Map<String, Boolean> supported;

    public PidReader(String command) {
        super(command);
    }

    @Override
    protected void parse() {
        String compact = command.replaceAll("\\s", "");
        // For "01 20": compact is "0120" and substring(2) is "20", which is 32, so PIDs start at
        // 33, key "21".
        int startPid = Integer.parseInt(compact.substring(2, compact.length()), 16) + 1;
        supported = new HashMap<>((response.size() - 2) * 8);
        for (int i = 2; i < response.size(); i++) {
            int mask = response.get(i);
            for (int j = 7; j >= 0; j--) {
                supported.put(Integer.toHexString(startPid).toUpperCase(), (mask & (1 << j)) != 0);
                startPid++;
            }
        }
    }

    @Override
    public String getFormattedResult() {
        StringBuilder sb = new StringBuilder();
        for (String key : supported.keySet()) {
            sb.append(key).append(": ").append(supported.get(key)).append("\n");
        }
        return sb.toString();
    }

    public Map<String, Boolean> getSupported() {
        return supported;
    }

}
