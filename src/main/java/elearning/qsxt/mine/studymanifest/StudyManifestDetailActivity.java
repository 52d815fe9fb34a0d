/*
 * Shows one study manifest. It loads the manifest's detail by catalog id and fills a header with
 * the cover, author, description, tags, per-type counts and collect state. Below that is one
 * RecyclerView list in which each content type forms a section led by a header item, plus a tab
 * bar that follows and jumps between sections. Network calls run through RxJava on an io scheduler
 * and bind on the main thread. bindContents rebuilds contentList, tabList and, after the next
 * layout, tabOffsets; the scroll listener reads all three to pick the tab and to fade the title
 * bar. Removals, collect toggles and edits report back to the caller through setResult, with an
 * intent built from studyManifest.
 */
package elearning.qsxt.mine.studymanifest;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;

import com.obrario.libbase.bll.ServiceManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obrario.libbase.bean.JsonResult;
import com.obrario.libcommon.dialog.CustomDialogUtils;
import com.obrario.libcommon.dialog.fragment.BaseDialogFragment;
import com.obrario.libcommon.dialog.ProgressDialog;
import com.obrario.libcommon.titlebar.StatusBarUtil;
import com.obrario.libcommon.utils.ListUtil;
import com.obrario.libcommon.utils.ToastUtil;
import com.obrario.libcommon.view.refresh.RefreshListenerAdapter;
import com.obrario.libcommon.view.refresh.TwinklingRefreshLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import elearning.SchedulerHelper;
import elearning.api.ElearningRemoteApi;
import elearning.bean.request.GetShareInfoRequest;
import elearning.bean.request.RecommendRequest;
import elearning.bean.request.RemoveContentRequest;
import elearning.bean.response.AuthorInfo;
import elearning.bean.response.CatalogDetailResponse;
import elearning.bean.response.FeedBackResponse;
import elearning.bean.response.GetShareInfoResponse;
import elearning.bean.response.Offer;
import elearning.bean.response.RecommendResponse;
import elearning.bean.response.StudyManifest;
import elearning.disposable.MainActivity;
import elearning.qsxt.R;
import elearning.qsxt.behavior.BehaviorRelatedManager;
import elearning.qsxt.catalog.CampaignLauncher;
import elearning.qsxt.common.customtitlebar.CustomTitleBar;
import elearning.qsxt.common.framwork.activity.BasicActivity;
import elearning.qsxt.common.login.activity.LoginActivity;
import elearning.qsxt.common.swipe.SwipeTouchListener;
import elearning.qsxt.common.user.UserManager;
import elearning.qsxt.course.boutique.qsdx.view.CircleImageView;
import elearning.qsxt.course.model.CourseTab;
import elearning.qsxt.course.coursecommon.model.OfferManager;
import elearning.qsxt.discover.activity.DetailPageActivity;
import elearning.qsxt.discover.activity.DiscoverActivity;
import elearning.qsxt.discover.activity.DiscoverMaterialActivity;
import elearning.qsxt.discover.activity.DiscoverVideoDetailActivity;
import elearning.qsxt.discover.activity.NetCourseIntroductionActivity;
import elearning.qsxt.discover.activity.StudyManifestCreateEditeActivity;
import elearning.qsxt.discover.view.ShareDialog;
import elearning.qsxt.utils.misc.ClickThrottle;
import elearning.qsxt.utils.misc.ResourceUtils;
import elearning.qsxt.utils.view.TagLayout;
import elearning.qsxt.utils.view.msgcomponent.MsgComponent;
import elearning.qsxt.utils.view.tab.MoreContentTab;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class StudyManifestDetailActivity extends BasicActivity {

    @BindView(R.id.title_bar)
    CustomTitleBar titleBar;
    /**
     * Assigned only in initTitleBar, from the option-menu layout inflated there, so it is null
     * before that method runs.
     */
    private ImageView editIcon;
    private ImageView shareIcon;
    @BindView(R.id.back_icon)
    ImageView backIcon;
    @BindView(R.id.title_bar_container)
    RelativeLayout titleBarContainer;
    /**
     * Found in the same inflated menu layout; it starts fully transparent and the scroll listener
     * fades it in.
     */
    private TextView titleText;

    @BindView(R.id.cover)
    ImageView cover;
    @BindView(R.id.avatar)
    CircleImageView avatar;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.course_num)
    TextView courseNum;
    @BindView(R.id.material_num)
    TextView materialNum;
    @BindView(R.id.quiz_num)
    TextView quizNum;
    @BindView(R.id.info_num)
    TextView infoNum;
    @BindView(R.id.video_num)
    TextView videoNum;

    @BindView(R.id.tag_container)
    TagLayout tagContainer;
    @BindView(R.id.no_tag_tip)
    TextView noTagTip;

    @BindView(R.id.author_name)
    TextView authorName;
    @BindView(R.id.collect_icon)
    TextView collectIcon;
    @BindView(R.id.collect_icon_float)
    TextView collectIconFloat;
    @BindView(R.id.nested_scroll_view)
    NestedScrollView nestedScrollView;
    @BindView(R.id.content_tab)
    MoreContentTab contentTab;

    @BindView(R.id.study_manifest_recycler_view)
    RecyclerView studyManifestRecyclerView;
    @BindView(R.id.refresh_layout)
    TwinklingRefreshLayout refreshLayout;
    @BindView(R.id.msg_component)
    MsgComponent msgComponent;

    /**
     * Built in initView over contentList itself, so every change to that list below is followed by
     * a notify call on this adapter.
     */
    private CatalogDetailAdapter adapter;
    /**
     * Read from the launch extra in loadData; when it is empty, no detail request is made and the
     * share action does nothing.
     */
    private String catalogId;
    private boolean isCollected;
    /**
     * The count shown on the floating collect button; updateCollectView moves it by one after each
     * confirmed toggle.
     */
    private int collectNum;
    /**
     * The flattened list of section headers (type -2, or -1 for the first) and real items, so
     * indexes here are adapter positions.
     */
    private final List<CatalogDetailResponse.Content> contentList = new ArrayList<>();
    /**
     * One CourseTab per non-empty section, in typeOrder order, with the tab id equal to the
     * section's content type.
     */
    private final List<CourseTab> tabList = new ArrayList<>();
    /**
     * Index-aligned with tabList: the Y of each section header within the scrolled content, filled
     * after layout by cacheTabOffsets.
     */
    private final List<Integer> tabOffsets = new ArrayList<>();
    /**
     * Order of the sections and tabs; type 5 has no entry because groupByType files those items
     * under 8.
     */
    private int[] typeOrder = new int[]{8, 10, 6, 2, 3, 12};
    private int currentTabIndex = 0;
    /**
     * Set in bindDetail; it gates swipe-to-remove and chooses the owner or visitor collect layout.
     */
    private boolean isOwner;
    private boolean showRecommend;
    /**
     * Rebuilt from each successful detail response and used both for the edit screen and for
     * result intents.
     */
    private StudyManifest studyManifest;

    @BindView(R.id.introduction)
    TextView introduction;

    /**
     * Created on the first showProgress(true) and reused afterwards.
     */
    private ProgressDialog progressDialog;

    @Override
    protected int getContentViewResId() {
        return 2131493499;
    }

    @Override
    protected void initTitleBar() {
        StatusBarUtil.statusBarLightMode(this);
        // The inflated menu layout supplies the title text and both icons that are looked up
        // below.
        titleBar.setOptionMenu(LayoutInflater.from(this).inflate(2131493501, null));
        titleBar.setBackgroundResource(org.geometerplus.zlibrary.ui.android.R.color.transparent);
        editIcon = (ImageView) titleBar.findViewById(R.id.item_edit);
        // The icon held in editIcon starts sharing, and only once catalogId is known.
        editIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(catalogId)) {
                    shareManifest();
                }
            }
        });
        shareIcon = (ImageView) titleBar.findViewById(R.id.item_edit2);
        shareIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The icon held in shareIcon opens the create/edit screen with request code 1001,
                // which onActivityResult matches.
                StudyManifestDetailActivity.this.startActivityForResult(StudyManifestCreateEditeActivity.createIntent(StudyManifestDetailActivity.this, studyManifest), 1001);
            }
        });
        titleText = (TextView) titleBar.findViewById(R.id.title_text);
        titleText.setText(getString(2131756737));
        titleText.setTextColor(Color.argb(0, 0, 0, 0));
        editIcon.setImageResource(2131231205);
        backIcon.setImageResource(2131230968);
        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Shows the name passed by the caller until bindDetail replaces it with the server's
        // value.
        name.setText(getIntent().getStringExtra("study_manifest_name"));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After a successful edit, the caller is told with code 101, and startRefresh triggers the
        // refresh listener, which requests the detail again.
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
            setResult(101, buildResultIntent());
            refreshLayout.startRefresh();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run first so the adapter and refresh listener exist before loadData's
        // request can bind results.
        initView();
        initEvent();
        loadData();
    }

    private void initEvent() {
        // Every scroll step recomputes tab visibility, title-bar style, title fade and the
        // selected tab.
        nestedScrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            updateTabVisibility();
            StatusBarUtil.statusBarLightMode(this);
            // At 75 px of scroll or less the status bar is light, the bar is transparent and the
            // first icon set is used; past 75 the dark set and a solid background are used.
            if (scrollY <= 75.0F) {
                StatusBarUtil.statusBarLightMode(this);
                titleBar.setBackgroundResource(org.geometerplus.zlibrary.ui.android.R.color.transparent);
                editIcon.setImageResource(2131231205);
                backIcon.setImageResource(2131230968);
                shareIcon.setImageResource(2131232121);
            } else {
                StatusBarUtil.StatusBarDarkMode(this);
                titleBar.setBackgroundResource(2131099839);
                editIcon.setImageResource(2131231206);
                backIcon.setImageResource(2131232258);
                shareIcon.setImageResource(2131231864);
            }

            updateTitleTextColor(scrollY);
            updateTitleBarAlpha(scrollY);
            updateTabByScroll(scrollY);
        });
    }

    /**
     * bindContents always puts a header first, so this turns that -2 header into -1; both values
     * still count as headers for isHeader and buildResultIntent.
     */
    private void clearFirstHeader() {
        if (contentList.size() > 0) {
            contentList.get(0).setType(-1);
        }
    }

    /**
     * Returns null before any detail has loaded. It reuses the launch intent, so the result also
     * carries the launch extras.
     */
    private Intent buildResultIntent() {
        if (null == studyManifest) {
            return null;
        }
        Intent intent = getIntent();
        // Only real items are counted: for [header -1, course, course, header -2, video] the
        // resource number becomes 3.
        int count = 0;
        for (int i = 0; i < contentList.size(); i++) {
            if (contentList.get(i).getType() != -1 && contentList.get(i).getType() != -2) {
                count++;
            }
        }
        studyManifest.setResourceNumber(count);
        intent.putExtra("study_manifest_intent", studyManifest);
        return intent;
    }

    private void loadData() {
        catalogId = getIntent().getStringExtra("catalog_id");
        // Only the detail request reads this flag, inside its map step.
        showRecommend = getIntent().getBooleanExtra("is_show_recommend_manifest", false);
        if (!TextUtils.isEmpty(catalogId)) {
            requestCatalogDetail();
        } else {
            showEmptyView();
        }
    }

    /**
     * Asks for recommendations of type 15 linked to this manifest as resource type 12, and keeps
     * only rows of type 15, converted by toContent into type-12 items. Rows are added to the
     * returned list inside the subscribe callback. The size check runs before each add, so up to
     * eleven rows can be kept. Errors are swallowed and leave the list as it is.
     */
    private List<CatalogDetailResponse.Content> loadRecommendContents() {
        final List<CatalogDetailResponse.Content> contents = new ArrayList<>();
        RecommendRequest request = new RecommendRequest();
        request.setType(15);
        request.setResourceType(12);
        request.setResourceId(catalogId);
        ServiceManager.getService(ElearningRemoteApi.class)
                .getRecommend(request)
                .subscribe(new Consumer<JsonResult<RecommendResponse>>() {
                    @Override
                    public void accept(JsonResult<RecommendResponse> jsonResult) throws Exception {
                        if (jsonResult.isOk() && jsonResult.getData() != null) {
                            RecommendResponse recommends = jsonResult.getData();
                            if (!ListUtil.isEmpty(recommends.getRows())) {
                                List<RecommendResponse.Recommend> recommendsResult = recommends.getRows();
                                for (int i = 0; i < recommendsResult.size(); i++) {
                                    if (15 == recommendsResult.get(i).getType()) {
                                        if (contents.size() > 10) {
                                            break;
                                        }
                                        contents.add(toContent(recommendsResult.get(i)));
                                    }
                                }
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                });
        return contents;
    }

    /**
     * Chain: fetch the detail, attach offers and, when asked, recommendations on the io thread,
     * then bind on the main thread. It is also the refresh action, so every refresh rebuilds the
     * whole screen.
     */
    private void requestCatalogDetail() {
        ServiceManager.getService(ElearningRemoteApi.class)
                .getCatalogDetail(catalogId, 12)
                .subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
                .doOnNext(new Consumer<JsonResult<CatalogDetailResponse>>() {
                    @Override
                    public void accept(JsonResult<CatalogDetailResponse> jsonResult) throws Exception {
                        if (jsonResult.isOk() && null != jsonResult.getData()) {
                            CatalogDetailResponse.ContentBagDetail contentBag = jsonResult.getData().getContentBagDetail();
                            if (null != contentBag
                                    && !ListUtil.isEmpty(contentBag.getContentList())) {
                                List<CatalogDetailResponse.Content> contents = contentBag.getContentList();
                                List<String> catalogIds = new ArrayList<>();
                                for (CatalogDetailResponse.Content content : contents) {
                                    if (8 == content.getType() || 5 == content.getType()) {
                                        catalogIds.add(content.getId());
                                    }
                                }
                                if (!ListUtil.isEmpty(catalogIds)) {
                                    HashMap<String, List<Offer>> offers = OfferManager.getInstance().groupOffersByCatalog(catalogIds.toArray(new String[0]));
                                    for (CatalogDetailResponse.Content content : contents) {
                                        List<Offer> contentOffers = offers.get(content.getId());
                                        if (content.isPurchasable() && !ListUtil.isEmpty(contentOffers)) {
                                            content.setOffer(contentOffers.get(0));
                                        }
                                    }
                                }
                            }
                        }
                    }
                })
                .map(new Function<JsonResult<CatalogDetailResponse>, JsonResult<CatalogDetailResponse>>() {
                    @Override
                    public JsonResult<CatalogDetailResponse> apply(JsonResult<CatalogDetailResponse> jsonResult) throws Exception {
                        if (showRecommend && null != jsonResult
                                && null != jsonResult.getData()
                                && null != jsonResult.getData().getContentBagDetail()) {
                            List<CatalogDetailResponse.Content> contents = loadRecommendContents();
                            if (!ListUtil.isEmpty(contents)) {
                                if (!ListUtil.isEmpty(jsonResult.getData().getContentBagDetail().getContentList())) {
                                    jsonResult.getData().getContentBagDetail().getContentList().addAll(contents);
                                } else {
                                    jsonResult.getData().getContentBagDetail().setContentList(contents);
                                }
                            }
                        }
                        return jsonResult;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<JsonResult<CatalogDetailResponse>>() {
                    @Override
                    public void accept(JsonResult<CatalogDetailResponse> jsonResult) throws Exception {
                        // Called on both success and error so the pull-to-refresh spinner and the
                        // loading view always stop.
                        hideLoading();
                        if (jsonResult.isOk()) {
                            if (jsonResult.getData() != null && jsonResult.getData().getContentBagDetail() != null) {
                                BehaviorRelatedManager.getInstance().updateUpdatedTime(jsonResult.getData().getBehaviorRelatedItem(20), catalogId, 20);
                                // studyManifest is rebuilt before bindDetail so that later result
                                // intents describe the data now on screen.
                                studyManifest = new StudyManifest(jsonResult.getData());
                                bindDetail(jsonResult.getData());
                            } else {
                                showEmptyView();
                            }
                        } else {
                            // The server message is shown when present; otherwise a fallback
                            // string is shown.
                            showError(TextUtils.isEmpty(jsonResult.getMessage()) ? getString(2131755651) : jsonResult.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        hideLoading();
                        showError(getString(2131755651));
                    }
                });
    }

    private void bindTabClick() {
        // A tab is matched to its section by name. The header view is found by a tag equal to that
        // name, then scrolled so it sits 345 px from the screen top: a header at screen Y 900
        // scrolls by 555.
        contentTab.setTabs(tabList, new MoreContentTab.OnTabSelectListener() {
            @Override
            public void onTabSelected(int index) {
                for (int i = 0; i < contentList.size(); i++) {
                    CatalogDetailResponse.Content content = contentList.get(i);
                    if (isHeader(content)) {
                        if (content.getName().equals(tabList.get(index).getName())) {
                            View view = nestedScrollView.findViewWithTag(content.getName());
                            int viewOffset = getViewY(view);
                            nestedScrollView.scrollBy(0, viewOffset - 345);
                            return;
                        }
                    }
                }
            }
        });
    }

    /**
     * Waits for the next layout, since header positions are only known then, and removes itself
     * first so it runs once per call. Adding the current scrollY cancels out the current scroll: a
     * header at screen Y 300 while scrolled 500 stores 800. A missing header view stores 0.
     */
    private void cacheTabOffsets() {
        nestedScrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                nestedScrollView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // one offset per tab, so drop the ones of the previous layout
                tabOffsets.clear();
                for (int i = 0; i < tabList.size(); i++) {
                    View view = nestedScrollView.findViewWithTag(tabList.get(i).getName());
                    int viewOffset = getViewY(view);
                    tabOffsets.add(view == null ? 0 : viewOffset + nestedScrollView.getScrollY());
                }
            }
        });
    }

    private void updateTabVisibility() {
        // With fewer than two sections the tab bar stays hidden; otherwise it shows once the first
        // section header has risen to 345 px from the screen top or higher.
        if (tabList.size() < 2) {
            contentTab.setVisibility(View.GONE);
        } else {
            View firstTagView = nestedScrollView.findViewWithTag(tabList.get(0).getName());
            int topOffset = getViewY(firstTagView);
            contentTab.setVisibility(topOffset <= 345 ? View.VISIBLE : View.GONE);
        }
    }

    private void shareManifest() {
        // Requests share info for this catalog with type 22; success opens the bottom share
        // dialog, and failure shows the server message or a fallback toast.
        GetShareInfoRequest request = new GetShareInfoRequest(catalogId, 22);
        ServiceManager.getService(ElearningRemoteApi.class).getShareInfo(request).subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io())).observeOn(SchedulerHelper.selectScheduler(AndroidSchedulers.mainThread())).subscribe(new Consumer<JsonResult<GetShareInfoResponse>>() {
            @Override
            public void accept(JsonResult<GetShareInfoResponse> getShareInfoResponseJsonResult) {
                if (getShareInfoResponseJsonResult.isOk() && null != getShareInfoResponseJsonResult.getData()) {
                    showShareDialog(getShareInfoResponseJsonResult.getData());
                } else {
                    showToast(TextUtils.isEmpty(getShareInfoResponseJsonResult.getMessage()) ? getString(2131756221) : getShareInfoResponseJsonResult.getMessage());
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                showToastRes(2131755257);
            }
        });
    }

    private void showEmptyView() {
        // The action sends guests to DiscoverActivity's first tab and signed-in users to
        // MainActivity's discover page.
        msgComponent.showActionMessage(getString(2131755657),
                getString(2131755719),
                getString(2131755720),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (UserManager.getInstance().isAnonymous()) {
                            Intent intent = new Intent(StudyManifestDetailActivity.this, DiscoverActivity.class);
                            intent.putExtra("show_first_tab", true);
                            StudyManifestDetailActivity.this.startActivity(intent);
                        } else {
                            Intent intent = new Intent(StudyManifestDetailActivity.this, MainActivity.class);
                            intent.putExtra("show_discover", true);
                            StudyManifestDetailActivity.this.startActivity(intent);
                        }
                    }
                });
    }

    /**
     * Runs clearFirstHeader before notifying so the first header's -1 marker is in place when the
     * list is bound.
     */
    private void refreshAdapter() {
        clearFirstHeader();
        adapter.notifyDataSetChanged();
    }

    private void updateCollectView() {
        collectIconFloat.setBackgroundResource(isCollected ? 2131231083 : 2131232289);
        // Runs after isCollected has flipped, so collecting adds one and uncollecting subtracts
        // one: 5 becomes 6 on collect, and 6 becomes 5 on uncollect.
        collectIconFloat.setText(getString(2131755422, isCollected ? ++collectNum : --collectNum));
    }

    private void initView() {
        msgComponent.applyCompactLayout();
        msgComponent.showLoading();
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setEnableOverScroll(false);
        // On a network error the refresh is ended at once with a toast; otherwise the detail is
        // requested again, and hideLoading ends the refresh.
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                if (isNetworkError()) {
                    showToast(getString(2131756582));
                    refreshLayout.finishRefreshing();
                } else {
                    requestCatalogDetail();
                }
            }
        });
        studyManifestRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CatalogDetailAdapter(this, contentList);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                onContentClick(position);
            }
        });
        // Dimensions are converted from dp to pixels for the current display before being passed
        // to the decoration.
        StickyHeaderDecoration decoration = new StickyHeaderDecoration((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics()),
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0.5f, getResources().getDisplayMetrics()),
                ResourceUtils.getColor(2131099874),
                new StickyHeaderDecoration.StickyChecker() {
                    @Override
                    public boolean isSticky(int position) {
                        if (position == contentList.size() - 1) {
                            return false;
                        } else if (position > 0 && position < contentList.size()) {
                            return !(isHeader(contentList.get(position))
                                    || isHeader(contentList.get(position + 1)));
                        } else {
                            return false;
                        }
                    }
                });
        studyManifestRecyclerView.addItemDecoration(decoration);
        studyManifestRecyclerView.setAdapter(adapter);
        // The list lays out all of its rows inside the NestedScrollView, which does the scrolling,
        // so section headers can be found in the scroll view by tag.
        studyManifestRecyclerView.setNestedScrollingEnabled(false);
        SwipeTouchListener.attach(studyManifestRecyclerView, position -> {
            // Only the owner can swipe, and only real items that are not recommended manifests
            // (type 12) and are not at position 0.
            return isOwner && position > 0
                    && position < contentList.size()
                    && !isHeader(contentList.get(position))
                    && 12 != contentList.get(position).getType();
        });
        // A tap on the remove_content child of a row removes that row's item through the server.
        adapter.addChildClickListeners((position, view) -> removeContent(position),
                new int[]{R.id.remove_content});
        bindTabClick();
    }

    /**
     * Tells the server to take one item out of this manifest, then updates the list, tabs, counts
     * and result on success.
     */
    private void removeContent(int position) {
        final CatalogDetailResponse.Content removedContent = contentList.get(position);
        ServiceManager.getService(ElearningRemoteApi.class)
                .removeContent(new RemoveContentRequest(catalogId, 12, removedContent.getId(), removedContent.getType()))
                .subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
                .observeOn(SchedulerHelper.selectScheduler(AndroidSchedulers.mainThread()))
                .subscribe(new Consumer<JsonResult>() {
                    @Override
                    public void accept(JsonResult jsonResult) throws Exception {
                        if (jsonResult.isOk()) {
                            ToastUtil.toast(StudyManifestDetailActivity.this, getString(2131756563));
                            // The item is looked up again because the list may have changed while
                            // the request ran; if it is gone, nothing is updated.
                            final int current = contentList.indexOf(removedContent);
                            if (current < 0) return;
                            contentList.remove(current);
                            adapter.notifyItemRemoved(current);
                            // Rows after the removed one shift up, so they are rebound from the
                            // removed index to the end.
                            adapter.notifyItemRangeChanged(current, contentList.size() - current);
                            // removeFromTabs expects current to be the removed item's old index,
                            // so the section header, if the section is now empty, sits at current
                            // - 1.
                            removeFromTabs(current, removedContent.getType());
                            updateCountText(removedContent.getType());

                            // Sections below have moved, so the cached header offsets are rebuilt
                            // after the next layout.
                            cacheTabOffsets();
                            setResult(101, buildResultIntent());
                        } else {
                            ToastUtil.toast(StudyManifestDetailActivity.this, TextUtils.isEmpty(jsonResult.getMessage()) ? getString(2131756221) : jsonResult.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ToastUtil.toast(StudyManifestDetailActivity.this, getString(2131755257));
                    }
                });
    }

    /**
     * Picks the last tab whose header lies above 345 px past the scroll position. With offsets
     * [400, 900, 1500], scrollY 100 fails 100 < 55 but passes 100 < 555 at i = 1, giving tab 0;
     * scrollY 600 stops at i = 2, giving tab 1; scrollY 1200 passes no test and gives the last
     * tab, 2.
     */
    private void updateTabByScroll(int scrollY) {
        for (int i = 0; i < tabOffsets.size(); i++) {
            if (scrollY < tabOffsets.get(i) - 345) {
                int newtabIndex = i - 1 <= 0 ? 0 : i - 1;
                if (currentTabIndex != newtabIndex) {
                    currentTabIndex = newtabIndex;
                    contentTab.selectTab(currentTabIndex);
                }
                return;
            }
        }
        if (currentTabIndex != tabOffsets.size() - 1) {
            currentTabIndex = tabOffsets.size() - 1;
            contentTab.selectTab(currentTabIndex);
        }
    }

    /**
     * Over the first 75 px the title fades in linearly: at scrollY 30, alpha is 30 / 75 * 255 =
     * 102.
     */
    private void updateTitleTextColor(int scrollY) {
        if (scrollY >= 0 && scrollY <= 75) {
            int alpha = (int) (((float) scrollY / 75) * 255);
            titleText.setTextColor(Color.argb(alpha, 0, 0, 0));
        } else if (scrollY > 75) {
            titleText.setTextColor(Color.argb(255, 0, 0, 0));
        } else {
            titleText.setTextColor(Color.argb(0, 0, 0, 0));
        }
    }

    /**
     * Between 75 and 150 px the background alpha rises from 0: at scrollY 120 it is 45 / 75 * 255
     * = 153. Any other scroll value gives full opacity.
     */
    private void updateTitleBarAlpha(int scrollY) {
        if (scrollY >= 75 && scrollY <= 150) {
            int alpha = (int) (((float) (scrollY - 75) / 75) * 255);
            titleBar.getBackground().mutate().setAlpha(alpha);
        } else {
            titleBar.getBackground().mutate().setAlpha(255);
        }
    }

    private void onContentClick(int position) {
        CatalogDetailResponse.Content content = contentList.get(position);
        // Types map to screens: 2 and 6 go to the detail page, 3 to video, 8 to a campaign or
        // course introduction, 5 to a campaign, 10 to material, and 12 to another manifest.
        // Headers and other types do nothing.
        switch (content.getType()) {
            case 2:
            case 6:
                startActivity(DetailPageActivity.createIntent(this, content.getId(), content.getTypeName(), content.getType()));
                break;
            case 3:
                startActivity(DiscoverVideoDetailActivity.createIntent(this, content.getId()));
                break;
            case 8:
                // A purchasable course with a linked campaign opens through CampaignLauncher; any
                // other course opens its introduction screen.
                if (content.getPurchasable() && !TextUtils.isEmpty(content.getReferCampaign())) {
                    CampaignLauncher presenter = new CampaignLauncher(new CampaignLauncher.Navigator() {
                        @Override
                        public void showError(String msg) {
                            ToastUtil.toast(StudyManifestDetailActivity.this, msg);
                        }

                        @Override
                        public void navigateTo(Intent intent, Class clazz) {
                            intent.setClass(StudyManifestDetailActivity.this, clazz);
                            StudyManifestDetailActivity.this.startActivity(intent);
                        }
                    });
                    presenter.launchCampaign(content.getReferCampaign());
                } else {
                    Intent intent = new Intent(this, NetCourseIntroductionActivity.class);
                    intent.putExtra("catalogId", content.getId());
                    startActivity(intent);
                }
                break;
            case 5:
                openContent(content.getId(), this);
                break;
            case 10:
                Intent intent = new Intent(this, DiscoverMaterialActivity.class);
                intent.putExtra("catalogId", content.getId());
                startActivity(intent);
                break;
            case 12:
                // A nested manifest opens without recommendations.
                startActivity(StudyManifestDetailActivity.newIntent(this, content.getId(), content.getName(), false));
                break;
        }
    }

    /**
     * Recounts the whole list and refreshes only the label for the removed type; types 5 and 8
     * both update the course label from the merged type-8 group.
     */
    private void updateCountText(int type) {
        Map<Integer, List<CatalogDetailResponse.Content>> typeGroupMap = new LinkedHashMap<>();
        typeGroupMap.putAll(groupByType(contentList));
        switch (type) {
            case 2:
                infoNum.setText(getString(2131755863, countType(typeGroupMap, 2)));
                break;
            case 3:
                videoNum.setText(getString(2131756975, countType(typeGroupMap, 3)));
                break;
            case 5:
            case 8:
                courseNum.setText(getString(2131755508, countType(typeGroupMap, 8)));
                break;
            case 6:
                quizNum.setText(getString(2131756523, countType(typeGroupMap, 6)));
                break;
            case 10:
                materialNum.setText(getString(2131756088, countType(typeGroupMap, 10)));
                break;
            default:
                break;
        }
    }

    /**
     * ClickThrottle drops repeated taps, and guests are sent to log in without a request. The request
     * asks for the opposite of the current state, and isCollected flips only after the server
     * confirms.
     */
    @OnClick(R.id.collect_icon_float)
    public void collectStudyManifest(View view) {
        if (!ClickThrottle.allowByViewId(view)) {
            return;
        }
        if (UserManager.getInstance().isAnonymous()) {
            startActivity(new Intent(this, LoginActivity.class));
            return;
        }
        ServiceManager.getService(ElearningRemoteApi.class)
                .submitLikeFeedback(catalogId, !isCollected)
                .subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
                .observeOn(SchedulerHelper.selectScheduler(AndroidSchedulers.mainThread()))
                .subscribe(new Consumer<JsonResult<FeedBackResponse>>() {
                    @Override
                    public void accept(JsonResult<FeedBackResponse> feedBackResponse) throws Exception {
                        if (feedBackResponse.isOk()) {
                            isCollected = !isCollected;
                            ToastUtil.toast(StudyManifestDetailActivity.this, isCollected ? getString(2131755425) : getString(2131755346));
                            updateCollectView();
                            // The caller gets RESULT_OK after collecting and 100 after
                            // uncollecting, both with the current result intent.
                            setResult(isCollected ? Activity.RESULT_OK : 100, buildResultIntent());
                        } else {
                            ToastUtil.toast(StudyManifestDetailActivity.this, getString(2131756221));
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ToastUtil.toast(StudyManifestDetailActivity.this, getString(2131755257));
                    }
                });
    }

    public void showError(String msg) {
        // With nothing on screen the error takes the full message area, and its prompt retries
        // through startRefresh; once content exists, only a toast is shown.
        if (ListUtil.isEmpty(contentList)) {
            if (isNetworkError()) {
                msgComponent.showNetworkError();
            } else {
                msgComponent.showPrompt(TextUtils.isEmpty(msg) ? getString(2131755257) : msg, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        refreshLayout.startRefresh();
                    }
                });
            }
        } else {
            if (isNetworkError()) {
                ToastUtil.toast(this, getString(2131756582));
            } else if (TextUtils.isEmpty(msg)) {
                ToastUtil.toast(this, getString(2131755257));
            } else {
                ToastUtil.toast(this, msg);
            }
        }
    }

    private void bindDetail(CatalogDetailResponse response) {
        CatalogDetailResponse.ContentBagDetail contentBag = response.getContentBagDetail();
        // With no cover URL a fixed background image is used; otherwise Glide loads the URL with a
        // cross-fade.
        if (TextUtils.isEmpty(contentBag.getCoverImg())) {
            cover.setBackgroundResource(2131232159);
        } else {
            DrawableTypeRequest builder = Glide.with(this).load((contentBag.getCoverImg()));
            builder.crossFade();
            builder.into(cover);
        }
        name.setText(contentBag.getName());
        // For a default bag the introduction and tag areas are hidden; otherwise an empty
        // description shows a placeholder string in a different text color.
        if (contentBag.isFromDefault()) {
            introduction.setVisibility(View.GONE);
            tagContainer.setVisibility(View.GONE);
            noTagTip.setVisibility(View.GONE);
        } else {
            introduction.setText(TextUtils.isEmpty(response.getDescription()) ? getString(2131756165) : response.getDescription());
            introduction.setTextColor(TextUtils.isEmpty(response.getDescription()) ? -2130706433 : -1);
            bindTags(contentBag.getTags());
        }
        AuthorInfo authorInfo = contentBag.getAuthorInfo();
        if (null != authorInfo) {
            if (TextUtils.isEmpty(authorInfo.getPhotoUrl())) {
                avatar.setBackgroundResource(2131231145);
            } else {
                DrawableTypeRequest builder = Glide.with(this).load((authorInfo.getPhotoUrl()));
                builder.placeholder(2131231145);
                builder.crossFade();
                builder.into(avatar);
            }
            authorName.setText(authorInfo.getName());
            // The manifest is owned only when the author's id is non-zero and equals the current
            // user's id.
            isOwner = authorInfo.getUserId() != 0 && authorInfo.getUserId() == UserManager.getInstance().getUserId();
        } else {
            isOwner = false;
            authorName.setVisibility(View.GONE);
            avatar.setBackgroundResource(2131231145);
        }
        // Negative counts are shown as 0, and a collected manifest with a count of 0 is shown as
        // 1.
        collectNum = response.getCollectNum() > 0 ? response.getCollectNum() : 0;
        // isCollected is taken from this response before the adjustment. A collected manifest
        // never shows a count of 0.
        isCollected = response.isCollected();
        if (isCollected) {
            collectNum = collectNum == 0 ? ++collectNum : collectNum;
        }
        // The owner sees a count-only collect label and, unless the bag is a default one, the edit
        // icon; other users see the tappable floating collect button.
        if (isOwner) {
            shareIcon.setVisibility(contentBag.isFromDefault() ? View.GONE : View.VISIBLE);
            collectIcon.setVisibility(View.VISIBLE);
            collectIcon.setText(String.valueOf(collectNum));
            collectIconFloat.setVisibility(View.GONE);
        } else {
            collectIcon.setVisibility(View.GONE);
            collectIconFloat.setVisibility(View.VISIBLE);
            isCollected = response.isCollected();
            collectIconFloat.setBackgroundResource(isCollected ? 2131231083 : 2131232289);
            collectIconFloat.setText(getString(2131755422, collectNum));
            shareIcon.setVisibility(View.GONE);
        }
        // The list is bound last, after the header and ownership state are set.
        bindContents(contentBag.getContentList());
    }

    private void bindTags(List<String> tags) {
        // With no tags, the container is hidden and a "no tags" tip is shown instead.
        if (ListUtil.isEmpty(tags)) {
            tagContainer.setVisibility(View.GONE);
            noTagTip.setVisibility(View.VISIBLE);
            return;
        }
        tagContainer.setVisibility(View.VISIBLE);
        noTagTip.setVisibility(View.GONE);
        tagContainer.setNeedChangeLine(false);
        tagContainer.setAdapter(new TagLayout.Adapter() {

            @Override
            public int getCount() {
                return tags.size();
            }

            @Override
            public View getView(int position, ViewGroup parent) {
                TextView chooseTxt = (TextView) LayoutInflater.from(
                        StudyManifestDetailActivity.this).inflate(
                        2131493500, parent, false);
                chooseTxt.setText(tags.get(position));
                return chooseTxt;
            }
        });
    }

    private void bindContents(List<CatalogDetailResponse.Content> contentList) {
        // An empty bag clears the list, tabs and offsets, zeroes every count and shows the empty
        // view.
        if (ListUtil.isEmpty(contentList)) {
            this.contentList.clear();
            refreshAdapter();
            this.tabList.clear();
            this.tabOffsets.clear();
            contentTab.updateTabs(tabList);
            showEmptyView();
            courseNum.setText(getString(2131755508, 0));
            materialNum.setText(getString(2131756088, 0));
            quizNum.setText(getString(2131756523, 0));
            infoNum.setText(getString(2131755863, 0));
            videoNum.setText(getString(2131756975, 0));
            return;
        }
        // Grouping files type 5 under 8, so the course count and course section include both
        // types.
        Map<Integer, List<CatalogDetailResponse.Content>> typeGroupMap = new LinkedHashMap<>();
        typeGroupMap.putAll(groupByType(contentList));
        courseNum.setText(getString(2131755508, countType(typeGroupMap, 8)));
        materialNum.setText(getString(2131756088, countType(typeGroupMap, 10)));
        quizNum.setText(getString(2131756523, countType(typeGroupMap, 6)));
        infoNum.setText(getString(2131755863, countType(typeGroupMap, 2)));
        videoNum.setText(getString(2131756975, countType(typeGroupMap, 3)));
        List<CourseTab> tabItems = new ArrayList<>();
        List<CatalogDetailResponse.Content> adapterArray = new ArrayList<>();
        // Sections follow typeOrder, each a header plus its items: items of types 3, 8 and 10
        // become [courses header, courses, materials header, materials, videos header, videos].
        // Empty groups add neither a tab nor a section.
        for (int type : typeOrder) {
            List<CatalogDetailResponse.Content> typedContents = typeGroupMap.get(type);
            switch (type) {
                case 8:
                    if (!ListUtil.isEmpty(typedContents)) {
                        tabItems.add(new CourseTab(8, getString(2131756890)));
                        addSection(adapterArray, getString(2131756890), typedContents);
                    }
                    break;
                case 2:
                    if (!ListUtil.isEmpty(typedContents)) {
                        tabItems.add(new CourseTab(2, getString(2131756891)));
                        addSection(adapterArray, getString(2131756891), typedContents);
                    }
                    break;
                case 3:
                    if (!ListUtil.isEmpty(typedContents)) {
                        tabItems.add(new CourseTab(3, getString(2131756895)));
                        addSection(adapterArray, getString(2131756895), typedContents);
                    }
                    break;
                case 6:
                    if (!ListUtil.isEmpty(typedContents)) {
                        tabItems.add(new CourseTab(6, getString(2131756893)));
                        addSection(adapterArray, getString(2131756893), typedContents);
                    }
                    break;
                case 10:
                    if (!ListUtil.isEmpty(typedContents)) {
                        tabItems.add(new CourseTab(10, getString(2131756892)));
                        addSection(adapterArray, getString(2131756892), typedContents);
                    }
                    break;
                case 12:
                    if (!ListUtil.isEmpty(typedContents)) {
                        tabItems.add(new CourseTab(12, getString(2131756894)));
                        addSection(adapterArray, getString(2131756894), typedContents);
                    }
                    break;
                default:
                    break;
            }
        }
        // The field list is changed in place because the adapter holds that same list object.
        this.contentList.clear();
        this.contentList.addAll(adapterArray);
        refreshAdapter();
        this.tabList.clear();
        this.tabList.addAll(tabItems);
        contentTab.updateTabs(tabList);
        // New sections change the header positions, so offsets are cached again after layout.
        cacheTabOffsets();
    }

    public void hideLoading() {
        // Ends any pull-to-refresh and hides the loading and message views.
        refreshLayout.finishRefreshing();
        msgComponent.hideContainer();
        msgComponent.hideLoading();
    }

    public static Intent newIntent(Context context, String catalogId, String name) {
        return newIntent(context, catalogId, name, false);
    }

    /**
     * Writes the three extras that loadData and initTitleBar read back.
     */
    public static Intent newIntent(Context context, String catalogId, String name, boolean showRecommend) {
        Intent intent = new Intent(context, StudyManifestDetailActivity.class);
        intent.putExtra("catalog_id", catalogId);
        intent.putExtra("is_show_recommend_manifest", showRecommend);
        intent.putExtra("study_manifest_name", name);
        return intent;
    }

    /**
     * Shows a progress dialog while CampaignLauncher resolves the id; both outcomes dismiss it
     * before showing an error or starting the target screen.
     */
    private void openContent(String id, Context context) {
        showProgress(true);
        CampaignLauncher presenter = new CampaignLauncher(new CampaignLauncher.Navigator() {
            @Override
            public void showError(String msg) {
                showProgress(false);
                ToastUtil.toast(StudyManifestDetailActivity.this, msg);
            }

            @Override
            public void navigateTo(Intent intent, Class clazz) {
                showProgress(false);
                intent.setClass(context, clazz);
                context.startActivity(intent);
            }
        });
        presenter.launchCampaign(id);
    }

    private void showProgress(boolean visible) {
        // The dialog is created on first use and shown again on later calls.
        if (visible) {
            if (null == progressDialog) {
                progressDialog = CustomDialogUtils.showProgressDialog(this);
            } else {
                progressDialog.show();
            }
        } else {
            if (null != progressDialog) {
                progressDialog.dismissSafety();
            }
        }
    }

    /**
     * A type with no group counts as 0.
     */
    private int countType(Map<Integer, List<CatalogDetailResponse.Content>> typeGroupMap, int type) {
        return ListUtil.isEmpty(typeGroupMap.get(type)) ? 0 : typeGroupMap.get(type).size();
    }

    /**
     * Recommended manifests become type-12 items, so they land in the type-12 section and a tap
     * opens another detail screen.
     */
    private CatalogDetailResponse.Content toContent(RecommendResponse.Recommend recommend) {
        CatalogDetailResponse.Content content = new CatalogDetailResponse().new Content();
        content.setId(recommend.getId());
        content.setType(12);
        content.setName(recommend.getName());
        content.setCoverImgs(recommend.getCoverImgs());
        content.setCount(recommend.getCount());
        content.setAuthorInfo(recommend.getAuthorInfo());
        content.setTags(recommend.getTags());
        content.setPopularity(recommend.getPopularity());
        return content;
    }

    /**
     * Appends a type -2 header carrying the section title, then that section's items.
     */
    private void addSection(List<CatalogDetailResponse.Content> organizeData, String title, List<CatalogDetailResponse.Content> childs) {
        CatalogDetailResponse.Content section = new CatalogDetailResponse().new Content();
        section.setType(-2);
        section.setName(title);
        organizeData.add(section);
        organizeData.addAll(childs);
    }

    /**
     * Groups by type in the order types first appear, filing type 5 under 8; headers in the list
     * form their own -1 and -2 groups.
     */
    private LinkedHashMap<Integer, List<CatalogDetailResponse.Content>> groupByType(List<CatalogDetailResponse.Content> contents) {
        LinkedHashMap<Integer, List<CatalogDetailResponse.Content>> typeGroupMap = new LinkedHashMap<>();
        for (CatalogDetailResponse.Content content : contents) {
            int type = content.getType();
            if (5 == type) {
                type = 8;
            }
            List<CatalogDetailResponse.Content> typedContents = typeGroupMap.get(type);
            if (ListUtil.isEmpty(typedContents)) {
                typedContents = new ArrayList<>();
                typeGroupMap.put(type, typedContents);
            }
            typedContents.add(content);
        }
        return typeGroupMap;
    }

    private void showShareDialog(GetShareInfoResponse response) {
        BaseDialogFragment shareDialog = ShareDialog.newBottomShareDialog(this, response, null);
        shareDialog.show(getSupportFragmentManager(), getSupportFragmentManager().getClass().getName());
    }

    /**
     * After an item is removed, checks whether its type (5 and 8 together) has items left. If none
     * do, the section's tab and the header just above the removed position are dropped: in [H,
     * course, H, video], removing the video at 3 deletes the video tab and the header at 2. An
     * empty list then shows the empty view.
     */
    private void removeFromTabs(int contentPosition, Integer type) {
        Map<Integer, List<CatalogDetailResponse.Content>> typeGroupMap = new LinkedHashMap<>();
        typeGroupMap.putAll(groupByType(contentList));
        List<CatalogDetailResponse.Content> typedContents = new ArrayList<>();
        if (8 == type || 5 == type) {
            List<CatalogDetailResponse.Content> temp = typeGroupMap.get(8);
            if (!ListUtil.isEmpty(temp)) {
                typedContents.addAll(temp);
            }
        } else {
            List<CatalogDetailResponse.Content> temp = typeGroupMap.get(type);
            if (!ListUtil.isEmpty(temp)) {
                typedContents.addAll(temp);
            }
        }
        if (typedContents.size() == 0) {
            if (contentPosition - 1 >= 0 && contentPosition - 1 < contentList.size()) {
                for (int i = tabList.size() - 1; i >= 0; i--) {
                    // Tabs are scanned from the end, and only the first match is removed; a type-5
                    // item matches the course tab, id 8.
                    if (type.intValue() == tabList.get(i).getId() || (5 == type && tabList.get(i).getId() == 8)) {
                        tabList.remove(i);
                        contentTab.updateTabs(tabList);
                        break;
                    }
                }
                contentList.remove(contentPosition - 1);
                adapter.notifyItemRemoved(contentPosition - 1);
                adapter.notifyItemRangeChanged(contentPosition - 1, contentList.size() - (contentPosition - 1));
            }
        }
        if (ListUtil.isEmpty(contentList)) {
            showEmptyView();
        }
    }

    private boolean isHeader(CatalogDetailResponse.Content content) {
        // Header status comes from getItemType, which is expected to be -1 or -2 for the headers
        // that addSection and clearFirstHeader create.
        return -1 == content.getItemType() || -2 == content.getItemType();
    }

    /**
     * Returns the view's Y position on screen, or 0 when the view is null.
     */
    private int getViewY(View view) {
        if (view != null) {
            int[] location = new int[2];
            // These are screen coordinates, which is why callers compare them with fixed screen
            // positions such as 345.
            view.getLocationOnScreen(location);
            return location[1];
        } else {
            return 0;
        }
    }
}
