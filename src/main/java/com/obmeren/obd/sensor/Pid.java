/*
 * A catalogue of named commands: each constant pairs the English name returned by getName with the
 * string resource id returned by getResourceId. It holds no request text, so it names commands but
 * cannot build a request.
 */
package com.obmeren.obd.sensor;

import com.obmeren.obd.resources.ResourceIds;

/**
 * The commands the library names, each with a readable name and its label's string id (0 for
 * none).
 */
public enum Pid {
    /**
     * The four supported-PID ranges cover 01-20, 21-40, 41-60 and 61-80, 32 PIDs each, and they
     * are the only constants with no label id.
     */
    PIDS_01_20("Supported PIDs 01-20", 0),
    PIDS_21_40("Supported PIDs 21-40", 0),
    PIDS_41_60("Supported PIDs 41-60", 0),
    PIDS_61_80("Supported PIDs 61-80", 0),
    DTC_MIL_STATUS("MIL status", ResourceIds.StringIds.dtc_mil_status_command_name),
    DTC_NUMBER("Number of trouble codes", ResourceIds.StringIds.dtc_number_command_name),
    TROUBLE_CODES("Trouble codes", ResourceIds.StringIds.trouble_codes_command_name),
    PENDING_TROUBLE_CODES("Pending trouble codes", ResourceIds.StringIds.pending_trouble_codes_command_name),
    PERMANENT_TROUBLE_CODES("Permanent trouble codes", ResourceIds.StringIds.permanent_trouble_codes_command_name),
    DESCRIBE_PROTOCOL("Describe protocol", ResourceIds.StringIds.describe_protocol_command_name),
    VIN("Vehicle identification number", ResourceIds.StringIds.vin_command_name),
    /**
     * From here on, each resource id ends in the hex PID it labels, such as engine_rpm_0c for 0C
     * and oil_temp_5c for 5C.
     */
    ENGINE_LOAD("Engine load", ResourceIds.StringIds.load_engine_04),
    ENGINE_COOLANT_TEMP("Engine coolant temperature", ResourceIds.StringIds.engine_coolant_temperature_05),
    ENGINE_RPM("Engine RPM", ResourceIds.StringIds.engine_rpm_0c),
    TIMING_ADVANCE("Timing advance", ResourceIds.StringIds.timing_advance_0e),
    AIR_INTAKE_TEMP("Air intake temperature", ResourceIds.StringIds.air_intake_temperature_0f),
    MAF("Mass air flow", ResourceIds.StringIds.maf_10),
    THROTTLE_POS("Throttle position", ResourceIds.StringIds.throttle_position_11),
    FUEL_LEVEL("Fuel tank level", ResourceIds.StringIds.fuel_tank_level_2f),
    ABS_LOAD("Absolute load", ResourceIds.StringIds.absolute_load_01_43),
    EQUIV_RATIO("Commanded equivalence ratio", ResourceIds.StringIds.equivalence_ratio_44),
    AMBIENT_AIR_TEMP("Ambient air temperature", ResourceIds.StringIds.ambient_air_temperature_46),
    FUEL_TYPE("Fuel type", ResourceIds.StringIds.fuel_type_01_51),
    ENGINE_OIL_TEMP("Engine oil temperature", ResourceIds.StringIds.oil_temp_5c);

    private final String name;
    private final int resourceId;

    /**
     * The id is stored as given; 0 is a valid value and means no label.
     */
    Pid(String name, int resourceId) {
        this.name = name;
        this.resourceId = resourceId;
    }

    public String getName() {
        return name;
    }

    public int getResourceId() {
        return resourceId;
    }
}
