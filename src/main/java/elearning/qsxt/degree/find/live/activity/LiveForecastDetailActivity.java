/*
 * Shows a live-schedule forecast page in a WebView and drives its sign-up flow. The video passed
 * in the intent supplies course and schedule ids, which open a visit record and which the page
 * pulls through the ReqParam bridge. A follow tap on the page reaches the ItemClickListener
 * bridge, which creates a SignUpController once and asks it for questions. FindLogic replies then
 * come back as messages, and handleStateMessage routes them into that controller. Closing the
 * screen saves the visit records and schedules their upload on a worker thread.
 */
package elearning.qsxt.degree.find.live.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ImageButton;

import edu.zalteno.qsxt.train.R;

import elearning.common.utils.cache.UserCache;
import elearning.common.utils.http.ResponseError;
import elearning.common.utils.thread.ThreadProvider;
import elearning.common.utils.thread.WorkerTask;
import elearning.qsxt.common.App;
import elearning.qsxt.common.framwork.activity.extend.webapp.BasicWebViewActivity;
import elearning.qsxt.common.more.bind.model.ImageCode;
import elearning.qsxt.degree.find.live.logic.FindLogic;
import elearning.qsxt.degree.find.live.logic.IFindLogic;
import elearning.qsxt.degree.find.live.manager.VideoRecordManager;
import elearning.qsxt.degree.find.live.model.GeneralVideo;
import elearning.qsxt.degree.find.live.util.SignUpController;
import elearning.qsxt.train.course.exercise.model.Question;
import elearning.qsxt.train.mine.constant.MineConstant;
import elearning.qsxt.utils.config.environment.AppBuildConfig;
import elearning.qsxt.utils.view.webview.WebViewSetting;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description：直播预告详情界面
 */
public class LiveForecastDetailActivity extends BasicWebViewActivity implements View.OnClickListener {

    /**
     * Becomes visible once the page reports full progress; a tap on it finishes the activity.
     */
    private ImageButton back;
    private IFindLogic mFindLogic;
    private String phone;//用户注册的手机号
    private GeneralVideo generalVideo;//记录跳转过来的视频实体类
    private String courseId;
    private String scheduleId;
    private String tokenId; //获取的token

    /**
     * Built only on the first follow tap from the page, so every handler case that uses it relies
     * on a sign-up having been started there.
     */
    private SignUpController signUpController;//报名
    private Activity activity;
    /**
     * Last list delivered with message 4867, also handed to the controller.
     */
    private List<Question> questions;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        initView();
        initEvent();
        // Keeps this instance so the bridge's Runnable can pass it to SignUpController.
        activity = this;
    }

    protected void initView() {
        webview = (WebView) findViewById(R.id.content);
        WebViewSetting.set(webview);
        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // At full progress the loading dialog is dismissed and the back button shown, so
                // until the page has loaded the button keeps whatever visibility the layout gives
                // it.
                if (newProgress == 100) {
                    dismissDlg();
                    back.setVisibility(View.VISIBLE);
                }
            }
        });
        back = ((ImageButton) findViewById(R.id.back));
    }

    protected void initEvent() {
        back.setOnClickListener(this);
    }

    @Override
    protected String getUrl() {
        return MineConstant.FORECAST_DETAIL_URL;
    }

    @Override
    protected void initTitleBar() {
    }

    @Override
    protected void initLogics() {
        mFindLogic = (IFindLogic) getLogicByInterfaceClass(IFindLogic.class, new FindLogic(this));
    }

    @Override
    protected String getTitleName() {
        return "";
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_live_forecast_detail;
    }

    @Override
    protected void getIntentExtra() {
        // Needs the "generalVideoModel" extra; its course and schedule ids feed both the visit
        // record and the JSON later handed to the page.
        generalVideo = (GeneralVideo) getIntent().getSerializableExtra("generalVideoModel");
        courseId = generalVideo.getCourseId();
        scheduleId = generalVideo.getScheduleId();
        // Opens a visit record for this course and schedule; finish() later saves and uploads the
        // records.
        VideoRecordManager.createVideoURecord(courseId, scheduleId, String.valueOf(2));
    }

    @Override
    protected void handleStateMessage(Message message) {
        // Only messages whose arg1 equals the hash of this class's simple name are handled.
        // FindLogic copies arg1 from the request's "messageFrom" value, and this simple name is
        // what the activity gives SignUpController, so replies tagged for other screens are
        // ignored.
        if (message.arg1 == LiveForecastDetailActivity.class.getSimpleName().hashCode()) {
            super.handleStateMessage(message);
            switch (message.what) {
                // 4866 is the what code FindLogic.sendCode posts. An empty token shows the server
                // error, or a fallback text if there is none; otherwise the controller's timer
                // starts and it keeps the token.
                case 4866:
                    tokenId = (String) message.obj;//获取tokenId
                    if (TextUtils.isEmpty(tokenId)) {
                        showToast(TextUtils.isEmpty(ResponseError.getErrorInfo()) ? "获取失败,请重新获取"
                                : ResponseError.getErrorInfo());
                    } else {
                        signUpController.startTimer();
                        signUpController.setTokenId(tokenId);
                    }
                    break;
                // The controller stores the question list first and then continues the sign-up
                // with it.
                case 4867:
                    questions = (List<Question>) message.obj;//获取问题列表
                    signUpController.setQuestions(questions);
                    signUpController.handleSignUp();
                    break;
                // 4868 is posted by getImageCheckCode; the toast appears only for a null object,
                // and either way the controller receives it.
                case 4868:
                    if (message.obj == null) {
                        showToast(TextUtils.isEmpty(ResponseError.getErrorInfo()) ? "图片验证失败" : ResponseError.getErrorInfo());
                    }
                    signUpController.setImageCode((ImageCode) message.obj);
                    break;
                // 4869 is posted by FindLogic.followCourse, and a null object counts as failure.
                // On success the controller is told, two empty messages go out with no delay, and
                // the page reloads from getUrl.
                case 4869:
                    boolean flag_follow = false;
                    if (message.obj != null) {
                        flag_follow = (Boolean) message.obj;
                    }
                    if (flag_follow) {
                        signUpController.signUpSuccess();
                        signUpController.refreshPhone();
                        sendEmptyMessageDelayed(28683, 0);
                        sendEmptyMessageDelayed(28680, 0);
                        webview.loadUrl(getUrl());
                    } else {
                        // On failure the server's error info wins over the "message" string
                        // carried in the message data.
                        Bundle bundle = message.getData();
                        String messages = bundle.getString("message");//bundle接受回调的errormessage
                        showToast(!TextUtils.isEmpty(ResponseError.getErrorInfo()) ? ResponseError.getErrorInfo()
                                : messages);
                    }
                    break;
                // 4870 is posted by FindLogic.verifyCode, and a null object counts as failure. On
                // success the controller refreshes the phone and then follows the course.
                case 4870:
                    boolean flag = false;
                    if (message.obj != null) {
                        flag = (Boolean) message.obj;
                    }
                    if (flag) {
                        signUpController.refreshPhone();
                        signUpController.followCourse();
                    } else {
                        Bundle bundle = message.getData();
                        String messages = bundle.getString("message");//bundle接受回调的errormessage
                        showToast(!TextUtils.isEmpty(ResponseError.getErrorInfo()) ? ResponseError.getErrorInfo() : messages);
                    }
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v == back) {
            finish();
        }
    }

    @Override
    public void finish() {
        // Saving happens before the upload task is scheduled. The upload runs on a worker thread,
        // and super.finish does not wait for it.
        VideoRecordManager.saveToDB();
        ThreadProvider.getInstance().scheduleTask("uploadVideoRecords", new WorkerTask() {
            @Override
            public void run() {
                VideoRecordManager.uploadVideoRecords(LiveForecastDetailActivity.this);
            }
        });
        super.finish();
    }

    @Override
    protected void addJavascriptInterface() {
        super.addJavascriptInterface();
        webview.addJavascriptInterface(new ReqParam(), "ReqParam");//页面首先执行ReqParam()方法 将值传递过去 然后渲染页面
        // Exposes followCourse to page script under the name ItemClickListener.
        webview.addJavascriptInterface(new ItemClickListener(), "ItemClickListener");
    }

    /**
     * 直播页面的请求页面参数
     */
    protected class ReqParam {
        @JavascriptInterface
        public void initParam() {
            // Builds the user, school, course and schedule ids plus the service URL and the cached
            // access token, then calls the page's loadWebContent with that JSON.
            final JSONObject paramsJson = new JSONObject();
            try {
                paramsJson.put("userId", App.getUser().getId());
                paramsJson.put("schoolId", App.getUser().getSchoolId());
                paramsJson.put("courseId", courseId);
                paramsJson.put("scheduleId", scheduleId);
                paramsJson.put("baseSvcUrl", AppBuildConfig.URL_HOME);
                paramsJson.put("userToken", UserCache.getString("accessToken"));
                // JavascriptInterface methods run off the UI thread, so the WebView call is posted
                // back to it.
                webview.post(new Runnable() {

                    @Override
                    public void run() {
                        webview.loadUrl("javascript:loadWebContent(" + paramsJson.toString() + ")");
                    }
                });
            } catch (JSONException e) {
                // On a JSON error the page is never given its parameters.
                Log.e("ReqParam", "Failed to create JSON object for Web view");
            }
        }
    }

    /**
     * 报名点击事件
     */

    protected class ItemClickListener {

        @JavascriptInterface
        public void followCourse() {
            // Posted to the UI thread for the same reason; the controller is built on the first
            // tap and reused on later ones.
            webview.post(new Runnable() {
                @Override
                public void run() {
                    if (signUpController == null) {
                        signUpController = new SignUpController(activity, mFindLogic, courseId, scheduleId, LiveForecastDetailActivity.class.getSimpleName());
                    }
                    signUpController.getQuestions();
                }
            });
        }
    }

    @Override
    protected int getNotificationBg() {
        return R.color.notification_transparent;
    }
}
