/*
 * Decodes the ignition timing advance from PID 0E into degrees, using a single byte.
 */
package com.obmeren.obd.command.sensor;

import static com.obmeren.obd.resources.ResourceIds.StringIds.unit_degree;

import android.content.Context;

import com.obmeren.obd.core.commands.ObdCommand;
import com.obmeren.obd.sensor.Pid;

import java.util.Locale;

public class TimingAdvanceCommand extends ObdCommand {

  protected float timingAdvance;

  public TimingAdvanceCommand() {
    super("01 0E");
  }

  @Override
  protected void parse() {
    // Half-degree steps offset by 64, so 128 gives 0.0, 0 gives -64.0 and 255 gives 63.5.
    timingAdvance = response.get(2) / 2.0f - 64.0f;
  }

  @Override
  protected String getResultText(Context ctx) {
    return String.format(Locale.US, "%.1f%s", timingAdvance, ctx.getString(unit_degree));
  }

  @Override
  public String getFormattedResult() {
    // Unlike getResultText, this appends the fixed word "degree" after a space.
    return String.format(Locale.US, "%.1f %s", timingAdvance, "degree");
  }

  @Override
  public String getName() {
    return Pid.TIMING_ADVANCE.getName();
  }

  @Override
  public int getNameResId() {
    return Pid.TIMING_ADVANCE.getResourceId();
  }
}
