/*
 * Builds SettingsActivity and checks three behaviours. The connection type enables either the
 * Bluetooth or the Wi-Fi preferences. A chosen temperature unit changes how a command formats its
 * value. A Bluetooth list with no bonded devices answers with a message dialog. One test switches
 * Bluetooth support off through ShadowBluetoothAdapter, so bluetoothBack turns it back on after
 * each test.
 */
package com.obmeren.obd.gpobdscanner;

import static com.obmeren.obd.gpobdscanner.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.preference.ListPreference;
import android.preference.Preference;

import com.obd.elm.carfix.R;
import com.obmeren.obd.command.temperature.EngineCoolantTempCommand;
import com.obmeren.obd.gpobdscanner.activity.SettingsActivity;
import com.obmeren.obd.resources.ResourceIds;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBluetoothAdapter;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

@RunWith(RobolectricTestRunner.class)
public class SettingsScreenTest {

    @After
    public void bluetoothBack() {
        ShadowBluetoothAdapter.setIsBluetoothSupported(true);
    }

    private SettingsActivity open() {
        return Robolectric.buildActivity(SettingsActivity.class).setup().get();
    }

    @Test
    public void theConnectionTypeEnablesOnlyItsCategory() {
        setPreference("pref_wifi_ip", "127.0.0.1");
        SettingsActivity settings = open();
        // The address summary shows the stored value, and the port, which is never set, shows
        // 35000.
        assertEquals("127.0.0.1", settings.findPreference("pref_wifi_ip").getSummary());
        assertEquals("35000", settings.findPreference("pref_wifi_port").getSummary());
        // With no connection type stored, the Bluetooth preference is enabled and the Wi-Fi fields
        // are disabled.
        assertTrue(settings.findPreference("bluetooth_list_preference").isEnabled());
        assertFalse(settings.findPreference("pref_wifi_ip").isEnabled());

        // The change listener is called directly with "wifi", which swaps which category is
        // enabled.
        settings.findPreference("connection_type_pref").getOnPreferenceChangeListener()
                .onPreferenceChange(settings.findPreference("connection_type_pref"), "wifi");
        assertFalse(settings.findPreference("bluetooth_list_preference").isEnabled());
        assertTrue(settings.findPreference("pref_wifi_ip").isEnabled());
    }

    @Test
    public void aChosenUnitChangesTheShownValues() throws Exception {
        ShadowBluetoothAdapter.setIsBluetoothSupported(false);
        SettingsActivity settings = open();
        ListPreference temperature = (ListPreference) settings.findPreference("pref_unit_temperature");
        assertEquals(2, temperature.getEntries().length);
        assertEquals(2, ((ListPreference) settings.findPreference("pref_unit_speed")).getEntries().length);
        assertEquals(2, ((ListPreference) settings.findPreference("pref_unit_distance")).getEntries().length);

        EngineCoolantTempCommand coolant = new EngineCoolantTempCommand();
        // The coolant command parses a canned adapter reply before any unit is chosen, formatting
        // as 50 with the Celsius unit.
        coolant.run(new ByteArrayInputStream("41 05 5A\r>".getBytes()), new ByteArrayOutputStream());
        assertEquals("50" + settings.getString(ResourceIds.StringIds.unit_celsius_degree), coolant.getFormattedResult(app()));
        // As the preference framework would, the value is stored only if the listener accepts it;
        // the summary then shows the second entry.
        if (temperature.getOnPreferenceChangeListener().onPreferenceChange(temperature, "1")) {
            temperature.setValue("1");
        }
        assertEquals(temperature.getEntries()[1], temperature.getSummary());
        // The same parsed value now shows as 122 Fahrenheit (50 × 9/5 + 32 = 122), so the unit is
        // applied when formatting, not when parsing.
        assertEquals("122" + settings.getString(ResourceIds.StringIds.unit_fahrenheit_degree), coolant.getFormattedResult(app()));
    }

    @Test
    public void noBondedDeviceGivesADialog() {
        // Bluetooth is enabled with no bonded devices, so clicking the device list returns false
        // and shows the no-devices message.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        SettingsActivity settings = open();
        Preference devices = settings.findPreference("bluetooth_list_preference");
        assertFalse(devices.getOnPreferenceClickListener().onPreferenceClick(devices));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(settings.getString(R.string.no_bt_devices_message), shadowOf(dialog).getMessage().toString());
    }
}
