/*
 * Builds the four user guide entries, resolving each description from string resources through the
 * given context at construction, so the text is fixed once the list exists.
 */
package com.obmeren.obd.gpobdscanner.menu;

import android.content.Context;
import android.text.TextUtils;

import com.obd.elm.carfix.R;

import java.util.ArrayList;

public class UserGuideItems extends ArrayList<MenuItem> {
    public UserGuideItems(final Context context) {
        // The intro description joins two resources with TextUtils.concat, which keeps any styling
        // spans of the CharSequences instead of flattening them to plain strings.
        add(new MenuItem(R.id.user_guide_menu_intro, R.string.user_guide_menu_intro,
                TextUtils.concat(context.getText(R.string.user_guide_menu_intro_description_1),
                        context.getText(R.string.user_guide_menu_intro_description_2))));
        add(new MenuItem(R.id.user_guide_menu_about_obd_standard,
                R.string.user_guide_menu_about_obd_standard,
                context.getText(R.string.user_guide_menu_about_obd_standard_description)));
        add(new MenuItem(R.id.user_guide_menu_connection_issue,
                R.string.user_guide_menu_connection_issue,
                context.getText(R.string.user_guide_menu_connection_issue_description)));
        add(new MenuItem(R.id.user_guide_menu_clear_codes_issue,
                R.string.user_guide_menu_clear_codes_issue,
                context.getText(R.string.user_guide_menu_clear_codes_issue_description)));
    }
}
