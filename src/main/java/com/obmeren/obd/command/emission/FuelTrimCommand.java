/*
 * Reports fuel trim as a signed percentage for a bank chosen at construction; the no-argument
 * constructor uses short-term bank 1.
 */
package com.obmeren.obd.command.emission;

import com.obmeren.obd.library.command.PercentageCommand;
import com.obmeren.obd.library.sensor.FuelTrimBank;

public class FuelTrimCommand extends PercentageCommand {

  private final FuelTrimBank trimBank;

  public FuelTrimCommand() {
    this(FuelTrimBank.SHORT_TERM_BANK_1);
  }

  public FuelTrimCommand(FuelTrimBank trimBank) {
    super(trimBank.getCommand());
    this.trimBank = trimBank;
  }

  private float toTrimPercent(int byteValue)
  {
    // Centers the byte on 128 and scales by 100/128, so 128 gives 0, 0 gives -100 and 255 gives
    // 99.21875.
    return  (byteValue - 128) * 0.78125f;
  }

  @Override
  protected void parse() {
    value = toTrimPercent(response.get(2));
  }

  @Override
  public String getName() {
    return trimBank.getName();
  }

  @Override
  public int getNameResId() {
    return trimBank.getResourceId();
  }
}
