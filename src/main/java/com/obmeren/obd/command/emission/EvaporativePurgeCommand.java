/*
 * Requests mode 01 PID 2E and reports the commanded evaporative purge as a percentage, relying
 * entirely on PercentageCommand for decoding and text.
 */
package com.obmeren.obd.command.emission;

import static com.obmeren.obd.resources.ResourceIds.StringIds.commanded_evaporative_purge_01_2E;

import com.obmeren.obd.library.command.PercentageCommand;

public class EvaporativePurgeCommand extends PercentageCommand {
    
  public EvaporativePurgeCommand() {
    super("01 2E");
  }

  @Override
  public String getName() {
    return "CommandedEvaporativePurgeCommand";
  }
  
  @Override
  public int getNameResId() {
    return commanded_evaporative_purge_01_2E;
  }
}
