/*
 * Lazily creates one process-wide ThreadPoolExecutor behind a double-checked singleton. It runs
 * submitted tasks on that executor until shutdown() is called. After shutdown() clears the
 * executor, execute() drops every later task, and nothing in this class recreates the pool.
 */
package com.calvobex.base.utils;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadPoolManager {

    /**
     * Tasks 1–3 start core threads, tasks 4–13 fill the queue, and tasks 14–15 add threads 4 and
     * 5. All of this assumes none of them has finished yet.
     */
    private static final int CORE_POOL_SIZE = 3;
    private static final int MAX_POOL_SIZE = 5;
    private static final long KEEP_ALIVE_MS = 30_000;
    private static final int QUEUE_CAPACITY = 10;

    /**
     * volatile makes sure the double-checked read in getInstance sees a fully constructed
     * instance.
     */
    private static volatile ThreadPoolManager instance;

    private ThreadPoolExecutor executor = null;

    public static ThreadPoolManager getInstance() {
        if (instance == null) {
            synchronized (ThreadPoolManager.class) {
                if (instance == null) {
                    instance = new ThreadPoolManager();
                }
            }
        }
        return instance;
    }

    private ThreadPoolManager() {
        initExecutor();
    }

    public void execute(Runnable runnable) {
        // The field is read once into a local variable, so a concurrent shutdown() that nulls it
        // cannot cause a NullPointerException between the check and the use. A null executor means
        // the task is silently discarded.
        ThreadPoolExecutor current = executor;
        if (current == null) {
            return;
        }
        if (current.isShutdown()) {
            current.prestartAllCoreThreads();
        }
        current.execute(runnable);
    }

    /**
     * ThreadPoolExecutor.shutdown lets running and queued tasks finish while refusing new ones.
     * Clearing the field then makes execute() ignore all later submissions.
     */
    public synchronized void shutdown() {
        if (executor == null) {
            return;
        }
        if (!executor.isShutdown()) {
            executor.shutdown();
            executor = null;
        }
    }

    private void initExecutor() {
        // With DiscardOldestPolicy, task 16 in the sequence above finds five busy threads and a
        // full queue. It then drops the oldest queued task and takes its place, with no error
        // raised.
        executor = new ThreadPoolExecutor(
                CORE_POOL_SIZE,                 // 核心线程数
                MAX_POOL_SIZE,                  // 最大线程数
                KEEP_ALIVE_MS,                  // 非核心线程过多久没执行任务被销毁
                TimeUnit.MILLISECONDS,
                new ArrayBlockingQueue<Runnable>(QUEUE_CAPACITY),// 依次放入Runnable
                new ThreadPoolExecutor.DiscardOldestPolicy());
    }
}
