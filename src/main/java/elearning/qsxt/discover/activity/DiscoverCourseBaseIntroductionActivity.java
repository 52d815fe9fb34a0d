/*
 * Base screen for course and campaign introductions, with a fading title bar, a share button and
 * an add-to-study-list button. Subclasses configure it through setShareParams, setTitle,
 * updateScrollAlpha and applyTitleBarStyle. setTitle switches from the default solid bar to the
 * transparent style and, when sharing is enabled, adds the add-resource popup and its guide.
 * Tapping share loads share info from ElearningRemoteApi, then either shows a bottom share dialog
 * that reports the chosen target or passes the data to onShareInfoLoaded. A back press closes the
 * guide or the popup before default handling.
 */
package elearning.qsxt.discover.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrario.libbase.bean.JsonResult;
import com.obrario.libcommon.titlebar.StatusBarUtil;
import com.obrario.libcommon.utils.ToastUtil;

import elearning.SchedulerHelper;
import elearning.api.ElearningRemoteApi;
import elearning.bean.request.GetShareInfoRequest;
import elearning.bean.response.BehaviorRelatedItem;
import elearning.bean.response.GetShareInfoResponse;
import elearning.qsxt.common.analytics.PageRegistry;
import elearning.qsxt.common.customtitlebar.CustomTitleBar;
import elearning.qsxt.common.framwork.activity.BasicActivity;
import elearning.qsxt.common.login.activity.LoginActivity;
import elearning.qsxt.common.user.UserManager;
import elearning.qsxt.discover.view.AddResourceToStudyListWindow;
import elearning.qsxt.discover.view.DiscoverDetailTopView;
import elearning.qsxt.discover.view.IntroductionDetailContentView;
import elearning.qsxt.discover.view.ShareDialog;
import elearning.qsxt.ui.list.GuideViews;
import elearning.qsxt.utils.LessonHelper;
import elearning.qsxt.utils.analytics.BiEventBuilder;
import elearning.qsxt.utils.analytics.CrashLogger;
import elearning.qsxt.utils.view.listpage.errmsg.ErrorMsgComponent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import com.obrario.libbase.bll.ServiceManager;

import org.geometerplus.zlibrary.ui.android.R;

public class DiscoverCourseBaseIntroductionActivity extends BasicActivity {
    ImageView courseCoverImg;
    DiscoverDetailTopView detailTopView;
    RelativeLayout mContainer;
    protected IntroductionDetailContentView introductionView;
    LinearLayout introductionContainer;
    /**
     * Content id read from the "catalogId" extra; it serves as the page name, the share content id
     * and the popup target.
     */
    protected String catalogId;
    protected BehaviorRelatedItem behaviorItem;
    protected ErrorMsgComponent errorMsgComponent;
    /**
     * -1 means unset. A schoolId of -1 is left out of the share request, and any shareMode other
     * than 6 shows the share dialog.
     */
    protected int schoolId = -1;
    protected int shareMode = -1;
    CustomTitleBar titleBar;
    RelativeLayout titleBarContainer;
    ImageView titleBarLeftIcon;
    View titleBarDividingLive;
    private AddResourceToStudyListWindow addResourceWindow;
    View statusBarCoverView;
    protected TextView titleTextView;
    private ImageView addResourceButton;
    /**
     * Alpha from 0 to 255 that updateScrollAlpha sets and applyTitleBarStyle applies to the title
     * bar parts.
     */
    protected int titleAlpha;
    protected float scrollRatio;
    private int addResourceType;
    //分享信息
    protected ImageView shareButton;
    /**
     * When true, anonymous users who tap share are sent to login instead.
     */
    protected boolean needsLogin = false;
    private int shareContentType;
    private boolean shareEnabled;

    private View topView;

    /**
     * Adds the resource guide overlay to mContainer when GuideViews returns one; onKeyDown
     * dismisses it on back.
     */
    private void addResourceGuide() {
        topView = GuideViews.getResourceGuide(this);
        if (topView != null) {
            mContainer.addView(topView);
        }
    }

    /**
     * Reads catalogId and addResourceType at call time, so setShareParams must run before setTitle
     * for the popup to get the right type.
     */
    private void initAddResourceWindow() {
        addResourceWindow = new AddResourceToStudyListWindow(this);
        addResourceWindow.attach(this, catalogId, addResourceType);
        addResourceButton.setOnClickListener(v -> addResourceWindow.openWindow());
        mContainer.addView(addResourceWindow);
    }


    /**
     * Initial solid style: the default course title and a dark back arrow, with both action
     * buttons hidden until setTitle shows them.
     */
    private void applyDefaultTitleBar() {
        titleTextView.setVisibility(View.VISIBLE);
        titleTextView.setText(getString(R.string.course_detail));
        titleBarContainer.setBackgroundResource(R.color.course_title_bar_full_bg_color);
        titleBarDividingLive.setVisibility(View.VISIBLE);
        titleBarLeftIcon.setImageResource(R.drawable.arrow_left_dark_title);
        addResourceButton.setVisibility(View.GONE);
        shareButton.setVisibility(View.GONE);


    }

    /**
     * true gives a transparent bar, StatusBarUtil light mode and the icon variants for a
     * transparent background; false gives the solid colored bar with StatusBarUtil dark mode. Both
     * branches end by applying titleAlpha to the backgrounds, the text and the icons.
     */
    protected void applyTitleBarStyle(boolean set) {
        if (set) {
            titleTextView.setVisibility(View.GONE);
            StatusBarUtil.statusBarLightMode(this);
            statusBarCoverView.setBackgroundResource(R.color.transparent);
            titleBarContainer.setBackgroundResource(R.color.transparent);
            shareButton.setImageResource(R.drawable.icon_title_bar_share_bg);
            titleBarLeftIcon.setImageResource(R.drawable.btn_back);
            titleBarDividingLive.setVisibility(View.GONE);
        } else {
            titleTextView.setVisibility(View.VISIBLE);
            StatusBarUtil.StatusBarDarkMode(this);
            statusBarCoverView.setBackgroundResource(R.color.course_title_bar_full_bg_color);
            titleBarContainer.setBackgroundResource(R.color.course_title_bar_full_bg_color);
            shareButton.setImageResource(R.drawable.icon_title_bar_share);
            titleBarLeftIcon.setImageResource(R.drawable.arrow_left_dark_title);
            titleBarDividingLive.setVisibility(View.VISIBLE);
        }

        refreshShareIcon(set);
        // mutate() gives each view its own drawable state, so setting the alpha does not change
        // other views that share the same background resource.
        statusBarCoverView.getBackground().mutate().setAlpha(titleAlpha);
        titleBarDividingLive.getBackground().mutate().setAlpha(titleAlpha);
        titleBarContainer.getBackground().mutate().setAlpha(titleAlpha);
        // The title text is black with the same alpha, so it is invisible at titleAlpha 0.
        titleTextView.setTextColor(Color.argb(titleAlpha, 0, 0, 0));
        addResourceButton.setImageAlpha(titleAlpha);
        shareButton.setImageAlpha(titleAlpha);
        titleBarLeftIcon.setImageAlpha(titleAlpha);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The ErrorMsgComponent attaches to mContainer, and reportShare skips analytics while it
        // is loading.
        errorMsgComponent = new ErrorMsgComponent(this, mContainer);
        catalogId = getIntent().getStringExtra("catalogId");
        initEvent();
    }

    @Override
    protected int getContentViewResId() {
        return 0;
    }

    private void initEvent() {
        titleBar.setOnItemClickListener(this::finish);
        shareButton.setOnClickListener(v -> {
            // Sharing goes ahead unless login is required and the user is anonymous.
            if (!needsLogin || !UserManager.getInstance().isAnonymous()) {
                loadShareInfo();
            } else {
                openLogin();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back first dismisses a visible guide, then closes an open add-resource popup, and
            // only otherwise falls through to default handling.
            if (topView != null && topView.getVisibility() == View.VISIBLE) {
                GuideViews.dismissGuide(topView, 2);
                return true;
            }
            if (addResourceWindow != null && addResourceWindow.isShowing()) {
                addResourceWindow.handleBack();
                return true;
            }

        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public String getPageName() {
        return catalogId;
    }

    @Override
    protected void initTitleBar() {
        // The option menu layout supplies the title text, add-resource and share views, so the
        // lookups below work only after it is set.
        titleBar.setOptionMenu(LayoutInflater.from(this).inflate(R.layout.discover_title_menu_course, null));
        titleTextView = titleBar.findViewById(R.id.title_text);
        addResourceButton = titleBar.findViewById(R.id.course_add_resource_img);
        shareButton = titleBar.findViewById(R.id.title_share);

        applyDefaultTitleBar();
    }

    @Override
    protected int getStatusBarColorRes() {
        return R.color.transparent;
    }

    protected void loadCoverImage(String img) {
        LessonHelper.loadCourseImage(this, img, courseCoverImg);
    }

    /**
     * Swaps the add-resource icon only when sharing is enabled; show picks the variant for the
     * transparent style.
     */
    private void refreshShareIcon(boolean show) {
        if (shareEnabled) {
            setShareIconState(show);
        }
    }

    private void setShareIconState(boolean show) {
        addResourceButton.setImageResource(show ? R.drawable.icon_title_collection_bg : R.drawable.btn_collection);
    }

    protected void loadShareInfo() {
        GetShareInfoRequest request = new GetShareInfoRequest();
        // The button stays unclickable while the request runs and is re-enabled on both success
        // and error, which blocks duplicate requests.
        shareButton.setClickable(false);
        if (schoolId != -1) {
            request.setSchoolId(schoolId);
        }
        request.setContentId(catalogId);
        request.setContentType(shareContentType);
        // The request runs on the scheduler that SchedulerHelper picks for io, and results return
        // on the main thread, where the views are touched.
        ServiceManager.getService(ElearningRemoteApi.class)
                .getShareInfo(request)
                .subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
                .observeOn(SchedulerHelper.selectScheduler(AndroidSchedulers.mainThread()))
                .subscribe((JsonResult<GetShareInfoResponse> shareInfo) -> { // Success
                            shareButton.setClickable(true);
                            // A non-ok result or missing data shows the same share failure toast
                            // as a network error.
                            if (!shareInfo.isOk() || shareInfo.getData() == null) {
                                ToastUtil.toast(activityContext, activityContext.getResources().getString(R.string.share_failure));
                                return;
                            }
                            // With shareMode 6 the data goes to the onShareInfoLoaded hook instead
                            // of the dialog; the base hook does nothing.
                            if (shareMode == 6) {
                                onShareInfoLoaded(shareInfo.getData());
                                return;
                            }
                            showShareDialog(shareInfo.getData());
                        },
                        // Error
                        (Throwable e) -> {
                            shareButton.setClickable(true);
                            ToastUtil.toast(activityContext, activityContext.getResources().getString(R.string.share_failure));
                        });
    }

    protected void onShareInfoLoaded(GetShareInfoResponse data) {

    }

    protected void openLogin() {
        // Uses request code 1; this class does not handle the result.
        startActivityForResult(new Intent(this, LoginActivity.class), 1);
    }

    protected void showShareDialog(GetShareInfoResponse data) {
        // Each listener reports a share target string, except the second helper and link copying,
        // which report nothing.
        ShareDialog.newBottomShareDialog(this, data, new ShareDialog.ShareActionListener() {
            @Override
            public void onSocialShare() {
                reportShare("wx");
            }

            @Override
            public void onShareHelperFirst() {
                reportShare("qq");
            }

            @Override
            public void onShareHelperSecond() {
            }

            @Override
            public void onShareHelperThird() {
                reportShare("moments");
            }

            @Override
            public void onLinkCopied() {
            }

        }).show(getSupportFragmentManager(), getSupportFragmentManager().getClass().getName());
    }

    public void reportShare(String target) {
        // No event is sent while errorMsgComponent is missing or still loading.
        if (errorMsgComponent == null || errorMsgComponent.isLoading()) {
            return;
        }
        BiEventBuilder builder = new BiEventBuilder();
        builder.setEventName("Feedback");
        builder.setFeedbackType("Share");
        builder.setContentType(getContentType());
        builder.setContentId(getPageName());
        builder.setPageName(PageRegistry.getPageName(this.getClass().getName()));
        builder.setTarget(target);
        CrashLogger.release(builder);
    }

    @Override
    public String getContentType() {
        // Any non-empty "contentType" extra marks the content as a campaign; otherwise it is a
        // course.
        if (!TextUtils.isEmpty(this.getIntent().getStringExtra("contentType"))) {
            return "campaign";
        }
        return "course";
    }

    protected void setTitle(String title) {
        String displayTitle;
        // Titles longer than 8 characters are cut, so "Introduction to Java" becomes
        // "Introduc...". Null and shorter titles pass unchanged.
        if (!TextUtils.isEmpty(title) && title.length() > 8) {
            displayTitle = title.substring(0, 8) + "...";
        } else {
            displayTitle = title;
        }

        titleBarDividingLive.setVisibility(View.GONE);
        // Switches to the transparent style using the current titleAlpha.
        applyTitleBarStyle(true);
        titleTextView.setText(displayTitle);
        shareButton.setVisibility(View.VISIBLE);
        // With sharing enabled, the add-resource button, popup and guide are set up here, so this
        // step depends on setShareParams having run.
        if (shareEnabled) {
            addResourceButton.setVisibility(View.VISIBLE);
            initAddResourceWindow();
            addResourceGuide();
        }
    }

    protected void updateScrollAlpha(float ratio) {
        // Scroll ratios from 50 to 100 map linearly to alpha 0 to 255; for example, 75 gives
        // scrollRatio 0.5 and titleAlpha 127. Any ratio outside that range, including anything
        // below 50, gives full alpha 255.
        if (ratio >= 50 && ratio <= 100) {
            scrollRatio = (ratio - 50) / 50;
            titleAlpha = (int) (scrollRatio * 255);
        } else {
            titleAlpha = 255;
        }
    }

    /**
     * Stores the sharing options that setTitle, refreshShareIcon, initAddResourceWindow and
     * loadShareInfo read later.
     */
    protected void setShareParams(boolean shareEnabled, int addResourceType, int shareContentType) {
        this.shareEnabled = shareEnabled;
        this.addResourceType = addResourceType;
        this.shareContentType = shareContentType;
    }
}
