/*
 * Sends 01 01 and takes the low seven bits of response entry 2 as a trouble-code count. It reports
 * that as a plural string and as "N codes", and gives a result status of -1 when the count is
 * nonzero.
 */
package com.obmeren.obd.commands;

import android.content.Context;

import com.obmeren.obd.resources.ResourceIds;
import com.obmeren.obd.core.commands.ObdCommand;
import com.obmeren.obd.sensor.Pid;

/**
 * Retrieves information about the general status of the vehicle.
 * 
 * 
 */
public class ProtocolTest extends ObdCommand {

	private int codeCount = 0;

	public ProtocolTest() {
		super("01 01");
	}

	@Override
	protected void parse() {
		int A = response.get(2);
		// Clears bit 7: 0x82 gives 2, and the simulated 0x02 also gives 2.
		codeCount = A & 0x7F;
	}

	@Override
	protected String getResultText(Context context) {
		// The count is passed twice, once to choose the plural form and once as the format
		// argument.
		return context.getResources().getQuantityString(ResourceIds.ViewIds.dct_number, codeCount, codeCount);
	}

	@Override
	public String getResult() {
		return codeCount + " codes";
	}

	@Override
	public String getName() {
		return Pid.DTC_NUMBER.getName();
	}

	@Override
	public int getNameResId() {
		return Pid.DTC_NUMBER.getResourceId();
	}

	@Override
	public int getResultStatus() {
        // -1 for any nonzero count; zero defers to the base status.
        return codeCount > 0 ? -1 : super.getResultStatus();
    }

	@Override
	protected String[] getSimulatedResponses() {
		return new String[] {"41 01 02 07 E1 00"}; //2 - 00000010
	}
}
