/*
 * Contract for a row bound to one command: build it, update it later, and name its parent layout.
 */
package com.obmeren.obd.gpobdscanner.adapter;

import android.view.View;
import android.widget.LinearLayout;

import com.obmeren.obd.core.commands.ObdCommand;

public abstract class ItemView {

    public abstract View createView(ObdCommand command);

    public abstract void refreshView(ObdCommand command);

    public abstract LinearLayout getContainer();
}
