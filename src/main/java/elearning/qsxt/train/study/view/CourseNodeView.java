/*
 * Download-and-open controls for one courseware row. The constructor binds the DownloadView base
 * to the row. When the task has no URL, it hides the duration, download button and container;
 * otherwise it refreshes and shows the study time. Clicking the container runs the download click
 * action, and clicking the content area opens the courseware. The overrides supply the server-side
 * local path, enable the row's swipe menu, create study records and store the last-studied id.
 */
package elearning.qsxt.train.study.view;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import edu.zalteno.qsxt.train.R;

import elearning.common.utils.download.DownloadTask;
import elearning.common.utils.util.DateUtil;
import elearning.qsxt.train.study.model.CourseTeach;
import elearning.qsxt.train.study.model.CourseTeachData;
import elearning.qsxt.train.study.studyrecord.manager.StudyURecordManaher;
import elearning.qsxt.utils.view.recyclerview.MenuSwipeLayout;

/**
 * 自定义点击事件
 */
public class CourseNodeView extends DownloadView {
    private RelativeLayout mDownContainer,contentRoot;
    private TextView mDuration;
    private String mUrl;
    private CourseTeach.Courseware courseware;

    public CourseNodeView(Activity context,View itemView, CourseTeach.Courseware courseware,DownloadTask downloadTask) {
        super(context,courseware.getName(),downloadTask);
        this.courseware = courseware;
        mCourseId = courseware.getCourseId();
        bindView(itemView);
        mDownContainer = itemView.findViewById(R.id.download_container);
        mDuration = itemView.findViewById(R.id.study_time);
        contentRoot = itemView.findViewById(R.id.content_view);

        // With no URL, refersh is skipped, yet both click listeners are still attached below.
        if (TextUtils.isEmpty(downloadTask.url)) {
            mDuration.setVisibility(View.GONE);
            downloadBtn.setVisibility(View.GONE);
            mDownContainer.setVisibility(View.GONE);
        } else {
            refersh();//界面刷新
            mDuration.setVisibility(courseware.getStudyTime() == 0 ? View.GONE : View.VISIBLE);
            mDuration.setText("已学习" + DateUtil.longToTimeSpan(courseware.getStudyTime()));
        }

        mDownContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickAction();
            }
        });
        contentRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                open();
            }
        });
    }

    @Override
    protected String getVideoLocalPath() {
        // Uses the server local path, whereas ChapterView's node uses getVideoLocalPath.
        return courseware.getVideoLocalServerPath();
    }

    @Override
    protected void setDeleteValid() {
        ((MenuSwipeLayout) itemView).setMenuValide(true);
    }

    @Override
    public void createStudyRecord() {
        StudyURecordManaher.createURecord(courseware.getClassId(), courseware.getCourseId(), courseware.getId(), 2);
    }

    @Override
    public void setLastStudyId() {
        // bindDataView in ChapterView reads this id to mark the last-studied row.
        CourseTeachData.getInstance().setLastStudyCoursewareId(courseware.getId());
    }
}
