/*
 * Shows a resource in a CustomWebView and steers links clicked inside it by suffix. Flash links
 * become an embed page, video links start a player through PlayerLauncher, PDF links open
 * MaterialOnlineActivity with a DownloadItem, and MP3 links play in the AudioMiniPlayer attached
 * to the page container. When the intent flag and the course's remind setting allow it, an RxJava
 * interval pauses audio, saves the study record and opens a hang-up prompt. The dialogShowing flag
 * that prompt sets holds back record saving, uploading and audio resume in the lifecycle hooks.
 * Scrolling fades the title bar out and back in, and page-load progress is hidden through a
 * WeakHandler once a page finishes.
 */
package elearning.qsxt.utils.player;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.obrario.libcommon.R;
import com.obrario.libcommon.utils.LogUtil;
import com.obrario.libcommon.utils.WeakHandler;

import elearning.CApplication;
import elearning.SchedulerHelper;
import elearning.qsxt.common.dialog.CommonDialogs;
import elearning.qsxt.common.studyrecord.StudyRecordManager;
import elearning.qsxt.course.boutique.qsdx.activity.MaterialOnlineActivity;
import elearning.qsxt.course.coursecommon.model.CourseDetailManager;
import elearning.qsxt.course.download.DownloadItem;
import elearning.qsxt.course.outline.CourseBranch;
import elearning.qsxt.utils.course.model.CacheManager;
import elearning.qsxt.utils.course.model.Resource2;
import elearning.qsxt.utils.misc.FileTypeUtil;
import elearning.qsxt.utils.misc.PlayerLauncher;
import elearning.qsxt.utils.player.component.CustomChromeClient;
import elearning.qsxt.utils.player.component.CustomWebView;
import elearning.qsxt.utils.view.web.WebViewConfigurer;
import com.obrario.libbase.bll.ServiceManager;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.concurrent.TimeUnit;

public class HtmlPlayer extends CustomPlayerFrame {

    private CustomWebView webView;
    private CustomChromeClient chromeClient;
    private Animation fadeInAnimation;
    private Animation fadeOutAnimation;
    private RelativeLayout container;

    /**
     * Read from the intent and passed on to the video and PDF screens opened from links.
     */
    private boolean showHangUpRemind;

    /**
     * Prompt period in seconds from CourseDetailManager; 0 means no timer is started.
     */
    private int hangUpRemindSeconds;

    private boolean dialogShowing;

    /**
     * Holds the prompt timer's subscription; onDestroy disposes it so no tick arrives after the
     * screen is gone.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    @Override
    protected int getContentViewResId() {
        return 2131493439;
    }

    /**
     * Hang-up prompt. While dialogShowing is true, further timer prompts, record saving in
     * onStopCleanup, the upload in onFirstLaunch and audio resume in onResume are all skipped.
     * Confirm clears the current record and closes; cancel clears the flag, resumes audio and
     * uploads if due.
     */
    public void showHangUpRemindDialog() {
        dialogShowing = true;
        CommonDialogs.showActionDialogCancelable(this, getString(2131756411),
                getString(2131756410),
                getString(R.string.cancel), getString(2131755438), () -> {
                    ServiceManager.getService(StudyRecordManager.class).clearCurrent();
                    HtmlPlayer.this.finish();
                }, () -> {
                    dialogShowing = false;
                    AudioMiniPlayer.getInstance().resume();
                    ServiceManager.getService(StudyRecordManager.class).uploadIfDue();
                }, false);
    }

    /**
     * Observable.interval first fires after one full period. With 600 seconds, checks run at 600,
     * 1200 and so on, and a tick that falls while the prompt is open or the screen is paused is
     * skipped, not delayed.
     */
    public void startHangUpRemindTimer() {
        disposables.add(Observable.interval(hangUpRemindSeconds, TimeUnit.SECONDS)
                .observeOn(SchedulerHelper.selectScheduler(AndroidSchedulers.mainThread()))
                .subscribe((i) -> {
                    if (!dialogShowing && !paused) {
                        AudioMiniPlayer.getInstance().pause();
                        // The record is saved before the prompt opens, which is why onStopCleanup
                        // does not save again while the prompt is showing.
                        ServiceManager.getService(StudyRecordManager.class).saveRecord();
                        showHangUpRemindDialog();
                    }
                }, (e) -> {
                }));
    }

    @Override
    protected void onStopCleanup() {
        // The save is also skipped while finishing, since finish uploads the record itself.
        if (!dialogShowing && !isFinishing()) {
            ServiceManager.getService(StudyRecordManager.class).saveRecord();
        }
    }

    /**
     * Reached from the back key once web history is used up, the title bar's left button, the
     * error dialog and the prompt's confirm; each of these uploads the record with argument 100
     * after the base finish.
     */
    @Override
    public void finish() {
        super.finish();
        ServiceManager.getService(StudyRecordManager.class).uploadRecord(100);
    }

    @Override
    protected void onFirstLaunch() {
        if (!dialogShowing) {
            ServiceManager.getService(StudyRecordManager.class).uploadIfDue();
        }
    }

    @SuppressLint({"JavascriptInterface", "AddJavascriptInterface"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On the error path webView is never assigned, which is why onDestroy checks it for null.
        if (hasError) return;

        showHangUpRemind = getIntent().getBooleanExtra("show_hang_up_remind_dialog", false);

        container = (RelativeLayout) findViewById(2131296772);
        // Fade-in goes from 0.2 to full opacity in 600 ms and fade-out from full to 0.1 in 700 ms;
        // the scroll listener plays them on the title bar.
        fadeInAnimation = new AlphaAnimation(0.2F, 1.0F);
        fadeInAnimation.setDuration(600L);
        fadeOutAnimation = new AlphaAnimation(1.0F, 0.1F);
        fadeOutAnimation.setDuration(700L);
        webView = (CustomWebView) findViewById(2131298598);

        WebViewConfigurer.configure(webView);

        webView.addJavascriptInterface(new Object() {
        }, "Android");

        // Kept in a field because onKeyDown also asks it to handle the back key.
        chromeClient = new CustomChromeClient(webView);

        webView.setWebChromeClient(chromeClient);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Posts message 0 so hideProgress runs through the handler, and only while webView
                // still exists.
                handler.sendEmptyMessage(0);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Every page start shows progress; the finish callback hides it through the
                // handler.
                showProgressDialog();
            }

            // Suffixes are checked in this order, and returning true stops the WebView from
            // navigating. Matching is case-sensitive beyond the listed variants, so "clip.Mp4" or
            // "doc.PDF" falls through to normal loading.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtil.e("shouldOverrideUrlLoading", "" + url);
                if (url.endsWith("swf") || url.endsWith("SWF")) {
                    // The link is HTML-encoded into an embed tag and loaded as a data page whose
                    // history URL is the current page's original URL.
                    String flash = "<html><head></head><body>" + "<embed src=\"" + TextUtils.htmlEncode(url) + "\" quality=\"high\" pluginspage=\"http://www.macromedia.com/shockwave/download/index.cgi?P1_Prod_Version=ShockwaveFlash\" name=\"movie0\"  type=\"application/x-shockwave-flash\" width=\"800\" height=\"620\"></embed></body></html>";
                    webView.loadDataWithBaseURL(null, flash, "text/html", "UTF-8",
                            webView.getOriginalUrl());
                    return true;
                }

                if (url.endsWith(".flv") || url.endsWith(".mp4") || url.endsWith(".MP4")) {
                    CourseBranch branch = new CourseBranch();
                    branch.title = title;
                    branch.resourceType = "Content";
                    branch.content = url.replace("file://", "");
                    branch.id = resourceId;
                    Resource2 resource = new Resource2();
                    resource.id = branch.id;
                    resource.content = branch.content;
                    resource.resourceType = "Content";
                    resource.title = branch.title;
                    branch.resources = new Resource2[]{resource};
                    branch.initial();
                    PlayerLauncher.launchThrottled(HtmlPlayer.this, branch, showHangUpRemind);
                    return true;
                }
                if (url.endsWith("pdf")) {
                    // Only http links are turned into a cache-relative path and URL-decoded; for
                    // example, "a%20b.pdf" becomes "a b.pdf". The result then goes through
                    // resolveUrl.
                    if (url.startsWith("http://")) {
                        url = CacheManager.toRelativePath(url);
                        try {
                            url = URLDecoder.decode(url, "UTF-8");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }

                    final String resolved = resolveUrl(url);
                    DownloadItem item = new DownloadItem();
                    item.setId(resourceId);
                    item.setName(title);
                    item.setUrl(resolved);
                    // The local file name is the resolved link's hashCode plus its extension, in
                    // the app files directory, so the same link always maps to the same file.
                    item.setFilePath(CApplication.getAppContext().getFilesDir().getAbsolutePath() + "/" + resolved.hashCode() + PlayerLauncher.getFileExtension(resolved));
                    // Only links that still start with "http" after resolution are marked for
                    // download.
                    item.setNeedDownload(resolved.startsWith("http"));
                    item.setPageName("成教-讲义详情页");
                    Intent intent = MaterialOnlineActivity.createMaterialIntent(HtmlPlayer.this, item);
                    intent.putExtra("show_hang_up_remind_dialog", showHangUpRemind);
                    startActivity(intent);
                    return true;
                }
                if (url.endsWith(".mp3") || url.endsWith(".MP3")) {
                    // Audio plays in the mini player attached to the container while the page
                    // stays where it is.
                    AudioMiniPlayer.getInstance().attachAndPlay(container, url);
                    return true;
                }
                return false;

            }
        });

        // The visibility checks keep each animation from restarting on every scroll event while
        // the bar is already hidden or shown.
        webView.setOnScrollChangedListener(new CustomWebView.OnScrollChangedListener() {
            @Override
            public void onSwipeUp() {
                if (titleBar2.getVisibility() == View.VISIBLE) {
                    titleBar2.startAnimation(fadeOutAnimation);
                    titleBar2.setVisibility(View.GONE);
                }
            }

            @Override
            public void onScrolledToTop() {
                if (titleBar2.getVisibility() == View.GONE) {
                    titleBar2.startAnimation(fadeInAnimation);
                    titleBar2.setVisibility(View.VISIBLE);
                }
            }
        });

        // An http or https contentPath loads directly. "Content_Html" treats playerData.content as markup.
        // Anything else is a cache path, and images are wrapped in a centred page.
        if (contentPath != null && (contentPath.startsWith("http://") || contentPath.startsWith("https://"))) {
            webView.loadUrl(contentPath);
        } else if (playerData.resourceType.equals("Content_Html")) {
            webView.loadDataWithBaseURL(null, playerData.content, "text/html", "UTF-8",
                    webView.getOriginalUrl());
        } else {
            // The local content path is mapped to its cache location before loading.
            final String fullPath = CacheManager.toCachePath(contentPath);

            if (FileTypeUtil.resolveFileType(contentPath) == FileTypeUtil.ContentType.IMG) {// 渲染图片文件
                // The path is HTML-encoded so quotes or ampersands in it cannot break the src
                // attribute, and the table layout centres the image both ways.
                String img = "<html><head></head><body style=\"text-align:center\"><div style=\"display:table; width:100%;height:100%;\">"
                        + "<div style=\"display:table-cell; vertical-align:middle;\">"
                        + "<img src=\""
                        + TextUtils.htmlEncode(fullPath)
                        + "\"/>"
                        + "</div></div></body></html>";
                webView.loadDataWithBaseURL(null, img, "text/html", "UTF-8",
                        webView.getOriginalUrl());
            } else {
                webView.loadUrl(fullPath);
            }
        }
        hangUpRemindSeconds = CourseDetailManager.getInstance().getRemindSetting();
        // Both conditions are needed; for example, a setting of 0 disables prompts even when the
        // intent flag is true.
        if (hangUpRemindSeconds != 0 && showHangUpRemind) {
            startHangUpRemindTimer();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AudioMiniPlayer.getInstance().dismiss();
        if (webView != null) {
            webView.stopLoading();
            webView.getSettings().setBuiltInZoomControls(true);
            webView.setVisibility(View.GONE);
            webView.destroy();
            // Clearing the field also makes a late page-finished message skip hideProgress.
            webView = null;
        }
        disposables.dispose();
    }

    /**
     * Back first walks the web history, then lets chromeClient consume it; only when neither does
     * is the base handler reached, which closes the screen.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView != null && webView.canGoBack()) {
                webView.goBack();
                return true;
            } else if (chromeClient != null && chromeClient.handleBackKey(keyCode)) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Audio pauses with the screen; onResume resumes it only when no prompt is open, leaving
        // the prompt's cancel action to resume it.
        AudioMiniPlayer.getInstance().pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!dialogShowing) {
            AudioMiniPlayer.getInstance().resume();
        }
    }

    /**
     * Only message 0, sent from onPageFinished, is acted on; any other message is consumed without
     * action.
     */
    private final WeakHandler handler = new WeakHandler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 0) {
                if (webView != null) {
                    hideProgress();
                }
            }
            return true;
        }

    });

}
