/*
 * Opens a class-joining web page in a WebView and lets that page pass a chosen school and class
 * back to the app. onCreate reads the page URL from the "code" extra, appends the user id, enables
 * JavaScript and exposes JsBridge to the page as QuickStartLearn. When the page calls click, the
 * school and class are saved as defaults, MainActivity opens with a course-refresh flag and this
 * screen closes.
 */
package elearning.qsxt.mine.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.obrario.libcommon.netbroadcast.NetReceiver;
import com.obrario.libcommon.utils.adjust.AndroidBug5497Workaround;
import com.kf5.sdk.R;

import elearning.disposable.MainActivity;
import elearning.qsxt.common.framwork.activity.BasicActivity;
import elearning.qsxt.common.user.UserManager;
import elearning.qsxt.course.coursecommon.model.CourseClassManager;
import elearning.qsxt.utils.view.web.WebViewConfigurer;

import org.json.JSONObject;

//  快速加入班级
public class QuickJoinActivity extends BasicActivity {

    private WebView webView;
    private String joinUrl;

    @SuppressLint("AddJavascriptInterface")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AndroidBug5497Workaround.assistActivity(this);
        readJoinUrl();
        webView = (WebView) findViewById(R.id.content);
        WebViewConfigurer.configure(webView);
        showProgressDialog();
        // The progress dialog shown just before stays up until the page reports 100 percent.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (newProgress == 100) {
                    hideProgress();
                }
            }
        });
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new JsBridge(), "QuickStartLearn");
        // Appended with '&', so an extra of "p?c=1" and user id 42 load "p?c=1&userId=42".
        webView.loadUrl(joinUrl + "&userId=" + UserManager.getInstance().getUserId());
    }

    private void readJoinUrl() {
        joinUrl = getIntent().getStringExtra("code");
    }

    protected class JsBridge {
        @JavascriptInterface
        public void click(String data) {
            if (NetReceiver.isNetworkError(getApplicationContext())) {
                showToast("暂无网络，请检查网络连接");
                return;
            }
            try {
                JSONObject object = new JSONObject(data);
                CourseClassManager.getInstance().saveDefaultSchoolAndClass(object.getInt("schoolId"), object.getInt("classId"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
            intent.putExtra("refreshCourse", true);
            startActivity(intent);
            finish();
        }
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_quick_join;
    }

    @Override
    protected String getTitleBarTitle() {
        return "星河课堂快速加入班级";
    }

    @Override
    protected int getStatusBarColorRes() {
        return org.geometerplus.zlibrary.ui.android.R.color.transparent;
    }
}
