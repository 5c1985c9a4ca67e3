/*
 * Sends 01 01 and keeps only whether the top bit of response entry 2 is set. It reports that as
 * localized on/off text, a fixed English string, and a result status of -1 when set.
 */
package com.obmeren.obd.commands;

import android.content.Context;

import com.obmeren.obd.resources.ResourceIds;
import com.obmeren.obd.core.commands.ObdCommand;
import com.obmeren.obd.sensor.Pid;

/**
 * Retrieves information about the general status of the vehicle. Includes MIL status
 * CEL etc..
 * 
 * 
 */
public class GeneralInfoTest extends ObdCommand {

	private boolean milOn = false;

	public GeneralInfoTest() {
		super("01 01");
	}

	@Override
	protected void parse() {
		// PULL THE MIL STATUS FROM THE BYTE
		int A = response.get(2);
		// Only bit 7 counts: 0x80 or 0xFF sets milOn, while 0x7F does not.
		milOn = (A & 0x80) == 0x80;
	}

	@Override
	protected String getResultText(Context context) {
        return milOn ? context.getString(ResourceIds.StringIds.status_on) : context.getString(ResourceIds.StringIds.status_off);
    }

	@Override
	public String getResult() {
		return milOn ? "MIL is ON" : "MIL is OFF";
	}

	@Override
	public String getName() {
		return Pid.DTC_MIL_STATUS.getName();
	}

	@Override
	public int getNameResId() {
		return Pid.DTC_MIL_STATUS.getResourceId();
	}

	@Override
	public int getResultStatus() {
        // -1 when the bit is set; otherwise the base status decides.
        return milOn ? -1 : super.getResultStatus();
    }

	@Override
	protected String[] getSimulatedResponses() {
		return new String[] {"41 01 80 07 E1 00"};
	}
}
