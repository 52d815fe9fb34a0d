/*
 * Hosts a paged quiz paper: a ViewPager shows one question per page, a header shows the position
 * and progress, the title bar holds the collect and back controls, and a popup answer sheet jumps
 * between questions and submits the paper. A BasePaperPresenter holds the questions, the current
 * position and the sub-question index. Page selections, answer-sheet picks and sub-question taps
 * update the presenter through setPosition, and the header, collect icons and composite-question
 * sheet are then redrawn from presenter.getCurrentQuestion(). onCreate runs initData, initView,
 * initEvent and then loadQuizDetail in that order, because each step uses what the one before it
 * built. Camera or gallery photos are decoded, uploaded one at a time and handed to the current
 * question view or the composite option view.
 */
package elearning.qsxt.quiz.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.obrario.libbase.bean.JsonResult;
import com.obrario.libcommon.utils.ListUtil;
import com.obrario.libcommon.utils.adjust.AndroidBug5497Workaround;

import elearning.SchedulerHelper;
import elearning.api.ElearningRemoteApi;
import elearning.bean.request.QuizDetailRequest;
import elearning.bean.request.SubmitRequest;
import elearning.bean.request.UploadImageRequest;
import elearning.bean.response.ErrorResponse;
import elearning.bean.response.SubmitResponse;
import elearning.bean.response.UploadImageResponse;
import elearning.disposable.R;
import elearning.qsxt.common.customtitlebar.CustomTitleBar;
import elearning.qsxt.common.dialog.CommonDialogs;
import elearning.qsxt.common.utils.ImageUtils;
import elearning.qsxt.course.boutique.qsdx.activity.MVPBaseActivity;
import elearning.qsxt.course.classdetail.ClassDetailPresenter;
import elearning.qsxt.course.train.view.CustomViewPager;
import elearning.qsxt.question.adapter.QuestionPagerAdapter;
import elearning.qsxt.question.bean.PicItem;
import elearning.qsxt.report.QuizReportView;
import elearning.qsxt.quiz.activity.analysis.AllAnalysisActivity;
import elearning.qsxt.quiz.activity.analysis.WrongAnalysisActivity;
import elearning.qsxt.quiz.answersheet.AnswerSheetPopupWindow;
import elearning.qsxt.quiz.presenter.BasePaperPresenter;
import elearning.qsxt.quiz.view.AbstractQuestionView;
import elearning.qsxt.quiz.view.ComprehendOptionView;
import elearning.qsxt.utils.ErrorDispatcher;
import elearning.qsxt.utils.QuizStudyTracker;
import elearning.qsxt.utils.misc.ListenerRegistry;
import elearning.qsxt.utils.callback.ConfirmListener;
import elearning.qsxt.utils.view.listpage.errmsg.ErrorMsgComponent;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import com.obrario.libbase.bll.ServiceManager;

import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

import java.util.Collections;
import java.util.List;

public abstract class BasePaperActivity extends MVPBaseActivity<QuizReportView, BasePaperPresenter> implements
    QuizReportView {
  protected String quizId;
  @BindView(R.id.view_pager)
  protected CustomViewPager viewPager;
  protected View headerView;
  @BindView(R.id.header_placeholder)
  View headerPlaceholder;
  @BindView(R.id.result_container)
  protected RelativeLayout resultContainer;
  @BindView(R.id.comprehend_option_sheet)
  protected RelativeLayout comprehendOptionSheet;

  @BindView(R.id.title_bar)
  protected CustomTitleBar titleBar;

  protected QuestionPagerAdapter pagerAdapter;

  protected ErrorMsgComponent errorMsgComponent;

  protected ViewPager.OnPageChangeListener pageChangeListener;

  public AnswerSheetPopupWindow answerSheet;
  @BindView(R.id.drag_view)
  ImageView dragView;
  /**
   * True only while the user is dragging (SCROLL_STATE_DRAGGING). Together with the two canShow
   * flags, it limits the edge tips to one per drag gesture.
   */
  private boolean isScrolling;
  private boolean canShowLastPageTip = true;
  private boolean canShowFirstPageTip = true;

  /**
   * Stays -1 until initData reads the "answer_category" extra, which also defaults to -1. The
   * value is passed to the presenter as the quiz type and forwarded to both analysis screens.
   */
  protected int answerCategory = -1;
  @BindView(R.id.paper_container)
  RelativeLayout paperContainer;

  /**
   * Only updatePageFlags sets these two flags, so both stay false until a page is selected or
   * showScore lands on position 0.
   */
  private boolean isLastPage;
  private boolean isFirstPage;


  protected abstract View createOptionMenu();

  protected abstract View createHeaderView();

  protected abstract int getPaperMode();

  @Override
  public void setPresenter(ClassDetailPresenter presenter) {

  }

  protected abstract void back();

  @Override
  protected int getContentViewResId() {
    return R.layout.activity_base_paper;
  }

  private String getUnfinishedMessage() {
    return getString(R.string.unfinished_message);
  }

  // 显示子题描述选项界面
  private void showComprehendOption() {
    // Nothing is shown until a question has been loaded.
    if (presenter.getCurrentQuestion() == null) {
      return;
    }
    // The option view is built and added only once. Later calls rebind it to the current question
    // and sub-index, so the sheet holds a single child.
    if (comprehendView == null) {
      comprehendView = new ComprehendOptionView(this, presenter.getCurrentQuestion(), presenter.getSubIndex(), getPaperMode());
      comprehendOptionSheet.removeAllViews();
      comprehendOptionSheet.addView(comprehendView);
    } else {
      comprehendView.bind(this, presenter.getCurrentQuestion(), presenter.getSubIndex(), getPaperMode());
    }
    // The callback is set again on every call. A sub-question tap keeps the current pager page and
    // changes only the sub-index.
    comprehendView.setCallBack(new ComprehendOptionView.OnSubQuestionChangeListener() {
      @Override
      public void onSubQuestionChanged(int position) {
        presenter.setPosition(viewPager.getCurrentItem(), position);
      }
    });
  }

  private void trackQuizData() {
    QuizStudyTracker.setSessionId(getIntent().getStringExtra("dataTrackQuizType"));
    QuizStudyTracker.setQuestionCount(getIntent().getIntExtra("knolwId", 0));
  }

  private void setupPageListener() {
    // Keeps two pages on each side of the current one alive.
    viewPager.setOffscreenPageLimit(2);
    viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageScrolled(int arg0, float arg1, int arg2) {
        // arg2 is the pixel offset. If it stays 0 while the user drags on an edge page, the user
        // is pulling past the edge. Example: on page 0, dragging toward a previous page leaves the
        // offset at 0, so the first-page tip shows once and canShowFirstPageTip stays false until
        // the scroll returns to IDLE.
        if (isFirstPage && isScrolling && arg2 == 0 && canShowFirstPageTip) {
          canShowFirstPageTip = false;
          showFirstPageTip();
        }
        if (isLastPage && isScrolling && arg2 == 0 && canShowLastPageTip) {
          canShowLastPageTip = false;
          showLastPageTip();
        }
      }


      @Override
      public void onPageScrollStateChanged(int arg0) {
        isScrolling = (arg0 == ViewPager.SCROLL_STATE_DRAGGING);
        // Once scrolling settles to idle, the tips are armed again so the next drag at an edge can
        // show them.
        if (!canShowFirstPageTip && arg0 == ViewPager.SCROLL_STATE_IDLE) {
          canShowFirstPageTip = true;
        }
        if (!canShowLastPageTip && arg0 == ViewPager.SCROLL_STATE_IDLE) {
          canShowLastPageTip = true;
        }
      }

      @Override
      public void onPageSelected(int arg0) {
        // The flags are computed from the new index first, then the presenter, header and collect
        // icons follow the new page.
        updatePageFlags(arg0);
        onPageChangedUpdate(arg0);
      }
    });
  }

  private void showFirstPageTip() {
    showToast(getString(R.string.first_page_tip));
  }

  private void initEvent() {
    // pagerAdapter was created in initData. A second listener, whatever a subclass put in
    // pageChangeListener, is added beside the one from setupPageListener.
    viewPager.setAdapter(pagerAdapter);
    viewPager.addOnPageChangeListener(pageChangeListener);
    viewPager.setCanScroll(true);
  }

  private void updatePageFlags(int index) {
    // Example: with 10 questions, index 9 sets isLastPage and index 0 sets isFirstPage. With a
    // single question, both flags are true at index 0.
    isLastPage = (index == presenter.getQuestions().size() - 1);
    isFirstPage = (index == 0);
  }


  /**
   * Both icons share one handler that toggles the collect state. The position is captured when the
   * buttons are bound, so they act on that question until they are bound again.
   */
  protected void bindCollectButtons(final int position) {
    ImageView addFavoriteBtn = (ImageView) titleBar.findViewById(R.id.ic_bookmarks);
    ImageView removeFavoriteBtn = (ImageView) titleBar.findViewById(R.id.ic_bookmarked);

    addFavoriteBtn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        requestPageRefresh(position);
      }
    });
    removeFavoriteBtn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        requestPageRefresh(position);
      }
    });
  }

  /**
   * Toggles the collect state of the question and refreshes the collect icons
   */
  private void requestPageRefresh(int position) {
    // The icons are redrawn only after the presenter reports completion, from the current
    // question's isCollect.
    presenter.toggleCollect(position, new BasePaperPresenter.Callback2() {
      @Override
      public void onComplete() {
        updateCollectIcons();
      }
    });
  }

  protected void onPageChangedUpdate(int position) {
    // The sub-index is reset to 0, so a newly shown composite question starts at its first
    // sub-question.
    presenter.setPosition(position, 0);
    updateCollectIcons();
    updateQuestionPosition();
    updateComprehendVisibility();
  }

  @Override
  protected void initTitleBar() {

  }

  @Override
  protected void initPresenter() {
    presenter = new BasePaperPresenter();
  }

  public void dismissAnswerSheet() {
    answerSheet.dismiss();
  }


  public AbstractQuestionView getCurrentQuestionView() {
    return pagerAdapter.getCurrentView();
  }

  @Override
  public void showLoading() {
    // Despite its name, this ends the screen: it returns RESULT_OK with the presenter's result
    // intent and finishes. Subclasses use it as their exit path.
    setResult(Activity.RESULT_OK, presenter.buildResultIntent());
    finish();
  }

  protected QuizDetailRequest createQuizDetailRequest() {

    return new QuizDetailRequest();
  }

  protected SubmitRequest createSubmitRequest() {
    return new SubmitRequest();
  }

  protected void initBackButton() {
    ImageView backButton = (ImageView) titleBar.findViewById(R.id.back_button);
    if (backButton != null) {
      backButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // The back arrow opens the answer sheet instead of leaving. Leaving goes through back(),
          // reached from the title bar item listener or the hardware back key.
          showAnswerSheet();
        }
      });
    }
  }

  protected void initAnswerSheet() {
    // The sheet is built over the presenter's question list. Item picks go to
    // onAnswerSheetSelected and the submit button goes to submitPaper.
    answerSheet = new AnswerSheetPopupWindow(this, presenter.getQuestions(),
        getPaperMode());
    answerSheet.setOnClickListener(new AnswerSheetPopupWindow.ItemClickListener() {
      @Override
      public void onItemClick(int position, int subIndex) {
        BasePaperActivity.this.onAnswerSheetSelected(position, subIndex);
      }
    });
    answerSheet.setOnSubmitClickListener(new AnswerSheetPopupWindow.SubmitListener() {
      @Override
      public void onSubmit() {
        BasePaperActivity.this.submitPaper();
      }
    });
  }

  protected void onAnswerSheetSelected(int position, int subIndex) {
    // Selecting the page already shown fires no onPageSelected, so the update runs directly here.
    // For another page, the page listener does it. The chosen sub-question is applied afterwards.
    if (viewPager.getCurrentItem() == position) {
      onPageChangedUpdate(position);
    } else {
      viewPager.setCurrentItem(position);
    }
    updateComprehendAnswer(position, subIndex);
  }

  @Override
  public void showScore(int position, int subIndex) {
    // Position 0 is refreshed directly without moving the pager. Other positions go through
    // setCurrentItem and its page listener.
    if (position == 0) {
      updatePageFlags(position);
      onPageChangedUpdate(position);
    } else {
      viewPager.setCurrentItem(position);
    }
    updateComprehendAnswer(position, subIndex);
  }

  public void updateComprehendVisibility() {
    // A composite question shows the drag handle and the sub-question sheet. Any other question
    // hides both.
    if (presenter.getCurrentQuestion() != null
        && presenter.getCurrentQuestion().isCompositeType()) {
      dragView.setVisibility(View.VISIBLE);
      comprehendOptionSheet.setVisibility(View.VISIBLE);
      showComprehendOption();
    } else {
      dragView.setVisibility(View.GONE);
      comprehendOptionSheet.setVisibility(View.GONE);
    }
  }

  private void updateComprehendAnswer(int position, int subId) {
    // A negative subId means no sub-question is targeted. The step also needs the option view to
    // exist and the current question to be composite.
    if (subId < 0 || comprehendView == null || presenter.getCurrentQuestion() == null
        || !presenter.getCurrentQuestion().isCompositeType()) {
      return;
    }
    presenter.setPosition(position, subId);
    comprehendView.onSubQuestionChanged(subId);

  }

  protected void loadQuizDetail() {
    errorMsgComponent.showLoading();
    presenter.loadQuizDetail(createQuizDetailRequest());
  }

  protected void replaceHeaderPlaceholder() {
    // The header takes the placeholder's child index, so it keeps the placeholder's place in the
    // layout. updateProgressText and updateQuestionPosition read from headerView, so this must run
    // before them.
    ViewGroup container = (ViewGroup) headerPlaceholder.getParent();
    int index = container.indexOfChild(headerPlaceholder);
    container.removeView(headerPlaceholder);
    headerView = createHeaderView();
    container.addView(headerView, index);
  }

  @Override
  public final void hideLoading() {
    // Does nothing before initData has created the adapter.
    if (pagerAdapter != null) {
      pagerAdapter.notifyDataSetChanged();
    }
  }

  @Override
  public void finishQuiz() {
    errorMsgComponent.hideLoading();
  }

  @Override
  public void showSubmitDialog() {
    pagerAdapter.notifyDataSetChanged();
    updateProgressText();
  }

  protected void initPaperTitleBar() {
    titleBar.setOnItemClickListener(new CustomTitleBar.OnTitleBarItemClickListener() {
      @Override
      public void onItemClick() {
        back();
      }
    });

    titleBar.setOptionMenu(createOptionMenu());
  }

  public void updateProgressText() {
    TextView progressText = (TextView) headerView.findViewById(R.id.tv_progress);
    // The count comes from presenter.countTotalItems(). setProgressText below takes the count from
    // the caller instead.
    progressText.setText(getString(R.string.progress_info, presenter.countTotalItems()));
  }

  public void setProgressText(int count) {
    TextView progressText = (TextView) headerView.findViewById(R.id.tv_progress);
    progressText.setText(getString(R.string.progress_info, count));
  }

  protected void updateCollectIcons() {
    // Does nothing when collecting is disabled or no question is loaded. Otherwise exactly one of
    // the two bookmark icons is visible.
    if (!presenter.canCollect() || presenter.getCurrentQuestion() == null) return;
    if (presenter.getCurrentQuestion().isCollect()) {
      titleBar.findViewById(R.id.ic_bookmarked).setVisibility(View.VISIBLE);
      titleBar.findViewById(R.id.ic_bookmarks).setVisibility(View.GONE);
    } else {
      titleBar.findViewById(R.id.ic_bookmarked).setVisibility(View.GONE);
      titleBar.findViewById(R.id.ic_bookmarks).setVisibility(View.VISIBLE);
    }
  }

  protected void showLastPageTip() {
    showToast(getString(R.string.last_page_tip));
  }

  protected void showAnswerSheet() {
    answerSheet.refresh();
    // The answer states are refreshed first, then the sheet is shown centered over the paper
    // container.
    answerSheet.showAtLocation(paperContainer, Gravity.CENTER, 0, 0);
  }

  public void submitPaper() {
    // If every question is answered, the paper is submitted at once. Otherwise a dialog warns
    // first, and its confirm button submits the same kind of request anyway.
    if (presenter.allAnswered()) {
      showProgressDialog();
      presenter.submitWithFeedback(createSubmitRequest());
    } else {
      showConfirmDialog(getUnfinishedMessage());
    }
  }

  protected void showConfirmDialog(String message) {
    CommonDialogs.showTwoButtonDialog(this, getString(com.obrario.libcommon.R.string.tips_title), message,
        new ConfirmListener() {
          @Override
          public void onConfirm() {
            showProgressDialog();
            presenter.submitWithFeedback(createSubmitRequest());
          }
        });
  }


  public void openAllAnalysis() {
    Intent intent = new Intent(this, AllAnalysisActivity.class);
    // Both analysis screens get the category, quiz id and paper name. Only this one also gets the
    // primary and secondary category extras.
    intent.putExtra("answer_category", answerCategory);
    intent.putExtra("paper_name", getIntent().getStringExtra("paper_name"));
    intent.putExtra("quizId", quizId);
    intent.putExtra("primaryCategory", getIntent().getStringExtra("primaryCategory"));
    intent.putExtra("secondCategory", getIntent().getStringExtra("secondCategory"));
    startActivity(intent);
  }


  public void openWrongAnalysis() {
    Intent intent = new Intent(this, WrongAnalysisActivity.class);
    intent.putExtra("answer_category", answerCategory);
    intent.putExtra("paper_name", getIntent().getStringExtra("paper_name"));
    intent.putExtra("quizId", quizId);
    startActivity(intent);
  }

  @Override
  public void showEmptyState() {
    hideProgress();
  }

  @Override
  public void showSubmitResult(SubmitResponse response, boolean isAutoSubmit) {
    // Closes the sheet, hides the progress dialog and switches tracking to the result page.
    // Subclasses draw the result itself.
    answerSheet.dismiss();
    hideProgress();
    QuizStudyTracker.switchPage("ResultPage", quizId);
  }

  public void updateQuestionPosition() {
    if (presenter.getCurrentQuestion() == null) return;
    TextView questionIndex = (TextView) headerView.findViewById(R.id.tv_question_index);
    questionIndex.setText(presenter.getCurrentQuestion().getDisplayPosition());
  }

  @Override
  public void finish() {
    // After super.finish, the "ExerciseFragment" listeners are cleared when the quiz was opened
    // from an exercise. Tracking for this quiz is then closed and reset.
    super.finish();
    if (presenter.isFromExercise()) {
      ListenerRegistry.getInstance().clearListeners("ExerciseFragment");
    }
    QuizStudyTracker.finishPage(quizId);
    QuizStudyTracker.reset();
  }

  @Override
  public String getLocalClassName() {
    return getString(R.string.base_quiz);
  }

  protected void initData() {
    // The presenter's type and flags are set before the adapter is built over the presenter's
    // question list. Later notifyDataSetChanged calls redraw that same list.
    quizId = getIntent().getStringExtra("quizId");
    answerCategory = getIntent().getIntExtra("answer_category", -1);
    presenter.setQuizType(answerCategory);
    presenter.updateWrongFlag();
    presenter.updateAnalysisFlag();
    presenter.updateScoreFlag();
    pagerAdapter = new QuestionPagerAdapter(this, presenter.getQuestions());
  }


  protected void initView() {
    // errorMsgComponent is created first because loadQuizDetail and showError use it. The header
    // is swapped in before the answer sheet and page listener can trigger header updates.
    errorMsgComponent = new ErrorMsgComponent(this, paperContainer);
    initPaperTitleBar();
    replaceHeaderPlaceholder();
    initAnswerSheet();
    setupPageListener();
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // A cancelled camera or gallery result is ignored.
    if (resultCode == Activity.RESULT_CANCELED) {
      return;
    }
    switch (requestCode) {
      // 拍照
      case 3:
        // Request 3 is the camera. A composite question takes its photo path from the option view,
        // any other question from the current page's view.
        if (presenter.getCurrentQuestion() != null
            && presenter.getCurrentQuestion().isCompositeType()) {
          if (comprehendView != null) {
            uploadImages(comprehendView.getPhotoPath());
          }
        } else {
          currentQuestionView = getCurrentQuestionView();
          if (currentQuestionView != null) {
            uploadImages(currentQuestionView.getPhotoPath());
          }
        }
        break;
      // 从相册选择照片
      case 5:
        // Request 5 is the gallery, whose picks arrive in the "paths" extra. An empty selection
        // uploads nothing.
        List<String> paths = data.getStringArrayListExtra("paths");
        if (ListUtil.isEmpty(paths)) {
          return;
        }
        uploadImages(paths.toArray(new String[0]));
        break;
      default:
    }
  }

  /**
   * currentQuestionView is refreshed from the adapter whenever it is needed. comprehendView is
   * created lazily by showComprehendOption. photoPath holds the path last handed to the decode
   * step and is read when an upload result arrives.
   */
  private AbstractQuestionView currentQuestionView;
  private ComprehendOptionView comprehendView;
  private String photoPath;

  /**
   * 显示图片上传结果
   */
  private void showUploadResult(boolean success) {
    dismissProgressWithToast(success, success ? getString(R.string.upload_image_success)
        : getString(R.string.upload_image_fail));
  }

  @Override
  public void showError(ErrorResponse errorResponse) {
    errorMsgComponent.hideLoading();
    hideProgress();
    // For VIEW-type errors, the header, the sub-question sheet and the title bar's right items are
    // hidden before ErrorDispatcher shows the error.
    if (errorResponse.getShowType() == ErrorResponse.ShowType.VIEW) {
      headerView.setVisibility(View.GONE);
      comprehendOptionSheet.setVisibility(View.GONE);
      titleBar.setRightVisibility(View.GONE);
    }
    ErrorDispatcher.dispatch(this, errorMsgComponent, errorResponse);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Tracking data is set first, then the keyboard workaround is applied and swipe-back is turned
    // off, before the ordered init steps and the first load.
    trackQuizData();
    AndroidBug5497Workaround.assistActivity(this);
    setSwipeBackEnable(false);
    initData();
    initView();
    initEvent();
    loadQuizDetail();
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // The back key is consumed and routed to back(). Other keys keep their default handling.
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      back();
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }

  @Override
  protected void onStart() {
    super.onStart();
    // Runs on every start, including when returning from the analysis screens.
    QuizStudyTracker.reportCurrentPage(quizId);
  }

  boolean isHandledRequestCode(int requestCode) {
    return requestCode == 5 || requestCode == 0 || requestCode == 3;
  }

  private void uploadImages(String... paths) {
    // Uploads the images one at a time: the next one is requested once the previous upload
    // finished. Every call subscribes its own subscriber, so each batch keeps its own subscription.
    Flowable.fromArray(paths).onBackpressureBuffer().subscribe(new Subscriber<String>() {
      Subscription subscription;

      @Override
      public void onNext(String bitMapPath) {
        uploadPhoto(bitMapPath, subscription);
      }

      @Override
      public void onSubscribe(Subscription s) {
        subscription = s;
        // Only the first path is requested here. Every outcome in uploadPhoto calls request(1), so
        // the uploads run one after another. Example: with three paths, the second is emitted only
        // after the first has succeeded, failed to decode or failed to upload.
        subscription.request(1);
      }

      @Override
      public void onComplete() {

      }

      @Override
      public void onError(Throwable e) {

      }
    });
  }


  /**
   * 上传照片
   *
   * @param path         图片路径
   */
  private void uploadPhoto(String path, final Subscription subscription) {
    // A progress dialog is shown for each image, and showUploadResult dismisses it with a toast.
    showProgressDialog();
    Observable.just(path)
        .map(new Function<String, List<Bitmap>>() {
          @Override
          public List<Bitmap> apply(String s) throws Exception {
            // Records the path so the PicItem built on success can pair it with the server URL.
            photoPath = s;
            return Collections.singletonList(ImageUtils.decodeSampled(s, 512000));
          }
        })
        .subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
        .observeOn(SchedulerHelper.selectScheduler(AndroidSchedulers.mainThread()))
        .filter(new Predicate<List<Bitmap>>() {
          @Override
          public boolean test(List<Bitmap> bitmaps) throws Exception {
            // An image that cannot be decoded is reported, the next path is requested, and this
            // item is dropped before any upload.
            if (bitmaps.get(0) == null) {
              showToast(getString(R.string.get_photo_fail));
              showUploadResult(false);
              subscription.request(1);
              return false;
            }
            return true;
          }
        })
        .observeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
        .flatMap(new Function<List<Bitmap>, ObservableSource<JsonResult<UploadImageResponse>>>() {
          @Override
          public ObservableSource<JsonResult<UploadImageResponse>> apply(List<Bitmap> bitmaps) throws Exception {
            // The decoded bitmap is Base64-encoded and uploaded on the scheduler chosen from
            // Schedulers.io().
            return ServiceManager.getService(ElearningRemoteApi.class)
                .uploadImage(new UploadImageRequest(ImageUtils.encodeToBase64(bitmaps.get(0))));
          }
        })
        .observeOn(SchedulerHelper.selectScheduler(AndroidSchedulers.mainThread()))
        .subscribe(new Consumer<JsonResult<UploadImageResponse>>() {
          @Override
          public void accept(JsonResult<UploadImageResponse> result) {
            // Success needs a non-null, OK result that carries data. The PicItem goes to the
            // option view for composite questions and to the current page's view otherwise.
            if (result != null && result.isOk() && result.getData() != null) {
              showUploadResult(true);
              PicItem picItem = new PicItem(result.getData().getUrl(), photoPath);
              if (presenter.getCurrentQuestion().isCompositeType()) {
                if (comprehendView != null) {
                  comprehendView.setPaths(picItem);
                }
              } else {
                currentQuestionView = getCurrentQuestionView();
                if (currentQuestionView != null) {
                  currentQuestionView.onPicChanged(picItem);
                }
              }
            } else {
              showUploadResult(false);
              String message;
              // Falls back to a generic message when there is no result or its message is empty.
              if (result == null || TextUtils.isEmpty(result.getMessage())) {
                message = getString(R.string.server_or_network_error);
              } else {
                message = result.getMessage();
              }
              showToast(message);
            }
            subscription.request(1);
          }
        }, new Consumer<Throwable>() {
          @Override
          public void accept(Throwable throwable) {
            // A network-not-connected message is shown if isNetworkError() reports one, and a
            // generic message otherwise. The next path is then requested.
            showUploadResult(false);
            showToast(isNetworkError() ? getString(R.string.network_not_connected) : getString(R.string.server_or_network_error));
            subscription.request(1);
          }
        });
  }

}
