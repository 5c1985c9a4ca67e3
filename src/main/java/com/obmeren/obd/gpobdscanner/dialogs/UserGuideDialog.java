/*
 * Shows one page of the user guide, the title and description of the item at a given position,
 * with Previous, Next and Cancel buttons. Paging opens a new dialog for the neighbouring position
 * and dismisses the current one, so each page is its own dialog sharing the same items. Each page
 * shown dispatches an analytics event with its position.
 */
package com.obmeren.obd.gpobdscanner.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.view.View;
import android.widget.TextView;

import com.obd.elm.carfix.R;
import com.obmeren.obd.util.AnalyticsEvent;
import com.obmeren.obd.util.EventDispatcher;
import com.obmeren.obd.gpobdscanner.menu.MenuItem;
import com.obmeren.obd.gpobdscanner.menu.UserGuideItems;

/**
 * Dialog contains advise about how to start work with app.
 */
public class UserGuideDialog extends android.support.v7.app.b implements View.OnClickListener {

    final int position;
    final UserGuideItems guides;

    private final String eventName = "USER_GUIDE_322";


    public UserGuideDialog(Context context, UserGuideItems items, int position) {
        super(context);
        this.guides = items;
        this.position = position;
    }

    /**
     * Previous and Next show the neighbouring page first; then every button, Cancel included,
     * dismisses this dialog.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_cancel:
                break;
            case R.id.btn_previous:
                new UserGuideDialog(getContext(), guides, position - 1).show();
                break;
            case R.id.btn_next:
                new UserGuideDialog(getContext(), guides, position + 1).show();
                break;
        }
        UserGuideDialog.this.dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_user_guide);

        final TextView tvTitle = findViewById(R.id.tv_title);
        final TextView tvDescription = findViewById(R.id.tv_description);
        final AppCompatButton btnPrevious = findViewById(R.id.btn_previous);
        final AppCompatButton btnNext = findViewById(R.id.btn_next);
        final AppCompatButton btnCancel = findViewById(R.id.btn_cancel);

        // The position must be a valid index into guides for this lookup to succeed.
        MenuItem item = guides.get(position);
        tvTitle.setText(item.getTitleRes());
        tvDescription.setText(item.getDescription());


        btnCancel.setOnClickListener(this);
        btnPrevious.setOnClickListener(this);
        btnNext.setOnClickListener(this);

        // Previous is disabled on the first page, or else Next on the last, because onClick builds
        // the new dialog from position minus one or plus one.
        if (position == 0) {
            btnPrevious.setEnabled(false);
        } else
        if (position == guides.size() - 1) {
            btnNext.setEnabled(false);
        }

        EventDispatcher.dispatch(new AnalyticsEvent(eventName).addParam("menu number", Integer.toString(position)));
    }

}
