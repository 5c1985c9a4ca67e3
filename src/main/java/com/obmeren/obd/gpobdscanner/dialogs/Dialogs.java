/*
 * Static helpers that build and show list and message dialogs. The main menu lists MainMenuItems
 * and routes each pick by its menu id: some ids open more dialogs here, and others go back to the
 * caller through MenuListener. The user guide lists UserGuideItems and opens a UserGuideDialog at
 * the tapped row, which then pages through the same items.
 */
package com.obmeren.obd.gpobdscanner.dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.c.a.a.h;
import com.obd.elm.carfix.R;
import com.obmeren.obd.util.AnalyticsEvent;
import com.obmeren.obd.util.EventDispatcher;
import com.obmeren.obd.gpobdscanner.adapter.TextListAdapter;
import com.obmeren.obd.gpobdscanner.menu.MainMenuItems;
import com.obmeren.obd.gpobdscanner.menu.UserGuideItems;

import java.util.Locale;

/**
 * Helper methods that show app dialogs.
 */
public class Dialogs {

    public static void showUserGuide(final Context context) {
        final UserGuideItems items = new UserGuideItems(context);
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setAdapter(new TextListAdapter(context, items), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int position) {
                        // The list position is passed as the page index, so the adapter rows and
                        // the guide pages must follow the same UserGuideItems order.
                        new UserGuideDialog(context, items, position).show();
                    }
                });
        builder.create().show();
    }

    public static void showMainMenu(final Context context, final MenuListener listener) {
        final MainMenuItems items = new MainMenuItems();
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setAdapter(new TextListAdapter(context, items), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int position) {
                        // The position is mapped to a menu id through the same items instance the
                        // adapter shows, so the id, not the row order, decides the action.
                        int menuId = items.get(position).getMenuId();
                        switch (menuId) {
                            case R.id.main_menu_rate_app:
                                h.a(context).a(true);
                                break;
                            case R.id.main_menu_user_guide:
                                showUserGuide(context);
                                break;
                            case R.id.main_menu_about_app:
                                new AboutAppDialog(context).show();
                                break;
                            // These three ids go to the listener, leaving the work to the caller;
                            // ids not in the switch do nothing.
                            case R.id.main_menu_full_report:
                            case R.id.main_menu_ecu:
                            case R.id.main_menu_exit:
                                listener.onMenuItemSelected(menuId);
                                break;
                        }
                    }
                });
        builder.create().show();
    }

    public static void showPromoDialog(final Context context, String message) {
        // The analytics event is dispatched before the dialog is built, once per call.
        EventDispatcher.dispatch(new AnalyticsEvent("PROMO_DIALOG_SHOW"));
        // The message is a format pattern filled with the developer email; because the dialog is
        // not cancelable, back presses and outside taps do not close it, so it is dismissed
        // through its OK button.
        new AlertDialog.Builder(context)
                .setMessage(String.format(Locale.US, message, context.getString(R.string.developer_email)))
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setCancelable(false).create().show();
    }

    /**
     * Callback for the menu ids that Dialogs does not handle itself.
     */
    public interface MenuListener {
        void onMenuItemSelected(int menuId);
    }
}
