/*
 * Turns the presence bits that ObdStatusCommand decodes into text grouped by bank, with the bank
 * size set by the subclass: 2 per bank gives four banks, and 4 per bank gives two. getResultText
 * uses localized bank names and getFormattedResult uses fixed English ones, but both go through
 * list. For example, 2 per bank with A = 0x05 gives bits 0 and 2, "Bank 1: 1; Bank 2: 1".
 */
package com.obmeren.obd.core.commands.oxygen;

import static com.obmeren.obd.resources.ResourceIds.StringIds.bank_1;
import static com.obmeren.obd.resources.ResourceIds.StringIds.bank_2;
import static com.obmeren.obd.resources.ResourceIds.StringIds.bank_3;
import static com.obmeren.obd.resources.ResourceIds.StringIds.bank_4;

import android.content.Context;

import com.obmeren.obd.library.command.ObdStatusCommand;

/**
 * Which oxygen sensors are present: bit j of A is sensor j % perBank + 1 of bank j / perBank + 1.
 */
public abstract class SensorBanksCommand extends ObdStatusCommand {

    /**
     * Four names cover the largest case, 8 bits / 2 per bank.
     */
    private static final int[] BANKS = {bank_1, bank_2, bank_3, bank_4};

    /**
     * Bits per bank; 8 / perBank is the number of banks read.
     */
    private final int perBank;

    public SensorBanksCommand(String command, int perBank) {
        super(command);
        this.perBank = perBank;
    }

    /**
     * Lists the present sensors per bank, e.g. "Bank 1: 1, 2; Bank 2: 1"; banks without any are
     * left out, and "-" stands for none at all.
     */
    private String list(String[] banks) {
        StringBuilder text = new StringBuilder();
        // Stops at bit 8 of A, and earlier if fewer bits were decoded.
        for (int bank = 0; bank * perBank < 8 && bank * perBank < bits.size(); bank++) {
            StringBuilder sensors = new StringBuilder();
            for (int sensor = 0; sensor < perBank; sensor++) {
                if (bits.get(bank * perBank + sensor)) {
                    // Sensor numbers are 1-based within each bank.
                    sensors.append(sensors.length() > 0 ? ", " : "").append(sensor + 1);
                }
            }
            if (sensors.length() > 0) {
                text.append(text.length() > 0 ? "; " : "").append(banks[bank]).append(": ")
                        .append(sensors);
            }
        }
        return text.length() > 0 ? text.toString() : "-";
    }

    @Override
    protected String getResultText(Context context) {
        String[] banks = new String[BANKS.length];
        for (int i = 0; i < banks.length; i++) {
            // Resolved on each call, so the text follows the Context's current locale.
            banks[i] = context.getString(BANKS[i]);
        }
        return list(banks);
    }

    @Override
    public String getFormattedResult() {
        return list(new String[] {"Bank 1", "Bank 2", "Bank 3", "Bank 4"});
    }
}
