// Stand-in for the in-app billing helper (IabHelper): there is no store here. Setup succeeds and
// an inventory query succeeds with no purchase, so the app stays free; only a test's own
// addPurchaseForTest call puts a purchase into later inventories. Callbacks run at once on the
// caller's thread.
package com.obmeren.obd.gpobdscanner.billing;

import android.content.Context;

import java.util.LinkedHashSet;
import java.util.Set;

public class IabHelper {

    /** Skus that a test declared as purchased; empty unless a test adds one. */
    private static final Set<String> testPurchases = new LinkedHashSet<String>();

    /** The context and the store's public key are not needed without a store. */
    public IabHelper(Context context, String publicKey) {
    }

    /** Test hook: later inventories hold a purchase of this sku. */
    public static synchronized void addPurchaseForTest(String sku) {
        testPurchases.add(sku);
    }

    /** Test hook: later inventories hold no purchase again. */
    public static synchronized void clearPurchasesForTest() {
        testPurchases.clear();
    }

    public void enableDebugLogging(boolean enable) {
    }

    public void startSetup(SetupListener listener) {
        listener.onSetupFinished(new IabResult(IabResult.OK, "Setup successful (no store)"));
    }

    /**
     * This never throws AsyncInProgressException, even on overlapping calls, unlike IabHelper,
     * which throws while another async operation runs.
     */
    public void queryInventoryAsync(InventoryListener listener) throws AsyncInProgressException {
        Inventory inventory;
        synchronized (IabHelper.class) {
            inventory = new Inventory(testPurchases);
        }
        listener.onQueryInventoryFinished(new IabResult(IabResult.OK, "Inventory refresh successful"), inventory);
    }

    public void dispose() {
    }

    public interface SetupListener {
        void onSetupFinished(IabResult result);
    }

    public interface InventoryListener {
        void onQueryInventoryFinished(IabResult result, Inventory inventory);
    }

    /** Thrown when an asynchronous operation is started while another one runs. */
    public static class AsyncInProgressException extends Exception {
        public AsyncInProgressException(String message) {
            super(message);
        }
    }
}
