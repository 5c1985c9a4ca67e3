// Stand-in for the Answers kit: custom events are written to android.util.Log, nothing is sent.
package com.b.a.a;

import a.a.a.a.Kit;
import android.util.Log;

public class a_2 extends Kit {
    private static final String TAG = "Answers";
    private static volatile a_2 instance;

    public a_2() {
        instance = this;
    }

    /** The instance: the last one created (the one handed to Fabric), or a fresh one. */
    public static synchronized a_2 c() {
        return instance != null ? instance : new a_2();
    }

    /** Logs a custom event. */
    public void a(k event) {
        Log.i(TAG, "event " + event.name() + " " + event.attributes());
    }
}
