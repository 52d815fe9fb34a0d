/*
 * Binds courseware video rows on the qsdx_course_chapter_view layout, handing
 * my_download_item_menu to SimpleDownloadAdapter as its second layout. convert casts the holder
 * and item and calls bindVideoItem, which sets the title and click targets and picks the study
 * icon through bindStudyIcon. It shows the download button only when isDownloadable agrees, and
 * shouldDownload uses the same test. Subclasses change the look by overriding bindStudyIcon,
 * bindVideoItem and isDownloadable.
 */
package elearning.qsxt.course.boutique.qsdx.adapter;

import androidx.lifecycle.LifecycleOwner;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseViewHolder;

import edu.zalteno.qsxt.R;

import elearning.bean.response.CourseVideoResponse;
import elearning.qsxt.common.download.DownloadItem;
import elearning.qsxt.common.download.GifDownloadViewHolder;
import elearning.qsxt.common.download.SimpleDownloadAdapter;
import elearning.qsxt.course.boutique.qsdx.scroll.ScrollTracker;
import elearning.qsxt.utils.LocalCacheUtils;

import java.util.List;

/**
 * 课件列表的adaper
 */
public class CoursewareAdapter extends SimpleDownloadAdapter {

    @Override
    protected void convert(BaseViewHolder holder, Object o) {
        // The cast needs SimpleDownloadAdapter to have created a GifDownloadViewHolder; any other
        // holder type throws ClassCastException here.
        bindVideoItem((GifDownloadViewHolder) holder, (CourseVideoResponse) o);
    }

    @Override
    protected boolean shouldDownload(DownloadItem item) {
        return isDownloadable((CourseVideoResponse) item);
    }

    public CoursewareAdapter(List<CourseVideoResponse> data, LifecycleOwner lifecycle) {
        super(R.layout.qsdx_course_chapter_view, R.layout.my_download_item_menu, data, lifecycle);
    }

    protected void bindStudyIcon(BaseViewHolder helper, CourseVideoResponse item) {
        if (ScrollTracker.getInstance().isEnabled()) {
            helper.setImageResource(R.id.icon_free_or_study, R.drawable.icon_last_study);
            // In tracker mode, only the row whose id equals the tracker position shows the
            // last-study icon; the others keep it INVISIBLE, holding its space.
            helper.setVisible(R.id.icon_free_or_study, item.getId() == ScrollTracker.getInstance().getPosition());
        }else {
            helper.setImageResource(R.id.icon_free_or_study, R.drawable.qsdx_icon_free);
            helper.setVisible(R.id.icon_free_or_study, item.isFree());
        }
    }

    @Override
    protected boolean isDownloadEnabled() {
        return false;
    }

    protected boolean isDownloadable(CourseVideoResponse response) {
        // The login token and tracker state are read on every call, so the same item can switch
        // between downloadable and not across binds.
        return response.videoUrlIsNotEmpty() && !TextUtils.isEmpty(LocalCacheUtils.getLoginToken()) && ScrollTracker.getInstance().isEnabled();
    }

    protected void bindVideoItem(GifDownloadViewHolder holder, CourseVideoResponse item){
        holder.setText(com.kf5.sdk.R.id.title, item.getName())
                .addOnClickListener(R.id.content_view)
                .addOnClickListener(R.id.download_btn);
        if (item.videoUrlIsNotEmpty()) {
            bindStudyIcon(holder, item);
        } else {
            // Rows without a video get no study icon: setGone with false removes it from the
            // layout instead of leaving a blank space.
            holder.setGone(R.id.icon_free_or_study, false);
        }
        holder.setImageResource(R.id.icon_img, R.drawable.qsdx_icon_video)
                .setVisible(R.id.top, false)
                .setVisible(R.id.bottom, false)
                .setGone(R.id.download_btn, isDownloadable(item));
    }

}
