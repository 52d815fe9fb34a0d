/*
 * Shows one lesson's content as swipeable tabs for video, practice and material, built from the
 * lesson passed in the launching Intent under "lessonData". initData reads the lesson and
 * buildLessonTabs fills the shared tabs list. That one list then drives both the pager adapter and
 * the tab navigator, so tab positions and page positions always match. Each tab's fragment is
 * created on first request and cached in a field. For a trial enrollment a pay bar appears once
 * the best offer has loaded, and turning to landscape hides the title bar, tabs, pay area and
 * divider.
 */
package elearning.qsxt.course.boutique.denglish.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.obrario.libcommon.utils.ListUtil;

import elearning.bean.response.CourseKnowledgeResponse;
import elearning.bean.response.Offer;
import elearning.qsxt.common.framwork.activity.BasicActivity;
import elearning.qsxt.common.login.activity.LoginActivity;
import elearning.qsxt.common.user.UserManager;
import elearning.qsxt.course.boutique.denglish.fragment.DEnglishMaterialFrag;
import elearning.qsxt.course.boutique.denglish.fragment.DEnglishVideoPlayFragment;
import elearning.qsxt.course.boutique.qsdx.activity.OrderConfirmActivity;
import elearning.qsxt.course.boutique.qsdx.view.PayBottomCommonView;
import elearning.qsxt.course.coursecommon.model.CourseClassManager;
import elearning.qsxt.course.coursecommon.model.OfferManager;
import elearning.qsxt.course.adapter2.TabNavigatorAdapter;
import elearning.qsxt.course.model.CourseTab;
import elearning.qsxt.course.train.view.CustomViewPager;
import elearning.qsxt.mine.activity.HelpFeedbackActivity;
import elearning.qsxt.quiz.fragment.DEnglishQuizDetailListFragment;
import elearning.qsxt.utils.view.listpage.errmsg.ErrorMsgComponent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

import org.geometerplus.zlibrary.ui.android.R;

/**
 * 课程详情页面
 */
public class CourseLessonDetailActivity extends BasicActivity {

    /**
     * The view fields from here to chat are assigned by CourseLessonDetailActivity_ViewBinding;
     * initView dereferences them, so they must be bound before it runs.
     */
    RelativeLayout mContainer;

    MagicIndicator magicIndicator;

    CustomViewPager mViewpager;

    PayBottomCommonView payBottom;

    LinearLayout mPayContainer;
    View mTopEmptyView;

    View mGrayLineView;
    ImageView chat;

    private ErrorMsgComponent errorMsgComponent;
    /**
     * Stays null when the Intent has no "lessonData"; buildLessonTabs then leaves tabs empty and
     * the no-data message is shown.
     */
    private CourseKnowledgeResponse lesson;
    private Fragment materialFragment;
    /**
     * Set either by createTabFragment or by instantiateItem when the pager restores the page, so
     * it points at the video page actually attached.
     */
    private DEnglishVideoPlayFragment videoFragment;
    /**
     * Ordered list shared by the adapter, the navigator and isVideoTabSelected; a pager position
     * is an index into it.
     */
    private final List<CourseTab> tabs = new ArrayList<>();
    private DEnglishQuizDetailListFragment quizFragment;

    /**
     * 横屏时隐藏顶部占位视图
     */
    private void hideTopEmptyView() {
        mTopEmptyView.setVisibility(View.GONE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must come first because it creates errorMsgComponent, which showNoData in
        // initData uses.
        initView();
        initData();
    }

    @Override
    public String getLocalClassName() {
        return getString(R.string.course_tab_study);
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_lesson_detial;
    }

    @Override
    protected int getStatusBarColorRes() {
        return R.color.transparent;
    }

    public void onChatClick(View view) {
        Intent intent = new Intent(this, HelpFeedbackActivity.class);
        intent.putExtra("feedbackAppType", 1);
        startActivity(intent);
    }

    @Override
    protected String getTitleBarTitle() {
        // The week number comes from the "konwlSequence" extra, which DECourseStudyActivity fills
        // from the lesson's sequence; it falls back to 1 when absent.
        return getString(R.string.dw_week_lesson, getIntent().getIntExtra("konwlSequence", 1));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape hides the page chrome and the top spacer; any other orientation restores both.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            updateViewsVisibility(false);
            hideTopEmptyView();
        } else {
            updateViewsVisibility(true);
            showTopEmptyView();
        }
    }

    private void updateViewsVisibility(boolean normal) {
        int visibility = normal ? View.VISIBLE : View.GONE;
        titleBar.setVisibility(visibility);
        magicIndicator.setVisibility(visibility);
        // The pay area needs both portrait mode and a trial enrollment; a paid user never sees it,
        // even when normal is true.
        mPayContainer.setVisibility((normal && CourseClassManager.getInstance().getCurrentHistory().isTrial()) ? View.VISIBLE : View.GONE);
        mGrayLineView.setVisibility(visibility);
    }

    private void initView() {
        errorMsgComponent = new ErrorMsgComponent(this, mContainer);
        // With at most three tabs, keeping two pages on each side keeps every tab's fragment alive
        // while swiping.
        mViewpager.setOffscreenPageLimit(2);
        magicIndicator.setBackgroundColor(Color.WHITE);
        showTopEmptyView();
    }

    private void initData() {
        lesson = (CourseKnowledgeResponse) getIntent().getSerializableExtra("lessonData");
        buildLessonTabs();
        // Empty when the lesson is null or has no videos, quizzes or materials.
        if (ListUtil.isEmpty(tabs)) {
            showNoData();
        } else {
            mViewpager.setAdapter(new LessonPagerAdapter(getSupportFragmentManager()));
            CommonNavigator commonNavigator = new CommonNavigator(this);
            commonNavigator.setScrollPivotX(0.25f);
            commonNavigator.setAdjustMode(true);
            commonNavigator.setAdapter(new TabNavigatorAdapter(tabs) {
                @Override
                public void onTabSelected(int position) {
                    // Id 2 is the practice tab; an anonymous user is sent to login and the page
                    // does not change.
                    if (tabs.get(position).getId() == 2 && UserManager.getInstance().isAnonymous()) {
                        openLogin();
                        return;
                    }
                    // Pauses the video through its onPause while the video tab is still current,
                    // before the pager moves away.
                    if (isShowingVideoFragment()) videoFragment.onPause();
                    mViewpager.setCurrentItem(position);
                }
            });
            magicIndicator.setNavigator(commonNavigator);
            // Keeps the indicator in step with swipes as well as with tab taps.
            ViewPagerHelper.bind(magicIndicator, mViewpager);
            // The container is made visible now, but the pay bar inside it only appears after
            // loadBestOffer succeeds.
            if (CourseClassManager.getInstance().getCurrentHistory().isTrial()) {    // 试听
                mPayContainer.setVisibility(View.VISIBLE);
                loadBestOffer();
            }
        }
    }

    /**
     * Reveals the pay bar and chat icon and ties the pay button to this particular offer.
     */
    private void showPayBar(Offer offer) {
        payBottom.setVisibility(View.VISIBLE);
        chat.setVisibility(View.VISIBLE);
        payBottom.setPayListener(new PayBottomCommonView.PayListener() {
            @Override
            public void onPayClick() {
                goToOrderConfirm(offer);
            }
        });
        payBottom.updatePrice(offer);
    }

    private void goToOrderConfirm(Offer offer) {
        Intent intent = new Intent(this, OrderConfirmActivity.class);
        intent.putExtra("classType", 5);
        // The offer object travels in the Intent, so Offer must be Serializable or Parcelable for
        // putExtra to accept it.
        intent.putExtra("currentOffer", offer);
        startActivity(intent);
    }

    private boolean isVideoTabSelected() {
        // Checks for an empty list first because the current item is used as an index into tabs;
        // id 4 is the video tab.
        return !ListUtil.isEmpty(tabs) && tabs.get(mViewpager.getCurrentItem()).getId() == 4;
    }

    private boolean isShowingVideoFragment() {
        // videoFragment stays null until the video page has been created or restored.
        return isVideoTabSelected() && videoFragment != null;
    }

    private void showTopEmptyView() {
        mTopEmptyView.setVisibility(View.VISIBLE);
    }

    private void loadBestOffer() {
        // Looks up the best offer for the current class's catalog id; success shows the pay bar,
        // failure only shows a toast.
        OfferManager.getInstance().fetchBestOffer(CourseClassManager.getInstance().getCurrentClass().getCatalogId(), new OfferManager.OfferResultCallback() {
            @Override
            public void onOfferLoaded(Offer offer) {
                showPayBar(offer);
            }

            @Override
            public void onError(String description) {
                // Network failures get a generic message; other failures show the description from
                // the callback.
                if (isNetworkError())
                    showToast(getString(R.string.login_network_error));
                else
                    showToast(description);
            }
        });
    }

    private void showNoData() {
        errorMsgComponent.hideLoading();
        errorMsgComponent.onNoData("暂无数据");
    }

    private void openLogin(){
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
    }

    /**
     * Pager adapter whose count, titles and pages all come from the tabs list, position by
     * position.
     */
    class LessonPagerAdapter extends FragmentPagerAdapter {

        LessonPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return tabs.size();
        }

        @Override
        public Fragment getItem(int i) {
            // FragmentPagerAdapter calls this only when no fragment for the position exists yet in
            // the FragmentManager.
            return createTabFragment(tabs.get(i));
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabs.get(position).getName();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A recreated activity gets the restored video page without getItem, so keep the
            // field on the page actually shown.
            Object item = super.instantiateItem(container, position);
            if (item instanceof DEnglishVideoPlayFragment) {
                videoFragment = (DEnglishVideoPlayFragment) item;
            }
            return item;
        }
    }

    // 标签 id：2 练习，3 资料，4 视频
    private Fragment createTabFragment(CourseTab tabKey) {
        // Any id other than 2, 3 or 4 yields null, but buildLessonTabs adds only those three.
        switch (tabKey.getId()) {
            // Material tab: its list is passed under "knowMaterial"; the Serializable cast throws
            // ClassCastException at run time if the list type is not Serializable.
            case 3:
                if (materialFragment == null) {
                    materialFragment = new DEnglishMaterialFrag();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("knowMaterial", (Serializable) lesson.getMaterials());
                    materialFragment.setArguments(bundle);
                }
                return materialFragment;
            // Video tab: gets the lesson id, publish time and video list as arguments.
            case 4:
                if (videoFragment == null) {
                    videoFragment = new DEnglishVideoPlayFragment();
                    Bundle bundle = new Bundle();
                    bundle.putInt("knolwId", lesson.getId());
                    bundle.putLong("publishTime", lesson.getPublishTime());
                    bundle.putSerializable("knowlVideo", (Serializable) lesson.getVideos());
                    videoFragment.setArguments(bundle);
                }
                return videoFragment;
            // Practice tab: built from the lesson's first quiz id, id and name.
            case 2:
                if (quizFragment == null) {
                    quizFragment = DEnglishQuizDetailListFragment.newInstance(
                            lesson.getFirstQuizId(), lesson.getId(), lesson.getName());
                }
                return quizFragment;
            default:
                return null;
        }
    }

    /**
     * Adds a tab only for non-empty content, in the order video, practice, material; a lesson with
     * videos and materials but no quizzes gives [4, 3] at positions 0 and 1.
     */
    private void buildLessonTabs() {
        if (lesson == null) return;
        // Clearing first means a repeated call does not duplicate tabs.
        tabs.clear();
        if (!ListUtil.isEmpty(lesson.getVideos())) {
            tabs.add(new CourseTab(4, "视频"));
        }
        if (!ListUtil.isEmpty(lesson.getQuizs())) {
            tabs.add(new CourseTab(2, "练习"));
        }
        if (!ListUtil.isEmpty(lesson.getMaterials())) {
            tabs.add(new CourseTab(3, "资料"));
        }
    }

}
