/*
 * Speed units that convert from km/h by multiplying by a factor, each with a string resource for
 * its label. For example, MPH turns 100 into about 62.14, and KMH returns its input unchanged.
 * getLabel resolves the label through the given Context.
 */
package com.obmeren.obd.util.unit;

import android.content.Context;

import com.obmeren.obd.resources.ResourceIds;

public enum SpeedUnit implements UnitLabel {
    KMH(1.0f, ResourceIds.StringIds.unit_speed_kmh),
    MPH(0.6213712f, ResourceIds.StringIds.unit_speed_mph);

    private float factor;
    private int labelRes;

    SpeedUnit(float factor, int labelRes) {
        this.factor = factor;
        this.labelRes = labelRes;
    }

    public float convert(float kmh) {
        return kmh * factor;
    }

    @Override
    public String getLabel(Context context) {
        return context.getString(labelRes);
    }
}
