/*
 * Distance units that convert from kilometres by multiplying by a factor, each with a string
 * resource for its label. For example, MILES turns 10 into about 6.21, and KM returns its input
 * unchanged. getLabel resolves the label through the given Context.
 */
package com.obmeren.obd.util.unit;

import android.content.Context;

import com.obmeren.obd.resources.ResourceIds;

public enum DistanceUnit implements UnitLabel {
    KM(1.0f, ResourceIds.StringIds.unit_km),
    MILES(0.6213712f, ResourceIds.StringIds.unit_miles);

    private float factor;
    private int labelRes;

    DistanceUnit(float factor, int labelRes) {
        this.factor = factor;
        this.labelRes = labelRes;
    }

    public float convert(float km) {
        return km * factor;
    }

    @Override
    public String getLabel(Context context) {
        return context.getString(labelRes);
    }
}
