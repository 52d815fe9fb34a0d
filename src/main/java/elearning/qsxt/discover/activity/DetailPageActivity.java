/*
 * Shows the detail of one resource: an information article (type 2) or an examination paper (type
 * 6), with recommendations, a feedback bar, sharing and a study-list window. onCreate reads the id
 * and type from the intent, starts a study record for articles, adds the recommendation fragment
 * and asks DetailPagePresenter for the catalog detail. The presenter answers through
 * showCatalogDetail, which adds the content fragment and the views that need the detail. An
 * article's scroll position is kept as a 0–100 percentage, restored once the content height is
 * measured and saved in finish.
 */
package elearning.qsxt.discover.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.obrario.libcommon.dialog.CustomDialogUtils;
import com.obrario.libcommon.dialog.ProgressDialog;
import com.obrario.libcommon.netbroadcast.NetReceiver;
import com.obrario.libcommon.utils.ToastUtil;
import com.obrario.libbase.bll.ServiceManager;

import elearning.bean.response.CatalogDetailResponse;
import elearning.bean.response.GetShareInfoResponse;
import elearning.event.EventBus;
import elearning.event.FeedbackEvent;
import elearning.qsxt.common.EvaluationHelper;
import elearning.qsxt.common.analytics.PageRegistry;
import elearning.qsxt.common.analytics.PageTracker;
import elearning.qsxt.common.analytics.TrackedFragment;
import elearning.qsxt.common.customtitlebar.CustomTitleBar;
import elearning.qsxt.common.studyrecord.StudyRecordManager;
import elearning.qsxt.course.boutique.qsdx.activity.MVPBaseActivity;
import elearning.qsxt.discover.fragment.ExaminationPaperFragment;
import elearning.qsxt.discover.fragment.InfoDetailFragment;
import elearning.qsxt.discover.fragment.MoreRecommendFragment;
import elearning.qsxt.discover.model.DetailResource;
import elearning.qsxt.discover.presenter.DetailPagePresenter;
import elearning.qsxt.discover.view.AddResourceToStudyListWindow;
import elearning.qsxt.discover.view.MonitorScrollView;
import elearning.qsxt.discover.view.NetCourseFeedBackView;
import elearning.qsxt.discover.view.ShareDialog;
import elearning.qsxt.behavior.BehaviorRelatedManager;
import elearning.qsxt.behavior.CatalogTreeManager;
import elearning.qsxt.behavior.ReadProgressCache;
import elearning.qsxt.contract.CatalogPresenter;
import elearning.qsxt.contract.CatalogView;
import elearning.qsxt.contract.Refreshable;
import elearning.qsxt.ui.list.GuideViews;
import elearning.qsxt.catalog.IndicatorScrollHelper;
import elearning.qsxt.utils.analytics.BiEventBuilder;
import elearning.qsxt.utils.analytics.CrashLogger;
import elearning.qsxt.utils.view.listpage.errmsg.ErrorMsgComponent;

import net.lucode.hackware.magicindicator.MagicIndicator;

import org.geometerplus.zlibrary.ui.android.R;

/**
 * 资源详情，支持资讯，试卷
 * presenter 控制ui交互逻辑
 */
public class DetailPageActivity extends MVPBaseActivity<CatalogView, DetailPagePresenter> implements CatalogView, Refreshable {
    /**
     * Bound by DetailPageActivity_ViewBinding; fakeRecommendIndicator and scrollContainer are
     * optional and may stay null, which initEvent and saveReadProgress check.
     */
    RelativeLayout detailRootView;
    CustomTitleBar titleBar;
    View mTopEmptyView;
    FrameLayout contentFrame;
    RelativeLayout root;
    NetCourseFeedBackView feedBackView;
    MagicIndicator fakeRecommendIndicator;
    FrameLayout recommendContainer;
    MonitorScrollView scrollContainer;
    private CatalogDetailResponse catalogDetail;
    private String resourceId;
    private int resourceType;
    private boolean hideRecommend;
    private AddResourceToStudyListWindow studyListWindow;
    protected ImageView shareButton;
    private ImageView studyListButton;
    /**
     * Read in initTitleBar; when true, the study-list button, the recommendation fragment and the
     * indicator scroll helper are all skipped.
     */
    private boolean fromStudyManifestOwner;

    private ErrorMsgComponent errorMsgComponent;


    private ProgressDialog progressDialog;
    private IndicatorScrollHelper recommendScrollHelper;
    /**
     * Pixel height of the article content; zero until InfoDetailFragment reports it, and zero
     * turns off both restoring and percentage saving.
     */
    private int contentHeight;
    private View extraView;

    @Override
    protected void initTitleBar() {
        // Without a resourceTypeName extra the title falls back to a string resource.
        String resourceTypeName = getIntent().getStringExtra("resourceTypeName");
        if (TextUtils.isEmpty(resourceTypeName)) {
            resourceTypeName = getString(2131755488);
        }
        titleBar = findViewById(2131298447);
        titleBar.setOptionMenu(LayoutInflater.from(this).inflate(R.layout.discover_title_menu_detail, null));
        titleBar.setTitle(resourceTypeName);
        shareButton = titleBar.findViewById(2131298003);
        shareButton.setImageResource(2131231864);
        fromStudyManifestOwner = getIntent().getBooleanExtra("fromStudyManifestOwner", false);
        studyListButton = titleBar.findViewById(2131297998);
        // fromStudyManifestOwner is read here, and loadRecommendFragment and initEvent read it
        // later, so they rely on this having run first.
        if (fromStudyManifestOwner) {
            studyListButton.setVisibility(View.GONE);
        } else {
            studyListButton.setImageResource(2131230839);
        }
        mTopEmptyView.setVisibility(View.VISIBLE);
        setListeners();
    }


    @Override
    protected void initPresenter() {
        presenter = new DetailPagePresenter(this);
    }

    @Override
    protected void onStopCleanup() {
        super.onStopCleanup();
        // For articles, a stop that is not part of finishing saves the record; the finishing path
        // uploads instead through saveReadProgress in finish.
        if (resourceType == 2 && !isFinishing()) {
            ServiceManager.getService(StudyRecordManager.class).saveRecord();
        }
    }

    private void setListeners() {
        titleBar.setOnItemClickListener(() -> finish());
        shareButton.setOnClickListener((view) -> requestShare());

        studyListButton.setOnClickListener(
                (view) -> {
                    if (studyListWindow != null) {
                        studyListWindow.openWindow();
                    }
                });
    }

    private void restoreReadProgress() {
        // Needs catalogDetail. It is set in showCatalogDetail before the article fragment that
        // reports the height is added. For example, 40 of a 2000px content scrolls to y=800; a
        // value outside 0–100 or a zero height leaves the page at the top.
        ReadProgressCache.ReadProgress readProgress = ReadProgressCache.getInstance(catalogDetail.getId()).getProgress(catalogDetail.getId());
        if (readProgress != null) {
            int progress = readProgress.getReadProgress();
            if (progress >= 0 && progress <= 100 && contentHeight != 0) {
                scrollContainer.scrollTo(0, (progress * contentHeight / 100));
            }
        }
    }

    private void requestShare() {
        if (NetReceiver.isNetworkError(this)) {
            ToastUtil.toast(this, getString(2131756582));
            return;
        }
        // Share stays unclickable and the progress dialog stays up until the presenter calls
        // showShareInfo, which restores both; a network error stops earlier with a toast.
        shareButton.setClickable(false);
        showProgress(true);
        presenter.loadShareInfo(resourceType);
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_detail_page;
    }

    @Override
    protected int getStatusBarColorRes() {
        return R.color.transparent;
    }

    @Override
    protected String getTitleBarTitle() {
        return null;
    }

    private void saveReadProgress() {
        if (resourceType == 2 && scrollContainer != null && contentHeight != 0) {
            // Integer percentage capped at 100: a scrollY of 1500 over a height of 1000 gives 150,
            // which is uploaded and cached as 100. Without a scroll view or a measured height, 0
            // is uploaded, and it is cached when the detail exists.
            int progressPercentage = scrollContainer.getScrollY() * 100 / contentHeight;
            ServiceManager.getService(StudyRecordManager.class).uploadRecord(progressPercentage > 100 ? 100 : progressPercentage);
            ReadProgressCache.getInstance(catalogDetail.getId()).saveProgress(catalogDetail.getId(), progressPercentage > 100 ? 100 : progressPercentage);
        } else if (resourceType == 2) {
            ServiceManager.getService(StudyRecordManager.class).uploadRecord(0);
            if (catalogDetail != null) {
                ReadProgressCache.getInstance(catalogDetail.getId()).saveProgress(catalogDetail.getId(), 0);
            }
        }
        // The pending current record is uploaded for every article, whichever branch ran above.
        if (resourceType == 2){
            ServiceManager.getService(StudyRecordManager.class).uploadPendingCurrent();
        }

    }

    private void initData() {
        BehaviorRelatedManager.getInstance().load();
        initView();
    }


    private void initEvent() {
        //绑定recommendScrollHelper
        if (!hideRecommend && fakeRecommendIndicator != null && !fromStudyManifestOwner) {
            recommendScrollHelper = new IndicatorScrollHelper(scrollContainer, fakeRecommendIndicator);
            scrollContainer.setOnScrollChangedListener(new MonitorScrollView.OnScrollChangedListener() {
                @Override
                public void onScrolled(int x, int y) {
                    if (fakeRecommendIndicator != null && catalogDetail != null) {
                        recommendScrollHelper.updatePinnedVisibility();
                    }
                }
            });
        }

    }

    private void initView() {
        resourceId = getIntent().getStringExtra("resourceId");
        resourceType = getIntent().getIntExtra("resourceType", 0);
        DetailResource detailResource = (DetailResource) getIntent().getSerializableExtra("detailResource");
        // An explicit resourceId extra wins; the serialized DetailResource supplies id and type
        // only when that extra is absent. A missing type defaults to 0, for which createFragment
        // builds no content fragment.
        if (resourceId == null && detailResource != null) {
            resourceId = detailResource.getId();
            resourceType = detailResource.getType();
        }
        if (resourceType == 2) {
            ServiceManager.getService(StudyRecordManager.class).startContentRecord(resourceId, 65);
        }
        loadRecommendFragment();
        presenter.loadCatalogDetail(resourceId, resourceType);
    }

    private void loadRecommendFragment() {
        if (!fromStudyManifestOwner && !hideRecommend) {
            recommendContainer = findViewById(2131297949);
            loadFragment(2131297949);
        }
    }

    private void loadFragment(int contentFrameId) {
        // A fragment is added only when the container is empty, so a second call for the same
        // container does nothing. The container id chooses the kind, and both kinds get
        // resourceId, resourceType and, when present, dataTrackQuizType as arguments.
        Fragment fragment = getSupportFragmentManager().findFragmentById(contentFrameId);
        Bundle bundle = new Bundle();
        if (fragment == null) {
            if (contentFrameId == 2131296778) {
                fragment = createFragment(bundle);
            } else if (contentFrameId == 2131297949) {
                MoreRecommendFragment moreRecommendFragment = new MoreRecommendFragment();
                //注入联动控制
                if (recommendScrollHelper != null) {
                    moreRecommendFragment.setPageHelper(recommendScrollHelper);
                }
                fragment = moreRecommendFragment;
            }
            if (fragment != null) {
                bundle.putString("resourceId", resourceId);
                bundle.putInt("resourceType", resourceType);
                if (!TextUtils.isEmpty(getIntent().getStringExtra("dataTrackQuizType"))) {
                    bundle.putString("dataTrackQuizType", getIntent().getStringExtra("dataTrackQuizType"));
                }
                fragment.setArguments(bundle);
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.add(contentFrameId, fragment);
                transaction.commit();
            }
        }
    }

    private int getFeedbackType() {
        // Type 2 gives 11; every other type, including 6, gives 12.
        return resourceType == 2 ? 11 : 12;
    }

    private String getTypeName(int type) {
        String name;
        switch (type) {
            case 2:
                name = "information";
                break;
            case 6:
                name = "quiz";
                break;
            default:
                name = "";
                break;
        }
        return name;
    }


    /**
     * Page name registered for the type's content fragment class; it serves as the tracking key
     * for feedback and share events, and an unknown type gives an empty key.
     */
    private String getFragmentKey(int type) {
        String key;
        switch (type) {
            case 2:
                key = PageRegistry.getPageName(InfoDetailFragment.class.getName());
                break;
            case 6:
                key = PageRegistry.getPageName(ExaminationPaperFragment.class.getName());
                break;
            default:
                key = "";
                break;
        }
        return key;
    }

    @Override
    public void showCatalogDetail(CatalogDetailResponse catalogDetail) {
        // Set first because the article fragment added next reports its height into
        // restoreReadProgress, which reads catalogDetail.
        this.catalogDetail = catalogDetail;
        CatalogTreeManager.getInstance().setDetail(catalogDetail, resourceType);
        loadFragment(2131296778);
        feedBackView.bindData(catalogDetail, getFeedbackType());
        if (catalogDetail != null) {
            feedBackView.setCourseInfo(getFragmentKey(resourceType), catalogDetail.getId(), getTypeName(resourceType));
        }
        presenter.reportBehavior(catalogDetail, resourceType);
        addStudyListWindow();
        addExtraView();
    }

    private Fragment createFragment(Bundle bundle) {
        Fragment fragment = null;
        // The article fragment stores the measured height and restores reading progress. The paper
        // fragment gets quiz_page_type, defaulting to 1, and may open the study-list window. Any
        // other type returns null, so no content fragment is added.
        switch (resourceType) {
            case 2:
                InfoDetailFragment infoDetailFragment = new InfoDetailFragment();
                infoDetailFragment.setOnPageFinishedListener(new InfoDetailFragment.ContentHeightListener() {
                    @Override
                    public void onHeightMeasured(int height) {
                        contentHeight = height;
                        restoreReadProgress();
                    }
                });
                fragment = infoDetailFragment;
                break;
            case 6:
                bundle.putInt("quiz_page_type", getIntent().getIntExtra("quiz_page_type", 1));
                bundle.putBoolean("fromStudyManifestOwner", fromStudyManifestOwner);
                ExaminationPaperFragment examinationPaperFragment = new ExaminationPaperFragment();
                examinationPaperFragment.setStudyListListener(() -> {
                    if (studyListWindow != null) {
                        studyListWindow.showWindow();
                    }
                });
                fragment = examinationPaperFragment;
                break;
        }
        return fragment;
    }


    private void addExtraView() {
        // GuideViews may return null; then nothing is added and onKeyDown skips the guide check.
        extraView = GuideViews.getResourceGuide(this);
        if (extraView != null) {
            detailRootView.addView(extraView);
        }
    }


    private void addStudyListWindow() {
        // Until this runs, studyListWindow is null and the study-list button and paper callback do
        // nothing.
        studyListWindow = new AddResourceToStudyListWindow(this);
        studyListWindow.attach(this, catalogDetail.getId(), resourceType);
        detailRootView.addView(studyListWindow);
    }

    public static Intent createIntent(Context context, String resourceId, String resourceTypeName, int type) {
        // Overload for callers that are not the study manifest owner.
        return createIntent(context, resourceId, resourceTypeName, type, false);
    }


    public static Intent createIntent(Context context, String resourceId, String resourceTypeName, int type, boolean fromStudyManifestOwner) {
        Intent intent = new Intent(context, DetailPageActivity.class);
        intent.putExtra("resourceId", resourceId);
        intent.putExtra("resourceTypeName", resourceTypeName);
        intent.putExtra("resourceType", type);
        intent.putExtra("fromStudyManifestOwner", fromStudyManifestOwner);
        return intent;
    }

    @Override
    public void setPresenter(CatalogPresenter presenter) {
    }

    @Override
    public String getShareTitle() {
        return resourceId;
    }

    @Override
    public void finish() {
        // Saving here means every exit path, including the title bar and back, records an
        // article's position.
        saveReadProgress();
        // Uses the resolved resource type. Examination papers finish with result
        // code 3003.
        boolean isExaminationPaper = resourceType == 6;
        if (isExaminationPaper) {
            setResult(3003);
        }
        super.finish();
    }

    @Override
    protected void onFirstLaunch() {
        super.onFirstLaunch();
        if (resourceType == 2) {
            ServiceManager.getService(StudyRecordManager.class).uploadIfDue();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initEvent must precede initData, as noted in initEvent. A guest user gets one evaluation
        // record per opening.
        setSwipeBackEnable(false);
        initEvent();
        initData();
        if (EvaluationHelper.isGuestUser()) {
            EvaluationHelper.addRecord();
        }
        // Registration lets DetailPageActivity_MessengerProxy deliver FeedbackEvent to onCollect;
        // onDestroy unregisters and releases the catalog tree filled in showCatalogDetail.
        EventBus.register(this, DetailPageActivity.class);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.unregister(this, DetailPageActivity.class);
        CatalogTreeManager.getInstance().release();
    }

    @Override
    public void showShareInfo(GetShareInfoResponse getShareInfoResponse) {
        // Share is re-enabled and progress hidden before the null check, so a failed load still
        // leaves the button usable.
        shareButton.setClickable(true);
        showProgress(false);
        if (getShareInfoResponse == null) {
            return;
        }
        ShareDialog.newBottomShareDialog(this, getShareInfoResponse, new ShareDialog.ShareActionListener() {
            // Social share and the first and third helper actions log share events with the
            // targets wx, qq and moments; copying the link and the second helper log nothing.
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
    public void showShareError(String error) {
        // Resets the shared catalog tree, stores the error text through setKeyword and switches
        // the page to the error state via refresh.
        CatalogTreeManager.getInstance().release();
        CatalogTreeManager.getInstance().setKeyword(error);
        refresh();
    }

    private void shareTo(String target) {

        // Builds a Share feedback event keyed by page name, type name and resource id, sets the
        // target, and passes it to CrashLogger.release.
        BiEventBuilder builder = PageTracker.getInstance().buildFeedbackEvent(getFragmentKey(resourceType), "Share", getTypeName(resourceType),resourceId);
        builder.setTarget(target);
        CrashLogger.release(builder);
    }

    @Override
    public void onBackPressed() {
        // If the content fragment is a TrackedFragment whose isReady is true, the back press is
        // consumed here; otherwise the default handling runs and ends in finish.
        Fragment fragment = getSupportFragmentManager().findFragmentById(2131296778);
        if (fragment instanceof TrackedFragment) {
            boolean interceptable = ((TrackedFragment) fragment).isReady();
            if (interceptable) {
                return;
            }
        }
        super.onBackPressed();
    }

    public void onCollect(FeedbackEvent event) {
        event.getFeedbackRequest();
        throw null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first dismisses a visible guide, then a showing study-list window, and falls
        // through to the default handling only when neither is up.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (extraView != null && extraView.getVisibility() == View.VISIBLE) {
                GuideViews.dismissGuide(extraView, 2);
                return true;
            } else if (studyListWindow != null && studyListWindow.isShowing()) {
                studyListWindow.handleBack();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void refresh() {
        if (recommendContainer != null) {
            recommendContainer.setVisibility(View.GONE);
        }
        feedBackView.setVisibility(View.GONE);
        shareButton.setVisibility(View.GONE);
        studyListButton.setVisibility(View.GONE);
        // The error component is built in root once and reused; a network error and an empty
        // result show different states.
        if (errorMsgComponent == null) {
            errorMsgComponent = new ErrorMsgComponent(this, root);
        }
        if (isNetworkError()) {
            errorMsgComponent.onNetError();
        } else {
            errorMsgComponent.onNoData(getString(2131755651));
        }
    }

    @Override
    public String getPageName() {
        return getIntent().getStringExtra("resourceId");
    }

    public void showProgress(boolean show) {
        if (show) {
            // The dialog is created on first use and reshown later; hiding before it exists does
            // nothing.
            if (progressDialog == null) {
                progressDialog = CustomDialogUtils.showProgressDialog(this);
            } else {
                progressDialog.show();
            }
        } else {
            if (progressDialog != null) {
                progressDialog.dismissSafety();
            }
        }
    }


}
