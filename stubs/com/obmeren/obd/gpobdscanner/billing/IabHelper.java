// Stand-in for the in-app billing helper (IabHelper): there is no store here. Setup always
// succeeds, and an inventory query succeeds with no purchase, so the app stays free; only a
// test's own addPurchaseForTest call puts a purchase into later inventories. Callbacks are
// delivered synchronously on the caller's thread.
package com.obmeren.obd.gpobdscanner.billing;

import android.content.Context;
import android.util.Log;

import java.util.LinkedHashSet;
import java.util.Set;

public class IabHelper {
    private static final String TAG = "IabHelper";

    /** Skus that tests declared as purchased; empty unless a test adds one. */
    private static final Set<String> testPurchases = new LinkedHashSet<String>();

    private boolean debugLogging;
    private boolean setupDone;
    private boolean disposed;
    private boolean asyncInProgress;

    /** The context and the store's public key are not needed without a store. */
    public IabHelper(Context context, String publicKey) {
    }

    /** Test hook: later inventories hold a purchase of this sku. */
    public static void addPurchaseForTest(String sku) {
        synchronized (testPurchases) {
            testPurchases.add(sku);
        }
    }

    /** Test hook: later inventories hold no purchase again. */
    public static void clearPurchasesForTest() {
        synchronized (testPurchases) {
            testPurchases.clear();
        }
    }

    public void enableDebugLogging(boolean enable) {
        debugLogging = enable;
    }

    /** Sets up billing: reports success to the listener at once. */
    public void startSetup(SetupListener listener) {
        IabResult result;
        if (disposed) {
            result = new IabResult(IabResult.ERROR, "Helper was disposed of");
        } else {
            setupDone = true;
            result = new IabResult(IabResult.OK, "Setup successful (stand-in, no store)");
        }
        logDebug("startSetup -> " + result);
        if (listener != null) {
            listener.onSetupFinished(result);
        }
    }

    /**
     * Queries the owned purchases: reports success and an inventory with the test purchases (none
     * by default) at once. Fails when setup has not run or the helper was disposed of. Throws
     * when called again from inside its own listener.
     */
    public void queryInventoryAsync(InventoryListener listener) throws AsyncInProgressException {
        if (asyncInProgress) {
            throw new AsyncInProgressException(
                    "Can't start async operation (queryInventory) because another is in progress.");
        }
        IabResult result;
        Inventory inventory = null;
        if (disposed || !setupDone) {
            result = new IabResult(IabResult.ERROR,
                    disposed ? "Helper was disposed of" : "Billing helper is not set up");
        } else {
            synchronized (testPurchases) {
                inventory = new Inventory(testPurchases);
            }
            result = new IabResult(IabResult.OK, "Inventory refresh successful (stand-in)");
        }
        logDebug("queryInventoryAsync -> " + result);
        if (listener == null) {
            return;
        }
        asyncInProgress = true;
        try {
            listener.onQueryInventoryFinished(result, inventory);
        } finally {
            asyncInProgress = false;
        }
    }

    public void dispose() {
        logDebug("dispose");
        disposed = true;
        setupDone = false;
    }

    private void logDebug(String message) {
        if (debugLogging) {
            Log.d(TAG, message);
        }
    }

    public interface SetupListener {
        void onSetupFinished(IabResult result);
    }

    public interface InventoryListener {
        void onQueryInventoryFinished(IabResult result, Inventory inventory);
    }

    /** Thrown when an asynchronous operation is started while another one runs. */
    public static class AsyncInProgressException extends Exception {
        private static final long serialVersionUID = 1L;

        public AsyncInProgressException(String message) {
            super(message);
        }
    }
}
