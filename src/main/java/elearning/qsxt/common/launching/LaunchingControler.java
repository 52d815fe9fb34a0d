/*
 * Shows a zooming splash image, waits out the rest of a 2000 ms window, then sends the user to the
 * next screen and closes the splash activity. init drives the order: showAnimation sets the
 * content view and records startTime, gotoCommand uses that time to schedule a message on
 * gotoHandler, and the handler calls passPage. passPage picks the target: a matching quick-login
 * link opens LoginActivity, a stored login token opens MainActivity, and otherwise
 * DiscoverActivity opens, using an anonymous token if one exists.
 */
package elearning.qsxt.common.launching;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import edu.zalteno.qsxt.R;

import elearning.disposable.MainActivity;
import elearning.qsxt.common.App;
import elearning.qsxt.common.crash.CrashHandler;
import elearning.qsxt.common.login.activity.LoginActivity;
import elearning.qsxt.discover.activity.DiscoverActivity;
import elearning.qsxt.utils.LocalCacheUtils;

import java.util.Date;

/**
 * 开屏界面控制类
 * 
 */
public class LaunchingControler {

    /**
     * Set by showAnimation when the animation starts; gotoCommand measures elapsed time from it.
     */
    public long           startTime          = 0l;

    /**
     * Milliseconds; used both as the animation length and as the minimum time before leaving the
     * splash.
     */
    public static final int AnimationDuration = 2000;

    public RelativeLayout mRelativeLayout;

    public Activity       activity;

	public LaunchingControler(Activity activity) {
        this.activity = activity;
    }

    public void init() {
        showAnimation();
        gotoCommand();
        //检查上一次App运行是否出现Crash，如果出现，上传Crash日志
        CrashHandler.getInstance().uploadCrashLogs();
    }

    protected void setBackGround() throws Exception {
        // The layout is built in code, not inflated, so the background drawable is the only splash
        // content.
        mRelativeLayout = new RelativeLayout(activity);
        mRelativeLayout.setBackgroundResource(R.drawable.launching);
    }

    private void showAnimation() {

        try {
            setBackGround();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Runs even if setBackGround threw, in which case mRelativeLayout may still be null.
        activity.setContentView(mRelativeLayout, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        Animation anim = AnimationUtils.loadAnimation(activity, R.anim.launch_zoom);
        anim.setDuration(AnimationDuration);
        mRelativeLayout.setAnimation(anim);
        // Recorded after the content view and animation are set, so the timing window counts from
        // animation start.
        startTime = new Date().getTime();
    }

    private void gotoCommand() {
        // Delay is the rest of the animation window: for example 5 ms elapsed gives a 1995 ms
        // delay, and 2500 ms elapsed gives 0.
        long temp = (int) (new Date().getTime() - startTime);
        gotoHandler.sendEmptyMessageDelayed(0, temp > AnimationDuration ? 0 : AnimationDuration
                - temp);
    }

    private Handler gotoHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            // If the activity is already closing, for example after the user backed out during the
            // splash, it does not navigate.
            if (activity.isFinishing()) {
                return;
            }
            passPage();
        }
    };

    /**
     * 跳转到下一页（登录界面或者首页）
     */
    public void passPage() {
        //处理登录快捷应用
        if(Intent.ACTION_VIEW.equals(activity.getIntent().getAction())){
            // Only an ACTION_VIEW launch with a non-empty host can take the quick-login path.
            Uri uri = activity.getIntent().getData();
            if (uri!=null&&!TextUtils.isEmpty(uri.getHost())) {
                // The host is lowercased before comparison, so its case is ignored, but the
                // resource string can only match if it is lowercase itself.
                if (uri.getHost().toLowerCase().equals(activity.getString(R.string.app_quick_login))) {
                    Intent outIntent = new Intent(activity, LoginActivity.class);
                    // The full link goes to LoginActivity as the "autoUri" extra.
                    outIntent.putExtra("autoUri",uri.toString());
                    activity.startActivity(outIntent);
                    activity.finish();
                    return ;
                }
            }
        }
        
        Class<?> clazz;
        String authToken = LocalCacheUtils.getLoginToken();
        // A login token wins over an anonymous token, and only the login token leads to
        // MainActivity.
        if (!TextUtils.isEmpty(authToken)) {
            App.initToken(authToken);
            clazz = MainActivity.class;
        } else {
            authToken = LocalCacheUtils.getAnonymousToken();
            if(!TextUtils.isEmpty(authToken)) {
                App.initToken(authToken);
            }
            // DiscoverActivity opens even when no anonymous token exists, without calling
            // App.initToken.
            clazz = DiscoverActivity.class;
        }
  
        activity.startActivity(new Intent(activity, clazz));
        activity.finish();
    }

}
