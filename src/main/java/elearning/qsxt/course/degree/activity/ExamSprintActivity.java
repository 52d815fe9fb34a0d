/*
 * Shows a sprint-review screen whose tabs all come from one shared list of CourseTab entries: a
 * video tab (id 1) when the course detail has videos, and a mock-exam tab (id 2) when a quiz
 * search returns rows. A loading view shows first while a purchase check runs. Only the purchase
 * callback builds the pager and indicator and then starts the quiz search, so both adapters exist
 * before any tab is appended. Both adapters read the same tabs list, so each change to it must be
 * followed by notifying both.
 */
package elearning.qsxt.course.degree.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.obrario.libbase.bean.JsonResult;
import com.obrario.libcommon.R;
import com.obrario.libcommon.utils.ListUtil;

import com.obrario.libbase.bll.ServiceManager;

import elearning.SchedulerHelper;
import elearning.api.ElearningRemoteApi;
import elearning.bean.request.SearchQuizRequest;
import elearning.bean.response.CourseQuizResponse;
import elearning.bean.response.SearchQuizResponse;
import elearning.qsxt.common.framwork.activity.BasicActivity;
import elearning.qsxt.course.boutique.qsdx.fragment.ExerciseCategoryFrag;
import elearning.qsxt.course.coursecommon.model.CourseDetailManager;
import elearning.qsxt.course.coursecommon.model.OfferManager;
import elearning.qsxt.course.degree.frag.SprintVideoFragment;
import elearning.qsxt.course.adapter2.TabNavigatorAdapter;
import elearning.qsxt.course.download.DownloadManager;
import elearning.qsxt.course.model.CourseTab;
import elearning.qsxt.course.train.view.CustomViewPager;
import elearning.qsxt.utils.LocalCacheUtils;
import elearning.qsxt.utils.view.listpage.errmsg.ErrorMsgComponent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

public class ExamSprintActivity extends BasicActivity {
    MagicIndicator magicIndicator;
    RelativeLayout mContainer;

    private ErrorMsgComponent errorComponent;
    private CustomViewPager viewPager;
    private SprintVideoFragment videoFragment;
    private Fragment categoryFragment;
    private TabNavigatorAdapter indicatorAdapter;
    private ExamPagerAdapter pagerAdapter;

    /**
     * Single source of tabs for both adapters, in insertion order, so the video tab, when present,
     * is always position 0 and the exercise tab follows it.
     */
    private final List<CourseTab> tabs = new ArrayList<>();
    /**
     * Cleared and refilled on each successful search, then handed to the exercise fragment through
     * its arguments.
     */
    private final List<CourseQuizResponse> quizList = new ArrayList<>();
    /**
     * Shared DownloadManager singleton; its paused flag is set on purchase, and reset() is called
     * on it in onDestroy.
     */
    private DownloadManager sprintManager;
    /**
     * Kept so the search can be disposed in onDestroy and its callback cannot touch views after
     * the screen is gone.
     */
    private Disposable searchDisposable;

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_exam_sprint;
    }

    @Override
    protected String getTitleBarTitle() {
        return getString(R.string.title_sprint);
    }

    @Override
    public String getLocalClassName() {
        return getString(R.string.goal_navigation_3);
    }

    /**
     * The video tab is added before the purchase check so it already sits at index 0 when initView
     * builds the adapters; the error component wraps mContainer, so that bound field must be set
     * by the time super.onCreate returns.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        errorComponent = new ErrorMsgComponent(this,mContainer);
        errorComponent.showLoading();
        addVideoTab();
        cancelNotifications();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // sprintManager is assigned synchronously in onCreate, so it is non-null here.
        sprintManager.reset();
        if (searchDisposable != null) {
            searchDisposable.dispose();
        }
    }

    /**
     * Request 10001 returns a playback position: for example duration 90000 with videoId "v1"
     * reloads "v1" in videoFragment at 90000; a missing duration gives position 0.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10001 && data != null) {
            long time = data.getLongExtra("duration", 0);
            String courseId = data.getStringExtra("videoId");
            if (!TextUtils.isEmpty(courseId)) {//恢复播放
                videoFragment.loadVideo(courseId, time);
            }
        }
    }

    private void addVideoTab() {
        //准备 视频资源
        if (!ListUtil.isEmpty(CourseDetailManager.getInstance().getVideos())) {
            tabs.add(new CourseTab(1, getString(R.string.video_type)));
        }
    }
    /**
     * Takes the DownloadManager singleton, then asks OfferManager about the catalog id of the
     * cached course detail request with type 1.
     */
    private void cancelNotifications() {
        sprintManager = DownloadManager.getInstance();
        // The view is built only after the purchase result arrives. The paused (unlocked) flag on
        // the shared DownloadManager is set only when purchased.
        OfferManager.getInstance().checkPurchaseType(LocalCacheUtils.getCourseDetailRequest().getCatalogId(), 1, (new OfferManager.PurchaseCallback() {
            @Override
            public void onResult(boolean isPurchased) {
                errorComponent.hideLoading();
                if(isPurchased){
                    sprintManager.setPaused(true);
                }
                // Must run before loadSprintQuizzes: addExerciseTab notifies both adapters,
                // which are created in initView.
                initView();
                loadSprintQuizzes();
            }
        }));
    }
    /**
     * Reached on an error or an empty result; the no-data message shows only when tabs is empty,
     * so with videos present and a failed search the single video tab stays and no message
     * appears.
     */
    private void showNoDataIfNoTabs() {
        if(ListUtil.isEmpty(tabs)){
            errorComponent.onNoData(getString(R.string.no_data));
        }
    }
    private void loadSprintQuizzes() {
        searchDisposable = ServiceManager.getService(ElearningRemoteApi.class)
                .searchQuiz(new SearchQuizRequest())
                .subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
                .observeOn(SchedulerHelper.selectScheduler(AndroidSchedulers.mainThread()))
                .subscribe(new Consumer<JsonResult<SearchQuizResponse>>() {
                    @Override
                    public void accept(JsonResult<SearchQuizResponse> response) throws Exception {
                        // Needs an OK response, non-null data and at least one row; an OK response
                        // with zero rows falls through to the no-data check.
                        if (response.isOk() && response.getData() != null && !ListUtil.isEmpty(response.getData().getRows())) {
                            quizList.clear();
                            quizList.addAll(response.getData().getRows());

                            addExerciseTab();

                        } else {
                            showNoDataIfNoTabs();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        showNoDataIfNoTabs();
                    }
                });
    }

    /**
     * With videos present, tabs goes from [1] to [1, 2] and the pager count from 1 to 2; both
     * adapters are notified because they read this list directly.
     */
    private void addExerciseTab() {
        tabs.add(new CourseTab(2, getString(R.string.chapter_mockedexam)));
        pagerAdapter.notifyDataSetChanged();
        indicatorAdapter.notifyDataSetChanged();//更新指示器

    }

    private void initView() {
        magicIndicator.setBackgroundColor(Color.WHITE);
        titleBar.setTitleBarLineGrayVisiable(false);
        viewPager = findViewById(R.id.viewpager);
        pagerAdapter = new ExamPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // Taps move the pager; ViewPagerHelper.bind below keeps the indicator in step when the
        // user swipes.
        indicatorAdapter = new TabNavigatorAdapter(tabs) {
            @Override
            public void onTabSelected(int position) {
                viewPager.setCurrentItem(position);
            }
        };
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setScrollPivotX(0.25f);
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(indicatorAdapter);
        magicIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(magicIndicator, viewPager);

    }

    class ExamPagerAdapter extends FragmentPagerAdapter {

        ExamPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return tabs.size();
        }

        @Override
        public Fragment getItem(int position) {
            return createFragment(tabs.get(position));
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabs.get(position).getName();
        }
    }

    /**
     * Id 1 gives SprintVideoFragment and id 2 gives ExerciseCategoryFrag, each created once and
     * reused; videoFragment is set only after the pager has requested the video tab.
     */
    private Fragment createFragment(CourseTab tab) {
        int id = tab.getId();
        switch (id) {
            case 1:
                if (videoFragment == null) {
                    videoFragment = new SprintVideoFragment();
                }
                return videoFragment;
            case 2:
                if (categoryFragment == null) {
                    categoryFragment = new ExerciseCategoryFrag();
                }
                // Passes the quiz rows under "quizList" and a fixed "school_type" of 1; these
                // arguments are rebuilt each time this case runs.
                Bundle args = new Bundle();
                args.putSerializable("quizList", (Serializable) quizList);
                args.putInt("school_type", 1);
                categoryFragment.setArguments(args);
                return categoryFragment;
            default:
                break;

        }
        return null;
    }

}
