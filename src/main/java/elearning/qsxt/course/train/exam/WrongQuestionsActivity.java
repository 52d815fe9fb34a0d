/*
 * Hosts two swipeable pages of wrong questions, a WrongQuestionQuizFrag titled 我的错题 and a
 * WrongQuestionListFrag titled 高频错题, with a MagicIndicator tab strip bound to the pager. onCreate
 * runs initView, initData and initEvent in that order, because the last two use the views found
 * first. On the second page, a filter button toggles a popup whose two choices switch the list
 * fragment between mode 0 and mode 1 and change the header text. A mask view behind the popup
 * closes it when tapped. The fragments are created lazily and cached in fields, and the pager
 * adapter updates those fields with the instances it actually attaches.
 */
package elearning.qsxt.course.train.exam;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.obrario.libcommon.R;
import elearning.qsxt.common.framwork.activity.BasicActivity;
import elearning.qsxt.common.framwork.activity.BasicListFrag;
import elearning.qsxt.course.train.exam.group.QuestionBank;
import elearning.qsxt.course.train.frag.WrongQuestionListFrag;
import elearning.qsxt.course.train.frag.WrongQuestionQuizFrag;
import elearning.qsxt.course.train.view.CustomViewPager;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

public class WrongQuestionsActivity extends BasicActivity {

    @Override
    public String getLocalClassName() {
        return getString(R.string.error_collection_analytics_tag);
    }

    /**
     * Visible only on the second page. A tap is either taken by the list fragment through
     * hideError or toggles the popup.
     */
    private LinearLayout filterButton;
    private TextView titleTv;
    private TextView myWrongTab;
    private TextView highFrequencyTab;
    private LinearLayout popupLayout;
    /**
     * Shown together with popupLayout and hidden with it; tapping the mask closes both.
     */
    private View maskView;


    private CustomViewPager viewPager;
    /**
     * Each getTitleView call overwrites this, so it holds the last title view built.
     */
    private SimplePagerTitleView titleView;
    /**
     * The order fixes the pages: index 0 is the quiz fragment and index 1 the list fragment, in
     * both the pager and the tab strip.
     */
    private final String[] tabTitles = {"我的错题", "高频错题"};
    private MagicIndicator magicIndicator;
    private CommonNavigator commonNavigator;
    private TabPagerAdapter pagerAdapter;
    private CommonNavigatorAdapter mAdapter;


    /**
     * Filled by getFragmentAt when the adapter first asks for a page, or by instantiateItem with
     * an instance the fragment manager already holds; null until one of these runs.
     */
    private BasicListFrag myWrongFragment;
    private WrongQuestionListFrag highFrequencyFragment;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
        initEvent();
    }

    private void initData() {
        // The QuestionBank singleton is emptied before any page is built, so the fragments start
        // from an empty bank rather than whatever an earlier use left in it.
        QuestionBank.getInstance().clearAll();
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCanScroll(true);

        magicIndicator = (MagicIndicator) findViewById(R.id.magic_indicator);
        magicIndicator.setBackgroundColor(Color.WHITE);

        commonNavigator = new CommonNavigator(this);
        commonNavigator.setScrollPivotX(0.25f);
        commonNavigator.setAdjustMode(true);

        mAdapter =new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return tabTitles.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                titleView = new SimplePagerTitleView(context);
                // Any index other than 0 gets the second title; getCount limits indexes to 0 and
                // 1.
                titleView.setText(index==0 ? tabTitles[0] : tabTitles[1]);
                titleView.setNormalColor(getResources().getColor(2131099921));
                titleView.setSelectedColor(getResources().getColor(2131099848));
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                // Tapping a title moves the pager, and the binding made below moves the indicator
                // in turn.
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewPager.setCurrentItem(index);
                    }
                });
                return titleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                // The indicator line is a fixed 30dp wide, drawn in theme_green with no vertical
                // offset.
                indicator.setLineWidth(UIUtil.dip2px(context, 30));
                indicator.setYOffset(UIUtil.dip2px(context, 0));
                indicator.setColors(getResources().getColor(com.obrario.libcommon.R.color.theme_green));
                return indicator;
            }
        };
        commonNavigator.setAdapter(mAdapter);

        magicIndicator.setNavigator(commonNavigator);

        // The binding forwards the pager's scroll and selection events to the indicator, so both
        // swipes and title taps keep the tab strip in step.
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }



    private void initEvent() {
        filterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // hideError lets the list fragment consume the tap; when it returns true, the
                // popup is not toggled.
                if (highFrequencyFragment.hideError()) {
                    return;
                }
                // The mask follows the popup's new state, so the two are either both visible or
                // both gone.
                popupLayout.setVisibility(popupLayout.getVisibility() == View.GONE ? View.VISIBLE :
                        View.GONE);
                maskView.setVisibility(popupLayout.getVisibility() == View.GONE ? View.GONE :
                        View.VISIBLE);

            }
        });
        myWrongTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupLayout.setVisibility(View.GONE);
                maskView.setVisibility(View.GONE);
                titleTv.setText(getString(R.string.title_wrong_collection));
                // Mode 0 goes with the title_wrong_collection header and mode 1 with
                // title_high_frequency.
                highFrequencyFragment.switchMode(0);
            }
        });
        highFrequencyTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupLayout.setVisibility(View.GONE);
                maskView.setVisibility(View.GONE);
                titleTv.setText(getString(R.string.title_high_frequency));
                highFrequencyFragment.switchMode(1);
            }
        });
        maskView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                maskView.setVisibility(View.GONE);
                popupLayout.setVisibility(View.GONE);
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Moving to page 0 hides the filter button and closes any open popup. Page 1 shows
                // the button and resets the header to my_collection_title, whatever mode the list
                // fragment is in.
                if (position == 0) {
                    filterButton.setVisibility(View.GONE);
                    popupLayout.setVisibility(View.GONE);
                    maskView.setVisibility(View.GONE);
                } else {
                    filterButton.setVisibility(View.VISIBLE);
                    titleTv.setText(getString(R.string.my_collection_title));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void initView() {
        filterButton = (LinearLayout) findViewById(R.id.question_popup_tab_btn);
        myWrongTab = (TextView) findViewById(R.id.wrong_question_mine_tv);
        highFrequencyTab = (TextView) findViewById(R.id.wrong_question_high_frequency);
        titleTv = (TextView) findViewById(R.id.question_title_tv);
        popupLayout = (LinearLayout) findViewById(R.id.popup_choice_layout);
        viewPager = (CustomViewPager) findViewById(R.id.question_view_pager);
        maskView = findViewById(R.id.mask_view);
    }


    private BasicListFrag getFragmentAt(int position) {
        // Pages are matched by title text, so position 0 gives the WrongQuestionQuizFrag and
        // position 1 the WrongQuestionListFrag; each is built once and then reused.
        if (tabTitles[position].equals(tabTitles[0])) {
            if (myWrongFragment == null) {
                myWrongFragment = new WrongQuestionQuizFrag();
            }
            return myWrongFragment;
        } else if (tabTitles[position].equals(tabTitles[1])) {
            if (highFrequencyFragment == null) {
                highFrequencyFragment = new WrongQuestionListFrag();
            }
            return highFrequencyFragment;
        }
        return null;
    }


    class TabPagerAdapter extends FragmentPagerAdapter {
        TabPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public int getCount() {
            return tabTitles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }

        @Override
        public BasicListFrag getItem(int position) {
            return getFragmentAt(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // FragmentPagerAdapter reuses a fragment already held by the fragment manager, for
            // instance after the activity is recreated, and calls getItem only when none exists.
            // Updating the fields here keeps them pointing at the instance on screen.
            Object item = super.instantiateItem(container, position);
            if (item instanceof WrongQuestionListFrag) {
                highFrequencyFragment = (WrongQuestionListFrag) item;
            } else if (item instanceof WrongQuestionQuizFrag) {
                myWrongFragment = (BasicListFrag) item;
            }
            return item;
        }
    }


    @Override
    protected int getContentViewResId() {
        return R.layout.wrong_question_layout;
    }

    @Override
    protected String getTitleBarTitle() {
        return null;
    }
}
