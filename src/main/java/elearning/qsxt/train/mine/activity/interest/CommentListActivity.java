/*
 * Hosts the comment web page for one story and links it to a native reply box. The page gets its
 * start parameters through the ReqParam bridge. The send button pushes the typed text into the
 * page's sendComment function, and the page calls ReplyListener.clear to empty the box. The page
 * URL and story id come from intent extras, and storyId is the state the bridge reads.
 */
package elearning.qsxt.train.mine.activity.interest;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import edu.zalteno.qsxt.train.R;

import elearning.qsxt.common.App;
import elearning.qsxt.common.framwork.activity.extend.webapp.BasicWebViewActivity;
import elearning.qsxt.train.mine.constant.MineConstant;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 评论列表
 *
 */

public class CommentListActivity extends BasicWebViewActivity {

    private EditText mReplyEdit;
    private TextView mSendBtn;

    private String url;

    private String storyId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run before initEvent because the click listener is attached to mSendBtn,
        // which stays null until initView looks it up.
        initView();
        initEvent();
    }

    private void initView() {
        mReplyEdit = (EditText) findViewById(R.id.reply_edit);
        mSendBtn = (TextView) findViewById(R.id.send);
    }

    private void initEvent() {
        // Typed text such as He said "hi" becomes the literal "He said \"hi\"", so the page
        // receives sendComment("He said \"hi\"").
        mSendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Quote the text as a JS string literal so quotes in the comment cannot break the script
                webview.loadUrl("javascript:sendComment(" + JSONObject.quote(mReplyEdit.getText().toString()) + ")");
            }
        });
    }

    @Override
    protected void getIntentExtra() {
        // Either extra may be missing, which leaves the field null, and getUrl then returns null.
        url = getIntent().getStringExtra(MineConstant.INTEREST_URL);
        storyId = getIntent().getStringExtra(MineConstant.INTEREST_ID);
    }

    @Override
    protected String getUrl() {
        return url;
    }

    @Override
    protected String getTitleName() {
        return "评论";
    }

    @Override
    protected void initLogics() {

    }

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_interest_comments;
    }

    @Override
    protected void addJavascriptInterface() {
        super.addJavascriptInterface();
        webview.addJavascriptInterface(new ReqParam(), "ReqParam");
        webview.addJavascriptInterface(new ReplyListener(), "ReplyListener");
    }

    class ReplyListener {
        @android.webkit.JavascriptInterface
        public void clear() {
            // Called by the page, typically after a comment has been sent, to empty the native
            // input box. This runs on a WebView background thread, so the change is posted to the
            // UI thread.
            mReplyEdit.post(new Runnable() {
                @Override
                public void run() {
                    mReplyEdit.setText("");
                }
            });
        }
    }

    class ReqParam {
        @android.webkit.JavascriptInterface
        public void initParam() {
            // The object holds userId, storyId and baseUrl. If storyId is null, org.json's put
            // removes the key rather than storing null, so the page gets no storyId key at all.
            final JSONObject namesJson = new JSONObject();
            try {
                namesJson.put("userId", App.getUser().getId());
                namesJson.put("storyId", storyId);
                namesJson.put("baseUrl", MineConstant.WEB_APP_HOST);
                // JavaScript interface methods run off the UI thread, so the WebView call is
                // posted to it.
                webview.post(new Runnable() {
                    @Override
                    public void run() {
                        webview.loadUrl("javascript:loadWebContent(" + namesJson.toString() + ")");
                    }
                });
            } catch (JSONException e) {
                Log.e("ReqParam", "Failed to create JSON object for Web view");
            }
        }
    }
}
