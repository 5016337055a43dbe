package com.ralderia.security.rms;

import java.util.concurrent.CountDownLatch;

/**
 * One-shot wait between threads that is rebuilt for each task.
 */
class TaskLatch
{
    private CountDownLatch latch;

    /**
     * Initialises internal {@link CountDownLatch} with one count.
     */
    public void reset() {
        // Must be called before release or await, because the latch is null until then. Each call
        // starts a new count of one.
        this.latch = new CountDownLatch(1);
    }

    /**
     * Releases latch from await by doing countdown.
     */
    public void release() {
        // A second release before the next reset has no further effect.
        this.latch.countDown();
    }

    /**
     * Waits for the latch to count down; an interruption is printed and ends the wait.
     */
    public void await() {
        try {
            this.latch.await();
        } catch (final InterruptedException e) {
            e.printStackTrace();
        }
    }
}
