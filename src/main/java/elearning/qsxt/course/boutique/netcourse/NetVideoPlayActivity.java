/*
 * Plays the videos of one chapter level of a network course full screen, with previous/next arrows
 * and a collapsible catalog tree for jumping between videos. onCreate reads the course, chapter
 * index and starting video id from the intent and configures the player. It then builds the
 * catalog and starts the first video at its saved resume position. Every switch or exit first
 * reads the player's current second, adjusts it near the end of the video, stores it as course
 * progress and uploads a study record before the next step runs. Player events reach
 * onStateChanged as integer states, and page-stay time is measured between onStart and onStop.
 */
package elearning.qsxt.course.boutique.netcourse;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obrario.libcommon.utils.ListUtil;
import com.obrario.video.view.VideoDisplayView;

import com.obrario.libbase.bll.ServiceManager;
import media.session.PlaybackController;

import elearning.SchedulerHelper;
import elearning.api.ElearningRemoteApi;
import elearning.bean.request.GetShareInfoRequest;
import elearning.bean.request.StudyRecordUpload;
import elearning.bean.response.GetShareInfoResponse;
import elearning.bean.response.NetworkCourseResTree;
import elearning.disposable.R;
import elearning.qsxt.adapter.CourseTreeAdapter2;
import elearning.qsxt.common.analytics.PageRegistry;
import elearning.qsxt.common.analytics.PageTracker;
import elearning.qsxt.common.framwork.activity.BasicActivity;
import elearning.qsxt.common.studyrecord.StudyRecordManager;
import elearning.qsxt.course.boutique.netcourse.progress.NetworkCourseProgress;
import elearning.qsxt.course.coursecommon.model.CourseClassManager;
import com.obrario.libcommon.dialog.fragment.BaseDialogFragment;
import elearning.qsxt.discover.view.ShareDialog;
import elearning.qsxt.qiniu.PlaybackPolicy;
import elearning.qsxt.utils.CourseStudyTimer;
import elearning.qsxt.utils.analytics.BiEventBuilder;
import elearning.qsxt.utils.analytics.CrashLogger;
import elearning.qsxt.utils.view.tree.base.listener.OnTreeClickListener;
import elearning.qsxt.utils.view.tree.base.node.TreeNode2;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers itself with the shared PlaybackController in initData, so player events such as back,
 * catalog and share requests arrive through onStateChanged rather than through its own views.
 */
public class NetVideoPlayActivity extends BasicActivity implements PlaybackController.StateListener {

    VideoDisplayView videoDisplayView;
    public ImageView videoPrevious;
    public ImageView videoNext;
    RelativeLayout videoCategoryContainer;
    RecyclerView videoCategoryRecyclerView;
    RelativeLayout errorContainer;
    TextView mErrorText;
    TextView mErrorBtn;

    /**
     * Per-course progress store: supplies the chapter tree, the videos of a level and resume
     * positions, and records watched seconds.
     */
    private NetworkCourseProgress courseProgress;

    /**
     * The video now playing; it stays the old video until playVideo assigns the new one, which
     * saveWatchedTime relies on when a switch is made.
     */
    private NetworkCourseResTree.Video currentVideo;
    /**
     * 某一级章节先的视频集合
     */
    private List<NetworkCourseResTree.Video> videoList;
    /**
     * Handed to the player once in initData; playVideo later changes the position and mute flag on
     * this same object before each playVideo call.
     */
    private PlaybackPolicy playerSettings;

    private CourseTreeAdapter2 courseTreeAdapter;
    /**
     * 某一级章节树型集合
     */
    private List<TreeNode2<NetworkCourseResTree>> categoryTrees = new ArrayList<>();

    /**
     * Set while back() waits for the asynchronous current-second callback, so a second back
     * request during that wait is ignored.
     */
    private boolean exiting = false;

    /**
     * 学习记录相关
     */
    private int studyContentType;

    /**
     * Set in onStart and read in onStop to add the visible time to the course study timer.
     */
    private long startNanoTime;

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_net_video;
    }

    @Override
    protected void initTitleBar() {
        //取消父类默认override Activity title bar
    }

    @Override
    protected void onFirstLaunch() {
        super.onFirstLaunch();
        // Asks the study record service to upload only if an upload is due.
        ServiceManager
                .getService(StudyRecordManager.class)
                .uploadIfDue();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen on while this activity's window is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The order matters: initData fills courseProgress, categoryTrees and videoList, which
        // initCategoryTree and loadCurrentVideo both read.
        initData();
        initCategoryTree();
        loadCurrentVideo();
    }

    @Override
    protected void onStopCleanup() {
        super.onStopCleanup();
        //创建记录游标
        ServiceManager
                .getService(StudyRecordManager.class)
                .createRecord(videoDisplayView.getCurVideoSecond());
    }

    private void readContentType() {
        int contentType = getIntent().getIntExtra("studyRecordContentType", 0);
        // A missing or non-positive extra falls back to 61; for example an intent without the
        // extra yields 0 and so 61.
        studyContentType = contentType > 0 ? contentType : 61;
    }

    private void initData() {
        PlaybackController.getInstance().subscribeListener(this);
        readContentType();
        String courseId = getIntent().getStringExtra("courseId");
        this.courseProgress = NetworkCourseProgress.getInstance(courseId);

        int videoCategoryIndex = getIntent().getIntExtra("videoCategoryIndex", 0);

        // Both lists come from the same chapter index, so catalog entries and the previous/next
        // order cover the same level.
        this.categoryTrees = courseProgress.getChildNodes(videoCategoryIndex);
        this.videoList = courseProgress.getLevelVideos(videoCategoryIndex);

        playerSettings = new PlaybackPolicy();
        // Starts muted; playVideo recomputes the mute flag for every video it starts.
        playerSettings.setMuted(true);
        playerSettings.setFullScreen(true);
        //设置视频列表循环播放逻辑
        playerSettings.setLooping(!ListUtil.isEmpty(categoryTrees));
        playerSettings.setControls(false);

        // Must run after all the settings above are applied.
        videoDisplayView.init(this, playerSettings);
    }

    private void initCategoryTree() {
        // With no catalog nodes the adapter is never created, which is why onStateChanged checks
        // courseTreeAdapter for null.
        if (ListUtil.isEmpty(categoryTrees)) {
            return;
        }
        courseTreeAdapter = new CourseTreeAdapter2(categoryTrees);
        videoCategoryRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        courseTreeAdapter.setOnTreeClickedListener(new OnTreeClickListener<NetworkCourseResTree>() {
            @Override
            public void onTreeClicked(View view, TreeNode2<NetworkCourseResTree> node) {
                NetworkCourseResTree treeData = node.getData();
                // Folders only expand or collapse; leaves of type 1 are played, and any other leaf
                // type only shows a toast.
                if (treeData.isFolder()) {
                    courseTreeAdapter.toggleExpand(view, node);
                } else {
                    NetworkCourseResTree t = treeData;
                    if (t.getType() == 1) {
                        // Compares by id so choosing the video already playing does not restart it
                        // or save progress.
                        if (currentVideo.getId().equals(t.getVideo().getId())) {
                            showToast(getString(R.string.tip_current_playing));
                        } else {
                            hideCategoryPanel();
                            // The index comes from videoList; if the chosen video is not in that
                            // list it is -1, which greys the previous arrow and leaves next
                            // enabled.
                            playVideoAt(currentVideo, t.getVideo(), videoList.indexOf(t.getVideo()));
                        }
                    } else {
                        showToast(getString(R.string.tip_non_video_item));
                    }
                }
            }
        });

        videoCategoryRecyclerView.setAdapter(courseTreeAdapter);
        // Refreshes the list after the adapter is attached.
        courseTreeAdapter.notifyDataSetChanged();
    }

    /**
     * Shares the current video itself, with content type 6 and the video id.
     */
    private GetShareInfoRequest buildContentShareRequest() {
        GetShareInfoRequest request = new GetShareInfoRequest();
        request.setContentType(6);
        request.setContentId(currentVideo.getId());
        return request;
    }

    /**
     * Shares the default catalog of the default school with content type 18 instead of a single
     * video; used only when isSpecialContentType is true.
     */
    private GetShareInfoRequest buildVideoShareRequest() {
        GetShareInfoRequest request = new GetShareInfoRequest();
        request.setContentId(CourseClassManager.getInstance().getDefaultCatalogId());
        request.setSchoolId(CourseClassManager.getInstance().getDefaultSchoolId());
        request.setContentType(18);
        return request;
    }

    /**
     * Shows or hides both arrows together; states 38 and 39 call it.
     */
    private void setNavigationVisible(boolean visible){
        videoPrevious.setVisibility(visible ? View.VISIBLE: View.GONE);
        videoNext.setVisibility(visible ? View.VISIBLE: View.GONE);
    }

    /**
     * dir is -1 for previous and 1 for next. Example: with three videos and the current one at
     * index 2, next gives index 3, which is past the end, so only a toast is shown and nothing
     * plays.
     */
    private void switchVideo(int dir){
        if(ListUtil.isEmpty(videoList)||currentVideo==null){
            return;
        }

        int index = videoList.indexOf(currentVideo)+dir;
        if(index<0){
            showToast(getString(R.string.tip_last_one));
            return;
        }
        if(index>videoList.size()-1){
            showToast(getString(R.string.tip_next_one));
            return;
        }
        playVideoAt(currentVideo,videoList.get(index),index);
    }

    public void hideCategoryPanel() {
        videoCategoryContainer.setVisibility(View.GONE);
    }

    /**
     * Click target for the four views wired by the view binding.
     */
    public void clickView(View view){
        switch (view.getId()){
            case R.id.video_previous:
                switchVideo(-1);
                break;
            case R.id.video_next:
                switchVideo(1);
                break;
            case R.id.error_mbtn:
                // Retry only reloads when there is no network error; otherwise it just repeats the
                // network hint.
                if(isNetworkError()){
                    showToastRes(R.string.str_network_exception_retry);
                }else{
                    loadCurrentVideo();
                }
                break;
            case R.id.video_category_container:
                hideCategoryPanel();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the player after the superclass has finished its own destroy handling.
        videoDisplayView.release();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Consumes the back key so the activity finishes only after progress has been saved
            // inside back().
            back();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
        videoDisplayView.pausePlayback();
    }

    @Override
    protected void onResume() {
        // Resumes playback before the superclass onResume runs, and only when paused is set.
        if(paused){
            videoDisplayView.play();
        }
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();

        BiEventBuilder enterPage = PageTracker.getInstance().buildEnterEvent(
                PageRegistry.getPageName(NetVideoPlayActivity.class.getName()), this);
        if (enterPage != null) {
            enterPage.setPrimaryCategory(getIntent().getStringExtra("primaryCategory"));
            enterPage.setSecondCategory(getIntent().getStringExtra("secondCategory"));
            // The enter event is sent only when the tracker builds one for this page name.
            CrashLogger.release(enterPage);
        }
        startNanoTime = System.nanoTime();

    }

    @Override
    protected void onStop() {
        super.onStop();
        BiEventBuilder stayPage = PageTracker.getInstance().buildStayEvent(
                PageRegistry.getPageName(NetVideoPlayActivity.class.getName()), this);
        if (stayPage != null) {
            stayPage.setPrimaryCategory(getIntent().getStringExtra("primaryCategory"));
            stayPage.setSecondCategory(getIntent().getStringExtra("secondCategory"));
            CrashLogger.release(stayPage);
        }
        if(CourseStudyTimer.isCourseActive()){
            // Converts nanoseconds to seconds rounded to nearest; for example 2.6e9 ns gives 2.6 +
            // 0.5 = 3.1, cast to 3.
            long duration = (long)((System.nanoTime() - startNanoTime) / 1000f / 1000f / 1000f + 0.5f);
            CourseStudyTimer.addDuration(duration);
        }
    }

    public void showErrorState(){
        errorContainer.setVisibility(View.VISIBLE);
        // Picks the network hint when the network fails and the generic load failure text
        // otherwise.
        mErrorText.setText(getString(isNetworkError() ? R.string.str_network_exception_retry : R.string.str_load_course_list_failed));
        // Retry is hidden when the level has no videos, since reloading would find nothing to
        // play.
        mErrorBtn.setVisibility(ListUtil.isEmpty(videoList)?View.GONE : View.VISIBLE);
    }

    private void back() {
        if (exiting) {
            return;
        }
        exiting = true;
        // Everything after reading the position runs in the callback, so the save, the uploads and
        // finish all use the same second value.
        videoDisplayView.getCurrentSecond(_time -> {
            int time = _time;
            if(currentVideo!=null){
                time = adjustResumePosition(currentVideo, time);
            }
            saveWatchedTime(time);

            // Cleared before finish, so another back request is accepted again once this callback
            // has run.
            exiting = false;
            //上传学习记录
            ServiceManager
                    .getService(StudyRecordManager.class)
                    .uploadRecord(time);

            // Sends the record for this video first, then whatever remains pending in the service.
            ServiceManager
                    .getService(StudyRecordManager.class)
                    .uploadAllPending();

            finish();
        });
    }

    private void saveWatchedTime(long watchedTime) {
        // A zero or negative time is ignored, so nothing is recorded and the result is not set to
        // OK.
        if (watchedTime > 0) {
            setResult(RESULT_OK);
            courseProgress.recordProgress(currentVideo, watchedTime);// 观看进度
        }
    }

    /**
     * positions close to the end of the video count as the whole duration
     * @param video the video
     * @param position the watched position in seconds
     * @return adjusted position
     */
    private int adjustResumePosition(NetworkCourseResTree.Video video, int position){
        // Duration is stored in milliseconds and turned into whole seconds here; 0 becomes 1 so
        // the division below always has a non-zero divisor. Example: 600000 ms is 600 s; position
        // 590 leaves 10 s (< 20) and 590/600 = 0.98 (> 0.9), so 600 is returned. Position 500
        // leaves 100 s and stays 500.
        int duration = (int) (video.getDuration()/1000L);
        duration = duration!=0?duration:1;
        boolean tooShort = duration-position>=20;
        boolean tooLong = (float)position/duration>0.9f;
        // The full duration is returned only when under 20 seconds remain and more than 90% has
        // been watched; otherwise the position is returned unchanged.
        return tooShort || !tooLong? position:duration;
    }

    private void playVideoAt(NetworkCourseResTree.Video lastVideo, NetworkCourseResTree.Video currentVideo,int videoPosition){
        // Arrows turn grey at the ends of videoList before the switch starts, using the new
        // video's index.
        videoPrevious.setImageResource(videoPosition>0? R.drawable.ic_video_previous: R.drawable.ic_video_previous_gr);
        videoNext.setImageResource(videoPosition<videoList.size()-1? R.drawable.ic_video_next: R.drawable.ic_video_next_gr);
        // The position read here still belongs to lastVideo, and this.currentVideo still points at
        // it, so saveWatchedTime stores progress for the video being left.
        videoDisplayView.getCurrentSecond(_time -> {
            int time = _time;
            if(lastVideo!=null){
                time = adjustResumePosition(lastVideo, time);
            }
            //记录当前视屏播放记录
            saveWatchedTime(time);
            //上传学习记录
            ServiceManager
                    .getService(StudyRecordManager.class)
                    .uploadRecord(time);

            // Starts the new video only after the old video's progress is saved and uploaded.
            playVideo(currentVideo);
        });
    }

    private void playVideo(NetworkCourseResTree.Video video){
        this.currentVideo = video;
        //从记录中取出播放进度
        final long resumeSeconds = courseProgress.getResumePosition(currentVideo);

        // Saved progress is in seconds and the player takes milliseconds; for example 75 becomes
        // 75000, and a zero or negative value starts from the beginning.
        long resumeMilliSeconds = resumeSeconds > 0 ? resumeSeconds * 1000: 0;
        playerSettings.setPosition(resumeMilliSeconds);
        // Only videos flagged as Bilibili play with sound.
        playerSettings.setMuted(!currentVideo.isBilibili());
        videoDisplayView.playVideo(currentVideo.getUrl(), currentVideo.getName());

        //学习记录
        uploadStudyRecord();
    }

    private boolean isSpecialContentType(){
        // Content type 41 switches sharing to the catalog-level request.
        return studyContentType == 41;
    }

    private void loadCurrentVideo(){
        String videoId = getIntent().getStringExtra("videoId");
        this.currentVideo =  courseProgress.getVideo(videoId);
        if(currentVideo!=null){
            // Greys the arrows at either end of the list; a video missing from videoList gives -1
            // and leaves both as they are.
            int index = videoList.indexOf(currentVideo);
            if(index == 0){
                videoPrevious.setImageResource(R.drawable.ic_video_previous_gr);
            }
            if(index == videoList.size() - 1){
                videoNext.setImageResource(R.drawable.ic_video_next_gr);
            }
            playVideo(currentVideo);
        }else {
            // An unknown video id shows the error panel instead of playing.
            showErrorState();
        }
    }

    /**
     * 学习记录新增或者更新
     */
    private void uploadStudyRecord() {
        // Without a current video there is no content id, so nothing is set.
        if (currentVideo == null) return;
        StudyRecordUpload studyRecordUpload = new StudyRecordUpload();
        studyRecordUpload.setContentId(currentVideo.getId());
        studyRecordUpload.setCourseId(getIntent().getStringExtra("courseId"));
        // Page type defaults to 1 when the intent does not carry it.
        studyRecordUpload.setPageType(getIntent().getIntExtra("page_type", 1));
        studyRecordUpload.setContentType(studyContentType);


        ServiceManager
                .getService(StudyRecordManager.class)
                .setCurrentRecord(studyRecordUpload);
    }

    @Override
    public void onStateChanged(int state) {
        switch (state){
            case 70:
                // State 70 stores the full duration as watched progress and then posts state 6 to
                // the controller.
                saveWatchedTime(videoDisplayView.getDurationSecond());
                PlaybackController.getInstance().notifyState(6);
                break;
            case 37:
                back();
                break;
            case 36:
            {
                //显示目录
                if (courseTreeAdapter != null) {
                    // Highlights the playing video in the catalog before it is shown; without an
                    // adapter only the empty container appears.
                    courseTreeAdapter.setCurrentVideoId(currentVideo.getId());
                    courseTreeAdapter.notifyDataSetChanged();
                }
                videoCategoryContainer.setVisibility(View.VISIBLE);
            }
                break;
            case 33:
                loadShareInfo();

                break;
            case 39:
                setNavigationVisible(false);
                break;
            case 38:
                setNavigationVisible(true);
                break;
            case 79:
                // State 79 uploads only if due; state 78 saves the current record.
                ServiceManager
                        .getService(StudyRecordManager.class)
                        .uploadIfDue();

                break;
            case 78:
                ServiceManager
                        .getService(StudyRecordManager.class)
                        .saveRecord();

                break;
        }
    }

    private void loadShareInfo() {
        // The progress dialog is hidden in both the success and the error callbacks.
        showProgressDialog();

        GetShareInfoRequest requestData;
        if(isSpecialContentType()){
            requestData = buildVideoShareRequest();
        }else{
            requestData = buildContentShareRequest();
        }
        ServiceManager
                .getService(ElearningRemoteApi.class)
                .getShareInfo(requestData)
                .subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
                .observeOn(SchedulerHelper.selectScheduler(AndroidSchedulers.mainThread()))
                .subscribe(r -> {
                    hideProgress();
                    if (r.isOk() && r.getData() != null) {
                        showShareDialog(r.getData());

                    } else {
                        // A server message takes priority; only when it is empty is a network or
                        // unknown error hint shown.
                        if (!TextUtils.isEmpty(r.getMessage())) {
                            showToast(r.getMessage());
                        } else {
                            showToastRes(isNetworkError() ?
                                    R.string.str_network_exception_retry :
                                    R.string.str_unknown_exception);
                        }
                    }
                }, (e) -> {
                    hideProgress();
                    showToastRes(isNetworkError() ?
                            R.string.str_network_exception_retry :
                            R.string.str_unknown_exception);
                });
    }

    private void showShareDialog(GetShareInfoResponse shareInfo) {
        BaseDialogFragment dialog = ShareDialog.newCenterShareDialog(this, shareInfo);
        // Uses the fragment manager's class name as the dialog tag.
        dialog.show(getSupportFragmentManager(), getSupportFragmentManager().getClass().getName());
    }
}
