/*
 * Tracks page enter and stay times, turns them into analytics events and hands them to
 * CrashLogger.release. It also buffers raw JSON logs in a local DAO and uploads them in batches.
 * Enter events record a timestamp in enterTimes keyed by the page name's hash code, and stay
 * events read and remove that timestamp to compute whole seconds spent. recordLog inserts rows and
 * counts them in pendingCount. Once the count passes 10, it reserves up to 40 and queues a
 * FlushTask on a single-thread executor, which posts them and either deletes them on success or
 * gives the count back.
 */
package elearning.qsxt.common.analytics;

import android.net.TrafficStats;
import android.text.TextUtils;
import android.util.SparseArray;

import com.obrario.libbase.bean.JsonResult;
import com.obrario.libcommon.utils.ListUtil;

import elearning.SchedulerHelper;
import elearning.api.ElearningRemoteApi;
import elearning.qsxt.utils.analytics.BiEventBuilder;
import elearning.qsxt.utils.analytics.CrashLogger;
import elearning.qsxt.utils.analytics.TrackData;
import elearning.qsxt.utils.analytics.TrackDataDao;
import io.reactivex.Scheduler;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import com.obrario.libbase.bll.ServiceManager;
import app.locator.ServiceLocator;

import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

public class PageTracker {
    private static volatile PageTracker instance;

    /**
     * Rows stored but not yet reserved for upload. Reserving subtracts from it, and a failed or
     * skipped flush adds the reserved amount back.
     */
    private final AtomicInteger pendingCount = new AtomicInteger(0);
    /**
     * Enter timestamps in epoch milliseconds keyed by pageName.hashCode(), so two names with equal
     * hash codes share one entry.
     */
    private final SparseArray<Long> enterTimes = new SparseArray<>();
    /**
     * Transmit byte counter taken at construction and then at each flush attempt; FlushTask
     * measures traffic since this value.
     */
    private long lastTxBytes = TrafficStats.getTotalTxBytes();

    private final ThreadPoolExecutor executor;

    private PageTracker() {
        // One worker thread with a queue of 20. When the queue is full, the oldest waiting task is
        // discarded to make room, so flush and startup tasks run one at a time in submission
        // order.
        executor =
                new ThreadPoolExecutor(1, 1, 60, TimeUnit.SECONDS, new LinkedBlockingQueue<>(20),
                                       new ThreadPoolExecutor.DiscardOldestPolicy());
        // Runs on the same executor as flushes, so this seeding finishes before any FlushTask
        // queued afterward starts.
        Schedulers.from(executor).scheduleDirect(new Runnable() {
            @Override
            public void run() {
                TrackDataDao dao = ServiceLocator.get(TrackDataDao.class);
                // Adds the DAO's getAll result so rows stored before this instance existed count
                // toward the next flush threshold.
                pendingCount.addAndGet(dao.getAll());
            }
        });
    }

    /**
     * 记录页面停留时长
     *
     * @param pageName  页面名称
     * @param pageSource 页面资源描述信息
     */
    public void reportStay(final String pageName, final PageSource pageSource) {
        // Passes the result on even when it is null, which happens for an empty name, no enter
        // time, a zero stay or a null source.
        CrashLogger.release(buildStayEvent(pageName, pageSource));
    }

    public BiEventBuilder buildStayEvent(String pageName, PageSource pageSource) {
        if (TextUtils.isEmpty(pageName)) {
            return null;
        }
        // Read before popStayDuration, because popping removes the entry and a later read would
        // return 0.
        long enterTime = getEnterTime(pageName.hashCode());
        // Removes the enter entry even if the event is then rejected below, so a later stay for
        // this page needs a new enter first.
        long stayLength = popStayDuration(pageName.hashCode());
        // A stay under half a second rounds to 0 and is dropped; for example, 400 ms gives
        // 0.4+0.5=0.9, which casts to 0.
        if (stayLength <= 0 || enterTime <= 0 || pageSource == null) {
            return null;
        }
        BiEventBuilder builder = new BiEventBuilder();
        builder.setEventName("PageAction");
        builder.setPageAction("Stay");
        builder.setPageName(pageName);
        builder.setPageContentId(pageSource.getPageName());
        builder.setContentTypeForSchool(pageSource.getContentType());
        builder.setActionTime(enterTime);
        builder.setStayLength(stayLength);
        return builder;
    }

    /**
     * 收集日志并提交到服务器
     */
    public void flushPending(int count) {
        // Queued on the single-thread executor, so flushes never overlap each other or the startup
        // count.
        Schedulers.from(executor).scheduleDirect(new FlushTask(count));
    }

    public BiEventBuilder buildEnterEvent(final String pageName, final PageSource pageSource) {
        // An existing entry means the page was entered and not yet left. A repeat enter returns
        // null and keeps the first timestamp.
        if (TextUtils.isEmpty(pageName) || enterTimes.get(pageName.hashCode()) != null) {
            return null;
        }
        if (pageSource == null) {
            return null;
        }
        BiEventBuilder builder = new BiEventBuilder();
        builder.setEventName("PageAction");
        builder.setPageAction("Enter");
        builder.setPageName(pageName);
        builder.setContentTypeForSchool(pageSource.getContentType());
        builder.setPageContentId(pageSource.getPageName());
        // Recorded only after every check passes; the matching stay comes from buildStayEvent or
        // popStayDuration.
        enterTimes.put(pageName.hashCode(), System.currentTimeMillis());
        return builder;
    }

    /**
     * 记录页面的停留时间
     *
     * @param pageCode 页面代码
     * @return 页面停留时长（单位：秒）
     */
    public long takeStayDuration(int pageCode) {
        // Also removes the entry, exactly like popStayDuration.
        return popStayDuration(pageCode);
    }

    public static PageTracker getInstance() {
        if (instance == null) {
            synchronized (PageTracker.class) {
                if (instance == null) {
                    instance = new PageTracker();
                }
            }
        }
        return instance;
    }

    /**
     * FlushTask passes only non-empty lists. Each row's content is appended as-is followed by a
     * comma, and the trailing comma is cut before the closing bracket, so rows {a} and {b} give
     * [{a},{b}].
     */
    private String toJsonArray(List<TrackData> tracks) {
        StringBuilder jsonArray = new StringBuilder("[");
        for (TrackData data : tracks) {
            jsonArray.append(data.getContent());
            jsonArray.append(",");
        }
        return jsonArray.substring(0, jsonArray.length() - 1) + "]";
    }

    /**
     * 上报离开
     *
     * @param pageName        页面名称
     * @param pageSource       页面类型
     * @param primaryCategory 一级场景描述
     * @param secondCategory  二级场景描述
     */
    public void reportStayWithExtras(String pageName, PageSource pageSource, String primaryCategory,
                                     String secondCategory) {
        // Extras are set only when a stay event was built; unlike reportStay, nothing is released
        // when it is null.
        BiEventBuilder builder = buildStayEvent(pageName, pageSource);
        if (builder != null) {
            builder.setPrimaryCategory(primaryCategory);
            builder.setSecondCategory(secondCategory);
            CrashLogger.release(builder);
        }
    }

    public long getElapsedSeconds(int hashCode) {
        Long enterTime = enterTimes.get(hashCode);
        if (enterTime == null) {
            return 0;
        }
        long timeStamp = System.currentTimeMillis();
        // Rounds milliseconds to the nearest second, with halves rounding up: 2400 ms gives
        // 2.4+0.5=2.9, which casts to 2, and 2600 ms gives 3.1, which casts to 3.
        return (long) ((timeStamp - enterTime) / 1E3F + .5f);
    }

    public void recordLog(final JSONObject json) {
        // The insert runs on the scheduler SchedulerHelper selects from the io scheduler, not on
        // the flush executor, so the counter below rises without waiting for the row to be
        // written.
        Scheduler scheduler =
                SchedulerHelper.selectScheduler(Schedulers.io());
        scheduler.scheduleDirect(new Runnable() {
            @Override
            public void run() {
                TrackDataDao dao = ServiceLocator.get(TrackDataDao.class);

                dao.insert(new TrackData(json.toString()));
            }
        });
        // 每10条记录调用一次接口
        if (pendingCount.addAndGet(1) > 10) {
            // Reserves at most 40 rows per flush. With 11 pending it takes 11 and leaves 0; with
            // 101 pending it takes 40 and leaves 61, and the next record makes 62, which passes 10
            // again.
            int count = Math.min(40, pendingCount.get());
            pendingCount.addAndGet(-count);
            flushPending(count);
        }
    }

    /**
     * Returns 0 when the page has no entry; the entry is removed either way.
     */
    public long popStayDuration(int pageCode) {
        long elapsedSeconds = getElapsedSeconds(pageCode);
        enterTimes.remove(pageCode);
        return elapsedSeconds;
    }

    public BiEventBuilder reportEnterByPage(PageSource pageSource) {
        // The page name comes from the registry entry, not from the source. A missing, hidden or
        // text-less entry suppresses the event.
        DialogConfig dialogConfig = PageRegistry.findPageInfo(pageSource);
        if (dialogConfig == null || !dialogConfig.visible || TextUtils.isEmpty(dialogConfig.text)) {
            return null;
        }
        BiEventBuilder builder = new BiEventBuilder();
        builder.setEventName("PageAction");
        builder.setPageAction("Enter");
        builder.setPageName(dialogConfig.text);
        builder.setContentTypeForSchool(pageSource.getContentType());
        builder.setPageContentId(pageSource.getPageName());
        // Released at once and also returned, so the caller can later pass the same builder to
        // reportStayDuration. This path never touches enterTimes.
        CrashLogger.release(builder);
        return builder;
    }

    /**
     * 上报进入
     *
     * @param pageName        页面名称
     * @param pageSource       页面类型
     * @param primaryCategory 一级场景描述
     * @param secondCategory  二级场景描述
     */
    public void reportEnterWithExtras(String pageName, PageSource pageSource, String primaryCategory,
                                      String secondCategory) {
        if (TextUtils.isEmpty(pageName) || enterTimes.get(pageName.hashCode()) != null) { // Forbids duplicate enter event
            return;
        }
        BiEventBuilder builder = buildEnterEvent(pageName, pageSource);
        if (builder != null) {
            builder.setPrimaryCategory(primaryCategory);
            builder.setSecondCategory(secondCategory);
            CrashLogger.release(builder);
        }
    }

    /**
     * 上报进入页面事件
     *
     * @param pageName 页面名称
     * @param pageSource 页面类型
     */
    public void reportEnter(String pageName, PageSource pageSource) {
        BiEventBuilder builder = buildEnterEvent(pageName, pageSource);
        if (builder != null) {
            CrashLogger.release(builder);
        }
    }

    /**
     * Overwrites any existing entry, bypassing the duplicate-enter check in buildEnterEvent.
     */
    public void recordEnterTime(int hash, long timestamp) {
        enterTimes.put(hash, timestamp);
    }

    public void reportStayDuration(PageSource pageSource, BiEventBuilder event) {
        // Rechecked so that a page whose registry entry is absent, hidden or text-less reports no
        // stay, matching reportEnterByPage.
        DialogConfig dialogConfig = PageRegistry.findPageInfo(pageSource);
        if (dialogConfig == null || !dialogConfig.visible || TextUtils.isEmpty(dialogConfig.text)) {
            return;
        }
        long timestamp = System.currentTimeMillis();
        // Rounded to whole seconds from the builder's own action time, the same way
        // getElapsedSeconds rounds.
        long stayLength = (long) ((timestamp - event.getActionTime()) / 1E3F + .5f);
        if (stayLength <= 0) {
            return;
        }
        // Turns the builder that was already released as the enter event into the stay event
        // before releasing it again.
        event.setPageAction("Stay");
        event.setActionTime(event.getActionTime());
        event.setStayLength(stayLength);
        CrashLogger.release(event);
    }

    public BiEventBuilder buildFeedbackEvent(String pageName, final String feedbackType, String contentType,
                                             String pageContentId) {
        // Unlike the page events, this uses setContentType rather than setContentTypeForSchool and
        // touches no tracking state.
        BiEventBuilder builder = new BiEventBuilder();
        builder.setEventName("Feedback");
        builder.setFeedbackType(feedbackType);
        builder.setPageContentId(pageContentId);
        builder.setContentType(contentType);
        builder.setPageName(pageName);
        return builder;
    }

    public long getEnterTime(int code) {
        return (enterTimes.get(code) == null) ? 0 : enterTimes.get(code);
    }

    private final class FlushTask implements Runnable {
        private int count;

        private FlushTask(int count) {
            this.count = count;
        }

        @Override
        public void run() {
            // Counts device-wide traffic since the previous attempt; the baseline moves even when
            // the upload is then skipped.
            long totalTxBytes = TrafficStats.getTotalTxBytes();
            long flux = totalTxBytes - lastTxBytes;
            lastTxBytes = totalTxBytes;
            // Uploads only if less than 10485760 bytes (10 MiB) were sent since the last check;
            // otherwise the reserved count goes back for a later flush.
            if (flux < 10485760L) {
                TrackDataDao dao = ServiceLocator.get(TrackDataDao.class);
                // Fetches up to count rows. Rows are deleted only after the server reports
                // success, so a failed post leaves them in place for a retry.
                final List<TrackData> tracks = dao.getTrackData(count);
                if (!ListUtil.isEmpty(tracks)) {
                    ServiceManager.getService(ElearningRemoteApi.class)
                            .postJsonBody(toJsonArray(tracks))
                            .subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
                            .subscribe(new Consumer<JsonResult>() {
                                @Override
                                public void accept(JsonResult result) {
                                    if (result.isOk()) {
                                        ServiceLocator.get(TrackDataDao.class).delete(tracks);
                                    } else {
                                        // A non-ok response returns the reserved count so the same
                                        // rows can be picked up again.
                                        pendingCount.addAndGet(count);
                                    }
                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) {
                                    pendingCount.addAndGet(count);
                                }
                            });
                    // Returns so the count is not put back while the request is in flight; the
                    // response handlers do that instead.
                    return;
                }
            }
            // Reached when traffic was too high or the DAO returned no rows.
            pendingCount.addAndGet(count); // Try next time
        }
    }
}
