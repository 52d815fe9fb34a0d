/*
 * Study screen for one course, driven by CourseDetailManager. onCreate registers this activity as
 * a listener and starts a load from the cached request. The manager then calls onDone, which picks
 * a layout from the response type: 12 with a detail URL gets a web fragment under a moved title
 * bar. 11 with a non-empty resource tree gets the course header, last-study card, tree fragment,
 * guide overlay and study-list window. Other cases show an error or no-data view. The continue
 * button plays the last video with request code 43, and a successful result refreshes the card and
 * is passed on to the tree fragment.
 */
package elearning.qsxt.course.boutique.bcourse;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentTransaction;

import com.obrario.libcommon.fragments.BaseFragment;
import com.obrario.libcommon.netbroadcast.NetReceiver;
import com.obrario.libcommon.utils.DateUtil;
import com.obrario.libcommon.utils.ListUtil;
import com.obrario.libcommon.utils.ToastUtil;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import elearning.CApplication;
import elearning.SchedulerHelper;
import elearning.api.ElearningRemoteApi;
import elearning.bean.request.CourseDetailRequest;
import elearning.bean.request.GetShareInfoRequest;
import elearning.bean.response.CourseDetailResponse;
import elearning.bean.response.ErrorResponse;
import elearning.bean.response.GetClassDetailResponse;
import elearning.bean.response.GetShareInfoResponse;
import elearning.bean.response.NetworkCourseResTree;
import com.obrario.libcommon.R;
import com.obrario.libbase.bll.ServiceManager;
import elearning.qsxt.common.customtitlebar.CustomTitleBar;
import elearning.qsxt.common.framwork.activity.BasicActivity;
import elearning.qsxt.common.callback.DoneCallback;
import elearning.qsxt.course.boutique.bcourse.frag.BCourseTreeFrag;
import elearning.qsxt.course.boutique.bcourse.frag.BCourseWebViewFrag;
import elearning.qsxt.course.boutique.netcourse.NetVideoPlayActivity;
import elearning.qsxt.course.boutique.netcourse.progress.NetworkCourseProgress;
import elearning.qsxt.course.coursecommon.model.CourseClassManager;
import elearning.qsxt.course.coursecommon.model.CourseDetailManager;
import elearning.qsxt.discover.view.AddResourceToStudyListWindow;
import elearning.qsxt.discover.view.ShareDialog;
import elearning.qsxt.mine.download2.DownloadWifiSettings;
import elearning.qsxt.question.view.ItemViewFactory;
import elearning.qsxt.ui.list.GuideViews;
import elearning.qsxt.utils.LocalCacheUtils;
import elearning.qsxt.utils.ErrorDispatcher;
import elearning.qsxt.utils.filetype.MobileDataHelper;
import elearning.qsxt.utils.view.listpage.errmsg.ErrorMsgComponent;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class BCourseStudyActivity extends BasicActivity implements DoneCallback {

    /**
     * The non-private view fields are filled by BCourseStudyActivity_ViewBinding.
     */
    CoordinatorLayout coordinatorLayout;

    RelativeLayout courseRootView;

    Toolbar toolbar;
    View statusBarCoverView;

    CustomTitleBar titleBar;

    LinearLayout bCourseTreeHead;

    TextView courseLength;

    RelativeLayout cardView;

    View nonCardDivideLine;

    TextView lastVideoStudy;

    TextView lastStudyTime;

    TextView courseNameView;

    TextView continueStudyBtn;

    /**
     * Replaced on every onDone. It stays null until the manager has delivered a result.
     */
    private CourseDetailResponse courseDetailResponse;

    private ErrorMsgComponent errorMsgComponent;

    /**
     * The fragment added in onDone. Back handling and onActivityResult choose their behaviour by
     * its type.
     */
    private BaseFragment currentFragment;

    /**
     * The progress entry shown on the continue card. onclick uses it to find the video to play.
     */
    private NetworkCourseProgress.VideoProgress lastStudyRecord;

    private AddResourceToStudyListWindow studyListWindow;

    /**
     * Read from the local cache in loadCourseDetail. restructureLayoutForWeb takes the class name
     * from it, and requestShareInfo takes the school id.
     */
    private CourseDetailRequest courseDetailRequest;

    /**
     * Set only for type 11 courses. It is the key for every NetworkCourseProgress.getInstance
     * call.
     */
    private String courseId;
    /**
     * Taken from the current class in addStudyListWindow and sent as the share content id. It
     * stays unchanged if there is no current class.
     */
    private String catalogId;
    private View studyCardOverlayView;
    private ImageView searchIconView;
    private ImageView downloadIconView;

    @Override
    public void onDone() {
        hideProgress();

        // Clears the progress and error views of a previous attempt, such as a retry, before the
        // new result is shown.
        hideErrorView();

        courseDetailResponse = CourseDetailManager.getInstance().getCourseDetail();

        if (courseDetailResponse == null) {
            showErrorState();
            return;
        }

        // A type 12 course is shown as a web page and a type 11 course as a resource tree. Any
        // other type is treated as an error.
        if (courseDetailResponse.getType() == 12) {
            if (!TextUtils.isEmpty(courseDetailResponse.getCourseDetailUrl())) {
                restructureLayoutForWeb();
                currentFragment = new BCourseWebViewFrag();
                switchFragment(currentFragment);
            } else {
                showNoCourseData();
            }
        } else if (courseDetailResponse.getType() == 11) {
            if (!ListUtil.isEmpty(courseDetailResponse.getNetworkCourseResTree())) {
                // courseId must be set before bindCourseInfo, because refreshLastStudyCard keys
                // the progress lookup on it.
                courseId = courseDetailResponse.getId();
                bindCourseInfo();

                // The header scrolls only when the tree has more than one top-level entry. A size
                // of 1 gives the fixed layout.
                setupScrollLayout(courseDetailResponse.getNetworkCourseResTree().size() != 1);
                currentFragment = new BCourseTreeFrag();
                switchFragment(currentFragment);

                // Added after the fragment, so the guide and study-list views come later in
                // courseRootView and are drawn above the content.
                addOverlayView();
                addStudyListWindow();
            } else {
                showNoCourseData();
            }
        } else {
            showErrorState();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Requests started from a fragment arrive with the fragment's index in the high 16 bits.
        // Masking keeps the low 16, so 65579 (0x1002B) becomes 43.
        if (requestCode > 65536) {
            requestCode = requestCode & 0xFFFF;
        }

        if (currentFragment instanceof BCourseTreeFrag) {
            // Only a successful return from playVideo refreshes the card and forwards the result
            // to the tree fragment.
            if (requestCode == 43 && resultCode == Activity.RESULT_OK) {
                refreshLastStudyCard();
                ((BCourseTreeFrag) currentFragment).dispatchActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The web view's history is used up first. Only then does back leave the activity.
        if (tryGoBackInWeb()) {
            return;
        }
        super.onBackPressed();
    }

    /**
     * Returns true only when the web fragment had a page to go back to and went back.
     */
    private boolean tryGoBackInWeb() {
        if (currentFragment instanceof BCourseWebViewFrag) {
            if (((BCourseWebViewFrag) currentFragment).canGoBackInWeb()) {
                ((BCourseWebViewFrag) currentFragment).goBackInWeb();
                return true;
            }
        }

        return false;
    }

    private void hideErrorView() {
        errorMsgComponent.hideError();
    }

    /**
     * Left empty: the title bar is set up in onDone's branches, by setupScrollLayout or
     * restructureLayoutForWeb.
     */
    @Override
    protected void initTitleBar() {

    }

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_bcourse_study;
    }

    private void addStudyListWindow() {
        GetClassDetailResponse currentClass = CourseClassManager.getInstance().getCurrentClass();
        if (currentClass != null) {
            catalogId = currentClass.getCatalogId();
        }

        studyListWindow = new AddResourceToStudyListWindow(this);
        studyListWindow.attach(this, catalogId, 8);
        courseRootView.addView(studyListWindow);
    }

    private void refreshLastStudyCard() {
        // Reloads progress from the latest response before reading it, so the card reflects what
        // the player just saved.
        NetworkCourseProgress.getInstance(courseId).loadCourse(courseDetailResponse);
        lastStudyRecord = NetworkCourseProgress.getInstance(courseId).getCurrentProgress();
        // The card shows only when there is a record, it is marked last, and its video is still in
        // the tree. Otherwise the divider line takes its place.
        if (lastStudyRecord != null && lastStudyRecord.isLast()) {
            NetworkCourseResTree.Video video = NetworkCourseProgress.getInstance(courseId).getVideo(lastStudyRecord.getId());
            if (video != null) {
                cardView.setVisibility(View.VISIBLE);
                nonCardDivideLine.setVisibility(View.GONE);
                lastVideoStudy.setText(video.getName());
                lastStudyTime.setText(getString(R.string.last_stay_time, DateUtil.transSecond2HMS((int) lastStudyRecord.getDuring())));
            } else {
                cardView.setVisibility(View.GONE);
                nonCardDivideLine.setVisibility(View.VISIBLE);
            }
        } else {
            cardView.setVisibility(View.GONE);
            nonCardDivideLine.setVisibility(View.VISIBLE);
        }
    }

    private void addOverlayView() {
        studyCardOverlayView = GuideViews.getResourceGuide(this);

        if (studyCardOverlayView != null) {
            courseRootView.addView(studyCardOverlayView);
        }
    }

    private void bindCourseInfo() {
        courseNameView.setText(courseDetailResponse.getName());

        // The duration is in milliseconds and is divided by 1000 before formatting. For example,
        // 5400000 becomes 5400 seconds. A zero duration hides the label.
        if (courseDetailResponse.getDuration().longValue() != 0) {
            courseLength.setVisibility(View.VISIBLE);
            courseLength.setText(getString(R.string.course_study_time,
                    DateUtil.transSecond2HMS((int) (courseDetailResponse.getDuration() / 1000))));
        } else {
            courseLength.setVisibility(View.GONE);
        }

        bCourseTreeHead.setVisibility(View.VISIBLE);

        refreshLastStudyCard();

    }

    private void loadCourseDetail() {
        showProgressDialog();

        courseDetailRequest = LocalCacheUtils.getCourseDetailRequest();

        // Without a cached request no load is started and the no-data view shows at once.
        // Otherwise the result arrives later through onDone.
        if (courseDetailRequest != null) {
            CourseDetailManager.getInstance().loadCourseDetail(courseDetailRequest);
        } else {
            hideProgress();
            showNoCourseData();
        }

    }

    private void onSearchClick() {
        if (studyListWindow != null) {
            studyListWindow.openWindow();
        }
    }

    private void setupTitleBarMenu() {
        titleBar.setOptionMenu(ItemViewFactory.inflateHeaderView(this));

        searchIconView = titleBar.findViewById(R.id.action_search);
        // The action_share view is stored in downloadIconView, and its click starts the share-info
        // request.
        downloadIconView = titleBar.findViewById(R.id.action_share);

        searchIconView.setOnClickListener(v -> onSearchClick());
        downloadIconView.setOnClickListener(v -> onDownloadIconClick());
    }

    private void onDownloadIconClick() {
        showProgressDialog();
        requestShareInfo();
    }

    /**
     * Moves the title bar from the toolbar to the root, drops the coordinator layout, and
     * re-parents course_content directly below the title bar at full size. It runs before
     * switchFragment, so the web fragment lands in the moved container.
     */
    private void restructureLayoutForWeb() {
        titleBar.setTitle(courseDetailRequest.getClassName());
        toolbar.removeView(titleBar);
        courseRootView.addView(titleBar);
        LinearLayout content = findViewById(R.id.course_content);

        coordinatorLayout.removeView(content);
        courseRootView.removeView(coordinatorLayout);
        courseRootView.addView(content);

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) content.getLayoutParams();
        params.addRule(RelativeLayout.BELOW, R.id.titleBar);
        params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        params.height = RelativeLayout.LayoutParams.MATCH_PARENT;
    }

    private void requestShareInfo() {
        GetShareInfoRequest shareInfoRequest = new GetShareInfoRequest();
        shareInfoRequest.setContentId(catalogId);
        shareInfoRequest.setSchoolId(courseDetailRequest.getSchoolId());
        shareInfoRequest.setContentType(18);

        ServiceManager.getService(ElearningRemoteApi.class)
                .getShareInfo(shareInfoRequest)
                .subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((result) -> {
                    hideProgress();
                    // A dialog opens only when the call succeeds with data. Any other reply, or an
                    // error, ends in the same error toast.
                    if (result.isOk() && result.getData() != null) {
                        showShareDialog(result.getData());
                    } else {
                        hideProgress();
                        showToast(CApplication.getAppContext().getString(R.string.show_error));
                    }
                }, (error) -> {
                    hideProgress();
                    showToast(CApplication.getAppContext().getString(R.string.show_error));
                });
    }

    private void showErrorState() {
        ErrorResponse errorResponse = CourseDetailManager.getInstance().getError();
        // When the manager holds no error, the type depends on connectivity: NET_ERROR when
        // offline, API_ERROR otherwise.
        if (errorResponse == null) {
            errorResponse = new ErrorResponse()
                    .erroType(isNetworkError() ? ErrorResponse.ErrorType.NET_ERROR : ErrorResponse.ErrorType.API_ERROR);
        }

        ErrorDispatcher.dispatch(this, errorMsgComponent, errorResponse.showType(ErrorResponse.ShowType.VIEW));
        errorMsgComponent.setErrorVisible(true);
    }

    private void switchFragment(BaseFragment fragment) {
        FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();

        // Adds the fragment to the course_content container; nothing already there is removed.
        transaction.add(R.id.course_content, fragment);

        transaction.commit();
    }

    private void showShareDialog(GetShareInfoResponse data) {
        hideProgress();
        ShareDialog.newBottomShareDialog(this, data)
                .show(getSupportFragmentManager(), getSupportFragmentManager().getClass().getName());
    }

    private void initEvent() {
        // The title bar's item click works like back in the web case, then closes the screen.
        titleBar.setOnItemClickListener(() -> {
            if (tryGoBackInWeb()) return;
            finish();
        });
    }

    private void initView() {
        errorMsgComponent = new ErrorMsgComponent(this, courseRootView);
        // Retry reloads through the manager, so the outcome comes back through onDone again.
        errorMsgComponent.setRetryListener(() -> {
            showProgressDialog();
            CourseDetailManager.getInstance().reload();
        });

        continueStudyBtn.setText(getString(R.string.continnue_study));
    }

    private void setupScrollLayout(boolean scrollable) {
        titleBar.setTitle(getString(R.string.study_resource));

        setupTitleBarMenu();

        // Scrollable: the toolbar is pinned while the header collapses. Fixed: the header gets a
        // plain scroll flag, the title bar moves out of the hidden toolbar into the root, and the
        // status-bar cover is shown.
        if (scrollable) {
            CollapsingToolbarLayout.LayoutParams params = (CollapsingToolbarLayout.LayoutParams) toolbar.getLayoutParams();
            params.setCollapseMode(CollapsingToolbarLayout.LayoutParams.COLLAPSE_MODE_PIN);
            toolbar.setVisibility(View.VISIBLE);
        } else {
            AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) findViewById(R.id.ctl_collapse_head).getLayoutParams();
            params.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL);

            toolbar.removeView(titleBar);
            toolbar.setVisibility(View.GONE);
            courseRootView.addView(titleBar);
            statusBarCoverView.setVisibility(View.VISIBLE);
        }
    }

    public void showNoCourseData() {
        ErrorResponse emptyCourseErrorResponse = new ErrorResponse()
                .erroType(ErrorResponse.ErrorType.NO_DATA)
                .showType(ErrorResponse.ShowType.VIEW);
        ErrorDispatcher.dispatch(this, errorMsgComponent, emptyCourseErrorResponse);
        errorMsgComponent.setErrorVisible(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before loadCourseDetail so the manager's onDone can't fire before this
        // listener is in place. It is removed in onDestroy.
        CourseDetailManager.getInstance().addListener(this);
        initView();
        loadCourseDetail();
        initEvent();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        CourseDetailManager.getInstance().removeListener(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is taken first by the guide overlay and then by an open study-list window. Only if
        // neither consumes it does it reach super, and from there onBackPressed and the web
        // history.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // first check study card guide
            if (studyCardOverlayView != null && studyCardOverlayView.getVisibility() == View.VISIBLE) {
                GuideViews.dismissGuide(studyCardOverlayView, 2);
                return true;
            }

            // then check study list window
            if (studyListWindow != null && studyListWindow.isShowing()) {
                studyListWindow.handleBack();
                return true;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    public void onclick(View view) {
        int id = view.getId();
        if (id == R.id.btn_continue_study) {
            // Nothing happens when there is no last record.
            if (lastStudyRecord != null) {
                NetworkCourseResTree.Video video = NetworkCourseProgress.getInstance(courseId).getVideo(lastStudyRecord.getId());
                if (video == null) {
                    showToast(getString(R.string.resource_not_found));
                    return;
                }
                // Each failed check (missing video, no network) shows a toast and plays nothing.
                if (isNetworkError()) {
                    ToastUtil.toast(CApplication.getAppContext(), getString(R.string.network_error));
                    return;
                }

                // On mobile data with the wifi-only setting on, playback waits for the user's
                // confirmation.
                if (NetReceiver.isMobile(CApplication.getAppContext()) && DownloadWifiSettings.getInstance().isDownloadOnlyWifi()) {
                    MobileDataHelper.confirmDownload(this, () -> playVideo(video));
                } else {
                    playVideo(video);
                }
            }
        }
    }

    private void playVideo(NetworkCourseResTree.Video video) {
        Intent intent = new Intent(this, NetVideoPlayActivity.class);
        intent.putExtra("courseId", courseId);
        intent.putExtra("videoId", video.getId());
        intent.putExtra("studyRecordContentType", 41);
        intent.putExtra("videoCategoryIndex", NetworkCourseProgress.getInstance(courseId).indexOfVideo(video.getId()));
        // Request code 43 is the one onActivityResult checks to refresh the card.
        startActivityForResult(intent, 43);
    }
}
