/*
 * Lists eight oxygen sensors with hex PID codes 14 to 1B and their display string resources.
 * getCommand puts "01 " before the code, so SENSOR_7 becomes "01 1A". The codes are hex, so after
 * "19" comes "1A", not "20".
 */
package com.obmeren.obd.sensor;

import com.obmeren.obd.resources.ResourceIds;

public enum OxygenSensorVoltage {

    SENSOR_1("14", ResourceIds.StringIds.oxygen_sensor_1),
    SENSOR_2("15", ResourceIds.StringIds.oxygen_sensor_2),
    SENSOR_3("16", ResourceIds.StringIds.oxygen_sensor_3),
    SENSOR_4("17", ResourceIds.StringIds.oxygen_sensor_4),
    SENSOR_5("18", ResourceIds.StringIds.oxygen_sensor_5),
    SENSOR_6("19", ResourceIds.StringIds.oxygen_sensor_6),
    SENSOR_7("1A", ResourceIds.StringIds.oxygen_sensor_7),
    SENSOR_8("1B", ResourceIds.StringIds.oxygen_sensor_8);

    private final String pidCode;
    private final int resourceId;

    OxygenSensorVoltage(String pidCode, int resourceId) {
        this.pidCode = pidCode;
        this.resourceId = resourceId;
    }

    public final String getCommand() {
        return "01 " + pidCode;
    }

    public final int getResourceId() {
        return resourceId;
    }
}
