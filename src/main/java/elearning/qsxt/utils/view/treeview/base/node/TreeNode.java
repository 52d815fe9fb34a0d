package elearning.qsxt.utils.view.treeview.base.node;

/**
 * Data shown as one node of a catalog tree.
 */
public interface TreeNode {
    String getId();

    /**
     * Id of the parent node's data, or null when the tree does not keep one.
     */
    String getPId();
}
