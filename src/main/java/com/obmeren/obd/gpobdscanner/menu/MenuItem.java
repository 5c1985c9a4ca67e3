/*
 * Immutable menu entry holding a menu id, a title string resource id and an optional description
 * text.
 */
package com.obmeren.obd.gpobdscanner.menu;

public class MenuItem {
    private final int titleRes;
    private final int menuId;
    private final CharSequence description;

    public MenuItem(final int menuId, final int titleRes) {
        this.menuId = menuId;
        this.titleRes = titleRes;
        // The two-argument form stores an empty description, so getDescription never returns null
        // for items built this way.
        this.description = "";
    }

    public MenuItem(final int menuId, final int titleRes, final CharSequence description) {
        this.menuId = menuId;
        this.titleRes = titleRes;
        this.description = description;
    }

    public int getMenuId() {
        return menuId;
    }

    public int getTitleRes() {
        return titleRes;
    }

    public CharSequence getDescription() {
        return description;
    }
}
