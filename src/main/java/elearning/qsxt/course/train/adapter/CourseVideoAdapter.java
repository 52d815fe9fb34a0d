/*
 * Lists a course's video tree as flat rows, drawing each row either as a leaf lesson or as a
 * chapter or section node with expand icons and divider lines. The row type comes from
 * isLeafSection: a row with a parent and no children is a leaf, and every other row uses the
 * chapter layout. Download buttons appear only on rows with a video URL. Each download task is
 * built with CourseDownloadListener, which handles the finished file.
 */
package elearning.qsxt.course.train.adapter;

import android.content.Context;
import androidx.lifecycle.LifecycleOwner;

import com.obrario.libcommon.utils.DateUtil;
import com.obrario.libcommon.utils.ListUtil;

import edu.zalteno.qsxt.R;

import elearning.bean.response.CourseVideoResponse;
import elearning.qsxt.common.download.AnimationDownloadViewHolder;
import elearning.qsxt.common.download.ConfiguredDownloadController;
import elearning.qsxt.common.download.DownloadController;
import elearning.qsxt.common.download.DownloadItem;
import elearning.qsxt.common.download.MultiDownloadAdapter;
import elearning.qsxt.course.train.download.CourseDownloadListener;

import java.util.List;

/**
 * 课程视频adapter
 */

public class CourseVideoAdapter extends MultiDownloadAdapter<CourseVideoResponse, AnimationDownloadViewHolder> {
    private static final int TYPE_LEAF_SECTION = 1;// 叶子小节
    private static final int TYPE_CHAPTER_OR_SECTION = 2;// 章节

    /**
     * The same list that is passed to the superclass. Row count and row type lookups read it
     * directly, and a null list gives zero rows.
     */
    List<CourseVideoResponse> videos;

    public CourseVideoAdapter(Context context, List<CourseVideoResponse> list, LifecycleOwner lastStudyRefreshProvider) {
        super(list, com.obrario.libcommon.R.layout.my_download_item_menu, lastStudyRefreshProvider);
        this.videos = list;
        addItemType(TYPE_LEAF_SECTION, R.layout.qsdx_course_node_view);
        addItemType(TYPE_CHAPTER_OR_SECTION, R.layout.qsdx_course_chapter_view);
    }


    @Override
    public int getItemCount() {
        return videos == null ? 0 : videos.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Example: parentId 5 with no children gives type 1. A row with parentId 0 is never a
        // leaf, even without children.
        return isLeafSection(videos.get(position)) ? TYPE_LEAF_SECTION : TYPE_CHAPTER_OR_SECTION;
    }

    @Override
    protected void convert(AnimationDownloadViewHolder helper, CourseVideoResponse target) {

        helper.addOnClickListener(R.id.content_view);
        helper.addOnClickListener(R.id.download_btn);

        helper.setText(R.id.title, target.getName());
        // Study time is shown only for a positive duration; a duration of zero hides the label.
        if (target.getStudyDuration() > 0) {
            helper.setVisible(R.id.study_time, true);
            helper.setText(R.id.study_time, "已学习" + DateUtil.longToTimeSpan(target.getStudyDuration()));
        } else {
            helper.setVisible(R.id.study_time, false);
        }
        helper.setVisible(R.id.last_study_indicator, target.isLastStudyRecord());

        //章节处理
        if (isLeafSection(target)) {
            //叶子节点（最底层的课程）
            helper.setGone(R.id.bottom, target.isLastOne() ? false : true);

        } else {
            // parentId 0 marks a top-level chapter. A non-zero parentId at this point means a
            // section that still has children.
            if (target.getParentId() == 0) {
                //第一级，没有父章节

                //章节图标处理，下方的分隔线处理
                helper.setImageResource(R.id.icon_img, target.videoUrlIsNotEmpty() ? R.drawable.qsdx_icon_video :
                        (target.isExpand() ? R.drawable.qsdx_icon_subtract_chapter : R.drawable.qsdx_icon_plus_chapter));
                // The bottom line shows only when the chapter is expanded and has children, so a
                // collapsed or empty chapter has no divider under it.
                helper.setGone(R.id.bottom, (target.isExpand() && !ListUtil.isEmpty(target.getChildVideoList())) ? true : false);
                //第一级的上分隔线要消失
                helper.setVisible(R.id.top, false);
            } else {
                //第二级，属于某章下面的章节

                //小节的图标处理
                helper.setImageResource(R.id.icon_img, target.isExpand() ? R.drawable.qsdx_icon_subtract_section :
                        R.drawable.qsdx_icon_plus_section);

                //第二级的分隔线处理（非最后一个小节的分隔线都显示）
                helper.setGone(R.id.bottom, target.isLastOne() ? false : true);
                //第二级的上灰色横线要出现
                helper.setVisible(R.id.top, true);
            }
        }


        //下载按钮只在有视频地址时显示
        helper.setVisible(R.id.download_btn, target.videoUrlIsNotEmpty());
    }

    @Override
    protected DownloadController createTask(DownloadItem item) {
        // Every task gets a new CourseDownloadListener, which processes the file when the download
        // ends.
        return new ConfiguredDownloadController(item, isDownloadEnabled(), new CourseDownloadListener());
    }

    @Override
    protected boolean isDownloadEnabled() {
        return true;
    }

    /**
     * 是不是底层的的课程
     */
    private boolean isLeafSection(CourseVideoResponse target) {
        // Top-level rows (parentId 0) are never leaves; any other row is a leaf when its child
        // list is empty.
        return target.getParentId() != 0 && ListUtil.isEmpty(target.getChildVideoList());
    }
}
