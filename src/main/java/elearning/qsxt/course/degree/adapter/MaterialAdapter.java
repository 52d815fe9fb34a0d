/*
 * Download grid for course materials. Link-type materials and files with unrecognised suffixes are
 * not downloadable. convert stores the material in its holder, registers two click targets, sets
 * the title and toggles two views by category: link type hides both, an unknown type shows the
 * first and hides the second, and any other file shows the second and hides the first.
 */
package elearning.qsxt.course.degree.adapter;

import android.widget.TextView;
import androidx.lifecycle.LifecycleOwner;

import butterknife.R;

import elearning.bean.response.CourseMaterialResponse;
import elearning.qsxt.common.download.DownloadGridAdapter;
import elearning.qsxt.utils.filetype.FileTypeUtil;

import java.util.List;

public class MaterialAdapter extends DownloadGridAdapter<CourseMaterialResponse, MaterialViewHolder> {

    public MaterialAdapter(List<CourseMaterialResponse> data, LifecycleOwner lifecycleOwner) {
        super(2131493358, 2131493359, data, lifecycleOwner);
    }

    @Override
    protected boolean shouldDownload(CourseMaterialResponse item) {
        // Downloadable only when the material is not a link and FileTypeUtil recognises its
        // suffix.
        return !item.isLinkType() && FileTypeUtil.isKnownType(item.getSuffix());
    }

    @Override
    protected void convert(MaterialViewHolder holder, CourseMaterialResponse item) {
        holder.setMaterial(item);
        holder.addOnClickListener(2131296942);
        holder.addOnClickListener(2131296784);
        TextView title = holder.getView(R.id.title);
        title.setText(item.getName());
        // 链接型课件
        if (item.isLinkType()) {
            holder.setGone(2131298434, false);
            holder.setGone(2131296943, false);
            // The early returns keep the final two visibility calls from overriding the link and
            // unknown-type cases.
            return;
        } else if (FileTypeUtil.getFileType(item.getSuffix()) == FileTypeUtil.FileType.UNKNOW) {
            // 不支持的文件类型
            holder.setGone(2131298434, true);
            holder.setGone(2131296943, false);
            return;
        }
        holder.setGone(2131298434, false);
        holder.setGone(2131296943, true);
    }

    @Override
    protected boolean isCacheMode() {
        return true;
    }
}
