/*
 * Binds one date group of lesson videos into a RecyclerView row: a formatted date header plus one
 * LessonVideoView per video, added to the row's container. Each child receives whichever delete
 * and live-status listeners are stored at the moment addScheduleView creates it, so callers must
 * register both listeners before bindData; a listener set afterwards reaches existing children
 * only on the next bind. closeAllMenu walks the same children to collapse their swipe menus.
 */
package elearning.qsxt.course.train.view;

import android.app.Activity;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import edu.zalteno.qsxt.R;

import elearning.bean.response.CourseLiveResponse;
import elearning.common.utils.download.DownloadTask;
import elearning.common.utils.download.DownloadTaskManager;
import elearning.common.utils.util.DateUtil;
import elearning.common.utils.util.ListUtil;
import elearning.qsxt.course.train.listener.CheckLiveStatusListener;
import elearning.qsxt.course.train.listener.MenuVideoListener;
import elearning.qsxt.course.train.model.LessonDateVideo;

public class LessonVideoDateView extends RecyclerView.ViewHolder{

    private TextView mScheduleDate;

    private LinearLayout  mScheduleContainer;
    private MenuVideoListener deleteListener;
    private CheckLiveStatusListener checkLiveStatusListener;

    public LessonDateVideo lessonDateVideo;
    public Activity activity;
    private View itemView;
    public LessonVideoDateView(Activity activity, View itemView) {
        super(itemView);
        this.itemView = itemView;
        this.activity = activity;
        initView();
    }
    private void initView() {
        mScheduleDate = (TextView) itemView.findViewById(R.id.lesson_date);
        mScheduleContainer = (LinearLayout) itemView.findViewById(R.id.lesson_content);
    }



    /**
     * A recycled holder keeps its old children, so the container is cleared before adding new
     * ones; without that, rows would pile up across binds. An empty video list leaves only the
     * date header.
     */
    public void bindData(LessonDateVideo lessonDateVideo){
        this.lessonDateVideo = lessonDateVideo;
        mScheduleDate.setText(DateUtil.getDate(lessonDateVideo.getDate(), "yyyy年MM月dd日"));
        mScheduleContainer.removeAllViews();
        if(!ListUtil.isEmpty(lessonDateVideo.getVideoList())){
            for(CourseLiveResponse lessonVideo:lessonDateVideo.getVideoList()){
                addScheduleView(lessonVideo);
            }
        }
    }

    public void setOnClickListener(MenuVideoListener deleteListener){
        this.deleteListener = deleteListener;
    }
    public void checkLiveStatusListener(CheckLiveStatusListener checkLiveStatusListener){
        this.checkLiveStatusListener = checkLiveStatusListener;
    }

    private void addScheduleView(CourseLiveResponse video) {
        // Each child gets this holder so it can read the activity and report the current
        // lessonDateVideo back through the delete listener.
        LessonVideoView scheduleItemView = new LessonVideoView(this, video,getDownloadTask(video));
        scheduleItemView.setOnClickListener(deleteListener);
        // Only live videos get the live-status listener; recorded videos rely on the delete
        // listener and their download task.
        if(video.isLiving()){
            scheduleItemView.setCheckLiveStatusListener(checkLiveStatusListener);
        }
        LinearLayout.LayoutParams itemLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mScheduleContainer.addView(scheduleItemView, itemLayoutParams);
    }


    private DownloadTask getDownloadTask(CourseLiveResponse video){
        // The download task is keyed by the video id as a string, so id 42 gives key "42"; the id
        // field is then set to the same string so it matches that key.
        DownloadTask downloadTask = DownloadTaskManager.getInstance().init(video.getId() + "", video.getUrl(), video.getVideoLocalPath());
        downloadTask.id = "" + video.getId();
        return downloadTask;
    }


    /**
     * Children that are not LessonVideoView are skipped, and live rows have no swipe layout, so
     * closeMenu does nothing for them.
     */
    public void closeAllMenu(){
        for(int i = 0;i < mScheduleContainer.getChildCount(); i ++){
            if(mScheduleContainer.getChildAt(i) instanceof LessonVideoView){
                ((LessonVideoView) mScheduleContainer.getChildAt(i)).closeMenu();
            }
        }
    }
}
