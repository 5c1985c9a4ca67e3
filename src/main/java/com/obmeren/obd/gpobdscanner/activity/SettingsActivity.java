/*
 * Shows the preference screen and provides static getters that other screens use to read the same
 * default SharedPreferences. onCreate loads the preference XML and syncs the connection type,
 * Wi-Fi address and port fields with their stored values. It then enables only the category for
 * the chosen connection, fills the Bluetooth list from bonded devices, and builds the three unit
 * lists from their enums. Unit choices are stored as ordinal strings, so the static unit getters
 * map the stored string back to an enum constant by its index.
 */
package com.obmeren.obd.gpobdscanner.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceManager;
import android.widget.Toast;

import com.obd.elm.carfix.R;
import com.obmeren.obd.gpobdscanner.preferences.PreferenceStore;
import com.obmeren.obd.util.AnalyticsEvent;
import com.obmeren.obd.util.EventDispatcher;
import com.obmeren.obd.util.unit.DistanceUnit;
import com.obmeren.obd.util.unit.SpeedUnit;
import com.obmeren.obd.util.unit.TemperatureUnit;
import com.obmeren.obd.util.unit.UnitLabel;

import java.util.ArrayList;
import java.util.Set;

public class SettingsActivity extends PreferenceActivity {

    /**
     * ListPreference stores its values as strings, so this parses them. A missing key reads as
     * "0", which gives the first enum constant, and a non-numeric string throws
     * NumberFormatException.
     */
    private static int getIntPreference(Context context, String preferenceName) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        return Integer.valueOf(sharedPreferences.getString(preferenceName, "0"));
    }

    /**
     * Returns false when the checkbox has never been saved.
     */
    public static boolean isEmulatorModeEnabled(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("enable_emulator_mode_preference", false);
    }

    public static TemperatureUnit getTemperatureUnit(Context context) {
        // The stored index selects the constant by ordinal; a stored "1" returns
        // TemperatureUnit.values()[1], and an index past the end throws
        // ArrayIndexOutOfBoundsException.
        return TemperatureUnit.values()[getIntPreference(context, "pref_unit_temperature")];
    }

    public static DistanceUnit getDistanceUnit(Context context) {
        return DistanceUnit.values()[getIntPreference(context, "pref_unit_distance")];
    }

    public static SpeedUnit getSpeedUnit(Context context) {
        return SpeedUnit.values()[getIntPreference(context, "pref_unit_speed")];
    }

    public static String getConnectionType(Context context) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Defaults to "bluetooth", which is the same value updateConnectionCategories checks to
        // enable the Bluetooth category.
        return  sharedPreferences.getString("connection_type_pref", "bluetooth");
    }

    public static String getWifiIp(Context context) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        return  sharedPreferences.getString("pref_wifi_ip", "192.168.0.10");
    }

    public static String getWifiPort(Context context) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Kept and returned as text, like the address; no conversion to a number happens here.
        return sharedPreferences.getString("pref_wifi_port", "35000");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This flag is set every time settings opens, while SplashActivity resets it to false at
        // launch for free users.
        PreferenceStore.getInstance(getApplicationContext()).setTimeToShowInterstitialAd(true);

        /* load the settings UI */
        addPreferencesFromResource(R.xml.preferences);

        final PreferenceCategory wifiCategory = (PreferenceCategory) this.findPreference("pref_category_wifi");
        final PreferenceCategory bluetoothCategory = (PreferenceCategory) this.findPreference("pref_category_bluetooth");

        final ListPreference connectionPreference = (ListPreference) this.findPreference("connection_type_pref");
        // setValue persists the value, so the default connection type is saved the first time the
        // screen opens.
        connectionPreference.setValue(getConnectionType(this));
        // Applied once at load so the enabled category matches the stored type before any change
        // is made.
        this.updateConnectionCategories(getConnectionType(this),bluetoothCategory, wifiCategory);

        connectionPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            public boolean onPreferenceChange(final Preference preference, final Object newValue) {

                final String value = newValue.toString();
                // The categories follow the new value at once, and returning true lets the
                // preference save it.
                updateConnectionCategories(value, bluetoothCategory, wifiCategory);
                return true;
            }
        });

        // Set the summary as the default value
        final EditTextPreference wifiIpPreference = (EditTextPreference) this.findPreference("pref_wifi_ip");
        // setText also persists, so the default address is written to preferences on first open.
        wifiIpPreference.setText(getWifiIp(this));
        wifiIpPreference.setSummary(getWifiIp(this));

        wifiIpPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {

            public boolean onPreferenceChange(final Preference preference, final Object newValue) {
                // The summary mirrors whatever was typed; returning true accepts any string.
                preference.setSummary(newValue.toString());
                return true;
            }
        });

        // Set the summary as the default value
        final EditTextPreference wifiPortPreference = (EditTextPreference) this.findPreference("pref_wifi_port");
        wifiPortPreference.setText(getWifiPort(this));
        wifiPortPreference.setSummary(getWifiPort(this));

        wifiPortPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {

            public boolean onPreferenceChange(final Preference preference, final Object newValue) {
                preference.setSummary(newValue.toString());
                return true;
            }
        });

        final ArrayList<CharSequence> entries = new ArrayList<CharSequence>();
        final ArrayList<CharSequence> entryValues = new ArrayList<CharSequence>();
        // Each entry shows the device name and address on two lines, while only the address is
        // stored as the value.
        ListPreference listPref = (ListPreference) getPreferenceScreen().findPreference("bluetooth_list_preference");

        final BluetoothAdapter defaultAdapter = BluetoothAdapter.getDefaultAdapter();
        // Without an adapter the list gets empty arrays, and a toast tells the user why.
        if (defaultAdapter == null){
            listPref.setEntries(entries.toArray(new CharSequence[0]));
            listPref.setEntryValues(entryValues.toArray(new CharSequence[0]));
            Toast.makeText(this, "This device does not support Bluetooth.", Toast.LENGTH_LONG).show();
        } else {
            // These one-slot arrays are replaced further down in this branch once the bonded
            // devices have been read.
            listPref.setEntries(new CharSequence[1]);
            listPref.setEntryValues(new CharSequence[1]);
            listPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    // Refuses to open the list when no devices are bonded, showing a dialog
                    // instead of an empty picker. The list opens before this listener runs, so it
                    // is closed again here.
                    if (defaultAdapter == null || defaultAdapter.getBondedDevices().isEmpty()){
                        Dialog picker = ((ListPreference) preference).getDialog();
                        if (picker != null) picker.dismiss();
                        showMessageDialog(getString(R.string.no_bt_devices_title),
                                getString(R.string.no_bt_devices_message));
                        return false;
                    } else {
                        return true;
                    }
                }
            });
            Set<BluetoothDevice> pairedDevices = defaultAdapter.getBondedDevices();
            if (pairedDevices.size() > 0) {
                for (BluetoothDevice device : pairedDevices) {
                    // Choosing a device saves just its address, taken from the matching
                    // entryValues slot.
                    entries.add(device.getName() + "\n" + device.getAddress());
                    entryValues.add(device.getAddress());
                }
            }
            listPref.setEntries(entries.toArray(new CharSequence[0]));
            listPref.setEntryValues(entryValues.toArray(new CharSequence[0]));
        }
        // Filled with or without a Bluetooth adapter. Entry values are ordinals as strings,
        // matching what getIntPreference and the static unit getters read.
        populateUnitPreference(TemperatureUnit.class, (ListPreference) getPreferenceScreen().findPreference("pref_unit_temperature"));
        // Distance and speed follow the same ordinal scheme as temperature.
        populateUnitPreference(DistanceUnit.class, (ListPreference) getPreferenceScreen().findPreference("pref_unit_distance"));
        populateUnitPreference(SpeedUnit.class, (ListPreference) getPreferenceScreen().findPreference("pref_unit_speed"));
    }

    /**
     * Both categories are disabled first and at most one is re-enabled, so any value other than
     * "bluetooth" or "wifi" leaves both disabled.
     */
    private void updateConnectionCategories(String value, PreferenceCategory bluetoothCategory, PreferenceCategory wifiCategory) {
        bluetoothCategory.setEnabled(false);
        wifiCategory.setEnabled(false);

        if (value.equals("bluetooth")) {
            bluetoothCategory.setEnabled(true);
        } else if (value.equals("wifi")) {
            wifiCategory.setEnabled(true);
        }
    }

    /**
     * Shows a dialog with a single OK button that closes it; the Bluetooth click listener uses it
     * when no devices are bonded.
     */
    private void showMessageDialog(String title, String message){
        new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {dialog.dismiss();}
                }).create().show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        EventDispatcher.dispatch(new AnalyticsEvent("Activity")
                .addParam("onResume", getClass().getSimpleName()));
    }

    /**
     * Entry i is the label of the enum constant at ordinal i, and its value is String.valueOf(i);
     * a three-constant enum gets the values "0", "1" and "2". The saved index is selected and
     * shown as the summary, and the listener keeps the summary in step with later choices.
     */
    private <T extends UnitLabel> void populateUnitPreference(final Class<T> unitClass, ListPreference listPreference) {
        String[] entries = new String[unitClass.getEnumConstants().length];
        String[] values = new String[unitClass.getEnumConstants().length];
        for (int i = 0; i < unitClass.getEnumConstants().length; i++) {
            entries[i] = unitClass.getEnumConstants()[i].getLabel(getApplicationContext());
            values[i] = String.valueOf(i);
        }

        listPreference.setEntries(entries);
        listPreference.setEntryValues(values);

        // The index comes from getIntPreference, so an unset key selects entry 0.
        listPreference.setValueIndex(getIntPreference(getApplicationContext(), listPreference.getKey()));
        listPreference.setSummary(listPreference.getEntry());

        listPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                // newValue is the chosen entry value, an ordinal string such as "2", which is
                // turned back into the enum constant so its label can be shown.
                int index = Integer.valueOf(newValue.toString());
                preference.setSummary(unitClass.getEnumConstants()[index].getLabel(getApplicationContext()));
                return true;
            }
        });
    }
}
