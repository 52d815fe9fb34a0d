/*
 * Lists the live schedules of the cached course and routes a tap either straight into a live
 * lesson or to the schedule's lesson list. loadPage builds a paged search from the course detail
 * request kept by LocalCacheUtils, and the base list takes each page. onItemClick fetches the
 * tapped schedule's detail again, so the decision rests on its current status rather than on the
 * listed row. The lessonType extra read in initParams is passed on to every screen this activity
 * opens.
 */
package elearning.qsxt.course.degree.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obrario.libcommon.utils.ListUtil;

import elearning.SchedulerHelper;
import elearning.api.ElearningRemoteApi;
import elearning.bean.request.CourseDetailRequest;
import elearning.bean.request.LiveScheduleDetailRequest;
import elearning.bean.request.VideoScheduleSearchRequest;
import elearning.bean.response.LessonDetailResponse;
import elearning.bean.response.LiveScheduleDetailResponse;
import elearning.bean.response.LiveScheduleSearchResponse;
import elearning.disposable.R;
import elearning.qsxt.common.framwork.activity.BasicListActivity;
import elearning.qsxt.course.degree.adapter.LiveScheduleAdapter;
import elearning.qsxt.utils.LocalCacheUtils;
import elearning.qsxt.video.activity.ScheduleVideoPlayActivity;
import com.obrario.libbase.bll.ServiceManager;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * 直播 选择课
 */

public class ScheduleListActivity extends BasicListActivity<LiveScheduleDetailResponse> {

    /**
     * Taken from the launching intent, default -1, and forwarded unchanged.
     */
    private int lessonType;

    @Override
    protected void loadPage() {
        VideoScheduleSearchRequest request = new VideoScheduleSearchRequest();
        // The cached request supplies school, period, class and course; an empty course id leaves
        // the course filter unset.
        CourseDetailRequest arg = LocalCacheUtils.getCourseDetailRequest();
        request.setSchoolId(arg.getSchoolId());
        request.setPeriodId(arg.getPeriodId());
        request.setClassId(arg.getClassId());
        if (!TextUtils.isEmpty(arg.getCourseId())) {
            request.setCourseId(Integer.valueOf(arg.getCourseId()));
        }
        // Newest first, check status 1, ten rows per page at the base class's current pageIndex.
        request.setAsc(false);
        request.setCheckStatus(1);
        request.setPageIndex(pageIndex);
        request.setPageSize(10);
        ServiceManager.getService(ElearningRemoteApi.class).searchVideoSchedule(request)
                .subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
                .observeOn(SchedulerHelper.selectScheduler(AndroidSchedulers.mainThread()))
                .subscribe(result -> {
                    if (result != null && result.isOk()) {
                        LiveScheduleSearchResponse data = result.getData();
                        if (data == null || ListUtil.isEmpty(data.getRows())) {
                            showErrorMessage(getString(R.string.load_empty_msg));
                        } else {
                            onDataLoaded(data.getRows());
                            // Load-more stays on while fewer rows are loaded than the server
                            // total. For example, 20 of 25 keeps it on, and the next page of 5
                            // turns it off.
                            refreshLayout.setEnableLoadmore(items.size() < data.getTotal());
                        }
                    } else {
                        showErrorMessage(getString(R.string.server_error_msg));
                    }
                }, e -> {
                    showErrorMessage(getString(R.string.server_error_msg));
                });
    }

    @Override
    protected BaseQuickAdapter createAdapter() {
        return new LiveScheduleAdapter(this, items);
    }

    @Override
    protected void initParams() {
        lessonType = getIntent().getIntExtra("lessonType", -1);
    }

    @Override
    protected void onResume() {
        // Reloads behind a progress dialog when the base class's paused flag is set; the check
        // runs before the base onResume.
        if (paused) {
            showProgressDialog();
            loadPage();
        }
        super.onResume();
    }

    @Override
    protected String getTitleBarTitle() {
        return getIntent().getStringExtra("title");
    }

    @Override
    protected void onItemClick(View view, int position) {
        // The network is checked first, so no detail request is made offline.
        if (isNetworkError()) {
            showToastRes(R.string.network_not_open);
            return;
        }
        LiveScheduleDetailResponse item = items.get(position);
        // A null row shows the empty message instead of opening anything.
        if (item == null) {
            showToastRes(R.string.load_empty_msg);
            return;
        }
        checkScheduleAndOpen(item);
    }

    private void checkScheduleAndOpen(LiveScheduleDetailResponse schedule) {
        // Fetches detail for the tapped schedule by school id and serial number. Null data, no
        // lessons, a live schedule and any other status each lead to a different outcome.
        ServiceManager.getService(ElearningRemoteApi.class).getLiveScheduleDetail(new LiveScheduleDetailRequest(schedule.getSchoolId(), schedule.getSerialNum()))
                .subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
                .observeOn(SchedulerHelper.selectScheduler(AndroidSchedulers.mainThread()))
                .subscribe(result -> {
                    if (result != null && result.isOk()) {
                        LiveScheduleDetailResponse data = result.getData();
                        if (data == null) {
                            showToastRes(R.string.parameter_error);
                        } else if (ListUtil.isEmpty(data.getLessonDetail())) {
                            showToastRes(R.string.load_empty_msg);
                        } else {
                            // Status 1 jumps to the live lesson. Otherwise the lesson list opens,
                            // built from the tapped list row rather than from the fetched detail,
                            // with lessonType added as an extra.
                            if (data.getStatus() == 1/*直播中*/) {
                                playLivingLesson(data);
                            } else {
                                Intent intent = ScheduleLessonListActivity.createIntent(this, schedule);
                                intent.putExtra("lessonType", lessonType);
                                startActivity(intent);
                            }
                        }
                    } else {
                        showErrorMessage(getString(R.string.server_error_msg));
                    }
                }, e -> showErrorMessage(getString(R.string.server_error_msg)));
    }

    private void playLivingLesson(LiveScheduleDetailResponse scheduleDetail) {
        // Opens only the first lesson that is living or living-abnormal; if none qualifies,
        // nothing opens and no message is shown.
        for (LessonDetailResponse lesson : scheduleDetail.getLessonDetail()) {
            if (lesson.isLiving() || lesson.isLivingAbnormal()) {
                Intent intent = ScheduleVideoPlayActivity.createIntent(this, scheduleDetail.getSchoolId(), scheduleDetail.getSerialNum(), lesson.getId(), lessonType);
                startActivity(intent);
                break;
            }
        }
    }

}
