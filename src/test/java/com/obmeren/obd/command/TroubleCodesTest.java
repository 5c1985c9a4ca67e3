/*
 * Checks how the stored and pending trouble-code commands turn adapter replies into code lists,
 * descriptions and a result status under different bus protocols. Each test first builds a one-ECU
 * session for the protocol, because the parsing depends on it. It then hands the command a reply
 * through CommandTestSupport.reply and reads the decoded state back, and @After clears the session
 * again.
 */
package com.obmeren.obd.command;

import static com.obmeren.obd.command.CommandTestSupport.reply;
import static com.obmeren.obd.resources.ResourceIds.StringIds.no_trouble_codes_result;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.obmeren.obd.commands.PendingDtcTest;
import com.obmeren.obd.commands.StoredDtcTest;
import com.obmeren.obd.response.NoDataResponse;
import com.obmeren.obd.sensor.EcuProtocol;
import com.obmeren.obd.session.Ecu;
import com.obmeren.obd.session.Session;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TroubleCodesTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private void connect(EcuProtocol protocol) {
        // Resetting first keeps a session left by another test from mixing into the new one.
        Session.reset();
        Session.init(context, "test", protocol, new Ecu[] {new Ecu("ECU 1")}, true);
    }

    @After
    public void disconnect() {
        Session.reset();
    }

    @Test
    public void canRepliesSkipTheCountAndStopAtP0000() throws Exception {
        connect(EcuProtocol.ISO_15765_4_CAN);
        // Under CAN the byte after the 43 mode byte is a code count, so 03 is skipped; 01 33 reads
        // as P0133, and 00 00 ends the list, leaving 02 34 unread.
        StoredDtcTest dtc = reply(new StoredDtcTest(), "43 03 01 33 00 00 02 34");
        assertEquals("P0133, ", dtc.getResult());
        assertTrue(dtc.getDescriptions().get("P0133").startsWith("O2 Sensor Circuit Slow Response"));
        assertEquals(-1, dtc.getResultStatus());
    }

    @Test
    public void nonCanRepliesDropEveryLineHeader() throws Exception {
        connect(EcuProtocol.ISO_9141_2);
        // Without CAN each line starts with its own 43, which is dropped per line. 01 33, 11 25
        // and C1 00 give P0133, P1125 and U0100, with the top two bits of C1 selecting U, and the
        // all-zero second line adds nothing.
        StoredDtcTest dtc = reply(new StoredDtcTest(), "43 01 33 11 25 C1 00\r43 00 00 00 00 00 00");
        assertEquals("P0133, P1125, U0100, ", dtc.getResult());
        assertNull(dtc.getDescriptions().get("P1125"));
    }

    @Test
    public void noDataMeansNoTroubleCodes() {
        connect(EcuProtocol.ISO_9141_2);
        PendingDtcTest pending = new PendingDtcTest();
        // NO DATA ends the run with an exception, yet the command afterwards formats as the
        // no-codes text with status 1, against -1 for the decoded CAN reply above.
        assertThrows(NoDataResponse.class, () -> reply(pending, "NO DATA"));
        assertEquals(context.getString(no_trouble_codes_result), pending.getFormattedResult(context));
        assertEquals(1, pending.getResultStatus());
    }
}
