/*
 * Download grid for course videos. Each row registers two click targets and shows the name, a
 * study duration only when it is positive, and two download-related views whose visibility follows
 * shouldDownload. A video counts as downloadable only if it has a URL and is either free or
 * DownloadManager reports that it is paused.
 */
package elearning.qsxt.course.degree.adapter;

import android.text.TextUtils;
import android.view.View;
import androidx.lifecycle.LifecycleOwner;

import com.obrario.libcommon.utils.DateUtil;

import elearning.bean.response.CourseVideoResponse;
import elearning.qsxt.common.download.DownloadGridAdapter;
import elearning.qsxt.common.download.SimpleDownloadViewHolder;
import elearning.qsxt.course.download.DownloadManager;

import java.util.List;

public class VideoAdapter extends DownloadGridAdapter<CourseVideoResponse, SimpleDownloadViewHolder> {
    public VideoAdapter(List<CourseVideoResponse> courseVideoResponses, LifecycleOwner lifecycleOwner) {
        super(2131493563, 2131493382, courseVideoResponses, lifecycleOwner);
    }

    @Override
    protected void convert(SimpleDownloadViewHolder holder, CourseVideoResponse video) {
        holder.addOnClickListener(2131296942);
        holder.addOnClickListener(2131298565);
        holder.setText(2131298572, video.getName());
        if (video.getStudyDuration() > 0) {
            holder.getView(2131298295).setVisibility(View.VISIBLE);
            holder.setText(2131298295, DateUtil.longToTimeSpan(video.getStudyDuration()));
        } else {
            holder.getView(2131298295).setVisibility(View.GONE);
        }
        // shouldDownload reads DownloadManager's current state, so these views change only when
        // the row is bound again.
        holder.setGone(2131296942, shouldDownload(video));
        holder.setGone(2131296950, shouldDownload(video));
    }

    @Override
    protected boolean shouldDownload(CourseVideoResponse video) {
        DownloadManager manager = DownloadManager.getInstance();
        // A free video with a URL is always downloadable; a non-free one only while the manager
        // reports paused; an empty URL never is.
        return (video.isFree() ||
                manager.isPaused()) && !TextUtils.isEmpty(video.getUrl());
    }

    @Override
    public boolean isCacheMode() {
        return true;
    }
}
