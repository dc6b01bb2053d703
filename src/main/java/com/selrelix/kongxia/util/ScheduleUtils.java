/*
 * Runs delayed and repeating tasks on a 32-thread scheduled pool whose threads come from
 * NamedThreadFactory, with all times in seconds. After shutDown the scheduling methods return
 * without queuing anything, and terminated reports without waiting whether the pool has finished.
 */
package com.selrelix.kongxia.util;

import com.selrelix.kongxia.util.thread.NamedThreadFactory;
import com.orhanobut.logger.Logger;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ScheduleUtils {
    private final ScheduledExecutorService executorService;

    public ScheduleUtils() {
        NamedThreadFactory namedThreadFactory = new NamedThreadFactory();
        executorService = new ScheduledThreadPoolExecutor(32, namedThreadFactory);
    }

    public void executeDelay(Runnable runnable, long delay) {
        if (executorService.isShutdown()) return;
        executorService.schedule(runnable, delay, TimeUnit.SECONDS);
    }

    public void scheduleExecute(Runnable runnable, long delay) {
        if (executorService.isShutdown()) return;
        // The first run starts at once, then one follows every delay seconds; a delay of 0 or less
        // makes scheduleAtFixedRate throw IllegalArgumentException.
        executorService.scheduleAtFixedRate(runnable, 0, delay, TimeUnit.SECONDS);
    }

    public void shutDown() {
        executorService.shutdown();
    }

    public boolean terminated() {
        boolean terminated = false;
        try {
            // A zero timeout makes this a check that does not block: it is true only after
            // shutDown was called and the running tasks have ended.
            terminated = executorService.awaitTermination(0, TimeUnit.MICROSECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
            Logger.e(e.getMessage());
        }
        return terminated;
    }
}
