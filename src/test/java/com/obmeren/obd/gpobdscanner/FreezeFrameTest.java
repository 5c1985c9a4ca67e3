/*
 * Opens FreezeFrameActivity over a demo connection and reads its rows: the freeze code at index 0,
 * then status and value rows. The free edition masks the code and row 5 but leaves row 4. A third
 * test opens the screen with only a registered service and no demo connection, and expects the
 * no-data text and an empty row list.
 */
package com.obmeren.obd.gpobdscanner;

import static com.obmeren.obd.gpobdscanner.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;

import com.obd.elm.carfix.R;
import com.obmeren.obd.gpobdscanner.activity.FreezeFrameActivity;
import com.obmeren.obd.gpobdscanner.preferences.PreferenceStore;
import com.obmeren.obd.session.Session;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FreezeFrameTest {

    @After
    public void disconnect() {
        Session.reset();
    }

    private LinearLayout open(boolean free) throws Exception {
        connectDemo();
        PreferenceStore.getInstance(app()).setShowDemoModeWarning(false);
        PreferenceStore.getInstance(app()).setFreeApp(free);
        FreezeFrameActivity screen = launch(FreezeFrameActivity.class, new Intent(app(), FreezeFrameActivity.class));
        final LinearLayout rows = (LinearLayout) screen.findViewById(R.id.ll_info);
        // The wait is for at least six rows, not an exact count, since the tests read indexes up
        // to 5.
        idleUntil(() -> rows.getChildCount() >= 6);
        return rows;
    }

    @Test
    public void theFreezeCodeComesFirstThenStatusAndValueRows() throws Exception {
        LinearLayout rows = open(false);
        assertEquals("P1125", text(rows.getChildAt(0), R.id.tv_title));
        assertNotEquals(app().getString(R.string.value_is_available_in_full_version), text(rows.getChildAt(5), R.id.tv_subhead));
    }

    @Test
    public void theFreeVersionMasksTheCodeAndTheValueRows() throws Exception {
        LinearLayout rows = open(true);
        assertEquals("P1**", text(rows.getChildAt(0), R.id.tv_title));
        String masked = app().getString(R.string.value_is_available_in_full_version);
        // In the free edition row 4 still shows its own text, while row 5 carries the masked
        // message.
        assertNotEquals(masked, text(rows.getChildAt(4), R.id.tv_subhead));
        assertEquals(masked, text(rows.getChildAt(5), R.id.tv_subhead));
    }

    @Test
    public void noFreezeCodesShowTheNoDataTextAndPollNothing() throws Exception {
        registerService();
        FreezeFrameActivity screen = launch(FreezeFrameActivity.class, new Intent(app(), FreezeFrameActivity.class));
        final View noData = screen.findViewById(R.id.tv_no_freeze_data);
        idleUntil(() -> noData.getVisibility() == View.VISIBLE);
        // The sleep and looper drain give any polling time to add rows; the list must stay empty.
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, ((LinearLayout) screen.findViewById(R.id.ll_info)).getChildCount());
    }
}
