package com.obmeren.obd.commands;

import com.obmeren.obd.core.commands.ObdCommand2;
import com.obmeren.obd.sensor.Pid;

public class EquivRatioCommand extends ObdCommand2 {
	
	public EquivRatioCommand() {
		super("01 44");
	}

	@Override
	protected void parse() {
		skipBytes(4);

		int A = response.get(2);
		int B = response.get(3);

		// A and B are the high and low bytes of a 16-bit value. For example, 0x80 0x00 gives
		// 32768.
		int n1 = A * 256;
		int n2 = n1 + B;

		n2 = n2 / 32768;

		value = n2; //NOTE - 2 BYTES!!!
	}

	@Override
	public String getCommandName() {
        return Pid.EQUIV_RATIO.getName();
    }

	@Override
	public int getCommandId() {
        return Pid.EQUIV_RATIO.getId();
    }
}
