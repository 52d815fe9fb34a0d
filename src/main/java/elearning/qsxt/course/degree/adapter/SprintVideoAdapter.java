/*
 * Builds video list rows for a list that supports downloads. Each CourseVideoResponse is bound
 * with its name, its study time when that is positive, and download controls that are hidden when
 * the video cannot be played. One isPlayable check decides both the row's download views and the
 * superclass's shouldDownload answer. That check reads the selected history from the
 * ClassDetailManager singleton, so both results depend on that shared state at the moment they are
 * asked.
 */
package elearning.qsxt.course.degree.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import androidx.lifecycle.LifecycleOwner;

import com.chad.library.adapter.base.BaseViewHolder;
import com.obrario.libcommon.utils.DateUtil;

import edu.zalteno.qsxt.R;

import elearning.bean.response.CourseVideoResponse;
import elearning.bean.response.HistoryResponse;
import elearning.qsxt.common.download.DownloadItem;
import elearning.qsxt.common.download.SimpleDownloadAdapter;
import elearning.qsxt.common.download.SimpleDownloadViewHolder;
import elearning.qsxt.course.coursecommon.manager.ClassDetailManager;

import java.util.List;

public class SprintVideoAdapter extends SimpleDownloadAdapter {
    /**
     * What a row refresh (SprintVideoContract.View.notifyItemChanged) redraws: the download views
     * or the study time.
     */
    public enum NotifyType {
        DOWNLOAD, STUDY_TIME
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, Object item) {
        // Items and holders are cast without checks, so the list must hold only
        // CourseVideoResponse items and the holders must be SimpleDownloadViewHolder.
        bindVideo((SimpleDownloadViewHolder) baseViewHolder, (CourseVideoResponse) item);
    }

    @Override
    protected boolean shouldDownload(DownloadItem downloadItem) {
        return isPlayable((CourseVideoResponse) downloadItem);
    }

    public SprintVideoAdapter(List<CourseVideoResponse> data, LifecycleOwner lifecycle) {
        // The row layout and the menu layout are fixed here; only the data and the lifecycle owner
        // come from the caller.
        super(R.layout.teacher_video_item, R.layout.my_download_item_menu, data, lifecycle);
    }

    protected void bindVideo(SimpleDownloadViewHolder holder, CourseVideoResponse video) {
        // Registers the download button and the video container as child-click targets, so taps on
        // them reach the adapter's child-click listener.
        holder.addOnClickListener(R.id.download_btn);
        holder.addOnClickListener(R.id.video_container);

        holder.setText(R.id.video_name, video.getName());
        // A duration of 0 or less hides the study time view.
        if (video.getStudyDuration() > 0) {
            holder.getView(R.id.study_time).setVisibility(View.VISIBLE);
            holder.setText(R.id.study_time, DateUtil.longToTimeSpan(video.getStudyDuration()));
        } else {
            holder.getView(R.id.study_time).setVisibility(View.GONE);
        }
        ProgressBar pb = (ProgressBar) holder.getView(R.id.download_progress);
        ImageView iv = (ImageView) holder.getView(R.id.download_btn);
        if (!isPlayable(video)) {
            iv.setVisibility(View.GONE);
            pb.setVisibility(View.GONE);
        }
    }

    @Override
    protected boolean isDownloadEnabled() {
        return true;
    }

    /**
     * A video is playable when no history is selected, or the selected one does not need ZK
     * payment, and its URL is non-empty. A selected history that needs payment makes every video
     * unplayable, whatever its URL.
     */
    protected boolean isPlayable(CourseVideoResponse video) {
        HistoryResponse historyResponse = ClassDetailManager.getInstance().getSelectedHistory();
        return (historyResponse == null || !historyResponse.isZKNeedPay()) && !TextUtils.isEmpty(video.getUrl());
    }
}
