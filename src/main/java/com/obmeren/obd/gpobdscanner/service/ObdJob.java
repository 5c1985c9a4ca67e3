package com.obmeren.obd.gpobdscanner.service;

import com.obmeren.obd.core.commands.ObdCommand;

/**
 * One run of a presenter's command on the service's consumer thread.
 */
public class ObdJob {

    public enum JobState {
        NEW, RUNNING, FINISHED, EXECUTION_ERROR, BROKEN_PIPE, QUEUE_ERROR, NOT_SUPPORTED
    }

    private final ResultPresenter presenter;
    /**
     * Null until setId is called.
     */
    private Long id;
    private JobState state = JobState.NEW;
    private String message;

    public ObdJob(ResultPresenter presenter) {
        this.presenter = presenter;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public JobState getState() {
        return state;
    }

    public void setState(JobState state) {
        this.state = state;
    }

    /**
     * Read from the presenter on every call, not kept by the job.
     */
    public ObdCommand getCommand() {
        return presenter.getCommand();
    }

    /**
     * Records the error state and the message that finish will report.
     */
    public void fail(JobState state, String message) {
        this.state = state;
        this.message = message;
    }

    /**
     * A job still running has succeeded; any other state is reported as an error.
     */
    public void finish() {
        // Only a RUNNING job counts as a success. A job still NEW goes to notifyError too, with a
        // null message unless fail was called.
        if (state == JobState.RUNNING) {
            state = JobState.FINISHED;
            presenter.notifyResult();
        } else {
            presenter.notifyError(message);
        }
    }
}
