/*
 * Static access point for the chosen display units, delegating to a provider set through
 * setProvider. Without a provider it answers KMH, KM and CELSIUS. Once a provider is set, every
 * lookup asks it again, so results follow whatever it currently reports.
 */
package com.obmeren.obd.util.unit;

public final class UnitSettings {
    private static UnitProvider provider;

    public static void setProvider(UnitProvider provider) {
        UnitSettings.provider = provider;
    }

    public static SpeedUnit getSpeedUnit() {
        return provider == null ? SpeedUnit.KMH : provider.getSpeedUnit();
    }

    public static DistanceUnit getDistanceUnit() {
        return provider == null ? DistanceUnit.KM : provider.getDistanceUnit();
    }

    public static TemperatureUnit getTemperatureUnit() {
        return provider == null ? TemperatureUnit.CELSIUS : provider.getTemperatureUnit();
    }

    public interface UnitProvider {
        SpeedUnit getSpeedUnit();

        DistanceUnit getDistanceUnit();

        TemperatureUnit getTemperatureUnit();
    }
}
