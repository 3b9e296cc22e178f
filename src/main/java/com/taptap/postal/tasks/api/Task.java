package com.taptap.postal.tasks.api;

/**
 * One step of a task queue: takes the previous step's output and returns its own. A thrown
 * exception stops the queue and is handed to onFail.
 */
public interface Task<I, O> {
    O execute(I input) throws Exception;

    void onFail(Exception e);
}
