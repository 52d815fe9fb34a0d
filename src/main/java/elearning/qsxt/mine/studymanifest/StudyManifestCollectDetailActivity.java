/*
 * Shows one study manifest fetched by catalog id: its cover, author, tags, per-type counts and a
 * flat list of grouped contents, with a tab strip that follows scrolling. loadManifest fetches the
 * detail on an IO thread and can append recommended manifests; on the main thread,
 * bindManifestDetail and bindContents rebuild the shared contents list, the tabs and the counters.
 * The adapter reads that same list. Scroll events drive the title bar fade, the tab strip's
 * visibility and the selected tab, using offsets recorded after layout. Owners can swipe to remove
 * items and can edit; other users toggle collection, and both paths report the updated manifest
 * back through setResult.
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

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obrario.libbase.bean.JsonResult;
import com.obrario.libcommon.dialog.CustomDialogUtils;
import com.obrario.libcommon.dialog.ProgressDialog;
import com.obrario.libcommon.titlebar.StatusBarUtil;
import com.obrario.libcommon.utils.ListUtil;
import com.obrario.libcommon.utils.ToastUtil;
import com.obrario.libcommon.view.refresh.RefreshListenerAdapter;
import com.obrario.libcommon.view.refresh.TwinklingRefreshLayout;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.obrario.libbase.bll.ServiceManager;

import elearning.SchedulerHelper;
import elearning.api.ElearningRemoteApi;
import elearning.bean.request.GetShareInfoRequest;
import elearning.bean.request.RecommendRequest;
import elearning.bean.request.RemoveContentRequest;
import elearning.bean.response.AuthorInfo;
import elearning.bean.response.CatalogDetailResponse;
import elearning.bean.response.FeedBackResponse;
import elearning.bean.response.GetShareInfoResponse;
import elearning.bean.response.RecommendResponse;
import elearning.bean.response.StudyManifest;
import elearning.disposable.MainActivity;
import elearning.qsxt.common.customtitlebar.CustomTitleBar;
import elearning.qsxt.common.framwork.activity.BasicActivity;
import elearning.qsxt.common.login.activity.LoginActivity;
import elearning.qsxt.common.swipe.SwipeTouchListener;
import elearning.qsxt.common.user.UserManager;
import elearning.qsxt.course.boutique.qsdx.view.CircleImageView;
import elearning.qsxt.course.model.CourseTab;
import elearning.qsxt.behavior.BehaviorRelatedManager;
import elearning.qsxt.catalog.CampaignLauncher;
import elearning.qsxt.discover.activity.DetailPageActivity;
import elearning.qsxt.discover.activity.DiscoverActivity;
import elearning.qsxt.discover.activity.DiscoverMaterialActivity;
import elearning.qsxt.discover.activity.DiscoverVideoDetailActivity;
import elearning.qsxt.discover.activity.NetCourseIntroductionActivity;
import elearning.qsxt.discover.activity.StudyManifestCreateEditeActivity;
import elearning.qsxt.discover.view.ShareDialog;
import elearning.qsxt.utils.OfferPicker;
import elearning.qsxt.utils.misc.ClickThrottle;
import elearning.qsxt.utils.misc.ResourceUtils;
import elearning.qsxt.utils.view.TagLayout;
import elearning.qsxt.utils.view.msgcomponent.MsgComponent;
import elearning.qsxt.utils.view.tab.MoreContentTab;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.geometerplus.zlibrary.ui.android.R;

public class StudyManifestCollectDetailActivity extends BasicActivity {

    /**
     * Request code for the edit screen; onActivityResult only reacts when this request comes back
     * with RESULT_OK.
     */
    private static final int REQUEST_CODE_EDIT = 1001;
    /**
     * Flat row list handed by reference to the adapter, so every change here must be followed by a
     * notify call. Rows are group header entries (type -2, or -1 for the first one), each followed
     * by that group's items.
     */
    private final List<CatalogDetailResponse.Content> contents = new ArrayList<>();
    private StudyManifestCatalogAdapter adapter;
    TwinklingRefreshLayout refreshLayout;
    RecyclerView studyManifestRecyclerView;
    ImageView cover;
    TextView name;
    TagLayout tagContainer;
    TextView infoNum;
    TextView videoNum;
    TextView quizNum;
    TextView materialNum;
    TextView courseNum;
    TextView noTagTip;
    MsgComponent msgComponent;
    /**
     * Mirrors the server's collected flag; it is flipped only after a successful like-feedback
     * request.
     */
    private boolean isCollected;
    /**
     * True when the author's user id is non-zero and equals the signed-in user's id; it gates
     * swipe-to-remove and the edit icon.
     */
    private boolean isOwner;
    private String catalogId;
    TextView introduction;
    CircleImageView avatar;
    TextView authorName;
    TextView collectIcon;
    TextView collectIconFloat;
    /**
     * Collect count shown on screen; updateCollectView adjusts it locally instead of fetching it
     * again.
     */
    private int collectNum;
    /**
     * Result code set after any removal or successful edit, together with the intent from
     * buildResultIntent.
     */
    private static final int ALWAYS_FINISH_COLLECTION = 101;
    private TextView titleText;
    CustomTitleBar titleBar;
    RelativeLayout titleBarContainer;
    NestedScrollView nestedScrollView;
    private ImageView shareIcon;
    private ImageView editIcon;
    MoreContentTab contentTab;
    /**
     * Tabs for the non-empty groups, in the same order as the group headers in contents;
     * tabOffsets holds one scroll position per tab at the same index.
     */
    private final List<CourseTab> tabs = new ArrayList<>();
    private final List<Integer> tabOffsets = new ArrayList<>();
    /**
     * Order in which groups are laid out and given tabs; content types missing from this array
     * never become rows.
     */
    private int[] contentTypeOrder = {8, 10, 6, 2, 3, 12};
    /**
     * Index last passed to selectTab, so updateSelectedTab only calls it again when the index
     * actually changes.
     */
    private int currentTab;
    private ProgressDialog progressDialog14;
    private boolean showRecommendManifest;
    ImageView backIcon;
    /**
     * Built from the latest successful response; it stays null until then, and buildResultIntent
     * returns null in that case.
     */
    private StudyManifest studyManifest;

    // 第一个分组标题改用 -1 类型
    private void markFirstGroupHeader() {
        // Runs inside refreshAdapter after each rebuild, turning the -2 header that addGroup
        // created into -1; the size check keeps an empty list from throwing.
        if (contents.size() > 0) {
            contents.get(0).setType(-1);
        }
    }

    /**
     * 生成带有当前资源数量的学习清单的返回结果
     */
    private Intent buildResultIntent() {
        // There is nothing to report before the first successful load.
        if (studyManifest == null) {
            return null;
        }
        // Reuses the activity's own launch intent, so the result also carries the original extras
        // such as catalog_id.
        Intent intent = getIntent();
        int courseNum = 0;
        // Counts only real items and skips header rows of type -1 and -2. For rows [header,
        // course, course, header, video] the count is 3.
        for (int i = 0; i < contents.size(); i++) {
            if (contents.get(i).getType() != -1 && contents.get(i).getType() != -2) {
                courseNum++;
            }
        }
        studyManifest.setResourceNumber(courseNum);
        intent.putExtra("study_manifest_intent", studyManifest);
        return intent;
    }

    @Override
    protected int getContentViewResId() {
        return 2131493528;
    }


    private void readIntentAndLoad() {

        // Both extras are written by createIntentWithRecommend; without a catalog id no request is
        // made and the empty view is shown instead.
        catalogId = getIntent().getStringExtra("catalog_id");
        showRecommendManifest = getIntent().getBooleanExtra("is_show_recommend_manifest", false);
        if (!TextUtils.isEmpty(catalogId)) {
            loadManifest();
        } else {
            showEmptyView();
        }
    }

    /**
     * Requests recommendations for this catalog and converts those of type 15 into type-12 rows
     * through convertRecommend. The list is returned right after subscribe and is filled inside
     * the callback; failures are ignored, which leaves it empty.
     */
    private List<CatalogDetailResponse.Content> loadRecommendContents() {
        final List<CatalogDetailResponse.Content> data = new ArrayList<>();
        final RecommendRequest recommendRequest = new RecommendRequest();
        recommendRequest.setType(15);
        recommendRequest.setResourceType(12);
        recommendRequest.setResourceId(catalogId);
        ServiceManager.getService(ElearningRemoteApi.class)
                .getRecommend(recommendRequest)
                .subscribe(new Consumer<JsonResult<RecommendResponse>>() {
                    @Override
                    public void accept(JsonResult<RecommendResponse> result) throws Exception {
                        if (result.isOk() && result.getData() != null) {
                            RecommendResponse res = result.getData();
                            if (!ListUtil.isEmpty(res.getRows())) {
                                List<RecommendResponse.Recommend> recommends = res.getRows();
                                for (int i = 0; i < recommends.size(); i++) {
                                    if (15 == recommends.get(i).getType()) {
                                        // The check runs before each add, so at most eleven
                                        // entries are kept: a twelfth match finds size 11 and
                                        // breaks.
                                        if (data.size() > 10) {
                                            break;
                                        }
                                        data.add(convertRecommend(recommends.get(i)));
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
        return data;
    }

    private void loadManifest() {
        // The pipeline fetches on an IO thread, attaches offers, optionally merges
        // recommendations, then binds on the main thread.
        ServiceManager.getService(ElearningRemoteApi.class).getCatalogDetail(catalogId, 12)
                .subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
                .doOnNext(new Consumer<JsonResult<CatalogDetailResponse>>() {
                    @Override
                    public void accept(JsonResult<CatalogDetailResponse> catalogDetailResponse)
                            throws Exception {
                        // OfferPicker.attachOffers runs before the map step, so recommendation
                        // rows appended later do not pass through it.
                        if (catalogDetailResponse.isOk() && catalogDetailResponse.getData() != null) {
                            CatalogDetailResponse.ContentBagDetail detail = catalogDetailResponse
                                    .getData().getContentBagDetail();
                            if (detail != null) {
                                if (!ListUtil.isEmpty(detail.getContentList())) {
                                    OfferPicker.attachOffers(detail.getContentList());
                                }
                            }
                        }
                    }
                })
                .map(new Function<JsonResult<CatalogDetailResponse>,
                        JsonResult<CatalogDetailResponse>>() {
                    @Override
                    public JsonResult<CatalogDetailResponse> apply(
                            JsonResult<CatalogDetailResponse> catalogDetailResponse)
                            throws Exception {
                        // Recommended rows are appended after the manifest's own items, or become
                        // the whole list when the manifest has none; an empty recommendation
                        // result leaves the response untouched.
                        if (showRecommendManifest) {
                            if (catalogDetailResponse != null && catalogDetailResponse.getData() != null
                                    && catalogDetailResponse.getData().getContentBagDetail() != null) {
                                List<CatalogDetailResponse.Content> recontents = loadRecommendContents();
                                if (!ListUtil.isEmpty(recontents)) {
                                    if (!ListUtil
                                            .isEmpty(catalogDetailResponse.getData().getContentBagDetail()
                                                    .getContentList())) {
                                        catalogDetailResponse.getData().getContentBagDetail()
                                                .getContentList()
                                                .addAll(recontents);
                                    } else {
                                        catalogDetailResponse.getData().getContentBagDetail()
                                                .setContentList(recontents);
                                    }
                                }
                            }
                        }

                        return catalogDetailResponse;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<JsonResult<CatalogDetailResponse>>() {
                    @Override
                    public void accept(JsonResult<CatalogDetailResponse> result) throws Exception {
                        // Stops the pull-to-refresh and the loading overlay for every outcome
                        // before deciding what to show.
                        finishLoading();
                        if (result.isOk()) {
                            if (result.getData() != null
                                    && result.getData().getContentBagDetail() != null) {
                                BehaviorRelatedManager.getInstance().updateUpdatedTime(
                                        result.getData().getBehaviorRelatedItem(20), catalogId, 20);
                                // studyManifest is replaced before binding, so the edit screen and
                                // buildResultIntent see the latest detail.
                                studyManifest = new StudyManifest(result.getData());
                                bindManifestDetail(result.getData());
                            } else {
                                // An OK result without detail data is treated as empty, not as an
                                // error.
                                showEmptyView();
                            }
                        } else {
                            // The server's message is preferred; a fallback string is used when it
                            // is empty.
                            showError(TextUtils.isEmpty(result.getMessage()) ?
                                    getString(2131755651) : result.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Transport failures use the fallback message, and showError then chooses
                        // between a full-page prompt and a toast.
                        finishLoading();
                        showError(getString(2131755651));
                    }
                });
    }

    /**
     * Scrolls so that the header matching the tapped tab ends 345 pixels below the screen top,
     * using its on-screen y minus 345 as the delta. A header at y 1000 makes the view scroll by
     * 655.
     */
    private void setupTabClick() {
        contentTab.setTabs(tabs, new MoreContentTab.OnTabSelectListener() {
            @Override
            public void onTabSelected(int curIndex) {
                for (int i = 0; i < contents.size(); i++) {
                    CatalogDetailResponse.Content content = contents.get(i);
                    // Headers are matched by name, and the loop stops at the first header whose
                    // name equals the tab's name.
                    if (isSeparator(content)) {
                        if (content.getName().equals(tabs.get(curIndex).getName())) {
                            // Header views are looked up by a tag equal to their group name;
                            // getViewY gives 0 when no view is found.
                            View view = nestedScrollView.findViewWithTag(content.getName());
                            int s = getViewY(view);
                            nestedScrollView.scrollBy(0, s - 345);
                            break;
                        }
                    }
                }
            }
        });
    }

    /**
     * Records each tab header's position once the next layout pass finishes, because screen
     * positions are only valid after layout.
     */
    private void recordTabOffsets() {
        nestedScrollView.getViewTreeObserver().addOnGlobalLayoutListener(new
                ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Removed first so the offsets are captured once per call rather than on
                        // every later layout.
                        nestedScrollView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        tabOffsets.clear();
                        for (int i = 0; i < tabs.size(); i++) {
                            View view = nestedScrollView.findViewWithTag(tabs.get(i).getName());
                            int s = getViewY(view);
                            // Adding the current scrollY turns the on-screen y into a position
                            // that stays fixed while scrolling, and updateSelectedTab compares
                            // scrollY against these values. A header at screen y 800 while
                            // scrolled by 200 is recorded as 1000.
                            tabOffsets.add(s + nestedScrollView.getScrollY());
                        }
                    }
                });
    }

    private void updateTabVisibility() {
        // With fewer than two groups the tab strip is hidden entirely.
        if (tabs.size() < 2) {
            contentTab.setVisibility(View.GONE);
            return;
        }
        View v = nestedScrollView.findViewWithTag(tabs.get(0).getName());
        int s = getViewY(v);
        // The strip appears only once the first group's header has scrolled up to the 345 mark or
        // past it.
        contentTab.setVisibility(s <= 345 ? View.VISIBLE : View.GONE);
    }

    private void shareManifest() {
        // Share info is requested for this catalog; the dialog opens only when data arrives,
        // otherwise the server message or a fallback is toasted.
        final GetShareInfoRequest request = new GetShareInfoRequest(catalogId, 22);
        ServiceManager.getService(ElearningRemoteApi.class).getShareInfo(request)
                .subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
                .observeOn(SchedulerHelper.selectScheduler(AndroidSchedulers.mainThread()))
                .subscribe(new Consumer<JsonResult<GetShareInfoResponse>>() {
                    @Override
                    public void accept(JsonResult<GetShareInfoResponse> result) {
                        if (result.isOk() && result.getData() != null) {
                            showShareDialog(result.getData());
                        } else {
                            showToast(TextUtils.isEmpty(result.getMessage()) ?
                                    getString(2131756221) : result.getMessage());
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
        // Full-page message with an action button that leads the user to a place to find content.
        msgComponent
                .showActionMessage(getString(2131755657),
                getString(2131755719),
                getString(2131755720), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Anonymous users go to DiscoverActivity on its first tab; signed-in users
                        // go to MainActivity with a flag asking it to show its discover section.
                        boolean isAnonymous = UserManager.getInstance().isAnonymous();
                        if (isAnonymous) {
                            Intent i = new Intent(StudyManifestCollectDetailActivity.this,
                                    DiscoverActivity.class);
                            i.putExtra("show_first_tab", true);
                            startActivity(i);
                        } else {
                            Intent i = new Intent(StudyManifestCollectDetailActivity.this,
                                    MainActivity.class);
                            i.putExtra("show_discover", true);
                            startActivity(i);
                        }
                    }
                });
    }

    private void refreshAdapter() {
        // Must run after every change that rebuilds contents, so the first header is marked again
        // before the adapter redraws.
        markFirstGroupHeader();
        adapter.notifyDataSetChanged();
    }

    private void updateCollectView() {
        // The caller has already flipped isCollected, so the count rises by one when the manifest
        // is now collected and drops by one otherwise; 4 becomes 5 on collect and goes back to 4
        // on uncollect.
        collectIconFloat
                .setBackgroundResource(isCollected ? 2131231083 : 2131232289);
        collectIconFloat.setText(getString(2131755422,
                isCollected ? ++collectNum : --collectNum));
    }

    private void initEvent() {
        // Every scroll event recomputes tab visibility, the title bar style, the title color, the
        // bar alpha and the selected tab from scrollY alone.
        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
                                                       @Override
                                                       public void onScrollChange(NestedScrollView v,
                                                                                  int scrollX,
                                                                                  int scrollY,
                                                                                  int oldScrollX,
                                                                                  int oldScrollY) {
                                                           updateTabVisibility();
                                                           // Light mode is applied on every event before the
                                                           // branch, so only the else branch ends in dark mode.
                                                           StatusBarUtil
                                                                   .statusBarLightMode(StudyManifestCollectDetailActivity
                                                                           .this);
                                                           // At 75 the bar switches from the transparent style
                                                           // with light icons to the filled style with dark
                                                           // icons, and the status bar mode switches with it.
                                                           if (scrollY <= 75.0F) {
                                                               StatusBarUtil
                                                                       .statusBarLightMode(
                                                                               StudyManifestCollectDetailActivity.this);
                                                               titleBar.setBackgroundResource
                                                                       (R.color.transparent);
                                                               shareIcon.setImageResource(2131232121);
                                                               backIcon
                                                                       .setImageResource(2131230968);
                                                               editIcon.setImageResource(2131231205);
                                                           } else {
                                                               StatusBarUtil
                                                                       .StatusBarDarkMode(
                                                                               StudyManifestCollectDetailActivity.this);
                                                               titleBar.setBackgroundResource
                                                                       (2131099839);
                                                               shareIcon
                                                                       .setImageResource(2131231864);
                                                               backIcon.setImageResource(2131232258);
                                                               editIcon
                                                                       .setImageResource(2131231206);
                                                           }
                                                           updateTitleTextColor(scrollY);
                                                           updateTitleBarAlpha(scrollY);
                                                           updateSelectedTab(scrollY);
                                                       }
                                                   }
        );

    }

    private void initView() {
        // The loading overlay stays until loadManifest's callbacks call finishLoading.
        msgComponent.showLoading();
        msgComponent.showContainer();

        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setEnableOverScroll(false);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                // Without a network the refresh ends at once with a toast instead of sending a
                // request.
                if (isNetworkError()) {
                    showToast(getString(2131756582));
                    refreshLayout.finishRefreshing();
                } else {
                    loadManifest();
                }
            }
        });

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager
                (StudyManifestCollectDetailActivity.this);
        studyManifestRecyclerView.setLayoutManager(linearLayoutManager);
        // The adapter gets the contents field itself, not a copy, so later clear and addAll calls
        // on that field are what it displays.
        adapter = new StudyManifestCatalogAdapter(StudyManifestCollectDetailActivity.this, contents);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                openContent(i);
            }
        });

        // 16dp and 0.5dp are converted to pixels for the decoration.
        StudyManifestItemDecoration decoration = new StudyManifestItemDecoration((int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources()
                        .getDisplayMetrics()),
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0.5f,
                        getResources().getDisplayMetrics()), ResourceUtils.getColor
                (2131099874), new StudyManifestItemDecoration.PositionFilter() {
            @Override
            public boolean filterPosition(int position) {
                // Returns true only for rows from position 1 to the second-last where neither the
                // row nor the next one is a header. The last-row check comes first, so
                // contents.get(position + 1) stays in bounds. For rows [H, a, b, H, c], position 1
                // is true, 2 is false because 3 is a header, and 4 is false as the last row.
                if (position == contents.size() - 1) return false;
                if (position >= 1 && position < contents.size()) {
                    if (!isSeparator(contents.get(position)) && !isSeparator(contents.get(position +
                            1))) {
                        return true;
                    }
                    return false;
                } else {
                    return false;
                }
            }
        });
        studyManifestRecyclerView.addItemDecoration(decoration);
        studyManifestRecyclerView.setAdapter(adapter);
        // The list scrolls with the outer NestedScrollView rather than on its own, which is why
        // tab positions are measured on that scroll view.
        studyManifestRecyclerView.setNestedScrollingEnabled(false);
        // Swiping is allowed only for the owner, on non-header rows after position 0 whose type is
        // not 12, so appended recommendation rows cannot be swiped.
        SwipeTouchListener.attach(studyManifestRecyclerView,
                position -> isOwner && position > 0 && position < contents.size() && !isSeparator
                        (contents.get(position)) && 12 != contents.get(position).getType());

        // The remove button inside a row calls removeContent with that row's adapter position.
        adapter.addChildClickListeners((position, view) -> removeContent(position), new int[]{R.id.remove});
        setupTabClick();
    }

    private void removeContent(final int pos) {
        // The row object is captured before the request so the success path can locate it again.
        final CatalogDetailResponse.Content content = contents.get(pos);
        RemoveContentRequest request = new RemoveContentRequest(catalogId, 12, content.getId(),
                content.getType());
        ServiceManager.getService(ElearningRemoteApi.class).removeContent(request)
                .subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
                .observeOn(SchedulerHelper.selectScheduler(AndroidSchedulers.mainThread()))
                .subscribe(new Consumer<JsonResult>() {
                    @Override
                    public void accept(JsonResult result) throws Exception {
                        if (result.isOk()) {
                            ToastUtil.toast(StudyManifestCollectDetailActivity.this, getString(2131756563));
                            // Looked up again instead of trusting pos, because the list may have
                            // been rebuilt while the request ran; if the row is gone, nothing
                            // changes.
                            final int index = contents.indexOf(content);
                            if (index < 0) {
                                return;
                            }
                            contents.remove(index);
                            adapter.notifyItemRemoved(index);
                            // Rebinds the rows after the removed one so their positions match
                            // again.
                            adapter.notifyItemRangeChanged(index, contents.size() - index);
                            // Order matters: updateTabsAfterRemoval may drop the header above,
                            // then counts are refreshed and offsets recorded again for the shorter
                            // list.
                            updateTabsAfterRemoval(index, content.getType());
                            updateCountText(content.getType());
                            recordTabOffsets();
                            StudyManifestCollectDetailActivity.this.setResult(ALWAYS_FINISH_COLLECTION,
                                    StudyManifestCollectDetailActivity.this.buildResultIntent());
                        } else {
                            ToastUtil.toast(StudyManifestCollectDetailActivity.this,
                                    TextUtils.isEmpty(result.getMessage()) ?
                                            getString(2131756221) : result.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        ToastUtil.toast(StudyManifestCollectDetailActivity.this, getString(2131755257));
                    }
                });
    }

    private void updateSelectedTab(int scrollY) {
        // Picks the tab whose section contains scrollY: the first offset that, minus 345, is still
        // ahead of scrollY marks the next section, so the tab before it is current. With offsets
        // [500, 1200, 2000] and scrollY 900, the test 900 < 155 fails, 900 < 855 fails and 900 <
        // 1655 holds, so tab 1 is selected.
        for (int i = 0; i < tabOffsets.size(); i++) {
            if (scrollY < tabOffsets.get(i) - 345) {
                int index = i - 1;
                // Before the first section the index would be -1, so it is clamped to the first
                // tab.
                if (index <= 0) index = 0;
                if (currentTab != index) {
                    currentTab = index;
                    contentTab.selectTab(currentTab);
                }
                return;
            }
        }

        // Once scrolled past every offset, the last tab is selected.
        if (currentTab != tabOffsets.size() - 1) {
            currentTab = tabOffsets.size() - 1;
            contentTab.selectTab(currentTab);
        }
    }

    private void updateTitleTextColor(int scrollY) {
        // The title fades in linearly over the first 75 of scroll: at scrollY 30 the alpha is 30 /
        // 75 * 255 = 102. Above 75 it is opaque, and below 0 it is transparent.
        if (scrollY >= 0 && scrollY <= 75.0F) {
            titleText.setTextColor(Color.argb((int) ((float) scrollY / 75.0F * 255.0F), 0, 0,
                    0));
        } else if (scrollY > 75.0F) {
            titleText.setTextColor(Color.argb(255, 0, 0, 0));
        } else {
            titleText.setTextColor(Color.argb(0, 0, 0, 0));
        }
    }

    private void updateTitleBarAlpha(int scrollY) {
        // Between 75 and 150 the bar background's alpha grows linearly, for example to 85 at
        // scrollY 100; outside that band it is full. mutate() keeps the alpha change from reaching
        // other users of the same drawable.
        if (scrollY >= 75.0F && scrollY <= 150.0F) {
            titleBar.getBackground().mutate().setAlpha((int) (((float) scrollY - 75.0F) / 75.0F * 255.0F));
        } else {
            titleBar.getBackground().mutate().setAlpha(255);
        }
    }

    private void openContent(int pos) {
        // Dispatches on the row type; header rows (-1 and -2) fall to the default and do nothing.
        CatalogDetailResponse.Content content = contents.get(pos);
        switch (content.getType()) {
            case 8:
                // A purchasable item with a referring campaign opens through CampaignLauncher;
                // otherwise NetCourseIntroductionActivity opens with the item's id.
                if (content.getPurchasable() && !TextUtils.isEmpty(content.getReferCampaign())) {
                    CampaignLauncher launcher = new CampaignLauncher(new CampaignLauncher.Navigator() {
                        @Override
                        public void showError(String message) {
                            ToastUtil.toast(StudyManifestCollectDetailActivity.this, message);
                        }

                        @Override
                        public void navigateTo(Intent intent, Class klass) {
                            intent.setClass(StudyManifestCollectDetailActivity.this, klass);
                            startActivity(intent);
                        }
                    });
                    launcher.launchCampaign(content.getReferCampaign());
                } else {
                    Intent intent = new Intent(StudyManifestCollectDetailActivity.this,
                            NetCourseIntroductionActivity.class);
                    intent.putExtra("catalogId", content.getId());
                    startActivity(intent);
                }
                break;
            case 5:
                // Goes through openCampaignPage, which shows a progress dialog until the launcher
                // answers.
                openCampaignPage(content.getId(), this);
                break;
            case 2:
            case 6:
                startActivity(DetailPageActivity.createIntent(
                        StudyManifestCollectDetailActivity.this,
                        content.getId(), content.getTypeName(), content.getType()));
                break;
            case 3:
                startActivity(DiscoverVideoDetailActivity.createIntent(
                        StudyManifestCollectDetailActivity.this, content.getId()));
                break;
            case 10:
                Intent intent = new Intent(StudyManifestCollectDetailActivity.this,
                        DiscoverMaterialActivity.class);
                intent.putExtra("catalogId", content.getId());
                startActivity(intent);
                break;
            // Type 12 rows open another instance of this activity for that id, without
            // recommendations.
            case 12:
                startActivity(
                        createIntentWithRecommend(StudyManifestCollectDetailActivity.this,
                                content.getId(), content.getName(), false));
            default:
                break;
        }
    }

    private void updateCountText(int contentType) {
        // Updates only the counter for the removed item's type, by grouping the current rows
        // again. Types 5 and 8 both update courseNum from group 8, which also holds type 5 items.
        Map<Integer, List<CatalogDetailResponse.Content>> countMap = new LinkedHashMap<>();
        countMap.putAll(groupByType(contents));
        switch (contentType) {
            case 6:
                quizNum.setText(getString(2131756523, countContents(countMap, 6)));
                break;
            case 10:
                materialNum
                        .setText(getString(2131756088, countContents(countMap,
                                10)));
                break;
            case 3:
                videoNum.setText(getString(2131756975, countContents(countMap, 3)));
                break;
            case 2:
                infoNum.setText(getString(2131755863, countContents(countMap,
                        2)));
                break;
            case 5:
            case 8:
                courseNum.setText(getString(2131755508, countContents(countMap, 8)));
            default:
                break;
        }
    }

    public void collectStudyManifest(View view) {
        // The view is used only for click throttling by id. Anonymous users are sent to login
        // instead of toggling.
        if (!ClickThrottle.allowByViewId(view)) return;
        if (UserManager.getInstance().isAnonymous()) {
            startActivity(new Intent(StudyManifestCollectDetailActivity.this, LoginActivity.class));
        } else {
            // The request asks for the opposite of the current state; local state changes only
            // after the server confirms it.
            ServiceManager.getService(ElearningRemoteApi.class).submitLikeFeedback(catalogId, !isCollected)
                    .subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
                    .observeOn(SchedulerHelper.selectScheduler(AndroidSchedulers.mainThread()))
                    .subscribe(new Consumer<JsonResult<FeedBackResponse>>() {
                        @Override
                        public void accept(JsonResult<FeedBackResponse> result) throws Exception {
                            if (result.isOk()) {
                                isCollected = !isCollected;
                                ToastUtil
                                        .toast(StudyManifestCollectDetailActivity
                                                .this, isCollected ? getString(2131755425) : getString(2131755346));
                                updateCollectView();
                                // The caller receives RESULT_OK after collecting and 100 after
                                // uncollecting, each with the updated manifest.
                                StudyManifestCollectDetailActivity.this.setResult(isCollected ? Activity.RESULT_OK :
                                                100,
                                        StudyManifestCollectDetailActivity.this.buildResultIntent());
                            } else {
                                ToastUtil.toast(StudyManifestCollectDetailActivity.this, getString(2131756221));
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable e) throws
                                Exception {
                            ToastUtil.toast
                                    (StudyManifestCollectDetailActivity.this, getString(2131755257));
                        }
                    });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After a successful edit the caller is told through result 101, and the refresh layout is
        // started so its listener can load the manifest again.
        if (requestCode == REQUEST_CODE_EDIT && resultCode == RESULT_OK) {
            StudyManifestCollectDetailActivity.this.setResult(ALWAYS_FINISH_COLLECTION,
                    StudyManifestCollectDetailActivity.this.buildResultIntent());
            refreshLayout.startRefresh();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run before loading, since bindContents calls refreshAdapter, which needs
        // the adapter; initEvent installs the scroll listener in between.
        super.onCreate(savedInstanceState);
        initView();
        initEvent();
        readIntentAndLoad();
    }

    @Override
    protected void initTitleBar() {
        // The title bar starts transparent, with light icons and a fully transparent title,
        // matching the unscrolled state that initEvent restores below 75.
        StatusBarUtil.statusBarLightMode(this);

        titleBar.setOptionMenu(LayoutInflater.from(this).inflate(2131493530, null));
        titleBar.setBackgroundResource(R.color.transparent);

        shareIcon = (ImageView) titleBar.findViewById(R.id.share_icon);
        shareIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(catalogId)) {
                    shareManifest();
                }
            }
        });

        editIcon = (ImageView) titleBar.findViewById(R.id.edit_icon);
        editIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The edit screen opens with the current studyManifest and reports back under
                // REQUEST_CODE_EDIT.
                Intent intent = StudyManifestCreateEditeActivity.createIntent(
                        StudyManifestCollectDetailActivity.this, studyManifest);
                startActivityForResult(intent, REQUEST_CODE_EDIT);
            }
        });

        titleText = (TextView) titleBar.findViewById(R.id.title);
        titleText.setText(getString(2131756737));
        titleText.setTextColor(Color.argb(0, 0, 0, 0));

        shareIcon.setImageResource(2131232121);
        backIcon.setImageResource(2131230968);

        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The name from the launching intent is shown until bindManifestDetail replaces it with
        // the loaded name.
        name.setText(getIntent().getStringExtra("study_manifest_name"));
    }

    public void showError(String error) {
        // With no rows listed, the error takes over the page with a retry that restarts the
        // refresh; with rows already shown, only a toast appears so the rows stay visible.
        if (ListUtil.isEmpty(contents)) {
            if (isNetworkError()) {
                msgComponent.showNetworkError();
            } else {
                msgComponent.showPrompt(TextUtils.isEmpty(error) ? getString(2131755257) : error,
                        new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        refreshLayout.startRefresh();
                    }
                });
            }
        } else {
            if (isNetworkError()) {
                ToastUtil.toast(this, getString(2131756582));
            } else {
                if (TextUtils.isEmpty(error)) {
                    ToastUtil.toast(this, getString(2131755257));
                } else {
                    ToastUtil.toast(this, error);
                }
            }
        }
    }

    private void bindManifestDetail(CatalogDetailResponse response) {
        // Binds the header views from the detail, decides ownership and how collection is shown,
        // then hands the content list to bindContents.
        CatalogDetailResponse.ContentBagDetail detail = response.getContentBagDetail();
        if (TextUtils.isEmpty(detail.getCoverImg())) {
            cover.setBackgroundResource(2131232159);
        } else {
            DrawableTypeRequest builder = Glide.with(this).load(detail.getCoverImg());
            builder.crossFade();
            builder.into(cover);
        }
        name.setText(detail.getName());
        if (detail.isFromDefault()) {
            // 隐藏介绍和标签
            introduction.setVisibility(View.GONE);
            tagContainer.setVisibility(View.GONE);
            noTagTip.setVisibility(View.GONE);
        } else {
            // A missing description shows a placeholder in half-transparent white, while real text
            // is solid white.
            introduction.setText(
                    TextUtils.isEmpty(response.getDescription()) ? getString(2131756165) : response.getDescription());
            introduction.setTextColor(TextUtils.isEmpty(response.getDescription()) ? Color.argb(0x80, 255, 255, 255) : Color.WHITE);
            bindTags(detail.getTags());
        }
        AuthorInfo authorInfo = detail.getAuthorInfo();
        if (authorInfo != null) {
            if (TextUtils.isEmpty(authorInfo.getPhotoUrl())) {
                avatar.setBackgroundResource(2131231145);
            } else {
                DrawableTypeRequest builder = Glide.with(this).load(authorInfo.getPhotoUrl());
                builder.placeholder(2131231145);
                builder.crossFade();
                builder.into(avatar);
            }
            authorName.setText(authorInfo.getName());
            // Ownership needs a non-zero author id, so an author id of 0 never matches, even
            // against a user id of 0.
            isOwner = authorInfo.getUserId() != 0 && authorInfo.getUserId() == UserManager
                    .getInstance().getUserId();
        } else {
            isOwner = false;
            authorName.setVisibility(View.GONE);
            avatar.setBackgroundResource(2131231145);
        }
        // Negative counts are shown as 0. isCollected is taken from this response before the
        // adjustment, so a collected manifest never shows a count of 0.
        collectNum = response.getCollectNum() > 0 ? response.getCollectNum() : 0;
        isCollected = response.isCollected();
        if (isCollected && collectNum == 0) {
            collectNum++;
        }
        // Owners see the static count and, unless the manifest is from default, the edit icon;
        // other users see the toggleable collect button that updateCollectView maintains.
        if (isOwner) {
            editIcon.setVisibility(detail.isFromDefault() ? View.GONE : View.VISIBLE);
            collectIcon.setVisibility(View.VISIBLE);
            collectIcon.setText(String.valueOf(collectNum));
            collectIconFloat.setVisibility(View.GONE);
        } else {
            collectIcon.setVisibility(View.GONE);
            collectIconFloat.setVisibility(View.VISIBLE);
            isCollected = response.isCollected();
            collectIconFloat.setBackgroundResource(isCollected ? 2131231083 : 2131232289);
            collectIconFloat.setText(getString(2131755422, collectNum));
            editIcon.setVisibility(View.GONE);
        }
        bindContents(detail.getContentList());
    }

    private void bindContents(List<CatalogDetailResponse.Content> contents) {
        // The parameter shadows the field, so the field is reached through this.contents. An empty
        // list resets rows, tabs, offsets and all five counters to 0 and shows the empty view.
        if (ListUtil.isEmpty(contents)) {
            this.contents.clear();
            refreshAdapter();
            this.tabs.clear();
            this.tabOffsets.clear();
            contentTab.updateTabs(this.tabs);
            showEmptyView();
            courseNum.setText(getString(2131755508, 0));
            materialNum.setText(getString(2131756088, 0));
            quizNum.setText(getString(2131756523, 0));
            infoNum.setText(getString(2131755863, 0));
            videoNum.setText(getString(2131756975, 0));
        } else {
            // Groups are laid out in contentTypeOrder, and each non-empty group adds a tab plus a
            // header followed by its items. For groups {3: [v1], 8: [c1, c2]} the rows are
            // [header, c1, c2, header, v1] and the tabs are for 8, then 3.
            Map<Integer, List<CatalogDetailResponse.Content>> countMap = new LinkedHashMap<>();
            countMap.putAll(groupByType(contents));

            courseNum.setText(getString(2131755508, countContents(countMap, 8)));
            materialNum.setText(getString(2131756088, countContents(countMap,
                    10)));
            quizNum.setText(getString(2131756523, countContents(countMap, 6)));
            infoNum.setText(getString(2131755863, countContents(countMap,
                    2)));
            videoNum.setText(getString(2131756975, countContents(countMap, 3)));

            List<CourseTab> tabs = new ArrayList<>();

            List<CatalogDetailResponse.Content> items = new ArrayList<>();
            for (int i = 0; i < contentTypeOrder.length; i++) {
                List<CatalogDetailResponse.Content> list = countMap.get(contentTypeOrder[i]);
                switch (contentTypeOrder[i]) {
                    case 8:
                        if (!ListUtil.isEmpty(list)) {
                            tabs.add(new CourseTab(8, getString(2131756890)));
                            addGroup(items, getString(2131756890), list);
                        }
                        break;
                    case 3:
                        if (!ListUtil.isEmpty(list)) {
                            tabs.add(new CourseTab(3, getString(2131756895)));
                            addGroup(items, getString(2131756895), list);
                        }
                        break;
                    case 6:
                        if (!ListUtil.isEmpty(list)) {
                            tabs.add(new CourseTab(6, getString(2131756893)));
                            addGroup(items, getString(2131756893), list);
                        }
                        break;
                    case 10:
                        if (!ListUtil.isEmpty(list)) {
                            tabs.add(new CourseTab(10, getString
                                    (2131756892)));
                            addGroup(items, getString(2131756892), list);
                        }
                        break;
                    case 12:
                        if (!ListUtil.isEmpty(list)) {
                            tabs.add(new CourseTab(12, getString
                                    (2131756894)));
                            addGroup(items, getString(2131756894), list);
                        }
                        break;
                    case 2:
                        if (!ListUtil.isEmpty(list)) {
                            tabs.add(new CourseTab(2, getString(2131756891)));
                            addGroup(items, getString(2131756891), list);
                        }
                        break;
                }
            }
            this.contents.clear();
            this.contents.addAll(items);
            // refreshAdapter marks the first header as -1 before the adapter redraws; offsets are
            // recorded after the next layout.
            refreshAdapter();
            this.tabs.clear();
            this.tabs.addAll(tabs);
            contentTab.updateTabs(this.tabs);
            recordTabOffsets();
        }
    }

    public void finishLoading() {
        // Called from both result paths of loadManifest.
        refreshLayout.finishRefreshing();
        msgComponent.hideLoading();
        msgComponent.hideContainer();
    }

    public static Intent createIntent(Context context, String catalogId, String catalogName) {
        // Entry point whose opened manifest shows no recommended rows.
        return createIntentWithRecommend(context, catalogId, catalogName, false);
    }

    public static Intent createIntentWithRecommend(Context context, String catalogId, String catalogName, boolean isRecommendManifest) {
        // readIntentAndLoad and initTitleBar read the extras written here.
        Intent intent = new Intent(context, StudyManifestCollectDetailActivity.class);
        intent.putExtra("catalog_id", catalogId);
        intent.putExtra("is_show_recommend_manifest", isRecommendManifest);
        intent.putExtra("study_manifest_name", catalogName);
        return intent;
    }

    private void openCampaignPage(String campaignId, final Context context) {
        // The progress dialog is shown before launching and hidden in both navigator callbacks;
        // the target activity is started from the given context.
        showProgress(true);
        CampaignLauncher launcher = new CampaignLauncher(new CampaignLauncher.Navigator() {
            @Override
            public void showError(String message) {
                showProgress(false);
                ToastUtil.toast(StudyManifestCollectDetailActivity.this, message);
            }

            @Override
            public void navigateTo(Intent intent, Class klass) {
                showProgress(false);
                intent.setClass(context, klass);
                context.startActivity(intent);
            }
        });
        launcher.launchCampaign(campaignId);
    }

    private void showProgress(boolean shows) {
        // The dialog is created once and reused on later calls.
        if (shows) {
            if (progressDialog14 == null) {
                progressDialog14 = CustomDialogUtils.showProgressDialog(this);
            } else {
                progressDialog14.show();
            }
        } else {
            if (progressDialog14 != null) {
                progressDialog14.dismissSafety();
            }
        }
    }

    private void bindTags(final List<String> tags) {
        // Without tags the container is hidden and the no-tag hint is shown; otherwise each tag is
        // inflated as its own TextView.
        if (ListUtil.isEmpty(tags)) {
            tagContainer.setVisibility(View.GONE);
            noTagTip.setVisibility(View.VISIBLE);
        } else {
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
                    TextView tagView = (TextView) LayoutInflater.from(StudyManifestCollectDetailActivity.this)
                            .inflate(2131493529, parent, false);
                    tagView.setText(tags.get(position));
                    return tagView;
                }
            });
        }
    }

    private int countContents(Map<Integer, List<CatalogDetailResponse.Content>> countMap,
                              int contentType) {
        // Missing and empty groups both count as 0.
        return ListUtil.isEmpty(countMap.get(contentType)) ? 0 : countMap.get(contentType).size();
    }

    private CatalogDetailResponse.Content convertRecommend(RecommendResponse.Recommend recommend) {
        // Content is an inner class, so a throwaway CatalogDetailResponse serves as its outer
        // instance. Every recommendation becomes type 12, whatever its own type.
        CatalogDetailResponse.Content c = new CatalogDetailResponse().new Content();
        c.setId(recommend.getId());
        c.setType(12);
        c.setName(recommend.getName());
        c.setCoverImgs(recommend.getCoverImgs());
        c.setCount(recommend.getCount());
        c.setAuthorInfo(recommend.getAuthorInfo());
        c.setTags(recommend.getTags());
        c.setPopularity(recommend.getPopularity());
        return c;
    }

    private void addGroup(List<CatalogDetailResponse.Content> list, String groupName,
                          List<CatalogDetailResponse.Content> items) {
        // Appends a type -2 header named after the group, then the group's items, so a header
        // always sits directly before its items.
        CatalogDetailResponse.Content group = new CatalogDetailResponse().new Content();
        group.setType(-2);
        group.setName(groupName);
        list.add(group);
        list.addAll(items);
    }

    private LinkedHashMap<Integer, List<CatalogDetailResponse.Content>> groupByType
            (List<CatalogDetailResponse.Content> items) {
        // LinkedHashMap keeps types in first-seen order, and header rows in the input fall under
        // their own -1 or -2 keys. For example, [5a, 3b, 8c] gives {8: [a, c], 3: [b]}.
        LinkedHashMap<Integer, List<CatalogDetailResponse.Content>> itemMap = new
                LinkedHashMap<>();
        for (CatalogDetailResponse.Content item : items) {
            List<CatalogDetailResponse.Content> list;
            int type = item.getType();
            // 类型 5 与类型 8 归为同一组
            if (5 == type) {
                type = 8;
            }
            list = itemMap.get(type);
            if (ListUtil.isEmpty(list)) {
                list = new ArrayList<>();
                itemMap.put(type, list);
            }
            list.add(item);
        }
        return itemMap;
    }

    private void showShareDialog(GetShareInfoResponse data) {
        // The bottom share dialog is shown with the fragment manager's class name as its tag.
        ShareDialog.newBottomShareDialog(this, data, null)
                .show(getSupportFragmentManager(), getSupportFragmentManager().getClass().getName
                        ());
    }

    private void updateTabsAfterRemoval(int pos, Integer contentType) {
        // Runs after the item at pos was removed. When no items of its type remain, the row now at
        // pos - 1 is that group's header, because headers sit directly before their items, so the
        // matching tab and that header are removed. For rows [H, c1, H, v1], removing v1 at 3
        // leaves no type 3, so the tab for 3 and the header at 2 go, leaving [H, c1].
        Map<Integer, List<CatalogDetailResponse.Content>> countMap = new LinkedHashMap<>();
        countMap.putAll(groupByType(contents));
        List<CatalogDetailResponse.Content> sameTypeContents = new ArrayList<>();
        // Types 5 and 8 share group 8, so removing a type 5 item only empties the group when no
        // type 8 items remain either.
        if (8 == contentType || 5 == contentType) {
            List<CatalogDetailResponse.Content> list = countMap.get(8);
            if (!ListUtil.isEmpty(list)) {
                sameTypeContents.addAll(list);
            }
        } else {
            List<CatalogDetailResponse.Content> list = countMap.get(contentType);
            if (!ListUtil.isEmpty(list)) {
                sameTypeContents.addAll(list);
            }
        }
        if (sameTypeContents.size() == 0) { // 该类型已无内容时，移除其分组标题和标签
            if (pos - 1 >= 0 && pos - 1 < contents.size()) { // 索引不能越界
                for (int i = tabs.size() - 1; i >= 0; i--) {
                    // Type 5 maps to the tab for type 8.
                    if (contentType == tabs.get(i).getId() || (5
                            == contentType && tabs.get(i).getId() == 8)) {
                        tabs.remove(i);
                        contentTab.updateTabs(tabs);
                        break;
                    }
                }
                contents.remove(pos - 1);
                adapter.notifyItemRemoved(pos - 1);
                adapter.notifyItemRangeChanged(pos - 1, contents.size() - (pos - 1));
            }
        }
        // Removing the last row brings back the empty view.
        if (ListUtil.isEmpty(contents)) {
            showEmptyView();
        }
    }

    private boolean isSeparator(CatalogDetailResponse.Content content) {
        // Header rows are recognized by an item type of -1 or -2.
        return -1 == content.getItemType() || -2 == content.getItemType();
    }

    private int getViewY(View view) {
        // Screen y of the view, or 0 when the view is null, so a missing header reads as the top
        // of the screen.
        int y = 0;
        if (view != null) {
            final int[] pos = new int[2];
            view.getLocationOnScreen(pos);
            y = pos[1];
        }
        return y;
    }
}
