/*
 * Finds a working OBD protocol by trying each EcuProtocol in enum order. For each one it selects
 * the protocol and then requests PID 0100. The first protocol for which both commands finish
 * without a ResponseBase is reported to analytics under the caller's parameter name, and the
 * search stops. A ResponseBase only moves the search to the next protocol, while IOException and
 * InterruptedException end it. Returns false if every protocol is rejected.
 */
package com.obmeren.obd.gpobdscanner.connection;

import com.obmeren.obd.util.AnalyticsEvent;
import com.obmeren.obd.util.EventDispatcher;
import com.obmeren.obd.command.control.GetPidsCommand;
import com.obmeren.obd.command.control.SelectProtocolCommand;
import com.obmeren.obd.sensor.EcuProtocol;
import com.obmeren.obd.response.ResponseBase;
import com.obmeren.obd.gpobdscanner.logging.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ProtocolChooser {
    public interface ProgressListener {
        void onStep(int step) throws InterruptedException;
    }

    public static boolean detectProtocol(InputStream is, OutputStream os, final ProgressListener listener, final String analyticEventName) throws IOException, InterruptedException {
        boolean isOk = false;
        // Step i is zero-based and is reported before each protocol is tried, so a listener can
        // abort between attempts.
        for (int i = 0; i < EcuProtocol.values().length; i++) {
            listener.onStep(i);
            final EcuProtocol protocol = EcuProtocol.values()[i];

            Logger.debug("ProtocolChooser", "Try OBD protocol: " + protocol.toString());
            try {
                new SelectProtocolCommand(protocol).run(is, os);
                new GetPidsCommand("0100").run(is, os);
                EventDispatcher.dispatch(new AnalyticsEvent("PROTOCOL_CHOOSER_322").addParam(analyticEventName, protocol.toString()));
                isOk = true;
                break;
            } catch (ResponseBase e) {
                Logger.debug("ProtocolChooser", "Unsupported protocol: " + protocol.toString(), e);
            }
        }

        // False only when every protocol was rejected with ResponseBase.
        return isOk;
    }
}
