/*
 * Reports the EGR error for PID 2D by rescaling the percentage that PercentageCommand decodes.
 */
package com.obmeren.obd.command.emission;

import static com.obmeren.obd.resources.ResourceIds.StringIds.egr_error_01_2D;

import com.obmeren.obd.library.command.PercentageCommand;

public class EgrErrorCommand extends PercentageCommand {
    
  public EgrErrorCommand() {
    super("01 2D");
  }

  @Override
  protected void parse() {
    super.parse();
    // Maps 0..100 onto -100..100, so 0 becomes -100, 50 becomes 0 and 100 stays 100.
    value = value * 2 - 100;
  }

  @Override
  public String getName() {
    return "EgrErrorCommand";
  }

  @Override
  public int getNameResId() {
    return egr_error_01_2D;
  }
}
