/*
 * Tests ObdService.executeOnce, which takes a list of ResultPresenters, each pairing a command
 * with the main-looper Handler and either a row view or a listener. The demo test checks that
 * results land in their own rows in list order. The other tests route outcomes through listener,
 * whose errors list counts callbacks. Failing connections are built from Socket subclasses whose
 * streams return canned replies. The last test checks that destroying the service leaves no
 * threads it started running.
 */
package com.obmeren.obd.gpobdscanner;

import static com.obmeren.obd.gpobdscanner.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obd.elm.carfix.R;
import com.obmeren.obd.command.sensor.RpmCommand;
import com.obmeren.obd.command.temperature.EngineCoolantTempCommand;
import com.obmeren.obd.commands.GeneralInfoTest;
import com.obmeren.obd.core.commands.ObdCommand;
import com.obmeren.obd.gpobdscanner.adapter.StatusItemView;
import com.obmeren.obd.gpobdscanner.service.Connection;
import com.obmeren.obd.gpobdscanner.service.ObdService;
import com.obmeren.obd.gpobdscanner.service.ResultPresenter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class ObdServiceTest {

    /**
     * Main-looper handler passed to each presenter, so results are handed back on the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Records each onError message and the marker "result" for each onResult, in arrival order.
     */
    private final List<String> errors = new ArrayList<>();
    private final ResultPresenter.ResultListener listener = new ResultPresenter.ResultListener() {
        public void onResult(ObdCommand result) {
            errors.add("result");
        }

        public void onError(String errorMessage) {
            errors.add(errorMessage);
        }
    };

    @Test
    public void demoModeDeliversEachResultToItsRowInListOrder() throws Exception {
        setPreference("enable_emulator_mode_preference", true);
        ObdService service = registerService();
        final LinearLayout rows = new LinearLayout(app());
        ObdCommand[] commands = {new RpmCommand(), new EngineCoolantTempCommand(), new GeneralInfoTest()};
        List<ResultPresenter> presenters = new ArrayList<>();
        for (ObdCommand command : commands) {
            // Each presenter gets its own StatusItemView on the shared rows layout, so each
            // command adds one child to rows.
            presenters.add(new ResultPresenter(command, handler, new StatusItemView(app(), R.layout.item_main, rows)));
        }

        service.executeOnce(presenters);
        // Three children, one per command, in the order of the commands array.
        idleUntil(() -> rows.getChildCount() == 3);

        for (int i = 0; i < commands.length; i++) {
            assertEquals(commands[i].getName(), ((TextView) rows.getChildAt(i).findViewById(R.id.tv_title)).getText());
            // Each row shows exactly what its command formats, so the view displays the command's
            // own result.
            assertEquals(commands[i].getFormattedResult(app()),
                    ((TextView) rows.getChildAt(i).findViewById(R.id.tv_subhead)).getText().toString());
        }
    }

    @Test
    public void withoutAConnectionEachJobFails() throws Exception {
        // This test sets no connection and no emulator preference, so both commands reach the
        // closed-socket error.
        ObdService service = registerService();
        List<ResultPresenter> presenters = new ArrayList<>();
        presenters.add(new ResultPresenter(new RpmCommand(), handler, listener));
        presenters.add(new ResultPresenter(new GeneralInfoTest(), handler, listener));

        service.executeOnce(presenters);
        idleUntil(() -> errors.size() == 2);

        // The second job still runs after the first fails, and both report the same message.
        assertEquals("Can't run command on a closed socket.", errors.get(0));
        assertEquals("Can't run command on a closed socket.", errors.get(1));
    }

    @Test
    public void anAdapterFailingMidJobEndsTheJobWithItsError() throws Exception {
        final ObdService service = registerService();
        service.setConnection(new Connection(new Socket() {
            @Override
            public InputStream getInputStream() {
                // The adapter answers "?" before the prompt, and the command fails with an error
                // that ends with that raw reply.
                return new ByteArrayInputStream("?\r\r>".getBytes());
            }

            @Override
            public OutputStream getOutputStream() {
                return new ByteArrayOutputStream();
            }
        }));
        service.executeOnce(Collections.singletonList(new ResultPresenter(new RpmCommand(), handler, listener)));
        idleUntil(() -> errors.size() == 1);
        assertTrue(errors.get(0), errors.get(0).endsWith("response: ?"));

        // the connection is closed while the job is reading from it
        service.setConnection(new Connection(new Socket() {
            @Override
            public InputStream getInputStream() {
                // Closing the connection inside getInputStream makes it close after the job has
                // begun using it. The job then fails with "Socket is closed", not the
                // no-connection message.
                service.closeConnection();
                return new ByteArrayInputStream("41 0C 1A F8\r\r>".getBytes());
            }
        }));
        service.executeOnce(Collections.singletonList(new ResultPresenter(new RpmCommand(), handler, listener)));
        idleUntil(() -> errors.size() == 2);
        assertEquals("Socket is closed", errors.get(1));
    }

    @Test
    public void destroyingTheServiceEndsItsThreads() throws Exception {
        // Snapshot of live threads before the service exists. After destroy, the current set must
        // be a subset of it, so threads the service started, including for an empty job list, must
        // have ended.
        final Set<Thread> before = Thread.getAllStackTraces().keySet();
        ServiceController<ObdService> controller = Robolectric.buildService(ObdService.class).create();
        controller.get().executeOnce(new ArrayList<ResultPresenter>());
        controller.destroy();
        idleUntil(() -> before.containsAll(Thread.getAllStackTraces().keySet()));
    }
}
