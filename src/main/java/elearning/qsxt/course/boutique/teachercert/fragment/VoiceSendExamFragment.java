/*
 * Shows one question as HTML and lets the user record, replay and upload a spoken answer, with a
 * VoiceSendExamPresenter owning the recording state. The presenter reports back through the
 * ExamView callbacks; showPreparing turns its state code into tip text, icons, arrow opacity and
 * the arc container's expand or collapse. In state 2, navigation, replay and the
 * isReady/isCompleted checks show a toast and block the action. The animating and expanded flags,
 * set only by the animator listeners, keep the two height animations from overlapping or
 * repeating. onViewCreated must bind views before initData, and initData must build the animators
 * before bindListeners attaches listeners to them.
 */
package elearning.qsxt.course.boutique.teachercert.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.obrario.libcommon.netbroadcast.NetReceiver;
import com.obrario.libcommon.utils.DateUtil;
import com.obrario.libcommon.utils.ToastUtil;
import com.obrario.libcommon.utils.Utiles;

import elearning.CApplication;
import elearning.bean.response.GetUserInfoResponse;
import elearning.qsxt.common.analytics.PageRegistry;
import elearning.qsxt.common.analytics.PageTracker;
import elearning.qsxt.common.analytics.SimplePageSource;
import elearning.qsxt.common.dialog.CommonDialogs;
import elearning.qsxt.common.permission.PermissionDialogs;
import elearning.qsxt.common.user.UserManager;
import elearning.qsxt.course.boutique.qsdx.fragment.MvpFragment;
import elearning.qsxt.course.boutique.teachercert.activity.ImageZoomActivity;
import elearning.qsxt.course.boutique.teachercert.presenter.VoiceSendExamPresenter;
import elearning.qsxt.course.boutique.teachercert.view.AudioPlayerMessage;
import elearning.qsxt.course.boutique.teachercert.view.ScaleBackgroundRelative;
import elearning.qsxt.course.contract2.ExamPresenter;
import elearning.qsxt.course.contract2.ExamView;
import elearning.qsxt.course.player.PlaybackListener;
import elearning.qsxt.course.player.PlaybackState;
import elearning.qsxt.question.bean.Question;
import elearning.qsxt.utils.htmltextview.HtmlView;
import elearning.qsxt.utils.image.ImageLoader;
import elearning.qsxt.utils.image.ImageRequest;
import elearning.qsxt.utils.image.ImageUtils;
import elearning.qsxt.utils.callback.ConfirmListener;

public class VoiceSendExamFragment extends MvpFragment<ExamView, VoiceSendExamPresenter>
    implements ExamView, PlaybackState {

  ScaleBackgroundRelative scaleBg;

  ImageView micIcon;

  ImageView nextStep;

  ImageView preStep;

  RelativeLayout arcContainer;

  ImageView gifImageView;

  NestedScrollView scrollView;

  TextView timeSpend;

  TextView answerTip;

  TextView operationTip;

  AudioPlayerMessage message;

  RelativeLayout audioMessageContainer;

  HtmlView questionText;

  TextView retryUpload;

  ImageView loadingImg;

  LinearLayout recordButton;

  ImageView avatar;

  ValueAnimator expandAnimator;

  ValueAnimator collapseAnimator;

  final OvershootInterpolator interpolator = new OvershootInterpolator();

  /**
   * Mirrors the value last passed to setUserVisibleHint; clickRecording does nothing while it is
   * false.
   */
  protected boolean userVisible;

  /**
   * Assigned in initData and cleared in onDetach, so toasts and dialogs that use it expect the
   * fragment to be attached.
   */
  protected FragmentActivity activity;

  protected Unbinder unbinder;

  protected Question studentQuestion;

  protected String quizId;

  protected PlaybackListener listener;

  /**
   * True from an animator's start callback until its end callback; it makes startExpand,
   * startCollapse and the recording request no-ops mid-animation.
   */
  protected boolean animating = false;

  /**
   * Set true when the expand animation ends and false when the collapse ends; it starts false, so
   * an early startCollapse does nothing.
   */
  private boolean expanded = false;

  /**
   * Both animators span the container's current layout height and that height plus
   * Utiles.dip2px(activity, 100). For example, with a height of 300 and a converted value of 200,
   * expand runs 300→500 and collapse runs 500→300, each over 400 ms. The height is read once, so
   * later layout changes do not move these endpoints.
   */
  private void initAnimators() {
    int height = arcContainer.getLayoutParams().height;
    expandAnimator =
        ValueAnimator.ofInt(height, height + Utiles.dip2px(activity, 100)).setDuration(400);
    collapseAnimator =
        ValueAnimator.ofInt(height + Utiles.dip2px(activity, 100), height).setDuration(400);
  }

  private void loadAvatar() {
    // Without user info no request is made, and the avatar view keeps whatever it already shows.
    GetUserInfoResponse userInfo = UserManager.getInstance().getUserInfoDetail();
    if (userInfo != null) {
      ImageRequest imageRequest =
          new ImageRequest(
              userInfo.getPhotoUrl(),
              avatar,
              getResources().getDimensionPixelSize(2131165639),
              2131231145,
              true);
      ImageLoader.getInstance().enqueue(imageRequest);
    }
  }

  private void initData() {
    activity = getActivity();
    // The keys must match those written by newInstance.
    studentQuestion = (Question) getArguments().getSerializable("studentQuestion");
    quizId = getArguments().getString("quizId");

    initQuestion();
    // initQuestion runs first because it needs studentQuestion, which is set just above.
    presenter.loadAnswer(studentQuestion, quizId);
    initAnimators();
    // Runs before bindListeners, so any height change started here has no update listener yet.
    showPreparing();
  }

  private void bindListeners() {
    scrollView
        .getViewTreeObserver()
        .addOnGlobalLayoutListener(
            new ViewTreeObserver.OnGlobalLayoutListener() {
              @Override
              public void onGlobalLayout() {
                if (isViewDestroyed) {
                  return;
                }
                scrollView.fullScroll(View.FOCUS_DOWN);
                scrollView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
              }
            });

    expandAnimator.addUpdateListener(
        new ValueAnimator.AnimatorUpdateListener() {
          @Override
          public void onAnimationUpdate(ValueAnimator animation) {
            ViewGroup.LayoutParams params = arcContainer.getLayoutParams();
            // Each frame writes the animated int into the layout height and reapplies the params
            // so the container re-lays out.
            params.height = (int) animation.getAnimatedValue();
            arcContainer.setLayoutParams(params);
          }
        });

    expandAnimator.addListener(
        new AnimatorListenerAdapter() {
          @Override
          public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            animating = false;
            expanded = true;
          }

          @Override
          public void onAnimationStart(Animator animation) {
            super.onAnimationStart(animation);
            // The image is shown as expansion starts, and the collapse listener hides it only when
            // collapse ends.
            gifImageView.setVisibility(View.VISIBLE);
            animating = true;
          }
        });

    collapseAnimator.addUpdateListener(
        new ValueAnimator.AnimatorUpdateListener() {
          @Override
          public void onAnimationUpdate(ValueAnimator animation) {
            ViewGroup.LayoutParams params = arcContainer.getLayoutParams();
            params.height = (int) animation.getAnimatedValue();
            arcContainer.setLayoutParams(params);
          }
        });

    collapseAnimator.addListener(
        new AnimatorListenerAdapter() {
          @Override
          public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            animating = false;
            expanded = false;
            gifImageView.setVisibility(View.GONE);
          }

          @Override
          public void onAnimationStart(Animator animation) {
            super.onAnimationStart(animation);
            animating = true;
          }
        });

    message.setOnPlayListener(
        new AudioPlayerMessage.OnPlayListener() {
          @Override
          public boolean canPlay() {
            // Returning false stops playback while the presenter is in state 2, and the toast
            // tells the user why.
            boolean canPlay = presenter.getState() != 2;
            if (!canPlay) {
              ToastUtil.toast(CApplication.getAppContext(), 2131756372);
            }
            return canPlay;
          }
        });

    expandAnimator.setInterpolator(interpolator);
    collapseAnimator.setInterpolator(interpolator);
  }

  private void loadImages() {
    ImageUtils.displayResource(gifImageView, 2131232348, true);
    ImageUtils.displayResource(loadingImg, 2131231779, true);
  }

  private void initQuestion() {
    questionText.setHtml(studentQuestion.getDescription());
    questionText.setImageClickListener(
        new HtmlView.ImageClickListener() {
          @Override
          public void onImageClick(String targetImgUrl) {
            Intent intent = new Intent(getContext(), ImageZoomActivity.class);
            // ImageZoomActivity reads the tapped image's address under the "targetImgUrl" extra.
            intent.putExtra("targetImgUrl", targetImgUrl);
            getContext().startActivity(intent);
          }
        });
  }

  private void updateAnswerTip() {
    // Exactly one of the two is visible: the tip shows only while the audio message container is
    // hidden.
    if (audioMessageContainer.getVisibility() == View.VISIBLE) {
      answerTip.setVisibility(View.GONE);
    } else {
      answerTip.setVisibility(View.VISIBLE);
    }
  }

  public void startExpand() {
    if (animating || expanded) {
      return;
    }
    expandAnimator.start();
  }

  public void startCollapse() {
    if (animating || !expanded) {
      return;
    }
    collapseAnimator.start();
  }

  @Override
  protected int getLayoutId() {
    return 2131493232;
  }

  @Override
  protected void initView() {
    // Creates the presenter that the rest of the fragment reads through getState, getMaxDuration
    // and the load and upload calls.
    presenter = new VoiceSendExamPresenter();
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // The unbinder is stored so onDestroyView can clear the bindings.
    unbinder = ButterKnife.bind(this, view);

    // The order matters: views must be bound before images load, and initData must create the
    // animators that bindListeners dereferences.
    loadImages();
    loadAvatar();
    initData();
    bindListeners();
  }

  @Override
  protected void startTracking() {
    PageTracker.getInstance()
        .reportEnter(PageRegistry.getPageName(this), new SimplePageSource(quizId, "quiz"));
  }

  @Override
  protected void stopTracking() {
    PageTracker.getInstance()
        .reportStay(PageRegistry.getPageName(this), new SimplePageSource(quizId, "quiz"));
  }

  @Override
  public void setUserVisibleHint(boolean isVisibleToUser) {
    // Stored before super so the flag is current for anything the superclass triggers.
    this.userVisible = isVisibleToUser;
    super.setUserVisibleHint(isVisibleToUser);
  }

  @Override
  public void showPreparing() {
    // State 2 means a recording is in progress; navigation is blocked meanwhile
    switch (presenter.getState()) {
      // States 1 and 4 differ only in the operation tip text; both reset the theme, stop the
      // background animation, restore full arrow opacity and collapse.
      case 1:
        operationTip.setText(2131755404);
        scaleBg.setTheme(0);
        scaleBg.stopAnimation();
        micIcon.setImageResource(2131231794);
        timeSpend.setVisibility(View.GONE);
        nextStep.setAlpha(1);
        preStep.setAlpha(1);
        startCollapse();
        break;
      case 4:
        operationTip.setText(2131755403);
        scaleBg.setTheme(0);
        scaleBg.stopAnimation();
        micIcon.setImageResource(2131231794);
        timeSpend.setVisibility(View.GONE);
        nextStep.setAlpha(1);
        preStep.setAlpha(1);
        startCollapse();
        break;
      case 2:
        // showFinished fills the time text and theme before the time view is made visible.
        showFinished();
        operationTip.setText(2131755405);
        timeSpend.setVisibility(View.VISIBLE);
        scaleBg.startAnimation();
        // Half opacity on the arrows signals the navigation that nextStep and preStep refuse in
        // this state.
        nextStep.setAlpha(0.5f);
        preStep.setAlpha(0.5f);
        startExpand();
        break;
      default:
        break;
    }
  }

  @Override
  public void showFinished() {
    // Over the limit, theme 1 and the overrun are shown; otherwise theme 0 and the time left are
    // shown. For example, with a maximum of 120, a spent value of 150 shows the formatted overrun
    // of 30, and a spent value of 90 shows 30 remaining. Equal values take the else branch and
    // show zero.
    if (studentQuestion.getTimeSpend() > presenter.getMaxDuration()) {
      scaleBg.setTheme(1);
      timeSpend.setText(
          getString(
              2131756230,
              DateUtil.transSecond2HMS(studentQuestion.getTimeSpend() - presenter.getMaxDuration())));
      micIcon.setImageResource(2131231795);
    } else {
      scaleBg.setTheme(0);
      micIcon.setImageResource(2131231794);
      timeSpend.setText(
          DateUtil.transSecond2HMS(presenter.getMaxDuration() - studentQuestion.getTimeSpend()));
    }
  }

  @Override
  public void hideControls() {
    // The toast appears only on a network error, but the retry control is shown and loading hidden
    // in every case.
    if (isNetworkError()) {
      ToastUtil.toast(CApplication.getAppContext(), getString(2131756582));
    }
    retryUpload.setVisibility(View.VISIBLE);
    // Scrolling to the bottom brings the now-visible retry control into view.
    scrollView.fullScroll(View.FOCUS_DOWN);
    hideLoading();
  }

  @Override
  public boolean isReady() {
    // Returns true only in state 2, after the toast; any other state returns false.
    if (presenter.getState() == 2) {
      ToastUtil.toast(activity, 2131756372);
      return true;
    }
    return false;
  }

  @Override
  public boolean isCompleted() {
    if (presenter.getState() == 2) {
      ToastUtil.toast(activity, 2131756372);
      // Unlike isReady, this also pauses the audio message before reporting true.
      message.pause();
      return true;
    }
    return false;
  }

  @Override
  public AudioPlayerMessage getAudioMessage() {
    return message;
  }

  public void clickRecording() {
    if (!userVisible) {
      return;
    }

    PermissionDialogs.requestPermissions(
        getActivity(),
        new String[] {
          "android.permission.RECORD_AUDIO",
          "android.permission.CAMERA",
          "android.permission.WRITE_EXTERNAL_STORAGE"
        },
        () -> {
          if (!animating) {
            presenter.onRecordClick();
          }
        });
  }

  @Override
  public void setPlaying(boolean isPlaying) {
    // Passes isPlaying straight through to the record button's clickable state.
    recordButton.setClickable(isPlaying);
  }

  @Override
  public void showText(String text) {
    // Empty or null text hides the audio message; otherwise the text is given to the player as its
    // URL. The answer tip is then updated to match.
    if (TextUtils.isEmpty(text)) {
      audioMessageContainer.setVisibility(View.GONE);
    } else {
      audioMessageContainer.setVisibility(View.VISIBLE);
      message.setUrl(text);
    }
    updateAnswerTip();
  }

  @Override
  public void showRetry() {
    // Hides the retry control and the loading image together.
    retryUpload.setVisibility(View.GONE);
    hideLoading();
  }

  public void nextStep() {
    if (presenter.getState() == 2) {
      ToastUtil.toast(activity, 2131756372);
      return;
    }
    // Playback is paused before the listener switches questions so audio does not continue across
    // steps; with no listener, only the pause happens.
    message.pause();
    if (listener != null) {
      listener.onNextStep();
    }
  }

  public void preStep() {
    if (presenter.getState() == 2) {
      ToastUtil.toast(activity, 2131756372);
      return;
    }
    message.pause();
    if (listener != null) {
      listener.onPreviousStep();
    }
  }

  public void reUpload() {
    // On a network error nothing is uploaded and the retry control stays visible.
    if (NetReceiver.isNetworkError(getActivity())) {
      ToastUtil.toast(activity, getString(2131756582));
      return;
    }
    presenter.uploadAnswer();
    retryUpload.setVisibility(View.GONE);
  }

  public void showLoading() {
    loadingImg.setVisibility(View.VISIBLE);
  }

  public void hideLoading() {
    loadingImg.setVisibility(View.GONE);
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // The listener is set only when the host activity implements PlaybackListener, so nextStep and
    // preStep check it for null.
    if (getActivity() instanceof PlaybackListener) {
      listener = (PlaybackListener) getActivity();
    }
  }

  @Override
  public void onDetach() {
    super.onDetach();
    listener = null;
    activity = null;
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    if (message != null) {
      message.release();
    }
  }

  @Override
  public void onPause() {
    super.onPause();
    // presenter.warnIfRecording runs on every pause, so leaving the screen mid-recording reaches
    // the presenter.
    message.pause();
    presenter.warnIfRecording();
  }

  @Override
  public void setPresenter(ExamPresenter presenter) {}

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Pause comes before unbind because unbind sets message to null.
    if (message != null) {
      message.pause();
    }
    if (unbinder != null) {
      unbinder.unbind();
    }
  }

  public static VoiceSendExamFragment newInstance(Question question, String quizId) {
    Bundle args = new Bundle();
    args.putSerializable("studentQuestion", question);
    // quizId is stored as a Serializable, but being a String it is still returned by the getString
    // call in initData.
    args.putSerializable("quizId", quizId);
    VoiceSendExamFragment fragment = new VoiceSendExamFragment();
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public void showAudioDetail(
      String title,
      String content,
      String cancelText,
      String confirmText,
      ConfirmListener confirmListener) {
    CommonDialogs.showTextDialog(
            activity, title, content, cancelText, confirmText, confirmListener);
  }
}
