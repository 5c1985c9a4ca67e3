/*
 * Requests mode 01 PID 2C and reports the commanded EGR as a percentage, leaving decoding and
 * formatting to PercentageCommand.
 */
package com.obmeren.obd.command.emission;

import static com.obmeren.obd.resources.ResourceIds.StringIds.commanded_egr_01_2C;

import com.obmeren.obd.library.command.PercentageCommand;

public class EgrCommand extends PercentageCommand {
    
  public EgrCommand() {
    super("01 2C");
  }

  @Override
  public String getName() {
    return "CommandedEgrCommand";
  }
  
  @Override
  public int getNameResId() {
    return commanded_egr_01_2C;
    };
}
