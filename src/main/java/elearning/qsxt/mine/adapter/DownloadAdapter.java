/*
 * Binds DownloadInfo entries into grid cells, on top of DownloadGridAdapter with cache mode
 * switched off. Each cell registers child clicks on its content and title views and shows the file
 * name. Cover and highlight come from two flags. Completed entries use a fixed completed
 * background, and show a green title and a check mark only while selected. Unfinished entries load
 * their own cover and never show the check.
 */
package elearning.qsxt.mine.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.lifecycle.LifecycleOwner;

import com.bumptech.glide.Glide;

import elearning.disposable.R;
import elearning.qsxt.common.download.DownloadGridAdapter;
import elearning.qsxt.common.download.SimpleDownloadViewHolder;
import elearning.qsxt.mine.download2.DownloadInfo;
import elearning.qsxt.utils.image.ImageUtils;

import java.util.List;

public class DownloadAdapter extends DownloadGridAdapter<DownloadInfo, SimpleDownloadViewHolder> {


    public DownloadAdapter(int layoutResId, int layoutManager, List<DownloadInfo> data, LifecycleOwner owner) {
        super(layoutResId, layoutManager, data, owner);
    }


    @Override
    protected void convert(SimpleDownloadViewHolder holder, DownloadInfo info) {
        // Registering these ids routes taps on them to the adapter's item-child click callback
        // rather than the whole-item click.
        holder.addOnClickListener(com.kf5.sdk.R.id.content);
        holder.addOnClickListener(R.id.title);
        holder.setText(butterknife.R.id.title, info.getFileName());
        ImageView mCoverView = (ImageView) holder.getView(butterknife.R.id.icon);
        ImageView mChecked = (ImageView) holder.getView(R.id.check_icon);
        // Selection is reflected only for completed downloads; a selected unfinished item renders
        // the same as an unselected one.
        if (info.isCompleted()) {
            mCoverView.setImageResource(R.drawable.bg_download_completed);
            if (info.isSelected()) {
                holder.setTextColor(butterknife.R.id.title, mContext.getResources().getColor(com.obrario.libcommon.R.color.theme_green));
                mChecked.setVisibility(View.VISIBLE);
                ImageUtils.displayResource(mChecked, R.drawable.ic_checked, true);
            } else {
                mChecked.setVisibility(View.GONE);
                holder.setTextColor(butterknife.R.id.title, mContext.getResources().getColor(R.color.color_373737));
            }
        } else {
            loadCover(mCoverView, info);
            mChecked.setVisibility(View.GONE);
            holder.setTextColor(butterknife.R.id.title, mContext.getResources().getColor(R.color.color_373737));
        }
    }


    private void loadCover(ImageView mCoverView, DownloadInfo info) {
        // A missing cover URL falls back to the default download background instead of asking
        // Glide to load it.
        if (TextUtils.isEmpty(info.getCoverUrl())) {
            mCoverView.setImageResource(R.drawable.bg_default_download);
        } else {
            Glide.with(mContext).load(info.getCoverUrl()).into(mCoverView);
        }
    }

    @Override
    protected boolean isCacheMode() {
        return false;
    }
}
