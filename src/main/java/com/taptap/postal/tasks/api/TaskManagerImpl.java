/*
 * Implements the task queues with a thread-safe map from key to queue and one executor.
 * executeIfReady looks up a queue, marks it running under the queue's own lock, then hands the
 * queue's run to the executor. The running flag is reset afterwards, and the queue may be dropped.
 * A queue runs its steps in the order they were chained, passing each output as the next input and
 * stopping at the first exception.
 */
package com.taptap.postal.tasks.api;

import com.taptap.postal.helpers.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Keeps the queues by key and runs each on a shared background executor.
 */
public class TaskManagerImpl implements TaskManager {

    private static final String TAG = "TaskManagerImpl";
    /**
     * A cached thread pool shared by every instance built with the no-argument constructor; idle
     * threads are reused.
     */
    private static final Executor BACKGROUND = Executors.newCachedThreadPool();

    private final Map<String, TaskQueueImpl> queues = new ConcurrentHashMap<>();
    private final Executor executor;

    public TaskManagerImpl() {
        this(BACKGROUND);
    }

    public TaskManagerImpl(Executor executor) {
        this.executor = executor;
    }

    @Override
    public TaskQueue createTaskQueue(String key, Task firstTask) {
        TaskQueueImpl queue = new TaskQueueImpl();
        queue.chainTask(firstTask);
        // A second queue created under the same key replaces the first in the map. A run of the
        // old queue that is already in progress still finishes.
        queues.put(key, queue);
        return queue;
    }

    @Override
    public boolean hasTaskQueue(String key) {
        return queues.containsKey(key);
    }

    @Override
    public void executeIfReady(final String key, final Object input, final boolean removeWhenDone) {
        final TaskQueueImpl queue = queues.get(key);
        if (queue == null) {
            Logger.d(TAG, "No task queue " + key);
            return;
        }
        // The check and the set happen under one lock, so when two callers race only one of them
        // starts the queue and the other just logs.
        synchronized (queue) {
            if (queue.running) {
                Logger.d(TAG, "Task queue " + key + " is running already");
                return;
            }
            queue.running = true;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // run catches every Exception itself, but the finally block still resets the
                    // flag if an Error escapes. Otherwise the queue would stay marked running and
                    // never start again.
                    queue.run(input);
                } finally {
                    synchronized (queue) {
                        queue.running = false;
                    }
                    if (removeWhenDone) {
                        // The two-argument remove only drops the entry if it still maps to this
                        // queue, so a queue created again under the same key during the run
                        // survives.
                        queues.remove(key, queue);
                    }
                }
            }
        });
    }

    static class TaskQueueImpl implements TaskQueue {
        private final List<Task> tasks = new ArrayList<>();
        boolean running;

        @Override
        public synchronized TaskQueue chainTask(Task task) {
            tasks.add(task);
            return this;
        }

        @SuppressWarnings("unchecked")
        void run(Object input) {
            List<Task> steps;
            synchronized (this) {
                // Copies the step list under the lock, so a task chained while the queue runs only
                // takes effect from the next run.
                steps = new ArrayList<>(tasks);
            }
            Object value = input;
            for (Task task : steps) {
                try {
                    value = task.execute(value);
                } catch (Exception e) {
                    // Only the step that threw gets onFail. Later steps are skipped and earlier
                    // steps are not told.
                    task.onFail(e);
                    return;
                }
            }
        }
    }
}
