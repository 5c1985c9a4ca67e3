/*
 * Lists eight oxygen sensors with hex PID codes 24 to 2B. It uses the same oxygen_sensor_N string
 * resources as OxygenSensorVoltage, so both enums show the same labels. getCommand puts "01 "
 * before the code, for example "01 2A" for SENSOR_7.
 */
package com.obmeren.obd.sensor;

import com.obmeren.obd.resources.ResourceIds;

public enum WideRangeOxygenSensor {

    SENSOR_1("24", ResourceIds.StringIds.oxygen_sensor_1),
    SENSOR_2("25", ResourceIds.StringIds.oxygen_sensor_2),
    SENSOR_3("26", ResourceIds.StringIds.oxygen_sensor_3),
    SENSOR_4("27", ResourceIds.StringIds.oxygen_sensor_4),
    SENSOR_5("28", ResourceIds.StringIds.oxygen_sensor_5),
    SENSOR_6("29", ResourceIds.StringIds.oxygen_sensor_6),
    SENSOR_7("2A", ResourceIds.StringIds.oxygen_sensor_7),
    SENSOR_8("2B", ResourceIds.StringIds.oxygen_sensor_8);

    private final String pidCode;
    private final int resourceId;

    WideRangeOxygenSensor(String pidCode, int resourceId) {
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
