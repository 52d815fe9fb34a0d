/*
 * Base holder for list rows with a download button and progress bar, both optional in the layout.
 * onControllerReady moves the holder's listener registration from the old controller to the new
 * one, and the controller then reports state through onProgress, which sets the button image,
 * visibility and progress for each indicator state; active states show an animated drawable
 * through ImageUtils. AnimationDownloadViewHolder extends this class and replaces only onProgress.
 */
package elearning.qsxt.common.download;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseViewHolder;
import com.obrario.libcommon.download.DownloadIndicator;
import com.obrario.libcommon.utils.ToastUtil;

import elearning.CApplication;
import elearning.qsxt.utils.image.ImageUtils;
import elearning.qsxt.utils.misc.ResourceUtils;

public class GifDownloadViewHolder extends BaseViewHolder implements DownloadCallback {

    /**
     * Either view may be null when the row layout lacks it, so every use is null-checked.
     */
    protected ImageView downloadBtn;
    protected ProgressBar downloadProgress;

    private DownloadController downloadTask;
    /**
     * Handle to the drawable shown in active states, checked so that progress updates do not
     * restart an animation that is still running.
     */
    private ImageUtils.WeakDrawableRef animationHandle;

    GifDownloadViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    private void hideViews() {
        if (downloadBtn != null) {
            downloadBtn.setVisibility(View.GONE);
        }
        if (downloadProgress != null) {
            downloadProgress.setVisibility(View.GONE);
        }
    }

    @Override
    public void onControllerReady(DownloadController controller) {
        // Detaching first keeps the holder registered with at most one controller when it is bound
        // to a new item; a null controller leaves it listening to none and hides the views.
        if (downloadTask != null) {
            downloadTask.detachListener(this);
        }
        downloadTask = controller;
        if (downloadTask != null) {
            downloadTask.attachListener(this);
        } else {
            hideViews();
        }
    }

    @Override
    public void onProgress(DownloadController downloadTask, DownloadCallback.DownloadResult downloadResult, int progress) {
        DownloadIndicator.INDICATOR_STATE state = downloadResult.state;

        if (downloadBtn != null) {
            if (state == null) {
                hideViews();
                return;
            }
            switch (state) {
                // Queued items show the same animated image as active downloads here, whereas
                // AnimationDownloadViewHolder gives them a static icon.
                case START:
                case DOWNLOADING:
                case ADD_TO_QUEUE:
                    downloadBtn.setVisibility(View.VISIBLE);
                    // displayResource runs only when no handle exists or the last one stopped
                    // animating; the handle comes through the callback, so an update that arrives
                    // before the callback has run requests the drawable again.
                    if (animationHandle == null || !animationHandle.isAnimating()) {
                        ImageUtils.displayResource(downloadBtn, 2131230964, true,
                                new ImageUtils.ImageReadyListener() {
                                    @Override
                                    public void onReady(ImageUtils.WeakDrawableRef handle) {
                                        animationHandle = handle;
                                    }
                                });
                    }
                    if (downloadProgress != null) {
                        downloadProgress.setVisibility(View.VISIBLE);
                        downloadProgress.setProgress(progress);
                    }
                    break;
                case PAUSE:
                    downloadBtn.setVisibility(View.VISIBLE);
                    // The static image replaces the animated drawable, while animationHandle is
                    // kept and checked with isAnimating on the next active state.
                    downloadBtn.setImageResource(2131230965);
                    if (downloadProgress != null) {
                        downloadProgress.setVisibility(View.VISIBLE);
                        downloadProgress.setProgress(progress);
                    }
                    break;
                case CANCLE:
                case NO_DOWNLOAD:
                    if (downloadBtn != null) {
                        downloadBtn.setVisibility(View.VISIBLE);
                        downloadBtn.setImageResource(2131230965);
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
                        downloadBtn.setImageResource(2131230965);
                    }
                    if (downloadProgress != null) {
                        downloadProgress.setVisibility(View.GONE);
                    }
                    break;
                case FINISHED:
                    if (downloadBtn != null) {
                        // Finished hides the button and resets its image for any later state that
                        // shows it again.
                        downloadBtn.setVisibility(View.GONE);
                        downloadBtn.setImageResource(2131230965);
                    }
                    if (downloadProgress != null) {
                        downloadProgress.setVisibility(View.GONE);
                    }
                    break;
            }

        }
    }

}
