/*
 * Plays a live stream in a Vitamio VideoView with a chat room, a like counter and an in-class quiz
 * beside it. Start-up asks IFindLogic for the user detail, live detail, like detail and question
 * list. Each reply returns as a Message to handleStateMessage. The user detail starts the chain of
 * NIM SDK login, observer registration and room entry. The live status and URL decide between
 * replayLive and an error panel, and player errors or completion ask for the live detail again.
 * Room events update messageList directly and post counts and pushed questions through
 * sendMessage. Loading and error panels run through their own Handler. finish saves the view
 * record, leaves the room and logs out.
 */
package elearning.qsxt.degree.find.live.player;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.NIMSDK;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.ChatRoomServiceObserver;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomInfo;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import edu.zalteno.qsxt.train.R;

import elearning.common.utils.cache.UserCache;
import com.obrario.libcommon.netbroadcast.NetReceiver;
import elearning.common.utils.thread.ThreadProvider;
import elearning.common.utils.thread.WorkerTask;
import elearning.common.utils.util.ListUtil;
import elearning.common.utils.util.Result;
import elearning.common.utils.util.ToastUtil;
import com.obrario.libcommon.utils.ViewHolder;
import elearning.qsxt.common.App;
import elearning.qsxt.common.login.model.User;
import elearning.qsxt.degree.find.live.logic.FindLogic;
import elearning.qsxt.degree.find.live.logic.IFindLogic;
import elearning.qsxt.degree.find.live.manager.VideoRecordManager;
import elearning.qsxt.degree.find.live.message.CustomAttachParser;
import elearning.qsxt.degree.find.live.message.QuestionPushAttachment;
import elearning.qsxt.degree.find.live.message.ThumbsupAttachment;
import elearning.qsxt.degree.find.live.model.GeneralVideo;
import elearning.qsxt.degree.find.live.model.LiveDetail;
import elearning.qsxt.degree.find.live.model.ThumbupDetail;
import elearning.qsxt.degree.find.live.model.UserDetail;
import elearning.qsxt.degree.find.live.view.question.AbstractQuestionView;
import elearning.qsxt.degree.find.live.view.question.BaseQuestionView;
import elearning.qsxt.train.common.url.UrlHelper;
import elearning.qsxt.train.course.exercise.model.Question;
import elearning.qsxt.utils.image.ImageGetter;
import elearning.qsxt.utils.image.ImageGetterEntity;
import elearning.qsxt.utils.player.streammediaplayer.BasicMediaPlayer;
import elearning.qsxt.utils.view.loadingview.LoadingViewManager;

import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.widget.VideoView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *   描述：直播播放页，带聊天室
 */
public class ChatRoomLiveMediaPlayer extends BasicMediaPlayer
        implements GestureDetector.OnGestureListener, View.OnTouchListener, MediaPlayer.OnInfoListener {

    /**
     * Filled from the required intent extra "generalVideoModel"; getIntentExtra dereferences it
     * without a null check. It supplies the room, schedule, course, first play URL and first
     * status.
     */
    private GeneralVideo curVideoInfo;
    private ImageView mBackgroundImg;
    /**
     * Status code. Only 1 makes showLiveStatus replay; 2, 3 and 4 each show their own error text.
     * 5 is set locally when the user pauses. Every live-detail reply (28685) overwrites it.
     */
    private int mPlayStatus;
    private RelativeLayout mErrorView;
    private RelativeLayout mLiveViewContainer;
    private TextView mErrorContent;
    private TextView mBackHomepageBtn;
    private TextView mOnlineCount;
    private TextView mLikeCount;
    private ImageView mUserPhoto;
    private RelativeLayout mControlBar;
    private ImageView mPauseBtn;
    /**
     * Comment input row, toggled together with the message list by the comment-show button.
     */
    private RelativeLayout mCommentEditContainer;
    private ImageView mHotSpeakBtn;
    /**
     * Row of three preset phrases, opened by mHotSpeakBtn and collapsed by any other click.
     */
    private LinearLayout mHotSpeakContainer;
    private TextView mHotText1;
    private TextView mHotText2;
    private TextView mHotText3;
    private EditText mCommentEdit;
    private TextView mSendBtn;
    private ImageView mLikeBtn;
    private ImageView mCommentShowBtn;
    private ImageView mQuizBtn;
    private SwipeRefreshLayout mRefreshLayout;
    private ListView mMessageListView;
    private RelativeLayout mQuizContainer;
    private ScrollView mQuizScrollView;
    private ViewFlipper mQuestionContainer;
    private TextView mQuizUploadAnswerBtn;

    private IFindLogic mFindLogic;

    /**
     * Index into questionList of the question on screen. The same number is the question view's id
     * and its viewMap key.
     */
    private int mDisplayedIndex = 0;
    private List<Question> questionList = new ArrayList<>();
    /**
     * Caches each question view by question index, so a view is built and added to the flipper
     * only once.
     */
    private Map<Integer, AbstractQuestionView> viewMap = new HashMap<>();

    private String mScheduleId;
    private String mCourseId;
    /**
     * Question count and the upper bound for rightFling. It is updated when the list loads (28703)
     * or a pushed question arrives (28692).
     */
    private int mTotalSize;
    private GestureDetector mDetector;
    private String mPlayUrl;
    /**
     * Like total on screen: set from the server detail, +1 for the user's own like, plus the
     * number of like messages counted from the room.
     */
    private int mThumbsupCount = 0;
    private boolean isThumbup = false;
    private String roomId;

    /**
     * Text messages behind the chat adapter, with newer ones at the end. History pages are
     * inserted at index 0; sent and received messages are appended.
     */
    private List <ChatRoomMessage> messageList = new ArrayList<>();
    /**
     * Stays null until the user detail arrives (28684), so every notify call checks it first.
     */
    private BaseAdapter adapter;
    /**
     * Set only when enterChatRoom succeeds. Gates the hot-speak button and the send button.
     */
    private boolean isLoginChatRoomSuccess = false;
    /**
     * Account id from the user detail. The adapter compares it with each sender to label the
     * user's own lines.
     */
    private String userAccount;

    @Override
    protected void initLogics() {
        mFindLogic = (IFindLogic)getLogicByInterfaceClass(IFindLogic.class, new FindLogic(this));
    }

    @Override
    protected String getTitleName() {
        // Falls back to the fixed title when there is no video info or its schedule name is empty.
        return curVideoInfo != null && !TextUtils.isEmpty(curVideoInfo.getScheduleName()) ? curVideoInfo.getScheduleName() : "直播";
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.find_live_video_view;
    }

    @Override
    protected void init() {
        initVitamio();
        bindView();
        getIntentExtra();
        initData();
        addListener();
    }

    @Override
    protected void bindView() {
        mVideoView = (VideoView)findViewById(R.id.vitamio);
        mLiveViewContainer = (RelativeLayout)findViewById(R.id.live_view_container);
        mBackgroundImg = (ImageView)findViewById(R.id.video_bg);
        mErrorView = (RelativeLayout)findViewById(R.id.error_container);
        mErrorContent = (TextView)findViewById(R.id.error_content);
        mBackHomepageBtn = (TextView)findViewById(R.id.back_homepage);
        mTitleBar = (RelativeLayout)findViewById(R.id.player_title_bar);
        mBack = (ImageView)findViewById(R.id.back);
        mTitle = (TextView)findViewById(R.id.player_title);
        // Title text is display-only on this screen.
        mTitle.setClickable(false);
        mOnlineCount = (TextView)findViewById(R.id.online_count);
        mLikeCount = (TextView)findViewById(R.id.like_count);
        mUserPhoto = (ImageView)findViewById(R.id.user_photo);
        mControlBar = (RelativeLayout)findViewById(R.id.control_bar);
        mPauseBtn = (ImageView)findViewById(R.id.play_or_pause);
        mCommentEditContainer = (RelativeLayout)findViewById(R.id.comment_container);
        mHotSpeakBtn = (ImageView)findViewById(R.id.hot_speak_btn);
        mHotSpeakContainer = (LinearLayout)findViewById(R.id.hot_speak_container);
        mHotText1 = (TextView)findViewById(R.id.hot_text1);
        mHotText2 = (TextView)findViewById(R.id.hot_text2);
        mHotText3 = (TextView)findViewById(R.id.hot_text3);
        mCommentEdit = (EditText)findViewById(R.id.comment_edit);
        mSendBtn = (TextView)findViewById(R.id.send_btn);
        mLikeBtn = (ImageView)findViewById(R.id.like_btn);
        mCommentShowBtn = (ImageView)findViewById(R.id.comment_show_btn);
        mQuizBtn = (ImageView)findViewById(R.id.quiz_btn);
        mRefreshLayout = (SwipeRefreshLayout)findViewById(R.id.swipe_layout);
        // mOnRefreshListener is a field initializer, so it already exists when init runs.
        mRefreshLayout.setOnRefreshListener(mOnRefreshListener);
        mMessageListView = (ListView)findViewById(R.id.message_listview);
        mQuizContainer = (RelativeLayout)findViewById(R.id.quiz_container);
        mQuizScrollView = (ScrollView)findViewById(R.id.quiz_scrollview);
        mQuestionContainer = (ViewFlipper)findViewById(R.id.question_container);
        mQuizUploadAnswerBtn = (TextView)findViewById(R.id.quiz_upload_answer);
        // questionList is still empty here, so the "no questions" icon shows until a list or a
        // pushed question arrives.
        setQuizBtnShow();
    }

    protected void getIntentExtra(){
        curVideoInfo = (GeneralVideo)getIntent().getSerializableExtra("generalVideoModel");
        roomId = curVideoInfo.getRoomId();
        mScheduleId = curVideoInfo.getScheduleId();
        mCourseId = curVideoInfo.getCourseId();
        mPlayUrl = curVideoInfo.getUrl();
        mPlayStatus = curVideoInfo.getStatus();
        // Set after curVideoInfo is read, so getTitleName can use the schedule name.
        mTitle.setText(getTitleName());
    }

    @Override
    protected void initData() {
        // The view record is created first. The remaining calls are asynchronous, and their
        // replies can reach handleStateMessage in any order.
        createVideoURecord();
        getNeteaseLoginInfo();
        getMessageHistory();
        getQuestionList();
        getLiveDetailAction();
        // Reply returns as message type 28686.
        mFindLogic.getThumbsUpDetail(initBundle());
    }

    private void getLiveDetailAction () {
        Bundle bundle = initBundle();
        // Marks the reply as type 28685 so handleStateMessage routes it to the status and URL
        // branch.
        bundle.putInt("messageType", 28685);
        mFindLogic.getFindScheduleLiveDetail(bundle);
    }

    protected Bundle initBundle() {
        Bundle bundle = App.getUserBundle();
        bundle.putString("scheduleId", mScheduleId);
        bundle.putString("courseId", mCourseId);
        return bundle;
    }

    @Override
    protected void prepare() {
        // Loading panel first, then the path. onPrepared starts playback once the stream is ready.
        showLoadingView("请稍等...");
        setData(mPlayUrl);
    }

    @Override
    protected void addListener() {
        // This class is the listener for every player event, every clickable view and the gesture
        // detector.
        mVideoView.setOnPreparedListener(this);
        mVideoView.setOnCompletionListener(this);
        mVideoView.setOnErrorListener(this);
        mVideoView.setOnScreenSizeChangedListener(this);
        mVideoView.setOnInfoListener(this);
        mBack.setOnClickListener(this);
        mLiveViewContainer.setOnClickListener(this);
        mBackHomepageBtn.setOnClickListener(this);
        mPauseBtn.setOnClickListener(this);
        mLikeBtn.setOnClickListener(this);
        mCommentShowBtn.setOnClickListener(this);
        mHotSpeakBtn.setOnClickListener(this);
        mHotText1.setOnClickListener(this);
        mHotText2.setOnClickListener(this);
        mHotText3.setOnClickListener(this);
        mSendBtn.setOnClickListener(this);
        mQuizBtn.setOnClickListener(this);
        mQuizUploadAnswerBtn.setOnClickListener(this);
        // The activity is both the context and the gesture listener; dispatchTouchEvent feeds it
        // every touch.
        mDetector = new GestureDetector(this, this);
    }

    @Override
    protected void setData(String uri) {
        mVideoView.setVideoPath(uri);
    }

    @Override
    public void onPrepared(io.vov.vitamio.MediaPlayer mp) {
        super.onPrepared(mp);
        // Background image covers the video until the stream is prepared, and is hidden here.
        mBackgroundImg.setVisibility(View.GONE);
        mVideoView.start();
    }

    @Override
    public boolean onInfo(io.vov.vitamio.MediaPlayer mediaPlayer, int what, int extra) {
        // Info events are not handled.
        return false;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // A playback error triggers a fresh live-detail request instead of an error dialog, and
        // the reply decides between replay and an error panel. Returning true reports the error as
        // handled.
        showLoadingView("请稍等...");
        getLiveDetailAction();
        return true;

    }

    @Override
    public void onCompletion(io.vov.vitamio.MediaPlayer mediaPlayer) {
        // End of stream also re-checks the live detail; a reply with status 1 and a URL replays
        // the stream.
        showLoadingView("请稍等...");
        getLiveDetailAction();
    }

    @Override
    protected void onPauseAction() {
        // Playback is stopped, not paused. onResumeAction then reconnects through a fresh
        // live-detail request.
        if (isPrepared && mVideoView != null) {
            mVideoView.stopPlayback();
        }
    }

    @Override
    protected void onResumeAction() {
        if (isPrepared) {
            // Shows the background again to cover the stopped video until onPrepared hides it. The
            // new detail supplies the current status and URL.
            mBackgroundImg.setVisibility(View.VISIBLE);
            getLiveDetailAction();
        }
    }

    protected void replayLive() {
        // Stops the current stream before prepare sets the path again, so a replay always
        // reconnects from scratch.
        if (mVideoView != null) {
            mVideoView.stopPlayback();
        }
        prepare();
    }

    @Override
    public void finish() {
        // Steps run in this order: the record is uploaded, the room is left while still logged in,
        // then logout unregisters the observer.
        uploadVideoRecord();
        exitChatRoom();
        logoutNetease();
        super.finish();
    }

    private void createVideoURecord() {
        VideoRecordManager.createVideoURecord(mCourseId, mScheduleId, String.valueOf(0));
    }


    private void uploadVideoRecord() {
        // Records are saved on the calling thread; the upload runs as a named worker task.
        VideoRecordManager.saveToDB();
        ThreadProvider.getInstance().scheduleTask("uploadVideoRecords", new WorkerTask() {
            @Override
            public void run() {
                VideoRecordManager.uploadVideoRecords(ChatRoomLiveMediaPlayer.this);
            }
        });
    }

    public void showLiveStatus() {
        hideLoadingView();
        // An empty URL takes precedence over the status. For example, status 1 with an empty URL
        // still shows the network error. Status 5 or any other unlisted value shows no panel and
        // only hides loading.
        if (TextUtils.isEmpty(mPlayUrl)) {
            showErrorView("网络好像不给力哦~检查下网络连接吧~");
            return;
        }
        if (mPlayStatus == 3) {
            showErrorView("直播已结束了，去看看别的~~");
        } else if (mPlayStatus == 2) {
            showErrorView("老师好像掉线了，等会再回来看吧~");
        } else if (mPlayStatus == 4) {
            showErrorView("可直播回放~~");
        } else if (mPlayStatus == 1) {
            replayLive();
        }
    }

    public void showLoadingView(String content) {
        // Error panel is hidden directly; the loading panel is shown through the handler with what
        // = 1.
        mErrorView.setVisibility(View.GONE);
        Message msg = new Message();
        msg.obj = content;
        msg.what = 1;
        handleLoadingViewEvent.sendMessage(msg);
    }

    public void hideLoadingView() {
        // what = 0 hides the loading panel on the handler.
        handleLoadingViewEvent.sendEmptyMessage(0);
    }

    public void showErrorView(String content) {
        // what = 2 makes the handler stop playback, hide loading and show this text in the error
        // panel.
        Message msg = new Message();
        msg.obj = content;
        msg.what = 2;
        handleLoadingViewEvent.sendMessage(msg);
    }


    @Override
    public void onClick(View v) {
        // Any click except on the edit field hides the keyboard. Any click except on the hot-speak
        // button collapses the phrase row, so that button alone toggles it.
        if (v.getId() != R.id.comment_edit){
            hideSoftInput();
        }
        if (v.getId() != R.id.hot_speak_btn){
            hideView(mHotSpeakContainer);
        }
        if (v.getId() == R.id.back || v.getId() == R.id.back_homepage) {
            finish();
        } else if (v.getId() == R.id.play_or_pause) {
            // Pausing sets status 5 and pauses the player. Tapping again sets status 1 and
            // reconnects through replayLive rather than resuming.
            if (mPlayStatus == 1) {
                mPauseBtn.setImageDrawable(getResources().getDrawable(R.drawable.find_button_play));
                mPlayStatus = 5;
                mVideoView.pause();
            } else {
                mPauseBtn.setImageDrawable(getResources().getDrawable(R.drawable.find_button_pause));
                mPlayStatus = 1;
                replayLive();
            }
        } else if(v.getId() == R.id.hot_speak_btn){
            if (!isLoginChatRoomSuccess){
                showToast("登录聊天室失败，不能发言哦~");
            }else {
                // Shows or hides the phrase row. It can open only after the room is entered, which
                // is why the phrase buttons below need no login check.
                mHotSpeakContainer.setVisibility(mHotSpeakContainer.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            }
        }else if (v.getId() == R.id.hot_text1){
            onTextMessageSendButtonPressed("满嘴火车");
        }else if (v.getId() == R.id.hot_text2){
            onTextMessageSendButtonPressed("讲解详细");
        }else if (v.getId() == R.id.hot_text3){
            onTextMessageSendButtonPressed("666666~");
        }else if (v.getId() == R.id.send_btn){
            if (!isLoginChatRoomSuccess){
                showToast("登录聊天室失败，不能发言哦~");
            }else {
                // An empty text is handled in onTextMessageSendButtonPressed with a hint toast.
                String content = mCommentEdit.getText().toString();
                onTextMessageSendButtonPressed(content);
            }
        }else if (v.getId() == R.id.like_btn){
            // Only one like is allowed. Success returns as 28687, which updates the count and
            // broadcasts it.
            if (!isThumbup) {
                thumbsUpAction();
            } else {
                showToast("已点赞");
            }
        }else if (v.getId() == R.id.comment_show_btn) {
            // Input row, icon and message list toggle together. The list is always cleared. If it
            // is now visible, history reloads; the empty list means the anchor is the current
            // time.
            mCommentEditContainer.setVisibility(mCommentEditContainer.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            mCommentShowBtn.setImageDrawable(mCommentEditContainer.getVisibility() == View.VISIBLE ? getResources().getDrawable(R.drawable.find_button_barrageopen) : getResources().getDrawable(R.drawable.find_button_barrageclose));
            mRefreshLayout.setVisibility(mRefreshLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            messageList.clear();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            if (mRefreshLayout.getVisibility() == View.VISIBLE) {
                getMessageHistory();
            }
        } else if (v.getId() == R.id.quiz_btn) {
            quizAction();
        }  else if (v.getId() == R.id.quiz_upload_answer) {
            // Disabled to block double submits. It is enabled again on 28695, on 28696, or in
            // uploadAnswer when nothing has been answered.
            mQuizUploadAnswerBtn.setEnabled(false);
            uploadAnswer();
        } else if (v.getId() == R.id.live_view_container) {
            // Tapping the video toggles the controls, using the title bar's visibility as the
            // state.
            if (mTitleBar.getVisibility() == View.VISIBLE) {
                hideIcon();
            } else {
                showIcon();
            }
        }
    }

    private void showIcon() {
        // Showing the controls also closes the quiz, so the quiz and the controls never show
        // together.
        showView(mControlBar);
        showView(mTitleBar);
        showView(mRefreshLayout);
        hideView(mQuizContainer);
    }

    private void hideIcon() {
        // Control bar and title bar become INVISIBLE and keep their layout space; the other views
        // become GONE.
        mControlBar.setVisibility(View.INVISIBLE);
        hideView(mRefreshLayout);
        hideView(mHotSpeakContainer);
        mTitleBar.setVisibility(View.INVISIBLE);
        hideSoftInput();
    }

    @Override
    protected void hideView(View view){
        // Null-safe, unlike a direct setVisibility call.
        if (view!=null){
            view.setVisibility(View.GONE);
        }
    }

    @Override
    protected boolean isControlShow() {
        return true;
    }

    @Override
    protected void handleStateMessage(Message msg) {
        // Each case is a message type posted either by the logic layer or by this class's own
        // sendMessage helpers.
        switch (msg.what) {
            case 24577:
                // Network status changes show a toast only while the screen is not paused.
                if (!isPaused) {
                    int status = (int) msg.obj;
                    showToast(NetReceiver.getNetStatusName(status));
                }
                break;
            case 28684:
                Result userDetailResult = (Result)msg.obj;
                // The adapter is created here, before login, so messages that arrive after
                // entering the room have a list to show in. Login then chains observer
                // registration and room entry.
                UserDetail userDetail = (UserDetail)userDetailResult.getData();
                if (userDetail != null){
                    String userPhoto = userDetail.getPhotoUrl();
                    if (!TextUtils.isEmpty(userPhoto)){
                        ImageGetter.getInstance().addTask(new ImageGetterEntity(userPhoto, mUserPhoto, R.drawable.find_user_icon, true));
                    }
                    adapter = initAdapter();
                    mMessageListView.setAdapter(adapter);
                    userAccount = userDetail.getAccId();
                    loginNetease(userDetail.getAccId(), userDetail.getAccToken());
                }
                break;
            case 28685:
                Result liveDetailResult = (Result)msg.obj;
                LiveDetail mCurLiveDetail = (LiveDetail)liveDetailResult.getData();
                if (mCurLiveDetail != null){
                    // Status and URL both come from the server detail, replacing the values from
                    // the intent.
                    mPlayStatus = mCurLiveDetail.getLiveStatus();
                    mPlayUrl = mCurLiveDetail.getRtmpPlayUrl();
                    // Plays only when status is 1 and the URL is not empty; otherwise
                    // showLiveStatus picks the error text.
                    if (!TextUtils.isEmpty(mPlayUrl) && mPlayStatus == 1) {
                        replayLive();
                    } else {
                        showLiveStatus();
                    }
                }else {
                    // Missing detail data is treated as a network problem.
                    showErrorView("网络好像不给力哦~检查下网络连接吧~");
                }
                break;
            case 28686:
                Result thumbupResult = (Result)msg.obj;
                ThumbupDetail mThumbupDetail = (ThumbupDetail)thumbupResult.getData();
                if (mThumbupDetail != null){
                    // Server total and the user's like state; the icon and count follow them.
                    mThumbsupCount = mThumbupDetail.getTotal();
                    isThumbup = mThumbupDetail.isHasThumbsup();
                    mLikeBtn.setImageDrawable(isThumbup ? getResources().getDrawable(R.drawable.find_button_like_sel) : getResources().getDrawable(R.drawable.find_button_like_nor));
                    mLikeCount.setText(mThumbsupCount+"赞");
                }
                break;
            case 28687:
                // Own like succeeded: the count goes up locally, and an empty like attachment is
                // sent to the room for other viewers.
                isThumbup = true;
                mLikeBtn.setImageDrawable(getResources().getDrawable(R.drawable.find_button_like_sel));
                mThumbsupCount++;
                mLikeCount.setText(mThumbsupCount + "赞");
                sendThumbsupMsg();
                break;
            case 28690:
                // Online count from fetchRoomInfo.
                int onlineCount = (int)msg.obj;
                mOnlineCount.setText(onlineCount+"人在线");
                break;
            case 28691:
                // Adds the number of like messages counted in one batch of room messages.
                int thumbup = (int)msg.obj;
                mThumbsupCount += thumbup;
                mLikeCount.setText(mThumbsupCount + "赞");
                break;
            case 28692:
                // A pushed question is appended and the newest one (last index) opens in the quiz,
                // with the controls hidden. mTotalSize is recomputed even when the question is
                // null.
                Question newQuestion = (Question)msg.obj;
                if (newQuestion != null){
                    questionList.add(newQuestion);
                }
                mTotalSize = questionList.size();
                setQuizBtnShow();
                if (!ListUtil.isEmpty(questionList)) {
                    loadContent(questionList.size()-1);
                    hideIcon();
                    mQuizContainer.setVisibility(View.VISIBLE);
                }
                break;
            case 28693:
                // New chat text: refresh the list and scroll to its last row.
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                mMessageListView.setSelection(messageList.size()-1);
                break;
            case 28703:
                Result questionResult = (Result)msg.obj;
                // Non-null data replaces questionList and shows the first question. Null data
                // keeps the old list but sets mTotalSize to 0.
                if (questionResult.getData() != null) {
                    questionList = (List<Question>)questionResult.getData();
                    setQuizBtnShow();
                    if (!ListUtil.isEmpty(questionList)) {
                        mTotalSize = questionList.size();
                        loadContent(0);
                    }
                } else {
                    mTotalSize = 0;
                }
                break;
            case 28695:
                // Upload replies; both re-enable the submit button.
                ToastUtil.toast(ChatRoomLiveMediaPlayer.this, "提交成功");
                mQuizUploadAnswerBtn.setEnabled(true);
                break;
            case 28696:
                ToastUtil.toast(ChatRoomLiveMediaPlayer.this, "提交失败");
                mQuizUploadAnswerBtn.setEnabled(true);
                break;
            default:
                break;
        }
    }

    protected void thumbsUpAction() {
        // POST-style request: a JSON body plus the target URL, handed to IFindLogic.
        Bundle bundle = new Bundle();
        bundle.putString("content", getThumbsUpJson());
        bundle.putString("url", UrlHelper.getThumbsupUrl());
        mFindLogic.setThumbsUp(bundle);
    }

    private String getThumbsUpJson () {
        // Stays null if building the JSON throws.
        String json = null;
        try {
            JSONObject json_object = new JSONObject();
            json_object.put("schoolId", App.getUser().getSchoolId());
            json_object.put("userId", App.getUser().getId());
            json_object.put("courseId", mCourseId);
            json_object.put("scheduleId", mScheduleId);
            json = json_object.toString();
        } catch (Exception e){
            e.printStackTrace();
        }
        return json;
    }

    private void quizAction() {
        // Empty list: a toast only. Otherwise the quiz toggles, and the controls take the opposite
        // state.
        if (ListUtil.isEmpty(questionList)) {
            ToastUtil.toast(this, "暂无课堂问答");
        } else {
            mQuizContainer.setVisibility(mQuizContainer.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            if (mQuizContainer.getVisibility() == View.VISIBLE){
                hideIcon();
            }else {
                showIcon();
            }
        }
    }

    protected void setQuizBtnShow() {
        // Icon shows whether any question is available.
        mQuizBtn.setImageDrawable(ListUtil.isEmpty(questionList) ? getResources().getDrawable(R.drawable.find_button_answer_no) : getResources().getDrawable(R.drawable.find_button_answer));
    }

    /**
     * Overrides dispatchMessage, so every what value is handled here before the default dispatch.
     * The panels attach to the activity's content root.
     */
    private Handler handleLoadingViewEvent = new Handler(){
        public void dispatchMessage(Message msg){
            ViewGroup decorView = (ViewGroup) findViewById(android.R.id.content);
            String content = null;
            switch (msg.what){
                case 0:
                    // Hiding passes a null content string.
                    LoadingViewManager.getIntance().makeLandscape(decorView,content).hide();
                    break;
                case 1:
                    // A null obj leaves the content null.
                    content = msg.obj != null ? (String) msg.obj : content;
                    LoadingViewManager.getIntance().makeLandscape(decorView,content).show();
                    break;
                case 2:
                    // Error path: stop the stream, then post what = 0 so loading is hidden on a
                    // later pass of this same handler.
                    if (mVideoView != null){
                        mVideoView.stopPlayback();
                    }
                    hideLoadingView();
                    mPauseBtn.setImageDrawable(getResources().getDrawable(R.drawable.find_button_play));
                    mErrorView.setVisibility(View.VISIBLE);
                    mErrorContent.setText((String)msg.obj);
                    mBackHomepageBtn.setVisibility(View.VISIBLE);
                    break;
            }
            super.dispatchMessage(msg);
        }
    };

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch reaches the detector before normal dispatch, so a fling is seen even over
        // children that consume touches. The detector's result is ignored.
        mDetector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev) ;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return mDetector.onTouchEvent(event);

    }

    @Override
    public boolean onDown(MotionEvent motionEvent) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent motionEvent) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent motionEvent) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent motionEvent) {

    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // A fling counts only when the horizontal travel is over 100 px and exceeds the vertical
        // travel. Example: x from 400 to 250 with 30 px vertical gives 150 > 100 and 150 > 30, so
        // rightFling runs and shows the next question. The mirror motion, x from 250 to 400, runs
        // leftFling.
        float x = Math.abs(e1.getX() - e2.getX());
        float y = Math.abs(e1.getY() - e2.getY());
        if (e1.getX() - e2.getX() > 100 && x > y) {
            return rightFling();
        } else if (e1.getX() - e2.getX() < -100 && x > y) {
            return leftFling();
        }
        return false;
    }

    private boolean leftFling() {
        // Moves to the previous question. There is nothing before index 0, so the fling is refused
        // there.
        if (ListUtil.isEmpty(questionList) || mDisplayedIndex == 0) {
            mQuestionContainer.stopFlipping();
            return false;
        } else {
            mQuestionContainer.setInAnimation(AnimationUtils.loadAnimation(this, R.anim
                    .homework_right_in));
            mQuestionContainer.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim
                    .homework_right_out));
            loadContent(mDisplayedIndex-1);
            mQuizScrollView.scrollTo(0, 0);
            return true;
        }
    }

    private boolean rightFling() {
        // Moves to the next question and stops at mTotalSize - 1. With 3 questions, index 2 is the
        // last and returns false.
        if (ListUtil.isEmpty(questionList)) {
            mQuestionContainer.stopFlipping();
            return false;
        } else if (mDisplayedIndex == mTotalSize-1) {
            mQuestionContainer.stopFlipping();
            mQuizScrollView.scrollTo(0, 0);
            return false;
        } else {
            mQuestionContainer.setInAnimation(AnimationUtils.loadAnimation(this, R.anim
                    .homework_left_in));
            mQuestionContainer.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim
                    .homework_left_out));
            loadContent(mDisplayedIndex+1);
            mQuizScrollView.scrollTo(0, 0);
            return true;
        }
    }

    protected void loadContent(int newIndex) {
        // Builds the view lazily if needed, then flips to it. The index must be valid for
        // questionList.
        mDisplayedIndex = newIndex;
        showQuestionView(mDisplayedIndex);
        mQuestionContainer.setDisplayedChild(getRealIndexById(mDisplayedIndex));
    }

    protected void showQuestionView(int id) {
        // Looks in the cache under mDisplayedIndex, which loadContent has just set to id. On a
        // miss it builds a view from that question through the BaseQuestionView factory. A null
        // view is neither cached nor added.
        AbstractQuestionView view = viewMap == null ? null : viewMap.get
                (mDisplayedIndex);
        if (view == null) {
            Question question = getCurQuestion(id);
            view = BaseQuestionView.getQuestionView(this, question, id);
            if (view != null) {
                view.setBackgroundResource(R.color.transparent);
                addQuestionView(id, view);
            }
        }
    }

    private int getRealIndexById(int id) {
        // Children are added in the order questions are first shown, not by index. Showing
        // question 2 and then 0 gives children [2, 0], so id 0 is at position 1. Returns 0 when no
        // child has the id.
        int count = mQuestionContainer.getChildCount();
        for (int i = 0; i < count; i++) {
            View view = mQuestionContainer.getChildAt(i);
            if (view.getId() == id) {
                return i;
            }
        }
        return 0;
    }

    protected void addQuestionView(int id, AbstractQuestionView view) {
        // The question index becomes the view id, which is what getRealIndexById searches for.
        viewMap.put(id, view);
        view.setId(id);
        mQuestionContainer.addView(view);
    }

    protected Question getCurQuestion(int index) {
        return questionList.get(index);
    }

    protected void getQuestionList() {
        // No request is sent when the JSON could not be built.
        String contentString = getQuestionJsonString();
        if (!TextUtils.isEmpty(contentString)) {
            Bundle bundle = new Bundle();
            bundle.putString("jsonParams", contentString);
            bundle.putInt("messageType", 28703);
            mFindLogic.getQuestionList(bundle);
        }
    }

    public String getQuestionJsonString() {
        // pageSize is Integer.MAX_VALUE written as a string, so a single page 0 holds every
        // matching question.
        String json = null;
        try {
            JSONObject json_object = new JSONObject();
            json_object.put("userId", App.getUser().getId());
            json_object.put("scheduleId", mScheduleId);
            json_object.put("questionType", 0);
            json_object.put("category", 1);
            json_object.put("hasPublished", true);
            json_object.put("pageIndex", "0");
            json_object.put("pageSize", "2147483647");
            json = json_object.toString();
        } catch (Exception e){
            e.printStackTrace();
        }
        return json;
    }

    protected void uploadAnswer() {
        // Null means either no answered questions or a JSON failure; both show the same toast and
        // re-enable the button.
        String contentString = generalUploadJsonString();
        if (contentString != null) {
            Bundle bundle = new Bundle();
            bundle.putString("content", contentString);
            bundle.putString("url", UrlHelper.getUploadSignQuestionUrl());
            bundle.putInt("messageTypeSuccess", 28695);
            bundle.putInt("messageTypeFailed", 28696);
            mFindLogic.uploadQuizAnswer(bundle);
        } else {
            showToast("尚未做题");
            mQuizUploadAnswerBtn.setEnabled(true);
        }
    }

    public String generalUploadJsonString() {
        // Returns a body only when at least one answer exists.
        JSONObject json_object;
        try {
            User user = App.getUser();
            json_object = new JSONObject();
            json_object.put("schoolId", user.getSchoolId());
            json_object.put("userId", user.getId());
            json_object.put("courseId", mCourseId);
            json_object.put("scheduleId", mScheduleId);
            JSONArray answerArray = getAnswerList();
            if (answerArray != null) {
                json_object.put("answers", answerArray);
                return json_object.toString();
            }
        } catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    private JSONArray getAnswerList() throws JSONException {
        // Only questions with a non-empty student answer are sent. For example, 5 questions with 2
        // answered give 2 entries. No answers gives null rather than an empty array.
        JSONArray result = new JSONArray();
        for (Question question : questionList) {
            if (!TextUtils.isEmpty(question.getStudentAnswer())) {
                JSONObject questionJson = getAnswerObject(question);
                result.put(questionJson);
            }
        }
        return result.length() == 0 ? null : result;
    }

    private JSONObject getAnswerObject(Question question) throws JSONException {
        // Each entry pairs the question id with the answer text.
        JSONObject questionJson = new JSONObject();
        questionJson.put("studentAnswer", question.getStudentAnswer());
        questionJson.put("questionId", question.getId());
        return questionJson;
    }

    // 收到聊天室消息
    Observer<List<ChatRoomMessage>> incomingChatRoomMsg = new Observer<List<ChatRoomMessage>>() {
        @Override
        public void onEvent(List<ChatRoomMessage> messages) {
            if (messages != null && !messages.isEmpty()){
                boolean isHasMessage = false;
                boolean isRefreshOnline = false;
                int thumbsupCount = 0;
                for (ChatRoomMessage message : messages){
                    if (isValidTextMsg(message)){
                        messageList.add(message);
                        isHasMessage = true;
                    }
                    if (isValidNotificationMsg(message)){
                        isRefreshOnline = true;
                    }
                    if (isValidThumbsupMsg(message)){
                        thumbsupCount++;
                    }
                    if (isValidQuestionPushMsg(message)){
                        Question newQuestion = ((QuestionPushAttachment)message.getAttachment()).getQuestion();
                        sendQuestionPushMsg(newQuestion);
                    }
                }
                if (isHasMessage){
                    refreshUIMessageToLast();
                }
                if (isRefreshOnline){
                    fetchRoomInfo();
                }
                // A zero count is ignored inside refreshUIThumbsup.
                refreshUIThumbsup(thumbsupCount);
            }
        }
    };

    private SwipeRefreshLayout.OnRefreshListener mOnRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {

        @Override
        public void onRefresh() {
            // Pulling down loads older history, or stops the spinner and shows the network error.
            if (isNetworkError()){
                networkErrorOption();
            }else {
                getMessageHistory();
            }
        }

    };

    private boolean isValidTextMsg (ChatRoomMessage message){
        // Only chat-room text with non-empty content is shown in the list.
        if (message.getSessionType() == SessionTypeEnum.ChatRoom && message.getMsgType() == MsgTypeEnum.text && !TextUtils.isEmpty(message.getContent())) {
            return true;
        }
        return false;
    }

    private boolean isValidNotificationMsg (ChatRoomMessage message){
        // Any chat-room notification triggers a room-info fetch to refresh the online count.
        if (message.getSessionType() == SessionTypeEnum.ChatRoom && message.getMsgType() == MsgTypeEnum.notification) {
            return true;
        }
        return false;
    }

    private boolean isValidThumbsupMsg (ChatRoomMessage message){
        // Likes and pushed questions are custom messages told apart by attachment class.
        // CustomAttachParser turns them into those types.
        if (message.getSessionType() == SessionTypeEnum.ChatRoom && message.getMsgType() == MsgTypeEnum.custom && message.getAttachment() instanceof ThumbsupAttachment) {
            return true;
        }
        return false;
    }

    private boolean isValidQuestionPushMsg (ChatRoomMessage message){
        if (message.getSessionType() == SessionTypeEnum.ChatRoom && message.getMsgType() == MsgTypeEnum.custom && message.getAttachment() instanceof QuestionPushAttachment) {
            return true;
        }
        return false;
    }

    private void sendQuestionPushMsg (Question question){
        // A null question is dropped; otherwise it is posted as 28692.
        if (question != null){
            Message msg = new Message();
            msg.obj = question;
            msg.what = 28692;
            sendMessage(msg);
        }
    }

    private void refreshUIMessageToLast() {
        sendEmptyMessage(28693);
    }

    private void refreshUIThumbsup(int thumbsup) {
        // Posts only when the batch had at least one like.
        if (thumbsup > 0) {
            Message msg = new Message();
            msg.obj = thumbsup;
            msg.what = 28691;
            sendMessage(msg);
        }
    }

    private void refreshUIOnlineCount(int onlineCount) {
        Message msg = new Message();
        msg.obj = onlineCount;
        msg.what = 28690;
        sendMessage(msg);
    }

    private void sendThumbsupMsg () {
        // The like carries no data of its own; receivers count one per message.
        ThumbsupAttachment attachment = new ThumbsupAttachment();
        ChatRoomMessage messageCustom = ChatRoomMessageBuilder.createChatRoomCustomMessage(roomId, attachment);
        NIMClient.getService(ChatRoomService.class).sendMessage(messageCustom,false);
    }

    private void fetchRoomInfo () {
        // Failures are ignored and the shown count stays as it was.
        NIMClient.getService(ChatRoomService.class).fetchRoomInfo(roomId).setCallback(new RequestCallback<ChatRoomInfo>() {
            @Override
            public void onSuccess(ChatRoomInfo chatRoomInfo) {
                int onlineCount = chatRoomInfo.getOnlineUserCount();
                refreshUIOnlineCount(onlineCount);
            }

            @Override
            public void onFailed(int code) {

            }

            @Override
            public void onException(Throwable throwable) {

            }
        });
    }

    private void networkErrorOption () {
        // Stops the spinner, since no history request will end it.
        mRefreshLayout.setRefreshing(false);
        showNetError();
    }

    protected BaseAdapter initAdapter() {
        BaseAdapter baseAdapter = new BaseAdapter() {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    // Reuses convertView when given one; ViewHolder.get looks up the two text
                    // views on it.
                    convertView = LayoutInflater.from(ChatRoomLiveMediaPlayer.this).inflate(R.layout.find_live_message_item_view, null);
                }
                TextView name = ViewHolder.get(convertView, R.id.chat_name);
                TextView chatContent = ViewHolder.get(convertView, R.id.chat_content);
                ChatRoomMessage tmpMessage = messageList.get(position);
                // The user's own lines are labelled "我："; others use the sender's nickname from
                // the message extension.
                if (tmpMessage.getFromAccount().equals(userAccount)){
                    name.setText("我：");
                }else {
                    name.setText(tmpMessage.getChatRoomMessageExtension().getSenderNick()+"：");
                }
                chatContent.setText(tmpMessage.getContent());
                return convertView;
            }

            @Override
            public int getCount() {
                return ListUtil.isEmpty(messageList) ? 0 : messageList.size();
            }

            @Override
            public Object getItem(int position) {
                return ListUtil.isEmpty(messageList) ? null : messageList.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }
        };
        return baseAdapter;
    }

    private void getMessageHistory () {
        // Anchor time is now for an empty list, or the time of the oldest message at index 0. Up
        // to 50 messages are pulled against that anchor, so each refresh pages further back.
        long time = 0;
        if (ListUtil.isEmpty(messageList)) {
            time = System.currentTimeMillis();
        } else {
            time = messageList.get(0).getTime();
        }
        NIMClient.getService(ChatRoomService.class).pullMessageHistory(roomId, time, 50).setCallback(new RequestCallback<List<ChatRoomMessage>>() {
            @Override
            public void onSuccess(List<ChatRoomMessage> chatRoomMessages) {
                // Every callback stops the spinner, so a failed pull never leaves it spinning.
                mRefreshLayout.setRefreshing(false);
                List<ChatRoomMessage> tmpMessages = new ArrayList<ChatRoomMessage>();
                for (ChatRoomMessage tmp : chatRoomMessages){
                    if (isValidTextMsg(tmp)){
                        tmpMessages.add(tmp);
                    }
                }
                if (!ListUtil.isEmpty(tmpMessages)) {
                    // The batch is reversed and inserted at index 0, so newer messages stay at the
                    // end of the list.
                    Collections.reverse(tmpMessages);
                    // The first load scrolls to the newest row. Later pages only notify, with no
                    // scroll.
                    if (ListUtil.isEmpty(messageList)){
                        messageList.addAll(0, tmpMessages);
                        refreshUIMessageToLast();
                    }else {
                        messageList.addAll(0, tmpMessages);
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
            }

            @Override
            public void onFailed(int i) {
                mRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onException(Throwable throwable) {
                mRefreshLayout.setRefreshing(false);
            }
        });
    }

    private void onTextMessageSendButtonPressed(String content) {
        // Used by both the typed text and the preset phrases. Empty text gets a hint instead of a
        // send.
        hideSoftInput();
        if (TextUtils.isEmpty(content)) {
            showToast("试试热词发言吧");
        } else {
            final ChatRoomMessage message = ChatRoomMessageBuilder.createChatRoomTextMessage(roomId, content);
            onMsgSend(message);
        }
    }

    public void onMsgSend(final ChatRoomMessage message) {
        // The message is appended to the list and the input cleared only after the server accepts
        // it. On failure the typed text stays in the field.
        NIMClient.getService(ChatRoomService.class).sendMessage(message, false).setCallback(new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                messageList.add(message);
                mCommentEdit.setText("");
                refreshUIMessageToLast();
            }

            @Override
            public void onFailed(int i) {
                showToast("信息发送失败，请稍后重试");
            }

            @Override
            public void onException(Throwable throwable) {
                showToast("信息发送失败，请稍后重试");
            }
        });
    }

    private void hideSoftInput () {
        // Does nothing when no view has focus or it has no window token.
        if (getCurrentFocus()!=null && getCurrentFocus().getWindowToken() != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    private void enterChatRoom() {
        EnterChatRoomData data = new EnterChatRoomData(roomId);
        NIMClient.getService(ChatRoomService.class).enterChatRoomEx(data, 1).setCallback(new RequestCallback<EnterChatRoomResultData>() {
            @Override
            public void onSuccess(EnterChatRoomResultData enterChatRoomResultData) {
                // Unlocks speaking and shows the online count returned with the room.
                isLoginChatRoomSuccess = true;
                ChatRoomInfo roomInfo = enterChatRoomResultData.getRoomInfo();
                mOnlineCount.setText(roomInfo.getOnlineUserCount()+"人在线");
            }

            @Override
            public void onFailed(int code) {
                showToast("聊天室登录失败");
            }

            @Override
            public void onException(Throwable throwable) {
                showToast("聊天室登录失败");
            }
        });
    }

    private void exitChatRoom() {
        // Room id must still be set, which holds because finish calls this before logout.
        NIMClient.getService(ChatRoomService.class).exitChatRoom(roomId);
    }

    private void registerObservers(boolean register) {
        // The register flag adds or removes the incoming-message observer. The custom attachment
        // parser is registered on every call.
        NIMClient.getService(ChatRoomServiceObserver.class).observeReceiveMessage(incomingChatRoomMsg, register);
        NIMClient.getService(MsgService.class).registerCustomAttachmentParser(new CustomAttachParser());
    }

    private void getNeteaseLoginInfo() {
        // Reply returns as 28684, which starts the chat login.
        Bundle bundle = new Bundle();
        bundle.putString("userId", App.getUser().getId());
        bundle.putString("schoolId", App.getUser().getSchoolId());
        mFindLogic.getUserDetail(bundle);
    }

    private void loginNetease(String netease_account, String netease_token) {
        // On success the account and token are cached under fixed keys. The observer is registered
        // before the room is entered, so room messages have a receiver.
        LoginInfo info = new LoginInfo(netease_account, netease_token);
        NIMSDK.getAuthService().login(info).setCallback(new RequestCallback<LoginInfo>() {
            @Override
            public void onSuccess(LoginInfo loginInfo) {
                UserCache.cacheString("netease_account", loginInfo.getAccount());
                UserCache.cacheString("netease_token", loginInfo.getToken());
                registerObservers(true);
                enterChatRoom();
            }

            @Override
            public void onFailed(int code) {
                showToast("登录失败");
            }

            @Override
            public void onException(Throwable throwable) {
                showToast("登录失败");
            }
        });
    }

    private void logoutNetease() {
        // Logs out, then removes the incoming-message observer.
        NIMSDK.getAuthService().logout();
        registerObservers(false);
    }
}
