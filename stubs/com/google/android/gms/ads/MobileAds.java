// Stand-in for Google Mobile Ads' MobileAds entry point: there is no ad network here, so
// initialising only logs the app id.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public final class MobileAds {
    private static final String TAG = "MobileAds";

    private MobileAds() {
    }

    /** Initialises the (absent) ad SDK for the given app id; only logs. */
    public static void initialize(Context context, String appId) {
        Log.i(TAG, "initialise called for app id " + appId + " (no ad network, nothing to do)");
    }
}
