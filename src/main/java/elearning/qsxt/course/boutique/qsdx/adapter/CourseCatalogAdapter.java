/*
 * Specializes the courseware list for a catalog screen: it reuses CoursewareAdapter's binding,
 * then overrides colours, the study icon and downloads. Colours depend on the activity's
 * orientation, which is read again on each bind. The title colour also depends on the shared
 * ScrollTracker position. isDownloadable is always false here, so shouldDownload refuses every
 * item and the download button is gone on every row.
 */
package elearning.qsxt.course.boutique.qsdx.adapter;

import android.app.Activity;
import androidx.lifecycle.LifecycleOwner;
import android.content.res.Configuration;

import com.chad.library.adapter.base.BaseViewHolder;

import edu.zalteno.qsxt.R;

import elearning.bean.response.CourseVideoResponse;
import elearning.qsxt.common.download.DownloadItem;
import elearning.qsxt.common.download.GifDownloadViewHolder;
import elearning.qsxt.course.boutique.qsdx.contract.CatalogContract;
import elearning.qsxt.course.boutique.qsdx.scroll.ScrollTracker;
import elearning.qsxt.course.boutique.qsdx.view.BorderTextDrawable;

import java.util.List;

/**
 * 目录上课件列表的adaper
 */
public class CourseCatalogAdapter extends CoursewareAdapter {
    private Activity activity;

    @Override
    protected boolean shouldDownload(DownloadItem item) {
        return isDownloadable((CourseVideoResponse) item);
    }

    public CourseCatalogAdapter(Activity activity, List<CourseVideoResponse> data, CatalogContract.Presenter2 presenter, LifecycleOwner lifecycle) {
        super(data, lifecycle);
        this.activity = activity;
    }

    @Override
    protected void bindVideoItem(GifDownloadViewHolder holder, CourseVideoResponse item){
        // The parent runs first so that the colours set below replace its result. The parent also
        // reaches this class's bindStudyIcon and isDownloadable through overriding.
        super.bindVideoItem(holder, item);
        holder.setGone(R.id.download_btn, false);
        holder.setTextColor(com.kf5.sdk.R.id.title, getTitleColor(item))
                .setBackgroundColor(R.id.content_view, getContentBackgroundColor())
                .setBackgroundColor(R.id.line, getLineColor());

        if (item.videoUrlIsNotEmpty()) {
            holder.setTextColor(R.id.study_time, getTimeColor());
        }
    }

    @Override
    protected void bindStudyIcon(BaseViewHolder helper, CourseVideoResponse item) {
        // Unlike the parent, the enabled case shows no last-study icon on any row; it makes the
        // icon invisible everywhere.
        if (ScrollTracker.getInstance().isEnabled()) {
            helper.setVisible(R.id.icon_free_or_study, false);
        } else {
            helper.setImageDrawable(R.id.icon_free_or_study, new BorderTextDrawable(helper.itemView.getResources(), "试学"));
            helper.setVisible(R.id.icon_free_or_study, item.isFree());
        }
    }

    @Override
    protected boolean isDownloadable(CourseVideoResponse item) {
        return false; //在目录上面不显示下载按钮
    }

    private int getContentBackgroundColor() {
        return activity.getResources().getColor(isLandscape() ? R.color.transparent : R.color.color_FFFFFFFF);
    }

    private int getTitleColor(CourseVideoResponse item) {
        // Example: an item whose id equals the tracker position gets color_FF4FE0A1 in either
        // orientation. Otherwise, in landscape a level 0 item gets color_FFFFFFFF and any other
        // level gets color_FFDDDDDD, and in portrait every item gets color_FF666666.
        return item.getId() == ScrollTracker.getInstance().getPosition() ?
                activity.getResources().getColor(R.color.color_FF4FE0A1) : isLandscape() ? (item.getLevel() == 0 ? activity.getResources().getColor(R.color.color_FFFFFFFF) : activity.getResources().getColor(R.color.color_FFDDDDDD)) :  activity.getResources().getColor(R.color.color_FF666666);
    }

    private int getTimeColor() {
        return activity.getResources().getColor(isLandscape() ? R.color.color_FF999999 : R.color.color_FFBBBBBB);
    }

    private int getLineColor() {
        return activity.getResources().getColor(isLandscape() ? R.color.color_1AFFFFFF : R.color.color_FFF2F2F2);
    }

    private boolean isLandscape() {
        // Read on every call, so a bind after rotation picks the colours for the new orientation.
        return activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }
}
