package com.obmeren.obd.gpobdscanner;

import static com.obmeren.obd.gpobdscanner.AppTestSupport.*;
import static org.junit.Assert.assertEquals;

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
import com.obmeren.obd.gpobdscanner.service.ObdService;
import com.obmeren.obd.gpobdscanner.service.ResultPresenter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ObdServiceTest {

    private final Handler handler = new Handler(Looper.getMainLooper());

    @Test
    public void demoModeDeliversEachResultToItsRowInListOrder() throws Exception {
        setPreference("enable_emulator_mode_preference", true);
        ObdService service = registerService();
        final LinearLayout rows = new LinearLayout(app());
        ObdCommand[] commands = {new RpmCommand(), new EngineCoolantTempCommand(), new GeneralInfoTest()};
        List<ResultPresenter> presenters = new ArrayList<>();
        for (ObdCommand command : commands) {
            presenters.add(new ResultPresenter(command, handler, new StatusItemView(app(), R.layout.item_main, rows)));
        }

        service.executeOnce(presenters);
        idleUntil(() -> rows.getChildCount() == 3);

        for (int i = 0; i < commands.length; i++) {
            assertEquals(commands[i].getName(), ((TextView) rows.getChildAt(i).findViewById(R.id.tv_title)).getText());
            assertEquals(commands[i].getFormattedResult(app()),
                    ((TextView) rows.getChildAt(i).findViewById(R.id.tv_subhead)).getText().toString());
        }
    }

    @Test
    public void withoutAConnectionEachJobFails() throws Exception {
        ObdService service = registerService();
        final List<String> errors = new ArrayList<>();
        ResultPresenter.ResultListener listener = new ResultPresenter.ResultListener() {
            public void onResult(ObdCommand result) {
                errors.add("result");
            }

            public void onError(String errorMessage) {
                errors.add(errorMessage);
            }
        };
        List<ResultPresenter> presenters = new ArrayList<>();
        presenters.add(new ResultPresenter(new RpmCommand(), handler, listener));
        presenters.add(new ResultPresenter(new GeneralInfoTest(), handler, listener));

        service.executeOnce(presenters);
        idleUntil(() -> errors.size() == 2);

        assertEquals("Can't run command on a closed socket.", errors.get(0));
        assertEquals("Can't run command on a closed socket.", errors.get(1));
    }
}
