/*
 * Binds StudyManifest entries into swipeable rows, handing the delete view id to the swipe base
 * adapter. Own manifests show a label when private. Collected ones are highlighted when deleted or
 * private. Other origins set neither. The editMode flag is read on each bind to toggle the type
 * marker.
 */
package elearning.qsxt.mine.adapter;

import elearning.bean.response.StudyManifest;
import elearning.qsxt.common.swipe.SwipeBaseQuickAdapter;
import elearning.qsxt.mine.view.StudyManifestViewHolder;

import java.util.List;

public class StudyManifestAdapter extends SwipeBaseQuickAdapter<StudyManifest, StudyManifestViewHolder> {

    private boolean editMode;

    public StudyManifestAdapter(int layoutResId, int deleteViewId, List<StudyManifest> data) {
        super(layoutResId, deleteViewId, data);
    }

    public void setEditMode(boolean editMode) {
        // Read only in convert, so rows already on screen change only when they are rebound.
        this.editMode = editMode;
    }

    @Override
    protected void convert(StudyManifestViewHolder holder, StudyManifest manifest) {
        holder.setCover(manifest.getCover());

        if (manifest.getOrigin() == StudyManifest.Origin.Mine) {
            holder.setLabelVisible(!manifest.isPublic());
        } else if (manifest.getOrigin() == StudyManifest.Origin.Collect) {
            holder.setHighlighted(manifest.isDeleted() || !manifest.isPublic());
        }

        holder.setTitle(manifest.getTitle());
        holder.setResourceNumber(manifest.getResourceNumber());
        holder.setTypeVisible(editMode);
        holder.setTags(manifest.getTags());
        holder.setAvatar(manifest.getAvatar());
        holder.setUserName(manifest.getUserName());
        holder.setPopularity(manifest.getPopularity());
    }
}
