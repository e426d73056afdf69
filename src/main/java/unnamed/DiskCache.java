package unnamed;

import java.util.HashSet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the ImageLoader's disk and network loads on two background threads. A url already queued
 * or loading is not queued again, since every miss submits.
 */
public class DiskCache {
    private final ExecutorService pool = Executors.newFixedThreadPool(2);
    private final HashSet<String> pending = new HashSet<String>();

    public DiskCache() {
    }

    void submit(final LoadTask task) {
        synchronized (pending) {
            if (!pending.add(task.url)) return;
        }
        pool.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    task.execute();
                } finally {
                    synchronized (pending) {
                        pending.remove(task.url);
                    }
                }
            }
        });
    }
}
