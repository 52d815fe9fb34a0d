/*
 * Shows one study manifest. It loads the manifest's catalog detail, fills the header (cover, name,
 * introduction, tags, author, collect count) and lays out the contents as a grouped list with one
 * header row and one tab per content type. onCreate wires the views and listeners first.
 * loadCatalogDetail then picks offers and optional recommendations on a background thread, and
 * bindCatalogDetail and bindContentList fill contentList, tabList and the per-type counters on the
 * main thread. contentList is the list the adapter draws and is read by the tab scroller, divider
 * filter, swipe rule and removeContent, so each change to it is followed by a notify call. Row
 * taps store clickedPosition so that returning detail screens can update that row, and removals,
 * edits and collect changes reach the caller through setResult with buildResultIntent.
 */
package elearning.qsxt.mine.studymanifest;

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
import com.obrario.libcommon.dialog.fragment.BaseDialogFragment;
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
import elearning.bean.request.CourseDetailRequest;
import elearning.bean.request.GetShareInfoRequest;
import elearning.bean.request.RecommendRequest;
import elearning.bean.request.RemoveContentRequest;
import elearning.bean.response.AuthorInfo;
import elearning.bean.response.CampaignCatalog;
import elearning.bean.response.CampaignDetail;
import elearning.bean.response.CatalogDetailResponse;
import elearning.bean.response.FeedBackResponse;
import elearning.bean.response.GetClassDetailResponse;
import elearning.bean.response.GetShareInfoResponse;
import elearning.bean.response.HistoryResponse;
import elearning.bean.response.Offer;
import elearning.bean.response.RecommendResponse;
import elearning.bean.response.StudyManifest;
import elearning.disposable.MainActivity;
import elearning.disposable.R;
import elearning.qsxt.common.customtitlebar.CustomTitleBar;
import elearning.qsxt.common.framwork.activity.BasicActivity;
import elearning.qsxt.common.login.activity.LoginActivity;
import elearning.qsxt.common.swipe.SwipeTouchListener;
import elearning.qsxt.common.user.UserManager;
import elearning.qsxt.course.boutique.netcourse.activity.NetCourseLearnActivity;
import elearning.qsxt.course.boutique.qsdx.view.CircleImageView;
import elearning.qsxt.course.model.CourseTab;
import elearning.qsxt.course.coursecommon.model.CourseClassManager;
import elearning.qsxt.course.coursecommon.model.CourseDetailManager;
import elearning.qsxt.course.coursecommon.model.OfferManager;
import elearning.qsxt.behavior.BehaviorRelatedManager;
import elearning.qsxt.catalog.CampaignLauncher;
import elearning.qsxt.discover.activity.DetailPageActivity;
import elearning.qsxt.discover.activity.DiscoverActivity;
import elearning.qsxt.discover.activity.DiscoverMaterialActivity;
import elearning.qsxt.discover.activity.DiscoverVideoDetailActivity;
import elearning.qsxt.discover.activity.StudyManifestCreateEditeActivity;
import elearning.qsxt.discover.view.ShareDialog;
import elearning.qsxt.utils.LocalCacheUtils;
import elearning.qsxt.utils.OfferPicker;
import elearning.qsxt.utils.misc.ClickThrottle;
import elearning.qsxt.utils.misc.ResourceUtils;
import elearning.qsxt.utils.view.TagLayout;
import elearning.qsxt.utils.view.msgcomponent.MsgComponent;
import elearning.qsxt.utils.view.tab.MoreContentTab;

import io.reactivex.Observable;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * @ Description: 我的学习单详情页
 */
public class StudyManifestMineDetailActivity extends BasicActivity {
    /**
     * The five counter views below are rewritten by bindContentList on every load and by
     * updateCountText after a single removal.
     */
    RecyclerView studyManifestRecyclerView;
    TextView courseNum;
    TextView materialNum;
    TextView quizNum;
    TextView infoNum;
    TextView videoNum;
    NestedScrollView nestedScrollView;
    RelativeLayout titleBarContainer;
    MsgComponent msgComponent;

    TwinklingRefreshLayout refreshLayout;

    MoreContentTab contentTab;

    ImageView cover;
    TextView name;
    TextView introduction;

    CircleImageView avatar;
    TextView authorName;
    TagLayout tagContainer;
    TextView noTagTip;

    /**
     * Shown only to the author, as a plain number that the author cannot toggle.
     */
    TextView collectIcon;

    /**
     * Shown only to non-authors. Its background and count follow collected, and
     * collectStudyManifest toggles it.
     */
    TextView collectIconFloat;

    CustomTitleBar titleBar;

    /**
     * Its image is swapped together with the share and edit icons when the scroll position crosses
     * 75 in initEvent.
     */
    ImageView backIcon;

    private TextView titleText;
    private ImageView shareIcon;
    private ImageView editIcon;

    /**
     * An edit that returns RESULT_OK makes this screen report result 101 and start a refresh, so
     * the edited manifest is reloaded.
     */
    private static final int REQUEST_EDIT_STUDY_MANIFEST = 1001;
    /**
     * Detail screens opened with this code return 3002 to 3005, and onActivityResult uses these to
     * patch the row at clickedPosition.
     */
    private static final int REQUEST_MANIFEST_ITEM_DETAIL = 3001;

    /**
     * Read from the launching intent. When it is empty the screen goes straight to the empty state
     * and loads nothing.
     */
    private String catalogId;
    /**
     * Built from each successful load. Until then it is null, so buildResultIntent returns null
     * and the edit screen receives null.
     */
    private StudyManifest studyManifest;
    private StudyManifestCatalogSecondaryAdapter adapter;

    /**
     * This is the list instance handed to the adapter in initView. It holds header rows (type -2,
     * with the first relabeled -1) followed by their items, so each mutation here needs a matching
     * notify call.
     */
    private final List<CatalogDetailResponse.Content> contentList = new ArrayList<>();
    private boolean collected;
    /**
     * Gates swipe-to-remove and the edit icon. It is true only when the author's non-zero user id
     * equals the signed-in user's id.
     */
    private boolean isAuthor;

    /**
     * One CourseTab per non-empty group, in tabTypeOrder. Each tab's name equals its group
     * header's name, and that name is also the tag used to find the header view.
     */
    private final List<CourseTab> tabList = new ArrayList<>();
    /**
     * Holds each tab's header screen y at scroll 0, index-aligned with tabList. It is refilled by
     * recordTabOffsets after each layout change.
     */
    private final List<Integer> tabOffsets = new ArrayList<>();
    /**
     * Last tab passed to selectTab. updateTabSelection compares against it so that selectTab runs
     * only when the index changes.
     */
    private int currentTabIndex;

    /**
     * Fixes the order of groups and tabs. Content types not listed are grouped but never
     * displayed, and type 5 appears only because groupByType folds it into 8.
     */
    private int[] tabTypeOrder = {
            8, 10, 6, 2, 3, 12
    };

    @Override
    protected int getContentViewResId() {
        return 2131493528;
    }

    /**
     * Runs from refreshAdapter, just before notifyDataSetChanged, so every full redraw sees the
     * relabeled first header.
     */
    private void markFirstGroupHeader() {
        if (contentList.size() > 0) {
            CatalogDetailResponse.Content headerItem = contentList.get(0);
            // After bindContentList, the first row is always the header of the first group. This
            // relabels that header from -2 to -1. Both values are still skipped by the resource
            // count in buildResultIntent, and an empty list is left alone.
            headerItem.setType(-1);
        }
    }

    /**
     * Reuses the launching intent, so the caller gets back its own extras plus the manifest.
     * Recommendation rows (type 12) are counted as resources. For example, rows [-1, 8, 8, -2, 10]
     * give a resource number of 3.
     */
    private Intent buildResultIntent() {
        if (null == studyManifest)
            return null;
        Intent intent = getIntent();
        int count = 0;
        for (int i = 0; i < contentList.size(); i++) {
            if (-1 != contentList.get(i).getType() && -2 != contentList.get(i).getType()) {
                count++;
            }
        }
        studyManifest.setResourceNumber(count);
        intent.putExtra("study_manifest_intent", studyManifest);
        return intent;
    }

    /**
     * Reads the extras that createIntent writes. showRecommend must be set here because the map
     * step in loadCatalogDetail reads it.
     */
    private void readIntentAndLoad() {
        catalogId = getIntent().getStringExtra("catalog_id");
        showRecommend = getIntent().getBooleanExtra("is_show_recommend_manifest", false);

        if (!TextUtils.isEmpty(catalogId)) {
            loadCatalogDetail();
        } else {
            showEmptyState();
        }
    }

    /**
     * Requests recommendations for this catalog and converts each returned row of type 15 into a
     * type-12 Content. The method returns the list that the subscriber fills. A failed request is
     * swallowed and leaves the list empty.
     */
    private List<CatalogDetailResponse.Content> loadRecommendContents() {

        final List<CatalogDetailResponse.Content> recommendContentList = new ArrayList<>();

        RecommendRequest request = new RecommendRequest();
        request.setType(15);
        request.setResourceType(12);
        request.setResourceId(catalogId);

        ServiceManager.getService(ElearningRemoteApi.class)
                .getRecommend(request)
                .subscribe(new Consumer<JsonResult<RecommendResponse>>() {
                    @Override
                    public void accept(JsonResult<RecommendResponse> result) throws Exception {
                        if (result.isOk() && result.getData() != null) {
                            RecommendResponse response = result.getData();
                            if (!ListUtil.isEmpty(response.getRows())) {
                                List<RecommendResponse.Recommend> recommendList = response.getRows();
                                for (int i = 0; i < recommendList.size(); i++) {
                                    if (15 == recommendList.get(i).getType()) {
                                        // The size check runs before the add, so additions stop
                                        // once 11 items are in the list, and the return also skips
                                        // every later row.
                                        if (recommendContentList.size() > 10) return;
                                        recommendContentList.add(toContent(recommendList.get(i)));
                                    }
                                }
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                    }
                });
        return recommendContentList;
    }

    /**
     * Appends a header row (type -2, named after the group) and then the group's items.
     * setupTabScroll matches tab names against these header names.
     */
    private void addGroup(List<CatalogDetailResponse.Content> target, String groupTitle, List<CatalogDetailResponse.Content> items) {
        CatalogDetailResponse.Content header = new CatalogDetailResponse().new Content();
        header.setType(-2);
        header.setName(groupTitle);
        target.add(header);
        target.addAll(items);
    }

    /**
     * Type 12 puts recommendations in the last group. It also makes a tap open another manifest
     * screen, and it keeps them out of swipe removal.
     */
    private CatalogDetailResponse.Content toContent(RecommendResponse.Recommend recommend) {
        final CatalogDetailResponse.Content content = new CatalogDetailResponse().new Content();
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
     * Fetches details for this single course id and walks only the first class, first period and
     * first course. When all three exist, it saves the course request, the selected course and the
     * default class, and then opens the refreshed course page. hideProgress ends the dialog that
     * openCampaignCourse showed.
     */
    private void enterClassCourse(final String courseId) {
        ServiceManager.getService(ElearningRemoteApi.class)
                .getClassDetails(Collections.singletonList(courseId))
                .subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<JsonResult<List<GetClassDetailResponse>>>() {
                    @Override
                    public void accept(JsonResult<List<GetClassDetailResponse>> result) throws Exception {
                        hideProgress();
                        if (result != null && result.isOk() && !ListUtil.isEmpty(result.getData())) {
                            GetClassDetailResponse classDetails = result.getData().get(0);
                            if (!ListUtil.isEmpty(classDetails.getPeriods())) {
                                GetClassDetailResponse.Periods periods = classDetails.getPeriods().get(0);
                                if (!ListUtil.isEmpty(periods.getCourses())) {
                                    GetClassDetailResponse.Periods.Courses selectCourses = periods.getCourses().get(0);
                                    if (selectCourses != null) {
                                        CourseDetailRequest detailRequest =
                                                new CourseDetailRequest(
                                                        classDetails.getSchoolId(),
                                                        classDetails.getSchoolCategory(),
                                                        periods.getId(),
                                                        classDetails.getClassId(),
                                                        classDetails.getClassType(),
                                                        selectCourses.getCourseId(),
                                                        1,
                                                        classDetails.getSchoolName(),
                                                        classDetails.getName(),
                                                        classDetails.getCatalogId()
                                                );
                                        LocalCacheUtils.saveCourseDetailRequest(detailRequest);
                                        CourseDetailManager.getInstance().setSelectedCourses(selectCourses);
                                        CourseClassManager.getInstance().saveDefaultClass(
                                                classDetails.getSchoolId(),
                                                classDetails.getClassId(),
                                                0,
                                                classDetails.getCatalogId(),
                                                classDetails.getUserClassId(),
                                                classDetails.getClassType());
                                        goToRefreshedCourse();
                                        return;
                                    }
                                }
                            }
                        }
                        // Reached whenever any level of the class, period or course chain is empty
                        // or the call is not ok. The server's message is preferred over the
                        // generic text.
                        showToast(TextUtils.isEmpty(result.getMessage()) ? getString(2131755257) : result.getMessage());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        hideProgress();
                        // A network failure gets its own message; any other error gets the generic
                        // text.
                        showToast(getString(isNetworkError() ? 2131756582 : 2131755257));
                    }
                });
    }

    /**
     * Throttled per view id. Anonymous users are sent to login instead of sending a request. On
     * success it flips collected, refreshes the floating counter and sets the result: RESULT_OK
     * when the manifest is now collected, 100 when it is not.
     */
    public void collectStudyManifest(View view) {
        if (!ClickThrottle.allowByViewId(view)) return;
        if (UserManager.getInstance().isAnonymous()) {
            startActivity(new Intent(StudyManifestMineDetailActivity.this, LoginActivity.class));
            return;
        }
        // Captured at click time, so the request asks for the opposite of the state the user saw.
        // The success handler flips collected rather than assigning toCollect.
        final boolean toCollect = !collected;
        ServiceManager.getService(ElearningRemoteApi.class)
                .submitLikeFeedback(catalogId, toCollect)
                .subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
                .observeOn(SchedulerHelper.selectScheduler(AndroidSchedulers.mainThread()))
                .subscribe(new Consumer<JsonResult<FeedBackResponse>>() {
                    @Override
                    public void accept(JsonResult<FeedBackResponse> result) throws Exception {
                        if (result.isOk()) {
                            StudyManifestMineDetailActivity.this.collected = !StudyManifestMineDetailActivity.this.collected;
                            ToastUtil.toast(StudyManifestMineDetailActivity.this,
                                    getString(collected ? 2131755425
                                            : 2131755346));
                            updateCollectCount();
                            setResult(StudyManifestMineDetailActivity.this.collected ? RESULT_OK : 100, buildResultIntent());
                        } else {
                            ToastUtil.toast(StudyManifestMineDetailActivity.this, getString(2131756221));
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ToastUtil.toast(StudyManifestMineDetailActivity.this, getString(2131755257));
                    }
                });
    }

    /**
     * Re-fetches the catalog detail. When the result is ok it hands the server's content list to
     * the callback, then copies the position of the matching row into the row at clickedPosition.
     * Errors are ignored.
     */
    public void getCatalogDetail(CatalogDetailCallback callback) {
        ServiceManager.getService(ElearningRemoteApi.class)
                .getCatalogDetail(catalogId, 12)
                .subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<JsonResult<CatalogDetailResponse>>() {
                    @Override
                    public void accept(JsonResult<CatalogDetailResponse> result) throws Exception {
                        if (callback != null && result.isOk()) {
                            callback.onContentsLoaded(result.getData().getContentBagDetail().getContentList());
                        }

                        List<CatalogDetailResponse.Content> contents = result.getData().getContentBagDetail().getContentList();
                        // Rows are matched by id, not by index, so the server's ordering and
                        // header rows do not matter.
                        CatalogDetailResponse.Content target = contentList.get(clickedPosition);
                        for (CatalogDetailResponse.Content content : contents) {
                            if (content.getId().equals(target.getId())) {

                                target.setPosition(content.getPosition());

                                adapter.notifyItemChanged(clickedPosition);
                                break;
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
    }

    /**
     * For an edit, result 101 is reported and a refresh reloads the page. For item details, each
     * result code decides which fields of the clicked row to refresh.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_EDIT_STUDY_MANIFEST && resultCode == RESULT_OK) {
            setResult(101, buildResultIntent());
            refreshLayout.startRefresh();
        } else if (REQUEST_MANIFEST_ITEM_DETAIL == requestCode) {
            switch (resultCode) {
                case 3002:
                    // The returned end time is scaled by 1000 before being stored as the row's
                    // position, so 90 becomes 90000.
                    final int endTime = data.getIntExtra("study_record_video_end_time", 0);
                    if (!ListUtil.isEmpty(contentList)) {
                        // The bounds check keeps a list that shrank while the detail screen was
                        // open from being indexed out of range.
                        if (adapter != null && clickedPosition < contentList.size()) {
                            contentList.get(clickedPosition).setPosition((long) (endTime * 1000));
                            adapter.notifyItemChanged(clickedPosition);
                        }
                    }
                    break;
                case 3003:
                    // The quiz-style result refreshes the question and answered counts from a
                    // fresh catalog fetch.
                    getCatalogDetail(new CatalogDetailCallback() {
                        @Override
                        public void onContentsLoaded(List<CatalogDetailResponse.Content> contents) {
                            CatalogDetailResponse.Content target = contentList.get(clickedPosition);
                            for (CatalogDetailResponse.Content content : contents) {
                                if (content.getId().equals(target.getId())) {
                                    target.setQuestionCount(content.getQuestionCount());
                                    target.setAnsweredCount(content.getAnsweredCount());

                                    adapter.notifyItemChanged(clickedPosition);
                                    break;
                                }
                            }
                        }
                    });
                    break;
                case 3004:
                case 3005:
                    // These two results refresh only the row's position from a fresh catalog
                    // fetch.
                    getCatalogDetail(new CatalogDetailCallback() {
                        @Override
                        public void onContentsLoaded(List<CatalogDetailResponse.Content> contents) {
                            CatalogDetailResponse.Content target = contentList.get(clickedPosition);
                            for (CatalogDetailResponse.Content content : contents) {
                                if (content.getId().equals(target.getId())) {

                                    target.setPosition(content.getPosition());
                                    adapter.notifyItemChanged(clickedPosition);
                                    break;
                                }
                            }
                        }
                    });
                    break;
            }
        }

    }

    /**
     * Receives the fresh content list from getCatalogDetail so that each result code can copy the
     * fields it needs into the clicked row.
     */
    private interface CatalogDetailCallback {
        void onContentsLoaded(List<CatalogDetailResponse.Content> contents);
    }

    /**
     * initView must run before readIntentAndLoad, because the load's callbacks notify the adapter
     * and update the tab view that initView sets up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initEvent();
        readIntentAndLoad();
    }

    /**
     * The edit icon opens the editor for result with the current studyManifest, and share works
     * only once catalogId is known. The title starts fully transparent and updateTitleTextAlpha
     * fades it in. The name is seeded from the intent so it shows before bindCatalogDetail
     * overwrites it.
     */
    @Override
    protected void initTitleBar() {
        StatusBarUtil.statusBarLightMode(this);
        titleBar.setOptionMenu(LayoutInflater.from(this).inflate(2131493530, null));
        titleBar.setBackgroundResource(org.geometerplus.zlibrary.ui.android.R.color.transparent);
        shareIcon = titleBar.findViewById(R.id.share_icon);
        shareIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(catalogId)) {
                    shareStudyManifest();
                }
            }
        });
        editIcon = titleBar.findViewById(R.id.edit_icon);
        editIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(StudyManifestCreateEditeActivity.createIntent(StudyManifestMineDetailActivity.this, studyManifest), REQUEST_EDIT_STUDY_MANIFEST);
            }
        });
        titleText = titleBar.findViewById(R.id.title);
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
        name.setText(getIntent().getStringExtra("study_manifest_name"));
    }

    /**
     * With no rows yet, the error fills the page, and the prompt's click restarts the refresh.
     * With rows on screen, only a toast is shown, so the existing content stays visible.
     */
    public void showLoadError(String msg) {
        if (ListUtil.isEmpty(contentList)) {
            if (isNetworkError()) {
                msgComponent.showNetworkError();
            } else {
                msgComponent.showPrompt(TextUtils.isEmpty(msg) ? getString(2131755257) : msg,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                StudyManifestMineDetailActivity.this.refreshLayout.startRefresh();
                            }
                        });
            }
        } else {
            if (isNetworkError()) {
                ToastUtil.toast(this, getString(2131756582));
            } else {
                if (TextUtils.isEmpty(msg)) {
                    ToastUtil.toast(this, getString(2131755257));
                } else {
                    ToastUtil.toast(this, msg);
                }
            }
        }
    }

    /**
     * A tab tap finds the header row with the same name, looks up its view by that name as a tag,
     * and scrolls so the header lands 345 px from the top of the screen. For example, a header at
     * screen y 1200 scrolls by 855.
     */
    private void setupTabScroll() {
        contentTab.setTabs(tabList, new MoreContentTab.OnTabSelectListener() {
            @Override
            public void onTabSelected(int position) {
                for (int i = 0; i < contentList.size(); i++) {
                    final CatalogDetailResponse.Content item = contentList.get(i);
                    if (isDividerItem(item) && item.getName().equals(tabList.get(position).getName())) {
                        View target = nestedScrollView.findViewWithTag(item.getName());
                        int targetY = getViewY(target);
                        nestedScrollView.scrollBy(0, targetY - 345);
                        break;
                    }
                }
            }
        });
    }

    /**
     * A missing view gives 0, which the callers treat as already scrolled past the threshold.
     */
    private int getViewY(View view) {
        if (view != null) {
            final int[] outLocation = new int[2];
            // getLocationOnScreen gives absolute screen coordinates, including the status bar.
            view.getLocationOnScreen(outLocation);
            return outLocation[1];
        }
        return 0;
    }

    /**
     * Both header markers count, so the relabeled first header is treated like any other header.
     */
    private boolean isDividerItem(CatalogDetailResponse.Content item) {
        return -1 == item.getItemType() || -2 == item.getItemType();
    }

    /**
     * Called after bindContentList and after each removal, because both change where the headers
     * sit.
     */
    private void recordTabOffsets() {
        nestedScrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself first, so each call records offsets exactly once,
                // after the next layout. The recorded values are screen y positions at scroll 0,
                // stored in the same order as tabList.
                nestedScrollView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                tabOffsets.clear();
                for (int i = 0; i < tabList.size(); i++) {
                    View target = nestedScrollView.findViewWithTag(tabList.get(i).getName());
                    int targetY = getViewY(target);
                    // Adding the current scroll turns a screen position into one at scroll 0. For
                    // example, a header at screen y 900 while scrolled 300 is stored as 1200.
                    tabOffsets.add(targetY + nestedScrollView.getScrollY());
                }
            }
        });
    }

    /**
     * The action sends anonymous users to the first tab of DiscoverActivity and signed-in users to
     * MainActivity with its discover flag.
     */
    private void showEmptyState() {
        msgComponent.showActionMessage(
                getString(2131755657),
                getString(2131755719),
                getString(2131755720),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (UserManager.getInstance().isAnonymous()) {
                            Intent intent = new Intent(StudyManifestMineDetailActivity.this, DiscoverActivity.class);
                            intent.putExtra("show_first_tab", true);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(StudyManifestMineDetailActivity.this, MainActivity.class);
                            intent.putExtra("show_discover", true);
                            startActivity(intent);
                        }
                    }
                }
        );
    }

    /**
     * The tab strip stays hidden with fewer than two tabs. Otherwise it appears once the first
     * header's screen y is 345 or less, the same threshold used for tab taps and tab selection.
     */
    private void updateTabVisibility() {
        if (tabList.size() < 2) {
            contentTab.setVisibility(View.GONE);
            return;
        }
        View firstTabTarget = nestedScrollView.findViewWithTag(tabList.get(0).getName());
        int firstTabTargetY = getViewY(firstTabTarget);
        contentTab.setVisibility(firstTabTargetY <= 345 ? View.VISIBLE : View.GONE);
    }

    /**
     * Each scroll step updates, in order: the tab strip's visibility, the status bar and icon set,
     * the title text alpha, the title bar alpha and the selected tab.
     */
    private void initEvent() {
        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {

                updateTabVisibility();

                StatusBarUtil.statusBarLightMode(StudyManifestMineDetailActivity.this);

                // The two icon sets swap at scrollY 75, the point where the title text reaches
                // full opacity and the bar's background starts to fade in.
                if (scrollY <= 75) {
                    StatusBarUtil.statusBarLightMode(StudyManifestMineDetailActivity.this);
                    titleBar.setBackgroundResource(org.geometerplus.zlibrary.ui.android.R.color.transparent);
                    shareIcon.setImageResource(2131232121);
                    backIcon.setImageResource(2131230968);
                    editIcon.setImageResource(2131231205);
                } else {
                    StatusBarUtil.StatusBarDarkMode(StudyManifestMineDetailActivity.this);
                    titleBar.setBackgroundResource(2131099839);
                    shareIcon.setImageResource(2131231864);
                    backIcon.setImageResource(2131232258);
                    editIcon.setImageResource(2131231206);
                }

                updateTitleTextAlpha(scrollY);

                updateTitleBarAlpha(scrollY);

                updateTabSelection(scrollY);
            }
        });
    }

    /**
     * Pull-to-refresh is the only refresh path, and load-more is off. Offline refreshes stop at
     * once with a toast. An item tap stores clickedPosition before opening the item, so
     * onActivityResult can find the row later.
     */
    private void initView() {
        msgComponent.applyCompactLayout();
        msgComponent.showLoading();
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setEnableOverScroll(false);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {

                if (isNetworkError()) {
                    showToast(getString(2131756582));
                    refreshLayout.finishRefreshing();
                    return;
                }

                loadCatalogDetail();
            }
        });

        studyManifestRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new StudyManifestCatalogSecondaryAdapter(this, contentList);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                clickedPosition = position;
                onContentClick(position);
            }
        });
        // The 16 dp and 0.5 dp values are converted to pixels here. The filter draws a divider
        // only between two consecutive non-header rows, never after row 0 or the last row. For
        // rows [H, a, b, H, c], only position 1 (a followed by b) gets a divider.
        StudyManifestItemDecoration decoration = new StudyManifestItemDecoration(
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics()),
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0.5f, getResources().getDisplayMetrics()),
                ResourceUtils.getColor(2131099874),
                new StudyManifestItemDecoration.PositionFilter() {
                    @Override
                    public boolean filterPosition(int position) {
                        // The last-row check comes first, so position + 1 is always in range when
                        // the next line reads it.
                        if (position == contentList.size() - 1) return false;
                        if (position <= 0 || position >= contentList.size()) return false;
                        return !isDividerItem(contentList.get(position))
                                && !isDividerItem(contentList.get(position + 1));
                    }
                }
        );
        studyManifestRecyclerView.addItemDecoration(decoration);
        studyManifestRecyclerView.setAdapter(adapter);
        // With its own nested scrolling off, the list moves with the surrounding NestedScrollView,
        // which is what the scroll listener and the tab offsets measure.
        studyManifestRecyclerView.setNestedScrollingEnabled(false);

        // Only the author can swipe, and only on non-header, non-recommendation rows past row 0.
        SwipeTouchListener.attach(studyManifestRecyclerView, position -> isAuthor &&
                position > 0 && position < contentList.size() &&
                !isDividerItem(contentList.get(position)) && 12 != contentList.get(position).getType());
        // The remove button revealed by the swipe triggers removeContent for that row.
        adapter.addChildClickListeners((position, view) -> removeContent(position), R.id.remove);
        setupTabScroll();
    }

    /**
     * Captures the Content object rather than its index, and on success looks up the index again
     * so rows that moved during the request are handled. If the row is already gone, nothing
     * happens. After removal it drops an emptied group, updates the counter, re-records tab
     * offsets and reports result 101.
     */
    private void removeContent(final int position) {
        final CatalogDetailResponse.Content content = contentList.get(position);
        ServiceManager.getService(ElearningRemoteApi.class)
                .removeContent(new RemoveContentRequest(catalogId, 12, content.getId(), content.getType()))
                .subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
                .observeOn(SchedulerHelper.selectScheduler(AndroidSchedulers.mainThread()))
                .subscribe(new Consumer<JsonResult>() {
                    @Override
                    public void accept(JsonResult result) throws Exception {
                        if (result.isOk()) {
                            final int current = contentList.indexOf(content);
                            if (current < 0) return;
                            ToastUtil.toast(StudyManifestMineDetailActivity.this, getString(2131756563));

                            contentList.remove(current);
                            adapter.notifyItemRemoved(current);
                            // Positions after the removed row shift by one, so their bound
                            // positions are refreshed.
                            adapter.notifyItemRangeChanged(current, contentList.size() - current);

                            // delete tab
                            removeEmptyTab(current, content.getType());

                            //更新内容数量
                            updateCountText(content.getType());

                            // 更新下tab位置
                            recordTabOffsets();

                            StudyManifestMineDetailActivity.this.setResult(101, buildResultIntent());

                        } else {
                            ToastUtil.toast(StudyManifestMineDetailActivity.this, TextUtils.isEmpty(result.getMessage()) ? getString(2131756221) : result.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ToastUtil.toast(StudyManifestMineDetailActivity.this, getString(2131755257));
                    }
                });
    }

    // removes the group header and its tab once the group has no items left
    private void removeEmptyTab(int position, Integer type) {
        // Regroups the remaining rows, with types 5 and 8 sharing group 8. If the removed item's
        // group is now empty, the row just before the removed index must be its header. That
        // header row is removed along with the tab whose id matches, or tab 8 for a type-5 item.
        // For example, removing c1 from [H8, c1, H10, m1] leaves [H10, m1] and drops tab 8.
        final Map<Integer, List<CatalogDetailResponse.Content>> groups = new LinkedHashMap<>();
        groups.putAll(groupByType(contentList));
        final List<CatalogDetailResponse.Content> sameTypeItems = new ArrayList<>();
        if (8 != type && 5 != type) {
            List<CatalogDetailResponse.Content> groupItems = groups.get(type);
            if (!ListUtil.isEmpty(groupItems)) {
                sameTypeItems.addAll(groupItems);
            }
        } else {
            List<CatalogDetailResponse.Content> groupItems = groups.get(8);
            if (!ListUtil.isEmpty(groupItems)) {
                sameTypeItems.addAll(groupItems);
            }
        }
        if (sameTypeItems.size() == 0) {
            int headerPosition = position - 1;
            if (headerPosition >= 0 && headerPosition < contentList.size()) {
                for (int i = tabList.size() - 1; i >= 0; i--) {
                    if (type == tabList.get(i).getId() || type == 5 && tabList.get(i).getId() == 8) {
                        tabList.remove(i);
                        contentTab.updateTabs(tabList);
                        break;
                    }
                }
                contentList.remove(headerPosition);
                adapter.notifyItemRemoved(headerPosition);
                adapter.notifyItemRangeChanged(headerPosition, contentList.size() - headerPosition);
            }
        }
        // This check runs after both removals, so deleting the last item of the last group shows
        // the empty state.
        if (ListUtil.isEmpty(contentList)) {
            showEmptyState();
        }
    }

    /**
     * Selects the tab before the first one whose header is still more than 345 px below the
     * current scroll, and the last tab when every header has passed. For offsets [400, 1200,
     * 2000]: scroll 500 selects tab 0, scroll 900 selects tab 1, and scroll 1700 selects tab 2.
     */
    private void updateTabSelection(int scrollY) {
        for (int i = 0; i < tabOffsets.size(); i++) {
            int tabOffset = tabOffsets.get(i);
            if (scrollY < tabOffset - 345) {
                int nextIndex = (i - 1) > 0 ? i - 1 : 0;
                if (currentTabIndex != nextIndex) {
                    currentTabIndex = nextIndex;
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

    // titleText
    private void updateTitleTextAlpha(int scrollY) {
        // Alpha rises linearly over the first 75 px of scroll. For example, scroll 30 gives 30 /
        // 75 × 255 = 102. Negative scroll keeps the text transparent.
        if (scrollY >= 0 && scrollY <= 75) {
            titleText.setTextColor(Color.argb((int) ((scrollY / 75f) * 255), 0, 0, 0));
        } else {
            if (scrollY > 75) {
                titleText.setTextColor(Color.argb(255, 0, 0, 0));
            } else {
                titleText.setTextColor(Color.argb(0, 0, 0, 0));
            }
        }
    }

    // titleBar
    private void updateTitleBarAlpha(int scrollY) {
        if (scrollY >= 75 && scrollY <= 150) {
            // Between 75 and 150 the background alpha ramps from 0 to 255, so 105 gives 102.
            // Outside that range it is fully opaque. mutate keeps the alpha change from reaching
            // other users of the same drawable.
            titleBar.getBackground().mutate().setAlpha((int) (((scrollY - 75) / 75f) * 255));
        } else {
            titleBar.getBackground().mutate().setAlpha(255);
        }
    }

    /**
     * Written on every item tap and read later by onActivityResult and getCatalogDetail, so it
     * refers to the row most recently opened.
     */
    private int clickedPosition;

    /**
     * Dispatches on the item's type. Types opened for a result (2, 3, 6, 10 and the plain course
     * case of 8) come back through onActivityResult. Type 12 opens another manifest screen without
     * a result. Type 5 and purchasable type 8 items with a referred campaign go through
     * openCampaignCourse. Other types do nothing.
     */
    private void onContentClick(int position) {
        final CatalogDetailResponse.Content item = contentList.get(position);
        switch (item.getType()) {
            case 6:
            case 2:
                Intent quizIntent = DetailPageActivity.createIntent(StudyManifestMineDetailActivity.this, item.getId(), item.getTypeName(), item.getType(), true);
                startActivityForResult(quizIntent, REQUEST_MANIFEST_ITEM_DETAIL);
                break;
            case 12:
                startActivity(createIntent(StudyManifestMineDetailActivity.this, item.getId(), item.getName()));
                break;
            case 10:
                Intent material = new Intent(StudyManifestMineDetailActivity.this, DiscoverMaterialActivity.class);
                material.putExtra("catalogId", item.getId());
                material.putExtra("fromStudyManifestOwner", true);
                startActivityForResult(material, REQUEST_MANIFEST_ITEM_DETAIL);
                break;
            case 8:
                if (item.getPurchasable() && !TextUtils.isEmpty(item.getReferCampaign())) {
                    openCampaignCourse(item.getReferCampaign());
                } else {
                    Intent courseIntent = new Intent(StudyManifestMineDetailActivity.this, NetCourseLearnActivity.class);
                    courseIntent.putExtra("courseId", item.getId());
                    courseIntent.putExtra("page_type", 1);
                    startActivityForResult(courseIntent, REQUEST_MANIFEST_ITEM_DETAIL);
                }
                break;
            case 3:
                startActivityForResult(DiscoverVideoDetailActivity.createIntent(StudyManifestMineDetailActivity.this, item.getId(), false, true), REQUEST_MANIFEST_ITEM_DETAIL);
                break;
            case 5:
                openCampaignCourse(item.getId());
                break;

        }
    }

    /**
     * Recounts only the counter for the removed type. Types 5 and 8 both update courseNum from
     * group 8.
     */
    private void updateCountText(int type) {
        final Map<Integer, List<CatalogDetailResponse.Content>> groups = new LinkedHashMap<>();
        groups.putAll(groupByType(contentList));
        switch (type) {
            case 8:
            case 5:
                courseNum.setText(getString(2131755508, countByType(groups, 8)));
                break;
            case 10:
                materialNum.setText(getString(2131756088, countByType(groups, 10)));
                break;
            case 6:
                quizNum.setText(getString(2131756523, countByType(groups, 6)));
                break;
            case 2:
                infoNum.setText(getString(2131755863, countByType(groups, 2)));
                break;
            case 3:
                videoNum.setText(getString(2131756975, countByType(groups, 3)));
                break;
        }
    }

    /**
     * Shows progress, then chooses a path. If a campaign catalog is found in the user's history,
     * the class course is entered directly; otherwise the campaign launcher decides where to go.
     * Each path hides the progress itself.
     */
    private void openCampaignCourse(final String campaignId) {
        showProgressDialog();

        requestCampaignCatalog(campaignId, new CourseIdCallback() {
            @Override
            public void onCourseId(String courseId) {
                if (TextUtils.isEmpty(courseId)) {
                    openCourseByCampaign(campaignId);
                } else {
                    enterClassCourse(courseId);
                }
            }
        });
    }

    /**
     * Both navigator callbacks hide the progress first, so the dialog ends whether the launcher
     * fails or navigates.
     */
    private void openCourseByCampaign(String campaignId) {
        CampaignLauncher.Navigator navigator = new CampaignLauncher.Navigator() {
            @Override
            public void showError(String msg) {
                hideProgress();
                ToastUtil.toast(StudyManifestMineDetailActivity.this, msg);
            }

            @Override
            public void navigateTo(Intent intent, Class targetClass) {
                hideProgress();

                intent.setClass(StudyManifestMineDetailActivity.this, targetClass);
                startActivity(intent);
            }
        };

        CampaignLauncher launcher = new CampaignLauncher(navigator);
        launcher.launchCampaign(campaignId);
    }

    /**
     * Zips the campaign detail with getHistoryCourses(1, 1) and returns the first campaign
     * catalog, in campaign order, whose id appears in that history. Any failure of either request
     * ends in onCourseId(null).
     */
    private void requestCampaignCatalog(final String campaignId, final CourseIdCallback callback) {
        Observable<String> observable = ServiceManager.getService(ElearningRemoteApi.class)
                .getCampaignDetail(campaignId)
                .zipWith(
                        ServiceManager.getService(ElearningRemoteApi.class).getHistoryCourses(1, 1),
                        new BiFunction<JsonResult<CampaignDetail>, JsonResult<List<HistoryResponse>>, String>() {
                            @Override
                            public String apply(JsonResult<CampaignDetail> campaignDetailResult,
                                                JsonResult<List<HistoryResponse>> historyResult)
                                    throws Exception {
                                final List<CampaignCatalog> catalogs = campaignDetailResult.getData().getCatalogs();
                                final List<HistoryResponse> historyList = historyResult.getData();
                                final List<String> catalogIds = new ArrayList<>();
                                if (!(ListUtil.isEmpty(historyList))) {
                                    for (HistoryResponse history : historyList) {
                                        catalogIds.add(history.getCatalogId());
                                    }
                                }
                                for (CampaignCatalog catalog : catalogs) {
                                    if (catalogIds.contains(catalog.getId())) {
                                        return catalog.getId();
                                    }
                                }
                                // Under RxJava 2 a null from the zip function becomes an error, so
                                // the no-match case also reaches the error consumer and then
                                // onCourseId(null).
                                return null;
                            }
                        });
        observable.subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new Consumer<String>() {
                            @Override
                            public void accept(String catalogId) throws Exception {
                                callback.onCourseId(catalogId);
                            }
                        },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                callback.onCourseId(null);
                            }
                        }
                );
    }

    /**
     * Receives the catalog id resolved from history, or null, which sends openCampaignCourse down
     * the campaign launcher path.
     */
    public interface CourseIdCallback {
        void onCourseId(String courseId);
    }

    /**
     * Runs after collected has been flipped, so the pre-increment or pre-decrement follows the new
     * state. For example, a count of 4 becomes 5 on collect and goes back to 4 on uncollect.
     */
    private void updateCollectCount() {
        collectIconFloat.setBackgroundResource(collected ? 2131231083 : 2131232289);
        collectIconFloat.setText(getString(2131755422, collected ? ++collectCount : --collectCount));
    }

    /**
     * Used on every full rebuild of contentList so that the first header is relabeled before the
     * redraw.
     */
    private void refreshAdapter() {
        markFirstGroupHeader();
        adapter.notifyDataSetChanged();
    }

    /**
     * Opens MainActivity with refreshCourse set, after enterClassCourse has saved the chosen
     * course and class.
     */
    private void goToRefreshedCourse() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("refreshCourse", true);
        startActivityForResult(intent, 2);
    }

    /**
     * Requests share info for this catalog with share type 22 and opens the share sheet only when
     * the result is ok with data.
     */
    private void shareStudyManifest() {
        final GetShareInfoRequest request = new GetShareInfoRequest(catalogId, 22);
        ServiceManager.getService(ElearningRemoteApi.class)
                .getShareInfo(request)
                .subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
                .observeOn(SchedulerHelper.selectScheduler(AndroidSchedulers.mainThread()))
                .subscribe(new Consumer<JsonResult<GetShareInfoResponse>>() {
                    @Override
                    public void accept(JsonResult<GetShareInfoResponse> result) {
                        if (result.isOk() && result.getData() != null) {
                            showShareDialog(result.getData());
                        } else {
                            showToast(TextUtils.isEmpty(result.getMessage()) ? getString(2131756221) : result.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        showToastRes(2131755257);
                    }
                });
    }

    /**
     * The fragment manager's class name serves as the dialog tag.
     */
    private void showShareDialog(GetShareInfoResponse data) {
        BaseDialogFragment dialog = ShareDialog.newBottomShareDialog(StudyManifestMineDetailActivity.this, data, null);
        dialog.show(getSupportFragmentManager(), getSupportFragmentManager().getClass().getName());
    }

    /**
     * Runs first in both outcomes of loadCatalogDetail, so the refresh spinner and loading view
     * end whether the load succeeds or fails.
     */
    public void finishLoading() {
        refreshLayout.finishRefreshing();
        msgComponent.hideLoading();
        msgComponent.hideContainer();
    }

    /**
     * A default manifest hides its introduction and tags. An empty description shows placeholder
     * text in a dimmer colour. A missing author hides the name and clears isAuthor. The author
     * sees a plain count and an edit icon, while others see a toggleable floating count. The
     * content list is bound last.
     */
    private void bindCatalogDetail(CatalogDetailResponse detailResponse) {
        final CatalogDetailResponse.ContentBagDetail response = detailResponse.getContentBagDetail();
        if (TextUtils.isEmpty(response.getCoverImg())) {
            cover.setBackgroundResource(2131232159);
        } else {
            DrawableTypeRequest builder = Glide.with(this).load(response.getCoverImg());
            builder.crossFade();
            builder.into(cover);
        }
        name.setText(response.getName());

        if (response.isFromDefault()) {
            introduction.setVisibility(View.GONE);
            tagContainer.setVisibility(View.GONE);
            noTagTip.setVisibility(View.GONE);
        } else {
            introduction.setText(TextUtils.isEmpty(detailResponse.getDescription()) ? getString(2131756165) : detailResponse.getDescription());
            introduction.setTextColor(TextUtils.isEmpty(detailResponse.getDescription()) ? 0x80ffffff : 0xffffffff);
            bindTags(response.getTags());
        }
        AuthorInfo authorInfo = response.getAuthorInfo();
        if (authorInfo != null) {
            if (TextUtils.isEmpty(authorInfo.getPhotoUrl())) {
                avatar.setBackgroundResource(2131231145);
            } else {
                DrawableTypeRequest builder = Glide.with(StudyManifestMineDetailActivity.this).load(authorInfo.getPhotoUrl());
                builder.placeholder(2131231145);
                builder.crossFade();
                builder.into(avatar);
            }
            authorName.setText(authorInfo.getName());
            // A user id of 0 never counts as authorship, even if the signed-in id is also 0.
            isAuthor = authorInfo.getUserId() != 0 && authorInfo.getUserId() == UserManager.getInstance().getUserId();
        } else {
            isAuthor = false;
            authorName.setVisibility(View.GONE);
            avatar.setBackgroundResource(2131231145);
        }
        // Negative server counts are clamped to 0 before the collected adjustment below.
        collectCount = detailResponse.getCollectNum() > 0 ? detailResponse.getCollectNum() : 0;

        // collected is taken from this response before the adjustment, so a collected manifest is
        // never shown with 0 collects.
        collected = detailResponse.isCollected();
        if (collected && collectCount == 0) collectCount++;

        if (isAuthor) {
            editIcon.setVisibility(response.isFromDefault() ? View.GONE : View.VISIBLE); // 我的学习单没有编辑按钮
            collectIcon.setVisibility(View.VISIBLE);
            collectIcon.setText(String.valueOf(collectCount));
            collectIconFloat.setVisibility(View.GONE);
        } else {
            collectIcon.setVisibility(View.GONE);
            collectIconFloat.setVisibility(View.VISIBLE);
            collected = detailResponse.isCollected();
            collectIconFloat.setBackgroundResource(collected ? 2131231083 : 2131232289);
            collectIconFloat.setText(getString(2131755422, collectCount));
            editIcon.setVisibility(View.GONE);
        }
        bindContentList(response.getContentList());
    }

    /**
     * Sets every counter from the full grouping, then builds the display list in tabTypeOrder with
     * a header and its items for each non-empty group. For items [video v1, course c1, type-5 k1],
     * the rows become [H course, c1, k1, H video, v1], the tabs become [8, 3], and the counters
     * read course 2 and video 1.
     */
    private void bindContentList(List<CatalogDetailResponse.Content> items) {
        // The empty case clears the rows, tabs and offsets, and resets the counters to 0.
        if (ListUtil.isEmpty(items)) {
            contentList.clear();
            refreshAdapter();
            tabList.clear();
            tabOffsets.clear();
            contentTab.updateTabs(tabList);
            showEmptyState();
            courseNum.setText(getString(2131755508, 0));
            materialNum.setText(getString(2131756088, 0));
            quizNum.setText(getString(2131756523, 0));
            infoNum.setText(getString(2131755863, 0));
            videoNum.setText(getString(2131756975, 0));
            return;
        }
        // group contents by type
        final Map<Integer, List<CatalogDetailResponse.Content>> groups = new LinkedHashMap<>();
        groups.putAll(groupByType(items));

        courseNum.setText(getString(2131755508, countByType(groups, 8)));
        materialNum.setText(getString(2131756088, countByType(groups, 10)));
        quizNum.setText(getString(2131756523, countByType(groups, 6)));
        infoNum.setText(getString(2131755863, countByType(groups, 2)));
        videoNum.setText(getString(2131756975, countByType(groups, 3)));

        // build display list and tab
        final List<CourseTab> tabs = new ArrayList<>();
        final List<CatalogDetailResponse.Content> displayItemList = new ArrayList<>();
        for (int type : tabTypeOrder) {
            List<CatalogDetailResponse.Content> groupItems = groups.get(type);
            switch (type) {
                case 8:
                    if (!ListUtil.isEmpty(groupItems)) {
                        tabs.add(new CourseTab(8, getString(2131756890)));
                        addGroup(displayItemList, getString(2131756890), groupItems);
                    }
                    break;
                case 10:
                    if (!ListUtil.isEmpty(groupItems)) {
                        tabs.add(new CourseTab(10, getString(2131756892)));
                        addGroup(displayItemList, getString(2131756892), groupItems);
                    }
                    break;
                case 6:
                    if (!ListUtil.isEmpty(groupItems)) {
                        tabs.add(new CourseTab(6, getString(2131756893)));
                        addGroup(displayItemList, getString(2131756893), groupItems);
                    }
                    break;
                case 2:
                    if (!ListUtil.isEmpty(groupItems)) {
                        tabs.add(new CourseTab(2, getString(2131756891)));
                        addGroup(displayItemList, getString(2131756891), groupItems);
                    }
                    break;
                case 3:
                    if (!ListUtil.isEmpty(groupItems)) {
                        tabs.add(new CourseTab(3, getString(2131756895)));
                        addGroup(displayItemList, getString(2131756895), groupItems);
                    }
                    break;
                case 12:
                    if (!ListUtil.isEmpty(groupItems)) {
                        tabs.add(new CourseTab(12, getString(2131756894)));
                        addGroup(displayItemList, getString(2131756894), groupItems);
                    }
                    break;
            }
        }

        // The list is cleared and refilled in place rather than replaced, because the adapter
        // holds this same instance.
        contentList.clear();
        contentList.addAll(displayItemList);
        refreshAdapter();

        tabList.clear();
        tabList.addAll(tabs);
        contentTab.updateTabs(tabList);

        // Recorded after the new rows and tabs are set, so the next layout measures the new header
        // positions.
        recordTabOffsets();
    }

    /**
     * A type with no group counts as 0.
     */
    private int countByType(Map<Integer, List<CatalogDetailResponse.Content>> groups, int type) {
        return ListUtil.isEmpty(groups.get(type)) ? 0 : groups.get(type).size();
    }

    /**
     * No tags shows the no-tag tip instead. Tags are laid out on a single line, one inflated view
     * per tag.
     */
    private void bindTags(List<String> tags) {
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
                    TextView tagView = (TextView) LayoutInflater.from(StudyManifestMineDetailActivity.this)
                            .inflate(2131493529, parent, false);
                    tagView.setText(tags.get(position));
                    return tagView;
                }
            });
        }
    }

    /**
     * Keeps groups in the order each type is first seen. Type 5 is filed under 8, so campaign
     * items and courses share one group, one tab and one counter.
     */
    private LinkedHashMap<Integer, List<CatalogDetailResponse.Content>> groupByType(List<CatalogDetailResponse.Content> contents) {
        LinkedHashMap<Integer, List<CatalogDetailResponse.Content>> groups = new LinkedHashMap<>();
        for (CatalogDetailResponse.Content content : contents) {
            int type = content.getType();
            switch (type) {
                case 5:
                    type = 8;
                    break;
            }
            List<CatalogDetailResponse.Content> groupItem = groups.get(type);
            if (ListUtil.isEmpty(groupItem)) {
                groupItem = new ArrayList<>();
                groups.put(type, groupItem);
            }
            groupItem.add(content);
        }
        return groups;
    }

    /**
     * The chain starts on the io scheduler: doOnNext attaches offers and map appends
     * recommendations, both before any view is touched. observeOn then moves the result to the
     * main thread for binding. An ok result without a content bag shows the empty state, and a
     * non-ok result or an error shows the load error.
     */
    private void loadCatalogDetail() {
        ServiceManager.getService(ElearningRemoteApi.class)
                .getCatalogDetail(catalogId, 12)
                .subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
                .doOnNext(new Consumer<JsonResult<CatalogDetailResponse>>() {
                    @Override
                    public void accept(JsonResult<CatalogDetailResponse> result) throws Exception {
                        if (result.isOk() && result.getData() != null) {
                            CatalogDetailResponse response = result.getData();
                            if (response.getContentBagDetail() != null &&
                                    !ListUtil.isEmpty(response.getContentBagDetail().getContentList())) {
                                // fetchOffers mutates these Content objects in place, so the
                                // offers are already set when bindContentList displays them.
                                fetchOffers(response.getContentBagDetail().getContentList());
                            }
                        }
                    }
                })
                .map(catalogDetailResponseJsonResult -> {

                    // Recommendation rows are appended after the manifest's own contents. With
                    // type 12 they fall into the last group. When the manifest has no contents of
                    // its own, they become its list.
                    if (showRecommend) {
                        if (catalogDetailResponseJsonResult == null ||
                                catalogDetailResponseJsonResult.getData() == null ||
                                catalogDetailResponseJsonResult.getData().getContentBagDetail() == null) {
                            return catalogDetailResponseJsonResult;
                        }
                        List<CatalogDetailResponse.Content> recommendList = loadRecommendContents();
                        if (!ListUtil.isEmpty(recommendList)) {
                            if (!ListUtil.isEmpty(catalogDetailResponseJsonResult.getData().getContentBagDetail().getContentList()))
                                catalogDetailResponseJsonResult.getData().getContentBagDetail().getContentList().addAll(recommendList);
                            else
                                catalogDetailResponseJsonResult.getData().getContentBagDetail().setContentList(recommendList);
                        }
                    }
                    return catalogDetailResponseJsonResult;
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<JsonResult<CatalogDetailResponse>>() {
                    @Override
                    public void accept(JsonResult<CatalogDetailResponse> result) throws Exception {
                        finishLoading();
                        if (result.isOk()) {
                            if (result.getData() != null && result.getData().getContentBagDetail() != null) {

                                // Before binding, updateUpdatedTime is passed the response's
                                // behavior item for kind 20 together with this catalog id.
                                BehaviorRelatedManager.getInstance().updateUpdatedTime(result.getData().getBehaviorRelatedItem(20), catalogId, 20);

                                studyManifest = new StudyManifest(result.getData());
                                bindCatalogDetail(result.getData());
                            } else {
                                showEmptyState();
                            }
                        } else {
                            showLoadError(TextUtils.isEmpty(result.getMessage()) ? getString(2131755651) : result.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        finishLoading();
                        showLoadError(getString(2131755651));
                    }
                });
    }

    // execute in background thread
    private void fetchOffers(List<CatalogDetailResponse.Content> contentList) {

        // Only items of type 8 or 5 are looked up. The picked offer is set only on purchasable
        // items that have at least one offer for their id.
        List<String> catalogIdList = new ArrayList<>();

        for (CatalogDetailResponse.Content item : contentList) {
            if (8 == item.getType() || 5 == item.getType())
                catalogIdList.add(item.getId());
        }
        if (!ListUtil.isEmpty(catalogIdList)) {
            final HashMap<String, List<Offer>> offerMap = OfferManager.getInstance().groupOffersByCatalog(catalogIdList.toArray(new String[0]));
            for (CatalogDetailResponse.Content item : contentList) {
                final List<Offer> offers = offerMap.get(item.getId());
                if (item.isPurchasable() && !ListUtil.isEmpty(offers)) {
                    item.setOffer(OfferPicker.pickOffer(offers));
                }
            }
        }
    }

    /**
     * Opens the screen without recommended manifests.
     */
    public static Intent createIntent(Context context, String catalogId, String title) {
        return createIntent(context, catalogId, title, false);
    }

    /**
     * These extra keys must match the ones read in readIntentAndLoad and initTitleBar.
     */
    public static Intent createIntent(Context context, String catalogId, String title, boolean showRecommend) {
        // The title travels as study_manifest_name so that initTitleBar can show it before the
        // detail has loaded.
        Intent intent = new Intent(context, StudyManifestMineDetailActivity.class);
        intent.putExtra("catalog_id", catalogId);
        intent.putExtra("is_show_recommend_manifest", showRecommend);
        intent.putExtra("study_manifest_name", title);
        return intent;
    }

    /**
     * Set from the server in bindCatalogDetail and then stepped by one in updateCollectCount on
     * each successful toggle.
     */
    private int collectCount;

    /**
     * Read by the map step in loadCatalogDetail on every load and refresh, not only the first one.
     */
    private boolean showRecommend;
}
