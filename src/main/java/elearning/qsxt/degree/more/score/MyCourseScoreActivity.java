/*
 * Hosts the score screen: a scrollable tab row over a pager with one CourseScoreFragment per term.
 * onCreate finds the views, registers an observer with the shared CourseScoreData, and then either
 * shows a no-data message or builds the pager. When the data later signals a change, the observer
 * posts to the main thread. There it builds the pager if it was missing and data now exists, or
 * refreshes the existing one. onDestroy unregisters the observer.
 */
package elearning.qsxt.degree.more.score;

import android.os.Bundle;
import android.os.Handler;
import com.google.android.material.tabs.TabLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.widget.RelativeLayout;

import edu.zalteno.qsxt.train.R;

import elearning.qsxt.common.framwork.activity.extend.BasicActivity;
import elearning.qsxt.degree.course.score.model.CourseScoreData;
import elearning.qsxt.train.clazz.data.observer.IObserver;
import elearning.qsxt.utils.view.listpage.errmsg.ErrorMsgComponent;

public class MyCourseScoreActivity extends BasicActivity
{
    protected ErrorMsgComponent mErrComponent;
    private TabLayout mTabLayout;
    private ViewPager mTypesViewPager;
    private RelativeLayout errorContainer;
    private TermAdapter mTypesAdapter;
    /**
     * Created while the activity is constructed on the main thread, so posted runnables run there
     * whatever thread callback() is called on.
     */
    private Handler handler = new Handler();
    private IObserver observer = new IObserver()
    {
        @Override
        public void callback()
        {
            handler.post(new Runnable()
            {

                @Override
                public void run()
                {
                    // No adapter yet means the screen is still in its no-data state, and the pager
                    // is built only once data is present.
                    if (mTypesAdapter == null)
                    {
                        if (!CourseScoreData.getInstance().isEmpty())
                        {
                            mErrComponent.hideError();
                            initDataView();
                        }
                        return;
                    }
                    // Term count or names may have changed, so the pager re-reads getCount and the
                    // tab titles.
                    mTypesAdapter.notifyDataSetChanged();
                }
            });
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        initView();
        initData();
    }

    private void initView()
    {
        mTabLayout = (TabLayout) findViewById(R.id.tablayout_container);
        mTypesViewPager = (ViewPager) findViewById(R.id.viewpager);
        errorContainer = (RelativeLayout) findViewById(R.id.container);
        mErrComponent = new ErrorMsgComponent(this, errorContainer);
    }

    private void initData()
    {
        // Registering before the emptiness check means data that arrives after this point still
        // reaches the observer.
        CourseScoreData.getInstance().registerObserver(observer);
        if (CourseScoreData.getInstance().isEmpty())
        {
            // 显示错误描述
            showResultError();
        }
        else
        {
            mErrComponent.hideError();
            initDataView();
        }
    }

    private void initDataView()
    {
        // Both callers reach this only while no adapter exists, so the pager and tabs are wired
        // once.
        mTypesAdapter = new TermAdapter(getSupportFragmentManager());
        mTypesViewPager.setAdapter(mTypesAdapter);
        mTabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        mTabLayout.setupWithViewPager(mTypesViewPager);
    }

    private void showResultError()
    {
        String errorMessage = getResultError();
        mErrComponent.onNoData(errorMessage);
    }

    @Override
    protected String getTitleName()
    {
        return "我的成绩";
    }

    @Override
    protected void initLogics()
    {

    }

    public class TermAdapter extends FragmentPagerAdapter
    {
        public TermAdapter(FragmentManager fm)
        {
            super(fm);
        }

        @Override
        public Fragment getItem(int position)
        {
            // Each page gets a fresh fragment whose "position" argument is its term index, which
            // CourseScoreFragment reads in onCreateView.
            CourseScoreFragment fragment = new CourseScoreFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("position", position);
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position)
        {
            // The tab title is the term_name format string filled with the term name at this
            // index.
            return String.format(getResources().getString(R.string.term_name), CourseScoreData.getInstance().getTermName(position));
        }

        @Override
        public int getCount()
        {
            return CourseScoreData.getInstance().getTermCount();
        }
    }

    @Override
    protected int getContentViewResId()
    {
        return R.layout.activity_my_course_score;
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        CourseScoreData.getInstance().unregisterObserver(observer);
    }
}
