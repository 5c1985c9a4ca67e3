package com.obmeren.obd.gpobdscanner.billing;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Asks its listener to query the inventory again when the purchases change.
 */
public class ObdBroadcastReceiver extends BroadcastReceiver {

    public interface Listener {
        void queryInventory();
    }

    private final Listener listener;

    public ObdBroadcastReceiver(Listener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The intent's action is not checked here; any broadcast that reaches this receiver
        // triggers a new query. The listener must be non-null.
        listener.queryInventory();
    }
}
