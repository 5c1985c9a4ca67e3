/*
 * Feeds canned mode 01 replies through CommandTestSupport.reply and checks the decoded text of
 * several commands, through both getFormattedResult and the localized getFormattedResult(Context).
 * UnitSettings holds static state, so one test installs a Fahrenheit provider and the After method
 * resets the provider to null.
 */
package com.obmeren.obd.command;

import static com.obmeren.obd.command.CommandTestSupport.reply;
import static com.obmeren.obd.resources.ResourceIds.StringIds.*;
import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.obmeren.obd.command.emission.CatalystTemperatureCommand;
import com.obmeren.obd.command.emission.EvapVaporPressureCommand;
import com.obmeren.obd.command.emission.FuelSystemStatusCommand;
import com.obmeren.obd.command.emission.FuelTypeCommand;
import com.obmeren.obd.command.sensor.EngineLoadCommand;
import com.obmeren.obd.command.sensor.MafCommand;
import com.obmeren.obd.command.sensor.RpmCommand;
import com.obmeren.obd.command.temperature.EngineCoolantTempCommand;
import com.obmeren.obd.commands.EquivRatioCommand;
import com.obmeren.obd.sensor.CatalystSensor;
import com.obmeren.obd.util.unit.DistanceUnit;
import com.obmeren.obd.util.unit.SpeedUnit;
import com.obmeren.obd.util.unit.TemperatureUnit;
import com.obmeren.obd.util.unit.UnitSettings;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ModeOneDecodingTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Runs after every test, so a provider set in one test cannot change the units of the next.
     */
    @After
    public void metricUnits() {
        UnitSettings.setProvider(null);
    }

    @Test
    public void rpmDecodesTwoBytesInQuarters() throws Exception {
        // 0x1AF8 is 6904, and RPM comes in quarters, so 6904 / 4 = 1726.
        RpmCommand rpm = reply(new RpmCommand(), "41 0C 1A F8");
        assertEquals("1726RPM", rpm.getFormattedResult());
        assertEquals("1726" + context.getString(unit_rpm), rpm.getFormattedResult(context));
        assertEquals(1, rpm.getResultStatus());
    }

    @Test
    public void temperatureFollowsTheUnitSetting() throws Exception {
        // 0x5A is 90, and the coolant value has a 40-degree offset, so 90 - 40 = 50 °C; in
        // Fahrenheit, 50 * 9 / 5 + 32 = 122.
        EngineCoolantTempCommand coolant = reply(new EngineCoolantTempCommand(), "41 05 5A");
        assertEquals("50" + context.getString(unit_celsius_degree), coolant.getFormattedResult(context));

        UnitSettings.setProvider(new UnitSettings.UnitProvider() {
            public SpeedUnit getSpeedUnit() { return SpeedUnit.KMH; }
            public DistanceUnit getDistanceUnit() { return DistanceUnit.KM; }
            public TemperatureUnit getTemperatureUnit() { return TemperatureUnit.F; }
        });
        assertEquals("122" + context.getString(unit_fahrenheit_degree), coolant.getFormattedResult(context));
        assertEquals("F", coolant.getUnit());
    }

    @Test
    public void percentageScalesOneByte() throws Exception {
        // 0x80 is 128, and 128 * 100 / 255 = 50.196, printed as 50.2.
        assertEquals("50.2%", reply(new EngineLoadCommand(), "41 04 80").getFormattedResult(context));
    }

    @Test
    public void fuelSystemStatusNeedsExactlyOneBitPerSystem() throws Exception {
        String system1 = context.getString(fuel_system_status_fuel_system_1) + " ";
        String system2 = "\n" + context.getString(fuel_system_status_fuel_system_2) + " ";

        // 0x02 sets exactly one bit for system 1, which names status 2, and 0x00 sets none, giving
        // no data. In the next reply 0x03 sets two bits, which also gives no data, and 0x10 names
        // status 16.
        assertEquals(system1 + context.getString(fuel_system_status_2)
                        + system2 + context.getString(fuel_system_status_no_data),
                reply(new FuelSystemStatusCommand(), "41 03 02 00").getFormattedResult(context));
        assertEquals(system1 + context.getString(fuel_system_status_no_data)
                        + system2 + context.getString(fuel_system_status_16),
                reply(new FuelSystemStatusCommand(), "41 03 03 10").getFormattedResult(context));
    }

    @Test
    public void fuelTypeNamesKnownCodesOnly() throws Exception {
        // Code 4 names Diesel; 0x63 (99) has no entry and prints a dash.
        assertEquals("Diesel", reply(new FuelTypeCommand(), "41 51 04").getFormattedResult(context));
        assertEquals("-", reply(new FuelTypeCommand(), "41 51 63").getFormattedResult(context));
    }

    @Test
    public void mafAndCatalystTemperatureDecodeTwoBytes() throws Exception {
        // 0x01F4 is 500 hundredths of a g/s, so 5.00; the catalyst bytes 0x1000 are 4096, and 4096
        // / 10 - 40 = 369.6 °C.
        assertEquals("5.00" + context.getString(unit_maf_gps),
                reply(new MafCommand(), "41 10 01 F4").getFormattedResult(context));
        assertEquals("369.6" + context.getString(unit_celsius_degree),
                reply(new CatalystTemperatureCommand(CatalystSensor.BANK_1_SENSOR_1), "41 3C 10 00")
                        .getFormattedResult(context));
    }

    @Test
    public void evapVaporPressureIsSigned() throws Exception {
        // 0xFFFC read as a signed 16-bit value is -4, and -4 / 4 = -1.00 Pa.
        assertEquals("Pressure: -1.00Pa", reply(new EvapVaporPressureCommand(), "41 32 FF FC").getFormattedResult());
    }

    @Test
    public void equivalenceRatioIsAFraction() throws Exception {
        // 0x4000 is 16384, and 16384 / 32768 = 0.5, printed with a percent sign.
        assertEquals("0.5%", reply(new EquivRatioCommand(), "41 44 40 00").getFormattedResult());
    }
}
