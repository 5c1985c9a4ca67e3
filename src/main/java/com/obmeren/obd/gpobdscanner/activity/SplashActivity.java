/*
 * Launch screen that works out whether the user owns the full version, then opens MainActivity.
 * onCreate marks the app as free, starts in-app billing setup and starts a 3000 ms timer. Both
 * paths end in startMainIfReady, which waits until delayPassed and inventoryFinished are both
 * true. A successful setup registers a purchase-update receiver and queries the inventory, whose
 * result sets the free flag, while a failed setup or failed query leaves the app free. For free
 * users, mobile ads are initialized and the interstitial flags are reset before MainActivity
 * starts.
 */
package com.obmeren.obd.gpobdscanner.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.ads.MobileAds;
import com.obd.elm.carfix.R;
import com.obmeren.obd.gpobdscanner.animation.SplashAnimator;
import com.obmeren.obd.gpobdscanner.billing.IabHelper;
import com.obmeren.obd.gpobdscanner.billing.IabResult;
import com.obmeren.obd.gpobdscanner.billing.Inventory;
import com.obmeren.obd.gpobdscanner.billing.ObdBroadcastReceiver;
import com.obmeren.obd.gpobdscanner.preferences.PreferenceStore;
import com.obmeren.obd.util.AnalyticsEvent;
import com.obmeren.obd.util.EventDispatcher;

public class SplashActivity extends AppCompatActivity implements ObdBroadcastReceiver.Listener {

    private static final String TAG = SplashActivity.class.getSimpleName();

    private ImageView logoView;
    private TextView titleView;
    private TextView companyNameView;

    private IabHelper iabHelper;
    private SplashAnimator splashAnimator;

    /**
     * Registered only after a successful billing setup, so it can stay null; onDestroy unregisters
     * it only when it is set.
     */
    ObdBroadcastReceiver purchaseReceiver;
    /**
     * Set by the timer; startMainIfReady also needs inventoryFinished before it moves on.
     */
    private boolean delayPassed = false;
    private boolean inventoryFinished = false;

    private void initViews() {
        logoView = findViewById(R.id.iv_logo);
        titleView = findViewById(R.id.tv_title);
        companyNameView = findViewById(R.id.tv_company_name);
    }

    IabHelper.InventoryListener inventoryListener
            = new IabHelper.InventoryListener() {
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
            Log.d(TAG, "Query inventory finished.");
            // Set before any checks, so a failed query still lets startMainIfReady continue once
            // the delay has passed.
            inventoryFinished = true;

            // Have we been disposed of in the meantime? If so, quit.
            if (iabHelper == null) return;

            // Is it a failure?
            if (result.isFailure()) {
                startMainIfReady();
                return;
            }

            Log.d(TAG, "Query inventory was successful.");

            // check for full version
            boolean subscribedToFull = (inventory.getPurchase("full_app_version") != null);

            // A purchase recorded for this SKU means the full version, so the free flag is stored
            // as its inverse.
            PreferenceStore.getInstance(getApplicationContext()).setFreeApp(!subscribedToFull);
            Log.d(TAG, "User is " + (subscribedToFull ? "FULL" : "FREE"));
            // If the timer has not fired yet, this call does nothing, and the timer's later call
            // starts MainActivity instead.
            startMainIfReady();

            Log.d(TAG, "Initial inventory query finished; enabling main UI.");
        }
    };

    private void startMainIfReady() {
        // Called from both the delay timer and billing callbacks; it does nothing until both flags
        // are set, nor once the splash is finishing, as after the user backed out of it.
        if (delayPassed && inventoryFinished && !isFinishing()) {
            // add ads to main activity
            if (PreferenceStore.getInstance(this).isFreeApp()) {
                MobileAds.initialize(this, "YOUR_ADMOB_APP_ID");
                PreferenceStore.getInstance(getApplicationContext()).setInterstitialAdShowed(false);
                PreferenceStore.getInstance(getApplicationContext()).setTimeToShowInterstitialAd(false);
            }
            startActivity(new Intent(this, MainActivity.class));
            // finish makes isFinishing true, so any later timer or billing callback cannot start
            // MainActivity a second time.
            finish();
        }
    }

    void showError(String errorMessage) {
        Log.e(TAG, "**** Diagnostician App Error: " + errorMessage);
        showAlertDialog("Error: " + errorMessage);
    }

    void showAlertDialog(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message);
        builder.setNeutralButton(android.R.string.ok, null);
        Log.d(TAG, "Showing alert dialog: " + message);
        builder.create().show();
    }

    @Override
    public void queryInventory() {
        Log.d(TAG, "Received broadcast notification. Querying inventory.");
        try {
            iabHelper.queryInventoryAsync(inventoryListener);
        } catch (IabHelper.AsyncInProgressException e) {
            showError("Error querying inventory. Another async operation in progress.");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // Free is the default until the inventory shows a purchase, so every failure path keeps
        // ads on.
        PreferenceStore.getInstance(getApplicationContext()).setFreeApp(true);

        Log.d(TAG, "Creating IAB helper.");
        String base64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";
        iabHelper = new IabHelper(this, base64EncodedPublicKey);
        iabHelper.enableDebugLogging(false);

        Log.d(TAG, "Starting setup.");
        iabHelper.startSetup(new IabHelper.SetupListener() {
            public void onSetupFinished(IabResult result) {
                Log.d(TAG, "Setup finished.");

                if (!result.isSuccess()) {
                    // Billing setup failed; continue without it.
                    inventoryFinished = true;
                    startMainIfReady();
                    return;
                }

                // Have we been disposed of in the meantime? If so, quit.
                if (iabHelper == null) return;

                // Broadcast receiver
                purchaseReceiver = new ObdBroadcastReceiver(SplashActivity.this);
                // Purchase updates that arrive while the splash is up reach queryInventory through
                // this receiver.
                IntentFilter filter = new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED");
                registerReceiver(purchaseReceiver, filter);

                Log.d(TAG, "Setup successful. Querying inventory.");
                try {
                    iabHelper.queryInventoryAsync(inventoryListener);
                } catch (IabHelper.AsyncInProgressException e) {
                    showError("Error querying inventory. Another async operation in progress.");
                }
            }
        });

        initViews();
        splashAnimator = new SplashAnimator();

        // The Handler is created on the main thread, so the flag and startMainIfReady both run
        // there; the flag alone starts nothing if billing is still pending.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                delayPassed = true;
                startMainIfReady();
            }
        }, 3000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (purchaseReceiver != null) unregisterReceiver(purchaseReceiver);

        Log.d(TAG, "Destroying helper.");
        try {
            if (iabHelper != null) {
                // Setting the helper to null makes billing callbacks that arrive later return
                // early. IllegalArgumentException from dispose is sent to Crashlytics rather than
                // crashing the app.
                iabHelper.dispose();
                iabHelper = null;
            }
        } catch (IllegalArgumentException ex) {
            Crashlytics.logException(ex);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        EventDispatcher.dispatch(new AnalyticsEvent("Activity")
                .addParam("onResume", getClass().getSimpleName()));

        EventDispatcher.dispatch(new AnalyticsEvent("Language")
                .addParam("Language", getString(R.string.lang)));
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // The animations run each time the window gains focus, not just once.
        if (hasFocus) {
            splashAnimator.animateLogo(logoView);
            splashAnimator.animateTexts(companyNameView, titleView);
        }
    }
}
