/*
 * Opens a Bluetooth socket to a device in up to three stages: a secure RFCOMM socket, then an
 * insecure one, then sockets made through reflection on channels 1 to 30. After each connect, an
 * RpmCommand runs on a worker thread from the shared static executor to check the link. If that
 * check is still running after a fixed wait, or ends in an IOException, the stage fails and the
 * next stage starts. Progress goes to the listener as step 1, then step 2, then channel + 2. An
 * InterruptedException always closes the current socket and escapes at once. connect creates the
 * executor, so shutdown is only valid after a connect call.
 */
package com.obmeren.obd.gpobdscanner.connection;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import com.crashlytics.android.Crashlytics;
import com.obmeren.obd.util.AnalyticsEvent;
import com.obmeren.obd.util.EventDispatcher;
import com.obmeren.obd.command.sensor.RpmCommand;
import com.obmeren.obd.gpobdscanner.logging.Logger;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class BluetoothConnector {
    private static final String TAG = BluetoothConnector.class.getName();

    /**
     * Both UUID fields hold the same value, so the first two stages differ only in which socket
     * factory method they call.
     */
    private static final UUID secureUuid = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"); // Default SPP UUID
    private static final UUID insecureUuid = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"); // Default SPP UUID
    /**
     * Held statically so that shutdown can reach the pool made by the most recent connect call;
     * each connect call replaces it.
     */
    private static ExecutorService executor;

    /**
     * Steps are reported before each attempt; an implementation may throw InterruptedException to
     * abort connect, which propagates it unchanged.
     */
    public interface ProgressListener {
        void onStep(int step) throws InterruptedException;
    }

    /**
     * Returns a connected socket that has passed the RpmCommand check, or throws. Each normal
     * return path assigns socket before returning: the secure stage, the insecure stage, or a loop
     * break that happens only after a successful channel connect.
     */
    public static BluetoothSocket connect(BluetoothDevice device, final ProgressListener listener) throws IOException, InterruptedException {
        BluetoothSocket socket = null;
        Logger.debug(TAG, "Starting Bluetooth connection..");
        // A fresh cached pool per call. It is shut down only on success paths or when the channel
        // loop gives up, so the later stages can still submit checks after an earlier stage fails.
        executor = Executors.newCachedThreadPool();
        // Set only by the secure-stage catch; it decides whether the insecure stage runs at all.
        boolean isException = false;
        listener.onStep(1);

        try { // Try to connect via secure SPP
            Logger.debug(TAG, "secure connection: start");
            EventDispatcher.dispatch(new AnalyticsEvent("BLUETOOTH_MANAGER_322").addParam("bt_connection_secure", "start"));

            socket = device.createRfcommSocketToServiceRecord(secureUuid);
            socket.connect();

            EventDispatcher.dispatch(new AnalyticsEvent("BLUETOOTH_MANAGER_322").addParam("bt_connection_secure", "got socket before check"));
            Logger.debug(TAG, "secure connection: got socket before check");

            // Effectively final copy so the anonymous Callable can capture the socket.
            final BluetoothSocket btSocket = socket;

            // Only an IOException from the RpmCommand counts as a dead link (false). Any other
            // exception still yields true, because the streams were usable and the device replied
            // in some form.
            Callable<Boolean> callable = new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return checkSocket();
                }

                public Boolean checkSocket() {
                    Logger.debug(TAG, "secure connection: try read socket");
                    EventDispatcher.dispatch(new AnalyticsEvent("BLUETOOTH_MANAGER_322").addParam("bt_connection_secure", "start check"));

                    try {
                        new RpmCommand().run(btSocket.getInputStream(), btSocket.getOutputStream());
                    } catch (IOException e) {
                        Logger.error(TAG, "secure connection: IS exception", e);
                        EventDispatcher.dispatch(new AnalyticsEvent("BLUETOOTH_MANAGER_322").addParam("bt_connection_secure", "IS exception"));
                        return false;
                    } catch (Exception e) {
                        EventDispatcher.dispatch(new AnalyticsEvent("BLUETOOTH_MANAGER_322").addParam("bt_connection_secure", "success check with exception"));
                        Logger.error(TAG, "secure connection: exception and success check", e);
                        return true;
                    }
                    EventDispatcher.dispatch(new AnalyticsEvent("BLUETOOTH_MANAGER_322").addParam("bt_connection_secure", "success check"));
                    Logger.debug(TAG, "secure connection: success check");
                    return true;
                }
            };
            Future<Boolean> future = executor.submit(callable);

            // The wait is fixed and does not end early when the check finishes, so a successful
            // secure stage costs at least 6 s after connect.
            Thread.sleep(6000);

            // A check still running after the wait is cancelled with interruption. Throwing
            // IOException here routes it into the catch below, which closes the socket.
            if (!future.isDone()) {
                future.cancel(true);
                Logger.warn(TAG, "secure connection: IS reading is frozen");
                throw new IOException("IS reading is frozen");
            }

            // The future is done at this point, so get does not block; false means the check saw
            // an IOException.
            if (!future.get()) {
                throw new IOException("IS exception");
            }

            EventDispatcher.dispatch(new AnalyticsEvent("BLUETOOTH_MANAGER_322").addParam("bt_connection_secure", "got socket"));
            Logger.debug(TAG, "secure connection: got socket");
            // Shutting down only after a successful check leaves the pool usable by the fallback
            // stages when this stage fails.
            executor.shutdownNow();

        } catch (IOException | InterruptedException | ExecutionException secureException) {
            // The catch closes the failed socket. An interruption is rethrown without logging;
            // every other failure is recorded and falls through to the insecure stage.
            isException = true;
            ConnectionFactory.closeQuietly(socket);
            if (secureException instanceof InterruptedException) {
                throw (InterruptedException) secureException;
            }
            Crashlytics.logException(secureException);
            EventDispatcher.dispatch(new AnalyticsEvent("BLUETOOTH_MANAGER_322").addParam("bt_connection_secure", secureException.getClass().getSimpleName()));
            Logger.error(TAG, "There was an error while establishing secure Bluetooth connection.", secureException);
        }

        // Reached with isException false only after a successful secure stage, whose socket is
        // returned as is.
        if (isException) {
            listener.onStep(2);

            try {
                Logger.debug(TAG, "insecure connection: start");
                EventDispatcher.dispatch(new AnalyticsEvent("BLUETOOTH_MANAGER_322").addParam("bt_connection_insecure", "start"));

                // Same UUID as the secure attempt, but created without requiring an authenticated
                // or encrypted link.
                socket = device.createInsecureRfcommSocketToServiceRecord(insecureUuid);
                socket.connect();

                EventDispatcher.dispatch(new AnalyticsEvent("BLUETOOTH_MANAGER_322").addParam("bt_connection_insecure", "got socket before check"));
                Logger.debug(TAG, "insecure connection: got socket before check");

                final BluetoothSocket btSocket = socket;

                Callable<Boolean> callable = new Callable<Boolean>() {
                    @Override
                    public Boolean call() {
                        return checkSocket();
                    }

                    public Boolean checkSocket() {
                        Logger.debug(TAG, "insecure connection: try read socket");
                        EventDispatcher.dispatch(new AnalyticsEvent("BLUETOOTH_MANAGER_322").addParam("bt_connection_insecure", "start check"));
                        try {
                            new RpmCommand().run(btSocket.getInputStream(), btSocket.getOutputStream());
                        } catch (IOException e) {
                            Logger.error(TAG, "insecure connection: IS exception", e);
                            EventDispatcher.dispatch(new AnalyticsEvent("BLUETOOTH_MANAGER_322").addParam("bt_connection_insecure", "IS exception"));
                            return false;
                        } catch (Exception e) {
                            EventDispatcher.dispatch(new AnalyticsEvent("BLUETOOTH_MANAGER_322").addParam("bt_connection_insecure", "success check with exception"));
                            Logger.error(TAG, "insecure connection: exception and success check", e);
                            return true;
                        }
                        EventDispatcher.dispatch(new AnalyticsEvent("BLUETOOTH_MANAGER_322").addParam("bt_connection_secure", "success check"));
                        Logger.debug(TAG, "secure connection: success check");
                        return true;
                    }
                };
                Future<Boolean> future = executor.submit(callable);

                // Same 6 s window as the secure stage; the executor is still accepting tasks
                // because the secure stage failed before its shutdownNow.
                Thread.sleep(6000);

                if (!future.isDone()) {
                    future.cancel(true);
                    Logger.warn(TAG, "insecure connection: IS reading is frozen");
                    throw new IOException("IS reading is frozen");
                }

                if (!future.get()) {
                    throw new IOException("IS exception");
                }

                EventDispatcher.dispatch(new AnalyticsEvent("BLUETOOTH_MANAGER_322").addParam("bt_connection_insecure", "got socket"));
                Logger.debug(TAG, "insecure connection: got socket");
                executor.shutdownNow();

            } catch (IOException | InterruptedException | ExecutionException insecureException) {
                // Once the insecure socket has been closed and an interruption rethrown, the
                // remaining steps of this catch block form the third stage: a channel-by-channel
                // search.
                ConnectionFactory.closeQuietly(socket);
                if (insecureException instanceof InterruptedException) {
                    throw (InterruptedException) insecureException;
                }
                Crashlytics.logException(insecureException);
                EventDispatcher.dispatch(new AnalyticsEvent("BLUETOOTH_MANAGER_322").addParam("bt_connection_insecure", insecureException.getClass().getSimpleName()));
                Logger.warn(TAG, "There was an error while establishing insecure Bluetooth connection.");

                // Fallback: open an RFCOMM socket on each channel through reflection
                Logger.debug(TAG, "connection workaround: start");
                EventDispatcher.dispatch(new AnalyticsEvent("BLUETOOTH_MANAGER_322").addParam("bt_connection_workaround", "start"));

                // Stays -1 until a channel connects; it is logged only on success, so the reported
                // value is then the channel that worked.
                int port = -1;
                Class<?> clazz = device.getClass();
                Class<?>[] paramTypes = new Class<?>[]{int.class};
                long startConnectionTs = System.currentTimeMillis();
                Callable<Boolean> callable;

                // Channels are tried in order from 1 to 30, reported as steps 3 to 32; the first
                // channel that connects and passes the check ends the loop.
                for (int channel = 1; channel <= 30; channel++) {
                    listener.onStep(channel + 2);
                    Logger.debug(TAG, "connection workaround: attempt " + channel);

                    boolean gotSocket = false;
                    Exception connectException;

                    try {
                        // The timestamp is taken after the 500 ms pause, so connectTime below
                        // measures only socket creation, connect and check.
                        Thread.sleep(500);
                        startConnectionTs = System.currentTimeMillis();

                        // A missing method or an invocation error is caught by the generic catch
                        // and counts as a failed channel, like a refused connect.
                        Method m = clazz.getMethod("createRfcommSocket", paramTypes);
                        final BluetoothSocket btSocket = (BluetoothSocket) m.invoke(device, channel);
                        btSocket.connect();
                        // socket is assigned only once connect has returned, so the catch below
                        // closes a socket only for a channel that actually connected.
                        socket = btSocket;

                        port = channel;
                        gotSocket = true;
                        EventDispatcher.dispatch(new AnalyticsEvent("BLUETOOTH_MANAGER_322").addParam("bt_connection_workaround", "got socket in cycle"));
                        Logger.debug(TAG, "connection workaround: got socket in cycle");

                        callable = new Callable<Boolean>() {
                            @Override
                            public Boolean call() {
                                return checkSocket();
                            }

                            public Boolean checkSocket() {
                                Logger.debug(TAG, "connection workaround: try read socket");
                                try {
                                    new RpmCommand().run(btSocket.getInputStream(), btSocket.getOutputStream());
                                } catch (IOException e) {
                                    Logger.error(TAG, "connection workaround: IS exception", e);
                                    EventDispatcher.dispatch(new AnalyticsEvent("BLUETOOTH_MANAGER_322").addParam("bt_connection_workaround", "IS exception"));
                                    return false;
                                } catch (Exception e) {
                                    Logger.error(TAG, "connection workaround: exception", e);
                                    return true;
                                }

                                return true;
                            }
                        };
                        Future<Boolean> future = executor.submit(callable);

                        // Channels get a shorter 3 s window than the first two stages.
                        Thread.sleep(3000);

                        if (!future.isDone()) {
                            future.cancel(true);
                            Logger.warn(TAG, "connection workaround: IS reading is frozen");
                            throw new IOException("IS reading is frozen");
                        }

                        if (!future.get()) {
                            throw new IOException("IS exception");
                        }

                        // Leaving the loop here means socket and port both belong to this channel.
                        break;

                    } catch (Exception channelException) {
                        // gotSocket is false when the failure happened before or during connect,
                        // so socket then still refers to an earlier socket, which the catch does
                        // not close again.
                        if (gotSocket) {
                            ConnectionFactory.closeQuietly(socket);
                        }
                        if (channelException instanceof InterruptedException) {
                            throw (InterruptedException) channelException;
                        }
                        connectException = channelException;
                    }

                    // Because success breaks out of the loop, reaching this point means the
                    // attempt threw and connectException is set. Only a failed connect, or the
                    // last channel, is checked against the abort rules.
                    if (!gotSocket || channel == 30) {
                        long connectTime = System.currentTimeMillis() - startConnectionTs;
                        Logger.warn(TAG, channel + " attempt, connection time " + connectTime);

                        // A slow failure on channel 2 ends the search early. For example, if the
                        // channel 2 connect fails after 3100 ms, then 3100 > 2900 and an
                        // IOException is thrown without trying channels 3 to 30. A quick failure
                        // continues with channel 3.
                        if (channel == 2 && connectTime > 2900) {
                            EventDispatcher.dispatch(new AnalyticsEvent("BLUETOOTH_MANAGER_322").addParam("bt_connection_workaround", "Exception: long time " + connectException.getClass().getSimpleName()));
                            Logger.error(TAG, "Couldn't fallback while establishing Bluetooth connection.", connectException);
                            executor.shutdownNow();
                            throw new IOException(connectException.getMessage());
                        }

                        // After channel 30 fails there are no channels left, so the last channel
                        // error becomes the thrown IOException's message.
                        if (channel == 30) {
                            EventDispatcher.dispatch(new AnalyticsEvent("BLUETOOTH_MANAGER_322").addParam("bt_connection_workaround", "Exception: no port " + connectException.getClass().getSimpleName()));
                            Logger.error(TAG, "Couldn't fallback while establishing Bluetooth connection.", connectException);
                            executor.shutdownNow();
                            throw new IOException(connectException.getMessage());
                        }
                    }
                }

                executor.shutdownNow();
                EventDispatcher.dispatch(new AnalyticsEvent("BLUETOOTH_MANAGER_322").addParam("bt_connection_workaround", "got socket"));
                EventDispatcher.dispatch(new AnalyticsEvent("BLUETOOTH_MANAGER_322").addParam("bt_connection_workaround_port", "port " + port));
                Logger.debug(TAG, "connection workaround: got socket, port=" + port);
            }
        }

        return socket;
    }

    /**
     * Clears the static reference after stopping the pool; executor is null before the first
     * connect and after this call.
     */
    public static void shutdown() {
        executor.shutdownNow();
        executor = null;
    }
}
