/*
 * Lists eight oxygen sensors, each pairing a two-digit hex PID with the string id of its display
 * name. getCommand builds the request text by putting "01 " in front of the PID; for example,
 * SENSOR_7 gives "01 3A". getResourceId hands back the name id for display.
 */
package com.obmeren.obd.sensor;

import com.obmeren.obd.resources.ResourceIds;

public enum OxygenSensor {
    SENSOR_1("34", ResourceIds.StringIds.oxygen_sensor_1),
    SENSOR_2("35", ResourceIds.StringIds.oxygen_sensor_2),
    SENSOR_3("36", ResourceIds.StringIds.oxygen_sensor_3),
    SENSOR_4("37", ResourceIds.StringIds.oxygen_sensor_4),
    SENSOR_5("38", ResourceIds.StringIds.oxygen_sensor_5),
    SENSOR_6("39", ResourceIds.StringIds.oxygen_sensor_6),
    SENSOR_7("3A", ResourceIds.StringIds.oxygen_sensor_7),
    SENSOR_8("3B", ResourceIds.StringIds.oxygen_sensor_8);

    private final int resourceId;
    private final String pidCode;

    OxygenSensor(final String pidCode, int resourceId) {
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
