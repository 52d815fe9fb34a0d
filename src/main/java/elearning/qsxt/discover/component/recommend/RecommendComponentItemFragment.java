/*
 * Shows one recommendation section. The data URL of a RecommendContent, taken from the arguments,
 * is sent to ElearningRemoteApi, and the catalog rows that come back fill a RecyclerView. While
 * the list is empty, placeholder images stand in for it; an ok response with no data, or with no
 * rows, hides the whole fragment view. Clicking a row opens a screen chosen by its resource type.
 * Row clicks, the more button and type-8 lists are reported as BI events, named after the tab from
 * the optional TabInfoProvider or, without one, after the home page's selected tab.
 */
package elearning.qsxt.discover.component.recommend;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.artifex.mupdflib.R;
import com.obrario.libcommon.dialog.CustomDialogUtils;
import com.obrario.libcommon.dialog.ProgressDialog;
import com.obrario.libcommon.fragments.BaseFragment;
import com.obrario.libcommon.netbroadcast.NetReceiver;
import com.obrario.libcommon.utils.ListUtil;
import com.obrario.libcommon.utils.ToastUtil;
import com.obrario.libcommon.view.refresh.utils.DensityUtil;

import com.obrario.libbase.bll.ServiceManager;

import elearning.SchedulerHelper;
import elearning.api.ElearningRemoteApi;
import elearning.bean.response.AuthorInfo;
import elearning.bean.response.SearchCatalogResponse;
import elearning.bean.response.component.RecommendContent;
import elearning.qsxt.common.analytics.PageRegistry;
import elearning.qsxt.common.user.UserManager;
import elearning.qsxt.course.boutique.qsdx.activity.CourseBagDetailActivity;
import elearning.qsxt.discover.activity.DetailPageActivity;
import elearning.qsxt.discover.activity.DiscoverIntroductionActivity;
import elearning.qsxt.discover.activity.DiscoverMaterialActivity;
import elearning.qsxt.discover.activity.DiscoverVideoDetailActivity;
import elearning.qsxt.discover.activity.FeaturedStudyListActivity;
import elearning.qsxt.discover.activity.NetCourseIntroductionActivity;
import elearning.qsxt.discover.activity.SearchActivity;
import elearning.qsxt.discover.fragment.DiscoverFragment;
import elearning.qsxt.discover.view.ColorDividerDecoration;
import elearning.qsxt.mine.studymanifest.StudyManifestCollectDetailActivity;
import elearning.qsxt.mine.studymanifest.StudyManifestMineDetailActivity;
import elearning.qsxt.adapter.RecommendItemBinder;
import elearning.qsxt.adapter.SearchShowAdapter;
import elearning.qsxt.catalog.CampaignLauncher;
import elearning.qsxt.home.model.HomePageManager;
import elearning.qsxt.ui.list.ListDecorator;
import elearning.qsxt.utils.OfferPicker;
import elearning.qsxt.utils.misc.ResourceUtils;
import elearning.qsxt.utils.misc.UrlUtil;
import elearning.qsxt.utils.analytics.BiEventBuilder;
import elearning.qsxt.utils.analytics.CrashLogger;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * 推荐内容类型
 */
public class RecommendComponentItemFragment extends BaseFragment {

    TextView textMore;

    TextView categoryName;

    RecyclerView recyclerView;

    LinearLayout defaultViewContainer;

    RelativeLayout titleContainer;

    /**
     * Rows shown by the list. The list is passed to resourceAdapter and changed in place before
     * notifyDataSetChanged, and the click handler indexes it by adapter position.
     */
    private final List<SearchCatalogResponse.SearchCatalogResource> resources =
            new ArrayList<>();

    private SearchShowAdapter resourceAdapter;

    private RecommendContent content;

    private ProgressDialog progressDialog;

    private Activity activity;

    /**
     * Parsed from the data URL, and stays -1 when absent or not a number. A value of 12 sends the
     * more button to the featured study list, and 8 turns on the slide exposure events.
     */
    private int catalogType = -1;

    /**
     * Set by the enclosing tab fragment; when it is null, BI events use the home page's selected
     * tab name and index 0.
     */
    private TabInfoProvider tabProvider;

    private String subCategoryId;

    private int subCategoryMode;

    @Override
    protected int getLayoutId() {
        return 2131493227;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Cached from attach until onDestroy sets it back to null. Click handlers and callbacks
        // use it to start screens.
        this.activity = getActivity();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.activity = null;
    }

    public void onTextMoreClicked(View view) {
        if (NetReceiver.isNetworkError(activity)) {
            ToastUtil.toast(activity, 2131756582);
            return;
        }
        // The click event is sent before navigation, even when neither branch below opens a
        // screen.
        trackMoreClick();
        if (catalogType == 12) {
            Intent intent = FeaturedStudyListActivity.createIntent(activity, subCategoryMode != 0 ? subCategoryId : "");
            activity.startActivity(intent);
        } else if (content != null && !TextUtils.isEmpty(content.getDataUrl())) {
            activity.startActivity(SearchActivity.createIntentFromParams(activity, content.getDataUrl()));
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without a non-empty data URL, nothing is set up and no request is made. setupList must
        // run before setupRecyclerView, because it creates the adapter that setupRecyclerView
        // attaches.
        content = (RecommendContent) getArguments().get("recommendContent");
        if (!isContentValid(content)) return;
        setupList();
        setupRecyclerView();
        loadData();
    }

    private boolean isContentValid(RecommendContent content) {
        return content != null && !TextUtils.isEmpty(content.getDataUrl());
    }

    private void setupList() {

        // 获取目录接口类型.
        Map params = UrlUtil.parseUrl(content.getDataUrl());
        String catalogType = (String) params.get("catalogType");
        if (!TextUtils.isEmpty(catalogType)) {
            try {
                this.catalogType = Integer.parseInt(catalogType);
            } catch (Exception e) {
            }
        }

        String title = getArguments().getString("recommendContentTitle", "");
        categoryName.setVisibility(!TextUtils.isEmpty(title) ? View.VISIBLE : View.GONE);
        categoryName.setText(title);
        // The default of true applies only when the key is absent; newInstance always stores a
        // value.
        textMore.setVisibility(getArguments().getBoolean("showMode", true) ? View.VISIBLE : View.GONE);

        resourceAdapter = new SearchShowAdapter(resources, new RecommendItemBinder(content.getRender(), activity));

        // Adds a divider 0.5 dp thick between rows.
        ColorDividerDecoration divider = new ColorDividerDecoration(DensityUtil.dp2px(0.5f),
                getResources().getColor(
                2131099874));
        recyclerView.addItemDecoration(divider);
    }

    public void setTabProvider(TabInfoProvider provider) {
        this.tabProvider = provider;
    }

    public void setSubCategoryMode(int mode) {
        this.subCategoryMode = mode;
    }

    public void setSubCategoryId(String subCategoryId) {
        this.subCategoryId = subCategoryId;
    }

    private void loadData() {
        // The adapter is null when setupList has not run, so no request is made.
        if (resourceAdapter == null) {
            return;
        }

        // Placeholders appear only while no rows have been shown yet.
        showPlaceholderIfEmpty();
        ServiceManager.getService(ElearningRemoteApi.class).
                searchCatalogByParam(content.getDataUrl())
                .subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
                .doOnNext(jsonResult -> {
                    if (jsonResult.isOk() && jsonResult.getData() != null && !ListUtil.isEmpty(jsonResult.getData().getRows())) {
                        OfferPicker.attachOffers(jsonResult.getData().getRows());
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    // Results that arrive after the view is destroyed are dropped. An ok response
                    // with null data hides the fragment; an ok response with data goes to
                    // showResources. A non-ok response or an error leaves the placeholders as they
                    // are.
                    if (isViewDestroyed) return;
                    if (result.isOk()) {
                        if (result.getData() == null) {
                            hideFragmentView();
                            return;
                        }
                        showResources(result.getData().getRows());
                    }
                }, throwable -> {
                    if (isViewDestroyed) return;
                });
    }

    private void showPlaceholderIfEmpty() {
        if (ListUtil.isEmpty(resources)) {
            showPlaceholders();
            defaultViewContainer.setVisibility(View.VISIBLE);
        }
    }

    private void showPlaceholders() {
        defaultViewContainer.removeAllViews();
        // Adds one decor image per expected item, so a content size of 5 gives five placeholders;
        // catalogType is passed along to each one.
        for (int i = 0; i < content.getSize(); i++) {
            ListDecorator.addDecorImage(defaultViewContainer, ListDecorator.PageType.SEARCH, catalogType);
        }
    }

    private void setupRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(resourceAdapter);
        resourceAdapter.setOnItemClickListener((adapter, view, position) -> {
            SearchCatalogResponse.SearchCatalogResource resource = resources.get(position);
            // The resource type picks the destination. Type 8 goes to the campaign only when the
            // resource is purchasable and names a referring campaign, and otherwise to the net
            // course introduction. Type 12 sends no click event. Unlisted types do nothing.
            switch (resource.getType()) {
                case 1: {
                    trackResourceClick(position, PageRegistry.getPageName(DiscoverIntroductionActivity.class.getName()));
                    Intent intent = new Intent(activity, CourseBagDetailActivity.class);
                    intent.putExtra("catalogId", resource.getId());
                    activity.startActivity(intent);
                    break;
                }
                case 8: {
                    if (resource.getPurchasable() && !TextUtils.isEmpty(resource.getReferCampaign())) {
                        trackResourceClick(position, PageRegistry.getPageName(DiscoverIntroductionActivity.class.getName()));
                        openContentById(resource.getReferCampaign());
                    } else {
                        trackResourceClick(position, PageRegistry.getPageName(NetCourseIntroductionActivity.class.getName()));
                        Intent intent = new Intent(activity, NetCourseIntroductionActivity.class);
                        intent.putExtra("catalogId", resource.getId());
                        activity.startActivity(intent);
                    }
                    break;
                }

                case 3: {
                    trackResourceClick(position, null);
                    activity.startActivity(DiscoverVideoDetailActivity.createIntent(activity, resource.getId()));
                    break;
                }
                case 2:
                case 6: {
                    trackResourceClick(position, null);
                    Intent intent = DetailPageActivity.createIntent(activity,
                            resource.getId(), resource.getTypeName(), resource.getType());
                    activity.startActivity(intent);
                    break;
                }
                case 5: {
                    trackResourceClick(position, PageRegistry.getPageName(DiscoverIntroductionActivity.class.getName()));
                    openContentById(resource.getId());

                    break;
                }

                case 10: {
                    trackResourceClick(position, null);
                    Intent intent = new Intent(activity, DiscoverMaterialActivity.class);
                    intent.putExtra("catalogId", resource.getId());
                    activity.startActivity(intent);
                    break;
                }

                case 12: {
                    AuthorInfo authorInfo = resource.getAuthorInfo();
                    // Opens the mine detail screen when the author is the signed-in user, and the
                    // collect detail screen for anyone else or when there is no author info.
                    if (authorInfo != null && authorInfo.getUserId() == UserManager.getInstance().getUserId()) {
                        Intent intent = StudyManifestMineDetailActivity.createIntent(activity, resource.getId(), resource.getName(), true);
                        startActivity(intent);
                    } else {
                        Intent intent = StudyManifestCollectDetailActivity.createIntentWithRecommend(activity, resource.getId(), resource.getName(), true);
                        startActivity(intent);
                    }
                    break;
                }
            }
        });
    }

    private void showResources(List<SearchCatalogResponse.SearchCatalogResource>
                                       resourceList) {
        // A non-empty list replaces all current rows, removes the placeholders and sends the
        // exposure events. An empty list hides the whole fragment.
        if (!ListUtil.isEmpty(resourceList)) {
            resources.clear();
            resources.addAll(resourceList);
            hideDefaultView();
            resourceAdapter.notifyDataSetChanged();
            trackSlideExposure();
        } else {
            hideFragmentView();
        }
    }


    private void openContentById(String campaignId) {
        // Shows progress, then lets CampaignLauncher resolve the id. On error, the dialog closes
        // at once and the message is toasted. On success, the intent is pointed at the given class
        // and started, and the dialog closes 500 ms later. Both callbacks do nothing once the view
        // is destroyed.
        toggleProgress(true);
        CampaignLauncher campaignLauncher = new CampaignLauncher(new CampaignLauncher.Navigator() {
            @Override
            public void showError(String msg) {
                if (isViewDestroyed) return;
                dismissProgressDelayed(0);
                ToastUtil.toast(activity, msg);
            }


            @Override
            public void navigateTo(Intent intent, Class cls) {
                if (isViewDestroyed) return;
                dismissProgressDelayed(500);
                intent.setClass(activity, cls);
                activity.startActivity(intent);
            }
        });
        campaignLauncher.launchCampaign(campaignId);
    }

    private void toggleProgress(boolean show) {
        if (show) {
            // The dialog is created on first show and reused afterwards.
            if (progressDialog == null) {
                progressDialog = CustomDialogUtils.showProgressDialog(getActivity());
            } else {
                progressDialog.show();
            }
        } else {
            if (progressDialog != null) {
                progressDialog.dismissSafety();
            }
        }
    }

    private void dismissProgressDelayed(int delay) {
        // A delay of 0 dismisses at once on the calling thread. Any other delay dismisses on the
        // main thread after that many milliseconds, using an Rx timer.
        if (delay == 0) {
            toggleProgress(false);
        } else {
            Observable.timer(delay, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(aLong -> toggleProgress(false));
        }
    }

    private void hideFragmentView() {
        // getView is null when no view exists, and hiding is skipped in that case.
        if (getView() != null) {
            getView().setVisibility(View.GONE);
        }
    }

    private void hideDefaultView() {
        defaultViewContainer.removeAllViews();
        defaultViewContainer.setVisibility(View.GONE);
    }

    /**
     * A null category is read back as an empty title, which hides the title view; enableMore
     * controls whether the more button is visible.
     */
    public static RecommendComponentItemFragment newInstance(RecommendContent content, String category, boolean enableMore) {
        Bundle args = new Bundle();
        args.putSerializable("recommendContent", content);
        args.putString("recommendContentTitle", category);
        args.putBoolean("showMode", enableMore);
        RecommendComponentItemFragment example = new RecommendComponentItemFragment();
        example.setArguments(args);
        return example;
    }

    /**
     * 当点击资源时反馈BI
     */
    private void trackResourceClick(int position, String targetPageName) {
        // Positions past the list, and null rows, send nothing. The target page is set only when
        // one is given, so clicks on types 3, 2, 6 and 10 send no target.
        if (position < resources.size()) {
            if (resources.get(position) == null) return;
            SearchCatalogResponse.SearchCatalogResource resource =
                    resources.get(position);
            BiEventBuilder bi = new BiEventBuilder();
            bi.setPageAction("Click");
            bi.setEventName("PageAction");
            bi.setSection("RecommendList");
            bi.setPageName(PageRegistry.getPageName(DiscoverFragment.class.getName()));
            bi.setTab(tabProvider == null ? HomePageManager.getInstance().getSelectedTabName() : tabProvider.getTabName());
            bi.setSectionTabIndex(tabProvider == null ? 0 : tabProvider.getTabIndex());
            bi.setContentIndex(position);
            bi.setContentId(resource.getId());
            bi.setContentName(resource.getName());
            bi.setPrimaryCategory(resource.getPrimaryCategory());
            bi.setSecondCategory(resource.getSecondCategory());
            bi.setContentType(resource.getBIContentType());
            if (!TextUtils.isEmpty(targetPageName)) {
                bi.setTo(targetPageName);
            }
            CrashLogger.release(bi);
        }
    }

    /**
     * 当点击更多按钮时反馈BI
     */
    private void trackMoreClick() {
        BiEventBuilder bi = new BiEventBuilder();
        bi.setPageAction("Click");
        bi.setEventName("PageAction");
        bi.setSection("RecommendList");
        bi.setPageName(PageRegistry.getPageName(DiscoverFragment.class.getName()));
        bi.setTab(tabProvider == null ? HomePageManager.getInstance().getSelectedTabName() : tabProvider.getTabName());
        bi.setSectionTabIndex(tabProvider == null ? 0 : tabProvider.getTabIndex());
        // The more button is reported as content index 0, named with the localized "more" string.
        bi.setContentName(ResourceUtils.getString(R.string.more));
        bi.setContentIndex(0);
        CrashLogger.release(bi);
    }

    /**
     * 轮播曝光字段
     */
    private void trackSlideExposure() {
        // Only catalog type 8 reports exposure: one Slide event per row, carrying its index. For
        // example, 3 rows give indices 0, 1 and 2.
        if (catalogType == 8) {
            for (int i = 0; i < resources.size(); i++) {
                SearchCatalogResponse.SearchCatalogResource resource = resources.get(i);
                BiEventBuilder bi = new BiEventBuilder();
                bi.setEventName("PageAction");
                bi.setPageAction("Slide");
                bi.setPageName(PageRegistry.getPageName(DiscoverFragment.class.getName()));
                bi.setContentType(resource.getBIContentType());
                bi.setContentId(resource.getId());
                bi.setContentIndex(i);
                bi.setContentName(resource.getName());
                CrashLogger.release(bi);
            }
        }
    }

    /**
     * Implemented by RecommendComponentFragmentTab so that pages can label their BI events with
     * the enclosing tab's name and index.
     */
    interface TabInfoProvider {
        int getTabIndex();

        String getTabName();
    }
}
