package com.taptap.postal.tasks.api;

/**
 * Named queues of chained tasks. A queue runs its steps in order off the main thread, each step
 * getting the output of the one before.
 */
public interface TaskManager {

    TaskQueue createTaskQueue(String key, Task firstTask);

    boolean hasTaskQueue(String key);

    /**
     * Runs the queue with the given input unless it is running already. removeWhenDone drops the
     * queue once it has run, so a one-off queue does not stay registered.
     */
    void executeIfReady(String key, Object input, boolean removeWhenDone);

    interface TaskQueue {
        TaskQueue chainTask(Task task);
    }
}
