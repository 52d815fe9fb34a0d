/*
 * Lists the visible nodes of a tree in depth-first pre-order, leaving out the root. Every child is
 * listed, but its own children are visited only when it is expanded and not a leaf.
 */
package elearning.qsxt.utils.view.tree;

import elearning.qsxt.utils.view.tree.base.node.TreeNode2;
import elearning.qsxt.utils.view.treeview.base.node.TreeNode;

import java.util.ArrayList;
import java.util.List;

/**
 * 将展开的节点扁平化
 */

public class TreeFlattener {

    public static <T extends TreeNode> List<TreeNode2<T>> flatten(TreeNode2<T> root) {
        List<TreeNode2<T>> result = new ArrayList<>();
        collectExpanded(result, root);
        return result;
    }

    private static <T extends TreeNode> void collectExpanded(List<TreeNode2<T>> result, TreeNode2<T> node) {
        List<TreeNode2<T>> children = node.getChildren();
        for (TreeNode2<T> child : children) {
            result.add(child);
            // Collapsed subtrees are skipped entirely. For example, a root with an expanded A
            // (holding A1) and a collapsed B (holding B1) gives [A, A1, B].
            if (child.isExpand() && (!child.isLeaf ())) {
                collectExpanded(result, child);
            }
        }
    }
}
