/*
 * Checks the decoding and formatting of many single-PID commands against known reply bytes. check
 * runs a reply through the command, then compares the plain getFormattedResult() with the
 * localized getFormattedResult(context), whose units come from string resources and UnitSettings.
 * One test installs a miles provider, so @After clears it before the next test.
 */
package com.obmeren.obd.core.commands;

import static com.obmeren.obd.resources.ResourceIds.StringIds.*;
import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.obmeren.obd.core.commands.control.RelativeThrottlePositionCommand;
import com.obmeren.obd.core.commands.control.TimeWithMilOnCommand;
import com.obmeren.obd.core.commands.engine.DistanceMilOnCommand;
import com.obmeren.obd.core.commands.engine.EngineRuntimeCommand;
import com.obmeren.obd.core.commands.fuel.EnginePercentTorqueCommand;
import com.obmeren.obd.core.commands.fuel.EngineReferenceTorqueCommand;
import com.obmeren.obd.core.commands.oxygen.OxygenSensorVoltageCommand;
import com.obmeren.obd.core.commands.oxygen.OxygenSensorsLocationCommand;
import com.obmeren.obd.core.commands.oxygen.OxygenSensorsPresentCommand;
import com.obmeren.obd.core.commands.oxygen.SecondaryAirStatusCommand;
import com.obmeren.obd.core.commands.oxygen.WidebandCurrentCommand;
import com.obmeren.obd.core.commands.oxygen.WidebandVoltageCommand;
import com.obmeren.obd.core.commands.pressure.BarometricPressureCommand;
import com.obmeren.obd.core.commands.pressure.FuelPressureCommand;
import com.obmeren.obd.core.commands.pressure.FuelRailGaugePressureCommand;
import com.obmeren.obd.core.commands.pressure.FuelRailPressureCommand;
import com.obmeren.obd.sensor.OxygenSensor;
import com.obmeren.obd.sensor.OxygenSensorVoltage;
import com.obmeren.obd.sensor.WideRangeOxygenSensor;
import com.obmeren.obd.util.unit.DistanceUnit;
import com.obmeren.obd.util.unit.SpeedUnit;
import com.obmeren.obd.util.unit.TemperatureUnit;
import com.obmeren.obd.util.unit.UnitSettings;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

@RunWith(RobolectricTestRunner.class)
public class NewCommandsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /** Feeds the reply as the adapter sends it: text, blank line, prompt. */
    private static <T extends ObdCommand> T reply(T command, String reply) throws Exception {
        // What the command writes is discarded; only the parsed reply matters here.
        command.run(new ByteArrayInputStream((reply + "\r\r>").getBytes()), new ByteArrayOutputStream());
        return command;
    }

    /**
     * Both forms come from one run, so a failure separates a decoding error from a formatting one.
     */
    private void check(ObdCommand command, String reply, String plain, String text) throws Exception {
        reply(command, reply);
        assertEquals(plain, command.getFormattedResult());
        assertEquals(text, command.getFormattedResult(context));
    }

    @After
    public void metricUnits() {
        UnitSettings.setProvider(null);
    }

    @Test
    public void percentages() throws Exception {
        // 0x80 = 128, and 128 × 100 / 255 = 50.2%. Torque bytes are offset by 125, so 0x91 = 145
        // gives 20% and 0x64 = 100 gives -25%.
        check(new RelativeThrottlePositionCommand(), "41 45 80", "50.2%", "50.2%");
        check(new EnginePercentTorqueCommand(), "41 62 91", "20.0%", "20.0%");
        check(new EnginePercentTorqueCommand(), "41 62 64", "-25.0%", "-25.0%");
    }

    @Test
    public void pressuresInKpa() throws Exception {
        String kpa = context.getString(unit_pressure_kpa);
        // Fuel pressure is 3 kPa per count (0x64 → 300) and barometric pressure 1 kPa (0x65 →
        // 101). Rail pressure is 0.079 kPa per count of the two-byte value (0x0C80 = 3200 →
        // 252.8), and gauge rail pressure is 10 kPa per count (0x01F4 = 500 → 5000).
        check(new FuelPressureCommand(), "41 0A 64", "300.0kPa", "300.0" + kpa);
        check(new BarometricPressureCommand(), "41 33 65", "101.0kPa", "101.0" + kpa);
        check(new FuelRailPressureCommand(), "41 22 0C 80", "252.8kPa", "252.8" + kpa);
        check(new FuelRailGaugePressureCommand(), "41 23 01 F4", "5000.0kPa", "5000.0" + kpa);
    }

    @Test
    public void timesAndDistancesFollowTheUnits() throws Exception {
        // Two-byte values are read whole: 0x005A = 90 minutes and 0x0190 = 400 Nm. Runtime 0x0E4D
        // = 3661 s shows plainly in seconds but localized as h:mm:ss, 1:01:01.
        check(new TimeWithMilOnCommand(), "41 4D 00 5A", "90min", "90min");
        check(new EngineReferenceTorqueCommand(), "41 63 01 90", "400Nm", "400Nm");
        check(new EngineRuntimeCommand(), "41 1F 0E 4D", "3661s", "1:01:01");
        SpeedCommand speed = new SpeedCommand();
        check(speed, "41 0D 64", "100km/h", "100" + context.getString(unit_speed_kmh));
        DistanceMilOnCommand distance = new DistanceMilOnCommand();
        check(distance, "41 21 00 64", "100km", "100" + context.getString(unit_km));

        // From here the provider reports mph and miles; the commands decoded above are only
        // reformatted, not rerun.
        UnitSettings.setProvider(new UnitSettings.UnitProvider() {
            public SpeedUnit getSpeedUnit() { return SpeedUnit.MPH; }
            public DistanceUnit getDistanceUnit() { return DistanceUnit.MILES; }
            public TemperatureUnit getTemperatureUnit() { return TemperatureUnit.CELSIUS; }
        });
        // 100 km/h and 100 km convert to about 62.1 and show as 62, while the plain form on the
        // next check stays metric, so only the context form follows the units.
        assertEquals("62" + context.getString(unit_speed_mph), speed.getFormattedResult(context));
        assertEquals("62" + context.getString(unit_miles), distance.getFormattedResult(context));
        assertEquals("100km/h", speed.getFormattedResult());
    }

    @Test
    public void oxygenSensors() throws Exception {
        String ratio = context.getString(oxygen_sensor_fuel_air_equivalence_ratio) + ": ";
        String volts = context.getString(oxygen_sensor_voltage) + ": ";
        // Voltage is A / 200 (0x5A = 90 → 0.450 V), and trim is B × 100 / 128 − 100 (0x70 = 112 →
        // −12.5%).
        check(new OxygenSensorVoltageCommand(OxygenSensorVoltage.SENSOR_1), "41 14 5A 70",
                "0.450V; -12.5%", volts + "0.450" + context.getString(unit_voltage) + "\n"
                        + context.getString(oxygen_sensor_short_term_fuel_trim) + ": -12.5%");
        // Both two-byte halves scale over 65536: 0x8000 × 2 gives ratio 1.000, and 0x6666 × 8
        // gives 3.200 V.
        check(new WidebandVoltageCommand(WideRangeOxygenSensor.SENSOR_1), "41 24 80 00 66 66",
                "1.000; 3.200V", ratio + "1.000\n" + volts + "3.200" + context.getString(unit_voltage));
        // Ratio is 0x7F00 × 2 / 65536 = 0.992, and current is CD / 256 − 128, so 0x8180 gives 1.50
        // mA.
        check(new WidebandCurrentCommand(OxygenSensor.SENSOR_1), "41 34 7F 00 81 80",
                "0.992; 1.50mA", ratio + "0.992\n" + context.getString(oxygen_sensor_current) + ": 1.50 mA");
    }

    @Test
    public void statusBits() throws Exception {
        // 04 is a single status bit and maps to its own string; 03 sets two bits, which the
        // command reports as status 0 with the no-data text.
        check(new SecondaryAirStatusCommand(), "41 12 04", "Status: 4",
                context.getString(commanded_secondary_air_status_4));
        check(new SecondaryAirStatusCommand(), "41 12 03", "Status: 0",
                context.getString(fuel_system_status_no_data));
        // 0x13 sets bits 0, 1 and 4, and this PID packs four sensors per bank, giving bank 1
        // sensors 1 and 2 and bank 2 sensor 1.
        check(new OxygenSensorsPresentCommand(), "41 13 13", "Bank 1: 1, 2; Bank 2: 1",
                context.getString(bank_1) + ": 1, 2; " + context.getString(bank_2) + ": 1");
        // PID 1D packs two sensors per bank, so bits 0 and 5 of 0x21 mean bank 1 sensor 1 and bank
        // 3 sensor 2.
        check(new OxygenSensorsLocationCommand(), "41 1D 21", "Bank 1: 1; Bank 3: 2",
                context.getString(bank_1) + ": 1; " + context.getString(bank_3) + ": 2");
    }
}
