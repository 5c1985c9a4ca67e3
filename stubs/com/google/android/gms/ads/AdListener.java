// Stand-in for Google Mobile Ads' AdListener: the callbacks the app overrides, all empty here.
package com.google.android.gms.ads;

public abstract class AdListener {
    /** An ad finished loading. The stand-in AdView never calls it. */
    public void onAdLoaded() {
    }

    /** An ad request failed with the given error code. */
    public void onAdFailedToLoad(int errorCode) {
    }

    /** An ad opened an overlay that covers the screen. */
    public void onAdOpened() {
    }

    /** The user returned to the app from an ad. */
    public void onAdClosed() {
    }

    /** The user left the app through an ad. */
    public void onAdLeftApplication() {
    }
}
