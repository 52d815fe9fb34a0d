/*
 * Plays back a recorded live session from a URL in the intent, resumes from a per-video saved
 * position and saves that position while playing, and offers a quiz overlay the user swipes
 * through and submits. prepare reads the intent, sets up the video source and media controller,
 * and requests the question list through the find logic. Results come back as messages in
 * handleStateMessage, which fills questionList and loads the first question. mHandler saves the
 * position once a second; onPrepared and onResume start it, onPause stops it, and onCompletion
 * clears the saved value. Question views are built lazily, cached in viewMap and added to the
 * ViewFlipper with their question index as view id, and finish saves and uploads the viewing
 * records.
 */
package elearning.qsxt.degree.find.live.player;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import edu.zalteno.qsxt.train.R;

import elearning.common.utils.cache.KeyUtil;
import elearning.common.utils.thread.ThreadProvider;
import elearning.common.utils.thread.WorkerTask;
import elearning.common.utils.util.ListUtil;
import elearning.common.utils.util.ToastUtil;
import elearning.qsxt.common.App;
import elearning.qsxt.common.login.model.User;
import elearning.qsxt.degree.find.live.logic.FindLogic;
import elearning.qsxt.degree.find.live.logic.IFindLogic;
import elearning.qsxt.degree.find.live.manager.VideoRecordManager;
import elearning.qsxt.degree.find.live.model.GeneralVideo;
import elearning.qsxt.degree.find.live.view.question.AbstractQuestionView;
import elearning.qsxt.degree.find.live.view.question.BaseQuestionView;
import elearning.qsxt.train.common.url.UrlHelper;
import elearning.qsxt.train.course.exercise.model.Question;
import elearning.qsxt.utils.player.streammediaplayer.BasicMediaPlayer;
import elearning.qsxt.utils.player.streammediaplayer.util.TimerUtil;
import com.obrario.libcommon.utils.LogUtil;
import elearning.qsxt.utils.view.loadingview.LoadingViewManager;

import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.widget.VideoView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 视频回播
 */
public class VideoPlaybackPlayer extends BasicMediaPlayer
                implements GestureDetector.OnGestureListener, View.OnTouchListener
{
    /**
     * Tag for the log line written when a saved position is restored.
     */
    private static final String              TAG = "VideoPlaybackPlayer";

    private ReplayMediaControl               mController;

    /**
     * sourceId is courseId and scheduleId joined by an underscore; together with type it forms the
     * key for the saved playback position.
     */
    private String                           url, courseId, scheduleId,
                    sourceId, type;

    private ScrollView                       mQuizScrollView;

    private RelativeLayout                   mErrorView, mQuizContainer;

    private ViewFlipper                      mQuestionContainer;

    private TextView                         mErrorContent, mBackHomepageBtn,
                    mQuizUploadAnswerBtn;

    private ImageView                        mBackgroundImg;

    /**
     * Set once the player reports prepared. onResume checks it so that resuming before the first
     * prepare neither seeks nor starts the save loop.
     */
    private boolean                          isPrepared;

    private IFindLogic                       mFindLogic;

    private GeneralVideo                     generalVideo;

    /**
     * Replaced as a whole by the list delivered in handleStateMessage; both the quiz views and the
     * uploaded answers are read from it.
     */
    private List<Question>                   questionList = new ArrayList<Question>();

    /**
     * Caches each built question view by its question index, so returning to a question reuses its
     * view instead of adding a new flipper child.
     */
    private Map<Integer, AbstractQuestionView> viewMap    = new HashMap<Integer, AbstractQuestionView>();

    /**
     * mDisplayedIndex is the index of the question on screen; mTotalSize is the question count and
     * bounds forward swipes.
     */
    private int                              mDisplayedIndex = 0, mTotalSize;

    private GestureDetector                  mDetector;

    private Handler                          mHandler     = new Handler()
                                                          {
                                                              @Override
                                                              public void dispatchMessage(
                                                                              Message msg)
                                                              {
                                                                  // Saves only while playing, so a paused or stopped
                                                                  // video keeps the last position saved during
                                                                  // playback.
                                                                  if (mVideoView != null
                                                                                  && mVideoView.isPlaying())
                                                                  {
                                                                      TimerUtil.savePostion(getKey(),
                                                                                      (int) mVideoView.getCurrentPosition());
                                                                  }
                                                                  // Reschedules itself every second. onPrepared and
                                                                  // onResume start the loop, and onPause removes the
                                                                  // pending message to stop it.
                                                                  mHandler.sendEmptyMessageDelayed(0, 1000);
                                                              }
                                                          };

    @Override
    protected void bindView()
    {
        mVideoView = (VideoView) findViewById(R.id.vitamio);
        mTitleBar = (RelativeLayout) findViewById(R.id.player_title_bar);
        mTitle = (TextView) findViewById(R.id.player_title);
        // The title is display-only here.
        mTitle.setClickable(false);
        mBack = (ImageView) findViewById(R.id.back);
        mChangeProgressMsg = (TextView) findViewById(R.id.change_progress);

        // Overlay views: a cover image removed once the video is prepared, an error panel with a
        // back button, and the quiz container whose scroll view holds the question flipper.
        mBackgroundImg = (ImageView) findViewById(R.id.video_bg);
        mErrorView = (RelativeLayout) findViewById(R.id.error_container);
        mErrorContent = (TextView) findViewById(R.id.error_content);
        mBackHomepageBtn = (TextView) findViewById(R.id.back_homepage);
        mQuizContainer = (RelativeLayout) findViewById(R.id.quiz_container);
        mQuizScrollView = (ScrollView) findViewById(R.id.quiz_scrollview);
        mQuestionContainer = (ViewFlipper) findViewById(R.id.question_container);
        mQuizUploadAnswerBtn = (TextView) findViewById(R.id.quiz_upload_answer);
    }

    @Override
    protected void initView()
    {

    }

    @Override
    protected void addListener()
    {
        // The activity itself receives the player's prepared, completion, error and size events
        // and the button clicks.
        mVideoView.setOnPreparedListener(this);
        mVideoView.setOnCompletionListener(this);
        mVideoView.setOnErrorListener(this);
        mVideoView.setOnScreenSizeChangedListener(this);
        mBack.setOnClickListener(this);
        mBackHomepageBtn.setOnClickListener(this);
        mQuizUploadAnswerBtn.setOnClickListener(this);

        // Touches on the quiz scroll view go through this detector so that onFling can page
        // between questions.
        mDetector = new GestureDetector(this, this);
        mQuizScrollView.setOnTouchListener(this);
    }

    @Override
    public void onClick(View v)
    {
        if (v == mBack)
        {
            // Pauses playback before leaving; finish then saves and uploads the viewing records.
            mVideoView.pause();
            finish();
        }

        if (v == mBackHomepageBtn)
        {
            finish();
        }

        if (v == mQuizUploadAnswerBtn)
        {
            // Stays disabled until handleStateMessage receives the upload's success or failure, or
            // until uploadAnswer finds nothing to send, which blocks duplicate submissions.
            mQuizUploadAnswerBtn.setEnabled(false);
            uploadAnswer();
        }
    }

    @Override
    protected void prepare()
    {
        // getIntentExtra must run first because it sets url and scheduleId, which setData and the
        // question request read.
        getIntentExtra();
        setData(url);
        showLoadingView("请稍等...");
    }

    protected void getIntentExtra()
    {
        // Requires the intent to carry a GeneralVideo under "generalVideoModel"; every id below
        // comes from it.
        generalVideo = (GeneralVideo) getIntent().getSerializableExtra("generalVideoModel");
        url = generalVideo.getUrl();
        courseId = generalVideo.getCourseId();
        scheduleId = generalVideo.getScheduleId();
        // For example, course "c1" with schedule "s9" gives "c1_s9".
        sourceId = courseId + "_" + scheduleId;
        type = "" + generalVideo.getCategory();

        // Opens a viewing record for this schedule; finish later saves and uploads the records.
        VideoRecordManager.createVideoURecord(courseId, scheduleId, String.valueOf(1));
    }

    @Override
    protected void setData(String uri)
    {
        mVideoView.setVideoPath(uri);
        // The controller's quiz button toggles the quiz overlay through quizAction.
        mController = new ReplayMediaControl(this);
        mController.setOnHiddenListener(this);
        mController.setOnShownListener(this);
        mController.setQuizListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                quizAction();
            }
        });
        mController.setInstantSeeking(false);
        mVideoView.setMediaController(mController);
        mVideoView.requestFocus();
        mTitle.setText(getTitleName());

        // Sends the question request; the result arrives asynchronously as message 28702.
        getQuestionList();
    }

    //下面是视频总控制菜单的显示与隐藏，对试题菜单也会有影响
    @Override
    public void onHidden()
    {
        // The title bar follows the controller: it is hidden with it here and shown again in
        // onShown.
        if (mTitleBar.getVisibility() == View.VISIBLE)
        {
            hideView(mTitleBar);
        }
    }

    @Override
    public void onShown()
    {
        if (mTitleBar.getVisibility() == View.GONE)
        {
            // Showing the controller also closes the quiz overlay, while quizAction hides the
            // controller when it opens the overlay, so the two are not shown together.
            showView(mTitleBar);
            hideView(mQuizContainer);
        }
    }

    public void showLoadingView(String msg)
    {
        // Routed through handleLoadingViewEvent so the loading view is changed on that handler's
        // thread, whichever thread calls this.
        Message message = new Message();
        message.obj = msg;
        message.what = SHOW;
        handleLoadingViewEvent.sendMessage(message);
    }

    @Override
    public void hideLoadingView()
    {
        handleLoadingViewEvent.sendEmptyMessage(HIDE);
    }

    /**
     * The what values understood by handleLoadingViewEvent.
     */
    protected static final int SHOW = 1;

    protected static final int HIDE = 0;

    // 处理LoadingView显示与隐藏的Handler
    private Handler            handleLoadingViewEvent = new Handler()
                                                      {
                                                          @Override
                                                          public void dispatchMessage(
                                                                          Message msg)
                                                          {
                                                              // Both branches use the landscape loading view on
                                                              // the activity's content root; a message without
                                                              // text leaves showMsg null.
                                                              ViewGroup contentView = (ViewGroup) findViewById(android.R.id.content);
                                                              String showMsg = null;
                                                              switch (msg.what)
                                                              {
                                                                  case SHOW:
                                                                      if (msg.obj != null)
                                                                          showMsg = (String) msg.obj;
                                                                      LoadingViewManager.getIntance().makeLandscape(contentView,
                                                                                      showMsg).show();
                                                                      break;
                                                                  case HIDE:
                                                                      LoadingViewManager.getIntance().makeLandscape(contentView, null).hide();
                                                                      break;
                                                              }
                                                              // Passes the message on to the default dispatch
                                                              // after handling it.
                                                              super.dispatchMessage(msg);
                                                          }
                                                      };

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra)
    {
        // Replaces the loading view with an error panel and a back button that finishes the
        // activity; returning true reports the error to the player as handled.
        hideLoadingView();
        mErrorView.setVisibility(View.VISIBLE);
        mErrorContent.setText("请检查网络，稍后重试...");
        mBackHomepageBtn.setVisibility(View.VISIBLE);

        return true;
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer)
    {
        super.onPrepared(mediaPlayer);
        // Removes the cover image once the video can render.
        mBackgroundImg.setVisibility(View.GONE);
        // A saved position of 0 or less means there is nothing to restore, so playback starts from
        // the beginning.
        int lastTime = TimerUtil.getLastPostion(getKey());
        if (lastTime > 0)
        {
            LogUtil.e(TAG, "lastTime = " + lastTime);
            mVideoView.seekTo(lastTime);
        }
        isPrepared = true;
        // Clears any pending tick before starting, so a repeated prepare does not run two save
        // loops at once.
        mHandler.removeMessages(0);
        mHandler.sendEmptyMessage(0);
    }

    @Override
    protected void init()
    {
        super.init();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        if (isPrepared)
        {
            // Restores the position saved before the pause, then restarts the save loop that
            // onPause stopped.
            int lastTime = TimerUtil.getLastPostion(getKey());
            mVideoView.seekTo(lastTime);
            mHandler.sendEmptyMessage(0);
        }
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        if (mHandler != null && mHandler.hasMessages(0))
        {
            // The loop is stopped before pausing, so the stored position is the one from the last
            // tick during playback.
            mHandler.removeMessages(0);
        }
        mVideoView.pause();
    }

    @Override
    public void onCompletion(MediaPlayer mp)
    {
        super.onCompletion(mp);
        // Drops the saved position so the next open does not seek to the end.
        TimerUtil.clearPosition(getKey());
    }

    public String getKey()
    {
        // The same key is used to save, restore and clear the position, so it must stay stable
        // between sessions. It depends on the category, course and schedule.
        return KeyUtil.genKey("SlidePlayer", type, sourceId, null);
    }

    @Override
    protected String getTitleName()
    {
        // Falls back to the default title when the extra is missing or empty.
        String title = getIntent().getStringExtra("scheduleName");
        if (TextUtils.isEmpty(title))
        {
            title = "直播回放";
        }
        return title;
    }

    @Override
    public void finish()
    {
        // Records are written to the database before the upload task is scheduled; the upload runs
        // on a worker thread so finishing does not wait for it.
        VideoRecordManager.saveToDB();
        ThreadProvider.getInstance().scheduleTask("uploadVideoRecords", new WorkerTask()
        {
            @Override
            public void run()
            {
                VideoRecordManager.uploadVideoRecords(VideoPlaybackPlayer.this);
            }
        });
        super.finish();
    }

    @Override
    protected void initLogics()
    {
        // Looks up the IFindLogic, passing a new FindLogic bound to this activity.
        mFindLogic = (IFindLogic) getLogicByInterfaceClass(IFindLogic.class,
                        new FindLogic(this));
    }

    @Override
    protected int getContentViewResId()
    {
        return R.layout.find_replay_video_view;
    }

    @Override
    protected boolean isControlShow()
    {
        // The title bar shows and hides with the controller, so its visibility stands for whether
        // the controls are shown.
        return (mTitleBar.getVisibility() == View.VISIBLE);
    }

    /**
     * 获取题目数据
     */
    protected void getQuestionList()
    {
        // A null string means building the JSON failed, and no request is sent.
        String json = getQuestionJsonString();
        if (!TextUtils.isEmpty(json))
        {
            Bundle bundle = new Bundle();
            bundle.putString("jsonParams", json);
            // handleStateMessage matches this what value to receive the list.
            bundle.putInt("messageType", 28702);
            mFindLogic.getQuestionList(bundle);
        }
    }

    public String getQuestionJsonString()
    {
        String json = null;
        try
        {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("userId", App.getUser().getId());
            jsonObject.put("scheduleId", scheduleId);
            jsonObject.put("questionType", 0);
            jsonObject.put("category", 1);
            jsonObject.put("hasPublished", true);
            // pageIndex 0 with pageSize Integer.MAX_VALUE, sent as the string "2147483647", asks
            // for every question in one page.
            jsonObject.put("pageIndex", "0");
            jsonObject.put("pageSize", "" + Integer.MAX_VALUE);
            json = jsonObject.toString();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * 上传答题答案
     */
    protected void uploadAnswer()
    {
        // Null when no question has an answer, which takes the else branch.
        String json = generalUploadJsonString();
        if (!TextUtils.isEmpty(json))
        {
            Bundle bundle = new Bundle();
            bundle.putString("content", json);
            bundle.putString("url", UrlHelper.getUploadSignQuestionUrl());
            // Success and failure come back as these message types, and each re-enables the
            // button.
            bundle.putInt("messageTypeSuccess", 28697);
            bundle.putInt("messageTypeFailed", 28698);
            mFindLogic.uploadAnswer(bundle);
        }
        else
        {
            ToastUtil.toast(this, "尚未做题");
            // Re-enabled here because no response message will arrive.
            mQuizUploadAnswerBtn.setEnabled(true);
        }
    }

    public String generalUploadJsonString()
    {
        String json = null;
        try
        {
            User user = App.getUser();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("schoolId", user.getSchoolId());
            jsonObject.put("userId", user.getId());
            jsonObject.put("courseId", courseId);
            jsonObject.put("scheduleId", scheduleId);
            // getAnswerList builds a fresh array on each call, so both the check and the put scan
            // questionList. With no answers the JSON is never built and null is returned.
            if (getAnswerList() != null)
            {
                jsonObject.put("answers", getAnswerList());
                json = jsonObject.toString();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * 获取已作答题目的答案列表，无答案时返回null
     * 
     * @return
     * @throws JSONException
     */
    private JSONArray getAnswerList() throws JSONException
    {
        // For example, three questions answered "A", empty and "B" give two entries; when no
        // question is answered the result is null rather than an empty array.
        JSONArray jsonArray = new JSONArray();
        for (Question eachQuestion : questionList)
        {
            if (!TextUtils.isEmpty(eachQuestion.getStudentAnswer()))
            {
                jsonArray.put(getAnswerObject(eachQuestion));
            }
        }
        if (jsonArray.length() == 0)
        {
            jsonArray = null;
        }
        return jsonArray;
    }

    private JSONObject getAnswerObject(Question eachQuestion)
                    throws JSONException
    {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("studentAnswer", eachQuestion.getStudentAnswer());
        jsonObject.put("questionId", eachQuestion.getId());
        return jsonObject;
    }

    @Override
    protected void handleStateMessage(Message msg)
    {
        // The base class handles its own messages first; the cases below are the results of this
        // screen's requests.
        super.handleStateMessage(msg);
        switch (msg.what)
        {
            case 28702:
                // msg.obj must hold the question list; the controller shows or hides its quiz
                // button from it.
                questionList = (List<Question>) msg.obj;
                mController.setQuizButtonVisible(questionList);
                if (!ListUtil.isEmpty(questionList))
                {
                    mTotalSize = questionList.size();
                    // A non-empty list loads the first question into the flipper right away, so
                    // the overlay already has content when it is first opened.
                    loadContent(0);
                }
                else
                {
                    mTotalSize = 0;
                }
                break;

            case 28697:
                mQuizUploadAnswerBtn.setEnabled(true);
                ToastUtil.toast(this, "提交成功");
                break;

            case 28698:
                mQuizUploadAnswerBtn.setEnabled(true);
                ToastUtil.toast(this, "提交失败");
                break;
        }
    }

    private void quizAction()
    {
        // With no questions only a toast appears; otherwise the call toggles the overlay and hides
        // the controller when it opens.
        if (ListUtil.isEmpty(questionList))
        {
            ToastUtil.toast(this, "暂无课堂问答");
        }
        else if (mQuizContainer.getVisibility() == View.VISIBLE)
        {
            hideView(mQuizContainer);
        }
        else
        {
            showView(mQuizContainer);
            mController.hide();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        // Returns the detector's result, which is true only when a fling moves to another
        // question. Other touches return false, so the scroll view still scrolls vertically.
        return mDetector.onTouchEvent(event);
    }

    @Override
    public boolean onDown(MotionEvent e)
    {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e)
    {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e)
    {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
    {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e)
    {

    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
    {
        // A fling counts only if it travels more than 100 px horizontally and further horizontally
        // than vertically. For example, going from x=400 to x=250 with 30 px of vertical drift
        // gives 150 > 100 and 150 > 30, so this leftward swipe calls rightFling and shows the next
        // question.
        float x = Math.abs(e1.getX() - e2.getX());
        float y = Math.abs(e1.getY() - e2.getY());
        if (e1.getX() - e2.getX() > 100 && x > y)
        {
            return rightFling();
        }
        else if (e1.getX() - e2.getX() < -100 && x > y)
        {
            // A rightward swipe of more than 100 px goes back one question.
            return leftFling();
        }
        return false;
    }

    /**
     * 向左滑动
     * 
     */
    private boolean leftFling()
    {
        // There is nothing before the first question, so the flipper stays as it is.
        if (ListUtil.isEmpty(questionList) || mDisplayedIndex == 0)
        {
            mQuestionContainer.stopFlipping();
            return false;
        }

        // The animations are set before loading so the flipper's child change animates in the
        // backward direction.
        mQuestionContainer.setInAnimation(AnimationUtils.loadAnimation(this,
                        R.anim.homework_right_in));
        mQuestionContainer.setOutAnimation(AnimationUtils.loadAnimation(this,
                        R.anim.homework_right_out));

        loadContent(mDisplayedIndex - 1);
        // Each newly shown question starts scrolled to the top.
        mQuizScrollView.scrollTo(0, 0);
        return true;
    }

    /**
     * 向右滑动
     * 
     */
    private boolean rightFling()
    {
        if (ListUtil.isEmpty(questionList))
        {
            mQuestionContainer.stopFlipping();
            return false;
        }
        // At the last question, for example index 4 of 5, there is no next one; the view only
        // scrolls back to the top.
        if (mDisplayedIndex == mTotalSize - 1)
        {
            mQuestionContainer.stopFlipping();
            mQuizScrollView.scrollTo(0, 0);
            return false;
        }

        mQuestionContainer.setInAnimation(AnimationUtils.loadAnimation(this,
                        R.anim.homework_left_in));
        mQuestionContainer.setOutAnimation(AnimationUtils.loadAnimation(this,
                        R.anim.homework_left_out));

        loadContent(mDisplayedIndex + 1);
        mQuizScrollView.scrollTo(0, 0);
        return true;
    }

    /**
     * 想加载哪一题，就调用 loadContent(index)加载哪一题
     * 
     * @param index
     */
    protected void loadContent(int index)
    {
        // The index is set first because showQuestionView reads mDisplayedIndex for its cache
        // lookup.
        mDisplayedIndex = index;
        showQuestionView(mDisplayedIndex);
        // Flipper children are ordered by when they were added, not by question index, so the
        // position is looked up by view id.
        mQuestionContainer.setDisplayedChild(getRealIndexById(mDisplayedIndex));
        // That hook is empty in this class; because it runs after every question change, an
        // override can store the current index.
        saveCurQuestionIndex();
    }

    /**
     * 显示问题View
     */
    protected void showQuestionView(int displayedIndex)
    {
        // Builds a view only when none is cached for the index. If the factory returns null,
        // nothing is added and the flipper shows whatever position getRealIndexById falls back to.
        AbstractQuestionView questionView = (viewMap == null) ? null
                        : viewMap.get(mDisplayedIndex);
        if (questionView == null)
        {
            questionView = BaseQuestionView.getQuestionView(this,
                            getCurQuestion(displayedIndex),
                            displayedIndex);
            if (questionView != null)
            {
                questionView.setBackgroundResource(R.color.transparent);
                addQuestionView(displayedIndex, questionView);
            }
        }
    }

    private int getRealIndexById(int displayedIndex)
    {
        // Searches for the child whose id equals the question index and falls back to position 0
        // when none matches. For example, children with ids 0, 1 and 2 and index 2 give position
        // 2.
        int count = mQuestionContainer.getChildCount();
        int id = 0;
        for (int i = 0; i < count; i++)
        {
            id = mQuestionContainer.getChildAt(i).getId();
            if (id == displayedIndex)
            {
                return i;
            }
        }
        return 0;
    }

    /**
     * 保存当前试题的index
     */
    protected void saveCurQuestionIndex()
    {}

    /**
     * 向ViewFlipper中添加View
     * */
    protected void addQuestionView(int displayedIndex, AbstractQuestionView questionView)
    {
        // The view id doubles as the question index that getRealIndexById searches for.
        viewMap.put(displayedIndex, questionView);
        questionView.setId(displayedIndex);
        mQuestionContainer.addView(questionView);
    }

    protected Question getCurQuestion(int displayedIndex)
    {
        // The index must lie within questionList; the swipe checks keep it between 0 and
        // mTotalSize - 1.
        return questionList.get(displayedIndex);
    }
}
