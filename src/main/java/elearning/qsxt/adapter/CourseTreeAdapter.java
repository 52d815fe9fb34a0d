/*
 * Binds course-tree nodes into tree-list rows. For each node it picks the row layout, the icon by
 * resource type, the text colour and size, and the divider. When a course id was given, it also
 * shows video progress text and a playing marker, both read from NetworkCourseProgress for that
 * course. locateVideo walks the node tree recursively to find a video by id and expands the
 * collapsed ancestors on the way. It moves their children into the flat adapter list through the
 * shared expandedItems buffer, then refreshes and scrolls to the found row.
 */
package elearning.qsxt.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.obrario.libcommon.utils.DateUtil;
import com.obrario.libcommon.utils.DisplayUtil;
import com.obrario.libcommon.utils.ListUtil;
import com.obrario.libcommon.view.refresh.utils.DensityUtil;

import elearning.CApplication;
import elearning.bean.response.NetworkCourseResTree;
import elearning.disposable.R;
import elearning.qsxt.course.boutique.netcourse.progress.NetworkCourseProgress;
import elearning.qsxt.utils.view.tree.base.adapter.BaseTreeAdapter;
import elearning.qsxt.utils.view.tree.base.node.TreeNode2;

import java.util.ArrayList;
import java.util.List;

public class CourseTreeAdapter extends BaseTreeAdapter<NetworkCourseResTree> {

    /**
     * Icon edge lengths in pixels, computed once from the application context: 20dp for chapter
     * nodes (type 100) and 16dp for every other type.
     */
    private static final int iconSizeLarge = DensityUtil.dp2px(CApplication.getAppContext(), 20);
    private static final int iconSizeSmall = DensityUtil.dp2px(CApplication.getAppContext(), 16);

    /**
     * Null when built with the one-argument constructor; then no progress is read and
     * resolveItemType always returns 0.
     */
    private String courseId;

    public CourseTreeAdapter(List<TreeNode2<NetworkCourseResTree>> data) {
        super(data);
    }

    public CourseTreeAdapter(List<TreeNode2<NetworkCourseResTree>> data, String courseId) {
        super(data);
        this.courseId = courseId;
    }


    /**
     * Sets every shown state of a row from its node, then lets the base class finish the binding.
     */
    @Override
    protected void convert(BaseViewHolder helper, TreeNode2<NetworkCourseResTree> node) {
        helper.setText(R.id.area_name, node.getData().getName());
        // Only rows of item type 0 get the progress text, the playing marker, the width limit and
        // the hidden upload views; type 23 rows skip this block.
        if (node.getItemType() == 0) {
            // Stays empty unless the course's current progress entry is flagged as the last one,
            // in which case that entry's id marks the playing row.
            String playingVideoId = "";
            if (courseId != null) {
                NetworkCourseProgress.VideoProgress videoProgress = NetworkCourseProgress.getInstance(courseId).getCurrentProgress();
                if (videoProgress != null) {
                    if (videoProgress.isLast()) {
                        playingVideoId = videoProgress.getId();
                    }
                }
            }
            // 剩余播放时间 其他状态
            helper.setGone(R.id.textVideoTimeRemaining, !(courseId == null || !node.isLeaf() || !node.getData().isVaildVideo()));
            // The remaining-time text is visible only when a course id is set and the node is a
            // leaf with a valid video. Its text has three cases: completed shows the total
            // duration, no saved progress shows the not-started form, and otherwise it shows both
            // duration and watched time. getDuring() is multiplied by 1000 before formatting, so
            // 90 is passed as 90000.
            if (courseId != null && node.getData().isVaildVideo()) {
                NetworkCourseProgress.VideoProgress progress = NetworkCourseProgress.getInstance(courseId).getProgress(node.getData().getId());
                helper.setText(R.id.textVideoTimeRemaining,
                        NetworkCourseProgress.getInstance(courseId).isCompleted(progress) ? mContext.getString(R.string.network_course_play_finish, DateUtil.getVideoPlayTime(node.getData().getVideo().getDuration())) :
                                progress == null ? mContext.getString(R.string.network_course_play_prepare, DateUtil.getVideoPlayTime(node.getData().getVideo().getDuration())) :
                                        mContext.getString(R.string.network_course_play_progress, DateUtil.getVideoPlayTime(node.getData().getVideo().getDuration()), DateUtil.getVideoPlayTime(progress.getDuring() * 1000L)));
            }
            // 正在播放 图标
            if (helper.itemView.findViewById(R.id.video_playing_icon) != null) {
                // The marker shows only for a valid video whose id equals playingVideoId, and the
                // findViewById check skips layouts without it. The same test widens the name's
                // width cap through computeMaxWidth so the marker has room.
                helper.setGone(R.id.video_playing_icon, !(playingVideoId == null || !node.getData().isVaildVideo() || !playingVideoId.equals(node.getData().getVideo().getId())));
            }
            ((TextView) helper.itemView.findViewById(R.id.area_name)).setMaxWidth(computeMaxWidth(node.getLevel(), !(playingVideoId == null || !node.getData().isVaildVideo() || !playingVideoId.equals(node.getData().getVideo().getId()))));
            // Upload icon and text are always hidden in these rows.
            helper.setGone(R.id.upload_icon, false);
            helper.setGone(R.id.upload_text_view, false);
        }
        // 叶子节点与目录节点的字体颜色
        ((TextView) helper.itemView.findViewById(R.id.area_name)).setTextColor(mContext.getResources().getColor(node.isLeaf() ? R.color.color_555555 : R.color.color_444444));
        // 文字大小
        ((TextView) helper.itemView.findViewById(R.id.area_name)).setTextSize(node.isLeaf() ? 16F : 17F);
        // Default: expand icon visible and collapse icon hidden; only chapter nodes (type 100)
        // swap them by expansion state below.
        helper.setGone(R.id.text_expand_icon, true);
        helper.setGone(R.id.text_collapse_icon, false);
        // 底部分割线
        helper.setGone(R.id.divide_line, (node.isLeaf() && !node.isLastInParentNode()) || (node.isRoot() && !node.isExpand() && !node.isLastInParentNode()));
        // Types 1, 2, 3 and 100 pick the directory, video, PDF and chapter icons; any other type
        // leaves the image view unchanged. A chapter shows the expand icon while collapsed and the
        // collapse icon while expanded.
        switch (node.getData().getType()) {
            case 1:
                helper.setImageResource(R.id.text_expand_icon, R.drawable.tree_list_icon_directory);
                break;
            case 2:
                helper.setImageResource(R.id.text_expand_icon, R.drawable.tree_list_icon_video);
                break;
            case 3:
                helper.setImageResource(R.id.text_expand_icon, R.drawable.tree_list_icon_pdf);
                break;
            case 100:
                helper.setImageResource(R.id.text_expand_icon, R.drawable.tree_list_icon_chapter);
                helper.setGone(R.id.text_expand_icon, !node.isExpand());
                helper.setGone(R.id.text_collapse_icon, node.isExpand());
                break;
        }

        // 设置图标大小
        View iconView = helper.getView(R.id.text_expand_icon);
        if (iconView != null) {
            ViewGroup.LayoutParams layoutParams = iconView.getLayoutParams();
            if (layoutParams != null) {
                // The layout params object is changed in place, so the new size applies when the
                // row is next laid out.
                layoutParams.width = (node.getData().getType() == 100) ? iconSizeLarge : iconSizeSmall;
                layoutParams.height = (node.getData().getType() == 100) ? iconSizeLarge : iconSizeSmall;
            }
        }

        super.convert(helper, node);
    }

    /**
     * Screen width minus a 19dp margin, 30dp per tree level, and 100dp more when the playing
     * marker shows. At density 3 on a 1080px screen, level 2 and playing: 1080 - 57 - 180 - 300 =
     * 543px.
     */
    private int computeMaxWidth(int level, boolean playing) {
        return DisplayUtil.getDisplayMetrics(mContext).widthPixels - DensityUtil.dp2px(mContext, 19) - DensityUtil.dp2px(mContext, level * 30) - DensityUtil.dp2px(mContext, playing ? 100 : 0);
    }

    @Override
    protected int getFileLayoutId() {
        return R.layout.view_item_tree;
    }

    @Override
    protected int getVideoLayoutId() {
        return R.layout.view_network_classify_video_item;
    }

    /**
     * Does nothing for a null or empty id or when no matching video is found. The found position
     * is 1-based (the first top-level node gives 1), so scrolling to position - 1 lands on its
     * row.
     */
    public void locateVideo(String id) {
        if (TextUtils.isEmpty(id))
            return;
        List<TreeNode2<NetworkCourseResTree>> items = getData();
        // Cleared first because findVideoPosition accumulates nodes in this buffer across
        // recursion levels.
        expandedItems.clear();
        int position = 0;
        position = findVideoPosition(position, items, id);
        if (position == -1)
            return;
        notifyDataSetChanged();
        getRecyclerView().scrollToPosition(position - 1);
    }

    /**
     * Nodes gathered while expanding collapsed ancestors, waiting for findVideoPosition to insert
     * them into the flat data list.
     */
    private List<TreeNode2<NetworkCourseResTree>> expandedItems = new ArrayList<>();

    /**
     * Returns position plus the 1-based index of the match within items, recursing into each
     * non-leaf with that sum as the new base; returns -1 when nothing is found or items is empty.
     * Example: a video third among the children of the second top-level node gives 0 + 2 + 3 = 5.
     */
    private int findVideoPosition(int position, List<TreeNode2<NetworkCourseResTree>> items, String id) {
        if (ListUtil.isEmpty(items))
            return -1;
        int i = 1;
        for (TreeNode2<NetworkCourseResTree> item : items) {
            if (item.isLeaf()) {
                NetworkCourseResTree.Video video = item.getData().getVideo();
                if (video != null && video.getId().equals(id)) {
                    TreeNode2<NetworkCourseResTree> parentNode = item.getParent();
                    // A collapsed parent is expanded and all its children, the match included, are
                    // queued for insertion.
                    if (parentNode != null && !parentNode.isExpand()) {
                        parentNode.setExpand(true);
                        expandedItems.addAll(parentNode.getChildren());
                    }
                    return position + i;
                }
            } else {
                int result = findVideoPosition(position + i, item.getChildren(), id);
                if (result != -1) {
                    TreeNode2<NetworkCourseResTree> parentNode = item.getParent();
                    // While the chain above is still collapsed, the children of this node's parent
                    // are queued too. The first i of them, up to and including this node, go ahead
                    // of the queued nodes and the rest go after them.
                    if (parentNode != null && !parentNode.isExpand()) {
                        parentNode.setExpand(true);
                        expandedItems.addAll(0, parentNode.getChildren().subList(0, i));
                        expandedItems.addAll(expandedItems.size(), parentNode.getChildren().subList(i, parentNode.getChildren().size()));
                    } else {
                        // Once an expanded ancestor is reached, the queued nodes are inserted
                        // right after this node's row and the buffer is emptied. A position beyond
                        // the data size returns -1 instead, since addData cannot insert past the
                        // end.
                        if (mData.size() < position + i)
                            return -1;
                        addData(position + i, expandedItems);
                        expandedItems.clear();
                    }
                    return result;
                }
            }
            i++;
        }
        return -1;
    }

    @Override
    protected int resolveItemType(TreeNode2<NetworkCourseResTree> node) {
        // Returns 23 for a leaf with a valid video when a course id is set, otherwise 0; the
        // progress block in convert runs only for 0.
        return (courseId != null && node.isLeaf() && node.getData().isVaildVideo()) ? 23 : 0;
    }

}
