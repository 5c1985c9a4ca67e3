/*
 * Temperature units that convert from Celsius as celsius * factor + offset. F maps 100 to 212 and
 * -40 to -40, while CELSIUS returns its input unchanged. Labels come from string resources,
 * resolved through the given Context.
 */
package com.obmeren.obd.util.unit;

import android.content.Context;

import com.obmeren.obd.resources.ResourceIds;

public enum TemperatureUnit implements UnitLabel {
    CELSIUS(1.0f, 0f, ResourceIds.StringIds.unit_celsius_degree),
    F(1.8f, 32f, ResourceIds.StringIds.unit_fahrenheit_degree);

    private float factor;
    private float offset;
    private int labelRes;

    TemperatureUnit(float factor, float offset, int labelRes) {
        this.factor = factor;
        this.offset = offset;
        this.labelRes = labelRes;
    }

    public float convert(float celsius) {
        return celsius * factor + offset;
    }

    @Override
    public String getLabel(Context context) {
        return context.getString(labelRes);
    }
}
