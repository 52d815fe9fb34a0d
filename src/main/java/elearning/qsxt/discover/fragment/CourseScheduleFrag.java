/*
 * Lists the lessons of a live schedule and, after a tap and usually a live-status query through
 * LiveStatusHelper, asks the LessonView given to setLessonView to show the lesson. The schedule
 * arrives as a serialized LiveScheduleDetailResponse, and its lessons are copied into lessonList,
 * which LessonDetailAdapter shares. A header with the name, period and tags sits above the list
 * unless the arguments set onlyShowScheduleList. A status code of one triggers a schedule reload
 * through LiveScheduleManager, whose onLoaded and onFailed reach this fragment because it
 * registers in onViewCreated and unregisters in onDestroyView. On an introduction page no lesson
 * is preselected, taps skip the access query, and playing just forwards to the view.
 */
package elearning.qsxt.discover.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obrario.libcommon.utils.ListUtil;

import elearning.bean.request.LiveScheduleDetailRequest;
import elearning.bean.request.LiveStatusRequest;
import elearning.bean.response.LessonDetailResponse;
import elearning.bean.response.LiveScheduleDetailResponse;
import elearning.disposable.R;
import elearning.qsxt.callback.ItemViewProvider;
import elearning.qsxt.common.LiveStatusHelper;
import elearning.qsxt.common.analytics.TrackedFragment;
import elearning.qsxt.discover.view.DiscoverDetailTopView;
import elearning.qsxt.course.adapter5.LessonDetailAdapter;
import elearning.qsxt.contract2.LessonView;
import elearning.qsxt.interaction.VoiceStateManager;
import elearning.qsxt.interaction.LiveScheduleManager;
import elearning.qsxt.utils.misc.ResourceUtils;

import media.callback.ProgressListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程系列-直播节目单
 */
public class CourseScheduleFrag extends TrackedFragment implements ItemViewProvider, LiveScheduleManager.LiveScheduleListener {
    /** Display details */
    DiscoverDetailTopView detailTopView;
    /**
     * Assigned from the layout by CourseScheduleFrag_ViewBinding.
     */
    TextView scheduleTitle;
    RecyclerView recyclerView;

    /**
     * Null until initData reads the argument; later replaced by updateSchedule.
     */
    private LiveScheduleDetailResponse scheduleDetail;
    /** 讲次列表 */
    private List<LessonDetailResponse> lessonList = new ArrayList<>();
    /** schedule Adapter */
    private LessonDetailAdapter lessonAdapter;
    /** 讲次id */
    private String lessonId;
    /** 当前播放的讲次 */
    private LessonDetailResponse currentLesson;
    /** 学校id */
    private int schoolId;
    /** 是否为介绍页 */
    private boolean introductionPage = false;
    // Position of this fragment, set via selectPosition
    private int position;

    /**
     * A value of 4 makes buildDetailRequest use the three-argument request.
     */
    private int lessonType;

    /**
     * Optional. When it is null, playLesson does nothing and showLessonError falls back to toasts.
     */
    private LessonView scheduleView;

    /**
     * 更新顶部详情视图
     */
    private void updateTopView() {
        // getBoolean returns false for a missing key, and neither newInstance writes this key, so
        // the header is shown unless a caller adds the flag. scheduleDetail must already be
        // non-null here.
        boolean onlyShowSchedule = getArguments().getBoolean("onlyShowScheduleList");
        detailTopView.setVisibility(onlyShowSchedule ? View.GONE : View.VISIBLE);
        scheduleTitle.setVisibility(onlyShowSchedule ? View.GONE : View.VISIBLE);
        if (!onlyShowSchedule) {
            detailTopView.setResourceTitle(scheduleDetail.getName())
                    .setResourceDescription(getPeriodText())
                    .setDividingLineVisible(true)
                    .setTags(scheduleDetail.getTags())
                    .checkFoldable();
        }
    }

    /**
     * 初始化recyclerView
     */
    private void setupRecyclerView() {
        // updateTopView runs last because it needs the argument-derived scheduleDetail that
        // initData has confirmed.
        recyclerView.setAdapter(lessonAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setFocusable(false);
        updateTopView();
    }

    /**
     * 初始化adapter并选中当前讲次
     */
    private void initAdapter() {
        // Preselects only when a lessonId was passed and this is not an introduction page.
        // newInstance leaves the key out for an empty id, so getString returns null and nothing is
        // selected.
        lessonAdapter = new LessonDetailAdapter(R.layout.course_schedule_item, lessonList, true);
        if (!TextUtils.isEmpty(lessonId) && !introductionPage) {
            lessonAdapter.setSelectedId(lessonId);
            selectCurrentLesson();
        }
    }

    /** 选择当前播放的讲次 */
    private void selectCurrentLesson() {
        // Takes the first lesson whose id matches; with no match, currentLesson stays null.
        for (LessonDetailResponse lesson : lessonList) {
            if (lessonId.equals(lesson.getId())) {
                currentLesson = lesson;
                break;
            }
        }
    }

    /** 实例化附带参数的对象 */
    public static CourseScheduleFrag newInstance(LiveScheduleDetailResponse scheduleDetail, int courseType) {
        // Delegates with schoolId 0 and an empty lessonId, so no lesson is preselected.
        return newInstance(scheduleDetail, 0, "", courseType);
    }

    /**
     * 构建直播课程状态请求对象
     */
    private LiveStatusRequest buildStatusRequest(LessonDetailResponse lessonDetail) {
        // The schedule id is set only when a schedule is loaded; the school and lesson ids are
        // always set.
        LiveStatusRequest statusRequest = new LiveStatusRequest();
        statusRequest.setSchoolId(schoolId);
        if (scheduleDetail != null) {
            statusRequest.setScheduleId(scheduleDetail.getId());
        }
        statusRequest.setLiveLessonId(lessonDetail.getId());
        return statusRequest;
    }

    /**
     * 点击直播课程
     */
    private void onLiveLessonClicked(LessonDetailResponse lessonDetail, int position) {
        // A transcoded lesson plays without a status query; any other live lesson is checked
        // first.
        if (lessonDetail.isTranscodeSuccess()) { // 点播状态，可直接播放
            playLesson(lessonDetail);
        } else {
            requestLessonStatus(lessonDetail, position);
        }
    }

    /**
     * 点击讲次
     * 直播：检查状态
     * 录播：检查播放权限
     */
    private void onLessonClicked(LessonDetailResponse lessonDetail, int position) {
        // Used only on introduction pages: live lessons go through the status path, while recorded
        // ones only check their lock.
        if (lessonDetail.isLiveVideo()) {
            onLiveLessonClicked(lessonDetail, position);
        } else {
            playRecordLesson(lessonDetail);
        }
    }

    /**
     * 系列课程点击检查是否可以看
     */
    private void checkLessonAccess(LessonDetailResponse lessonDetail, int position) {
        // On normal pages every tap, live or recorded, queries status first; the result continues
        // in onStatusUpdated and then playLiveLesson, which does the live or recorded branching.
        requestLessonStatus(lessonDetail, position);
    }

    /**
     * 开始播放讲次视频
     */
    private void playLesson(LessonDetailResponse lessonDetail) {
        // Tapping a different lesson while VoiceStateManager reports voicing shows it but leaves
        // currentLesson and the highlighted row unchanged. Otherwise the tapped lesson becomes
        // current and the list is redrawn. Tapping the current lesson again only re-shows it when
        // it is live.
        if(scheduleView != null) {
            if(introductionPage) {
                scheduleView.showLesson(lessonDetail);
                return;
            }
            if (!isCurrentLesson(lessonDetail)) {
                if (VoiceStateManager.getInstance().isVoicing()) {
                    scheduleView.showLesson(lessonDetail);
                } else {
                    currentLesson = lessonDetail;
                    scheduleView.showLesson(lessonDetail);
                    lessonAdapter.setSelectedId(currentLesson.getId());
                    lessonAdapter.notifyDataSetChanged();
                }
            } else {
                if (lessonDetail.isLiveVideo()) {
                    scheduleView.showLesson(lessonDetail);
                }
            }
        }
    }

    private LiveScheduleDetailRequest buildDetailRequest() {
        // Both variants rebuild the request from schoolId and the schedule's serial number;
        // scheduleDetail must be non-null here.
        LiveScheduleDetailRequest request;
        if (lessonType == 4) {
            request = new LiveScheduleDetailRequest(schoolId,
                    scheduleDetail.getSerialNum(),
                    1);
        } else {
            request = new LiveScheduleDetailRequest(schoolId,
                    scheduleDetail.getSerialNum());
        }
        return request;
    }

    /**
     * 获取直播起止日期
     */
    private String getPeriodText() {
        // The emptiness check is on lessonList but the count comes from the schedule's own list;
        // both hold the same lessons after loadArguments or updateSchedule. With 12 lessons the
        // text is the period followed by the formatted count for 12.
        if (scheduleDetail.isEffectiveTime() && !ListUtil.isEmpty(lessonList)) {
            int lessonCount = scheduleDetail.getLessonDetail().size();
            return scheduleDetail.getPeriod() + getString(R.string.txt_schedule_content_description, lessonCount);
        }
        return "";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.course_schedule_fragment;
    }

    private void loadArguments() {
        // getInt returns 0 for a missing key. Only the long newInstance writes lessonId, and
        // neither writes isIntroductionPage, so it is false unless a caller adds it.
        this.lessonId = getArguments().getString("lessonId");
        this.schoolId = getArguments().getInt("schoolId");
        this.introductionPage = getArguments().getBoolean("isIntroductionPage");
        this.lessonType = getArguments().getInt("lessonType");
        lessonList.clear();
        // Reached only after initData has confirmed the schedule has lessons.
        lessonList.addAll(scheduleDetail.getLessonDetail());
    }

    private void initData() {
        this.scheduleDetail = (LiveScheduleDetailResponse) getArguments().getSerializable("lessonDetailData");
        // On an early return lessonAdapter stays null, so initItemClick registers nothing and
        // updateSchedule ignores later data.
        if (scheduleDetail == null || ListUtil.isEmpty(scheduleDetail.getLessonDetail())) {
            return;
        }
        loadArguments();
        initAdapter();
        setupRecyclerView();
    }

    private void initItemClick() {
        if (lessonAdapter != null) {
            lessonAdapter.setOnItemClickListener((adapter, view, position) -> {
                // The click position indexes lessonList, the same list the adapter displays.
                LessonDetailResponse item = lessonList.get(position);
                if (introductionPage) {
                    onLessonClicked(item, position);
                } else {
                    checkLessonAccess(item, position);
                }
            });
        }
    }

    @Override
    public int getPosition() {
        return position;
    }

    @Override
    public View getItemView() {
        return scheduleTitle;
    }

    @Override
    public void onDestroyView() {
        // Stops the refresh indicator and unregisters before the view goes, so later schedule
        // callbacks do not reach this fragment.
        setRefreshing(false);
        LiveScheduleManager.getInstance().removeListener(this);
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData();
        initItemClick();
        // Registered on every view creation, including after a state restore, so the fragment
        // receives onLoaded and onFailed.
        LiveScheduleManager.getInstance().addListener(this);
    }

    /** 实例化对象 */
    public static CourseScheduleFrag newInstance(LiveScheduleDetailResponse scheduleDetail,
                                                 int schoolId,
                                                 String lessonId,
                                                 int courseType) {
        CourseScheduleFrag scheduleFrag = new CourseScheduleFrag();
        Bundle bundle = new Bundle();
        bundle.putSerializable("lessonDetailData", scheduleDetail);
        bundle.putInt("schoolId", schoolId);
        if (!TextUtils.isEmpty(lessonId)) {
            bundle.putString("lessonId", lessonId);
        }
        bundle.putInt("lessonType", courseType);
        scheduleFrag.setArguments(bundle);
        return scheduleFrag;
    }

    /**
     * 点击录播的方法
     */
    private void playRecordLesson(LessonDetailResponse lesson) {
        if (lesson.isRecordVideoLock()) {
            showToastMessage(getString(R.string.txt_progress_status_not_attended));
        } else {
            playLesson(lesson);
        }
    }

    /**
     * 播放直播课程
     */
    private void playLiveLesson(LessonDetailResponse lesson) {
        if (lesson.isLiveVideo()) {
            if (lesson.isTranscodeSuccess()) { // 点播状态，可直接播放
                playLesson(lesson);
            } else {
                handleLessonStatus(lesson);
            }
        } else {
            playRecordLesson(lesson);
        }
    }

    private boolean isCurrentLesson(LessonDetailResponse lessonDetail) {
        // Compares by id, so a lesson object replaced by updateSchedule still matches when its id
        // is the same.
        return currentLesson != null && !TextUtils.isEmpty(currentLesson.getId())
                && currentLesson.getId().equals(lessonDetail.getId());
    }

    /**
     * 讲次无法播放时错误提示
     */
    private void showLessonError(LessonDetailResponse lesson, int statusCode) {
        // Code two shows a transcode-failure error in the view. Code one starts a refresh and
        // schedule reload and shows an out-of-date toast. Other codes report not started, a
        // network error or replay complete. Without a LessonView, codes one and two only show the
        // replay-complete toast.
        if (LiveStatusHelper.isStatusCodeTwo(statusCode)) {
            if(scheduleView != null) {
                scheduleView.showError(getString(R.string.txt_lesson_transcode_failed));
            } else {
                showToastMessage(getString(R.string.txt_lesson_replay_complete));
            }
        } else if (LiveStatusHelper.isStatusCodeOne(statusCode)) {
            if(scheduleView != null) {
                // The indicator is switched off again in onLoaded, onFailed or onDestroyView.
                setRefreshing(true);
                LiveScheduleManager.getInstance().loadSchedule(buildDetailRequest());
                showToastMessage(getString(R.string.txt_lesson_out_of_date));
            } else {
                showToastMessage(getString(R.string.txt_lesson_replay_complete));
            }
        } else if (lesson.isNoStart()) {
            showToastMessage(getString(R.string.txt_progress_status_not_attended));
        } else {
            if (isNetworkError()) {
                showToastMessage(getString(R.string.error_network));
            } else {
                showToastMessage(getString(R.string.txt_lesson_replay_complete));
            }
        }
    }

    /**
     * Must be called before taps for lessons to be shown; it is not set from the arguments.
     */
    public void setLessonView(LessonView scheduleView) {
        this.scheduleView = scheduleView;
    }

    /**
     * 获取直播讲次的状态
     */
    private void requestLessonStatus(LessonDetailResponse lessonDetail, int position) {
        LiveStatusHelper.queryLiveStatus(buildStatusRequest(lessonDetail), new ProgressListener() {
            @Override
            public void onProgress(int statusCode, int lessonStatus) {
                // The result is dropped once the view is destroyed or the fragment is paused, so
                // no toast or row update reaches a gone screen.
                if (isViewDestroyed || isPaused()) {
                    return;
                }
                // Status code 0 means the query succeeded and lessonStatus holds the new state;
                // any other code goes to showLessonError.
                if (statusCode == 0) {
                    onStatusUpdated(lessonDetail, lessonStatus, position);
                } else {
                    showLessonError(lessonDetail, statusCode);
                }
            }
        });
    }

    /**
     * 讲次状态更新
     */
    private void onStatusUpdated(LessonDetailResponse lessonDetail, int lessonStatus, int position) {
        // Writes the status into the lesson object held in lessonList so that redrawing the row at
        // position shows it; position must still match that index.
        lessonDetail.setStatus(lessonStatus);
        // update item view
        lessonAdapter.notifyItemChanged(position);
        if(introductionPage) {
            handleLessonStatus(lessonDetail);
        } else {
            playLiveLesson(lessonDetail);
        }
    }

    @Override
    public void selectPosition(int position) {
        this.position = position;
    }

    public void updateSchedule(LiveScheduleDetailResponse scheduleDetail) {
        // Schedules with no lessons are ignored and the current list is kept.
        if (isViewDestroyed || lessonAdapter == null || ListUtil.isEmpty(scheduleDetail.getLessonDetail())) {
            return;
        }
        this.scheduleDetail = scheduleDetail;
        lessonList.clear();
        lessonList.addAll(scheduleDetail.getLessonDetail());
        lessonAdapter.notifyDataSetChanged();
        updateTopView();
    }


    /**
     * 检查并播放直播内容
     * 未开始提示
     * 转码失败、结束，默认显示结束
     */
    private void handleLessonStatus(LessonDetailResponse lesson) {
        // Not-started is checked first, then transcode failure or end, and only then does the
        // lesson play.
        if (lesson.isNoStart()) {
            showToastMessage(getString(R.string.txt_progress_status_not_attended));
        } else if (lesson.isTranscodeFailed() || lesson.isLiveEnd()) {
            // 转码失败或已结束
            showToastMessage(getString(R.string.txt_lesson_transcode_failed_default));
        } else {
            playLesson(lesson);
        }
    }

    @Override
    public void onLoaded(LiveScheduleDetailResponse scheduleDetail) {
        // The isViewDestroyed checks stop callbacks that arrive after the view is gone from
        // touching it.
        if (isViewDestroyed) {
            return;
        }
        setRefreshing(false);
        updateSchedule(scheduleDetail);
    }

    @Override
    public void onFailed(boolean sessionInvalid, String errorMessage) {
        if (isViewDestroyed) {
            return;
        }
        setRefreshing(false);
        // The incoming message is replaced by a network or loading-failure text chosen from the
        // current network state.
        errorMessage = ResourceUtils.getString(isNetworkError() ? R.string.error_network :
                R.string.txt_course_loading_failed);
        showToastMessage(errorMessage);
    }
}
