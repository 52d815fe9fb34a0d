/*
 * Supplies replacement RxJava schedulers backed by two large thread pools, which selectScheduler
 * returns on certain ROMs. Each pool keeps its core threads and queues up to 1000 tasks. It grows
 * toward its maximum only when the queue is full, and past that drops the oldest queued task.
 */
package elearning;

import com.obrario.libcommon.utils.RomUtil;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.Scheduler;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class SchedulerHelper {
    /**
     * Example: if 1,500 tasks arrive while every thread is busy, 100 run on core threads, 1000
     * wait in the queue, and 300 more start extra threads up to 400. Each of the last 100 evicts
     * the oldest waiting task. Idle extra threads end after 60 seconds.
     */
    private static final ThreadPoolExecutor normalExecutor = new ThreadPoolExecutor(100, 400, 60L,
        TimeUnit.SECONDS,
        new LinkedBlockingQueue(1000), new ThreadPoolExecutor.DiscardOldestPolicy());

    private static final ThreadPoolExecutor heavyExecutor = new ThreadPoolExecutor(600, 2500, 60L,
        TimeUnit.SECONDS,
        new LinkedBlockingQueue(1000), new ThreadPoolExecutor.DiscardOldestPolicy());

    private static final Scheduler emuiScheduler = Schedulers.from(normalExecutor);

    private static final Scheduler flymeScheduler = Schedulers.from(heavyExecutor);

    private static Scheduler getEmuiScheduler() {
        return emuiScheduler;
    }

    private static Scheduler getFlymeScheduler() {
        return flymeScheduler;
    }

    /**
     * Only an argument equal to Schedulers.io() or Schedulers.trampoline() is replaced: EMUI gets the normal pool and Flyme
     * the heavy pool. Any other scheduler, and any other ROM, returns the argument unchanged.
     */
    public static Scheduler selectScheduler(Scheduler defaultScheduler) {
        if (!Schedulers.io().equals(defaultScheduler) && !Schedulers.trampoline().equals(defaultScheduler)) {
            return defaultScheduler;
        }
        if (RomUtil.isEmui()) {
            return getEmuiScheduler();
        } else if (RomUtil.isFlyme()) {
            return getFlymeScheduler();
        } else {
            return defaultScheduler;
        }
    }
}
