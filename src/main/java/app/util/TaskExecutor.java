/*
 * Eager singleton around a fixed pool of three threads; a fourth task waits in the pool's queue
 * until a thread is free.
 */
package app.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

// 后台任务线程池
public class TaskExecutor {
    private static final TaskExecutor instance = new TaskExecutor();
    private final ExecutorService executor = Executors.newFixedThreadPool(3);

    public static TaskExecutor getInstance() {
        return instance;
    }

    public void execute(Runnable task) {
        executor.execute(task);
    }
}
