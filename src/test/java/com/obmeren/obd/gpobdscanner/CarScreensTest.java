/*
 * Opens the car screens on a demo connection and checks what they show: monitor states, the VIN
 * and protocol, an error view when no session exists, unbinding on an early stop, and the demo
 * warning. connectDemo turns on emulator mode, binds the service and waits for Connected. The
 * screens then load their data through the service, so each test idles the looper until the
 * expected rows exist. @After resets the session.
 */
package com.obmeren.obd.gpobdscanner;

import static com.obmeren.obd.gpobdscanner.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.obd.elm.carfix.R;
import com.obmeren.obd.gpobdscanner.activity.DtcActivity;
import com.obmeren.obd.gpobdscanner.activity.LiveDataActivity;
import com.obmeren.obd.gpobdscanner.activity.MainActivity;
import com.obmeren.obd.gpobdscanner.activity.MonitorTestsActivity;
import com.obmeren.obd.gpobdscanner.activity.VehicleInfoActivity;
import com.obmeren.obd.gpobdscanner.preferences.PreferenceStore;
import com.obmeren.obd.session.Session;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class CarScreensTest {

    @After
    public void disconnect() {
        Session.reset();
    }

    @Test
    public void monitorTestsShowEachMonitorsState() throws Exception {
        connectDemo();
        // Turning the warning off keeps its alert from opening over the screen under test.
        PreferenceStore.getInstance(app()).setShowDemoModeWarning(false);
        MonitorTestsActivity screen = launch(MonitorTestsActivity.class, new Intent(app(), MonitorTestsActivity.class));
        final LinearLayout continuous = (LinearLayout) screen.findViewById(R.id.ll_continuous_tests);
        final LinearLayout others = (LinearLayout) screen.findViewById(R.id.ll_noncontinuous_tests);
        // Waits for nine children in the non-continuous list and reads rows from index 1 on; by
        // then the continuous list holds four.
        idleUntil(() -> others.getChildCount() == 9);
        assertEquals(4, continuous.getChildCount());
        assertEquals(screen.getString(R.string.monitor_tests_result_completed), text(continuous.getChildAt(1), R.id.tv_subhead));
        // In the demo's reply, row 1 of the non-continuous list is not supported and row 2 has
        // completed.
        assertEquals(screen.getString(R.string.monitor_tests_result_not_supported), text(others.getChildAt(1), R.id.tv_subhead));
        assertEquals(screen.getString(R.string.monitor_tests_result_completed), text(others.getChildAt(2), R.id.tv_subhead));
    }

    @Test
    public void aFailedMonitorReadShowsTheErrorText() throws Exception {
        // Only the service is bound and nothing connects, so there is no session; the read fails
        // and the error view replaces the scroll view.
        registerService();
        MonitorTestsActivity screen = launch(MonitorTestsActivity.class, new Intent(app(), MonitorTestsActivity.class));
        final View error = screen.findViewById(R.id.tv_tests_error);
        idleUntil(() -> error.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, screen.findViewById(R.id.parent_scroll_view).getVisibility());
    }

    @Test
    public void aScreenStoppedBeforeTheServiceConnectsUnbindsIt() throws Exception {
        registerService();
        // The screen is created and started but the looper is not idled, so stop runs before the
        // bind completes and must still drop that connection.
        ActivityController<LiveDataActivity> screen = Robolectric.buildActivity(LiveDataActivity.class).create().start();
        assertEquals(1, shadowOf(app()).getBoundServiceConnections().size());
        screen.stop();
        assertTrue(shadowOf(app()).getBoundServiceConnections().isEmpty());
    }

    @Test
    public void vehicleInfoShowsTheVin() throws Exception {
        connectDemo();
        PreferenceStore.getInstance(app()).setShowDemoModeWarning(false);
        VehicleInfoActivity screen = launch(VehicleInfoActivity.class, new Intent(app(), VehicleInfoActivity.class));
        final LinearLayout other = (LinearLayout) screen.findViewById(R.id.ll_other_info);
        // With four children, the VIN sits at index 1 and the protocol text, written without
        // spaces, at index 3.
        idleUntil(() -> other.getChildCount() == 4);
        assertEquals("WD61681321J679217", text(other.getChildAt(1), R.id.tv_subhead));
        assertEquals("ISO14230-4(KWPFAST)", text(other.getChildAt(3), R.id.tv_subhead));
    }

    @Test
    public void theDemoWarningShowsOnCarScreensUntilDismissedForGood() throws Exception {
        setPreference("enable_emulator_mode_preference", true);
        registerService();
        PreferenceStore.getInstance(app()).setShowDemoModeWarning(true);
        // The first main launch may show the warning, and the reset discards it. The second launch
        // must show none, so the main screen does not raise the warning.
        launch(MainActivity.class, new Intent(app(), MainActivity.class));
        ShadowAlertDialog.reset();
        launch(MainActivity.class, new Intent(app(), MainActivity.class));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        launch(DtcActivity.class, new Intent(app(), DtcActivity.class));
        AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
        CheckBox dontShow = (CheckBox) warning.findViewById(R.id.chb);
        // Ticking the box before dismissing stores the choice, so the next DTC launch shows no
        // warning.
        dontShow.performClick();
        warning.dismiss();
        ShadowAlertDialog.reset();

        launch(DtcActivity.class, new Intent(app(), DtcActivity.class));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
