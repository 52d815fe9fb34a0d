/*
 * Polls the server every 60 seconds for notifications newer than a stored time and shows local
 * notifications for them. On each accepted reply the rows are grouped by type into map. The stored
 * time is moved up to the newest publish time. Each type present is then handled in ascending
 * order: type 0 adds to a cached unread count and shows it, and every other type shows its newest
 * row. map is shared by the grouping and notify methods and holds only the latest poll.
 * startNtfPolling does nothing while a subscription is live, and stopNtfPolling ends it.
 */
package elearning.qsxt.common.manager;

import com.obrario.libbase.bean.JsonResult;
import com.obrario.libbase.bll.ServiceManager;
import com.google.gson.Gson;

import elearning.bean.response.SearchNotificationResponse;
import elearning.bll.QSXTService;
import elearning.common.utils.cache.UserCache;
import elearning.common.utils.util.ListUtil;
import elearning.qsxt.common.App;
import elearning.qsxt.mine.model.NotifyUtil;
import elearning.qsxt.utils.LocalCacheUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class PollNtfManager{
    /**
     * Maps notification type to the rows of the current poll; getNotificationList rebuilds it
     * before any notify method reads it.
     */
    Map<Integer, List<SearchNotificationResponse.Notification>> map = new HashMap<>();
    /**
     * Created lazily by getInstance on first call.
     */
    private static PollNtfManager INSTANCE = null;
    private Disposable mDisposable;
    /**
     * Passed to interval as its only time argument, so it is both the delay before the first poll
     * and the period between polls.
     */
    private static final int POLLING_PERIOD = 60; // 轮询间隔时间（60秒）

    private PollNtfManager() {
        // no instance
    }

    public static PollNtfManager getInstance(){
        if(INSTANCE == null){
            INSTANCE = new PollNtfManager();
        }
        return INSTANCE;
    }

    public void startNtfPolling() {
        // Keeps one timer: a second start while polling is live reuses the existing subscription.
        if (mDisposable == null || mDisposable.isDisposed()) {
            mDisposable = Observable.interval(POLLING_PERIOD, TimeUnit.SECONDS)
                    .observeOn(Schedulers.io())
                    .flatMap(new Function<Long, ObservableSource<JsonResult<SearchNotificationResponse>>>() {
                        @Override
                        public ObservableSource<JsonResult<SearchNotificationResponse>> apply(Long aLong) throws Exception {
                            // Asks for notifications since the newest one received, at most 100
                            // rows starting from row 0.
                            // A failed poll yields nothing, so the next period polls again.
                            return ServiceManager.getService(QSXTService.class).searchNotification(LocalCacheUtils.getLastPollingTIme(), 2, 0, 100)
                                    .onErrorResumeNext(Observable.<JsonResult<SearchNotificationResponse>>empty());
                        }
                    })
                    .subscribe(new Consumer<JsonResult<SearchNotificationResponse>>() {
                        @Override
                        public void accept(JsonResult<SearchNotificationResponse> searchNotificationResponseJsonResult) throws Exception {
                            // Only an hr of 0 with data is processed; any other reply is skipped
                            // and the next period polls again.
                            if (searchNotificationResponseJsonResult.getHr() == 0 && searchNotificationResponseJsonResult.getData() != null) {//如果是0
                                getNotificationList(searchNotificationResponseJsonResult.getData().getRows());
                                saveNewestPublishTime(searchNotificationResponseJsonResult.getData().getRows());
                                if (!map.isEmpty()){
                                    Set<Integer> keySet = map.keySet();
                                    // Sorting the types puts type 0 first and the others in
                                    // ascending numeric order.
                                    TreeSet<Integer> treeSet = new TreeSet<>();
                                    treeSet.addAll(keySet);
                                    for(Integer type:treeSet){
                                        if (type == 0){
                                            // Passes the reply's total, not the row count. For
                                            // example, a total of 150 with 100 rows adds 150 to
                                            // the unread count.
                                            NotifyLineMessage(searchNotificationResponseJsonResult.getData().getTotal());
                                        }else {
                                            NotifySelfDefineMessage(type);
                                        }
                                    }

                                }
                            }
                        }
                    }, new Consumer<Throwable>() {
                        // An error reaching here ends the stream; mDisposable then reports
                        // disposed, so a later startNtfPolling call builds a new one.
                        @Override
                        public void accept(Throwable throwable) throws Exception {

                        }
                    });
        }

    }

    private void NotifyLineMessage(int total) {
        if (!ListUtil.isEmpty(map.get(0))){
            // The count accumulates across polls in UserCache under "new_line_count": a stored 3
            // plus a total of 2 stores and shows 5.
            int unreadNum = UserCache.getInt("new_line_count", 0);
            unreadNum += total;
            UserCache.cacheInt("new_line_count", unreadNum);
            NotifyUtil.notifyMessage(App.getApplicationContext(), unreadNum);
        }

    }

    private void NotifySelfDefineMessage(int type) {
        if (!ListUtil.isEmpty(map.get(type))) {//不为空才去通知
            // Keeps the row with the largest publish time. The strict comparison keeps the first
            // of equal times. Rows with times of 0 or less are never chosen, leaving ntf null so
            // nothing is shown.
            long time = 0;
            SearchNotificationResponse.Notification ntf = null;
            for (SearchNotificationResponse.Notification notificationResponse : map.get(type)) {
                if (notificationResponse.getPublishTime() > time) {//取最新一条通知
                    time = notificationResponse.getPublishTime();
                    ntf = notificationResponse;
                }
            }

            if (ntf != null) {
                // The body is a JSON string parsed with Gson; its custom data is parsed again by
                // getDetaiId to find the detail id.
                SearchNotificationResponse.Notification.NotificationBody notificationBody = new Gson().fromJson(ntf.getBody(), SearchNotificationResponse.Notification.NotificationBody.class);
                NotifyUtil.notify(App.getApplicationContext(), getDetaiId(notificationBody.getCustomeData()), ntf.getType(), notificationBody.getContent());
            }
        }

    }

    private void getNotificationList(List<SearchNotificationResponse.Notification> rows) {
        // 只保留本次轮询到的通知
        map.clear();
        for(SearchNotificationResponse.Notification notificationResponse : rows){
            // Rows keep their server order within each type's list.
            List<SearchNotificationResponse.Notification> list = map.get(notificationResponse.getType());
            if (null == list){
                list = new ArrayList<>();
                map.put(notificationResponse.getType(), list);
            }
            list.add(notificationResponse);

        }

    }

    /**
     * Keeps the newest publish time received, so the next poll starts from there; a poll that
     * brought nothing leaves the stored time as it was.
     */
    private void saveNewestPublishTime(List<SearchNotificationResponse.Notification> rows) {
        // Starting from the stored time makes an empty poll store the same value again.
        long newest = LocalCacheUtils.getLastPollingTIme();
        for (SearchNotificationResponse.Notification notificationResponse : rows) {
            newest = Math.max(newest, notificationResponse.getPublishTime());
        }
        LocalCacheUtils.saveLastPollingTime(newest);
    }

    //通知详情id
    private String getDetaiId(String customValue) {
        String id = null;
        try {
            // Returns null, after printing the stack trace, when customValue is not a JSON object
            // or has no "id" key, since getString throws JSONException then.
            id = new JSONObject(customValue).getString("id");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return id;
    }

    // 停止轮询
    public void stopNtfPolling() {
        if (mDisposable != null && !mDisposable.isDisposed()) {
            // Once disposed, the guard in startNtfPolling allows polling to be started again.
            mDisposable.dispose();
        }
    }
}
