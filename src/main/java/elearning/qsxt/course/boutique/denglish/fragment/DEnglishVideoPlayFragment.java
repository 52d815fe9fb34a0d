/*
 * Plays the first video from the fragment arguments and keeps the learner's position across
 * sessions. After the view is created, the player is built and subscribed to PlaybackController.
 * Then the arguments are read and, for signed-in users, the saved position is fetched in the
 * background before playback starts. Pausing saves the current position through
 * NewWordPresenter.saveCourse, stopping hands it to StudyRecordManager, and onStateChanged turns
 * controller states into full-screen changes, finishing the activity, pausing while hidden or an
 * evaluation dialog.
 */
package elearning.qsxt.course.boutique.denglish.fragment;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrario.libcommon.fragments.BaseFragment;
import com.obrario.libcommon.utils.DateUtil;
import com.obrario.libcommon.utils.ListUtil;
import com.obrario.video.view.VideoDisplayView;

import com.obrario.libbase.instance.InstanceCache;
import com.obrario.libbase.bll.ServiceManager;
import media.player.BasePlayer;
import media.session.PlaybackController;
import player.webview.PlayerUtils;

import elearning.SchedulerHelper;
import elearning.bean.request.StudyRecordUpload;
import elearning.bean.response.CourseVideoResponse;
import elearning.qsxt.common.EvaluationHelper;
import elearning.qsxt.common.studyrecord.StudyRecordManager;
import elearning.qsxt.common.user.UserManager;
import elearning.qsxt.course.learning.model.AnswerRecord;
import elearning.qsxt.course.newword.presenter.NewWordPresenter;
import elearning.qsxt.qiniu.PlaybackPolicy;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class DEnglishVideoPlayFragment extends BaseFragment implements PlaybackController.StateListener{

    VideoDisplayView videoDisplayView;
    TextView videoNameTv;
    TextView mPublishTimeTv;

    private int studyTime;
    private BasePlayer player;

    private String videoName;
    private String videoUrl;
    private String contentId;

    private long publishTime;
    private int knowledgeId;
    private CourseVideoResponse videoResponse;

    /**
     * Decor system-UI flags captured in onViewCreated, before any full-screen change, so that
     * state 37 can put them back after leaving full screen.
     */
    private int savedUiVisibility;
    /**
     * Decides what state 37 does: leave full screen when set, otherwise finish the activity.
     */
    private boolean fullScreen;
    /**
     * Last value from setUserVisibleHint; state 71 pauses playback only while this is false.
     */
    private boolean userVisible;

    @Override
    protected int getLayoutId() {
        return 2131493132;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //不息屏
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        savedUiVisibility = getActivity().getWindow().getDecorView().getSystemUiVisibility();

        // The player must exist before initData, because the saved position is applied to it and
        // showVideo plays through the view it was attached to.
        initPlayer();
        initData();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        userVisible = isVisibleToUser;
    }

    private void initData() {
        loadArguments();
        loadStudyProgress();
    }

    private void initPlayer() {
        player = new PlaybackPolicy();
        player.setLandscape(true);
        videoDisplayView.init(getActivity(), player);
        PlaybackController.getInstance().subscribeListener(this);
    }

    private void loadArguments() {
        List<CourseVideoResponse> videos = (List<CourseVideoResponse>) getArguments().getSerializable("knowlVideo");
        if(!ListUtil.isEmpty(videos)){
            videoResponse = videos.get(0);
        }
        // With an empty or missing list, videoResponse stays null, leaving url and name null and
        // contentId empty, so showVideo later shows nothing.
        videoUrl = videoResponse != null ? videoResponse.getUrl() : null;
        videoName = videoResponse != null ? videoResponse.getName() : null;
        contentId = videoResponse != null ? videoResponse.getId() + "" : "";

        publishTime = getArguments().getLong("publishTime");
        knowledgeId = getArguments().getInt("knolwId");
    }

    /**
     * Every path ends in showVideo. Anonymous users start at once, and signed-in users start after
     * the lookup returns a record, returns none or fails, so a failed lookup only loses the resume
     * point.
     */
    private void loadStudyProgress() {
        if(UserManager.getInstance().isAnonymous()){
            showVideo();
        }else{
            int userId = UserManager.getInstance().getUserId();
            // Uses the same user id and contentId that uploadWatchRecord saves, with io requested
            // for the load and the main thread for the result, where the views and the player are
            // touched.
            InstanceCache.getInstance(NewWordPresenter.class)
                    .loadCourse(userId, contentId)
                    .subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
                    .observeOn(SchedulerHelper.selectScheduler(AndroidSchedulers.mainThread()))
                    .subscribe(new Consumer<AnswerRecord>() {
                        @Override
                        public void accept(AnswerRecord record) throws Exception {
                            if (record != null) {
                                studyTime = record.getSpentSeconds();
                                // The saved position is in milliseconds; the player seeks to it once
                                // the video shows.
                                player.setPosition(studyTime);
                                showVideo();
                            }else{
                                showVideo();
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            showVideo();
                        }
                    });
        }
    }

    private void showVideo(){
        // Name and url must both be non-empty; otherwise nothing is shown and no study record is
        // registered.
        if (!TextUtils.isEmpty(videoName) && !TextUtils.isEmpty(videoUrl)) {
            videoNameTv.setText(videoName);
            mPublishTimeTv.setText(DateUtil.getDate(publishTime));
            videoDisplayView.playVideo(videoUrl, videoName);
            uploadStudyRecord();
        }
    }

    /**
     * Only signed-in users get a current record; saveProgress later reports the position to the
     * same StudyRecordManager service.
     */
    private void uploadStudyRecord() {
        if(!UserManager.getInstance().isAnonymous()){
            StudyRecordUpload record = new StudyRecordUpload();
            record.setKnowledgeId(knowledgeId);
            record.setContentId(contentId);
            record.setContentType(33);

            ServiceManager.getService(StudyRecordManager.class).setCurrentRecord(record);
        }
    }

    private void enterFullScreen() {
        fullScreen = true;
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) videoDisplayView.getLayoutParams();
        // Zero margins let the video fill the screen; exitFullScreen restores the top margin from
        // a dimension resource.
        params.setMargins(0, 0, 0, 0);
        videoDisplayView.setLayoutParams(params);

        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        PlayerUtils.setFullScreen(getActivity());
    }

    private void exitFullScreen() {
        fullScreen = false;
        // Restores the layout and portrait orientation only; for state 37 the caller resets the
        // decor flags afterwards.
        PlaybackController.getInstance().notifyState(7);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) videoDisplayView.getLayoutParams();
        params.setMargins(0, (int)getResources().getDimension(2131165512), 0, 0);
        videoDisplayView.setLayoutParams(params);

        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public void onDestroyView() {
        // Releases the player view and removes the listener added in initPlayer, so the controller
        // no longer holds this fragment once its view is gone.
        videoDisplayView.release();
        PlaybackController.getInstance().unSubscribeListener(this);
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        // Pausing first means the position saved next is the one where playback stopped.
        videoDisplayView.pausePlayback();
        uploadWatchRecord();
        super.onPause();
    }

    @Override
    public void onStop() {
        saveProgress();
        super.onStop();
    }

    private void saveProgress() {
        int videoCurMillis = videoDisplayView.getCurVideoSecond();
        // A position of 0 or less is not uploaded, for example before playback has begun.
        if(videoCurMillis > 0){
            ServiceManager.getService(StudyRecordManager.class).uploadRecord(videoDisplayView.getCurVideoSecond());
        }
    }

    private void uploadWatchRecord() {
        // The record puts the user id in correctCount, the current millisecond position in
        // spentSeconds and contentId in remark. loadStudyProgress reads spentSeconds back as the
        // resume point.
        if(!UserManager.getInstance().isAnonymous()) {
            AnswerRecord record = new AnswerRecord();
            record.setCorrectCount(UserManager.getInstance().getUserId());
            record.setSpentSeconds(Long.valueOf(videoDisplayView.getCurVideoMillisecond()).intValue());
            record.setRemark(contentId);

            InstanceCache.getInstance(NewWordPresenter.class).saveCourse(record);
        }
    }

    @Override
    public void onStateChanged(int state) {
        // Only states 2, 37, 71 and 70 are handled; any other state is ignored.
        switch (state){
            case 2:
                enterFullScreen();
                break;
            case 37:
                if(fullScreen){
                    exitFullScreen();
                    getActivity().getWindow().getDecorView().setSystemUiVisibility(savedUiVisibility);
                }else{
                    getActivity().finish();
                }
                break;
            case 71:
                if(!userVisible){
                    videoDisplayView.pausePlayback();
                    PlaybackController.getInstance().notifyState(7);
                }
                break;
            case 70:
                if(EvaluationHelper.isGuestUser()){
                    EvaluationHelper.showEvaluationDialog(getContext());
                }
                break;
        }
    }
}
