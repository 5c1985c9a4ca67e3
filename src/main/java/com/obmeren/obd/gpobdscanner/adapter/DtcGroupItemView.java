/*
 * Turns a fault-code test result into a group of rows. The base StatusItemView row shows the first
 * code, and every later code gets its own inflated row inside the dtc_container layout.
 * Descriptions come from the command's code-to-description map. In the free version the
 * description text is replaced by a notice, and codes after the first are shortened.
 */
package com.obmeren.obd.gpobdscanner.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obd.elm.carfix.R;
import com.obmeren.obd.gpobdscanner.preferences.PreferenceStore;
import com.obmeren.obd.core.commands.ObdCommand;
import com.obmeren.obd.commands.DtcTestItem;

import java.util.Map;

public class DtcGroupItemView extends StatusItemView {

    public DtcGroupItemView(Context context, int layoutRes, LinearLayout container) {
        super(context, layoutRes, container);
    }

    @Override
    public View createView(ObdCommand command) {
        View view = super.createView(command);
        // The cast throws if the command is not a DtcTestItem. An empty map leaves the base row
        // with the command's name and formatted result.
        Map<String, String> items = ((DtcTestItem) command).getDescriptions();
        int counter = 0;

        LinearLayout dtcContainer = view.findViewById(R.id.dtc_container);

        for (String key : items.keySet()) {
            counter++;
            String value = items.get(key);

            // counter is 1 only on the first key, so that entry overwrites the header row's title
            // and subhead instead of adding a row.
            if (counter == 1) {
                titleView.setText(key);

                if (PreferenceStore.getInstance(context).isFreeApp()) {
                    subheadView.setText(context.getString(R.string.dtc_available_in_full_version));
                } else {
                    if (value != null) {
                        subheadView.setText(value);
                    } else {
                        subheadView.setText(
                                context.getString(R.string.dtc_description_not_available));
                    }
                }
            } else {
                // Created with attachToRoot false and then added explicitly, so each later code
                // becomes one child of dtcContainer.
                View dtcItemView = LayoutInflater.from(context).inflate(R.layout.item_dtc_container,
                        dtcContainer, false);

                dtcContainer.addView(dtcItemView);

                TextView tvTitle = dtcItemView.findViewById(R.id.tv_title);
                TextView tvSubhead = dtcItemView.findViewById(R.id.tv_subhead);

                if (PreferenceStore.getInstance(context).isFreeApp()) {
                    // Keeps the first two characters and appends two asterisks, so a key of
                    // "P0420" is shown as "P0**". Keys shorter than two characters make substring
                    // throw.
                    key = key.substring(0, 2) + "**";
                    tvSubhead.setText(context.getString(R.string.dtc_available_in_full_version));
                } else {
                    if (value != null) {
                        tvSubhead.setText(value);
                    } else {
                        tvSubhead.setText(context.getString(R.string.dtc_description_not_available));
                    }
                }

                tvTitle.setText(key);

                ImageView ivStatus = dtcItemView.findViewById(R.id.iv_status_icon);
                // Copies the drawable already chosen for the header icon in createView, so every
                // added row shows the same status as the group.
                ivStatus.setImageDrawable(statusIcon.getDrawable());
            }
        }

        return view;
    }
}
