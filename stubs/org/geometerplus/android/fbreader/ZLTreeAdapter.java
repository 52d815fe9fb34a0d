// Stand-in for the FBReader library (tree list adapter): shows a tree in a list, opening and closing nodes on tap.
package org.geometerplus.android.fbreader;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.geometerplus.zlibrary.core.tree.ZLTree;

public abstract class ZLTreeAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
	private final ListView myParent;
	private final ZLTree<?> myTree;
	private final Set<ZLTree<?>> myOpenItems = new HashSet<ZLTree<?>>();
	private final List<ZLTree<?>> myItems = new ArrayList<ZLTree<?>>();

	protected ZLTreeAdapter(Activity activity, ListView parent, ZLTree<?> tree) {
		myParent = parent;
		myTree = tree;
		myOpenItems.add(tree);
		rebuild();
		parent.setAdapter(this);
		parent.setOnItemClickListener(this);
	}

	private void rebuild() {
		myItems.clear();
		addOpenChildren(myTree);
	}

	private void addOpenChildren(ZLTree<?> tree) {
		if (tree == null || !myOpenItems.contains(tree)) {
			return;
		}
		for (Object child : tree.subtrees()) {
			myItems.add((ZLTree<?>) child);
			addOpenChildren((ZLTree<?>) child);
		}
	}

	public final boolean isOpen(ZLTree<?> tree) {
		return myOpenItems.contains(tree);
	}

	public final void expandOrCollapseTree(ZLTree<?> tree) {
		if (!tree.hasChildren()) {
			return;
		}
		if (!myOpenItems.remove(tree)) {
			myOpenItems.add(tree);
		}
		rebuild();
		notifyDataSetChanged();
	}

	/** Opens every parent of the item so it is listed, and scrolls to it. */
	public final void selectItem(ZLTree<?> tree) {
		if (tree == null) {
			return;
		}
		for (ZLTree<?> parent = (ZLTree<?>) tree.Parent; parent != null; parent = (ZLTree<?>) parent.Parent) {
			myOpenItems.add(parent);
		}
		rebuild();
		notifyDataSetChanged();
		final int index = myItems.indexOf(tree);
		if (index >= 0) {
			myParent.setSelection(index);
		}
	}

	public final int getCount() {
		return myItems.size();
	}

	public final ZLTree<?> getItem(int position) {
		return myItems.get(position);
	}

	public final long getItemId(int position) {
		return position;
	}

	/** A node with children opens or closes; false for a leaf, which the subclass runs. */
	protected boolean runTreeItem(ZLTree<?> tree) {
		if (!tree.hasChildren()) {
			return false;
		}
		expandOrCollapseTree(tree);
		return true;
	}

	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		runTreeItem(getItem(position));
	}

	/**
	 * This stub uses Android's arrow drawables and hides the icon of a leaf. FBReader's adapter
	 * sets its own open, closed and empty group icons instead.
	 */
	protected final void setIcon(ImageView imageView, ZLTree<?> tree) {
		if (tree.hasChildren()) {
			imageView.setVisibility(View.VISIBLE);
			imageView.setImageResource(isOpen(tree) ? android.R.drawable.arrow_up_float : android.R.drawable.arrow_down_float);
		} else {
			imageView.setVisibility(View.INVISIBLE);
		}
	}
}
