/*
 * Holds the id, name and study duration of one teacher video and writes them into an item view
 * supplied by the caller rather than into itself. refreshView rebinds the given item view with new
 * data, and the study time label is hidden when the duration is 0.
 */
package elearning.qsxt.course.degree.view;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import edu.zalteno.qsxt.R;

import elearning.bean.response.CourseVideoResponse;
import elearning.common.utils.util.DateUtil;

/**
 * 主讲老师授课视频view
 */
public class TeacherVideoView extends LinearLayout {
    public int videoId;
    private long studyDuration;
    private String videoName;
    private TextView mVideoNameTv;
    private TextView mStudyTimeTv;

    public TeacherVideoView(Activity activity, View itemView, CourseVideoResponse video) {
        super(activity);
        initData(video);
        initItemView(itemView);
    }

    /**
     * Must run before initItemView, which reads these fields.
     */
    public void initData(CourseVideoResponse video) {
        videoId=video.getId();
        videoName = video.getName();
        studyDuration = video.getStudyDuration();
    }

    public void initItemView(View itemView){
        mVideoNameTv = (TextView) itemView.findViewById(R.id.video_name);
        mVideoNameTv.setText(videoName);
        mStudyTimeTv = (TextView) itemView.findViewById(R.id.study_time);
        // A duration of 0 hides the label; the text is still set, so the label holds the value if
        // shown later.
        mStudyTimeTv.setVisibility(studyDuration==0?View.GONE:View.VISIBLE);
        mStudyTimeTv.setText("已学习"+ DateUtil.longToTimeSpan(studyDuration));
    }

    public void refreshView(View itemView, CourseVideoResponse video) {
        initData(video);
        initItemView(itemView);
    }
}
