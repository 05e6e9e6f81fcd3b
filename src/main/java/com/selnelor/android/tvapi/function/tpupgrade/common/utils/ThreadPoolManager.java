/*
 * A process-wide singleton that wraps one executor of three threads fed by an unbounded queue.
 * Callers submit work through execute and can withdraw work that is still queued through remove.
 */
package com.selnelor.android.tvapi.function.tpupgrade.common.utils;

import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadPoolManager {
    private int corePoolSize;
    private long keepAliveTime;
    private TimeUnit unit;
    private int maximumPoolSize;
    private ThreadPoolExecutor executor;

    /**
     * The instance is created eagerly when the class loads, so getInstance needs no locking.
     */
    private static ThreadPoolManager mInstance = new ThreadPoolManager();


    private ThreadPoolManager() {
        corePoolSize = 3;
        keepAliveTime = 1;
        unit = TimeUnit.HOURS;
        // The maximum equals the core size and the queue is unbounded, so the pool stays at three
        // threads and extra tasks wait in the queue instead of being rejected.
        maximumPoolSize = corePoolSize;
        executor = new ThreadPoolExecutor(corePoolSize, maximumPoolSize, keepAliveTime, unit,
                new LinkedBlockingQueue<Runnable>(), Executors.defaultThreadFactory(), new ThreadPoolExecutor.AbortPolicy());
    }

    public static ThreadPoolManager getInstance() {
        return mInstance;
    }

    public void execute(Runnable r) {
        // A null task is skipped here, because handing it to the executor would throw
        // NullPointerException.
        if (r != null) {
            executor.execute(r);
        }
    }

    /**
     * ThreadPoolExecutor.remove only drops a task that is still waiting in the queue; a task that
     * is already running keeps going.
     */
    public void remove(Runnable r) {
        if (r != null) {
            executor.remove(r);
        }
    }
}
