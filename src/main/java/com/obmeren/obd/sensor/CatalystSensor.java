/*
 * Maps each catalyst temperature sensor to its mode 01 PID code and a display string resource.
 * getCommand puts "01 " before the code, so BANK_2_SENSOR_1 gives "01 3D".
 */
package com.obmeren.obd.sensor;

import com.obmeren.obd.resources.ResourceIds;

public enum CatalystSensor {

    BANK_1_SENSOR_1("3C", ResourceIds.StringIds.catalyst_temperature_b1_s1_3c),
    BANK_2_SENSOR_1("3D", ResourceIds.StringIds.catalyst_temperature_b2_s1_3d),
    BANK_1_SENSOR_2("3E", ResourceIds.StringIds.catalyst_temperature_b1_s2_3e),
    BANK_2_SENSOR_2("3F", ResourceIds.StringIds.catalyst_temperature_b2_s2_3f);

    private final String pidCode;
    private final int resourceId;

    CatalystSensor(String pidCode, int resourceId) {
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
