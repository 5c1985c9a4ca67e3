/*
 * Reports the absolute load value for PID 43 as a percentage decoded from two bytes.
 */
package com.obmeren.obd.command.sensor;

import com.obmeren.obd.library.command.PercentageCommand;
import com.obmeren.obd.sensor.Pid;

public class AbsoluteLoadCommand extends PercentageCommand {

  public AbsoluteLoadCommand() {
    super("01 43");
  }

  @Override
  protected void parse() {
    skipBytes(4);
    int a = response.get(2);
    int b = response.get(3);
    // The division is done on integers before the result is stored, so 01 00 gives 25600 / 255 =
    // 100 rather than 100.39.
    value = (a * 256 + b) * 100 / 255;
  }

  @Override
  public String getName() {
    return Pid.ABS_LOAD.getName();
  }

  @Override
  public int getNameResId() {
    return Pid.ABS_LOAD.getResourceId();
  }
}
