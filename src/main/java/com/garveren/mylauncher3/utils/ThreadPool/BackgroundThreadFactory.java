/*
 * Factory that names each thread it creates with a running counter and gives it the highest thread
 * priority.
 */
package com.garveren.mylauncher3.utils.ThreadPool;

import androidx.annotation.NonNull;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 创建background线程工厂类
 */

public class BackgroundThreadFactory implements ThreadFactory {

    // 以原子方式更新 int 值
    private final AtomicInteger threadNumber = new AtomicInteger();

    public BackgroundThreadFactory() {
    }

    /**
     *
     Runnable r : 线程池接受的任务
     getAndIncrement() : 类似于 i++ 操作
     Thread.MAX_PRIORITY = 10 : 最高的线程优先级

     */
    @Override
    public Thread newThread(@NonNull Runnable r) {

        // getAndIncrement returns the old value, so the first thread ends in 0, then 1, 2; the
        // count belongs to this factory instance.
        Thread t = new Thread(r , "BackgroundThreadFactory thread:" + threadNumber.getAndIncrement());
        t.setPriority(Thread.MAX_PRIORITY);
        return t;
    }
}
