/*
 * Plays the splash entrance: over one second the logo scales from half size to full about its
 * centre while fading in, and the two texts fade in together after a half-second delay.
 */
package com.obmeren.obd.gpobdscanner.animation;

import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * The splash screen's entrance: the logo grows in, then the texts fade in.
 */
public class SplashAnimator {

    public void animateLogo(ImageView logo) {
        AnimationSet set = new AnimationSet(true);
        set.addAnimation(new ScaleAnimation(0.5f, 1f, 0.5f, 1f,
                ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f));
        set.addAnimation(new AlphaAnimation(0f, 1f));
        set.setDuration(1000);
        logo.startAnimation(set);
    }

    public void animateTexts(TextView first, TextView second) {
        AlphaAnimation fadeIn = new AlphaAnimation(0f, 1f);
        fadeIn.setStartOffset(500);
        fadeIn.setDuration(1000);
        first.startAnimation(fadeIn);
        // Both views share one AlphaAnimation instance, so their fades run with the same offset
        // and timing.
        second.startAnimation(fadeIn);
    }
}
