/*
 * Binds one courseware row of a knowledge-point list. It builds a DownloadTask from the
 * courseware's content URL and wraps the row in a CourseNodeView. The row's swipe menu is enabled
 * according to that view's isFinishDownload. The last-study label is shown when the courseware id
 * matches the stored last-studied id. bindDataView casts the row to MenuSwipeLayout, so the row
 * layout must use it.
 */
package elearning.qsxt.train.study.view;

import android.app.Activity;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import edu.zalteno.qsxt.train.R;

import elearning.common.utils.download.DownloadTask;
import elearning.qsxt.train.study.model.CourseTeach;
import elearning.qsxt.train.study.model.CourseTeachData;
import elearning.qsxt.utils.player.streammediaplayer.model.M3U8File;
import elearning.qsxt.utils.util.download.DownloadTaskManager;
import elearning.qsxt.utils.view.recyclerview.MenuSwipeLayout;

/**
 * 知识点目录
 */
public class KnowledgeView extends RecyclerView.ViewHolder {

    private Activity activity;

    private View itemView;

    private CourseNodeView courseNodeView;

    private TextView mLastStudyTv;

    public KnowledgeView(Activity activity, View itemView) {
        super(itemView);
        this.itemView = itemView;
        this.activity = activity;
    }

    public void bindDataView(CourseTeach.Courseware courseware){
        courseNodeView = new CourseNodeView(activity, itemView, courseware, getDownloadTask(courseware));
        ((MenuSwipeLayout) itemView).setMenuValide(courseNodeView.isFinishDownload());

        mLastStudyTv = (TextView) itemView.findViewById(R.id.last_study_tv);
        // An empty id never matches, so rows without an id always hide the label.
        if (!TextUtils.isEmpty(courseware.getId()) && courseware.getId().equals(CourseTeachData.getInstance().getLastStudyCoursewareId())) {
            mLastStudyTv.setVisibility(View.VISIBLE);
        } else {
            mLastStudyTv.setVisibility(View.GONE);
        }
    }

    /**
     * An empty url returns a blank task with no id. An m3u8 url registers the playlist path and
     * sets isInit, so the playlist is loaded later. Any other url uses the local video path with
     * BYTE_ENCODE saving. The courseware id is copied onto the task in both cases.
     */
    private DownloadTask getDownloadTask(CourseTeach.Courseware courseware) {
        DownloadTask task = new DownloadTask();
        if (!TextUtils.isEmpty(courseware.getContentUrl())) {
            if (courseware.getContentUrl().toLowerCase().endsWith(".m3u8")) {
                M3U8File mFile = new M3U8File(courseware.getContentUrl());
                task = DownloadTaskManager.getInstance(activity).init(mFile.getUrl(), mFile.getAbsolutePath());
                task.isInit = true;
            } else {
                task = DownloadTaskManager.getInstance(activity).init(courseware.getContentUrl(), courseware.getVideoLocalPath());
                task.saveType = DownloadTask.SaveType.BYTE_ENCODE;
            }
            task.id = courseware.getId();
        }
        return task;
    }

}
