/*
 * Download row holder that shows state with one static icon per state from a lookup table and
 * scales progress onto the bar's own range. It registers with one controller at a time through
 * onControllerReady, and each onProgress call sets the icon, updates the bar and, for ERROR, shows
 * a toast.
 */
package elearning.qsxt.common.download;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseViewHolder;
import com.obrario.libcommon.download.DownloadIndicator;
import com.obrario.libcommon.utils.ToastUtil;

import elearning.CApplication;
import elearning.qsxt.utils.misc.ResourceUtils;

import java.util.HashMap;
import java.util.Map;

public class SimpleDownloadViewHolder extends BaseViewHolder implements DownloadCallback {

    ProgressBar progressBar;

    ImageView downloadBtn;

    private Context context;

    /**
     * Shared by all holders and filled once when the class loads; START and DOWNLOADING share an
     * icon, as do NO_DOWNLOAD, CANCLE and PAUSE. FINISHED has no entry because onProgress hides
     * the button for it.
     */
    private static final Map<DownloadIndicator.INDICATOR_STATE, Integer> iconResByState = new HashMap<>();

    static {
        iconResByState.put(DownloadIndicator.INDICATOR_STATE.NO_DOWNLOAD, 2131231826);
        iconResByState.put(DownloadIndicator.INDICATOR_STATE.ADD_TO_QUEUE, 2131231827);
        iconResByState.put(DownloadIndicator.INDICATOR_STATE.START, 2131231199);
        iconResByState.put(DownloadIndicator.INDICATOR_STATE.DOWNLOADING, 2131231199);
        iconResByState.put(DownloadIndicator.INDICATOR_STATE.CANCLE, 2131231826);
        iconResByState.put(DownloadIndicator.INDICATOR_STATE.ERROR, 2131231825);
        iconResByState.put(DownloadIndicator.INDICATOR_STATE.PAUSE, 2131231826);
    }

    private DownloadController downloadTask;

    public SimpleDownloadViewHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
        ButterKnife.bind(this, itemView);
    }

    private void setIcon(int resId) {
        if (downloadBtn != null) {
            // -1 hides the button; otherwise the drawable changes and the button is shown.
            if (resId == -1) {
                downloadBtn.setVisibility(View.GONE);
            } else {
                downloadBtn.setVisibility(View.VISIBLE);
                downloadBtn.setImageDrawable(context.getResources().getDrawable(resId));
            }
        }
    }

    @Override
    public void onControllerReady(DownloadController controller) {
        // Detaches from the previous controller before attaching, so the holder follows only the
        // latest one; a null controller hides both views.
        if (downloadTask != null) {
            downloadTask.detachListener(this);
        }
        downloadTask = controller;
        if (downloadTask != null) {
            downloadTask.attachListener(this);
        } else {
            if (downloadBtn != null) {
                downloadBtn.setVisibility(View.GONE);
            }
            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onProgress(DownloadController downloadTask, DownloadResult downloadResult, int progress) {
        DownloadIndicator.INDICATOR_STATE state = downloadResult.state;
        // A null or FINISHED state maps to -1, which setIcon treats as hide; any other state looks
        // up its icon in the table.
        setIcon(state == null || state == DownloadIndicator.INDICATOR_STATE.FINISHED
                ? -1 : iconResByState.get(state));
        updateProgress(state, progress);

        if (state == DownloadIndicator.INDICATOR_STATE.ERROR) {
            ToastUtil.toast(CApplication.getAppContext(), TextUtils.isEmpty(downloadResult.errorMessage)
                    ? ResourceUtils.getString(2131755620) : downloadResult.errorMessage);
        }
    }

    private void updateProgress(DownloadIndicator.INDICATOR_STATE state, int progress) {
        if (progressBar != null) {
            // A progress of -1 also hides the bar, independent of the icon's -1.
            if (state == DownloadIndicator.INDICATOR_STATE.FINISHED || progress == -1) {
                progressBar.setVisibility(View.GONE);
            } else {
                progressBar.setVisibility(View.VISIBLE);

                // Progress is read as a percentage of the bar's span: with min 10 and max 110,
                // progress 25 gives round(25 * 100 / 100.0) + 10 = 35. getMin exists only from API
                // 26, so older devices use 0.
                int max = progressBar.getMax();
                int min = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? progressBar.getMin() : 0;
                int range = Math.round(progress * (max - min) / 100.0f) + min;

                progressBar.setProgress(range);
            }
        }
    }
}
