/*
 * Shows one course's details from a CatalogDetailResponse passed in the fragment arguments, or an
 * error state when none was passed. initViews reads the arguments. On success, applyCatalogDetail
 * stores the course detail and loadCourse hands its resource tree to the presenter, fills the
 * cover and title views, and builds the category pager plus optional tabs and popup from
 * presenter.buildCourseNodes. A host activity that implements CatalogContract.Callback is told
 * when the app bar fully collapses and when it opens again. Page enter/leave tracking runs on
 * start and stop once a detail is loaded. setOnShareIconClickListener must be called before
 * initViews for the share view to receive data.
 */
package elearning.qsxt.discover.fragment;

import android.content.Context;
import com.google.android.material.appbar.AppBarLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.obrario.libcommon.netbroadcast.NetReceiver;

import edu.zalteno.qsxt.R;

import elearning.bean.response.CatalogDetailResponse;
import elearning.qsxt.common.userbehavior.PageNameRegistry;
import elearning.qsxt.common.userbehavior.PageTracker;
import elearning.qsxt.common.userbehavior.SimplePageInfo;
import elearning.qsxt.course.boutique.qsdx.fragment.MvpFragment;
import elearning.qsxt.course.boutique.qsdx.model.QuizTag;
import elearning.qsxt.course.train.view.CustomViewPager;
import elearning.qsxt.discover.adapter.CourseCategoryAdapter;
import elearning.qsxt.discover.adapter.TitleAdapter;
import elearning.qsxt.discover.contract.CatalogContract;
import elearning.qsxt.discover.contract.DiscoverContract;
import elearning.qsxt.discover.data.TagGroup;
import elearning.qsxt.discover.presenter.CourseDetailPresenter;
import elearning.qsxt.discover.view.CourseCategoryPopupWindow;
import elearning.qsxt.discover.view.ResourceAssistInfoView;
import elearning.qsxt.discover.view.ResourceTitleInfoView;
import elearning.qsxt.discover.view.ShareCollectFunctionView;
import elearning.qsxt.utils.view.listpage.errmsg.ErrorMsgComponent;

import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;

/**
 * 课程详情页
 */
public class CourseDetailFragment extends MvpFragment<DiscoverContract.View, CourseDetailPresenter>
        implements DiscoverContract.View {

    /**
     * Filled and cleared by CourseDetailFragment_ViewBinding, which assigns these fields directly,
     * so they stay package-private and are null after unbind.
     */
    @BindView(R.id.course_content_frame)
    CoordinatorLayout courseContentFrame;
    @BindView(R.id.course_frame)
    RelativeLayout courseFrame;
    @BindView(R.id.course_cover)
    ImageView courseCover;
    @BindView(R.id.magic_indicator)
    MagicIndicator magicIndicator;
    @BindView(R.id.view_pager)
    CustomViewPager viewPager;
    @BindView(R.id.button_more)
    ImageView buttonMore;
    @BindView(R.id.category_container)
    RelativeLayout categoryContainer;
    @BindView(R.id.app_bar)
    AppBarLayout appBarLayout;
    @BindView(R.id.category_frame)
    RelativeLayout categoryFrame;
    @BindView(R.id.black_mask)
    View blackMask;
    @BindView(R.id.resource_title_info)
    ResourceTitleInfoView resourceTitleInfoView;
    @BindView(R.id.resource_assist_info)
    ResourceAssistInfoView resourceAssistInfoView;
    @BindView(R.id.share_funtion_info)
    ShareCollectFunctionView shareCollectFunctionView;

    /**
     * Created in initViews over courseFrame; showError uses it, so showError cannot run before
     * initViews.
     */
    ErrorMsgComponent errorMsgComponent;
    CourseCategoryPopupWindow categoryPopupWindow;
    /**
     * Non-null only when there are more tags than moreButtonThreshold; the tab selector checks it
     * before passing the picked position on.
     */
    TagGroup categoryPopupAdapter;

    private CourseCategoryAdapter categoryAdapter;
    private CommonNavigator commonNavigator;
    private CommonNavigatorAdapter navigatorAdapter;
    /**
     * With 4 and 2: five tags show the more button, the popup and the tabs; three tags show tabs
     * only; one tag hides the tab row and leaves just the pager.
     */
    private static int moreButtonThreshold = 4;
    private static int tabScrollThreshold = 2;
    private CatalogContract.Callback courseDetailCallback;
    /**
     * Records whether onSelect has fired, so onRetry is sent once per reopening rather than on
     * every offset change.
     */
    private boolean titleCollapsed;
    private CatalogDetailResponse catalogDetail;
    private CatalogDetailResponse.RescourceCourseDetail courseDetail;
    private String errorMessage;
    private ShareCollectFunctionView.ShareClickListener shareClickListener;

    public void bindPresenter(DiscoverContract.Presenter presenter) {
    }

    @Override
    public void setPresenter(Object presenter) {
        bindPresenter((DiscoverContract.Presenter) presenter);
    }

    @Override
    public void onStart() {
        super.onStart();

        // Enter on start is paired with leave on stop, keyed by the course id; both are skipped
        // when no catalog detail arrived, so the error page is not tracked.
        if (catalogDetail != null) {
            PageTracker.getInstance().enterPageByName(PageNameRegistry.getPageName(this), new SimplePageInfo(courseDetail.getId(), "qsdxNetCourse"));
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        if (catalogDetail != null) {
            PageTracker.getInstance().leavePageByName(PageNameRegistry.getPageName(this), new SimplePageInfo(courseDetail.getId(), "qsdxNetCourse"));
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        errorMsgComponent = new ErrorMsgComponent(getActivity(), courseFrame);

        // The error component must exist before this, because a missing detail goes straight to
        // showError.
        loadArguments();
    }

    private void loadArguments() {
        catalogDetail = (CatalogDetailResponse) getArguments().getSerializable("catalogDetail");
        errorMessage = getArguments().getString("catalogDetailErrorMsg");

        // A null detail shows the companion message; showError turns a null or empty message into
        // the generic no-data text.
        if (catalogDetail == null)
            showError(errorMessage);
        else
            applyCatalogDetail();
    }

    private void applyCatalogDetail() {
        // The share view is filled only if a listener was set before this point; a listener set
        // later is stored but never applied.
        if (shareClickListener != null)
            shareCollectFunctionView.setData(catalogDetail, 8, shareClickListener);

        // Must be set before loadCourse, which reads its resource tree; onStart and onStop also
        // read its id.
        courseDetail = catalogDetail.getCourseDetail();
        loadCourse();
    }

    public void setOnShareIconClickListener(ShareCollectFunctionView.ShareClickListener listener) {
        shareClickListener = listener;
    }

    private void setupScrollListener() {
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                if (courseDetailCallback != null) {
                    // i is the app bar offset, 0 when fully open and negative while collapsing.
                    // With a scroll range of 300, i = -300 marks it collapsed and sends the
                    // catalog name through onSelect; a later i = -120 sends onRetry once and
                    // clears the flag.
                    if (Math.abs(i) >= appBarLayout.getTotalScrollRange()) {
                        titleCollapsed = true;
                        courseDetailCallback.onSelect(catalogDetail.getName());
                    } else if (titleCollapsed) {
                        courseDetailCallback.onRetry();
                        titleCollapsed = false;
                    }
                }
            }
        });
    }

    private void setupViews() {
        // With no cover URL, nothing is loaded and the image view keeps whatever the layout gives
        // it.
        if (!TextUtils.isEmpty(catalogDetail.getCoverImg())) {
            Glide.with(getContext()).load(catalogDetail.getCoverImg()).into(courseCover);
        }

        setupScrollListener();
        bindTitleInfo();
    }


    private void bindTitleInfo() {
        resourceTitleInfoView.setTitle(catalogDetail.getName())
                .setPopularity(catalogDetail.getPopularity())
                .setDuration(catalogDetail.getDuration())
                .setResourceFromNet(catalogDetail.isSelfSupport())
                .foldTitleIfEllipsized();

        resourceAssistInfoView.setCatalogDetail(catalogDetail);
    }

    private void setupCategories() {
        // Reads the tree given to the presenter in loadCourse, which is why loadCourse sets it
        // before calling setupCategories.
        List<QuizTag> quizTags = presenter.buildCourseNodes(getString(R.string.default_course_tab_name));

        if (quizTags.size() > moreButtonThreshold) {
            buttonMore.setVisibility(View.VISIBLE);
            categoryPopupAdapter = new TagGroup(quizTags);
            setupCategoryPopup();
        }

        // The pager is built in every case, so content still shows when the tab row is hidden.
        setupCategoryPager();

        if (quizTags.size() < tabScrollThreshold) {
            // 小分类数量小于2时不显示tab
            categoryContainer.setVisibility(View.GONE);
        } else {
            setupTabNavigator(quizTags);
            // Keeps the indicator in step with swipes; tab taps move the pager the other way
            // through selectTab.
            ViewPagerHelper.bind(magicIndicator, viewPager);
        }
    }

    private void setupCategoryPopup() {
        categoryPopupWindow = new CourseCategoryPopupWindow(getContext(),categoryPopupAdapter);
        categoryPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                blackMask.setVisibility(View.GONE);
            }
        });
        categoryPopupWindow.setItemClickListener(categoryItemClickListener);
    }

    /**
     * Page fragments go on the child fragment manager so they are owned by this fragment and
     * removed with it.
     */
    private void setupCategoryPager() {
        // This fragment's child manager is used here, not the activity's fragment manager.
        categoryAdapter = new CourseCategoryAdapter(getChildFragmentManager(),
                presenter.getCourseTree(), catalogDetail.getId(), catalogDetail.getName());
        viewPager.setAdapter(categoryAdapter);
        viewPager.setCanScroll(true);
    }

    private void setupTabNavigator(List<QuizTag> quizTags) {
        navigatorAdapter = new TitleAdapter(quizTags) {
            @Override
            public void selectTab(int pos) {
                if (categoryPopupAdapter != null) {
                    // Passes the tapped position to the popup's tag group, but only when the popup
                    // exists.
                    categoryPopupAdapter.setTagCount(pos);
                }

                viewPager.setCurrentItem(pos);
            }
        };

        commonNavigator = new CommonNavigator(getActivity());
        // Adjust mode is switched on or off by the presenter's range check on this tag list.
        commonNavigator.setAdjustMode(presenter.isCountInRange(quizTags));
        commonNavigator.setAdapter(navigatorAdapter);
        magicIndicator.setNavigator(commonNavigator);
    }

    /**
     * As a field initializer it exists from construction, so it is ready when setupCategoryPopup
     * attaches it.
     */
    private CourseCategoryPopupWindow.OnCategorySelectedListener categoryItemClickListener =
        new CourseCategoryPopupWindow.OnCategorySelectedListener(){
            @Override
            public void onCategorySelected(int position) {
                // A popup pick moves the indicator and the pager to the same position and hides
                // the mask.
                magicIndicator.onPageSelected(position);
                viewPager.setCurrentItem(position);
                blackMask.setVisibility(View.GONE);
            }
        };

    /**
     * Clears any loading or earlier error and hides the content before showing the new state. An
     * offline device shows the network error whatever msg says; otherwise an empty msg shows
     * no-data and any other text shows as an API error.
     */
    public void showError(String msg) {
        errorMsgComponent.hideLoading();
        errorMsgComponent.hideError();
        courseContentFrame.setVisibility(View.GONE);

        if (NetReceiver.isNetworkError(getContext()))
            errorMsgComponent.onNetError();
        else {
            if (TextUtils.isEmpty(msg))
                errorMsgComponent.onNoData(getString(R.string.result_no_data));
            else
                errorMsgComponent.onApiError(msg);
        }
    }

    @Override
    protected void initView() {
        // loadCourse and setupCategories call into this presenter, so initView must have run
        // first.
        presenter = new CourseDetailPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.course_detail;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Collapse events reach the host only if it implements the callback; onDetach clears it so
        // a detached activity is never called.
        if (context instanceof CatalogContract.Callback) {
            courseDetailCallback = (CatalogContract.Callback) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        courseDetailCallback = null;
    }

    @OnClick({R.id.course_container, R.id.button_more, R.id.black_mask})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.course_container:
            case R.id.black_mask:
                // Closes the popup only when it exists and is showing; with four or fewer tags
                // there is no popup.
                if (categoryPopupWindow != null && categoryPopupWindow.isShowing()) {
                    categoryPopupWindow.dismiss();
                }
                break;
            case R.id.button_more:
                // The more button is visible only after the popup was created, so the popup is
                // non-null here; the mask shows only if the popup actually opened.
                categoryPopupWindow.showAsDropDown(appBarLayout);
                categoryPopupWindow.refreshTags();
                if (categoryPopupWindow.isShowing()) {
                    blackMask.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    public void loadCourse(){
        // The tree has to be set first, since setupCategories builds the tags and pages from it.
        presenter.setCourseTree(courseDetail.getNetworkCourseResTree());
        setupViews();
        setupCategories();
    }
}
