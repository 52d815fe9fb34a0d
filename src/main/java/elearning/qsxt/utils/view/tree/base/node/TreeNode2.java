package elearning.qsxt.utils.view.tree.base.node;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One row of a catalog tree: the data, its child rows, its depth and whether it is open. A node
 * without children is a leaf; a node without a parent is a root. The item type is chosen by the
 * adapter showing the node.
 */
public class TreeNode2<T> implements MultiItemEntity, Serializable, Cloneable {

    private static final long serialVersionUID = 1L;

    private T data;
    private TreeNode2<T> parent;
    private List<TreeNode2<T>> children = new ArrayList<>();
    private int level;
    private boolean expand;
    private boolean firstInParentNode;
    private boolean lastInParentNode;
    private int itemType;

    public TreeNode2(T data) {
        this.data = data;
    }

    public T getData() {
        return data;
    }

    public TreeNode2<T> getParent() {
        return parent;
    }

    public void setParent(TreeNode2<T> parent) {
        this.parent = parent;
    }

    public List<TreeNode2<T>> getChildren() {
        return children;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public boolean isExpand() {
        return expand;
    }

    public void setExpand(boolean expand) {
        this.expand = expand;
    }

    public boolean isLeaf() {
        return children.isEmpty();
    }

    public boolean isRoot() {
        return parent == null;
    }

    public boolean isFirstInParentNode() {
        return firstInParentNode;
    }

    public void setFirstInParentNode(boolean firstInParentNode) {
        this.firstInParentNode = firstInParentNode;
    }

    public boolean isLastInParentNode() {
        return lastInParentNode;
    }

    public void setLastInParentNode(boolean lastInParentNode) {
        this.lastInParentNode = lastInParentNode;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    /**
     * A copy with its own child list (holding the same child nodes), so opening or closing the
     * copy leaves this node as it is.
     */
    @Override
    public TreeNode2<T> clone() {
        try {
            @SuppressWarnings("unchecked")
            TreeNode2<T> copy = (TreeNode2<T>) super.clone();
            copy.children = new ArrayList<>(children);
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
