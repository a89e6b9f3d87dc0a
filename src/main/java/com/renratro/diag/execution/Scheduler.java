package com.renratro.diag.execution;

/**
 * The scheduler decides the thread and timing that every strategy callback runs on.
 */
public interface Scheduler {

    /**
     * Schedule a task to be run.
     *
     * @param block the work to be done.
     */
    void schedule(Runnable block);

    /**
     * The block runs after the delay. Interval.never() may mean the block is never run.
     */
    void schedule(Runnable block, Interval delay);
}
