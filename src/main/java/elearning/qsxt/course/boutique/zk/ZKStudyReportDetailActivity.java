/*
 * Shows a learner's class study report. onCreate fills the header from the logged-in user,
 * installs a chart adapter and starts loadStudyReport. The response is reversed into oldest-first
 * week entries, flattened into at most 30 day entries, and scanned for the largest week and day
 * values. The adapter reads these lists, both maxima and the weekMode flag on every call, so
 * switchDayWeek only flips the flag and asks the chart to redraw. showReportSummary fills in the
 * totals and installs a scroll listener that fades the toolbar in, while click handlers buy the
 * course, open feedback, or fetch a share link and open a share preview.
 */
package elearning.qsxt.course.boutique.zk;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.artifex.mupdflib.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.DrawableTypeRequest;
import com.obrario.libcommon.utils.DateUtil;
import com.obrario.libcommon.utils.DisplayUtil;
import com.obrario.libcommon.utils.ListUtil;
import com.obrario.libcommon.utils.ToastUtil;
import com.obrario.libcommon.view.refresh.utils.DensityUtil;

import com.obrario.libbase.bll.ServiceManager;

import elearning.SchedulerHelper;
import elearning.api.ElearningRemoteApi;
import elearning.bean.request.GetShareInfoRequest;
import elearning.bean.response.GetShareInfoResponse;
import elearning.bean.response.Offer;
import elearning.bean.response.StudyReport;
import elearning.qsxt.common.framwork.activity.BasicActivity;
import elearning.qsxt.common.user.UserManager;
import elearning.qsxt.course.boutique.qsdx.activity.OrderConfirmActivity;
import elearning.qsxt.course.coursecommon.model.CourseClassManager;
import elearning.qsxt.discover.studyreport.StudyReportShareActivity;
import elearning.qsxt.discover.view.LineChartView;
import elearning.qsxt.mine.activity.HelpFeedbackActivity;
import elearning.qsxt.utils.misc.ApiError;
import elearning.qsxt.utils.misc.UiUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ZKStudyReportDetailActivity extends BasicActivity {

    @Override
    protected int getContentViewResId() {
        return 2131493016;
    }

    /**
     * Left empty because the toolbar here is a plain view: onCreate sets its padding and the
     * scroll listener sets its colours.
     */
    @Override
    protected void initTitleBar() {

    }

    /**
     * 页面滚动控件
     */
    NestedScrollView scrollView;

    /**
     * toolbar 分割线
     */
    View toolBarDivider;

    /**
     * toolbar
     */
    View toolBar;

    /**
     * 返回按钮
     */
    ImageButton backBtn;

    /**
     * 标题
     */
    TextView titleView;

    /**
     * 头像
     */
    ImageView avatarView;

    /**
     * 用户名
     */
    TextView userNameView;

    /**
     * 言语
     */
    TextView inspirationView;

    /**
     * 学习时长
     */
    TextView studyLengthView;

    /**
     * 答题数量
     */
    TextView answersCountView;

    /**
     * 折线图水平滚动控件
     */
    HorizontalScrollView lineChartScrollView;

    /**
     * 折线图实现
     */
    LineChartView lineChartView;

    /**
     * 提示语
     */
    TextView tipsView;

    /**
     * 当前周学习时长
     */
    TextView currentWeekStudyLengthView;

    /**
     * 当前周答题数量
     */
    TextView currentWeekAnswersCountView;

    /**
     * 日视图切换控件
     */
    TextView switchDayView;

    /**
     * 周视图切换控件
     */
    TextView switchWeekView;

    /**
     * 底部购买栏
     */
    View payBottomView;


    /**
     * 学习报告数据
     */
    private StudyReport studyReport;

    /**
     * 本周学习报告数据
     */
    private StudyReport.StudyReportDetail currentWeekDetail;

    /**
     * 日学习报告列表
     */
    private List<StudyReport.StudyReportDetail> dayReports = new ArrayList<>();

    /**
     * 周学习报告列表
     */
    private List<StudyReport.StudyReportDetail> weekReports = new ArrayList<>();

    /**
     * 当前时间
     */
    private long currentTime = System.currentTimeMillis();

    /**
     * 2020-04-01 00:00:00
     */
    private long startDate = DateUtil.getTimeFromString("20200401", "yyyyMMdd");

    /**
     * 是否是周视图
     */
    private boolean weekMode = true;

    /**
     * 周视图中最大条目的学习时间
     */
    private long maxWeekStudyTime;

    /**
     * 日视图中最大条目的学习时间
     */
    private long maxDayStudyTime;

    /**
     * 学校ID
     */
    private int schoolId;

    /**
     * 班级ID
     */
    private int classId;

    /**
     * 用户班级ID
     */
    private int userClassId;

    /**
     * 课程ID
     */
    private String goodsCode;

    /**
     * Read from the intent and true when the extra is missing; it decides whether the bottom pay
     * bar and its padding are shown.
     */
    private boolean isTrial;

    /**
     * Created once in onCreate. It reads weekMode, the report lists and the maxima on every call,
     * so notifyDataChanged is enough to redraw after any of them change.
     */
    private LineChartView.ChartAdapter chartAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarColor(-1);

        // These keys must match the ones createIntent writes; a missing ID falls back to 0 and is
        // sent to the server unchanged.
        schoolId = getIntent().getIntExtra("schoolId", 0);
        classId = getIntent().getIntExtra("classId", 0);
        userClassId = getIntent().getIntExtra("userClassId", 0);
        // buy looks up offers by this catalog ID, not by anything taken from the intent.
        goodsCode = CourseClassManager.getInstance().getDefaultCatalogId();
        isTrial = getIntent().getBooleanExtra("isTrial",true);
        // Pay bar visibility and the 58dp bottom padding change together, so the end of the
        // scrolled content is not left under the bar.
        payBottomView.setVisibility(isTrial?View.VISIBLE:View.GONE);
        scrollView.setPadding(0,0,0,isTrial?DensityUtil.dp2px(this,58):0);
        DrawableTypeRequest avatarRequest = Glide.with(this)
                .load(UserManager.getInstance().getUserInfoDetail().getPhotoUrl());
        avatarRequest.placeholder(2131231145);
        avatarRequest.crossFade();
        avatarRequest.into(avatarView);
        userNameView.setText(UserManager.getInstance().getUserInfoDetail().getDisplayName());
        inspirationView.setText("努力学习的你，闪闪发光~");
        // Pushes the toolbar content down by the status bar height so it starts below the status
        // bar.
        toolBar.setPadding(0, DisplayUtil.getStatusBarHeight(this), 0, 0);

        chartAdapter = new LineChartView.ChartAdapter() {

            @Override
            public int getPointCount() {
                return computeItemCount();
            }

            // Maps a chart position to a report by right-aligning the list: with P points and R
            // reports, the first P-R positions are empty (null) and position i reads report
            // i-(P-R). For example, in day mode P=30 and R=20 give null for positions 0 to 9 and
            // dayReports[0] at position 10. When R is not below P, position i reads report i
            // directly. Study time is divided by 60 with truncation, so 119 becomes 1.
            private Long getStudyMinutes(int position) {
                if (weekMode) {
                    int emptyPointCount = getPointCount() - weekReports.size();
                    if (emptyPointCount > 0) {
                        if (position < emptyPointCount) {
                            return null;
                        } else {
                            return weekReports.get(position - emptyPointCount).getStudyTime() / 60;
                        }
                    } else {
                        return weekReports.get(position).getStudyTime() / 60;
                    }
                } else {
                    int emptyPointCount = getPointCount() - dayReports.size();
                    if (emptyPointCount > 0) {
                        if (position < emptyPointCount) {
                            return null;
                        } else {
                            return dayReports.get(position - emptyPointCount).getStudyTime() / 60;
                        }
                    } else {
                        return dayReports.get(position).getStudyTime() / 60;
                    }
                }
            }

            // Counts points from startDate to currentTime inclusive. In week mode each time is
            // shifted by minus 16 hours plus 4 days and divided by 7 days, so the index changes 3
            // days 16 hours after each 7-day multiple from the epoch; two times with the same
            // index give 1 point. In day mode 8 hours are added before dividing by a day, so a
            // current time 10 days past startDate's day gives 11 points, and any count over 30 is
            // capped at 30.
            private int computeItemCount() {
                if (weekMode) {

                    long startWeekCount = (startDate - 3600 * 16 * 1000 + 4 * 86_400_000) / (7 * 86_400_000);
                    long endWeekCount = (currentTime - 3600 * 16 * 1000 + 4 * 86_400_000) / (7 * 86_400_000);

                    return (int) (endWeekCount - startWeekCount + 1);
                } else {

                    long startDayCount = (startDate + 8 * 3600 * 1000) / 86_400_000;
                    long currentDayCount = (currentTime + 8 * 3600 * 1000) / 86_400_000;

                    int itemCount = (int) (currentDayCount - startDayCount + 1);
                    return itemCount > 30 ? 30 : itemCount;
                }
            }

            // Returns at least 4 week labels or 7 day labels even when there are fewer points; day
            // positions past the point count get future dates from getLabel.
            @Override
            public int getLabelCount() {
                if (weekMode) {
                    return Math.max(4, computeItemCount());
                } else {
                    return Math.max(7, computeItemCount());
                }
            }

            // Takes the largest weekly or daily study time for the active mode, divided by 60 and
            // raised to 1 when that gives 0, so a maximum of 45 yields 1.
            @Override
            public long getMaxValue() {
                return weekMode ? (maxWeekStudyTime / 60 == 0 ? 1 : (maxWeekStudyTime / 60)) :
                        (maxDayStudyTime / 60 == 0 ? 1 : (maxDayStudyTime / 60));
            }

            // Empty positions plot as 0, while getSubLabel shows a placeholder text for them.
            @Override
            public long getValue(int position) {
                Long studyMinutes = getStudyMinutes(position);

                return studyMinutes == null ? 0 : studyMinutes;
            }

            @Override
            public String getLabel(int position) {
                if (weekMode) {
                    // Week labels count from 1 at the left edge, not by calendar week.
                    return "第" + (position + 1) + "周";
                } else {
                    String text;
                    int itemCount = computeItemCount();
                    // Positions inside the point count step back from today: with 11 points,
                    // position 10 is today and position 0 is ten days earlier. Positions beyond
                    // that step forward, so position 11 is tomorrow. Only the day of the month is
                    // shown.
                    if (position < itemCount) {
                        // 历史日期
                        text = DateUtil.getDate(currentTime - ((itemCount - position - 1) * 86_400_000L), "d日");
                    } else {
                        // 未来日期
                        text = DateUtil.getDate(currentTime + ((position - itemCount + 1) * 86_400_000L), "d日");
                    }
                    return text;
                }
            }

            @Override
            public String getSubLabel(int position) {
                // Empty positions show a string resource; the others show the truncated value as
                // digits.
                Long studyMinutes = getStudyMinutes(position);
                return studyMinutes == null ? getString(2131756765) : String.valueOf(studyMinutes);
            }
        };
        lineChartView.setAdapter(chartAdapter);
        // weekMode starts true, so the chart opens with span 4; switchDayWeek sets 7 for the day
        // view.
        lineChartView.setSpanCount(weekMode ? 4 : 7);

        // Must run after setAdapter, because the success path calls
        // chartAdapter.notifyDataChanged.
        loadStudyReport();
    }

    /**
     * Requests the report between startDate and currentTime on an IO scheduler and handles the
     * result on the main thread.
     */
    private void loadStudyReport() {
        showProgressDialog();
        ServiceManager.getService(ElearningRemoteApi.class)
                .getClassStudyReport(schoolId, classId, userClassId, startDate, currentTime)
                .subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((v) -> {
                    hideProgress();
                    UiUtil.checkResult(v, true);
                    studyReport = v.getData();
                    // With an empty list the chart is not refreshed, both maxima stay 0 and
                    // currentWeekDetail stays null, but the totals are still shown below.
                    if (!ListUtil.isEmpty(studyReport.getReportList())) {
                        // Reverses the response list in place, so its last entry is taken as the
                        // current week and the chart reads weeks from oldest to newest.
                        Collections.reverse(studyReport.getReportList());
                        weekReports.clear();
                        weekReports.addAll(studyReport.getReportList());
                        currentWeekDetail = weekReports.get(weekReports.size() - 1);

                        dayReports.clear();
                        // Formatted as yyyyMMdd so it can be compared with each day entry's count
                        // time turned into a string.
                        String currentDate = DateUtil.getDate(currentTime, "yyyyMMdd");
                        for (int i = 0; i < weekReports.size(); i++) {
                            StudyReport.StudyReportDetail weeksReport = weekReports.get(i);
                            // The week maximum covers every returned week, not only those that fit
                            // on screen.
                            if (weeksReport.getStudyTime() > maxWeekStudyTime) {
                                maxWeekStudyTime = weeksReport.getStudyTime();
                            }

                            List<StudyReport.StudyReportDetail> dayInWeek = weeksReport.getReportDetails();
                            if (!ListUtil.isEmpty(dayInWeek)) {
                                // Days of the current week are copied only up to and including
                                // today's entry; if no entry matches today, the whole week is
                                // copied.
                                if (i == weekReports.size() - 1) {
                                    // 本周数据, 只取到当天日期
                                    for (int j = 0; j < dayInWeek.size(); j++) {
                                        dayReports.add(dayInWeek.get(j));

                                        if (currentDate.equals(String.valueOf(dayInWeek.get(j).getCountTime()))) {
                                            // 如果是当天日期，取完当前。
                                            break;
                                        }
                                    }
                                } else {
                                    dayReports.addAll(weeksReport.getReportDetails());
                                }
                            }
                        }

                        // subList returns a view over the longer list, and after this only the
                        // newest 30 days remain, matching the 30-point cap in computeItemCount.
                        // For example, 45 days keep entries 15 through 44.
                        if (dayReports.size() > 30) {
                            // 取最后30天
                            dayReports = dayReports.subList(dayReports.size() - 30, dayReports.size());
                        }

                        // The day maximum is taken after trimming, so it covers only the days the
                        // chart can show.
                        for (StudyReport.StudyReportDetail dayReport : dayReports) {
                            if (dayReport.getStudyTime() > maxDayStudyTime) {
                                maxDayStudyTime = dayReport.getStudyTime();
                            }
                        }

                        chartAdapter.notifyDataChanged();
                    }
                    // Runs even when the list is empty, so the totals and the empty-data tip still
                    // appear.
                    showReportSummary();
                }, (e) -> {
                    hideProgress();
                    ToastUtil.toast(this, UiUtil.toApiException(e).errorMsg);
                });
    }

    private void showReportSummary() {

        // add scroll listener
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Fades the toolbar from transparent to white over the first 50dp of scrolling.
                // For example, if 50dp is 150px, scrollY 75 gives radio 0.5, background alpha 127
                // and a half-visible divider. Past 150px the background is opaque and the other
                // back icon and title colour are used.
                int maxDistance = DensityUtil.dp2px(ZKStudyReportDetailActivity.this, 50);
                if (scrollY > maxDistance) {
                    // 完全不透明
                    toolBar.setBackgroundColor(getResources().getColor(R.color.white));
                    toolBarDivider.setAlpha(1);
                    backBtn.setImageResource(2131232258);
                    titleView.setTextColor(getResources().getColor(2131099848));
                } else {
                    float radio = (float) scrollY / maxDistance;
                    toolBar.setBackgroundColor(Color.argb((int) (255 * radio), 255, 255, 255));
                    toolBarDivider.setAlpha(radio);
                    backBtn.setImageResource(2131230974);
                    titleView.setTextColor(getResources().getColor(R.color.white));
                }
            }
        });

        setTextDuration(studyLengthView, studyReport.getTotalStudyTime());
        setTextCount(answersCountView, studyReport.getTotalSubmitQuestions());

        // The tip follows the week maximum here because the screen starts in week mode;
        // switchDayWeek updates the tip for each mode.
        tipsView.setVisibility(maxWeekStudyTime == 0 ? View.VISIBLE : View.GONE);

        // currentWeekDetail is null when no week entries came back, and then the current-week
        // views keep their layout text.
        if (currentWeekDetail != null) {
            setTextDuration(currentWeekStudyLengthView, currentWeekDetail.getStudyTime());
            setTextCount(currentWeekAnswersCountView, currentWeekDetail.getSubmitQuestions());
        }
    }

    void back() {
        finish();
    }

    /**
     * Looks up offers for goodsCode and opens order confirmation with the first offer whose type
     * is 2.
     */
    void buy() {
        showProgressDialog();
        ServiceManager.getService(ElearningRemoteApi.class)
                .getOffersByIds(new String[]{goodsCode})
                .subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((v) -> {
                    hideProgress();
                    UiUtil.checkResult(v, true);
                    for (Offer offer : v.getData()) {
                        if (offer.getType() == 2) {
                            Intent intent = new Intent(this, OrderConfirmActivity.class);
                            intent.putExtra("currentOffer", offer);
                            startActivity(intent);
                            return;
                        }
                    }
                    // Thrown inside the success consumer; RxJava hands it to the error consumer
                    // below, which hides progress and shows its message.
                    throw new ApiError(-2147475453);
                }, (e) -> {
                    hideProgress();
                    ToastUtil.toast(this, UiUtil.toApiException(e).errorMsg);
                });
    }

    void goChatPage() {
        Intent intent = new Intent(this, HelpFeedbackActivity.class);
        intent.putExtra("feedbackAppType", 1);
        startActivity(intent);
    }

    /**
     * Does nothing until a report has loaded. The share page receives the totals, the same motto
     * as the header and the fetched link.
     */
    void goStudyReportSharePage() {
        if (studyReport != null) {
            // 1、获取分享链接
            fetchShareUrl((shareUrl) -> {
                // 2、跳转到分享图预览页面
                Intent intent = StudyReportShareActivity.createIntent(this, 2, studyReport.getTotalStudyTime(),
                        studyReport.getTotalSubmitQuestions(), "努力学习的你，闪闪发光~", shareUrl);
                startActivity(intent);
            });
        }
    }

    /**
     * Only the flag, the tab styles, the span and the tip change here; the adapter recomputes
     * counts and values from the flag when it redraws.
     */
    void switchDayWeek() {
        weekMode = !weekMode;

        if (weekMode) {
            switchWeekView.setTextColor(getResources().getColor(com.obrario.libcommon.R.color.theme_green));
            switchWeekView.setBackground(getResources().getDrawable(2131232032));
            switchDayView.setTextColor(getResources().getColor(2131099921));
            switchDayView.setBackground(null);

            lineChartView.setSpanCount(4);
            tipsView.setVisibility(maxWeekStudyTime == 0 ? View.VISIBLE : View.GONE);
        } else {
            switchDayView.setTextColor(getResources().getColor(com.obrario.libcommon.R.color.theme_green));
            switchDayView.setBackground(getResources().getDrawable(2131232031));
            switchWeekView.setTextColor(getResources().getColor(2131099921));
            switchWeekView.setBackground(null);

            lineChartView.setSpanCount(7);
            tipsView.setVisibility(maxDayStudyTime == 0 ? View.VISIBLE : View.GONE);
        }

        chartAdapter.notifyDataChanged();

        // Posted so it runs after this click has been handled. Scrolling to the full chart width
        // lands on the right end, where the newest point sits because reports are right-aligned.
        lineChartScrollView.post(new Runnable() {
            @Override
            public void run() {
                // move to right
                lineChartScrollView.scrollTo(lineChartView.getWidth(), 0);
            }
        });
    }

    /**
     * Builds the launch intent with the four extras that onCreate reads back.
     */
    public static Intent createIntent(Context context, int siteid, int startclassid, int learnclassid, boolean isTrial) {
        Intent intent = new Intent(context, ZKStudyReportDetailActivity.class);
        intent.putExtra("schoolId", siteid);
        intent.putExtra("classId", startclassid);
        intent.putExtra("userClassId", learnclassid);
        intent.putExtra("isTrial", isTrial);
        return intent;
    }

    /**
     * 获取分享链接
     */
    public void fetchShareUrl(ShareUrlCallback callback) {
        // Shows progress, then calls the callback only with a non-empty URL. A null body, a
        // response that is not ok, missing data, an empty URL or a request failure all show the
        // same error toast, and in those cases the callback is not called.
        showProgressDialog();
        final GetShareInfoRequest request = new GetShareInfoRequest("0", 25);
        ServiceManager.getService(ElearningRemoteApi.class)
                .getShareInfo(request)
                .subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
                .observeOn(SchedulerHelper.selectScheduler(AndroidSchedulers.mainThread()))
                .subscribe((v) -> {
                    hideProgress();
                    if (v != null && v.isOk() && v.getData() != null) {
                        GetShareInfoResponse shareInfo = v.getData();
                        if (!TextUtils.isEmpty(shareInfo.getUrl())) {
                            callback.onSuccess(shareInfo.getUrl());
                            return;
                        }
                    }
                    //访问异常时提示请求数据错误
                    showToastRes(2131756657);
                }, (e) -> {
                    hideProgress();
                    showToastRes(2131756657);
                });
    }

    /**
     * A single-method callback, so callers can pass a lambda, as goStudyReportSharePage does.
     */
    public interface ShareUrlCallback {
        void onSuccess(String url);
    }

    /**
     * The styled duration and count text both come from UiUtil formatters.
     */
    private void setTextDuration(TextView textView, long totalStudyTime) {
        textView.setText(UiUtil.formatDurationSpan(totalStudyTime));
    }

    private void setTextCount(TextView textView, int count) {
        textView.setText(UiUtil.formatCountSpan(count));
    }
}
