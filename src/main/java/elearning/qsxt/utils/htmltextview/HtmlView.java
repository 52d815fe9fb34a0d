/*
 * Web view that shows an HTML fragment as styled text. The constructors read the HtmlView
 * attributes for text, size, colour and line height, and setHtml wraps a fragment in a page whose
 * CSS applies those values and the view's padding, then loads it. Touches are turned into taps by
 * timing and movement, and each tap goes to the image listener or to the click listener. The style
 * fields must be set before setHtml runs, because the page is built from their values at that
 * moment.
 */
package elearning.qsxt.utils.htmltextview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Build;
import androidx.annotation.NonNull;
import androidx.annotation.RawRes;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.webkit.WebSettings;
import android.webkit.WebView;

import edu.zalteno.qsxt.R;

import elearning.qsxt.utils.analytics.CrashLogger;

import java.io.InputStream;
import java.util.Scanner;

public class HtmlView extends WebView {

    public HtmlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public HtmlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public HtmlView(Context context) {
        super(context);
        init(context, null);
    }

    private ViewConfiguration viewConfiguration;
    private void init(Context context, AttributeSet attrs) {
        viewConfiguration = ViewConfiguration.get(context);

        WebSettings webSettings = getSettings();
        webSettings.setDefaultTextEncodingName("UTF-8");
        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        if(attrs != null) {
            // Attributes are read by index: 0 is the initial HTML, 1 the font size, 2 the text
            // colour and 3 the line height.
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.HtmlView);
            String html = (String) ta.getText(0);

            // getDimension returns pixels, and dividing by density gives CSS pixels, so a 32 px
            // size at density 2.0 becomes 16.0. A missing attribute stays 0, which setHtml treats
            // as no CSS rule.
            float defaultDensity = context.getResources().getDisplayMetrics().density;
            fontSize = ta.getDimension(1, 0);
            fontSize/= defaultDensity;
            textColor = ta.getColor(2, Color.BLACK);
            lineHeight = ta.getDimension(3, 0);
            lineHeight /= defaultDensity;
            // Runs after the fields above are set, so the initial page already uses them.
            if(!TextUtils.isEmpty(html)) {
                setHtml(html);
            }
            ta.recycle();
        } else {
            textColor = Color.BLACK;
        }

        if(getBackground() != null) {
            setBackgroundColor(Color.TRANSPARENT);
        }
    }

    private float fontSize;
    private int textColor;
    private float lineHeight;
    /**
     * res/raw下h5文件的资源id
     * @param resId 见r#raw#id
     */
    public void setHtml(@RawRes int resId) {
        // The whole raw resource is read as one string, and an empty resource makes setHtml return
        // without loading anything.
        InputStream inputStream = getContext().getResources().openRawResource(resId);
        String html = readStream(inputStream);
        setHtml(html);
    }

    public void setHtml(@NonNull String html) {
        if(TextUtils.isEmpty(html)) {
            return;
        }
        this.html = html;
        // Both \n and \r\n are removed, so "a\r\nb" becomes "ab", while a lone \r is kept.
        this.html = stripNewlines(this.html);
        // Only a fragment lacking the exact lowercase "<html>" tag is wrapped, and a full page is
        // loaded as given, without the view's styles.
        if(!this.html.contains("<html>")) {
            // Padding is converted to CSS pixels like the font size, and the colour becomes rgba
            // with alpha over 255, so Color.BLACK gives rgba(0, 0, 0, 1.0).
            float defaultDensity = getContext().getResources().getDisplayMetrics().density;
            // 四边留白
            this.html = "<html><head><style type='text/css'>" +
                    "* {-webkit-user-select: none;}" +
                    "img {max-width: " + "100%;}" +
                    "body {color: rgba(" + Color.red(textColor) + ", " + Color.green(textColor) + ", " + Color.blue(textColor) + ", " + Color.alpha(textColor) / 255f + ")!important;" +
                    "margin-left: " + getPaddingLeft()/defaultDensity + "px;margin-top: " + getPaddingTop()/defaultDensity + "px;margin-right: " + getPaddingRight()/defaultDensity + "px;margin-bottom: " + getPaddingBottom()/defaultDensity + "px;"
                    + ((lineHeight == 0) ? "" : "line-height: " + lineHeight + "px;") + ((fontSize == 0) ? "" : "font-size: " + fontSize + "px;") + "}" +
                    "</style>" +
                    "</head><body>" +
                    this.html +
                    "</body></html>";
        }

        loadData(this.html, "text/html; charset=utf-8", null);
    }

    private String stripNewlines(String html) {
        return html.replaceAll("(\r)?\n", "");
    }

    @NonNull
    private static String readStream(@NonNull InputStream is) {
        // The \\A delimiter matches only at the start of input, so next() returns the whole stream
        // as one token, and close() also closes the stream.
        Scanner s = new Scanner(is).useDelimiter("\\A");
        try {
            return s.hasNext() ? s.next() : "";
        } finally {
            s.close();
        }
    }

    private String html;

    public String getHtml() {
        return html;
    }

    public interface ImageClickListener {
        void onImageClick(String url);
    }
    private ImageClickListener imageClickListener;
    public void setImageClickListener(ImageClickListener l) {
        this.imageClickListener = l;
    }

    private View.OnClickListener clickListener;
    @Override
    public void setOnClickListener(OnClickListener l) {
        clickListener = l;
    }

    private long lastDownTime;
    private boolean touchStarted;
    private float downX;
    private float downY;
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        WebView.HitTestResult hitTestResult;
        // getHitTestResult can throw NullPointerException, and the event is then dropped after the
        // WebView package version is logged on API 26 and up.
        try {
            hitTestResult = getHitTestResult();
        } catch (NullPointerException e) {
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                CrashLogger.logMessage("WebView version: " + WebView.getCurrentWebViewPackage().versionName);
            }
            return false;
        }
        // With neither listener set, false is returned and the WebView itself never receives the
        // event.
        if (imageClickListener != null || clickListener != null) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    lastDownTime = System.currentTimeMillis();
                    touchStarted = true;
                    downX = event.getX();
                    downY = event.getY();
                    break;
                case MotionEvent.ACTION_UP:
                    // A tap needs the up to come within 1000 ms of the last down, with a move
                    // below the scaled touch slop on each axis.
                    if (System.currentTimeMillis() - lastDownTime < 1000 && touchStarted) {
                        if(Math.abs(downX - event.getX()) < viewConfiguration.getScaledTouchSlop() && Math.abs(downY - event.getY()) < viewConfiguration.getScaledTouchSlop()) {
                            // For an image hit, the extra holds the image's URL, which goes to the
                            // image listener, and any other tap goes to the click listener.
                            if (hitTestResult.getType() == HitTestResult.IMAGE_TYPE) {
                                if(imageClickListener != null) {
                                    imageClickListener.onImageClick(hitTestResult.getExtra());
                                }
                            } else {
                                if(clickListener != null) {
                                    clickListener.onClick(this);
                                }
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
            return super.onTouchEvent(event);
        }
        return false;
    }

}
