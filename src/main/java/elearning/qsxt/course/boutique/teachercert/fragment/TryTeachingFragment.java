/*
 * Lets a student answer a trial-teaching question with a video, either recorded in
 * VideoRecorderActivity or picked from the gallery, then saves it, uploads it and plays it back.
 * onCreateView reads the arguments, sets up a muted player, subscribes to PlaybackController and
 * asks AudioDownloader for any earlier answer, whose state decides between the player and the
 * upload area. Each new video goes through onUploadFinished: the local path is saved as the
 * answer, UploadScheduler uploads it, and uploadListener moves the screen through progress, error
 * or playback while rewriting the answer. Full screen is entered and left through
 * PlaybackController state events and the host's ToggleCallback, restoring the system UI flags
 * saved at creation.
 */
package elearning.qsxt.course.boutique.teachercert.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.obrario.libbase.bll.ServiceManager;
import media.player.BasePlayer;
import media.session.PlaybackController;
import player.webview.PlayerUtils;

import butterknife.BindView;
import butterknife.OnClick;

import com.obrario.libcommon.netbroadcast.NetReceiver;
import com.obrario.libcommon.utils.DisplayUtil;
import com.obrario.libcommon.utils.FileUtil;
import com.obrario.libcommon.utils.ListUtil;
import com.obrario.libcommon.utils.RomUtil;
import com.obrario.libcommon.utils.ToastUtil;
import com.obrario.libcommon.utils.Utiles;
import com.obrario.video.view.VideoDisplayView;

import elearning.SchedulerHelper;
import elearning.bean.request.SubmitRequest;
import com.obrario.libcommon.R;
import elearning.qsxt.callback.ToggleCallback;
import elearning.qsxt.common.analytics.PageRegistry;
import elearning.qsxt.common.analytics.PageTracker;
import elearning.qsxt.common.analytics.SimplePageSource;
import elearning.qsxt.common.analytics.TrackedFragment;
import elearning.qsxt.common.permission.PermissionDialogs;
import elearning.qsxt.common.upload.StringUploadKey;
import elearning.qsxt.common.upload.UploadCallback;
import elearning.qsxt.common.upload.UploadKey;
import elearning.qsxt.common.upload.UploadScheduler;
import elearning.qsxt.course.boutique.teachercert.activity.VideoRecorderActivity;
import elearning.qsxt.course.boutique.teachercert.view.ProgressView;
import elearning.qsxt.course.boutique.teachercert.view.SlideOutGroup;
import elearning.qsxt.course.media.AudioDownloader;
import elearning.qsxt.course.player.PlaybackListener;
import elearning.qsxt.course.player.PlaybackState;
import elearning.qsxt.qiniu.PlaybackPolicy;
import elearning.qsxt.answer.QuizAnswer;
import elearning.qsxt.answer.QuizAnswerRepository;
import elearning.qsxt.question.bean.Question;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.schedulers.Schedulers;

public class TryTeachingFragment extends TrackedFragment implements PlaybackState, PlaybackController.StateListener {
  @BindView(R.id.warm_tips)
  ImageView warmTip;
  @BindView(R.id.record_describe)
  TextView recordDescribe;
  @BindView(R.id.video_display)
  VideoDisplayView videoDisplayView;
  @BindView(R.id.upload_container)
  RelativeLayout uploadContainer;
  @BindView(R.id.slide_out_group)
  SlideOutGroup slideOutGroup;
  @BindView(R.id.cover_bg)
  FrameLayout coverBg;
  @BindView(R.id.uploading_process_text)
  TextView uploadTextView;
  @BindView(R.id.button_re_upload)
  TextView reUploadButton;
  @BindView(R.id.progress_bar)
  ProgressView progressBar;
  @BindView(R.id.controller_container)
  RelativeLayout controllerContainer;
  @BindView(R.id.no_need_wait_tip)
  TextView noNeedWaitTip;

  private Activity activity;
  private ToggleCallback fullScreenListener;  // 横竖屏切换回调
  private PlaybackListener playerCallback;    // 状态转换回调

  /**
   * System UI visibility captured when the view is created and put back when leaving full screen.
   */
  private int systemUiFlags;
  private Question question;
  private String quizId;
  private String videoPath;                   // 直接获得的视频文件路径, 拍摄或选择
  private boolean fullScreen;
  // 视频上传
  private UploadKey uploadRequest;
  private UploadCallback uploadListener;

  /**
   * 获取视频上传key
   */
  private void requestUploadToken() {
    // Looks up the earlier answer by quiz and question id; the returned state and local path pick
    // the player (1) or the upload area (0 or 2), while a failure leaves the layout as it is.
    String key = AudioDownloader.getCacheKey(quizId, question.getQuestionId());
    AudioDownloader.download(new StringUploadKey(key), question.getStudentAnswer(), new AudioDownloader.DownloadCallback() {
      @Override
      public void onSuccess(String filePath, int state) {
        // The lookup can finish after the view is gone, so the UI is touched only while
        // isViewDestroyed is false.
        if (!isViewDestroyed) {
          updateUploadState(state, filePath);
        }
      }

      @Override
      public void onFailure() {
      }
    });
  }

  /*
   * 上传失败
   */
  private void showUploadError() {
    // The network toast appears only when the connection is down; the re-upload look is shown
    // either way.
    if (NetReceiver.isNetworkError(getActivity()))
      ToastUtil.toast(activity, getString(R.string.network_unavailable));
    uploadTextView.setTextColor(ContextCompat.getColor(activity, R.color.text_blue));
    uploadTextView.setText(R.string.re_upload);
    noNeedWaitTip.setVisibility(View.GONE);
    reUploadButton.setVisibility(View.VISIBLE);
    progressBar.setForegroundColor(ContextCompat.getColor(activity, R.color.dialog_divider_gray));
  }

  /* 上传完成 */
  private void showUploadComplete() {
    uploadTextView.setTextColor(ContextCompat.getColor(activity, R.color.text_gray_5));
    uploadTextView.setText(getString(R.string.uploading_already, "100%"));
    noNeedWaitTip.setVisibility(View.VISIBLE);
    reUploadButton.setVisibility(View.GONE);
    progressBar.setVisibility(View.GONE);
  }

  /*
   * 全屏显示视频
   */
  private void enterFullScreen() {
    // Needs the host's ToggleCallback; without it, or when already in full screen, nothing
    // happens. setLoading receives whether getRatio exceeds 1.
    if (!fullScreen && null != fullScreenListener) {
      fullScreenListener.setLoading(videoDisplayView.getRatio() > 1);
      fullScreen = true;
      updateVideoLayout();
      controllerContainer.setVisibility(View.GONE);
      PlayerUtils.setFullScreen(getActivity());
    }
  }

  /*
   * 退出全屏
   */
  private void exitFullScreen() {
    if (fullScreen && null != fullScreenListener) {
      // Restores the flags saved in onCreateView before the layout shrinks back, then reports the
      // new state to PlaybackController.
      getActivity().getWindow().getDecorView().setSystemUiVisibility(systemUiFlags);
      fullScreenListener.setEditable(videoDisplayView.getRatio() > 1);
      fullScreen = false;
      updateVideoLayout();
      controllerContainer.setVisibility(View.VISIBLE);
      PlaybackController.getInstance().notifyState(7);
    }
  }

  /*
   * 计算视频大小
   */
  private int[] getVideoSize() {
    // Full screen takes the whole real display; otherwise the box is full width at 16:9, so 1080
    // px wide gives 1080 × 607, because 9720 / 16 is cut to 607.
    DisplayMetrics displayMetrics = DisplayUtil.getRealDisplayMetrics(activity);
    return fullScreen ? new int[]{displayMetrics.widthPixels, displayMetrics.heightPixels}
        : new int[]{displayMetrics.widthPixels, displayMetrics.widthPixels * 9 / 16};
  }

  private void initPlayer() {
    activity = getActivity();
    // The arguments come from newInstance; quizId and question must be read before the upload key
    // is built from them.
    question = (Question) getArguments().getSerializable("studentQuestion");
    quizId = getArguments().getString("quizId");
    uploadRequest = new StringUploadKey(AudioDownloader.getCacheKey(quizId, question.getQuestionId()));
    BasePlayer playerPolicy = new PlaybackPolicy();
    playerPolicy.setLandscape(true);
    playerPolicy.setMuted(true);
    playerPolicy.setScaleMode(2);
    videoDisplayView.init(getActivity(), playerPolicy);
    // Subscribed so onStateChanged receives controller events until onDestroyView unsubscribes.
    PlaybackController.getInstance().subscribeListener(this);
  }

  private void initListeners() {
    // The cover behind the menu shows only while the menu is out, and tapping it collapses the
    // menu through closeMenu.
    slideOutGroup.setOnExpandListener(new SlideOutGroup.OnExpandListener() {
      @Override
      public void onExpand() {
        coverBg.setVisibility(View.VISIBLE);
      }

      @Override
      public void onCollapse() {
        coverBg.setVisibility(View.GONE);
      }
    });
    // Callbacks for the upload started in onUploadFinished; each one also fixes what the saved
    // answer points to.
    uploadListener = new UploadCallback() {
      @Override
      public void onProgress(UploadKey request, int percent) {
        showUploadProgress(percent);
        // While the upload runs, the answer is the local path plus "?uploading=true". onFailure puts
        // back the plain path, and onSuccess puts in the returned answer.
        question.setStudentAnswer(videoPath + "?uploading=true");
      }

      @Override
      public void onSuccess(UploadKey request, String answer) {
        // Plays the local file, then resubmits so the stored answer carries the returned value
        // instead of the local path.
        showUploadComplete();
        updateUploadState(1, videoPath);
        question.setStudentAnswer(answer);
        submitAnswer(question, new SubmitRequest(quizId));
        showToast(activity, R.string.re_upload_success);
      }

      @Override
      public void onFailure(UploadKey request, String error) {
        // Restores the plain path so the answer loses the uploading marker, and keeps the upload
        // area open for a retry.
        showUploadError();
        question.setStudentAnswer(videoPath);
        updateUploadState(0, videoPath);
      }
    };
  }

  public void recordVideo() {
    // The callback given to PermissionDialogs opens the recorder with request 102, which
    // onActivityResult handles.
    PermissionDialogs.requestPermissions(getActivity(),
        new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE}, () -> {
          Intent intent = new Intent(getActivity(), VideoRecorderActivity.class);
          startActivityForResult(intent, 102);
          slideOutGroup.collapse();
        });
  }

  public void chooseVideo() {
    Intent intent = new Intent();
    intent.setAction(Intent.ACTION_PICK);
    if (RomUtil.isMiui()) {
      intent.setData(MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
    } else {
      intent.setDataAndType(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
          "video/*");
    }
    // The picker starts with request 100 only when some activity can handle it, and a toast
    // appears otherwise; the menu collapses in both cases.
    if (!ListUtil.isEmpty(activity.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY))) {
      startActivityForResult(intent, 100);
    } else {
      ToastUtil.toast(activity, R.string.cannot_find_action_prompt);
    }
    slideOutGroup.collapse();
  }

  /**
   * 点击上传区域关闭菜单 <p>
   * 关闭上传区域菜单
   */
  @OnClick(R.id.cover_bg)
  public void closeMenu() {
    slideOutGroup.collapse();
  }

  @OnClick(R.id.button_re_upload)
  public void reUpload() {
    // The network is checked first; with no stored path the click does nothing.
    if (NetReceiver.isNetworkError(getActivity())) {
      ToastUtil.toast(activity, getString(R.string.network_unavailable));
      return;
    }
    if (!TextUtils.isEmpty(videoPath)) {
      // Restarts the whole save and upload for the stored path under the same key.
      onUploadFinished(uploadRequest, videoPath);
      reUploadButton.setVisibility(View.GONE);
    }
  }

  @Override
  protected int getLayoutId() {
    return R.layout.fragment_try_teaching;
  }

  @Override
  protected void startTracking() {
    // Enter and stay reports both name the quiz as their source.
    PageTracker.getInstance().reportEnter(PageRegistry.getPageName(this)
        , new SimplePageSource(quizId, "quiz"));
  }

  @OnClick(R.id.next_step_button)
  public void nextStep() {
    // Playback is paused before the host moves to the next step.
    if (videoDisplayView.isPlaying()) {
      videoDisplayView.pausePlayback();
    }
    if (null != playerCallback)
      playerCallback.onNextStep();
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent imageDate) {
    super.onActivityResult(requestCode, resultCode, imageDate);
    switch (requestCode) {
      case 100: // 相册
        if (resultCode == Activity.RESULT_OK && imageDate != null) {
          Uri uri = imageDate.getData();
          // The picked URI is resolved through the content resolver to read the file path and
          // duration columns.
          Cursor cursor = getActivity().getContentResolver().
              query(uri, null, null, null, null);
          // A null cursor ends this case without a message.
          if (cursor == null) break;
          try {
            int dataIndex = cursor.getColumnIndex(MediaStore.Video.Media.DATA);
            // A missing path column or an empty result ends silently, and the finally block still
            // closes the cursor.
            if (dataIndex >= 0 && cursor.moveToFirst()) {
              videoPath = cursor.getString(dataIndex);
              int durationIndex = cursor.getColumnIndex(MediaStore.Video.Media.DURATION);
              // The file must be an existing MP4 and the duration column must exist.
              if (!isValidVideo(videoPath) || durationIndex < 0) {
                ToastUtil.toast(activity, R.string.invalid_video_format_prompt);
              } else {
                int duration = cursor.getInt(durationIndex);
                // On MIUI the duration is multiplied by 1000 before the millisecond check.
                if (RomUtil.isMiui()) duration *= 1000;
                // The limit is 20 minutes in milliseconds, 1,200,000, so a 25-minute clip at
                // 1,500,000 gets the too-long toast and is not uploaded.
                if (duration > 1000 * 60 * 20) {
                  ToastUtil.toast(activity, R.string.too_long_video_prompt);
                } else {
                  onUploadFinished(uploadRequest, videoPath);
                }
              }
            }
          } finally {
            cursor.close();
          }
        }
        break;
      case 102: // 拍摄
        if (resultCode == Activity.RESULT_OK && null != imageDate) {
          // The recorder returns its file path in the videoPath extra, which goes to upload
          // without the format or length checks.
          videoPath = imageDate.getStringExtra("videoPath");
          onUploadFinished(uploadRequest, videoPath);
        }
        break;
    }
  }

  /**
   * 验证视频文件
   */
  private boolean isValidVideo(String path) {
    // Upper-casing ignores case, so clip.mp4 and CLIP.MP4 both pass, and a null path returns false
    // before any call.
    return path != null && path.toUpperCase().endsWith("MP4") && FileUtil.isExit(path);    //支持内容
  }

  private void showUploadProgress(int progress) {
    // For 45 the text shows 45%, the green bar is set to 45 and the retry button is hidden.
    uploadTextView.setText(getString(R.string.uploading_text, progress + "%"));
    uploadTextView.setTextColor(ContextCompat.getColor(activity, R.color.text_gray_5));
    noNeedWaitTip.setVisibility(View.VISIBLE);
    reUploadButton.setVisibility(View.GONE);
    progressBar.setVisibility(View.VISIBLE);
    progressBar.setForegroundColor(ContextCompat.getColor(activity, com.obrario.libcommon.R.color.theme_green));
    progressBar.setProgress(progress);
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // Each interface is taken from the host separately; if the host lacks one, that callback stays
    // null and its feature is skipped.
    if (context instanceof ToggleCallback)
      fullScreenListener = (ToggleCallback) context;
    if (context instanceof PlaybackListener)
      playerCallback = (PlaybackListener) context;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
    View view = super.onCreateView(inflater, container, savedInstanceState);
    getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    // Order matters: initPlayer reads the arguments and builds the key that later uploads use, and
    // initListeners creates the callbacks before any upload can start.
    initPlayer();
    initListeners();
    requestUploadToken();
    // Captured after setup so exitFullScreen can restore exactly these flags.
    systemUiFlags = getActivity().getWindow().getDecorView().getSystemUiVisibility();
    return view;
  }

  @Override
  public void onDestroyView() {
    // Cancels the upload and releases the player before the views go, so no upload callback
    // reaches a destroyed view.
    UploadScheduler.getInstance().cancel(uploadRequest);
    videoDisplayView.release();                     // 释放播放器
    PlaybackController.getInstance().unSubscribeListener(this);
    super.onDestroyView();
  }

  @Override
  public void onDetach() {
    super.onDetach();
    fullScreenListener = null;
    playerCallback = null;
  }

  @Override
  public void onPause() {
    super.onPause();
    // Pauses playback whenever the fragment leaves the foreground.
    videoDisplayView.pausePlayback();
  }

  @Override
  protected void stopTracking() {
    PageTracker.getInstance().reportStay(PageRegistry.getPageName(this)
        , new SimplePageSource(quizId, "quiz"));
  }

  @OnClick(R.id.pre_step)
  public void preStep() {
    // Pauses before handing control back to the host's previous step.
    if (videoDisplayView.isPlaying()) {
      videoDisplayView.pausePlayback();
    }
    if (null != playerCallback)
      playerCallback.onPreviousStep();
  }

  /**
   * 切换布局大小
   */
  public void updateVideoLayout() {
    // The sizes come from getVideoSize; out of full screen the video sits below a top offset of 56
    // + 47 dp, converted to pixels.
    int[] sizes = getVideoSize();
    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) videoDisplayView.getLayoutParams();
    params.width = sizes[0];
    params.height = sizes[1];
    if (fullScreen)
      params.setMargins(0, 0, 0, 0);
    else
      params.setMargins(0, Utiles.dip2px(activity, 56 + 47), 0, 0);
  }

  @Override
  public boolean isReady() {
    // 退出全屏
    if (fullScreen && null != fullScreenListener) {
      exitFullScreen();
      return true;
    }
    return false;
  }

  @Override
  public boolean isCompleted() {
    // Pauses playback and always reports false.
    videoDisplayView.pausePlayback();
    return false;
  }

  public static TryTeachingFragment newInstance(Question question, String quizId) {
    Bundle args = new Bundle();
    args.putSerializable("studentQuestion", question);
    // quizId is stored as a Serializable but read with getString in initPlayer, which works
    // because String is Serializable.
    args.putSerializable("quizId", quizId);
    TryTeachingFragment fragment = new TryTeachingFragment();
    fragment.setArguments(args);
    return fragment;
  }

  /**
   * 更新组件状态
   */
  private void updateUploadState(int uploadState, String videoPath) {
    // An empty path changes nothing; otherwise the tip is hidden and the description is set before
    // the branch.
    if (TextUtils.isEmpty(videoPath)) return;
    warmTip.setVisibility(View.GONE);
    recordDescribe.setText(R.string.record_describe);
    // 1: 上传完成, 播放视频; 0 和 2: 显示上传区域
    switch (uploadState) {
      case 1:
        videoDisplayView.setVisibility(View.VISIBLE);
        uploadContainer.setVisibility(View.GONE);
        updateVideoLayout();
        videoDisplayView.playVideo(videoPath, "");
        break;
      case 0:
      case 2:
        videoDisplayView.setVisibility(View.GONE);
        uploadContainer.setVisibility(View.VISIBLE);
        showUploadError();
        // Only this branch stores the path, which reUpload later resends.
        this.videoPath = videoPath;
    }
  }

  /**
   * 提交视频上传
   */
  public void onUploadFinished(UploadKey key, String videoPath) {
    // Any playing video is stopped so that the new file replaces it.
    if (videoDisplayView.isPlaying()) {
      videoDisplayView.pausePlayback();
      videoDisplayView.stopPlayback();
    }
    // The local path is saved as the answer before the upload starts, so an answer is stored even
    // if the upload never finishes.
    question.setStudentAnswer(videoPath);
    submitAnswer(question, new SubmitRequest(quizId));
    UploadScheduler.getInstance().upload(key, videoPath, uploadListener);
    // updateUploadState shows the retry look through showUploadError, then showUploadProgress(0)
    // replaces it, so this order ends on the progress view at 0%.
    updateUploadState(0, videoPath);
    showUploadProgress(0);
  }

  public void submitAnswer(Question question, SubmitRequest submitRequest) {
    // Saves a QuizAnswer built from the question's current answer, score and time on the io
    // scheduler; nothing observes the result.
    Observable.create(new ObservableOnSubscribe<Object>() {
      @Override
      public void subscribe(ObservableEmitter<Object> e) {
        QuizAnswer answer = new QuizAnswer();
        answer.setQuizId(submitRequest.getQuizId());
        answer.setQuestionId(question.getQuestionId());
        answer.setAnswer(question.getStudentAnswer());
        answer.setStudentScore(question.getStudentScore().doubleValue());
        answer.setTimeSpend(question.getTimeSpend());
        ServiceManager.getService(QuizAnswerRepository.class)
            .saveAnswer(answer, submitRequest);
      }
    }).subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
        .subscribe();
  }

  private void showToast(Context context, int stringId) {
    ToastUtil.toast(context, stringId);
  }

  @Override
  public void onStateChanged(int state) {
    // Codes 37, 71 and 2 are handled and all others are ignored; 37 leaves full screen if active
    // and otherwise finishes the activity.
    switch (state) {
      case 37:
        if (fullScreen)
          exitFullScreen();
        else
          getActivity().finish();
        break;
      case 71:
        videoDisplayView.pausePlayback();
        break;
      case 2:
        enterFullScreen();
        break;
    }
  }
}
