/*
 * Binds course catalog tree nodes to rows: each row gets its name, a color marking the current
 * video, and an icon chosen by the node's type code. The base tree adapter then binds its own
 * part, and the line views are set last. setCurrentVideoId stores the only state kept here, which
 * isCurrentVideo reads during binding, so a new id shows only in rows bound afterwards.
 */
package elearning.qsxt.adapter;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;

import elearning.bean.response.NetworkCourseResTree;
import elearning.disposable.R;
import elearning.qsxt.utils.view.tree.base.adapter.BaseTreeAdapter;
import elearning.qsxt.utils.view.tree.base.node.TreeNode2;

import java.util.List;

public class CourseTreeAdapter2 extends BaseTreeAdapter<NetworkCourseResTree> {
    private String currentVideoId;

    public CourseTreeAdapter2(List<TreeNode2<NetworkCourseResTree>> treeNodes) {
        super(treeNodes);
    }

    /**
     * The checks short-circuit, so getVideo() is read only for nodes that pass isVaildVideo, and a
     * null or empty id matches no node.
     */
    public  boolean isCurrentVideo(TreeNode2<NetworkCourseResTree> node){
        return  node.getData().isVaildVideo()
                &&  !TextUtils.isEmpty(currentVideoId)
                && currentVideoId.equals(node.getData().getVideo().getId());
    }

    @Override
    protected void convert(BaseViewHolder helper, TreeNode2<NetworkCourseResTree> item) {
        helper.setText(R.id.tv_catalog_name, item.getData().getName());
        if(isCurrentVideo(item)){
            helper.setTextColor(R.id.tv_catalog_name, Color.parseColor("#00CEAA"));
        }else{
            // Rows that are not the current video: leaves get opaque white, and inner nodes get
            // white at alpha 0x99, about 60 percent opacity.
            helper.setTextColor(R.id.tv_catalog_name, Color.parseColor(item.isLeaf()?"#FFFFFF":"#99FFFFFF"));
        }

        // These are the defaults for every type; the chapter case below overrides both flags.
        helper.setGone(R.id.iv_catalog_icon, true);
        helper.setGone(R.id.iv_catalog_un_expand, false);
        TextView  tvName = (TextView)helper.itemView.findViewById(R.id.tv_catalog_name);
        // Reset on each bind so a reused row view starts from the default typeface.
        tvName.setTypeface(Typeface.DEFAULT);

        int type = item.getData().getType();
        switch (type) {
            case 1://视频
                helper.setImageResource(R.id.iv_catalog_icon, R.drawable.ic_course_video_v5);
                break;

            case 100://章
                helper.setImageResource(R.id.iv_catalog_icon, R.drawable.icon_catalog_chapter_v3);
                helper.setImageResource(R.id.iv_catalog_un_expand, R.drawable.icon_catalog_chapter_v4);
                // The two chapter icons always get opposite flags, so an expanded chapter and a
                // collapsed one show different images, never both.
                helper.setGone(R.id.iv_catalog_icon, item.isExpand() ? false : true);
                helper.setGone(R.id.iv_catalog_un_expand, item.isExpand() ? true : false);
                break;

            default:
                // Resource 0 clears any icon left from an earlier bind of this reused row.
                helper.setImageResource(R.id.iv_catalog_icon, 0);
                break;
        }

        super.convert(helper, item);

        if (item.getItemType() == 0) {
            helper.setGone(R.id.top_line_1, false);
            helper.setGone(R.id.bottom_line_1, false);
        }
        if (item.getItemType() == 1) {
            // The flag is true for a leaf that is not last among its siblings, or for a collapsed
            // root that is not last; an expanded root with children gets false.
            helper.setGone(R.id.top_line, ((item.isLeaf() && item.isLastInParentNode() == false) || (item.isRoot() && item.isExpand() == false && item.isLastInParentNode() == false)) ? true : false);
        }

    }

    public void setCurrentVideoId(String currentVideoId){
        this.currentVideoId = currentVideoId;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.item_course_lesson_tree_v3;
    }

    @Override
    protected int getItemLayoutResId() {
        return R.layout.item_course_lesson_tree_v3;
    }


}
