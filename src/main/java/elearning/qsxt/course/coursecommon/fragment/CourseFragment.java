/*
 * Shows the course catalog for the current class: a pull-to-refresh course list, a header naming
 * the school and period, a popup for switching class, an optional advertisement banner and a
 * study-report entry. The presenter loads courses and calls back through the ClassDetailView
 * methods, such as hideLoading, showError and showCourseInfo. Those callbacks refresh the header
 * from CourseClassManager's current class and route course taps to the matching study activity.
 * Before a course opens, recordCourseStudy caches a CourseDetailRequest built from that class.
 * Class changes from ClassDetailHolder arrive only between onResume and onPause, while the
 * fragment is registered as its listener.
 */
package elearning.qsxt.course.coursecommon.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obrario.libcommon.R;
import com.obrario.libcommon.dialog.CustomDialogUtils;
import com.obrario.libcommon.dialog.ProgressDialog;
import com.obrario.libcommon.netbroadcast.NetReceiver;
import com.obrario.libcommon.utils.DateUtil;
import com.obrario.libcommon.utils.ListUtil;
import com.obrario.libcommon.utils.ToastUtil;
import com.obrario.libcommon.view.refresh.RefreshListenerAdapter;
import com.obrario.libcommon.view.refresh.TwinklingRefreshLayout;
import com.jakewharton.rxbinding2.view.RxView;
import com.obrario.libbase.bll.ServiceManager;

import elearning.CApplication;
import elearning.SchedulerHelper;
import elearning.api.ElearningRemoteApi;
import elearning.bean.request.CourseDetailRequest;
import elearning.bean.response.AdvertisementResponse;
import elearning.bean.response.ErrorResponse;
import elearning.bean.response.GetClassDetailResponse;
import elearning.bean.response.MineRewardResponse;
import elearning.disposable.MainActivity;
import elearning.qsxt.catalog.CampaignLauncher;
import elearning.qsxt.common.EvaluationHelper;
import elearning.qsxt.common.analytics.PageRegistry;
import elearning.qsxt.common.dialog.CommonDialogs;
import elearning.qsxt.common.swipe.ItemChildClickListener;
import elearning.qsxt.common.swipe.SwipeTouchListener;
import elearning.qsxt.common.studyrecord.StudyRecordManager;
import elearning.qsxt.common.titlebar.TitleBar;
import elearning.qsxt.common.titlebar.TitleBarStyle;
import elearning.qsxt.common.user.UserManager;
import elearning.qsxt.course.boutique.bcourse.BCourseStudyActivity;
import elearning.qsxt.course.boutique.denglish.activity.DECourseStudyActivity;
import elearning.qsxt.course.boutique.denglish.activity.LessonExperimentActivity;
import elearning.qsxt.course.boutique.netcourse.activity.NetCourseLearnActivity;
import elearning.qsxt.course.boutique.qsdx.fragment.MvpFragment;
import elearning.qsxt.course.boutique.teachercert.activity.TeacherCourseMainActivity;
import elearning.qsxt.course.boutique.zk.ZKSettingActivity;
import elearning.qsxt.course.boutique.zk.main.ZKCourseMainActivity;
import elearning.qsxt.course.coursecommon.model.CourseClassManager;
import elearning.qsxt.course.coursecommon.model.CourseDetailManager;
import elearning.qsxt.course.coursecommon.model.catalog.ClassDetailHolder;
import elearning.qsxt.course.coursecommon.presenter.CoursePresenter;
import elearning.qsxt.course.coursecommon.view.CatalogPopupView;
import elearning.qsxt.course.detail.adapter.CourseDetailAdapter;
import elearning.qsxt.course.classdetail.ClassDetailPresenter;
import elearning.qsxt.course.classdetail.ClassDetailView;
import elearning.qsxt.course.train.activity.TrainModuleActivity;
import elearning.qsxt.discover.activity.DiscoverIntroductionActivity;
import elearning.qsxt.discover.quickstudy.QuickStudyManager;
import elearning.qsxt.mine.studymission.StudyMissionDetailActivity;
import elearning.qsxt.utils.ErrorDispatcher;
import elearning.qsxt.utils.LocalCacheUtils;
import elearning.qsxt.utils.misc.ClickThrottle;
import elearning.qsxt.utils.analytics.BiEventBuilder;
import elearning.qsxt.utils.analytics.CrashLogger;
import elearning.qsxt.utils.callback.ConfirmListener;
import elearning.qsxt.utils.view.listpage.errmsg.ErrorMsgComponent;
import elearning.qsxt.utils.view.notification.HeadNotification;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 课程
 */
public class CourseFragment extends MvpFragment<ClassDetailView, CoursePresenter>
        implements ClassDetailView, ClassDetailHolder.ClassDetailListener {

  TwinklingRefreshLayout refreshLayout;
  RecyclerView courseList;
  RelativeLayout emptyContainer;
  RelativeLayout adContainer;
  TextView firstCatalog;
  TextView secondCatalog;
  ImageView icon;
  RelativeLayout iconContainer;
  LinearLayout mDegreeTermTimeContainer;
  TextView mDegreeTermTimeTv;
  RelativeLayout courseFrame;
  RelativeLayout relativeLayout;
  TitleBar titleBar;
  ImageView studyMissionEntranceImgView;

  /**
   * Mirrors the latest onHiddenChanged value so the catalog popup cannot be opened while the
   * fragment is hidden.
   */
  private boolean isFragmentHidden = false;
  /**
   * Set in showCatalogPopup and cleared only by dismissListener; while true, further taps on the
   * icon are ignored.
   */
  private boolean isCatalogShowing;
  private ErrorMsgComponent errorMsgComponent;
  /**
   * Holds the most recent popup, since a new one is built on every open; null until the first
   * open, so callers check it before dismissing.
   */
  private PopupWindow catalogPopup;
  private CourseDetailAdapter catalogAdapter;
  /**
   * Created lazily on the first setRefreshing(true) and reused after that.
   */
  private ProgressDialog refreshProgressDialog;
  /**
   * Shared ClassDetailHolder assigned in initData; onResume and onPause use it, so initData must
   * have run before them.
   */
  private ClassDetailHolder netStateManager;

  /**
   * Runs on every dismissal path (outside tap, hide, pause, class change), so restoring the icon
   * and clearing the flag here lets the next tap open the popup again.
   */
  private final PopupWindow.OnDismissListener dismissListener = new PopupWindow.OnDismissListener() {
    @Override
    public void onDismiss() {
      icon.setImageResource(R.mipmap.icon_spread);
      isCatalogShowing = false;
    }
  };

  // 查询后台，确定是否需要显示学习报告入口按钮
  private void refreshStudyMissionEntrance() {
    // Anonymous users and a disabled local cache flag both hide the entry without any network
    // request.
    if (UserManager.getInstance().isAnonymous()) {
      studyMissionEntranceImgView.setVisibility(View.GONE);
      return;
    }
    if (!LocalCacheUtils.shouldShowStudyEntrance()) {
      studyMissionEntranceImgView.setVisibility(View.GONE);
      return;
    }
    // 已显示则无需再检查
    if (studyMissionEntranceImgView.getVisibility() == View.VISIBLE) {
      return;
    }

    // Reward progress is fetched on the io scheduler and handled on the main thread because the
    // result changes view visibility.
    ServiceManager.getService(ElearningRemoteApi.class)
            .getMineReward()
            .subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(result -> {
              if (result.isOk() && result.getData() != null) {
                MineRewardResponse data = result.getData();
                List<MineRewardResponse.ProgressItem> progressItems = data.getProgressList();
                List<MineRewardResponse.Rule> rules = data.getRules();
                if (!ListUtil.isEmpty(progressItems) && !ListUtil.isEmpty(rules)) {
                  for (MineRewardResponse.Rule rule : rules) {
                    // Only rules of type 2 or 3 can reveal the entry; every other rule is skipped.
                    if (rule.getType() != 2 && rule.getType() != 3) {
                      continue;
                    }

                    for (MineRewardResponse.ProgressItem item : progressItems) {
                      if (item.getType() == rule.getType()) {
                        // Progress is compared with the first rule detail's threshold only. For
                        // example, a type-2 rule with first threshold 5 and a type-2 progress item
                        // at 7 shows the entry, while progress 4 leaves it hidden unless a type-3
                        // pair qualifies.
                        if (!ListUtil.isEmpty(rule.getRuleDetails()) &&
                                item.getProgress() >= rule.getRuleDetails().get(0).getThreshold()) {
                          studyMissionEntranceImgView.setVisibility(View.VISIBLE);
                          // Returning stops the scan at the first qualifying pair.
                          return;
                        }
                      }
                    }
                  }
                }
              }
            }, e -> {
              // ignored, 非必须事件
            });
  }

  /**
   * Each call returns a new consumer, so the icon and its container each keep their own one-second
   * throttle.
   */
  private Consumer<Object> createThrottleListener() {
    return new Consumer<Object>() {
      @Override
      public void accept(Object ojb) {
        if (isCatalogShowing || isFragmentHidden) {
          return;
        }
        showCatalogPopup();
      }
    };
  }

  @Override
  protected int getLayoutId() {
    return R.layout.fragment_course;
  }

  @Override
  protected void initPresenter() {
    super.initPresenter();
    initViews();
    initData();
  }

  @Override
  protected void initView() {
    // Creates and subscribes the presenter that initViews and initData read from.
    presenter = new CoursePresenter();
    presenter.subscribe();
  }

  private void initData() {
    // The error component overlays refreshLayout, so later error and loading states cover the
    // list.
    errorMsgComponent = new ErrorMsgComponent(getContext(), refreshLayout);
    netStateManager = ClassDetailHolder.getInstance();
    presenter.refreshCourses();
    presenter.loadAdvertisement();
  }

  private void initViews() {
    TitleBarStyle titleBarStyle = new TitleBarStyle(getString(R.string.course));
    titleBarStyle.leftType = 5;
    titleBar.setStyle(titleBarStyle);

    RxView.clicks(icon).throttleFirst(1, TimeUnit.SECONDS).subscribe(createThrottleListener());
    RxView.clicks(iconContainer).throttleFirst(1, TimeUnit.SECONDS)
            .subscribe(createThrottleListener());

    // The adapter shares the presenter's course list, so new data appears only after
    // notifyDataSetChanged in hideLoading or showEmptyView.
    catalogAdapter = new CourseDetailAdapter(
            getActivity(), presenter.getCourses());
    catalogAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
      @Override
      public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Without a network, a toast is shown and neither the presenter nor QuickStudyManager is
        // notified.
        if (NetReceiver.isNetworkError(getActivity())) {
          String text = getResources().getString(R.string.net_unaccessable);
          ToastUtil.toast(getActivity(), text);
          return;
        }

        presenter.onCourseClick(position);
        QuickStudyManager.getInstance().notifyStudyChanged();
      }
    });
    catalogAdapter.addChildClickListeners(new ItemChildClickListener() {
      @Override
      public void onItemChildClick(int position, View view) {
        // A tap on tv_refund only asks for confirmation; presenter.refund runs only when the user
        // confirms.
        CommonDialogs.showTextDialog(getActivity(), getString(R.string.tips_title),
                getString(R.string.tips_refund), getString(R.string.cancel),
                getString(R.string.ok), new ConfirmListener() {
                  @Override
                  public void onConfirm() {
                    presenter.refund(position);
                  }
                });
      }
    }, new int[]{R.id.tv_refund});
    courseList.setAdapter(catalogAdapter);
    courseList.setLayoutManager(new LinearLayoutManager(getActivity()));
    // Load-more is off, so only a pull-down triggers loading.
    refreshLayout.setEnableLoadmore(false);
    refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
      @Override
      public void onRefresh(TwinklingRefreshLayout refreshLayout) {
        // 无网络时提示并结束刷新
        if (hasNetworkError()) {
          showToastMessage(getString(R.string.net_unaccessable));
          refreshLayout.finishRefreshing();
          return;
        }
        // When loading finishes, hideLoading or showError stops the refresh animation.
        presenter.loadCourseList();
      }
    });

    SwipeTouchListener.attach(courseList, new SwipeTouchListener.SwipeCallback() {
      @Override
      public boolean canSwipe(int position) {
        // Only rows whose item type is 5 can be swiped; the position indexes the presenter's list,
        // which also backs the adapter.
        return presenter.getCourses().get(position).getItemType()
                == 5;
      }
    });
  }

  public void showCatalogPopup() {
    // The flag is set before the popup is built, so taps that arrive while it opens are ignored by
    // the throttle consumer.
    isCatalogShowing = true;
    icon.setImageResource(R.mipmap.icon_collapsed);
    View popupContainer = LayoutInflater.from(getContext())
            .inflate(R.layout.fragment_catalog_container, null, false);
    catalogPopup = new PopupWindow(popupContainer,
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
    // The popup's visible content is a fresh CatalogPopupView each time.
    catalogPopup.setContentView(new CatalogPopupView(getContext()));
    // The popup is created focusable and is outside-touchable with a background, so a tap outside
    // dismisses it and fires dismissListener.
    catalogPopup.setOutsideTouchable(true);
    catalogPopup.setAnimationStyle(R.style.popupAnimation);
    catalogPopup.setBackgroundDrawable(
            getContext().getResources().getDrawable(R.drawable.bg_pop_window));
    catalogPopup.setOnDismissListener(dismissListener);
    // Anchored at the top of the window, with its y offset at the on-screen bottom edge of
    // relativeLayout, so the popup opens just below the class header.
    catalogPopup.showAtLocation(relativeLayout, Gravity.TOP, 0,
            calculateAnchorOffset(relativeLayout)[1]);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only the ZK setting request started by openZkCourse is handled, and only when it returns
    // RESULT_OK.
    if (requestCode == ZKSettingActivity.defaultLimit) {
      if (resultCode == Activity.RESULT_OK) {
        // The current class is refreshed first; the list reload and the ZK main screen follow only
        // when that refresh succeeds.
        CourseClassManager.getInstance().refreshCurrentClass(new CourseClassManager.RefreshCallback() {
          @Override
          public void onRefreshed() {
            presenter.refreshCourses();
            Intent intent = ZKCourseMainActivity.newIntent
                    (getContext());
            startActivity(intent);
          }

          @Override
          public void onError(String msg) {
            ToastUtil.toast(CApplication.getAppContext(), msg);
          }
        });
      }
    }
  }

  @Override
  public void onHiddenChanged(boolean hidden) {
    super.onHiddenChanged(hidden);
    // The flag is updated before the dismiss, so a throttled tap cannot reopen the popup once
    // hiding starts.
    isFragmentHidden = hidden;
    if (hidden) {
      if (catalogPopup != null && catalogPopup.isShowing()) {
        catalogPopup.dismiss();
      }
    }

    // Each time the fragment becomes visible again, the study-report entry is checked again.
    if (!isHidden()) {
      refreshStudyMissionEntrance();
    }
  }

  @Override
  public void onPause() {
    super.onPause();
    // The popup is dismissed and the listener removed here, pairing with the registration in
    // onResume.
    if (catalogPopup != null) {
      catalogPopup.dismiss();
    }
    netStateManager.removeListener(this);
  }

  @Override
  public void onResume() {
    super.onResume();
    netStateManager.addListener(this);
  }

  @Override
  public void onStart() {
    super.onStart();
    // Runs on every start; once the entry is visible it returns early without a request.
    refreshStudyMissionEntrance();
  }

  // ui interactions
  public void turnToStudyReport(View v) {
    // The view-id throttle drops repeated taps before any navigation.
    if (!ClickThrottle.allowByViewId(v)) {
      return;
    }
    // Hiding the entry here means the next refreshStudyMissionEntrance queries the server again
    // instead of returning early.
    studyMissionEntranceImgView.setVisibility(View.GONE);

    Intent intent = new Intent(getContext(), StudyMissionDetailActivity.class);
    startActivity(intent);
  }

  @Override
  public void setRefreshing(boolean isRefreshing) {
    if (isRefreshing) {
      // The dialog is built once and reused; dismissSafety is called only while it is showing.
      if (refreshProgressDialog == null) {
        refreshProgressDialog = CustomDialogUtils.showProgressDialog(getActivity());
      }
      refreshProgressDialog.show();
    } else {
      if (refreshProgressDialog != null && refreshProgressDialog.isShowing()) {
        refreshProgressDialog.dismissSafety();
      }
    }
  }

  private boolean hasNetworkError() {
    return NetReceiver.isNetworkError(getActivity());
  }

  public void reloadPresenterData() {
    presenter.refreshCourses();
  }

  public void startRefreshing() {
    // Guards against the view being unbound, since this public method may be called at any time.
    if (refreshLayout != null) {
      refreshLayout.startRefresh();
    }
  }

  @Override
  public void showLoading() {
    // Instead of showing a spinner, this starts MainActivity with the refreshCourse extra set to
    // true.
    Intent intent = new Intent(getActivity(), MainActivity.class);
    intent.putExtra("refreshCourse", true);
    startActivity(intent);
  }

  @Override
  public void hideLoading() {
    // After a successful load: update the header, stop the pull animation, clear the loading and
    // error overlays, close the progress dialog and redraw the list.
    refreshCatalogInfo();
    refreshLayout.finishRefreshing();

    errorMsgComponent.hideLoading();
    errorMsgComponent.hideError();
    setRefreshing(false);
    catalogAdapter.notifyDataSetChanged();
  }

  @Override
  public void showError(ErrorResponse error) {
    // Shares the first steps with hideLoading but leaves the list as it is; ErrorDispatcher
    // chooses what the error component shows for this response.
    refreshCatalogInfo();
    refreshLayout.finishRefreshing();

    errorMsgComponent.hideLoading();
    ErrorDispatcher.dispatch(getContext(), errorMsgComponent, error);
  }

  @Override
  public void showEmptyView() {
    // Null-checked because this may be called before initViews has created the adapter.
    if (catalogAdapter != null) {
      catalogAdapter.notifyDataSetChanged();
    }
  }

  @Override
  public void showCourseUnavailable(GetClassDetailResponse.Periods.Courses course) {
    // The course is recorded with type 2 before NetCourseLearnActivity opens with page_type 2.
    recordCourseStudy(course, 2);

    Intent intent = new Intent(getContext(), NetCourseLearnActivity.class);
    intent.putExtra("courseId", course.getCourseId());
    intent.putExtra("page_type", 2);
    getContext().startActivity(intent);
  }

  @Override
  public void showCourseCompleted(GetClassDetailResponse.Periods.Courses course) {
    // The course is recorded with type 1, then TrainModuleActivity opens titled with the course
    // name.
    recordCourseStudy(course, 1);

    Intent intent = new Intent(getActivity(), TrainModuleActivity.class);
    intent.putExtra("title", course.getCourseName());
    getActivity().startActivity(intent);
  }


  @Override
  public void showCourseDownloading(GetClassDetailResponse.Periods.Courses course) {
    // The course is recorded with type 1 before BCourseStudyActivity opens.
    recordCourseStudy(course, 1);

    Intent intent = new Intent(getContext(), BCourseStudyActivity.class);
    getContext().startActivity(intent);
  }

  @Override
  public void showCourseInfo(GetClassDetailResponse.Periods.Courses course) {
    GetClassDetailResponse classDetailResponse
            = CourseClassManager.getInstance().getCurrentClass();
    // Without a current class nothing happens, because both the record and the target activity
    // depend on it.
    if (classDetailResponse == null) {
      return;
    }

    // Class type 4 skips the record here and goes through openZkCourse, which saves none.
    if (classDetailResponse.getClassType() != 4) {
      recordCourseStudy(course, 1);
    }

    if (EvaluationHelper.isGuestUser()) {
      EvaluationHelper.addRecord();
    }

    // 发生 课程点击 行为时，强刷一下study record
    ServiceManager.getService(StudyRecordManager.class)
            .uploadAllPending();

    Class cls = null;
    // Type 5 opens LessonExperimentActivity for trials and DECourseStudyActivity otherwise. Type 6
    // opens TeacherCourseMainActivity, and type 4 hands off to openZkCourse and returns before the
    // intent below.
    switch (classDetailResponse.getClassType()) {
      case 5: {
        cls = CourseClassManager.getInstance().getCurrentHistory().isTrial()
                ? LessonExperimentActivity.class : DECourseStudyActivity.class;
      }
      break;
      case 6: {
        cls = TeacherCourseMainActivity.class;
      }
      break;
      case 4: {
        openZkCourse();
        return;
      }
    }

    Intent intent = new Intent(getActivity(), cls);
    intent.putExtra("coverImg", course.getCoverImg());
    intent.putExtra("isTrail",
            CourseClassManager.getInstance().getCurrentHistory().isTrial());
    getActivity().startActivity(intent);
  }

  @Override
  public void onClassDetailChanged(GetClassDetailResponse response, int periodPosition) {
    // The open popup is closed because it reflects the previous class.
    if (catalogPopup != null) {
      catalogPopup.dismiss();
    }
    // The new class and period position are stored before the reload, so refreshCourses and the
    // later header refresh read the new class.
    CourseClassManager.getInstance().setCurrentClass(response, periodPosition);
    // 更新目录列表信息
    presenter.refreshCourses();
  }

  @Override
  public void showAdvertisement(final AdvertisementResponse advertisement) {
    // The ad may arrive after the view is gone; the navigator callbacks below check the same flag
    // because the campaign launch finishes later.
    if (isViewDestroyed) {
      return;
    }

    HeadNotification notification = new HeadNotification(getContext());
    notification.setNotificationText(advertisement.getText());
    notification.setClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // 无网络时提示，否则上报广告点击并打开活动
        if (isNetworkError()) {
          showToastMessage(getString(R.string.net_unaccessable));
          return;
        }
        reportAdClick(advertisement);
        // The progress dialog stays up until the navigator reports either an error or a
        // destination.
        setRefreshing(true);
        new CampaignLauncher(new CampaignLauncher.Navigator() {
          @Override
          public void showError(String error) {
            if (isViewDestroyed) {
              return;
            }
            ToastUtil.toast(getContext(), error);
            setRefreshing(false);
          }

          @Override
          public void navigateTo(Intent intent, Class cls) {
            if (isViewDestroyed) {
              return;
            }
            setRefreshing(false);
            intent.setClass(getContext(), cls);
            getContext().startActivity(intent);
          }
        }).launchCampaign(advertisement.getResId());
      }
    });
    // Each call adds one more banner view to adContainer.
    adContainer.addView(notification);
  }

  @Override
  public void setPresenter(ClassDetailPresenter presenter) {
    // noop
  }

  public void reportAdClick(AdvertisementResponse resource) {
    // Records a Click page action from this fragment's registered page name toward
    // DiscoverIntroductionActivity, with the ad's text and resId as content and both indexes fixed
    // at 0, then passes it to CrashLogger.release.
    BiEventBuilder eventBuilder = new BiEventBuilder();
    eventBuilder.setPageAction("Click");
    eventBuilder.setEventName("PageAction");
    eventBuilder.setPageName(PageRegistry.getPageName(CourseFragment.class.getName()));
    eventBuilder.setTo(PageRegistry.getPageName(DiscoverIntroductionActivity.class.getName()));
    eventBuilder.setContentName(resource.getText());
    eventBuilder.setContentId(resource.getResId());
    eventBuilder.setContentType("course");
    eventBuilder.setContentIndex(0);
    eventBuilder.setSectionTabIndex(0);
    CrashLogger.release(eventBuilder);
  }

  public static void recordCourseStudy(
          GetClassDetailResponse.Periods.Courses course, int type) {
    GetClassDetailResponse classDetailResponse
            = CourseClassManager.getInstance().getCurrentClass();
    if (classDetailResponse == null) {
      return;
    }

    if (course == null) {
      return;
    }

    // The selected course is stored in CourseDetailManager before the request is built and cached.
    CourseDetailManager.getInstance().setSelectedCourses(course);

    CourseClassManager courseClassManager = CourseClassManager.getInstance();
    // The request combines CourseClassManager's default school, period and class ids with the
    // current class's fields, the course id and the caller's type.
    CourseDetailRequest request = new CourseDetailRequest(
            courseClassManager.getDefaultSchoolId(),
            classDetailResponse.getSchoolCategory(),
            courseClassManager.getDefaultPeriodId(),
            courseClassManager.getDefaultClassId(),
            classDetailResponse.getClassType(),
            course.getCourseId(),
            type,
            classDetailResponse.getSchoolName(),
            classDetailResponse.getName(),
            classDetailResponse.getCatalogId());
    request.setUserClassId(CourseClassManager.getInstance().getCurrentUserClassId());
    LocalCacheUtils.saveCourseDetailRequest(request);
  }

  private static int[] calculateAnchorOffset(View v) {
    // Only index 1 is filled, with the bottom edge y on screen; index 0 stays 0. For example, a
    // view at screen y 200 with height 120 gives 320.
    int[] offset = new int[2];
    int[] locations = new int[2];
    v.getLocationOnScreen(locations);
    int viewHeight = v.getHeight();
    offset[1] = locations[1] + viewHeight;
    return offset;
  }

  private String getSecondCatalogText(GetClassDetailResponse classDetailResponse) {
    // Returns null when the class has no periods.
    if (ListUtil.isEmpty(classDetailResponse.getPeriods())) {
      return null;
    }

    if (classDetailResponse.getClassType() == 2) {
      return getString(R.string.study_queue_year);
    }

    // A default period id of -1 skips the search. A matching period also fills mDegreeTermTimeTv
    // with its start–end dates as a side effect.
    int period = CourseClassManager.getInstance().getDefaultPeriodId();
    if (period != -1) {
      for (GetClassDetailResponse.Periods periods : classDetailResponse.getPeriods()) {
        if (periods.getId() == period) {
          mDegreeTermTimeTv.setText(getString(R.string.learn_period, DateUtil.getDateFromMillis(periods.getStartTime()),
                  DateUtil.getDateFromMillis(periods.getEndTime())));
          // For example, with default id 12 and periods 11 and 12 where 12 is current, this
          // returns the current_period label; without a match, the first period's name is used.
          return periods.isCurrent() ? getString(R.string.current_period) : periods.getName();
        }
      }
    }
    return classDetailResponse.getPeriods().get(0).getName();
  }

  private void refreshCatalogInfo() {
    // Without a current class the header keeps its previous text.
    GetClassDetailResponse classDetailResponse = CourseClassManager.getInstance().getCurrentClass();
    if (classDetailResponse == null) {
      return;
    }

    firstCatalog.setText(classDetailResponse.getSchoolName());
    // Degree, net and vocational classes show a period label, which may be null; every other class
    // shows its not-degree name.
    secondCatalog.setText((classDetailResponse.isDegreeType()
            || classDetailResponse.isNetType() || classDetailResponse
            .isVocationalCollege())
            ? getSecondCatalogText(classDetailResponse)
            : classDetailResponse.getNotDegreeName());

    // The term-time row shows only for class types 1 and 9. Its text comes from
    // getSecondCatalogText, so it is filled only when that method matched a period.
    mDegreeTermTimeContainer.setVisibility(
            classDetailResponse.getClassType() == 1
                    || classDetailResponse.getClassType() == 9
                    ? View.VISIBLE : View.GONE);
  }

  /**
   * Requires a current class. The first period's start time, if any, gates access,
   * and its month appears in the toast.
   */
  private void openZkCourse() {
    GetClassDetailResponse classDetailResponse = CourseClassManager.getInstance().getCurrentClass();
    // With no periods the start is 0, so access is never blocked.
    long start = ListUtil.isEmpty(classDetailResponse.getPeriods())
            ? 0 : classDetailResponse.getPeriods().get(0).getStartTime();
    if (System.currentTimeMillis() < start) {
      // For example, a first period starting later in March blocks access, and the toast shows
      // month 3.
      ToastUtil.toast(getContext(), "当前班级" + DateUtil.getDate(start, "M") + "月开放哦");
    } else {
      // A subject id of 0 opens the settings screen for a result; defaultLimit is the request code
      // that onActivityResult matches. The first period's end time, or 0 without periods, is
      // passed along.
      if (classDetailResponse.getSubjectId() == 0) {
        startActivityForResult(ZKSettingActivity.createIntent(getContext(),
                classDetailResponse.getUserClassId(), ListUtil.isEmpty(classDetailResponse.getPeriods())
                        ? 0 : classDetailResponse.getPeriods().get(0).getEndTime(),
                CourseClassManager.getInstance().getCurrentHistory().isTrial()), ZKSettingActivity.defaultLimit);
      } else {
        Intent intent = new Intent(getContext(), ZKCourseMainActivity.class);
        intent.putExtra("isTrail",
                CourseClassManager.getInstance().getCurrentHistory().isTrial());
        startActivity(intent);
      }
    }
  }

}
