/*
 * Shows one date group of a live-lesson schedule. bindData formats the group's date, clears the
 * container and adds a LessonVideoView for each video. Each child gets a DownloadTask built from
 * its content URL and the current delete listener. closeAllMenu walks the container and closes the
 * swipe menu of each such child. The listener is handed over only when a child is created, so
 * setOnClickListener must be called before bindData for the children to receive it.
 */
package elearning.qsxt.train.study.view;

import android.app.Activity;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import edu.zalteno.qsxt.train.R;

import elearning.common.utils.download.DownloadTask;
import elearning.common.utils.util.DateUtil;
import elearning.common.utils.util.ListUtil;
import elearning.qsxt.train.study.listener.MenuVideoListener;
import elearning.qsxt.train.study.model.LessonDateVideo;
import elearning.qsxt.train.study.model.LessonVideo;
import elearning.qsxt.utils.player.streammediaplayer.model.M3U8File;
import elearning.qsxt.utils.util.download.DownloadTaskManager;

/**
 * 直播课表--日期布局
 */
public class LessonVideoDateView extends RecyclerView.ViewHolder {

    private TextView mScheduleDate;
    private LinearLayout mScheduleContainer;
    private View itemView;
    public Activity activity;
    private MenuVideoListener deleteListener;
    public LessonDateVideo lessonDateVideo;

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

    public void bindData(LessonDateVideo lessonDateVideo) {
        this.lessonDateVideo = lessonDateVideo;
        long date = lessonDateVideo.getDate();
        // A group whose getDate is 1 January 2020 local time shows as 2020年01月01日.
        mScheduleDate.setText(DateUtil.getDate(date, "yyyy年MM月dd日"));
        // The holder is reused for other dates, so the old children are removed first. Without
        // this, videos from the previous date would stay above the new ones.
        mScheduleContainer.removeAllViews();
        if (!ListUtil.isEmpty(lessonDateVideo.getVideoList())) {
            for (LessonVideo lessonVideo : lessonDateVideo.getVideoList()) {
                addScheduleView(lessonVideo);
            }
        }
    }

    /**
     * Stored for the next bindData. Children that already exist keep the listener they were built
     * with.
     */
    public void setOnClickListener(MenuVideoListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    private void addScheduleView(final LessonVideo lessonVideo) {
        LessonVideoView lessonVideoView = new LessonVideoView(this, lessonVideo, getDownloadTask(lessonVideo));
        lessonVideoView.setOnClickListener(deleteListener);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mScheduleContainer.addView(lessonVideoView, params);
    }

    /**
     * Same mapping as in KnowledgeView, except that no id is copied onto the task. An empty url
     * gives a blank new task.
     */
    private DownloadTask getDownloadTask(LessonVideo video) {
        DownloadTask task = new DownloadTask();
        if (!TextUtils.isEmpty(video.getContentUrl())) {
            if (video.getContentUrl().toLowerCase().endsWith(".m3u8")) {
                M3U8File mFile = new M3U8File(video.getContentUrl());
                task = DownloadTaskManager.getInstance(activity).init(mFile.getUrl(), mFile.getAbsolutePath());
                task.isInit = true;
            } else {
                task = DownloadTaskManager.getInstance(activity).init(video.getContentUrl(), video.getVideoLocalPath());
                task.saveType = DownloadTask.SaveType.BYTE_ENCODE;
            }
        }
        return task;
    }

    /**
     * 关闭子条目左滑删除
     */
    public void closeAllMenu() {
        // Only LessonVideoView children are closed. Any other child view is skipped.
        for (int i = 0; i < mScheduleContainer.getChildCount(); i++) {
            if (mScheduleContainer.getChildAt(i) instanceof LessonVideoView) {
                ((LessonVideoView) mScheduleContainer.getChildAt(i)).closeMenu();
            }
        }
    }

}
