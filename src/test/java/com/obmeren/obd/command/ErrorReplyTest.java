/*
 * Checks how an RPM command handles the adapter's error replies. Each one throws its own
 * ResponseBase subtype and leaves the matching localized message as the formatted result. It also
 * sets the result status to 0, which reads as -1 once the command is marked supported. A later
 * good reply clears the error.
 */
package com.obmeren.obd.command;

import static com.obmeren.obd.command.CommandTestSupport.reply;
import static com.obmeren.obd.resources.ResourceIds.StringIds.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.content.Context;

import com.obmeren.obd.command.sensor.RpmCommand;
import com.obmeren.obd.response.NoDataResponse;
import com.obmeren.obd.response.ResponseBase;
import com.obmeren.obd.response.UnableToConnectResponse;
import com.obmeren.obd.response.UnknownCommandResponse;
import com.obmeren.obd.response.UnsupportedCommandResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ErrorReplyTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private void assertError(String reply, Class<? extends ResponseBase> type, int text) {
        RpmCommand rpm = new RpmCommand();
        // The command keeps its error state after the throw, and the asserts that follow read that
        // state.
        assertThrows(type, () -> reply(rpm, reply));
        assertEquals(context.getString(text), rpm.getFormattedResult(context));
        assertEquals(0, rpm.getResultStatus());
        rpm.markSupported();
        assertEquals(-1, rpm.getResultStatus());
    }

    @Test
    public void errorRepliesThrowAndShowTheirText() {
        assertError("NO DATA", NoDataResponse.class, no_data_exception_result);
        assertError("?", UnknownCommandResponse.class, misunderstood_command_exception_result);
        // A SEARCHING... line comes before the error, yet the UNABLE TO CONNECT line still decides
        // the exception type.
        assertError("SEARCHING...\rUNABLE TO CONNECT", UnableToConnectResponse.class,
                unable_to_connect_exception_result);
        // A 7F negative reply to mode 01 is treated as unsupported, not decoded as data.
        assertError("7F 01 12", UnsupportedCommandResponse.class, unsupported_command_exception_result);
    }

    @Test
    public void anEchoedCommandIsSkippedAndTheNextRunClearsTheError() throws Exception {
        RpmCommand rpm = new RpmCommand();
        // Both runs skip the echoed 01 0C line; in the second run 0x1AF8 = 6904, and 6904 / 4 =
        // 1726, with status 1.
        assertThrows(NoDataResponse.class, () -> reply(rpm, "01 0C\rNO DATA"));
        reply(rpm, "01 0C\r41 0C 1A F8");
        assertEquals("1726RPM", rpm.getFormattedResult());
        assertEquals(1, rpm.getResultStatus());
    }
}
