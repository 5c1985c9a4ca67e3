/*
 * Each of the four fuel trim readings, one per bank and term, carries its mode 01 request text, an
 * English name and the id of its localized label.
 */
package com.obmeren.obd.library.sensor;

import com.obmeren.obd.resources.ResourceIds;

/**
 * The fuel trim PIDs 06 to 09.
 */
public enum FuelTrimBank {
    /**
     * The requests run from 01 06 to 01 09 in declaration order, so the constant at ordinal n
     * requests PID 06 plus n.
     */
    SHORT_TERM_BANK_1("01 06", "Short term fuel trim bank 1", ResourceIds.StringIds.short_term_fuel_trim_bank_1_command_name),
    LONG_TERM_BANK_1("01 07", "Long term fuel trim bank 1", ResourceIds.StringIds.long_term_fuel_trim_bank_1_command_name),
    SHORT_TERM_BANK_2("01 08", "Short term fuel trim bank 2", ResourceIds.StringIds.short_term_fuel_trim_bank_2_command_name),
    LONG_TERM_BANK_2("01 09", "Long term fuel trim bank 2", ResourceIds.StringIds.long_term_fuel_trim_bank_2_command_name);

    private final String command;
    private final String name;
    private final int resourceId;

    FuelTrimBank(String command, String name, int resourceId) {
        this.command = command;
        this.name = name;
        this.resourceId = resourceId;
    }

    public String getCommand() {
        return command;
    }

    public String getName() {
        return name;
    }

    public int getResourceId() {
        return resourceId;
    }
}
