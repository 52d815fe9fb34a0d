/*
 * Gives each entry in the tree list its own CourseCategoryFragment page. Every page gets that
 * tree's sub-nodes plus the same category id and code. A null list gives zero pages. A null entry
 * still gives a page, built with null sub-nodes.
 */
package elearning.qsxt.discover.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import elearning.bean.response.NetworkCourseResTree;
import elearning.qsxt.discover.fragment.CourseCategoryFragment;

import java.util.List;

public class CourseCategoryAdapter extends FragmentPagerAdapter {

    private List<NetworkCourseResTree> trees;
    private String categoryId;
    private String categoryCode;

    public CourseCategoryAdapter(FragmentManager fm, List<NetworkCourseResTree> trees, String categoryId, String categoryCode) {
        super(fm);
        this.trees = trees;
        this.categoryId = categoryId;
        this.categoryCode = categoryCode;
    }

    @Override
    public Fragment getItem(int i) {
        NetworkCourseResTree tree = trees.get(i);
        return tree == null ? CourseCategoryFragment.newInstance(null, categoryId, categoryCode):
                CourseCategoryFragment.newInstance(tree.getSubNodeList(), categoryId, categoryCode);
    }

    @Override
    public int getCount() {
        return trees == null ? 0 : trees.size();
    }
}
