package com.obmeren.obd.gpobdscanner;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import com.obd.elm.carfix.R;
import com.obmeren.obd.gpobdscanner.activity.MainActivity;
import com.obmeren.obd.gpobdscanner.activity.SplashActivity;
import com.obmeren.obd.gpobdscanner.service.ObdService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * What the host does for the app: binds its service, launches what it starts, runs its looper.
 */
public final class AppTestSupport {

    private AppTestSupport() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    public static void setPreference(String key, Object value) {
        android.content.SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(app()).edit();
        // Booleans stay booleans; anything else is stored as its string, so a port 35000 becomes
        // "35000". commit is synchronous, so the next read sees the value.
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            editor.putString(key, String.valueOf(value));
        }
        editor.commit();
    }

    /** The service that the last registerService made. */
    public static ObdService service;

    /**
     * Maps the ObdService intent to this instance's binder, so bindService from any screen reaches
     * it. Call this before launching screens that bind; each call replaces service.
     */
    public static ObdService registerService() {
        service = Robolectric.setupService(ObdService.class);
        shadowOf(app()).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(app(), ObdService.class), new ComponentName(app(), ObdService.class),
                service.onBind(null));
        return service;
    }

    /** Runs the splash until it starts the next screen, and returns that screen's intent. */
    public static Intent startFromSplash() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Three seconds of looper time for the splash. The result is null when the splash starts
        // nothing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return shadowOf(splash).getNextStartedActivity();
    }

    public static <T extends Activity> T launch(Class<T> type, Intent intent) {
        // setup drives the screen through create, start and resume.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Turns the demo setting on and connects from the main screen, as a user does. */
    public static MainActivity connectDemo() throws InterruptedException {
        setPreference("enable_emulator_mode_preference", true);
        registerService();
        MainActivity main = launch(MainActivity.class, new Intent(app(), MainActivity.class));
        main.findViewById(R.id.btn_connect).performClick();
        final TextView status = (TextView) main.findViewById(R.id.tv_status);
        // Any "Connected…" text ends the wait; the protocol and ECU count are not checked.
        idleUntil(() -> status.getText().toString().startsWith("Connected"));
        return main;
    }

    public static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Waits for live data's parameter dialog and lays it out, so its rows can be clicked. */
    public static Dialog parameterDialog() throws InterruptedException {
        idleUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.lv_params) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Laid out at 480 × 4000 exactly, so the list creates a view for every item; without
        // layout there are no rows to click.
        View root = dialog.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 4000);
        return dialog;
    }

    /** Runs the main looper until the service's results have arrived. */
    public static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // Polls for at most 30 s. The main looper runs between checks so results posted from the
        // service's threads are delivered; the 20 ms sleep gives those threads time.
        long end = System.currentTimeMillis() + 30000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // One last run and check, so a condition met in the final sleep still passes and a miss
        // fails with "timed out".
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", done.getAsBoolean());
    }
}
