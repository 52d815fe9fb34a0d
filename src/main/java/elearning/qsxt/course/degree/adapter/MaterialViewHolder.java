/*
 * Row holder for course material downloads that maps each download state given to onProgress onto
 * the button icon, the progress bar and a state label. setMaterial has to run before progress
 * updates, because the not-downloaded states read the material's size. Without a download button
 * onProgress does nothing, and every other view is null-checked before use.
 */
package elearning.qsxt.course.degree.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.obrario.libcommon.download.DownloadIndicator;
import com.obrario.libcommon.netbroadcast.NetReceiver;
import com.obrario.libcommon.utils.ToastUtil;

import elearning.CApplication;
import elearning.bean.response.CourseMaterialResponse;
import elearning.qsxt.common.AppState;
import elearning.qsxt.common.download.AnimationDownloadViewHolder;
import elearning.qsxt.common.download.DownloadCallback;
import elearning.qsxt.common.download.DownloadController;
import elearning.qsxt.utils.misc.ResourceUtils;

class MaterialViewHolder extends AnimationDownloadViewHolder {

    /**
     * Bound by MaterialViewHolder_ViewBinding and cleared again on unbind.
     */
    TextView downloadState;

    /**
     * Set by MaterialAdapter.convert; its size is shown while nothing has been downloaded.
     */
    CourseMaterialResponse material;

    public MaterialViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * The progress value is set even when the bar is hidden, so it is current once the bar is
     * shown.
     */
    private void setProgress(int progress, boolean visible) {
        if (null != downloadProgress) {
            downloadProgress.setVisibility(visible ? View.VISIBLE : View.GONE);
            downloadProgress.setProgress(progress);
        }
    }

    public void setMaterial(CourseMaterialResponse material) {
        this.material = material;
    }

    @Override
    public void onProgress(DownloadController controller, DownloadCallback.DownloadResult result, int progress) {
        DownloadIndicator.INDICATOR_STATE state = result.state;

        if (null == downloadBtn) {
            return;
        }
        // A null state hides the button and the bar but leaves the label as it was.
        if (null == state) {
            downloadBtn.setVisibility(View.GONE);
            if (null != downloadProgress) {
                downloadProgress.setVisibility(View.GONE);
            }
            return;
        }
        switch (state) {
            case NO_DOWNLOAD:
            // The label shows the formatted size, e.g. 5,242,880 bytes reads "5MB".
            case CANCLE: {
                setButtonIcon(2131231354, true);
                setProgress(progress, false);
                // 未下载, 显示文件大小
                String s = formatFileSize(material.getSize());
                setStateText(s, null);
                break;
            }
            case ADD_TO_QUEUE: {
                setButtonIcon(2131231357, true);
                setProgress(progress, false);
                setStateText(ResourceUtils.getString(2131755633), null);
                break;
            }
            case DOWNLOADING:
            case START: {
                setButtonIcon(2131231358, true);
                // 显示进度
                setProgress(progress, true);
                setStateText(progress + "%", null);
                break;
            }
            // The button becomes INVISIBLE, not GONE, so its layout space stays, and the label is
            // hidden.
            case FINISHED: {
                setButtonIcon(2131231354, false);
                setProgress(progress, false);
                if (null != downloadState) {
                    downloadState.setVisibility(View.GONE);
                }
                break;
            }
            case PAUSE: {
                setButtonIcon(2131231356, true);
                setProgress(progress, true);
                setStateText(ResourceUtils.getString(2131755626), null);
                break;
            }
            // Network errors reuse PAUSE's icon and label, keep the bar visible and use the
            // default label colour; other errors use another icon, hide the bar and colour the
            // label red. A toast appears on every ERROR callback.
            case ERROR: {
                boolean netError = NetReceiver.isNetworkError(AppState.getApp());
                int msgId = netError ? 2131755626 : 2131755620;
                ToastUtil.toast(CApplication.getAppContext(), ResourceUtils.getString(
                        netError ? 2131756582 : 2131755620));
                setButtonIcon(netError ? 2131231356
                        : 2131231355, true);
                setProgress(progress, netError);
                setStateText(ResourceUtils.getString(msgId), netError ? null : "#FFF14848");
            }
        }
    }

    /**
     * Null or empty colour strings fall back to the default colour; any other value must be
     * parseable by Color.parseColor.
     */
    private void setStateText(String text, String rrbHexColor) {
        if (null != downloadState) {
            downloadState.setVisibility(View.VISIBLE);
            downloadState.setText(text);
            downloadState.setTextColor(Color.parseColor(
                    TextUtils.isEmpty(rrbHexColor) ? "#cc9AA1AB" : rrbHexColor));
        }
    }

    private void setButtonIcon(int resId, boolean visible) {
        if (null != downloadBtn) {
            // INVISIBLE rather than GONE keeps the button's space in the layout while hidden.
            downloadBtn.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
            downloadBtn.setImageResource(resId);
        }
    }

    /**
     * Thresholds use strict greater-than and integer division, so exactly 1024 bytes gives
     * "1024B", 1,572,864 bytes gives "1MB", and a negative size falls through to the byte branch.
     */
    public static String formatFileSize(long size) {
        if (size == 0) {
            return "0B";
        } else if (size > 1024 * 1024 * 1024) {
            //B→KB 除以1024
            //KB→MB 除以1024
            //MB→GB 除以1024
            double t = size / (1024 * 1024 * 1024);
            return (int) t + "GB";
        } else if (size > 1024 * 1024) {
            return (int) (size / (1024 * 1024)) + "MB";
        } else if (size > 1024) {
            return (int) (size / 1024) + "KB";
        } else {
            return size + "B";
        }
    }
}
