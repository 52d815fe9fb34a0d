/*
 * Shows one news article. initData fetches it by the school and news ids from the intent, fills
 * the title and date views, and then loads the body into the web view either as a URL or as inline
 * HTML. Links that trigger a download are handed to another app, and the back key steps through
 * web history before leaving the screen.
 */
package elearning.qsxt.mine.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.widget.TextView;

import com.obrario.libbase.bean.JsonResult;
import com.obrario.libcommon.utils.DateUtil;

import elearning.api.ElearningRemoteApi;
import elearning.SchedulerHelper;
import elearning.bean.request.GetNewsdetailRequest;
import elearning.bean.response.GetNewsdetailResponse;
import elearning.qsxt.common.framwork.activity.BasicWebActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import com.obrario.libbase.bll.ServiceManager;

public class NewsDetailActivity extends BasicWebActivity {
  private TextView titleView;
  private TextView dateView;


  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    titleView = findViewById(2131297670);
    dateView = findViewById(2131297669);
  }

  @Override
  protected int getContentViewResId() {
    return 2131492959;
  }

  @Override
  public String getLocalClassName() {
    return getString(2131756284);
  }
  private String formatContent( String rawContent) {
    if (rawContent == null) return null;
    // content containing markup is used as is, anything else goes through Html.fromHtml
    if (rawContent.contains("<")) {
      return rawContent;
    } else {
      // For example, "a &amp; b" has no "<" and comes back as "a & b".
      return Html.fromHtml(rawContent).toString();
    }
  }

  @Override
  protected void initData() {
    // Cached copies are used whenever present, even stale ones, and the network is used only on a
    // cache miss.
    webview.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
    webview.setDownloadListener(new DownloadListener() {
      @Override
      public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        // Downloads are not handled in the web view; the URL goes to whatever app handles
        // ACTION_VIEW for it.
        Uri uri = Uri.parse(url);
        startActivity(new Intent(Intent.ACTION_VIEW, uri));
      }
    });
    showProgressDialog();
    GetNewsdetailRequest request = new GetNewsdetailRequest();
    request.setSchoolId(getIntent().getIntExtra("schoolId", 0));
    request.setNewsId(getIntent().getIntExtra("newsId", 0));

    ServiceManager.getService(ElearningRemoteApi.class)
        .getNewsDetail(request)
        .subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
        .observeOn(SchedulerHelper.selectScheduler(AndroidSchedulers.mainThread()))
        .subscribe(new Consumer<JsonResult<GetNewsdetailResponse>>() {
          @Override
          public void accept(JsonResult<GetNewsdetailResponse> result) {
            hideProgress();
            if (result != null && result.isOk()) {
              GetNewsdetailResponse data = result.getData();
              // With no data, the progress dialog is already hidden, but the title, date and page
              // stay empty.
              if (data == null) {
                return;
              }
                titleView.setText(data.getTitle());
                dateView.setText(DateUtil.getDateFromMillis(data.getPublishTime()));
                // The web view's own progress bar is shown before the page load starts.
                progressBar.setVisibility(View.VISIBLE);
                if (data.isUrl() && data.getContent() != null) {
                  String url = data.getContent().startsWith("http") ? data.getContent() :
                      data.getHost() + data.getContent();
                  webview.loadUrl(url);
                } else {
                  String content = data.getContent();
                  // The host also serves as the base URL, so relative links and images inside
                  // inline HTML resolve against it.
                  webview.loadDataWithBaseURL(data.getHost(), formatContent(content), "text/html", "utf-8",
                      null);
                }
            } else if (result != null) {
              // A null result only hides the progress dialog and shows nothing else.
              showErrorToast(result.getMessage());
            }
          }
        }, new Consumer<Throwable>() {
          @Override
          public void accept(Throwable throwable) {
            hideProgress();
            showToast(getResources().getString(2131755257));
          }
        });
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
  protected String getTitleBarTitle() {
    return "新闻内容";
  }
}
