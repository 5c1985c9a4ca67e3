package com.obmeren.obd.session;

/**
 * An ECU that answered on the connected vehicle.
 */
public class Ecu {
    private final String name;

    /**
     * MainActivity names ECUs "ECU n" in the order they answered.
     */
    public Ecu(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
