/*
 * Base for the app's screens, adding a title bar, dialogs, toasts, page navigation and session
 * teardown on top of BaseActivity. onCreate looks up the TitleBar at R.id.titlebar right after
 * super.onCreate, so the layout holding it must already be set by then; it also connects a
 * GuardServer. quit and disposeSelectSchool both replace the shared activity stack with a fresh
 * one before clearing the old activities, and then start the next screen. handleStateMessage
 * rewrites state messages so that handlers see the payload on success and null otherwise, with a
 * toast chosen by the result code. startActivity is overridden to drop launches that come within a
 * second of the previous attempt, and every launch made in this class goes through it.
 */
package elearning.qsxt.common.framwork.activity.extend;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.kf5.sdk.system.utils.SPUtils;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import edu.zalteno.qsxt.train.R;

import elearning.common.framwork.controller.BaseActivity;
import elearning.common.utils.cache.GlobalCache;
import elearning.common.utils.cache.TempCache;
import elearning.common.utils.cache.UserCache;
import elearning.common.utils.cache.UserReqCache;
import elearning.common.utils.download.DownloadUtil;
import elearning.common.utils.http.ResponseError;
import elearning.common.utils.thread.ThreadProvider;
import elearning.common.utils.thread.WorkerTask;
import elearning.common.utils.util.Result;
import elearning.qsxt.common.App;
import elearning.qsxt.common.login.activity.PeixunLoginActivity;
import elearning.qsxt.common.login.manager.LoginInfoManager;
import elearning.qsxt.common.login.model.School;
import elearning.qsxt.common.login.model.User;
import elearning.qsxt.common.titlebar.DefaultTitlebarLPressedListener;
import elearning.qsxt.common.titlebar.TitleBar;
import elearning.qsxt.common.titlebar.TitleBarStyle;
import elearning.qsxt.common.userbehavior.PageinfoUtils;
import elearning.qsxt.degree.TabActivity;
import elearning.qsxt.degree.course.MyCourse.activity.CourseStudyAnalysisActivity;
import elearning.qsxt.degree.course.MyCourse.activity.CoursewareActivity;
import elearning.qsxt.degree.course.discuss.activity.DiscussListActivity;
import elearning.qsxt.degree.course.ebook.EBookActivity;
import elearning.qsxt.degree.course.quiz.QuizListActivity;
import elearning.qsxt.degree.course.score.CourseScoreActivity;
import elearning.qsxt.train.PXMainActivity;
import elearning.qsxt.train.common.dialog.AlertDialog;
import elearning.qsxt.train.common.dialog.DialogUtils;
import elearning.qsxt.common.dialog.ProgressDialog;
import elearning.qsxt.train.mine.service.GuardServer;
import elearning.qsxt.train.share.manager.ConfirmShareManager;
import elearning.qsxt.utils.util.dialog.ResultConfirmDialog;

import java.io.File;
import java.util.Iterator;
import java.util.Stack;

/**
 * <p>Description: Module which extends BaseActivity
 */
public abstract class BasicActivity extends BaseActivity {

    public TitleBar titleBar;

    /**
     * 点击最小时间
     */
    private final static int MIN_CLICK_DELAY_TIME = 1000;
    /**
     * Time of the last startActivity attempt, whether or not it was blocked. Only the
     * startActivity override reads and updates it.
     */
    private long lastClickTime = 0;
    protected  TitleBarStyle style_2;

    /**
     * Set once by startService and cleared by stopService, which quit calls. Null means no
     * connection is held.
     */
    private GuardServer server;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitleBar();
        // startService does nothing if server is already set, so calling it again does not connect
        // twice.
        startService();
    }



    /**
     * Hands this activity to App.setLoginEvent. disposeSelectSchool makes the same call after
     * saving the chosen school.
     */
    @Override
    protected void loginDataCollecte() {
        App.setLoginEvent(this);
    }


    /**
     * quit app
     */
    public void quit() {

        // Caches, preferences, downloads, notifications, the guard connection and the current user
        // are all cleared before any screen change.
        UserCache.clearAllCache();
        UserReqCache.clearAll();
        TempCache.clear();
        SPUtils.clearSP();
        DownloadUtil.destory();
        App.setUser(null);
        cancelNotification();
        stopService();
        // The old stack is set aside and the shared field replaced first, so clearActivityStack
        // below closes only the activities that were open before quitting.
        Stack<Activity> tmpStack = mActivityStack;

        mActivityStack = new Stack<Activity>();

        Intent intent = new Intent(this, getStartActivity());

        GlobalCache.cacheBoolean("LaunchHomepage", true);
        // Goes through the throttled startActivity. A quit within a second of another launch
        // therefore opens no start screen, yet the old activities below are still cleared.
        startActivity(intent);
        clearActivityStack(tmpStack);
        PageinfoUtils.getInstance().setSessionIdStatus(0);
    }

    /**
     * the activity started after quitting the app
     *
     * @return
     */
    protected Class<?> getStartActivity() {
        // Subclasses override this to change where both quit and jumpToStudy lead.
        return PeixunLoginActivity.class;
    }

    /**
     * Opens the study entry: the screen returned by getStartActivity, which signs the user in and
     * goes on to the school's study home.
     */
    protected void jumpToStudy() {
        startActivity(new Intent(this, getStartActivity()));
    }

    /**
     * selectSchool must be non-null. Its fields, including studentInfo's id, are copied into the
     * current user only when a user is set.
     */
    protected void disposeSelectSchool(School selectSchool) {
        User user = App.getUser();
        if (user != null) {
            user.setInfo("schoolId", selectSchool.getId());
            user.setInfo("schoolType", selectSchool.getCategoryType());
            user.setInfo("studentId", selectSchool.studentInfo.getStudentId());
            user.setInfo("Symbol", selectSchool.getSchoolSymbol());
            user.setInfo("schoolname", selectSchool.getSchoolName());
            user.setInfo("learningStatus", selectSchool.getLearningStatus());
            user.setInfo("userRole", selectSchool.getUserRole());
        }
        // Old activities and preferences are cleared before the school is saved, so screens
        // belonging to the previous school close.
        clearSchoolData();
        SPUtils.clearSP();

        LoginInfoManager.saveSchool();
        App.setLoginEvent(this);

        // Only the TRAIN and DEGREE categories open a home screen. Any other type just finishes
        // this activity without starting one.
        if (selectSchool.getCategoryType() == School.TRAIN) {
            startActivity(new Intent(this, PXMainActivity.class));
        } else if (selectSchool.getCategoryType() == School.DEGREE) {
            startActivity(new Intent(this, TabActivity.class));
        }
        finish();
    }

    protected void clearSchoolData() {
        DownloadUtil.destory();

        Stack<Activity> tmpStack = mActivityStack;

        mActivityStack = new Stack<Activity>();
        clearActivityStack(tmpStack);
    }

    private void cancelNotification() {
        NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        nm.cancelAll();
    }

    /**
     * titleBar default behavior
     */
    protected void initTitleBar() {
        titleBar = (TitleBar) findViewById(R.id.titlebar);
        style_2 = new TitleBarStyle(getTitleName());
        titleBar.updateTitleBar(style_2);
        // A press on the left button goes to titleLeftBack, which subclasses can override; by
        // default it finishes the activity.
        titleBar.setElementPressedListener(new DefaultTitlebarLPressedListener() {
            @Override
            public void leftPressed() {
                titleLeftBack();
            }
        });
    }

    protected abstract String getTitleName();

    protected void titleLeftBack() {
        finish();
    }

    /**
     * show AlertDialog
     *
     * @param message
     */
    protected void showAlertDialog(String message) {
        DialogUtils.showAlertDialog(this, message);
    }

    protected void showConfirmDialog(String message, View.OnClickListener yesListener, View.OnClickListener noListener) {
        DialogUtils.showConfirmDialog(this, message, yesListener, noListener);
    }

    protected void showResultConfirmDialog(String topString, String hint, String cancelString, String okString, final ResultConfirmDialog.ResultConfirmDialogListener dialogListener) {
        DialogUtils.showResultConfirmDialog(this, topString, hint, cancelString, okString, dialogListener);
    }

    /**
     * show progressDialog
     *
     * @param message
     * @return
     */
    public ProgressDialog showProgressDialog(String message) {

        return DialogUtils.showProgressDialog(this, message);
    }

    /**
     * can call this method to close keyboard
     */
    protected void closeBoard() {

        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        View view = getCurrentFocus();
        if (view != null) {
            inputMethodManager.hideSoftInputFromWindow(view.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * can call this method to open keyboard
     * */
    protected void openBoard(){
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        View view = getCurrentFocus();
        if (view != null)
        {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * process message of state action
     * param hr is -1 network exception
     * param hr is 0 successful!
     * param hr is 1 exception of resultdata
     * param hr is 2 exception of apierror
     *
     * @param msg
     */
    @Override
    protected void handleStateMessage(Message msg) {
        // msg.obj must hold a Result or be null, since any other type makes the cast throw. A null
        // result leaves the message untouched.
        Result result = (Result) msg.obj;
        if (result != null) {
            Bundle data = msg.getData();
            if (data == null) {
                data = new Bundle();
            }
            // For every non-null result the message text is copied into the data Bundle under
            // "message", whether or not the call succeeded.
            data.putString("message", result.getMessage());
            msg.setData(data);
            // Result codes work out as follows: hr 0 swaps obj for the payload; -1, 1, 2 and 3 set
            // obj to null and show a network, no-data, re-login or server-message toast; any other
            // code only nulls obj.
            if (result.getHr() == 0) {
                msg.obj = result.getData();
            } else {
                msg.obj = null;
                switch (result.getHr()) {
                    case -1:
                        showNetError();
                        break;
                    case 1:
                        showNoDataError();
                        break;
                    case 2:
                        showApiError("请重新登录");
                        break;
                    case 3:
                        showApiError(result.getMessage());
                    default:
                        break;
                }
            }
        }
    }

    protected void showNetError() {
        showToast("网络错误，请检查网络情况");
    }

    protected void showNoDataError() {
        showToast("暂无数据");
    }

    protected void showApiError(String errorMsg) {
        showToast(TextUtils.isEmpty(errorMsg) ? "未知错误" : errorMsg);
    }

    /**
     * returns the activity in the stack with the given class name, or null
     */
    public static Activity getActivity(String actName) {
        // Matches on the fully qualified class name, scanning from the bottom of the stack up and
        // returning the first match.
        for (Activity a : mActivityStack) {
            if (a != null && a.getClass().getName().equals(actName)) {
                return a;
            }
        }
        return null;
    }

    @Override
    public void startActivity(Intent intent) {

        long currentTime = System.currentTimeMillis();

        // The gap must be strictly over 1000 ms: attempts at 0 and 1000 ms open only the first,
        // while 0 and 1001 open both. lastClickTime updates even on a blocked attempt, so taps
        // repeated under a second apart stay blocked after the first.
        if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
            super.startActivity(intent);
        }

        lastClickTime = currentTime;
    }



    protected String getResultError() {
        String error = "";

        // A network error takes priority over any stored ResponseError text. Null or empty error
        // info falls through to the generic failure text.
        if (isNetworkError()) {
            error = "网络错误";
        } else if (null != ResponseError.getErrorInfo()
                && !ResponseError.getErrorInfo().equals("")) {
            error = ResponseError.getErrorInfo();
        } else {
            error = "数据获取失败";
        }

        return error;
    }

    @Override
    protected void showToast(String message) {
        // No toast is shown while the inherited isPaused flag is true, so messages raised while
        // paused are dropped.
        if (!isPaused) {
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        }
    }

    protected void showToastLong(String message) {
        if (!isPaused) {
            Toast.makeText(this, message, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * tencent分享回调
     */
    protected void onActivityResult(final String shareId, final int requestCode, final int resultCode, Intent data) {

        // This overload is not the framework callback, so a subclass must call it from its own
        // onActivityResult. It forwards the three standard arguments to super first.
        super.onActivityResult(requestCode, resultCode, data);
        // QQ空间分享 / QQ分享 的请求码
        if (requestCode == 10104 || requestCode == 10103) {
            Tencent.onActivityResultData(requestCode, resultCode, data, new IUiListener() {
                @Override
                public void onError(UiError arg0) {
                    Toast.makeText(BasicActivity.this, "分享出错", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onComplete(Object arg0) {
                    Toast.makeText(BasicActivity.this, "分享成功", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onCancel() {
                    Toast.makeText(BasicActivity.this, "取消分享", Toast.LENGTH_SHORT).show();
                }
            });
        }
        // Confirmation is sent whenever shareId is set, whatever the request code or the share
        // outcome.
        if (shareId != null) {
            confirmShare(shareId);
        }
    }

    private void confirmShare(final String shareId) {
        // The ConfirmShareManager request runs inside a WorkerTask handed to ThreadProvider rather
        // than inline in this callback.
        ThreadProvider.getInstance().scheduleTask("collection", new WorkerTask() {

            @Override
            public void run() {
                Bundle bundle = new Bundle();
                bundle.putString("shareId", shareId);
                new ConfirmShareManager(BasicActivity.this).getDataFromServer(bundle);
            }
        });
    }

    /**
     * 根据页面ID打开对应界面
     *
     * @param pageId 每个界面对应的一个ID
     */
    public void turnToActivity(int pageId) {

        switch (pageId) {
            case 109:// 课程成绩和学习进度分析
                Intent intent = new Intent(this, CourseStudyAnalysisActivity.class);
                this.startActivity(intent);
                break;
            case 137:// 课程计划
                intent = new Intent(this, CoursewareActivity.class);
                this.startActivity(intent);
                break;
            case 150://课程讨论
                intent = new Intent(this, DiscussListActivity.class);
                // With no current course, an empty classId is passed instead of leaving the extra
                // out.
                if (App.getCurrentCourse() == null) {
                    intent.putExtra("classId", "");
                } else {
                    intent.putExtra("classId", App.getCurrentCourse().id);
                }
                this.startActivity(intent);
                break;
            case 173://课程考试
                intent = new Intent(this, QuizListActivity.class);
                // quizType 0 marks exams, and 1 is used for both practice (174) and homework
                // (121); only the Title extra differs between those two.
                intent.putExtra("quizType", 0);
                intent.putExtra("Title", "课程考试");
                this.startActivity(intent);
                break;
            case 174://课程练习
                intent = new Intent(this, QuizListActivity.class);
                intent.putExtra("quizType", 1);
                intent.putExtra("Title", "课程练习");
                this.startActivity(intent);
                break;
            case 122://电子书
                intent = new Intent(this, EBookActivity.class);
                this.startActivity(intent);
                break;
            case 121://课程作业
                intent = new Intent(this, QuizListActivity.class);
                intent.putExtra("quizType", 1);
                intent.putExtra("Title", "课程作业");
                this.startActivity(intent);
                break;
            case 138://课程成绩
                intent = new Intent(this, CourseScoreActivity.class);
                this.startActivity(intent);
                break;
            default:
                break;
        }
    }

    public TitleBar getTitleBar(){
        return titleBar;
    }

    public void install(String path){
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Opens the file at path with the package-archive MIME type in a new task. Like every
        // launch here, it is subject to the one-second throttle.
        intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @Override
    public void handleMessageAction(String errorMsg) {
        // Requires a non-empty stack. It uses the last entry, the topmost activity, which may not
        // be this one.
        Activity activity = mActivityStack.get(mActivityStack.size() - 1);

        if (activity != null && !TextUtils.isEmpty(errorMsg)) {
            AlertDialog alertDialog = new AlertDialog(activity,
                    errorMsg, new AlertDialog.CustomDialogListener() {

                @Override
                public void positive() {
                    // Confirming the dialog runs quit, which ends the session and opens the start
                    // screen.
                    quit();
                }
            });

            // No dialog is shown if the top activity is already finishing.
            if(!activity.isFinishing()){
                alertDialog.show();
            }
        }
    }


    /**
     * 启动服务
     */
    public void startService(){
        if(server == null){
            server = new GuardServer();
            server.connect(mContext);
        }
    }

    /**
     * 关闭服务
     */
    public void stopService(){
        if(server != null){
            server.disconnect(mContext);
            server = null;
        }
    }

}
