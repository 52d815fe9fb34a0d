/*
 * Shows one daily-interest story in a web page and answers three page bridges. ReqParam sends user
 * and story parameters into the page. ItemClickListener opens the comment screen for a URL on the
 * web-app host. ClickShare starts a share request whose result arrives in handleStateMessage,
 * which records shareId and opens the share sheet. onActivityResult passes that id to the base
 * class once and then clears it.
 */
package elearning.qsxt.train.mine.activity.interest;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;

import elearning.common.utils.util.ToastUtil;
import elearning.qsxt.common.App;
import elearning.qsxt.common.framwork.activity.extend.webapp.BasicWebViewActivity;
import elearning.qsxt.degree.common.share.AndroidShare;
import elearning.qsxt.train.mine.constant.MineConstant;
import elearning.qsxt.train.mine.logic.IMineLogic;
import elearning.qsxt.train.mine.logic.MineLogic;
import elearning.qsxt.train.share.model.ShareData;
import elearning.qsxt.train.share.model.ShareResult;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 每日兴趣详情
 *
 */

public class InterestDetailActivity extends BasicWebViewActivity {

    private String url;

    private String dailyPaperId;

    /**
     * Set only when a share sheet opens and reset after the next activity result, so a later
     * result never carries an earlier share's id.
     */
    private String shareId = null;

    private IMineLogic mMineLogic;

    @Override
    protected void getIntentExtra() {
        url = getIntent().getStringExtra(MineConstant.INTEREST_URL);
        dailyPaperId = getIntent().getStringExtra(MineConstant.INTEREST_ID);
    }

    @Override
    protected String getUrl() {
        return url;
    }

    @Override
    protected void addJavascriptInterface() {
        super.addJavascriptInterface();
        webview.addJavascriptInterface(new ReqParam(), "ReqParam");
        webview.addJavascriptInterface(new ItemClickListener(), "ItemClickListener");
        webview.addJavascriptInterface(new ClickShare(), "ClickShare");
    }

    @Override
    protected String getTitleName() {
        return "每日兴趣";
    }

    @Override
    protected void initLogics() {
        mMineLogic = (IMineLogic) getLogicByInterfaceClass(IMineLogic.class, new MineLogic(this));
    }

    @Override
    protected void handleStateMessage(Message msg) {
        super.handleStateMessage(msg);
        switch (msg.what) {
            // The progress dialog shown by ClickShare is dismissed first, so it closes on every
            // outcome, including a null result.
            case 16401:
                dismissDlg();
                if (msg.obj == null) {
                    return;
                }

                ShareResult shareResult = (ShareResult) msg.obj;

                // A non-zero hr counts as failure: the server message is shown, or the default
                // failure text if that message is null. When hr is 0 but there is no data, the
                // same default text is shown.
                if (shareResult.getHr() != 0) {
                    String message = shareResult.getMessage();
                    if (message == null) {
                        message = "分享失败";
                    }

                    ToastUtil.toast(this, message);
                } else {
                    ShareData shareData = shareResult.getData();
                    if (shareData == null) {
                        ToastUtil.toast(this, "分享失败");
                    } else {
                        shareId = shareData.getShareId();
                        AndroidShare shareModule = new AndroidShare(this, shareData);
                        shareModule.show();
                    }
                }

                break;
        }
    }

    private boolean isWebAppUrl(String url) {
        Uri target = Uri.parse(url);
        Uri base = Uri.parse(MineConstant.WEB_APP_HOST);
        return base.getScheme() != null && base.getScheme().equalsIgnoreCase(target.getScheme())
                && base.getHost() != null && base.getHost().equalsIgnoreCase(target.getHost())
                && base.getPort() == target.getPort();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The pending shareId goes to the base class along with the result. Clearing it afterwards
        // ties each id to one result only.
        super.onActivityResult(shareId, requestCode, resultCode, data);
        shareId = null;
    }

    class ClickShare {
        @android.webkit.JavascriptInterface
        public void click(String json) {
            // The page's json argument is not read. The request is built from the user bundle plus
            // a fixed contentType and this story's id.
            Bundle bundle = App.getUserBundle();
            bundle.putString("contentType", "5");
            bundle.putString("contentId", dailyPaperId);
            mMineLogic.getShareContent(bundle);

            showProgressDialog();
        }

    }

    class ItemClickListener {
        @android.webkit.JavascriptInterface
        public void click(String json) {
            try {
                // If the url key is missing, a JSONException is thrown and swallowed, so the tap
                // does nothing. A URL outside the web-app host is ignored the same way.
                JSONObject item = new JSONObject(json);
                String commentUrl = item.getString("url");
                if (!isWebAppUrl(commentUrl)) {
                    return;
                }
                Intent intent = new Intent(InterestDetailActivity.this, CommentListActivity.class);
                // CommentListActivity reads these two extras as its storyId and its page URL.
                intent.putExtra(MineConstant.INTEREST_ID, dailyPaperId);
                intent.putExtra(MineConstant.INTEREST_URL, commentUrl);
                startActivity(intent);
            } catch (JSONException e) {

            }
        }
    }

    class ReqParam {
        @android.webkit.JavascriptInterface
        public void initParam() {
            final JSONObject namesJson = new JSONObject();
            try {
                namesJson.put("userId", App.getUser().getId());
                namesJson.put("storyId", dailyPaperId);
                namesJson.put("baseUrl", MineConstant.WEB_APP_HOST);
                webview.post(new Runnable() {
                    @Override
                    public void run() {
                        webview.loadUrl("javascript:loadWebContent(" + namesJson.toString() + ")");
                    }
                });
            } catch (JSONException e) {
            }
        }
    }
}
