/*
 * Hosts two tabs, the user's own wrong questions and popular wrong questions, in a swipeable pager
 * with a MagicIndicator title strip, passing the class and course IDs to each fragment. On
 * creation it ties the WrongQuestionListData singleton to the class/course pair and clears cached
 * data that belongs to another pair. A filter dropdown, shown only on the second tab, sends the
 * chosen filter as a Message to a Handler that must be registered through setHandler first.
 * Fragments are built lazily once in getFragment and shared by the pager adapter and the
 * page-change listener.
 */
package elearning.qsxt.train.study.exam;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import edu.zalteno.qsxt.train.R;

import elearning.qsxt.common.framwork.activity.extend.BasicActivity;
import elearning.qsxt.common.framwork.activity.extend.BasicListFrag;
import elearning.qsxt.train.study.exam.model.WrongQuestionListData;
import elearning.qsxt.train.study.frag.PopularQuestionFragment;
import elearning.qsxt.train.study.frag.WrongQuestionFragment;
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

    /**
     * Overlay shown while the filter list is open; tapping it closes both.
     */
    private View mBlockedView;
    private TextView mAllTagTv;
    private TextView mOtherTagTv;
    private TextView mFilterTv;
    private LinearLayout mfilterFunction, filterContainer;
    private TypeAdapter mTypesAdapter;
    /**
     * Set only through setHandler; setCurPopluarQuestionType sends to it directly, so it must be
     * set before any filter option is tapped.
     */
    private Handler mHandler;
    private MagicIndicator magicIndicator;
    private CustomViewPager customViewPager;
    private CommonNavigator commonNavigator;
    private CommonNavigatorAdapter commonNavigatorAdapter;
    private BasicListFrag mCurrentFrag;


    private BasicListFrag popularQuestionFrag;
    private BasicListFrag wrongQuestionFrag;


    /**
     * Holds whichever title view getTitleView built last; each tab overwrites it.
     */
    private SimplePagerTitleView simplePagerTitleView;
    private String[] typeTitle = new String[]{"我的错题", "高频错题"};
    private String mClassId;
    private String mCourseId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initView must run first because initData configures customViewPager and initEvent
        // attaches listeners to the views it finds.
        initView();
        initData();
        initEvent();
    }

    private void initView() {
        mfilterFunction = (LinearLayout) findViewById(R.id.filter);
        mAllTagTv = (TextView) findViewById(R.id.all_wrong_tag);
        mOtherTagTv = (TextView) findViewById(R.id.other_tag);
        mFilterTv = (TextView) findViewById(R.id.filter_tv);
        filterContainer = (LinearLayout) findViewById(R.id.filter_container);
        customViewPager = (CustomViewPager) findViewById(R.id.viewpager);
        mBlockedView = findViewById(R.id.blocked_view);


    }

    private void initData() {

        mClassId = getIntent().getStringExtra("classId");
        mCourseId = getIntent().getStringExtra("courseId");

        // The "_" separator means this string is never empty, even when both extras are missing
        // ("null_null"), so the following isEmpty check always passes.
        String dataTag = mClassId + "_" + mCourseId;

        if (!TextUtils.isEmpty(dataTag)) {
            // Three outcomes: same tag keeps the cache; a different non-empty tag clears the
            // singleton and retags it (cached "c1_k1", opening "c1_k2" clears); an untagged cache
            // is just tagged.
            if (!dataTag.equals(WrongQuestionListData.getInstance().getDataTag())) {
                if (!TextUtils.isEmpty(WrongQuestionListData.getInstance().getDataTag())) {
                    WrongQuestionListData.clearInstance();
                    WrongQuestionListData.getInstance().setDataTag(mClassId, mCourseId);
                } else {
                    WrongQuestionListData.getInstance().setDataTag(mClassId, mCourseId);
                }

            }
        }

        // Also creates the wrong-question fragment up front, since tab 0 is shown first.
        mCurrentFrag = getFragment(0);
        mTypesAdapter = new TypeAdapter(getSupportFragmentManager());
        customViewPager.setAdapter(mTypesAdapter);
        customViewPager.setCanScroll(true);


        magicIndicator = (MagicIndicator) findViewById(R.id.magic_indicator);
        magicIndicator.setBackgroundColor(Color.WHITE);
        commonNavigator = new CommonNavigator(this);
        commonNavigator.setScrollPivotX(0.25f);
        commonNavigator.setAdjustMode(true);

        commonNavigatorAdapter = new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return typeTitle.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                simplePagerTitleView = new SimplePagerTitleView(context);
                // Index 0 gets the first title and any other index the second.
                simplePagerTitleView.setText(index == 0 ? typeTitle[0] : typeTitle[1]);
                simplePagerTitleView.setNormalColor(Color.parseColor("#FFBBBBBB"));
                simplePagerTitleView.setSelectedColor(Color.parseColor("#FF333333"));
                simplePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f);

                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Tapping a title only moves the pager; the indicator follows through the
                        // bind call below.
                        customViewPager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineWidth(UIUtil.dip2px(context, 30));
                indicator.setYOffset(UIUtil.dip2px(context, 0));
                indicator.setColors(Color.parseColor("#35EF9D"));
                return indicator;
            }
        };

        commonNavigator.setAdapter(commonNavigatorAdapter);
        magicIndicator.setNavigator(commonNavigator);
        // Links the title strip to the pager so swipes update the selected title and indicator
        // line.
        ViewPagerHelper.bind(magicIndicator, customViewPager);

    }

    private void initEvent() {
        mfilterFunction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles the filter list, then sets the overlay to match the list's new
                // visibility.
                filterContainer.setVisibility(filterContainer.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
                mBlockedView.setVisibility(filterContainer.getVisibility() == View.GONE ? View.GONE : View.VISIBLE);
            }
        });
        mAllTagTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                filterContainer.setVisibility(View.GONE);
                mBlockedView.setVisibility(View.GONE);
                mFilterTv.setText("全部");
                // The filter value itself becomes msg.what for the registered Handler.
                setCurPopluarQuestionType(ALL_WRONG_QUESTION);

            }
        });
        mOtherTagTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                filterContainer.setVisibility(View.GONE);
                mBlockedView.setVisibility(View.GONE);
                mFilterTv.setText("未做");
                setCurPopluarQuestionType(OTHER_TYPE_QUESTIOM);
            }
        });

        mBlockedView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mBlockedView.setVisibility(View.GONE);
                filterContainer.setVisibility(View.GONE);
            }
        });

        customViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                mCurrentFrag = getFragment(position);
                // The filter exists only on the popular tab. Going back to tab 0 hides the filter
                // button, any open filter list and its overlay.
                if (position == 0) {
                    mfilterFunction.setVisibility(View.GONE);
                    filterContainer.setVisibility(View.GONE);
                    mBlockedView.setVisibility(View.GONE);
                } else {
                    mfilterFunction.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Filter codes passed as msg.what through setCurPopluarQuestionType.
     */
    public static final int ALL_WRONG_QUESTION = 0;
    public static final int OTHER_TYPE_QUESTIOM = 1;

    private BasicListFrag getFragment(int i) {
        BasicListFrag fragment = null;
        // Tabs are matched by comparing titles; the two titles differ, so position 0 maps to the
        // wrong-question fragment and 1 to the popular one, and a position of 2 or more throws
        // ArrayIndexOutOfBoundsException.
        if (typeTitle[i].equals(typeTitle[0])) {
            if (wrongQuestionFrag == null) {
                wrongQuestionFrag = new WrongQuestionFragment();
                // Arguments are attached once at creation, so later changes to mClassId or
                // mCourseId do not reach an existing fragment.
                wrongQuestionFrag.setArguments(getFragParams());
            }
            fragment = wrongQuestionFrag;
        } else if (typeTitle[i].equals(typeTitle[1])) {
            if (popularQuestionFrag == null) {
                popularQuestionFrag = new PopularQuestionFragment();
                popularQuestionFrag.setArguments(getFragParams());
            }
            fragment = popularQuestionFrag;
        }
        return fragment;
    }

    private Bundle getFragParams() {
        Bundle bundle = new Bundle();
        bundle.putString("classId", mClassId);
        bundle.putString("courseId", mCourseId);
        return bundle;
    }


    @Override
    protected int getContentViewResId() {
        return R.layout.activity_wrong_questions;
    }

    @Override
    protected void initLogics() {

    }

    @Override
    protected String getTitleName() {
        return null;
    }

    @Override
    public void finish() {
        super.finish();
        // Drops the cached fragments after finishing so getFragment would build fresh ones.
        wrongQuestionFrag = null;
        popularQuestionFrag = null;
    }


    public void setHandler(Handler handler) {
        this.mHandler = handler;
    }

    public void setCurPopluarQuestionType(int type) {
        // A new Message per call; only the what field carries the filter type.
        Message msg = new Message();
        msg.what = type;
        mHandler.sendMessage(msg);
    }

    /**
     * Delegates to getFragment, so the pager shows the same instances that onPageSelected stores
     * in mCurrentFrag.
     */
    public class TypeAdapter extends FragmentPagerAdapter {
        public TypeAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public BasicListFrag getItem(int position) {
            return getFragment(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return typeTitle[position];
        }

        @Override
        public int getCount() {
            return typeTitle.length;
        }
    }

}
