/*
 * Drives a lesson screen that combines a video player, a chat and danmu area, question views and a
 * raise-hand voice feature. onCreate restores saved state, registers listeners, builds the RTC
 * engine and then asks LiveScheduleManager for the schedule, and onLoaded hands the first result
 * to the subclass layout hooks. When showLesson runs, it rebinds the player source, the IM
 * listeners and the question views to the new lesson. Room messages move the shared
 * VoiceStateManager and ChatRoomMessageManager singletons through the hand-raise, connect and stop
 * steps, using delayHandler for the timed parts. Player state codes from PlaybackController switch
 * fullscreen and keep the danmu layer in step with playback.
 */
package elearning.qsxt.video.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;

import com.obrario.libcommon.R;
import com.obrario.libcommon.titlebar.StatusBarUtil;
import com.obrario.libcommon.utils.DisplayUtil;
import com.obrario.libcommon.utils.ListUtil;
import com.obrario.libcommon.utils.WeakHandler;
import com.obrario.libcommon.view.danmu.item.BaseDanmuItem;
import com.obrario.libcommon.view.danmu.item.ScrollTextDanmuItem;
import com.obrario.libcommon.view.danmu.view.DanmuContainerView;
import com.obrario.libplayer.controller.OnVideoSizeChangedListener;
import com.obrario.video.view.VideoDisplayView;
import com.obrario.video.view.content.PlayLiveView;
import com.qiniu.droid.rtc.QNRTCEngine;
import com.qiniu.droid.rtc.QNRoomState;
import com.qiniu.droid.rtc.QNSourceType;
import com.qiniu.droid.rtc.QNSurfaceView;
import com.qiniu.droid.rtc.QNTrackInfo;

import media.callback.LiveCapability;
import media.player.PlayerConfig;
import media.session.PlaybackController;
import player.webview.PlayerUtils;
import player.webview.SoftKeyboardWatcher;
import com.obrario.libbase.bll.ServiceManager;

import elearning.bean.request.LiveScheduleDetailRequest;
import elearning.bean.request.LiveStatusRequest;
import elearning.bean.response.ChatRoomMessage;
import elearning.bean.response.InteractionDetailResponse;
import elearning.bean.response.LessonDetailResponse;
import elearning.bean.response.LiveScheduleDetailResponse;
import elearning.bean.response.im.GroupChatBody;
import elearning.bean.response.im.IMIQBody;
import elearning.bean.response.im.NotificationBody;
import elearning.qsxt.common.LiveStatusHelper;
import elearning.qsxt.common.dialog.CommonDialogs;
import elearning.qsxt.common.framwork.activity.BasicActivity;
import elearning.qsxt.common.login.activity.LoginActivity;
import elearning.qsxt.common.permission.PermissionDialogs;
import elearning.qsxt.common.studyrecord.StudyRecordManager;
import elearning.qsxt.common.user.UserManager;
import elearning.qsxt.course.train.view.CustomViewPager;
import elearning.qsxt.course.adapter5.TabNavigatorAdapter;
import elearning.qsxt.contract2.ChatRoomView;
import elearning.qsxt.contract2.ImListener;
import elearning.qsxt.contract2.InteractionListener;
import elearning.qsxt.contract2.LessonView;
import elearning.qsxt.contract2.RtcEventAdapter;
import elearning.qsxt.interaction.VoiceStateManager;
import elearning.qsxt.interaction.ChatRoomMessageManager;
import elearning.qsxt.interaction.ImGroupManager;
import elearning.qsxt.interaction.InteractionPresenter;
import elearning.qsxt.interaction.LiveScheduleManager;
import elearning.qsxt.qiniu.PlaybackPolicy;
import elearning.qsxt.utils.LessonHelper;
import elearning.qsxt.utils.r.LogHelper;
import elearning.qsxt.utils.misc.ResourceUtils;
import elearning.qsxt.utils.callback.ConfirmListener;
import elearning.qsxt.utils.view.listpage.errmsg.ErrorMsgComponent;
import elearning.qsxt.utils.view.textview.ClearEditText;
import elearning.qsxt.video.fragment.BaseScheduleDetailFrag;
import elearning.qsxt.video.fragment.IMFragment;
import elearning.qsxt.video.fragment.InteractionListFrag;
import elearning.qsxt.video.view.IMVoicingView;
import elearning.qsxt.video.view.QuestionLandscapeView;
import elearning.qsxt.video.view.QuestionProtraitView;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

/**
 * 视频播放、聊天室、问卷/讨论管理类基类
 */

public abstract class BaseIMVideoActivity extends BasicActivity implements ChatRoomView, ImListener,
        PlaybackController.StateListener, PlayLiveView.MessageSendListener, SoftKeyboardWatcher.KeyboardHeightListener,
        LiveScheduleManager.LiveScheduleListener, LessonView, OnVideoSizeChangedListener {

    /**
     * Delay in milliseconds that stopVoicingDelayed waits before it shows its toast and tears down
     * the RTC session. With 2000, a stop request made now takes effect two seconds later.
     */
    public static int TOAST_DELAY_MILLIS = 2000;

    // ---------------- 容器布局 ----------------
    // 视频播放器
    VideoDisplayView videoDisplayView;//视频播放器
    /**
     * resizePlayerLayout and enterFullscreen give this container the same LayoutParams object as
     * the player, so its size always follows the player's.
     */
    RelativeLayout mPlayerContainer;//播放器背景

    // 主容器
    RelativeLayout mContainer;
    /**
     * setupPlayer hides this view and showEmptyTips shows it, so it stays visible only until a
     * lesson starts playing.
     */
    RelativeLayout videoEmptyView;
    TextView recordVideoTab;
    /**
     * setupLesson shows this tab container only for recorded lessons, and showError hides it.
     */
    RelativeLayout recordVideoTabContainer;
    TextView videoEmptyTips;
    // Viewpager
    CustomViewPager viewPager;
    // Viewpager Indicator
    MagicIndicator magicIndicator;
    /**
     * Hidden while fullscreen and shown again on exit. initQuestionLayout also adds the portrait
     * question view to it.
     */
    RelativeLayout mViewpagerContainer;

    // 讨论区
    DanmuContainerView mDanmuContainerView;
    /**
     * Raise-hand widget. updateVoicingVisibility shows and hides it together with mRaiseHandCount,
     * so the two never differ in visibility.
     */
    IMVoicingView mIMVoicingView;
    // 发言
    LinearLayout mSpeechContainer;
    /**
     * Set from a formatted resource string with the requesting-user count from code-4 messages,
     * and reset to 0 when a notification disallows voice requests.
     */
    TextView mRaiseHandCount;//举手人数TextView
    /**
     * initEvent caps this input at 30 characters. updateSpeechInput, applyNotification and
     * onChatRoomClosed all write its focusability.
     */
    ClearEditText mSpeechContent;

    /**
     * Created by initIMFragment. showLesson and onActivityResult dereference it without a check,
     * so a subclass must create it before any lesson is shown.
     */
    protected IMFragment imFragment;
    /**
     * Reports keyboard height changes to onHeightChanged. setupPlayer also hands it to the player
     * for an ongoing live lesson.
     */
    private final SoftKeyboardWatcher liveStatusTracker = new SoftKeyboardWatcher();
    /**
     * Keyboard baseline for onHeightChanged. -1 means no height has been seen yet, and the first
     * reported height becomes the baseline.
     */
    private int initialVoiceY = -1;
    /**
     * Created in initRtcEngine and destroyed and nulled in onDestroy, after the handler queue has
     * been cleared.
     */
    private QNRTCEngine rtcEngine;
    private QNTrackInfo trackInfo;
    /**
     * Holds only the single master audio track, which is published once the room reaches
     * CONNECTED.
     */
    private List<QNTrackInfo> trackInfoList;
    protected TabNavigatorAdapter pagerAdapter;
    /**
     * The previous chat-room notification. applyNotification compares against it so the
     * voice-request toast appears only when the setting actually changes.
     */
    private NotificationBody lastNotification;
    public ErrorMsgComponent errorMsgComponent;
    protected LessonDetailResponse lessonDetail;
    protected InteractionListFrag interactionListFrag;
    /** 由SavedInstanceState恢复lessonId用 */
    private String savedLessonId;
    protected String scheduleSerialNum;
    protected int schoolId;
    protected String lessonId;
    /**
     * Defaults to -1 when the extra is absent. The value 4 switches the schedule request and the
     * player's fullscreen flag through isSpecialLessonType.
     */
    protected int lessonType;
    /**
     * Subclasses must set this before initNavigatorAndPager. Its length is the pager's page count
     * and is also saved for fragment tag rebuilding.
     */
    protected String[] fragTitles;
    /**
     * Set to "" when the lesson has no IM info. Otherwise it holds the chat room id that
     * onInteractionsLoaded compares results against.
     */
    private String chatRoomId;
    /** 标志课程是否为正在直播（未转码）的直播课 */
    protected boolean isLiveVideo;
    /**
     * Only selectPage writes this. updateSpeechInput shows the speech input only while it is 0.
     */
    private int currentPage;
    protected boolean isFullscreen;
    /**
     * Set to true only by room message code 8. It gates the speech input and the chat-room
     * teardown in releaseVoicing.
     */
    private boolean isVoicingAllowed = false;
    /** 举手发言权限 */
    private String[] recordAudioPermissions = {android.Manifest.permission.RECORD_AUDIO};
    /**
     * Video height divided by width, e.g. 720/1280 = 0.5625. It stays 0 until onVideoSizeChanged
     * first reports a non-zero width.
     */
    private float videoAspectRatio = 0f;
    protected LiveScheduleDetailResponse liveScheduleDetail;
    /**
     * Created lazily on the first setupPlayer call and reused for every later lesson. Only its
     * config is replaced per lesson.
     */
    protected PlaybackPolicy playerController;

    // what == 1: 加入RTC房间; what == 2: 停止发言
    private final WeakHandler delayHandler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Message 1 is posted by startVoicingApply 2000 ms after this user is accepted
                    // to speak.
                    joinRtcRoom();
                    // Timeout for the voicing handshake. It is cancelled by removeMessages(2) in
                    // onRoomMessage.
                    delayHandler.sendEmptyMessageDelayed(2, 10000L);
                    break;

                case 2:
                    // Reached when no code-3 voice message has cancelled the timeout within 10 s.
                    // The teardown itself runs a further TOAST_DELAY_MILLIS later.
                    stopVoicing();
                    break;
            }
            return true;
        }
    });

    /**
     * Used before leaving or switching lessons while voicing. confirmListener runs only if the
     * user confirms, and dismissing the dialog changes nothing.
     */
    public void showConfirmDialog(ConfirmListener confirmListener) {
        CommonDialogs.showTextDialog(this, getString(2131755807), getString(2131755724),
                getString(2131755582), getString(2131756201), confirmListener);
    }


    // ---------------- 播放器 ----------------

    private boolean isPlayerReady() {
        // setupPlayer passes a null config for non-live lessons, so this is false for them and the
        // danmu visibility code skips them.
        return playerController != null && playerController.getConfig() != null;
    }

    /** 问卷管理类 */
    private InteractionPresenter questionViewManager;

    /**
     * Places the landscape question view into a container inside the player. questionViewManager
     * must already exist, which onLoaded ensures through initQuestionLayout.
     */
    private void attachQuestionView() {
        LinearLayout questionContainer = videoDisplayView.findViewById(2131297236);
        questionViewManager.attachLandscapeTo(questionContainer);
    }

    private void registerPlaybackListener() {
        // Only live lessons get an IM listener. An ongoing live lesson listens to the chat room
        // manager, a transcoded live lesson listens to the group manager, and a recorded lesson
        // registers none.
        if (lessonDetail.isLiveVideo()) {
            if (isLiveVideo) {
                ChatRoomMessageManager.getInstance().addListener(this);
            } else {
                ImGroupManager.getInstance().addListener(this);
            }
        }
    }

    /**
     * Runs in onLessonSelected before lessonDetail is replaced, so the old lesson's chat room is
     * left first. A pending hand-raise is withdrawn, the widget returns to idle and hides, and the
     * chat room manager is released. The group manager is cleared in every case.
     */
    private void releaseVoicing() {

        if (isVoicingAllowed) {

            if (mIMVoicingView != null) {
                if (VoiceStateManager.getInstance().isPending()) {
                    ChatRoomMessageManager.getInstance().setVoiceEnabled(false);
                    VoiceStateManager.getInstance().setPending(false);
                }
                mIMVoicingView.showIdleState();
                updateVoicingVisibility(false);
            }

            ChatRoomMessageManager.getInstance().release();
        }
        ImGroupManager.getInstance().clear();
    }

    /**
     * 记录课程观看记录
     */
    private void recordLessonWatch() {
        // Anonymous users send no watch report. Setting isLessonReporting lets endLessonReport
        // know there is something to flush.
        if (isLoggedIn()) {
            isLessonReporting = true;
            LessonHelper.reportStudyEvent(lessonDetail, lessonType, scheduleSerialNum);
        }
    }

    private PlayerConfig createPlayerPolicy() {
        // The first argument is true when the user is logged in. The two callbacks read the chat
        // room manager each time they are called, so the player sees the current chat-disabled and
        // voicing-active flags rather than values captured here.
        return new PlayerConfig(!UserManager.getInstance().isAnonymous(), new LiveCapability() {

            @Override
            public boolean isLiveStream() {
                return ChatRoomMessageManager.getInstance().isChatDisabled();
            }

            @Override
            public boolean isPlayable() {
                return ChatRoomMessageManager.getInstance().isVoicingActive();
            }
        }, LoginActivity.class);
    }

    private void readIntentExtras() {
        // schoolId falls back to 0 and lessonType to -1 when their extras are missing.
        schoolId = getIntent().getIntExtra("schoolId", 0);
        scheduleSerialNum = getIntent().getStringExtra("scheduleSerialNum");
        lessonId = TextUtils.isEmpty(savedLessonId) ? getIntent().getStringExtra("lessonId") : savedLessonId;
        lessonType = getIntent().getIntExtra("lessonType", -1);
    }

    private int getPlayerHeight() {
        // Multiplies the shorter screen side by the aspect ratio, which keeps the height the same
        // in either orientation. For example, a 1080-pixel-wide screen with a 0.5625 ratio gives
        // (int) 607.5 = 607. Before any size is known the ratio is 0, so the dimension resource is
        // used instead.
        int height = (int) (Math.min(DisplayUtil.getDeviceWidth(this), DisplayUtil.getDeviceHeight(this)) * videoAspectRatio);
        int width = getResources().getDimensionPixelSize(2131166052);

        return height == 0 ? width : height;
    }

    @Override
    public void onMessageSend(String msg) {
        // Reached from the player's own live message input, which setupPlayer wires up only for an
        // ongoing live lesson.
        ChatRoomMessageManager.getInstance().sendMessage(msg);
    }

    protected void initData() {
        // The progress dialog is hidden again by onLoaded or onFailed, whichever the schedule load
        // reports first.
        showProgressDialog();

        readIntentExtras();
        // For lesson type 4 the request carries an extra third argument of 1. All other types use
        // the two-argument form.
        LiveScheduleDetailRequest request = isSpecialLessonType() ?
                new LiveScheduleDetailRequest(schoolId, scheduleSerialNum, 1)
                : new LiveScheduleDetailRequest(schoolId, scheduleSerialNum);
        // The result returns asynchronously through onLoaded or onFailed. initComponents registers
        // this listener before initData runs, so the result is not lost.
        LiveScheduleManager.getInstance().loadSchedule(request);
    }

    protected void initEvent() {
        mSpeechContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicking does not send anything. It only shows a toast explaining why input is
                // unavailable, if chat is disabled or voicing is active.
                showSpeechHint();
            }
        });
        mSpeechContent.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME send action sends a message. Because true is returned for every
                // action, the keyboard's default handling never runs.
                if (actionId == EditorInfo.IME_ACTION_SEND)
                    sendSpeechMessage();
                return true;
            }
        });
        mSpeechContent.setTextChangedListener(() -> {
            // For example, pasting 35 characters keeps the first 30, moves the cursor to the end
            // and shows a toast. The setText call fires this listener again, but the length is
            // then 30, so it stops there.
            if (mSpeechContent.getText().length() > 30) {
                mSpeechContent.setText(mSpeechContent.getText().subSequence(0, 30));
                mSpeechContent.setSelection(mSpeechContent.getText().length());
                showToast(getString(2131755377));
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Matches the LoginActivity launch from showLoginDialog. After a successful login, the
        // chat list, danmu and page are reset, the IM info is re-applied under the new identity,
        // the config's live flag is refreshed from the login state, and the question views are
        // released.
        if (requestCode == PlayerUtils.flag && resultCode == RESULT_OK && data.getBooleanExtra("isLogined", false)) {
            mDanmuContainerView.clear();
            viewPager.setCurrentItem(0);
            imFragment.clearMessages();
            ChatRoomMessageManager.getInstance().setImInfo(lessonDetail.getImInfo());
            if (playerController != null && playerController.getConfig() != null) {
                playerController.getConfig().setLive(!UserManager.getInstance().isAnonymous());
            }
            if (questionViewManager != null) {
                questionViewManager.releaseViews();
            }
        }
    }

    private boolean isLoggedIn() {
        return !UserManager.getInstance().isAnonymous();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Only landscape is handled here. There the danmu layer follows the player config's
        // enabled flag, and portrait visibility is left to exitFullscreen.
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
                if (isPlayerReady()) {
                    mDanmuContainerView.setVisibility(playerController.getConfig().isEnabled() ? View.VISIBLE : View.GONE);
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // restoreState must run before initData, because readIntentExtras reads savedLessonId. The
        // keep-screen-on flag stops the display sleeping during playback.
        restoreState(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // initComponents registers the schedule listener and initRtcEngine wires mIMVoicingView,
        // and both must finish before initData starts the load that calls back into them.
        initComponents();
        initRtcEngine();
        initData();
        initEvent();
    }

    private void initComponents() {

        // Error pages for a failed schedule load are drawn into mContainer by onFailed.
        errorMsgComponent = new ErrorMsgComponent(this, mContainer);

        // Clears any leftover paused flag on the shared controller before subscribing, so
        // onStateChanged starts receiving codes from a running state.
        PlaybackController.getInstance().setPaused(false);
        PlaybackController.getInstance().subscribeListener(this);
        liveStatusTracker.addListener(this);
        // Watches a root view for keyboard height changes and reports them to onHeightChanged.
        liveStatusTracker.observeKeyboardHeight(findViewById(2131298027),
                this);
        LiveScheduleManager.getInstance().addListener(this);
    }

    private void initQuestionLayout() {
        // Both orientations share one InteractionPresenter. The portrait view goes under the pager
        // area here, and the landscape view is attached later by attachQuestionView.
        QuestionProtraitView questionProtraitView = new QuestionProtraitView(BaseIMVideoActivity.this);
        QuestionLandscapeView questionLandscapeView = new QuestionLandscapeView(BaseIMVideoActivity.this);
        questionViewManager = new InteractionPresenter(videoDisplayView,
                questionProtraitView, questionLandscapeView);
        mViewpagerContainer.addView(questionProtraitView);
        // addView gives the child a RelativeLayout.LayoutParams when it has none, so this cast
        // only works after the addView call above.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) questionProtraitView.getLayoutParams();
        layoutParams.addRule(RelativeLayout.BELOW, 2131297222);
        layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        layoutParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
    }

    /**
     * 讨论区举手发言组件
     */
    private void initRtcEngine() {
        // The local track is audio only and marked master. It is kept in a list because
        // publishTracks takes a list.
        rtcEngine = QNRTCEngine.createEngine(this);
        trackInfo = rtcEngine.createTrackInfoBuilder()
                .setSourceType(QNSourceType.AUDIO)
                .setMaster(true)
                .create();
        trackInfoList = new ArrayList<>();
        trackInfoList.add(trackInfo);
        rtcEngine.setEventListener(new RtcEventAdapter() {
            @Override
            public void onError(int i, String s) {
                // Any RTC error ends the voicing session through the delayed teardown.
                LogHelper.debug("imTag", "QNRTCEngineListener_onError" + i + "/" + s);
                // RTC发生错误的回调
                stopVoicing();
            }

            @Override
            public void onRemotePublished(String s, List<QNTrackInfo> list) {
                LogHelper.debug("imTag", "onRemotePublished" + s + "___" + (ListUtil.isEmpty(list) ? 0 : list.size()));
                // Audio tracks are skipped. The first video track is rendered into the player's
                // voice surface if that surface exists, and the loop then stops.
                for (QNTrackInfo qnTrackInfo : list) {
                    if (!qnTrackInfo.isVideo()) {
                        continue;
                    }
                    QNSurfaceView remoteSurfaceView = videoDisplayView.getVoiceVideoView();
                    if (remoteSurfaceView != null) {
                        rtcEngine.setRenderWindow(qnTrackInfo, remoteSurfaceView);
                        break;
                    }
                }
            }

            @Override
            public void onRemoteUserLeft(String s) {
                LogHelper.debug("imTag", "onRemoteUserLeft" + s);
                // The remote user leaving ends voicing the same way an error does.
                stopVoicing();
            }

            @Override
            public void onRoomStateChanged(QNRoomState qnRoomState) {
                LogHelper.debug("imTag", "onRoomStateChanged" + qnRoomState);
                // Reaching CONNECTED is what sets isVoicing true and publishes the local audio
                // track. The code-3 handler in onRoomMessage relies on this flag to cancel the 10
                // s timeout.
                if (qnRoomState == QNRoomState.CONNECTED) {
                    VoiceStateManager.getInstance().setVoicing(true);
                    rtcEngine.publishTracks(trackInfoList);
                }
            }
        });

        mIMVoicingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.speach_finish:
                        showToast("您已结束发言");
                        VoiceStateManager.getInstance().setPending(false);
                        // The session stays up for another TOAST_DELAY_MILLIS, then the RTC room
                        // is left.
                        stopVoicingDelayed("您已结束发言");
                        break;
                    case R.id.icon_shouqi:
                        // An anonymous user is offered login, and a network error only shows a
                        // toast. Otherwise, once microphone permission is granted, setVoiceEnabled
                        // receives the inverse of the pending flag: no pending request sends one,
                        // and a pending request withdraws it. The result arrives later as a code-9
                        // status 1 or 0.
                        if (UserManager.getInstance().isAnonymous()) {
                            showLoginDialog(getString(2131755376));
                        } else if (isNetworkError()) {
                            showToastRes(2131756582);
                        } else {
                            PermissionDialogs.requestPermissions(BaseIMVideoActivity.this,
                                    recordAudioPermissions,
                                    () -> ChatRoomMessageManager.getInstance().setVoiceEnabled(!VoiceStateManager.getInstance().isPending()));
                        }
                        break;
                }
            }
        });
    }

    /**
     * 初始化顶部栏目导航与ViewPager
     */
    public void initNavigatorAndPager() {
        // 顶部栏目布局
        pagerAdapter = new TabNavigatorAdapter(fragTitles) {
            @Override
            public void onTabClick(int index) {
                // Tab clicks go through selectPage, so currentPage and the speech input stay in
                // sync with the chosen tab.
                selectPage(index);
            }
        };

        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setEnablePivotScroll(true);
        commonNavigator.setSmoothScroll(true);
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(pagerAdapter);
        magicIndicator.setNavigator(commonNavigator);

        // 内部主视图，用于加载栏目切换
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return fragTitles.length;
            }

            @Override
            public Fragment getItem(int position) {
                return createFragment(position);
            }
        });
        // Keeps up to three pages on each side alive, which with this tab count usually keeps
        // every page alive.
        viewPager.setOffscreenPageLimit(3);//设置预加载的页面数
        // Binding after both adapters are set keeps the indicator's selection and scroll in step
        // with the pager.
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }

    /**
     * 初始化栏目Fragment
     */
    protected abstract Fragment createFragment(int position);

    public void setupPlayer() {
        // On later calls the existing controller and view initialisation are reused and only the
        // per-lesson settings below are re-applied. The config is non-null only for live lessons,
        // fullscreen is on only for type 4, and muting is set off only for an ongoing live lesson.
        videoEmptyView.setVisibility(View.GONE);

        if (playerController == null) {
            playerController = new PlaybackPolicy();
            playerController.setLandscape(true);
            playerController.setShowLoading(false);
            playerController.setVolume(getResources().getDimensionPixelSize(2131166052));

            videoDisplayView.init(this, playerController);
        }
        playerController.setConfig(lessonDetail.isLiveVideo() ? createPlayerPolicy() : null);
        playerController.setFullScreen(isSpecialLessonType());
        playerController.setMuted(!isLiveVideo);

        // Playback is started before the global controller's muted flag is set.
        playVideo();
        PlaybackController.getInstance().setMuted(true);

        if (isLiveVideo) {
            // Only an ongoing live lesson gets the in-player message input and keyboard tracking.
            videoDisplayView.setLiveMessageSendListener(this);
            videoDisplayView.setKeyboardListener(liveStatusTracker);
        }
    }

    private void playVideo() {
        // An ongoing live lesson plays its RTMP pull URL with type 1. Anything else plays the
        // lesson URL with type 2, the type the danmu state handlers check through
        // getCurrentDisplayType.
        videoDisplayView.playVideo(isLiveVideo ? lessonDetail.getPullRtmpUrl() : lessonDetail.getUrl(),
                lessonDetail.getName(), isLiveVideo ? 1 : 2);
        videoDisplayView.setOnVideoSizeChangeListener(this);
    }

    private boolean isSpecialLessonType() {
        return lessonType == 4;
    }

    @Override
    protected void onStopCleanup() {
        // Saves a study record at the current playback second, but only once a lesson has been
        // loaded.
        if (lessonDetail != null)
            ServiceManager.getService(StudyRecordManager.class)
                    .createRecord(videoDisplayView.getCurVideoSecond());
    }

    @Override
    public void clearLesson() {
        selectPage(0);
    }


    protected boolean isLessonReporting = false;

    /**
     * 刷新课程的所有上报记录
     */
    private void endLessonReport() {

        // The flag makes repeated calls from finish, showLesson and the player states flush at
        // most once per recordLessonWatch.
        if (!isLessonReporting)
            return;

        isLessonReporting = false;
        LessonHelper.flushStudyRecords();
    }

    protected void back() {
        onBackPressed();
    }

    @Override
    public void finish() {
        super.finish();

        // Runs after super.finish, so leaving the screen still flushes this lesson's study
        // records.
        endLessonReport();
    }

    /**
     * 初始化讨论区聊天列表布局
     */
    protected void initIMFragment() {
        // isLiving is captured at creation time. With no lesson yet, the IM info argument is null.
        imFragment = new IMFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isLiving", isLiveVideo);
        bundle.putSerializable("videoIm", lessonDetail == null ? null : lessonDetail.getImInfo());
        imFragment.setArguments(bundle);
    }

    protected void initInteractionList() {
        interactionListFrag = new InteractionListFrag();
        interactionListFrag.setListener(new InteractionListener() {
            @Override
            public void onInteraction(InteractionDetailResponse interactionDetailResponse) {
                // Shows the question, makes sure the video is running (starting it fresh if the
                // view reports ready, otherwise resuming it if paused), then seeks to the
                // interaction's begin time.
                questionViewManager.showInteraction(interactionDetailResponse);
                if (videoDisplayView.isReady())
                    playVideo();
                else if (!videoDisplayView.isPlaying())
                    videoDisplayView.play();
                videoDisplayView.seekTo(interactionDetailResponse.getInteractionBeginTime());
            }

            @Override
            public void onInteractionsLoaded(String lessonId, List<InteractionDetailResponse> interactionList) {
                // Drops results for another chat room, e.g. a late response for the previous
                // lesson. Lessons without IM info accept any result.
                if (lessonDetail != null && lessonDetail.getImInfo() != null) {
                    if (!lessonId.equals(chatRoomId)) return;
                }
                // 显示问卷/讨论视图
                pagerAdapter.setTitleVisibility(2, !ListUtil.isEmpty
                        (interactionList));
                if (!ListUtil.isEmpty(interactionList)) {
                    questionViewManager.setInteractionList(interactionList);
                }
            }
        });
    }

    /**
     * 底部直播组件显示设置
     */
    protected void updateSpeechInput() {
        // Visible only on page 0, outside fullscreen, for an ongoing live lesson once voicing is
        // allowed. For example, switching to page 1 hides it. While visible, it is editable only
        // for a logged-in user with chat enabled and no active voicing.
        boolean isSpeechShow = (currentPage == 0 && !isFullscreen && isLiveVideo && isVoicingAllowed);
        mSpeechContainer.setVisibility(isSpeechShow ? View.VISIBLE : View.GONE);
        if (isSpeechShow) {
            boolean isEditable = !(UserManager.getInstance().isAnonymous() || ChatRoomMessageManager.getInstance().isChatDisabled() || ChatRoomMessageManager.getInstance().isVoicingActive());
            mSpeechContent.setFocusable(isEditable);
            mSpeechContent.setFocusableInTouchMode(isEditable);
            if (isEditable) mSpeechContent.requestFocus();
        }
    }

    /**
     * 停止发言
     */
    protected void stopVoicing() {
        // A null toast means no toast is shown. The teardown still waits TOAST_DELAY_MILLIS.
        stopVoicingDelayed(null);
    }

    protected void stopVoicingDelayed(final String toast) {
        // Clearing the handler in onDestroy cancels this runnable, so the teardown never runs
        // after the engine is destroyed. When not voicing, only the toast runs. Otherwise the
        // voice flag is turned off, merging stops, the room is left, and the live audio muted on
        // code 3 is restored.
        delayHandler.postDelayed(new Runnable() {
            @Override
            public void run() {

                if (!TextUtils.isEmpty(toast))
                    showToast(toast);

                if (VoiceStateManager.getInstance().isVoicing()) {
                    ChatRoomMessageManager.getInstance().setVoiceEnabled(false);
                    rtcEngine.stopMergeStream(null);

                    rtcEngine.leaveRoom();
                    VoiceStateManager.getInstance().setVoicing(false);//标记取消发言连接成功
                    mIMVoicingView.showIdleState();
                    videoDisplayView.setLiveMuted(false);//还原声音
                }
            }
        }, TOAST_DELAY_MILLIS);
    }

    protected void sendSpeechMessage() {
        // Nothing is sent while chat is disabled or when the text is blank after trimming. The
        // text is sent untrimmed, then the keyboard closes and the field is cleared.
        if (ChatRoomMessageManager.getInstance().isChatDisabled()) {
            showToast(getString(2131755386));
            return;
        }

        String text = mSpeechContent.getText().toString();
        if (TextUtils.isEmpty(text.trim())) {
            showToast(getString(2131755381));
            return;
        }
        ChatRoomMessageManager.getInstance().sendMessage(text);
        hideKeyboard();
        mSpeechContent.setText("");
    }

    protected void showSpeechHint() {
        if (ChatRoomMessageManager.getInstance().isChatDisabled())
            showToast(getString(2131755386));
        else if (ChatRoomMessageManager.getInstance().isVoicingActive())
            showToast(getString(2131755383));
    }

    private void resizePlayerLayout() {

        // Before anything plays there may be no current display, and then there is nothing to
        // size.
        if (videoDisplayView.getCurrentDisplay() == null)
            return;

        // One params object is shared by the display, the player view and its container, so all
        // three end up MATCH_PARENT wide and getPlayerHeight tall.
        ViewGroup.LayoutParams params = ((View) videoDisplayView.getCurrentDisplay()).getLayoutParams();
        params.width = LinearLayout.LayoutParams.MATCH_PARENT;
        params.height = getPlayerHeight();
        ((View) videoDisplayView.getCurrentDisplay()).setLayoutParams(params);
        videoDisplayView.setLayoutParams(params);
        mPlayerContainer.setLayoutParams(params);
    }

    private void enterFullscreen() {
        isFullscreen = true;
        // Setting isFullscreen before updateSpeechInput is what hides the speech input.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        ViewGroup.LayoutParams layoutParams = videoDisplayView.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        mPlayerContainer.setLayoutParams(layoutParams);
        mViewpagerContainer.setVisibility(View.GONE);
        updateSpeechInput();
    }

    private void exitFullscreen() {
        mDanmuContainerView.setVisibility(View.GONE);
        isFullscreen = false;
        // isFullscreen is already false here, so this clears the controller's paused flag before
        // the state 65 notification is sent.
        PlaybackController.getInstance().setPaused(isFullscreen);
        PlaybackController.getInstance().notifyState(65);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Recomputes the portrait height from the stored aspect ratio, because size changes during
        // fullscreen did not resize the layout.
        resizePlayerLayout();
        mViewpagerContainer.setVisibility(View.VISIBLE);

        // Non-live playback gets its speed button back when leaving fullscreen.
        if (!isLiveVideo)//视频播放时
            videoDisplayView.setTopSpeedButtonVisiable(true);

        updateSpeechInput();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (lessonDetail != null) {
            // Voicing is stopped on pause, but the RTC room is only left TOAST_DELAY_MILLIS later.
            stopVoicing();

            videoDisplayView.suspendDisplay();
        }
        if (questionViewManager != null)
            questionViewManager.pauseTicks();
    }

    @Override
    protected void onResume() {
        // The paused flag is set before super.onResume, so any callbacks during resume see the
        // fullscreen state.
        PlaybackController.getInstance().setPaused(isFullscreen);
        super.onResume();
        if (lessonDetail != null) {
            updateSpeechInput();

            videoDisplayView.restartDisplay();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Clearing the queue first stops a pending message 1 from joining the room, and stops a
        // pending stopVoicingDelayed runnable from touching the nulled rtcEngine.
        delayHandler.removeCallbacksAndMessages(null);
        if (rtcEngine != null) {
            rtcEngine.destroy();
            rtcEngine = null;
        }

        //释放VideoView
        videoDisplayView.release();
        PlaybackController.getInstance().unSubscribeListener(this);
        liveStatusTracker.clearListeners();
        LiveScheduleManager.getInstance().removeListener(this);
        ImGroupManager.getInstance().removeListener(this);

        // Only an ongoing live lesson owns the chat room and voice state, so only then are the
        // singletons released.
        if (isLiveVideo) {
            ChatRoomMessageManager.getInstance().release();
            VoiceStateManager.getInstance().reset();
        }
        if (pagerAdapter != null) pagerAdapter.reset();
        if (questionViewManager != null) questionViewManager.destroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The back key is always consumed and routed through handleBackPress, so fullscreen and
        // voicing are handled before the activity closes.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                handleBackPress();
                return true;

            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    private void handleBackPress() {
        // Fullscreen exits first; a second back press then handles voicing, and only after that
        // does the screen close normally. While voicing, closing waits for the confirm dialog.
        if (isFullscreen) {
            exitFullscreen();
        } else if (VoiceStateManager.getInstance().isVoicing()){
            showConfirmDialog(new ConfirmListener() {
                @Override
                public void onConfirm() {
                    stopVoicing();
                    finish();
                }
            });
        } else
            onBackPressed();
    }

    @Override
    protected String getTitleBarTitle() {
        return getString(2131756605);
    }

    @Override
    protected void initTitleBar() {

        super.initTitleBar();

        StatusBarUtil.statusBarLightMode(this);
    }

    @Override
    protected int getContentViewResId() {
        return 2131492939;
    }

    protected void showLoginDialog(String reason) {
        CommonDialogs.showTextDialog(this, getResources().getString(2131755807),
                reason,
                getResources().getString(R.string.cancel),
                getResources().getString(2131756063),
                new ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        Intent intent = new Intent(BaseIMVideoActivity.this, LoginActivity.class);
                        // PlayerUtils.flag is the request code that onActivityResult checks before
                        // resetting the chat for the new login.
                        startActivityForResult(intent, PlayerUtils.flag);
                    }
                });
    }

    @Override
    protected void onFirstLaunch() {
        // A due study-record upload is triggered only when a lesson is already loaded.
        if (lessonDetail != null)
            ServiceManager.getService(StudyRecordManager.class).uploadIfDue();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {

        // Nothing is saved before the schedule loads. A missing lesson is saved as "", which
        // readIntentExtras treats as absent, so the intent's id is used. The fragment tags let
        // restoreState detach the old pager fragments on recreation.
        if (liveScheduleDetail != null) {
            outState.putString("savedInstanceStateLessonId", lessonDetail == null ? "" : lessonDetail.getId());
            outState.putStringArrayList("fragTagList", LessonHelper.buildPagerTags(2131297513, fragTitles.length));
        }

        super.onSaveInstanceState(outState);
    }

    @Override
    public void onVideoSizeChanged(int width, int height) {
        // A zero width would make the division meaningless, so the callback is ignored. For
        // example, 1280x720 gives 720/1280 = 0.5625.
        if (width == 0) {
            return;
        }

        this.videoAspectRatio = height / (float) width;

        // In fullscreen the player is MATCH_PARENT, so the resize waits for exitFullscreen, which
        // applies the stored ratio.
        if (!isFullscreen) {
            resizePlayerLayout();
        }
    }

    protected void selectPage(int position) {
        viewPager.setCurrentItem(position);
        // Assigning currentPage before updateSpeechInput is what makes the speech input follow the
        // new page.
        currentPage = position;
        updateSpeechInput();
    }

    protected void showEmptyTips(String message) {
        videoEmptyView.setVisibility(View.VISIBLE);
        videoEmptyTips.setText(message);
    }

    protected BaseScheduleDetailFrag scheduleDetailFrag;

    private void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState == null) return;

        savedLessonId = savedInstanceState.getString("savedInstanceStateLessonId");
        // Detaches fragments restored by the system, using the tags saved in onSaveInstanceState,
        // so the pager adapter can create its own.
        LessonHelper.detachFragments(this, savedInstanceState.getStringArrayList("fragTagList"));
    }

    @Override
    public void onLoaded(final LiveScheduleDetailResponse response) {
        // Only the first success is applied, and later responses are ignored. initQuestionLayout
        // runs before the subclass hooks because setupLesson and attachQuestionView need
        // questionViewManager.
        if (liveScheduleDetail == null) {
            hideProgress();
            liveScheduleDetail = response;

            /**初始化直播问卷*/
            initQuestionLayout();

            setupLiveLayout();
            setupPlaybackLayout();
        }
    }

    /**
     * Called once, right after the first schedule response, to build the live part and the
     * recorded part of the screen.
     */
    protected abstract void setupLiveLayout();
    protected abstract void setupPlaybackLayout();

    @Override
    public void onFailed(boolean isNoData, String errorReason) {
        // Errors are shown only if no schedule has loaded yet. No-data takes priority, then a
        // network problem, and anything else is reported as an API error.
        if (liveScheduleDetail == null) {
            hideProgress();

            titleBar.setVisibility(View.VISIBLE);
            if (isNoData) {
                errorMsgComponent.onNoData(errorReason);
            } else if (isNetworkError()) {
                errorMsgComponent.onNetError();
            } else {
                errorMsgComponent.onApiError(errorReason);
            }
        }
    }

    @Override
    public void showError(String errorReason) {
        // Does nothing until scheduleDetailFrag is set. Otherwise it pauses playback, hides both
        // tab bars, shows the empty tip and forwards the reason to the fragment.
        if (scheduleDetailFrag != null) {
            videoDisplayView.pausePlayback();
            recordVideoTabContainer.setVisibility(View.GONE);
            magicIndicator.setVisibility(View.GONE);
            showEmptyTips(getString(2131756974));
            scheduleDetailFrag.showError(errorReason);
        }
    }

    protected LessonDetailResponse findLessonById(List<LessonDetailResponse> lessonList, String lessonId) {
        // With an empty id, this returns the first lesson that is living or abnormally living.
        // Otherwise it returns the first lesson whose id matches. For example, id "" with [ended,
        // living] returns the second lesson, and null is returned when nothing matches.
        for (LessonDetailResponse lessonDetail: lessonList) {
            if (TextUtils.isEmpty(lessonId) && (lessonDetail.isLiving() || lessonDetail.isLivingAbnormal())
                    || !TextUtils.isEmpty(lessonId) && lessonId.equals(lessonDetail.getId())) {
                return lessonDetail;
            }
        }
        return null;
    }

    @Override
    public void showLesson(final LessonDetailResponse lesson) {
        // While voicing, the requested lesson is not shown. Confirming only stops voicing, so the
        // user must select the lesson again.
        if (VoiceStateManager.getInstance().isVoicing()) {
            showConfirmDialog(new ConfirmListener() {
                @Override
                public void onConfirm() {
                    stopVoicing();
                }
            });
        }else {

            // Order matters. The old lesson's records are flushed first. onLessonSelected must set
            // lessonDetail and isLiveVideo before setupPlayer and setupLesson read them.
            // The watch report then starts for the new lesson.
            endLessonReport();
            mDanmuContainerView.clear();
            imFragment.clearMessages();
            onLessonSelected(lesson);
            setupPlayer();
            setupLesson(lesson);
            recordLessonWatch();
            // IM connects only for live lessons, after onLessonSelected has recomputed
            // isLiveVideo.
            if (lesson.isLiveVideo()) imFragment.connectIm(isLiveVideo, lesson.getImInfo());
        }
    }

    public void onLessonSelected(LessonDetailResponse lesson) {

        releaseVoicing();
        lessonDetail = lesson;
        isLiveVideo = lessonDetail.isLiveVideo() && !lessonDetail.isTranscodeSuccess();
        // An empty chatRoomId is what setupLesson uses to tell a live lesson without a chat room.
        chatRoomId = lessonDetail.getImInfo() == null ? "" : lessonDetail.getImInfo().getChatRoomId();

        registerPlaybackListener();
    }

    private void setupLesson(LessonDetailResponse lesson) {

        // The interaction tab and question state are cleared first, so nothing from the previous
        // lesson shows before the new list arrives.
        pagerAdapter.setTitleVisibility(2, false);
        questionViewManager.reset();

        if (lesson.isLiveVideo()) {//直播
            recordVideoTabContainer.setVisibility(View.GONE);
            magicIndicator.setVisibility(View.VISIBLE);
            selectPage(0);

            // Without a chat room the interaction list is reset. An ongoing live lesson starts
            // live questions, and a transcoded live lesson loads its interactions by chat room id
            // and begin time.
            if (TextUtils.isEmpty(chatRoomId)) { // 清除切换课程前的历史数据
                interactionListFrag.resetData();
            } else if (isLiveVideo) {
                questionViewManager.start();
            } else {
                interactionListFrag.setLessonInfo(chatRoomId, lesson.getLiveBeginTime());
            }

            attachQuestionView();
        } else {// 录播

            // Recorded lessons open on page 1 and show the recorded tab bar in place of the
            // indicator.
            selectPage(1);

            recordVideoTabContainer.setVisibility(View.VISIBLE);
            magicIndicator.setVisibility(View.GONE);
        }
    }

    @Override
    public void onHeightChanged(int bottomHeight) {
        // For example, a baseline of 120 and a later report of 920 gives 800 pixels of bottom
        // padding. Negative offsets are ignored, and padding is applied only while the speech bar
        // is visible.
        if (initialVoiceY == -1)
            initialVoiceY = bottomHeight;
        int paddingBottom = bottomHeight - initialVoiceY;
        if (mSpeechContainer.getVisibility() == View.VISIBLE) {
            if (paddingBottom >= 0) {
                mSpeechContainer.setPadding(0, 0, 0, paddingBottom);
            }
        }
    }

    @Override
    public void onStateChanged(int state) {
        switch (state) {
            case 80:

                if (liveScheduleDetail == null) {
                    return;
                }
                // buildLiveStatusRequest dereferences liveScheduleDetail, hence the guard above. The
                // view is null-checked because the callback may run after the query returns.
                LiveStatusHelper.queryLiveStatus(buildLiveStatusRequest(), (nextLatestTime, statusLiveLessonId) -> {

                    // The query answers asynchronously, so the player may already be gone when
                    // this runs.
                    if (videoDisplayView != null)
                        videoDisplayView.setVideoSize(nextLatestTime, statusLiveLessonId);

                    // For this exact pair of returned values, the voicing widgets are hidden and
                    // the study records are flushed.
                    if (nextLatestTime == 0 && statusLiveLessonId == 3) {
                        updateVoicingVisibility(false);
                        endLessonReport();
                    }
                });
                break;
            case 2:
                // Code 2 enters fullscreen, and code 37 below takes the same path as the back key.
                enterFullscreen();
                break;
            case 37:
                handleBackPress();
                break;
            case 5:
                if (mDanmuContainerView != null) {
                    // Code 5 keeps the danmu scroll speed matched to the playback speed.
                    mDanmuContainerView.updateSpeed(PlaybackController.getInstance().getSpeed());
                }
                break;
            case 67:

                if (mDanmuContainerView == null) {
                    break;
                }

                // Code 67 rebases danmu timing to the current position only for type-2 displays
                // (non-live URLs). Code 71 below restarts timing from 0 for any display.
                if (videoDisplayView.getCurrentDisplayType() == 2) {
                    mDanmuContainerView.setBaseLineTime(videoDisplayView.getCurVideoMillisecond());
                    mDanmuContainerView.setPlayStatus(1);
                    if (isPlayerReady()) {
                        // The danmu layer shows only when the config is enabled and the player is
                        // fullscreen. For example, enabled but in portrait means GONE.
                        mDanmuContainerView.setVisibility(!playerController.getConfig().isEnabled() || !isFullscreen ?
                                View.GONE : View.VISIBLE);
                    }
                }
                break;
            case 71:

                if (mDanmuContainerView == null) {
                    break;
                }
                mDanmuContainerView.setBaseLineTime(0L);
                mDanmuContainerView.setPlayStatus(1);
                if (isPlayerReady()) {
                    mDanmuContainerView.setVisibility(!playerController.getConfig().isEnabled() || !isFullscreen ?
                            View.GONE : View.VISIBLE);
                }
                break;
            case 8:
                mDanmuContainerView.setVisibility(View.VISIBLE);
                break;
            case 9:
                mDanmuContainerView.setVisibility(View.GONE);
                break;
            case 72:

                if (mDanmuContainerView != null && videoDisplayView.getCurrentDisplayType() == 2) {
                    mDanmuContainerView.setBaseLineTime(videoDisplayView.getCurVideoMillisecond());
                }
                break;
            case 70:
                if (mDanmuContainerView != null) {
                    mDanmuContainerView.setVisibility(View.GONE);
                }
                // Code 70 hides the danmu layer and also closes the lesson's study report.
                endLessonReport();
                break;
            case 68:
                if (mDanmuContainerView != null) {
                    mDanmuContainerView.setPlayStatus(0);
                }
                break;
        }
    }

    /**
     * 构建直播状态查询请求
     */
    protected LiveStatusRequest buildLiveStatusRequest() {
        LiveStatusRequest request = new LiveStatusRequest();
        request.setSchoolId(liveScheduleDetail.getSchoolId());
        request.setScheduleId(liveScheduleDetail.getId());
        // Sends a null lesson id when no lesson has been shown yet.
        request.setLiveLessonId(lessonDetail == null ? null : lessonDetail.getId());
        return request;
    }

    private void startVoicingApply(ChatRoomMessage.ChatMessageFromDetail fromDetail) {
        VoiceStateManager.getInstance().startConnecting(fromDetail);
        mIMVoicingView.setVoiceConnecting(fromDetail);

        // The room is joined 2 s later through message 1, which also starts the 10 s timeout.
        delayHandler.sendEmptyMessageDelayed(1, 2000L);
    }

    private void joinRtcRoom() {
        // The room is joined only after microphone permission is granted. If it is refused, the
        // timeout still fires, but stopVoicing tears down nothing because voicing never began.
        PermissionDialogs.requestPermissions(this, recordAudioPermissions,
                () -> rtcEngine.joinRoom(lessonDetail.getRtcRoomToken()));
    }

    @Override
    public void onRoomMessage(final int code, final ChatRoomMessage message) {

        switch (code) {

            case 1:
                NotificationBody body = message.getNotificationBody();
                // A closed room is marked and shut down. Any other room update re-applies chat and
                // voice permissions.
                if (body != null && body.isChatRoomUpdate()) {
                    if (body.isChatRoomClosed()) {
                        ChatRoomMessageManager.getInstance().markRoomClosed();
                        onChatRoomClosed();
                    } else {
                        applyNotification(body);
                    }
                }
                break;

            case 9:
                ChatRoomMessage.ChatMessageFromDetail messageFromDetail = message.getFromDetail();
                if (messageFromDetail == null)
                    return;

                // The manager's status is cleared before every code-9 voice message, whatever its
                // status.
                ChatRoomMessageManager.getInstance().clearStatus();
                switch (message.getStatus()) {

                    case 1:
                        // Only the current user's own successful request marks it pending.
                        if (messageFromDetail.getUserId() == UserManager.getInstance().getUserId()) {
                            showToast("举手成功");
                            VoiceStateManager.getInstance().setPending(true);
                            mIMVoicingView.setMyVoiceApplyStatus(true);
                        }
                        break;

                    case 0:
                        // A stop for the session being voiced ends it, tearing down RTC if
                        // connected or only clearing the detail if not. A stop for another session
                        // withdraws only this user's own pending request.
                        if (VoiceStateManager.getInstance().isCurrentSession(messageFromDetail.getSessionId())) {
                            if (VoiceStateManager.getInstance().isVoicing()) {
                                VoiceStateManager.getInstance().setPending(false);
                                stopVoicingDelayed("老师已终止发言");
                            } else {
                                showToast("发言结束");
                                VoiceStateManager.getInstance().clearDetail();
                                mIMVoicingView.showIdleState();
                            }
                        } else {
                            if (messageFromDetail.getUserId() == UserManager.getInstance().getUserId() &&
                                    VoiceStateManager.getInstance().isPending() &&
                                    VoiceStateManager.getInstance().isPending()) {
                                showToast("已取消举手");
                                VoiceStateManager.getInstance().setPending(false);
                                mIMVoicingView.setMyVoiceApplyStatus(false);
                            }
                        }
                        break;

                    case 2:
                        if (messageFromDetail.getUserId() == UserManager.getInstance().getUserId()) {
                            // Only the user who was accepted starts connecting. Other users ignore
                            // status 2.
                            startVoicingApply(messageFromDetail);
                        }
                        break;

                    case 3:
                        // When the RTC room is already connected, this cancels the 10 s timeout
                        // and mutes the live stream so the voiced audio is heard alone. The
                        // voicing user is recorded either way.
                        if (VoiceStateManager.getInstance().isVoicing()) {
                            delayHandler.removeMessages(2);
                            setVoicingUser(messageFromDetail);
                            videoDisplayView.setLiveMuted(true);
                        } else {
                            setVoicingUser(messageFromDetail);
                        }
                        break;
                }
                break;

            case 4:
                IMIQBody iqBody = message.getIQBody();
                if (iqBody != null) {
                    ChatRoomMessage.ChatMessageFromDetail user = iqBody.getVoicingUser();
                    // Someone else's voicing is shown only while this user is not voicing. The
                    // raise-hand count updates in every case.
                    if (user != null && !VoiceStateManager.getInstance().isVoicing()) {
                        setVoicingUser(user);
                    }
                    mRaiseHandCount.setText(ResourceUtils.getFormattedString(2131756048,
                            iqBody.getRequestingUserCount()));
                }
                break;

            case 8:
                // If a hand-raise was pending before voicing was allowed, it is re-sent here.
                isVoicingAllowed = true;
                if (VoiceStateManager.getInstance().isPending()) {
                    ChatRoomMessageManager.getInstance().setVoiceEnabled(true);
                    mIMVoicingView.setMyVoiceApplyStatus(true);
                }
                updateSpeechInput();
                break;

            case 3:
                GroupChatBody body1 = message.getGroupChatBody();
                // Only messages with time 0 are added as live danmu. Messages with a timestamp
                // arrive as history through onMessagesLoaded.
                if (body1 != null && body1.getTime() == 0) {
                    mDanmuContainerView.addLiveDanmu(toDanmuItem(message));
                }
                break;
        }
    }

    private void applyNotification(NotificationBody body) {
        boolean allowChat = body.isAllowChat();
        ChatRoomMessageManager.getInstance().setChatDisabled(!allowChat);
        // Chat permission sets the manager's disabled flag, the hint and the input's focusability
        // together.
        mSpeechContent.setHint(allowChat ? 2131755387 : 2131755386);
        mSpeechContent.setFocusable(allowChat);
        mSpeechContent.setFocusableInTouchMode(allowChat);

        boolean allowRequestVoice = body.isAllowRequestVoice();
        // The toast appears only when the voice setting changes from the previous notification,
        // never on the first one.
        if (lastNotification != null && allowRequestVoice != lastNotification.isAllowRequestVoice())
            showToast(ResourceUtils.getString(allowRequestVoice ? 2131755851 : 2131755850));

        // Disallowing voice requests resets the count to 0 and withdraws this user's pending
        // request.
        if (!allowRequestVoice) {
            mRaiseHandCount.setText(ResourceUtils.getFormattedString(2131756048, 0));
            VoiceStateManager.getInstance().setPending(false);
            mIMVoicingView.setMyVoiceApplyStatus(false);
        }

        lastNotification = body;
        updateVoicingVisibility(allowRequestVoice);
    }

    private void onChatRoomClosed() {
        mSpeechContent.setFocusable(false);
        mSpeechContent.setFocusableInTouchMode(false);
        // Resetting the chat room manager here affects every reader of the singleton, including
        // the player's LiveCapability callbacks.
        ChatRoomMessageManager.getInstance().reset();
        showToast(getString(2131755383));
        stopVoicing();
    }

    private void updateVoicingVisibility(boolean enabled) {
        mIMVoicingView.setVisibility(enabled ? View.VISIBLE : View.GONE);
        mRaiseHandCount.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    private void setVoicingUser(ChatRoomMessage.ChatMessageFromDetail message) {
        // Stored in the singleton and shown in the widget. VoiceStateManager.isCurrentSession is
        // checked against the stored detail when a stop arrives.
        VoiceStateManager.getInstance().setDetail(message);
        mIMVoicingView.setVoicing(message);
    }

    @Override
    public void onMessagesLoaded(List<ChatRoomMessage> messageList, String nextPageId) {
        // An empty page leaves the existing danmu in place. A non-empty page replaces all of it.
        if (!ListUtil.isEmpty(messageList)) {
            mDanmuContainerView.clear();
            mDanmuContainerView.addDanmu(toDanmuItems(messageList).toArray(new BaseDanmuItem[]{}));
        }
    }

    private List<BaseDanmuItem> toDanmuItems(List<ChatRoomMessage> messageList) {
        // Only messages with a group-chat body become danmu. Each keeps its message time as the
        // shot time, so it replays at that point in the video.
        List<BaseDanmuItem> danmuItems = new ArrayList<>();
        for (ChatRoomMessage message : messageList) {
            if (message.getGroupChatBody() != null) {
                BaseDanmuItem danmuItem = toDanmuItem(message);
                danmuItem.setShotTime(message.getTime());
                danmuItems.add(danmuItem);
            }
        }
        return danmuItems;
    }

    private BaseDanmuItem toDanmuItem(ChatRoomMessage message) {

        BaseDanmuItem danmuItem = new ScrollTextDanmuItem(this, message.getGroupChatBody().getText());
        // Marked as the user's own when the sender's id equals the current user's id. A missing
        // sender counts as someone else.
        danmuItem.setBySelf(message.getFromDetail() != null &&
                UserManager.getInstance().getUserId() == message.getFromDetail().getUserId());

        return danmuItem;
    }
}
