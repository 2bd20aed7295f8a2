package com.garveren.mylauncher3.utils.ThreadPool;

import java.util.concurrent.BlockingDeque;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 线程池管理类
 *
 * 线程池类为 java.util.concurrent.ThreadPoolExecutor，常用构造方法为：
 *
 * ThreadPoolExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit, BlockingQueue<Runnable> workQueue, ThreadFactory threadFactory, RejectedExecutionHandler handler)
 *
 * corePoolSize ：
 * 用于指定核心线程数量
 * maximumPoolSize：
 * 指定最大线程数。
 * 有新的runnable到来时，当前线程数小于coreCount 时 新建工作线程，
 * 当前线程数大于coreCount 时，runnable进入队列等待，进入时按先进先出原则
 * 队列也满了，而且线程数量小于最大线程数，新建线程，
 * 线程满了，队列也满了，则让runnable进入拒绝策略拒绝策略
 * keepAliveTime : 保持存活时间
 * 线程数大于 corePoolSize 时，如果仍有空闲线程，那么这些线程过一段时间就会被销毁，销毁的界限就是 keepAliveTime。
 * 控制空闲线程的存活时间
 * TimeUnit : 枚举类，用于指定 keepAliveTime 的单位
 *
 * BlockingQueue : 用于保存任务的阻塞队列
 *
 * RejectedExecutionHandler : 拒绝策略，例如：
 * 可以直接丢弃任务，不进入线程池
 * 可以让调用者线程去进行任务的处理(也就是调用线程的 run 方法)
 * 添加到处理队列的最前端，然后尝试重新添加该任务
 * 可以丢弃掉队列中的只有一个任务
 * 可以直接丢弃调该任务
 *
 */
public class ThreadPoolManager {

    private ExecutorService mExecutorService ; // 线程池
    /**
     * This is read once, when the singleton is built. On a 4-core device the pool keeps 4 core
     * threads and allows at most 8.
     */
    private int NUMBER_OF_CORES = Runtime.getRuntime().availableProcessors(); // 获取核心数量
    private int KEEP_ALIVE_TIME = 1; // TimeUnit 的时间长度
    private TimeUnit KEEP_ALIVE_TIME_UNIT = TimeUnit.SECONDS; // 线程池中的空闲线程等待工作的超时时间为一秒钟
    /**
     * No capacity is given, so this deque is bounded only by Integer.MAX_VALUE and does not report
     * full in normal use. Tasks wait here rather than growing the pool past NUMBER_OF_CORES.
     */
    private BlockingDeque<Runnable> taskQueue = new LinkedBlockingDeque<>(); // 保存任务的阻塞队列

    private ThreadPoolManager() {

        mExecutorService = new ThreadPoolExecutor(NUMBER_OF_CORES,   // 核心线程池数量，线程池被保留的最小线程数量，未设置 allowCoreThreadTimeOut 时核心线程不会被回收。根据任务数量及工作情况，动态增加
                NUMBER_OF_CORES * 2,  // 最大线程池数量，超出核心数量的线程只有在 taskQueue 阻塞队列满的时候才会被创建
                KEEP_ALIVE_TIME,      // 超出核心数量的线程的存活时间，如果没有工作则会被销毁
                KEEP_ALIVE_TIME_UNIT, // 线程池的空闲线程等待工作超时时间
                taskQueue,  // 任务队列，FiFo
                new BackgroundThreadFactory(),   // 自定义的线程工厂
                new DefaultRejectdExecutionHandler()); // 拒绝策略，打印被拒绝的任务

    }


    /**
     * 单例模式
     * 在第一次被调用时实例化自己
     * 减少并发冲突
     **/

    private static class ThreadPoolManagerHolder {
        /**
         * The holder class is loaded, and the pool created, on the first getInstance() call. JVM
         * class initialization makes this thread-safe without locking.
         */
        private static final ThreadPoolManager sInstance = new ThreadPoolManager();

    }

    public static ThreadPoolManager getInstance() {
        return ThreadPoolManagerHolder.sInstance;
    }

    // 获取线程池
    public ExecutorService getBackgroundExecutorService() {
        return mExecutorService;
    }
}
