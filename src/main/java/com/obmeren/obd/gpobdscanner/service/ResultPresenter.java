/*
 * Pairs an OBD command with a listener and delivers outcomes to it on the thread of the given
 * Handler. notifyResult and notifyError can be called from any thread; each posts a Runnable that
 * logs to Crashlytics and then calls the listener. The ItemView constructor supplies a default
 * listener that creates a view on the first outcome and refreshes it afterwards.
 */
package com.obmeren.obd.gpobdscanner.service;

import android.os.Handler;
import android.view.View;

import com.crashlytics.android.Crashlytics;
import com.obmeren.obd.gpobdscanner.adapter.ItemView;
import com.obmeren.obd.core.commands.ObdCommand;

public class ResultPresenter {
    protected final ObdCommand command;
    protected final ResultListener listener;
    private final Handler handler;
    /**
     * Created on the first result or error. With the default listener it is touched only from
     * handler posts, so it stays on the handler's thread.
     */
    private View view;

    public ResultPresenter(final ObdCommand command, final Handler handler,
                           final ItemView itemView) {
        this.command = command;
        this.handler = handler;
        this.listener = new ResultListener() {
            @Override
            public void onResult(ObdCommand result) {
                showInDisplay(itemView, result);
            }

            @Override
            public void onError(String errorMessage) {
                // Errors redisplay the presenter's own command, so the view shows whatever state
                // that command currently holds.
                showInDisplay(itemView, command);
            }
        };
    }

    public ResultPresenter(final ObdCommand command, final Handler handler,
                           final ResultListener listener) {
        this.command = command;
        this.handler = handler;
        this.listener = listener;
    }

    /**
     * The first call adds the new view to the container; later calls only refresh it, so each
     * presenter adds at most one view.
     */
    private void showInDisplay(final ItemView itemView, final ObdCommand result) {
        if (view == null) {
            view = itemView.createView(result);
            itemView.getContainer().addView(view);
        } else {
            itemView.refreshView(result);
        }
    }

    public void notifyResult() {
        handler.post(new Runnable() {
            @Override
            public void run() {

                Crashlytics
                        .log("UiObdCommandWrapper#onResult -> formattedResult = "
                                + command.getFormattedResult());

                listener.onResult(command);
            }
        });
    }

    public void notifyError(final String errorMessage) {
        handler.post(new Runnable() {
            @Override
            public void run() {

                Crashlytics.log("UiObdCommandWrapper#onError -> errorMessage = " + errorMessage);

                listener.onError(errorMessage);
            }
        });
    }

    public ObdCommand getCommand() {
        return command;
    }

    public interface ResultListener {
        void onResult(final ObdCommand result);

        void onError(String errorMessage);
    }
}
