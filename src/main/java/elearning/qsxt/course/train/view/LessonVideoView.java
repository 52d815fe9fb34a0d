/*
 * Renders one lesson video inside a date row and routes taps to a live room, recorded playback or
 * the download control inherited from DownloadView. Layout and behaviour split on isLiving: live
 * rows show a status label, while recorded rows get a swipe delete menu and a download button. A
 * live tap must pass a network check and is then handed, together with this view, to a live-status
 * listener, which can call the public turnToLiveRoomActivity. Entering the live room writes a
 * study record and stores the video id as the last-studied live item. Horizontal drags are
 * reported to the menu listener so the owning list can track open menus.
 */
package elearning.qsxt.course.train.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrario.libbase.bll.ServiceManager;

import edu.zalteno.qsxt.R;

import elearning.bean.request.StudyRecordUpload;
import elearning.bean.response.CourseLiveResponse;
import elearning.common.utils.download.DownloadTask;
import com.obrario.libcommon.netbroadcast.NetReceiver;
import elearning.common.utils.util.DateUtil;
import elearning.common.utils.util.ToastUtil;
import elearning.qsxt.common.bll.StudyRecordService;
import elearning.qsxt.course.coursecommon.model.CourseDetailRepository;
import elearning.qsxt.course.train.listener.CheckLiveStatusListener;
import elearning.qsxt.course.train.listener.MenuVideoListener;
import elearning.qsxt.qiniu.LiveActivity;
import elearning.qsxt.qiniu.PlaybackActivity;
import elearning.qsxt.utils.localserver.msf.config.ResourceFactory;
import elearning.qsxt.utils.view.recyclerview.MenuSwipeLayout;

public class LessonVideoView extends DownloadView {

    private TextView mDelete;

    private RelativeLayout mDownContainer , contentRoot ;

    private CourseLiveResponse mVideo;
    private TextView mDuration;
    private MenuSwipeLayout mMenuSwitch;
    private MenuVideoListener menuListener;
    private LessonVideoDateView dateView;

    private TextView liveStatus;
    private CheckLiveStatusListener checkLiveStatusListener;
    private TextView mLastStudyTv;
    public LessonVideoView(LessonVideoDateView dateView, CourseLiveResponse video, DownloadTask downloadTask) {
        super(dateView.activity,video.getName(),downloadTask);
        // initView reads mVideo and dateView, so both must be assigned before it runs.
        this.mVideo = video;
        this.dateView = dateView;
        initView();
    }

    protected void initView() {
        // The live layout supplies no swipe layout, delete or download views, so those fields stay
        // null for live rows; closeMenu and openMenu check mMenuSwitch for null for this reason.
        View view = LayoutInflater.from(getContext()).inflate(mVideo.isLiving() ? R.layout.live_video_view : R.layout.lesson_video_view, this);
        if(mVideo.isLiving()){
            liveStatus = (TextView) view.findViewById(R.id.live_status);
            liveStatus.setText(mVideo.getLiveStatusName());
        }else{
            mMenuSwitch = (MenuSwipeLayout) view.findViewById(R.id.swipe_layout);
            // Deleting is allowed only once the download has finished; setDeleteValid enables it
            // later.
            mMenuSwitch.setMenuValide(isFinishDownload());
            mDelete = (TextView) view.findViewById(R.id.delete);
            mDownContainer = (RelativeLayout) view.findViewById(R.id.download_container);
            // The download control is hidden when there is nothing to download: the row is live or
            // the file is already complete.
            mDownContainer.setVisibility(noNeedForDownload() ? View.GONE : View.VISIBLE);
            mDelete.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The menu is closed before the callback so the row does not stay swiped open
                    // after a delete request.
                    mMenuSwitch.closeMenu();
                    if(menuListener != null){
                        // The callback gets the whole date group plus this video's local file
                        // path, so the listener can identify both the row and the file.
                        menuListener.onDeleteListener(dateView.lessonDateVideo, downloadTask.filePath);
                    }
                }
            });

            mDownContainer.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    clickAction();
                }
            });
        }
        mDuration = (TextView) view.findViewById(R.id.study_time);
        contentRoot = (RelativeLayout) view.findViewById(R.id.content_view);
        mLastStudyTv = (TextView) view.findViewById(R.id.last_study_tv);
        // A study time of zero hides the label, but the text is still set so it is ready if
        // visibility changes.
        mDuration.setVisibility(mVideo.getStudyTime() == 0 ? GONE : VISIBLE);
        mDuration.setText("已学习" + DateUtil.longToTimeSpan(mVideo.getStudyTime()));

        contentRoot.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                playVideo();
            }
        });

        bindView(view);
        // The id is checked for null before equals. When it matches the stored last live id, the
        // marker is shown and the title is limited to 10 ems to make room; otherwise the title may
        // use 18 ems.
        if(mVideo.getId() != null && mVideo.getId().equals(CourseDetailRepository.getInstance().getLastLiveId())) {
            mLastStudyTv.setVisibility(View.VISIBLE);
            titleTv.setMaxEms(10);
        } else{
            mLastStudyTv.setVisibility(View.GONE);
            titleTv.setMaxEms(18);
        }
        refersh();
        refreshDownLoadStateAction();
    }


    private boolean noNeedForDownload(){
        // Live videos are streamed, so they never need the download control.
        return mVideo.isLiving() || isFinishDownload();
    }

    /**
     * Live rows with status 3 stop at a toast. Other live rows go through the network and status
     * checks. Recorded rows use the inherited open.
     */
    private void playVideo(){
        if(mVideo.isLiving()){
            // 状态3：视频仍在转码
            if(mVideo.getStatus() == 3){
                ToastUtil.toast(context, "视频正在转码，请稍后查看");
            }else{
                openLiveVideo();
            }
        }else{
            open();
        }
    }

    public void openLiveVideo() {
        // Offline taps end here with a toast and never reach the live-status listener.
        if(NetReceiver.isNetworkError(context)){
            ToastUtil.toast(context, "当前无网络连接，请检查网络是否连接");
        }else{
            checkLiveStatusPlayAction();
        }
    }

    private void checkLiveStatusPlayAction(){
        // Without a listener a live tap does nothing. In LessonVideoDateView only live videos are
        // given one.
        if(checkLiveStatusListener != null){
            checkLiveStatusListener.onCkeckLiveStatusClick(this,mVideo);
        }
    }

    public void turnToLiveRoomActivity(){
        // The study record and last-studied id are written before the activity starts, so they are
        // saved even if the user leaves the live room at once.
        createStudyRecord();
        setLastStudyId();
        Intent intent = new Intent(context, LiveActivity.class);
        Bundle bundle = new Bundle();
        // The extras go inside a Bundle stored under "videoBundleTag", not as top-level intent
        // extras.
        bundle.putString("videoUrl", mVideo.getPullRtmpUrl());
        bundle.putInt("videoId", mVideo.getId());
        bundle.putString("videoName", mVideo.getName());
        intent.putExtra("videoBundleTag", bundle);
        context.startActivity(intent);
    }


    protected void setCheckLiveStatusListener(CheckLiveStatusListener checkLiveStatusListener) {
        this.checkLiveStatusListener = checkLiveStatusListener;
    }

    @Override
    public void setLastStudyId() {
        CourseDetailRepository.getInstance().setLastLiveId(mVideo.getId());
    }

    @Override
    public void createStudyRecord() {
        ServiceManager.getService(StudyRecordService.class).createStudyRecord(newStudyRecord());
    }

    private StudyRecordUpload newStudyRecord() {
        StudyRecordUpload studyRecord = new StudyRecordUpload();
        // Live videos use the integer id with content type 21, whereas MaterialView sends a string
        // id with type 23.
        studyRecord.setContentIntId(mVideo.getId());
        studyRecord.setContentType(21);
        return studyRecord;
    }

    @Override
    protected String getVideoLocalPath() {
        return mVideo.getVideoLocalPath();
    }

    @Override
    protected void setDeleteValid() {
        // For live rows mMenuSwitch is never assigned.
        mMenuSwitch.setMenuValide(true);
    }

    protected void setOnClickListener(MenuVideoListener deleteListener){
        this.menuListener = deleteListener;
    }


    public void closeMenu(){
        if(mMenuSwitch != null){
            mMenuSwitch.closeMenu();
        }

    }

    public void openMenu(){
        if(mMenuSwitch != null){
            mMenuSwitch.openMenu();
        }
    }

    /**
     * Where the pointer went down, kept so later move events in the same gesture can measure drag
     * distance.
     */
    private int mDownX, mDownY;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Only a multi-finger touch forces interception; single-finger gestures keep super's
        // decision, so the swipe layout still receives them.
        boolean intercepted =  super.onInterceptTouchEvent(ev);
        // 双指操作或缩放时直接拦截
        if (ev.getPointerCount() > 1) {
            intercepted = true;
        } else {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mDownX = (int) ev.getX();
                    mDownY = (int) ev.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    if(menuListener != null){
                        int deltaX = (int) (ev.getX() - mDownX);
                        int deltaY = (int) (ev.getY() - mDownY);
                        // A move counts as a horizontal drag only when it passes the touch slop
                        // and is wider than it is tall. With a 24 px slop, dx 30 and dy 10
                        // qualifies, while dx 30 and dy 40 does not. Every qualifying move event
                        // notifies the listener, not once per gesture.
                        if (Math.abs(deltaX) > ViewConfiguration.get(getContext()).getScaledTouchSlop()
                                && Math.abs(deltaX) > Math.abs(deltaY)) {
                            menuListener.onMenuListener(dateView,this);
                        }
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                default:
                    break;
            }
        }
        return intercepted;
    }






    @Override
    protected void turnToVideoPlayerActivity(String path) {
        Intent intent = new Intent(context, PlaybackActivity.class);
        intent.putExtra("videoUrl", path);
        intent.putExtra("videoName",title);
        intent.putExtra("isShare", true);
        // The download task id serves as the content id, which equals the video id as set in
        // LessonVideoDateView.getDownloadTask.
        intent.putExtra("contentId", downloadTask.id);
        // Paths under either SD-card resource root are flagged as encrypted for the player; other
        // paths are not flagged.
        if (path.contains(ResourceFactory.BASE_PATH_ON_SDCARD_ROOT)||path.contains(ResourceFactory.BASE_PERSISTENT_PATH_ON_SDCARD_ROOT)) {
            intent.putExtra("videoEncryptStatus", true);
        }
        context.startActivity(intent);
    }
}
