/*
 * Base for the main tabbed activity: it starts with no window title, asks the login logic for
 * update info, lets subclasses build views, events and the default tab fragment, and records the
 * app start before uploading study records on a worker thread. The back key is intercepted so that
 * a second press within 2000 ms exits, using a Timer whose task resets the exit flag. A spacer
 * view above the title bar is shown on KitKat and later.
 */
package elearning.qsxt.common.framwork.activity.extend;

import android.os.Build;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.Toast;

import edu.zalteno.qsxt.train.R;

import elearning.common.utils.cache.TempCache;
import elearning.common.utils.thread.ThreadProvider;
import elearning.common.utils.thread.WorkerTask;
import elearning.qsxt.common.collection.manager.BehaviorManager;
import elearning.qsxt.common.login.logic.ILoginLogic;
import elearning.qsxt.common.login.logic.LoginLogic;
import elearning.qsxt.common.titlebar.TitleBar;
import elearning.qsxt.train.study.studyrecord.manager.StudyURecordManaher;

import java.util.Timer;
import java.util.TimerTask;

public abstract class BasicMainTabActivity extends BasicActivity {
    /**
     * Tab identifiers that subclasses can keep in curFragment.
     */
    protected static final int TAB_ONE = 1;
    protected static final int TAB_TWO = 2;
    protected static final int MORE = 3;

    //fragment的状态跟踪
    protected int curFragment;

    public ProgressBar progressBar;

    // 是否已按过一次返回键，再按一次即退出
    private volatile boolean isExit = false;

    /**
     * Set by the timer task once it has run, telling back() that the scheduled task is spent and a
     * fresh one is needed; volatile because the Timer thread writes it and the UI thread reads it.
     */
    private volatile boolean hasTask = false;

    /**空titlebar**/
    private View mEmptyTitle;

    /**
     * 登录逻辑
     */
    private ILoginLogic mLoginLogic;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Android requires window features to be requested before content is added, so this runs
        // ahead of super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        //在此处进行检查数据更新
        mLoginLogic.getUpdateInfo();
        // 初始化
        initView();
        initEvent();
        showDefaultFrag();
        UploadRecord();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void UploadRecord () {
        // 记录App启动
        BehaviorManager.getInstance().onAppStart();
        // The upload runs off the UI thread; any exception is caught and printed so it does not
        // escape the worker task.
        ThreadProvider.getInstance().scheduleTask("uploadURecords", new WorkerTask() {
            @Override
            public void run() {
                try {
                    StudyURecordManaher.uploadURecord();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
    @Override
    protected void onDestroy() {
        // Cancelling the timer drops any pending reset task and ends the timer thread when the
        // activity is destroyed.
        exitTimer.cancel();
        super.onDestroy();
    }

    @Override
    protected void initLogics() {
        // Provides the ILoginLogic instance that onCreate uses for getUpdateInfo.
        mLoginLogic = (ILoginLogic) getLogicByInterfaceClass(ILoginLogic.class, new LoginLogic(this));
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
            // Returning true consumes the key, so the default back handling does not run.
            return true;// 重写退出事件
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }


    private void back() {
        // Example: a press at 0 ms sets isExit and schedules the reset for 2000 ms; a second press
        // at 1500 ms clears TempCache and finishes, while one at 2500 ms shows the toast again.
        if (!isExit) {
            isExit = true;
            Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
            // A TimerTask can be scheduled only once, and a second schedule call throws
            // IllegalStateException. hasTask is set when the task has run, and a new task is made
            // before scheduling again.
            if (hasTask) {
                task = newExitTask();
                hasTask = false;
            }
            exitTimer.schedule(task, 2000);
        } else {
            TempCache.clear();
            finish();
        }
    }

    Timer exitTimer = new Timer();
    TimerTask task = newExitTask();

    private TimerTask newExitTask() {
        return new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer thread after the 2000 ms delay.
                hasTask = true;
                isExit = false;
            }
        };
    }

    /**
     * 隐藏指定的fragment
     *
     * @param transaction
     * @param frag
     */
    protected void hideSingleFrag(FragmentTransaction transaction, Fragment frag) {
        // A null fragment is skipped, so tabs not yet created can be passed in.
        if (frag != null) {
            transaction.hide(frag);
        }
    }

    @Override
    protected void initTitleBar() {
        mEmptyTitle = findViewById(R.id.top_empty);
        titleBar = (TitleBar) findViewById(R.id.titlebar);
        // The subclass hook runs before the spacer visibility is set.
        initForecastContainer();
        showEmptyTitle();
    }


    /**
     * 子类如果有默认的titlebar需加载，请重写此方法
     */
    protected void initForecastContainer(){
    }

    /**
     * 主界面管理各自的titlebar，不在此處處理
     *
     * @return
     */
    @Override
    protected String getTitleName() {
        return null;
    }


    @Override
    protected int getNotificationBg() {
        return R.color.transparent;
    }

    @Override
    protected abstract int getContentViewResId();

    /**
     * 显示首页Fragment
     */
    protected abstract void showDefaultFrag();

    /**
     * 初始化点击事件
     */
    protected abstract void initEvent();

    /**
     * 初始化控件
     */
    protected abstract void initView();

    /** 添加上空titlebar,沉浸式时使用 **/
    protected void showEmptyTitle() {
        // The spacer is visible on KITKAT (API 19) and above, and gone below it.
        boolean fullApi = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
        mEmptyTitle.setVisibility(fullApi ? View.VISIBLE : View.GONE);
    }

    /** 隐藏空titlebar **/
    protected void hideEmptyTitle() {
        boolean fullApi = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
        // Below KitKat nothing changes, since showEmptyTitle already leaves the spacer GONE there.
        if (fullApi) {
            mEmptyTitle.setVisibility(View.GONE);
        }
    }
}
