/*
 * Walks the menu of a demo-connected MainActivity: the paged user guide, about and rate, the ECU
 * picker, exit, and the free edition's ad banner. pick opens the menu dialog, clicks an item by
 * position and drains the main looper. That way the item's dialog or action has happened before
 * the test reads ShadowDialog or ShadowAlertDialog. Positions used here are 0 for ECUs, 2 for
 * rate, 3 for the guide, 4 for about and 5 for exit.
 */
package com.obmeren.obd.gpobdscanner;

import static com.obmeren.obd.gpobdscanner.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.obd.elm.carfix.R;
import com.obmeren.obd.gpobdscanner.activity.MainActivity;
import com.obmeren.obd.gpobdscanner.preferences.PreferenceStore;
import com.obmeren.obd.gpobdscanner.service.Connection;
import com.obmeren.obd.session.Session;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.net.Socket;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {

    @After
    public void disconnect() {
        Session.reset();
    }

    /** Opens the main menu and picks the item at this position. */
    private void pick(MainActivity main, int position) {
        main.findViewById(R.id.btn_menu).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(position);
        // Draining runs work posted to the main thread by the click before pick returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String guidePage() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_title)).getText().toString();
    }

    @Test
    public void theUserGuidePagesThroughItsFourTopics() throws Exception {
        MainActivity main = connectDemo();
        pick(main, 3);
        // The guide item opens a list. Its first entry starts the paged guide on the intro page,
        // where Previous is disabled.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals(main.getString(R.string.user_guide_menu_intro), guidePage());
        assertFalse(ShadowDialog.getLatestDialog().findViewById(R.id.btn_previous).isEnabled());
        int[] topics = {R.string.user_guide_menu_about_obd_standard, R.string.user_guide_menu_connection_issue,
                R.string.user_guide_menu_clear_codes_issue};
        // Next steps through the remaining three topics in order. After the last one, Next is
        // disabled and Previous goes back one page.
        for (int topic : topics) {
            ShadowDialog.getLatestDialog().findViewById(R.id.btn_next).performClick();
            assertEquals(main.getString(topic), guidePage());
        }
        assertFalse(ShadowDialog.getLatestDialog().findViewById(R.id.btn_next).isEnabled());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_previous).performClick();
        assertEquals(main.getString(R.string.user_guide_menu_connection_issue), guidePage());
    }

    @Test
    public void aboutShowsTheVersionAndRateOpensTheStorePage() throws Exception {
        MainActivity main = connectDemo();
        pick(main, 4);
        Dialog about = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) about.findViewById(R.id.app_version)).getText().toString().endsWith("1.22"));
        assertTrue(((TextView) about.findViewById(R.id.tv_short_description)).getText().toString()
                .contains(main.getString(R.string.developer_email)));

        pick(main, 2);
        // Rating starts an activity whose data string is the store page for the app's package.
        Intent store = shadowOf(app()).getNextStartedActivity();
        assertEquals("market://details?id=com.obd.elm.carfix", store.getDataString());
    }

    @Test
    public void ecuListsTheSessionsEcusAndExitEndsTheSession() throws Exception {
        MainActivity main = connectDemo();
        pick(main, 0);
        AlertDialog ecus = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(1, ecus.getListView().getAdapter().getCount());
        assertEquals("ECU 1", ecus.getListView().getAdapter().getItem(0));
        shadowOf(ecus).clickOnItem(0);
        // Choosing the single listed ECU makes position 0 the active one.
        assertEquals(0, Session.getInstance().getActiveEcuPosition());

        // A plain unconnected Socket is wrapped in a Connection so the test can see whether exit
        // closes it.
        Socket socket = new Socket();
        service.setConnection(new Connection(socket));
        // Exit closes the socket, clears the service's connection and the Session, and finishes
        // the activity.
        pick(main, 5);
        assertTrue(socket.isClosed());
        assertNull(service.getConnection());
        assertNull(Session.getInstance());
        assertTrue(main.isFinishing());
    }

    @Test
    public void theFreeAppsBannerStaysHiddenWhenNoAdLoads() throws Exception {
        // The free flag is written before connectDemo, which returns the MainActivity being
        // checked.
        PreferenceStore.getInstance(app()).setFreeApp(true);
        MainActivity main = connectDemo();
        View banner = ((FrameLayout) main.findViewById(R.id.ad_container)).getChildAt(0);
        // The looper is drained before visibility is read, so a banner with no loaded ad has had
        // its chance to be hidden.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, banner.getVisibility());
    }
}
