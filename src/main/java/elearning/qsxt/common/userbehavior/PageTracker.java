/*
 * Singleton that records page visits and uploads stored analytics logs. Enter methods store a
 * start time under an integer key, either an object's hashCode or a name's hashCode, and report an
 * Enter event. The matching leave methods remove that time and report a Stay event in rounded
 * seconds, so enter and leave for one page must use the same key. recordLog stores JSON entries
 * through TrackDataDao and bumps a counter. A loop on a private thread pool uploads all stored
 * logs once the counter reaches 10 and recent outgoing traffic is under 10 MiB. It then repeats
 * straight after each upload result, or every 30 seconds when a pass is blocked.
 */
package elearning.qsxt.common.userbehavior;

import android.net.TrafficStats;
import android.text.TextUtils;
import android.util.SparseArray;

import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import com.obrario.libbase.bean.JsonResult;
import com.obrario.libbase.instance.InstanceCache;
import com.obrario.libcommon.utils.ListUtil;

import app.locator.ServiceLocator;

import elearning.SchedulerHelper;
import elearning.api.ElearningRemoteApi;
import elearning.qsxt.common.login.task.LoginTask;
import elearning.qsxt.utils.track.pair.KeyValuePair;
import elearning.qsxt.utils.analytics.BiEventBuilder;
import elearning.qsxt.utils.analytics.CrashLogger;
import elearning.qsxt.utils.analytics.TrackData;
import elearning.qsxt.utils.analytics.TrackDataDao;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

/**
 * <p/>
 * 页面统计的额外工具类。
 */
public class PageTracker {

    /**
     * 自上次上传成功后新记录的条数，不少于 10 时才上传。
     */
    private AtomicInteger uploadRetryCount = new AtomicInteger(10);

    /**
     * 页面入栈时间。
     */
    private final SparseArray<Long> pageEnterTimes = new SparseArray<>();

    private static volatile PageTracker instance;

    private PageTracker() {
        // All field initializers, including executor declared at the end of the class, run before
        // this body, so the first upload pass can be scheduled here.
        scheduleRetry();
    }

    public static PageTracker getInstance() {
        // Double-checked locking on the volatile field, so at most one tracker is created even
        // when several threads call this at once.
        if (instance == null) {
            synchronized (PageTracker.class) {
                if (instance == null) {
                    instance = new PageTracker();
                }
            }
        }
        return instance;
    }


    public void scheduleRetry() {
        Schedulers.from(executor).scheduleDirect(retryTask);
    }

    /**
     * 每隔30秒重试
     */
    private final Runnable retryTask = new Runnable() {
        @Override
        public void run() {
            // RETRY schedules this task again in 30 seconds. DONE means an upload was started, and
            // its callbacks call scheduleRetry to begin a new pass immediately.
            if (uploadStrategy.execute() == UploadStrategy.UploadResult.RETRY) {
                Schedulers.from(executor).scheduleDirect(retryTask, 30000L, TimeUnit.MILLISECONDS);
            }
        }
    };

    private String toJsonArray(List<TrackData> list) {
        StringBuilder sb = new StringBuilder("[");
        for (TrackData log : list) {
            sb.append(log.getContent()).append(",");
        }
        // execute only passes a non-empty list here; the substring cuts the final comma, so
        // contents {a} and {b} become [{a},{b}].
        return sb.substring(0, sb.length() - 1) + "]";
    }

    /**
     * 写入数据库，等待上传。
     */
    public void recordLog(final JSONObject json) {
        // The counter is raised on the caller's thread before the insert runs on the scheduler, so
        // the count can run ahead of the rows actually stored.
        uploadRetryCount.addAndGet(1);
        SchedulerHelper.selectScheduler(Schedulers.io()).scheduleDirect(new Runnable() {
            @Override
            public void run() {
                ServiceLocator.get(TrackDataDao.class).insert(new TrackData(json.toString()));
            }
        });
    }

    public void enterPage(PageInfo2 page) {
        // Only the first entry for a key is recorded; later calls keep the original start time and
        // send no second Enter event.
        if (pageEnterTimes.get(page.hashCode()) == null) {
            PageConfig config = PageNameRegistry.getPageInfo(page);
            // Pages with no config, or a disabled one, get no start time, so leavePage later finds
            // nothing and reports nothing for them.
            if (config != null && config.enabled) {
                List<KeyValuePair> list = new ArrayList<>();
                list.add(new KeyValuePair("PageName", config.name));
                CrashLogger.logCrashEvent("PageEntering", list);
                //上报
                CrashLogger.release(
                        new BiEventBuilder()
                                .setEventName("PageAction")
                                .setPageAction("Enter")
                                .setPageName(config.name)
                                .setPageContentId(page.getPageName())
                                .setContentType(page.getContentType()));
                pageEnterTimes.put(page.hashCode(), System.currentTimeMillis());
            }
        }
    }

    public void enterQuizPage(String name, String id, String type, int knowledgeId) {
        // Quiz visits are keyed by the name's hashCode, not the id, so the name must match the one
        // passed to leaveQuizPage.
        if (!TextUtils.isEmpty(name) && pageEnterTimes.get(name.hashCode()) == null) {
            List<KeyValuePair> list = new ArrayList<>();
            list.add(new KeyValuePair("PageName", name));
            CrashLogger.logCrashEvent("PageEntering", list);
            //上报
            BiEventBuilder builder = new BiEventBuilder()
                    .setEventName("PageAction")
                    .setPageAction("Enter")
                    .setPageName(name)
                    .setQuizType(type)
                    .setContentType("quiz")
                    .setPageContentId(id);
            // The knowledge id is attached only when it is positive; zero or negative leaves it
            // off the event.
            if (knowledgeId > 0) {
                builder.setKnowledgeId(knowledgeId);
            }
            CrashLogger.release(builder);
            pageEnterTimes.put(name.hashCode(), System.currentTimeMillis());
        }
    }

    public void enterPageByName(String pageName, PageInfo2 page) {
        if (!TextUtils.isEmpty(pageName) && pageEnterTimes.get(pageName.hashCode()) == null) {
            // With a null page nothing is recorded even for a valid name, so a later
            // leavePageByName finds no start time.
            if (page != null) {
                List<KeyValuePair> list = new ArrayList<>();
                list.add(new KeyValuePair("PageName", pageName));
                CrashLogger.logCrashEvent("PageEntering", list);
                //上报
                CrashLogger.release(
                        new BiEventBuilder()
                                .setEventName("PageAction")
                                .setPageAction("Enter")
                                .setPageName(pageName)
                                .setContentType(page.getContentType())
                                .setPageContentId(page.getPageName()));
                pageEnterTimes.put(pageName.hashCode(), System.currentTimeMillis());
            }

        }
    }

    /**
     * 获取停留时长
     */
    public long getStayDuration(int id) {
        Long enterTime = pageEnterTimes.get(id);
        // Milliseconds are converted to seconds and rounded half up: 2600 ms gives 2.6 + 0.5 =
        // 3.1, which becomes 3, and 400 ms gives 0.9, which becomes 0. Stays under 500 ms
        // therefore yield 0 and are not reported by the leave methods.
        return enterTime == null ? 0 : (long) ((System.currentTimeMillis() - enterTime) / 1000f + 0.5f);
    }

    /**
     * 缓存页面的进入时间。
     */
    public void putEnterTime(int id, long time) {
        // Overwrites any start time already stored for the key, unlike the enter methods, which
        // keep the first one.
        pageEnterTimes.put(id, time);
    }

    public void leavePageByName(String pageName, PageInfo2 page) {
        if (!TextUtils.isEmpty(pageName)) {
            // The start time is removed before page is checked, so a null page still ends the
            // visit, only without a report.
            final long stayDuration = consumeStayDuration(pageName.hashCode());
            if (stayDuration > 0 && page != null) {
                //上报
                CrashLogger.release(
                        new BiEventBuilder().
                                setEventName("PageAction")
                                .setPageAction("Stay")
                                .setPageName(pageName)
                                .setPageContentId(page.getPageName())
                                .setContentType(page.getContentType())
                                .setStayLength(stayDuration));
            }
        }
    }

    public void leaveQuizPage(String name, String id, String type, int knowledgeId) {
        if (!TextUtils.isEmpty(name)) {
            final long stayDuration = consumeStayDuration(name.hashCode());
            if (stayDuration > 0) {
                //上报
                BiEventBuilder builder = new BiEventBuilder()
                        .setEventName("PageAction")
                        .setPageAction("Stay")
                        .setPageName(name)
                        .setPageContentId(id)
                        .setContentType("quiz")
                        .setQuizType(type)
                        .setStayLength(stayDuration);
                if (knowledgeId > 0) {
                    builder.setKnowledgeId(knowledgeId);
                }
                CrashLogger.release(builder);
            }
        }
    }

    public void leavePage(final PageInfo2 pageInfo) {
        PageConfig config = PageNameRegistry.getPageInfo(pageInfo);
        // The time is consumed even when the config is missing or disabled, so the key is cleared
        // on every call.
        final long stayDuration = consumeStayDuration(pageInfo.hashCode());
        if (config != null && config.enabled && stayDuration > 0) {
            //上报
            CrashLogger.release(
                    new BiEventBuilder().
                            setEventName("PageAction")
                            .setPageAction("Stay")
                            .setPageName(config.name)
                            .setPageContentId(pageInfo.getPageName())
                            .setContentType(pageInfo.getContentType())
                            .setStayLength(stayDuration));
        }
    }

    /**
     * Reads and then removes, so a second leave for the same key finds no time and returns 0.
     */
    private long consumeStayDuration(int id) {
        long stayDuration = getStayDuration(id);
        pageEnterTimes.remove(id);
        return stayDuration;
    }

    public long takeStayDuration(int id) {
        return consumeStayDuration(id);
    }

    private final UploadStrategy uploadStrategy = new UploadStrategy() {
        /**
         * 上次流量计数
         */
        private long lastTxBytes = TrafficStats.getTotalTxBytes();

        @Override
        public UploadResult execute() {
            UploadResult result;
            // The operands are evaluated left to right: the old lastTxBytes is negated, then the
            // new total is stored, so the sum is bytes sent since the previous check. For example,
            // 5,000,000 to 20,000,000 gives 15,000,000, which is at least 10,485,760, so the pass
            // is blocked. When an earlier condition fails, lastTxBytes is not updated, and the
            // delta then spans back to the last check that was reached.
            if (!LoginTask.isLoggingIn() &&
                    uploadRetryCount.get() >= 10
                    && 0 - lastTxBytes + (lastTxBytes = TrafficStats.getTotalTxBytes()) < 10 * 1024 * 1024) {
                final TrackDataDao dao = ServiceLocator.get(TrackDataDao.class);
                final List<TrackData> logs = dao.getTrackData(dao.getAll());
                if (!ListUtil.isEmpty(logs)) {
                    InstanceCache.getInstance(ElearningRemoteApi.class)
                            .postJsonBody(toJsonArray(logs))
                            .subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
                            .subscribe(new Consumer<JsonResult>() {
                                @Override
                                public void accept(JsonResult jsonResult) {
                                    if (jsonResult.isOk()) {
                                        // Deletes exactly the list that was uploaded and resets
                                        // the counter, so the next upload waits for 10 new
                                        // records; a result that is not ok keeps both the rows and
                                        // the count.
                                        ServiceLocator.get(TrackDataDao.class).delete(logs);
                                        uploadRetryCount.getAndSet(0);
                                    }
                                    scheduleRetry();
                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable error) {
                                    scheduleRetry();
                                }
                            });
                    // Returned as soon as the request is started, before any response, so
                    // retryTask adds no 30-second retry and the callbacks continue the loop.
                    result = UploadResult.DONE;
                } else {
                    // No stored logs: treated like a blocked pass, and tried again in 30 seconds.
                    result = UploadResult.RETRY;
                }
            } else {
                result = UploadResult.RETRY;
            }
            return result;
        }
    };

    public interface UploadStrategy {
        // Execute the strategy
        UploadResult execute();

        enum UploadResult {
            DONE,
            RETRY,
        }
    }

    /**
     * 4 core and 10 maximum threads, idle extras kept for 60 seconds, and a queue of 20. When the
     * queue is full, DiscardOldestPolicy drops the oldest waiting task to admit the new one.
     */
    private ThreadPoolExecutor executor = new ThreadPoolExecutor(4, 10, 60, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>(20), new ThreadPoolExecutor.DiscardOldestPolicy());

}
