/*
 * Shows an HTML page named in the launching intent inside a CustomWebView, titled with the
 * intent's title, and hands media links clicked in the page to players. Links ending in the listed
 * video extensions open LiveMediaPlayer, mp3 links play in the embedded audio container through
 * the AudioPlayer singleton, and any other link is left to the WebView. The back key walks WebView
 * history first, then lets the chrome client handle it, then finishes. finish stops audio and
 * destroys the WebView, and audio pauses and resumes with the activity.
 */
package elearning.qsxt.train.course.video.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import edu.zalteno.qsxt.train.R;

import elearning.qsxt.common.framwork.activity.extend.BasicActivity;
import elearning.qsxt.train.courselist.LiveMediaPlayer;
import elearning.qsxt.utils.player.AudioPlayer;
import elearning.qsxt.utils.player.component.CustomChromeClient;
import elearning.qsxt.utils.player.component.CustomWebView;
import elearning.qsxt.utils.view.webview.WebViewSetting;

/**
 * HTML 文件播放页面
 *
 */
public class HtmlPlayerActivity extends BasicActivity{

    CustomWebView webView;
    private CustomChromeClient chromeClient;

    private Animation showTitleBarAnimation;
    private Animation hideTitleBarAnimation;
    private RelativeLayout containerAudioPlayer;

    private String sourceUrl;

    private String sourceTitle;

    @Override
    protected int getContentViewResId() {
        return R.layout.player_html;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Extras are read before super.onCreate, so sourceTitle is already set if the base class
        // asks getTitleName while it creates the screen.
        getIntentExtra();
        super.onCreate(savedInstanceState);
        // Views must be found before initEvent configures them.
        initView();
        initEvent();
    }

    private void getIntentExtra(){
        // "htmlURL" is required, because initEvent calls startsWith on it.
        sourceUrl = getIntent().getStringExtra("htmlURL");
        sourceTitle = getIntent().getStringExtra("htmlTitle");
    }

    private void initView(){
        containerAudioPlayer = (RelativeLayout) findViewById(R.id.container_audioplayer);
        webView = (CustomWebView) findViewById(R.id.webview);
    }

    private void initEvent(){
        showTitleBarAnimation = new AlphaAnimation(0.2f, 1.0f);
        showTitleBarAnimation.setDuration(600);
        hideTitleBarAnimation = new AlphaAnimation(1.0f, 0.1f);
        hideTitleBarAnimation.setDuration(700);

        //设置webView 页面
        WebViewSetting.set(webView);

        // Also consulted by onKeyDown when the WebView has no history left.
        chromeClient = new CustomChromeClient(webView);
        webView.setWebChromeClient(chromeClient);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the WebView load the URL itself. Matching is
                // case-sensitive: ".mp4" and ".MP4" match but ".Mp4" does not, and only lowercase
                // ".flv" matches.
                boolean handled = false;
                //播放流媒体
                if (url.endsWith(".flv") || url.endsWith(".mp4") ||url.endsWith(".MP4")) {
                    Intent it = new Intent(HtmlPlayerActivity.this, LiveMediaPlayer.class);
                    it.putExtra("url", url);
                    startActivity(it);
                    handled = true;
                } else if(url.endsWith(".mp3") || url.endsWith(".MP3")){//播放音频
                    AudioPlayer.getInstance(HtmlPlayerActivity.this).play(containerAudioPlayer , url);
                    handled = true;
                }
                return handled;
            }
        });

        //加载HTML资源
        if (sourceUrl.startsWith("http://") || sourceUrl.startsWith("https://")) {
            webView.loadUrl(sourceUrl);
        }
    }

    @Override
    protected void initLogics() {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isHandled = false;
        // Only the back key is handled here, and every other key goes to the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView != null) {
            if (webView.canGoBack()) {
                webView.goBack();
                isHandled = true;
            } else if (chromeClient.handleBackKey(keyCode)) {
                isHandled = true;
            } else {
                // isHandled stays false on this path, so super.onKeyDown still receives the key
                // after finish.
                finish();
            }
        }
        return isHandled ? isHandled : super.onKeyDown(keyCode, event);
    }

    @Override
    protected String getTitleName() {
        return sourceTitle;
    }

    @Override
    public void finish() {
        super.finish();
        AudioPlayer.getInstance(this).stop();
        if (webView != null) {
            webView.stopLoading();
            webView.getSettings().setBuiltInZoomControls(true);
            webView.setVisibility(View.GONE);
            webView.destroy();
            // Nulling the field makes a later back key skip the WebView branch.
            webView = null;
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Resumes audio that onPause paused.
        AudioPlayer.getInstance(this).play();
    }

    @Override
    protected void onPause() {
        super.onPause();
        AudioPlayer.getInstance(this).pause();
    }
}
