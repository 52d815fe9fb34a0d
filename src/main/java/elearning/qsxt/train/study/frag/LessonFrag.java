/*
 * Shows recorded live-lesson videos grouped by date, each date row bound into a
 * LessonVideoDateView. One shared listener deletes a video's downloaded file and keeps one swipe
 * menu open at a time. It does this by remembering the last video view opened and the date row it
 * belongs to.
 */
package elearning.qsxt.train.study.frag;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import edu.zalteno.qsxt.train.R;

import elearning.qsxt.train.study.listener.MenuVideoListener;
import elearning.qsxt.train.study.model.CourseTeachData;
import elearning.qsxt.train.study.model.LessonDateVideo;
import elearning.qsxt.train.study.view.LessonVideoDateView;
import elearning.qsxt.train.study.view.LessonVideoView;
import elearning.qsxt.utils.view.recyclerview.MenuSwipeAdapter;

import java.util.List;

/**
 * 描述：直播回看
 */
public class LessonFrag extends BasicStudyFrag<LessonDateVideo> {

    /**
     * A single instance is set on every holder, so lastSchedule and lastScheduleDate track menus
     * across all date rows.
     */
    private MenuVideoListener deleteListener = new MenuVideoListener() {
        private LessonVideoView lastSchedule;
        private LessonVideoDateView lastScheduleDate;

        @Override
        public void onDeleteListener(LessonDateVideo lessonDateVideo, String localPath) {
            // The row is found by indexOf and redrawn after its file is deleted.
            int indexOf = mResourseList.indexOf(lessonDateVideo);
            deleteFile(indexOf, localPath);
        }

        @Override
        public void onMenuListener(LessonVideoDateView scheduleDateView, LessonVideoView scheduleview) {
            if (scheduleDateView == null || scheduleview == null) {
                return;
            }
            // In the same date row only the previously opened video menu closes. Moving to another
            // date row first closes every menu in the old one. lastSchedule is set whenever
            // lastScheduleDate is, so it is non-null in the first branch.
            if (scheduleDateView == lastScheduleDate) {
                lastSchedule.closeMenu();
                scheduleview.openMenu();
            } else {
                if (lastScheduleDate != null) {
                    lastScheduleDate.closeAllMenu();
                }
                lastScheduleDate = scheduleDateView;
                scheduleview.openMenu();
            }
            lastSchedule = scheduleview;
        }
    };


    @Override
    protected List<LessonDateVideo> getLocalData() {
        return CourseTeachData.getInstance().getLessonVideo();
    }

    @Override
    protected MenuSwipeAdapter getAdapter() {
        return new LessonVideoAdapter();
    }

    private class LessonVideoAdapter extends MenuSwipeAdapter<LessonVideoDateView> {

        @Override
        public int getItemCount() {
            return null == mResourseList ? 0 : mResourseList.size();
        }

        @Override
        public View onCreateContentView(ViewGroup parent, int viewType) {

            // Every row uses lesson_date_view whatever the viewType.
            return LayoutInflater.from(parent.getContext()).inflate(R.layout.lesson_date_view, parent, false);
        }

        @Override
        public LessonVideoDateView onCompatCreateViewHolder(View view, int viewType) {

            return new LessonVideoDateView(getActivity(), view);
        }

        @Override
        public void onBindViewHolder(LessonVideoDateView holder, int position) {

            // The listener is set on each bind so recycled holders report to the same menu
            // tracker.
            holder.setOnClickListener(deleteListener);
            holder.bindData(mResourseList.get(position));
        }
    }

    @Override
    protected void onItemClicked(int position) {

    }

    @Override
    protected void initItemData(View itemView, LessonDateVideo data) {

    }

    /**
     * Deletion goes through the listener's onDeleteListener instead, so this does nothing.
     */
    @Override
    protected void deleteAction(int adapterPosition) {

    }

    @Override
    protected int getItemLayoutId() {
        return 0;
    }
}
