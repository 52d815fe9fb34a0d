/*
 * Draws a flattened course resource tree, one row per node. Each row shows the node's name and an
 * icon chosen by its type, where folders switch icon when expanded. Dashed connector lines are
 * drawn from the node's place in the tree: whether it is the root, whether it is the last child,
 * whether it is expanded, and how deep it sits. For each ancestor whose parent has later children,
 * an extra vertical line is added so the branch visibly continues past this row.
 */
package elearning.qsxt.discover.adapter;

import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseViewHolder;
import com.obrario.libcommon.utils.Utiles;

import edu.zalteno.qsxt.R;

import elearning.bean.response.NetworkCourseResTree;
import elearning.qsxt.utils.view.treeview.recyclerviewimplement.adapter.SingleLayoutTreeAdapter;
import elearning.qsxt.utils.view.treeview.recyclerviewimplement.node.TreeNode;

import java.util.List;

public class CourseTreeAdapter extends SingleLayoutTreeAdapter<NetworkCourseResTree> {

    public CourseTreeAdapter(int layoutResId, @Nullable List<TreeNode<NetworkCourseResTree>> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TreeNode<NetworkCourseResTree> item) {
        TreeNode<NetworkCourseResTree> parent = item.getParent();
        RelativeLayout container = (RelativeLayout) helper.itemView.findViewById(R.id.container);
        helper.setText(R.id.textView, item.getData().getName());
        // Any other type code leaves the icon as it was, so a recycled row keeps the icon from its
        // previous binding.
        switch (item.getData().getType()) {
            case 1://微课
                helper.setImageResource(R.id.level_icon, R.drawable.video);
                break;
            case 2://试题
                helper.setImageResource(R.id.level_icon, R.drawable.paper);
                break;
            case 3://文档
                helper.setImageResource(R.id.level_icon, R.drawable.material);
                break;
            case 100://文件夹
                helper.setImageResource(R.id.level_icon, item.isExpand() ? R.drawable.tree_icon_collapse : R.drawable.tree_icon_expand);
                break;
        }

        // setGone(id, false) hides a view. Root rows hide the horizontal line and both upper and
        // left vertical lines, and all other rows show them.
        if (item.isRoot()) {
            helper.setGone(R.id.horizontal_dash_line, false);
            helper.setGone(R.id.top_vertical_dash_line, false);
            helper.setGone(R.id.bottom_left_vertical_dash_line, false);
        } else {
            helper.setGone(R.id.horizontal_dash_line, true);
            helper.setGone(R.id.top_vertical_dash_line, true);
            helper.setGone(R.id.bottom_left_vertical_dash_line, true);
        }

        // The lower-right line joins an open folder to its children. It is hidden for leaves and
        // for collapsed nodes.
        if (item.isLeaf() || !item.isExpand()) {
            helper.setGone(R.id.bottom_right_vertical_dash_line, false);
        } else {
            helper.setGone(R.id.bottom_right_vertical_dash_line, true);
        }

        // This step must run after the root branch, because it overrides the lower-left line. A
        // last child hides it, since no sibling follows below.
        if (parent != null) {
            List<TreeNode<NetworkCourseResTree>> children = parent.getChildren();
            if (children.indexOf(item) == children.size() - 1) {
                helper.setGone(R.id.bottom_left_vertical_dash_line, false);
            } else {
                helper.setGone(R.id.bottom_left_vertical_dash_line, true);
            }
        }


        View topLine = helper.itemView.findViewById(R.id.top_vertical_dash_line);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) topLine.getLayoutParams();
        // The top line is indented 10dp per step. A child of the root at level 1 gets 10dp. A
        // level 3 node under a non-root parent gets 10dp × (3×2−1) = 50dp.
        if (parent == null || parent.isRoot()) {
            params.leftMargin = (Utiles.dip2px(mContext, 10)) * item.getLevel();
        } else {
            params.leftMargin = (Utiles.dip2px(mContext, 10)) * (item.getLevel() * 2 - 1);
        }

        RelativeLayout lineContainer = (RelativeLayout) container.findViewById(R.id.level_line_container);
        // Rows are recycled, so lines added for an earlier node are removed before new ones are
        // added.
        lineContainer.removeAllViews();
        // The loop walks up from the node, reassigning item to its parent each time. Pass i checks
        // whether the current node's parent has later siblings. If so, it adds a line at
        // (2i−1)×10dp; for example, i=2 gives 30dp. Each new line is inserted at index 0.
        for (int i = item.getLevel() - 1; i > 0; i--) {
            if (needsVerticalLine(item)) {
                View verticalDashLine = LayoutInflater.from(mContext).inflate(R.layout.view_vertical_dash_line, lineContainer, false);
                ViewGroup.MarginLayoutParams lineParams = (ViewGroup.MarginLayoutParams) verticalDashLine.getLayoutParams();
                lineParams.leftMargin = (i * 2 - 1) * Utiles.dip2px(mContext, 10);
                lineContainer.addView(verticalDashLine, 0);
            }
            item = item.getParent();
        }
    }

    /**
     * Returns true only when the node has a grandparent and the node's parent is not the
     * grandparent's last child. That means a sibling of the parent appears further down, so a
     * vertical line must pass through this row.
     */
    public boolean needsVerticalLine(TreeNode rootNode) {
        if (rootNode != null && rootNode.getParent() != null && rootNode.getParent().getParent() != null) {
            TreeNode parent = rootNode.getParent();
            TreeNode grandpa = parent.getParent();
            List children = grandpa.getChildren();
            if (children.indexOf(parent) != children.size() - 1)
                return true;

        }
        return false;
    }
}
