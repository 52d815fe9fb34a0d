/*
 * Open-class live screen built on BaseIMVideoActivity: it picks the lesson to show, supplies the
 * three tab fragments, asks anonymous users to log in before messaging or sharing, and reports
 * analytics events. The live layout resolves the lesson into lessonDetail2 and lessonId before the
 * pager is built, and setupPlaybackLayout then shows that lesson or an empty tip. State category
 * 33 fetches share info and opens the share dialog unless a voice session is active. The enter
 * time recorded in attachQuestionView is keyed by hashCode and read back in onStop to report stay
 * length, both only for live lessons.
 */
package elearning.qsxt.video.activity;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import elearning.SchedulerHelper;
import elearning.api.ElearningRemoteApi;
import elearning.bean.request.GetShareInfoRequest;
import elearning.bean.response.GetShareInfoResponse;
import elearning.bean.response.LessonDetailResponse;
import elearning.qsxt.common.analytics.PageRegistry;
import elearning.qsxt.common.analytics.PageTracker;
import elearning.qsxt.common.user.UserManager;
import elearning.qsxt.discover.view.ShareDialog;
import elearning.qsxt.interaction.VoiceStateManager;
import elearning.qsxt.utils.analytics.BiEventBuilder;
import elearning.qsxt.utils.analytics.CrashLogger;
import elearning.qsxt.video.fragment.LiveScheduleDetailFrag;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import com.obrario.libbase.bll.ServiceManager;
import com.obrario.libcommon.dialog.fragment.BaseDialogFragment;

public class OpenLiveVideoActivity extends BaseIMVideoActivity {

    /**
     * The lesson matching lessonId, or null when none matched; set in registerPlaybackListener.
     */
    private LessonDetailResponse lessonDetail2;

    /**
     * 显示分享弹框
     */
    private void releaseVoicing() {
        // Requests share info keyed by the schedule serial number, with school id 0 and content
        // type 19. The request runs on the IO scheduler chosen through SchedulerHelper, and the
        // reply is handled on the main thread.
        GetShareInfoRequest param = new GetShareInfoRequest();
        param.setSchoolId(0);
        param.setContentType(19);
        param.setContentId(scheduleSerialNum);
        ServiceManager.getService(ElearningRemoteApi.class).getShareInfo(param).subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io())).observeOn(SchedulerHelper.selectScheduler(AndroidSchedulers.mainThread())).subscribe(response -> {
            // A null reply, a not-ok status and missing data all lead to the same toast as a
            // request error.
            if (response != null && response.isOk() && response.getData() != null) {
                showShareDialog(response.getData());
            } else {
                showToastRes(2131756581);
            }
        }, e -> showToastRes(2131756581));
    }

    private void showShareDialog(GetShareInfoResponse shareInfo) {
        // Only three of the five callbacks send a share event, each with its channel tag; copying
        // the link and the second helper are not tracked.
        ShareDialog.ShareActionListener listener = new ShareDialog.ShareActionListener() {
            @Override
            public void onSocialShare() {
                trackShareClick("wx");
            }

            @Override
            public void onLinkCopied() {
                // ignore
            }

            @Override
            public void onShareHelperFirst() {
                trackShareClick("qq");
            }

            @Override
            public void onShareHelperSecond() {
                // ignore
            }

            @Override
            public void onShareHelperThird() {
                trackShareClick("moments");
            }
        };

        // Full-screen playback gets the centered dialog, otherwise a bottom sheet; the dialog tag
        // is the fragment manager's class name.
        BaseDialogFragment shareDialog = isFullscreen
                ? ShareDialog.newCenterShareDialog(this, shareInfo, listener)
                : ShareDialog.newBottomShareDialog(this, shareInfo, listener);
        shareDialog.show(getSupportFragmentManager(), getSupportFragmentManager().getClass().getName());
    }

    @Override
    protected void setupLiveLayout() {
        // registerPlaybackListener fills lessonDetail2, which setupPlaybackLayout reads.
        initTabTitles();
        // Because this runs before initNavigatorAndPager, fragments built later by createFragment
        // receive the resolved lessonId.
        registerPlaybackListener();
        initNavigatorAndPager();
    }

    protected void initTabTitles() {
        recordVideoTab.setText("课程详情");
        fragTitles = new String[]{"讨论", "课程详情", "互动题"};
    }

    private void registerPlaybackListener() {
        // Resolves the requested lesson. When found, lessonId is replaced by that lesson's own id;
        // otherwise it keeps the passed value and setupPlaybackLayout shows the empty tip.
        lessonDetail2 = findLessonById(liveScheduleDetail.getLessonDetail(), lessonId);

        if (lessonDetail2 != null) {
            lessonId = lessonDetail2.getId();
        }
    }

    @Override
    protected void setupPlaybackLayout() {
        if (lessonDetail2 != null) {
            // If setupLiveLayout never ran, lessonDetail2 is still null and the empty tip is
            // shown.
            showLesson(lessonDetail2);
        } else {
            showEmptyTips(getString(2131756974));
        }

        // This runs whether or not a lesson was found; it records the enter time only when the
        // inherited lessonDetail is live.
        attachQuestionView();
    }

    /**
     * 跟踪分享点击事件
     */
    private void trackShareClick(String channel) {
        // Share events are sent only for live lessons; purchase status is 1 when isLiveVideo is
        // set and 4 otherwise.
        if (recordLessonWatch()) {
            // 记录课节分享
            BiEventBuilder builder = new BiEventBuilder();
            builder.setEventName("Feedback");
            builder.setFeedbackType("Share");
            builder.setPageName(PageRegistry.getPageName(this));
            builder.setPageContentId(lessonDetail.getId());
            builder.setContentType("live");
            builder.setPurchaseStatus(isLiveVideo ? 1 : 4);
            builder.setTarget(channel);
            CrashLogger.release(builder);
        }
    }

    @Override
    public void onMessageSend(String title) {
        super.onMessageSend(title);
        // Messages sent from full screen are tagged full, while sendSpeechMessage below tags
        // vertical ones.
        trackMessageFeedback("full");
    }

    /**
     * trace feedback page event.
     *
     * @param type vertical/full
     */
    protected void trackMessageFeedback(String type) {
        // 记录留言反馈事件埋点
        BiEventBuilder builder = new BiEventBuilder();
        builder.setPageName(PageRegistry.getPageName(this));
        builder.setEventName("Feedback");
        builder.setFeedbackType("Message");
        builder.setScreen(type);
        CrashLogger.release(builder);
    }

    // 当前课节是否为直播
    private boolean recordLessonWatch() {
        // Reads the inherited lessonDetail, not lessonDetail2, so the result depends on what the
        // base class has loaded.
        return lessonDetail != null && lessonDetail.isLiveVideo();
    }

    protected void attachQuestionView() {
        if (recordLessonWatch()) {
            // 统计用户观看时长
            BiEventBuilder builder = new BiEventBuilder();
            builder.setEventName("PageAction");
            builder.setPageAction("Enter");
            builder.setContentId(lessonDetail.getId());
            builder.setContentType("live");
            builder.setPurchaseStatus(isLiveVideo ? 1 : 4);
            builder.setPageName(PageRegistry.getPageName(this));
            // Keyed by this activity's hashCode; onStop reads the same key to get the enter time
            // and stay length.
            PageTracker.getInstance().recordEnterTime(hashCode(), System.currentTimeMillis());
            CrashLogger.release(builder);
        }
    }

    @Override
    protected void sendSpeechMessage() {
        // For anonymous users the draft is cleared and a login prompt appears; nothing is sent or
        // tracked.
        if (UserManager.getInstance().isAnonymous()) {
            mSpeechContent.setText("");
            showLoginDialog(getString(2131755376));
            return;
        }

        super.sendSpeechMessage();
        trackMessageFeedback("vertical");
    }

    @Override
    protected void showSpeechHint() {
        if (UserManager.getInstance().isAnonymous()) {
            showLoginDialog(getString(2131755376));
            return;
        }
        super.showSpeechHint();
    }

    @Override
    protected Fragment createFragment(int position) {
        // Positions 0 to 2 match the three entries in fragTitles. Each fragment is created once
        // and then reused, and any other position returns null.
        switch (position) {
            case 0:
                if (imFragment == null) {
                    initIMFragment();
                }
                return imFragment;
            case 1:
                if (scheduleDetailFrag == null) {
                    scheduleDetailFrag = LiveScheduleDetailFrag.createInstance(liveScheduleDetail, schoolId, lessonId, lessonType);
                    scheduleDetailFrag.setListener(this);
                }
                return scheduleDetailFrag;
            case 2:
                if (interactionListFrag == null) {
                    initInteractionList();
                }
                return interactionListFrag;
        }
        return null;
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Runs after super.onStop and reports the enter time and stay length that
        // attachQuestionView's key points to, again only for live lessons.
        if (recordLessonWatch()) {
            // 统计用户观看时长
            BiEventBuilder builder = new BiEventBuilder();
            builder.setEventName("PageAction");
            builder.setPageAction("Stay");
            builder.setContentId(liveScheduleDetail.getId());
            builder.setPurchaseStatus(isLiveVideo ? 1 : 4);
            builder.setPageName(PageRegistry.getPageName(this));
            builder.setActionTime(PageTracker.getInstance().getEnterTime(hashCode()));
            builder.setStayLength(PageTracker.getInstance().takeStayDuration(hashCode()));
            CrashLogger.release(builder);
        }
    }

    public static Intent createIntent(Context ctx, int schoolId, String scheduleSerialNum, String lessonId) {
        Intent intent = new Intent(ctx, OpenLiveVideoActivity.class);
        intent.putExtra("schoolId", schoolId);
        intent.putExtra("scheduleSerialNum", scheduleSerialNum);
        intent.putExtra("lessonId", lessonId);
        // lessonType is always 4 here, whereas ScheduleVideoPlayActivity takes it from the caller.
        intent.putExtra("lessonType", 4);
        return intent;
    }

    @Override
    public void onStateChanged(int category) {
        // The base class handles every category first; this override only adds tracking for 8 and
        // 9 and the share flow for 33.
        super.onStateChanged(category);
        switch (category) {
            case 8:
                trackOpenClassClick(getString(2131755547));
                break;
            case 9:
                trackOpenClassClick(getString(2131755545));
                break;
            case 33:
                // Anonymous users see a toast and stop here, before any voice check or share
                // request.
                if (UserManager.getInstance().isAnonymous()) {
                    showToast(getResources().getString(2131756582));
                    return;
                }

                if (VoiceStateManager.getInstance().isVoicing()) {
                    // While voicing, the user is asked to confirm and then stopVoicing runs; the
                    // share request is not started in that case.
                    showConfirmDialog(() -> stopVoicing());
                } else {
                    releaseVoicing();
                }

                break;
        }
    }

    public void trackOpenClassClick(String name) {
        // Sends a click event for the OpenClass section, with content index and tab index both
        // fixed at 0.
        BiEventBuilder builder = new BiEventBuilder();
        builder.setEventName("PageAction");
        builder.setPageAction("Click");
        builder.setPageName(PageRegistry.getPageName(this));
        builder.setSection("OpenClass");
        builder.setContentName(name);
        builder.setContentIndex(0);
        builder.setSectionTabIndex(0);
        CrashLogger.release(builder);
    }
}
