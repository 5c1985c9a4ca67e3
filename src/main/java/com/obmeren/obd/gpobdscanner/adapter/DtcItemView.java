/*
 * Fills a single StatusItemView row from a fault-code test's code-to-description map. In the free
 * version the code is shortened and the description is replaced by a notice.
 */
package com.obmeren.obd.gpobdscanner.adapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.obd.elm.carfix.R;
import com.obmeren.obd.gpobdscanner.preferences.PreferenceStore;
import com.obmeren.obd.core.commands.ObdCommand;
import com.obmeren.obd.commands.DtcTestItem;

import java.util.Map;

public class DtcItemView extends StatusItemView {

    public DtcItemView(Context context, int layoutRes, LinearLayout container) {
        super(context, layoutRes, container);
    }

    @Override
    public View createView(ObdCommand command) {
        View view = super.createView(command);
        Map<String, String> items = ((DtcTestItem) command).getDescriptions();

        // Every entry writes the same title and subhead, so after the loop the row shows whichever
        // entry the map's iteration visits last.
        for (String key : items.keySet()) {
            String value = items.get(key);

            if (PreferenceStore.getInstance(context).isFreeApp()) {
                // A key of "P0420" becomes "P0**". Keys need at least two characters for
                // substring.
                key = key.substring(0, 2) + "**";
                subheadView.setText(context.getString(R.string.dtc_available_in_full_version));
            } else {
                if (value != null) {
                    subheadView.setText(value);
                } else {
                    subheadView.setText(context.getString(R.string.dtc_description_not_available));
                }
            }

            titleView.setText(key);
        }

        return view;
    }
}
