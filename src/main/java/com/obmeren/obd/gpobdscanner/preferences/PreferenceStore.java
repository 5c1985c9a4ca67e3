/*
 * Process-wide store for app flags and the selected parameter positions, kept in one private
 * SharedPreferences file. The first getInstance call creates the single instance and fixes its
 * context. Setters write with apply, and getters read with fixed defaults.
 */
package com.obmeren.obd.gpobdscanner.preferences;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceStore {

    /**
     * Set once on the first getInstance call and kept for the rest of the process.
     */
    private static PreferenceStore instance;
    /**
     * Used as the preferences file name, not as a key inside the file.
     */
    private final String settingsNameKey = "SETTINGS_NAME";
    private final String mainActivityStartCounterKey = "MAIN_ACTIVITY_START_COUNTER";
    private final String isAppRatedKey = "IS_APP_RATED";
    private final String isAppBoughtKey = "IS_APP_BOUGHT";
    private final String isFreeAppKey = "IS_FREE_APP";
    private final String isCarSupportedPidListKey = "IS_CAR_SUPPORTED_PID_LIST";
    private final String selectedParamPositionsKey = "SELECTED_PARAM_POSITIONS";
    private final String isIntroShowedKey = "IS_INTRO_SHOWED";
    private final String showDemoModeWarningKey = "SHOW_DEMO_MODE_WARNING";
    private final String isInterstitialAdShowedKey = "IS_INTERSTITIAL_AD_SHOWED";
    private final String isTimeToShowInterstitialAdKey = "IS_TIME_TO_SHOW_INTERSTITIAL_AD";
    private SharedPreferences preferences;
    private Context context;

    private PreferenceStore(Context context) {
        this.context = context;
        // MODE_PRIVATE keeps the file readable only by this app.
        this.preferences = context.getSharedPreferences(settingsNameKey, Context.MODE_PRIVATE);
    }

    /**
     * Later calls return the same instance and ignore their context argument.
     */
    public static PreferenceStore getInstance(Context context) {
        if (instance == null) {
            instance = new PreferenceStore(context);
        }
        return instance;
    }

    /**
     * apply updates memory at once and writes to disk asynchronously, so a later getter already
     * sees the new value.
     */
    public void markAppBought() {
        preferences.edit().putBoolean(isAppBoughtKey, true).apply();
    }

    /**
     * Stored exactly as given; the format of the string is left to the callers.
     */
    public void setSelectedParamPositions(String strPositions) {
        preferences.edit().putString(selectedParamPositionsKey, strPositions).apply();
    }

    public void setFreeApp(boolean freeApp) {
        preferences.edit().putBoolean(isFreeAppKey, freeApp).apply();
    }

    public void setCarSupportedPidList(boolean carSupportedPidList) {
        preferences.edit().putBoolean(isCarSupportedPidListKey, carSupportedPidList).apply();
    }

    public boolean isAppBought() {
        return preferences.getBoolean(isAppBoughtKey, false);
    }

    public void setIntroShowed(boolean shown) {
        preferences.edit().putBoolean(isIntroShowedKey, shown).apply();
    }

    /**
     * Defaults to true when never set, so free mode holds until setFreeApp(false) saves another
     * value.
     */
    public boolean isFreeApp() {
        return preferences.getBoolean(isFreeAppKey, true);
    }

    public void setShowDemoModeWarning(boolean shown) {
        preferences.edit().putBoolean(showDemoModeWarningKey, shown).apply();
    }

    /**
     * Defaults to true until a value is saved.
     */
    public boolean isCarSupportedPidList() {
        return preferences.getBoolean(isCarSupportedPidListKey, true);
    }

    public String getSelectedParamPositions() {
        return preferences.getString(selectedParamPositionsKey, "");
    }

    public void setInterstitialAdShowed(boolean shown) {
        preferences.edit().putBoolean(isInterstitialAdShowedKey, shown).apply();
    }

    public void setTimeToShowInterstitialAd(boolean timeToShowIt) {
        preferences.edit().putBoolean(isTimeToShowInterstitialAdKey, timeToShowIt).apply();
    }

    public boolean isIntroShowed() {
        return preferences.getBoolean(isIntroShowedKey, false);
    }

    /**
     * Defaults to true, so the warning shows until it is turned off.
     */
    public boolean isShowDemoModeWarning() {
        return preferences.getBoolean(showDemoModeWarningKey, true);
    }

    /**
     * Defaults to true when never set, as if the ad had already been shown.
     */
    public boolean isInterstitialAdShowed() {
        return preferences.getBoolean(isInterstitialAdShowedKey, true);
    }

    /**
     * Defaults to false until setTimeToShowInterstitialAd(true) is called.
     */
    public boolean isTimeToShowInterstitialAd() {
        return preferences.getBoolean(isTimeToShowInterstitialAdKey, false);
    }

}
