/*
 * Lazily built process-wide singleton that owns one ThreadPoolExecutor for background work;
 * callers reach it through getInstance and submit work to getBackgroundExecutorService.
 */
package com.garveren.mylauncher3.view.utils.ThreadPool;

import com.garveren.mylauncher3.utils.ThreadPool.BackgroundThreadFactory;

import java.util.concurrent.BlockingDeque;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadPoolManager {
    /**
     * Core size is the CPU count and maximum twice that, but with an unbounded deque
     * ThreadPoolExecutor queues work rather than adding threads past core size, so the maximum and
     * the one-second keep-alive never take effect and rejection only happens after shutdown.
     */
    private int NUMBER_OF_CORES = Runtime.getRuntime().availableProcessors();
    private int KEEP_ALIVE_TIME = 1;
    private TimeUnit KEEP_ALIVE_TIME_UNIT = TimeUnit.SECONDS;

    private ExecutorService mExecutorService;
    private BlockingDeque<Runnable> taskQueue = new LinkedBlockingDeque<>();

    private ThreadPoolManager() {
        // 初始化线程池
        mExecutorService = new ThreadPoolExecutor(NUMBER_OF_CORES, NUMBER_OF_CORES * 2, KEEP_ALIVE_TIME,
                KEEP_ALIVE_TIME_UNIT, taskQueue, new BackgroundThreadFactory(), new DefaultRejectdExecutionHandler());
    }

    public static ThreadPoolManager getInstance() {
        return ThreadPoolManagerHolder.sInstance;
    }

    public ExecutorService getBackgroundExecutorService() {
        return mExecutorService;
    }

    /**
     * Static instance holder.
     */
    private static class ThreadPoolManagerHolder {
        /**
         * The holder class is initialized on the first getInstance call, and JVM class
         * initialization makes that construction happen once even with concurrent callers.
         */
        private static final ThreadPoolManager sInstance = new ThreadPoolManager();
    }



}
