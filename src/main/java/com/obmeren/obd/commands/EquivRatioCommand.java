/*
 * Reads PID 01 44 and computes the ratio (A * 256 + B) / 32768 from response entries 2 and 3. For
 * example, A = 0x80 and B = 0x00 give 32768 / 32768 = 1.0.
 */
package com.obmeren.obd.commands;

import com.obmeren.obd.library.command.PercentageCommand;
import com.obmeren.obd.sensor.Pid;

public class EquivRatioCommand extends PercentageCommand {
	
	public EquivRatioCommand() {
		super("01 44");
	}

	@Override
	protected void parse() {
		skipBytes(4);

		int A = response.get(2);
		int B = response.get(3);

		value = (A * 256 + B) / 32768f;
	}

	@Override
	public String getName() {
        return Pid.EQUIV_RATIO.getName();
    }

	@Override
	public int getNameResId() {
        return Pid.EQUIV_RATIO.getResourceId();
    }
}
