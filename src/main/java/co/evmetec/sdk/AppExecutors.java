/*
 * Groups the executors for background and main-thread work, all built by the public constructor: a
 * single-thread disk executor, a three-thread network pool, a main-looper executor, a cached pool
 * and a second single-thread executor. Getters exist only for the disk, network and main-thread
 * executors.
 */
package co.evmetec.sdk;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class AppExecutors {
    /**
     * With a single thread, disk tasks run one at a time in submission order.
     */
    private final Executor diskIO;
    private final Executor networkIO;
    private final Executor mainThread;
    private final Executor cachedPool;
    private final Executor scheduler;

    private AppExecutors(Executor diskIO, Executor networkIO, Executor mainThread, Executor chachedPool, Executor scheduler) {
        this.diskIO = diskIO;
        this.networkIO = networkIO;
        this.mainThread = mainThread;
        this.cachedPool = chachedPool;
        this.scheduler = scheduler;
    }

    public Executor getDiskIO() {
        return diskIO;
    }

    public Executor getMainThread() {
        return mainThread;
    }

    public Executor getNetworkIO() {
        return networkIO;
    }

    public AppExecutors() {
        this(Executors.newSingleThreadExecutor(), Executors.newFixedThreadPool(3),
                new MainThreadExecutor(), Executors.newCachedThreadPool(), Executors.newSingleThreadExecutor());
    }

    private static class MainThreadExecutor implements Executor {
        private Handler mainThreadHandler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(@NonNull Runnable command) {
            // post queues the runnable on the main looper, so it runs later even when execute is
            // called on the main thread.
            mainThreadHandler.post(command);
        }
    }
}
