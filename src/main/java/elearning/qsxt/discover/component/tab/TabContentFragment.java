/*
 * Builds the page for one tab by turning each component of its tab item into a child fragment and
 * stacking them in the container. When the view is created, readArguments restores the tab item
 * and pager position, removes any child fragments already attached, and then adds one child per
 * recognised component type in list order, all in one transaction. The tab name and position are
 * passed on to the recommend and exercise children. Visibility hints from the pager are passed
 * down to every child, but only once the view has been created.
 */
package elearning.qsxt.discover.component.tab;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.obrario.libcommon.fragments.BaseFragment;
import com.obrario.libcommon.utils.ListUtil;

import elearning.bean.response.component.BaseComponent;
import elearning.bean.response.component.Exercise;
import elearning.bean.response.component.Image;
import elearning.bean.response.component.NavIcons;
import elearning.bean.response.component.OpenClass;
import elearning.bean.response.component.RecommendContent;
import elearning.bean.response.component.RecommendList;
import elearning.bean.response.component.RecommendTabs;
import elearning.bean.response.component.ResourceArea;
import elearning.bean.response.component.SearchBar;
import elearning.bean.response.component.Swipe;
import elearning.bean.response.component.Tabs;
import elearning.bean.response.component.TopSearch;
import elearning.disposable.R;
import elearning.qsxt.discover.component.banner.BannerFragment;
import elearning.qsxt.discover.component.brand.BrandFragment;
import elearning.qsxt.discover.component.entrancy.EntranceCategoryFragment;
import elearning.qsxt.discover.component.entrancy.ScrollEntranceCategoryFragment;
import elearning.qsxt.discover.component.exercise.ExerciseFragment;
import elearning.qsxt.discover.component.hotwords.HotWordsFragment;
import elearning.qsxt.discover.component.openclass.OpenClassFragment;
import elearning.qsxt.discover.component.recommend.RecommendComponentFragmentTab;
import elearning.qsxt.discover.component.recommend.RecommendComponentItemFragment;
import elearning.qsxt.discover.component.resourceblock.ClickResourceBlockComponentFragment;
import elearning.qsxt.discover.component.resourceblock.ScrollResourceBlockComponentFragment;
import elearning.qsxt.discover.component.search.SearchFragment;

import java.util.List;

public class TabContentFragment extends BaseFragment {
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tab_content;
    }

    /**
     * Restored from the "tabItemParam" argument in readArguments; if it is null, the page stays
     * empty.
     */
    private Tabs.Item tabItem;
    /**
     * Stays null until onViewCreated runs, so setUserVisibleHint and clearChildFragments do
     * nothing before that.
     */
    private FragmentManager childFragmentManager;

    /**
     * Index of this page in the pager, read from "tabPositionParam" and passed to the recommend
     * and exercise children.
     */
    private int position;


    /**
     * The keys must match the ones readArguments reads. The int is boxed to Integer by
     * putSerializable, and Bundle.getInt reads it back as an Integer.
     */
    public static TabContentFragment newInstance(final Tabs.Item item, final int position) {
        Bundle args = new Bundle();
        args.putSerializable("tabItemParam", item);
        args.putSerializable("tabPositionParam", position);
        TabContentFragment fragment = new TabContentFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Children are added in the order of the component list, so that order becomes their order in
     * the container. A component whose type matches no branch is skipped and adds nothing.
     */
    private void addComponents() {
        if (tabItem == null) {
            return;
        }
        List<BaseComponent> components = tabItem.getComponents();
        if (ListUtil.isEmpty(components)) {
            return;
        }

        // A single transaction lets every child appear together when it is committed at the end.
        FragmentTransaction ft = childFragmentManager.beginTransaction();

        for (BaseComponent component : components) {
            Fragment nextFragment;
            if (component instanceof Swipe) {
                nextFragment = BannerFragment.newInstance((Swipe) component);
                ft.add(R.id.container, nextFragment);
            } else if (component instanceof SearchBar) {
                nextFragment = SearchFragment.newInstance((SearchBar) component);
                ft.add(R.id.container, nextFragment);
            } else if (component instanceof NavIcons) {
                NavIcons navIcons = (NavIcons) component;
                // The NavIcons rule in shouldScrollNavIcons picks the scrolling variant over the
                // fixed grid.
                if (shouldScrollNavIcons(navIcons)) {
                    nextFragment = ScrollEntranceCategoryFragment.newInstance((NavIcons) component);
                } else {
                    nextFragment = EntranceCategoryFragment.newInstance((NavIcons) component);
                }
                ft.add(R.id.container, nextFragment);
            } else if (component instanceof RecommendList) {
                RecommendList recommendList = (RecommendList) component;

                RecommendContent recommendContent = recommendList.getContent();
                // showMore from the content decides the third factory argument; it stays false
                // when the content is null.
                boolean openClass = false;
                if (recommendContent != null) {
                    openClass = recommendContent.getShowMore();
                }

                RecommendComponentItemFragment recommendComponentItemFragment = RecommendComponentItemFragment.newInstance(recommendList.getContent(), recommendList.getTitle(), openClass);
                // The tab's name and pager position are handed to the child as its sub-category id
                // and mode.
                recommendComponentItemFragment.setSubCategoryId(tabItem.getName());
                recommendComponentItemFragment.setSubCategoryMode(position);

                ft.add(R.id.container, recommendComponentItemFragment);
            } else if (component instanceof RecommendTabs) {
                RecommendComponentFragmentTab recommendComponentFragmentTab = RecommendComponentFragmentTab.newInstance((RecommendTabs) component);
                recommendComponentFragmentTab.setSubCategoryId(tabItem.getName());
                recommendComponentFragmentTab.setSubCategoryMode(position);

                ft.add(R.id.container, recommendComponentFragmentTab);
            } else if (component instanceof Image) {
                nextFragment = BrandFragment.newInstance((Image) component);
                ft.add(R.id.container, nextFragment);
            } else if (component instanceof Exercise) {
                ExerciseFragment exerciseFragment = ExerciseFragment.newInstance((Exercise) component);
                exerciseFragment.setCategoryName(tabItem.getName());
                exerciseFragment.setCategoryId(position);

                ft.add(R.id.container, exerciseFragment);
            } else if (component instanceof OpenClass) {
                nextFragment = OpenClassFragment.newInstance((OpenClass) component);
                ft.add(R.id.container, nextFragment);
            } else if (component instanceof TopSearch) {
                nextFragment = HotWordsFragment.newInstance((TopSearch) component);
                ft.add(R.id.container, nextFragment);
            } else if (component instanceof ResourceArea) {
                // Only the styles "Slide" and "Change" produce a fragment; a ResourceArea with any
                // other style adds nothing.
                if (((ResourceArea) component).getStyle().equals("Slide")) {
                    nextFragment = ScrollResourceBlockComponentFragment.newInstance((ResourceArea) component);
                    ft.add(R.id.container, nextFragment);
                } else if (((ResourceArea) component).getStyle().equals("Change")) {
                    nextFragment = ClickResourceBlockComponentFragment.newInstance((ResourceArea) component);
                    ft.add(R.id.container, nextFragment);
                }
            }
        }

        // commitAllowingStateLoss still commits if the host state has already been saved, at the
        // cost that this transaction is not kept in that saved state.
        ft.commitAllowingStateLoss();
    }

    /**
     * Removes every child fragment currently attached, for example ones the manager restored with
     * the page. Without this, addComponents would stack a second copy of each component.
     */
    private void clearChildFragments() {
        if (childFragmentManager == null) {
            return;
        }

        List<Fragment> fragments = childFragmentManager.getFragments();
        if (ListUtil.isEmpty(fragments)) {
            return;
        }

        FragmentTransaction ft = childFragmentManager.beginTransaction();

        for (Fragment nextFragment : fragments) {
            ft.remove(nextFragment);
        }
        ft.commitAllowingStateLoss();
    }

    /**
     * The order matters: the child manager must be cached before the clear and add steps use it,
     * and the clear must run before the add.
     */
    private void readArguments() {
        tabItem = (Tabs.Item) getArguments().get("tabItemParam");
        position = getArguments().getInt("tabPositionParam", 0);
        childFragmentManager = getChildFragmentManager();
        clearChildFragments();
        addComponents();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        readArguments();
    }

    /**
     * Passes the pager's visibility to every child so each one learns when its tab page is shown
     * or hidden.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (childFragmentManager == null) {
            return;
        }

        List<Fragment> fragments = childFragmentManager.getFragments();
        if (ListUtil.isEmpty(fragments)) {
            return;
        }

        for (Fragment fragment : fragments) {
            fragment.setUserVisibleHint(isVisibleToUser);
        }
    }

    /**
     * Uses the "more" icon index when it is positive, else the item count. For example, an index
     * of 8 scrolls and an index of 5 does not. With no usable index, 9 items scroll and 8 items do
     * not. A null NavIcons never scrolls.
     */
    public boolean shouldScrollNavIcons(NavIcons navIcons) {
        if (navIcons == null) {
            return false;
        }
        
        NavIcons.IconMore iconMore = navIcons.getIconMore();
        List<NavIcons.Item> items = navIcons.getItems();
        if (iconMore != null && iconMore.getIndex() > 0) {
            return iconMore.getIndex() >= 8;
        } else {
            return !ListUtil.isEmpty(items) && items.size() > 8;
        }
    }

}
