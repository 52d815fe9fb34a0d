/*
 * Download row holder that shows activity with a spinning icon instead of the parent's animated
 * image. It reuses the button and progress fields and the controller handling of
 * GifDownloadViewHolder and overrides only onProgress, which maps each indicator state to the
 * button's image, visibility and animation and to the progress bar. A null state hides both views;
 * ERROR also shows a toast.
 */
package elearning.qsxt.common.download;

import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.obrario.libcommon.download.DownloadIndicator;
import com.obrario.libcommon.utils.ToastUtil;

import edu.zalteno.qsxt.R;

import elearning.CApplication;
import elearning.qsxt.utils.misc.ResourceUtils;

public class AnimationDownloadViewHolder extends GifDownloadViewHolder {

    /**
     * Loaded once per holder from the application context and reused for every start, so repeated
     * progress calls share one animation object.
     */
    private final Animation spinAnimation;

    protected AnimationDownloadViewHolder(View itemView) {
        super(itemView);
        spinAnimation = AnimationUtils.loadAnimation(CApplication.getAppContext(), R.anim.rotate);
    }

    @Override
    public void onProgress(DownloadController downloadTask, DownloadCallback.DownloadResult downloadResult, int progress) {
        DownloadIndicator.INDICATOR_STATE state = downloadResult.state;

        // With no button bound, no state change is shown at all, including on the progress bar.
        if (downloadBtn != null) {
            if (state == null) {
                downloadBtn.setVisibility(View.GONE);

                if (downloadProgress != null) {
                    downloadProgress.setVisibility(View.GONE);
                }
                return;
            }
            switch (state) {
                case START:
                case DOWNLOADING:
                    downloadBtn.setVisibility(View.VISIBLE);
                    // Restarts the spin only when no animation is attached, it has not begun, or
                    // it has ended; during a download each progress tick finds the running
                    // animation and skips, so the spin is not reset on every update.
                    Animation anim = downloadBtn.getAnimation();
                    if (anim == null || !anim.hasStarted() || anim.hasEnded()) {
                        downloadBtn.setImageResource(2131231197);
                        downloadBtn.startAnimation(spinAnimation);
                    }
                    if (downloadProgress != null) {
                        downloadProgress.setVisibility(View.VISIBLE);
                        downloadProgress.setProgress(progress);
                    }
                    break;
                case PAUSE:
                    downloadBtn.setVisibility(View.VISIBLE);
                    downloadBtn.setImageResource(2131230945);
                    // clearAnimation stops any spin left from a downloading state before the
                    // static image shows.
                    downloadBtn.clearAnimation();
                    if (downloadProgress != null) {
                        downloadProgress.setVisibility(View.VISIBLE);
                        downloadProgress.setProgress(progress);
                    }
                    break;
                case ADD_TO_QUEUE:
                    downloadBtn.setVisibility(View.VISIBLE);
                    downloadBtn.setImageResource(2131231200);
                    downloadBtn.clearAnimation();
                    if (downloadProgress != null) {
                        downloadProgress.setVisibility(View.VISIBLE);
                        downloadProgress.setProgress(progress);
                    }
                    break;
                case CANCLE:
                case NO_DOWNLOAD:
                    if (downloadBtn != null) {
                        downloadBtn.setVisibility(View.VISIBLE);
                        downloadBtn.setImageResource(2131231197);
                        downloadBtn.clearAnimation();
                    }
                    if (downloadProgress != null) {
                        downloadProgress.setVisibility(View.GONE);
                    }
                    break;
                case ERROR:
                    // Falls back to a fixed string resource when the result carries no message.
                    ToastUtil.toast(CApplication.getAppContext(), TextUtils.isEmpty(downloadResult.errorMessage)
                            ? ResourceUtils.getString(2131755620) : downloadResult.errorMessage);
                    if (downloadBtn != null) {
                        downloadBtn.setVisibility(View.VISIBLE);
                        downloadBtn.setImageResource(2131231197);
                        downloadBtn.clearAnimation();
                    }
                    if (downloadProgress != null) {
                        downloadProgress.setVisibility(View.GONE);
                    }
                    break;
                case FINISHED:
                    if (downloadBtn != null) {
                        // Finished hides the button but still resets its image and stops the spin,
                        // so it is still and reset if a later state shows it again.
                        downloadBtn.setVisibility(View.GONE);
                        downloadBtn.setImageResource(2131231197);
                        downloadBtn.clearAnimation();
                    }
                    if (downloadProgress != null) {
                        downloadProgress.setVisibility(View.GONE);
                    }
                    break;
            }

        }
    }

}
