/*
 * Rejection policy that only prints the rejected task and the executor to standard output; the
 * task is never run and no exception reaches the submitter.
 */
package com.garveren.mylauncher3.utils.ThreadPool;

import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * 默认拒绝策略
 */
public class DefaultRejectdExecutionHandler implements RejectedExecutionHandler {

    @Override
    public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
        System.out.println("DefaultRejectdExecutionHandler: Task " + r.toString() + " rejected from " + executor.toString());
    }

}
