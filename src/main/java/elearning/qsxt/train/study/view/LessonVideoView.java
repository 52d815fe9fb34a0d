/*
 * Renders one lesson video row and routes taps to playback, download or deletion. The constructor
 * takes the activity from the date view and the course id from the video, then initView inflates
 * one of two layouts. Live videos get only a status label. Other videos also get a swipe menu
 * holding a delete button, plus a download area. Tapping the content area plays the video, either
 * in LivePlayerActivity or through the inherited open path, and live playback first writes a study
 * record and the last-studied id. Horizontal drags inside the row notify the menu listener so its
 * owner can coordinate open menus across rows.
 */
package elearning.qsxt.train.study.view;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;
import android.widget.TextView;

import edu.zalteno.qsxt.train.R;

import elearning.common.utils.download.DownloadTask;
import com.obrario.libcommon.netbroadcast.NetReceiver;
import elearning.common.utils.util.DateUtil;
import elearning.common.utils.util.ToastUtil;
import elearning.qsxt.train.study.activity.LivePlayerActivity;
import elearning.qsxt.train.study.listener.MenuVideoListener;
import elearning.qsxt.train.study.model.CourseTeachData;
import elearning.qsxt.train.study.model.LessonVideo;
import elearning.qsxt.train.study.studyrecord.manager.StudyURecordManaher;
import elearning.qsxt.utils.view.recyclerview.MenuSwipeLayout;

public class LessonVideoView extends DownloadView {

    /**
     * The lesson this row shows; every label, click target and study record reads from it.
     */
    private LessonVideo mVideo;

    /**
     * Assigned only in the non-live branch of initView, so it stays null for live videos.
     */
    private MenuSwipeLayout mMenuSwitch;
    private TextView mDelete;
    private TextView mDuration;
    private RelativeLayout mDownContainer;
    private RelativeLayout contentRoot;
    private LessonVideoDateView dateView;
    private MenuVideoListener menuListener;
    private TextView mLastStudyTv;
    private TextView liveStatus;

    private String videoUrl;

    public LessonVideoView(LessonVideoDateView dateView, LessonVideo video, DownloadTask downloadTask) {
        super(dateView.activity, video.getName(), downloadTask);
        mVideo = video;
        this.dateView = dateView;
        mCourseId = mVideo.getCourseId();
        initView();
    }

    protected void initView() {
        View view;
        // Live videos use a layout with a status label and no swipe menu or download area.
        if(mVideo.isLiving()){
            view = LayoutInflater.from(getContext()).inflate(R.layout.live_video_view, this);
            liveStatus = (TextView) view.findViewById(R.id.live_status);
            liveStatus.setText(mVideo.getLiveStatusName());
        }else{
            view = LayoutInflater.from(getContext()).inflate(R.layout.lesson_video_view, this);
            mMenuSwitch = (MenuSwipeLayout) view.findViewById(R.id.swipe_layout);
            // The swipe menu that holds delete is enabled only once the file has fully downloaded;
            // setDeleteValid turns it on later.
            mMenuSwitch.setMenuValide(isFinishDownload());
            mDelete = (TextView) view.findViewById(R.id.delete);
            mDownContainer = (RelativeLayout) view.findViewById(R.id.download_container);
            // The download area is hidden for live videos, m3u8 streams and finished downloads.
            mDownContainer.setVisibility(noNeedForDownload()? View.GONE:View.VISIBLE);
            mDelete.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The menu is closed before the listener is notified; the listener receives
                    // the date view's video group and the local file path.
                    mMenuSwitch.closeMenu();
                    if (menuListener != null) {
                        menuListener.onDeleteListener(dateView.lessonDateVideo, downloadTask.filePath);
                    }
                }
            });
            mDownContainer.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickAction();
                }});
        }
        mDuration = (TextView) view.findViewById(R.id.study_time);
        contentRoot = (RelativeLayout) view.findViewById(R.id.content_view);
        mLastStudyTv = (TextView)view.findViewById(R.id.last_study_tv);

        // A study time of 0 hides the label; any other value shows the formatted span behind the
        // "studied" prefix.
        mDuration.setVisibility(mVideo.getStudyTime() == 0 ? View.GONE : View.VISIBLE);
        mDuration.setText("已学习" + DateUtil.longToTimeSpan(mVideo.getStudyTime()));

        String lastStudyId = CourseTeachData.getInstance().getLastStudyTeachScheduleVideoId();
        // The last-study label shows only when this video's non-empty id equals the id stored in
        // CourseTeachData; an empty id never matches.
        if(!TextUtils.isEmpty(mVideo.getId()) && mVideo.getId().equals(lastStudyId)){
            mLastStudyTv.setVisibility(View.VISIBLE);
        }else {
            mLastStudyTv.setVisibility(View.GONE);
        }

        contentRoot.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                playVideo();
            }
        });

        // bindView and refersh run last, after every view of the chosen layout has been looked up.
        bindView(view);
        refersh();
    }

    private boolean noNeedForDownload() {
        // True when there is nothing to download: the video is live, streams through an m3u8
        // playlist, or has already finished downloading.
        return mVideo.isLiving() || isM3u8() || isFinishDownload();
    }

    private boolean isM3u8() {
        // Case-insensitive substring test, so "Lesson.M3U8?x=1" counts; an empty or null URL
        // counts as not m3u8.
        return TextUtils.isEmpty(mVideo.getContentUrl())? false : mVideo.getContentUrl().toLowerCase().contains(".m3u8");
    }

    private void playVideo() {
        if(mVideo.isLiving()){
            // A live video still in TRANSCODING only gets a toast asking the user to check back
            // later; any other live status opens the live player.
            if(mVideo.getLiveStatus() == mVideo.TRANSCODING){
                ToastUtil.toast(context, "视频正在转码，请稍后查看");
            }else{
                openLiveVideo();
            }
        }else{
            open();
        }
    }

    public void openLiveVideo(){
        // With no network, the live player is not started and no study record or last-studied id
        // is written.
        if(NetReceiver.isNetworkError(context)){
            ToastUtil.toast(context, "当前无网络连接，请检查网络是否连接");
            return;
        }
        // The record and last-studied id are written before the player opens; the player gets the
        // download task's URL, not the video's content URL.
        createStudyRecord();
        setLastStudyId();
        Intent intent = new Intent(context, LivePlayerActivity.class);
        intent.putExtra("videoUrl", downloadTask.url);
        intent.putExtra("videoId", mVideo.getId());
        intent.putExtra("videoName", mVideo.getName());
        intent.putExtra("classId", mVideo.getClassId());
        intent.putExtra("courseId", mVideo.getCourseId());
        context.startActivity(intent);
    }

    @Override
    public void setLastStudyId() {
        // Stores the id in CourseTeachData, where initView of each row reads it to decide whether
        // to show the last-study label.
        CourseTeachData.getInstance().setLastStudyTeachScheduleVideoId(mVideo.getId());
    }

    @Override
    public void createStudyRecord() {
        // Keys the record by class, course and video id, plus the video's own type.
        StudyURecordManaher.createURecord(mVideo.getClassId(), mVideo.getCourseId(), mVideo.getId(), mVideo.getType());
    }

    @Override
    protected String getVideoLocalPath() {
        return mVideo.getVideoLocalServerPath();
    }

    @Override
    protected void setDeleteValid() {
        // Turns on the swipe menu that holds the delete action.
        mMenuSwitch.setMenuValide(true);
    }

    /**
     * Stores the listener that receives delete requests and swipe notifications; with null,
     * neither is sent.
     */
    protected void setOnClickListener(MenuVideoListener menuListener){
        this.menuListener = menuListener;
    }

    public void closeMenu(){
        mMenuSwitch.closeMenu();
    }

    public void openMenu(){
        mMenuSwitch.openMenu();
    }

    /**
     * 左右滑动时通知菜单监听器
     */
    private int mDownX;
    /**
     * Coordinates of the last ACTION_DOWN, used as the origin for measuring drag direction.
     */
    private int mDownY;
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Single-finger events are intercepted only if super decides so; the checks below only
        // notify the listener.
        boolean isIntercepted = super.onInterceptTouchEvent(ev);
        // Any gesture with more than one pointer is intercepted, so child views never see
        // multi-touch.
        if(ev.getPointerCount() > 1){
            // 不响应多指操作
            isIntercepted = true;
        }else {
            int action = ev.getAction();
            switch (action){
                case MotionEvent.ACTION_DOWN:
                    mDownX = (int)ev.getX();
                    mDownY = (int)ev.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    int disX = (int)(ev.getX() - mDownX);
                    int disY = (int)(ev.getY() - mDownY);
                    // Horizontal means the x distance exceeds both the touch slop and the y
                    // distance. With a slop of 8 px, dx 30 and dy 10 qualifies, while dx 6 does
                    // not. The check runs on every move event, so one drag can notify the listener
                    // many times.
                    boolean isLeftRight = Math.abs(disX) > ViewConfiguration.get(getContext()).getScaledTouchSlop() && Math.abs(disX) > Math.abs(disY);
                    if(isLeftRight){
                        if(menuListener != null){
                            menuListener.onMenuListener(dateView, LessonVideoView.this);
                        }
                    }
                    break;
            }
        }
        return isIntercepted;
    }

}
