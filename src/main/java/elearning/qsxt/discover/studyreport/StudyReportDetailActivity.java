/*
 * Shows the user's study report: totals over all weeks, a daily line chart for the current week,
 * and a swipeable pager of past weeks that pages backwards on demand. onCreate fills the chart
 * with one empty slot per day elapsed this week, then loadWeeklyReports fetches weeks ending at
 * startTimeMillis. It splits off the newest week for the chart and keeps the rest in
 * pastWeekDetails, oldest first. Paging toward older weeks calls loadPastWeek, which runs on a
 * single-thread scheduler and prepends further weeks while keeping the visible page fixed. Share
 * actions first fetch a share URL through fetchShareUrl and only continue with it once it is
 * non-empty.
 */
package elearning.qsxt.discover.studyreport;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.core.widget.NestedScrollView;
import androidx.viewpager.widget.ViewPager;

import com.artifex.mupdflib.R;
import com.obrario.libbase.bean.JsonResult;
import com.obrario.libcommon.utils.DisplayUtil;
import com.obrario.libcommon.utils.ListUtil;
import com.obrario.libcommon.utils.ToastUtil;
import com.obrario.libcommon.view.refresh.utils.DensityUtil;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.obrario.libbase.bll.ServiceManager;

import elearning.SchedulerHelper;
import elearning.api.ElearningRemoteApi;
import elearning.bean.request.GetShareInfoRequest;
import elearning.bean.response.GetShareInfoResponse;
import elearning.bean.response.StudyReport;
import elearning.qsxt.common.framwork.activity.BasicActivity;
import elearning.qsxt.common.user.UserManager;
import elearning.qsxt.discover.view.LineChartView;
import elearning.qsxt.mine.studyReport.StudyWeekDetailReportActivity;
import elearning.qsxt.utils.cache.GlobalCache;
import elearning.qsxt.utils.misc.UiUtil;

import io.reactivex.functions.Consumer;
import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class StudyReportDetailActivity extends BasicActivity {

  TextView currentWeekStudyLengthView;
  TextView currentWeekAnswersCountView;
  TextView dateView;
  TextView tipsView;

  TextView studyLengthView;
  TextView answersCountView;

  View toolBar;
  View toolBarDivider;
  NestedScrollView scrollView;

  ViewPager weekReportingViewPager;
  LineChartView lineChartView;
  Group pastWeekReportView;

  Button regularBtn;

  ImageButton backBtn;
  ImageView avatarView;
  TextView userNameView;
  TextView inspirationView;
  TextView titleView;
  ImageButton preWeekBtn;
  ImageButton nextWeekBtn;
  /**
   * 当前周的学习报告
   */
  private List<StudyReport.StudyReportDetail> currentWeekDetails = new ArrayList<>();
  /**
   * 过往周的学习报告
   */
  private List<StudyReport.StudyReportDetail> pastWeekDetails = new ArrayList<>();
  /**
   * 首页的学习报告
   */
  private StudyReport report;

  /**
   * 当前周的学习报告
   */
  private StudyReport.StudyReportDetail currentWeekDetail;

  /**
   * Monday first, matching getDaysSoFarThisWeek, which maps Sunday to 7.
   */
  private String[] weekdayLabels = {"一","二","三","四","五","六","日"};
  /**
   * The largest daily study time in the current week; it is zero until data arrives, and a zero
   * shows the tips view.
   */
  private long maxStudyTime;

  @Override
  protected int getContentViewResId() {
    return 2131492994;
  }

  @Override
  protected void initTitleBar() {

  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setStatusBarColor(Color.WHITE);
    DrawableTypeRequest builder = Glide.with(this).load(UserManager.getInstance().getUserInfoDetail().getPhotoUrl());
    builder.placeholder(2131231145);
    builder.crossFade();
    builder.into(avatarView);
    userNameView.setText(UserManager.getInstance().getUserInfoDetail().getDisplayName());
    inspirationView.setText("努力学习的你，闪闪发光~");
    toolBar.setPadding(0, DisplayUtil.getStatusBarHeight(this), 0, 0);

    //填充默认数据
    int position = getDaysSoFarThisWeek();
    // Placeholder nulls give the chart one point per elapsed day even before or without data; for
    // example, on a Wednesday three empty points are drawn.
    for (int i = 0; i < position; i++) {
      currentWeekDetails.add(null);
    }

    lineChartAdapter = new LineChartView.ChartAdapter() {
      @Override
      public int getPointCount() {
        return currentWeekDetails.size();
      }

      @Override
      public int getLabelCount() {
        return weekdayLabels.length;
      }

      @Override
      public long getMaxValue() {
        // Values are divided by 60 like getValue, and a zero maximum is raised to 1 so the chart
        // scale is never zero.
        long max = maxStudyTime / 60;
        return max == 0 ? 1 : max;
      }

      @Override
      public String getLabel(int index) {
        return weekdayLabels[index];
      }

      @Override
      public String getSubLabel(int index) {
        StudyReport.StudyReportDetail report = currentWeekDetails.get(index);
        // A day without data shows a fixed string resource instead of a number.
        return report == null ? getString(2131756765) : String.valueOf(report.getStudyTime() / 60);
      }

      @Override
      public long getValue(int index) {
        StudyReport.StudyReportDetail report = currentWeekDetails.get(index);
        return report == null ? 0 : report.getStudyTime() / 60;
      }
    };
    lineChartView.setAdapter(lineChartAdapter);

    loadWeeklyReports();

    // Records this visit under a per-user key in the global cache.
    GlobalCache.setLong("click_study_report_entrance_time" + UserManager.getInstance().getUserId(), System.currentTimeMillis());
  }

  private LineChartView.ChartAdapter lineChartAdapter;

  /**
   * Captured once when the activity is built, so the weekday count, the first request and every
   * later page offset all use the same instant.
   */
  private long startTimeMillis = System.currentTimeMillis();
  private WeekReportAdapter weekAdapter;

  /**
   * A single thread makes loadPastWeek requests run one after another; it is shut down in
   * onDestroy.
   */
  private ExecutorService schedulerExecutor = Executors.newSingleThreadExecutor();
  private Scheduler scheduler = Schedulers.from(schedulerExecutor);

  @Override
  protected void onDestroy() {
    super.onDestroy();
    schedulerExecutor.shutdown();
  }

  private int getDaysSoFarThisWeek() {
    Calendar actualTime = Calendar.getInstance();
    actualTime.setTimeInMillis(startTimeMillis);
    // Calendar numbers Sunday as 1, so subtracting 1 gives Monday=1 … Saturday=6 and Sunday=0,
    // which is then moved to 7.
    int today = actualTime.get(Calendar.DAY_OF_WEEK) - 1;
    if (today == 0) {
      today = 7;
    }
    return today;
  }

  private void loadWeeklyReports() {
    showProgressDialog();
    // Requests the 20 weeks ending at startTimeMillis.
    ServiceManager.getService(ElearningRemoteApi.class)
        .getStudyReportByWeeks(startTimeMillis, 20)
        .subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(result -> {
          hideProgress();
          // checkResult runs before getData, and its second argument is true.
          UiUtil.checkResult(result, true);
          report = result.getData();
          if (!ListUtil.isEmpty(report.getReportList())) {
            // After reversal the list runs oldest to newest as the pager expects, and the last
            // element is split off as the current week.
            Collections.reverse(report.getReportList());
            pastWeekDetails.addAll(report.getReportList());

            currentWeekDetail = pastWeekDetails.remove(pastWeekDetails.size() - 1);
            if (!ListUtil.isEmpty(currentWeekDetail.getReportDetails())) {
              List<StudyReport.StudyReportDetail> details = currentWeekDetail.getReportDetails();
              int lastCountTime = details.get(details.size() - 1).getCountTime();
              // Six days before the last daily entry's date gives the first day of that week.
              int startDate = weekStartDate(lastCountTime);
              int baseDate = details.get(0).getCountTime();
              long currentTimeMillis = parseDateMillis(baseDate);
              long startTimeMillis = parseDateMillis(startDate);
              // Counts whole days between the week start and the first entry; for example, if the
              // first entry is two days after the start, dayCount is 2 and two nulls are prepended
              // so each index lines up with its weekday.
              int dayCount = (int) ((currentTimeMillis - startTimeMillis) / 24 / 3600 / 1000);
              for (int i = 0; i < dayCount; i++) {
                details.add(0, null);
              }
              // Cuts the padded list to the days elapsed so far, so the chart never shows future
              // days.
              details = details.subList(0, Math.min(getDaysSoFarThisWeek(), details.size()));
              currentWeekDetails.clear();
              currentWeekDetails.addAll(details);
              // Writes the padded list back into the week object so both share the same day
              // alignment.
              currentWeekDetail.setReportDetails(details);

              for (StudyReport.StudyReportDetail detail : currentWeekDetails) {
                if (detail != null && detail.getStudyTime() > maxStudyTime) {
                  maxStudyTime = detail.getStudyTime();
                }
              }
              lineChartAdapter.notifyDataChanged();
            }
          }
          // Runs even when the list is empty, so totals are shown and the past-week group is
          // hidden.
          showWeekSummary();
        }, throwable -> {
          hideProgress();
          ToastUtil.toast(this, UiUtil.toApiException(throwable).errorMsg);

        });
  }

  private void showWeekSummary() {
    setDurationText(studyLengthView, report.getTotalStudyTime());
    setCountText(answersCountView, report.getTotalSubmitQuestions());

    tipsView.setVisibility(maxStudyTime == 0 ? View.VISIBLE : View.GONE);


    // Null when no week came back, in which case the current-week totals keep their layout values.
    if (currentWeekDetail != null) {
      setDurationText(currentWeekStudyLengthView, currentWeekDetail.getStudyTime());
      setCountText(currentWeekAnswersCountView, currentWeekDetail.getSubmitQuestions());
    }

    if (ListUtil.isEmpty(pastWeekDetails)) {
      pastWeekReportView.setVisibility(View.GONE);
    } else {
      pastWeekReportView.setVisibility(View.VISIBLE);

      // The newest past week is shown first, so the date range starts from its last daily entry.
      StudyReport.StudyReportDetail reportDetail = pastWeekDetails
          .get(pastWeekDetails.size() - 1);
      if (!ListUtil.isEmpty(reportDetail.getReportDetails())) {
        showDateRange(reportDetail.getReportDetails().get(reportDetail.getReportDetails().size() - 1).getCountTime());
      }

      // The pager opens on the last page, so "next" starts disabled and "previous" needs at least
      // two weeks.
      setPreWeekEnabled(pastWeekDetails.size() > 1);

      setNextWeekEnabled(false);

      weekAdapter = new WeekReportAdapter(pastWeekDetails);
      weekAdapter.setOnShareViewClickListener((itemView, position) -> {
        fetchShareUrl(new ShareUrlCallback() {
          @Override
          public void onSuccess(String url) {
            // The first lambda argument, itemView, is used here as the index into pastWeekDetails.
            openWeekDetail(pastWeekDetails.get(itemView), url, position);
          }
        });
      });

      weekReportingViewPager.setAdapter(weekAdapter);
      weekReportingViewPager.setCurrentItem(pastWeekDetails.size() - 1);
      weekReportingViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
        // Tracks the previous page so a load is started only when the user crosses down to page 10
        // or lower, not on every page at or below it.
        private int lastPage = pastWeekDetails.size() - 1;

        @Override
        public void onPageSelected(int position) {
          super.onPageSelected(position);
          StudyReport.StudyReportDetail detail = pastWeekDetails.get(position);
          if (!ListUtil.isEmpty(detail.getReportDetails())) {
            showDateRange(detail.getReportDetails().get(detail.getReportDetails().size() - 1).getCountTime());
          }

          setPreWeekEnabled(true);
          setNextWeekEnabled(true);

          if (position == 0) {
            setPreWeekEnabled(false);
          }

          if (position == pastWeekDetails.size() - 1) {
            setNextWeekEnabled(false);
          }
          if (lastPage > 10 && position <= 10) {
            // Passes the current size as the index; loadPastWeek drops the request if the list has
            // grown by the time it runs, so the same block is not fetched twice.
            loadPastWeek(pastWeekDetails.size());
          }
          lastPage = position;
        }
      });

      weekReportingViewPager.getViewTreeObserver()
          .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
              // The listener removes itself, so the padding is computed once, after the first
              // layout gives the pager a real width.
              weekReportingViewPager.getViewTreeObserver()
                  .removeOnGlobalLayoutListener(this);
              // Centers a 326dp page with equal side padding; for example, on a pager 1080px wide
              // where 326dp is 978px, each side gets 51px.
              int paddingHorizontal = (weekReportingViewPager.getWidth() - DensityUtil
                  .dp2px(StudyReportDetailActivity.this, 326)) / 2;
              weekReportingViewPager.setPadding(paddingHorizontal, 0, paddingHorizontal, 0);
            }
          });
    }

    // Over the first 50dp of scroll the toolbar fades from clear to white; for example, at half
    // the anchor alpha is 0.5 and the background alpha is 127. Past the anchor the toolbar is
    // opaque and the icon and text colors switch.
    scrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
      int anchor = DensityUtil.dp2px(this, 50);
      if (scrollY > anchor) {
        toolBar.setBackgroundColor(getResources().getColor(R.color.white));
        toolBarDivider.setAlpha(1.f);
        backBtn.setImageResource(2131232258);
        titleView.setTextColor(getResources().getColor(2131099848));
        regularBtn.setTextColor(getResources().getColor(2131099848));
      } else {
        float alpha = scrollY / (float) anchor;
        toolBar.setBackgroundColor(Color.argb((int) (255 * alpha), 0xff, 0xff, 0xff));
        toolBarDivider.setAlpha(alpha);
        backBtn.setImageResource(2131230974);
        titleView.setTextColor(getResources().getColor(R.color.white));
        regularBtn.setTextColor(getResources().getColor(R.color.white));
      }
    });
  }

  private void setNextWeekEnabled(boolean enabled) {
    nextWeekBtn.setEnabled(enabled);
    nextWeekBtn.setImageResource(enabled ? 2131232363 : 2131232362);
  }

  private void setPreWeekEnabled(boolean enabled) {
    preWeekBtn.setEnabled(enabled);
    preWeekBtn.setImageResource(enabled ? 2131232361 : 2131232360);
  }

  /**
   * Parses in the device time zone and returns 0 when the date cannot be parsed.
   */
  private long parseDateMillis(int dateTime) {
    SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
    try {
      Date date = sdf.parse(String.valueOf(dateTime));
      return date.getTime();
    } catch (ParseException e) {
      e.printStackTrace();
      return 0;
    }
  }

  /**
   * Parses a yyyyMMdd date and moves back six days in UTC, where there are no daylight shifts; it
   * returns the input unchanged when parsing fails.
   */
  private int weekStartDate(int lastCountTime) {
    SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
    sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
    try {
      Date date = sdf.parse(String.valueOf(lastCountTime));
      long millis = date.getTime() - 24 * 3600 * 1000 * 6L;
      return Integer.parseInt(sdf.format(new Date(millis)));
    } catch (ParseException e) {
      e.printStackTrace();
      return lastCountTime;
    }
  }

  private void loadPastWeek(final int index) {
    // The check on the index runs on the single-thread scheduler, so a request whose index no
    // longer equals the list size ends there with no network call.
    Observable.just(index)
        .observeOn(scheduler)
        .filter(integer -> integer == pastWeekDetails.size())
        .flatMap(integer -> {
          // Moves the anchor back by index+1 weeks; for example, with 19 past weeks already held,
          // the request ends 20 weeks before startTimeMillis.
          long targetTimeMillis = startTimeMillis - (index + 1) * 7 * 24 * 3600L * 1000;
          return ServiceManager.getService(ElearningRemoteApi.class)
              .getStudyReportByWeeks(targetTimeMillis, 20);
        })
        .subscribeOn(scheduler)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(result -> {
          UiUtil.checkResult(result, true);
          // Checked again on the main thread, because another load may have grown the list while
          // this request was in flight.
          if (index == pastWeekDetails.size()) {
            // Stores the distance from the end so the same week stays in view after prepending;
            // for example, with 19 pages on page 10 the distance is 9, and after adding 20 the
            // pager moves to page 30.
            int lastSelectedIndex = pastWeekDetails.size() - weekReportingViewPager.getCurrentItem();
            report = result.getData();
            if (!ListUtil.isEmpty(report.getReportList())) {
              Collections.reverse(report.getReportList());
              pastWeekDetails.addAll(0, report.getReportList());
              weekAdapter.notifyDataSetChanged();
              weekReportingViewPager.setCurrentItem(pastWeekDetails.size() - lastSelectedIndex, false);
            }
          }
        }, throwable -> {
          // One specific error code is shown without a toast; all others show their message.
          if (UiUtil.toApiException(throwable).errorCode != -2147475453) {
            ToastUtil.toast(this, UiUtil.toApiException(throwable).errorMsg);
          }
        });
  }

  /**
   * Shows the span as "yyyy.MM.dd - yyyy.MM.dd", ending at the given date and starting six days
   * earlier; on a parse failure the text is left unchanged.
   */
  private void showDateRange(int dateTime) {
    SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
    sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
    try {
      String end = String.valueOf(dateTime);
      Date date = sdf.parse(end);
      long startTimeMillis = date.getTime() - 24 * 3600 * 1000 * 6L;
      String start = sdf.format(new Date(startTimeMillis));
      start = start.substring(0, 4) + "." + start.substring(4, 6) + "." + start.substring(6, 8);
      end = end.substring(0, 4) + "." + end.substring(4, 6) + "." + end.substring(6, 8);
      dateView.setText(start + " - " + end);
    } catch (ParseException e) {
      e.printStackTrace();
    }
  }

  void pageToNextWeek() {
    // Setting the pager page goes through onPageSelected, which updates the date range and buttons
    // and may load older weeks.
    weekReportingViewPager.setCurrentItem(weekReportingViewPager.getCurrentItem() + 1);
  }

  void pageToPreWeek() {
    weekReportingViewPager.setCurrentItem(weekReportingViewPager.getCurrentItem() - 1);
  }

  void back() {
    finish();
  }

  void goRegularPage() {
    startActivity(new Intent(this, StudyReportRegularActivity.class));
  }

  void goStudyReportSharePage() {
    // Does nothing until the first report has loaded.
    if (report != null) {
      fetchShareUrl(new ShareUrlCallback() {
        @Override
        public void onSuccess(String url) {
          startActivity(StudyReportShareActivity.createIntent(
              StudyReportDetailActivity.this,
              1,
              report.getTotalStudyTime(),
              report.getTotalSubmitQuestions(),
              "努力学习的你，闪闪发光~",
              url));
        }
      });
    }
  }

  public static Intent createIntent(Context context) {
    return new Intent(context, StudyReportDetailActivity.class);
  }

  private void setDurationText(TextView view, long time) {
    view.setText(UiUtil.formatDurationSpan(time));
  }

  private void setCountText(TextView view, int count) {
    view.setText(UiUtil.formatCountSpan(count));
  }

  public void fetchShareUrl(final ShareUrlCallback shareUrlCallback) {
    showProgressDialog();
    // Shares the progress dialog with loadWeeklyReports, and each path below hides it before
    // calling back or showing a toast.
    GetShareInfoRequest request = new GetShareInfoRequest("0", 25);
    ServiceManager.getService(ElearningRemoteApi.class)
        .getShareInfo(request)
        .subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
        .observeOn(SchedulerHelper.selectScheduler(AndroidSchedulers.mainThread()))
        .subscribe(new Consumer<JsonResult<GetShareInfoResponse>>() {
          @Override
          public void accept(JsonResult<GetShareInfoResponse> result) throws Exception {
            hideProgress();
            // The callback runs only for a successful result with a non-empty URL; any other
            // result, or an error, shows the same failure toast.
            if (result != null && result.isOk() && result.getData() != null) {
              GetShareInfoResponse data = result.getData();
              if (!TextUtils.isEmpty(data.getUrl())) {
                shareUrlCallback.onSuccess(data.getUrl());
                return;
              }
            }
            showToastRes(2131756657);
          }
        }, new Consumer<Throwable>() {
          @Override
          public void accept(Throwable throwable) throws Exception {
            hideProgress();
            showToastRes(2131756657);
          }
        });
  }

  private void openWeekDetail(StudyReport.StudyReportDetail studyReportDetail,
                              String url,
                              int position) {
    // A week with no daily entries opens nothing.
    if (studyReportDetail == null || ListUtil.isEmpty(studyReportDetail.getReportDetails())) {
      return;
    }

    List<StudyReport.StudyReportDetail> details = studyReportDetail.getReportDetails();
    StudyReport.StudyReportDetail lastReport = details.get(details.size() - 1);
    // The latest study time is used when it is non-zero, otherwise the earliest; the flag tells
    // the detail page which of the two it got.
    boolean hasAlwaysTime = studyReportDetail.getLatestStudyTime() != 0;
    long alwaysFinishTime =
        hasAlwaysTime ? studyReportDetail.getLatestStudyTime() :
            studyReportDetail.getEarliestStudyTime();

    startActivity(
        StudyWeekDetailReportActivity.createIntent(
            StudyReportDetailActivity.this,
            weekStartDate(lastReport.getCountTime()),
            lastReport.getCountTime(),
            studyReportDetail.getInspiration(),
            studyReportDetail.getStudyTime(),
            studyReportDetail.getSubmitQuestions(),
            alwaysFinishTime,
            hasAlwaysTime,
            url,
            position));
  }

  public interface ShareUrlCallback {
    void onSuccess(String url);
  }
}
