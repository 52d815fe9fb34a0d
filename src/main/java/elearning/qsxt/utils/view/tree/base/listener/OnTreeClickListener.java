package elearning.qsxt.utils.view.tree.base.listener;

import android.view.View;

import elearning.qsxt.utils.view.tree.base.node.TreeNode2;

/**
 * Click on a row of a catalog tree.
 */
public interface OnTreeClickListener<T> {
    void onTreeClicked(View view, TreeNode2<T> node);
}
