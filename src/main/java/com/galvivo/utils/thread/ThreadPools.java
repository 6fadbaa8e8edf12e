/*
 * Shares one scheduled pool of four daemon threads across the app, for immediate and delayed
 * background tasks. Every task runs off the caller's thread, and daemon threads never keep the
 * process alive.
 */
package com.galvivo.utils.thread;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * The app's background threads.
 */
public class ThreadPools {
    private static ThreadPools instance;
    private final ScheduledExecutorService executor = Executors.newScheduledThreadPool(4, r -> {
        Thread t = new Thread(r, "ThreadPools");
        t.setDaemon(true);
        return t;
    });

    /**
     * Synchronized so that concurrent first calls create only one pool.
     */
    public static synchronized ThreadPools getInstance() {
        if (instance == null) {
            instance = new ThreadPools();
        }
        return instance;
    }

    public void execute(Runnable runnable) {
        executor.execute(runnable);
    }

    public void executeDelayed(Runnable runnable, long delayMs) {
        executor.schedule(runnable, delayMs, TimeUnit.MILLISECONDS);
    }
}
