package elearning.qsxt.mine;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.bumptech.glide.Glide;
import com.obrario.libcommon.dialog.ProgressDialog;
import com.obrario.libcommon.utils.ListUtil;
import com.obrario.libcommon.utils.ToastUtil;
import com.obrario.libcommon.view.refresh.utils.DensityUtil;
import com.google.android.material.appbar.AppBarLayout;
import com.obrario.libbase.bll.ServiceManager;

import elearning.CApplication;
import elearning.SchedulerHelper;
import elearning.api.ElearningRemoteApi;
import elearning.bean.request.VideoScheduleSearchRequest;
import elearning.bean.response.CollectionGetStatusResponse;
import elearning.bean.response.GetUserInfoResponse;
import elearning.bean.response.ScheduleSearchResponse;
import elearning.qsxt.common.analytics.PageRegistry;
import elearning.qsxt.common.analytics.TrackedFragment;
import elearning.qsxt.common.utils.NotificationManager2;
import elearning.qsxt.common.permission.PermissionDialogs;
import elearning.qsxt.common.update.UpdateManager;
import elearning.qsxt.common.user.UserManager;
import elearning.qsxt.common.view.RadiusImageView;
import elearning.qsxt.course.boutique.zk.ZKPublicCourseActivity;
import elearning.qsxt.behavior.LiveScheduleDataSource;
import elearning.qsxt.discover.activity.DiscoverHistoryActivity;
import elearning.qsxt.discover.studyreport.StudyReportDetailActivity;
import elearning.qsxt.mine.activity.CaptureActivity;
import elearning.qsxt.mine.activity.CreateCenterActivity;
import elearning.qsxt.mine.activity.HelpFeedbackActivity;
import elearning.qsxt.mine.activity.LineActivity;
import elearning.qsxt.mine.activity.MyDownloadActivity;
import elearning.qsxt.mine.activity.MyOrderListActivity;
import elearning.qsxt.mine.activity.MyStudyManifestActivity;
import elearning.qsxt.mine.activity.PersonInfoActivity;
import elearning.qsxt.mine.activity.SettingsActivity;
import elearning.qsxt.mine.contract.UserInfoPresenter;
import elearning.qsxt.mine.contract.UserInfoView;
import elearning.qsxt.mine.photocollect.InstructionActivity;
import elearning.qsxt.mine.photocollect.PhotoCollectionActivity;
import elearning.qsxt.mine.photocollect.UploadStatusActivity;
import elearning.qsxt.mine.studymission.StudyMissionDetailActivity;
import elearning.qsxt.mine.view.DegreeListItemView;
import elearning.qsxt.utils.LocalCacheUtils;
import elearning.qsxt.utils.cache.ServerTime;
import elearning.qsxt.utils.analytics.BiEventBuilder;
import elearning.qsxt.utils.analytics.CrashLogger;
import elearning.qsxt.utils.misc.ListenerRegistry;
import elearning.qsxt.utils.image.ImageLoader;
import elearning.qsxt.utils.image.ImageRequest;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * 个人中心页
 */

public class MineFrag extends TrackedFragment implements UserInfoView, NotificationManager2.NotificationListener, ListenerRegistry.KeyedListener {
    /**
     * These view fields are set by MineFrag_ViewBinding and set back to null by its unbind, so
     * they can only be used while the view exists.
     */
    ImageView mPhoto;
    TextView mUserName;
    View mUpdateView;
    LinearLayout mSchoolCardsContainer;
    TextView newMessageCount;
    AppBarLayout appBarLayout;
    View titleBackground;
    TextView topUsername;
    LinearLayout menuContainer;
    RelativeLayout photoCollectContainer;
    View studyManifest;
    TextView photoCollectStatus;
    View bannerContainerView;
    RadiusImageView bannerView;
    FrameLayout manifestContainer;
    ImageView guideView;
    private UserInfoPresenter presenter;
    private int messageCount;
    private ManifestListener manifestListener;

    @Override
    protected int getLayoutId() {
        return 2131493472;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The steps below use bound views such as appBarLayout and mUpdateView, so they run after
        // the base class has created the view.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        presenter = new elearning.qsxt.mine.presenter.UserInfoPresenter(this);
        loadData();
        initAppBarBehavior();
        refreshUpdateView();
        // Both registrations are undone in onDestroyView. A listener added here without being
        // removed there would keep calling into a released view.
        NotificationManager2.getInstance().addListener(this);
        ListenerRegistry.getInstance().register(this);
        return view;
    }

    @Override
    public void onDestroyView() {
        // Listeners are removed and the presenter unsubscribed before super, so no new callback is
        // started against views that are being released.
        NotificationManager2.getInstance().removeListener(this);
        ListenerRegistry.getInstance().unregister(this);
        presenter.unsubscribe();
        super.onDestroyView();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        refreshMessageCount();
        updateStudyManifestGuide(!hidden);
    }

    @Override
    public void onResume() {
        // isVisible() is false for a fragment that is resumed but hidden, so a background tab
        // never shows the guide.
        super.onResume();
        refreshMessageCount();
        updateStudyManifestGuide(isVisible());
    }

    /**
     * Asks the presenter for user info. Results come back through showUserInfo, showMessage and
     * hideLoading. onActivityResult uses the same call to reload.
     */
    private void loadData() {
        presenter.setLoading(false);
    }

    /**
     * The update marker shows only when UpdateManager reports a newer version. The banner request
     * starts here too, so it runs once per created view.
     */
    private void refreshUpdateView() {
        mUpdateView.setVisibility(UpdateManager.getInstance().hasNewVersion() ? View.VISIBLE : View.GONE);
        loadBanner();
    }

    private void initAppBarBehavior() {
        appBarLayout.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (appBarLayout, verticalOffset) -> {
            // Alpha goes from 0 when expanded to 1 when fully collapsed. For example, an offset of
            // -150 with a scroll range of 300 gives 0.5.
            float alpha = Math.abs(verticalOffset) / (float) appBarLayout.getTotalScrollRange();
            topUsername.setVisibility(View.VISIBLE);
            topUsername.setAlpha(alpha);
            titleBackground.setVisibility(View.VISIBLE);
            titleBackground.setAlpha(alpha);
        });
        // A new Behavior replaces the default so the drag callback can be attached. The cast
        // requires the app bar to be a direct child of a CoordinatorLayout.
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();
        AppBarLayout.Behavior behavior = new AppBarLayout.Behavior();
        params.setBehavior(behavior);
        // Stop the app bar from being dragged directly
        behavior.setDragCallback(new AppBarLayout.Behavior.DragCallback() {
            @Override
            public boolean canDrag(AppBarLayout appBarLayout) {
                // Touches on the bar itself never scroll it. It still collapses when the scrolling
                // content moves.
                return false;
            }
        });
    }

    /**
     * ===============  按钮点击事件的处理   == start
     */

    private void showPersonInformation() {
        // Request code 802 is matched in onActivityResult. User info reloads only if this page
        // returns result code 801.
        startActivityForResultOf(PersonInfoActivity.class, 802);
    }

    /**
     * 已完成作业
     */
    private void showCompletedHomework() {
        startActivityOf(DiscoverHistoryActivity.class);
    }

    /**
     * 订单列表
     */
    private void showOrderList() {
        startActivityOf(MyOrderListActivity.class);
    }

    /**
     * 已下载课程
     */
    private void showHaveDownload() {
        startActivityOf(MyDownloadActivity.class);
    }

    /**
     * 扫一扫
     */
    private void scanCallback() {
        //判断权限
        PermissionDialogs.requestPermissions(getActivity(),
                new String[]{Manifest.permission.CAMERA},
                () -> startActivityOf(CaptureActivity.class));
    }

    /**
     * 设置
     */
    private void settingsCallback() {
        startActivityOf(SettingsActivity.class);
    }

    /**
     * 常见问题
     */
    private void questionCallback() {
        // A click event is reported before the help page opens. Position 0 and an empty extra are
        // sent as fixed values.
        BiEventBuilder event = new BiEventBuilder();
        event.setEventName("PageAction");
        event.setPageAction("Click");
        event.setPageName(PageRegistry.getPageName(this));
        event.setContentName(getString(2131755450));
        event.setContentIndex(0);
        event.setMessage("");
        event.setButtonId("QAButton");
        CrashLogger.release(event);
        startActivityOf(HelpFeedbackActivity.class);
    }

    /**
     * 课程库
     */
    private void selectSubject() {
        // Each open builds a fresh request, so the course list always starts from page 0.
        ZKPublicCourseActivity.start(getActivity(), new LiveScheduleDataSource(buildScheduleSearchRequest()), getString(2131756124), false);
    }

    /**
     * 专属作业
     */
    private void homeWork() {
        // getActivity() must be non-null here. Unlike the other handlers, this calls startActivity
        // on the host activity directly.
        Intent intent = new Intent(getActivity(), LineActivity.class);
        getActivity().startActivity(intent);
    }

    private void seeStudyMission() {
        startActivityOf(StudyMissionDetailActivity.class);
    }

    private void seeStudyReport() {
        startActivity(StudyReportDetailActivity.createIntent(getContext()));
    }

    private void showCreateCenterActivity() {
        startActivityOf(CreateCenterActivity.class);
    }

    /**
     * Hides the guide overlay and tells the listener. The hide flag was already stored when the
     * guide was shown.
     */
    private void closeManifest() {
        manifestContainer.setVisibility(View.GONE);
        if (manifestListener != null) {
            manifestListener.onManifestVisibilityChanged(false);
        }
    }

    private void showManifestDetailActivity() {
        startActivityOf(MyStudyManifestActivity.class);
    }

    /**
     * The destination depends on the collection status from the server, so the click only starts
     * that request.
     */
    private void showPhotoCollectActivity() {
        requestPhotoCollectStatus();
    }

    /**
     * ===============  按钮点击事件的处理  ==  end
     */

    @Override
    public void showUserInfo(GetUserInfoResponse userInfoResponse) {
        // Results can arrive after the view is destroyed. By then the bound fields are null, so
        // the method returns early.
        if (isViewDestroyed) {
            return;
        }
        mUserName.setText(userInfoResponse.getDisplayName());
        topUsername.setText(userInfoResponse.getDisplayName());
        PermissionDialogs.requestPermissions(getActivity(),
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                () -> {
                });
        ImageRequest imageRequest = new ImageRequest(userInfoResponse.getPhotoUrl(), mPhoto, 2131231145, true);
        ImageLoader.getInstance().enqueue(imageRequest);

        // The school cards are rebuilt from scratch on every call.
        showSchoolCards(userInfoResponse.getUserSchools());
    }

    @Override
    public void showMessage(String message) {
        // The presenter's text is shown when present. Otherwise one of two fixed strings is shown,
        // chosen by whether the network check reports an error.
        if (message != null) {
            showToastMessage(message);
        } else if (isNetworkError()) {
            showToastMessage(getString(2131756582));
        } else {
            showToastMessage(getString(2131755257));
        }
    }

    @Override
    public void hideLoading() {
        // The end of loading is used as a point to re-read the unread count.
        refreshMessageCount();
    }

    /**
     * The presenter is built in onCreateView, so the one passed here is ignored.
     */
    @Override
    public void setPresenter(UserInfoPresenter presenter) {
    }

    @Override
    public void onUnreadChanged(int unreadCount) {
        if (isViewDestroyed) {
            return;
        }
        refreshMessageCount();
    }

    /**
     * A count of 0 hides the badge. Counts over 99 show an empty badge on another background. For
     * example, 5 shows "5" and 120 shows no number.
     */
    private void refreshMessageCount() {
        if (isViewDestroyed) {
            return;
        }
        messageCount = NotificationManager2.getInstance().getUnreadCount();
        newMessageCount.setVisibility(messageCount == 0 ? View.GONE : View.VISIBLE);
        if (messageCount > 99) {
            newMessageCount.setText("");
            newMessageCount.setBackground(getResources().getDrawable(2131231793));
        } else {
            newMessageCount.setText(String.valueOf(messageCount));
            newMessageCount.setBackground(getResources().getDrawable(2131231792));
        }
    }

    private void dismissProgressDialog() {
        if (progressDialog12 != null) {
            progressDialog12.dismissSafety();
        }
    }

    private ProgressDialog progressDialog12;

    /**
     * The dialog is created on first use and reused after that. dismissProgressDialog does nothing
     * if it was never created.
     */
    private void showProgressDialog() {
        if (progressDialog12 == null) {
            progressDialog12 = new ProgressDialog(getActivity());
        }
        progressDialog12.show();
    }

    private void requestPhotoCollectStatus() {
        showProgressDialog();
        // Neither callback touches views or the dialog once the view has been destroyed.
        ServiceManager.getService(ElearningRemoteApi.class).getCollectionStatus().subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io())).observeOn(AndroidSchedulers.mainThread()).subscribe(result -> {
            if (isViewDestroyed) {
                return;
            }
            dismissProgressDialog();
            CollectionGetStatusResponse response = result.getData();
            // A failed result or missing data shows the server's message. If that message is null,
            // a fixed fallback text is shown instead.
            if (!result.isOk() || response == null) {
                ToastUtil.toast(CApplication.getAppContext(), result.getMessage() == null ? getString(2131755672) : result.getMessage());
                return;
            }
            // Status 0 opens the instructions and 1 the collection page. Any other value opens the
            // upload status page, which receives the whole response.
            switch (response.getStatus()) {
                case 0:
                    startActivity(new Intent(getActivity(), InstructionActivity.class));
                    break;
                case 1:
                    startActivity(new Intent(getActivity(), PhotoCollectionActivity.class));
                    break;
                default:
                    UploadStatusActivity.startWithResponse(getActivity(), response);
            }
        }, t -> {
            if (isViewDestroyed) {
                return;
            }
            dismissProgressDialog();
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // User info reloads only when the profile page finished with 801. Any other result,
        // including a cancel, changes nothing.
        if (requestCode == 802 && resultCode == 801) {
            presenter.setLoading(false);
        }
    }

    @Override
    public void onEvent(Object data) {
        // Only an Integer payload is shown, and only when the user has exactly one in-study school
        // of category 1. Otherwise the label is left as it is.
        GetUserInfoResponse detailResponse = UserManager.getInstance().getUserInfoDetail();
        if (hasSingleStudySchool(detailResponse) && data instanceof Integer) {
            showPhotoCollectStatus((Integer) data);
        }
    }

    private void showPhotoCollectStatus(Integer status) {
        // The label is made visible first so the default branch can hide it again. Statuses 0 to 6
        // each have a text, and any other value hides the label.
        photoCollectStatus.setVisibility(View.VISIBLE);
        switch (status) {
            case 0:
                photoCollectStatus.setText(2131756178);
                break;
            case 1:
                photoCollectStatus.setText(2131756993);
                break;
            case 2:
                photoCollectStatus.setText(2131755859);
                break;
            case 3:
                photoCollectStatus.setText(2131756076);
                break;
            case 4:
                photoCollectStatus.setText(2131756077);
                break;
            case 5:
                photoCollectStatus.setText(2131756921);
                break;
            case 6:
                photoCollectStatus.setText(2131756920);
                break;
            default:
                photoCollectStatus.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public String getKey() {
        return "RefreshPhotoCollectStatus";
    }

    public void showSchoolCards(List<GetUserInfoResponse.UserSchool> userSchools) {
        if (isViewDestroyed) {
            return;
        }
        // Old cards are removed first so repeated user-info loads do not stack duplicates.
        if (mSchoolCardsContainer.getChildCount() > 0) {
            mSchoolCardsContainer.removeAllViews();
        }
        if (ListUtil.isEmpty(userSchools)) {
            mSchoolCardsContainer.setVisibility(View.GONE);
            return;
        }
        // The container stays visible even when no school has category 1 or 6. In that case it is
        // visible but empty.
        mSchoolCardsContainer.setVisibility(View.VISIBLE);
        for (GetUserInfoResponse.UserSchool school : userSchools) {
            if (school.getCategory() == 1 || school.getCategory() == 6) {
                mSchoolCardsContainer.addView(new DegreeListItemView(getActivity(), school));
            }
        }
    }

    /**
     * Returns true only when exactly one school is category 1 and in study. Zero or several such
     * schools, null info or an empty list all give false. Category 6 never counts here, unlike in
     * showSchoolCards.
     */
    private boolean hasSingleStudySchool(GetUserInfoResponse userInfo) {
        boolean has = false;
        if (userInfo != null && !ListUtil.isEmpty(userInfo.getUserSchools())) {
            int studyCount = 0;
            for (GetUserInfoResponse.UserSchool school : userInfo.getUserSchools()) {
                if (school.getCategory() == 1
                        && school.isInStudy()) {
                    ++studyCount;
                }
            }
            if (studyCount == 1) {
                has = true;
            }
        }
        return has;
    }

    private void updateStudyManifestGuide(boolean isCurrentTab) {
        if (isCurrentTab && LocalCacheUtils.canShowStudyManifestGuide()) {
            // The hide flag is stored as soon as the guide is shown, not when it is closed.
            LocalCacheUtils.setHideStudyManifestGuide(true);
            manifestContainer.setVisibility(View.VISIBLE);
            if (manifestListener != null) {
                manifestListener.onManifestVisibilityChanged(true);
            }
            int[] location = new int[2];
            studyManifest.getLocationOnScreen(location);
            final ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) guideView.getLayoutParams();

            // A y of 0 means the entry has not been laid out yet, so its position is read again
            // after the next layout pass.
            if (location[1] == 0) {
                studyManifest.getViewTreeObserver().addOnGlobalLayoutListener(
                        new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                int[] location = new int[2];
                                studyManifest.getLocationOnScreen(location);
                                // The guide sits 5dp above the entry's top on screen. For example,
                                // y = 600px at density 3 gives a topMargin of 585.
                                params.topMargin = location[1] - DensityUtil.dp2px(5);
                                guideView.setLayoutParams(params);
                                // The listener is removed after its first call, so later layouts
                                // do not move the guide again.
                                studyManifest.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            }
                        });
            } else {
                params.topMargin = location[1] - DensityUtil.dp2px(5);
                guideView.setLayoutParams(params);
            }
        } else {
            if (manifestListener != null) {
                manifestListener.onManifestVisibilityChanged(false);
            }
            // manifestContainer is null-checked because this path can run when no view is bound.
            if (manifestContainer != null && manifestContainer.getVisibility() == View.VISIBLE) {
                manifestContainer.setVisibility(View.GONE);
            }
        }
    }

    private void loadBanner() {
        // Requests every schedule from index 0 with Integer.MAX_VALUE as the size. The banner
        // container is made visible only here.
        ServiceManager.getService(ElearningRemoteApi.class).searchSchedule(0, Integer.MAX_VALUE).subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io())).observeOn(AndroidSchedulers.mainThread()).subscribe(result -> {
            if (result.isOk() && result.getData() != null) {
                List<ScheduleSearchResponse.Item> items = result.getData().getRows();
                if (!ListUtil.isEmpty(items)) {
                    // Show the image of the first schedule that is running now
                    for (ScheduleSearchResponse.Item item : items) {
                        // Both bounds are exclusive. An item that starts or ends exactly at the
                        // server time does not count as running.
                        if (item.getStartTime() < ServerTime.currentTime()
                                && item.getEndTime() > ServerTime.currentTime()) {
                            if (!TextUtils.isEmpty(item.getAdsImage())) {
                                bannerContainerView.setVisibility(View.VISIBLE);
                                Glide.with(getContext()).load(item.getAdsImage()).into(bannerView);
                            }
                            // The loop stops at the first running item even when that item has no
                            // image, so a later running item is never used.
                            break;
                        }
                    }
                }
            }
        });
    }

    private VideoScheduleSearchRequest buildScheduleSearchRequest() {
        // The fixed query for the course library asks for the first page (index 0) with 10 items.
        VideoScheduleSearchRequest request = new VideoScheduleSearchRequest(0);
        request.setPageIndex(0);
        request.setPageSize(10);
        request.setCheckStatus(1);
        request.setReserved(true);
        return request;
    }

    /**
     * The listener is told whenever the guide is shown or hidden. It may be null, and every call
     * checks for that.
     */
    public void setManifestListener(ManifestListener listener) {
        this.manifestListener = listener;
    }

    /**
     * This is the shared click handler wired by MineFrag_ViewBinding. Each bound id needs a case
     * here, and an id without a case does nothing.
     */
    public void clickView(View v) {
        switch (v.getId()) {
            case 2131297143:
                showPersonInformation();
                break;
            case 2131297618:
                homeWork();
                break;
            case 2131296927:
                showCompletedHomework();
                break;
            case 2131297620:
                showOrderList();
                break;
            case 2131297716:
                selectSubject();
                break;
            case 2131297616:
                showHaveDownload();
                break;
            case 2131297783:
                showPhotoCollectActivity();
                break;
            case 2131297583:
                scanCallback();
                break;
            case 2131297585:
                settingsCallback();
                break;
            case 2131296528:
                seeStudyMission();
                break;
            case 2131298289:
                seeStudyReport();
                break;
            case 2131297040:
                questionCallback();
                break;
            case 2131296852:
                showCreateCenterActivity();
                break;
            case 2131298276:
                closeManifest();
                break;
            case 2131298275:
                showManifestDetailActivity();
                break;
        }
    }

    private void startActivityOf(Class<? extends Activity> targetActivity) {
        startActivity(new Intent(getActivity(), targetActivity));
    }

    private void startActivityForResultOf(Class<? extends Activity> targetActivity, int requestCode) {
        // The activity is started from the fragment, so its result arrives in this fragment's
        // onActivityResult.
        startActivityForResult(new Intent(getActivity(), targetActivity), requestCode);
    }

    /**
     * The host implements this to learn when the guide overlay's visibility changes.
     */
    public interface ManifestListener {
        void onManifestVisibilityChanged(boolean isVisible);
    }
}
