/*
 * Shows the detail page of a learning material. onCreate reads the catalog id from the intent and
 * asks the presenter to load it. The presenter's onShareClicked callback then reads the loaded
 * detail from CatalogTreeManager, fills the header and feedback views, and builds the page: a
 * category fragment and, unless the page was opened with fromStudyManifestOwner, a recommendation
 * fragment. Each fragment becomes a tab whose position TabIndicatorController ties to the scroll
 * view. Scroll events keep the tab strip, its divider and a pinned copy of the recommendation tabs
 * in step. The back key first closes the guide overlay or the study-list window.
 */
package elearning.qsxt.discover.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.obrario.libcommon.view.refresh.utils.DensityUtil;

import elearning.bean.response.CatalogDetailResponse;
import elearning.bean.response.GetShareInfoResponse;
import elearning.disposable.R;
import elearning.qsxt.adapter.TabTitleAdapter;
import elearning.qsxt.contract.ShareListener;
import elearning.qsxt.contract.ShareView;
import elearning.qsxt.behavior.BehaviorRelatedManager;
import elearning.qsxt.behavior.CatalogTreeManager;
import elearning.qsxt.catalog.IndicatorScrollHelper;
import elearning.qsxt.catalog.TabIndicatorController;
import elearning.qsxt.ui.list.GuideViews;
import elearning.qsxt.common.analytics.PageRegistry;
import elearning.qsxt.common.analytics.PageTracker;
import elearning.qsxt.common.customtitlebar.CustomTitleBar;
import elearning.qsxt.common.studyrecord.StudyRecordManager;
import elearning.qsxt.common.tabindicator.ImageTabIndicator;
import elearning.qsxt.course.boutique.qsdx.activity.MVPBaseActivity;
import elearning.qsxt.course.model.CourseTab;
import elearning.qsxt.discover.fragment.MaterialCategoryFragment;
import elearning.qsxt.discover.fragment.MoreRecommendFragment;
import elearning.qsxt.discover.presenter.DiscoverMaterialPresenter;
import elearning.qsxt.discover.view.AddResourceToStudyListWindow;
import elearning.qsxt.discover.view.DiscoverDetailTopView;
import elearning.qsxt.discover.view.MonitorScrollView;
import elearning.qsxt.discover.view.NetCourseFeedBackView;
import elearning.qsxt.discover.view.ShareDialog;
import elearning.qsxt.utils.analytics.BiEventBuilder;
import elearning.qsxt.utils.analytics.CrashLogger;
import elearning.qsxt.utils.view.listpage.errmsg.ErrorMsgComponent;

import com.obrario.libbase.bll.ServiceManager;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.FragmentContainerHelper;
import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

public class DiscoverMaterialActivity extends MVPBaseActivity<ShareView, DiscoverMaterialPresenter> implements ShareView {

    /**
     * Tab ids stored in CourseTab entries; the content id is also handed to
     * MaterialCategoryFragment.newInstance.
     */
    private static final int FRAGMENT_CATEGORY_CONTENT = 0;
    private static final int FRAGMENT_CATEGORY_RECOMMEND = 1;
    @BindView(R.id.dv_resource_detail)
    DiscoverDetailTopView detailTopView;
    @BindView(R.id.title_bar)
    CustomTitleBar titleBar;
    @BindView(R.id.rl_title_bar_container)
    RelativeLayout titleBarContainer;
    @BindView(R.id.iv_back)
    ImageView titleBarLeftIcon;
    @BindView(R.id.rl_resource_container)
    RelativeLayout courseRootView;
    @BindView(R.id.mi_tab)
    MagicIndicator magicIndicator;
    @BindView(R.id.dv_course_feedback)
    NetCourseFeedBackView courseFeedBackView;
    @BindView(R.id.sv_resource)
    MonitorScrollView scrollView;
    @BindView(R.id.rl_material)
    RelativeLayout materialTreeContainer;
    @BindView(R.id.v_divide_line)
    View divideLine;
    @BindView(R.id.mi_fake_recommend)
    MagicIndicator fakeRecommendIndicator;

    /**
     * Kept so its continue-study listener can toggle the header's dividing line.
     */
    private MaterialCategoryFragment materialCategoryFragment;

    private String catalogId;
    private ImageView shareIcon;
    private ErrorMsgComponent errorMsgComponent;
    /**
     * Null until onShareClicked builds the page, which is why the scroll listener checks it before
     * use.
     */
    private TabIndicatorController scrollIndicatorLinker;

    /**
     * Titles in the same order as the items added to scrollIndicatorLinker, so a tab index from
     * the adapter selects the matching fragment; one entry means only the category tab exists.
     */
    private final List<CourseTab> tabItems = new ArrayList<>();
    private ImageView backIcon;
    /**
     * Stays null when the recommendation fragment is not added.
     */
    private IndicatorScrollHelper recommendScrollHelper;
    //引导页
    private View feedbackOverlayView;
    /**
     * Null until the page is built; the share icon click and the back key both check it first.
     */
    private AddResourceToStudyListWindow studyListWindow;
    /**
     * Set in initTitleBar and read later by addFragments and addFeedbackOverlay.
     */
    private boolean fromStudyManifestOwner;
    private FragmentContainerHelper indicatorHelper;

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_discover_material;
    }

    @Override
    protected void initPresenter() {
        // Must have run before onCreate calls presenter.loadMaterial.
        presenter = new DiscoverMaterialPresenter();
    }

    @Override
    public void onShareClicked() {
        // With no loaded detail the page is never built, and scrollIndicatorLinker stays null.
        CatalogDetailResponse data = CatalogTreeManager.getInstance().getDetail();
        if (data == null) {
            return;
        }

        // The same code 19 is passed to courseFeedBackView.bindData below.
        BehaviorRelatedManager.getInstance().updateUpdatedTime(data.getBehaviorRelatedItem(19), catalogId, 19);

        CatalogDetailResponse.MaterialDetail detailInfo = data.getMaterialDetail();
        courseFeedBackView.bindData(data, 19);
        courseFeedBackView.setCourseInfo(PageRegistry.getPageName(DiscoverMaterialActivity.class.getName()), data.getId(),
                "material");
        courseFeedBackView.setVisibility(View.VISIBLE);

        detailTopView
                .setResourceTitle(data.getName())
                .setResourceDescription(getString(R.string.discover_people_reading_number, data.getCount()))
                .setTags(detailInfo.getTags())
                .setOrganizationRes(R.drawable.ic_organization_icon, getString(R.string.organization_qsxt))
                .setDividingLineVisible(true)
                .checkFoldable();

        // These two must exist before addFragments, whose fragment setup calls
        // scrollIndicatorLinker.addItem. initMagicIndicator then needs the filled tabItems and
        // indicatorHelper.
        indicatorHelper = new FragmentContainerHelper();
        scrollIndicatorLinker = new TabIndicatorController(indicatorHelper, scrollView);
        addFragments();
        initMagicIndicator();
        // The overlay is added after the study-list window, so as the later child of
        // courseRootView it draws above it.
        addStudyListWindow();
        //添加引导页
        addFeedbackOverlay();
    }

    @Override
    public void showShareError(String msg) {
        // Created once and reused on later errors.
        if (errorMsgComponent == null) {
            errorMsgComponent = new ErrorMsgComponent(DiscoverMaterialActivity.this, courseRootView);
        }

        // A network failure and a missing resource get different error screens in courseRootView.
        if (isNetworkError()) {
            errorMsgComponent.onNetError();
        } else {
            errorMsgComponent.onNoData(getString(R.string.error_message_content_is_not_found));
        }
    }

    @Override
    public void finish() {
        // Clears the current study record, then returns result 3004 to the caller on every exit,
        // including the title bar's item click.
        ServiceManager.getService(StudyRecordManager.class).clearCurrent();
        setResult(3004);
        super.finish();
    }

    @Override
    public void showShareUrl(String shareUrl) {
        // The share icon is hidden when fromStudyManifestOwner is set, and in that case its
        // clickable state is left alone.
        if (shareIcon.getVisibility() == View.VISIBLE) {
            shareIcon.setClickable(true);
        }
        // Re-enables the icon disabled by its click handler, once the request has ended with a
        // message.
        backIcon.setClickable(true);
        // The message is shown as a toast; the click handler also routes its network error text
        // through here.
        showToast(shareUrl);
    }

    @Override
    public void showShare(GetShareInfoResponse shareData) {
        backIcon.setClickable(true);
        // Three of the five actions record a share event with their target through shareTo; the
        // other two do nothing.
        ShareDialog.newBottomShareDialog(DiscoverMaterialActivity.this, shareData, new ShareDialog.ShareActionListener() {
            @Override
            public void onSocialShare() {
                shareTo("wx");
            }

            @Override
            public void onLinkCopied() {

            }

            @Override
            public void onShareHelperFirst() {
                shareTo("qq");
            }

            @Override
            public void onShareHelperSecond() {

            }

            @Override
            public void onShareHelperThird() {
                shareTo("moments");
            }
        }).show(getSupportFragmentManager(), getSupportFragmentManager().getClass().getName());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 禁用侧滑
        setSwipeBackEnable(false);

        // A missing extra gives null, which is passed on unchanged to the presenter and fragments.
        catalogId = getIntent().getStringExtra("catalogId");

        presenter.loadMaterial(catalogId);

        // Installed before the page exists; events that arrive earlier return at the null check.
        setScrollListener();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Releases the shared detail that onShareClicked and shareTo read.
        CatalogTreeManager.getInstance().release();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Each back-key case consumes the event, so one press closes only the overlay, or else
        // only the open window.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && feedbackOverlayView != null
                && feedbackOverlayView.getVisibility() == View.VISIBLE) {
            //点击返回键的时候，关闭引导页
            GuideViews.dismissGuide(feedbackOverlayView, 2);
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_BACK
                && studyListWindow != null
                && studyListWindow.isShowing()) {
            studyListWindow.handleBack();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void initTitleBar() {
        // Inflated with no parent, so the menu layout's root layout params are not applied until
        // the title bar adds it.
        titleBar.setOptionMenu(LayoutInflater.from(this).inflate(R.layout.discover_title_menu_material, null));
        TextView title = titleBar.findViewById(R.id.tv_title);
        backIcon = titleBar.findViewById(R.id.iv_back_pic);
        title.setText(getString(R.string.discover_title_material));

        titleBarContainer.setBackgroundResource(R.color.colorThemeBlue);
        titleBarLeftIcon.setImageResource(R.drawable.selector_common_title_bar_back_icon);
        shareIcon = titleBar.findViewById(R.id.iv_share_pic);
        // Later read by addFragments and addFeedbackOverlay, so it must be set before the
        // page is built.
        fromStudyManifestOwner = getIntent().getBooleanExtra("fromStudyManifestOwner", false);
        if (fromStudyManifestOwner) {
            shareIcon.setVisibility(View.GONE);
        } else {
            shareIcon.setVisibility(View.VISIBLE);
            shareIcon.setImageResource(R.drawable.add_icon);
            shareIcon.setOnClickListener(v -> {
                if (studyListWindow != null) {
                    studyListWindow.openWindow();
                }
            });
        }
        backIcon.setImageResource(R.drawable.back_icon_essay_share);
        // Goes through the overridden finish, so the study record is cleared and the result is
        // set.
        titleBar.setOnItemClickListener(() -> finish());

        backIcon.setOnClickListener(v -> {
            // Without network the error is shown as a toast and the icon stays clickable;
            // otherwise it is disabled until the presenter calls showShare or showShareUrl.
            if (isNetworkError()) {
                showShareUrl(getString(R.string.error_message_network_error));
            } else {
                backIcon.setClickable(false);
                presenter.loadShareInfo(catalogId);
            }
        });
    }

    private void updateIndicatorVisibility() {
        // With a single tab the strip and its divider stay hidden whatever the scroll position.
        if (tabItems.size() == 1) {
            magicIndicator.setVisibility(View.INVISIBLE);
            divideLine.setVisibility(View.INVISIBLE);
            return;
        }

        // Offset of the first (category) item; cmp is 0 only when the strip is in the opposite
        // state to the one wanted. Example: an offset of -5 while INVISIBLE gives cmp 0 and shows
        // it; the same offset while VISIBLE gives compare(0, 4) != 0 and changes nothing. GONE
        // matches neither case.
        int recommendOffset = scrollIndicatorLinker.getScrollOffset(0);
        int cmp = recommendOffset <= 0 ? Integer.compare(magicIndicator.getVisibility(), View.INVISIBLE) :
                Integer.compare(magicIndicator.getVisibility(), View.VISIBLE);
        if (cmp == 0) {
            if (recommendOffset <= 0) {
                magicIndicator.setVisibility(View.VISIBLE);
                divideLine.setVisibility(View.VISIBLE);
            } else {
                magicIndicator.setVisibility(View.INVISIBLE);
                divideLine.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Category first and recommendation second, which fixes the tab order and the indices used by
     * selectItem.
     */
    private void addFragments() {
        addCategoryFragment();
        if (!fromStudyManifestOwner) {
            addRecommendFragment();
        }
    }

    private void addFeedbackOverlay() {
        // The field is set even when the overlay is not attached because fromStudyManifestOwner is
        // set.
        feedbackOverlayView = GuideViews.getResourceGuide(this);
        if (feedbackOverlayView != null && !fromStudyManifestOwner) {
            courseRootView.addView(feedbackOverlayView);
        }

    }


    private void addCategoryFragment() {
        materialCategoryFragment = MaterialCategoryFragment.newInstance(FRAGMENT_CATEGORY_CONTENT, catalogId);

        // commit only schedules the transaction, so the fragment's view is created later, not
        // before the following lines run.
        getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.material_category_container, materialCategoryFragment)
                .commit();

        // The header divider shows while continue-study is shown and hides while it is hidden.
        materialCategoryFragment.setOnContinueStudyListener(new MaterialCategoryFragment.OnContinueStudyListener() {
            @Override
            public void showContinueStudy() {
                detailTopView.setDividingLineVisible(true);
            }

            @Override
            public void hideContinueStudy() {
                detailTopView.setDividingLineVisible(false);
            }
        });
        // The tab and the linker item are added together so their indices stay aligned.
        tabItems.add(new CourseTab(FRAGMENT_CATEGORY_CONTENT, getString(R.string.discover_item_category_content)));
        scrollIndicatorLinker.addItem(materialCategoryFragment);
    }

    private void addRecommendFragment() {
        MoreRecommendFragment moreRecommendFragment = new MoreRecommendFragment();
        Bundle bundle = new Bundle();
        // Resource type 10 is the same value given to the study-list window in addStudyListWindow.
        bundle.putInt("resourceType", 10);
        bundle.putString("resourceId", catalogId);
        moreRecommendFragment.setArguments(bundle);

        getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.v_more_recommend_opening_tag, moreRecommendFragment)
                .commit();

        tabItems.add(new CourseTab(FRAGMENT_CATEGORY_RECOMMEND, getString(R.string.discover_catalog_extend_recommend_title)));

        scrollIndicatorLinker.addItem(moreRecommendFragment);

        // Taken right after the recommendation item is added, less 28dp; on a 3x screen an offset
        // of 600px gives 600 - 84 = 516px.
        int mask = scrollIndicatorLinker.getOffset();
        mask -= DensityUtil.dp2px(28);
        recommendScrollHelper = new IndicatorScrollHelper(mask, scrollView, fakeRecommendIndicator);
        moreRecommendFragment.setPageHelper(recommendScrollHelper);
    }

    private void setScrollListener() {
        // The linker is synced before the strip's visibility is checked, then the pinned
        // recommendation tabs are updated.
        scrollView.setOnScrollChangedListener((l, t) -> {
            if (scrollIndicatorLinker == null) {
                return;
            }
            scrollIndicatorLinker.syncScroll();
            updateIndicatorVisibility();
            IndicatorScrollHelper helper = recommendScrollHelper;
            if (helper != null) {
                helper.updatePinnedVisibility();
            }
        });
    }

    private void addStudyListWindow() {
        studyListWindow = new AddResourceToStudyListWindow(this);
        // The window is tied to this catalog id and resource type 10 before being added to the
        // page.
        studyListWindow.attach(this, catalogId, 10);
        courseRootView.addView(studyListWindow);

    }

    private void initMagicIndicator() {
        // Reads tabItems, so addFragments must have filled the list first.
        TabTitleAdapter mTitleAdapter = new TabTitleAdapter(tabItems) {
            @Override
            public void onTabSelected(int index) {
                // Tapping a tab selects the matching linker item, passing true.
                scrollIndicatorLinker.selectItem(index, true);
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // Draws the indicator bitmap at 28dp by 5dp for every tab.
                IPagerIndicator indicator = new ImageTabIndicator(context);
                ((ImageTabIndicator) indicator).setIndicatorBitmap(
                        BitmapFactory.decodeResource(getResources(), R.drawable.ic_indicator_wide),
                        UIUtil.dip2px(context, 28),
                        UIUtil.dip2px(context, 5));
                return indicator;
            }
        };

        mTitleAdapter.setTextSizes(17F, 14F);

        CommonNavigator commonTabNavigator = new CommonNavigator(this);
        // Adjust mode spreads the tabs evenly across the strip's width.
        commonTabNavigator.setAdjustMode(true);
        commonTabNavigator.setAdapter(mTitleAdapter);
        magicIndicator.setNavigator(commonTabNavigator);
        // Attached so indicatorHelper, which the linker drives, moves the strip's selection.
        indicatorHelper.attachMagicIndicator(magicIndicator);
    }

    private void shareTo(String target) {
        // Nothing is logged once the detail is released or was never loaded.
        CatalogDetailResponse data = CatalogTreeManager.getInstance().getDetail();
        if (data != null) {
            String id = data.getId();
            // The event carries this page's registered name, the action "Share", the type
            // "material" and the resource id.
            BiEventBuilder eb = PageTracker.getInstance().buildFeedbackEvent(PageRegistry.getPageName(DiscoverMaterialActivity.class.getName()),
                    "Share", "material", id);
            eb.setTarget(target);
            // The built event is handed to CrashLogger.release to be recorded.
            CrashLogger.release(eb);
        }
    }

    @Override
    public void setPresenter(ShareListener presenter) {

    }
}
