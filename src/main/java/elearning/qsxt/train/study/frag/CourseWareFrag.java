/*
 * Shows the course outline as a tree flattened into one RecyclerView list, where each row's view
 * type is the layout id from getResourceId. Tapping a row that has children expands it by
 * inserting them right after it, or collapses it by removing every visible descendant. Rows
 * without children pass the tap to chapterNodeAction. mResourseList is edited in place and the
 * adapter is told the exact inserted or removed range, so list contents and notifications must
 * stay in step. Swipe delete removes a row's downloaded video file.
 */
package elearning.qsxt.train.study.frag;

import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import edu.zalteno.qsxt.train.R;

import elearning.common.utils.util.ListUtil;
import elearning.qsxt.train.study.model.CourseTeach;
import elearning.qsxt.train.study.model.CourseTeachData;
import elearning.qsxt.train.study.view.ChapterView;
import elearning.qsxt.train.study.view.KnowledgeView;
import elearning.qsxt.train.study.view.SectionView;
import elearning.qsxt.utils.view.recyclerview.MenuSwipeAdapter;

import java.util.List;

/**
 * 描述：课程大纲
 */
public class CourseWareFrag extends BasicStudyFrag<CourseTeach.Courseware> {

    @Override
    protected List<CourseTeach.Courseware> getLocalData() {
        return CourseTeachData.getInstance().getCourseware();
    }

    @Override
    protected MenuSwipeAdapter getAdapter() {
        return new CourseWareAdapter();
    }

    private class CourseWareAdapter extends MenuSwipeAdapter<RecyclerView.ViewHolder> {

        @Override
        public int getItemCount() {
            return null == mResourseList ? 0 : mResourseList.size();
        }

        @Override
        public View onCreateContentView(ViewGroup parent, int viewType) {
            // viewType is itself a layout resource id, so it is inflated directly.
            return LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        }

        @Override
        public RecyclerView.ViewHolder onCompatCreateViewHolder(View view, int viewType) {

            // course_chapter_view gets a ChapterView, course_section_view a SectionView, and any
            // other id a KnowledgeView.
            return (viewType == R.layout.course_chapter_view
                    ? new ChapterView(getActivity(), view)
                    : (viewType == R.layout.course_section_view
                    ? new SectionView(getActivity(), view)
                    : new KnowledgeView(getActivity(), view)));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            final CourseTeach.Courseware courseware = mResourseList.get(position);
            // Only course_node_view rows bind as KnowledgeView with no click handling; every other
            // row, sections included, is cast to ChapterView.
            if (mResourseList.get(position).getResourceId() == R.layout.course_node_view) {
                KnowledgeView view = (KnowledgeView) holder;
                view.bindDataView(courseware);
            } else {// 课件
                final ChapterView view = (ChapterView) holder;
                // The flag tells the view whether this row is the last one in the list.
                view.bindDataView(courseware, position == mResourseList.size() - 1);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        boolean isExpand = courseware.isExpand();
                        // The index is looked up with indexOf at click time, because expanding or
                        // collapsing rows above shifts this row; a chapter now at index 2 puts its
                        // children from index 3.
                        final int positionStart = mResourseList.indexOf(courseware) + 1;
                        if (ListUtil.isEmpty(courseware.getChildCourseWare())) {
                            view.chapterNodeAction();
                        } else {
                            if (isExpand) {//已展开，需收缩
                                courseware.setExpand(false);
                                // removeChildNodes counts expanded grandchildren too, so the
                                // removed range covers every row that left the list.
                                notifyItemRangeRemoved(positionStart, removeChildNodes(courseware, true));

                                // With rows still after this one it shows the non-collapse style;
                                // as the new last row it shows the collapsed style.
                                if (positionStart < mResourseList.size()) {
                                    view.setNonCollapse();
                                } else {
                                    view.setCollapse();
                                }
                            } else {//已收缩，需展开
                                courseware.setExpand(true);
                                view.setExpand();
                                // Only direct children are inserted; collapsing cleared the
                                // expanded flags of descendants, so they reappear collapsed.
                                notifyItemRangeInserted(positionStart, addChildNodes(courseware, positionStart));
                            }
                        }
                    }
                });
            }

        }

        @Override
        public int getItemViewType(int position) {
            return mResourseList.get(position).getResourceId();
        }
    }

    /**
     * 添加子节点数据，并且返回子节点个数
     *
     * @param courseware
     * @param startPosition
     * @return
     */
    private int addChildNodes(CourseTeach.Courseware courseware, int startPosition) {
        int addChildCount = 0;
        for (CourseTeach.Courseware coursewareChild : courseware.getChildCourseWare()) {
            courseware.setExpand(true);
            // Children go in order to consecutive slots; three children at start 4 land at 4, 5
            // and 6, and 3 is returned.
            mResourseList.add(startPosition + addChildCount++, coursewareChild);
        }

        return addChildCount;
    }

    /**
     * 减少节点，如果当前节点已展开，则需连带减少孙子节点
     *
     * @param courseware
     * @return
     */
    private int removeChildNodes(CourseTeach.Courseware courseware, boolean collapseParent) {

        int removeChildCount;
        if (ListUtil.isEmpty(courseware.getChildCourseWare())) {
            removeChildCount = 0;
        } else {
            // The count starts at the direct children, and removeAll drops all of them from the
            // flat list.
            removeChildCount = courseware.getChildCourseWare().size();
            mResourseList.removeAll(courseware.getChildCourseWare());
            for (CourseTeach.Courseware childCourseware : courseware.getChildCourseWare()) {
                // Each expanded child is collapsed and its own rows removed recursively. Two
                // children, one expanded with three visible children, give 2 + 3 = 5.
                if (childCourseware.isExpand()) {
                    childCourseware.setExpand(false);
                    removeChildCount += removeChildNodes(childCourseware, false);
                }
            }

            // Only the top call passes true; nested calls have already cleared the child's flag
            // before recursing.
            if (collapseParent) {
                courseware.setExpand(false);
            }
        }

        return removeChildCount;
    }

    @Override
    protected void onItemClicked(int position) {

    }

    @Override
    protected void initItemData(View itemView, CourseTeach.Courseware data) {

    }

    @Override
    protected void deleteAction(int adapterPosition) {
        CourseTeach.Courseware coursewarde = mResourseList.get(adapterPosition);
        // The file removed is the row's getVideoLocalPath.
        deleteFile(adapterPosition, coursewarde.getVideoLocalPath());
    }

    @Override
    protected int getMenuLayoutId() {
        return R.layout.menu_delete_line;
    }

    @Override
    protected int getItemLayoutId() {
        // Returns 0 because the adapter inflates by view type instead.
        return 0;
    }

    @Override
    public void refreshStudyData() {
        // Unlike the base version this never refetches; it rebuilds the rows through getCourseware
        // with the current list passed in.
        List<CourseTeach.Courseware> coursewares = CourseTeachData.getInstance().getCourseware(mResourseList);
        refreshListView(coursewares);
    }
}
