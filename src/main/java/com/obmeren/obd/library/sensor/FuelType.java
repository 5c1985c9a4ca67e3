/*
 * Each constant pairs a numeric fuel type code with an English display name, and fromCode finds
 * the constant for a code by a linear search over values().
 */
package com.obmeren.obd.library.sensor;

/**
 * The SAE J1979 fuel type codes of PID 51.
 */
public enum FuelType {
    /**
     * Codes run from 0 to 23 with no gaps or repeats, so a lookup matches at most one constant; 0
     * has its own constant and is not treated as unknown.
     */
    NOT_AVAILABLE(0, "Not available"),
    GASOLINE(1, "Gasoline"),
    METHANOL(2, "Methanol"),
    ETHANOL(3, "Ethanol"),
    DIESEL(4, "Diesel"),
    LPG(5, "LPG"),
    CNG(6, "CNG"),
    PROPANE(7, "Propane"),
    ELECTRIC(8, "Electric"),
    BIFUEL_GASOLINE(9, "Bifuel running Gasoline"),
    BIFUEL_METHANOL(10, "Bifuel running Methanol"),
    BIFUEL_ETHANOL(11, "Bifuel running Ethanol"),
    BIFUEL_LPG(12, "Bifuel running LPG"),
    BIFUEL_CNG(13, "Bifuel running CNG"),
    BIFUEL_PROPANE(14, "Bifuel running Propane"),
    BIFUEL_ELECTRIC(15, "Bifuel running Electricity"),
    BIFUEL_ELECTRIC_COMBUSTION(16, "Bifuel running electric and combustion engine"),
    HYBRID_GASOLINE(17, "Hybrid gasoline"),
    HYBRID_ETHANOL(18, "Hybrid Ethanol"),
    HYBRID_DIESEL(19, "Hybrid Diesel"),
    HYBRID_ELECTRIC(20, "Hybrid Electric"),
    HYBRID_ELECTRIC_COMBUSTION(21, "Hybrid running electric and combustion engine"),
    HYBRID_REGENERATIVE(22, "Hybrid Regenerative"),
    BIFUEL_DIESEL(23, "Bifuel running diesel");

    private final int code;
    private final String displayName;

    FuelType(int code, String displayName) {
        this.code = code;
        this.displayName = displayName;
    }

    /**
     * Null for an unknown code.
     */
    public static FuelType fromCode(int code) {
        // Scans the constants in declaration order, up to 24 comparisons. For example, code 4
        // returns DIESEL, while a code outside 0 to 23, such as 24 or -1, returns null.
        for (FuelType type : values()) {
            if (type.code == code) {
                return type;
            }
        }
        return null;
    }

    public String getDisplayName() {
        return displayName;
    }
}
