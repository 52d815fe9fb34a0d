/*
 * Shows a course's catalog and lets the learner resume the last video watched. onCreate reads the
 * course id from the intent and asks the presenter to load the catalog. The presenter calls back
 * showCatalogDetail, which loads the shared per-course NetworkCourseProgress and then fills the
 * header, the resume card and one pager tab per top-level catalog node. The resume button and the
 * return from the video screen (request code 43) both read that same progress object. onStart and
 * onStop start, end or report the study timer and save progress, but only once a catalog has
 * loaded.
 */
package elearning.qsxt.course.boutique.netcourse.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.obrario.libcommon.netbroadcast.NetReceiver;
import com.obrario.libcommon.utils.DateUtil;
import com.obrario.libcommon.utils.ListUtil;
import com.obrario.libcommon.utils.ToastUtil;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import elearning.bean.response.CatalogDetailResponse;
import elearning.bean.response.GetShareInfoResponse;
import elearning.bean.response.NetworkCourseResTree;
import elearning.disposable.R;
import elearning.qsxt.adapter.TabTitleAdapter;
import elearning.qsxt.common.analytics.PageRegistry;
import elearning.qsxt.common.analytics.PageTracker;
import elearning.qsxt.common.analytics.SimplePageSource;
import elearning.qsxt.common.tabindicator.ImageTabIndicator;
import elearning.qsxt.common.titlebar.TitleBar;
import elearning.qsxt.common.titlebar.TitleBarStyle;
import elearning.qsxt.course.boutique.netcourse.NetVideoPlayActivity;
import elearning.qsxt.course.boutique.netcourse.adapter.CategoryPagerAdapter;
import elearning.qsxt.course.boutique.netcourse.contract.CategoryPresenter;
import elearning.qsxt.course.boutique.netcourse.contract.CategoryView2;
import elearning.qsxt.course.boutique.netcourse.progress.NetworkCourseProgress;
import elearning.qsxt.course.boutique.netcourse.presenter.NetCourseLearnPresenter;
import elearning.qsxt.course.boutique.qsdx.activity.MVPBaseActivity;
import elearning.qsxt.course.model.CourseTab;
import elearning.qsxt.course.train.view.CustomViewPager;
import elearning.qsxt.discover.view.NetCourseFeedBackView;
import elearning.qsxt.discover.view.ShareDialog;
import elearning.qsxt.mine.download2.DownloadWifiSettings;
import elearning.qsxt.utils.CourseStudyTimer;
import elearning.qsxt.utils.callback.ConfirmListener;
import elearning.qsxt.utils.filetype.MobileDataHelper;
import elearning.qsxt.utils.view.tree.base.node.TreeNode2;
import elearning.qsxt.utils.view.listpage.errmsg.ErrorMsgComponent;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

/**
 * 网络课学习界面
 */
public class NetCourseLearnActivity extends MVPBaseActivity<CategoryView2, NetCourseLearnPresenter>
        implements CategoryView2 {
    /**
     * View fields that the binding class below fills at creation and sets back to null in its
     * unbind.
     */
    AppBarLayout mAppBarLayout;
    Toolbar toolbar;
    CustomViewPager viewPager;
    TextView courseNameView;
    TextView courseDuringView;
    RelativeLayout courseRootView;
    MagicIndicator mMagicIndicator;
    RelativeLayout cardView;
    TextView lastVideoStudy;
    TextView lastStudyTime;
    TextView tabNameView;
    View nonCardDivideLine;
    View indicatorDivideLine;
    NetCourseFeedBackView mNetCourseFeedBackView;
    TextView continueStudyBtn;

    /**
     * Built in initView once the catalog nodes are known, and set on viewPager there.
     */
    private CategoryPagerAdapter pagerAdapter;

    /**
     * Read from the "courseId" intent extra; it is also the key passed to every
     * NetworkCourseProgress.getInstance call here.
     */
    private String courseId;
    private String courseName;
    /**
     * Course length from the catalog; showCourseHeader divides it by 1000 before formatting, so
     * 90000 is shown as 90 seconds.
     */
    private Integer courseDuration;

    private ErrorMsgComponent errorComponent;
    /**
     * Set by showLastStudyRecord; onclick does nothing while it is still null.
     */
    private NetworkCourseProgress.VideoProgress lastStudyRecord;
    private CatalogDetailResponse catalogDetail;

    /**
     * Top-level catalog nodes, one per tab, refilled by initView and handed to the pager adapter.
     */
    private List<TreeNode2<NetworkCourseResTree>> videoTreeList = new ArrayList<>();
    /**
     * buildCatalogTabs only appends to this list; its size decides the offscreen limit, the
     * divider, the toolbar and which tab widget is shown.
     */
    private List<CourseTab> tabItems = new ArrayList<>();

    //数据是否加载完毕
    private boolean dataLoaded = false;

    /**
     * Left empty: the presenter is created in initPresenter instead.
     */
    @Override
    public void setPresenter(CategoryPresenter presenter) {
    }

    @Override
    public void showErrorMessage(String message) {
        // Presenter errors replace the page content with the error component's no-data state and
        // message.
        errorComponent.onNoData(message);
    }

    @Override
    protected void initPresenter() {
        presenter = new NetCourseLearnPresenter();

    }

    /**
     * Order matters: the catalog is loaded into NetworkCourseProgress and dataLoaded is set before
     * showLastStudyRecord and initView. Both read from that progress object, and
     * showLastStudyRecord returns early while dataLoaded is false.
     */
    @Override
    public void showCatalogDetail(CatalogDetailResponse response) {
        courseName = response.getName();
        courseDuration = response.getDuration();
        errorComponent.hideLoading();
        catalogDetail = response;
        NetworkCourseProgress.getInstance(courseId).loadCatalog(catalogDetail);
        dataLoaded = true;

        mNetCourseFeedBackView.bindData(response, 14);
        // Tags feedback with this page's registry name, the catalog id and the type "course".
        mNetCourseFeedBackView.setCourseInfo(PageRegistry.getPageName(NetCourseLearnActivity.class.getName()),
                catalogDetail.getId(), "course");

        showLastStudyRecord();
        initView();
        // The timer starts here because the first onStart ran before catalogDetail existed and so
        // skipped it.
        if (catalogDetail != null) {
            CourseStudyTimer.startCourse(courseId, PageRegistry.getPageName(NetCourseLearnActivity.class.getName()),
                    catalogDetail.getPrimaryCategory(), catalogDetail.getSecondCategory());
        }
    }

    /**
     * Reads the current progress for this course and toggles the resume card against its divider
     * line; before a catalog has loaded there is no progress to read, so it returns at once.
     */
    private void showLastStudyRecord() {
        if (!dataLoaded) {
            return;
        }
        lastStudyRecord = NetworkCourseProgress.getInstance(courseId).getCurrentProgress();
        // The card shows only when the record is marked as the last one; if its id no longer
        // resolves to a video, the card's visibility is left as it was.
        if (lastStudyRecord != null && lastStudyRecord.isLast()) {
            NetworkCourseResTree.Video video = NetworkCourseProgress.getInstance(courseId).getVideo(lastStudyRecord.getId());
            if (video != null) {
                cardView.setVisibility(View.VISIBLE);
                nonCardDivideLine.setVisibility(View.GONE);
                lastVideoStudy.setText(video.getName());
                // The recorded position is cast to int seconds before it is formatted into the
                // label.
                lastStudyTime.setText(getString(2131756134, DateUtil.transSecond2HMS((int) lastStudyRecord.getDuring())));
            }
        } else {
            cardView.setVisibility(View.GONE);
            nonCardDivideLine.setVisibility(View.VISIBLE);
        }
    }

    private void showCourseHeader() {
        courseNameView.setText(courseName);
        // A zero duration hides the duration line instead of showing a zero time.
        if (courseDuration != 0) {
            courseDuringView.setVisibility(View.VISIBLE);
            courseDuringView.setText(getString(2131755493, DateUtil.transSecond2HMS(courseDuration / 1000)));
        } else {
            courseDuringView.setVisibility(View.GONE);
        }
        continueStudyBtn.setText(getString(2131755461));
    }

    /**
     * Shows the toolbar pinned in the collapsing layout, or hides it after moving the title bar
     * out of it.
     */
    private void setToolbarVisible(boolean visible) {
        if (visible) {
            ((CollapsingToolbarLayout.LayoutParams) toolbar.getLayoutParams()).setCollapseMode(1);
            toolbar.setVisibility(View.VISIBLE);
        } else {
            // The title bar is moved into the root layout so it stays on screen once the toolbar
            // is gone.
            toolbar.removeView(titleBar);
            toolbar.setVisibility(View.GONE);
            courseRootView.addView(titleBar);
        }
    }

    /**
     * Makes one tab per top-level node, indexed from 0 and named from the node's data. With
     * exactly one tab the indicator is hidden and a plain label shows that name; with any other
     * count a navigator with adjust mode and an image indicator is installed.
     */
    private void buildCatalogTabs() {
        if (!ListUtil.isEmpty(videoTreeList)) {
            for (int i = 0; i < videoTreeList.size(); i++) {
                tabItems.add(new CourseTab(i, videoTreeList.get(i).getData().getName()));
            }
        }

        // Keeps every tab's page alive; with 3 tabs the limit is 3.
        viewPager.setOffscreenPageLimit(tabItems.size());
        indicatorDivideLine.setVisibility(tabItems.size() > 1 ? View.VISIBLE : View.GONE);
        // Only a single tab hides the toolbar; zero or several tabs keep it.
        setToolbarVisible(tabItems.size() != 1);
        if (tabItems.size() == 1) {
            mMagicIndicator.setVisibility(View.GONE);
            tabNameView.setText(tabItems.get(0).getName());
            viewPager.setCurrentItem(0);
        } else {
            tabNameView.setVisibility(View.GONE);
            TabTitleAdapter tabAdapter = new TabTitleAdapter(tabItems) {
                @Override
                public void onTabSelected(int index) {
                    // Tapping a tab pages the pager; the other direction, swipes moving the
                    // highlight, comes from ViewPagerHelper.bind in initView.
                    viewPager.setCurrentItem(index);
                }

                @Override
                public IPagerIndicator getIndicator(Context context) {
                    ImageTabIndicator indicator = new ImageTabIndicator(context);
                    // The indicator image is sized from 30dp and 5dp, converted to pixels for this
                    // context.
                    indicator.setIndicatorBitmap(BitmapFactory.decodeResource(getResources(), 2131689477),
                            UIUtil.dip2px(context, 30.0),
                            UIUtil.dip2px(context, 5.0));
                    return indicator;
                }
            };

            CommonNavigator navigator = new CommonNavigator(this);
            navigator.setAdjustMode(true);
            navigator.setAdapter(tabAdapter);
            mMagicIndicator.setNavigator(navigator);
        }
    }

    /**
     * Without a course id the loading state is skipped and the no-data message shows; otherwise
     * the result arrives later through the view callbacks such as showCatalogDetail.
     */
    private void initData() {
        courseId = getIntent().getStringExtra("courseId");
        if (!TextUtils.isEmpty(courseId)) {
            errorComponent.showLoading();
            presenter.loadCatalog(courseId);
        } else {
            errorComponent.onNoData(getString(2131756583));
        }
    }

    /**
     * Needs courseId, catalogDetail and the loaded progress, so it is only called from
     * showCatalogDetail. Tabs are built before the adapter so that tabs and pages come from the
     * same node list; page_type defaults to 1 and is passed on to the pages.
     */
    private void initView() {
        showCourseHeader();
        List<TreeNode2<NetworkCourseResTree>> list = NetworkCourseProgress.getInstance(courseId).getCatalogNodes();
        // Clearing first means a repeat load replaces the nodes instead of appending to them.
        videoTreeList.clear();
        videoTreeList.addAll(list);
        buildCatalogTabs();
        int pageType = getIntent().getIntExtra("page_type", 1);
        pagerAdapter = new CategoryPagerAdapter(getSupportFragmentManager(), courseId, courseName,
                videoTreeList, catalogDetail.getPrimaryCategory(), catalogDetail.getSecondCategory(), pageType);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCanScroll(true);
        ViewPagerHelper.bind(mMagicIndicator, viewPager);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A code above 0x10000 keeps only its low 16 bits, e.g. 0x1002B becomes 0x2B, which is 43,
        // so a video played from a child fragment still refreshes the card below.
        if (requestCode > 0x10000) {
            //ChildFragment的requestCode在左移16位，取低16位
            requestCode &= 0xffff;
        } else {
            // Only codes at or below 0x10000 are forwarded to every attached fragment.
            for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }

        // Refreshes the resume card when the video screen started by startVideoActivity returns
        // OK.
        if (requestCode == 43 && resultCode == RESULT_OK) {//播放视频后返回
            showLastStudyRecord();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarColor(Color.WHITE);
        // Must exist before initData, which at once shows either loading or the no-data message
        // through it.
        errorComponent = new ErrorMsgComponent(this, courseRootView);
        initData();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Skipped on the first start because the catalog has not loaded yet; showCatalogDetail
        // starts the timer then.
        if (!TextUtils.isEmpty(courseId) && catalogDetail != null) {
            CourseStudyTimer.startCourse(courseId, PageRegistry.getPageName(NetCourseLearnActivity.class.getName()),
                    catalogDetail.getPrimaryCategory(), catalogDetail.getSecondCategory());
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (!TextUtils.isEmpty(courseId) && catalogDetail != null) {
            // Leaving for good ends the timer, while merely being hidden reports a page stay with
            // the course as source; progress is saved in both cases.
            if (isFinishing()) {
                CourseStudyTimer.endCourse(courseId, PageRegistry.getPageName(NetCourseLearnActivity.class.getName()),
                        catalogDetail.getPrimaryCategory(), catalogDetail.getSecondCategory());
            } else {
                PageTracker.getInstance().reportStayWithExtras(PageRegistry.getPageName(NetCourseLearnActivity.class.getName()),
                        new SimplePageSource(courseId, "qsdxNetCourse"),
                        catalogDetail.getPrimaryCategory(), catalogDetail.getSecondCategory());
            }
            NetworkCourseProgress.getInstance(courseId).saveProgress();
        }
    }

    /**
     * Resumes the last video. A missing record returns silently, an unknown video and a network
     * error each show a toast, and only then does playback start.
     */
    public void onclick(View view) {
        if (view.getId() == R.id.continue_study) {
            if (lastStudyRecord == null) {
                return;
            }
            final NetworkCourseResTree.Video video = NetworkCourseProgress.getInstance(courseId).getVideo(lastStudyRecord.getId());
            if (video == null) {
                showToast(getString(2131755651));
                return;
            }
            if (isNetworkError()) {
                ToastUtil.toast(this, getString(2131756582));
                return;
            }
            // On mobile data with the Wi-Fi-only setting on, playback waits for the user to
            // confirm; otherwise it starts at once.
            if (NetReceiver.isMobile(this) && DownloadWifiSettings.getInstance().isDownloadOnlyWifi()) {
                MobileDataHelper.confirmDownload(this, new ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        startVideoActivity(video);
                    }
                });
            } else {
                startVideoActivity(video);
            }
        }
    }

    @Override
    public void showTipMessage(String message) {
        // Hides any share progress dialog before showing the message.
        hideProgress();
        showToast(message);
    }

    @Override
    protected int getContentViewResId() {
        return 2131492910;
    }

    @Override
    protected String getTitleBarTitle() {
        return getString(2131756136);
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        TitleBarStyle style = new TitleBarStyle(getString(2131756136));
        style.rightType = 25;
        titleBar.setStyle(style);
        titleBar.setElementPressedListener(new TitleBar.ElementListener() {
            @Override
            public void onLeftClick() {
                // The caller receives result code 3005 when the title-bar back is pressed.
                setResult(3005);
                NetCourseLearnActivity.this.finish();
            }

            @Override
            public void onRightClick() {
                // The dialog is dismissed by hideProgress in showShareInfo or showTipMessage.
                showProgressDialog();
                presenter.loadShareInfo(courseId);
            }

            @Override
            public void onSearchTextChanged() {

            }

            @Override
            public void onBackClick() {

            }
        });
    }


    @Override
    public void showShareInfo(GetShareInfoResponse response) {
        hideProgress();
        // With a null response, nothing is shown after hideProgress().
        if (response == null) {
            return;
        }
        // The bottom share dialog is tagged with the fragment manager's class name.
        ShareDialog.newBottomShareDialog(this, response).show(getSupportFragmentManager(), getSupportFragmentManager().getClass().getName());
    }

    /**
     * Passes the course, the video and its index in the progress catalog, plus page_type and both
     * categories; request code 43 is the one onActivityResult checks to refresh the resume card.
     */
    private void startVideoActivity(NetworkCourseResTree.Video video) {
        Intent intent = new Intent(this, NetVideoPlayActivity.class);
        intent.putExtra("courseId", courseId);
        intent.putExtra("videoId", video.getId());
        intent.putExtra("videoCategoryIndex", NetworkCourseProgress.getInstance(courseId).indexOfVideo(video.getId()));
        intent.putExtra("page_type", getIntent().getIntExtra("page_type", 1));
        intent.putExtra("primaryCategory", catalogDetail.getPrimaryCategory());
        intent.putExtra("secondCategory", catalogDetail.getSecondCategory());
        startActivityForResult(intent, 43);
    }
}
