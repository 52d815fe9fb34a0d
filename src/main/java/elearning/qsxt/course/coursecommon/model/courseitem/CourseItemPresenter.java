/*
 * Drives one course card in a list: it binds the card's views, shows study, exam and live status,
 * and turns taps into download, open, purchase or delete actions. The constructor binds views,
 * builds a Course from the list item, gets a CourseLoadTask from CourseManager and immediately
 * asks it to LOAD. Download, load and delete results come back through callbacks and are funnelled
 * into downloadHandler, which refreshes title and cover and stops the spinner. Click and
 * long-press handlers are wired last, after downloadItem and presenter exist.
 */
package elearning.qsxt.course.coursecommon.model.courseitem;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.chad.library.adapter.base.BaseViewHolder;
import com.obrario.libbase.bean.JsonResult;
import com.obrario.libcommon.R;
import com.obrario.libcommon.download.DownloadIndicator;
import com.obrario.libcommon.download.DownloadTask;
import com.obrario.libcommon.download.DownloadUtil;
import com.obrario.libcommon.download.IDownloadIndicator;
import com.obrario.libcommon.netbroadcast.NetReceiver;
import com.obrario.libcommon.utils.DateUtil;
import com.obrario.libcommon.utils.FileUtil;
import com.obrario.libcommon.utils.ListUtil;
import com.obrario.libcommon.utils.ToastUtil;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.obrario.libbase.bll.ServiceManager;

import elearning.CApplication;
import elearning.SchedulerHelper;
import elearning.api.ElearningRemoteApi;
import elearning.bean.request.CourseDetailRequest;
import elearning.bean.response.GetClassDetailResponse;
import elearning.bean.response.HistoryResponse;
import elearning.bean.response.Offer;
import elearning.qsxt.common.AppState;
import elearning.qsxt.common.dialog.CommonDialogs;
import elearning.qsxt.common.utils.DownloadHelper;
import elearning.qsxt.common.login.activity.ActiveActivity;
import elearning.qsxt.common.permission.PermissionDialogs;
import elearning.qsxt.course.boutique.qsdx.activity.OrderConfirmActivity;
import elearning.qsxt.course.coursecommon.model.CourseClassManager;
import elearning.qsxt.course.coursecommon.model.CourseDetailManager;
import elearning.qsxt.course.degree.activity.CourseModuleActivity;
import elearning.qsxt.course.degree.activity.PreCourseModuleActivity;
import elearning.qsxt.course.degree.cache.DownloadCache;
import elearning.qsxt.utils.LocalCacheUtils;
import elearning.qsxt.utils.course.model.CacheManager;
import elearning.qsxt.utils.course.model.Course;
import elearning.qsxt.utils.course.model.CourseLoadListener;
import elearning.qsxt.utils.course.model.CourseLoadTask;
import elearning.qsxt.utils.course.model.CourseManager;
import elearning.qsxt.utils.course.model.Resource2;
import elearning.qsxt.utils.misc.CornerTransform;
import elearning.qsxt.utils.misc.ResourceUtils;
import elearning.qsxt.utils.callback.CancelListener;
import elearning.qsxt.utils.callback.ConfirmListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;

public class CourseItemPresenter {
  /**
   * Load task obtained from CourseManager for this course id; started with LOAD in init, CREATE
   * after a config download and DELETE when files are removed.
   */
  public CourseLoadTask presenter;
  private TextView titleView;
  private ImageView coverView;
  private FragmentActivity activity;
  /**
   * List item this card was built from; its study fields feed bindViews and its course id goes
   * into the saved detail request.
   */
  private final GetClassDetailResponse.Periods.Courses course;
  private Animation loadingAnim;
  private ImageView loadingView;
  private ImageView deleteButton;
  /**
   * Local model of the course; replaced by the loaded Course in onCourseLoaded, so later reads see
   * the loaded version.
   */
  private Course downloadItem;
  private RelativeLayout itemLayout;
  private TextView statusView;

  /**
   * Order matters: views must be bound before init refreshes them, and listeners are attached last
   * so a tap cannot reach onItemClick before downloadItem and presenter are set.
   */
  public CourseItemPresenter(FragmentActivity activity, BaseViewHolder viewHolder, GetClassDetailResponse.Periods.Courses course) {
    this.activity = activity;
    this.course = course;
    bindViews(viewHolder);
    init();
    bindListeners();
  }


  /**
   * Disables the card against repeated taps and starts the spinner; downloadHandler undoes both
   * with message 0 on error or message 1 once the course is loaded.
   */
  private void startDownload() {
    itemLayout.setEnabled(false);
    startLoadingAnimation();
    refreshCover();

    downloadCourseXml();
  }

  private void downloadCourseXml() {
    if (NetReceiver.isNetworkError(activity)) {
      ToastUtil.toast(activity, R.string.no_network);
      return;
    }
    // Any earlier Course.xml in the cache folder is removed first so the new download starts from
    // an empty file.
    String tmpFile = downloadItem.getCachePath() + "/Course.xml";
    FileUtil.deleteRenameFile(new File(tmpFile));

    DownloadTask task = DownloadHelper.getInstance().createTask(downloadItem.id, downloadItem.configUrl, tmpFile);

    // FINISHED hands the saved file to the load task as a CREATE, scheduled on the main thread;
    // ERROR posts message 0 carrying the state and error text, which is shown as a toast.
    DownloadUtil.getInstance("COURSE_XML_DOWNLOAD_KEY").downloadFile(task, new IDownloadIndicator() {
      @Override
      public void onProgressChanged(DownloadIndicator indicator) {
        switch (indicator.state) {
          case FINISHED:
            AndroidSchedulers.mainThread().scheduleDirect(new Runnable() {
              @Override
              public void run() {
                presenter.start(CourseManager.Operation.CREATE, indicator.task.filePath);
              }
            });
            break;
          case ERROR:
            Message msg = new Message();
            msg.obj = indicator.stateStr + " " + indicator.errorStr;
            msg.what = 0;
            downloadHandler.sendMessage(msg);
            break;
        }
      }
    });
  }


  /**
   * Falls back to 1 when no class is selected. Types 1 and 9 get the full course module and the
   * status block in bindViews; other types open the preview module.
   */
  private int getClassType() {
    int classType;
    if (CourseClassManager.getInstance().getCurrentClass() == null) {
      classType = 1;
    } else {
      classType = CourseClassManager.getInstance().getCurrentClass().getClassType();
    }
    return classType;
  }

  @SuppressLint({"CheckResult"})
  private void openOrderPage() {
    // Looks up offers for the current history's catalog id and uses the first one. Offers that
    // allow only code payment open the activation screen, others open order confirmation, both
    // with the school id from the saved detail request. An empty or failed reply shows the
    // no-network toast when offline, otherwise the server message or a generic data error.
    ElearningRemoteApi api = ServiceManager.getService(ElearningRemoteApi.class);
    api.getOffersByIds(new String[]{CourseClassManager.getInstance().getCurrentHistory().getCatalogId()}).subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io())).observeOn(SchedulerHelper.selectScheduler(AndroidSchedulers.mainThread())).subscribe(new Consumer<JsonResult<List<Offer>>>() {
      public void accept(JsonResult<List<Offer>> offers) {
        if (offers.isOk() && !ListUtil.isEmpty(offers.getData())) {
          Offer offer = offers.getData().get(0);
          int schoolId = LocalCacheUtils.getCourseDetailRequest().getSchoolId();
          Intent intent;
          if (offer.isOnlyAllowCodePay()) {
            intent = new Intent(activity, ActiveActivity.class);
            intent.putExtra("offerId", offer.getId());
            intent.putExtra("offerType", offer.getType());
            intent.putExtra("schoolId", schoolId);
            activity.startActivity(intent);
          } else {
            intent = new Intent(activity, OrderConfirmActivity.class);
            intent.putExtra("schoolId", schoolId);
            intent.putExtra("currentOffer", offer);
            activity.startActivity(intent);

          }
        } else if (NetReceiver.isNetworkError(activity)) {
          ToastUtil.toast(activity, R.string.no_network);
        } else {
          ToastUtil.toast(activity, TextUtils.isEmpty(offers.getMessage()) ? CApplication.getAppContext().getString(R.string.data_exception) : offers.getMessage());
        }

      }
    }, new Consumer<Throwable>() {
      public void accept(Throwable throwable) {
        if (NetReceiver.isNetworkError(activity)) {
          ToastUtil.toast(activity, R.string.no_network);
        } else {
          ToastUtil.toast(activity, CApplication.getAppContext().getString(R.string.data_exception));
        }
      }
    });
  }

  /**
   * 绑定view事件
   */
  private void bindListeners() {
    // Long-press toggles the delete button and returns true so no ordinary click fires after it.
    itemLayout.setOnLongClickListener(view -> {
      toggleDeleteButton();
      return true;
    });

    itemLayout.setOnClickListener(view -> {
      onItemClick();
    });

    deleteButton.setOnClickListener(view -> confirmDelete());
  }

  @SuppressLint("HandlerLeak")
  private final Handler downloadHandler = new Handler() {
    @Override
    public void dispatchMessage(Message msg) {
      super.dispatchMessage(msg);
      if (activity == null || activity.isDestroyed()) {
        return;
      }

      switch (msg.what) {
        case 0: {
          itemLayout.setEnabled(true);
          String tips = (String) msg.obj;
          stopLoadingAnimation();
          ToastUtil.toast(activity, TextUtils.isEmpty(tips) ? "下载失败" : tips);
          break;
        }
        case 1: {
          itemLayout.setEnabled(true);
          refreshView();
          stopLoadingAnimation();
          break;
        }
        case 2: {
          ToastUtil.toast(activity, "课件删除成功");
          refreshView();
          break;
        }
      }
    }

  };

  /**
   * Tasks are held weakly, so a task already collected counts as finished; a single live reference
   * is enough to return true.
   */
  private boolean hasActiveDownloads() {
    List<WeakReference<DownloadTask>> tasks = DownloadCache.getTasks(downloadItem.teachplanCourseId);
    if (ListUtil.isEmpty(tasks)) {
      return false;
    }

    for (WeakReference<DownloadTask> task : tasks) {
      if (task != null && task.get() != null) {
        return true;
      }
    }
    return false;
  }

  private void cancelDownloads() {
    List<WeakReference<DownloadTask>> tasks = DownloadCache.getTasks(downloadItem.teachplanCourseId);
    if (tasks != null) {
      for (WeakReference<DownloadTask> task : tasks) {
        if (task != null && task.get() != null) {
          // Cancelled through the CACHE_KEY downloader, not the COURSE_XML_DOWNLOAD_KEY one used
          // for the config file.
          DownloadUtil.getInstance("CACHE_KEY").cancelDownload(task.get());
        }
      }
    }
  }

  @SuppressLint("HandlerLeak")
  final Handler hideHandler = new Handler() {
    public void dispatchMessage(Message msg) {
      super.dispatchMessage(msg);
      switch (msg.what) {
        case 0: {
          if (deleteButton.getVisibility() == View.VISIBLE) {
            deleteButton.setVisibility(View.GONE);
          }
        }
        break;
        default:
          break;
      }
    }
  };

  public void startLoading() {
    presenter.start(CourseManager.Operation.LOAD);
  }

  public void openCourseModule() {
    // Publishes this course through AppState and clears the current analysis before starting the
    // module screen; the intent itself carries no extras.
    AppState.setCurrentAnalysis((Resource2) null);
    AppState.setCurrentCourse(downloadItem);
    Intent intent = new Intent(activity, getClassType() != 1 && getClassType() != 9 ? PreCourseModuleActivity.class : CourseModuleActivity.class);
    activity.startActivity(intent);
  }


  protected void refreshCover() {
    // Courses not yet downloaded are drawn at 30 percent opacity; the image loads with a
    // placeholder and corners rounded by 6.
    coverView.setAlpha(downloadItem.hasDownloaded() ? 1f : 0.3f);
    DrawableTypeRequest builder = Glide.with(activity).load(downloadItem.coverUrl);
    builder.placeholder(R.drawable.travel_default);
    builder.transform(new BitmapTransformation[]{new CornerTransform(6, CornerTransform.CornerType.ALL)});
    builder.crossFade();
    builder.into(coverView);
  }

  public void refreshView() {
    refreshTitle();
    refreshCover();
  }


  public void confirmDelete() {
    // The size shown is the course folder (absolutePath, or the derived folder when it is null)
    // plus the cache folder; while a download is still live, the message is wrapped in the
    // cancel-download text.
    boolean canCancel = hasActiveDownloads();

    File file = new File(downloadItem.absolutePath == null ? downloadItem.getAbsoluteFloder() : downloadItem.absolutePath);
    File cacheFile = new File(downloadItem.getCachePath());
    long size = FileUtil.getFileSize(file) + FileUtil.getFileSize(cacheFile);
    String fileSize = FileUtil.formatSize(size);

    String msgText = String.format(ResourceUtils.getString(R.string.course_delete_message), fileSize);
    if (canCancel) {
      msgText = String.format(ResourceUtils.getString(R.string.course_download_cancel), msgText);
    }
    CommonDialogs.showActionDialog(activity,
            ResourceUtils.getString(R.string.tips_title),
            msgText, ResourceUtils.getString(R.string.cancel),
            ResourceUtils.getString(R.string.course_delete),
            new CancelListener() {
              @Override
              public void cancel() {
                hideDeleteButton();
              }
            }, new ConfirmListener() {
              @Override
              public void onConfirm() {
                hideDeleteButton();
                // Running downloads are cancelled before their folders are deleted; the DELETE
                // operation then reports progress 100, which leads to message 2 and a refreshed
                // card.
                cancelDownloads();
                FileUtil.deleteDir(new File(downloadItem.getCachePath()));
                FileUtil.deleteDir(new File(CacheManager.cacheRoot + "/video/" + downloadItem.teachplanCourseId));
                presenter.start(CourseManager.Operation.DELETE);
              }
            });
  }

  public void toggleDeleteButton() {
    // Only courses with loaded resources can show the delete button. Showing it clears any pending
    // hide and schedules a new one, so the button stays 5000 ms after the latest show.
    if (downloadItem.resources != null) {
      if (deleteButton.getVisibility() == View.VISIBLE) {
        deleteButton.setVisibility(View.GONE);
      } else {
        deleteButton.setVisibility(View.VISIBLE);
        hideHandler.removeMessages(0);
        hideHandler.sendEmptyMessageDelayed(0, 5000);
      }
    }
  }


  protected void refreshTitle() {
    if (titleView != null) {
      titleView.setText(downloadItem.title);
      // Same 30 percent dimming as the cover for courses not yet downloaded.
      titleView.setAlpha(downloadItem.hasDownloaded() ? 1f : 0.3f);
    }
  }

  protected void startLoadingAnimation() {
    // A fresh linear 1500 ms animation each time; fillAfter keeps its last frame until
    // stopLoadingAnimation clears it.
    loadingAnim = AnimationUtils.loadAnimation(activity, R.anim.loading_animation);
    loadingAnim.setFillAfter(true);
    loadingAnim.setInterpolator(new LinearInterpolator());
    loadingAnim.setDuration(1500);
    loadingView.setVisibility(View.VISIBLE);
    loadingView.setAnimation(loadingAnim);
    loadingView.startAnimation(loadingAnim);
  }

  public void init() {
    downloadItem = new Course(course);
    refreshView();
    // The listener does no view work itself; it posts messages so downloadHandler updates the
    // views. Only progress of exactly 100 is forwarded.
    presenter = CourseManager.getInstance().getTask(downloadItem, downloadItem.id, new CourseLoadListener() {
      public void onCourseLoaded(Course course) {
        downloadItem = course;
        downloadHandler.sendEmptyMessage(1);
      }

      public void onProgress(int progress) {
        if (progress == 100) {
          downloadHandler.sendEmptyMessage(2);
        }
      }
    });
    // Starts a LOAD as soon as the task exists; its result arrives through onCourseLoaded as
    // message 1.
    startLoading();
  }

  public boolean isCoursePaid() {
    // True only when a current history exists and reports that the course needs payment; with no
    // history the course is treated as not needing payment.
    HistoryResponse historyResponse = CourseClassManager.getInstance().getCurrentHistory();
    return historyResponse != null && historyResponse.isCourseNeedPay();
  }


  private void bindViews(BaseViewHolder viewHolder) {
    itemLayout = viewHolder.getView(R.id.course_item_layout);
    loadingView = viewHolder.getView(R.id.cover_loading);
    coverView = viewHolder.getView(R.id.cover);
    titleView = viewHolder.getView(butterknife.R.id.title);
    deleteButton = viewHolder.getView(R.id.iv_delete);
    statusView = viewHolder.getView(R.id.tv_course_status);
    // The study, exam and live block is filled only for class types 1 and 9.
    if (getClassType() == 1 || getClassType() == 9) {
      if (TextUtils.isEmpty(course.getStudyStatusName())) {
        statusView.setVisibility(View.GONE);
      } else {
        statusView.setVisibility(View.VISIBLE);
        statusView.setText(course.getStudyStatusName());
        // Study status 0 or 2 selects the green style, and any other code selects orange.
        updateStatusStyle(course.getStudyStatus() == 0 || course.getStudyStatus() == 2);
      }

      viewHolder.setGone(R.id.tv_exam_name, !TextUtils.isEmpty(course.getRecentExamName()));
      // An exam time of 0 means no upcoming exam, so the date field shows the no-exam text; the
      // branch below sets the exam label's final visibility.
      if (course.getRecentExamTime() != 0) {
        viewHolder.setGone(R.id.tv_exam_name, true);
        viewHolder.setText(R.id.tv_exam_name, course.getRecentExamName());
        viewHolder.setText(R.id.tv_exam_date, DateUtil.getChineseDate(course.getRecentExamTime()));
      } else {
        viewHolder.setGone(R.id.tv_exam_name, false);
        viewHolder.setText(R.id.tv_exam_date, ResourceUtils.getString(R.string.course_no_exam));
      }

      viewHolder.setGone(R.id.tv_live_status, course.getLiveStatus() == 1);
      // Live status 1 shows the live badge and the in-progress tip; otherwise the tip is set only
      // for a positive next-live time, formatted down to the minute.
      if (course.getLiveStatus() == 1) {
        viewHolder.setGone(R.id.tv_live_status, true);
        viewHolder.setGone(R.id.tv_live_tips, true);
        viewHolder.setText(R.id.tv_live_tips, ResourceUtils.getString(R.string.course_living_tips));
      } else {
        viewHolder.setGone(R.id.tv_live_status, false);

        viewHolder.setGone(R.id.tv_live_tips, course.getNextLiveTime() > 0);
        if (course.getNextLiveTime() > 0) {
          viewHolder.setText(R.id.tv_live_tips, ResourceUtils.getFormattedString(R.string.course_live_preview, DateUtil.getDate(course.getNextLiveTime(), "yyyy年MM月dd日 HH:mm")));
        }
      }
      viewHolder.setProgress(org.geometerplus.zlibrary.ui.android.R.id.progress_bar, course.getStudyProgress());
      viewHolder.setText(R.id.tv_progress, ResourceUtils.getFormattedString(R.string.course_progress, course.getStudyProgress()));
    }
  }

  protected void stopLoadingAnimation() {
    // Guarded by visibility so that repeated stops do nothing.
    if (loadingView.getVisibility() == View.VISIBLE) {
      loadingView.setVisibility(View.GONE);
      loadingView.clearAnimation();
    }
  }

  public void hideDeleteButton() {
    deleteButton.setVisibility(View.GONE);
  }

  private void updateStatusStyle(boolean isStudyFinish) {
    statusView.setBackgroundResource(isStudyFinish ? R.drawable.round_rectangle_green : R.drawable.round_rectangle_orange);
    statusView.setTextColor(isStudyFinish ? activity.getResources().getColor(R.color.theme_green) : activity.getResources().getColor(R.color.theme_orange));
  }

  @SuppressLint({"CheckResult"})
  public void onItemClick() {
    GetClassDetailResponse classDetailResponse = CourseClassManager.getInstance().getCurrentClass();
    // Nothing happens without a selected class, because the detail request needs its school, type
    // and catalog values.
    if (classDetailResponse == null) {
      return;
    }
    CourseDetailManager.getInstance().setSelectedCourses(course);
    CourseClassManager courseClassManager = CourseClassManager.getInstance();
    CourseDetailRequest request =
            new CourseDetailRequest(
                    courseClassManager.getDefaultSchoolId(),
                    classDetailResponse.getSchoolCategory(),
                    courseClassManager.getDefaultPeriodId(),
                    courseClassManager.getDefaultClassId(),
                    classDetailResponse.getClassType(),
                    course.getCourseId(),
                    1,
                    classDetailResponse.getSchoolName(),
                    classDetailResponse.getName(),
                    classDetailResponse.getCatalogId());

    // The request is saved before the permission prompt, and openOrderPage later reads its school
    // id.
    LocalCacheUtils.saveCourseDetailRequest(request);
    PermissionDialogs.requestPermissions(activity, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, () -> {
      if (isCoursePaid()) {
        openOrderPage();
      } else {
        // Branches: payment needed opens the order page; a config URL with no local copy starts a
        // download when online; a local copy is checked below; with no config URL the module opens
        // directly.
        if (!downloadItem.hasDownloaded() && !TextUtils.isEmpty(downloadItem.configUrl)) {
          if (NetReceiver.isNetworkError(activity)) {
            ToastUtil.toast(activity, R.string.no_network);
          } else {
            startDownload();
          }
        } else if (downloadItem.hasDownloaded() && !TextUtils.isEmpty(downloadItem.configUrl)) {
          // The stored real course id, or failing that the shared cache entry for the course
          // folder, must match the id derived from the config URL. A mismatch or missing id
          // deletes the local copy, so a later tap downloads it again.
          String cachedTeacherId = downloadItem.realCourseId;
          if (TextUtils.isEmpty(cachedTeacherId)) {
            if (CacheManager.cache != null) {
              Course coursePulled = CacheManager.cache.getCourse(downloadItem.getAbsoluteFloder());
              if (coursePulled != null) {
                cachedTeacherId = coursePulled.realCourseId;
              }
            }

          }

          String configTeacherId = downloadItem.getRealCourseIdByUrl();

          if (!TextUtils.isEmpty(cachedTeacherId) && cachedTeacherId.equals(configTeacherId)) {
            openCourseModule();
          } else {
            FileUtil.deleteDir(new File(downloadItem.getCachePath()));
            FileUtil.deleteDir(new File(CacheManager.cacheRoot + "/video/" + downloadItem.teachplanCourseId));
            presenter.start(CourseManager.Operation.DELETE);
          }
        } else {
          openCourseModule();
        }
      }
    });
  }


}
