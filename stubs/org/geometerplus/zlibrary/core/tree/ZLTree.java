// Stand-in for the FBReader library (ZLibrary tree): a node with ordered subtrees, iterated depth-first from itself.
package org.geometerplus.zlibrary.core.tree;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class ZLTree<T extends ZLTree<T>> implements Iterable<T> {
	public final T Parent;
	public final int Level;
	private final List<T> mySubtrees = new ArrayList<T>();

	protected ZLTree() {
		Parent = null;
		Level = 0;
	}

	@SuppressWarnings("unchecked")
	protected ZLTree(T parent) {
		Parent = parent;
		Level = parent == null ? 0 : parent.Level + 1;
		if (parent != null) {
			((ZLTree<T>) parent).mySubtrees.add((T) this);
		}
	}

	public final boolean hasChildren() {
		return !mySubtrees.isEmpty();
	}

	public final List<T> subtrees() {
		return mySubtrees;
	}

	/** This node, then every node below it in reading order. */
	@SuppressWarnings("unchecked")
	public final Iterator<T> iterator() {
		final List<T> all = new ArrayList<T>();
		collect((T) this, all);
		return all.iterator();
	}

	private static <T extends ZLTree<T>> void collect(T node, List<T> out) {
		out.add(node);
		for (T child : ((ZLTree<T>) node).mySubtrees) {
			collect(child, out);
		}
	}
}
