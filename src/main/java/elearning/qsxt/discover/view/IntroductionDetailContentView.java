/*
 * Builds the body of a course introduction page through fluent setters. These fill a teacher block
 * with a photo and collapsible biography, a course description that can be expanded, introduction
 * images in non-zooming subsampling views, and an optional web page. Overflow checks run as
 * one-shot global layout listeners, so they see each text only after it has been measured. When a
 * text overflows they reveal a show-all control, and the matching click method hides it again
 * after lifting the line limit.
 */
package elearning.qsxt.discover.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewTreeObserver;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.obrario.libcommon.utils.ListUtil;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import elearning.qsxt.course.boutique.qsdx.view.CircleImageView;
import elearning.qsxt.utils.misc.ResourceUtils;
import elearning.qsxt.utils.view.web.WebViewConfigurer;

import java.util.List;

public class IntroductionDetailContentView extends LinearLayout {
    LinearLayout infoContainer;
    CircleImageView teacherHeadPhoto;
    TextView teacherName;
    TextView teacherIntroduction;
    TextView teacherShowAllText;
    TextView introductionTitle;
    TextView courseDescription;
    TextView showAllDescriptionBtn;
    WebView introductionWebView;
    LinearLayout introductionContainer;
    TextView introductionDetailTitle;

    /**
     * Holds the raw description as given. The view shows a placeholder when it is empty, and
     * expanding writes this value back into the view.
     */
    private String courseDescriptionText;

    public IntroductionDetailContentView(Context context) {
        this(context, null);
    }

    public IntroductionDetailContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context)
                .inflate(2131493412, this);
        ButterKnife.bind(this);
    }

    public IntroductionDetailContentView setCourseDescription(String description) {
        // A null description skips the whole block. An empty one still shows the info container,
        // using a fallback string resource.
        if (description != null) {
            infoContainer.setVisibility(VISIBLE);
            courseDescriptionText = description;
            this.courseDescription.setText(
                    !TextUtils.isEmpty(courseDescriptionText) ? courseDescriptionText : ResourceUtils.getString(
                            2131755502));
        }
        return this;
    }

    /**
     * Call after setCourseDescription. Only the last line's ellipsis count is checked, and a
     * positive count reveals the show-all button.
     */
    public IntroductionDetailContentView checkDescriptionOverflow() {
        courseDescription.getViewTreeObserver()
                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        courseDescription.getViewTreeObserver()
                                .removeOnGlobalLayoutListener(this);
                        int ellipsisCount = courseDescription.getLayout()
                                .getEllipsisCount(courseDescription.getLineCount() - 1);
                        if (ellipsisCount > 0) {
                            showAllDescriptionBtn.setVisibility(VISIBLE);
                        }
                    }
                });
        return this;
    }

    public void clickShowAllDescriptionBtn() {
        showAllDescriptionBtn.setVisibility(GONE);
        // Lifts both the line limit and the ellipsizing, then sets the stored text again so the
        // full description is laid out.
        courseDescription.setMaxLines(Integer.MAX_VALUE);
        courseDescription.setEllipsize(null);
        courseDescription.setText(courseDescriptionText);
    }

    public void clickShowAllTeacherIntroduction() {
        teacherShowAllText.setVisibility(GONE);
        teacherIntroduction.setMaxLines(Integer.MAX_VALUE);
    }

    public IntroductionDetailContentView setTeacher(String teacherNameText,
            String teacherIntroductionText, String photo) {
        infoContainer.setVisibility(VISIBLE);
        teacherName.setText(teacherNameText);
        // Line breaks are normalized before display, so CRLF pairs and lone CRs each become a
        // single newline.
        teacherIntroduction.setText(normalizeLineBreaks(teacherIntroductionText));
        teacherIntroduction.getViewTreeObserver()
                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        teacherIntroduction.getViewTreeObserver()
                                .removeOnGlobalLayoutListener(this);
                        // For example, a biography that lays out over 7 lines is capped at 5 and
                        // the show-all link appears; 5 lines or fewer keep the link hidden.
                        if (teacherIntroduction.getLineCount() > 5) {
                            teacherIntroduction.setMaxLines(5);
                            teacherShowAllText.setVisibility(VISIBLE);
                        } else {
                            teacherShowAllText.setVisibility(GONE);
                        }
                    }
                });
        // Without a photo URL, the head photo keeps its layout default.
        if (!TextUtils.isEmpty(photo)) {
            DrawableTypeRequest requestBuilder = Glide.with(getContext()).load(photo);
            requestBuilder.crossFade();
            requestBuilder.into(teacherHeadPhoto);
        }
        return this;
    }

    private String normalizeLineBreaks(String text) {
        if (!TextUtils.isEmpty(text)) {
            // CRLF is replaced first, so each pair becomes one newline instead of two.
            text = text.replaceAll("\r\n", "\n")
                    .replaceAll("\r", "\n");
        }
        return text;
    }

    public IntroductionDetailContentView setIntroductionImage(String introductionImage) {
        // An empty URL adds no image and leaves the container's visibility unchanged.
        if (!TextUtils.isEmpty(introductionImage)) {
            addIntroductionBitmap(introductionImage);
            introductionContainer.setVisibility(VISIBLE);
        }
        return this;
    }

    public IntroductionDetailContentView addIntroductionImages(List<String> introductionImages) {
        if (!ListUtil.isEmpty(introductionImages)) {
            for (String imageUrl : introductionImages) {
                addIntroductionBitmap(imageUrl);
            }
            introductionContainer.setVisibility(VISIBLE);
        }
        return this;
    }

    /**
     * The image view is added immediately, so images keep their call order no matter which load
     * finishes first. Its bitmap is set, center-cropped, once Glide delivers it.
     */
    private void addIntroductionBitmap(String imageUrl) {
        final SubsamplingScaleImageView imageView =
                new SubsamplingScaleImageView(getContext());
        introductionContainer.addView(imageView);
        imageView.setZoomEnabled(false);
        Glide.with(getContext())
                .load(imageUrl)
                .asBitmap()
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> transition) {
                        imageView.setMinimumScaleType(
                                SubsamplingScaleImageView.SCALE_TYPE_CENTER_CROP);
                        imageView.setImage(ImageSource.bitmap(resource));
                    }
                });
    }

    public TextView getIntroductionTitle() {
        return introductionTitle;
    }

    /**
     * Applies the shared WebView configuration and a wide viewport, then loads the given URL as a
     * page and shows the web view.
     */
    public IntroductionDetailContentView loadIntroductionUrl(String imageUrl) {
        WebViewConfigurer.configure(introductionWebView);
        introductionWebView.getSettings()
                .setUseWideViewPort(true);
        introductionWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links followed inside the page load in this same WebView instead of being handed
                // to another app.
                view.loadUrl(url);
                return true;
            }
        });
        introductionWebView.loadUrl(imageUrl);
        introductionWebView.setVisibility(VISIBLE);
        return this;
    }

    public void setIntroductionTitleVisible(boolean visible) {
        introductionDetailTitle.setVisibility(visible ? VISIBLE : GONE);
    }
}
