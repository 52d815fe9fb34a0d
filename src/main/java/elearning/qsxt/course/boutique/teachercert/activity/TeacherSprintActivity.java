/*
 * Shows a full-screen window with two tabs that cannot be swiped: an explain tab listing the
 * repository's videos of type 1, and a handout tab listing the repository's materials. onCreate
 * registers with CourseDetailRepository, fills both lists, then builds the pager and the tab
 * indicator. Tapping a tab moves the pager, and the pager creates each page fragment once through
 * getFragment. When the repository calls back, either the explain list is refiltered and pushed to
 * its fragment or an error toast is shown.
 */
package elearning.qsxt.course.boutique.teachercert.activity;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.obrario.libcommon.fragments.BaseFragment;

import edu.zalteno.qsxt.R;

import elearning.bean.response.CourseMaterialResponse;
import elearning.bean.response.CourseVideoResponse;
import elearning.common.utils.util.ListUtil;
import elearning.qsxt.common.framwork.activity.BasicActivity;
import elearning.qsxt.common.observer.IObserver;
import elearning.qsxt.course.boutique.qsdx.fragment.KnowlAudioVideoFrag;
import elearning.qsxt.course.boutique.qsdx.fragment.KnowlMaterialFrag;
import elearning.qsxt.course.coursecommon.model.CourseDetailRepository;
import elearning.qsxt.course.train.view.CustomViewPager;
import elearning.qsxt.utils.view.Indicator.TabIndicator;
import elearning.qsxt.utils.view.Indicator.TabIndicatorAdapter;
import elearning.qsxt.utils.view.Indicator.TabIndicatorItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TeacherSprintActivity extends BasicActivity implements IObserver {

    @OnClick(R.id.img_close)
    protected void closeClick(){
        finish();
    }
    @BindView(R.id.knowl_title)
    TextView mTitle;
    @BindView(R.id.tabIndicator)
    TabIndicator mTabIndicator;
    @BindView(R.id.view_pager)
    CustomViewPager mViewPager;
    /**
     * Pager positions; they match the order of the two tab items added in initEvent.
     */
    protected static final int EXPLAIN = 0;
    protected static final int HANDOUT = 1;
    private KnowlAudioVideoFrag mExplainFragment;
    private KnowlMaterialFrag mHandoutFragment;
    /**
     * Holds only the videos of type 1; initVideoList clears and refills this same list rather than
     * replacing it.
     */
    private List<CourseVideoResponse> videoList = new ArrayList<>();
    /**
     * Taken from the repository once in initData; callback does not reload it.
     */
    private List<CourseMaterialResponse> materialList = new ArrayList<>();

    /**
     * Its size is the pager's page count, so the pager has no pages until initEvent adds the two
     * items.
     */
    List<TabIndicatorItem> tabIndicatorItemList = new ArrayList<>();
    private TabIndicatorAdapter mTabIndicatorAdapter;
    private TypeAdapter mTypesAdapter;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before any data loads so callback() hears repository updates; finish() or
        // onDestroy unregisters it.
        CourseDetailRepository.getInstance().registerObserver(this);
        initData();
        initView();
        initEvent();
    }

    protected void initData() {
        initVideoList();
        materialList = CourseDetailRepository.getInstance().getMaterialList();
    }

    /**
     * Clears first so repeated calls, from initData and from notifyData, do not duplicate entries;
     * a null or empty repository list leaves it empty.
     */
    protected void initVideoList(){
        videoList.clear();
        List<CourseVideoResponse> allVideoList = CourseDetailRepository.getInstance().getVideoList();
        if (!ListUtil.isEmpty(allVideoList)) {
            for (CourseVideoResponse videoResponse : allVideoList) {
                if (videoResponse.getType() == 1) {
                    videoList.add(videoResponse);
                }
            }
        }
    }

    protected void initView(){
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        mTitle.setText(R.string.exam_sprint);
        mTypesAdapter = new TypeAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mTypesAdapter);
        // Disables swiping, so pages change only through the tab indicator.
        mViewPager.setCanScroll(false);
    }

    protected void initEvent() {
        tabIndicatorItemList.add(new TabIndicatorItem("讲解", R.drawable.explain_selected, R.drawable.explain_unselected));
        tabIndicatorItemList.add(new TabIndicatorItem("讲义", R.drawable.handout_selected, R.drawable.handout_unselected));

        // Overrides setCurrentItem so that selecting a tab also moves the pager to the same
        // position.
        mTabIndicatorAdapter = new TabIndicatorAdapter(this, tabIndicatorItemList) {
            @Override
            public void setCurrentItem(int position) {
                super.setCurrentItem(position);
                mViewPager.setCurrentItem(position);
            }
        };
        mTabIndicator.setAdapter(mTabIndicatorAdapter);
        // Needed because the adapter was set in initView while the tab list was still empty, which
        // gave zero pages.
        mTypesAdapter.notifyDataSetChanged();
    }

    @Override
    public void callback() {
        // The explain fragment may not have been created through getFragment yet.
        if (mExplainFragment != null) {
            mExplainFragment.stopRefreshing();
        }
        // A non-empty error message means the load failed. When isNetworkError reports true, the
        // text is replaced with net_fail before the toast. With no error, the explain list is
        // refreshed.
        String errorMsg = CourseDetailRepository.getInstance().getErrorMsg();
        if (!TextUtils.isEmpty(errorMsg)) {
            if (isNetworkError()) {
                errorMsg = getString(R.string.net_fail);
            }
            showToast(errorMsg);
        } else {
            notifyData();
        }
    }

    /**
     * Refilters the videos and hands them to the explain fragment if it exists; if it does not,
     * the fragment gets the list later through its arguments when it is created.
     */
    public void notifyData() {
        initVideoList();
        if (mExplainFragment != null) {
            mExplainFragment.setVideos(videoList);
        }
    }

    /**
     * Creates each page fragment once and caches it in a field, so repeated getItem calls return
     * the same instance. The local mExplainFragment shadows the field, so the field is reached as
     * this.mExplainFragment. An unknown position gives null.
     */
    private Fragment getFragment(int position) {
        BaseFragment mExplainFragment;
        Bundle bundle;
        switch (position){
            case EXPLAIN:
                if (this.mExplainFragment == null) {
                    this.mExplainFragment = new KnowlAudioVideoFrag();
                    Bundle explainBundle = new Bundle();
                    // videoList is never reassigned from its ArrayList, so this cast holds.
                    explainBundle.putSerializable("arrayList", (Serializable) videoList);
                    this.mExplainFragment.setArguments(explainBundle);
                }
                mExplainFragment = this.mExplainFragment;
                break;
            case HANDOUT:
                if (mHandoutFragment == null) {
                    mHandoutFragment = new KnowlMaterialFrag();
                    bundle = new Bundle();
                    // The cast requires the repository to have returned a Serializable list;
                    // showTips false goes to the handout fragment.
                    bundle.putSerializable("arrayList", (Serializable) materialList);
                    bundle.putBoolean("showTips",false);
                    mHandoutFragment.setArguments(bundle);
                }
                mExplainFragment = mHandoutFragment;
                break;
            default:
                mExplainFragment = null;
        }
        return mExplainFragment;
    }
    @Override
    protected int getContentViewResId() {
        return R.layout.teacher_knowl_content_activity;
    }

    @Override
    protected void initTitleBar() {

    }

    @Override
    protected int getStatusBarColorRes() {
        return R.color.color_00000000;
    }

    public class TypeAdapter extends FragmentPagerAdapter {

        public TypeAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return getFragment(position);
        }

        @Override
        public int getCount() {
            // Tied to the tab items: 0 before initEvent and 2 after.
            return tabIndicatorItemList.size();
        }
    }

    /**
     * Drops the cached fragments and unregisters as soon as the activity closes, so no later
     * repository callback reaches it.
     */
    @Override
    public void finish() {
        super.finish();
        mExplainFragment = null;
        mHandoutFragment = null;
        CourseDetailRepository.getInstance().unregisterObserver(this);
    }

    /**
     * Unregisters again for the case where the activity is destroyed without finish() being
     * called, such as on a configuration change.
     */
    @Override
    protected void onDestroy() {
        CourseDetailRepository.getInstance().unregisterObserver(this);
        super.onDestroy();
    }
}
