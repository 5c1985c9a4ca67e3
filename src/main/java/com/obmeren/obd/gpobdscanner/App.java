/*
 * Sets up the application process: on creation it starts Fabric with the Crashlytics and Answers
 * kits, then installs three adapters into static hooks used by the OBD library code. Log2 messages
 * are passed to Crashlytics.log. Events sent through EventDispatcher become Answers custom events
 * carrying the same name and parameters. UnitSettings lookups are answered from SettingsActivity
 * using the application context. Log2 and EventDispatcher call their hook directly, so library
 * code that logs or dispatches events depends on onCreate having run first; UnitSettings falls
 * back to its defaults until then.
 */
package com.obmeren.obd.gpobdscanner;

import android.app.Application;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.obmeren.obd.gpobdscanner.activity.SettingsActivity;
import com.obmeren.obd.gpobdscanner.logging.LogTree;
import com.obmeren.obd.gpobdscanner.logging.Logger;
import com.obmeren.obd.session.Session;
import com.obmeren.obd.util.AnalyticsEvent;
import com.obmeren.obd.util.EventDispatcher;
import com.obmeren.obd.util.EventListener;
import com.obmeren.obd.util.Log2;
import com.obmeren.obd.util.LogWriter;
import com.obmeren.obd.util.unit.DistanceUnit;
import com.obmeren.obd.util.unit.SpeedUnit;
import com.obmeren.obd.util.unit.TemperatureUnit;
import com.obmeren.obd.util.unit.UnitSettings;

import io.fabric.sdk.android.Fabric;

public class App extends Application {
    private static final String className = App.class.getName();

    private static Session session;

    /**
     * Routes library log messages into Crashlytics.log.
     */
    private LogWriter logWriter = new LogWriter() {
        @Override
        public void write(String message) {
            Crashlytics.log(message);
        }
    };

    /**
     * Copies the event name and every parameter into a CustomEvent, then passes it to Answers.
     */
    private EventListener eventListener = new EventListener() {
        @Override
        public void accept(AnalyticsEvent event) {
            CustomEvent builder = new CustomEvent(event.getEventName());
            for (String key : event.getParams().keySet()) {
                builder.putCustomAttribute(key, event.getParams().get(key));
            }
            Answers.getInstance().logCustom(builder);
        }
    };

    /**
     * Each getter asks SettingsActivity again on every call and keeps nothing here, so a unit the
     * user changes is picked up by the next UnitSettings lookup.
     */
    private UnitSettings.UnitProvider unitSettingsProvider = new UnitSettings.UnitProvider() {
        @Override
        public SpeedUnit getSpeedUnit() {
            return SettingsActivity.getSpeedUnit(getApplicationContext());
        }

        @Override
        public DistanceUnit getDistanceUnit() {
            return SettingsActivity.getDistanceUnit(getApplicationContext());
        }

        @Override
        public TemperatureUnit getTemperatureUnit() {
            return SettingsActivity.getTemperatureUnit(getApplicationContext());
        }
    };

    public static void setSession(Session session) {
        App.session = session;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.debug(className, "#onCreate()");

        // The kits are started first, so the writer and listener installed below call into
        // Crashlytics and Answers after Fabric has been initialised.
        Fabric.with(
                new Fabric.Builder(this)
                        .kits(new Crashlytics(), new Answers())
                        .logger(new LogTree(Log.ASSERT))
                        .build());

        Log2.setWriter(logWriter);
        EventDispatcher.setListener(eventListener);
        UnitSettings.setProvider(unitSettingsProvider);
    }
}
