package elearning.qsxt.common.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import com.obrario.libbase.bean.JsonResult;
import com.obrario.libcommon.utils.ListUtil;

import common.DeviceBrand;
import common.PushUtils;
import common.callback.PushListener;
import common.dispatch.PushDispatcher;
import common.dispatch.PushMessage;

import com.obrario.libbase.bll.ServiceManager;

import elearning.CApplication;
import elearning.SchedulerHelper;
import elearning.api.ElearningRemoteApi;
import elearning.bean.request.ReadNotificationRequest;
import elearning.bean.request.UploadAPNSDeviceTokenRequest;
import elearning.bean.response.SearchNotificationResponse;
import elearning.event.BaseEvent;
import elearning.event.EventBus;
import elearning.qsxt.common.framwork.activity.BaseActivity;
import elearning.qsxt.common.user.UserManager;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Singleton that polls notifications every 30 seconds, tracks the unread count and uploads the
 * push token. Its constructor hooks activity lifecycle callbacks to pause polling and resume it
 * later.
 */
public class NotificationManager2 {

    private static volatile NotificationManager2 instance;

    private final PushTokenUploader uploader;

    private final List<SearchNotificationResponse.Notification> notifications = new ArrayList<>();
    private final Set<Integer> readIds = new HashSet<>();
    private Disposable disposable;
    private boolean polling;

    private String currentKey;
    private final List<NotificationListener> listeners = new ArrayList<>();

    private NotificationManager2() {

        PushDispatcher pushDispatcher = PushDispatcher.getInstance();

        uploader = new PushTokenUploader();

        // The uploader receives token registrations and pushed messages from the dispatcher.
        pushDispatcher.setListener(uploader);

        ((Application)CApplication.getAppContext())
                .registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {

                    // Set when an activity stops while isAppForeground is true. The next resume
                    // clears it, refreshes a signed-in user's notifications, disables notify
                    // receiving and resets the badge to 0.
                    boolean wasStopped = false;

                    @Override
                    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

                    }

                    @Override
                    public void onActivityStarted(Activity activity) {

                    }

                    @Override
                    public void onActivityResumed(Activity activity) {
                        if (wasStopped) {
                            wasStopped = false;
                            if (!UserManager.getInstance().isAnonymous()) {
                                NotificationManager2.getInstance().refreshNotifications();
                            }
                            PushUtils.disableReceiveNotify(activity);
                            PushUtils.setBadgeCount(activity, 0);
                        }
                    }

                    @Override
                    public void onActivityPaused(Activity activity) {

                    }

                    @Override
                    public void onActivityStopped(Activity activity) {
                        if (CApplication.isAppForeground()) {
                            wasStopped = true;
                            if (!UserManager.getInstance().isAnonymous()) {
                                // pausePolling keeps polling true, so refreshNotifications on the
                                // next resume can restart it.
                                NotificationManager2.getInstance().pausePolling();
                            }
                            PushUtils.enableReceiveNotify(activity);
                        }
                    }

                    @Override
                    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

                    }

                    @Override
                    public void onActivityDestroyed(Activity activity) {

                    }
                });

    }

    public void onCleared() {
    }

    public static NotificationManager2 getInstance() {
        if (instance == null) {
            synchronized (NotificationManager2.class) {
                if (instance == null) {
                    instance = new NotificationManager2();
                }
            }
        }
        return instance;
    }

    /**
     * Each listener is called on the main thread with the count computed when its runnable runs,
     * not when it was scheduled.
     */
    public synchronized void notifyListeners() {
        for (final NotificationListener listener : listeners) {
            AndroidSchedulers.mainThread().scheduleDirect(new Runnable() {
                @Override
                public void run() {
                    listener.onUnreadChanged(getUnreadCount());
                }
            });
        }
    }

    /**
     * Unlike stopPolling, this leaves polling set so a later refreshNotifications resumes.
     */
    public void pausePolling() {
        if (polling && disposable != null) {
            disposable.dispose();
            disposable = null;
        }
    }

    public synchronized void clearAndNotify() {
        notifications.clear();
        notifyListeners();
    }

    public void refreshToken() {
        // Acts only when both a token and an account are known. It clears the dispatcher's token
        // and lets a new upload through.
        if (uploader != null && !TextUtils.isEmpty(uploader.getToken()) && uploader.getAccount() != null) {
            PushDispatcher.getInstance().clearToken();
            uploader.reset();
        }

    }

    public void refreshNotifications() {
        // Does nothing before the first startPolling or after stopPolling.
        boolean unsubscribed = !polling;
        if (unsubscribed) {
            return;
        }

        // Drop any running subscription first so two intervals never poll at once. The new one
        // fetches immediately because the initial delay is 0.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
            disposable = null;
        }

        disposable = Observable.interval(0, 30, TimeUnit.SECONDS)
                .observeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
                .flatMap(new Function<Long, ObservableSource<JsonResult<SearchNotificationResponse>>>() {
                    @Override
                    public ObservableSource<JsonResult<SearchNotificationResponse>> apply(Long aLong) throws Exception {
                        ElearningRemoteApi api = ServiceManager.getService(ElearningRemoteApi.class);
                        return api.searchNotification(null, 2, 0, Integer.MAX_VALUE);
                    }
                }).subscribe(new Consumer<JsonResult<SearchNotificationResponse>>() {
                    @Override
                    public void accept(JsonResult<SearchNotificationResponse> searchNotificationResponseWrapper) {
                        // A failed result keeps the previous list, while an ok result with no rows
                        // empties it.
                        if (searchNotificationResponseWrapper.isOk()) {
                            notifications.clear();
                            if (searchNotificationResponseWrapper.getData() != null && !ListUtil.isEmpty(searchNotificationResponseWrapper.getData().getRows()))
                                notifications.addAll(searchNotificationResponseWrapper.getData().getRows());
                            notifyListeners();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });

    }

    public void startPolling() {
        polling = true;

        // An active subscription is kept as is, so repeated calls do not stack polls.
        if (disposable == null || disposable.isDisposed()) {

            disposable = Observable.interval(0, 30, TimeUnit.SECONDS)
                    .observeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
                    .flatMap(new Function<Long, ObservableSource<JsonResult<SearchNotificationResponse>>>() {
                        @Override
                        public ObservableSource<JsonResult<SearchNotificationResponse>> apply(Long aLong) throws Exception {
                            ElearningRemoteApi api = ServiceManager.getService(ElearningRemoteApi.class);
                            return api.searchNotification(null, 2, 0, Integer.MAX_VALUE);
                        }
                    }).subscribe(new Consumer<JsonResult<SearchNotificationResponse>>() {
                        @Override
                        public void accept(JsonResult<SearchNotificationResponse> searchNotificationResponseWrapper) {
                            if (searchNotificationResponseWrapper.isOk()) {
                                notifications.clear();
                                if (searchNotificationResponseWrapper.getData() != null && !ListUtil.isEmpty(searchNotificationResponseWrapper.getData().getRows())) {
                                    notifications.addAll(searchNotificationResponseWrapper.getData().getRows());
                                }
                                notifyListeners();
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {

                        }
                    });

        }
    }

    public void stopPolling() {
        polling = false;

        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
            disposable = null;
        }
    }

    public void markRead(int notificationId, int notificationType) {
        // Recorded locally first so the unread count drops at once, without waiting for the server
        // or the next poll. The request's result is ignored.
        readIds.add(notificationId);

        ServiceManager.getService(ElearningRemoteApi.class)
                .readNotification(new ReadNotificationRequest(notificationType, Collections.singletonList(notificationId)))
                .subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
                .subscribe();
        notifyListeners();
    }

    /**
     * Counts items that are neither read on the server nor marked read here. It loops over a copy
     * so that clearing and refilling the list meanwhile does not disturb the loop.
     */
    public int getUnreadCount() {
        int count = 0;
        boolean empty = ListUtil.isEmpty(notifications);
        if (!empty) {
            ArrayList<SearchNotificationResponse.Notification> tempNotifications = new ArrayList<>(notifications);
            for (SearchNotificationResponse.Notification notification : tempNotifications) {
                if (!notification.isHasRead() && !readIds.contains(notification.getId())) {
                    count++;
                }
            }
        }
        return count;
    }

    public synchronized void removeListener(NotificationListener notificationUtil) {
        listeners.remove(notificationUtil);
    }

    public synchronized void clearNotifications() {
        notifications.clear();
    }

    public synchronized void addListener(NotificationListener notificationUtil) {
        listeners.add(notificationUtil);
    }

    public void setUserKey(String key) {
        // Empty keys and repeats of the current key are ignored. A new key re-arms and resends the
        // token upload, which still needs a token and an account.
        if (!TextUtils.isEmpty(key) && !key.equals(currentKey)) {
            currentKey = key;
            if (uploader != null) {
                uploader.reset();
                uploader.upload();
            }
        }
    }

    public interface NotificationListener {

        void onUnreadChanged(int count);

    }

    /**
     * Wraps a push message for EventBus and reports itself as sticky.
     */
    public static final class NotificationTask extends BaseEvent {

        private PushMessage info;

        public NotificationTask(PushMessage info) {
            this.info = info;
        }

        @Override
        public boolean isSticky() {
            return true;
        }

        public PushMessage getInfo() {
            return info;
        }

    }

    public static final class PushTokenUploader implements PushListener {

        private String token;
        private DeviceBrand.Brand account;
        // Stays set after a successful upload; cleared on failure or reset
        private AtomicBoolean uploading = new AtomicBoolean(false);

        /**
         * Needs both an account and a token. The flag admits one upload at a time, with getAndSet
         * making the check and the claim atomic. Only an error or reset clears it again.
         */
        private void upload() {
            if (account == null || TextUtils.isEmpty(token)) {
                return;
            }
            if (uploading.get()) {
                return;
            }
            if (uploading.getAndSet(true)) {
                return;
            }
            ServiceManager.getService(ElearningRemoteApi.class)
                    .uploadDeviceToken(new UploadAPNSDeviceTokenRequest(account, token))
                    .subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<JsonResult>() {
                        @Override
                        public void accept(JsonResult result) throws Exception {
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            uploading.set(false);
                        }
                    });

        }

        public String getToken() {
            return token;
        }

        @Override
        public void deliverMessage(PushMessage message) {
            // A message that merely arrived is dropped once an activity has resumed. Any other
            // message, or one arriving before the first resume, is posted.
            if (message.arrived && BaseActivity.hasResumedOnce()) {
                return;
            }
            EventBus.post(new NotificationTask(message));
        }

        public DeviceBrand.Brand getAccount() {
            return account;
        }

        @Override
        public void registerToken(String token, DeviceBrand.Brand account, boolean updated) {
            // Empty or unchanged tokens are ignored. A new token replaces token and account and
            // forces an upload even after an earlier one succeeded.
            if (TextUtils.isEmpty(token)) {
                return;
            }
            if (token.equals(this.token)) {
                return;
            }
            this.account = account;
            this.token = token;
            reset();
            upload();
        }

        public void reset() {
            uploading.set(false);
        }

    }

}
