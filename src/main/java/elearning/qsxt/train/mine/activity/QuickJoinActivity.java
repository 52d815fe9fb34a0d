/*
 * Lets the logged-in user join a class through a web page. The URL comes from the "code" intent
 * extra, gets userId and studentId appended, and loads in a JavaScript-enabled web view behind a
 * progress dialog that closes at full progress. The page calls click on the QuickStartLearn bridge
 * with JSON naming a school and a class, and the class id is then cached. If that school is the
 * user's own, the main training screen opens and this one finishes. Otherwise the school list is
 * requested, and the matching school is passed to disposeSelectSchool when the list arrives.
 */
package elearning.qsxt.train.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import edu.zalteno.qsxt.train.R;

import com.obrario.libcommon.utils.adjust.AndroidBug5497Workaround;
import elearning.common.utils.cache.UserCache;
import com.obrario.libcommon.netbroadcast.NetReceiver;
import elearning.qsxt.common.App;
import elearning.qsxt.common.framwork.activity.extend.BasicActivity;
import elearning.qsxt.common.login.model.School;
import elearning.qsxt.common.login.model.User;
import elearning.qsxt.train.PXMainActivity;
import elearning.qsxt.common.dialog.ProgressDialog;
import elearning.qsxt.train.mine.logic.IMineLogic;
import elearning.qsxt.train.mine.logic.MineLogic;
import elearning.qsxt.utils.view.webview.WebViewSetting;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class QuickJoinActivity extends BasicActivity
{
    private WebView mWebView;

    private IMineLogic mMineLogic;

    /**
     * This is the URL read from the intent. It must already contain a query string, since
     * parameters are appended with '&'.
     */
    private String codeStr;
    /**
     * Set by the JavaScript bridge from the page's JSON. The school id is later matched against
     * the fetched school list.
     */
    private String classIdFromWeb;
    private String schoolIdFromWeb;
    protected ProgressDialog mLoadingDlg;
    private List<School> schoolList = new ArrayList<School>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AndroidBug5497Workaround.assistActivity(this);
        // Must run before loadUrl below, which builds the URL from codeStr.
        getIntentExtra();

        mWebView =  (WebView) findViewById(R.id.content);
        WebViewSetting.set(mWebView);

        showProgressDialog();
        User user = App.getUser();
        // Assumes a logged-in user; both ids are appended to the page URL.
        final String userId = user.getId();
        final String studentId = user.getStudentId();

        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Dismissing only at 100 keeps the dialog up through partial loads. dismissDlg
                // does nothing if the dialog is already gone.
                if (newProgress == 100) {
                    dismissDlg();
                }
            }
        });

        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        // Page script calls click through the object name registered here.
        mWebView.addJavascriptInterface(new QuickStartLearn(), "QuickStartLearn");
        // For example, a code URL ending in "?c=1" with user U and student S loads
        // "...?c=1&userId=U&studentId=S".
        mWebView.loadUrl(codeStr + "&userId=" + userId + "&studentId=" + studentId);
    }

    protected void getIntentExtra() {
        codeStr = getIntent().getStringExtra("code");
    }


    protected void showProgressDialog() {
        // A new dialog is created only when none is showing, so repeated calls don't stack
        // dialogs.
        if (mLoadingDlg == null || !mLoadingDlg.isShowing()) {
            mLoadingDlg = showProgressDialog("请稍候");
        }
    }

    protected void dismissDlg() {
        if (mLoadingDlg != null && mLoadingDlg.isShowing()) {
            mLoadingDlg.dismiss();
        }
    }

    @Override
    protected void initLogics() {
        mMineLogic = getLogicByInterfaceClass(IMineLogic.class,
                new MineLogic(this));
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_quick_join;
    }

    @Override
    protected String getTitleName() {
        return "青书学堂快速加入班级" ;
    }

    @Override
    protected int getNotificationBg() {
        return R.drawable.title_bar_gradient_bg;
    }

    @Override
    protected void handleStateMessage(Message msg) {
        switch (msg.what) {
            case 16393:
                // Only this message is passed to the parent, and msg.obj is taken as the list of
                // School. All other codes are ignored.
                super.handleStateMessage(msg);
                schoolList = (List)msg.obj;
                // An empty list, or no school with the page's id, ends the flow with no selection.
                if (!schoolList.isEmpty()) {
                    School newSchool = getNewSchool();
                    if (newSchool != null) {
                        disposeSelectSchool(newSchool);
                    }
                }
                break;
        }
    }

    private School getNewSchool() {
        School newSchool = null;
        for (School school : schoolList) {
            // Calling equals on the page's id means a school with a null id simply fails to match.
            // The first match wins.
            if (schoolIdFromWeb.equals(school.getId())) {
                newSchool = school;
                break;
            }
        }
        return newSchool;
    }

    protected class QuickStartLearn {
        @JavascriptInterface
        public void click(String jsonString) {
            // Without a network, the user only sees a toast. Nothing is parsed, cached or
            // requested.
            if (NetReceiver.isNetworkError(getApplicationContext())) {
                showToast("暂无网络，请检查网络连接");
            } else {
                try {
                    JSONObject json = new JSONObject(jsonString);
                    schoolIdFromWeb = json.getString("schoolId");
                    classIdFromWeb = json.getString("classId");
                } catch (Exception e) {
                    e.printStackTrace();
                    // A missing key or malformed JSON lands here, and the call returns before
                    // caching or navigation.
                    return;
                }

                // The class id is cached before the branch, so it is stored both when the school
                // matches and when a school switch follows.
                UserCache.cacheString("quick_jion_classId", classIdFromWeb);
                // For the same school, the main screen opens and this activity finishes, so back
                // navigation doesn't return to the join page.
                if (schoolIdFromWeb.equals(App.getUser().getSchoolId())) {
                    Intent intent = new Intent(getApplicationContext(), PXMainActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    // For a different school, the reply comes back through handleStateMessage,
                    // which looks up schoolIdFromWeb in the returned list.
                    mMineLogic.getSchoolList();
                }
            }
        }
    }
}
