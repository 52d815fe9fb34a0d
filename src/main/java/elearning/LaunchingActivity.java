/*
 * Decides which screen to open at launch and then finishes itself. onCreate drops duplicate
 * launches, and routeLaunch handles view intents first: anonymous users get a dialog, and a data
 * Uri opens CreateCenterActivity. It then picks MainActivity for signed-in users, or for anonymous
 * ones DiscoverActivity or the custom home page, depending on a cached flag and on whether
 * HomePageManager's page load yields sub-tabs. Every exit except the duplicate-launch, toast and
 * Uri paths first sends an "Enter" BI log.
 */
package elearning;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.obrario.libcommon.dialog.CustomDialogUtils;
import com.obrario.libcommon.dialog.fragment.BaseDialogFragment;
import com.obrario.libcommon.dialog.view.BindViewHolder;
import com.obrario.libcommon.utils.ListUtil;
import com.obrario.libcommon.utils.ToastUtil;
import com.obrario.libbase.bll.ServiceManager;

import elearning.api.ElearningRemoteApi;
import elearning.bean.request.BIConvertRequest;
import elearning.disposable.MainActivity;
import elearning.qsxt.common.user.UserManager;
import elearning.qsxt.discover.activity.DiscoverActivity;
import elearning.qsxt.discover.custom.activity.CustomHomepageActivity;
import elearning.qsxt.home.model.HomePageManager;
import elearning.qsxt.mine.activity.CreateCenterActivity;
import elearning.qsxt.utils.LocalCacheUtils;
import elearning.qsxt.utils.cache.userbind.BindHideFlag;
import io.reactivex.internal.functions.Functions;
import io.reactivex.schedulers.Schedulers;

public class LaunchingActivity extends FragmentActivity {
    /**
     * The upload is fire-and-forget: the response is ignored, and an error goes through
     * ERROR_CONSUMER to the RxJava error handler the application installed. SchedulerHelper may
     * swap the io scheduler for a ROM-specific pool.
     */
    private void logEnterEvent() {
        ElearningRemoteApi api = ServiceManager.getService(ElearningRemoteApi.class);
        api.uploadBiLog(new BIConvertRequest("Enter"))
               .subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
                .subscribe(Functions.emptyConsumer(), Functions.ERROR_CONSUMER);
    }

    /**
     * Logs, then marks the intent with is_from_launching=true, starts it and finishes, like
     * startActivityAndFinish.
     */
    final void launchCustomHomepage() {
        logEnterEvent();
        Intent intent = new Intent(this, CustomHomepageActivity.class);
        intent.putExtra("is_from_launching", true);
        startActivity(intent);
        finish();
    }

    private void routeLaunch() {
        BindHideFlag.setBindHidden(false);
        if (Intent.ACTION_VIEW.equals(getIntent().getAction())) {
            // Anonymous users get an alert instead of having the Uri handled. Confirming it
            // dismisses the dialog and falls back to the anonymous routing below, with
            // LaunchingCallback repeating what the inline callback does.
            if (UserManager.getInstance().isAnonymous()){
                CustomDialogUtils.OnBindClickListener bindClick = new CustomDialogUtils.OnBindClickListener() {
                    @Override
                    public void bindClick(final BaseDialogFragment dialog, BindViewHolder bindViewHolder, View view) {
                        dialog.dismiss();
                        if (LocalCacheUtils.isHideHomePage()) {
                            startActivityAndFinish(DiscoverActivity.class);
                            return;
                        }
                        HomePageManager.getInstance().loadPage(3, new LaunchingCallback(LaunchingActivity.this));
                    }


                };
                CustomDialogUtils.showAlertDialog(this, getString(R.string.anonymous_can_not_add_resource), bindClick);
                return;
            }
            Uri uri = getIntent().getData();
            if (uri != null){
                // A Uri whose package_name extra equals this app's own package is not forwarded: a
                // toast is shown and the activity just finishes.
                if (getPackageName().equals(getIntent().getStringExtra("package_name"))){
                    ToastUtil.toast(this,R.string.toast_src_add);
                    finish();
                    return;
                }
                // Any other Uri is passed unchanged to CreateCenterActivity without the Enter log.
                Intent intent = new Intent(this,CreateCenterActivity.class);
                intent.setData(uri);
                startActivity(intent);
                finish();
                return;
            }

        }
        // A VIEW intent with no data also reaches here and is routed like a normal launch.
        if (!UserManager.getInstance().isAnonymous()) {
            startActivityAndFinish(MainActivity.class);
        } else {
            if (LocalCacheUtils.isHideHomePage()) {
                startActivityAndFinish(DiscoverActivity.class);
                return;
            }
            // 匿名用户请求自定义首页
            HomePageManager.getInstance().loadPage(3, new HomePageManager.HomePageCallback() {
                @Override
                public void onError(String msg) {
                    startActivityAndFinish(DiscoverActivity.class);
                }

                @Override
                public void onSuccess() {
                    // After page 3 loads, the custom home page opens only when it has at least one
                    // sub-tab; otherwise, and on a load error, the user goes to DiscoverActivity.
                    if (!ListUtil.isEmpty(HomePageManager.getInstance().getSubTabs())) {
                        launchCustomHomepage();
                    } else {
                        startActivityAndFinish(DiscoverActivity.class);
                    }
                }
            });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A launch into an existing task without data, such as tapping the launcher icon while the
        // app already runs, just finishes, so the existing task is shown instead of being
        // rerouted.
        if (!isTaskRoot() && getIntent().getData() == null) {
            finish();
            return;
        }
        routeLaunch();
    }

    @Override
    public String getLocalClassName() {
        return "";
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed so the user cannot leave during routing, for example while the home
        // page load is pending; other keys keep default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Shared exit for most routes: log the Enter event, start the target, then finish so this
     * activity does not stay in the back stack.
     */
    final void startActivityAndFinish(Class<?> clazz) {
        logEnterEvent();
        startActivity(new Intent(this, clazz));
        finish();
    }
}
