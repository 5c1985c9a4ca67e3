/*
 * Shared by the unit enums to turn a unit into its display text using a Context.
 */
package com.obmeren.obd.util.unit;

import android.content.Context;

public interface UnitLabel {
    String getLabel(Context context);
}
