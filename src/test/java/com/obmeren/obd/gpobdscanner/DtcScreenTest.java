/*
 * Drives DtcActivity over a demo connection in the full and free editions. openAndWait connects,
 * turns off the demo warning, sets the edition flag and launches the screen, then waits until the
 * permanent section has two children. Rows are then read by position: the general-info section's
 * value rows sit at indexes 1 to 5, and the stored, pending and permanent sections are read from
 * index 1. askToClear presses the clear button and checks the confirmation message before
 * returning the dialog, so each test chooses positive or negative itself.
 */
package com.obmeren.obd.gpobdscanner;

import static com.obmeren.obd.gpobdscanner.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.obd.elm.carfix.R;
import com.obmeren.obd.gpobdscanner.activity.DtcActivity;
import com.obmeren.obd.gpobdscanner.preferences.PreferenceStore;
import com.obmeren.obd.session.Session;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DtcScreenTest {

    /**
     * Set by openAndWait; section reads from it, so openAndWait must run before any lookup.
     */
    private DtcActivity dtc;

    @After
    public void disconnect() {
        Session.reset();
    }

    private LinearLayout section(int id) {
        return (LinearLayout) dtc.findViewById(id);
    }

    private void openAndWait(boolean free) throws Exception {
        connectDemo();
        // Both preferences are written before launch, so the screen already sees them when it
        // loads its rows.
        PreferenceStore.getInstance(app()).setShowDemoModeWarning(false);
        PreferenceStore.getInstance(app()).setFreeApp(free);
        dtc = launch(DtcActivity.class, new Intent(app(), DtcActivity.class));
        idleUntil(() -> section(R.id.ll_dtc_permanent).getChildCount() == 2);
    }

    private AlertDialog askToClear() {
        dtc.findViewById(R.id.btn_clean_dtc).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(dtc.getString(R.string.before_clean_dtc_dialog_message), shadowOf(dialog).getMessage().toString());
        return dialog;
    }

    @Test
    public void theFullVersionShowsEveryRowAndClearingRerunsThem() throws Exception {
        openAndWait(false);
        LinearLayout general = section(R.id.ll_dtc_general_info);
        // Six children: the one at index 0 plus the five value rows checked below.
        assertEquals(6, general.getChildCount());
        assertEquals(dtc.getString(com.obmeren.obd.resources.ResourceIds.StringIds.status_on), text(general.getChildAt(1), R.id.tv_subhead));
        assertEquals(dtc.getResources().getQuantityString(com.obmeren.obd.resources.ResourceIds.ViewIds.dct_number, 2, 2),
                text(general.getChildAt(2), R.id.tv_subhead));
        // Voltage varies, so it is matched by pattern: any reading from 10.00V to 19.99V, such as
        // 12.60V, passes.
        assertEquals(true, text(general.getChildAt(3), R.id.tv_subhead).matches("1\\d\\.\\d\\dV"));
        // The protocol is shown with its spaces removed, unlike the spaced form in the main status
        // line.
        assertEquals("ISO14230-4(KWPFAST)", text(general.getChildAt(4), R.id.tv_subhead));
        assertEquals("15", text(general.getChildAt(5), R.id.tv_subhead));

        View stored = section(R.id.ll_dtc).getChildAt(1);
        // The second stored code is nested in the first row's dtc_container rather than being its
        // own child of ll_dtc.
        View second = ((LinearLayout) stored.findViewById(R.id.dtc_container)).getChildAt(0);
        assertEquals("P3458 P1125", text(stored, R.id.tv_title) + " " + text(second, R.id.tv_title));
        assertEquals(dtc.getString(R.string.dtc_description_not_available), text(stored, R.id.tv_subhead));
        String noCodes = dtc.getString(com.obmeren.obd.resources.ResourceIds.StringIds.no_trouble_codes_result);
        assertEquals(noCodes, text(section(R.id.ll_dtc_pending).getChildAt(1), R.id.tv_subhead));
        assertEquals(noCodes, text(section(R.id.ll_dtc_permanent).getChildAt(1), R.id.tv_subhead));

        // Confirming the clear shows the success toast. Right after it, the general section is
        // down to one child while the screen reloads, then it refills to six.
        askToClear().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(() -> dtc.getString(R.string.toast_dtc_cleaned_success).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, section(R.id.ll_dtc_general_info).getChildCount());
        idleUntil(() -> section(R.id.ll_dtc_permanent).getChildCount() == 2);
        assertEquals(6, section(R.id.ll_dtc_general_info).getChildCount());
    }

    @Test
    public void theFreeVersionMasksAndNoKeepsTheCodes() throws Exception {
        openAndWait(true);
        View stored = section(R.id.ll_dtc).getChildAt(1);
        View second = ((LinearLayout) stored.findViewById(R.id.dtc_container)).getChildAt(0);
        // In the free edition the first code stays whole, while a later one is starred: here P1125
        // shows as P1**.
        assertEquals("P3458 P1**", text(stored, R.id.tv_title) + " " + text(second, R.id.tv_title));
        assertEquals(dtc.getString(R.string.dtc_available_in_full_version), text(second, R.id.tv_subhead));

        askToClear().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Declining has no event to wait on, so the test sleeps and drains the main looper to let
        // any clear job show a toast. None may appear, and the six rows must stay.
        Thread.sleep(1500);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals(6, section(R.id.ll_dtc_general_info).getChildCount());
    }
}
