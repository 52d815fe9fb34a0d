package elearning.qsxt.utils.view.tree;

import elearning.qsxt.utils.view.tree.core.model.Node;
import elearning.qsxt.utils.view.tree.core.model.TreeNode;

import java.util.ArrayList;
import java.util.List;

/**
 * 将展开的节点扁平化
 */

public class TreeFlattener {

    /**
     * Returns the visible rows under root in depth-first order. Root itself is never included, and
     * an empty child list gives an empty result.
     */
    public static <T extends TreeNode> List<Node<T>> flatten(Node<T> root) {
        List<Node<T>> result = new ArrayList<>();
        collectExpanded(result, root);
        return result;
    }

    /**
     * Every child is added. Its subtree is walked only when it is expanded and not a leaf, so a
     * collapsed branch contributes only its own row.
     */
    private static <T extends TreeNode> void collectExpanded(List<Node<T>> result, Node<T> node) {
        List<Node<T>> children = node.getChildren();
        for (Node<T> child : children) {
            result.add(child);
            if (child.isExpand() && (!child.isLeaf ())) {
                collectExpanded(result, child);
            }
        }
    }
}
