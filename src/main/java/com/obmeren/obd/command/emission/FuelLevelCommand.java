/*
 * Reports the fuel level for PID 2F as a percentage of a single data byte.
 */
package com.obmeren.obd.command.emission;

import com.obmeren.obd.library.command.PercentageCommand;
import com.obmeren.obd.sensor.Pid;

public class FuelLevelCommand extends PercentageCommand {
    
  public FuelLevelCommand() {
    super("01 2F");
  }
    
  @Override
  protected void parse() {
    // Scales the third response element from 0..255 to 0..100, so 255 gives 100 and 128 gives
    // about 50.2.
    value = 100.0f * response.get(2) / 255.0f;
  }

  @Override
  public String getName() {
    return Pid.FUEL_LEVEL.getName();
  }

  @Override
  public int getNameResId() {
    return Pid.FUEL_LEVEL.getResourceId();
  }
}
