/*
 * Shares one cached thread pool across the library, so blocking SDK and HTTP calls run on reused
 * or new threads, with no order kept between tasks submitted one after another.
 */
package com.galnovex.pushlib;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs network and vendor work off the main thread.
 */
public class ThreadPool {

    private static final ThreadPool mInstance = new ThreadPool();

    private final ExecutorService executor = Executors.newCachedThreadPool();

    public static ThreadPool getInstance() {
        return mInstance;
    }

    public void execRunnable(Runnable runnable) {
        executor.execute(runnable);
    }
}
