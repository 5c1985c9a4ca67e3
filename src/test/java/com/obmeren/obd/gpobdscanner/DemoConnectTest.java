/*
 * Checks that connecting in demo mode sets the shared Session to the ISO_14230_4_KWP_FAST protocol
 * with one ECU and reports that in the main status line. It also checks that DtcActivity, opened
 * before any connection with only the emulator preference and a registered service, still fills
 * its permanent section.
 */
package com.obmeren.obd.gpobdscanner;

import static com.obmeren.obd.gpobdscanner.AppTestSupport.*;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obd.elm.carfix.R;
import com.obmeren.obd.gpobdscanner.activity.DtcActivity;
import com.obmeren.obd.gpobdscanner.activity.MainActivity;
import com.obmeren.obd.sensor.EcuProtocol;
import com.obmeren.obd.session.Session;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DemoConnectTest {

    @After
    public void disconnect() {
        // Session is process-wide static state, so it is reset after each test to keep one test's
        // connection from reaching the next.
        Session.reset();
    }

    @Test
    public void connectBuildsTheDemoSession() throws Exception {
        MainActivity main = connectDemo();
        assertEquals(EcuProtocol.ISO_14230_4_KWP_FAST, Session.getInstance().getProtocol());
        assertEquals(1, Session.getInstance().getEcuNames().length);
        assertEquals(main.getString(R.string.status_connected, "ISO 14230-4 (KWP FAST)", 1),
                ((TextView) main.findViewById(R.id.tv_status)).getText().toString());
    }

    @Test
    public void aCarScreenBeforeConnectingDoesNotCrash() throws Exception {
        setPreference("enable_emulator_mode_preference", true);
        registerService();
        DtcActivity dtc = launch(DtcActivity.class, new Intent(app(), DtcActivity.class));
        final LinearLayout permanent = (LinearLayout) dtc.findViewById(R.id.ll_dtc_permanent);
        // Two children in the permanent section mark the screen as loaded; the test passes if it
        // gets there without throwing.
        idleUntil(() -> permanent.getChildCount() == 2);
    }
}
