// Stand-in for Fabric: holds the kits and log tree the app hands it and remembers that it was
// initialised; nothing networks.
package a.a.a.a;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class c {
    private static volatile c instance;

    private final Context context;
    private final List<Kit> kits;
    private final b logger;

    private c(Context context, List<Kit> kits, b logger) {
        this.context = context;
        this.kits = Collections.unmodifiableList(new ArrayList<Kit>(kits));
        this.logger = logger;
    }

    /** Initialises Fabric with the built instance; the first call wins, later ones are ignored. */
    public static c a(c fabric) {
        synchronized (c.class) {
            if (instance == null) {
                instance = fabric;
                fabric.log(Log.INFO, "Initialised with kits " + fabric.kitNames());
            }
            return instance;
        }
    }

    /** Whether Fabric has been initialised. */
    public static boolean j() {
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
            logger.a(priority, "Fabric", message, false);
        } else {
            Log.println(priority, "Fabric", message);
        }
    }

    /** Builder of a Fabric instance. */
    public static class a_2 {
        private final Context context;
        private final List<Kit> kits = new ArrayList<Kit>();
        private b logger;

        public a_2(Context context) {
            this.context = context;
        }

        /** Adds kits. */
        public a_2 a(Kit... kits) {
            this.kits.addAll(Arrays.asList(kits));
            return this;
        }

        /** Sets the log tree Fabric writes its own messages to. */
        public a_2 a(b logger) {
            this.logger = logger;
            return this;
        }

        /** Builds the instance (not yet initialised: pass it to c.a). */
        public c a() {
            return new c(context, kits, logger);
        }
    }
}
