/*
 * Opens the screen a tapped push notification points at, parsing the message from the intent's
 * data URI in onCreate and marking it read. Some types start their target at once; forum,
 * live-start and catalog types first fetch the notification detail and further data on the io
 * scheduler, then start a screen on the main thread. Each of those three handlers also schedules
 * finishOnce after three seconds, and the handled flag, tested and set under the activity's
 * monitor, lets only the first of the timeout, an error path or a navigation act. Types with no
 * case are handed to PushDispatcher.
 */
package elearning.qsxt.discover.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.obrario.libbase.bll.ServiceManager;

import com.obrario.libbase.bean.JsonResult;
import com.obrario.libcommon.utils.ListUtil;
import com.obrario.libcommon.utils.ToastUtil;
import com.google.gson.Gson;

import common.dispatch.PushDispatcher;
import common.dispatch.PushMessage;
import elearning.LaunchingActivity;
import elearning.SchedulerHelper;
import elearning.api.ElearningRemoteApi;
import elearning.bean.request.CourseDetailRequest;
import elearning.bean.request.ForumDetailRequest;
import elearning.bean.request.LiveScheduleDetailRequest;
import elearning.bean.response.ForumDetailResponse;
import elearning.bean.response.GetClassDetailResponse;
import elearning.bean.response.GetUserInfoResponse;
import elearning.bean.response.LessonDetailResponse;
import elearning.bean.response.LiveScheduleDetailResponse;
import elearning.bean.response.NotificationDetail;
import elearning.bean.response.notification.LiveStartNotification;
import elearning.qsxt.common.utils.NotificationManager2;
import elearning.qsxt.common.user.UserManager;
import elearning.qsxt.course.boutique.zk.main.ZKCourseMainActivity;
import elearning.qsxt.course.coursecommon.activity.MessageDetailActivity;
import elearning.qsxt.course.coursecommon.model.CourseClassManager;
import elearning.qsxt.course.degree.activity.TopicDetailActivity;
import elearning.qsxt.mine.activity.PersonInfoActivity;
import elearning.qsxt.utils.LocalCacheUtils;
import elearning.qsxt.video.activity.OpenLiveVideoActivity;
import elearning.qsxt.video.activity.ScheduleVideoPlayActivity;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.functions.Functions;
import io.reactivex.schedulers.Schedulers;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class HandleNotificationActivity extends AppCompatActivity {

    /**
     * Set once by whichever path acts first; finishOnce and the navigation paths all test and set
     * it under this activity's monitor.
     */
    private boolean handled = false;

    /**
     * Returns early when handled was already set, so a late timeout does nothing after a
     * navigation or an earlier finish.
     */
    private synchronized void finishOnce() {
        boolean oldValue = this.handled;
        this.handled = true;
        if (oldValue)
            return;

        // As the task root, finishing would end the task, so the launch screen is started first.
        if (isTaskRoot()) {
            startActivity(new Intent(this, LaunchingActivity.class));
        }
        finish();
    }

    private void dispatchNotification() {
        PushMessage message = null;
        // Without a data URI no message is parsed and the screen just closes.
        if (getIntent().getData() != null) {
            message = PushDispatcher.parseUriMessage(getIntent().getData());
        }
        if (message != null) {
            // The notification is marked read before routing, whatever its type.
            NotificationManager2.getInstance().markRead((int) message.notificationId, 1);
            if (message.notificationType == 0) {
                startActivity(MessageDetailActivity.createIntent(this, (int) message.notificationId));
                finish();
            } else if (message.notificationType == 3) {
                // Types 3, 7 and 8 return at once and finish later, either on navigation or
                // through finishOnce.
                handleForumNotification((int) message.notificationId);
            } else if (message.notificationType == 4) {
                startActivity(new Intent(this, PersonInfoActivity.class));
                finish();
            } else if (message.notificationType == 6) {
                Intent intent = new Intent(this, MarketLandingActivity.class);
                intent.putExtra("notification_id_key", (int) message.notificationId);
                startActivity(intent);
                finish();
            } else if (message.notificationType == 7) {
                handleLiveStartNotification(message.notificationId);
            } else if (message.notificationType == 8) {
                handleCatalogNotification((int) message.notificationId);
            } else {
                // Types without a case here go to PushDispatcher and the screen closes.
                PushDispatcher.getInstance().dispatch(message);
                finishOnce();
            }
            return;
        }

        finishOnce();
    }

    private void handleForumNotification(int notificationId) {
        // Leave the screen if nothing was opened within three seconds
        AndroidSchedulers.mainThread().scheduleDirect(() -> {
            finishOnce();
        }, 3000, TimeUnit.MILLISECONDS);

        // Holds the school and topic ids parsed on the io thread so the main-thread subscriber can
        // put them in the intent; a final array lets the lambda write them.
        final int[] forumIds = new int[2];
        ServiceManager.getService(ElearningRemoteApi.class)
                .getNotificationDetail(notificationId)
                .subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
                .observeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
                .flatMap(jsonResult -> {
                    // On a good detail, customData must be JSON with integer schoolId and id;
                    // these select the forum topic fetched next.
                    if (jsonResult != null && jsonResult.isOk() && jsonResult.getData() != null) {
                        NotificationDetail notificationDetail = jsonResult.getData();
                        try {
                            JSONObject jobj = new JSONObject(notificationDetail.getCustomData());
                            int schoolId = jobj.getInt("schoolId");
                            int topicId = jobj.getInt("id");
                            forumIds[0] = schoolId;
                            forumIds[1] = topicId;

                            return ServiceManager.getService(ElearningRemoteApi.class).
                                    getForumDetail(new ForumDetailRequest(schoolId, topicId));
                        } catch (JSONException e) {
                            // A parse failure marks the detail with an error code and message and
                            // falls through to build a failed result below.
                            jsonResult.setHr(-2147475453);
                            jsonResult.setMessage(getString(2131755257));
                        }
                    }

                    // Any path that did not return the forum request wraps its outcome in a
                    // JsonResult so the stream keeps one element type.
                    JsonResult<ForumDetailResponse> result = new JsonResult<>();
                    if (jsonResult != null) {
                        result.setHr(jsonResult.getHr());

                        // The detail's message is kept only when it is non-empty and data exists,
                        // as after a parse failure, where the code set above is carried over too;
                        // otherwise a fixed error code and message are set.
                        if (!TextUtils.isEmpty(jsonResult.getMessage()) && jsonResult.getData() != null) {
                            result.setMessage(jsonResult.getMessage());
                        } else {
                            result.setHr(-2147475453);
                            result.setMessage(getString(2131756581));
                        }
                    } else {
                        result.setHr(-2147475453);
                        result.setMessage(getString(2131756581));
                    }

                    return Observable.just(result);
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    // A failed result closes the screen at once instead of waiting for the
                    // timeout.
                    if (!result.isOk()) {
                        finishOnce();
                        return;
                    }

                    // Inside the lambda this is the activity, so this block shares the monitor of
                    // finishOnce; if the timeout already fired, nothing is opened.
                    synchronized (this) {
                        boolean oldValue = this.handled;
                        this.handled = true;
                        if (oldValue)
                            return;
                    }

                    ForumDetailResponse forumDetailResponse = result.getData();
                    Intent intent = new Intent(this, TopicDetailActivity.class);
                    intent.putExtra("topicId", forumIds[1]);
                    intent.putExtra("forum", forumDetailResponse);
                    intent.putExtra("schoolId", forumIds[0]);
                    startActivity(intent);
                    finish();
                }, throwable -> finishOnce());
    }

    private void handleCatalogNotification(int notificationId) {
        // Same three-second fallback as the forum path, given as a method reference.
        AndroidSchedulers.mainThread().scheduleDirect(this::finishOnce, 3000, TimeUnit.MILLISECONDS);
        // Written on the io thread by the filter and read by the main-thread subscriber to pick
        // the class.
        final int[] userClassId = new int[1];

        ServiceManager.getService(ElearningRemoteApi.class).getNotificationDetail(notificationId)
                .subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
                .observeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
                .filter(voidJsonResult -> {
                    // Passes only details whose customData has a non-empty catalogId and an
                    // integer userClassId; anything else, including bad JSON, ends the stream with
                    // no element, so only the timeout closes the screen.
                    if (voidJsonResult.isOk() && voidJsonResult.getData() != null) {
                        NotificationDetail detail = voidJsonResult.getData();
                        try {
                            JSONObject object = new JSONObject(detail.getCustomData());
                            String catalogId = object.getString("catalogId");
                            userClassId[0] = object.getInt("userClassId");
                            if (!TextUtils.isEmpty(catalogId))
                                return true;
                        } catch (JSONException e) {
                        }
                    }
                    return false;
                }).flatMap(result -> {
            if (result.isOk() && result.getData() != null) {
                NotificationDetail detail = result.getData();
                // customData is parsed again because the filter passes on the result, not the
                // catalogId.
                JSONObject object = new JSONObject(detail.getCustomData());
                String catalogId = object.getString("catalogId");

                return ServiceManager.getService(ElearningRemoteApi.class).getClassDetails(Collections.singletonList(catalogId));
            }
            return null;
        })
                .observeOn(AndroidSchedulers.mainThread()).subscribe(result -> {
            if (!result.isOk()) {
                return;
            }

            if (ListUtil.isEmpty(result.getData()))
                return;

            // Only the class whose userClassId matches the notification's opens the course screen;
            // with no match the timeout closes this screen.
            for (GetClassDetailResponse response : result.getData()) {
                if (response.getUserClassId() == userClassId[0]) {
                    CourseClassManager.getInstance().setCurrentClass(response, 0);
                    synchronized (HandleNotificationActivity.this) {
                        boolean oldValue = this.handled;
                        this.handled = true;
                        if (oldValue)
                            return;
                    }

                    startActivity(new Intent(this, ZKCourseMainActivity.class));
                    finish();
                }
            }

        }, Functions.ERROR_CONSUMER);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        dispatchNotification();
    }


    private void handleLiveStartNotification(long notificationId) {
        AndroidSchedulers.mainThread().scheduleDirect(() -> {
            finishOnce();
        }, 3000, TimeUnit.MILLISECONDS);

        // One-slot array carrying the parsed notification from the io thread to the main-thread
        // subscriber.
        LiveStartNotification[] notification = new LiveStartNotification[1];
        ServiceManager.getService(ElearningRemoteApi.class).getNotificationDetail((int) notificationId)
                .subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
                .observeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
                .flatMap(jsonResult -> {
                    if (jsonResult.isOk() && jsonResult.getData() != null) {
                        NotificationDetail detail = jsonResult.getData();
                        // Only details of type 7 with customData are parsed, with Gson, into a
                        // LiveStartNotification.
                        if (detail.getType() == 7 && !TextUtils.isEmpty(detail.getCustomData())) {
                            Gson gson = new Gson();
                            LiveStartNotification parsed = gson.fromJson(detail.getCustomData(), LiveStartNotification.class);

                            // Returning null from a flatMap mapper makes RxJava signal a
                            // NullPointerException, so invalid details and those failing the
                            // checks above end in the error consumer with a toast and finishOnce.
                            if (!isValidLiveStart(parsed))
                                return null;
                            notification[0] = parsed;

                            // getSchoolCategory gives 4 only for school id 0; that case uses the
                            // request form with the extra argument 1 and later opens
                            // OpenLiveVideoActivity.
                            boolean isLiveDemo = getSchoolCategory(notification[0]) == 4;
                            LiveScheduleDetailRequest request;
                            if (isLiveDemo) {
                                request = new LiveScheduleDetailRequest(notification[0].getSchoolId(), notification[0].getSerialNum(), 1);
                            } else {
                                request = new LiveScheduleDetailRequest(notification[0].getSchoolId(), notification[0].getSerialNum());
                            }
                            return ServiceManager.getService(ElearningRemoteApi.class).getLiveScheduleDetail(request);
                        }
                    }
                    return null;
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<JsonResult<LiveScheduleDetailResponse>>() {
                    @Override
                    public void accept(JsonResult<LiveScheduleDetailResponse> jsonResult) throws Exception {
                        if (jsonResult.isOk() && jsonResult.getData() != null) {
                            LiveScheduleDetailResponse scheduleDetail = jsonResult.getData();
                            if (!ListUtil.isEmpty(scheduleDetail.getLessonDetail())) {
                                // Looks for the lesson named in the notification; statuses 5 and 3
                                // only toast their message and leave closing to the timeout.
                                for (LessonDetailResponse lesson : scheduleDetail.getLessonDetail()) {
                                    if (notification[0].getLessonId().equals(lesson.getId())) {
                                        if (lesson.getStatus() == 5) {
                                            ToastUtil.toast(HandleNotificationActivity.this, 2131756705);
                                            return;
                                        }

                                        if (lesson.getStatus() == 3) {
                                            ToastUtil.toast(HandleNotificationActivity.this, 2131756707);
                                            return;
                                        }

                                        // The anonymous Consumer is not the activity, hence
                                        // HandleNotificationActivity.this for the shared monitor;
                                        // a timeout that already fired stops the player from
                                        // starting.
                                        synchronized (HandleNotificationActivity.this) {
                                            boolean oldValue = handled;
                                            handled = true;
                                            if (oldValue)
                                                return;
                                        }

                                        LiveStartNotification local = notification[0];
                                        // The course request is cached before the player starts.
                                        saveCourseRequest(local);
                                        Intent intent = getSchoolCategory(notification[0]) == 4 ?
                                                OpenLiveVideoActivity.createIntent(HandleNotificationActivity.this, local.getSchoolId(), local.getSerialNum(), local.getLessonId()) :
                                                ScheduleVideoPlayActivity.createIntent(HandleNotificationActivity.this, local.getSchoolId(), local.getSerialNum(), local.getLessonId(), getSchoolCategory(local));
                                        startActivity(intent);
                                        finish();
                                        return;
                                    }
                                }
                            }
                        }

                        // Reached when the response failed, had no lessons or none matched the
                        // lesson id; the screen stays until the timeout closes it.
                        ToastUtil.toast(HandleNotificationActivity.this, 2131756044);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ToastUtil.toast(HandleNotificationActivity.this, 2131756044);
                        finishOnce();
                    }
                });
    }

    private boolean isValidLiveStart(LiveStartNotification notification) {
        // A notification without a lesson id cannot be matched against the schedule's lessons, so
        // it is rejected.
        return notification != null && !TextUtils.isEmpty(notification.getLessonId());
    }

    private void saveCourseRequest(LiveStartNotification notification) {
        // Caching is skipped when classId, lessonId or periodId is missing; courseId and schoolId
        // are not checked.
        if (notification == null || notification.getClassId() == null || TextUtils.isEmpty(notification.getLessonId())
                || notification.getPeriodId() == null)
            return;

        CourseDetailRequest request = new CourseDetailRequest(notification.getCourseId(), 1);
        request.setSchoolId(notification.getSchoolId());
        request.setPeriodId(notification.getPeriodId());
        request.setClassId(notification.getClassId());
        LocalCacheUtils.saveCourseDetailRequest(request);
    }

    // Maps the category of the user's school to the player's category; school id 0 means 4
    private int getSchoolCategory(LiveStartNotification notification) {
        // Example: school id 12 listed with category 6 gives 2; a school not in the user's list
        // gives -1.
        int schoolId = notification.getSchoolId();
        if (schoolId == 0) {
            return 4;
        }
        if (!ListUtil.isEmpty(UserManager.getInstance().getUserInfoDetail().getUserSchools())) {
            for (GetUserInfoResponse.UserSchool userSchool : UserManager.getInstance().getUserInfoDetail().getUserSchools()) {
                if (userSchool.getId() == schoolId) {
                    // Other categories fall out of the switch and the loop goes on, so such a
                    // school ends at -1 unless a later entry has the same id.
                    switch (userSchool.getCategory()) {
                        case 0:
                            return 3;
                        case 1:
                            return 1;
                        case 6:
                            return 2;
                    }
                }
            }
        }

        return -1;
    }
}
