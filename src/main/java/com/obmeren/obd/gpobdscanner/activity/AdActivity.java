package com.obmeren.obd.gpobdscanner.activity;

import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.obd.elm.carfix.R;
import com.obmeren.obd.gpobdscanner.logging.Logger;
import com.obmeren.obd.gpobdscanner.preferences.PreferenceStore;

public abstract class AdActivity extends AppCompatActivity {
    private static final String TAG = AdActivity.class.getSimpleName();

    protected AdView adView;

    /**
     * Ads are added only for the free app and only when the layout has an ad_container.
     */
    protected void loadAd() {
        if (PreferenceStore.getInstance(this).isFreeApp()) {
            final FrameLayout adContainerView = findViewById(R.id.ad_container);
            if (adContainerView != null) {
                // init Google Ad
                adView = new AdView(this);
                adContainerView.addView(adView, new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));

                // param Google Ad
                adView.setAdSize(AdSize.BANNER);
                adView.setAdUnitId("YOUR_AD_UNIT_ID");
                // The ad stays hidden until it has loaded, so failed requests leave no empty
                // space.
                adView.setVisibility(View.GONE);
                adView.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        // Code to be executed when an ad finishes loading.
                        Logger.info("Ads", "onAdLoaded");
                        adView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        // Code to be executed when an ad request fails.
                        Logger.info("Ads", "onAdFailedToLoad");
                        adView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAdOpened() {
                        // Code to be executed when an ad opens an overlay that
                        // covers the screen.
                        Logger.info("Ads", "onAdOpened");
                        adView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAdClosed() {
                        // Code to be executed when the user has returned to your
                        // app.
                        Logger.info("Ads", "onAdClosed");
                    }

                    @Override
                    public void onAdLeftApplication() {
                        // Code to be executed when the user has left the app.
                        Logger.info("Ads", "onAdLeftApplication");
                        adView.setVisibility(View.GONE);
                    }
                });
                // fetch a new ad
                adView.loadAd(new AdRequest.Builder().addTestDevice("YOUR_TEST_DEVICE_ID").build());
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The ad view is called before super.onDestroy; it is null when no ad was created.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        if (adView != null) {
            // The ad view is called before super.onPause and after super.onResume, mirroring each
            // other.
            adView.pause();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }
}
