/*
 * Reads the auxiliary input status from PID 1E and reports bit 0 as on or off.
 */
package com.obmeren.obd.command.sensor;

import static com.obmeren.obd.resources.ResourceIds.StringIds.auxiliary_input_status_01_1E;
import static com.obmeren.obd.resources.ResourceIds.StringIds.status_off;
import static com.obmeren.obd.resources.ResourceIds.StringIds.status_on;

import android.content.Context;

import com.obmeren.obd.library.command.ObdStatusCommand;
import com.obmeren.obd.response.DummyResponse;

public class AuxiliaryInputStatusCommand extends ObdStatusCommand {
    
  @Override
  protected void parse() {
    super.parse();
    // An empty bit set would make bit 0 read as false and show as off. Instead, parse records a
    // DummyResponse as the error and throws it, so the command fails rather than reporting a
    // reading.
    if (bits.isEmpty()) {
      error = new DummyResponse();
      throw error;
    }     
  }
    
  @Override
  protected String getResultText(Context ctx) {
    return bits.get(0) ? ctx.getString(status_on) : ctx.getString(status_off);
  }

  @Override
  public String getFormattedResult() {
    // Gives "true" or "false" from bit 0, the same bit that getResultText reads.
    return String.valueOf(bits.get(0));
  }

  @Override
  public String getName() {
    return "AuxiliaryInputStatusCommand";
  }

  @Override
  public int getNameResId() {
    return auxiliary_input_status_01_1E;
  }

  public AuxiliaryInputStatusCommand() {
    super("01 1E");
  }

  @Override
  protected String[] getSimulatedResponses() {
    String c = "4" + command.substring(1);
    return new String[] { c + " 00" };
  }
}
