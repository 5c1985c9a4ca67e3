// Stand-in for Google Mobile Ads' AdView: a real (empty) FrameLayout; there is no ad network
// here, so every load reports onAdFailedToLoad on the main looper and never the loaded callback.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    private static final String TAG = "AdView";
    /** The error code reported for every request: no ad could be had (no network here). */
    private static final int ERROR_NO_AD = 3;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private AdSize adSize;
    private String adUnitId;
    private AdListener adListener;
    private boolean destroyed;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.adListener = listener;
    }

    /** Requests an ad: the failure is posted to the main looper, never delivered inline. */
    public void loadAd(AdRequest request) {
        if (destroyed) {
            Log.w(TAG, "loadAd on a destroyed AdView ignored");
            return;
        }
        // A missing ad size or ad unit id is only logged here as null, where the real AdView
        // throws IllegalStateException.
        Log.i(TAG, "loadAd unit=" + adUnitId + " size=" + adSize + " " + request
                + ": no ad network, reporting failure");
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                AdListener listener = adListener;
                if (!destroyed && listener != null) {
                    listener.onAdFailedToLoad(ERROR_NO_AD);
                }
            }
        });
    }

    /** Nothing runs in the background here, so nothing to restart. */
    public void resume() {
    }

    /** Nothing runs in the background here, so nothing to stop. */
    public void pause() {
    }

    /** Pending callbacks are dropped. */
    public void destroy() {
        destroyed = true;
        mainHandler.removeCallbacksAndMessages(null);
        adListener = null;
    }
}
