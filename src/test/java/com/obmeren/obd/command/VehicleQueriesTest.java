/*
 * Exercises several vehicle queries one reply at a time: VIN, monitor status, the supported-PID
 * map and the first probe on a protocol. Most tests pass a reply string through
 * CommandTestSupport.reply and read the decoded fields. The VIN test instead initialises a KWP
 * session and lets the command read its own stream. @After resets the session after every test.
 */
package com.obmeren.obd.command;

import static com.obmeren.obd.command.CommandTestSupport.reply;
import static com.obmeren.obd.resources.ResourceIds.StringIds.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.obmeren.obd.command.control.GetPidsCommand;
import com.obmeren.obd.command.control.PidReader00;
import com.obmeren.obd.command.sensor.RpmCommand;
import com.obmeren.obd.command.sensor.ThrottlePositionCommand;
import com.obmeren.obd.command.temperature.EngineCoolantTempCommand;
import com.obmeren.obd.commands.BaseMonitorStatusCommand.MonitorTestResult;
import com.obmeren.obd.commands.MonitorStatusCommand;
import com.obmeren.obd.commands.VinCommand;
import com.obmeren.obd.response.UnableToConnectResponse;
import com.obmeren.obd.sensor.EcuProtocol;
import com.obmeren.obd.session.Ecu;
import com.obmeren.obd.session.Session;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class VehicleQueriesTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void disconnect() {
        Session.reset();
    }

    @Test
    public void vinDecodesFromItsSimulatedReply() throws Exception {
        Session.init(context, "test", EcuProtocol.ISO_14230_4_KWP_FAST, new Ecu[] {new Ecu("ECU 1")}, true);
        VinCommand vin = new VinCommand();
        // The command reads from its own getStream(0) for the session set up above, and what it
        // writes goes to a buffer nobody reads.
        vin.run(vin.getStream(0), new ByteArrayOutputStream());
        assertEquals("WD61681321J679217", vin.getFormattedResult(context));
    }

    @Test
    public void monitorsOfASparkEngine() throws Exception {
        // After 41 01 come bytes A to D: 00, then 07 (the first three continuous monitors
        // supported, bit 3 clear for a spark engine), then 65 and 04.
        MonitorStatusCommand status = reply(new MonitorStatusCommand(), "41 01 00 07 65 04");
        List<MonitorTestResult> continuous = status.getContinuousMonitors(context);
        assertEquals(context.getString(components_monitor_test), continuous.get(0).getName());
        assertTrue(continuous.get(0).isIncomplete() && continuous.get(0).isComplete());

        List<MonitorTestResult> others = status.getNonContinuousMonitors(context);
        // Non-continuous monitors come back in reverse bit order, so index 7 is bit 0 (catalyst)
        // and index 5 is bit 2 (evaporative). 65 sets bits 0 and 2, and 04 in byte D sets only bit
        // 2, which is why only the evaporative entry reports isComplete false.
        assertEquals(8, others.size());
        MonitorTestResult catalyst = others.get(7);
        assertEquals(context.getString(catalyst_monitor_test), catalyst.getName());
        assertTrue(catalyst.isIncomplete() && catalyst.isComplete());
        MonitorTestResult evaporative = others.get(5);
        assertTrue(evaporative.isIncomplete());
        assertFalse(evaporative.isComplete());
        assertFalse(others.get(0).isIncomplete());
    }

    @Test
    public void monitorsOfACompressionEngine() throws Exception {
        // Byte B 0F sets bit 3, so the same eight slots take compression-engine names, with
        // EGR/VVT first and NMHC catalyst last.
        MonitorStatusCommand status = reply(new MonitorStatusCommand(), "41 01 00 0F 01 00");
        List<MonitorTestResult> others = status.getNonContinuousMonitors(context);
        assertEquals(context.getString(egr_vvt_monitor_test), others.get(0).getName());
        assertEquals(context.getString(NMHC_catalyst_monitor_test), others.get(7).getName());
    }

    @Test
    public void pidMapIsKeyedLikeTheCommands() throws Exception {
        // The 32 bits of BE 1F E8 11 stand for PIDs 01 to 20 in order. Keys are unpadded hex as
        // getPid returns them, so "2" is the clear second bit of BE and "20" is the last bit of
        // 11.
        Map<String, Boolean> supported = reply(new PidReader00(), "41 00 BE 1F E8 11").getSupported();
        assertTrue(supported.get(new RpmCommand().getPid()));
        assertTrue(supported.get(new EngineCoolantTempCommand().getPid()));
        assertTrue(supported.get(new ThrottlePositionCommand().getPid()));
        assertFalse(supported.get("2"));
        assertTrue(supported.get("20"));
        assertEquals(32, supported.size());
    }

    @Test
    public void aProbeOnAProtocolWithoutABusThrows() {
        // The echoed command and the SEARCHING... line come before the error line, which still
        // ends the run in an exception.
        assertThrows(UnableToConnectResponse.class,
                () -> reply(new GetPidsCommand("0100"), "0100\rSEARCHING...\rUNABLE TO CONNECT"));
    }
}
