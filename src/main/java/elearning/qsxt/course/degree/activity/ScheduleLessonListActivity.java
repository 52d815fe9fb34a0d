/*
 * Shows the lessons of one live schedule and opens a chosen lesson for playback. createIntent
 * packs the schedule's school id, id, serial number and title into extras, and initParams reads
 * them back. loadPage fetches the schedule detail by school id and serial number and hands its
 * lesson list to the base list. onItemClick decides per lesson whether to play at once, refuse, or
 * first query the live status. Playback is started for a result, so returning from the player
 * reloads the list.
 */
package elearning.qsxt.course.degree.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obrario.libcommon.utils.ListUtil;

import elearning.SchedulerHelper;
import elearning.api.ElearningRemoteApi;
import elearning.bean.request.LiveScheduleDetailRequest;
import elearning.bean.request.LiveStatusRequest;
import elearning.bean.response.LessonDetailResponse;
import elearning.bean.response.LiveScheduleDetailResponse;
import elearning.disposable.R;
import elearning.qsxt.common.LiveStatusHelper;
import elearning.qsxt.common.framwork.activity.BasicListActivity;
import elearning.qsxt.course.adapter5.LessonDetailAdapter;
import elearning.qsxt.video.activity.ScheduleVideoPlayActivity;
import com.obrario.libbase.bll.ServiceManager;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * 直播周课表 课时列表
 */

public class ScheduleLessonListActivity extends BasicListActivity<LessonDetailResponse> {

    /**
     * Request code shared by playLesson and onActivityResult, so both compare the same value.
     */
    private static int requestCode = 1;
    private int lessonType;
    private int schoolId;
    private String scheduleId;
    private String scheduleSerialNum;

    /**
     * Callers must add the "lessonType" extra themselves; without it initParams falls back to -1.
     */
    public static Intent createIntent(Context context, LiveScheduleDetailResponse scheduleDetailResponse) {
        Intent it = new Intent(context, ScheduleLessonListActivity.class);
        it.putExtra("schoolId", scheduleDetailResponse.getSchoolId());
        it.putExtra("scheduleId", scheduleDetailResponse.getId());
        it.putExtra("scheduleSerialNum", scheduleDetailResponse.getSerialNum());
        it.putExtra("title", scheduleDetailResponse.getName());
        return it;
    }

    @Override
    protected void loadPage() {
        // Runs the request on the io scheduler and handles the result on the main thread, each
        // chosen through SchedulerHelper. A missing or not-ok response shows the server error, as
        // does a thrown error; an ok response with no data or no lessons shows the empty message.
        ServiceManager.getService(ElearningRemoteApi.class).getLiveScheduleDetail(new LiveScheduleDetailRequest(schoolId, scheduleSerialNum))
                .subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
                .observeOn(SchedulerHelper.selectScheduler(AndroidSchedulers.mainThread()))
                .subscribe(result -> {
                    if (result != null && result.isOk()) {
                        LiveScheduleDetailResponse data = result.getData();
                        if (data == null || ListUtil.isEmpty(data.getLessonDetail())) {
                            showErrorMessage(getString(R.string.load_empty_msg));
                        } else {
                            onDataLoaded(data.getLessonDetail());
                        }
                    } else {
                        showErrorMessage(getString(R.string.server_error_msg));
                    }
                }, e -> showErrorMessage(getString(R.string.server_error_msg)));
    }

    @Override
    protected BaseQuickAdapter createAdapter() {
        return new LessonDetailAdapter(R.layout.swipe_lesson_item, items);
    }

    @Override
    protected void initParams() {
        // loadPage ignores the page index and always returns the whole lesson list, so load-more
        // is turned off.
        refreshLayout.setEnableLoadmore(false);
        // Missing extras leave schoolId at 0 and the string ids null.
        schoolId = getIntent().getIntExtra("schoolId", 0);
        scheduleId = getIntent().getStringExtra("scheduleId");
        scheduleSerialNum = getIntent().getStringExtra("scheduleSerialNum");
        lessonType = getIntent().getIntExtra("lessonType", -1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The parameter shadows the static field, hence the qualified name. Any result from the
        // player, whatever its result code, reloads the lessons behind a progress dialog.
        if (requestCode == ScheduleLessonListActivity.requestCode) {
            showProgressDialog();
            loadPage();
        }
    }

    @Override
    protected String getTitleBarTitle() {
        return getIntent().getStringExtra("title");
    }

    @Override
    protected void onItemClick(View view, int position) {
        // Checked before any branch, so no status query or player start happens offline.
        if (isNetworkError()) {
            showToastRes(R.string.network_not_open);
            return;
        }
        LessonDetailResponse item = items.get(position);
        // Recorded lessons are gated only by their lock flag.
        if (item.getType() == 2) { //直播录制
            if (item.isRecordVideoLock()) { //no access
                showToastRes(R.string.playback_unavailable);
            } else {
                playLesson(item.getId());
            }
        } else {
            // Other lessons play directly once transcoded; otherwise the current live status is
            // queried before deciding.
            if (item.isTranscodeSuccess()) {
                //点播
                playLesson(item.getId());
            } else {
                LiveStatusHelper.queryLiveStatus(
                        buildStatusRequest(item.getId()),
                        (resultCode, status) -> {
                            // -1 means the query failed and the other fixed code gets its own
                            // unavailable message; any other nonzero code is dropped without a
                            // message.
                            if (resultCode == -1) {
                                showToast(getString(R.string.live_status_request_failed));
                                return;
                            }
                            if (resultCode == -2147475453) {
                                showToast(getString(R.string.live_status_unavailable));
                                return;
                            }
                            if (resultCode == 0) {// 直播状态处理
                                // The fresh status is written back into the item and only that row
                                // is redrawn, so the row is updated even when playback is then
                                // refused.
                                if (status != item.getStatus()) {
                                    item.setStatus(status);
                                    adapter.notifyItemChanged(position);
                                }
                                // Status 0, and statuses 3 and 5, each block playback with their
                                // own message; every other status opens the player.
                                if (status == 0) {
                                    showToast(getString(R.string.playback_unavailable));
                                } else if (status == 3 || status == 5) {
                                    showToast(getString(R.string.liveroom_invalid));
                                } else {
                                    playLesson(item.getId());
                                }
                            }
                        });
            }
        }
    }

    private void playLesson(String lessonId) {
        // Passes the schedule's school id and serial number with the lesson id and lesson type;
        // started for a result so that onActivityResult reloads.
        Intent intent = ScheduleVideoPlayActivity.createIntent(this, schoolId, scheduleSerialNum, lessonId, lessonType);
        startActivityForResult(intent, requestCode);
    }

    /**
     * The status query is keyed by school, schedule id and lesson id, unlike the detail request,
     * which uses the serial number.
     */
    private LiveStatusRequest buildStatusRequest(String lessonId) {
        LiveStatusRequest request = new LiveStatusRequest();
        request.setSchoolId(schoolId);
        request.setScheduleId(scheduleId);
        request.setLiveLessonId(lessonId);
        return request;
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_fsdegree_semester;
    }
}
