/*
 * Shows a course's outline as swipeable pages, one per top-level catalog node, with a tab strip
 * above them. When the view is created it reads the course detail cached by CourseDetailManager;
 * if that detail is missing or has no resource tree, it asks the host activity to show its no-data
 * view. Otherwise it loads the detail into the per-course NetworkCourseProgress, takes that
 * object's catalog nodes, builds one tab title per node and hands the nodes to a
 * CategoryPagerAdapter. With a single node the tab strip is hidden and a plain title is shown
 * instead. Progress is saved on stop, but only once a course id has been set.
 */
package elearning.qsxt.course.boutique.bcourse.frag;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.obrario.libcommon.utils.ListUtil;

import elearning.bean.response.CourseDetailResponse;
import elearning.bean.response.NetworkCourseResTree;
import elearning.qsxt.adapter.TabTitleAdapter;
import elearning.qsxt.common.analytics.TrackedFragment;
import elearning.qsxt.common.tabindicator.ImageTabIndicator;
import elearning.qsxt.course.boutique.bcourse.BCourseStudyActivity;
import elearning.qsxt.course.boutique.netcourse.adapter.CategoryPagerAdapter;
import elearning.qsxt.course.boutique.netcourse.progress.NetworkCourseProgress;
import elearning.qsxt.course.coursecommon.model.CourseDetailManager;
import elearning.qsxt.course.model.CourseTab;
import elearning.qsxt.course.train.view.CustomViewPager;
import elearning.qsxt.utils.view.tree.base.node.TreeNode2;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

/**
 * 精品课程大纲
 *
 */
public class BCourseTreeFrag extends TrackedFragment {
    /**
     * Assigned from the layout by BCourseTreeFrag_ViewBinding; all four views are used by
     * setupTabs and loadCourseTree.
     */
    CustomViewPager viewPager;
    MagicIndicator mMagicIndicator;
    //单个标签的标题
    TextView tabNameView;
    View indicatorDivideLine;

    private CategoryPagerAdapter pagerAdapter;

    /**
     * This same list instance is handed to CategoryPagerAdapter, so it is cleared and refilled in
     * place rather than replaced.
     */
    private List<TreeNode2<NetworkCourseResTree>> courseTrees = new ArrayList<>();

    /**
     * Stays null until loadCourse finds usable data; onStop checks it before saving progress.
     */
    private String courseId;
    private String courseName;

    /**
     * Rebuilt from courseTrees on every setupTabs call.
     */
    private List<CourseTab> tabItems = new ArrayList<>();

    /**
     * With no cached course detail, or one whose resource tree is empty, this hands off to the
     * activity's no-data view and leaves courseId unset. Otherwise it stores the id and name
     * first, because the progress lookup and the pager are both keyed on courseId.
     */
    private void loadCourse() {
        CourseDetailResponse courseDetail = CourseDetailManager.getInstance().getCourseDetail();
        if (courseDetail == null || ListUtil.isEmpty(courseDetail.getNetworkCourseResTree())) {
            ((BCourseStudyActivity) getActivity()).showNoCourseData();
        } else {
            courseId = courseDetail.getId();
            courseName = courseDetail.getName();
            NetworkCourseProgress.getInstance(courseId).loadCourse(courseDetail);
            //对课程内容树进行初始化
            loadCourseTree();
        }
    }

    /**
     * Builds one CourseTab per tree from its index and its root node's name, so three trees give
     * tabs 0, 1 and 2. It then picks a layout: one tab gives a plain title, and more than one
     * gives the image indicator plus the divider.
     */
    private void setupTabs() {
        tabItems.clear();
        if (!ListUtil.isEmpty(courseTrees)) {
            for (int i = 0; i < courseTrees.size(); i++) {
                tabItems.add(new CourseTab(i, courseTrees.get(i).getData().getName()));
            }
        }
        // Using the tab count as the limit keeps every page alive around the current one; for
        // example, with four tabs no page is dropped while swiping.
        viewPager.setOffscreenPageLimit(tabItems.size());
        indicatorDivideLine.setVisibility(tabItems.size() > 1 ? View.VISIBLE : View.GONE);
        // With exactly one tab, the indicator is hidden and the tab's name goes into the
        // standalone title view.
        if (tabItems.size() == 1) {
            mMagicIndicator.setVisibility(View.GONE);
            tabNameView.setText(tabItems.get(0).getName());
            viewPager.setCurrentItem(0);
        } else {
            tabNameView.setVisibility(View.GONE);
            // A tap on a tab moves the pager to that index. The indicator under the selected tab
            // is drawn from a bitmap resource, with the two dip sizes converted to pixels for the
            // current screen.
            TabTitleAdapter titleAdapter = new TabTitleAdapter(tabItems) {
                @Override
                public void onTabSelected(int index) {
                    viewPager.setCurrentItem(index);
                }

                @Override
                public IPagerIndicator getIndicator(Context context) {
                    ImageTabIndicator indicator = new ImageTabIndicator(context);
                    indicator.setIndicatorBitmap(BitmapFactory.decodeResource(getResources(), 2131689477),
                            UIUtil.dip2px(context, 30.0),
                            UIUtil.dip2px(context, 5.0));
                    return indicator;
                }
            };
            CommonNavigator navigator = new CommonNavigator(getActivity());
            // Adjust mode makes the tabs share the navigator's width instead of scrolling.
            navigator.setAdjustMode(true);
            navigator.setAdapter(titleAdapter);
            mMagicIndicator.setNavigator(navigator);
        }
    }

    /**
     * Needs courseId set by loadCourse. The trees must be filled before setupTabs and the adapter,
     * and bind runs after setAdapter so the indicator follows the pager's scrolling and selection.
     */
    private void loadCourseTree() {
        List<TreeNode2<NetworkCourseResTree>> trees = NetworkCourseProgress.getInstance(courseId).getCatalogNodes();
        courseTrees.clear();
        courseTrees.addAll(trees);
        setupTabs();
        // The pager is given this fragment's own fragment manager, which is why
        // dispatchActivityResult can reach its pages; 41 is passed on as-is.
        pagerAdapter = new CategoryPagerAdapter(getFragmentManager(), courseId, courseName, courseTrees,
                41);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCanScroll(true);
        ViewPagerHelper.bind(mMagicIndicator, viewPager);
    }

    @Override
    protected int getLayoutId() {
        return 2131493047;
    }

    /**
     * Forwards a result to every fragment in this fragment's manager. That includes the pager's
     * pages, any other fragment in the manager, and this fragment itself.
     */
    public void dispatchActivityResult(int requestCode, int resultCode, Intent data) {
        for (Fragment f : getFragmentManager().getFragments()) {
            f.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // When loadCourse found no data, no course id exists, so there is no per-course progress
        // to save.
        if (TextUtils.isEmpty(courseId)) {
            return;
        }
        NetworkCourseProgress.getInstance(courseId).saveProgress();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs once per view creation, so a recreated view rebuilds the tabs and pager from the
        // cached course detail.
        loadCourse();
    }
}
