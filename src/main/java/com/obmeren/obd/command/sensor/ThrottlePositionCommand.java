/*
 * Requests mode 01 PID 11 and reports the throttle position as a percentage, using
 * PercentageCommand's decoding unchanged.
 */
package com.obmeren.obd.command.sensor;

import com.obmeren.obd.library.command.PercentageCommand;
import com.obmeren.obd.sensor.Pid;

public class ThrottlePositionCommand extends PercentageCommand {

  public ThrottlePositionCommand() {
    super("01 11");
  }

  @Override
  public String getName() {
    return Pid.THROTTLE_POS.getName();
  }

  @Override
  public int getNameResId() {
    return Pid.THROTTLE_POS.getResourceId();
  }
}
