/*
 * Shows a word book with two tabs, all words and new words, as fragments in a pager tied to a tab
 * indicator. The pager adapter and the tab selection both go through getFragment, which caches one
 * fragment per tab id and creates it on first use. instantiateItem points the cache at the
 * fragments the pager actually shows, and onDestroy clears the cache fields.
 */
package elearning.qsxt.course.boutique.denglish.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;

import elearning.qsxt.common.framwork.activity.BasicActivity;
import elearning.qsxt.course.boutique.denglish.fragment.NewWordFragment;
import elearning.qsxt.course.boutique.denglish.fragment.WordFragment;
import elearning.qsxt.course.adapter2.TabNavigatorAdapter;
import elearning.qsxt.course.model.CourseTab;
import elearning.qsxt.course.train.view.CustomViewPager;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

public class WordBookActivity extends BasicActivity {

    MagicIndicator magicIndicator;

    CustomViewPager mViewpager;

    private WordFragment wordFragment;
    private NewWordFragment newWordFragment;
    private List<CourseTab> tabs;

    @Override
    protected int getContentViewResId() {
        return 2131493005;
    }

    @Override
    protected String getTitleBarTitle() {
        return "单词表";
    }

    @Override
    public String getLocalClassName() {
        return getString(2131756241);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        wordFragment = null;
        newWordFragment = null;
    }

    /**
     * getFragment switches on the tab ids 1 and 2, and the list order gives each tab's pager
     * position.
     */
    private void initTabs() {
        tabs = new ArrayList<>();
        tabs.add(new CourseTab(1, "全部单词"));
        tabs.add(new CourseTab(2, "生词本"));
    }

    private void initData() {
        initTabs();
        // A limit of 2 keeps both pages alive, so switching tabs does not tear either fragment
        // down.
        mViewpager.setOffscreenPageLimit(2);

        magicIndicator.setBackgroundColor(Color.WHITE);
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setScrollPivotX(0.25F);
        // Adjust mode lays the tabs out to share the indicator's width.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new TabNavigatorAdapter(tabs) {
            @Override
            public void onTabSelected(int index) {
                mViewpager.setCurrentItem(index);
                // reloads the new-word list when its tab is selected again
                getFragment(tabs.get(index));
            }
        });

        mViewpager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return getFragment(tabs.get(position));
            }

            @Override
            public int getCount() {
                // Follows the tabs list, which initTabs fills with two entries.
                return tabs.size();
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // The pager may hand back fragments it restored without calling getItem, so keep
                // the cached fields pointing at the fragments actually shown.
                Object item = super.instantiateItem(container, position);
                if (item instanceof NewWordFragment) {
                    newWordFragment = (NewWordFragment) item;
                } else if (item instanceof WordFragment) {
                    wordFragment = (WordFragment) item;
                }
                return item;
            }
        });

        magicIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(magicIndicator, mViewpager);
    }

    /**
     * Returns null for any id other than 1 or 2. For id 2, an existing fragment is reloaded before
     * being returned, so a pager getItem call also refreshes the new-word list, not just a tab
     * selection.
     */
    private Fragment getFragment(CourseTab tab) {
        int id = tab.getId();
        switch (id) {
            case 1:
                if (wordFragment == null) {
                    wordFragment = new WordFragment();
                }
                return wordFragment;
            case 2:
                if (newWordFragment == null) {
                    newWordFragment = new NewWordFragment();
                } else {
                    newWordFragment.reloadWords();
                }
                return newWordFragment;
            default:
                return null;
        }
    }
}
