/*
 * Bound Android service that runs OBD commands one at a time. Producer tasks on a single-thread
 * executor wrap each ResultPresenter in an ObdJob and put it into a one-slot blocking queue, so
 * they block until the consumer thread takes the previous job. The consumer, started in onCreate,
 * runs each new job against the shared Connection or, in emulator mode, against a generated
 * stream, retries unknown responses and maps failures to job states before finishing the job.
 * Callers bind, set a connection, then call executeOnce or executeLooped; stopJobs and onDestroy
 * end the work.
 */
package com.obmeren.obd.gpobdscanner.service;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import com.crashlytics.android.Crashlytics;
import com.obmeren.obd.gpobdscanner.activity.MainActivity;
import com.obmeren.obd.gpobdscanner.activity.SettingsActivity;
import com.obmeren.obd.gpobdscanner.logging.Logger;
import com.obmeren.obd.response.UnknownCommandResponse;
import com.obmeren.obd.response.UnsupportedCommandResponse;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;

public class ObdService extends Service {
    private static final String TAG = ObdService.class.getName();
    /**
     * Total tries per job when the reply is an UnknownCommandResponse: with 3, the first two
     * failures are logged and retried, and the third is rethrown to the outer catch clauses.
     */
    private static final int UNKNOWN_RESPONSE_ATTEMPTS = 3;

    private final IBinder binder = new LocalBinder();
    /**
     * Volatile because stopJobs and the start methods write it from the caller's thread while the
     * executor task reads it in its loop.
     */
    protected volatile boolean stopRequested;
    protected boolean ready = false;
    private volatile Connection connection;

    /**
     * Capacity one: put blocks while a job is waiting, so a producer is at most one job ahead of
     * the consumer and a looped producer is paced by command execution.
     */
    private BlockingQueue<ObdJob> jobQueue = new LinkedBlockingQueue<>(1);

    /**
     * Incremented in addJob before the id is assigned, so the first job gets id 1.
     */
    protected Long jobCounter = 0L;
    /**
     * Consumer of jobQueue; runs for the life of the service until interrupted in onDestroy.
     */
    private Thread consumerThread = new Thread() {
        @Override
        public void run() {
            try {
                executeQueue();
            } catch (InterruptedException e) {
                e.printStackTrace();
                consumerThread.interrupt();
            }
        }
    };
    /**
     * A single thread, so producer tasks from executeOnce and executeLooped run one after another,
     * never concurrently.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();

    private void executeQueue() throws InterruptedException {
        Logger.debug(TAG, "Executing queue..");
        // The loop ends once the consumer thread's interrupt flag is set, either by onDestroy or
        // by the InterruptedException clause below restoring it.
        while (!Thread.currentThread().isInterrupted()) {
            ObdJob job = null;
            try {
                // Blocks until a producer puts a job; an interrupt here lands in the
                // InterruptedException clause with job still null.
                job = jobQueue.take();
                Logger.debug(TAG, "Taking job[" + job.getId() + "] from queue..");

                if (job.getState().equals(ObdJob.JobState.NEW)) {
                    Logger.debug(TAG, "Job state is NEW. Run it..");
                    job.setState(ObdJob.JobState.RUNNING);
                    // Read once, so closeConnection during the job cannot null it mid-use.
                    Connection connection = this.connection;

                    // In emulator mode a null connection is allowed because the streams come from
                    // the command itself.
                    if (connection == null &&
                            !SettingsActivity.isEmulatorModeEnabled(getApplicationContext())) {
                        job.fail(
                                ObdJob.JobState.EXECUTION_ERROR,
                                "Can't run command on a closed socket."
                        );

                        Crashlytics.logException(new Throwable("Can't run command on a closed socket."));
                        Logger.error(TAG, "Can't run command on a closed socket.");
                    } else {
                        // retried until the command runs without an unknown response, at most
                        // UNKNOWN_RESPONSE_ATTEMPTS times; the last one fails the job below
                        boolean commandSucceeded = false;
                        // Counts UnknownCommandResponse failures only; any other exception leaves
                        // the retry loop at once.
                        int attempts = 0;
                        while (!commandSucceeded) {
                            try {
                                InputStream inputStream;
                                OutputStream outputStream;
                                // Emulator mode is checked again on every attempt, not once per
                                // job.
                                if (SettingsActivity.isEmulatorModeEnabled(getApplicationContext())) {
                                    // emulated response; anything written is discarded
                                    inputStream = job.getCommand()
                                            .getStream((int) (100 * Math.random()));
                                    outputStream = new OutputStream() {
                                        @Override
                                        public void write(int b) throws IOException {
                                        }
                                    };
                                } else {
                                    // Streams are fetched afresh on each attempt, from the
                                    // connection read when the job started.
                                    inputStream = connection.getInputStream();
                                    outputStream = connection.getOutputStream();
                                }
                                // Runs the command against the chosen stream pair; the flag is set
                                // only if this returns without throwing.
                                job.getCommand().run(inputStream, outputStream);
                                commandSucceeded = true;
                            } catch (UnknownCommandResponse unknownCommandResponse) {
                                // Pre-increment: with 3 attempts the check sees 1, 2, then 3,
                                // rethrowing on the third failure.
                                if (++attempts == UNKNOWN_RESPONSE_ATTEMPTS) {
                                    throw unknownCommandResponse;
                                }
                                Logger.warn(TAG, "#executeQueue()", unknownCommandResponse);
                            }
                        }
                    }
                } else {
                    Crashlytics.logException(new Throwable(
                            "Job state was not new, so it shouldn't be in queue. BUG ALERT!"));
                    Logger.error(TAG, "Job state was not new, so it shouldn't be in queue. " +
                            "BUG ALERT!");
                }
            } catch (InterruptedException e) {
                Crashlytics.logException(e);
                // take clears the interrupt flag when it throws, so it is restored here to make
                // the while condition end the loop.
                Thread.currentThread().interrupt();
            } catch (UnsupportedCommandResponse uce) {
                Crashlytics.logException(uce);
                if (job != null) {
                    job.fail(ObdJob.JobState.NOT_SUPPORTED, "Not supported command!");
                }
                Logger.debug(TAG, "Command not supported. -> " + uce.getMessage());
            } catch (IOException ioe) {
                Crashlytics.logException(ioe);
                if (job != null) {
                    // The message text decides the state: an IOException whose message contains
                    // "Broken pipe" becomes BROKEN_PIPE, and any other, including one with a null
                    // message, becomes EXECUTION_ERROR.
                    if (ioe.getMessage() != null && ioe.getMessage().contains("Broken pipe")) {
                        job.fail(ObdJob.JobState.BROKEN_PIPE, ioe.getMessage());
                    } else {
                        job.fail(ObdJob.JobState.EXECUTION_ERROR, ioe.getMessage());
                    }
                }
                Logger.error(TAG, "IO error. -> " + ioe.getMessage());
            } catch (Exception e) {
                Crashlytics.logException(e);
                if (job != null) {
                    job.fail(ObdJob.JobState.EXECUTION_ERROR, e.getMessage());
                }
                Logger.error(TAG, "Failed to run command. -> " + e.getMessage());
            }

            // Reached after every outcome, failures and non-NEW states included, so each taken job
            // is finished here; job is null only when take was interrupted.
            if (job != null) {
                job.finish();
            }
        }
    }

    /**
     * multiLineView makes the notification ongoing, so the user cannot swipe it away; otherwise it
     * cancels itself when tapped. bluetoothNotification raises it to maximum priority.
     */
    public Notification buildNotification(
            String title,
            String text,
            int icon,
            boolean multiLineView,
            boolean bluetoothNotification) {
        //when you press the notification, it will open the MainActivity activity
        Intent intent = new Intent(this, MainActivity.class);
        // Request code 0 and no flags, so repeated calls with an equal intent reuse the existing
        // PendingIntent.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, 0);

        //notification creation
        NotificationCompat.Builder builder = new NotificationCompat
                .Builder(this);
        builder
                .setContentTitle(title)
                .setContentText(text)
                .setSmallIcon(icon)
                .setContentIntent(pendingIntent)
                .setWhen(System.currentTimeMillis());

        if (multiLineView) {
            builder.setOngoing(true);
        } else {
            builder.setAutoCancel(true);
        }

        if (bluetoothNotification) {
            // maximum priority
            builder.setPriority(NotificationCompat.PRIORITY_MAX);
        }

        return builder.build();
    }

    public Connection getConnection() {
        return connection;
    }

    /**
     * Called on the executor thread by the producer tasks and blocks on put while the one slot is
     * full. If interrupted, for example by shutdownNow, the job is marked QUEUE_ERROR and never
     * reaches the consumer.
     */
    public void addJob(final ObdJob job) {
        jobCounter++;
        Logger.debug(TAG, "Adding job[" + jobCounter + "] to queue..");
        job.setId(jobCounter);
        try {
            jobQueue.put(job);
            Logger.debug(TAG, "Job queued successfully.");
        } catch (InterruptedException e) {
            job.setState(ObdJob.JobState.QUEUE_ERROR);
            Crashlytics.logException(e);
            Logger.error(TAG, "Failed to queue job.");
        }
    }

    public void setConnection(final Connection connection) {
        this.connection = connection;
    }

    /**
     * Queues one job per presenter in list order, then the task ends. stopJobs stops the loop
     * before the next presenter is queued. In emulator mode each job is delayed by one second.
     */
    public void executeOnce(final List<ResultPresenter> presenters) {
        stopRequested = false;
        Runnable task = new Runnable() {
            @Override
            public void run() {
                for (final ResultPresenter resultPresenter : presenters) {
                    if (stopRequested) {
                        break;
                    }
                    if (SettingsActivity.isEmulatorModeEnabled(getApplicationContext())) {
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    addJob(new ObdJob(resultPresenter));
                }
            }
        };
        executor.execute(task);
    }

    public void stopJobs() {
        stopRequested = true;
    }

    /**
     * Cycles through the presenters in turn until stopJobs: with three presenters the indices go
     * 0, 1, 2, 0, 1 and so on. An empty list makes the task return at once without queuing
     * anything. In emulator mode each job waits 300 ms.
     */
    public void executeLooped(final List<ResultPresenter> presenters) {
        stopRequested = false;
        Runnable task = new Runnable() {
            @Override
            public void run() {
                if (!presenters.isEmpty()) {
                    int i = 0;
                    while (!stopRequested) {
                        if (SettingsActivity.isEmulatorModeEnabled(getApplicationContext())) {
                            try {
                                Thread.sleep(300);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                        addJob(new ObdJob(presenters.get(i++)));
                        if (i >= presenters.size()) {
                            i = 0;
                        }
                    }
                }
            }
        };
        executor.execute(task);
    }

    /**
     * An IOException on close is only logged, and the field is nulled either way. Later jobs then
     * fail with EXECUTION_ERROR unless emulator mode is on.
     */
    public void closeConnection() {
        if (connection != null) {
            try {
                connection.close();
            } catch (IOException e) {
                Logger.warn(TAG, e.getMessage());
            }
            connection = null;
        }
    }

    @Override
    public IBinder onBind(final Intent intent) {
        Logger.debug(TAG, "#onBind(intent = [" + intent + "])");

        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        Logger.debug(TAG, "#onCreate()");

        // The consumer starts once per service instance and is stopped in onDestroy.
        consumerThread.start();
        Logger.debug(TAG, "onCreate: consumerThread.start()");
    }

    @Override
    public void onDestroy() {
        // The order is: stop the producers, then interrupt the executor thread, which may be
        // blocked in put, then the consumer, which may be blocked in take.
        stopJobs();
        executor.shutdownNow();
        consumerThread.interrupt();
        super.onDestroy();
    }

    @Override
    public int onStartCommand(final Intent intent, final int flags, final int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Returned from onBind so clients in the same process can get the service instance and call
     * its public methods directly.
     */
    public class LocalBinder extends Binder {
        public ObdService getService() {
            return ObdService.this;
        }
    }
}
