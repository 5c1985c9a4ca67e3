/*
 * Exercises the live-data parameter picker over a demo connection. The tests cover the switch
 * between supported and all parameters, the per-edition cap on checked items, and saving a choice
 * so a relaunch polls it without asking. open writes the edition, supported-list and
 * saved-position preferences before building the activity. It clears recorded dialogs, so
 * parameterDialog finds this launch's picker. Clicking a row through check toggles it, which the
 * uncheck loop relies on.
 */
package com.obmeren.obd.gpobdscanner;

import static com.obmeren.obd.gpobdscanner.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.obd.elm.carfix.R;
import com.obmeren.obd.command.control.VoltageCommand;
import com.obmeren.obd.core.commands.ObdCommand;
import com.obmeren.obd.gpobdscanner.activity.LiveDataActivity;
import com.obmeren.obd.gpobdscanner.preferences.PreferenceStore;
import com.obmeren.obd.session.Session;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class LiveDataTest {

    /**
     * The picker dialog and its list are set by awaitDialog; check needs list to be set first.
     */
    private Dialog dialog;
    private ListView list;

    @After
    public void disconnect() {
        Session.reset();
    }

    private ActivityController<LiveDataActivity> open(boolean free, String saved) throws Exception {
        connectDemo();
        PreferenceStore store = PreferenceStore.getInstance(app());
        store.setShowDemoModeWarning(false);
        store.setFreeApp(free);
        store.setCarSupportedPidList(true);
        store.setSelectedParamPositions(saved);
        // Clearing recorded dialogs here means later lookups see only dialogs from this launch.
        ShadowDialog.reset();
        return Robolectric.buildActivity(LiveDataActivity.class, new Intent(app(), LiveDataActivity.class)).setup();
    }

    private void awaitDialog() throws Exception {
        dialog = parameterDialog();
        list = (ListView) dialog.findViewById(R.id.lv_params);
    }

    private void check(int position) {
        shadowOf(list).performItemClick(position);
    }

    @Test
    public void theDialogListsSupportedParametersAndTheCheckboxSwitchesToAll() throws Exception {
        open(false, "");
        awaitDialog();
        // The supported list begins with the voltage command.
        assertTrue(list.getAdapter().getItem(0) instanceof VoltageCommand);
        int supported = list.getAdapter().getCount();
        check(2);
        ObdCommand chosen = (ObdCommand) list.getAdapter().getItem(2);

        // Switching to the full list lengthens it and keeps the checked command checked at its new
        // position. That position is found as the key of the single true entry in the checked
        // positions.
        dialog.findViewById(R.id.chb_list_type).performClick();
        assertTrue(list.getAdapter().getCount() > supported);
        int moved = list.getCheckedItemPositions().indexOfValue(true);
        assertEquals(chosen, list.getAdapter().getItem(list.getCheckedItemPositions().keyAt(moved)));

        // Switching back restores the original count and re-checks position 2.
        dialog.findViewById(R.id.chb_list_type).performClick();
        assertEquals(supported, list.getAdapter().getCount());
        assertTrue(list.isItemChecked(2));
    }

    @Test
    public void theFreeVersionStopsAtTwoParameters() throws Exception {
        open(true, "");
        awaitDialog();
        check(0);
        check(1);
        check(2);
        // The third click is refused, leaving two checked. The toast names 5, the cap of the full
        // edition.
        assertEquals(2, list.getCheckedItemCount());
        assertEquals(String.format(Locale.US, app().getString(R.string.toast_limit_checked_commands_in_full_version), 5),
                ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theFullVersionPollsItsChoiceAndRestoresIt() throws Exception {
        ActivityController<LiveDataActivity> first = open(false, "");
        awaitDialog();
        for (int i = 0; i < 6; i++) {
            check(i);
        }
        // Six clicks leave five checked; the sixth is refused with the full-edition limit toast.
        assertEquals(5, list.getCheckedItemCount());
        assertEquals(String.format(Locale.US, app().getString(R.string.toast_limit_checked_commands), 5),
                ShadowToast.getTextOfLatestToast());
        // Clicking 4, 3, 2 and 1 again unchecks them. That leaves position 0, which OK saves as
        // the comma-terminated list "0,".
        for (int i = 4; i > 0; i--) {
            check(i);
        }
        dialog.findViewById(R.id.btn_ok).performClick();
        assertEquals("0,", PreferenceStore.getInstance(app()).getSelectedParamPositions());

        final LinearLayout rows = (LinearLayout) first.get().findViewById(R.id.ll_info);
        // The test first waits for one row with a value, then for that value to change, which
        // shows the choice is polled repeatedly rather than read once.
        idleUntil(() -> rows.getChildCount() == 1 && !text(rows.getChildAt(0), R.id.tv_subhead).isEmpty());
        final String firstValue = text(rows.getChildAt(0), R.id.tv_subhead);
        idleUntil(() -> !text(rows.getChildAt(0), R.id.tv_subhead).equals(firstValue));
        // The first screen is paused and stopped before the second is built, so only one instance
        // is active.
        first.pause().stop();

        ShadowDialog.reset();
        LiveDataActivity again = Robolectric.buildActivity(LiveDataActivity.class,
                new Intent(app(), LiveDataActivity.class)).setup().get();
        final LinearLayout restored = (LinearLayout) again.findViewById(R.id.ll_info);
        idleUntil(() -> restored.getChildCount() == 1);
        assertEquals(new VoltageCommand().getName(), text(restored.getChildAt(0), R.id.tv_title));
        Dialog last = ShadowDialog.getLatestDialog();
        // On relaunch the saved position is used: the voltage row appears, and the latest dialog,
        // if any, is not the picker.
        assertTrue(last == null || last.findViewById(R.id.lv_params) == null);
    }
}
