/*
 * Holds one process-wide thread pool, built eagerly when the class loads, and passes tasks to it.
 * Core and maximum sizes are equal, so the pool has a fixed three threads. The LinkedBlockingQueue
 * is unbounded, so a fourth concurrent task waits in the queue instead of starting a thread.
 */
package xbh.com.standard.threadmanager;

import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadPoolManager {

    private static ThreadPoolManager mInstance = new ThreadPoolManager();

    private ThreadPoolExecutor executor;
    private int corePoolSize;//核心池的大小（即线程池中的线程数目大于这个参数时，提交的任务会被放进任务缓存队列）
    private int maximumPoolSize;//线程池最大能容忍的线程数
    private long keepAliveTime;//线程存活保持时间
    private TimeUnit unit;//时间单位

    private ThreadPoolManager() {
        corePoolSize = 3;
        // The one-hour keep-alive applies only to threads above the core size, so here it has no
        // effect.
        keepAliveTime = 1;
        unit = TimeUnit.HOURS;
        maximumPoolSize = corePoolSize;
        /**
         * ThreadFactory：创建一个新线程时使用的工厂，可以来设置线程名、是否为daemon线程等等
         * RejectedExecutionHandler：当提交任务数超过maxmumPoolSize+workQueue之和时，任务会交给RejectedExecutionHandler来处理
         */
        executor = new ThreadPoolExecutor(corePoolSize, maximumPoolSize, keepAliveTime, unit, new LinkedBlockingQueue<Runnable>(),
                Executors.defaultThreadFactory(), new ThreadPoolExecutor.AbortPolicy());
    }

    public static ThreadPoolManager getInstance() {
        return mInstance;
    }


    /**
     * A null task is ignored instead of being passed to the executor, which would throw.
     */
    public void execute(Runnable runnable) {
        if (runnable != null) {
            executor.execute(runnable);
        }
    }

    /**
     * remove can only drop a task that is still queued. A running task is not stopped, and the
     * boolean result is discarded.
     */
    public void remove(Runnable runnable) {
        if (runnable != null) {
            executor.remove(runnable);
        }
    }


}
