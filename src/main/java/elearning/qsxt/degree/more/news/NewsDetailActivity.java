/*
 * Shows one news item. initData reads the news id from the launching intent, opens a wait dialog
 * and asks the mine logic for the detail under a tag built from that id. When a state message with
 * code 32771 carries a News, the dialog closes, the title and date are filled in, and the body is
 * loaded into the inherited web view, either as a page address or as inline HTML. Back steps
 * through the web view's history before it leaves the screen.
 */
package elearning.qsxt.degree.more.news;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.widget.TextView;

import edu.zalteno.qsxt.train.R;

import elearning.common.utils.util.DateUtil;
import elearning.qsxt.degree.basic.BasicWebActivity;
import elearning.qsxt.degree.more.constant.MoreConstant;
import elearning.qsxt.degree.more.news.model.News;
import elearning.qsxt.common.dialog.ProgressDialog;
import elearning.qsxt.train.mine.logic.IMineLogic;
import elearning.qsxt.train.mine.logic.MineLogic;

/**
 * 描述: 新闻详情
 */
public class NewsDetailActivity extends BasicWebActivity {
	private String newsId;

    private TextView titleTxt;
    private TextView dateTxt;

	private IMineLogic mMineLogic;

	/**
	 * 加载Dialog
	 */
	private ProgressDialog mLoadingDlg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        titleTxt = (TextView) findViewById(R.id.news_detail_title);
        dateTxt = (TextView) findViewById(R.id.news_detail_date);
    }

    @Override
	protected void handleStateMessage(Message msg) {
		super.handleStateMessage(msg);
		switch (msg.what) {
		// The superclass has already seen the message; this code is the only one that fills the
		// screen.
		case 32771:
			if (null != mLoadingDlg && mLoadingDlg.isShowing())
				mLoadingDlg.dismiss();
			// 获得新闻内容
			if (msg.obj != null) {
				News news = (News) msg.obj;

                titleTxt.setText(news.title);
                dateTxt.setText(DateUtil.getDateFromMillis(news.createTime));

                // The inherited progress bar is made visible just before the web view starts
                // loading.
                progressBar.setVisibility(View.VISIBLE);

                if(news.isUrl)
                {
                    String url;
                    // Content that already starts with http is used as a full address. Any other
                    // content is appended directly to the host with no separator added, so the
                    // host and path must join correctly on their own.
                    if(news.content.startsWith("http"))
                    {
                        url = news.content;
                    }else{
                        url = news.host + news.content;
                    }
                    webview.loadUrl(url);
                }else{
                    // Inline HTML uses the host as its base URL, so relative links and images
                    // inside it resolve against that host.
                    webview.loadDataWithBaseURL(news.host, format(news.content), "text/html", "utf-8", null);
                }
			}
			break;
		}
	}

	/**
	 * Text without any '<' goes through Html.fromHtml to decode entities, e.g. "a &amp; b" becomes
	 * "a & b"; markup passes unchanged and null stays null.
	 */
	private String format(String content)
    {
        String result = content;
        if(content == null)
        {
            result = null;
        }else{
            if(!content.contains("<"))
            {
                result = Html.fromHtml(content).toString();
            }
        }
        return result;
    }

	@Override
	public void onBackPressed() {
		if (webview.canGoBack()) {
			webview.goBack();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected String getTitleName() {
		return "\u65b0\u95fb\u5185\u5bb9";
	}

	@Override
	protected void initData() {
		getIntentExtra();

		// Cached copies are used whenever they exist, even stale ones; the network is used only
		// when there is no cache entry.
		webview.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		// Download links that the page triggers are handed to another app through an ACTION_VIEW
		// intent rather than handled in this screen.
		webview.setDownloadListener(new DownloadListener() {

			public void onDownloadStart(String url, String userAgent,
					String contentDisposition, String mimetype,
					long contentLength) {
				Uri uri = Uri.parse(url);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(intent);
			}
		});

		// 显示对话框
        mLoadingDlg = showProgressDialog("\u8bf7\u7a0d\u5019");
		Bundle bundle = new Bundle();
		bundle.putString(MoreConstant.NewsDetailConstant.NEWS_ID, newsId);
		// The tag includes the news id, so each item is requested under its own tag.
		mMineLogic.getNewsDetail(bundle, "NewsDetail_" + newsId);
	}

	private void getIntentExtra() {
		// Only the news id extra is read; the type id that the list screen also sends is ignored
		// here.
		newsId = getIntent().getStringExtra(MoreConstant.NEWS_ID);
	}

	@Override
	protected void initLogics() {
		mMineLogic = (IMineLogic) getLogicByInterfaceClass(IMineLogic.class, new MineLogic(this));
	}

	@Override
	protected int getContentViewResId() {
		return R.layout.activity_news_detail;
	}
}
