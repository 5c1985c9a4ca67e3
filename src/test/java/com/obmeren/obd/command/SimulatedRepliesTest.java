/*
 * Runs commands on their own simulated replies by passing getStream(index) as the input, then
 * checks the decoded text. A demo session on ISO 14230-4 KWP FAST with one ECU is created first,
 * and the After method resets it.
 */
package com.obmeren.obd.command;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;

import com.obmeren.obd.command.control.DescribeProtocolCommand;
import com.obmeren.obd.command.control.PidReader00;
import com.obmeren.obd.command.control.VoltageCommand;
import com.obmeren.obd.command.emission.FuelSystemStatusCommand;
import com.obmeren.obd.command.sensor.MafCommand;
import com.obmeren.obd.command.sensor.RpmCommand;
import com.obmeren.obd.command.temperature.AirIntakeTempCommand;
import com.obmeren.obd.commands.GeneralInfoTest;
import com.obmeren.obd.commands.MonitorTest;
import com.obmeren.obd.commands.ProtocolTest;
import com.obmeren.obd.commands.StoredDtcTest;
import com.obmeren.obd.core.commands.ObdCommand;
import com.obmeren.obd.sensor.EcuProtocol;
import com.obmeren.obd.session.Ecu;
import com.obmeren.obd.session.Session;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;

@RunWith(RobolectricTestRunner.class)
public class SimulatedRepliesTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void disconnect() {
        Session.reset();
    }

    /**
     * getStream(index) supplies the command's simulated reply at that index; the request bytes go
     * into a throwaway buffer.
     */
    private String demo(ObdCommand command, int index) throws Exception {
        command.run(command.getStream(index), new ByteArrayOutputStream());
        return command.getFormattedResult(context);
    }

    @Test
    public void commandsDecodeTheirOwnSimulatedReplies() throws Exception {
        // Session.init's return value is not kept here; the session only has to exist while the
        // commands run.
        Session.init(context, "demo", EcuProtocol.ISO_14230_4_KWP_FAST, new Ecu[] {new Ecu("ECU 1")}, true);
        RpmCommand rpm = new RpmCommand();
        demo(rpm, 0);
        assertEquals("4991RPM", rpm.getFormattedResult());
        StoredDtcTest stored = new StoredDtcTest();
        demo(stored, 0);
        // Stored codes come back as one string with a comma and a space after every code,
        // including the last.
        assertEquals("P1125, P3458, ", stored.getResult());
        assertEquals("12.03V", demo(new VoltageCommand(), 6));
        // Index 3 must decode to the KWP FAST protocol name with its spaces removed.
        assertEquals("ISO14230-4(KWPFAST)", demo(new DescribeProtocolCommand(), 3));
        assertEquals("15", demo(new MonitorTest(), 1));
        for (ObdCommand command : new ObdCommand[] {new GeneralInfoTest(), new ProtocolTest(),
                new PidReader00(), new MafCommand(), new FuelSystemStatusCommand(), new AirIntakeTempCommand()}) {
            // Indexes 0 to 4 of each listed command must each give a formatted result; the command
            // name labels any failure.
            for (int i = 0; i < 5; i++) {
                assertNotNull(command.getName(), demo(command, i));
            }
        }
    }
}
