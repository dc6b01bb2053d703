/*
 * Runs a Runnable on its own single-thread pool, built anew for each call. The pool is shut down
 * right after submitting, so the task still finishes and then the thread ends.
 */
package com.selrelix.kongxia.util.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadUtils {

    public static void executeSingleThread(Runnable threadRun){
        NamedThreadFactory namedThreadFactory = new NamedThreadFactory();
        ExecutorService singleThread=new ThreadPoolExecutor(1,1,0L,
                TimeUnit.MILLISECONDS,new LinkedBlockingQueue<Runnable>(1024),
                namedThreadFactory,new ThreadPoolExecutor.AbortPolicy());
        singleThread.execute(threadRun);
        // shutdown stops new submissions without interrupting the task already queued.
        singleThread.shutdown();
    }
}
