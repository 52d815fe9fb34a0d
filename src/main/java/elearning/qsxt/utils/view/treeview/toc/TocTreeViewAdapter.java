/*
 * Flattens a Branch tree into the list of visible rows. initBranchs gives each branch a tag built
 * from its index path below the category (with a null category, roots are "0", "1" and a child is
 * "0_1"), records its parent tag and registers it in branchMap. Expanding and closing insert or
 * remove entries in showingBranchs. notifyDataSetChanged is overridden to rebuild the tree view's
 * container directly from cached TocBranchView rows keyed by tag, without notifying BaseAdapter
 * observers.
 */
package elearning.qsxt.utils.view.treeview.toc;

import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import elearning.qsxt.course.degree.model.Branch;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 节点树视图的适配器
 * @see android.widget.Adapter
 */
public class TocTreeViewAdapter extends BaseAdapter{
	
	/**
	 * One row view per tag, created lazily in getView and reused, so a branch's row keeps its
	 * state across rebuilds.
	 */
	private LinkedHashMap<String, TocBranchView> branchViewMap = new LinkedHashMap<String, TocBranchView>();
	private LinkedHashMap<String, Branch> branchMap = new LinkedHashMap<String, Branch>();
	//显示（没有被折叠的）的节点集合
	private List<Branch> showingBranchs = new ArrayList<Branch>();
	//根节点集合
	public Branch[] rootBranchs;
	private TocTreeView treeView;
	private int unitHeight = 0;
	private Handler handler = new Handler();
	
	public TocTreeViewAdapter(TocTreeView treeView, Branch[] branchs, String category){
		this.treeView = treeView;
		this.rootBranchs = branchs;
		// The category becomes the parent tag of the roots, so a root's tag is the category, "_",
		// and its index when the category is non-null.
		initBranchs(category,branchs);
	}
	
	public TocBranchView getBranchView(Branch branch) {
		return branchViewMap.get(branch.tag);
	}

	public List<Branch> getBranches() {
		// Returns a new list in insertion order (parents before children), so callers can iterate
		// it while the map changes.
		List<Branch> list = new ArrayList<Branch>();
		list.addAll(branchMap.values());
		return list;
	}

	public Branch getBranch(String tag) {
		return branchMap.get(tag);
	}

	private void initBranchs(String parentTag, Branch[] branchs) {
		if (branchs == null) {
			//没有子集节点
		}else{
			for (int i=0; i < branchs.length; i++) {
				Branch b = branchs[i];
				b.parentTag = parentTag;
				b.tag = parentTag == null?"" + i : parentTag + "_" + i;
				// Each branch is registered before its children, which keeps branchMap in
				// pre-order.
				branchMap.put(b.tag, b);
				initBranchs(b.tag, b.childBranchs);
				if(b.lvl == 1){
					showingBranchs.add(b);
				}
			}
		}
	}
	
	public List<Branch> getShowingBranchs(){
		return showingBranchs;
	}
	
	@Override
	public int getCount() {
		return showingBranchs.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView and parent are ignored; rows come from the tag cache.
		Branch branch = showingBranchs.get(position);
		TocBranchView view = branchViewMap.get(branch.tag);
		if(view == null){
			view = new TocBranchView(treeView, branch);
			branchViewMap.put(branch.tag, view);
		}else{
			// unitHeight is taken from the first reused row and stays 0 until one exists; scrollTo
			// uses it.
			if(unitHeight == 0){
				unitHeight = view.getHeight();
			}
		}
		view.receiveFocus();
		return view;
	}
	
	public void hideDel(){
		if(showingBranchs != null){
			for(Branch branch : showingBranchs){
				TocBranchView view = branchViewMap.get(branch.tag);
				if(view != null){
					view.hideDel();
				}
			}
		}
	}
	/**
	 * Collapses every branch and shows only the roots.
	 */
	public void showRootBranch(){
		showingBranchs.clear();
		for (Branch branch : getBranches()) {
			branch.isExpanded = false;
		}
		for (Branch branch : rootBranchs) {
			showingBranchs.add(branch);
		}
		notifyDataSetChanged();
	}

	/**
	 * 折叠所有子节点
	 * @param branch
	 */
	public void closeBranch(Branch branch) {
		// Removes every descendant, whatever its own isExpanded flag, and leaves those flags alone
		// so a later expand restores the same open subtrees.
		showingBranchs.removeAll(closeBranchRecursion(branch));
		notifyDataSetChanged();
	}
	
	/**
	 * 递归收集要从showingBranchs集合中删除的子节点
	 * @param branch
	 * @return
	 */
	private List<Branch> closeBranchRecursion(Branch branch) {
		List<Branch> toDelBranchs = new ArrayList<Branch>();
		for (int i = 0; i < branch.childBranchs.length; i++) {
			Branch child = branch.childBranchs[i];
			toDelBranchs.add(child);
			if(child.hasChilds()){
				toDelBranchs.addAll(closeBranchRecursion(child));
			}
		}
		return toDelBranchs;

	}
	
	/**
	 * 展开所有子节点
	 * @param branch
	 */
	public void expandBranch(Branch branch) {
		expandBranchRecursion(branch);
		notifyDataSetChanged();
	}
	
	/**
	 * 递归将子节点添加到showingBranchs
	 * @param parent
	 * @return 添加的数量，包含所有子节点
	 */
	private int expandBranchRecursion(Branch parent) {
		int result = 0;
		// Children go right after the parent, shifted by how many rows were already inserted.
		// Showing [A, B], with A's children a1 (expanded, child x) and a2, gives [A, a1, x, a2,
		// B]. Children already showing are not counted.
		int parentIndex = showingBranchs.indexOf(parent);
		parentIndex ++;
		for (int i = 0; i < parent.childBranchs.length; i++) {
			Branch child = parent.childBranchs[i];
			if(showingBranchs.indexOf(child) == -1){
				showingBranchs.add(parentIndex + result, child);
				result ++;
			}
			if(child.hasChilds() && child.isExpanded){
				result = result + expandBranchRecursion(child);
			}
		}
		return result;
	}

	/**
	 * 打开该节点的所有父节点
	 * @param branch
	 */
	public void expandParentBranchs(Branch branch){
		// Ancestors are collected root first, so each parent is already in showingBranchs when its
		// children are inserted.
		List<Branch> parentBranchs = new ArrayList<Branch>();
		Branch tmp= branch;
		while(tmp != null && tmp.parentTag != null) {
			tmp = branchMap.get(tmp.parentTag);
			if(tmp != null){
				tmp.isExpanded = true;
				parentBranchs.add(0,tmp);
			}
		}
		
		if(parentBranchs.size() == 0){
			//当前节点没有父节点
		}else{
			for(Branch b : parentBranchs){
				expandBranchRecursion(b);
			}
			notifyDataSetChanged();
		}
	}
	
	public void notifyDataSetChanged(){
		// Rebuilds the container completely, detaching any row from an old parent before adding it
		// again.
		treeView.getContainer().removeAllViews();
		for (int i=0; i<getCount(); i++) {
			View view = getView(i, null, null);
			if(view.getParent() != null){
				((ViewGroup) view.getParent()).removeView(view);
			}
			treeView.getContainer().addView(view);
		}
	}
	
	public void scrollTo(Branch branch){
		final int index = showingBranchs.indexOf(branch);
		if(index != -1){
			// Posted so the scroll runs after the rows are laid out; the offset is index times
			// unitHeight, and 0 if no height was measured yet.
			handler.post(new Runnable() {
				@Override
				public void run() {
					treeView.smoothScrollTo(0, index * unitHeight);
				}
			});
		}
	}
}
