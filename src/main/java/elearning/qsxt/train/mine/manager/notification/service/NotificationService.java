/*
 * Runs a polling loop while the service is alive. Each PollingTask asks the server for new
 * notifications through PollNtfManager and, when it finishes, schedules the next one 60 seconds
 * later unless the service has been destroyed. A poll's notifications are grouped by customType.
 * LINE_MESSAGE entries add to a running unread count shown as one summary notification, while each
 * other type shows only its newest entry through NotifyUtil.
 */
package elearning.qsxt.train.mine.manager.notification.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import elearning.common.utils.cache.UserCache;
import elearning.common.utils.thread.ThreadProvider;
import elearning.common.utils.thread.WorkerTask;
import elearning.common.utils.util.ListUtil;
import elearning.common.utils.util.Result;
import elearning.qsxt.common.App;
import elearning.qsxt.train.mine.manager.notification.constant.NtfConstant.NtfType;
import elearning.qsxt.train.mine.manager.notification.manager.PollNtfManager;
import elearning.qsxt.train.mine.manager.notification.model.Notification;
import elearning.qsxt.train.mine.manager.notification.model.NotificationResult;
import elearning.qsxt.utils.config.environment.AppBuildConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.json.JSONException;
import org.json.JSONObject;

public class NotificationService extends Service {

    /**
     * Delay in milliseconds between the end of one poll and the start of the next: 60 × 1000 =
     * 60,000.
     */
    private static final long POLLING_PERIOD = 60 * 1000;

    /**
     * Written by onDestroy and read on the worker thread; volatile makes the write visible there.
     */
    private volatile boolean destroyed;

    @Override
    public void onCreate() {
        super.onCreate();
        scheduleTask();
    }

    protected void scheduleTask() {
        ThreadProvider.getInstance().scheduleTask(
                "PollingTask", new PollingTask());
    }

    @Override
    public void onDestroy() {
        destroyed = true;
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returns null, so clients cannot bind to this service.
        return null;
    }

    class PollingTask extends WorkerTask {

        @Override
        public void run() {
            if (destroyed) {
                return;
            }
            try {
                // With no user logged in, the user and build config are restored from this context
                // and the login is checked again; if there is still no login, the poll is skipped.
                if (!App.getUser().isLogined()) {
                    App.initUser(NotificationService.this);
                    new AppBuildConfig(NotificationService.this);
                }
                if (App.getUser().isLogined()) {
                    PollNtfManager manager = new PollNtfManager(
                            NotificationService.this);
                    Result<NotificationResult> result = manager
                            .getDataFromServer(null);
                    // PollNtfManager returns a null result when pushes are disabled, and that ends
                    // the run here.
                    if (result != null && result.getHr() == 0
                            && !ListUtil.isEmpty(result.getData().getNtfList())) {

                        // group notifications by their custom type
                        Map<Integer, List<Notification>> map = new HashMap<>();
                        for (Notification ntf : result.getData().getNtfList()) {
                            List<Notification> list = map.get(ntf.getCustomType());
                            if (list == null) {
                                list = new ArrayList<Notification>();
                                map.put(ntf.getCustomType(), list);
                            }
                            list.add(ntf);
                        }

                        if (map != null && !map.isEmpty()) {
                            Set<Integer> keys = map.keySet();
                            // The TreeSet visits types in ascending order. NotifyUtil.notify posts
                            // every non-line type under one notification id, so a later type
                            // replaces an earlier one: with INTEREST (1) and FAQS (3) in the same
                            // poll, only the FAQS notification stays.
                            TreeSet<Integer> tmap = new TreeSet<Integer>();
                            for (int key : keys) {
                                tmap.add(key);
                            }
                            for (Integer key : tmap) {
                                if (key == NtfType.LINE_MESSAGE) {
                                    if (!ListUtil.isEmpty(map.get(NtfType.LINE_MESSAGE))) {
                                        // The count is kept across polls in UserCache under
                                        // "new_line_count"; e.g. a stored 2 plus 3 new line
                                        // messages shows 5.
                                        int count = UserCache.getInt("new_line_count", 0);
                                        count += map.get(NtfType.LINE_MESSAGE).size();
                                        UserCache.cacheInt("new_line_count", count);
                                        NotifyUtil.notifyMessage(NotificationService.this, count);
                                    }
                                } else {
                                    if (!ListUtil.isEmpty(map.get(key))) {
                                        // only the most recent notification of each type is shown
                                        long time = 0;
                                        Notification lastNtf = null;
                                        for (Notification notification : map.get(key)) {
                                            // The strict comparison keeps the first of equal push
                                            // times. An entry whose push time is 0 or less is
                                            // never chosen, which can leave lastNtf null.
                                            if (notification.getPushTime() > time) {
                                                time = notification.getPushTime();
                                                lastNtf = notification;
                                            }
                                        }
                                        if (lastNtf != null) {
                                            NotifyUtil.notify(NotificationService.this, getDetaiId(lastNtf.getCustomValue()),
                                                    lastNtf.getCustomType(), lastNtf.getContent());
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            } catch (Exception ex) {
                // Any exception ends this run after being printed.
                ex.printStackTrace();
            }
        }

        @Override
        public void onFinished() {
            // Checked again here so that a service destroyed during a poll schedules no further
            // task.
            if (destroyed) {
                return;
            }
            ThreadProvider.getInstance()
                    .scheduleTask("PollingTask",
                            new PollingTask(), POLLING_PERIOD);
        }
    }

    private String getDetaiId(String customValue) {
        String detailId = null;
        try {
            // Returns the "id" field of customValue parsed as JSON, or null when customValue is
            // not JSON or has no "id".
            detailId = new JSONObject(customValue).getString("id");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return detailId;
    }
}
