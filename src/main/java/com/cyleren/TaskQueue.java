/*
 * Holds the executor a task queue runs on; the constructor accepts a name and several
 * collaborating services but keeps only the executor.
 */
package com.cyleren;

import java.util.LinkedList;
import java.util.concurrent.Executor;

public final class TaskQueue {
    public final Executor executor;

    public TaskQueue(String name, Executor executor,
              ResultAggregator ra,
              DataLoader dl,
              TaskRepository repo,
              TaskHandler th,
              WorkObserver wo) {
        this.executor = executor;
        new LinkedList<>();
    }
}
