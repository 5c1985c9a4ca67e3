// Stand-in for Fabric: holds the kits and log tree the app hands it and remembers that it was
// initialised; nothing networks.
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class Fabric {
    private static volatile Fabric instance;

    private final Context context;
    private final List<Kit> kits;
    private final DefaultLogger logger;

    private Fabric(Context context, List<Kit> kits, DefaultLogger logger) {
        this.context = context;
        this.kits = Collections.unmodifiableList(new ArrayList<Kit>(kits));
        this.logger = logger;
    }

    /** Initialises Fabric with the built instance; the first call wins, later ones are ignored. */
    public static Fabric with(Fabric fabric) {
        synchronized (Fabric.class) {
            if (instance == null) {
                instance = fabric;
                fabric.log(Log.INFO, "Initialised with kits " + fabric.kitNames());
            }
            return instance;
        }
    }

    /** Whether Fabric has been initialised. */
    public static boolean isInitialized() {
        return instance != null;
    }

    private List<String> kitNames() {
        List<String> names = new ArrayList<String>();
        for (Kit kit : kits) {
            names.add(kit.getClass().getName());
        }
        return names;
    }

    private void log(int priority, String message) {
        if (logger != null) {
            logger.log(priority, "Fabric", message, false);
        } else {
            Log.println(priority, "Fabric", message);
        }
    }

    /** Builder of a Fabric instance. */
    public static class Builder {
        private final Context context;
        private final List<Kit> kits = new ArrayList<Kit>();
        private DefaultLogger logger;

        public Builder(Context context) {
            this.context = context;
        }

        /** Adds kits. */
        public Builder kits(Kit... kits) {
            this.kits.addAll(Arrays.asList(kits));
            return this;
        }

        /** Sets the log tree Fabric writes its own messages to. */
        public Builder logger(DefaultLogger logger) {
            this.logger = logger;
            return this;
        }

        /** Builds the instance (not yet initialised: pass it to Fabric.with). */
        public Fabric build() {
            return new Fabric(context, kits, logger);
        }
    }
}
