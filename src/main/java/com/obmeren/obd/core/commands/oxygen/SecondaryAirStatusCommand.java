/*
 * Reduces the bits that ObdStatusCommand decodes to a single secondary air status value, 1, 2, 4
 * or 8, and picks a localized text for it. For example, A = 0x04 sets only bit 2 and gives status
 * 4 and the third text. A = 0x05 sets two bits and gives 0, which shows the no-data text.
 * getFormattedResult shows just the number.
 */
package com.obmeren.obd.core.commands.oxygen;

import static com.obmeren.obd.resources.ResourceIds.StringIds.commanded_secondary_air_status_01_12;
import static com.obmeren.obd.resources.ResourceIds.StringIds.commanded_secondary_air_status_1;
import static com.obmeren.obd.resources.ResourceIds.StringIds.commanded_secondary_air_status_2;
import static com.obmeren.obd.resources.ResourceIds.StringIds.commanded_secondary_air_status_4;
import static com.obmeren.obd.resources.ResourceIds.StringIds.commanded_secondary_air_status_8;
import static com.obmeren.obd.resources.ResourceIds.StringIds.fuel_system_status_no_data;

import android.content.Context;

import com.obmeren.obd.library.command.ObdStatusCommand;

/**
 * Commanded secondary air status, mode 01 PID 12: one of bits 0 to 3 of A (status 1, 2, 4, 8).
 */
public class SecondaryAirStatusCommand extends ObdStatusCommand {

    /**
     * Indexed by bit position 0 to 3, the trailing zero count of status.
     */
    private static final int[] STATUS_TEXTS = {commanded_secondary_air_status_1,
            commanded_secondary_air_status_2, commanded_secondary_air_status_4,
            commanded_secondary_air_status_8};

    /**
     * 1, 2, 4 or 8 for the single set bit among bits 0 to 3; 0 when none or several are set.
     */
    private int status;

    public SecondaryAirStatusCommand() {
        super("01 12");
    }

    @Override
    protected void parse() {
        super.parse();
        // Like FuelSystemStatusCommand, only exactly one set bit gives a status.
        status = 0;
        // Counts set bits so that several set bits can be told apart from exactly one.
        int set = 0;
        // The size check keeps a short bit list from being read past its end.
        for (int i = 0; i < 4 && i < bits.size(); i++) {
            if (bits.get(i)) {
                status = 1 << i;
                set++;
            }
        }
        // With two or more bits set, status still holds the highest one, so it is reset here.
        if (set != 1) {
            status = 0;
        }
    }

    @Override
    protected String getResultText(Context context) {
        // For status 0 this is 32, but the conditional below indexes the array only when status is
        // non-zero.
        int bit = Integer.numberOfTrailingZeros(status);
        return context.getString(status == 0 ? fuel_system_status_no_data : STATUS_TEXTS[bit]);
    }

    @Override
    public String getFormattedResult() {
        return "Status: " + status;
    }

    @Override
    public String getName() {
        return "Commanded secondary air status";
    }

    @Override
    public int getNameResId() {
        return commanded_secondary_air_status_01_12;
    }

    @Override
    protected String[] getSimulatedResponses() {
        String c = "4" + command.substring(1);
        return new String[] {c + " 01", c + " 02", c + " 04", c + " 08"};
    }
}
