/*
 * Hosts the discover screen for anonymous users and offers login and register entry points. It
 * adds or reuses a DiscoverFragment in the topic container, and it can overlay a newbie guide that
 * a callback from that fragment positions. On resume it sends signed-in users to MainActivity and
 * finishes. It also consumes a one-shot "show_first_tab" intent extra by asking the fragment to
 * post its first-tab event, and onNewIntent stores each new intent so that onResume reads the
 * latest extras. A back press first closes a visible guide; otherwise a second press within two
 * seconds is needed to exit.
 */
package elearning.qsxt.discover.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import common.InitActivity;

import elearning.bean.request.CourseDetailRequest;
import elearning.disposable.MainActivity;
import elearning.qsxt.common.framwork.activity.BasicActivity;
import elearning.qsxt.common.login.activity.LoginActivity;
import elearning.qsxt.common.permission.PermissionIntroHelper;
import elearning.qsxt.common.privacy.PrivacyPolicyDialog;
import elearning.qsxt.common.user.UserManager;
import elearning.qsxt.common.userverify.activity.CheckPhoneActivity;
import elearning.qsxt.discover.fragment.DiscoverFragment;
import elearning.qsxt.ui.list.GuideViews;
import elearning.qsxt.utils.LocalCacheUtils;

import org.geometerplus.zlibrary.ui.android.R;

public class DiscoverActivity extends BasicActivity {
    RelativeLayout discoverRootView;
    Fragment discoverFragment;
    private View overlayView;

    /**
     * Time of the back press that last showed the exit toast; 0 means none, so the first press
     * always shows the toast.
     */
    private long lastBackPressTime = 0L;

    /**
     * A press more than 2000 ms after the recorded one records the new time and shows a toast, and
     * a press within that window finishes the activity. Example: presses at t and t+1500 ms exit,
     * but at t and t+2500 ms the second press only shows the toast again.
     */
    private void back() {
        if (System.currentTimeMillis() - lastBackPressTime > 2000) {
            lastBackPressTime = System.currentTimeMillis();
            showToast("再按一次退出程序");
        } else {
            finish();
        }
    }

    private void initView() {
        // A fragment already in the container, as after recreation, is reused so that a second
        // DiscoverFragment is not added on top of it.
        discoverFragment = getSupportFragmentManager().findFragmentById(R.id.topic_container);
        if (discoverFragment == null) {
            discoverFragment = new DiscoverFragment();
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.add(R.id.topic_container, discoverFragment);
            fragmentTransaction.commit();
        }

        // A null guide means none is shown, so no indicator callback is registered.
        overlayView = GuideViews.getNewbieGuide(this);
        if (overlayView == null) {
            return;
        }
        // Align the guide's triangle with the tab indicator and attach the guide once
        ((DiscoverFragment) discoverFragment).setTabIndicatorCallback(top -> {
            ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) overlayView.findViewById(R.id.triangle_view)
                    .getLayoutParams();
            mlp.topMargin = top;
            if (overlayView.getParent() == null) {
                discoverRootView.addView(overlayView);
                ((RelativeLayout.LayoutParams) overlayView.getLayoutParams()).height = RelativeLayout.LayoutParams.MATCH_PARENT;
            }
        });
    }


    @Override
    protected int getContentViewResId() {
        return R.layout.activity_discover;
    }

    @Override
    protected String getTitleBarTitle() {
        return null;
    }

    @Override
    protected void initTitleBar() {

    }

    @Override
    protected int getStatusBarColorRes() {
        return R.color.transparent;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSwipeBackEnable(false);

        initView();
        // InitActivity is launched every time onCreate runs, before the privacy dialog and
        // permission intro checks.
        startActivity(new Intent(this, InitActivity.class));
        PrivacyPolicyDialog.showIfNeeded(this);
        PermissionIntroHelper.showIntroIfNeeded(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // A visible guide takes the back press and is dismissed, and that press does not count
            // toward exiting.
            if (overlayView != null && overlayView.getVisibility() == View.VISIBLE) {
                GuideViews.dismissGuide(overlayView, 1);
                return true;
            }
            back();
            return true;
        }
        return super.onKeyDown(keyCode, event);

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps the new intent so that onResume reads its extras rather than those of the
        // launching intent.
        setIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume saves an empty CourseDetailRequest to the local cache.
        LocalCacheUtils.saveCourseDetailRequest(new CourseDetailRequest());
        boolean isAnonymous = UserManager.getInstance().isAnonymous();
        // Signed-in users do not stay here: MainActivity opens and this activity finishes, while
        // the rest of this resume still runs.
        if (!isAnonymous) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }
        Intent intent = getIntent();
        final boolean showFirstTab = intent.getBooleanExtra("show_first_tab", false);
        // Removing the extra makes the first-tab request one-shot, so a later resume with the same
        // intent does not repeat it.
        intent.removeExtra("show_first_tab");
        if (!showFirstTab) {
            return;
        }
        Fragment discoverFragment = this.discoverFragment;
        // The instanceof check skips the event when the container holds some other fragment type.
        if (discoverFragment instanceof DiscoverFragment) {
            ((DiscoverFragment) discoverFragment).postFirstTabEvent();
        }
    }

    /**
     * Clears cached course info and opens login with jumpToMainAfterSuccess set; the login view's
     * click calls this.
     */
    public void turnToLoginActivity() {
        LocalCacheUtils.clearCourseInfo();
        Intent intent = new Intent(DiscoverActivity.this, LoginActivity.class);
        intent.putExtra("jumpToMainAfterSuccess", true);
        startActivity(intent);
    }

    /**
     * Works like turnToLoginActivity but opens the phone check screen for registration.
     */
    public void turnToRegisterActivity() {
        LocalCacheUtils.clearCourseInfo();
        Intent intent = new Intent(DiscoverActivity.this, CheckPhoneActivity.class);
        intent.putExtra("jumpToMainAfterSuccess", true);
        startActivity(intent);

    }
}
