/*
 * Shows one recommended video row that reuses the lesson video layout, with the download button
 * hidden and the swipe menu enabled. The constructor fills in the title and the study-time label.
 * A tap on the content area starts VideoPlayerActivity with the video's content URL and then
 * creates a study record. refreshStudyData re-reads the study time from CourseTeachData and
 * redraws the label, so a caller can update the row after playback.
 */
package elearning.qsxt.train.study.view;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import edu.zalteno.qsxt.train.R;

import elearning.common.utils.util.DateUtil;
import elearning.qsxt.train.study.activity.VideoPlayerActivity;
import elearning.qsxt.train.study.model.CourseTeachData;
import elearning.qsxt.train.study.model.LessonVideo;
import elearning.qsxt.train.study.studyrecord.manager.StudyURecordManaher;
import elearning.qsxt.utils.view.recyclerview.MenuSwipeLayout;

/**
 * 推荐视频列表
 *
 */
public class RecommendVideoView extends RelativeLayout {

    protected TextView titleTv;

    protected ImageView downloadBtn;
    private LessonVideo video;
    private Context context;

    private MenuSwipeLayout mMenuSwitch;
    private TextView mDuration;
    private RelativeLayout contentRoot;

    public RecommendVideoView(Context context, LessonVideo video) {
        super(context);
        this.context = context;
        this.video = video;

        initView();
        initEvent();
    }

    private void initView() {
        LayoutInflater.from(context).inflate(R.layout.lesson_video_view, this);
        titleTv = (TextView) findViewById(R.id.title);
        mMenuSwitch = (MenuSwipeLayout) findViewById(R.id.swipe_layout);
        // The menu is enabled regardless of download state, since no download task is attached to
        // this row.
        mMenuSwitch.setMenuValide(true);
        downloadBtn = (ImageView) findViewById(R.id.download_state);
        downloadBtn.setVisibility(View.GONE);
        mDuration = (TextView) findViewById(R.id.study_time);
        contentRoot = (RelativeLayout) findViewById(R.id.content_view);

        titleTv.setText(video.getName());
        // Zero study time hides the label; any other value shows it with the formatted span.
        mDuration.setVisibility(video.getStudyTime() == 0 ? View.GONE : View.VISIBLE);
        mDuration.setText("已学习" + DateUtil.longToTimeSpan(video.getStudyTime()));

    }

    private void initEvent() {
        contentRoot.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                playVideo();
            }
        });
    }

    private void playVideo() {
        Intent intent = new Intent(context, VideoPlayerActivity.class);
        // Plays straight from the content URL; unlike the live player, no class id is passed.
        intent.putExtra("videoUrl", video.getContentUrl());
        intent.putExtra("videoId", video.getId());
        intent.putExtra("videoName", video.getName());
        intent.putExtra("courseId", video.getCourseId());
        context.startActivity(intent);
        // The record is created after the activity is started, keyed by class, course and video
        // id, plus the type.
        StudyURecordManaher.createURecord(video.getClassId(), video.getCourseId(), video.getId(), video.getType());
    }

    public void refreshStudyData(){
        // Fetches the stored time by the same four keys the record uses, writes it back into the
        // video, then applies the zero-hides rule from initView.
        video.setStudyTime(CourseTeachData.getStudyTime(video.getClassId(), video.getCourseId(),video.getId(),video.getType()));
        mDuration.setVisibility(video.getStudyTime() == 0 ? View.GONE : View.VISIBLE);
        mDuration.setText("已学习" + DateUtil.longToTimeSpan(video.getStudyTime()));
    }
}
