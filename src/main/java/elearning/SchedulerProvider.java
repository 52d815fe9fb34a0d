package elearning;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

import com.obrario.libcommon.utils.RomUtil;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Two bounded thread pools, each wrapped as a Scheduler.
 */
public class SchedulerProvider {

    /**
     * 100 core threads stay alive. Up to 400 are created only once the 1000-slot queue is full,
     * and idle extra threads end after 60 s. When the queue is full and the maximum is reached,
     * the oldest queued task is dropped silently.
     */
    private static final ThreadPoolExecutor ioExecutor = new ThreadPoolExecutor(100, 400,
            60, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>(1000),
            new ThreadPoolExecutor.DiscardOldestPolicy());
    private static final ThreadPoolExecutor computeExecutor = new ThreadPoolExecutor(600, 2500,
            60, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>(1000),
            new ThreadPoolExecutor.DiscardOldestPolicy());

    private static final Scheduler ioScheduler = Schedulers.from(ioExecutor);
    private static final Scheduler computeScheduler = Schedulers.from(computeExecutor);

    public static Scheduler getIoScheduler() {
        return ioScheduler;
    }

    public static Scheduler getComputeScheduler() {
        return computeScheduler;
    }

    // On EMUI and Flyme ROMs, the given stock schedulers are swapped for the app's own pools.
    public static Scheduler selectScheduler(Scheduler defaultScheduler) {
        Scheduler scheduler = defaultScheduler;
        // Only the stock io() and newThread() schedulers are replaced: EMUI gets the io pool and Flyme the
        // compute pool. Every other input is returned unchanged.
        if (Schedulers.io().equals(defaultScheduler) ||
                Schedulers.newThread().equals(defaultScheduler)) {
            if (RomUtil.isEmui()) {
                scheduler = getIoScheduler();
            } else if (RomUtil.isFlyme()) {
                scheduler = getComputeScheduler();
            }
        }
        return scheduler;
    }
}
