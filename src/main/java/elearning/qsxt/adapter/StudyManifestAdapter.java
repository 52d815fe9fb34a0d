/*
 * Binds study manifests into rows of a single layout through StudyManifestViewHolder setters, with
 * an optional privacy label.
 */
package elearning.qsxt.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;

import elearning.bean.response.StudyManifest;
import elearning.disposable.R;
import elearning.qsxt.mine.view.StudyManifestViewHolder;

import java.util.List;

public class StudyManifestAdapter extends BaseQuickAdapter<StudyManifest, StudyManifestViewHolder> {

    /**
     * False with the one-argument constructor. When true, non-public manifests show the label.
     */
    private boolean showPrivacy;

    public StudyManifestAdapter(List<StudyManifest> data) {
        this(data, false);
    }

    public StudyManifestAdapter(List<StudyManifest> data, boolean showPrivacy) {
        super(R.layout.mine_item_study_manifest, data);
        this.showPrivacy = showPrivacy;
    }

    @Override
    protected void convert(StudyManifestViewHolder holder, StudyManifest item) {
        holder.setCover(item.getCover());
        // Without showPrivacy the label's visibility is not touched, so it stays as the layout or
        // an earlier bind left it.
        if (this.showPrivacy)
            holder.setLabelVisible(!item.isPublic());
        holder.setTitle(item.getTitle());
        holder.setResourceNumber(item.getResourceNumber());
        holder.setTypeVisible(false);
        holder.setTags(item.getTags());
        holder.setAvatar(item.getAvatar());
        holder.setUserName(item.getUserName());
        holder.setPopularity(item.getPopularity());
    }
}
