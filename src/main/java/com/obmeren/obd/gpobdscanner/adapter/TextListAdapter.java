/*
 * Shows menu items as single-line text rows, taking each row's label from the item's string
 * resource id. A ViewHolder kept in each row's tag avoids repeated view lookups.
 */
package com.obmeren.obd.gpobdscanner.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.obmeren.obd.gpobdscanner.menu.MenuItem;

import java.util.ArrayList;

public class TextListAdapter extends ArrayAdapter<MenuItem> {

    private class ViewHolder {

        View itemView;
        TextView textView;

        public ViewHolder(View view) {
            itemView = view;
            textView = view.findViewById(android.R.id.text1);
        }
    }

    public TextListAdapter(Context context, ArrayList<MenuItem> menuItems) {
        super(context, android.R.layout.simple_list_item_1, menuItems);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ViewHolder holder;

        // Only newly inflated rows get a holder. A recycled convertView already carries one from
        // its first use, so the cast below finds one in both cases.
        if (view == null) {
            view = LayoutInflater.from(getContext())
                    .inflate(android.R.layout.simple_list_item_1, parent, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        }

        holder = (ViewHolder) view.getTag();

        MenuItem menuItem = getItem(position);
        // getTitleRes must be a valid string resource id, since getString throws for unknown ids.
        holder.textView.setText(getContext().getString(menuItem.getTitleRes()));

        return view;
    }
}
