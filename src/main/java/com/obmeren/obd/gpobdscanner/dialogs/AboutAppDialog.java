/*
 * Shows an about dialog from the dialog_about_app layout. One text view gets a localized label
 * followed by a fixed version number, and another gets a description resource string with the
 * developer email formatted into it.
 */
package com.obmeren.obd.gpobdscanner.dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.obd.elm.carfix.R;

import java.util.Locale;

/**
 * Dialog contains app's description and version number
 */
public class AboutAppDialog extends AlertDialog {


    public AboutAppDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_about_app);

        TextView textViewVersion = findViewById(R.id.app_version);
        textViewVersion.setText(getContext().getString(R.string.about_app_dialog_version) + " 1.22");

        TextView textViewShortDesc = findViewById(R.id.tv_short_description);
        // Locale.US keeps the formatting the same whatever the device locale is.
        String formattedDescription = String.format(Locale.US, getContext().getString(R.string.about_app_dialog_short_app_description),
                getContext().getString(R.string.developer_email));
        textViewShortDesc.setText(formattedDescription);
    }

}
