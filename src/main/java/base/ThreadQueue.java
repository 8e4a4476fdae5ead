/*
 * Process-wide singleton that runs submitted tasks on one of two fixed thread pools, chosen by the
 * method the caller uses.
 */
package base;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadQueue {
    private static ThreadQueue instance = new ThreadQueue();
    /**
     * One thread, so general tasks run one at a time in submission order.
     */
    private ExecutorService GeneralService = Executors.newFixedThreadPool(1);
    private ExecutorService TopService = Executors.newFixedThreadPool(5);

    public static ThreadQueue getInstance() {
        return instance;
    }

    public void TopPriorities(Runnable r) {
        TopService.submit(r);
    }

    public void GeneralPriorities(Runnable r) {
        GeneralService.submit(r);
    }
}
