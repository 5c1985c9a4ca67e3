// Stand-in for the Answers kit: custom events are written to android.util.Log, nothing is sent.
package com.crashlytics.android.answers;

import io.fabric.sdk.android.Kit;
import android.util.Log;

public class Answers extends Kit {
    private static final String TAG = "Answers";
    private static volatile Answers instance;

    public Answers() {
        instance = this;
    }

    /** The instance: the last one created (the one handed to Fabric), or a fresh one. */
    public static synchronized Answers getInstance() {
        return instance != null ? instance : new Answers();
    }

    /** Logs a custom event. */
    public void logCustom(CustomEvent event) {
        Log.i(TAG, "event " + event.name() + " " + event.attributes());
    }
}
