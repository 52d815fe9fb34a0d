/*
 * Sizes the video container, its landscape view and a web view for the current orientation.
 * adjustLayoutForOrientation acts only for source type 1. Landscape fills the display height, and
 * portrait sizes the container from the source aspect ratio when playback is paused, or else may
 * apply a configured fixed height. resolveHeight falls back to a dimension resource when there is
 * no config or the video height is zero. The portrait path that isn't paused calls playerConfig
 * directly, so setPlayerConfig must come first.
 */
package player.webview;

import android.content.Context;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebView;

import com.obrario.libcommon.utils.DisplayUtil;
import com.obrario.libplayer.R;
import com.obrario.libplayer.views.IjkVideoView;

import media.player.BasePlayer;
import media.session.PlaybackController;

public class VideoLayoutAdjuster {
    private final int fallbackHeightPx;
    private Context context;
    private BasePlayer playerConfig;

    public VideoLayoutAdjuster(Context context) {
        this.context = context;
        // This value is read once and used whenever no usable video height is configured.
        fallbackHeightPx = context.getResources().getDimensionPixelSize(R.dimen.dp_value_200);
    }

    public void adjustLayoutForOrientation(final View videoContainer,
                                           IjkVideoView playView, final float sourceAspectRatio, int sourceType, View landscapeView) {

        // Any other source type leaves every view untouched.
        if (sourceType != 1) {
            return;
        }

        if (videoContainer.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            landscapeView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            // In landscape the container takes the full display height in pixels, and the
            // landscape view wraps its content.
            videoContainer.getLayoutParams().height = context.getResources().getDisplayMetrics().heightPixels;
            videoContainer.requestLayout();
            playView.setAspectRatio(0);
        } else {
            playView.setAspectRatio(1);
            if (PlaybackController.getInstance().isPaused()) {
                landscapeView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                // Once laid out, size the container to its width divided by the source aspect ratio
                videoContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // The listener removes itself first, so the height is computed once, on
                        // the next layout after this call.
                        videoContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        ViewGroup.LayoutParams params = videoContainer.getLayoutParams();
                        int videoViewWidth = videoContainer.getWidth();
                        // The height is the width over the ratio, rounded to nearest: width 1000
                        // at ratio 1.5 gives 666.67, plus 0.5 is 667.17, which truncates to 667.
                        params.height = (int) (videoViewWidth / sourceAspectRatio + 0.5);
                        videoContainer.requestLayout();
                    }
                });

            } else {
                if (playerConfig.isFixedHeight()) {
                    landscapeView.getLayoutParams().height = resolveHeight();
                }

                // This one-shot listener only asks for one more layout after the next pass.
                videoContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        videoContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        videoContainer.requestLayout();
                    }
                });
            }
        }
        landscapeView.requestLayout();
    }

    public void fitWebViewLayout(WebView webView) {
        final ViewGroup.LayoutParams params = webView.getLayoutParams();
        // Without layout params there is nothing to size, so the view is left alone.
        if (params == null) {
            return;
        }
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // Landscape uses the full device height, and portrait uses resolveHeight.
        params.height = webView.getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE ?
                DisplayUtil.getDeviceHeight(webView.getContext()) : resolveHeight();
        webView.requestLayout();
    }

    private int resolveHeight() {
        if (playerConfig != null) {
            // A video height of 0 is handled like a missing config.
            return playerConfig.getVideoHeight() != 0 ? playerConfig.getVideoHeight() : fallbackHeightPx;
        }
        return fallbackHeightPx;
    }

    public void setPlayerConfig(BasePlayer playerConfig) {
        this.playerConfig = playerConfig;
    }
}
