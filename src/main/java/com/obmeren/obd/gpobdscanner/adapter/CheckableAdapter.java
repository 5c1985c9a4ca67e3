/*
 * Lists OBD commands by name, one row each, using the platform's multiple-choice list item layout.
 */
package com.obmeren.obd.gpobdscanner.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;

import com.obmeren.obd.core.commands.ObdCommand;

import java.util.List;

public class CheckableAdapter extends ArrayAdapter<ObdCommand> {

    public CheckableAdapter(Context context, List<ObdCommand> objects) {
        super(context, android.R.layout.simple_list_item_multiple_choice, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;

        if (view == null) {
            view = LayoutInflater.from(getContext())
                    .inflate(android.R.layout.simple_list_item_multiple_choice, parent, false);
            // The tag holds the row's CheckedTextView itself, so recycled rows skip the lookup.
            // getItem must return a non-null command, because getName is called on it.
            view.setTag(view.findViewById(android.R.id.text1));
        }

        CheckedTextView textView = (CheckedTextView) view.getTag();
        textView.setText(getItem(position).getName());

        return view;
    }
}
