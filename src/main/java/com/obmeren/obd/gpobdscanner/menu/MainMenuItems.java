/*
 * Fixed list of the six main menu entries, each pairing a view id with a title string resource and
 * an empty description, kept in the order they are added.
 */
package com.obmeren.obd.gpobdscanner.menu;

import com.obd.elm.carfix.R;

import java.util.ArrayList;

public class MainMenuItems extends ArrayList<MenuItem> {
    public MainMenuItems() {
        add(new MenuItem(R.id.main_menu_ecu, R.string.main_menu_ecu));
        add(new MenuItem(R.id.main_menu_full_report, R.string.main_menu_full_report));
        add(new MenuItem(R.id.main_menu_rate_app, R.string.main_menu_rate_app));
        add(new MenuItem(R.id.main_menu_user_guide, R.string.main_menu_user_guide));
        add(new MenuItem(R.id.main_menu_about_app, R.string.main_menu_about_app));
        add(new MenuItem(R.id.main_menu_exit, R.string.main_menu_exit));
    }
}
