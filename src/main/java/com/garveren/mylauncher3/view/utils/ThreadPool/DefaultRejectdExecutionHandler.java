/*
 * Handles pool rejections by printing the task and executor to standard output and returning, so
 * the rejected task is dropped without running and the submitter gets no exception.
 */
package com.garveren.mylauncher3.view.utils.ThreadPool;

import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;

public class DefaultRejectdExecutionHandler  implements RejectedExecutionHandler {
    @Override
    public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
        System.out.println("DefaultRejectdExecutionHandler: Task " + r.toString() +
                " rejected from " + executor.toString());
    }
}
