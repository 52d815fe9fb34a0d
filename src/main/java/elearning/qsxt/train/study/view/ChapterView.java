/*
 * RecyclerView row holder for one catalog entry, either a chapter or a courseware. bindDataView
 * sets the title and picks the plus/minus icon and bottom text from whether the entry has children
 * and is expanded. It shows the last-study label when the stored last-studied id matches this
 * entry or any descendant, then calls initChapterNode. initChapterNode builds an inner
 * ChapterNodeView only for leaf entries with a content URL. That node wires download controls into
 * the row, creates study records and writes the last-studied id back to the CourseTeachData
 * singleton. chapterNodeAction depends on state set by bindDataView, so it must be called after a
 * bind.
 */
package elearning.qsxt.train.study.view;

import android.app.Activity;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import edu.zalteno.qsxt.train.R;

import elearning.common.utils.download.DownloadTask;
import elearning.common.utils.util.DateUtil;
import elearning.common.utils.util.ListUtil;
import elearning.common.utils.util.ToastUtil;
import elearning.qsxt.train.study.model.CourseTeach;
import elearning.qsxt.train.study.model.CourseTeachData;
import elearning.qsxt.train.study.studyrecord.manager.StudyURecordManaher;
import elearning.qsxt.utils.player.streammediaplayer.model.M3U8File;
import elearning.qsxt.utils.util.download.DownloadTaskManager;
import elearning.qsxt.utils.view.recyclerview.MenuSwipeLayout;

/**
 * 目录界面Adapter每行Item的View
 */
public class ChapterView extends RecyclerView.ViewHolder {
    public Activity activity;
    protected TextView mTitleTV;
    protected TextView mButtomTV;
    protected ImageView mIcon;
    protected CourseTeach.Courseware courseware;
    private TextView mLastStudyTv;
    private View itemView;
    private ChapterNodeView chapterNodeView;
    /**
     * Recomputed on every bind by the recursive search below, so a recycled row never keeps the
     * previous entry's result.
     */
    private boolean isShowLastStudyTv = false;//是否显示复习课

    /**
     * The row view is cast to MenuSwipeLayout, so it must be one; its swipe menu starts disabled.
     */
    public ChapterView(Activity activity, View itemView) {
        super(itemView);
        this.activity = activity;
        this.itemView = itemView;
        mTitleTV = itemView.findViewById(R.id.title);
        mButtomTV = itemView.findViewById(R.id.buttom);
        mIcon = itemView.findViewById(R.id.icon_img);
        mLastStudyTv = itemView.findViewById(R.id.last_study_tv);
        ((MenuSwipeLayout) itemView).setMenuValide(false);

    }

    public void bindDataView(final CourseTeach.Courseware courseware, boolean isLast) {
        this.courseware = courseware;
        mTitleTV.setText(courseware.getName());
        // Leaves get the subtract icon like expanded chapters but never the bottom text; collapsed
        // chapters get the plus icon.
        if (ListUtil.isEmpty(courseware.getChildCourseWare())) {
            mIcon.setImageResource(getSubtractImageId());
            mButtomTV.setVisibility(View.GONE);
        } else if (courseware.isExpand()) {
            mIcon.setImageResource(getSubtractImageId());
            mButtomTV.setVisibility(View.VISIBLE);
        } else {
            mIcon.setImageResource(getPlusImageId());
            mButtomTV.setVisibility(View.GONE);
        }


        // Must be read before the search, because setLastStudyTvVisiable compares every node's id
        // against this value.
        lastStudyId = CourseTeachData.getInstance().getLastStudyCoursewareId();
        setLastStudyTvVisiable();
        if(isShowLastStudyTv){
            mLastStudyTv.setVisibility(View.VISIBLE);
        }else{
            mLastStudyTv.setVisibility(View.GONE);
        }
        initChapterNode();
    }

    private String lastStudyId;

    /**
     * Resets the flag first, because the recursive overload returns immediately once the flag is
     * true.
     */
    private void setLastStudyTvVisiable() {
        isShowLastStudyTv = false;
        setLastStudyTvVisiable(courseware);
    }

    /**
     * 判断上次学习的课ID是否在当前目录下
     *
     * @param courseware
     */
    protected void setLastStudyTvVisiable(CourseTeach.Courseware courseware) {
        if (isShowLastStudyTv) {
            return;
        }

        if(courseware.getId().equals(lastStudyId)){
            isShowLastStudyTv = true;
        }else if(!ListUtil.isEmpty(courseware.getChildCourseWare())){
            for(CourseTeach.Courseware mCourseware:courseware.getChildCourseWare()){
                setLastStudyTvVisiable(mCourseware);
            }
        }else{
            isShowLastStudyTv = false;
        }
    }


    /**
     * Clears any node left from the previous bind and disables the menu. Chapters with children
     * and leaves without a URL keep a null node and a disabled menu.
     */
    protected void initChapterNode() {
        chapterNodeView = null;
        ((MenuSwipeLayout) itemView).setMenuValide(false);
        if (!ListUtil.isEmpty(courseware.getChildCourseWare())) {
            return;
        }
        if (TextUtils.isEmpty(courseware.getContentUrl())) {
            //如果视频链接为空，则自定义控件不显示
            return;
        }
        // The menu is enabled only if this leaf's download has already finished.
        chapterNodeView = new ChapterNodeView(itemView, getDownloadTask(courseware));
        ((MenuSwipeLayout) itemView).setMenuValide(chapterNodeView.isFinishDownload());
    }

    /**
     * The ".m3u8" test ignores case, so "Lesson.M3U8" takes the M3U8File branch, whose task is
     * marked isInit. Every returned task carries the courseware id.
     */
    private DownloadTask getDownloadTask(CourseTeach.Courseware courseware) {
        DownloadTask task = new DownloadTask();
        if (courseware.getContentUrl().toLowerCase().endsWith(".m3u8")) {

            M3U8File m3U8File = new M3U8File(courseware.getContentUrl());
            task = DownloadTaskManager.getInstance(activity).init(m3U8File.getUrl(), m3U8File.getAbsolutePath());
            task.isInit = true;
        } else {

            task = DownloadTaskManager.getInstance(activity).init(courseware.getContentUrl(), courseware.getVideoLocalPath());
        }
        task.id = courseware.getId();
        return task;
    }

    /**
     * Behaves exactly like setCollapse.
     */
    public void setNonCollapse() {
        setCollapse();
    }

    public void setCollapse() {
        mIcon.setImageResource(getPlusImageId());
        mButtomTV.setVisibility(View.GONE);
    }

    public void setExpand() {
        mIcon.setImageResource(getSubtractImageId());
        // Even when expanded, a leaf shows no bottom text.
        mButtomTV.setVisibility(ListUtil.isEmpty(courseware.getChildCourseWare()) ? View.GONE : View.VISIBLE);
    }

    protected int getPlusImageId() {
        return R.drawable.btn_plus_chapter;
    }

    protected int getSubtractImageId() {
        return R.drawable.btn_subtract_chapter;
    }

    /**
     * 点击节点
     */
    public void chapterNodeAction() {
        // Chapters with children also fall to the toast, since initChapterNode leaves their node
        // null.
        if (!TextUtils.isEmpty(courseware.getContentUrl()) && chapterNodeView != null) {
            chapterNodeView.open();
        } else {
            ToastUtil.toast(activity, "暂无视频，等待老师上传");
        }
    }

    /**
     * 自定义点击事件
     */
    private class ChapterNodeView extends DownloadView {
        private RelativeLayout mDownContainer;
        private TextView mDuration;
        private String mUrl;

        /**
         * As a non-static inner class, it reads the outer courseware field at each call rather
         * than keeping its own copy.
         */
        public ChapterNodeView(View itemView, DownloadTask downloadTask) {
            super(activity, courseware.getName(), downloadTask);
            mCourseId = courseware.getCourseId();
            bindView(itemView);
            refersh();
            mDownContainer = itemView.findViewById(R.id.download_container);
            mDuration = itemView.findViewById(R.id.study_time);
            // A zero study time hides the label, but its text is still set.
            mDuration.setVisibility(courseware.getStudyTime() == 0 ? View.GONE : View.VISIBLE);
            mDuration.setText("已学习" + DateUtil.longToTimeSpan(courseware.getStudyTime()));
            int downBtnVisibility = View.VISIBLE;
            // Once the file is downloaded, the download button is hidden.
            if (isFinishDownload() || TextUtils.isEmpty(courseware.getContentUrl())) {
                downBtnVisibility = View.GONE;
            }
            downloadBtn.setVisibility(downBtnVisibility);
            mDownContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickAction();
                }
            });
        }

        @Override
        protected String getVideoLocalPath() {
            return courseware.getVideoLocalPath();
        }

        @Override
        public void createStudyRecord() {
            // Records study for this courseware through StudyURecordManaher, passing its class,
            // course and courseware ids.
            StudyURecordManaher.createURecord(courseware.getClassId(), courseware.getCourseId(), courseware.getId(), 2);
        }

        @Override
        public void setLastStudyId() {
            // The next bindDataView reads this value to decide which rows show the last-study
            // label.
            CourseTeachData.getInstance().setLastStudyCoursewareId(courseware.getId());
        }
    }
}
