/*
 * Decodes PID 03, which reports the state of two fuel systems as bit flags. parse lets
 * ObdStatusCommand fill bits, then scans bits 0-7 for system 1 and bits 8-12 for system 2. For
 * each system it keeps a status string resource id and a bit index. getResultText turns the ids
 * into two localized lines, and getFormattedResult prints the raw indexes; both read state left by
 * parse, so parse must run first.
 */
package com.obmeren.obd.command.emission;

import static com.obmeren.obd.resources.ResourceIds.StringIds.fuel_system_status_01_03;
import static com.obmeren.obd.resources.ResourceIds.StringIds.fuel_system_status_1;
import static com.obmeren.obd.resources.ResourceIds.StringIds.fuel_system_status_16;
import static com.obmeren.obd.resources.ResourceIds.StringIds.fuel_system_status_2;
import static com.obmeren.obd.resources.ResourceIds.StringIds.fuel_system_status_4;
import static com.obmeren.obd.resources.ResourceIds.StringIds.fuel_system_status_8;
import static com.obmeren.obd.resources.ResourceIds.StringIds.fuel_system_status_fuel_system_1;
import static com.obmeren.obd.resources.ResourceIds.StringIds.fuel_system_status_fuel_system_2;
import static com.obmeren.obd.resources.ResourceIds.StringIds.fuel_system_status_no_data;

import android.content.Context;
import android.content.res.Resources;

import com.obmeren.obd.library.command.ObdStatusCommand;

public class FuelSystemStatusCommand extends ObdStatusCommand {

    /**
     * String resource id describing system 1's status, set by parse.
     */
    private int fuelSystemStatus1;
    private int fuelSystemStatus2;
    // Index of the single set status bit per system, or -1
    private int systemIndex1;
    private int systemIndex2;

  public FuelSystemStatusCommand() {
    super("01 03");
  }

    /**
     * Maps a bit position 0-4 to its status text; positions 5 and above fall through to the
     * no-data text.
     */
    private int statusToResource(int bit) {
        switch (bit) {
            case 0:
                return fuel_system_status_1;

            case 1:
                return fuel_system_status_2;

            case 2:
                return fuel_system_status_4;

            case 3:
                return fuel_system_status_8;

            case 4:
                return fuel_system_status_16;

            default:
                return fuel_system_status_no_data;
        }
    }

    @Override
    protected void parse() {
        super.parse();

        boolean found;

        // Check bits 0 - 7
        fuelSystemStatus1 = fuel_system_status_no_data;
        systemIndex1 = -1;
        found = false;
        // Exactly one set bit is accepted. A second set bit resets the result while found stays
        // true, so two or more set bits end as no data with index -1.
        for (int i = 0; i < 8; i++) {
            if (bits.get(i)) {
                if (!found) {
                    fuelSystemStatus1 = statusToResource(i);
                    // For bits 5-7 the index is kept even though statusToResource returns the
                    // no-data text, so getFormattedResult can print 5-7 while getResultText says
                    // no data.
                    systemIndex1 = i;
                    found = true;
                } else {
                    fuelSystemStatus1 = fuel_system_status_no_data;
                    systemIndex1 = -1;
                }
            }
        }

        // Check bits 8 - 12
        fuelSystemStatus2 = fuel_system_status_no_data;
        systemIndex2 = -1;
        found = false;
        // Only five bits are scanned here, so i - 8 stays within 0-4 and always maps to a named
        // status.
        for (int i = 8; i < 13; i++) {
            if (bits.get(i)) {
                if (!found) {
                    fuelSystemStatus2 = statusToResource(i - 8);
                    systemIndex2 = i - 8;
                    found = true;
                } else {
                    fuelSystemStatus2 = fuel_system_status_no_data;
                    systemIndex2 = -1;
                }
            }
        }
    }

    @Override
    protected String getResultText(Context context) {
        String status1;
        try {
            status1 = context.getString(fuel_system_status_fuel_system_1) + " " + context.getString(fuelSystemStatus1);
        } catch (Resources.NotFoundException e) {
            status1 = context.getString(fuel_system_status_fuel_system_1) + " " + context.getString(fuel_system_status_no_data);
        }

        String status2;
        try {
            status2 = context.getString(fuel_system_status_fuel_system_2) + " " + context.getString(fuelSystemStatus2);
        } catch (Resources.NotFoundException e) {
            status2 = context.getString(fuel_system_status_fuel_system_2) + " " + context.getString(fuel_system_status_no_data);
        }

        return status1 + "\n" + status2;
      }

    @Override
    public String getFormattedResult() {
        return "System 1: " + systemIndex1 + "; System 2: " + systemIndex2;
    }

    @Override
    public String getName() {
        return "FuelSystemStatusCommand ";
    }

    @Override
    public int getNameResId() {
        return fuel_system_status_01_03;
    }

    @Override
    protected String[] getSimulatedResponses() {
        String c = "4" + command.substring(1);
        return new String[] { c + " 04 00", };
    }
}
