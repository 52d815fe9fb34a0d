/*
 * Lists all daily-interest stories in a web page loaded from INTEREST_LIST_URL. The page asks for
 * its start parameters through ReqParam, whose JSON is relayed through a main-thread Handler into
 * loadWebContent. A tapped story arrives through ItemClickListener, which checks that the URL
 * belongs to the web-app host and then opens InterestDetailActivity with the story id and URL.
 */
package elearning.qsxt.train.mine.activity.interest;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import elearning.qsxt.common.App;
import elearning.qsxt.common.framwork.activity.extend.webapp.BasicWebViewActivity;
import elearning.qsxt.train.mine.constant.MineConstant;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 每日兴趣列表
 *
 */

public class InterestListActivity extends BasicWebViewActivity {

    @Override
    protected String getUrl() {
        return MineConstant.INTEREST_LIST_URL;
    }

    @Override
    protected void addJavascriptInterface() {
        super.addJavascriptInterface();
        webview.addJavascriptInterface(new ReqParam(), "ReqParam");
        webview.addJavascriptInterface(new ItemClickListener(), "ItemClickListener");
    }

    @Override
    protected String getTitleName() {
        return "每日兴趣-全部";
    }

    @Override
    protected void initLogics() {

    }

    class ReqParam {
        @android.webkit.JavascriptInterface
        public void initParam() {
            JSONObject namesJson = new JSONObject();
            try {
                namesJson.put("userId", App.getUser().getId());
                namesJson.put("baseUrl", MineConstant.WEB_APP_HOST);
                // The bridge method runs off the UI thread. Sending through handler, which is
                // created with the activity on the main thread, moves the loadUrl call onto that
                // thread. The what value is never checked.
                Message msg = new Message();
                msg.what = 0;
                msg.obj = namesJson.toString();
                handler.sendMessage(msg);
            } catch (JSONException e) {
                Log.e("ReqParam", "Failed to create JSON object for Web view");
            }
        }
    }

    class ItemClickListener {
        @android.webkit.JavascriptInterface
        public void click(String json) {
            try {
                JSONObject item = new JSONObject(json);
                // Both keys are required. If either is missing, the JSONException is caught
                // silently and no screen opens.
                String dailyPaperId = item.getString("storyId");
                String url = item.getString("url");
                if (!isWebAppUrl(url)) {
                    return;
                }
                Intent intent = new Intent(InterestListActivity.this, InterestDetailActivity.class);
                intent.putExtra(MineConstant.INTEREST_ID, dailyPaperId);
                intent.putExtra(MineConstant.INTEREST_URL, url);
                startActivity(intent);
            } catch (JSONException e) {

            }
        }
    }

    /**
     * Scheme and host are compared ignoring case and the port is compared exactly. A URL that
     * writes the default port explicitly is therefore rejected when WEB_APP_HOST leaves it out,
     * because getPort gives -1 for an unwritten port.
     */
    private boolean isWebAppUrl(String url) {
        Uri target = Uri.parse(url);
        Uri base = Uri.parse(MineConstant.WEB_APP_HOST);
        return base.getScheme() != null && base.getScheme().equalsIgnoreCase(target.getScheme())
                && base.getHost() != null && base.getHost().equalsIgnoreCase(target.getHost())
                && base.getPort() == target.getPort();
    }

    /**
     * Overriding dispatchMessage instead of handleMessage means every message, whatever its what,
     * is treated as a JSON string and passed to loadWebContent.
     */
    private Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            String content = (String) msg.obj;
            webview.loadUrl("javascript:loadWebContent(" + content + ")");
        }
    };

}
