/*
 * Starts the app as a launcher does and checks where the splash leads: the main screen with ads
 * for the free app, nothing after backing out, no ads after a purchase, and the user guide on the
 * first start only. Each test registers the bound service first. @After clears test purchases so
 * one test's purchase does not make the next start as the full app.
 */
package com.obmeren.obd.gpobdscanner;

import static com.obmeren.obd.gpobdscanner.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdView;
import com.obd.elm.carfix.R;
import com.obmeren.obd.gpobdscanner.activity.MainActivity;
import com.obmeren.obd.gpobdscanner.activity.SplashActivity;
import com.obmeren.obd.gpobdscanner.billing.IabHelper;
import com.obmeren.obd.gpobdscanner.preferences.PreferenceStore;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @After
    public void noPurchase() {
        IabHelper.clearPurchasesForTest();
    }

    @Test
    public void splashLeadsToTheFreeMainScreenWithAds() {
        registerService();
        // startFromSplash idles three seconds of looper time, which is enough for the splash to
        // start the next screen.
        Intent next = startFromSplash();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(PreferenceStore.getInstance(app()).isFreeApp());
        MainActivity main = launch(MainActivity.class, next);
        assertTrue(((FrameLayout) main.findViewById(R.id.ad_container)).getChildAt(0) instanceof AdView);
    }

    @Test
    public void backingOutOfTheSplashStartsNothing() {
        registerService();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        splash.onBackPressed();
        // Idling as long as a normal start does shows that the back press cancelled the pending
        // hand-over.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void aPurchaseMakesTheFullApp() {
        registerService();
        // The purchase is registered before the splash runs, so the purchase check during start
        // sees it.
        IabHelper.addPurchaseForTest("full_app_version");
        MainActivity main = launch(MainActivity.class, startFromSplash());
        assertFalse(PreferenceStore.getInstance(app()).isFreeApp());
        assertEquals(0, ((FrameLayout) main.findViewById(R.id.ad_container)).getChildCount());
    }

    @Test
    public void theUserGuideShowsOnTheFirstStartOnly() {
        registerService();
        PreferenceStore.getInstance(app()).setIntroShowed(false);
        launch(MainActivity.class, new Intent(app(), MainActivity.class));
        Dialog guide = ShadowDialog.getLatestDialog();
        assertTrue(guide.isShowing());
        guide.dismiss();
        // Clearing the recorded dialogs makes the check below see only what the second launch
        // shows.
        ShadowDialog.reset();

        launch(MainActivity.class, new Intent(app(), MainActivity.class));
        assertNull(ShadowDialog.getLatestDialog());
    }
}
