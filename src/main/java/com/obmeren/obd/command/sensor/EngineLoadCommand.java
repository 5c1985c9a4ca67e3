/*
 * Requests mode 01 PID 04 and reports the calculated engine load as a percentage, using
 * PercentageCommand's decoding unchanged.
 */
package com.obmeren.obd.command.sensor;

import com.obmeren.obd.library.command.PercentageCommand;
import com.obmeren.obd.sensor.Pid;

public class EngineLoadCommand extends PercentageCommand {

  public EngineLoadCommand() {
    super("01 04");
  }

  @Override
  public String getName() {
    return Pid.ENGINE_LOAD.getName();
  }

  @Override
  public int getNameResId() {
    return Pid.ENGINE_LOAD.getResourceId();
  }
}
